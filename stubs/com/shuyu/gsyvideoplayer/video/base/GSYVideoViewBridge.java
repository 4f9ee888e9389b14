// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which the registry doesn't serve: a small working
// replacement whose player hands on to Android's MediaPlayer (through the ijkplayer stand-in). What a player view asks of the manager.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.util.Map;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath,
                 String overrideExtension);

    void releaseMediaPlayer();

    void setDisplay(Surface surface);

    void releaseSurface(Surface surface);

    void start();

    void stop();

    void pause();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    int getBufferedPercentage();

    void initContext(Context context);
}
