/*
 * Reads the two-bit channel mode from the top bits of the header's fourth byte and keeps it for
 * the getter, which throws for values outside 0 to 3.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

public class MPEGFrameTagChannel {

	private static final int MASK_MP3_MODE = 0xC0;
	private static final int BYTE_4 = 3;
	private int channelMode;
	public static final int MODE_MONO_CHANNEL = 3;

	public MPEGFrameTagChannel(byte[] mpegFrameHeaderBytes) {
		channelMode = getChannelMode(mpegFrameHeaderBytes);
	}

	/**
	 * 获取音频通道模式，包括单声道和多声道（立体声等）
	 *
	 * @return 音频通道模式值（查看{@link #getChannelMode(byte[])}）
	 */
	public int getChannelMode() throws InvalidAudioFrameException {
		if (channelMode < 0 || channelMode > 3) {
			throw new InvalidAudioFrameException("获取帧信息（声道）失败！");
		} else {
			return channelMode;
		}
	}

	/**
	 * 解析单声道/多声道信息
	 *
	 * @param mpegFrameHeaderBytes MPEG帧头数据
	 * @return 单声道/多声道值
	 */
	public static synchronized int getChannelMode(byte[] mpegFrameHeaderBytes) {
		// Sign extension does not leak through the mask: byte 0xC4 becomes 0xFFFFFFC4, masks to
		// 0xC0 and shifts to 3, equal to MODE_MONO_CHANNEL.
		int mode = (mpegFrameHeaderBytes[BYTE_4] & MASK_MP3_MODE);
		return mode >>> 6;
	}
}
