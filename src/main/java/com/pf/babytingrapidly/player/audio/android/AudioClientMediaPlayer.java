/*
 * Plays one PlayItem at a time through a PlayerMediaPlayer, giving it a DataSourceBufAndDecode
 * built for each item, and relays the player's events to two optional listeners through the inner
 * PlayerListener. Each play call first reports how far the previous story got, then stops the old
 * source and installs the new one. It starts playback only when asked and when the play-count
 * limit allows. The client and its listener share isTimerStarted and drive the
 * CustomCountDownController: the first onStart starts the countdown, later starts resume it, and
 * pause, stop, loading and errors pause it. Every onComplete through the listener, including the
 * one stop can raise, is counted with PlayItemPlayLimitController before listeners hear of it.
 */
package com.pf.babytingrapidly.player.audio.android;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayer;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.DataSource;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.utils.CustomCountDownController;
import com.pf.babytingrapidly.utils.KPLog;

public class AudioClientMediaPlayer implements AudioClient {

    private AudioPlayer mPlayer = null;
    private PlayItem mPlayItem = null;
    /**
     * Source from the last play call; start uses it to give the player a source again when the
     * player has none, and reset clears it.
     */
    private DataSource mDataSource = null;
    private PlayerListener mListener = new PlayerListener();
    /**
     * Returned by getType; it is 1 until setType changes it.
     */
    private int mClientType = 1;

    /**
     * Set only by the first onStart and never cleared, so the countdown is paused only after it
     * has been started once.
     */
    private boolean isTimerStarted = false;

    public AudioClientMediaPlayer() {
        mPlayer = new PlayerMediaPlayer(BabyTingApplication.APPLICATION);
        mPlayer.setPlayerListener(mListener);
    }

    @Override
    public void play(PlayItem aItem, boolean needBuffer, boolean isPlayNow) {
        //在clear之前记录播放时长
        if (mPlayItem != null && mPlayItem instanceof Story) {
            if (mPlayer.getDataSource() != null) {
                int curPos = mPlayer.getCurrentPosition();
                int dur = mPlayer.getDuration()/100;
                if (dur>0) {
                    if (mPlayItem instanceof Story) {
                        KPOperationStatReport.onStoryPlayEndAction((Story)mPlayItem, curPos/dur);
                    }
                }
            }
        }

        // getCurItem still returns the previous item here, so its maximum play time is updated
        // before mPlayItem is overwritten.
        if (getCurItem() != null && getCurItem() instanceof Story) {
            Story iStory = (Story)getCurItem();
            StoryPlayController.getInstance().upDatePlayMaxTime(iStory);
        }
        mPlayItem = aItem;
        // A null item leaves the current item cleared and returns before any stop or new source,
        // so the player keeps whatever it had.
        if(mPlayItem == null){
            return;
        }
        CustomCountDownController.getInstance().playStoryTaskReport();
        KPLog.i("MediaPlayer", "play  " + aItem.getItemName());

        // The old source is stopped whether it is playing or only loaded, so the new source goes
        // into a stopped player.
        if (mPlayer.isPlaying() || mPlayer.getDataSource() != null) {
            KPLog.i("MediaPlayer", "stop  " + aItem.getItemName());
            mPlayer.stop();
        }
        KPLog.i("MediaPlayer", "setDataSource  " + aItem.getItemName());

        // A fresh data source is made for each item; it is also kept in mDataSource so that start
        // can set it again.
        DataSourceBufAndDecode iSource = new DataSourceBufAndDecode(mPlayItem);
        mDataSource = iSource;
        mPlayer.setDataSource(iSource);
        PlayItemPlayLimitController controller = PlayItemPlayLimitController.getInstance();
        // The source is set even when playback is not started, so a later start plays this item.
        // Once the count limit is reached nothing starts, and the controller is reset right after.
        if(isPlayNow && !controller.isCountLimitFinish()){//当前点击按钮为播放时才允许播放
            mPlayer.start();
            if (aItem instanceof Story) {
                KPOperationStatReport.onStoryPlayAction((Story)aItem);
            }
        }
        if(controller.isCountLimitFinish()){
            controller.reset();
        }
        // Radio stories send two extra reports on every play call, whether or not playback
        // started.
        if (aItem instanceof Story && ((Story)aItem).isRadioStory()) {
            KPReport.onWMAction(2, ((Story)aItem).uid);
            KPOperationStatReport.onUserStoryPlay((Story)aItem);
        }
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
        // Calling start while already playing does nothing. If the player has lost its source, the
        // one from the last play is set again; after reset that source is null and the player is
        // started as it is.
        if (!mPlayer.isPlaying()) {
            if (mDataSource != null && mPlayer.getDataSource() == null) {
                mPlayer.setDataSource(mDataSource);
            }
            mPlayer.start();
        }
    }

