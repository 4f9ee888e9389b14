/*
 * Reads the two-bit MPEG version code from the second frame header byte and accepts only the codes
 * for versions 1, 2 and 2.5. The constructor decodes once and stores -1 on failure, so the
 * instance getVersion reports a bad header by throwing.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame;

import com.pf.babytingrapidly.storyplayer.mediaplayer.file.exceptions.InvalidAudioFrameException;

public class MPEGFrameTagVersion {
    
    /**MPEG 音乐帧头，字节索引*/
    private final static int HEADER_BYTE_VERSION_INDEX = 1; //字节序号
    private final static int MASK_MP3_VERSION = 0x18;

    public static final int VERSION_1 = 0x3;
    public static final int VERSION_2 = 0x2;
    public static final int VERSION_2_5 = 0x0;

    private int version;

    public MPEGFrameTagVersion(byte[] mpegFrameHeaderBytes) {
        try {
            version = getVersion(mpegFrameHeaderBytes);
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
            // mark as invalid so getVersion() reports the failure
            version = -1;
        }
    }

    public int getVersion() throws InvalidAudioFrameException {
        if (version != VERSION_2_5 && version != VERSION_2 && version != VERSION_1) {
            throw new InvalidAudioFrameException("获取帧信息（版本）失败！");
        }
        return version;
    }

    public static synchronized int getVersion(byte[] mpegFrameHeaderBytes)  throws InvalidAudioFrameException{
        // Example: the byte 0xF3 masked with 0x18 gives 0x10, and shifting gives 2, which is
        // VERSION_2. Code 1 fails the check below.
        byte temp = (byte) ((mpegFrameHeaderBytes[HEADER_BYTE_VERSION_INDEX] & MASK_MP3_VERSION) >> 3);
        if (temp != VERSION_2_5 && temp != VERSION_2 && temp != VERSION_1) {
            throw new InvalidAudioFrameException("获取帧信息（版本）失败！");
        }

        return temp;
    }

}
