/*
 * Wraps one loaded ad view so it can sit in an adapter list beside ordinary items, and offers
 * static helpers that place a native express view or a banner view into a container. The
 * setToContainer overloads do nothing when the view is already the container's first child, detach
 * the view from any earlier parent before adding it, and set the container background; only the
 * native variant calls render.
 */
package com.pf.babytingrapidly.ad;

import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ADHolder{

    public NativeExpressADView nativeExpressADView;

    public UnifiedBannerView bannerView ;

    /**
     * Also resets the background to none, because setToContainer may have set one.
     */
    public static void clearContainer(ViewGroup container){
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.setBackgroundResource(0);
    }
    /**
     * Clamps the wanted insertion index to the list size; -1 (ADInfo.INDEX_LAST) appends, and an
     * index past the end also appends, e.g. 5 on a 3-item list gives 3.
     */
    public static int findAddToIndex(int indexDesired, List list) {
        if(indexDesired != -1) {
            return list.size() > indexDesired ? indexDesired : list.size();
        }else {
            return list.size();
        }
    }

    public static void setToContainer(ViewGroup container, NativeExpressADView adView){
        setToContainer(container, adView, 0);
    }

    public static void setToContainer(ViewGroup container, NativeExpressADView adView, int containerBgResId){
        if(adView == null){
            return;
        }
        if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
            return;// 解决重复调用render()
        }

        clearContainer(container);
        // A view can have only one parent, so addView would throw if the view were still attached
        // elsewhere, such as in a recycled row.
        if(adView.getParent() != null){
            ((ViewGroup)adView.getParent()).removeView(adView);
        }

        container.setBackgroundResource(containerBgResId);
        container.addView(adView);
        // render is called only after the view is attached to the container.
        adView.render();
    }

    public static void setToContainer(ViewGroup container, UnifiedBannerView bannerView){
        setToContainer(container, bannerView, 0);
    }

    public static void setToContainer(ViewGroup container, UnifiedBannerView bannerView, int containerBgResId){
        if(bannerView == null){
            return;
        }
        if (container.getChildCount() > 0 && container.getChildAt(0) == bannerView) {
            return;
        }

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if(bannerView.getParent() != null){
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }

        container.setBackgroundResource(containerBgResId);
        container.addView(bannerView);
    }


}
