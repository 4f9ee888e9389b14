package com.pf.babytingrapidly.recorder.pcmmix;

import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAV(PCM) 混音：人声(参考文件)与伴音叠加。
 * 输出以参考文件的采样率为准，声道数和位宽取两者中较大者；伴音按时间对齐重采样后与人声相加，超出范围时截断。
 */
public class WavFPcmMix {

	/**
	 * WAV 文件格式信息
	 */
	public static class WavFormat {
		/**
		 * Defaults stand only until a fmt chunk is parsed; wavAnalysis returns a format only after
		 * one was seen.
		 */
		private int channels = 1;
		private int sampleRate = 8000;
		private int sampleBits = 16;
		private long dataStartIndex = 44;
		private long dataSize = 0;

		public int getChannels() {
			return channels;
		}

		public int getSampleRate() {
			return sampleRate;
		}

		public int getSampleBits() {
			return sampleBits;
		}

		public long getDataStartIndex() {
			return dataStartIndex;
		}

		public long getDataSize() {
			return dataSize;
		}

		/**
		 * 一个采样帧(所有声道)的字节数
		 */
		public int getFrameBytes() {
			// Example: 2 channels at 16 bits give 4 bytes per frame, and 8-bit mono gives 1.
			return channels * sampleBits / 8;
		}

		public long getByteRate() {
			// Example: 44100 Hz stereo 16-bit is 44100 * 4 = 176400 bytes per second.
			return (long) sampleRate * getFrameBytes();
		}
	}

	/**
	 * 解析 WAV 文件头，找到 fmt 和 data 块
	 *
	 * @return 格式信息，文件不是可用的 PCM WAV 或任务已取消时为 null
	 */
	public WavFormat wavAnalysis(ThreadPool.JobContext jc, String path) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(path, "r");
			long fileLength = raf.length();
			byte[] head = new byte[12];
			// The first 12 bytes must be "RIFF", a size, then "WAVE"; anything else is rejected.
			if (raf.read(head) != 12 || !"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
					|| !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
				return null;
			}
			WavFormat format = new WavFormat();
			boolean hasFmt = false;
			byte[] chunk = new byte[8];
			// Walk the chunks while a full 8-byte chunk header (id plus little-endian size) still
			// fits in the file.
			while (raf.getFilePointer() + 8 <= fileLength) {
				if (jc != null && jc.isCancelled()) {
					return null;
				}
				raf.readFully(chunk);
				String id = new String(chunk, 0, 4, "US-ASCII");
				// The chunk size is unsigned 32-bit, so it is widened to long before use.
				long size = readIntLE(chunk, 4) & 0xFFFFFFFFL;
				if ("fmt ".equals(id)) {
					byte[] fmt = new byte[16];
					raf.readFully(fmt);
					int audioFormat = readShortLE(fmt, 0);
					// Only uncompressed PCM (format tag 1) is accepted.
					if (audioFormat != 1) {
						return null;
					}
					format.channels = readShortLE(fmt, 2);
					format.sampleRate = readIntLE(fmt, 4);
					format.sampleBits = readShortLE(fmt, 14);
					// Skip any fmt bytes beyond the 16 read, plus the pad byte that keeps
					// odd-sized chunks word-aligned.
					raf.seek(raf.getFilePointer() - 16 + size + (size & 1));
					hasFmt = true;
				} else if ("data".equals(id)) {
					// A data chunk that comes before fmt cannot be interpreted, so the file is
					// rejected.
					if (!hasFmt) {
						return null;
					}
					format.dataStartIndex = raf.getFilePointer();
					long available = fileLength - format.dataStartIndex;
					// 录音中途或未补写长度的文件，data 长度以实际文件为准
					format.dataSize = (size == 0 || size > available) ? available : size;
					// Only 8- and 16-bit samples are accepted, because readSample and writeSample
					// handle no other widths.
					if (format.channels <= 0 || format.sampleRate <= 0
							|| (format.sampleBits != 8 && format.sampleBits != 16)) {
						return null;
					}
					return format;
				} else {
					raf.seek(raf.getFilePointer() + size + (size & 1));
				}
			}
			// The end of the file was reached without a data chunk.
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 参考文件缓存与伴音缓存的长度比，使两块数据覆盖相同的时长
	 */
	public float getBufferLengthRatio(WavFormat reference, WavFormat add) {
		// Example: a 176400 B/s reference and a 44100 B/s accompaniment give 4, so a 4096-byte
		// reference block pairs with a 1024-byte accompaniment block.
		return reference.getByteRate() * 1f / add.getByteRate();
	}

	public int getMixChannels(WavFormat reference, WavFormat add) {
		return Math.max(reference.getChannels(), add.getChannels());
	}

	public int getMixSampleBits(WavFormat reference, WavFormat add) {
		return Math.max(reference.getSampleBits(), add.getSampleBits());
	}

	/**
	 * 混音后的数据长度：参考文件的时长，按输出格式计算
	 */
	public long getMixDataSize(WavFormat reference, WavFormat add) {
		// Only whole reference frames count. Example: 88200 bytes of 16-bit stereo is 22050
		// frames; mixed with 16-bit mono it stays 88200 bytes.
		long frames = reference.getDataSize() / reference.getFrameBytes();
		return frames * getMixChannels(reference, add) * getMixSampleBits(reference, add) / 8;
	}

