/*
 * Decode options with source and target density both 240, plus purgeable, shareable input.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.BitmapFactory;

public class ImageLoadOptions extends BitmapFactory.Options{
	public ImageLoadOptions(){
		inDither = true;
		inScaled = true;
		inDensity = 240;
		inTargetDensity = 240;
		inPurgeable = true;
		inInputShareable = true;
	}
}
