// Stand-in for the Tencent GDT ads SDK (com.qq.e), which can't be had here: no ad is ever served; every load
// ends in the listener's onNoAD, on the main thread, as the SDK answers when it has no ad. Posts the onNoAD answer.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(AdError.NO_AD, "no ad: the ad service is absent");
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
