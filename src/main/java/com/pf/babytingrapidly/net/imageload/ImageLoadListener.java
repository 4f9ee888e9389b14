/*
 * Callback that receives either a loaded bitmap or a failure notice.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	
	public void onImageLoadComplete(Bitmap bitmap);
	
	public void onImageLoadFailed();
	
}
