/*
 * Turns the padding bit of the header's third byte into a padding length in bytes, chosen by layer
 * and computed once at construction.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

public class MPEGFrameTagPadding {
	private static final int MASK_MP3_PADDING = 0x02;
	private static final int BYTE_3 = 2;
	public static final int LAYER_I_SLOT_SIZE = 4;
	public static final int LAYER_II_SLOT_SIZE = 1;
	public static final int LAYER_III_SLOT_SIZE = 1;
	private int paddingLength;

	public MPEGFrameTagPadding(byte[] mpegFrameHeaderBytes) {
		paddingLength = getPaddingLength(mpegFrameHeaderBytes);
	}

	/**
	 * 获取填充消息的长度
	 *
	 * @return 填充消息的长度（对于第1层，4个字节，对于第2层，第3层，1个字节）
	 */
	public int getPaddingLength() {
		return paddingLength;
	}

	/**
	 * 获取填充消息的长度
	 *
	 * @param mpegFrameHeaderBytes MPEG帧头数据
	 * @return 填充消息的长度（对于第1层，4个字节，对于第2层，第3层，1个字节）
	 */
	public static synchronized int getPaddingLength(byte[] mpegFrameHeaderBytes) {
		boolean isPadding = false;
		if ((mpegFrameHeaderBytes[BYTE_3] & MASK_MP3_PADDING) != 0) {
			isPadding = true;
		}
		// The layer is re-read from the raw bytes, and bit value 0 matches no constant, so a set
		// padding bit with no valid layer still yields 0. Example: byte 2 = 0x92 sets the bit and
		// byte 1 = 0xFB gives LAYER_III, so the length is 1.
		int layer = MPEGFrameTagLayer.getLayer(mpegFrameHeaderBytes);

		if (isPadding) {
			if (layer == MPEGFrameTagLayer.LAYER_I) {
				return LAYER_I_SLOT_SIZE;
			} else if (layer == MPEGFrameTagLayer.LAYER_II) {
				return LAYER_II_SLOT_SIZE;
			} else if (layer == MPEGFrameTagLayer.LAYER_III) {
				return LAYER_III_SLOT_SIZE;
			}
		}

		return 0;
	}
}
