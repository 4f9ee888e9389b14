/*
 * Plays audio from a DataSource that fills up over time, wrapping Android's MediaPlayer and
 * running all state changes through a Handler on the creating thread's looper. The public start,
 * pause and seek calls only post messages. The MSG_LOOP poll runs every 500ms and does most of the
 * work: it hands the player the data once enough is buffered, pauses into loading when playback
 * nears the buffered end, resumes, and reports time. Flags such as isPlaying, isLoading and
 * isPrepare hold the shared state, and stopAndReset clears them. MediaPlayer errors are retried by
 * giving the player a new source and seeking back to the last known position.
 */
package com.pf.babytingrapidly.player.audio.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.player.audio.AudioPlayer;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.DataSource;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Android自带播放器封装。缓冲之间警惕OPERATE_TIME_BUFFER
 */
public class PlayerMediaPlayer implements AudioPlayer {
	private static final String TAG = "PlayerMediaPlayer";

	private AudioPlayerListener mListener = null;
	private MediaPlayer mPlayer;
	private EventHandler mEventHandler;
	/**
	 * Means the caller wants playback, not that MediaPlayer is running; isPlaying() requires both
	 * to be true.
	 */
	private boolean isPlaying = false;
	private boolean isLoading = false;
	private boolean isPauseing = false;
	private boolean isPrepare = false;
	/**
	 * Set by the first MSG_START, after loadData has begun; until then the poll does nothing but
	 * reschedule itself.
	 */
	private boolean isLoadedData = false;
	private DataSource mDataSource = null;
	/**
	 * 预留4000ms(4s)空间，之间跳向此处缓冲
	 */
	private static final int OPERATE_TIME_BUFFER = 4000;
	/**
	 * 当前正在播放的缓冲进度，只在播放时候有效
	 */
	private int mBufferProcess = 0;
	/**
	 * 轮询时播放器未在播放的次数，超过上限后重新设置数据源
	 */
	private int mLoopErrorCount = 0;
	/**
	 * Limit shared by the onError retry count and the poll's stall counter.
	 */
	private static final int MP_ERROR_RETRY_TIMES = 5;
	/**
	 * 设置给Mediaplayer数据源时的本地缓冲位置
	 */
	private int mTimeWhenSetToPlayer = 0;
	/**
	 * Last position read from the player; error recovery and re-sourcing seek back to it.
	 */
	private int mPlayingTime = 0;
	/**
	 * MediaPlayer errors since the last reset; onError retries while the value before increment is
	 * 0..5, so the seventh error reaches the listener.
	 */
	private int mMPErrorTimes = 0;
	/**
	 * 是否为特殊手机
	 */
	private static volatile boolean isSpecialMobile = false;

