package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 闪屏视频：铺满整个View（不保持视频比例），可以播放assets里的视频。
 */
public class SplashVideoView extends VideoView {

    private static final String ASSET_CACHE_NAME = "splash_asset_video";

    public SplashVideoView(Context context) {
        super(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 播放assets里的视频：VideoView只接受路径，先把视频复制到缓存目录
     */
    public void setVideoAssetFD(AssetFileDescriptor afd) throws IOException {
        File file = new File(getContext().getCacheDir(), ASSET_CACHE_NAME);
        if (!file.exists() || file.length() != afd.getLength()) {
            InputStream in = afd.createInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
        afd.close();
        setVideoPath(file.getAbsolutePath());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
