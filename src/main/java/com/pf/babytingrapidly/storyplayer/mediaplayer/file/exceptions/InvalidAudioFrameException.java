package com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions;

/**
 * Thrown if problem parsing audio datastream
 */
public class InvalidAudioFrameException extends Exception
{
	/**
	 * Raised when no valid MPEG frame header can be found or read.
	 */
	public InvalidAudioFrameException(String message)
	{
		super(message);
	}
}
