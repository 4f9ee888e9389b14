/*
 * Describes one playable resource: its numeric kind, id, title and the url to play.
 */
package com.pf.tingting.videoplayer;

public interface KPPlayItem {
    int TYPE_VIDEO = 1;
    int TYPE_AUDIO = 2;
    int TYPE_BABYSHOW_VIDEO = 3;
    int TYPE_KP_VIDEO = 4;

    int getResourceType();

    long getId();

    String getTitle();

    String getUrl();
}
