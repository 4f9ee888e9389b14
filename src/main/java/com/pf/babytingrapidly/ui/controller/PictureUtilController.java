/*
 * Takes or chooses a photo, crops it to a fixed size and saves the result, with subclasses
 * supplying the context and receiving the outcome. Callers start with takePictureFromCarmera or
 * takePictureFromAlbum and forward their activity results to handleOnResult, which picks the next
 * step by request code. Camera shots go to the crop screen with a request code that records
 * whether EXIF marks the image as rotated. After cropping, or when the crop screen cannot be
 * opened, handleCrop saves the image in the background and reports through onResult.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import com.pf.babytingrapidly.utils.PictureSaveAsyncTask;
import com.pf.babytingrapidly.utils.PictureUtil;

import java.io.File;
import java.io.IOException;

public abstract class PictureUtilController {
    public static final int Request_TakePicture = 10000;//相机
    public static final int Request_CropPictue = 10001;
    public static final int Request_CropPictue_NeedRotate = 10002;
    public static final int Request_ChoosePicture =  10003;  //选择本地照片
    /**
     * Crop output size in pixels. It is 640 by 640 unless the four-argument constructor sets it.
     */
    public int BABY_PHOTO_WIDTH = 640;
    public int BABY_PHOTO_HEIGHT = 640;

    /**
     * Camera output file, also used as the destination path given to PictureSaveAsyncTask.
     */
    private File mCarmeraFile = null;
    private File mCropedFile = null;

    /**
     * @param aCameraPath  相机存放地址
     * @param aCropedPath  裁剪后存放地址
     */
    public PictureUtilController(String aCameraPath, String aCropedPath) {
        mCarmeraFile =  new  File(aCameraPath);
        mCropedFile = new File(aCropedPath);
    }

    /**
     * @param aCameraPath  相机存放地址
     * @param aCropedPath  裁剪后存放地址
     * @param aHeigth      裁剪的高
     * @param aWidth       裁剪的宽
     */
    public PictureUtilController(String aCameraPath, String aCropedPath, int aHeigth, int aWidth) {
        mCarmeraFile =  new  File(aCameraPath);
        mCropedFile = new File(aCropedPath);
        // This constructor takes the height before the width.
        BABY_PHOTO_WIDTH = aWidth;
        BABY_PHOTO_HEIGHT = aHeigth;
    }

    public void handleOnResult(Activity aActivity, int requestCode, int resultCode, Intent data) {
        Log.e("PictureUtil"," handleOnResult "+requestCode);
        // resultCode 0 is Activity.RESULT_CANCELED, so a cancelled camera, crop or picker stops
        // here without calling onResult.
        if (resultCode == 0) {
            return ;
        }
        switch (requestCode) {
            case Request_TakePicture:{
                // iOri stays 1 if the camera file is missing, and a missing orientation tag yields
                // -1.
                int iOri = 1;
                int iNextCode = Request_CropPictue;
                try {
                    if (mCarmeraFile.exists()) {
                        ExifInterface exifInterface = new ExifInterface(mCarmeraFile.getAbsolutePath());
                        iOri = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                        // Rotated shots use Request_CropPictue_NeedRotate, so the crop result
                        // handler reads the orientation from the camera file again.
                        if (iOri == ExifInterface.ORIENTATION_ROTATE_90 ||
                                iOri == ExifInterface.ORIENTATION_ROTATE_180 ||
                                iOri == ExifInterface.ORIENTATION_ROTATE_270) {
                            iNextCode = Request_CropPictue_NeedRotate;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("sjl","异常:"+e);
                }
                // 裁剪
                boolean ret=PictureUtil.cropPicture(aActivity, iNextCode, Uri.fromFile(mCarmeraFile), BABY_PHOTO_WIDTH, BABY_PHOTO_HEIGHT, Uri.fromFile(mCropedFile));
                // If the crop screen could not be started, the uncropped camera file is saved
                // directly with its orientation.
                if(!ret){
                    handleCrop(Uri.fromFile(mCarmeraFile), iOri);
                }


                break;
            }
            case Request_CropPictue: {
                // Output cropped from an unrotated shot or from an album pick is saved with
                // orientation 1.
                handleCrop(Uri.fromFile(mCropedFile), 1);
                break;
            }
            case Request_CropPictue_NeedRotate: {
                int iOri=1;
                try{
                    if (mCarmeraFile.exists()) {
                        ExifInterface exifInterface = new ExifInterface(mCarmeraFile.getAbsolutePath());
                        iOri = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                    }
                }catch (IOException e1){
                    e1.printStackTrace();
                }

                handleCrop(Uri.fromFile(mCropedFile), iOri);
                break;
            }
            case Request_ChoosePicture:{
                Log.e("sjl", "data:" + data);
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            boolean ret = PictureUtil.cropPicture(aActivity, Request_CropPictue, uri, BABY_PHOTO_WIDTH, BABY_PHOTO_HEIGHT, Uri.fromFile(mCropedFile));
                            if (!ret) {
                                Log.e("PictureUtil", "PictureUtil" + " handleCrop");
                                handleCrop(uri, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
    }

	public void takePictureFromCarmera(Activity aActivity) {
		PictureUtil.takePicture(aActivity, mCarmeraFile.getAbsolutePath(), Request_TakePicture);
	}
    //从相册里选择图片
    public void takePictureFromAlbum(Activity aActivity){
        PictureUtil.choosePicFromAlbum(aActivity, Request_ChoosePicture);
    }

	/**
	 * aRotateTag is an EXIF orientation value passed on to PictureSaveAsyncTask. onBeginHandle
	 * runs before the existence check, so the failure branch still pairs it with an onResult call.
	 */
	private void handleCrop(Uri aSaveUri, int aRotateTag) {
		onBeginHandle();
        String iSrcPath = aSaveUri.getPath();
        File iSrcFile = new File(iSrcPath);
        // Content URIs have no file path to test, so they are accepted as they are; file URIs must
        // point to an existing file.
        if ("content".equals(aSaveUri.getScheme()) || iSrcFile.exists()) {
        	Context iContext = getContext();
        	// With a null context nothing is saved, and onResult is not called after
        	// onBeginHandle.
        	if (iContext != null) {
                new PictureSaveAsyncTask(iContext, mCarmeraFile.getAbsolutePath(), BABY_PHOTO_WIDTH, BABY_PHOTO_HEIGHT, aRotateTag) {
                    @Override
                    protected void onPostExecute(String result) {
                        PictureUtilController.this.onResult(result);
                    }
                }.execute(aSaveUri);
			}
		}
		else {
			// Failures are reported as a string that starts with err:.
			onResult("err:截图失败");
		}

	}

	public abstract Context getContext();
	public abstract void onBeginHandle();
	public abstract void onResult(String aResult);

}
