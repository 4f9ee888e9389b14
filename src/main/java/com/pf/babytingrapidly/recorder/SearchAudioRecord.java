package com.pf.babytingrapidly.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import java.io.ByteArrayOutputStream;

/**
 * 语音搜索录音：按住时把麦克风的 PCM(16kHz、单声道、16 位)录到内存，松开后取出整段数据。
 */
public class SearchAudioRecord {

	public static final int SAMPLE_RATE = 16000;
	private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private static SearchAudioRecord instance;

	private final Object lock = new Object();
	private AudioRecord mAudioRecord;
	private Thread mRecordThread;
	private volatile boolean isRecording = false;
	private ByteArrayOutputStream mVoiceData = new ByteArrayOutputStream();

	private SearchAudioRecord() {
	}

	public static synchronized SearchAudioRecord getInstance() {
		if (instance == null) {
			instance = new SearchAudioRecord();
		}
		return instance;
	}

	/**
	 * 开始录音；上一次的数据被清掉。已在录音时忽略
	 */
	public void starRecording() {
		synchronized (lock) {
			if (isRecording) {
				return;
			}
			// A new stream each time, so an earlier take stays intact for anyone still holding its
			// data.
			mVoiceData = new ByteArrayOutputStream();
			// getMinBufferSize returns a negative error code for unsupported settings. Math.max
			// lifts that, and small sizes, to 2048 bytes.
			final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
			try {
				mAudioRecord = new AudioRecord(AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
				if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					mAudioRecord.release();
					mAudioRecord = null;
					return;
				}
				mAudioRecord.startRecording();
			} catch (Exception e) {
				// 没有录音权限或麦克风被占用
				mAudioRecord = null;
				return;
			}
			isRecording = true;
			// The thread uses local copies, so it keeps its own recorder and stream after
			// stopRecord clears the fields.
			final AudioRecord record = mAudioRecord;
			final ByteArrayOutputStream out = mVoiceData;
			mRecordThread = new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] buffer = new byte[bufferSize];
					while (isRecording) {
						int read = record.read(buffer, 0, buffer.length);
						if (read > 0) {
							// Locks on the stream, the same lock getVoiceData reads under.
							synchronized (out) {
								out.write(buffer, 0, read);
							}
						} else if (read < 0) {
							// A negative read is an error code and ends the thread.
							break;
						}
					}
				}
			}, "SearchAudioRecord");
			mRecordThread.start();
		}
	}

	/**
	 * 停止录音，等录音线程写完
	 */
	public void stopRecord() {
		Thread thread;
		AudioRecord record;
		synchronized (lock) {
			if (!isRecording) {
				return;
			}
			isRecording = false;
			thread = mRecordThread;
			record = mAudioRecord;
			mRecordThread = null;
			mAudioRecord = null;
		}
		try {
			// Stopping first lets a blocked read return. The recorder is released only after the
			// thread ends or the one-second wait passes.
			record.stop();
		} catch (Exception e) {
		}
		if (thread != null) {
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
			}
		}
		record.release();
	}

	/**
	 * 最近一次录到的 PCM 数据，没有时为空数组
	 */
	public byte[] getVoiceData() {
		// While recording, this returns the bytes captured so far.
		ByteArrayOutputStream out = mVoiceData;
		synchronized (out) {
			return out.toByteArray();
		}
	}
}
