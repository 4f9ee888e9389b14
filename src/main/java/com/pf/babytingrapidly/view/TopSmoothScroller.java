/*
 * Smooth-scrolls a RecyclerView so the target item lines up with the start edge, vertically or
 * horizontally.
 */
package com.pf.babytingrapidly.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

/**
 * 滚到recyclerView的指定位置
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // About 100 ms per inch: at 480 dpi, roughly 0.21 ms per pixel.
        return 100f / displayMetrics.densityDpi;
    }
}
