/*
 * A ViewPager page transformer that shrinks pages as they slide away from the centre and hides
 * pages a full width or more away. Within one width, scale runs linearly between the minimum and
 * 1, with the pivot moved toward the edge facing the centre. On API 21+, a right-hand page past
 * halfway is raised with translationZ 10.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.8f;
    public static final float DEFAULT_CENTER = 0.5f;

    private float mMinScale = DEFAULT_MIN_SCALE;

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getMeasuredWidth();
        int pageHeight = page.getMeasuredHeight();

        page.setPivotX(pageWidth / 2);
        page.setPivotY(pageHeight / 2);

        // Pages a full width or more off either side stay at the minimum scale and fully
        // transparent.
        if (position < -1) {
//            [-Infinity,-1)

            // This page is way off-screen to the left.
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);
            page.setAlpha(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                page.setTranslationZ(0);
            }
        } else if (position < 0) {
//            [-1,0)

            if (position < -0.5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                page.setTranslationZ(0);
            }
//            计算缩放比例
            float scaleFactor = mMinScale + (1 - Math.abs(position)) * (1 - mMinScale);
            //使View的宽度缩放scaleFactor倍, 高度缩放scaleFactor倍
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // The pivot below runs from the centre at 0 to the right edge at -1, so the left page
            // shrinks toward the middle.
            page.setAlpha(1.0f);
//            拉伸缩放
            page.setPivotX(pageWidth * (0.5f - position * 0.5f));

        } else if (position < 1) {
//            [0,1)

            if (position > 0.5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                page.setTranslationZ(10);
            }

            // Position 0.25 with minimum 0.8 gives 0.8 + 0.75 * 0.2 = 0.95; position 0 gives 1,
            // and position near 1 gives nearly 0.8.
            float scaleFactor = mMinScale + (1 - Math.abs(position)) * (1 - mMinScale);

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // The pivot below runs from the centre at 0 toward the left edge as position nears 1.
            page.setAlpha(1.0f);
//            拉伸缩放
            page.setPivotX(pageWidth * (0.5f * (1 - position)));
        } else {
//            [1,+Infinity)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                page.setTranslationZ(0);
            }
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setAlpha(0);
        }

    }

}
