/*
 * Serves audio to the player from a file that a background MixTask fills. loadData posts the task
 * to AudioManager, and its callbacks set the total length (prepare), advance the buffered length
 * (onWrite) and, once mixing finishes, move to the final file (onChangeFD). The player-side
 * getters read mFileSize and mCurSize under LOCK. getFD hands out the descriptor of whichever
 * RandomAccessFile the latest prepare or onChangeFD opened.
 */
package com.pf.babytingrapidly.player.audio.pcmmix;

import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioManager;
import com.pf.babytingrapidly.player.audio.DataSource;
import com.pf.babytingrapidly.ui.RecordPreviewActivity;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public class MixDataSource implements DataSource {
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks below.
	 */
	private byte[] LOCK = new byte[0];

	private PlayItem mPlayItem;

	private RandomAccessFile mPlayFileFDRA;
	private FileDescriptor mFileDes;

	private File mPlayFile;
	/**
	 * Expected total bytes: the mix payload plus its header, or an existing file's length. It
	 * stays 0 until a prepare call runs, which keeps every duration at 0.
	 */
	private long mFileSize = 0;
	/**
	 * Bytes the task has reported so far. For an already complete file it is set equal to
	 * mFileSize straight away, so isGetFullData is true at once.
	 */
	private long mCurSize = 0;
	private PlayerBufferTask mTask = null;

	/**
	 * Last code passed to onError; 0 while none has been reported.
	 */
	private int mErrorCode = 0;

	public MixDataSource(PlayItem item) {
		mPlayItem = item;
		mTask = new PlayerBufferTask();
	}


	/**
	 * Called once the mix length is known, before any data is written; playback reads the
	 * temporary output (getResUrl) that the mix is written to, until onChangeFD.
	 */
	protected void prepare(long fileSize) {
		mFileSize = fileSize;

		// MixTask has already created and sized this same path before calling back, so "rw" opens
		// the existing file.
		mPlayFile = new File(mPlayItem.getResUrl());
		if (mPlayFile != null) {
			try {
				mPlayFileFDRA = new RandomAccessFile(mPlayFile, "rw");
			} catch (Exception e) {
				LOGW(e);
			}
		}
	}

	protected void prepare(File playFile) {
		// Used when no mixing is needed or the mixed file already exists, so the whole file is
		// present from the start.
		mFileSize = mCurSize = playFile.length();

		mPlayFile = new File(playFile.getAbsolutePath());
		if (mPlayFile != null) {
			try {
				mPlayFileFDRA = new RandomAccessFile(mPlayFile, "rw");
			} catch (Exception e) {
				LOGW(e);
			}
		}
	}


	private void LOGW(Throwable th) {
		KPLog.w("babytingrapidly", th);
	}

	@Override
	public FileDescriptor getFD(boolean isFourceReCreatFD) {
		// A still-valid descriptor is reused, with sync flushing written data to the device before
		// the player reads. If sync fails, the descriptor is taken again from the current
		// mPlayFileFDRA.
		if (mFileDes != null && mFileDes.valid()) {
			KPLog.i("Randy", "getFD existed.");

			try {
				mFileDes.sync();
			} catch (SyncFailedException e) {
				// sync 失败时重新获取 FD
				KPLog.w(e);
				try {
					mFileDes = mPlayFileFDRA.getFD();
				} catch (IOException e1) {
					KPLog.w(e1);
				}
			}
		} else {
			try {
				KPLog.i("Randy", "getFD New.");
				mFileDes = mPlayFileFDRA.getFD();
			} catch (IOException e) {
				LOGW(e);
				return null;
			}
		}
		return mFileDes;
	}


	@Override
	public void loadData() {
		// Returns at once; the lengths fill in later through the task callbacks on whatever thread
		// AudioManager runs it.
		AudioManager.getInstance().postRunnable(mTask);
	}

	@Override
	public int getBufferTime() {
		return getAudioFileDuration(mCurSize);
	}

	@Override
	public int getTotalTime() {
		return getAudioFileDuration(mFileSize);
	}

	@Override
	public long getBufferLength() {
		synchronized (LOCK) {
			return mCurSize;
		}
	}

	@Override
	public long getTotalLength() {
		synchronized (LOCK) {
			return mFileSize;
		}
	}

	@Override
	public int getMinDataLength() {
		synchronized (LOCK) {
			// No minimum amount of buffered data is needed before playback.
			return 0;
		}
	}

	@Override
	public boolean valid() {
		return true;
	}

	@Override
	public void destory() {
		synchronized (LOCK) {
			if (mTask != null) {
				// cancel only sets a flag that MixTask checks at start and once per chunk. A
				// running mix therefore stops at the next chunk, leaving the temporary file partly
				// written and not renamed.
				mTask.cancel();
			}
		}
	}

	@Override
	public boolean isGetFullData() {
		// 总大小和已写入大小相差不超过30字节即视为完成
		return Math.abs(mFileSize - mCurSize) <= 30;
	}

	/**
	 * The buffered share size / mFileSize is computed in floating point, so the result grows in
	 * proportion while buffering and is getEncodeType() once complete.
	 */
	private int getAudioFileDuration(long size) {
		synchronized (LOCK) {
			if (mPlayItem instanceof RecordPreviewActivity.LocalItem && mFileSize > 0) {
				// For example, getEncodeType() 60000 with size 22094 of 44188 gives 60000 * 0.5 =
				// 30000. Only LocalItem play items yield a nonzero value, and the mFileSize > 0
				// guard avoids dividing by zero.
				int time = (int) (mPlayItem.getEncodeType() * ((double) size / mFileSize));
				return time;
			}
			return 0;
		}
	}

	@Override
	public PlayItem getPlayItem() {
		return mPlayItem;
	}

	private class PlayerBufferTask extends MixTask {

		public PlayerBufferTask() {
			super(mPlayItem);
		}

		@Override
		protected void onGetPlayDataLength(long length) {
			// Fires after the output has been created and sized, before its header is written.
			prepare(length);
		}

		@Override
		protected void onError(int ret) {
			KPLog.e("Randy", "Buffer错误，ret=" + ret);
			// Only stored and exposed through getErrorCode; nothing in this class reacts to it.
			mErrorCode = ret;
		}

		/**
		 * total counts bytes of the original recording consumed, not bytes written to the output,
		 * and totalAll is ignored.
		 */
		@Override
		protected void onWrite(long total, long totalAll) {
			// The value passed is the running total, so it is taken as the buffered size directly.
			mCurSize = total;
		}

		@Override
		protected void playLocalDecodeFile(PlayItem mPlayItem,
										   File localDecodeFile) {
			prepare(localDecodeFile);
		}

		@Override
		protected void onChangeFD(File localDecodeFile) {
			// Runs after the temporary output has been renamed to the finish file. The total
			// becomes that file's real length, and a new RandomAccessFile is opened on it for
			// later getFD calls.
			mFileSize = localDecodeFile.length();

			mPlayFile = localDecodeFile;
			if (mPlayFile != null) {
				try {
					mPlayFileFDRA = new RandomAccessFile(mPlayFile, "rw");
				} catch (Exception e) {
					LOGW(e);
				}
			}
		}
	}

	@Override
	public int getErrorCode() {
		return mErrorCode;
	}

}
