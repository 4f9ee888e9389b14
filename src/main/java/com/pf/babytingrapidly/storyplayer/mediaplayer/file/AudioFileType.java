/*
 * Kinds of audio file; MPEG, reported by MPEGAudioFile, is the only one.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file;

/**
 * FIXME
 * 增加新支持的文件类型时，在此枚举中增加相应的类型
 */
public enum AudioFileType
{
	MPEG,
	;
}
