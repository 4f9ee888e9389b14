// Stand-in for the Tencent GDT ads SDK (com.qq.e), which can't be had here: no ad is ever served; every load
// ends in the listener's onNoAD, on the main thread, as the SDK answers when it has no ad. The data bound to an ad view.
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {

        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
