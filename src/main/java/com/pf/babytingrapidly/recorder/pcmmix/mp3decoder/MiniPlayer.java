package com.pf.babytingrapidly.recorder.pcmmix.mp3decoder;

import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * 把 MP3 解码为 16 位小端 PCM，写到输出文件的当前位置(WAV 头由调用方写)。
 * 解码交给 JLayer(javazoom)。
 */
public class MiniPlayer {

	public interface OnMp3ConvertPCMListener {
		/**
		 * @param progress 已读取的 MP3 字节数
		 * @param max      MP3 文件总字节数
		 */
		void onConvert(long progress, long max);
	}

	private final RandomAccessFile mOut;
	private final OnMp3ConvertPCMListener mListener;
	private final ThreadPool.JobContext mJobContext;

	private CountingInputStream mInput;
	private Bitstream mBitstream;
	private javazoom.jl.decoder.Header mFirstHeader;
	private long mFileLength;

	public MiniPlayer(RandomAccessFile out, OnMp3ConvertPCMListener listener, ThreadPool.JobContext jc) {
		mOut = out;
		mListener = listener;
		mJobContext = jc;
	}

	/**
	 * 打开 MP3 文件并读出第一帧的帧头
	 *
	 * @throws IOException 文件无法读取或找不到 MP3 帧
	 */
	public Header open(String path) throws IOException {
		// Releases any stream left from an earlier open.
		close();
		// The length is read only to serve as the progress maximum.
		RandomAccessFile lengthReader = new RandomAccessFile(path, "r");
		try {
			mFileLength = lengthReader.length();
		} finally {
			lengthReader.close();
		}
		mInput = new CountingInputStream(new BufferedInputStream(new FileInputStream(path), 8192));
		mBitstream = new Bitstream(mInput);
		try {
			// The first header is consumed here and kept so that run() decodes that frame first.
			mFirstHeader = mBitstream.readFrame();
		} catch (BitstreamException e) {
			close();
			throw new IOException("bad mp3: " + path, e);
		}
		// A null result means the stream contains no frame.
		if (mFirstHeader == null) {
			close();
			throw new IOException("no mp3 frame: " + path);
		}
		return new Header(mFirstHeader);
	}

	/**
	 * 解码全部帧；任务取消时提前结束
	 *
	 * @throws IOException 写入失败或数据损坏
	 */
	public void run() throws IOException {
		// run() must follow a successful open(), because a failed open leaves mBitstream null.
		if (mBitstream == null) {
			throw new IOException("not opened");
		}
		Decoder decoder = new Decoder();
		javazoom.jl.decoder.Header header = mFirstHeader;
		// Reused across frames and grown only when a frame yields more samples than before.
		byte[] bytes = new byte[0];
		try {
			while (header != null) {
				if (mJobContext != null && mJobContext.isCancelled()) {
					break;
				}
				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, mBitstream);
				short[] samples = output.getBuffer();
				int length = output.getBufferLength();
				if (bytes.length < length * 2) {
					bytes = new byte[length * 2];
				}
				// Samples are written little-endian, as WAV data requires.
				for (int i = 0; i < length; i++) {
					bytes[i * 2] = (byte) (samples[i] & 0xFF);
					bytes[i * 2 + 1] = (byte) ((samples[i] >> 8) & 0xFF);
				}
				mOut.write(bytes, 0, length * 2);
				// The current frame must be closed before the next readFrame.
				mBitstream.closeFrame();
				if (mListener != null) {
					// Capped so that reported progress never exceeds max.
					mListener.onConvert(Math.min(mInput.count, mFileLength), mFileLength);
				}
				header = mBitstream.readFrame();
			}
		} catch (BitstreamException e) {
			throw new IOException(e);
		} catch (DecoderException e) {
			throw new IOException(e);
		} finally {
			// The stream is always released here, so a second run() needs a new open().
			close();
		}
	}

	private void close() {
		if (mBitstream != null) {
			try {
				mBitstream.close();
			} catch (BitstreamException e) {
			}
			mBitstream = null;
		}
		mInput = null;
		mFirstHeader = null;
	}

	/**
	 * 统计已读字节，用于进度
	 */
	private static class CountingInputStream extends FilterInputStream {
		long count;

		CountingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0) {
				count++;
			}
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0) {
				count += n;
			}
			return n;
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = super.skip(n);
			count += skipped;
			return skipped;
		}
	}
}
