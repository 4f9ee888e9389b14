// Stand-in for AndroidUtilCode's ToastUtils: a Toast shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // The previous Toast is not cancelled here, unlike in the library.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration).show();
            }
        });
    }
}
