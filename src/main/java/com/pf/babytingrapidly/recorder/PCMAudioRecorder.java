/*
 * Records microphone audio with AudioRecord into a WAV file and reports live waveform samples to a
 * listener. Calls must come in this order: setOutputFile, then prepare (opens the file, writes a
 * 44-byte header with zero sizes and allocates the read buffer), then start, optional pause and
 * resume, then stop or release. start and resume do nothing until prepare has created the buffer.
 * While recording, the position-update callback reads one period of PCM, appends it to the file,
 * adds its length to payloadSize and refreshes the shared WaveData, and stop then writes the two
 * size fields in the header from payloadSize. A nested helper draws a short array as vertical bars
 * on a SurfaceView.
 */
package com.pf.babytingrapidly.recorder;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.view.SurfaceView;

import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 1.录音文件采样率与音质成正比
 * 2.开始录音前，请将权限加入到列表
 */
public class PCMAudioRecorder {
    /**
     * 4096 * 5 = 20480 bytes, passed to AudioRecord as its internal buffer size.
     */
    public static final int DEFAULT_BUFSIZE = 4096 * 5;
    public static final int DEFAULT_RATE = 8000;
    public static final int DEFAULT_CHANNELS = 1;
    public static final int DEFAULT_SAMPLE_BITS = 16;
    public static final boolean RECORDING_COMPRESSED = false;
    public static final boolean RECORDING_UNCOMPRESSED = true;
    private static final int WaveLenth = 8;
    private OnRecordListener mRecordListener;
    /**
     * Loudest sample seen since the last getMaxAmplitude call, updated by the recording callback
     * and reset to 0 by that getter.
     */
    private int cAmplitude = 0;
    private int nChannels = 1, sRate = 8000, bSamples = 16, miniBufferSize;
    /**
     * Callback period in frames, set to a quarter of the minimum buffer size for 16-bit mono (see
     * the constructor).
     */
    private int framePeriod;
    /**
     * 1024 * 1024 * 30 = 31457280 bytes of free space needed before getStorePath returns a
     * directory.
     */
    public static final long MINI_STORE_SIZE = 1024 * 1024 * 30; // 30M

    /**
     * 最大振幅
     */
    public static int Max_Amplitude = 0x7FF;


    /**
     * Eight display points per callback, each normally in -1.0..1.0 after being divided by
     * Max_Amplitude.
     */
    public class WaveData {
        public float wave0 = 0.0f;
        public float wave1 = 0.0f;
        public float wave2 = 0.0f;
        public float wave3 = 0.0f;
        public float wave4 = 0.0f;
        public float wave5 = 0.0f;
        public float wave6 = 0.0f;
        public float wave7 = 0.0f;
    }

    /**
     * One instance is reused for every callback, so a listener that keeps the reference sees its
     * values change on the next period.
     */
    private WaveData mWaveData = new WaveData();
    private String filePath = null;
    private AudioRecord audioRecorder = null;
    /**
     * Count of PCM bytes written after the header, reset only by start, so audio from before and
     * after a pause adds up to one total.
     */
    private int payloadSize;
    private RandomAccessFile randomAccessWriter;
    /**
     * Created by prepare with room for exactly one framePeriod of samples; start and resume check
     * it to know prepare has run.
     */
    private byte[] buffer;
    public static final String PCM_TEMP = ".pcmtemp";

    public void setOnRecordListener(OnRecordListener mRecordListener) {
        this.mRecordListener = mRecordListener;
    }

    public interface OnRecordListener {
        void onRecordStart();

        void onRecordStop(int oldTime);

        void onRecordResume();

        void onRecordPause();

        void onAmplitude(WaveData waveData);
    }

    /**
     * Defaults are 8000 Hz, one channel and 16-bit samples.
     */
    public PCMAudioRecorder() {
        this(DEFAULT_RATE, DEFAULT_CHANNELS, DEFAULT_SAMPLE_BITS);
    }