    @Override
    public void stop(boolean isCallBackComplete) {
        // The countdown is paused only if playback was running. The complete callback goes
        // straight to PlayerListener, so it is counted as a finished item with the limit
        // controller and reaches both listeners even when nothing was playing.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();

            if(isTimerStarted){
                CustomCountDownController.getInstance().pauseTimer();
            }
        }
        if (isCallBackComplete && mListener != null) {
            mListener.onComplete(true);
        }
    }

    @Override
    public void pause() {
        // Unlike stop, this pauses the countdown even when the player is not playing.
        if(isTimerStarted){
            CustomCountDownController.getInstance().pauseTimer();
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    private Object mTag = null;

    @Override
    public void setTag(Object aSaveData) {
        mTag = aSaveData;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public boolean isLoading() {
        return mPlayer.isLoading();
    }

    @Override
    public boolean isPauseing() {
        return false;
    }

    @Override
    public int getBufferTime() {
        // Zero before the first play call or after reset.
        if (mDataSource != null) {
            return mDataSource.getBufferTime();
        } else {
            return 0;
        }
    }

    @Override
    public void setListener(AudioPlayerListener aListener) {
        mListener.setClientListener(aListener);
    }

    @Override
    public void setType(int aType) {
        mClientType = aType;
    }

    @Override
    public int getType() {
        return mClientType;
    }

    @Override
    public void setSmartBarListener(AudioPlayerListener aListener) {
        mListener.setSmartBarListener(aListener);
    }

    @Override
    public void reset() {
        // Only forgets the item and source; the player is not stopped, and the next start will not
        // set a source again.
        mPlayItem = null;

        mDataSource = null;
    }


    /**
     * The single listener handed to the player; each event goes first to the client listener, then
     * to the smart-bar listener, skipping whichever is null.
     */
    private class PlayerListener implements AudioPlayerListener {
        private AudioPlayerListener mClientListener = null;
        private AudioPlayerListener mSmartBarListener = null;

        /**
         * The accessors are synchronized so a listener set on one thread is seen by the player's
         * callbacks. Each callback reads the field once into a local, so a concurrent change to
         * null cannot break the check-then-call.
         */
        public synchronized AudioPlayerListener getClientListener() {
            return mClientListener;
        }

        public synchronized void setClientListener(AudioPlayerListener aListener) {
            mClientListener = aListener;
        }

        public synchronized AudioPlayerListener getSmartBarListener() {
            return mSmartBarListener;
        }

        public synchronized void setSmartBarListener(AudioPlayerListener aListener) {
            mSmartBarListener = aListener;
        }

        @Override
        public void onClientDisconnect() {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onClientDisconnect();
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onClientDisconnect();
            }
        }

        @Override
        public void onClientConnect(AudioService.ClientWraper aClient) {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onClientConnect(aClient);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onClientConnect(aClient);
            }
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onBufferUpdata(aCurTime, aTotalTime);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onBufferUpdata(aCurTime, aTotalTime);
            }
        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onGetTotalTime(aTotalTime);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onGetTotalTime(aTotalTime);
            }
        }

        @Override
        public void onStart() {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onStart();
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onStart();
            }

            // The first start begins the countdown, and every later one resumes it.
            if(!isTimerStarted){
                isTimerStarted = true;

                CustomCountDownController.getInstance().startTimer();
            }else {
                CustomCountDownController.getInstance().resumeTimer();
            }
        }

        @Override
        public void onPause() {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onPause();
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onPause();
            }

            if(isTimerStarted){
                if(CustomCountDownController.getInstance() != null){
                    CustomCountDownController.getInstance().pauseTimer();
                }
            }
        }

        @Override
        public void onLoading() {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onLoading();
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onLoading();
            }

            if(isTimerStarted){
                CustomCountDownController.getInstance().pauseTimer();
            }
        }

        @Override
        public void onSetPlayItem(PlayItem aItem) {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onSetPlayItem(aItem);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onSetPlayItem(aItem);
            }
        }

        @Override
        public void onError(int aStatus) {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onError(aStatus);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onError(aStatus);
            }

            if(isTimerStarted){
                CustomCountDownController.getInstance().pauseTimer();
            }
        }

        @Override
        public void onPlayTime(int aCurTime) {
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onPlayTime(aCurTime);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onPlayTime(aCurTime);
            }
        }

        @Override
        public void onComplete(boolean isPlayFinish) {
            // Counted before the listeners are told, both for completions from the player and for
            // those raised by stop.
            PlayItemPlayLimitController.getInstance().onPlayFinishOne();
            AudioPlayerListener iTemp = getClientListener();
            if (iTemp != null) {
                iTemp.onComplete(isPlayFinish);
            }
            iTemp = getSmartBarListener();
            if (iTemp != null) {
                iTemp.onComplete(isPlayFinish);
            }
        }
    }
}
