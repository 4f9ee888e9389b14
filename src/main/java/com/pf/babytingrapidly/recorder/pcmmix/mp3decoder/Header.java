package com.pf.babytingrapidly.recorder.pcmmix.mp3decoder;

/**
 * MP3 帧头信息(取自第一帧)：采样率、声道数
 */
public class Header {

	private final javazoom.jl.decoder.Header mHeader;

	Header(javazoom.jl.decoder.Header header) {
		mHeader = header;
	}

	/**
	 * 采样率(Hz)
	 */
	public int getSamplingRate() {
		return mHeader.frequency();
	}

	/**
	 * 声道数：单声道为 1，其它模式为 2
	 */
	public int getChannels() {
		// Joint stereo and dual channel also count as 2 channels.
		return mHeader.mode() == javazoom.jl.decoder.Header.SINGLE_CHANNEL ? 1 : 2;
	}

	/**
	 * 每帧时长(毫秒)
	 */
	public float getMsPerFrame() {
		return mHeader.ms_per_frame();
	}
}
