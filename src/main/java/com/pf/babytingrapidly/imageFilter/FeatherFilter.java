package com.pf.babytingrapidly.imageFilter;

import android.graphics.Bitmap;

/**
 * 羽化滤镜：图片边缘向白色渐变，越靠近中心越保持原色。
 * 用法：new FeatherFilter(bitmap).imageProcess().getDstBitmap()
 */
public class FeatherFilter {

	/**
	 * 羽化程度(0~1)，越大白边越宽
	 */
	private static final float FEATHER_SIZE = 0.25f;

	private final Bitmap mSrcBitmap;
	private Bitmap mDstBitmap;

	public FeatherFilter(Bitmap bitmap) {
		mSrcBitmap = bitmap;
	}

	public FeatherFilter imageProcess() {
		if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
			// With no usable source, the destination is the same object, which may be null.
			mDstBitmap = mSrcBitmap;
			return this;
		}
		int width = mSrcBitmap.getWidth();
		int height = mSrcBitmap.getHeight();
		int[] pixels = new int[width * height];
		mSrcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		float cx = width / 2f;
		float cy = height / 2f;
		// 按短边把图片看成正圆，长边方向按比例压缩
		float ratioX = width > height ? (float) height / width : 1f;
		float ratioY = height > width ? (float) width / height : 1f;
		// Squared radius of the scaled ellipse. For example, at 200x100: cx=100, cy=50,
		// ratioX=0.5, so maxDist = 50² + 50² = 5000, inner = 3750 and range = 1250.
		float maxDist = cx * ratioX * cx * ratioX + cy * ratioY * cy * ratioY;
		float inner = maxDist * (1 - FEATHER_SIZE);
		float range = maxDist - inner;

		for (int y = 0; y < height; y++) {
			float dy = (y - cy) * ratioY;
			for (int x = 0; x < width; x++) {
				float dx = (x - cx) * ratioX;
				// Squared distances are compared throughout, so FEATHER_SIZE is a share of the
				// squared radius.
				float dist = dx * dx + dy * dy;
				if (dist <= inner) {
					continue;
				}
				// A corner of the 200x100 example has dist 5000, so v = 1 and it becomes full
				// white. Alpha is left unchanged.
				float v = Math.min(1f, (dist - inner) / range);
				int index = y * width + x;
				int color = pixels[index];
				int a = color >>> 24;
				int r = (color >> 16) & 0xFF;
				int g = (color >> 8) & 0xFF;
				int b = color & 0xFF;
				r = (int) (r + (255 - r) * v);
				g = (int) (g + (255 - g) * v);
				b = (int) (b + (255 - b) * v);
				pixels[index] = (a << 24) | (r << 16) | (g << 8) | b;
			}
		}
		mDstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mDstBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return this;
	}

	public Bitmap getDstBitmap() {
		return mDstBitmap;
	}
}
