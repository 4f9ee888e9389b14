package com.pf.babytingrapidly.ui.view.frame;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Accordion-style {@link ViewPager.PageTransformer}.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View view, float position) {
    // Pages more than one width off-screen are reset to full width with a centred pivot, so a page
    // reused after a swipe does not stay squeezed.
    if (position < -1) { //[-Infinity,-1)
      //This page is way off-screen to the left.
      view.setPivotX(view.getMeasuredWidth() * 0.5f);
      view.setPivotY(view.getMeasuredHeight() * 0.5f);
      view.setScaleX(1.0f);
      
    } else if (position <= 0) { //[-1,0]
      // The left page shrinks toward its right edge; at position -0.25 the scale is 0.75.
      view.setPivotX(view.getMeasuredWidth());
      view.setPivotY(0);
      view.setScaleX(1 + position);
      
    } else if (position <= 1) { // (0,1]
      view.setPivotX(0);
      view.setPivotY(0);
      view.setScaleX(1 - position);
      
    } else { // (1,+Infinity]
      //This page is way off-screen to the right.
      view.setPivotX(view.getMeasuredWidth() * 0.5f);
      view.setPivotY(view.getMeasuredHeight() * 0.5f);
      view.setScaleX(1.0f);
    }
  }
  
}
