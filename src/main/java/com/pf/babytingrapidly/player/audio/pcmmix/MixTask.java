/*
 * Mixes an accompaniment WAV into an original recording chunk by chunk, writing a new WAV to the
 * item's temporary path and reporting progress through abstract callbacks. run checks for cancel,
 * then either plays an existing finish file or parses both inputs, sizes the output and writes its
 * header. It then loops, reading both buffers, mixing them with WavFPcmMix and appending the
 * result, and finally renames the output to the finish file. Failures are reported through onError
 * as codes 13 to 16. cancel sets a flag read by the loop and by JC, the job context passed to
 * WavFPcmMix.
 */
package com.pf.babytingrapidly.player.audio.pcmmix;

import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.recorder.pcmmix.WavFPcmMix;
import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class MixTask implements Runnable {

	private PlayItem mPlayItem;
	/**
	 * The reference buffer is sized from this value by the format ratio.
	 */
	private final int Buf_Add_Size = 4096;// 伴音一次读4096
	private long submitTime = System.currentTimeMillis();
	/**
	 * Set by cancel, possibly from another thread; checked before starting and at the top of each
	 * chunk.
	 */
	private boolean isCancel = false;
	private JC mTaskContext = new JC();

	public MixTask(PlayItem playItem) {
		mPlayItem = playItem;
	}

	protected abstract void onError(int ret);

	protected abstract void onWrite(long total, long totalAll);

	protected abstract void onGetPlayDataLength(long length);

	protected abstract void playLocalDecodeFile(PlayItem mPlayItem, File localDecodeFile);

	protected abstract void onChangeFD(File localDecodeFile);

	public void cancel() {
		isCancel = true;
	}

	@Override
	public void run() {
		if (isCancel) {
			return;
		}

		File iOriSound = mPlayItem.getCacheFile();
		File iAddSound = mPlayItem.getTempCacheFile();
		File iOutSound = mPlayItem.getFinishFile();

		if (iOutSound == null) {
			onError(13);
			return;
		}

		if (iAddSound == null) {
			// 没有伴音，直接播放
			playLocalDecodeFile(mPlayItem, iOutSound);
			return;
		}

		if (iOutSound.exists()) {
			// 混音文件已存在，直接播放
			playLocalDecodeFile(mPlayItem, iOutSound);
			return;
		}

		String inFile_reference = iOriSound.getAbsolutePath();
		String inFile_add = iAddSound.getAbsolutePath();
		String outFileTemp = mPlayItem.getResUrl();

		FileInputStream fis_reference = null;
		RandomAccessFile random_add = null;
		RandomAccessFile random_out = null;
		try {
			WavFPcmMix mix = new WavFPcmMix();
			WavFPcmMix.WavFormat format_add = mix.wavAnalysis(mTaskContext, inFile_add);

			if (format_add == null) {
				onError(15);
				return;
			}

			WavFPcmMix.WavFormat format_reference = mix.wavAnalysis(mTaskContext, inFile_reference);
			if (format_reference == null) {
				// 参考文件解析失败
				onError(16);
				return;
			}

			float ratio = mix.getBufferLengthRatio(format_reference, format_add);

			byte[] buf_add = new byte[Buf_Add_Size];
			// For example, ratio 2.0 gives an 8192-byte reference buffer paired with each
			// 4096-byte accompaniment read; the cast truncates fractional sizes.
			byte[] buf_reference = new byte[(int) (Buf_Add_Size * ratio)];

			fis_reference = new FileInputStream(inFile_reference);

			File f = new File(outFileTemp);
			// Leftover temporary output from an earlier run is deleted so that writing starts from
			// an empty file.
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();

			long mixAudioSize = mix.getMixDataSize(format_reference, format_add);

			// 44 字节为 WAV 文件头
			random_out = new RandomAccessFile(outFileTemp, "rw");
			// Preallocating the full length lets onGetPlayDataLength report the final size before
			// any audio is written.
			random_out.setLength(mixAudioSize + 44L);

			onGetPlayDataLength(mixAudioSize + 44L);

			random_add = new RandomAccessFile(inFile_add, "r");
			//混音相当于和人声叠加，可用最大声道和采样率混音，以便输出时参照
			mix.writeWaveFileHeader(random_out, mixAudioSize, mixAudioSize + 36L,
					format_reference.getSampleRate(), mix.getMixChannels(format_reference, format_add),
					mix.getMixSampleBits(format_reference, format_add));

			// Both inputs are positioned past their headers at the PCM data offsets found by
			// wavAnalysis.
			fis_reference.skip(format_reference.getDataStartIndex());
			random_add.seek(format_add.getDataStartIndex());

			// total is the reference data size, passed as totalAll. hasMix counts reference bytes,
			// not output bytes.
			long total = format_reference.getDataSize();
			long hasMix = 0;

			int size_reference = fis_reference.read(buf_reference);
			int size_add = random_add.read(buf_add);

			// The reference length drives the loop; an accompaniment shorter than the reference is
			// looped from its start by the refill below.
			while (size_reference > 0) {
				if (isCancel) {
					return;
				}

				// For example, with ratio 2.0, a reference read of 8192 and an accompaniment read
				// of 1000: 2000 < 8192, so it rewinds and requests 8192/2 - 1000 = 3096 bytes at
				// offset 1000, filling buf_add to 4096. At end of file read returns -1, which is
				// clamped to 0 so the whole buffer is refilled.
				if ((int)(size_add * ratio) < size_reference) {
					// 伴音不足一个完整的缓存，从伴音开头补读
					random_add.seek(format_add.getDataStartIndex());
					if (size_add < 0) {
						size_add = 0;
					}
					int need = (int)(size_reference / ratio - size_add);
					// Reads into buf_add after size_add and extends size_add by the bytes read.
					int padded = random_add.read(buf_add, size_add, need);
					if (padded > 0) {
						size_add += padded;
					}
				}


				// A null result writes nothing for this chunk, leaving the preallocated bytes at
				// that position.
				byte[] outBuf = mix.mixPCMWavBuffer(format_reference, format_add, buf_add, size_add, buf_reference, size_reference);

				if (outBuf != null) {
					random_out.write(outBuf);
				}

				// Progress advances by the reference bytes whether or not outBuf was written.
				hasMix += size_reference;
				onWrite(hasMix, total);

				size_reference = fis_reference.read(buf_reference);
				// After a refill the accompaniment position sits inside its wrapped read, so the
				// next read continues from there.
				size_add = random_add.read(buf_add);
			}

			// Moving the output to the finish path lets later runs take the exists() branch and
			// play it directly. A cancelled run returns before reaching this.
			f.renameTo(iOutSound);
			onChangeFD(iOutSound);
		} catch (IOException e) {
			// Any I/O failure, including creating or sizing the output, maps to code 14, and the
			// partial temporary file is left in place.
			onError(14);
			return;
		} finally {
			// Each stream is closed on its own and close errors are ignored, so one failure does
			// not leave the others open.
			if (fis_reference != null) {
				try {
					fis_reference.close();
				} catch (IOException e) {
				}
			}
			if (random_out != null) {
				try {
					random_out.close();
				} catch (IOException e) {
				}
			}
			if (random_add != null) {
				try {
					random_add.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Job context given to wavAnalysis that only reports cancellation; listeners are dropped and
	 * setMode always returns false.
	 */
	public class JC implements ThreadPool.JobContext {

		@Override
		public void setCancelListener(ThreadPool.CancelListener listener) {
		}

		@Override
		public boolean isCancelled() {
			return isCancel;
		}

		@Override
		public boolean setMode(int mode) {
			return false;
		}
	}
}
