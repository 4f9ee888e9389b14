/*
 * Callbacks that ConnectionFuture fires when binding to AudioService connects or drops.
 */
package com.pf.babytingrapidly.player.audio;

public interface AudioServiceListener
{
    public void onClientConnect(AudioService.ClientWraper aClient) ;
    public void onClientDisconnect() ;
}
