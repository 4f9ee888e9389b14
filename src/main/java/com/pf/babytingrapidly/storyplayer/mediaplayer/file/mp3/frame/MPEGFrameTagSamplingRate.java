/*
 * Decodes the sampling rate in hertz from a raw MPEG audio frame header, using the version code
 * from MPEGFrameTagVersion to pick one of three lookup tables. The constructor does all of the
 * decoding and stores null when the rate cannot be found. getSamplingRate then throws instead of
 * returning a value.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

import java.util.HashMap;

public class MPEGFrameTagSamplingRate {

    /**MPEG 音乐帧头，字节索引*/
    private final static int HEADER_BYTE_FREQUENCY_INDEX = 2; //字节序号
    /**
     * Selects bits 2 and 3 of the third header byte, which hold the two-bit frequency index.
     */
    private final static int MASK_MP3_FREQUENCY = 0xc;

    /**
     * Keyed by the version constants and filled in the static block below; index 3 is absent from
     * every table.
     */
    private static final HashMap<Integer, HashMap<Integer, Integer>> mSamplingRateMap = new HashMap<Integer, HashMap<Integer, Integer>>();
    private static final HashMap<Integer, Integer> mSamplingV1Map = new HashMap<Integer, Integer>() {{
        put(0, 44100);
        put(1, 48000);
        put(2, 32000);
    }};
    private static final HashMap<Integer, Integer> mSamplingV2Map = new HashMap<Integer, Integer>() {{
        put(0, 22050);
        put(1, 24000);
        put(2, 16000);
    }};
    private static final HashMap<Integer, Integer> mSamplingV25Map = new HashMap<Integer, Integer>() {{
        put(0, 11025);
        put(1, 12000);
        put(2, 8000);
    }};

    static {
        mSamplingRateMap.put(MPEGFrameTagVersion.VERSION_1, mSamplingV1Map);
        mSamplingRateMap.put(MPEGFrameTagVersion.VERSION_2, mSamplingV2Map);
        mSamplingRateMap.put(MPEGFrameTagVersion.VERSION_2_5, mSamplingV25Map);
    }

    private Integer samplingRate = null;

    public MPEGFrameTagSamplingRate(byte[] mpegFrameHeaderBytes, int mpegFrameTagVersion) {
        // Example: the byte 0x94 masked with 0xc gives 0x4, and shifting gives index 1, which maps
        // to 48000 for VERSION_1.
        int ratePer = (mpegFrameHeaderBytes[HEADER_BYTE_FREQUENCY_INDEX] & MASK_MP3_FREQUENCY) >>> 2;
        HashMap<Integer, Integer> samplingRateMap = mSamplingRateMap.get(mpegFrameTagVersion);
        // An unknown version or index 3 leaves samplingRate null.
        if (samplingRateMap != null) {
            this.samplingRate = samplingRateMap.get(ratePer);
        }
    }
    
    public int getSamplingRate() throws InvalidAudioFrameException {
        if (samplingRate == null) {
            throw new InvalidAudioFrameException("获取帧信息（采样频率）失败！");
        }
        return samplingRate;
    }

}
