package com.pf.babytingrapidly.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.WeakHashMap;

/**
 * 图片加载（支持gif）与模糊处理
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /** 两张图交替显示时每张的时长 */
    private static final int FRAME_DURATION = 500;

    /** 每个ImageView当前正在加载的两帧，用于忽略之前的加载结果 */
    private static final WeakHashMap<ImageView, Drawable[]> sFrameLoads = new WeakHashMap<>();

    /** 加载图片（gif会播放），加载前及失败时显示默认图（0为不设） */
    public static void loadGifImage(ImageView aView, String aUrl, int aDefResId) {
        if (aView == null) {
            return;
        }
        // Removing the entry makes any pending two-frame load for this view stale, so its late
        // callbacks can't overwrite this image.
        sFrameLoads.remove(aView);
        if (TextUtils.isEmpty(aUrl)) {
            if (aDefResId != 0) {
                aView.setImageResource(aDefResId);
            }
            return;
        }
        try {
            RequestOptions options = new RequestOptions();
            if (aDefResId != 0) {
                options = options.placeholder(aDefResId).error(aDefResId);
            }
            // Glide.with throws IllegalArgumentException when the view's page is already
            // destroyed; the load is then skipped.
            Glide.with(aView).load(aUrl).apply(options).into(aView);
        } catch (IllegalArgumentException e) {
            // 页面已销毁
            KPLog.w(TAG, e);
        }
    }

    /**
     * 两张图交替显示的动画图；第二张为空时与{@link #loadGifImage}相同。两张都加载好之前先显示第一张。
     */
    public static void loadImageAnimation(final ImageView aView, String aUrl, String aUrl2, int aDefResId) {
        if (aView == null) {
            return;
        }
        if (TextUtils.isEmpty(aUrl2) || TextUtils.isEmpty(aUrl)) {
            // With one URL empty, the other one is loaded. With both empty, loadGifImage shows
            // only the default image.
            loadGifImage(aView, TextUtils.isEmpty(aUrl) ? aUrl2 : aUrl, aDefResId);
            return;
        }
        if (aDefResId != 0) {
            aView.setImageResource(aDefResId);
        }
        final Drawable[] frames = new Drawable[2];
        // The array registered here marks the newest request; callbacks holding an older array are
        // ignored.
        sFrameLoads.put(aView, frames);
        loadFrame(aView, aUrl, 0, frames);
        loadFrame(aView, aUrl2, 1, frames);
    }

    private static void loadFrame(final ImageView aView, String aUrl, final int aIndex, final Drawable[] aFrames) {
        try {
            // A custom target is used instead of the view, so loading the second frame doesn't
            // cancel the first; stale results are filtered by the map check instead.
            Glide.with(aView).load(aUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // A later call on this view replaced or removed the entry, so this result is
                    // stale.
                    if (sFrameLoads.get(aView) != aFrames) {
                        return;
                    }
                    aFrames[aIndex] = resource;
                    if (aFrames[0] != null && aFrames[1] != null) {
                        AnimationDrawable animation = new AnimationDrawable();
                        animation.addFrame(aFrames[0], FRAME_DURATION);
                        animation.addFrame(aFrames[1], FRAME_DURATION);
                        animation.setOneShot(false);
                        aView.setImageDrawable(animation);
                        animation.start();
                    } else if (aIndex == 0) {
                        aView.setImageDrawable(resource);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            KPLog.w(TAG, e);
        }
    }

    /** 播放页背景：把封面缩小后做盒式模糊；原图为空或已回收时返回null */
    public static Bitmap blurAlbumAmeliorate(Bitmap aBitmap) {
        if (aBitmap == null || aBitmap.isRecycled()) {
            return null;
        }
        // Quarter size cuts the blur work about 16 times. The minimum of 1 pixel keeps
        // createScaledBitmap from getting a zero size on tiny images.
        int w = Math.max(1, aBitmap.getWidth() / 4);
        int h = Math.max(1, aBitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(aBitmap, w, h, true);
        // Three box passes of radius 3 approximate a Gaussian blur.
        return BoxBlurFilter(small, 3, 3, 3);
    }

    /**
     * 盒式模糊
     *
     * @param aHRadius    水平半径
     * @param aVRadius    垂直半径
     * @param aIterations 次数
     */
    public static Bitmap BoxBlurFilter(Bitmap aBitmap, int aHRadius, int aVRadius, int aIterations) {
        if (aBitmap == null || aBitmap.isRecycled()) {
            return null;
        }
        int width = aBitmap.getWidth();
        int height = aBitmap.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        aBitmap.getPixels(in, 0, width, 0, 0, width, height);
        // Each pass writes its output transposed, so after the pair of passes the data is back in
        // row order in "in", which holds the final result.
        for (int i = 0; i < aIterations; i++) {
            blur(in, out, width, height, aHRadius);
            // Width and height are swapped here: the transposed rows are the original columns, so
            // this pass blurs vertically.
            blur(out, in, height, width, aVRadius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, width, 0, 0, width, height);
        return result;
    }

    /** 对每行做半径为radius的均值模糊，结果转置写入out */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        // The window is the pixel plus radius pixels on each side; radius 3 averages 7 pixels.
        int tableSize = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int inIndex = y * width;
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            for (int i = -radius; i <= radius; i++) {
                // Pixels outside the row are replaced by the edge pixel, repeated.
                int rgb = in[inIndex + clamp(i, 0, widthMinus1)];
                ta += (rgb >>> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Integer division rounds each channel average down.
                out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16) | ((tg / tableSize) << 8) | (tb / tableSize);
                // Slides the window one step: the pixel entering on the right is added and the one
                // leaving on the left is removed, both clamped to the row.
                int i1 = Math.min(x + radius + 1, widthMinus1);
                int i2 = Math.max(x - radius, 0);
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];
                ta += ((rgb1 >>> 24) & 0xff) - ((rgb2 >>> 24) & 0xff);
                // Masked before subtracting and shifted after; the difference may be negative, and
                // the arithmetic shift keeps its sign.
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                // Stepping by height stores row y as column y, which is the transpose.
                outIndex += height;
            }
        }
    }

    private static int clamp(int x, int a, int b) {
        return x < a ? a : (x > b ? b : x);
    }
}
