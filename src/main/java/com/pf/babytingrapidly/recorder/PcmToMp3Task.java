package com.pf.babytingrapidly.recorder;

import com.pf.babytingrapidly.database.entity.RecordBgMusic;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.RecordBgMusicSql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.database.util.EntityStaticValue;
import com.pf.babytingrapidly.recorder.pcmmix.WavFPcmMix;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 录音(WAV 格式的 PCM)转 MP3：有背景音乐时先与背景音乐的 PCM 混音，再编码。
 * 录音文件名含 "local_audio_"，转换完成后 MP3 存为去掉该标记的文件名加 ".mp3"，
 * 故事的 audioFname 随之改名，原始录音删除。
 */
public class PcmToMp3Task implements ThreadPool.Job<Object> {

	public interface PcmToMp3TaskListener {
		void onEncodeStart(PcmToMp3Task task);

		void onEncode(long curSize, long totalSize);

		void onEncodeEnd(PcmToMp3Task task);

		void onEncodeErr(PcmToMp3Task task);
	}

	private static final String Mix_Suffix_Temp = "_mix.temp";
	private static final String Mp3_Suffix_Temp = ".temp";
	private static final int Buf_Size = 4096;
	/**
	 * 混音占进度的比例(有背景音乐时)
	 */
	private static final float Mix_Ratio = 0.3f;

	private final UserStory mUserStory;
	private final long mBgId;
	private PcmToMp3TaskListener mListener;

	public PcmToMp3Task(UserStory userStory, long bgID) {
		mUserStory = userStory;
		mBgId = bgID;
	}

	public UserStory getUserStory() {
		return mUserStory;
	}

	public long getBgId() {
		return mBgId;
	}

	public void setPcmToMp3TaskListener(PcmToMp3TaskListener l) {
		mListener = l;
	}

	@Override
	public Object run(ThreadPool.JobContext jc) {
		PcmToMp3TaskListener l = mListener;
		if (l != null) {
			l.onEncodeStart(this);
		}
		String recordPath = mUserStory.audioFname;
		File recordFile = recordPath == null ? null : new File(recordPath);
		if (recordFile == null || !recordFile.exists()) {
			notifyErr();
			return null;
		}
		String targetName = recordPath.replace(EntityStaticValue.USERSTORY_Local_Audio_Header, "");
		File mp3File = new File(targetName + EntityStaticValue.USERSTORY_Ex_Mp3);
		// Encoding goes to a temp file that is renamed at the end, so a failed or cancelled run
		// never leaves a partial mp3 under the final name.
		File mp3Temp = new File(mp3File.getPath() + Mp3_Suffix_Temp);
		File mixFile = null;
		try {
			File source = recordFile;
			float encodeStart = 0f;
			// A bgID of -1 means no background music.
			RecordBgMusic music = mBgId == -1 ? null : RecordBgMusicSql.getInstance().findById(mBgId);
			// If the background PCM file is missing, the voice is encoded alone instead of
			// failing.
			if (music != null && new File(music.getPCMPath()).exists()) {
				mixFile = new File(recordPath + Mix_Suffix_Temp);
				if (!mixBg(jc, recordFile, new File(music.getPCMPath()), mixFile)) {
					notifyErr();
					return null;
				}
				source = mixFile;
				// Mixing fills the first 30% of the progress, and encoding fills the remaining
				// 70%.
				encodeStart = Mix_Ratio;
			}
			if (jc != null && jc.isCancelled()) {
				return null;
			}
			if (!encode(jc, source, mp3Temp, encodeStart)) {
				// A cancelled encode is not reported as an error.
				if (jc == null || !jc.isCancelled()) {
					notifyErr();
				}
				return null;
			}
			// Any existing mp3 at the target is replaced.
			if (mp3File.exists()) {
				mp3File.delete();
			}
			if (!mp3Temp.renameTo(mp3File)) {
				notifyErr();
				return null;
			}
			// Without the marker, targetName equals the record path the story keeps pointing at,
			// so the record is kept.
			if (!recordPath.equals(targetName)) {
				recordFile.delete();
			}
			mUserStory.audioFname = targetName;
			// A localId of -1 means the story is not stored, so only the in-memory object changes.
			if (mUserStory.localId != -1) {
				UserStorySql.getInstance().update(mUserStory);
			}
			l = mListener;
			if (l != null) {
				l.onEncodeEnd(this);
			}
		} catch (Exception e) {
			KPLog.w("PcmToMp3Task", e);
			notifyErr();
		} finally {
			// Runs on every path. After a successful rename, mp3Temp no longer exists.
			if (mixFile != null && mixFile.exists()) {
				mixFile.delete();
			}
			if (mp3Temp.exists()) {
				mp3Temp.delete();
			}
		}
		return null;
	}

