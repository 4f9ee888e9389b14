package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One request for one image: the url, the file it is saved to, how it is decoded (type and size)
 * and who is told when the bitmap is there. Several tasks can share one ImageDownloadRunnable.
 * mTaskState: 0 new, 1 waiting on a download, 2 finished.
 */
public class ImageTask {

	/**
	 * 解码方式：原图，指定大小，按宽高比裁剪
	 */
	public enum ImageType {
		IMAGE_TYPE_ORIGINAL, IMAGE_TYPE_CUSTOM, IMAGE_TYPE_CROP
	}

	/**
	 * 允许下载的网络：仅wifi，或任何网络
	 */
	public enum ImageDownloadType {
		DOWNLOAD_ONLY_WIFI, DOWNLOAD_2G_3G_WIFI
	}

	String mImageUrl;
	ImageType mImageType;
	File mImageSaveFile;
	int mWidth;
	int mHeight;
	float mHeightRatioWidth;
	/**
	 * Wifi only unless setImageDownloadType says otherwise.
	 */
	ImageDownloadType mImageDownloadType = ImageDownloadType.DOWNLOAD_ONLY_WIFI;
	ImageTaskListener mImageTaskListener;
	ImageDownloadRunnable mDownloadRunnable;
	volatile int mTaskState = 0;

	private volatile boolean isCancel = false;
	private Bitmap mBitmap;

	public ImageTask(String url, ImageType imageType, File saveFile) {
		mImageUrl = url;
		mImageType = imageType;
		mImageSaveFile = saveFile;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public File getImageSaveFile() {
		return mImageSaveFile;
	}

	public ImageType getImageType() {
		return mImageType;
	}

	public void setBitmapSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setImageDownloadType(ImageDownloadType type) {
		mImageDownloadType = type;
	}

	public void setImageLoaderListener(ImageTaskListener listener) {
		mImageTaskListener = listener;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * Cache key of the decoded bitmap: the saved file plus how it is decoded, so one file decoded
	 * at two sizes gives two entries.
	 */
	public String getTaskIdentifier() {
		StringBuilder sb = new StringBuilder();
		// Falls back to the url when there is no save file.
		sb.append(mImageSaveFile != null ? mImageSaveFile.getAbsolutePath() : mImageUrl);
		if (mImageType == ImageType.IMAGE_TYPE_CUSTOM) {
			// e.g. "/x/a.jpg_200x100"; IMAGE_TYPE_ORIGINAL gets no suffix.
			sb.append("_").append(mWidth).append("x").append(mHeight);
		} else if (mImageType == ImageType.IMAGE_TYPE_CROP) {
			// The ratio as a float, e.g. "_crop0.5".
			sb.append("_crop").append(mHeightRatioWidth);
		}
		return sb.toString();
	}

	/**
	 * Stops waiting: the task leaves its download, and its listener is not called any more.
	 */
	public void cancel() {
		// Set first, so a completion arriving meanwhile skips the listener at the isCancel check.
		isCancel = true;
		// Read once into a local so a second cancel cannot null it between check and call.
		ImageDownloadRunnable runnable = mDownloadRunnable;
		mDownloadRunnable = null;
		if (runnable != null) {
			runnable.removeImageTask(this);
		}
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * Called by the download when it finds this task cancelled.
	 */
	void onCancel() {
		mImageTaskListener = null;
	}

	/**
	 * Hands the finished task to its listener, unless it was cancelled meanwhile.
	 */
	void onImageLoadComplete(ImageTask task) {
		mTaskState = 2;
		// Local copy so onCancel clearing the field between check and call cannot cause a null
		// call.
		ImageTaskListener listener = mImageTaskListener;
		if (!isCancel && listener != null) {
			listener.onImageLoadComplete(task);
		}
	}
}
