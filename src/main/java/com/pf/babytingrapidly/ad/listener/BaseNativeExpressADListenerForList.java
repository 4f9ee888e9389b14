/*
 * Listens for native express ads meant for a list. It keeps the whole loaded batch and gives each
 * video ad the shared media listener, but attaches no view itself. Load failures are moved onto
 * the main thread and passed to the onNoADInMain hook for subclasses. Render success and close are
 * reported to ADManager under the posId. Each new batch, and each call to destroy(), destroys the
 * views of the batch held before.
 */
package com.pf.babytingrapidly.ad.listener;

import com.blankj.utilcode.util.ThreadUtils;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class BaseNativeExpressADListenerForList implements NativeExpressAD.NativeExpressADListener {
    private String posId;
    /**
     * A single media listener shared by every video ad in every batch.
     */
    private BaseNativeExpressMediaListener mediaListener;


    public BaseNativeExpressADListenerForList(String posId) {
        this.posId = posId;
        mediaListener = new BaseNativeExpressMediaListener(posId);

    }

    public static String TAG = ADManager.TAG;

    /**
     * The batch from the most recent onADLoaded, replaced on each load.
     */
    private List<NativeExpressADView> mAdViewList;

    /**
     * List items always ask for full width and automatic height, unlike the single-container
     * listener, which uses its container's height.
     */
    public ADSize getADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    public String getPosId() {
        return posId;
    }

    @Override
    final public void onNoAD(AdError adError) {
        KPLog.i(TAG, String.format("onNoAD, posId=%s,error code: %d, error msg: %s", posId, adError.getErrorCode(), adError.getErrorMsg()));
        if (ThreadUtils.isMainThread()) {
            onNoADInMain(adError);
        } else {
            ThreadManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onNoADInMain(adError);

                }
            });
        }

    }

    /**
     * Called on the main thread after a load failure. It does nothing unless a subclass overrides
     * it.
     */
    public void onNoADInMain(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        KPLog.i(TAG, String.format("posId=%s,onADLoaded: %d", posId, list.size()));
        // The previous batch is destroyed before the new list replaces it.
        clearADView();
        mAdViewList = list;
        for (int i = 0; i < mAdViewList.size(); i++) {
            NativeExpressADView adView = mAdViewList.get(i);
            // pattern type 2: video ad
            if (adView.getBoundData().getAdPatternType() == 2) {
                adView.setMediaListener(mediaListener);
            }
        }
    }

    public void onRenderFail(NativeExpressADView adView) {
        KPLog.i(TAG, "onRenderFail");
    }

    public void onRenderSuccess(NativeExpressADView adView) {
        KPLog.i(TAG, "onRenderSuccess");
        // A show is counted on render success of any view in the batch.
        ADManager.instance().onADShowed(getPosId());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        KPLog.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        KPLog.i(TAG, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        KPLog.i(TAG, "onADClosed");
        // The close is passed to ADManager rather than handled here, because this listener owns no
        // container.
        ADManager.instance().closeAD(getPosId());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        KPLog.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        KPLog.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        KPLog.i(TAG, "onADCloseOverlay");
    }

    public void destroy() {
        clearADView();
    }

    /**
     * Destroys every view in the held batch. The list reference itself is kept.
     */
    private void clearADView() {
        if (mAdViewList != null) {
            for (NativeExpressADView adView : mAdViewList) {
                adView.destroy();
            }
        }
    }

    /**
     * Builds a one-line description of title, description, pattern type and, for video ads, video
     * info. Returns null when the view has no bound data.
     */
    public static String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(BaseNativeExpressMediaListener.getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

}
