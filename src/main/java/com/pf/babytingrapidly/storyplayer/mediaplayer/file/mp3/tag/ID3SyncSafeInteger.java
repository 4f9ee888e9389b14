package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.tag;

import java.nio.ByteBuffer;

/**
 * ID3v2 的 syncsafe 整数：4 个字节，每字节只用低 7 位，高位在前
 */
public class ID3SyncSafeInteger {
    public static final int INTEGRAL_SIZE = 4;

    /**
     * 从 buffer 的当前位置读 4 个字节(位置后移)，得到整数值
     */
    public static int bufferToValue(ByteBuffer buffer) {
        int value = 0;
        for (int i = 0; i < INTEGRAL_SIZE; i++) {
            // Masking with 0x7F drops each byte's top bit, so 7 bits are kept per byte. For
            // example, bytes 00 00 02 01 give 2*128+1 = 257.
            value = (value << 7) | (buffer.get() & 0x7F);
        }
        return value;
    }
}
