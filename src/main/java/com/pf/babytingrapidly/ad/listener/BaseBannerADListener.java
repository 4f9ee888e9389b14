/*
 * Listens for banner ad events, logging each one. It reports only exposure and close to ADManager,
 * under the posId given at construction. The remaining events are only logged, so subclasses can
 * extend any of them.
 */
package com.pf.babytingrapidly.ad.listener;

import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public class BaseBannerADListener implements UnifiedBannerADListener {
    /**
     * Position id that tags every report this listener sends to ADManager.
     */
    private String posId;

    public BaseBannerADListener(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    @Override
    public void onADExposure() {
        KPLog.i(ADManager.TAG, "On BannerAD Exposured");
        // Exposure is what ADManager counts as the banner having been shown.
        ADManager.instance().onADShowed(getPosId());
    }

    @Override
    public void onADClosed() {
        KPLog.i(ADManager.TAG, "On BannerAD Closed");
        // The close is forwarded so ADManager can handle removal for this position.
        ADManager.instance().closeAD(getPosId());
    }

    @Override
    public void onADClicked() {
        KPLog.i(ADManager.TAG, "On BannerAD Clicked");
    }

    @Override
    public void onADLeftApplication() {
        KPLog.i(ADManager.TAG, "On BannerAD AdLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        KPLog.i(ADManager.TAG, "On BannerAD AdOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        KPLog.i(ADManager.TAG, "On BannerAD AdCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Failure is only logged here and is not passed on to ADManager.
        KPLog.i(ADManager.TAG, String.format("Banner onNoAD，posId=%s, eCode = %d, eMsg = %s", getPosId(), adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        KPLog.i(ADManager.TAG, "On BannerAD onADReceive");
    }
}
