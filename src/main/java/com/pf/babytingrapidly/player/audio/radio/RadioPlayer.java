/*
 * Plays a live radio stream by wrapping a native BabytingPlayer that is created anew on each start
 * and dropped on pause or stop, so there is no resume, seek or position. start needs a data source
 * with a play item set first; otherwise it reports an error. Starting also restarts a timing
 * report and sends an asynchronous open report for the station id. Native state callbacks update
 * two atomic flags and are relayed as AudioPlayerListener events. Control methods are
 * synchronized, while isPlaying and isLoading read the atomics without taking the lock.
 */
package com.pf.babytingrapidly.player.audio.radio;

import KP.RadioOpt;

import com.pf.babytingrapidly.ffmpegplayer.BabytingPlayer;
import com.pf.babytingrapidly.ffmpegplayer.PlayerException;
import com.pf.babytingrapidly.ffmpegplayer.StateListener;
import com.pf.babytingrapidly.net.http.jce.stat.RequestSetRadioOpt;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioPlayer;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.DataSource;
import com.pf.babytingrapidly.report.UmengTimeReport;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class declare the radio player
 */
public class RadioPlayer implements AudioPlayer {

    private DataSource mDataSource = null;

    private AudioPlayerListener mListener = null;

    /**
     * Non-null only between a successful start and the next pause, stop or start.
     */
    private BabytingPlayer mLiveRadioPlayer = null;

    /**
     * Set true once init returns, before the native player reports it has started, so it means a
     * stream was requested rather than that audio is heard.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);

    /**
     * True from init until the native player reports init, start or stop, and again whenever it
     * reports loading.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    @Override
    public boolean isPlaying() {
        return isPlaying.get();
    }

    @Override
    public boolean isLoading() {
        return isLoading.get();
    }

    @Override
    public synchronized int getCurrentPosition() {
        return 0;
    }

    /**
     * Always return {@link Integer#MAX_VALUE}
     * @return {@link Integer#MAX_VALUE}
     */
    @Override
    public synchronized int getDuration() {
        return Integer.MAX_VALUE;
    }

    /**
     * Not used in Radio Player
     */
    @Override
    public synchronized void seekTo(int aPosition) {

    }

    /**
     * Will stop radio player
     */
    @Override
    public synchronized void pause() {
        // Same teardown as stop; the two differ only in sending onPause instead of onComplete, and
        // a later start reconnects from scratch.
        isPlaying.set(false);
        if(mLiveRadioPlayer != null){
            // A context exception on stop is swallowed so the reference is still cleared below.
            try {
                mLiveRadioPlayer.stop();
            }catch (PlayerException.PlayerContextException e){
            }
            mLiveRadioPlayer = null;
        }

        if(mListener != null){
            mListener.onPause();
        }
    }

    /**
     * Will start radio player
     */
    @Override
    public synchronized void start() {
        // With no network it sends onError(1) and leaves every flag and the current stream
        // untouched.
        if(!NetUtils.isNetConnected()){
            if(mListener != null){
                mListener.onError(1);
            }
            return;
        }
        if(mDataSource != null && mDataSource.getPlayItem() != null){
            // End runs before Begin so any running timing span is closed before the new one opens.
            UmengTimeReport.onNewRadioPlayTimeEnd();

            UmengTimeReport.onNewRadioPlayTimeBegin();

            PlayItem iItem = mDataSource.getPlayItem();
            if(iItem instanceof LiveRadio){
                reportRadioListenState(((LiveRadio) iItem).radioId,RadioOpt.Radio_open);
            }
            // Any stream left from an earlier start is stopped and dropped before the new one is
            // built.
            if(mLiveRadioPlayer != null){
                try {
                    mLiveRadioPlayer.stop();
                }catch (PlayerException.PlayerContextException e){
                }
                mLiveRadioPlayer = null;
            }
            try {
                mLiveRadioPlayer = new BabytingPlayer(iItem.getResUrl());
                // The listener is attached before init so the native player's callbacks reach this
                // object.
                mLiveRadioPlayer.setStateListener(new StateListener() {
                    @Override
                    public void onStop(int aRet) {
                        KPLog.i("Live radio player onStop and ret is " + aRet);
                        // Any native stop is relayed as onError carrying the native return code,
                        // not as onComplete.
                        isPlaying.set(false);
                        isLoading.set(false);
                        if(mListener != null){
                            mListener.onError(aRet);
                        }
                    }

                    @Override
                    public void onStart() {
                        isLoading.set(false);
                        KPLog.i("Live radio player onStart");
                        if(mListener != null){
                            mListener.onStart();
                        }
                    }

                    @Override
                    public void onLoading() {
                        isLoading.set(true);
                        KPLog.i("Live radio player onLoading");
                        if(mListener != null){
                            mListener.onLoading();
                        }
                    }

                    @Override
                    public void onInited() {
                        // Playback starts only after the native player reports init; if that start
                        // throws, only isPlaying is cleared.
                        isLoading.set(false);
                        try {
                            mLiveRadioPlayer.start();
                        } catch (Exception e) {
                            isPlaying.set(false);
                        }
                    }
                });
                mLiveRadioPlayer.init();
                isPlaying.set(true);
                isLoading.set(true);
                if(mListener != null){
                    mListener.onLoading();
                }
            } catch (Exception e) {
                KPLog.w(e);
                isPlaying.set(false);
                isLoading.set(false);
                if(mListener != null){
                    mListener.onError(-1);
                }
            }
        }else{
            // Reached when no data source or no play item is set; sends onError(2).
            if(mListener != null){
                mListener.onError(2);
            }
        }
    }

    /**
     * No matter what type, must is type {@link com.pf.babytingrapidly.player.audio.radio.LiveRadio}
     * @param aDataSource the radio to be played
     */
    @Override
    public synchronized void setDataSource(DataSource aDataSource) {
        // aDataSource must be non-null whenever a listener is set, because its play item is read
        // for onSetPlayItem.
        mDataSource  = aDataSource;
        if(mListener != null){
            mListener.onSetPlayItem(aDataSource.getPlayItem());
        }
    }

    @Override
    public synchronized void setPlayerListener(AudioPlayerListener aListener) {
        mListener = aListener;
    }

    /**
     * Will stop radio player
     */
    @Override
    public synchronized void stop() {
        isPlaying.set(false);
        if(mLiveRadioPlayer != null){
            try {
                mLiveRadioPlayer.stop();
            }catch (PlayerException.PlayerContextException e){
            }
            mLiveRadioPlayer = null;
        }

        if(mListener != null){
            // Sent on every call, even when nothing was playing.
            mListener.onComplete(true);
        }
    }

    @Override
    public synchronized void release() {
        // Only drops the source; any running native stream stays until pause or stop.
        mDataSource = null;
    }

    /**
     * Logs the open or close event and sends it for this station; start uses only Radio_open.
     */
    private void reportRadioListenState(long radioId,RadioOpt state){
        if(state == RadioOpt.Radio_open){
            KPLog.i("Report radio is open and radio id is " + radioId);
        }else if(state == RadioOpt.Radio_close){
            KPLog.i("Report radio is close and radio id is " + radioId);
        }
        // Sent asynchronously and its result is not awaited, so a failed report does not affect
        // playback.
        new RequestSetRadioOpt(radioId,state).excuteAsync();
    }

    @Override
    public DataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public boolean isPauseing() {
        return false;
    }
}
