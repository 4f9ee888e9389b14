/*
 * Plays one audio clip at a time through a single MediaPlayer, either by a key registered with
 * loadLongAudio or by a direct path, and calls the OnSoundPlay listener when a clip finishes. Each
 * play stops and resets the player before loading the new source, so starting a clip cuts off the
 * previous one.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pf.babytingrapidly.utils.KPLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TipSoundPool {
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private Map<Integer, String> pathMap = new HashMap<Integer, String>();
	private OnSoundPlay listener;

	public interface OnSoundPlay {
		public void onSoundPlayEnd();
	}

	public TipSoundPool() {

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onListener();
			}
		});
	}

	private void onListener() {
		if (listener != null) {
			listener.onSoundPlayEnd();
		}
	}

	public void setListener(OnSoundPlay listener) {
		this.listener = listener;
	}

	/**
	 * The first path registered for a key wins until unLoadLongAudio clears the map.
	 */
	public void loadLongAudio(int key, String path) {
		if (!pathMap.containsKey(key)) {
			pathMap.put(key, path);
		}
	}

	public void loadLongAudio(int[] tips, String path) {
		for (int tip : tips) {
			// For path "tips/" and tip 3 this registers "tips/3.mp3" under key 3.
			loadLongAudio(tip, path + tip + ".mp3");
		}
	}

	public void stopLongAudio() {
		synchronized (this) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			} catch (Exception e) {
				KPLog.w(e);
			}
		}
	}

	public void releaseLongAudio() {
		synchronized (this) {

			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	public void unLoadLongAudio() {
		pathMap.clear();
	}

	/**
	 * Unknown keys do nothing; loading errors reach the caller, unlike playLongAudio(String),
	 * which swallows them.
	 */
	public void playLongAudio(int key) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		synchronized (this) {
			if (pathMap.containsKey(key) && pathMap.get(key) != null) {
				stopLongAudio();
				mediaPlayer.setDataSource(pathMap.get(key));
				mediaPlayer.prepare();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.start();
			}
		}

	}

	public void playLongAudio(String path) {
		synchronized (this) {
			stopLongAudio();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.start();
			} catch (Exception e) {
			}
		}
	}

}
