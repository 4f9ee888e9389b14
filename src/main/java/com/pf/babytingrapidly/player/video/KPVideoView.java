package com.pf.babytingrapidly.player.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pf.babytingrapidly.storyplayer.mediaplayer.PlayVideoProxy;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;

/**
 * 课程视频播放控件：SurfaceView + Android MediaPlayer。
 * 网络视频和本地缓存都经本地代理 {@link PlayVideoProxy} 播放，网络视频边播边存到视频缓存目录。
 */
public class KPVideoView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "KPVideoView";
	private static final int PROGRESS_INTERVAL = 1000;

	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private PlayVideoProxy mProxy;
	private VideoPlayListener mPlayListener;
	private boolean isPrepared = false;
	private boolean startWhenPrepared = true;
	private long mStartPosition = -1;
	private String mPendingUrl;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Re-posts itself every second only while a prepared player exists, so release() ends the
	 * loop. While paused it keeps ticking but reports nothing.
	 */
	private final Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mMediaPlayer != null && isPrepared) {
				VideoPlayListener l = mPlayListener;
				if (l != null && mMediaPlayer.isPlaying()) {
					l.onProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
				}
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public KPVideoView(Context context) {
		super(context);
		init();
	}

	public KPVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KPVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setPlayListener(VideoPlayListener listener) {
		mPlayListener = listener;
	}

	/**
	 * surface 未创建或已销毁时为 null
	 */
	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

	/**
	 * 播放网络视频，同时缓存为视频缓存目录下的 cacheFileName
	 *
	 * @param startPosition 开始位置(毫秒)，小于 0 从头播放
	 */
	public void setVideoUrl(String url, String cacheFileName, long startPosition) {
		String cachePath = null;
		if (cacheFileName != null) {
			// With no cache file name the proxy receives a null cache path.
			cachePath = FileUtils.getDeviceStorage().getExternanCacheVideoDir() + File.separator + cacheFileName;
		}
		PlayVideoProxy proxy = getProxy();
		String playUrl = proxy == null ? url : proxy.changeRemote2Proxy(url, cachePath);
		// If the proxy returns null for the url, the raw url is played.
		open(playUrl == null ? url : playUrl, startPosition);
	}

	/**
	 * 播放本地视频文件
	 *
	 * @param startPosition 开始位置(毫秒)，小于 0 从头播放
	 */
	public void setVideoLocalPath(String path, long startPosition) {
		PlayVideoProxy proxy = getProxy();
		open(proxy == null ? path : proxy.changeLocal2Proxy(path), startPosition);
	}

	/**
	 * Starts the proxy once. If startup throws, it returns null and the caller plays the path
	 * directly; the next call tries again.
	 */
	private PlayVideoProxy getProxy() {
		if (mProxy == null) {
			try {
				PlayVideoProxy proxy = new PlayVideoProxy();
				proxy.startProxy();
				mProxy = proxy;
			} catch (Exception e) {
				KPLog.w(TAG, e);
				mProxy = null;
			}
		}
		return mProxy;
	}

	private void open(String url, long startPosition) {
		// Releasing first replaces mMediaPlayer, so late callbacks from the old player are ignored
		// by the identity checks below.
		release();
		mStartPosition = startPosition;
		startWhenPrepared = true;
		// The url and start position are kept, and surfaceCreated opens them once a surface
		// exists.
		if (mSurfaceHolder == null) {
			// surface 创建后再打开
			mPendingUrl = url;
			return;
		}
		mPendingUrl = null;
		MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(mSurfaceHolder);
		player.setScreenOnWhilePlaying(true);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Ignores a prepare callback from a player that has since been replaced or
				// released.
				if (mp != mMediaPlayer) {
					return;
				}
				isPrepared = true;
				// The seek comes before start; zero or a negative value plays from the beginning.
				if (mStartPosition > 0) {
					mp.seekTo((int) mStartPosition);
				}
				if (startWhenPrepared) {
					mp.start();
				}
				VideoPlayListener l = mPlayListener;
				if (l != null) {
					l.onPrepared();
				}
				mHandler.removeCallbacks(mProgressRunnable);
				mHandler.post(mProgressRunnable);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mHandler.removeCallbacks(mProgressRunnable);
				VideoPlayListener l = mPlayListener;
				if (l != null) {
					l.onCompletion();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mHandler.removeCallbacks(mProgressRunnable);
				isPrepared = false;
				VideoPlayListener l = mPlayListener;
				// Returning false makes MediaPlayer also call the completion listener, as the
				// Android MediaPlayer contract specifies.
				return l != null && l.onError(what, extra);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				VideoPlayListener l = mPlayListener;
				if (l != null) {
					l.onBuffer(percent);
				}
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			KPLog.w(TAG, e);
			VideoPlayListener l = mPlayListener;
			if (l != null) {
				l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void start() {
		// Before preparation this only marks the video to start once it is prepared.
		startWhenPrepared = true;
		if (mMediaPlayer != null && isPrepared) {
			mMediaPlayer.start();
			mHandler.removeCallbacks(mProgressRunnable);
			mHandler.post(mProgressRunnable);
		}
	}

	public void pause() {
		startWhenPrepared = false;
		if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying();
	}

	/**
	 * 总时长(毫秒)，未准备好时为 -1
	 */
	public int getDuration() {
		if (mMediaPlayer != null && isPrepared) {
			return mMediaPlayer.getDuration();
		}
		return -1;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null && isPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && isPrepared) {
			mMediaPlayer.seekTo(msec);
		} else {
			// Before preparation the seek is stored and applied in onPrepared.
			mStartPosition = msec;
		}
	}

	/**
	 * 停止播放并关闭代理
	 */
	public void stopPlayback() {
		release();
		mPendingUrl = null;
		if (mProxy != null) {
			mProxy.finishProxy();
			mProxy = null;
		}
	}

	private void release() {
		mHandler.removeCallbacks(mProgressRunnable);
		isPrepared = false;
		if (mMediaPlayer != null) {
			MediaPlayer player = mMediaPlayer;
			mMediaPlayer = null;
			try {
				// stop() throws IllegalStateException in some states, for example after an error.
				// It is ignored so release() always runs.
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		// The player survived surfaceDestroyed, so it is only reattached to the new surface.
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		} else if (mPendingUrl != null) {
			open(mPendingUrl, mStartPosition);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}
}