	/**
	 * 写入 44 字节的 WAV 文件头
	 */
	public void writeWaveFileHeader(RandomAccessFile out, long totalAudioLen, long totalDataLen,
									long sampleRate, int channels, int sampleBits) throws IOException {
		byte[] header = new byte[44];
		// totalDataLen goes to the RIFF size at offset 4, and totalAudioLen goes to the data chunk
		// length at offset 40.
		long byteRate = sampleRate * channels * sampleBits / 8;
		header[0] = 'R';
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		writeIntLE(header, 4, totalDataLen);
		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// fmt chunk length 16 and format tag 1 (PCM). Channels, block align and bit depth fill
		// only the low byte of their 16-bit fields.
		writeIntLE(header, 16, 16);
		header[20] = 1;
		header[22] = (byte) channels;
		writeIntLE(header, 24, sampleRate);
		writeIntLE(header, 28, byteRate);
		header[32] = (byte) (channels * sampleBits / 8);
		header[34] = (byte) sampleBits;
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		writeIntLE(header, 40, totalAudioLen);
		out.write(header, 0, 44);
	}

	/**
	 * 将一块伴音叠加到一块参考数据上
	 *
	 * @param sizeAdd       伴音有效字节数
	 * @param sizeReference 参考数据有效字节数
	 * @return 输出格式(参考采样率，较大声道数和位宽)的混音数据
	 */
	public byte[] mixPCMWavBuffer(WavFormat reference, WavFormat add, byte[] bufAdd, int sizeAdd,
								  byte[] bufReference, int sizeReference) {
		// With no reference data there is nothing to mix, so the method returns null.
		if (sizeReference <= 0) {
			return null;
		}
		int outChannels = getMixChannels(reference, add);
		int outBits = getMixSampleBits(reference, add);
		int outFrameBytes = outChannels * outBits / 8;
		int refFrameBytes = reference.getFrameBytes();
		int addFrameBytes = add.getFrameBytes();
		// A partial frame at the end of either buffer is ignored.
		int frames = sizeReference / refFrameBytes;
		int addFrames = sizeAdd > 0 ? sizeAdd / addFrameBytes : 0;
		byte[] out = new byte[frames * outFrameBytes];
		for (int i = 0; i < frames; i++) {
			// 按时间对齐：第 i 个参考帧对应伴音的帧序号
			int addIndex = (int) ((long) i * add.getSampleRate() / reference.getSampleRate());
			for (int c = 0; c < outChannels; c++) {
				// When the output has more channels than a source, that source's last channel is
				// repeated, so mono fills both sides.
				int refChannel = Math.min(c, reference.getChannels() - 1);
				int value = readSample(bufReference, i * refFrameBytes, refChannel, reference.getSampleBits());
				// Past the end of the accompaniment block, the reference sample passes through
				// alone.
				if (addIndex < addFrames) {
					int addChannel = Math.min(c, add.getChannels() - 1);
					value += readSample(bufAdd, addIndex * addFrameBytes, addChannel, add.getSampleBits());
				}
				// Both inputs are in 16-bit range, so the sum is clamped instead of wrapping
				// around.
				if (value > Short.MAX_VALUE) {
					value = Short.MAX_VALUE;
				} else if (value < Short.MIN_VALUE) {
					value = Short.MIN_VALUE;
				}
				writeSample(out, i * outFrameBytes, c, outBits, value);
			}
		}
		return out;
	}

	/**
	 * 读一个采样，统一为 16 位有符号值
	 */
	private static int readSample(byte[] buf, int frameOffset, int channel, int bits) {
		// Example: an 8-bit sample of 0x80 maps to 0, and 0xFF maps to 127 << 8 = 32512.
		if (bits == 16) {
			int p = frameOffset + channel * 2;
			// Little-endian; the short cast sign-extends the result.
			return (short) ((buf[p] & 0xFF) | (buf[p + 1] << 8));
		} else {
			// 8 位 PCM 为无符号数
			return ((buf[frameOffset + channel] & 0xFF) - 128) << 8;
		}
	}

	private static void writeSample(byte[] buf, int frameOffset, int channel, int bits, int value) {
		if (bits == 16) {
			int p = frameOffset + channel * 2;
			buf[p] = (byte) (value & 0xFF);
			buf[p + 1] = (byte) ((value >> 8) & 0xFF);
		} else {
			// Inverse of the 8-bit read: keep the high byte and add 128 to make it unsigned. The
			// low 8 bits are lost.
			buf[frameOffset + channel] = (byte) ((value >> 8) + 128);
		}
	}

	private static int readIntLE(byte[] b, int off) {
		// The result can be negative when the top bit is set, so callers mask it when they need an
		// unsigned value.
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	private static int readShortLE(byte[] b, int off) {
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
	}

	private static void writeIntLE(byte[] b, int off, long value) {
		b[off] = (byte) (value & 0xFF);
		b[off + 1] = (byte) ((value >> 8) & 0xFF);
		b[off + 2] = (byte) ((value >> 16) & 0xFF);
		b[off + 3] = (byte) ((value >> 24) & 0xFF);
	}
}
