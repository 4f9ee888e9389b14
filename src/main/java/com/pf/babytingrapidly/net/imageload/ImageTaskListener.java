package com.pf.babytingrapidly.net.imageload;

/**
 * Callback of one ImageTask: called once the task has its bitmap, or null when the load failed.
 */
public interface ImageTaskListener {

	/**
	 * task.getBitmap() is null when the load failed.
	 */
	public void onImageLoadComplete(ImageTask task);

}
