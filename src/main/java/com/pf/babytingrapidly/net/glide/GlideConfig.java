package com.pf.babytingrapidly.net.glide;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

/**
 * Glide的公共设置
 */
public class GlideConfig {

    /**
     * 图片淡入的时长（毫秒）
     */
    private static final int CROSS_FADE_DURATION = 300;

    /**
     * 以Bitmap加载时的默认淡入效果
     */
    public static BitmapTransitionOptions defaultBitmapCrossFade() {
        // Fits only Bitmap loads (asBitmap()); a Drawable load needs other transition options.
        return BitmapTransitionOptions.withCrossFade(CROSS_FADE_DURATION);
    }
}
