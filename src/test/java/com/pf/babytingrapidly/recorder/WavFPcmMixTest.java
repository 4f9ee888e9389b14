package com.pf.babytingrapidly.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pf.babytingrapidly.recorder.pcmmix.WavFPcmMix;

import org.junit.Test;

/**
 * 混音：输出按参考(人声)格式，含人声与伴音两路之和，超出范围截断
 */
public class WavFPcmMixTest {

	@Test
	public void mixHoldsBothInputs() throws Exception {
		WavFPcmMix mix = new WavFPcmMix();
		java.io.File voiceFile = java.io.File.createTempFile("voice", ".wav");
		java.io.File bgFile = java.io.File.createTempFile("bgm", ".wav");
		// 人声 8kHz 单声道，伴音 16kHz 立体声
		writeWav(voiceFile, 8000, 1, new short[]{1000, -1000, 30000, 0});
		// 8 stereo frames at 16 kHz last 0.5 ms, as long as the 4 voice samples at 8 kHz.
		writeWav(bgFile, 16000, 2, new short[]{100, 200, 0, 0, 300, 400, 0, 0, 5000, 5000, 0, 0, 7, 9, 0, 0});
		WavFPcmMix.WavFormat voice = mix.wavAnalysis(null, voiceFile.getAbsolutePath());
		WavFPcmMix.WavFormat bg = mix.wavAnalysis(null, bgFile.getAbsolutePath());
		assertNotNull(voice);
		assertNotNull(bg);
		// The size is in bytes: 4 samples × 2.
		assertEquals(8, voice.getDataSize());
		assertEquals(2, mix.getMixChannels(voice, bg));
		// The output has 4 frames × 2 channels × 2 bytes = 16.
		assertEquals(16, mix.getMixDataSize(voice, bg));

		byte[] voiceData = bytes(new short[]{1000, -1000, 30000, 0});
		byte[] bgData = bytes(new short[]{100, 200, 0, 0, 300, 400, 0, 0, 5000, 5000, 0, 0, 7, 9, 0, 0});
		// The buffers are passed directly, so the test checks the mixing math apart from reading
		// the files.
		byte[] out = mix.mixPCMWavBuffer(voice, bg, bgData, bgData.length, voiceData, voiceData.length);
		short[] s = shorts(out);
		// 每个人声采样对应伴音的第 0、2、4、6 帧(时间对齐)，两个声道各自相加
		assertEquals(1100, s[0]);
		assertEquals(1200, s[1]);
		// -1000 + 300 = -700 in the left channel and -1000 + 400 = -600 in the right.
		assertEquals(-700, s[2]);
		assertEquals(-600, s[3]);
		// 30000 + 5000 exceeds 32767 and is clamped.
		assertEquals(Short.MAX_VALUE, s[4]);
		assertEquals(7, s[6]);
		assertEquals(9, s[7]);
		voiceFile.delete();
		bgFile.delete();
	}

	private static void writeWav(java.io.File f, int rate, int ch, short[] samples) throws Exception {
		java.io.RandomAccessFile out = new java.io.RandomAccessFile(f, "rw");
		new WavFPcmMix().writeWaveFileHeader(out, samples.length * 2L, samples.length * 2L + 36, rate, ch, 16);
		out.write(bytes(samples));
		out.close();
	}

	private static byte[] bytes(short[] s) {
		byte[] b = new byte[s.length * 2];
		for (int i = 0; i < s.length; i++) {
			b[i * 2] = (byte) s[i];
			b[i * 2 + 1] = (byte) (s[i] >> 8);
		}
		return b;
	}

	private static short[] shorts(byte[] b) {
		short[] s = new short[b.length / 2];
		for (int i = 0; i < s.length; i++) {
			// The low byte is masked to stop sign extension; the high byte keeps its sign to give
			// the sample's sign.
			s[i] = (short) ((b[i * 2] & 0xFF) | (b[i * 2 + 1] << 8));
		}
		return s;
	}
}
