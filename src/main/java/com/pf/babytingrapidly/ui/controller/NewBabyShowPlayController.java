package com.pf.babytingrapidly.ui.controller;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

/**
 * 宝宝秀列表里作品的试听：同一时间只播一个作品，点正在播的作品暂停，点暂停的作品继续，
 * 点别的作品换成它；播完或出错后作品的播放标记被清除。
 */
public class NewBabyShowPlayController {

    private static MediaPlayer sPlayer;
    private static USStoryAndUserInfo sCurrent;
    private static boolean sPrepared = false;

    private static boolean isSame(USStoryAndUserInfo a, USStoryAndUserInfo b) {
        if (a == null || b == null || a.usStory == null || b.usStory == null) {
            return false;
        }
        return a == b || TextUtils.equals(a.usStory.audurl, b.usStory.audurl);
    }

    /**
     * 这个作品是当前作品并且正在播放（或正在准备播放）
     */
    public static synchronized boolean isPlaying(USStoryAndUserInfo info) {
        if (!isSame(sCurrent, info) || sPlayer == null) {
            return false;
        }
        return !sPrepared || sPlayer.isPlaying();
    }

    public static synchronized void playOrPause(USStoryAndUserInfo info) {
        if (info == null || info.usStory == null || TextUtils.isEmpty(info.usStory.audurl)) {
            return;
        }
        if (isSame(sCurrent, info) && sPlayer != null) {
            if (sPrepared) {
                if (sPlayer.isPlaying()) {
                    sPlayer.pause();
                    info.usStory.setPlay(false);
                } else {
                    sPlayer.start();
                    info.usStory.setPlay(true);
                }
            }
            return;
        }
        stopPlay();
        sCurrent = info;
        sPrepared = false;
        info.usStory.setPlay(true);
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(info.usStory.audurl);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (NewBabyShowPlayController.class) {
                        if (mp == sPlayer) {
                            sPrepared = true;
                            mp.start();
                        }
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == sPlayer) {
                        stopPlay();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == sPlayer) {
                        stopPlay();
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            KPLog.w(e);
            stopPlay();
        }
    }

    public static synchronized void stopPlay() {
        if (sCurrent != null && sCurrent.usStory != null) {
            sCurrent.usStory.setPlay(false);
        }
        sCurrent = null;
        sPrepared = false;
        if (sPlayer != null) {
            try {
                sPlayer.stop();
            } catch (Exception ignored) {
            }
            sPlayer.release();
            sPlayer = null;
        }
    }
}
