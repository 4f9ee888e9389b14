/*
 * Fades a view in from 20% to full opacity over 400 ms, starting slowly and speeding up.
 */
package com.pf.babytingrapidly.ui.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

/**
 * 图片透明度半透明动画
 */
public class BitmapAlphaAnimation extends AlphaAnimation{

	public BitmapAlphaAnimation() {
		super(0.2f, 1.0f);
		this.setDuration(400);
		this.setInterpolator(new AccelerateInterpolator());
	}
}
