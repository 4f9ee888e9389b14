/*
 * Bundles a newly constructed MediaPlayer with int state and index fields and long offset and
 * length fields.
 */
package com.pf.babytingrapidly.kbs;

import android.media.MediaPlayer;

public class MediaPlayerObject {
    MediaPlayer mp = new MediaPlayer();
    int state;
    int index;
    long offset;
    long length;
}
