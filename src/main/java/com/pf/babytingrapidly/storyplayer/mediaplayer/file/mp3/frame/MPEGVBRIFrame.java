package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

import java.nio.ByteBuffer;

/**
 * VBRI帧头（Fraunhofer 编码器写入），位于第一帧帧头后 32 字节处，保存音频总字节数和总帧数
 */
public class MPEGVBRIFrame {
	private static final String VBRI_ID = "VBRI";
	private static final int VBRI_ID_SIZE = 4;
	/**
	 * 帧头起始到"VBRI"标记的距离（4 字节帧头 + 32 字节）
	 */
	private static final int VBRI_OFFSET = MPEGFrame.FRAME_HEADER_SIZE + 32;
	/**
	 * 标记、版本、延迟、质量、字节数、帧数
	 */
	private static final int VBRI_HEADER_SIZE = 18;

	private int mVersion;
	private int mDelay;
	private int mQuality;
	private long mAudioSize;
	private long mFrameCount;

	private MPEGVBRIFrame() {
	}

	/**
	 * 判断是否有VBRI帧头
	 *
	 * @param frameHeaderByteBuffer 位置在帧头处的数据（位置不变）
	 * @return 从"VBRI"标记开始的数据，没有时为 null
	 */
	public static ByteBuffer isVbriFrame(ByteBuffer frameHeaderByteBuffer) {
		// Example: with the header at position 0, the tag starts at 36, and 18 bytes from there
		// must fit before the limit.
		int tagStart = frameHeaderByteBuffer.position() + VBRI_OFFSET;
		if (tagStart + VBRI_HEADER_SIZE > frameHeaderByteBuffer.limit()) {
			return null;
		}
		for (int i = 0; i < VBRI_ID_SIZE; i++) {
			// Compared as unsigned bytes against the ASCII characters of "VBRI".
			if ((frameHeaderByteBuffer.get(tagStart + i) & 0xFF) != VBRI_ID.charAt(i)) {
				return null;
			}
		}
		// duplicate leaves the caller's position unchanged, and slice makes index 0 the start of
		// "VBRI".
		ByteBuffer tag = frameHeaderByteBuffer.duplicate();
		tag.position(tagStart);
		return tag.slice();
	}

	/**
	 * 解析VBRI帧头
	 *
	 * @param vbriByteBuffer {@link #isVbriFrame(ByteBuffer)} 返回的数据
	 */
	public static MPEGVBRIFrame parseVBRIFrame(ByteBuffer vbriByteBuffer) throws InvalidAudioFrameException {
		MPEGVBRIFrame frame = new MPEGVBRIFrame();
		try {
			ByteBuffer buffer = vbriByteBuffer.duplicate();
			// The fields after the 4-byte tag are read big-endian and masked to unsigned values.
			buffer.position(buffer.position() + VBRI_ID_SIZE);
			frame.mVersion = buffer.getShort() & 0xFFFF;
			frame.mDelay = buffer.getShort() & 0xFFFF;
			frame.mQuality = buffer.getShort() & 0xFFFF;
			frame.mAudioSize = buffer.getInt() & 0xFFFFFFFFL;
			frame.mFrameCount = buffer.getInt() & 0xFFFFFFFFL;
		} catch (RuntimeException e) {
			throw new InvalidAudioFrameException("VBRI帧头不完整！");
		}
		return frame;
	}

	public int getVersion() {
		return mVersion;
	}

	public int getDelay() {
		return mDelay;
	}

	public int getQuality() {
		return mQuality;
	}

	public long getAudioSize() {
		return mAudioSize;
	}

	public long getFrameCount() {
		return mFrameCount;
	}
}
