package com.pf.babytingrapidly.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 图片地址（按用途取图）与浮动动画。服务器按原图提供图片，各用途的地址与原地址相同。
 */
public class ImageSizeUtils {

    /** 专辑封面小图 */
    public static String getAlumLogoUrl(String aUrl) {
        return aUrl;
    }

    /** 专辑封面大图 */
    public static String getAlbumMaxLogoUrl(String aUrl) {
        return aUrl;
    }

    /** 专辑大图 */
    public static String getAlbumPicUrl(String aUrl) {
        return aUrl;
    }

    /**
     * 故事缩略图
     *
     * @param aIconType 用途（1、2、4为不同列表中的尺寸）
     */
    public static String getStoryThumbPicUrl(String aUrl, int aIconType) {
        return aUrl;
    }

    /** 浮动入口（如悬浮广告）上下缓慢浮动，循环往复 */
    public static ObjectAnimator floatAnim(View aView, long aDuration) {
        if (aView == null) {
            return null;
        }
        // 8dp converted to pixels, so the float distance looks the same on every screen density.
        float offset = 8 * aView.getResources().getDisplayMetrics().density;
        // One cycle goes up and back to 0, so RESTART loops without a visible jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(aView, "translationY", 0f, -offset, 0f);
        animator.setDuration(aDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // Returned already started; it repeats forever, so the caller must keep it to cancel it.
        // Returns null when the view is null.
        return animator;
    }
}
