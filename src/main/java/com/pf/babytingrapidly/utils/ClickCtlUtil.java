/*
 * Process-wide singleton that debounces taps by remembering when the last click was accepted. Each
 * canClick call compares the current time with that stored time and records a new time only when
 * it accepts, so rejected taps do not extend the wait.
 */
package com.pf.babytingrapidly.utils;

/**
 * touch 事件防抖工具类
 */
public class ClickCtlUtil {
    private long lastClickTime = 0;
    private static long ClickInterval = 800;

    private ClickCtlUtil() {
        lastClickTime = 0;
    }

    private static ClickCtlUtil mInstance = null;

    public synchronized static ClickCtlUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ClickCtlUtil();
        }
        return mInstance;
    }

    public boolean canClick() {
        boolean canClick = false;
        long currentTime = NetworkTimeUtil.currentLocalTimeMillis();
        // With the 800 ms default, a tap 800 ms after the last accepted one is rejected and one at
        // 801 ms passes; abs also accepts when the clock has moved backwards far enough.
        if (Math.abs(currentTime - lastClickTime) > ClickInterval) {
            canClick = true;
            lastClickTime = currentTime;
        }
        return canClick;
    }

    public boolean canClick(int time) {
        boolean canClick = false;
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) > time) {
            canClick = true;
            lastClickTime = currentTime;
        }
        return canClick;
    }
}
