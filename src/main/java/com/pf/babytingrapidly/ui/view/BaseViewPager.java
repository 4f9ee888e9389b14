package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 项目里ViewPager的基类：可以关闭手指翻页，并吞掉多指触摸时ViewPager偶发的越界异常。
 */
public class BaseViewPager extends ViewPager {

    private boolean mScrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, both touch hooks return false, so the pager neither intercepts nor
        // consumes events and never pages by finger; setCurrentItem still works.
        if (!mScrollable) {
            return false;
        }
        // ViewPager can throw IllegalArgumentException on some multi-finger events; it is
        // swallowed and the event is treated as unhandled.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
