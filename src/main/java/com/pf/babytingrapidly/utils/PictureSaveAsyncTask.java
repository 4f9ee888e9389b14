/*
 * Background task that loads the image behind the first Uri, rejects images under 60 px in either
 * side, crops non-square images to their centred square, scales to mW by mH, rotates by the EXIF
 * orientation tag and writes the result to mSavePath. It returns the save path on success, or a
 * message starting with Err_Head on any failure, so the caller tells the two apart by that prefix.
 */
package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

public class PictureSaveAsyncTask extends AsyncTask<Uri, Void, String>{

	public static final String Err_Head = "err:";
	
	public static final int Mini_Width = 60;
	public static final int Mini_Height = 60;
	
	private Context mC = null;
	private String mSavePath = null;
	private int mW = -1;
	private int mH = -1;
	
	/**
	 * Holds an ExifInterface orientation constant; the default of 1 is the normal orientation and
	 * causes no rotation.
	 */
	protected int mCurRotateTag=1;
	
	public PictureSaveAsyncTask(Context iC,String iSavePath,int iW,int iH,int iCurRotateTag){
		mC = iC;
		mSavePath = iSavePath;
		mW = iW;
		mH = iH;
		mCurRotateTag = iCurRotateTag;
	}
	
	@Override
	protected String doInBackground(Uri... iParam) {
		// Missing input, context or path gives an error result before any decoding is attempted.
		if(iParam == null || iParam.length <= 0|| mC == null || mSavePath == null)
			return Err_Head + "图片保存失败";
		try{
			Uri uri = iParam[0];
			Bitmap bmp = PictureUtil.getBitmapByUri(mC, uri);
			if(bmp.getWidth() < Mini_Width)
				return Err_Head + "图片宽度不能小于60";
			else if(bmp.getHeight() < Mini_Height)
				return Err_Head + "图片高度不能小于60";
			else if(bmp.getHeight() != bmp.getWidth()){
				// getBitmapMiddle recycles the original bitmap, so only the returned square is
				// used from here on.
				bmp = PictureUtil.getBitmapMiddle(bmp);
				if(bmp == null)
					return Err_Head + "图片保存失败";
			}
			
			boolean iIsNeedGernerateNew = false;
			Matrix iTransMatrix=new Matrix();
						
			// Example: a 600x600 square with mW and mH of 200 gives scale 1/3 on both axes; the
			// size the task asked for wins even if it is not square.
			final float iScaleX = Float.valueOf(mW) / bmp.getWidth();
			final float iScaleY = Float.valueOf(mH) / bmp.getHeight();
			if (iScaleX != 1 || iScaleY != 1) {
				iTransMatrix.postScale(iScaleX, iScaleY);
				iIsNeedGernerateNew = true;
			}

			int iRotateDegree = 0;
			// Only the 90, 180 and 270 tags rotate; the normal, flipped and transposed tags leave
			// the degree at 0.
			switch (mCurRotateTag) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				iRotateDegree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				iRotateDegree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				iRotateDegree = 270;
				break;
			}
			
			if (iRotateDegree != 0 && (iRotateDegree % 90) == 0) {
				// Rotates around the bitmap centre; createBitmap then sizes the output to fit the
				// transformed bounds.
				iTransMatrix.postRotate(iRotateDegree, bmp.getWidth() / 2.0f, bmp.getHeight() / 2.0f);
				iIsNeedGernerateNew = true;
			}

			if(iIsNeedGernerateNew){
				// 把源位图处理成为目标位图
				Bitmap iRotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), iTransMatrix, true);
				if(iRotatedBitmap == null)
					return Err_Head + "图片处理失败";
				// createBitmap can return its source unchanged, so the old bitmap is recycled only
				// when a new one was made.
				if (bmp != iRotatedBitmap)
					bmp.recycle();

				bmp = iRotatedBitmap;
				KPLog.i("PicSaveDev", "Heigth:" + bmp.getHeight() + " Width:" + bmp.getWidth());
			}
				
			// saveBitmpByFilePath picks PNG for bitmaps with alpha and JPEG otherwise; any
			// exception it throws lands in the catch below.
			PictureUtil.saveBitmpByFilePath(bmp, mSavePath, 100);
			return mSavePath;
		}catch(Exception  e){
			e.printStackTrace();
			return Err_Head + "图片保存失败";
		}
	}

}
