package com.pf.babytingrapidly.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.recorder.pcmmix.WavFPcmMix;
import com.pf.babytingrapidly.recorder.pcmmix.mp3decoder.Header;
import com.pf.babytingrapidly.recorder.pcmmix.mp3decoder.MiniPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 录音(WAV)转 MP3：输出可解码、时长与录音一致；录音文件不在时报错
 */
public class PcmToMp3TaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 写一个 8kHz 单声道 16 位、seconds 秒、440Hz 正弦的录音文件(与 PCMAudioRecorder 的格式相同)
	 */
	static File writeRecording(File file, double seconds) throws Exception {
		int rate = 8000;
		// 3.0 s at 8000 Hz is 24000 samples, which is 48000 data bytes.
		int samples = (int) (rate * seconds);
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(0);
		// The second size is the RIFF chunk size: data bytes plus the 36 header bytes that follow
		// the RIFF size field (48036 for 3 s).
		new WavFPcmMix().writeWaveFileHeader(out, samples * 2L, samples * 2L + 36, rate, 1, 16);
		byte[] data = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			// An amplitude of 8000 stays well inside the short range, so the sine is never
			// clipped.
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
			// Samples are stored little-endian, low byte first.
			data[i * 2] = (byte) s;
			data[i * 2 + 1] = (byte) (s >> 8);
		}
		out.write(data);
		out.close();
		return file;
	}

	@Test
	public void recordingBecomesPlayableMp3OfSameLength() throws Exception {
		// The name contains "local_audio_", which the task removes from the converted story's file
		// name, as checked below.
		File rec = writeRecording(new File(tmp.getRoot(), ".local_audio_1"), 3.0);
		UserStory story = new UserStory();
		story.audioFname = rec.getAbsolutePath();
		story.localId = -1;
		final boolean[] result = new boolean[2];
		PcmToMp3Task task = new PcmToMp3Task(story, -1);
		task.setPcmToMp3TaskListener(new PcmToMp3Task.PcmToMp3TaskListener() {
			public void onEncodeStart(PcmToMp3Task t) {
			}

			public void onEncode(long cur, long total) {
			}

			public void onEncodeEnd(PcmToMp3Task t) {
				result[0] = true;
			}

			public void onEncodeErr(PcmToMp3Task t) {
				result[1] = true;
			}
		});
		// run is called directly on this thread, so the listener has fired by the time it returns.
		task.run(null);

		assertTrue(result[0]);
		assertFalse(result[1]);
		// 转换后的故事指向去掉 local_audio_ 的文件，原始录音删除
		assertFalse(story.audioFname.contains("local_audio_"));
		assertFalse(rec.exists());
		// The MP3 is written at the story's new file name plus ".mp3".
		File mp3 = new File(story.audioFname + ".mp3");
		assertTrue(mp3.exists());

		// 解码回 PCM，时长约 3 秒(编码器首尾补齐不超过两帧)
		File pcm = new File(tmp.getRoot(), "decoded.pcm");
		RandomAccessFile out = new RandomAccessFile(pcm, "rw");
		MiniPlayer player = new MiniPlayer(out, null, null);
		Header header = player.open(mp3.getAbsolutePath());
		player.run();
		out.close();
		assertEquals(8000, header.getSamplingRate());
		assertEquals(1, header.getChannels());
		// Decoded PCM is 16-bit mono, so seconds = bytes / 2 / 8000; 48000 bytes gives 3.0. Two
		// frames of padding are 2 × 576 samples, 0.144 s, inside the 0.2 tolerance.
		double seconds = pcm.length() / 2.0 / 8000;
		assertEquals(3.0, seconds, 0.2);
	}

	@Test
	public void missingRecordingReportsError() {
		UserStory story = new UserStory();
		// Nothing is written at this path, so the recording is missing.
		story.audioFname = new File(tmp.getRoot(), ".local_audio_2").getAbsolutePath();
		final boolean[] err = new boolean[1];
		PcmToMp3Task task = new PcmToMp3Task(story, -1);
		task.setPcmToMp3TaskListener(new PcmToMp3Task.PcmToMp3TaskListener() {
			public void onEncodeStart(PcmToMp3Task t) {
			}

			public void onEncode(long cur, long total) {
			}

			public void onEncodeEnd(PcmToMp3Task t) {
			}

			public void onEncodeErr(PcmToMp3Task t) {
				err[0] = true;
			}
		});
		task.run(null);
		assertTrue(err[0]);
	}
}
