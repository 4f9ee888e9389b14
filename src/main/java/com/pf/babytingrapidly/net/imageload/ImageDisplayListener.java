/*
 * Callbacks receiving the view when its image download starts, fails, or displays a bitmap.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageDisplayListener {

    public void onImageStartDownload(View imageView);

    public void onImageLoadFailed(View imageView);

    public void onImageDisplay(View imageView, Bitmap bitmap);

}
