// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which the registry doesn't serve: a small working
// replacement whose player hands on to Android's MediaPlayer (through the ijkplayer stand-in). The ijk player's log level.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager {

    private static int logLevel = IjkMediaPlayer.IJK_LOG_DEFAULT;

    public static void setLogLevel(int level) {
        logLevel = level;
        IjkMediaPlayer.native_setLogLevel(level);
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