	private void notifyErr() {
		PcmToMp3TaskListener l = mListener;
		if (l != null) {
			l.onEncodeErr(this);
		}
	}

	private void notifyProgress(float ratio) {
		PcmToMp3TaskListener l = mListener;
		if (l != null) {
			// Progress is reported in thousandths: a ratio of 0.45 becomes 450 of 1000.
			l.onEncode((long) (ratio * 1000), 1000);
		}
	}

	/**
	 * 人声与背景音乐混音，背景音乐不足时从头循环
	 */
	private boolean mixBg(ThreadPool.JobContext jc, File voice, File bg, File out) throws IOException {
		WavFPcmMix mix = new WavFPcmMix();
		WavFPcmMix.WavFormat formatVoice = mix.wavAnalysis(jc, voice.getAbsolutePath());
		WavFPcmMix.WavFormat formatBg = mix.wavAnalysis(jc, bg.getAbsolutePath());
		// The background must hold at least one whole frame, otherwise the looping read below
		// could never fill its buffer.
		if (formatVoice == null || formatBg == null || formatBg.getDataSize() < formatBg.getFrameBytes()) {
			return false;
		}
		float ratio = mix.getBufferLengthRatio(formatVoice, formatBg);
		// Buf_Size scaled by ratio and rounded down to whole voice frames, with at least one
		// frame. With ratio 1 and 4-byte frames this is 4096.
		int voiceBufSize = Math.max(formatVoice.getFrameBytes(),
				(int) (Buf_Size * ratio) / formatVoice.getFrameBytes() * formatVoice.getFrameBytes());
		byte[] bufVoice = new byte[voiceBufSize];
		// 伴音缓存按时长换算，对齐到整帧
		int bgBufSize = ((int) Math.ceil(voiceBufSize / ratio) / formatBg.getFrameBytes() + 1) * formatBg.getFrameBytes();
		byte[] bufBg = new byte[bgBufSize];

		RandomAccessFile inVoice = null;
		RandomAccessFile inBg = null;
		RandomAccessFile output = null;
		try {
			inVoice = new RandomAccessFile(voice, "r");
			inBg = new RandomAccessFile(bg, "r");
			output = new RandomAccessFile(out, "rw");
			// Truncates anything left over from an earlier run.
			output.setLength(0);
			long mixSize = mix.getMixDataSize(formatVoice, formatBg);
			// The RIFF size is data size + 36, which matches a 44-byte header. The sample rate
			// follows the voice.
			mix.writeWaveFileHeader(output, mixSize, mixSize + 36L, formatVoice.getSampleRate(),
					mix.getMixChannels(formatVoice, formatBg), mix.getMixSampleBits(formatVoice, formatBg));
			inVoice.seek(formatVoice.getDataStartIndex());
			long voiceEnd = formatVoice.getDataStartIndex() + formatVoice.getDataSize();
			long bgEnd = formatBg.getDataStartIndex() + formatBg.getDataSize();
			inBg.seek(formatBg.getDataStartIndex());
			long done = 0;
			while (inVoice.getFilePointer() < voiceEnd) {
				if (jc != null && jc.isCancelled()) {
					return false;
				}
				int sizeVoice = inVoice.read(bufVoice, 0, (int) Math.min(bufVoice.length, voiceEnd - inVoice.getFilePointer()));
				if (sizeVoice <= 0) {
					break;
				}
				// The time-equivalent background bytes plus one spare frame, capped at the buffer
				// size.
				int needBg = Math.min(bufBg.length,
						((int) Math.ceil(sizeVoice / ratio) / formatBg.getFrameBytes() + 1) * formatBg.getFrameBytes());
				int sizeBg = 0;
				while (sizeBg < needBg) {
					// At the end of its data, the background wraps to its data start and loops.
					if (inBg.getFilePointer() >= bgEnd) {
						inBg.seek(formatBg.getDataStartIndex());
					}
					int n = inBg.read(bufBg, sizeBg, (int) Math.min(needBg - sizeBg, bgEnd - inBg.getFilePointer()));
					if (n <= 0) {
						break;
					}
					sizeBg += n;
				}
				byte[] mixed = mix.mixPCMWavBuffer(formatVoice, formatBg, bufBg, sizeBg, bufVoice, sizeVoice);
				if (mixed != null) {
					output.write(mixed);
				}
				// 下一块伴音从本块实际用到的位置接着读
				long usedBg = (long) (sizeVoice / formatVoice.getFrameBytes()) * formatBg.getSampleRate()
						/ formatVoice.getSampleRate() * formatBg.getFrameBytes();
				long back = sizeBg - usedBg;
				// The surplus read is stepped back, so the next chunk reads it again.
				if (back > 0) {
					long pos = inBg.getFilePointer() - back;
					if (pos < formatBg.getDataStartIndex()) {
						// Stepping back before the data start means this chunk wrapped, so the
						// position maps to the same distance before bgEnd.
						pos = bgEnd - (formatBg.getDataStartIndex() - pos);
					}
					inBg.seek(pos);
				}
				done += sizeVoice;
				// Mixing progress runs from 0 to 0.3. Math.max avoids dividing by zero on empty
				// voice data.
				notifyProgress(Mix_Ratio * done / Math.max(1, formatVoice.getDataSize()));
			}
			return true;
		} finally {
			if (inVoice != null) {
				inVoice.close();
			}
			if (inBg != null) {
				inBg.close();
			}
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * WAV 编码为 MP3
	 *
	 * @param progressStart 编码开始时的进度(0~1)
	 */
	private boolean encode(ThreadPool.JobContext jc, File wav, File mp3, float progressStart) throws IOException {
		WavFPcmMix.WavFormat format = new WavFPcmMix().wavAnalysis(jc, wav.getAbsolutePath());
		// Only 16-bit PCM is accepted, because Mp3Encoder.encoder reads two bytes per sample.
		if (format == null || format.getSampleBits() != 16) {
			return false;
		}
		Mp3Encoder encoder = new Mp3Encoder();
		// A vbrQuality of -1 selects constant bitrate.
		encoder.initEncoder(format.getSampleRate(), format.getChannels(), LameEncoder.DEFAULT_BITRATE_16, -1);
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			in = new FileInputStream(wav);
			long skip = format.getDataStartIndex();
			// skip may skip fewer bytes than asked, so it repeats; zero or less means the file
			// ended inside the header.
			while (skip > 0) {
				long n = in.skip(skip);
				if (n <= 0) {
					return false;
				}
				skip -= n;
			}
			out = new RandomAccessFile(mp3, "rw");
			out.setLength(0);
			int frameBytes = format.getFrameBytes();
			// Rounded down to whole frames so that no chunk splits a sample frame.
			byte[] pcm = new byte[Buf_Size / frameBytes * frameBytes];
			byte[] buf = new byte[encoder.getMp3BufferSize(pcm.length)];
			long total = format.getDataSize();
			long done = 0;
			while (done < total) {
				if (jc != null && jc.isCancelled()) {
					return false;
				}
				int want = (int) Math.min(pcm.length, total - done);
				int size = 0;
				// The buffer is filled completely, so only a trailing partial frame at end of file
				// gets dropped.
				while (size < want) {
					int n = in.read(pcm, size, want - size);
					if (n <= 0) {
						break;
					}
					size += n;
				}
				size = size / frameBytes * frameBytes;
				// Stops when the data ends before the size stated in the header.
				if (size <= 0) {
					break;
				}
				int len = encoder.encoder(pcm, 0, size, buf);
				if (len < 0) {
					return false;
				}
				out.write(buf, 0, len);
				done += size;
				notifyProgress(progressStart + (1 - progressStart) * done / Math.max(1, total));
			}
			// Emits the frames the encoder still buffers.
			int len = encoder.flush(buf);
			if (len > 0) {
				out.write(buf, 0, len);
			}
			// Written after flush, so the tag frame covers every audio frame.
			encoder.writeVbrTag(out);
			return true;
		} finally {
			// Runs on every exit path, including failures and cancellation.
			encoder.stopEncoder();
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}
}
