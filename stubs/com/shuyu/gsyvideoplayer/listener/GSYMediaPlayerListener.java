// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which the registry doesn't serve: a small working
// replacement whose player hands on to Android's MediaPlayer (through the ijkplayer stand-in). What the manager tells the view that plays.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
