package com.pf.babytingrapidly.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的倒计时，回调在主线程。用法同android.os.CountDownTimer：start()开始，
 * 每隔countDownInterval回调onTick(剩余毫秒)，结束时回调onFinish()；另可pause()/resume()。
 */
public abstract class CustomCountDownTimer {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mPauseLeft;
    private boolean mCancelled = false;
    private boolean mPaused = false;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CustomCountDownTimer start() {
        mCancelled = false;
        mPaused = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mPaused = false;
        mHandler.removeMessages(MSG);
    }

    /** 暂停，返回剩余毫秒 */
    public synchronized final long pause() {
        if (!mCancelled && !mPaused) {
            mPauseLeft = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
            mPaused = true;
            mHandler.removeMessages(MSG);
        }
        return mPauseLeft;
    }

    /** 从暂停处继续 */
    public synchronized final void resume() {
        if (!mCancelled && mPaused) {
            mPaused = false;
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseLeft;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public synchronized boolean isPaused() {
        return mPaused;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CustomCountDownTimer.this) {
                if (mCancelled || mPaused) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mCancelled = true;
                    onFinish();
                } else {
                    long start = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long delay = Math.min(millisLeft, mCountdownInterval) - (SystemClock.elapsedRealtime() - start);
                    sendMessageDelayed(obtainMessage(MSG), Math.max(0, delay));
                }
            }
        }
    };
}
