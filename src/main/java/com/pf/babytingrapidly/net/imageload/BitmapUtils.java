package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes a task's bitmap from a file or a stream, as the task's ImageType asks: original size,
 * scaled down to at most the asked size, or cropped to the asked height/width ratio.
 */
class BitmapUtils {

	static Bitmap getBitmapWithFile(ImageTask task, File file) {
		if (file == null || !file.exists() || file.length() <= 0) {
			return null;
		}
		try {
			ImageLoadOptions options = new ImageLoadOptions();
			if (task != null && task.mImageType == ImageTask.ImageType.IMAGE_TYPE_CUSTOM
					&& task.mWidth > 0 && task.mHeight > 0) {
				// Reads only the bounds, so the sample size is known before any pixels are
				// allocated.
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
				options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, task.mWidth, task.mHeight);
			}
			return shape(task, BitmapFactory.decodeFile(file.getAbsolutePath(), options));
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	static Bitmap getBitmapWithInputStream(ImageTask task, InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			// A stream is decoded once, at full size, so no sample size applies; CUSTOM scaling
			// happens afterwards in shape.
			return shape(task, BitmapFactory.decodeStream(is, null, new ImageLoadOptions()));
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Largest power of two that keeps both sides at least the asked size: 2000x1500 for 300x300
	 * gives 4, decoding 500x375.
	 */
	private static int sampleSize(int w, int h, int reqW, int reqH) {
		int sample = 1;
		while (w / (sample * 2) >= reqW && h / (sample * 2) >= reqH) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap shape(ImageTask task, Bitmap bmp) {
		if (bmp == null || task == null || task.mImageType == null) {
			return bmp;
		}
		if (task.mImageType == ImageTask.ImageType.IMAGE_TYPE_CUSTOM && task.mWidth > 0 && task.mHeight > 0
				&& (bmp.getWidth() > task.mWidth || bmp.getHeight() > task.mHeight)) {
			// Fits inside the box keeping the ratio: 500x375 into 300x300 gives scale 0.6, so
			// 300x225.
			float scale = Math.min(task.mWidth * 1f / bmp.getWidth(), task.mHeight * 1f / bmp.getHeight());
			int w = Math.max(1, Math.round(bmp.getWidth() * scale));
			int h = Math.max(1, Math.round(bmp.getHeight() * scale));
			return Bitmap.createScaledBitmap(bmp, w, h, true);
		}
		if (task.mImageType == ImageTask.ImageType.IMAGE_TYPE_CROP && task.mHeightRatioWidth > 0) {
			// Centered vertical crop: width 400 with ratio 0.5 gives h 200; on a 600 tall image it
			// starts at y 200.
			int h = Math.round(bmp.getWidth() * task.mHeightRatioWidth);
			if (h > 0 && h < bmp.getHeight()) {
				return Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - h) / 2, bmp.getWidth(), h);
			}
		}
		return bmp;
	}
}
