/*
 * Reads an MP3 file's first MPEG frame header and answers duration, bit rate, sampling rate and
 * channel mode from it. Construction goes through createMPEGAudioFile, which returns null instead
 * of throwing when no header is found. The private constructor skips any ID3v2 tag, reads up to
 * 5000 bytes after it, and slides forward one byte at a time until a sync pattern matches. It then
 * hands the buffer and file offset to MPEGFrame. The duration methods use that frame together with
 * the stored offset.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.AbstractAudioFile;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.AudioFileType;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame.MPEGFrame;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.tag.ID3V2Tag;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Represents a MPEG Audio File
 */
public class MPEGAudioFile extends AbstractAudioFile
{
	private final int FILE_BUFFER_SIZE = 5000;
	/**
	 * A scan position needs more than 196 bytes left; the header check itself reads only three
	 * bytes from the position.
	 */
	private final int MIN_BUFFER_REMAINING_REQUIRED	= 196;
	private final int SYNC_BYTE1 = 0xFF;
	private final int SYNC_BYTE2 = 0xE0;
	private final int SYNC_BIT_ANDSAMPING_BYTE3 = 0xFC;

	/**
	 * Set first to the ID3v2 tag length and, after a successful parse, to the offset of the first
	 * frame, which also counts bytes skipped before the sync.
	 */
	private int mAudioFileID3V2TagLength = 0;

	private MPEGFrame mMPEGAudioFrame;
	
	
	public static MPEGAudioFile createMPEGAudioFile(File file) {
		try {
			return new MPEGAudioFile(file);
		} catch(InvalidAudioFrameException e) {
			KPLog.w("无视这个异常", e);
			return null;
		}
	}
	

	private MPEGAudioFile(File file) throws InvalidAudioFrameException
	{
		super(file);
		this.mMPEGAudioFrame = parseFrameHeader(file);
	}
	
	/**
	 * Extract the audio header information
	 * 
	 * @param audioFile
	 * @return MPEGAudioFrame  Object
	 * @throws InvalidAudioFrameException
	 *             In error cases.
	 */
	private MPEGFrame parseFrameHeader(File audioFile) throws InvalidAudioFrameException
	{
		int filePointerCount = 0;

		try
		{
			// filePointerCount tracks the absolute file offset of the buffer position, starting at
			// the end of the tag.
			filePointerCount = getID3V2TagLength(audioFile);

			mAudioFileID3V2TagLength = filePointerCount;

			ByteBuffer audioBuffer = getMP3FrameHeaderByteBuffer(audioFile, filePointerCount);
			// The remaining bytes shrink as the position slides; the loop ends by finding a
			// frame or when too few bytes are left to hold a frame header.
			while (audioBuffer.remaining() > MIN_BUFFER_REMAINING_REQUIRED)
			{
				if (isMPEGFrame(audioBuffer))						
				{
					MPEGFrame mpegFrame = new MPEGFrame(audioFile, audioBuffer, filePointerCount);
					this.mAudioFileID3V2TagLength = filePointerCount;
					return mpegFrame;
				}
				else
				{
					audioBuffer.position(audioBuffer.position() + 1);
					filePointerCount++;
				}
			}
			throw new InvalidAudioFrameException(audioFile.getAbsolutePath()+"  无效的MP3文件！");
		}
		catch (InvalidAudioFrameException iafe)
		{
			// Rethrows with the generic message, so the reason given by the helpers is replaced.
			throw new InvalidAudioFrameException(audioFile.getAbsolutePath()+"  无效的MP3文件！");
		}
	}
	
	/**
	 * Retrieve the ID3v2 MPEG tag size if one exists
	 * 
	 * @param audioFile
	 * @throws InvalidAudioFrameException
	 */
	private int getID3V2TagLength(File audioFile) throws InvalidAudioFrameException
	{
		try
		{
			return ID3V2Tag.getID3V2TagLengthIfExists(audioFile);
		}
		catch (IOException e)
		{
			// Any IOException while reading the tag is reported as a missing file.
			throw new InvalidAudioFrameException("MP3文件不存在 ");
		}
	}
	
