/*
 * Rotates ViewPager pages about the vertical axis, hinging left-side pages on their right edge and
 * right-side pages on their left, like adjacent cube faces.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cube-style {@link ViewPager.PageTransformer}.
 */
public class CubeTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View view, float position) {
    if (position <= 0) { //(-Infinity,0]
      view.setPivotX(view.getMeasuredWidth());
      view.setPivotY(view.getMeasuredHeight() * 0.5f);
      // At position -0.5 this gives -15 degrees.
      view.setRotationY(30f * position);
      
    } else if (position <= 1) { // (0,1]
      view.setPivotX(0);
      view.setPivotY(view.getMeasuredHeight() * 0.5f);
      view.setRotationY(30f * position);
      
    }
  }
  
}
