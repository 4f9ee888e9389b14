package com.pf.babytingrapidly.player.video;

/**
 * {@link KPVideoView} 的播放事件
 */
public interface VideoPlayListener {
	/**
	 * 播放进度(毫秒)，播放中每秒一次
	 */
	void onProgress(int curMilTime, int totalMilTime);

	/**
	 * Called after the start-position seek and after start unless paused.
	 */
	void onPrepared();

	/**
	 * @return 是否已处理
	 */
	boolean onError(int what, int extra);

	void onCompletion();

	/**
	 * 网络视频的缓冲百分比(0~100)
	 */
	void onBuffer(int percent);
}