    /**
     * Any failure here, including an AudioRecord that does not reach STATE_INITIALIZED, is caught
     * and leaves the fields as far as they were set; the public methods then skip their work
     * because they check getState first.
     */
    @SuppressLint("InlinedApi")
    private PCMAudioRecorder(int sampleRate, int channels, int sampleBits) {
        int channelSetting, bitSetting;
        if (sampleBits == 16) {
            bitSetting = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            bitSetting = AudioFormat.ENCODING_PCM_8BIT;
        }
        try {
            bSamples = sampleBits;
            if (channels == 1) {
                channelSetting = AudioFormat.CHANNEL_IN_MONO;
            } else {
                channelSetting = AudioFormat.CHANNEL_IN_STEREO;
            }
            nChannels = channels;
            sRate = sampleRate;
            // For example, if getMinBufferSize returns 640 bytes for 16-bit mono, the divisor is 2
            // * 16 * 1 / 8 = 4 and framePeriod is 160 frames.
            miniBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelSetting, bitSetting);
            framePeriod = miniBufferSize / (2 * bSamples * nChannels / 8);

            audioRecorder = new AudioRecord(AudioSource.DEFAULT, sampleRate, channelSetting, bitSetting,
                    DEFAULT_BUFSIZE);
            if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED)
                throw new Exception("AudioRecord initialization failed");
            // The listener must be registered before recording starts; the notification period
            // then drives how often onPeriodicNotification runs.
            audioRecorder.setRecordPositionUpdateListener(updateListener);
            audioRecorder.setPositionNotificationPeriod(framePeriod);

