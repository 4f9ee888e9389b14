/*
 * Adds to GSYVideoViewBridge a stored non-Wi-Fi warning flag, the last fullscreen activity, and
 * the hooks the player calls when a user plays, resumes or pauses an item.
 */
package com.pf.tingting.videoplayer;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * Extended GSYVideoViewBridge
 */
public interface KPVideoViewBridge extends GSYVideoViewBridge {

    boolean shouldShowNotWifiWarn();

    void setShouldShowNotWifiWarn(boolean shouldShowNotWifiWarn);

    void setLastFullScreenActivity(Activity activity);

    void onUserPlay(KPPlayItem courseItem);

    void onUserResume(KPPlayItem courseItem);

    void onUserPause(KPPlayItem courseItem);

}
