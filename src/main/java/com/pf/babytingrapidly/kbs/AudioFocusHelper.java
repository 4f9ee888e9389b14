/*
 * Pauses, ducks and resumes the MediaPlayer held by a MediaPlayerService as Android audio focus
 * changes. requestFocus registers this object as the focus listener and abandonFocus removes it,
 * and in between the AudioManager calls onAudioFocusChange. Each loss that reaches a playing
 * player is stored in lastFocusState, and the next gain undoes that loss by restarting playback or
 * restoring volume. KBSActivity.isPause is kept in step with every pause and restart done here.
 */
package com.pf.babytingrapidly.kbs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    MediaPlayerService mpm;
    AudioManager mAudioManager;
    /**
     * Sentinel meaning no loss is pending; -999 lies outside the AudioManager focus constants
     * handled below.
     */
    public static int INVALID_FOCUS_STATE = -999;
    int focusState = INVALID_FOCUS_STATE;
    /**
     * The loss that last paused or ducked a playing player. It is reset to the sentinel after
     * every gain, so a repeated gain changes nothing.
     */
    int lastFocusState = INVALID_FOCUS_STATE;

    public AudioFocusHelper(MediaPlayerService mpm) {
        this.mpm = mpm;
        mAudioManager = (AudioManager) mpm.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
        // True only when the system grants the request. Focus is asked for on the music stream
        // with no time limit, and later changes arrive at onAudioFocusChange.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAudioManager.requestAudioFocus(this,
                        // use music stream
                        AudioManager.STREAM_MUSIC,
                        // we want permanent focus
                        AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
    }

    /** Returns the current focus state. */
    public int getFocusState() {
        return focusState;
    }

    /** AudioManager focus change callback. */
    @Override
    public void onAudioFocusChange(int focusChange) {
        MediaPlayer mMediaPlayer = mpm.getMediaPlayer();
        // With no player there is nothing to pause or resume, so the change is ignored and
        // lastFocusState is left as it was.
        if (mMediaPlayer == null) {
            return;
        }

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Undo the recorded loss: ducking gets full volume back, and a transient or
                // permanent loss restarts playback. Example: a transient loss while playing pauses
                // and stores that constant, then the next gain calls start() and clears isPause.
                // With the sentinel stored, no case matches and the gain changes nothing.
                switch(lastFocusState) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.setVolume(1.0f, 1.0f);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                            KBSActivity.isPause = false;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                            KBSActivity.isPause = false;
                        }
                        break;
                }
                lastFocusState = INVALID_FOCUS_STATE;
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Only a playing player is paused and recorded, so a player that was already
                // paused stays paused when focus returns.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    KBSActivity.isPause = true;
                    lastFocusState = focusChange;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer.isPlaying()) {
                    // Lowers the volume to one tenth instead of pausing; the gain branch sets it
                    // back to 1.0.
                    mMediaPlayer.setVolume(0.1f, 0.1f);
                    lastFocusState = focusChange;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    KBSActivity.isPause = true;
                    lastFocusState = focusChange;
                }
                break;
        }
    }
}
