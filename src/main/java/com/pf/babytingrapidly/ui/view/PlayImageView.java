package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.net.imageload.WXHLImageLoader;

import java.util.ArrayList;

/**
 * 录音播放时轮播用户相册的图片：play()后每隔SWITCH_INTERVAL换下一张，pause()停在当前图片；
 * 绑定的TextView显示“第几张/共几张”。
 */
public class PlayImageView extends ImageView {

    /** 换图间隔（毫秒） */
    public static final int SWITCH_INTERVAL = 4000;

    private final ArrayList<String> mUrls = new ArrayList<String>();
    private int mIndex = 0;
    private boolean mPause = true;
    private TextView mTextView;
    /**
     * Main-looper handler, so the switch always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // A late run after pause, or with no images, does not reschedule, which ends the loop.
            if (mPause || mUrls.isEmpty()) {
                return;
            }
            // Wraps to the first image; e.g. with 3 images: 0, 1, 2, 0.
            mIndex = (mIndex + 1) % mUrls.size();
            showCurrent();
            mHandler.postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public PlayImageView(Context context) {
        super(context);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
        updateText();
    }

    /**
     * 换成这些相册图片，从第一张开始；autoPlay为true时马上开始轮播
     */
    public void resetPlayData(ArrayList<UserPictureAlbum> albums, boolean autoPlay) {
        ArrayList<String> urls = new ArrayList<String>();
        if (albums != null) {
            for (UserPictureAlbum album : albums) {
                // Entries with an empty PicUrl are skipped. What is added is getOriPicUrl, not
                // PicUrl itself.
                if (album != null && album.PicUrl != null && album.PicUrl.length() > 0) {
                    urls.add(album.getOriPicUrl());
                }
            }
        }
        resetUrls(urls, autoPlay);
    }

    /**
     * 用当前用户本地保存的相册图片
     */
    public void resetPlayData(boolean autoPlay) {
        resetPlayData(UserPictureAlbumSql.getInstance().findLegalUserPic(), autoPlay);
    }

    /**
     * photos为以空格分隔的图片地址
     */
    public void resetPhotosStr(String photos, boolean autoPlay) {
        ArrayList<String> urls = new ArrayList<String>();
        if (photos != null) {
            // Trimming first avoids a leading empty token; e.g. " a  b " yields [a, b].
            for (String url : photos.trim().split("\\s+")) {
                if (url.length() > 0) {
                    urls.add(url);
                }
            }
        }
        resetUrls(urls, autoPlay);
    }

    private void resetUrls(ArrayList<String> urls, boolean autoPlay) {
        // The pending switch is removed before the list is replaced, so the old timer cannot
        // advance into the new list.
        mHandler.removeCallbacks(mNextRunnable);
        mUrls.clear();
        mUrls.addAll(urls);
        mIndex = 0;
        showCurrent();
        if (autoPlay) {
            play();
        } else if (!mPause) {
            mHandler.postDelayed(mNextRunnable, SWITCH_INTERVAL);
        }
    }

    private void showCurrent() {
        if (!mUrls.isEmpty()) {
            WXHLImageLoader.getInstance().displayImage(mUrls.get(mIndex), this);
        }
        updateText();
    }

    private void updateText() {
        if (mTextView != null) {
            mTextView.setText(mUrls.isEmpty() ? "" : (mIndex + 1) + "/" + mUrls.size());
        }
    }

    public void play() {
        mPause = false;
        mHandler.removeCallbacks(mNextRunnable);
        // With zero or one image nothing is scheduled, but the view still counts as playing.
        if (mUrls.size() > 1) {
            mHandler.postDelayed(mNextRunnable, SWITCH_INTERVAL);
        }
    }

    public void pause() {
        mPause = true;
        mHandler.removeCallbacks(mNextRunnable);
    }

    /**
     * 是否处于暂停（没有轮播）
     */
    public boolean getPauseFlg() {
        return mPause;
    }

    public int getCurrentIndex() {
        return mIndex;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-rescheduling timer. mPause is unchanged, so after reattaching, play()
        // must be called to resume.
        mHandler.removeCallbacks(mNextRunnable);
    }
}
