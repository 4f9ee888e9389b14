package com.pf.babytingrapidly.ad.listener;

import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

/**
 * 模板视频广告的播放回调，只打日志。
 */
public class BaseNativeExpressMediaListener implements NativeExpressMediaListener {
    /**
     * Shares ADManager's tag so ad logs can be filtered together.
     */
    public static String TAG = ADManager.TAG;
    private String posId;

    /**
     * posId is used only to label log lines.
     */
    public BaseNativeExpressMediaListener(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    @Override
    public void onVideoInit(NativeExpressADView adView) {
        // getVideoInfo may return null, which String.format prints as "null".
        KPLog.i(TAG, String.format("posId=%s, onVideoInit: %s", posId, getVideoInfo(adView)));
    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {
        KPLog.i(TAG, String.format("posId=%s, onVideoLoading: %s", posId, getVideoInfo(adView)));
    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long videoDuration) {
        KPLog.i(TAG, String.format("posId=%s, onVideoReady, duration: %d", posId, videoDuration));
    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {
        KPLog.i(TAG, String.format("posId=%s, onVideoStart: %s", posId, getVideoInfo(adView)));
    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {
        KPLog.i(TAG, String.format("posId=%s, onVideoPause: %s", posId, getVideoInfo(adView)));
    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {
        KPLog.i(TAG, String.format("posId=%s, onVideoComplete: %s", posId, getVideoInfo(adView)));
    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError adError) {
        // A null error is logged as an empty string.
        KPLog.i(TAG, String.format("posId=%s, onVideoError: %s", posId,
                adError == null ? "" : adError.getErrorCode() + " " + adError.getErrorMsg()));
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {
        KPLog.i(TAG, String.format("posId=%s, onVideoPageOpen", posId));
    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {
        KPLog.i(TAG, String.format("posId=%s, onVideoPageClose", posId));
    }

    /**
     * Returns null when the view or its bound ad data is missing.
     */
    private static String getVideoInfo(NativeExpressADView adView) {
        if (adView == null || adView.getBoundData() == null) {
            return null;
        }
        return getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class));
    }

    /**
     * 视频状态、时长、当前进度；无播放器时返回null。
     */
    public static String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        // Output looks like "state:1,duration:15000,position:3000". Returns null when there is no
        // player.
        if (videoPlayer != null) {
            StringBuilder videoBuilder = new StringBuilder();
            videoBuilder.append("state:").append(videoPlayer.getVideoState()).append(",");
            videoBuilder.append("duration:").append(videoPlayer.getDuration()).append(",");
            videoBuilder.append("position:").append(videoPlayer.getCurrentPosition());
            return videoBuilder.toString();
        }
        return null;
    }
}
