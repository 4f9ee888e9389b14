/*
 * Plays one looping music file on a private background thread: each public method posts a message
 * code to mHandler, and callback runs the matching private step on handlerThread, so the
 * MediaPlayer and stream are handled there in call order. A normal sequence is musicPrepare then
 * musicStart, followed by pause, stop or reset; playerRelease frees everything and quits the
 * thread, so messages sent afterwards are not handled.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class MusicPlayer {
	private MediaPlayer mediaPlayer;
	private	FileInputStream input;
	private HandlerThread handlerThread = new HandlerThread("backMusicThread");
	private Handler mHandler;
	public static final int PREPARE = 0;
	public static final int STOP = 1;
	public static final int START = 2;
	public static final int RELEASE = 3;
	public static final int RESET = 4;
	public static final int PAUSE = 5;
	/**
	 * The thread must be started first, since getLooper returns null for a thread that is not
	 * running.
	 */
	public MusicPlayer() {
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper(), callback);
	}

	public void musicStart() {
		mHandler.sendMessage(mHandler.obtainMessage(START));
	}

	public void musicPrepare(String musicPath) {
		mHandler.sendMessage(mHandler.obtainMessage(PREPARE, musicPath));
	}

	public void musicStop() {
		mHandler.sendMessage(mHandler.obtainMessage(STOP));
	}
	
	public void musicRESET() {
		mHandler.sendMessage(mHandler.obtainMessage(RESET));
	}

	public void playerRelease() {
		mHandler.sendMessage(mHandler.obtainMessage(RELEASE));
	}

	private void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	public void musicPauseAndSeekto0() {
		mHandler.sendMessage(mHandler.obtainMessage(PAUSE));
	}
	
	/**
	 * Rewinding makes the next START play from the beginning; nothing happens unless the player is
	 * playing.
	 */
	private void pauseAndSeekto0() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
		}
	}
	
	/**
	 * A stopped MediaPlayer must be prepared again before it can start, so a START here needs a
	 * PREPARE first.
	 */
	private void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			
		}
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		handlerThread.quit();
	}

	/**
	 * Like the other handlers this checks for null, so it is a no-op if sent before PREPARE
	 * or after RELEASE.
	 */
	private void reset() {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PREPARE:
				String path = (String) msg.obj;
				initMediaPlayer(path);
				break;
			case STOP:
				stop();
				break;
			case START:
				start();
				break;
			case RELEASE:
				release();
				break;
			case PAUSE:
				pauseAndSeekto0();
				break;
			case RESET:
				reset();
				break;
			default:
				break;
			}
			// Returning false lets the Handler fall through to its own handleMessage, which for a
			// plain Handler does nothing.
			return false;
		}
	};

	/**
	 * When a player already exists musicPath is not used: that player is stopped if playing and
	 * prepared again from its current source.
	 */
	private void initMediaPlayer(String musicPath) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			try {
					input=new FileInputStream(musicPath);
					FileDescriptor descriptor = input.getFD();
					mediaPlayer.setDataSource(descriptor);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (IOException e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
				return;
			}
		} 

		// Skipped when setDataSource failed above; a later PREPARE creates a new player.
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// prepare blocks, so a START queued behind PREPARE finds the player ready; looping
			// repeats the track until it is paused, stopped, reset or released.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