	/**
	 * Get the first frames header info for the file
	 * 
	 * @param audioFile
	 * @param lengthID3V2Tag
	 * @throws InvalidAudioFrameException
	 */
	private ByteBuffer getMP3FrameHeaderByteBuffer(File audioFile, long lengthID3V2Tag) throws InvalidAudioFrameException
	{
		ByteBuffer audioBuffer = null;

		FileInputStream audioFileInputStream = null;
		FileChannel audioFileChannel = null;
		
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(FILE_BUFFER_SIZE);

		try
		{
			audioFileInputStream = new FileInputStream(audioFile);
			audioFileChannel = audioFileInputStream.getChannel();
			audioFileChannel.position(lengthID3V2Tag);

			// Reads at most one buffer's worth starting right after the tag; a short file yields
			// fewer bytes, and flip sets the limit to what was read.
			audioFileChannel.read(byteBuffer, audioFileChannel.position());
			byteBuffer.flip();
			audioBuffer = byteBuffer;
			// Returns only when more than 196 bytes were read; the throw here is caught below and
			// rewrapped, so callers always see the header-failure message.
			if(audioBuffer.limit() > MIN_BUFFER_REMAINING_REQUIRED){
				return audioBuffer;
			}else{
				throw new InvalidAudioFrameException(audioFile.getAbsolutePath()+"  读取的MP3文件帧的头信息太少，信息不全，可能是文件不完整导致帧信息损失！");
			}
		}
		catch (Exception ioe)
		{
			throw new InvalidAudioFrameException(audioFile.getAbsolutePath()+"  无效的帧信息，帧头信息获取失败！");
		}finally{
			// Closes the channel, then the stream, in finally so both are released on every path;
			// close failures are only printed.
			if (audioFileChannel != null)
			{
				try {
					audioFileChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (audioFileInputStream != null)
			{
				try {
					audioFileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		}
	}
	
	private boolean isMPEGFrame(ByteBuffer byteBuffer) {
		int byte1Value = 0;
		int byte2Value = 0;
		int byte3Value = 0;

		int index = byteBuffer.position();

		// The masks keep the sync bits: byte 1 must be 0xFF, the top three bits of byte 2 must all
		// be set, and byte 3 is rejected when its upper six bits are all set.
		byte1Value = byteBuffer.get(index) & 0xFF;
		byte2Value = byteBuffer.get(index + 1) & 0xE0;
		byte3Value = byteBuffer.get(index + 2) & 0xFC;
		return byte1Value == SYNC_BYTE1
		    && byte2Value == SYNC_BYTE2
		    && byte3Value != SYNC_BIT_ANDSAMPING_BYTE3;
		
	}

	//获取播放的时长
	@Override
	public int getAudioPlayTime()
	{
		return getAudioPlayTime(mAudioFile.length());
	}
	
	public int getID3V2TagLength() {
		return mAudioFileID3V2TagLength;
	}

	
	//获取指定大小的播放时长
	@Override
	public int getAudioPlayTime(long fileBlockSize) {
		if(mMPEGAudioFrame == null){
			return 0;
		}

		// frame type 0: estimate from the bit rate
		if(mMPEGAudioFrame.getFrameType() == 0){
			fileBlockSize = fileBlockSize-mAudioFileID3V2TagLength;
			try {
				int  bitRate=mMPEGAudioFrame.getBitRate()/1000;
				return bitRate==0?0:(int)(fileBlockSize*8/bitRate);
			} catch (InvalidAudioFrameException e) {
				e.printStackTrace();
			}
		}else{
			int time;
			try {
				// Scales frames times time per frame times 1000 by the block's share of the file:
				// 1000 frames of 0.026 over a block half the file length give 13,000. The tag is
				// not subtracted in this branch.
				time = (int)(((double)mMPEGAudioFrame.getNumberOfFrames()*mMPEGAudioFrame.getTimePerFrame()*1000*fileBlockSize) / (double) mAudioFile.length());
				return time;
			} catch(InvalidAudioFrameException ioe)	{
			}
		}

		// A thrown InvalidAudioFrameException in either branch falls through to this 0.
		return 0;
	}
	
	// 获取比特率
	@Override
	public int getBitRate() {
		// The getters return 0 when no frame was parsed or when the frame throws.
		if(mMPEGAudioFrame == null){
			return 0;
		}
		try {
			return mMPEGAudioFrame.getBitRate();
		} catch(InvalidAudioFrameException ioe)	{
			ioe.printStackTrace();
		}
		return 0;
	}


	@Override
	public int getSamplingRate(){
		if(mMPEGAudioFrame == null){
			return 0;
		}
		try {
			return mMPEGAudioFrame.getSamplingRate();
		} catch(InvalidAudioFrameException ioe)	{
			return 0;
		}
	}


	@Override
	public int getChannelMode(){
		return mMPEGAudioFrame == null ? 0 : mMPEGAudioFrame.getChannelMode();
	}


	@Override
	public AudioFileType getAudioFileType()
	{
		return AudioFileType.MPEG;
	}
}
