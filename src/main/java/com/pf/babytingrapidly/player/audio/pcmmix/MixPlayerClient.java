/*
 * Adapts a PlayerMediaPlayer to the AudioClient interface for mixed recordings. play builds a
 * fresh MixDataSource for each item and hands it to the player, and most other methods forward to
 * the player. mDataSource is kept so that start can reattach it if the player has no source, and
 * so getBufferTime can report buffering. reset drops the item and source without touching the
 * player.
 */
package com.pf.babytingrapidly.player.audio.pcmmix;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayer;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.DataSource;
import com.pf.babytingrapidly.player.audio.android.PlayerMediaPlayer;

public class MixPlayerClient implements AudioClient {

	private AudioPlayer mPlayer = null;
	private PlayItem mPlayItem = null;
	private DataSource mDataSource = null;
	private AudioPlayerListener mListener = null;
	/**
	 * Defaults to 1 until setType changes it; it is only stored and returned here.
	 */
	private int mClientType = 1;
	private Object mTag = null;

	public MixPlayerClient() {
		mPlayer = new PlayerMediaPlayer(BabyTingApplication.APPLICATION);
	}

	@Override
	public void play(PlayItem item, boolean needBuffer, boolean isPlayNow) {
		mPlayItem = item;
		// A null item is still stored, so getCurItem then returns null, while current playback
		// keeps running.
		if (mPlayItem == null) {
			return;
		}

		// Only a playing player is stopped here; a paused one is given the new source directly.
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}

		mDataSource = new MixDataSource(mPlayItem);
		mPlayer.setDataSource(mDataSource);

		// When isPlayNow is false the source is attached, and start must be called later.
		if (isPlayNow) {
			mPlayer.start();
		}
	}

	@Override
	public PlayItem getCurItem() {
		return mPlayItem;
	}

	@Override
	public void seekTo(int seekTime) {
		mPlayer.seekTo(seekTime);
	}

	@Override
	public void start() {
		// Reattaches the source kept from play if the player has none. After reset mDataSource is
		// null, so nothing is attached.
		if (mPlayer.getDataSource() == null && mDataSource != null) {
			mPlayer.setDataSource(mDataSource);
		}

		if (!mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	@Override
	public void stop(boolean isCallBackComplete) {
		if (mPlayer.isPlaying() || mPlayer.isPauseing()) {
			mPlayer.stop();
		}

		// onComplete(false) is sent whenever it is requested, even if the player was already
		// stopped.
		if (isCallBackComplete && mListener != null) {
			mListener.onComplete(false);
		}
	}

	@Override
	public void pause() {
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

	@Override
	public void setTag(Object saveData) {
		mTag = saveData;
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
	public int getBufferTime() {
		// Returns 0 before any play call and after reset.
		if (mDataSource != null) {
			return mDataSource.getBufferTime();
		}
		return 0;
	}

	@Override
	public void setListener(AudioPlayerListener listener) {
		mListener = listener;
		// The same listener receives the player's events and is also kept for stop's completion
		// callback.
		mPlayer.setPlayerListener(listener);
	}

	@Override
	public void setType(int type) {
		mClientType = type;
	}

	@Override
	public int getType() {
		return mClientType;
	}

	@Override
	public void reset() {
		mPlayItem = null;
		mDataSource = null;
	}

	@Override
	public boolean isPauseing() {
		return mPlayer.isPauseing();
	}

	@Override
	public void setSmartBarListener(AudioPlayerListener audioPlayerListener) {
	}
}
