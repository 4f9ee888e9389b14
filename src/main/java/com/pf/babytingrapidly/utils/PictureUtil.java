/*
 * Helpers for getting an image and saving it: starting the camera with a file to write to, opening
 * the gallery picker, starting the in-app CropImage activity for a square crop, decoding a bitmap
 * from a Uri or file path with byte-size based subsampling, cutting a bitmap to its centred square
 * and writing a bitmap to disk. The launchers report through startActivityForResult, so results
 * arrive in the calling activity under the given request code. The synchronized methods lock the
 * class, so only one of them runs at a time.
 */
package com.pf.babytingrapidly.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.pf.babytingrapidly.ui.view.imagecrop.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PictureUtil {

	/**
	 * Built once when the class loads, from the storage device's user head icon directory.
	 */
	public static final String TempPhotoCropedFile = FileUtils.getDefaultStorageDevice().getUserHeadIconDir() + File.separator + "temp_photo_croped_file";
	public static final String TempPhotoCropedFileSave = FileUtils.getDefaultStorageDevice().getUserHeadIconDir() + File.separator + "temp_photo_croped_file_save";
	
	public static boolean takePicture(Activity iC,String iFileSavePath,int iRequestCode){
		if(iC == null || iFileSavePath == null)
			return false;
		
		// The new empty policy applies to the whole process and stays in force after this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//重置 VmPolicy，允许把 file:// Uri 传给相机
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			}
		
		try {					
			// The path must contain a separator; otherwise substring throws and the catch shows
			// the toast and returns false.
			String fileDir = iFileSavePath.substring(0,iFileSavePath.lastIndexOf(File.separator));
			File dirF = new File(fileDir);
			if(!dirF.exists())
				dirF.mkdirs();
			
			File file = new File(iFileSavePath);
			// Any old file is removed and an empty one created, so the camera writes to a fresh
			// file at the given path.
			if(file.exists())
				file.delete();
			file.createNewFile();
			
			//拍照  
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			// 指定调用相机拍照后照片的储存路径   
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));  
			iC.startActivityForResult(openCameraIntent, iRequestCode);
			return true;
		} catch (Exception e) {
			Toast.makeText(iC, "拍照请求错误", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 *	启动系统相册
	 * @param iContext
	 * @param iRequestCode
	 * @return
	 */
	public synchronized static boolean choosePicFromAlbum(Activity iContext,int iRequestCode) {
		if(iContext == null)
			return false;
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);          
			intent.setType("image/*"); //相片类型  
			// The picked image comes back in the activity's onActivityResult under iRequestCode.
			iContext.startActivityForResult(Intent.createChooser(intent, "选择头像"),iRequestCode);                  
			return true;
		}catch (Exception e) {
			KPLog.w(e);
			return false;
		}
	}
	
	/**
	 *	剪切指定图片
	 * @param iContext
	 * @param iRequestCode
	 * @param aPicUri
	 * @param iOutX
	 * @param iOutY
	 * @param iSaveUri
	 * @return
	 */
	public static boolean cropPicture(Activity iContext,int iRequestCode,Uri aPicUri,int iOutX,int iOutY,Uri iSaveUri) {
		if(iContext == null || aPicUri == null)
			return false;
		try {
			// An explicit intent to the app's CropImage activity with a 1:1 aspect and the given
			// output size; because return-data is false the result goes to iSaveUri, not into the
			// returned intent.
			Intent intent = new Intent(iContext, CropImage.class);
			intent.setDataAndType(aPicUri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", iOutX);
			intent.putExtra("outputY", iOutY);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, iSaveUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
			intent.putExtra("noFaceDetection", true); // no face detection  
			iContext.startActivityForResult(intent, iRequestCode);
			return true;
		}catch (Exception e) {
			Log.e("cropPicture", "e:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Thresholds of 1,572,864 bytes (1.5 MiB) and 10,485,760 bytes (10 MiB) for picking the sample
	 * size.
	 */
	public static final int SIZE_LEVEL_1 = 1*1024*1024 * 3/2;
	public static final int SIZE_LEVEL_2 = 10*1024*1024;
	
	/**
	 * get bitmap by uri
	 * @param context
	 * @param uri
	 * @return
	 * @throws Exception
	 */
	public synchronized static Bitmap getBitmapByUri(Context context, Uri uri) throws Exception{
		if(context == null || uri == null){
			throw new Exception();
		}
		Bitmap bmp = null;
		InputStream is = null;
		try{
			AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
			if(afd != null){
				is = afd.createInputStream();
				// available() serves as the size estimate; example: 2 MB selects scale 2, decoding
				// at half width and height, while more than 10 MiB asks for scale 3.
				int bytes = is.available();

				int scale = 1;
				if(bytes > SIZE_LEVEL_2){
					scale = 3;	
				}else if(bytes > SIZE_LEVEL_1){
					scale = 2;				
				}

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = scale;
				opt.inDither = false;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inJustDecodeBounds = false;
				
				// decodeStream returns null for data it cannot decode, and that null is handed
				// back to the caller.
				bmp = BitmapFactory.decodeStream(is, null, opt);

			}else{
				throw new Exception();
			}
		}catch(Exception e){
			e.printStackTrace();
			// Failures are logged and rethrown, and a null descriptor also throws, so callers
			// always see an exception rather than a silent null for those cases.
			throw e;
		}finally{
			if(null != is){
				try{
					is.close();
				}catch(Exception e){
				}
			}
		}
		return bmp;
	}
	
	/**
	 * 根据文件路径获取Bitmap
	 * @param filePath
	 * @return
	 */
	public synchronized static Bitmap getBitmapByFilePath(String filePath){
		if(filePath == null || filePath.length() <= 0)
			return null;
		File f = new File(filePath);
		if(!f.exists())
			return null;
		Bitmap bmp = null;
		InputStream is = null;
		try{
			is = new FileInputStream(filePath);
			int bytes = is.available();

			int scale = 1;
			if(bytes > SIZE_LEVEL_2){
				scale = 3;	
			}else if(bytes > SIZE_LEVEL_1){
				scale = 2;				
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = scale;
			opt.inDither = false;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
			
			bmp = BitmapFactory.decodeStream(is, null, opt);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null != is){
				try{
					is.close();
				}catch(Exception e){
				}
			}
		}
		return bmp;
	}
	
	/**
	 * 	根据bitmap获取其最大的中间图
	 * @param bitmap
	 * @return
	 */
	public synchronized static Bitmap getBitmapMiddle(Bitmap bitmap) throws Exception {
		if(bitmap == null)
			throw new Exception();
		final int bW = bitmap.getWidth();
		final int bH = bitmap.getHeight();
		if(bW == bH)
			return bitmap;
		
		Bitmap resultBmp = null;
		if(bW > bH){
			//比较宽，以高为基准，在宽中找一个正方形
			final int offset = (bW - bH) >> 1;
			resultBmp = Bitmap.createBitmap(bitmap, offset, 0, bH ,bH);
		}else if(bW < bH){
			//比较高，以宽为基准，在高中找一个正方形
			final int offset = (bH - bW) >> 1;
			resultBmp = Bitmap.createBitmap(bitmap, 0, offset, bW, bW);
		}
		// The input is recycled whenever a new bitmap was made, so callers must use only the
		// returned one; a square input comes back as is.
		if(bitmap != resultBmp)
			bitmap.recycle();
		return resultBmp;
	}
	
	public synchronized static String saveBitmpByFilePath(Bitmap bmp,String filePath,int quality) throws Exception{
		FileOutputStream out = null;
		try{
			// The parent directories are created first, and the file is deleted and recreated so
			// old content never remains.
			String fileDir = filePath.substring(0,filePath.lastIndexOf(File.separator));
			File dirF = new File(fileDir);
			if(!dirF.exists())
				dirF.mkdirs();
			
			File file = new File(filePath);
			if(file.exists())
				file.delete();
			file.createNewFile();
			
			out = new FileOutputStream(file);
			// PNG keeps transparency and ignores the quality value; opaque bitmaps are written as
			// JPEG at the given quality.
			if(bmp.hasAlpha() == true)
				bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
			else
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			if(out != null)
				try{out.close();}catch(Exception e){}
		}
		return filePath;
	}
}
