/*
 * Extends the GSY media player listener with two callbacks for losing and regaining Wi-Fi.
 */
package com.pf.tingting.videoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface IKPMediaPlayerListener extends GSYMediaPlayerListener {
    void onUserWifiDisconnected();

    void onUserWifiReconnected();
}
