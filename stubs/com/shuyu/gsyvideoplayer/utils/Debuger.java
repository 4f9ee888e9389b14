// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which the registry doesn't serve: a small working
// replacement whose player hands on to Android's MediaPlayer (through the ijkplayer stand-in). The library's debug log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";
    private static boolean debug;

    public static void enable() {
        debug = true;
    }

    public static void disable() {
        debug = false;
    }

    public static void printfLog(String log) {
        if (debug && log != null) {
            Log.i(TAG, log);
        }
    }
}
