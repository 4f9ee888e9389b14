/*
 * Holds the samples per frame and the seconds per frame derived from a parsed MPEGFrame's version,
 * layer and sampling rate. Both are computed once in the constructor, and any invalid value
 * surfaces as InvalidAudioFrameException.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

public class MPEGFrameInfo {
	private MPEGFrameInfoSamplesPerFrame mMPEGFrameInfoSamplesPerFrame;
	private MPEGFrameInfoTimePerFrame mMPEGFrameInfoTimePerFrame;

	public MPEGFrameInfo(MPEGFrame mpegAudioFrame) throws InvalidAudioFrameException {
		loadFrameInfo(mpegAudioFrame);
	}

	private void loadFrameInfo(MPEGFrame mpegAudioFrame) throws InvalidAudioFrameException {
		mMPEGFrameInfoSamplesPerFrame = new MPEGFrameInfoSamplesPerFrame(
				mpegAudioFrame.getVersion(), mpegAudioFrame.getLayer());
		// Reads samples back through the throwing getter, so a known version with an unknown layer
		// fails here. For example, 1152 samples at 44100 Hz gives about 0.0261 s.
		mMPEGFrameInfoTimePerFrame = new MPEGFrameInfoTimePerFrame(
				getMPEGFrameInfoSamplesPerFrame(), mpegAudioFrame.getSamplingRate());
	}

	public int getMPEGFrameInfoSamplesPerFrame() throws InvalidAudioFrameException {
		return mMPEGFrameInfoSamplesPerFrame.getSamplesPerFrame();
	}

	public double getMPEGFrameInfoTimePerFrame() throws InvalidAudioFrameException {
		return mMPEGFrameInfoTimePerFrame.getTimePerFrame();
	}

}
