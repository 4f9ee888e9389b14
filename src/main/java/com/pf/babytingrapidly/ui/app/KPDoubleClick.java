package com.pf.babytingrapidly.ui.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * 给View加上双击监听，单击事件照常分发（触摸监听不消费事件）。
 */
public class KPDoubleClick {

    /** 两次抬起之间不超过这个时间（毫秒）算一次双击 */
    public static final int DOUBLE_CLICK_INTERVAL = 300;

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    /**
     * @param listener 为null时取消双击监听
     */
    public static void setOnDoubleClickListener(View view, final OnDoubleClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnTouchListener(null);
            return;
        }
        // This replaces any touch listener already set on the view. Each call starts with a fresh
        // last-up time.
        view.setOnTouchListener(new View.OnTouchListener() {
            private long mLastUpTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long now = event.getEventTime();
                    // Event times are in milliseconds. Ups at 1000 and 1250 (250 ≤ 300) make a
                    // double click. The reset to 0 means a third up at 1400 starts a new pair.
                    if (mLastUpTime > 0 && now - mLastUpTime <= DOUBLE_CLICK_INTERVAL) {
                        mLastUpTime = 0;
                        listener.onDoubleClick(v);
                    } else {
                        mLastUpTime = now;
                    }
                }
                // Returning false leaves the event unconsumed, so normal click handling still
                // runs.
                return false;
            }
        });
    }
}
