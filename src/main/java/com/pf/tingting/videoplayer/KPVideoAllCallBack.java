/*
 * Adapts the library's untyped callback, where every event arrives as a url plus an Object array,
 * to the typed IKPVideoCallback methods. Each library method is sealed and unpacks the array: the
 * current play url comes from the first element and the player view from the second. It then asks
 * that player for its item and calls the typed overload of the same name. All typed overloads are
 * empty, so a subclass overrides just the events it cares about and gets the player and item
 * already cast.
 */
package com.pf.tingting.videoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Library callbacks not redeclared here keep GSYSampleCallBack's bodies; T is only a compile-time
 * label, since the adapters pass whatever item the player returns.
 */
public class KPVideoAllCallBack<T extends KPPlayItem> extends GSYSampleCallBack implements IKPVideoCallback<T> {


    /**
     * Expects at least two elements, the current play url as a String first and a KPVideoPlayer
     * second. Fewer elements throw ArrayIndexOutOfBoundsException, other types throw
     * ClassCastException, and any further elements are ignored.
     */
    @Override
    public final void onStartPrepared(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onStartPrepared(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    /**
     * The item is read from the player when the callback fires, not captured when preparing began.
     */
    @Override
    public final void onPrepared(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onPrepared(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    /**
     * Every adapter is final, so subclasses cannot intercept the Object-array form and must
     * override the typed overload instead.
     */
    @Override
    public final void onClickStartIcon(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickStartIcon(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }


    @Override
    public final void onClickStartError(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickStartError(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickStop(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickStop(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    /**
     * Fullscreen variants relay to their own typed overload, not to onClickStop, so a subclass
     * that handles both overrides both.
     */
    @Override
    public final void onClickStopFullscreen(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickStopFullscreen(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickResume(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickResume(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickResumeFullscreen(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickResumeFullscreen(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickSeekbar(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickSeekbar(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickSeekbarFullscreen(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickSeekbarFullscreen(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    /**
     * Relayed from the library's auto-complete event for the view; KPPlayerManager's onCompletion
     * sends the outside stop notice separately.
     */
    @Override
    public final void onAutoComplete(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onAutoComplete(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onEnterFullscreen(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onEnterFullscreen(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onQuitFullscreen(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onQuitFullscreen(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onQuitSmallWidget(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onQuitSmallWidget(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onEnterSmallWidget(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onEnterSmallWidget(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    /**
     * No gesture amount is passed on; the typed form carries the same four arguments as every
     * other event.
     */
    @Override
    public final void onTouchScreenSeekVolume(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onTouchScreenSeekVolume(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onTouchScreenSeekPosition(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onTouchScreenSeekPosition(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onTouchScreenSeekLight(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onTouchScreenSeekLight(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onPlayError(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onPlayError(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickStartThumb(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickStartThumb(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickBlank(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickBlank(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    @Override
    public final void onClickBlankFullscreen(String url, Object... objects) {
        KPVideoPlayer videoPlayer = (KPVideoPlayer) objects[1];
        String currentPlayUrl = (String) objects[0];
        onClickBlankFullscreen(url, videoPlayer, currentPlayUrl, videoPlayer.getPlayItem());
    }

    /**
     * Typed hooks default to doing nothing, so an event whose hook is not overridden ends here.
     */
    @Override
    public void onClickStartIcon(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickStartError(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickStop(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickStopFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickResume(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickResumeFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickSeekbar(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onAutoComplete(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onEnterFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onQuitFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onQuitSmallWidget(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onEnterSmallWidget(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    /**
     * Empty by default, so play errors are ignored here unless a subclass overrides this.
     */
    @Override
    public void onPlayError(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickStartThumb(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickBlank(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onClickBlankFullscreen(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    /**
     * Paired with onPrepared below; both are relayed from the library callbacks of the same names,
     * in the same way as the click events.
     */
    @Override
    public void onStartPrepared(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }

    @Override
    public void onPrepared(String url, KPVideoPlayer<T> player, String currentPlayUrl, T item) {

    }
}
