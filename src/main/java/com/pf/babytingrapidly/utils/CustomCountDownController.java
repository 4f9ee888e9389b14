package com.pf.babytingrapidly.utils;

import com.pf.babytingrapidly.net.http.jce.bar.ReportTaskRequest;

/**
 * 听故事任务：用户每天首次播放故事时上报"播放故事"任务；累计收听满{@link #LISTEN_TASK_TIME}
 * （只在音频真正播放时计时，加载、暂停、出错时暂停计时）后上报"收听时长"任务。
 * 剩余的收听时间在退出时保存到{@link SharedPreferencesUtil#UPLOAD_PLAY_TIME}，下次启动接着计。
 */
public class CustomCountDownController {

    /** "播放故事"任务ID */
    public static final int TASK_ID_PLAY_STORY = 7;
    /** "收听时长"任务ID */
    public static final int TASK_ID_LISTEN_TIME = 9;
    /** 收听时长任务要求的收听时间 */
    public static final long LISTEN_TASK_TIME = 10 * 60 * 1000L;

    private static final String KEY_PLAY_TASK_DAY = "key_play_story_task_day";

    private static CustomCountDownController sInstance;

    private CustomCountDownTimer mTimer;
    private long mLeftTime;

    public static synchronized CustomCountDownController getInstance() {
        if (sInstance == null) {
            sInstance = new CustomCountDownController();
        }
        return sInstance;
    }

    private CustomCountDownController() {
        mLeftTime = SharedPreferencesUtil.getLong(SharedPreferencesUtil.UPLOAD_PLAY_TIME, LISTEN_TASK_TIME);
    }

    /** 收听任务还剩的时间（毫秒），完成后为0 */
    public synchronized long getCustomCountDownTime() {
        return mLeftTime;
    }

    /** 每天首次播放时上报播放故事任务 */
    public void playStoryTaskReport() {
        String today = TimeUtil.getSystemDay();
        if (!today.equals(SharedPreferencesUtil.getString(KEY_PLAY_TASK_DAY, null))) {
            SharedPreferencesUtil.putString(KEY_PLAY_TASK_DAY, today);
            new ReportTaskRequest(TASK_ID_PLAY_STORY).excuteAsync();
        }
    }

    /** 开始计时（收听任务已完成时不计） */
    public synchronized void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mLeftTime <= 0) {
            return;
        }
        mTimer = new CustomCountDownTimer(mLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                synchronized (CustomCountDownController.this) {
                    mLeftTime = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                synchronized (CustomCountDownController.this) {
                    mLeftTime = 0;
                    mTimer = null;
                }
                SharedPreferencesUtil.putLong(SharedPreferencesUtil.UPLOAD_PLAY_TIME, 0);
                new ReportTaskRequest(TASK_ID_LISTEN_TIME).excuteAsync();
            }
        };
        mTimer.start();
    }

    public synchronized void pauseTimer() {
        if (mTimer != null) {
            mLeftTime = mTimer.pause();
        }
    }

    public synchronized void resumeTimer() {
        if (mTimer != null) {
            mTimer.resume();
        } else {
            startTimer();
        }
    }
}
