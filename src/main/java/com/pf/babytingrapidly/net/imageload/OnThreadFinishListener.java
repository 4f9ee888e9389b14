package com.pf.babytingrapidly.net.imageload;

/**
 * Told when an ImageDownloadRunnable has ended its download, whether it succeeded or failed.
 */
public interface OnThreadFinishListener {

	/**
	 * Called whether the download succeeded or failed, and no result is passed.
	 */
	public void onFinish();

}
