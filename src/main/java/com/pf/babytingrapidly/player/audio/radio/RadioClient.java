/*
 * Adapts a RadioPlayer to the AudioClient interface so the audio service can drive radio like any
 * other client. The client owns one player for its whole life and, in the constructor, registers a
 * forwarding PlayerListener on it, so every player event fans out to a client listener and a smart
 * bar listener. play accepts only LiveRadio items: it stops the current stream, hands the item to
 * the player as data source, and starts it only when asked. The other controls delegate to the
 * player, most of them guarded by isPlaying. Type, tag and current item are state kept here only
 * for callers to read back.
 */
package com.pf.babytingrapidly.player.audio.radio;

import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;

/**
 * This class wraps Radio player to AudioService
 */

public class RadioClient implements AudioClient {

    /**
     * Type code returned by getType; it starts at 5 and changes only through setType.
     */
    private int mType = 5;

    private Object mTag = null;

    /**
     * Created once; play swaps its data source instead of building a new player.
     */
    private RadioPlayer mPlayer = new RadioPlayer();

    private PlayItem mPlayItem = null;

    /**
     * Registered with the player once; setListener and setSmartBarListener change this object's
     * targets, so the player's listener never needs replacing.
     */
    private PlayerListener mListener = new PlayerListener();

    public RadioClient(){
        mPlayer.setPlayerListener(mListener);
    }

    /**
     * Need set {@link AudioClient#setListener(AudioPlayerListener)}
     * and {@link AudioClient#setSmartBarListener(AudioPlayerListener)} first
     * @param aItem item to be played
     * @param needBuffer no use
     * @param isPlayNow whether to start playing right away
     */
    @Override
    public void play(PlayItem aItem, boolean needBuffer, boolean isPlayNow) {
        // Stored first and cleared in the else branch, so after the call the current item is
        // either a LiveRadio or null.
        mPlayItem = aItem;
        //Because not only radio can be played with this method, should check the underline item again for safe
        if (aItem != null && mPlayItem instanceof LiveRadio) {
            // Stopping first tears down the old native stream and fires onComplete(true) to both
            // listeners before the new item is announced.
            if(mPlayer.isPlaying()){
                mPlayer.stop();
            }
            // setDataSource sends onSetPlayItem for the new station through the forwarding
            // listener.
            mPlayer.setDataSource((LiveRadio)mPlayItem);
            // With isPlayNow false the station is set but silent until start() is called.
            if(isPlayNow) {
                mPlayer.start();
            }
        }else{
            mPlayItem = null;
        }

    }

    @Override
    public void setType(int aType) {
        mType = aType;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setTag(Object aTag) {
        mTag = aTag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public PlayItem getCurItem() {
        return mPlayItem;
    }

    @Override
    public void seekTo(int aPosition) {
        mPlayer.seekTo(aPosition);
    }

    @Override
    public void start() {
        // The guard matters because RadioPlayer.start discards any running stream and reconnects,
        // so calling it while playing would restart the station.
        if(!isPlaying()){
            mPlayer.start();
        }
    }

    @Override
    public boolean isPauseing() {
        // Always false: pause on the radio player tears the stream down, so there is no paused
        // state to report.
        return false;
    }

    /**
     * isCallBackComplete is ignored; the player's stop always reports onComplete(true), but here
     * only when something is playing.
     */
    @Override
    public void stop(boolean isCallBackComplete) {
        if(mPlayer.isPlaying()){
            mPlayer.stop();
        }
    }

    @Override
    public void pause() {
        // When not playing nothing happens and no onPause is sent.
        if(isPlaying()){
            mPlayer.pause();
        }
    }

    @Override
    public boolean isLoading() {
        return mPlayer.isLoading();
    }

    @Override
    public int getDuration() {
        // The radio player answers Integer.MAX_VALUE, as a live stream has no end.
        return mPlayer.getDuration();
    }

    @Override
    public int getBufferTime() {
        // Buffering progress is not tracked for radio.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // The radio player always answers 0.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void setListener(AudioPlayerListener aListener) {
        mListener.setClientListener(aListener);
    }

    @Override
    public void setSmartBarListener(AudioPlayerListener aListener) {
        mListener.setSmartBarListener(aListener);
    }

    @Override
    public void reset() {
        // Only forgets the current item; the player keeps its data source and any running stream.
        mPlayItem = null;
    }

    /**
     * This class wraps client and Smart bar listener
     */
    private class PlayerListener implements AudioPlayerListener{

        /**
         * Both targets may be null; each callback skips a null target.
         */
        private AudioPlayerListener mClientListener = null;

        private AudioPlayerListener mSmartBarListener = null;

        /**
         * Accessors are synchronized so a listener set on one thread is seen by player callbacks
         * arriving on another.
         */
        public synchronized AudioPlayerListener getClientListener() {
            return mClientListener;
        }

        public synchronized void setClientListener(AudioPlayerListener aListener) {
            this.mClientListener = aListener;
        }

        public synchronized AudioPlayerListener getSmartBarListener() {
            return mSmartBarListener;
        }

        public synchronized void setSmartBarListener(AudioPlayerListener aListener) {
            this.mSmartBarListener = aListener;
        }

        @Override
        public void onClientDisconnect() {
            // Each target is read once into a local and then checked, so a concurrent set to null
            // between check and call cannot throw; the client listener is always called before the
            // smart bar one, and every callback below repeats this pattern.
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onClientDisconnect();
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onClientDisconnect();
            }
        }

        @Override
        public void onClientConnect(AudioService.ClientWraper service) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onClientConnect(service);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onClientConnect(service);
            }
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onBufferUpdata(aCurTime, aTotalTime);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onBufferUpdata(aCurTime, aTotalTime);
            }
        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onGetTotalTime(aTotalTime);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onGetTotalTime(aTotalTime);
            }
        }

        @Override
        public void onStart() {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onStart();
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onStart();
            }
        }

        @Override
        public void onPause() {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onPause();
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onPause();
            }
        }

        @Override
        public void onLoading() {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onLoading();
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onLoading();
            }
        }

        @Override
        public void onSetPlayItem(PlayItem aItem) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onSetPlayItem(aItem);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onSetPlayItem(aItem);
            }
        }

        @Override
        public void onError(int aStatus) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onError(aStatus);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onError(aStatus);
            }
        }

        @Override
        public void onPlayTime(int aCurTime) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onPlayTime(aCurTime);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onPlayTime(aCurTime);
            }
        }

        @Override
        public void onComplete(boolean isPlayFinish) {
            AudioPlayerListener iTemp = getClientListener();
            if(iTemp != null){
                iTemp.onComplete(isPlayFinish);
            }

            iTemp = getSmartBarListener();
            if(iTemp != null){
                iTemp.onComplete(isPlayFinish);
            }
        }
    }
}
