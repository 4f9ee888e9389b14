package com.pf.babytingrapidly.ui.app;

import com.pf.babytingrapidly.player.KPMediaPlayManager;

/**
 * 列表里播放视频的页面基类：每个页面用自己的播放标记（getPlayTag），页面暂停或销毁时
 * 停掉以本页标记播放的视频。
 */
public abstract class KPBaseVideoFragment extends KPAbstractFragment {

    /**
     * This stays true until the first onResume, so a page that was never resumed counts as paused.
     */
    private boolean mFragmentPaused = true;

    /**
     * 本页视频的播放标记
     */
    protected abstract String getPlayTag();

    public boolean isFragmentPaused() {
        return mFragmentPaused;
    }

    /**
     * 正在播放的视频属于本页时全部停止
     */
    public void releaseAllVideoIfPlayTagMatch() {
        // stopAll stops every video, but only when the one playing carries this page's tag.
        if (KPMediaPlayManager.instance().isPlayingByTag(getPlayTag())) {
            KPMediaPlayManager.instance().stopAll(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentPaused = true;
        releaseAllVideoIfPlayTagMatch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding through a transaction does not pause the fragment, so a page hidden while
            // resumed is covered here.
            releaseAllVideoIfPlayTagMatch();
        }
    }

    @Override
    public void onDestroyView() {
        // Videos are stopped before the page's views go away.
        releaseAllVideoIfPlayTagMatch();
        super.onDestroyView();
    }
}
