/*
 * Listens for splash ad events, logging each one. Presentation is reported to ADManager under the
 * posId given at construction. Load failures are moved onto the main thread and passed to the
 * onNoADInMain hook for subclasses. Click, tick, exposure and dismissal are only logged, so
 * subclasses can override them.
 */
package com.pf.babytingrapidly.ad.listener;

import com.blankj.utilcode.util.ThreadUtils;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class BaseSplashADListener implements SplashADListener {
    private static final String TAG = ADManager.TAG;
    private String posId;

    public BaseSplashADListener(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * 广告展示
     **/
    @Override
    public void onADPresent() {
        KPLog.i(TAG, "SplashADPresent");
        // For splash ads, presentation rather than exposure is what counts as a show.
        ADManager.instance().onADShowed(getPosId());
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {
        KPLog.i(TAG, "SplashADClicked");
    }

    /**
     * The time remaining before the splash ends is only logged.
     */
    public void onADTick(long millisUntilFinished) {
        KPLog.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
    }

    /**
     * 广告曝光
     */
    public void onADExposure() {
        KPLog.i(TAG, "SplashADExposure");
    }

    /**
     * 广告消失
     */
    @Override
    public void onADDismissed() {
        KPLog.i(TAG, "SplashADDismissed");
    }

    /**
     * 广告加载失败
     */
    @Override
    final public void onNoAD(AdError error) {
        KPLog.i(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        if (ThreadUtils.isMainThread()) {
            onNoADInMain(error);
        } else {
            ThreadManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onNoADInMain(error);

                }
            });
        }
    }

    /**
     * Called on the main thread after a load failure. It does nothing unless a subclass overrides
     * it.
     */
    public void onNoADInMain(AdError error) {

    }

}
