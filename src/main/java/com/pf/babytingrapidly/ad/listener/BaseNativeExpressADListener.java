/*
 * Listens for a single native express ad and places it in a given container. The loaded view is
 * added to the container and rendered there, with an optional fade-in lasting mDuration. Load
 * failures are moved onto the main thread and passed to the onNoADInMain hook for subclasses. A
 * render success is reported to ADManager as a show. Closing the ad, or calling destroy(), empties
 * the container and hides it. The isDestroyed flag lets an ad that arrives after destroy() be
 * destroyed instead of displayed.
 */
package com.pf.babytingrapidly.ad.listener;

import android.view.View;
import android.view.ViewGroup;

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

public class BaseNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * The view currently held. Each onADLoaded destroys the previous one before replacing it.
     */
    private NativeExpressADView nativeExpressADView;
    private BaseNativeExpressMediaListener mediaListener;
    public static String TAG = ADManager.TAG;
    private String posId;
    private ViewGroup mAdContainer;
    /**
     * Fade-in length in milliseconds. At zero there is no fade.
     */
    private long mDuration = 0;
    /**
     * Volatile so that a destroy() made on one thread is seen by a load callback running on
     * another.
     */
    private volatile boolean isDestroyed = false;

    public BaseNativeExpressADListener(String posId, ViewGroup container) {
        this.posId = posId;
        mAdContainer = container;
        mediaListener = new BaseNativeExpressMediaListener(posId);
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Full width, with the container's height used only when it is over 100 px. A container 300 px
     * high gives 300. At 80 px, or 0 before layout, AUTO_HEIGHT is used.
     */
    public ADSize getADSize() {
        return new ADSize(ADSize.FULL_WIDTH, mAdContainer.getHeight() > 100 ? mAdContainer.getHeight() : ADSize.AUTO_HEIGHT);
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    @Override
    final public void onNoAD(AdError adError) {
        KPLog.i(TAG, String.format("onNoAD, posId=%s, error code: %d, error msg: %s", getPosId(), adError.getErrorCode(), adError.getErrorMsg()));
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
        KPLog.i(TAG, "onADLoaded: " + list.size());
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Only the first view in the list is kept.
        nativeExpressADView = list.get(0);
        // If destroy() already ran, the new view is destroyed at once and the container is cleared
        // instead of shown.
        if (isDestroyed) {
            destroy();
            return;
        }
        KPLog.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
        // pattern type 2: video ad
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
        }
        // With no container, the view is held but never attached or rendered.
        if (mAdContainer != null) {
            if (mAdContainer.getVisibility() != View.VISIBLE) {
                mAdContainer.setVisibility(View.VISIBLE);
            }
            if (mAdContainer.getChildCount() > 0) {
                // Clears out whatever the container showed before, so only the new ad is visible.
                mAdContainer.removeAllViews();
            }
            mAdContainer.addView(nativeExpressADView);
            // Rendering is started only after the view is attached to the container.
            nativeExpressADView.render();
            if (mDuration > 0) {
                // For example, with mDuration 500 the container goes from alpha 0.1 to 1.0 over
                // 500 ms.
                mAdContainer.setAlpha(0.1f);
                mAdContainer.animate().alpha(1.0f).setDuration(mDuration).start();
            }
        }

    }


    public void onRenderFail(NativeExpressADView adView) {
        KPLog.i(TAG, "onRenderFail");
    }

    /**
     * 模版广告渲染成功
     */
    public void onRenderSuccess(NativeExpressADView adView) {
        // A show is counted on render success, not on load or exposure.
        ADManager.instance().onADShowed(getPosId());
        KPLog.i(TAG, "onRenderSuccess");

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
        // A closed ad leaves no empty space: the container is emptied and hidden.
        clearContainer();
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

    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public void destroy() {
        KPLog.i(TAG, "native express ad destroyed……");
        // The flag is set first, so an onADLoaded that arrives later will destroy its view instead
        // of showing it.
        isDestroyed = true;
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        clearContainer();
    }

    private void clearContainer() {
        // Hiding happens only when the container has children, so an already empty container keeps
        // its visibility.
        if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.GONE);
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
