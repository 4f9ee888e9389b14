/*
 * Plays a short audio prompt once through a single shared MediaPlayer held by a lazily created
 * singleton. start() first passes the same source to KPMediaPlayManager, then stops and resets the
 * player, loads the source synchronously and plays it on the music stream. release() frees the
 * player, and a later start() builds a new one.
 */
package com.pf.babytingrapidly.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pf.babytingrapidly.player.KPMediaPlayManager;

import java.io.IOException;

/**
 * 音频提示播放器
 * 
 */
public class AudioTipPlayer {

	// 单例模式
	private static AudioTipPlayer player;
	
	private MediaPlayer mMedia;
	

	public MediaPlayer getmMedia() {
		return mMedia;
	}

	public void setmMedia(MediaPlayer mMedia) {
		this.mMedia = mMedia;
	}

	public  static AudioTipPlayer getInstance() {
		if (player == null) {
			player = new AudioTipPlayer();
		} 
		return player;
	}

	private AudioTipPlayer() {

		if (mMedia == null) {
			mMedia = new MediaPlayer();
		}
	}

	public void start(String dataSource) {
		KPMediaPlayManager.instance().startPlayVideoOld(dataSource);
		
		// release() leaves mMedia null, so a start after it, or after a failed setDataSource,
		// creates a fresh player here.
		if (mMedia == null) {
			// 如果为Null则实例化

			mMedia = new MediaPlayer();

		} else {

			mMedia.stop();
			mMedia.reset();

		}

		try {
			mMedia.setDataSource(dataSource);

		} catch (IllegalArgumentException e) {

			release();
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {

			release();
			e.printStackTrace();
			return;
		} catch (IOException e) {

			release();
			e.printStackTrace();
			return;
		}

		mMedia.setLooping(false);

		mMedia.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try {
			mMedia.prepare();
		} catch (IllegalStateException e) {

		} catch (IOException e) {

		}

		mMedia.start();

	}

	public void pause() {

		if (mMedia != null && mMedia.isPlaying()) {

			mMedia.pause();

		}
	}

	public void stop() {

		if (mMedia != null && mMedia.isPlaying()) {
			mMedia.stop();
		}

	}

	/**
	 * The field is nulled after release, so pause() and stop() do nothing until the next start().
	 */
	public void release() {
		if (mMedia != null) {
			mMedia.stop();
			mMedia.release();
			mMedia = null;
		}
	}

}