	/**
	 * Uses the calling thread's looper when it has one, else the main looper, so handler work runs
	 * on that thread.
	 */
	public PlayerMediaPlayer(Context aContext) {
		Looper myLooper;
		if ((myLooper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(myLooper);
		} else if ((myLooper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(myLooper);
		} else {
			throw new RuntimeException("无法创建Looper,播放器初始化失败！");
		}
		mPlayer = new MediaPlayer();
		initMediaListener(aContext);
	}

	@Override
	public void setPlayerListener(AudioPlayerListener aListener) {
		mListener = aListener;
	}

	@Override
	public void setDataSource(DataSource aDataSource) {
		mDataSource = aDataSource;
		if (mDataSource != null) {
			mEventHandler.sendEmptyMessage(EventHandler.MSG_LOOP);
			if (mListener != null) {
				mListener.onSetPlayItem(mDataSource.getPlayItem());
			}
		} else {
			if (mListener != null) {
				mListener.onError(11);
			}
		}
	}

	@Override
	public void release() {
		// Please do nothing.
	}

	@Override
	public void stop() {
		KPLog.i(TAG, "stop");
		stopAndReset();
	}

	@Override
	public void pause() {
		mEventHandler.sendEmptyMessage(EventHandler.MSG_PAUSE);
	}

	@Override
	public void start() {
		mEventHandler.sendEmptyMessage(EventHandler.MSG_START);
	}

	@Override
	public void seekTo(int aPosition) {
		mEventHandler.obtainMessage(EventHandler.MSG_SEEK, aPosition, 0).sendToTarget();
	}

	@Override
	public boolean isPlaying() {
		if (mPlayer == null) {
			return false;
		} else {
			return (isPlaying && mPlayer.isPlaying());
		}
	}

	@Override
	public boolean isPauseing() {
		return isPauseing;
	}

	@Override
	public boolean isLoading() {
		return isLoading;
	}

	@Override
	public int getCurrentPosition() {
		if (isPrepare) {
			return mPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	@Override
	public int getDuration() {
		if (mDataSource != null) {
			if (mDataSource.isGetFullData()) {
				int temp = mPlayer.getDuration();// 有可能会出现非正常的数字
				if (temp > 0 && isPrepare) {// 只有全部缓冲了且精确了，才使用mPlayer的值
					return temp;
				} else {
					return mDataSource.getTotalTime();
				}
			} else {
				return mDataSource.getTotalTime();
			}
		} else {
			return 0;
		}
	}

	@Override
	public DataSource getDataSource() {
		return mDataSource;
	}

	private void initMediaListener(Context aContext) {
		// 设置后台播放支持
		mPlayer.setWakeMode(aContext, PowerManager.PARTIAL_WAKE_LOCK);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// An early completion counts as a device quirk. Example: total 60000, position
				// 30000 < 56000 flags the device special and re-sources at 30000; otherwise
				// playback finishes.
				if (mDataSource != null && mp != null && mPlayingTime < mDataSource.getTotalTime() - OPERATE_TIME_BUFFER)// 连续播放只会在特殊手机
				{
					KPLog.i("Jorin", "do special complete");
					isSpecialMobile = true;
					mEventHandler.obtainMessage(EventHandler.MSG_RESET_SEEK, mPlayingTime, 0).sendToTarget();
				} else {
					stop();
					if (mListener != null) {
						mListener.onComplete(true);
					}
				}
			}
		});
		mPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepare = true;
				if (mDataSource != null && mDataSource.getPlayItem() != null) {
					if (mDataSource.getPlayItem() instanceof Story) {
						Story story = (Story) mDataSource.getPlayItem();
						if (story.modeType != 2) {
							String temp = SharedPreferencesUtil.getString("key_audio_last_data", "");
							if (temp == null || temp.equals("")) {
								// DO Nothing
							} else {
								String[] datas = temp.split("_");
								long audioId = Long.parseLong(datas[0]);
								if (audioId == ((Story) mDataSource.getPlayItem()).storyId) {
									seekTo(Integer.parseInt(datas[1]));
								}
							}
							SharedPreferencesUtil.remove("key_audio_last_data");
						}
					}
				}
			}
		});
		mPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// The percentage is stored only while the network is connected.
				if (mBufferProcess != percent) {
					if (NetUtils.isNetConnected()) {
						mBufferProcess = percent;
					}
				}
			}
		});
		mPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				KPLog.w("MediaPlayer onError: what-" + what + " extra-" + extra);
				if (mMPErrorTimes++ <= MP_ERROR_RETRY_TIMES) {
					mEventHandler.sendEmptyMessage(EventHandler.MSG_MPERROR);
				} else {
					isPlaying = false;
					if (mListener != null) {
						mListener.onError(what);
					}
					reportError(what, extra);
				}
				return true;
			}
		});
		// 获取精确的播放点
		mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (mListener != null) {
					mListener.onPlayTime(mp.getCurrentPosition());
				}
			}
		});
		// 不需要重复播放
		mPlayer.setLooping(false);
	}

	private void reportError(int errorCode, int impl_err) {
		if (mDataSource != null) {
			if (mDataSource.getPlayItem() != null) {
				if (mDataSource.getPlayItem().getId() <= 0) {
					return;
				}
			}
		}
	}

	private void setMediaPlayerDataSource() {
		setMediaPlayerDataSource(false);
	}

	/**
	 * Prepares synchronously and records the buffered time at that moment. A null descriptor
	 * returns after reset, leaving the player idle. Exceptions are only logged, so
	 * mTimeWhenSetToPlayer keeps its old value.
	 */
	private void setMediaPlayerDataSource(boolean isFourceReCreatFD) {
		if (mPlayer != null && mDataSource != null) {
			try {
				mPlayer.stop();
				mPlayer.reset();
				FileDescriptor fd;
				if ((fd = mDataSource.getFD(isFourceReCreatFD)) == null) {
					return;
				}
				mPlayer.setDataSource(fd);
				mPlayer.prepare();
				mTimeWhenSetToPlayer = mDataSource.getBufferTime();
				if (mListener != null) {
					if (mDataSource.isGetFullData()) {
						mListener.onGetTotalTime(mPlayer.getDuration());
					}
				}
			} catch (IllegalArgumentException e) {
				KPLog.w(e);
			} catch (IllegalStateException e) {
				KPLog.w(e);
			} catch (IOException e) {
				KPLog.w(e);
			}
		}
	}

	/**
	 * Targets beyond the total time are ignored. Targets inside the last 4000ms of buffered data
	 * are pulled back. Example: buffer 20000 and request 18000 give a target of 16000.
	 */
	private void seekLogic(int aProcess) {
		if (mDataSource != null && aProcess <= mDataSource.getTotalTime()) {
			int target = aProcess;
			int bufferTime = mDataSource.getBufferTime();
			if (aProcess >= bufferTime - OPERATE_TIME_BUFFER) {
				KPLog.i("Jorin", "refix time");
				target = bufferTime - OPERATE_TIME_BUFFER;
			}
			if (mTimeWhenSetToPlayer <= 0) {
				// 尚未设置数据源给播放器，只通知播放时间
				if (mListener != null) {
					mListener.onPlayTime(target);
				}
			} else {
				// On special devices the player cannot read past the data present when the source
				// was set, so a target inside the last 4000ms of that range forces a new data
				// source first; the recursive call then takes the plain seek branch because
				// mTimeWhenSetToPlayer has moved forward, and when it has not moved the seek is
				// done directly.
				if (isSpecialMobile && (target > (mTimeWhenSetToPlayer - OPERATE_TIME_BUFFER))) {
					// 连续播放
					int timeBeforeSet = mTimeWhenSetToPlayer;
					setMediaPlayerDataSource();
					if (mTimeWhenSetToPlayer > timeBeforeSet) {
						seekLogic(target);
					} else {
						mPlayer.seekTo(target);
					}
				} else {
					mPlayer.seekTo(target);
					KPLog.i("Jorin", "DO Seek for normal");
				}
				// A seek can leave the player started or paused, so it is put back in the state
				// the caller last asked for.
				if (isPlaying) {
					mPlayer.start();
				} else {
					mPlayer.pause();
				}
			}
		}
	}

	/**
	 * Removing every message also stops the poll loop, so a new setDataSource is needed before
	 * playback can resume. The player is stopped and reset only if it is running at that moment.
	 */
	private void stopAndReset() {
		mEventHandler.removeCallbacksAndMessages(null);
		isLoadedData = false;
		isPlaying = false;
		isPrepare = false;
		isPauseing = false;
		mBufferProcess = 0;
		mLoopErrorCount = 0;
		mTimeWhenSetToPlayer = 0;
		mMPErrorTimes = 0;
		mPlayingTime = 0;
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
			mPlayer.reset();
		}
		if (mDataSource != null) {
			mDataSource.destory();
			mDataSource = null;
		}
	}

	/**
	 * Restarts the download only when the source reports an error code above zero and the network
	 * is up.
	 */
	private void reloadBuffer() {
		if (mDataSource != null && mDataSource.getErrorCode() > 0) {
			if (NetUtils.isNetConnected()) {
				mDataSource.destory();
				mDataSource.loadData();
			}
		}
	}

	/**
	 * Handles every message on one looper thread, so the flags are never changed by two messages
	 * at once.
	 */
	private class EventHandler extends Handler {
		private static final int MSG_START = 1;
		private static final int MSG_PAUSE = 2;
		private static final int MSG_SEEK = 3;
		private static final int MSG_LOOP = 5;
		private static final int MSG_RESET_SEEK = 6;
		private static final int MSG_MPERROR = 7;

		/**
		 * Lets the poll send onPause for an idle player only once per handler, since nothing sets
		 * it back to true.
		 */
		private boolean tempPause = true;

		private EventHandler(Looper aLooper) {
			super(aLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				int msgType = msg.what;
				if (msgType == MSG_START) {
					// The first start only begins the download and reports loading; the poll
					// starts the player once data is ready.
					if (!isLoadedData) {
						if (mDataSource != null) {
							mDataSource.loadData();
							isLoading = true;
							isLoadedData = true;
							if (mListener != null) {
								mListener.onLoading();
							}
							isPlaying = true;
							isPauseing = false;
						} else {
							stop();
							if (mListener != null) {
								mListener.onError(11);
							}
						}
					} else {
						if (!isPlaying) {
							// reset play location
							if (mMPErrorTimes >= MP_ERROR_RETRY_TIMES) {
								int temp = mPlayer.getCurrentPosition();
								mPlayingTime = (temp > 0 && temp != mPlayingTime) ? temp : mPlayingTime;
								setMediaPlayerDataSource();
								seekLogic(mPlayingTime);
								mMPErrorTimes = 0;
							}
							isPlaying = true;
							isPauseing = false;
							// While still loading, only loading is reported; the poll calls start
							// when the buffer allows.
							if (isLoading) {
								if (mListener != null) {
									mListener.onLoading();
								}
							} else {
								mPlayer.start();
								if (mListener != null) {
									mListener.onStart();
								}
							}
						}
					}
				} else if (msgType == MSG_PAUSE) {
					if (isPlaying) {
						mPlayer.pause();
						isPlaying = false;
						isPauseing = true;
						if (mListener != null) {
							mListener.onPause();
						}
					}
				} else if (msgType == MSG_SEEK) {
					seekLogic(msg.arg1);
				} else if (msgType == MSG_MPERROR) {
					// Keeps the previous position when the player now reports 0, then forces a new
					// descriptor.
					int temp = mPlayer.getCurrentPosition();
					mPlayingTime = (temp > 0 && temp != mPlayingTime) ? temp : mPlayingTime;
					setMediaPlayerDataSource(true);
					seekLogic(mPlayingTime);
				} else if (msgType == MSG_RESET_SEEK) {
					setMediaPlayerDataSource(true);
					seekLogic(msg.arg1);
				} else if (msgType == MSG_LOOP) {
					if (isLoadedData && mDataSource != null) {
						reloadBuffer();
						try {
							long bufferLength = mDataSource.getBufferLength();
							// Waits for more than 10 KiB and at least the source's minimum header
							// length. A negative minimum means unknown, so it keeps waiting.
							if (bufferLength > 10 * 1024) {
								long minHeaderLength = mDataSource.getMinDataLength();
								if (minHeaderLength >= 0) {
									if (bufferLength >= minHeaderLength) {
										int bufferTime = mDataSource.getBufferTime();
										int totalTime = mDataSource.getTotalTime();
										try {
											if (mListener != null) {
												mListener.onBufferUpdata(bufferTime, totalTime);
												KPLog.w("Jorin", "BufferTime:" + bufferTime + "---TotalTime:" + totalTime);
											}
											// actuallySetDataSource
											if (!isPrepare) {
												setMediaPlayerDataSource();
												if (isPlaying) {
													isLoading = false;
													mPlayer.start();
													if (mListener != null) {
														mListener.onStart();
													}
												}
												if (mListener != null) {
													mListener.onGetTotalTime(totalTime);
												}
											}
											mPlayingTime = mPlayer.getCurrentPosition();
											// Example: buffer 30000 and position 26500 >= 26000
											// pause into loading, unless the whole file is
											// present.
											if (mPlayingTime >= bufferTime - OPERATE_TIME_BUFFER && !mDataSource.isGetFullData()) {
												mPlayer.pause();
												if (!isLoading) {
													if (mListener != null) {
														mListener.onLoading();
													}
													isLoading = true;
												}
											} else {
												// Playing more than 4000ms past the total counts as
												// finished. The return skips rescheduling, but
												// stopAndReset has already cleared the queue anyway.
												if (mPlayingTime > totalTime + OPERATE_TIME_BUFFER) {
													stopAndReset();
													if (mListener != null)
														mListener.onComplete(false);
													return;
												} else if (isSpecialMobile && mTimeWhenSetToPlayer < mPlayingTime + OPERATE_TIME_BUFFER && bufferTime > mTimeWhenSetToPlayer) {
													KPLog.i("Jorin", "Call Seek for Special");
													mPlayingTime = mPlayer.getCurrentPosition();
													setMediaPlayerDataSource();
													seekLogic(mPlayingTime);
												}
												if (!mPlayer.isPlaying()) {
													if (isPlaying) {
														// Stalls count only when the whole file is present;
														// with partial data the poll just calls start again
														// each time.
														if (mDataSource.isGetFullData()) {
															mLoopErrorCount++;
														}
														if (mLoopErrorCount > MP_ERROR_RETRY_TIMES) {
															mLoopErrorCount = 0;
															setMediaPlayerDataSource();
															seekLogic(mPlayingTime);
															if (mPlayer.isPlaying() && isLoading) {
																if (mListener != null) {
																	mListener.onStart();
																}
																isLoading = false;
															}
														} else {
															mPlayer.start();
															if (isLoading) {
																if (mListener != null) {
																	mListener.onStart();
																}
																isLoading = false;
															}
														}
													} else {
														// The user paused, so the stalled player is expected
														// and is reported at most once.
														if (mListener != null && tempPause) {
															mListener.onPause();
															tempPause = false;
														}
													}
												} else {
													if (isLoading) {
														if (mListener != null) {
															mListener.onStart();
														}
														isLoading = false;
													}
												}
												if (mListener != null) {
													mListener.onPlayTime(mPlayingTime);
												}
											}
										} catch (Exception e) {
											KPLog.w(e);
										}
									}
								}
							}
						} catch (Exception e) {
							KPLog.w(e);
						}
					}
					// 每500ms轮询一次缓冲与播放状态
					sendEmptyMessageDelayed(EventHandler.MSG_LOOP, 500L);
				}
			} catch (Exception e) {
				// Any failure while handling a message stops everything and reports an unfinished
				// completion; errors thrown by the listener here are ignored.
				KPLog.w(e);
				stopAndReset();
				if (mListener != null) {
					try {
						mListener.onComplete(false);
					} catch (Exception ee) {
					}
				}
			}
		}
	}
}
