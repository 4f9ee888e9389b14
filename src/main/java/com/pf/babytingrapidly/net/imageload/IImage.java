/*
 * Image targets accept a bitmap, drawable or resource id through these three setters.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IImage {

    abstract void setImageBitmap(Bitmap bitmap);
    abstract void setImageDrawable(Drawable drawable);
    abstract void setImageResource(int resId);


}
