package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 播放页的ViewPager：手指按下时回调TouchListener（用来显示翻页箭头）。
 */
public class PlayViewPager extends ViewPager {

    public interface TouchListener {
        void onTouchDown();
    }

    private TouchListener mTouchListener;

    public PlayViewPager(Context context) {
        super(context);
    }

    public PlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before the pager sees the event, even if it is later dropped.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mTouchListener != null) {
            mTouchListener.onTouchDown();
        }
        try {
            // The event is reported as unhandled instead of crashing the page.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指操作时ViewPager偶尔会抛出pointerIndex越界
            return false;
        }
    }
}