            cAmplitude = 0;
            filePath = null;
        } catch (Exception e) {
            return;
        }
    }

    // 录音回调
    private AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener() {
        // Runs once per framePeriod of recorded frames: reads the buffer, writes the bytes to the
        // file, then picks eight evenly spaced samples for the waveform.
        public void onPeriodicNotification(AudioRecord recorder) {
            int byteRead = audioRecorder.read(buffer, 0, buffer.length);
            try {

                // 实时通知 buffer 进行分割，分割OK，更新AP VIEW

                randomAccessWriter.write(buffer, 0, byteRead);
                // Only bytes actually read are counted, and stop uses this total for the header
                // sizes.
                payloadSize += byteRead;
                int i;
                short curamplitude;
                int nLength = 8;
                if (bSamples == 16) {
                    // Samples per display slot: a 320-byte read holds 160 16-bit samples, and 160
                    // / 8 = 20 samples fall into each slot.
                    int nWaveLen = byteRead / 2 / nLength;
                    for (i = 0; i < byteRead / 2; i++) {
                        // Bytes are combined little-endian, the order AudioRecord uses for 16-bit
                        // PCM.
                        curamplitude = getShort(buffer[i * 2], buffer[i * 2 + 1]);
                        if (curamplitude > cAmplitude) {
                            cAmplitude = curamplitude;
                        }

                        // i / nWaveLen picks the slot and i % nWaveLen == 0 keeps only the first
                        // sample in it; with nWaveLen 20, samples 0, 20, 40 ... 140 fill wave0 to
                        // wave7.
                        if (i / nWaveLen == 0 && i % nWaveLen == 0) {
                            // Example: a sample of 1023 divided by Max_Amplitude 2047 gives about
                            // 0.5.
                            mWaveData.wave0  = curamplitude/1.0f/Max_Amplitude;

                            if(mWaveData.wave0>1.0f){
                                mWaveData.wave0 = 0.0f;
                            }else if(mWaveData.wave0<-1.0f){
                                mWaveData.wave0 = -1.0f;
                            }

                        } else if (1 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave1  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave1>1.0f){
                                mWaveData.wave1 = 0.0f;
                            }else if(mWaveData.wave1<-1.0f){
                                mWaveData.wave1 = -1.0f;
                            }

                        }else if (2 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave2  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave2>1.0f){
                                mWaveData.wave2 = 0.0f;
                            }else if(mWaveData.wave2<-1.0f){
                                mWaveData.wave2 = -1.0f;
                            }

                        }else if (3 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave3  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave3>1.0f){
                                mWaveData.wave3 = 0.0f;
                            }else if(mWaveData.wave3<-1.0f){
                                mWaveData.wave3 = -1.0f;
                            }
                        }else if (4 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave4  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave4>1.0f){
                                mWaveData.wave4 = 0.0f;
                            }else if(mWaveData.wave4<-1.0f){
                                mWaveData.wave4 = -1.0f;
                            }
                        }else if (5 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave5  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave5>1.0f){
                                mWaveData.wave5 = 0.0f;
                            }else if(mWaveData.wave5<-1.0f){
                                mWaveData.wave5 = -1.0f;
                            }
                        }else if (6 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave6  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave6>1.0f){
                                mWaveData.wave6 = 0.0f;
                            }else if(mWaveData.wave6<-1.0f){
                                mWaveData.wave6 = -1.0f;
                            }
                        }else if (7 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave7  = curamplitude/1.0f/Max_Amplitude;
                            if(mWaveData.wave7>1.0f){
                                mWaveData.wave7 = 0.0f;
                            }else if(mWaveData.wave7<-1.0f){
                                mWaveData.wave7 = -1.0f;
                            }
                        }
                    }
                    // The listener is called on the thread that delivers AudioRecord
                    // notifications, with the shared WaveData.
                    if (mRecordListener != null) {
                        mRecordListener.onAmplitude(mWaveData);
                    }
                } else {
                    // Treats each byte as one signed sample; wave0 to wave5 take a single sample,
                    // while wave6 and wave7 take the highest byte seen so far in the loop.
                    int maxSample = buffer[0];
                    int nWaveLen = byteRead / 2 / nLength;
                    for (i = 0; i < byteRead / 2; i++) {
                        if (buffer[i] > cAmplitude) {
                            cAmplitude = buffer[i];
                        }
                        if (buffer[i] > maxSample) {
                            maxSample = buffer[i];
                        }

                        if (i / nWaveLen == 0 && i % nWaveLen == 0) {
                            mWaveData.wave0  = buffer[i]*1.0f/Max_Amplitude;
                            if(mWaveData.wave0>1.0f){
                                mWaveData.wave0 = 0.0f;
                            }else if(mWaveData.wave0<-1.0f){
                                mWaveData.wave0 = -1.0f;
                            }

                        } else if (1 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave1  = buffer[i]*1.0f/Max_Amplitude;
                            if(mWaveData.wave1>1.0f){
                                mWaveData.wave1 = 0.0f;
                            }else if(mWaveData.wave1<-1.0f){
                                mWaveData.wave1 = -1.0f;
                            }

                        }else if (2 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave2  = buffer[i]*1.0f/Max_Amplitude;
                            if(mWaveData.wave2>1.0f){
                                mWaveData.wave2 = 0.0f;
                            }else if(mWaveData.wave2<-1.0f){
                                mWaveData.wave2 = -1.0f;
                            }

                        }else if (3 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave3  = buffer[i]*1.0f/Max_Amplitude;
                            if(mWaveData.wave3>1.0f){
                                mWaveData.wave3 = 0.0f;
                            }else if(mWaveData.wave3<-1.0f){
                                mWaveData.wave3 = -1.0f;
                            }
                        }else if (4 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave4  = buffer[i]*1.0f/Max_Amplitude;
                            if(mWaveData.wave4>1.0f){
                                mWaveData.wave4 = 0.0f;
                            }else if(mWaveData.wave4<-1.0f){
                                mWaveData.wave4 = -1.0f;
                            }
                        }else if (5 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave5  = buffer[i]*1.0f/Max_Amplitude;
                            if(mWaveData.wave5>1.0f){
                                mWaveData.wave5 = 0.0f;
                            }else if(mWaveData.wave5<-1.0f){
                                mWaveData.wave5 = -1.0f;
                            }
                        }else if (6 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave6  = maxSample/1.0f/Max_Amplitude;
                            if(mWaveData.wave6>1.0f){
                                mWaveData.wave6 = 0.0f;
                            }else if(mWaveData.wave6<-1.0f){
                                mWaveData.wave6 = -1.0f;
                            }
                        }else if (7 == i / nWaveLen && i % nWaveLen == 0) {
                            mWaveData.wave7  = maxSample/1.0f/Max_Amplitude;
                            if(mWaveData.wave7>1.0f){
                                mWaveData.wave7 = 0.0f;
                            }else if(mWaveData.wave7<-1.0f){
                                mWaveData.wave7 = -1.0f;
                            }
                        }

                    }
                    if (mRecordListener != null) {
                        mRecordListener.onAmplitude(mWaveData);
                    }
                }

            } catch (Exception e) {
                // Any read, write or arithmetic exception ends this period quietly, so neither the
                // file nor the listener is updated for it.
                return;
            }

        }

        public void onMarkerReached(AudioRecord recorder) {
        }

    };

    /**
     * Stores the path only; the file is opened and truncated in prepare.
     */
    public void setOutputFile(String argPath) {
        try {
            filePath = argPath;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the peak since the previous call and resets it, so calling at a fixed rate gives the
     * peak for each interval; returns 0 whenever the recorder is not recording.
     */
    public int getMaxAmplitude() {
        if (audioRecorder != null
                && (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
            int result = cAmplitude;
            cAmplitude = 0;
            return result;
        } else {
            return 0;
        }
    }

    /**
     * @return false when the output file could not be opened or its header written
     */
    public boolean prepare() {
        // If the recorder is missing, not initialized or already recording, nothing is opened and
        // the method still returns true.
        try {
            if ((audioRecorder != null)
                    && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                    && (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
                // RIFF and WAVE data is little-endian while RandomAccessFile writes big-endian,
                // which is why every number below goes through reverseBytes.
                randomAccessWriter = new RandomAccessFile(this.filePath, "rw");
                randomAccessWriter.setLength(0);
                randomAccessWriter.writeBytes("RIFF");
                // Placeholder for the RIFF size at byte offset 4, filled in by stop.
                randomAccessWriter.writeInt(0);
                randomAccessWriter.writeBytes("WAVE");
                randomAccessWriter.writeBytes("fmt ");
                // A 16-byte fmt chunk with format 1, the standard tag for uncompressed PCM.
                randomAccessWriter.writeInt(Integer.reverseBytes(16));
                randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
                randomAccessWriter.writeShort(Short.reverseBytes((short) nChannels));
                randomAccessWriter.writeInt(Integer.reverseBytes(sRate));
                // Byte rate, for example 8000 * 16 * 1 / 8 = 16000 bytes per second for the
                // defaults; the next field, block align, is 2.
                randomAccessWriter.writeInt(Integer.reverseBytes(sRate * bSamples * nChannels / 8));
                randomAccessWriter.writeShort(Short.reverseBytes((short) (nChannels * bSamples / 8)));
                randomAccessWriter.writeShort(Short.reverseBytes((short) bSamples));
                randomAccessWriter.writeBytes("data");
                // Placeholder for the data size at byte offset 40, filled in by stop; the header
                // ends at byte 44.
                randomAccessWriter.writeInt(0);
                // One period of audio: 160 frames * 16 / 8 * 1 = 320 bytes in the example above.
                buffer = new byte[framePeriod * bSamples / 8 * nChannels];
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void release() {
        // Writes the header and calls onRecordStop with -1 before the native recorder is freed.
        stop(-1);
        if (audioRecorder != null) {
            audioRecorder.release();
        }
    }

    public void start() {
        if ((audioRecorder != null)
                && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                && (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
                && buffer != null) {
            // Resets the byte count so a new take starts from an empty data chunk.
            payloadSize = 0;
            audioRecorder.startRecording();
            // This first read only fills the buffer and is not written to the file or counted in
            // payloadSize.
            audioRecorder.read(buffer, 0, buffer.length);
            if (mRecordListener != null) {
                mRecordListener.onRecordStart();
            }
        }
    }

    public void pause() {
        if ((audioRecorder != null)
                && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                && (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
            // Stopping leaves the state at RECORDSTATE_STOPPED, which resume and stop both accept.
            this.audioRecorder.stop();
            if (mRecordListener != null) {
                mRecordListener.onRecordPause();
            }
        }
    }

    public void resume() {
        if ((audioRecorder != null)
                && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                && (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
                && buffer != null) {
            // Restarts capture without resetting payloadSize, so new audio is appended after what
            // the file already holds.
            this.audioRecorder.startRecording();
            if (mRecordListener != null) {
                mRecordListener.onRecordResume();
            }
        }
    }

    /**
     * 停止录音
     *
     * @param save 传给 onRecordStop 的值, release 时为 -1
     */
    public void stop(int save) {
        // Accepts both the recording and the stopped state, so a paused session can still be
        // finished.
        if ((audioRecorder != null)
                && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                && ((audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) || (audioRecorder
                .getRecordingState() == AudioRecord.RECORDSTATE_STOPPED))) {
            if (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                this.audioRecorder.stop();
            }
            try {
                // RIFF size is the file length minus 8, which is 36 header bytes plus the PCM
                // bytes.
                randomAccessWriter.seek(4); // 写入 size 到 riff header
                // For example, 16000 bytes of audio give a RIFF size of 16036.
                randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));

                randomAccessWriter.seek(40); //写入size到wave header
                randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));

                // IOException from these writes is swallowed so the listener below is still told
                // that recording stopped.
                randomAccessWriter.close();
            } catch (IOException e) {
            }
            if (mRecordListener != null) {
                mRecordListener.onRecordStop(save);
            }
        }
    }

    private short getShort(byte argB1, byte argB2) {
        // Masking the low byte stops sign extension: bytes 0xFF and 0x00 give 255, not -1.
        return (short) ((argB2 << 8) | (argB1 & 0xFF));
    }

    /**
     * 存储路径
     *
     * @return 存储路径(可用空间不足时为 null)
     */
    public static String getStorePath() {
        // Returns null when free space is 30 MiB or less; otherwise it returns the record
        // directory and creates it if it does not exist.
        String path = null;
        if (FileUtils.getDeviceStorage().getAvailableStorageInByte() > MINI_STORE_SIZE) {
            path = FileUtils.getDeviceStorage().getUserRecordDir();
        }
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    /**
     * 在 SurfaceView 上绘制PCM波形
     */
    class DrawPCMThread {
        private SurfaceView sfvSurfaceView;
        private Paint basePaint;
        private Paint tPaint;
        boolean isRecording = false;

        public DrawPCMThread(SurfaceView sfvSurfaceView) {
            super();
            this.sfvSurfaceView = sfvSurfaceView;
        }

        public void stopRecording() {
            isRecording = false;
        }

        public void starRecording() {
            isRecording = true;
        }

        /**
         * Does nothing unless starRecording was called; each call fills the whole view and posts
         * one frame.
         */
        public void SimpleDraw(short[] temBuf) {
            // 绘制PCM数据
            if (!isRecording) {
                return;
            }

            if (basePaint == null) {
                basePaint = new Paint();
                basePaint.setARGB(0xbf, 0xff, 0xff, 0xff);
                basePaint.setStrokeWidth(4);
                basePaint.setAntiAlias(true);

                tPaint = new Paint();
                tPaint.setARGB(0xff, 0xff, 0xff, 0xff);
                tPaint.setStrokeWidth(4);
                tPaint.setAntiAlias(true);
            }
            int viewHeight = sfvSurfaceView.getHeight();
            int viewWidth = sfvSurfaceView.getWidth();

            // lockCanvas can return null, for example before the surface exists; then nothing is
            // drawn and nothing needs to be unlocked.
            Canvas canvas = sfvSurfaceView.getHolder().lockCanvas(
                    new Rect(0, 0, viewWidth, viewHeight));

            int nBaseViewY = viewHeight / 2; // 基线Y坐标
            if (canvas != null) {

                // 绘制蓝色背景
                canvas.drawRGB(0x45, 0x94, 0xef);

                // 绘制基线
                canvas.drawLine(0, nBaseViewY, viewWidth, nBaseViewY, basePaint);
                canvas.save();
                canvas.restore();

                int waveCount, waveOffset, waveYOffset, waveYStart, waveYStop, waveBYStart, waveBYStop;
                int i = 0, vCount = temBuf.length;
                while (i < vCount) {
                    // 音频数据是short， 幅度是 -32767-32767.
                    waveCount = Math.round((i * 1.0f) / vCount * viewWidth);
                    waveOffset = waveCount;
                    // Bar half-height is the magnitude over 32767 times half the view height; on a
                    // 200-pixel view, 16384 gives about 50, so the inner bar spans 50 to 150.
                    waveYOffset = Math.round(Math.abs(temBuf[i]) * 1.0f / 32767 * nBaseViewY);

                    waveYStart = nBaseViewY - waveYOffset;
                    waveYStop = nBaseViewY + waveYOffset;

                    // The outer bar is 4/3 as tall and drawn first in the translucent paint; in
                    // the example it spans about 33 to 167.
                    waveBYStart = Math.round(nBaseViewY - (waveYOffset * 4) / 3.0f);
                    waveBYStop = Math.round(nBaseViewY + (waveYOffset * 4) / 3.0f);

                    // 标线
                    canvas.drawLine(waveCount, waveBYStart, waveOffset, waveBYStop, basePaint);
                    // 波形
                    canvas.drawLine(waveCount, waveYStart, waveOffset, waveYStop, tPaint);

                    // Only every second sample is drawn.
                    i = i + 2;
                }

                sfvSurfaceView.getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }


    /**
     * 16 * 1000 = 16000, taken from the encoder's default bitrate value.
     */
    public static long getDefaultByteRate(){
        return LameEncoder.DEFAULT_BITRATE_16 * 1000;
    }
}
