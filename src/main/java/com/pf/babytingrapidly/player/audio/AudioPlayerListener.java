/*
 * Receives playback events from a client or player. Because it extends AudioServiceListener, the
 * same object also gets the service's connect and disconnect callbacks.
 */
package com.pf.babytingrapidly.player.audio;

import com.pf.babytingrapidly.player.PlayItem;

public interface AudioPlayerListener extends AudioServiceListener
{
    public void onSetPlayItem(PlayItem aPlayItem) ;

    public void onLoading() ;
    public void onStart() ;
    public void onGetTotalTime(int aSecTotalTime) ;
    public void onPlayTime(int aSecCurrentTime) ;

    public void onError(int aErrorCode) ;
    public void onPause() ;
    public void onComplete(boolean isNetEmpty) ;
    public void onBufferUpdata(int aSecBuffer, int aSecIncrement) ;
}
