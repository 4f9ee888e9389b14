// Stand-in for the Tencent GDT ads SDK (com.qq.e), which can't be had here: no ad is ever served; every load
// ends in the listener's onNoAD, on the main thread, as the SDK answers when it has no ad. An interstitial ad: loadAD answers onNoAD; show does nothing, as there is no ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.NoAd;

import java.util.Collections;
import java.util.Map;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onNoAD(NoAd.error());
                }
            }
        });
    }

    public void show() {
    }

    public void showAsPopupWindow() {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }

    public Map<String, Object> getExt() {
        return Collections.emptyMap();
    }
}
