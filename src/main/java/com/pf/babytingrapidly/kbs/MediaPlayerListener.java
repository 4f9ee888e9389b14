/*
 * Callback registered with MediaPlayerService through setMediaPlayerListener; KBSActivity
 * implements it.
 */
package com.pf.babytingrapidly.kbs;

public interface MediaPlayerListener {
    public boolean onNotifyMessage(int what, int arg1, int arg2, String obj);
}
