/*
 * Base for parsed audio files: holds the File, answers its byte length, and leaves duration, bit
 * rate, sampling rate, channel mode and type to subclasses such as MPEGAudioFile.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file;

import java.io.File;

/**
 * Abstract Audio File
 */
public abstract class AbstractAudioFile
{
	protected File mAudioFile;


	public AbstractAudioFile(File file)
	{
		this.mAudioFile = file;
	}


	public long getFileLength()
	{
		return mAudioFile.length();
	}


	public abstract int getAudioPlayTime();
	public abstract int getAudioPlayTime(long fileBlockSize);
	public abstract int getBitRate();
	public abstract int getSamplingRate();
	public abstract int getChannelMode();
	public abstract AudioFileType getAudioFileType();

}
