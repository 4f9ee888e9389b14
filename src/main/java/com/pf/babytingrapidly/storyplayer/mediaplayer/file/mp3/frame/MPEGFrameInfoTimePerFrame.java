/*
 * Turns samples per frame and sampling rate into the playback seconds of one frame, and throws
 * InvalidAudioFrameException at construction when either input is zero.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

public class MPEGFrameInfoTimePerFrame {
	private double timePerFrame = 0;

	public MPEGFrameInfoTimePerFrame(int samplesPerFrame, int sapmlingRate)
			throws InvalidAudioFrameException {
		timePerFrame = getTimePerFrame(samplesPerFrame, sapmlingRate);
	}

	public double getTimePerFrame() throws InvalidAudioFrameException {
		if (timePerFrame == 0) {
			throw new InvalidAudioFrameException("获取每帧播放时长失败，因为samplesPerFrame或者sapmlingRate的值为0!");
		} else {
			return timePerFrame;
		}
	}

	public static double getTimePerFrame(int samplesPerFrame, int sapmlingRate) throws
			InvalidAudioFrameException {
		if (samplesPerFrame == 0 || sapmlingRate == 0) {
			throw new InvalidAudioFrameException("获取每帧播放时长失败，因为samplesPerFrame或者sapmlingRate的值为0!");
		} else {
			// Both values are cast to double before dividing so the fraction survives; for
			// example, 576 / 22050 gives about 0.0261 s rather than 0.
			double timePerFrame = (double) samplesPerFrame / (double) sapmlingRate;
			return timePerFrame;
		}
	}

}
