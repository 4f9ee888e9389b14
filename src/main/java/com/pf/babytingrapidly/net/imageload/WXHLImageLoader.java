package com.pf.babytingrapidly.net.imageload;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures of the welfare / activity dialogs into an ImageView through Glide.
 */
public class WXHLImageLoader {

	private static WXHLImageLoader instance = null;

	private WXHLImageLoader() {
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized WXHLImageLoader getInstance() {
		if (instance == null) {
			instance = new WXHLImageLoader();
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// A null or whitespace-only url clears the view, so no earlier picture stays on it.
		if (url == null || url.trim().length() <= 0) {
			imageView.setImageDrawable(null);
			return;
		}
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}
}
