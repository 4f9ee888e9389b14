/*
 * Looks up a frame's bitrate from one header-derived key: the bitrate bits of the third byte
 * combined with the version-ID bit and layer bits of the second byte. The table holds kilobits per
 * second. The constructor stores bits per second, or null when the key is absent, and the getter
 * throws for null.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

import java.util.HashMap;

public class MPEGFrameTagBitrate {
	/**
	 * The BYTE_n constants count bytes from one, so BYTE_2 is array index 1 and BYTE_3 is index 2.
	 */
	private final static int MASK_MP3_ID = 0x08;
	private final static int BYTE_2 = 1;
	private final static int MASK_MP3_LAYER = 0x06;
	private final static int BYTE_3 = 2;
	private final static int MASK_MP3_BITRATE = 0xF0;
	private Integer bitRate;

	private static final HashMap<Integer, Integer> mBitrateMap = new HashMap<>();

	static {
		// Keys group by low nibble. 0xE, 0xC and 0xA have the ID bit set, with layer bits that
		// MPEGFrameTagLayer reads as I, II and III; 0x6, 0x4 and 0x2 are the same layers with the
		// ID bit clear. High nibbles 0 and F never appear, so those bitrate fields give null.
		mBitrateMap.put(0X1E, 32);
		mBitrateMap.put(0X2E, 64);
		mBitrateMap.put(0X3E, 96);
		mBitrateMap.put(0X4E, 128);
		mBitrateMap.put(0X5E, 160);
		mBitrateMap.put(0X6E, 192);
		mBitrateMap.put(0X7E, 224);
		mBitrateMap.put(0X8E, 256);
		mBitrateMap.put(0X9E, 288);
		mBitrateMap.put(0XAE, 320);
		mBitrateMap.put(0XBE, 352);
		mBitrateMap.put(0XCE, 384);
		mBitrateMap.put(0XDE, 416);
		mBitrateMap.put(0XEE, 448);
		mBitrateMap.put(0X1C, 32);
		mBitrateMap.put(0X2C, 48);
		mBitrateMap.put(0X3C, 56);
		mBitrateMap.put(0X4C, 64);
		mBitrateMap.put(0X5C, 80);
		mBitrateMap.put(0X6C, 96);
		mBitrateMap.put(0X7C, 112);
		mBitrateMap.put(0X8C, 128);
		mBitrateMap.put(0X9C, 160);
		mBitrateMap.put(0XAC, 192);
		mBitrateMap.put(0XBC, 224);
		mBitrateMap.put(0XCC, 256);
		mBitrateMap.put(0XDC, 320);
		mBitrateMap.put(0XEC, 384);
		mBitrateMap.put(0X1A, 32);
		mBitrateMap.put(0X2A, 40);
		mBitrateMap.put(0X3A, 48);
		mBitrateMap.put(0X4A, 56);
		mBitrateMap.put(0X5A, 64);
		mBitrateMap.put(0X6A, 80);
		mBitrateMap.put(0X7A, 96);
		mBitrateMap.put(0X8A, 112);
		mBitrateMap.put(0X9A, 128);
		mBitrateMap.put(0XAA, 160);
		mBitrateMap.put(0XBA, 192);
		mBitrateMap.put(0XCA, 224);
		mBitrateMap.put(0XDA, 256);
		mBitrateMap.put(0XEA, 320);
		mBitrateMap.put(0X16, 32);
		mBitrateMap.put(0X26, 48);
		mBitrateMap.put(0X36, 56);
		mBitrateMap.put(0X46, 64);
		mBitrateMap.put(0X56, 80);
		mBitrateMap.put(0X66, 96);
		mBitrateMap.put(0X76, 112);
		mBitrateMap.put(0X86, 128);
		mBitrateMap.put(0X96, 144);
		mBitrateMap.put(0XA6, 160);
		mBitrateMap.put(0XB6, 176);
		mBitrateMap.put(0XC6, 192);
		mBitrateMap.put(0XD6, 224);
		mBitrateMap.put(0XE6, 256);
		mBitrateMap.put(0X14, 8);
		mBitrateMap.put(0X24, 16);
		mBitrateMap.put(0X34, 24);
		mBitrateMap.put(0X44, 32);
		mBitrateMap.put(0X54, 40);
		mBitrateMap.put(0X64, 48);
		mBitrateMap.put(0X74, 56);
		mBitrateMap.put(0X84, 64);
		mBitrateMap.put(0X94, 80);
		mBitrateMap.put(0XA4, 96);
		mBitrateMap.put(0XB4, 112);
		mBitrateMap.put(0XC4, 128);
		mBitrateMap.put(0XD4, 144);
		mBitrateMap.put(0XE4, 160);
		mBitrateMap.put(0X12, 8);
		mBitrateMap.put(0X22, 16);
		mBitrateMap.put(0X32, 24);
		mBitrateMap.put(0X42, 32);
		mBitrateMap.put(0X52, 40);
		mBitrateMap.put(0X62, 48);
		mBitrateMap.put(0X72, 56);
		mBitrateMap.put(0X82, 64);
		mBitrateMap.put(0X92, 80);
		mBitrateMap.put(0XA2, 96);
		mBitrateMap.put(0XB2, 112);
		mBitrateMap.put(0XC2, 128);
		mBitrateMap.put(0XD2, 144);
		mBitrateMap.put(0XE2, 160);

	}

	public MPEGFrameTagBitrate(byte[] mpegFrameHeaderBytes) {
		// Each byte is promoted to a sign-extended int, but the masks keep only bits within 0xFE.
		// For example, byte 2 = 0x90 and byte 1 = 0xFB give 0x90 | 0x08 | 0x02 = 0x9A, which maps
		// to 128 and is stored as 128000.
		int bitRateIndex = (((mpegFrameHeaderBytes[BYTE_3] & MASK_MP3_BITRATE)) |
				(mpegFrameHeaderBytes[BYTE_2] & MASK_MP3_ID) |
				(mpegFrameHeaderBytes[BYTE_2] & MASK_MP3_LAYER));
		// A key that is not in the map makes get() return null. bitRate then stays null, so
		// the null check in getBitrate reports the invalid frame.
		Integer kbps = mBitrateMap.get((bitRateIndex));
		bitRate = kbps == null ? null : kbps * 1000;
	}

	public int getBitrate() throws InvalidAudioFrameException {
		if (bitRate == null) {
			throw new InvalidAudioFrameException("获取帧信息（比特率）失败！");
		} else {
			return bitRate;
		}
	}

}
