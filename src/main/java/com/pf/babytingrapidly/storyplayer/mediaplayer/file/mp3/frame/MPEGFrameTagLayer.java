/*
 * Extracts the two layer bits of the header's second byte as a value from 0 to 3; the getter
 * accepts only 3, 2 and 1 and throws for 0.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

public class MPEGFrameTagLayer {
	/**
	 * The layer constants run in reverse, so the higher bit value is the lower layer.
	 */
	public static final int LAYER_I = 3;
	public static final int LAYER_II = 2;
	public static final int LAYER_III = 1;
	private static final int MASK_MP3_LAYER = 0x06;
	private static final int BYTE_2 = 1;
	private int layer;

	public MPEGFrameTagLayer(byte[] mpegFrameHeaderBytes) {
		layer = getLayer(mpegFrameHeaderBytes);
	}

	/**
	 * 获取层，包括第一层{@link #LAYER_I}、第二层{@link #LAYER_II}和第三层
	 * {@link #LAYER_III}
	 *
	 * @return 层
	 */
	public int getLayer() throws InvalidAudioFrameException {
		if (layer == LAYER_I || layer == LAYER_II || layer == LAYER_III) {
			return layer;
		} else {
			throw new InvalidAudioFrameException("获取帧信息（Layer）失败！");
		}
	}

	/**
	 * 解析层
	 *
	 * @param mpegFrameHeaderBytes MPEG帧头数据
	 * @return 层值（查看{@link #getLayer()}）
	 */
	public static synchronized int getLayer(byte[] mpegFrameHeaderBytes) {
		// Example: byte 0xFB masks to 0x02 and shifts to 1, which is LAYER_III.
		int layer = ((mpegFrameHeaderBytes[BYTE_2] & MASK_MP3_LAYER)) >>> 1;
		return layer;
	}
}
