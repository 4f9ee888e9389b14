/*
 * Shows interstitial ads, loading one on demand and, in loop mode, loading a fresh one INTERVAL
 * after each close or failure. showAD and showAsPopup show the current ad object if there is one;
 * otherwise they set pendingShow and load, and onADReceive then shows the ad. onADClosed and
 * onNoAD both call reload, which discards the current ad and, only when autoLoop is set, schedules
 * reloadRunnable on the main-thread handler. The fields iad, pendingShow, autoLoop and
 * mADLoadActivity are shared across these calls. destroy() is meant to come last: it nulls the
 * handler, so reload schedules nothing afterwards.
 */
package com.pf.babytingrapidly.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PopupAD implements UnifiedInterstitialADListener {
    private static final String TAG = ADManager.TAG + "_popup";
    private UnifiedInterstitialAD iad;
    /**
     * Set when a show was asked for before an ad object existed; onADReceive reads it to decide
     * whether to show the ad that just loaded.
     */
    private boolean pendingShow = false;
    /**
     * Delay in milliseconds before the next load in loop mode: 10 * 1000 = 10000 ms, so 10
     * seconds.
     */
    public static final long INTERVAL = 10 * 1000;
    /**
     * Only loopAndShow sets this, and nothing here clears it, so once looping starts every close
     * or failure schedules another load.
     */
    private boolean autoLoop = false;
    /**
     * Bound to the main looper so reloadRunnable runs on the UI thread; destroy() sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs INTERVAL after reload(). It requests a new ad, which onADReceive shows once it
            // has loaded.
            pendingShow = true;
            loadAD();
        }
    };

    public PopupAD() {
    }


    public void loopAndShow() {
        autoLoop = true;
        showAD();
    }

    /**
     * The activity the current iad was built for, held weakly so this object does not keep a
     * finished activity alive.
     */
    private WeakReference<Activity> mADLoadActivity = new WeakReference<>(null);

    /**
     * Because && binds tighter than ||, a new ad object is built when none exists, or when the top
     * activity is non-null and differs from the stored one. For example, with iad built for A and
     * B now on top, the old ad is destroyed and a new one is built for B. With no top activity,
     * the existing iad is reused.
     */
    private UnifiedInterstitialAD loadAD() {
        Activity activity = ActivityUtils.getTopActivity();
        Activity adActivity = mADLoadActivity.get();
        if (iad == null || adActivity != activity && activity != null) {
            mADLoadActivity = new WeakReference<>(activity);
            detroyCurrentAd();
            // 2.1. 初始化插屏
            String posId = ADManager.instance().getAdConfig().getPopupPosId();
            iad = new UnifiedInterstitialAD(activity, ADManager.instance().getAppId(), posId, this);
            // 2.2. 加载广告
        }
        iad.loadAD();
        return iad;
    }

    /**
     * Callbacks are removed before the handler is nulled, so any pending reloadRunnable cannot
     * fire after teardown.
     */
    public void destroy() {
        detroyCurrentAd();
        handler.removeCallbacks(reloadRunnable);
        handler = null;
    }

    /**
     * Clearing iad makes the next showAD or showAsPopup go through loadAD instead of reusing a
     * spent ad.
     */
    private void detroyCurrentAd() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    /**
     * A non-null iad is shown as it is. Otherwise the show is deferred until onADReceive.
     */
    public void showAD() {
        if (iad != null) {
            pendingShow = false;
            iad.show();
        } else {
            pendingShow = true;
            loadAD();
        }
    }

    /**
     * The same decision as showAD, but the ad is shown as a popup window.
     */
    public void showAsPopup() {
        if (iad != null) {
            iad.showAsPopupWindow();
            pendingShow = false;
        } else {
            pendingShow = true;
            loadAD();
        }
    }

    /**
     * Removing callbacks before posting keeps only one pending reload, even if a close and a
     * failure come in a row.
     */
    private void reload() {
        detroyCurrentAd();
        if (handler != null) {
            if (autoLoop) {
                handler.removeCallbacks(reloadRunnable);
                handler.postDelayed(reloadRunnable, INTERVAL);
            }
        }
    }

    /**
     * 广告加载成功，可在此回调后进行广告展示
     **/
    @Override
    public void onADReceive() {
        KPLog.i(TAG, "onADReceive");
        // The flag is not cleared here. A load that nobody asked to show leaves the ad in iad for
        // a later showAD.
        if (pendingShow) {
            iad.show();
        }
    }

    /**
     * 广告请求失败的回调
     */
    @Override
    public void onNoAD(AdError error) {
        String msg = String.format(Locale.getDefault(), "onNoAD, posId=%s,error code: %d, error msg: %s",
                ADManager.instance().getAdConfig().getPopupPosId(), error.getErrorCode(), error.getErrorMsg());
        KPLog.i(TAG, msg);
        // In loop mode this retries 10 seconds after the failure. Otherwise the ad is just
        // discarded.
        reload();
    }

    /**
     * 插屏广告打开回调
     */
    @Override
    public void onADOpened() {
        KPLog.i(TAG, "onADOpened");
    }

    /**
     * 插屏广告展示成功回调
     **/
    @Override
    public void onADExposure() {
        KPLog.i(TAG, "onADExposure");
        // Exposure, not onADOpened, is what gets reported to ADManager as a show.
        ADManager.instance().onADShowed(ADManager.instance().getAdConfig().getPopupPosId());
    }

    /**
     * 插屏广告被点击回调
     */
    @Override
    public void onADClicked() {
        // Logs the click URL from the ad's extra map, or an empty string when there is no map.
        KPLog.i(TAG, "onADClicked : " + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
    }

    /**
     * 点击插屏广告以后即将离开应用时调用该回调
     */
    @Override
    public void onADLeftApplication() {
        KPLog.i(TAG, "onADLeftApplication");
    }

    /**
     * 关闭插屏广告时的回调
     */
    @Override
    public void onADClosed() {
        KPLog.i(TAG, "onADClosed");
        // Closing discards the spent ad and, in loop mode, schedules the next one.
        reload();
    }

}
