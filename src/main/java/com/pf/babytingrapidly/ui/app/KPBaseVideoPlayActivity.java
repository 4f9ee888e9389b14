package com.pf.babytingrapidly.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pf.babytingrapidly.player.KPMediaPlayManager;

/**
 * 播放视频的界面基类：状态栏透明并铺上getStatusBarBg给的背景；全屏播放时返回键先退出全屏；
 * 离开界面时暂停、销毁时停止视频。
 */
public abstract class KPBaseVideoPlayActivity extends KPAbstractCompatActivity {

    /** 本界面的视频是否在播放（或暂停中） */
    protected boolean isVideoPlay = false;

    /** 本界面的视频是否因离开界面而暂停 */
    protected boolean isVideoPause = false;

    /**
     * 本界面视频的播放标记
     */
    protected abstract String getPlayTag();

    /**
     * 状态栏区域的背景（drawable资源），0表示不设置
     */
    protected int getStatusBarBg() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The content draws under the status bar, so the decor background shows in that area.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int bg = getStatusBarBg();
        // With 0, the decor keeps the theme's background.
        if (bg != 0) {
            View decor = window.getDecorView();
            decor.setBackgroundResource(bg);
        }
    }

    @Override
    public void onBackPressed() {
        // While a video is full screen, the first back press only leaves full screen.
        if (KPMediaPlayManager.instance().backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isVideoPlay is recomputed on every pause. isVideoPause is true only between a pause
        // taken here and the next onResume.
        isVideoPlay = KPMediaPlayManager.instance().isPlayingByTag(getPlayTag());
        if (isVideoPlay) {
            KPMediaPlayManager.instance().pause(false);
            isVideoPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVideoPause = false;
    }

    @Override
    protected void onDestroy() {
        // Videos are stopped only when the one playing belongs to this screen.
        if (KPMediaPlayManager.instance().isPlayingByTag(getPlayTag())) {
            KPMediaPlayManager.instance().stopAll(false);
        }
        super.onDestroy();
    }
}
