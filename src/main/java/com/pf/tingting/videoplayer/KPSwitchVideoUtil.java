package com.pf.tingting.videoplayer;

import android.view.View;

/**
 * 列表播放器与详情页播放器之间无缝切换：两个播放器共用 {@link KPPlayerManager} 里的同一个播放实例，
 * 切换时只把画面(surface)和播放监听交给另一个播放器，播放不中断。
 */
public class KPSwitchVideoUtil {

    /**
     * 切换前正在播放的播放器(列表里的)，切回时把播放还给它
     */
    private static KPVideoPlayer sSwitchFrom;

    /**
     * 设置播放器的地址、缓存和标题，但不改变正在进行的播放
     */
    public static void optionPlayer(KPVideoPlayer player, String url, boolean cache, String title) {
        if (player == null) {
            return;
        }
        // Title and back button are hidden. The URL, cache and title are only recorded; playback
        // is not started or changed.
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.setSwitchUrl(url);
        player.setSwitchCache(cache);
        player.setSwitchTitle(title);
    }

    /**
     * 记下切换前的播放器
     */
    public static void savePlayStateForSwitch(KPVideoPlayer player) {
        sSwitchFrom = player;
    }

    /**
     * 新播放器接过切换前播放器的播放(画面、进度和播放/暂停状态)
     */
    public static void clonePlayState(KPVideoPlayer player) {
        KPPlayerManager manager = KPPlayerManager.instance();
        // The hand-over happens only when the saved player still owns the shared playback. If
        // another player took over, nothing happens.
        if (player != null && sSwitchFrom != null && manager.listener() == sSwitchFrom) {
            manager.replaceAsNewPlayingView(player);
        }
    }

    /**
     * 把播放还给切换前的播放器
     */
    public static void switchBack() {
        KPVideoPlayer from = sSwitchFrom;
        // The record is cleared before handing back, so a second call does nothing.
        sSwitchFrom = null;
        // The hand-over is skipped when the original player already owns playback.
        if (from != null && KPPlayerManager.instance().listener() != from) {
            KPPlayerManager.instance().replaceAsNewPlayingView(from);
        }
    }

    /**
     * 丢掉切换记录
     */
    public static void release() {
        sSwitchFrom = null;
    }
}
