/*
 * Player state callbacks; onStop receives the native return code.
 */
package com.pf.babytingrapidly.ffmpegplayer;

public interface StateListener {
    void onInited();
    void onLoading();
    void onStart();
    void onStop(int aCode);

}
