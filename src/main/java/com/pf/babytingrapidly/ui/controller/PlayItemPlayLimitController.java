/*
 * Keeps a single shared sleep limit for story playback, either a countdown in milliseconds or a
 * number of items, and pauses the focused audio client when it runs out. Callers pick a mode with
 * setLimitTime or setLimitCount, and each of these first calls reset, so only one mode is active
 * at a time. The time mode runs on an inner CountDownTimer. The count mode advances each time the
 * player calls onPlayFinishOne after an item. Start, progress, finish and cancel events go to one
 * registered listener, and mSelectID remembers which option view chose the limit.
 */
package com.pf.babytingrapidly.ui.controller;

import android.os.CountDownTimer;

import com.pf.babytingrapidly.player.audio.AudioService;

/**
 * 控制播放时间和播放数量限制
 */
public class PlayItemPlayLimitController {
    /**
     * Created lazily by getInstance; the null check there has no locking.
     */
    public static PlayItemPlayLimitController instance = null;
    private Timer_Type mTimerType = Timer_Type.MODE_NONE_LIMIT;

    /**
     * Items still allowed in count mode, counted down by onPlayFinishOne; mTotalCount keeps the
     * starting value for progress reports.
     */
    private int mFixCount = 0;
    private int mTotalCount = 0;
    private long mTotalTime = 0;

    private TimeLimitTimer mCountDownTimer = null;
    private TimeOrCountListener mListener = null;
    /**
     * Id of the option view that set the current limit; reset and both finish paths set it to -1.
     */
    private int mSelectID = 0;

    private boolean isCountLimitFinish = false;

    public static PlayItemPlayLimitController getInstance() {
        if (instance == null) {
            instance = new PlayItemPlayLimitController();
        }
        return instance;
    }

    public int getCurCount() {
        return mFixCount;
    }

    public long getCurTime() {
        long iTime = 0;

        if (mCountDownTimer != null) {
            iTime = mCountDownTimer.getCurTime();
        }

        return iTime;
    }


    public void setListener(TimeOrCountListener aListener) {
        mListener = aListener;
    }

    public int getCurID() {
        return mSelectID;
    }

    public void reset() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        isCountLimitFinish = false;
        mFixCount = 0;
        mTotalCount = 0;
        mTotalTime = 0;
        mSelectID = -1;

        if (mListener != null) {
            // onCancel fires before the type is cleared, so the listener learns which mode ended;
            // it also fires from setLimitTime, setLimitCount and the timer's own finish, since all
            // of them call reset.
            mListener.onCancel(mTimerType);
        }

        mTimerType = Timer_Type.MODE_NONE_LIMIT;
    }

    public boolean isCountLimitFinish() {
        return isCountLimitFinish;
    }

    public void onPlayFinishOne() {
        // Finishes in time mode or with no limit leave the count untouched.
        if (mTimerType != Timer_Type.MODE_COUNT_LIMIT) {
            return;
        }

        // With a count of 3, the first two finishes drop it to 2 and then 1, reporting 2/3 and
        // 1/3; the third finish lands here, so exactly three items play before the pause.
        if (mFixCount == 1) {
            //最后一首了,放完后就停止播放啦
            AudioService.ClientWraper iWraper = StoryPlayController.getInstance().getClientWraper();
            if (iWraper != null) {
                if (iWraper.getFocusClient() != null) {
                    (iWraper.getFocusClient()).pause();
                }
            }

            isCountLimitFinish = true;
            mSelectID = -1;
            if (mListener != null) {
                mListener.onFinish(Timer_Type.MODE_COUNT_LIMIT);
            }
            mTimerType = Timer_Type.MODE_NONE_LIMIT;
            mFixCount = 0;
            return;
        }

        //自动播放完成
        mFixCount--;

        if (mListener != null) {
            mListener.onProcess(Timer_Type.MODE_COUNT_LIMIT, mFixCount, mTotalCount);
        }
    }

    public void setLimitTime(long aTimeMS, int aID) {
        // Clears any running timer or count first, so switching modes never leaves two limits
        // active.
        reset();
        mSelectID = aID;
        mTimerType = Timer_Type.MODE_TIME_LIMIT;
        mCountDownTimer = new TimeLimitTimer(aTimeMS, 1000);

        if (mListener != null) {
            mListener.onBegin(Timer_Type.MODE_TIME_LIMIT, mTotalTime);
        }
        mCountDownTimer.start();
    }

    public void setLimitCount(int aCount, int aID) {
        reset();
        mSelectID = aID;
        mTimerType = Timer_Type.MODE_COUNT_LIMIT;
        mTotalCount = aCount;
        mFixCount = aCount;
        if (mListener != null) {
            mListener.onBegin(Timer_Type.MODE_COUNT_LIMIT, mTotalCount);
        }
    }

    public Timer_Type getTimerType() {
        return mTimerType;
    }

    public interface TimeOrCountListener {

        void onProcess(Timer_Type aType, long curData, long total);

        void onBegin(Timer_Type aType, long total);

        void onFinish(Timer_Type aType);

        void onCancel(Timer_Type aType);
    }

    public enum Timer_Type {

        MODE_TIME_LIMIT,

        MODE_COUNT_LIMIT,

        MODE_NONE_LIMIT;
    }

    /**
     * Counts down the time limit in one-second steps, turning each tick into elapsed milliseconds
     * for the listener.
     */
    private class TimeLimitTimer extends CountDownTimer {

        /**
         * Holds the full duration; it shadows the outer mTotalTime.
         */
        private long mTotalTime = 0;
        private long mPassedTimeMS = 0;

        public TimeLimitTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTotalTime = millisInFuture;
        }

        public synchronized long getCurTime() {
            return mPassedTimeMS;
        }

        @Override
        public synchronized void onTick(long millisUntilFinished) {
            // Elapsed time is the duration minus what is left: 600000 ms with 590000 left reports
            // 10000.
            mPassedTimeMS = mTotalTime - millisUntilFinished;

            if (mListener != null) {
                mListener.onProcess(Timer_Type.MODE_TIME_LIMIT, getCurTime(), mTotalTime);
            }
        }

        @Override
        public void onFinish() {
            // Only pauses and notifies if the mode is still time-limited when the countdown ends.
            if (mTimerType == Timer_Type.MODE_TIME_LIMIT) {
                mSelectID = -1;

                if (mListener != null) {
                    mListener.onFinish(Timer_Type.MODE_TIME_LIMIT);
                }

                AudioService.ClientWraper iWraper = StoryPlayController.getInstance().getClientWraper();
                if (iWraper != null) {
                    if (iWraper.getFocusClient() != null) {
                        (iWraper.getFocusClient()).pause();
                    }
                }
            }

            // reset also sends onCancel after onFinish and clears the type back to no limit.
            reset();
        }
    }
}
