// Stand-in for the Tencent GDT ads SDK (com.qq.e), which can't be had here: no ad is ever served; every load
// ends in the listener's onNoAD, on the main thread, as the SDK answers when it has no ad. Interstitial ad events.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
