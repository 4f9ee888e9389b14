package com.pf.babytingrapidly.recorder;

import java.io.IOException;
import java.io.RandomAccessFile;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * MP3 编码器(纯 Java 的 LAME 移植 jump3r)，与 {@link LameEncoder} 用法相同：
 * initEncoder、encoder(16 位小端 PCM)、flush，最后 writeVbrTag 把 Xing/Info 帧写回文件头。
 */
public class Mp3Encoder {

	private Lame lame;
	private LameGlobalFlags gfp;
	private VBRTag vbrTag;
	private int channels = 1;
	private int[] left = new int[0];
	private int[] right = new int[0];

	/**
	 * 初始化
	 *
	 * @param outBitrate 比特率(kbps)；vbrQuality 不小于 0 时改用 VBR，质量 0(最好)~9
	 */
	public void initEncoder(int inSamplerate, int inChannel, int outBitrate, int vbrQuality) {
		lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		vbrTag = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();

		// Every jump3r module is wired to its peers here, before lame_init uses them.
		lame.setModules(ga, bs, p, qupvt, qu, vbrTag, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbrTag);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbrTag.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbrTag, common);

		channels = inChannel;
		gfp = lame.lame_init();
		gfp.num_channels = inChannel;
		gfp.in_samplerate = inSamplerate;
		// Output rate equals input rate, so no resampling takes place.
		gfp.out_samplerate = inSamplerate;
		gfp.mode = inChannel == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
		// A negative vbrQuality selects constant bitrate at outBitrate.
		if (vbrQuality >= 0) {
			gfp.VBR = VbrMode.vbr_default;
			gfp.VBR_q = vbrQuality;
		} else {
			gfp.brate = outBitrate;
		}
		gfp.quality = 7;
		id3.id3tag_init(gfp);
		// Automatic ID3 tags are turned off, so the file starts with the audio frames whose
		// leading frame writeVbrTag overwrites.
		gfp.write_id3tag_automatic = false;
		gfp.findReplayGain = false;
		if (lame.lame_init_params(gfp) < 0) {
			throw new IllegalArgumentException("unsupported mp3 format: " + inSamplerate + "Hz " + inChannel + "ch");
		}
	}

	/**
	 * 编码 16 位小端 PCM
	 *
	 * @return 写入 mp3 的字节数
	 */
	public int encoder(byte[] pcm, int offset, int length, byte[] mp3) {
		// length is in bytes, at 2 bytes per channel per sample. For example, 4096 stereo bytes
		// give 1024 samples per channel.
		int samples = length / 2 / channels;
		if (left.length < samples) {
			left = new int[samples];
			right = new int[samples];
		}
		for (int i = 0; i < samples; i++) {
			int p = offset + i * 2 * channels;
			// The little-endian 16-bit sample goes into the top 16 bits of the int. The low byte
			// is masked and the high byte keeps its sign, so bytes 0x34, 0x12 give 0x12340000.
			left[i] = ((pcm[p] & 0xFF) << 16) | (pcm[p + 1] << 24);
			if (channels > 1) {
				right[i] = ((pcm[p + 2] & 0xFF) << 16) | (pcm[p + 3] << 24);
			} else {
				right[i] = left[i];
			}
		}
		return lame.lame_encode_buffer_int(gfp, left, right, samples, mp3, 0, mp3.length);
	}

	/**
	 * mp3 缓冲区大小(对应 pcmBytes 字节的输入)
	 */
	public int getMp3BufferSize(int pcmBytes) {
		// Worst case of 1.25 × samples + 7200 bytes, with pcmBytes / 2 counting 16-bit samples.
		// For example, 4096 bytes give 2048 × 1.25 + 7200 = 9760.
		return (int) (1.25 * pcmBytes / 2 + 7200);
	}

	/**
	 * 输出剩余数据
	 */
	public int flush(byte[] mp3) {
		return lame.lame_encode_flush(gfp, mp3, 0, mp3.length);
	}

	/**
	 * 把 Xing(VBR)/Info(CBR) 帧写回已完成的 mp3 文件开头
	 */
	public void writeVbrTag(RandomAccessFile mp3File) throws IOException {
		byte[] frame = new byte[VBRTag.MAXFRAMESIZE];
		int size = vbrTag.getLameTagFrame(gfp, frame);
		if (size > 0 && size <= mp3File.length()) {
			// 编码开始时已在文件头留出同样大小的空帧
			mp3File.seek(0);
			mp3File.write(frame, 0, size);
		}
	}

	/**
	 * 停止编码
	 */
	public void stopEncoder() {
		if (lame != null) {
			// Does nothing if initEncoder was never called.
			lame.lame_close(gfp);
		}
	}
}
