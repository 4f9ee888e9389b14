/*
 * Decodes a four-byte frame header into version, layer, channel mode, padding, sampling rate and
 * bitrate, each parsed once by its own class in the constructor. Four getters catch
 * InvalidAudioFrameException, print its stack trace and return -1. The padding getter never
 * throws, and the sampling-rate getter passes the exception on.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

public class MPEGFrameTag {
	private MPEGFrameTagVersion mMPEGFrameTagVersion;
	private MPEGFrameTagLayer mMPEGFrameTagLayer;
	private MPEGFrameTagChannel mMPEGFrameTagChannel;
	private MPEGFrameTagPadding mMPEGFrameTagPadding;
	private MPEGFrameTagSamplingRate mMPEGFrameTagSamplingRate;
	private MPEGFrameTagBitrate mMPEGFrameTagBitrate;

	public MPEGFrameTag(byte[] mpegFrameHeaderBytes) {
		// Works on a copy, so the caller's array can change afterwards without affecting the
		// parse.
		loadFrameTagInfo(mpegFrameHeaderBytes.clone());
	}

	private void loadFrameTagInfo(byte[] mpegFrameHeaderBytes) {
		mMPEGFrameTagVersion = new MPEGFrameTagVersion(mpegFrameHeaderBytes);
		mMPEGFrameTagLayer = new MPEGFrameTagLayer(mpegFrameHeaderBytes);
		mMPEGFrameTagChannel = new MPEGFrameTagChannel(mpegFrameHeaderBytes);
		mMPEGFrameTagPadding = new MPEGFrameTagPadding(mpegFrameHeaderBytes);
		// Needs the version object built first; an invalid version reaches the sampling-rate
		// parser as -1.
		mMPEGFrameTagSamplingRate = new MPEGFrameTagSamplingRate(mpegFrameHeaderBytes,
				getMPEGFrameTagVersion());
		mMPEGFrameTagBitrate = new MPEGFrameTagBitrate(mpegFrameHeaderBytes);
	}

	public int getMPEGFrameTagChannel() {
		// -1 is returned when the channel read fails; valid modes are 0 to 3.
		int channel = -1;
		try {
			channel = mMPEGFrameTagChannel.getChannelMode();
		} catch (InvalidAudioFrameException e) {
			e.printStackTrace();
		}
		return channel;
	}

	public int getMPEGFrameTagPaddingLength() {
		return mMPEGFrameTagPadding.getPaddingLength();
	}

	public int getMPEGFrameTagVersion() {
		int version = -1;
		try {
			version = mMPEGFrameTagVersion.getVersion();
		} catch (InvalidAudioFrameException e) {
			e.printStackTrace();
		}
		return version;
	}

	public int getMPEGFrameTagLayer() {
		int layer = -1;
		try {
			layer = mMPEGFrameTagLayer.getLayer();
		} catch (InvalidAudioFrameException e) {
			e.printStackTrace();
		}
		return layer;
	}

	public int getMPEGFrameTagSamplingRate() throws InvalidAudioFrameException {
		return mMPEGFrameTagSamplingRate.getSamplingRate();
	}

	public int getMPEGFrameTagBitrate() {
		int bitrate = -1;
		try {
			bitrate = mMPEGFrameTagBitrate.getBitrate();
		} catch (InvalidAudioFrameException e) {
			e.printStackTrace();
		}
		return bitrate;

	}


}
