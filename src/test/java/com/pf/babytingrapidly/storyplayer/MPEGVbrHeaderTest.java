package com.pf.babytingrapidly.storyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pf.babytingrapidly.recorder.Mp3Encoder;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.MPEGAudioFile;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame.MPEGFrame;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame.MPEGVBRIFrame;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.frame.MPEGXINGFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * 帧头读取：LAME 写入的 Xing 帧头给出帧数，播放时长由帧数算出；没有 VBRI 标记时不当作 VBRI
 */
public class MPEGVbrHeaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xingHeaderOfEncodedVbrFileGivesFramesAndDuration() throws Exception {
		// 2 秒、8kHz 单声道的变比特率 MP3
		int rate = 8000;
		byte[] pcm = new byte[rate * 2 * 2];
		for (int i = 0; i < rate * 2; i++) {
			short s = (short) (8000 * Math.sin(2 * Math.PI * (300 + i / 20.0) * i / rate));
			pcm[i * 2] = (byte) s;
			pcm[i * 2 + 1] = (byte) (s >> 8);
		}
		File file = tmp.newFile("vbr.mp3");
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		Mp3Encoder encoder = new Mp3Encoder();
		encoder.initEncoder(rate, 1, 16, 4);
		byte[] mp3 = new byte[encoder.getMp3BufferSize(pcm.length)];
		out.write(mp3, 0, encoder.encoder(pcm, 0, pcm.length, mp3));
		out.write(mp3, 0, encoder.flush(mp3));
		encoder.writeVbrTag(out);
		encoder.stopEncoder();
		out.close();

		MPEGAudioFile audioFile = MPEGAudioFile.createMPEGAudioFile(file);
		assertNotNull(audioFile);
		// 8kHz(MPEG 2.5) 每帧 576 个采样 = 72ms；2 秒约 28 帧，加编码器首尾补齐
		int ms = audioFile.getAudioPlayTime();
		assertEquals(2000, ms, 250);
	}

	@Test
	public void vbriIsReadOnlyWhereItsMarkIs() throws Exception {
		ByteBuffer frame = ByteBuffer.allocate(64);
		frame.put(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64});
		assertNull(MPEGVBRIFrame.isVbriFrame(frame.duplicate().position(0)));

		frame.position(36);
		frame.put(new byte[]{'V', 'B', 'R', 'I', 0, 1, 0, 0, 0, 75});
		frame.putInt(123456);
		frame.putInt(789);
		frame.position(0);
		ByteBuffer tag = MPEGVBRIFrame.isVbriFrame(frame);
		assertNotNull(tag);
		assertEquals(0, frame.position());
		MPEGVBRIFrame vbri = MPEGVBRIFrame.parseVBRIFrame(tag);
		assertEquals(123456, vbri.getAudioSize());
		assertEquals(789, vbri.getFrameCount());
	}
}
