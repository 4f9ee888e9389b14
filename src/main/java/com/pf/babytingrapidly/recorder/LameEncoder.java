/*
 * Wraps the native mp3lame library behind a small Java API that turns PCM bytes into MP3 bytes.
 * initEncoder must run first, because it stores the native handle in lame_pointer, and encoder and
 * stopEncoder pass that handle back to the native side. Device and version strings given to the
 * constructor reach native code only as byte arrays during initEncoder.
 */
package com.pf.babytingrapidly.recorder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * LAME编码器
 */
public class LameEncoder {

    // 默认转换比特率
    public static final int DEFAULT_BITRATE_16 = 16;

    private String aDeviceInfo = "";
    private String aVersion = "";

    // 编码器指针
    private long lame_pointer = 0;

    static {
        // Runs once when the class is first loaded, so every native method below needs the mp3lame
        // library packaged for the device ABI.
        System.loadLibrary("mp3lame");//加载so动态库
    }
    /**
     * 设备信息,编码器的版本
     */
    public LameEncoder(String aDeviceInfo, String aVersion) {
        this.aDeviceInfo = aDeviceInfo;
        this.aVersion = aVersion;
    }


    /**
     * 初始化
     */
    public void initEncoder(int inSamplerate, int inChannel, int outBitrate) {
        byte[] iDeviceInfoBytes;
        byte[] iVersionBytes;
        try {
            // UTF-8 is tried first, and the platform default charset is used only if that encoding
            // is reported as unsupported.
            iDeviceInfoBytes = aDeviceInfo.getBytes("UTF-8");
            iVersionBytes = aVersion.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            iDeviceInfoBytes = aDeviceInfo.getBytes(Charset.defaultCharset());
            iVersionBytes = aVersion.getBytes(Charset.defaultCharset());
        }
        // Quality is fixed at 7 here, and the returned native handle replaces any handle stored
        // earlier.
        lame_pointer = nativeInit(inSamplerate, inChannel, outBitrate, 7, iDeviceInfoBytes, iVersionBytes);
    }

    /**
     * 编码
     */
    public int encoder(byte[] wav, int offset, byte[] mp3, int size) {
        // Uses the stored handle and passes wav as both input arrays, with size minus offset as
        // the first count and 0 as the second; the return value is what native encode reports for
        // the bytes put into mp3.
        return encode(lame_pointer, wav, size - offset, wav, 0, mp3);
    }

    /**
     * 停止编码
     */
    public void stopEncoder() {
        // Hands the handle to native teardown, and lame_pointer keeps its old value afterwards.
        nativeOver(lame_pointer);
    }

    /**
     * Native层
     */
    private native long nativeInit(int inSamplerate, int inChannel, int outBitrate, int quality, byte[] aDeviceInfoBytes, byte[] aVersionBytes);

    private native void nativeOver(long infoPtr);

    private native int nativeConvertShort(long infoPtr, short[] pcm, int size, byte[] mp3buffer, int offset);

    private native int nativeConvertByte(long infoPtr, byte[] pcm, int size, byte[] mp3buffer, int offset);

    /**
     * 编码
     *
     * @param lameInfoPtr Lame全局指针(初始化保存,每次调用作为参数)
     * @param baReturn    写入结果
     *
     * @return 写入到的结果
     */
    private native int encode(long lameInfoPtr, byte[] buffer_l, int aSamples, byte[] buffer_r, int bSamples, byte[] baReturn);
}
