/*
 * Reads the four header bytes of one MPEG audio frame found in a file, decodes them through
 * MPEGFrameTag and MPEGFrameInfo, and works out how many frames the file holds. The constructor
 * parses the header first. It then checks the same buffer for a Xing header and, failing that, a
 * VBRI header, and the first match sets the frame type. The frame count comes from that header's
 * count, or, for a plain frame, from the file size together with the header's bitrate, sampling
 * rate and samples per frame.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MPEGFrame {
	/**
	 * 帧头长度
	 */
	public static final int FRAME_HEADER_SIZE = 4;
	/**
	 * 帧类型：恒定比特率（常量）
	 */
	public static final int MPEG_FRAME_TYPE_CBR = 0;
	/**
	 * 帧类型：有类似Xing帧头进行信息保留标记（Xing帧头对当前mp3信息作出说明，比如总比特率，播放总时长等，常量）
	 */
	public static final int MPEG_FRAME_TYPE_XING = 1;
	/**
	 * 帧类型：有类似VBRI帧头进行信息保留标记（VBRI帧头对当前mp3信息作出说明，比如总比特率，播放总时长等，常量）
	 */
	public static final int MPEG_FRAME_TYPE_VBRI = 2;
	/**
	 * 当前帧类型（恒定比特率、Xing帧头、VBRI帧头）
	 */
	private int mFrameType = MPEG_FRAME_TYPE_CBR;
	/**
	 * 文件中总帧数
	 */
	private long mNumberOfFrames;
	/**
	 * 保存帧头的标记字节数据
	 */
	private byte[] mMpegFrameHeaderBytes = new byte[FRAME_HEADER_SIZE];
	/**
	 * 检测到的帧头在文件中的起始位置
	 */
	private int mFrameHeaderStartPosition = 0;
	/**
	 * xing帧对象（保存xing帧头包含的信息）
	 */
	private MPEGXINGFrame mXingFrame;
	/**
	 * vbri帧对象（保存vbri帧头包含的信息）
	 */
	private MPEGVBRIFrame mVbriFrame;
	/**
	 * 当前解析帧对象（保存的是当前帧的信息）
	 */
	private MPEGFrameTag mMPEGFrameTag;
	/**
	 * 当前帧playback时间信息（查看{@link MPEGFrameInfo}）
	 */
	private MPEGFrameInfo mMPEGFrameInfo;

	private File mAudioFile;


	/**
	 * Read once in the constructor; the constant-bitrate frame count divides the bytes from the
	 * header start to this length.
	 */
	private long mAudioFileLength;

	public MPEGFrame(File audioFile, ByteBuffer frameHeaderByteBuffer,
					 int frameHeaderStartPosition) throws InvalidAudioFrameException {

		mAudioFile = audioFile;
		mAudioFileLength = mAudioFile.length();
		mFrameHeaderStartPosition = frameHeaderStartPosition;
		try {
			// Runs first because it sets mMPEGFrameTag and mMPEGFrameInfo, which the getters read,
			// before this object is passed to the Xing check.
			parseMPEGFrameHeader(frameHeaderByteBuffer);
			ByteBuffer tempFrameHeaderByteBuffer;
			if ((tempFrameHeaderByteBuffer = MPEGXINGFrame.isXingFrame(frameHeaderByteBuffer,
					this)) != null) {
				mXingFrame = MPEGXINGFrame.parseXingFrame(tempFrameHeaderByteBuffer);
				// 有类似Xing帧头进行信息保留标记
				mFrameType = MPEG_FRAME_TYPE_XING;
			} else if ((tempFrameHeaderByteBuffer = MPEGVBRIFrame.isVbriFrame(frameHeaderByteBuffer)) != null) {
				mVbriFrame = MPEGVBRIFrame.parseVBRIFrame(tempFrameHeaderByteBuffer);
				// 有类似VBRI帧头进行信息保留标记
				mFrameType = MPEG_FRAME_TYPE_VBRI;
			}
		} catch (InvalidAudioFrameException e) {
			throw e;
		}

		// Must follow the type checks, because it branches on mFrameType.
		setNumberOfFrames();
	}

	/**
	 * 设置总帧数
	 */
	private void setNumberOfFrames() {
		// A Xing header without an enabled count leaves mNumberOfFrames at 0.
		if (mFrameType == MPEG_FRAME_TYPE_XING) {
			// 有xing帧头
			if (mXingFrame != null && mXingFrame.isFrameCountEnabled()) {
				mNumberOfFrames = mXingFrame.getFrameCount();
			}
		} else if (mFrameType == MPEG_FRAME_TYPE_VBRI) {
			// 有vbri帧头
			if (mVbriFrame != null) {
				mNumberOfFrames = mVbriFrame.getFrameCount();
			}
		} else {
			// 通过（文件大小 * 8 / 比特率）/ 一帧时长 = 帧数
			try {
				// Uses long arithmetic with integer division. For example, a 4,000,000-byte file
				// read from position 0 at 128000 bps, 44100 Hz and 1152 samples gives
				// 1,411,200,000,000 / 147,456,000 = 9570 frames. If the sampling rate or samples
				// per frame throw, the stack trace is printed and the count stays 0.
				mNumberOfFrames = (mAudioFileLength - mFrameHeaderStartPosition) * 8 *
						getSamplingRate() / (getBitRate() * getSamplesPerFrame());
			} catch (InvalidAudioFrameException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析帧头数据，保存帧头关键字节数据
	 *
	 * @param frameHeaderByteBuffer MPEG帧头数据
	 * @throws InvalidAudioFrameException
	 */
	private void parseMPEGFrameHeader(ByteBuffer frameHeaderByteBuffer)
			throws InvalidAudioFrameException {
		// The position is saved and restored around the read so the Xing and VBRI checks receive
		// the buffer still at the header start; fewer than four remaining bytes make get throw
		// BufferUnderflowException.
		int position = frameHeaderByteBuffer.position();
		frameHeaderByteBuffer.get(mMpegFrameHeaderBytes, 0, FRAME_HEADER_SIZE);
		((Buffer) frameHeaderByteBuffer).position(position);
		mMPEGFrameTag = new MPEGFrameTag(mMpegFrameHeaderBytes);
		// MPEGFrameInfo calls back into getVersion, getLayer and getSamplingRate, so mMPEGFrameTag
		// must already be set; its exceptions propagate out of the constructor.
		mMPEGFrameInfo = new MPEGFrameInfo(this);
	}

	/**
	 * 返回当前帧类型
	 *
	 * @return 帧类型（恒定比特率、Xing帧头、VBRI帧头）
	 */
	public int getFrameType() {
		return mFrameType;
	}

	/**
	 * 获取当前解析帧的播放时长信息
	 *
	 * @return 当前帧的播放时长（秒）
	 */
	public double getTimePerFrame() throws InvalidAudioFrameException {
		return mMPEGFrameInfo.getMPEGFrameInfoTimePerFrame();
	}

	/**
	 * 获取当前文件里的帧总数
	 *
	 * @return 总帧数
	 */
	public long getNumberOfFrames() {
		return mNumberOfFrames;
	}

	public int getBitRate() throws InvalidAudioFrameException {
		// Xing and VBRI frames throw here even though their header still carries a bitrate field.
		if (mFrameType != MPEG_FRAME_TYPE_CBR) {
			throw new InvalidAudioFrameException("无法获取文件 " + mAudioFile.getAbsolutePath() +
					" 的比特率,当前文件的比特率是可变的，没有固定的比特率！");
		} else {
			return mMPEGFrameTag.getMPEGFrameTagBitrate();
		}
	}

	public int getLayer() {
		return mMPEGFrameTag.getMPEGFrameTagLayer();
	}

	public int getVersion() {
		return mMPEGFrameTag.getMPEGFrameTagVersion();
	}

	public int getSamplingRate() throws InvalidAudioFrameException {
		return mMPEGFrameTag.getMPEGFrameTagSamplingRate();
	}

	public int getPaddingLength() {
		return mMPEGFrameTag.getMPEGFrameTagPaddingLength();
	}

	public int getChannelMode() {
		return mMPEGFrameTag.getMPEGFrameTagChannel();
	}

	public int getSamplesPerFrame() throws InvalidAudioFrameException {
		return mMPEGFrameInfo.getMPEGFrameInfoSamplesPerFrame();
	}

}
