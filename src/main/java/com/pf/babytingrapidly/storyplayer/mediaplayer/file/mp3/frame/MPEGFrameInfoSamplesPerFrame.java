/*
 * Looks up how many samples one frame holds from a two-level table keyed first by header version
 * value and then by layer value. The tables are filled once in the static block. Each instance
 * stores one lookup result, and its getter throws when that result was marked missing.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

import java.util.HashMap;

public class MPEGFrameInfoSamplesPerFrame {
	private static final HashMap<Integer, HashMap<Integer, Integer>> mSamplesPerFrameMap = new HashMap<>();
	private static final HashMap<Integer, Integer> mSamplesPerFrameV1Map = new HashMap<>();
	private static final HashMap<Integer, Integer> mSamplesPerFrameV2Map = new HashMap<>();
	private static final HashMap<Integer, Integer> mSamplesPerFrameV25Map = new HashMap<>();

	static {
		mSamplesPerFrameV1Map.put(MPEGFrameTagLayer.LAYER_I, 384);
		mSamplesPerFrameV1Map.put(MPEGFrameTagLayer.LAYER_II, 1152);
		mSamplesPerFrameV1Map.put(MPEGFrameTagLayer.LAYER_III, 1152);

		// The MPEG 2 and 2.5 tables hold the same counts; they differ from MPEG 1 only at layer
		// III, with 576 instead of 1152.
		mSamplesPerFrameV2Map.put(MPEGFrameTagLayer.LAYER_I, 384);
		mSamplesPerFrameV2Map.put(MPEGFrameTagLayer.LAYER_II, 1152);
		mSamplesPerFrameV2Map.put(MPEGFrameTagLayer.LAYER_III, 576);

		mSamplesPerFrameV25Map.put(MPEGFrameTagLayer.LAYER_I, 384);
		mSamplesPerFrameV25Map.put(MPEGFrameTagLayer.LAYER_II, 1152);
		mSamplesPerFrameV25Map.put(MPEGFrameTagLayer.LAYER_III, 576);

		// 版本值：3 = MPEG 1，2 = MPEG 2，0 = MPEG 2.5
		mSamplesPerFrameMap.put(3, mSamplesPerFrameV1Map);
		mSamplesPerFrameMap.put(2, mSamplesPerFrameV2Map);
		mSamplesPerFrameMap.put(0, mSamplesPerFrameV25Map);
	}

	private Integer samplesPerFrame = null;

	public MPEGFrameInfoSamplesPerFrame(int version, int layer) {
		samplesPerFrame = getSamplesPerFrame(version, layer);
		// Example: version 2 with layer 0 finds the version table but no layer entry, gets 0 and
		// stores null, so getSamplesPerFrame() throws. Version -1 keeps 0, which
		// MPEGFrameInfoTimePerFrame then rejects.
		if (samplesPerFrame == 0 && mSamplesPerFrameMap.containsKey(version)) {
			samplesPerFrame = null;
		}
	}

	public int getSamplesPerFrame() throws InvalidAudioFrameException {
		if (samplesPerFrame == null) {
			throw new InvalidAudioFrameException("获取帧信息（每帧采样次数）失败！");
		} else {
			return samplesPerFrame;
		}
	}

	/**
	 * An unknown version returns 0, which the constructor stores as a non-null 0. A known version
	 * with an unknown layer also returns 0, which the constructor stores as null.
	 */
	public static int getSamplesPerFrame(int version, int layer) {
		HashMap<Integer, Integer> samplesPerFrameMapForVersion = mSamplesPerFrameMap.get(version);
		if (samplesPerFrameMapForVersion != null) {
			Integer samplesPerFrame = samplesPerFrameMapForVersion.get(layer);
			if (samplesPerFrame != null) {
				return samplesPerFrame;
			}
		}
		return 0;
	}
}
