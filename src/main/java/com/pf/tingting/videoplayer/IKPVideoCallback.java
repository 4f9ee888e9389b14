/*
 * Typed form of the GSY video callbacks: each method receives the url, the player view that raised
 * the event, the url that view is currently playing, and that view's play item. KPVideoAllCallBack
 * fills these in from the library's untyped argument array. It takes currentPlayUrl from the first
 * element and the player from the second, then reads the item from the player. Fullscreen variants
 * are separate methods, so handlers can tell where a click happened.
 */
package com.pf.tingting.videoplayer;

/**
 * T fixes the item type, so handlers get their own KPPlayItem subtype without casting.
 */
public interface IKPVideoCallback<T extends KPPlayItem> {

    void onClickStartIcon(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onClickStartError(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onClickStop(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onClickStopFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    /**
     * 点击重播 播放时
     */
    void onClickResume(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    /**
     * 点击重播 播放时 全屏
     */
    void onClickResumeFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    /**
     * 点击进度条
     */
    void onClickSeekbar(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    /**
     * 点击进度条
     */
    void onClickSeekbarFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onAutoComplete(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onEnterFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onQuitFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onQuitSmallWidget(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onEnterSmallWidget(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onTouchScreenSeekVolume(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onTouchScreenSeekPosition(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onTouchScreenSeekLight(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    /**
     * Relayed from the library's play error callback; separately, KPPlayerManager reports a
     * non-user stop to its outside listener when its player errors.
     */
    void onPlayError(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onClickStartThumb(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onClickBlank(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onClickBlankFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onStartPrepared(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

    void onPrepared(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item);

}
