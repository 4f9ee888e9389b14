package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

import java.nio.ByteBuffer;

/**
 * Xing帧头（VBR文件为"Xing"，LAME 编码的 CBR 文件为"Info"），位于第一帧的 side info 之后，
 * 保存总帧数、音频总字节数、TOC 和质量
 */
public class MPEGXINGFrame {
	private static final String XING_VBR_ID = "Xing";
	private static final String XING_CBR_ID = "Info";
	private static final int XING_ID_SIZE = 4;
	private static final int XING_FLAG_SIZE = 4;
	private static final int MASK_FRAMES = 0x01;
	private static final int MASK_BYTES = 0x02;
	private static final int MASK_TOC = 0x04;
	private static final int MASK_QUALITY = 0x08;
	private static final int TOC_SIZE = 100;

	/**
	 * side info 长度：MPEG1 单声道 17、其它 32；MPEG2/2.5 单声道 9、其它 17
	 */
	private static final int MPEG1_MONO_OFFSET = 17;
	private static final int MPEG1_OFFSET = 32;
	private static final int MPEG2_MONO_OFFSET = 9;
	private static final int MPEG2_OFFSET = 17;

	private boolean mVbr;
	private boolean mFrameCountEnabled;
	/**
	 * -1 means the field was absent from the header.
	 */
	private long mFrameCount = -1;
	private boolean mAudioSizeEnabled;
	private long mAudioSize = -1;
	private byte[] mToc;
	private int mQuality = -1;

	private MPEGXINGFrame() {
	}

	/**
	 * 判断帧头后是否有Xing帧头
	 *
	 * @param frameHeaderByteBuffer 位置在帧头处的数据（位置不变）
	 * @return 从"Xing"/"Info"标记开始的数据，没有时为 null
	 */
	public static ByteBuffer isXingFrame(ByteBuffer frameHeaderByteBuffer, MPEGFrame mpegFrame) {
		int start = frameHeaderByteBuffer.position();
		int offset;
		// The side info length, and so the tag position, depends on the MPEG version and on
		// whether the frame is mono.
		boolean mono = mpegFrame.getChannelMode() == MPEGFrameTagChannel.MODE_MONO_CHANNEL;
		if (mpegFrame.getVersion() == MPEGFrameTagVersion.VERSION_1) {
			offset = mono ? MPEG1_MONO_OFFSET : MPEG1_OFFSET;
		} else {
			offset = mono ? MPEG2_MONO_OFFSET : MPEG2_OFFSET;
		}
		// Example: MPEG1 stereo with the header at 0 puts the tag at 4 + 32 = 36, and MPEG2 mono
		// at 4 + 9 = 13.
		int tagStart = start + MPEGFrame.FRAME_HEADER_SIZE + offset;
		// Only the tag and flags must fit here; the optional fields are checked when parsed.
		if (tagStart + XING_ID_SIZE + XING_FLAG_SIZE > frameHeaderByteBuffer.limit()) {
			return null;
		}
		String id = readId(frameHeaderByteBuffer, tagStart);
		if (!XING_VBR_ID.equals(id) && !XING_CBR_ID.equals(id)) {
			return null;
		}
		ByteBuffer tag = frameHeaderByteBuffer.duplicate();
		tag.position(tagStart);
		return tag.slice();
	}

	/**
	 * 解析Xing帧头
	 *
	 * @param xingByteBuffer {@link #isXingFrame(ByteBuffer, MPEGFrame)} 返回的数据
	 */
	public static MPEGXINGFrame parseXingFrame(ByteBuffer xingByteBuffer) throws InvalidAudioFrameException {
		MPEGXINGFrame frame = new MPEGXINGFrame();
		try {
			ByteBuffer buffer = xingByteBuffer.duplicate();
			frame.mVbr = XING_VBR_ID.equals(readId(buffer, buffer.position()));
			buffer.position(buffer.position() + XING_ID_SIZE);
			// Each set flag adds its field in a fixed order: frames, bytes, 100-byte TOC, quality.
			// Absent fields keep -1 or null.
			int flags = buffer.getInt();
			if ((flags & MASK_FRAMES) != 0) {
				frame.mFrameCountEnabled = true;
				frame.mFrameCount = buffer.getInt() & 0xFFFFFFFFL;
			}
			if ((flags & MASK_BYTES) != 0) {
				frame.mAudioSizeEnabled = true;
				frame.mAudioSize = buffer.getInt() & 0xFFFFFFFFL;
			}
			if ((flags & MASK_TOC) != 0) {
				frame.mToc = new byte[TOC_SIZE];
				buffer.get(frame.mToc);
			}
			if ((flags & MASK_QUALITY) != 0) {
				frame.mQuality = buffer.getInt();
			}
		} catch (RuntimeException e) {
			throw new InvalidAudioFrameException("Xing帧头不完整！");
		}
		return frame;
	}

	private static String readId(ByteBuffer buffer, int index) {
		char[] id = new char[XING_ID_SIZE];
		for (int i = 0; i < XING_ID_SIZE; i++) {
			id[i] = (char) (buffer.get(index + i) & 0xFF);
		}
		return new String(id);
	}

	/**
	 * @return true 为"Xing"（可变比特率），false 为"Info"（恒定比特率）
	 */
	public boolean isVbr() {
		return mVbr;
	}

	public boolean isFrameCountEnabled() {
		return mFrameCountEnabled;
	}

	public long getFrameCount() {
		return mFrameCount;
	}

	public boolean isAudioSizeEnabled() {
		return mAudioSizeEnabled;
	}

	public long getAudioSize() {
		return mAudioSize;
	}

	/**
	 * Returns the internal array itself; null when the TOC flag was not set.
	 */
	public byte[] getToc() {
		return mToc;
	}

	public int getQuality() {
		return mQuality;
	}
}
