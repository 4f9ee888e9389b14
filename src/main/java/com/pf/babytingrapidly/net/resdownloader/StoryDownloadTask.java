package com.pf.babytingrapidly.net.resdownloader;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.storyplayer.mediaplayer.DownLoadBase;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 故事音频（或图书包）下载任务<BR>
 * Downloads a story's resource into its download file (a ".temp" file first, resumed with a
 * Range request), reports start, progress, pause, stop, finish and failure to its listener and
 * marks the story as downloaded (localType 1) in the local store. Book stories are unzipped after.
 */
public class StoryDownloadTask extends DownLoadBase implements ThreadPool.Job<Object>, Comparable<StoryDownloadTask> {

	/**
	 * NORMAL 排队中, DOWNLOADING 下载中, PAUSE 暂停, FAIL 失败, UNZIPING 解压中, UNZIPFAIL 解压失败
	 */
	public enum TaskStatus {
		NORMAL, DOWNLOADING, PAUSE, FAIL, UNZIPING, UNZIPFAIL
	}

	/**
	 * 下载失败原因
	 */
	public enum FailStatusCode {
		/** 没有可用的下载地址 */
		URL_ERROR,
		/** 存储空间不足 */
		NO_SPACE,
		/** 文件无法创建或写入 */
		FILE_ERROR,
		/** 网络错误（重试后仍失败） */
		NET_ERROR,
		/** 服务器返回错误状态 */
		SERVER_ERROR
	}

	/**
	 * Number of connection attempts, and each one resumes from the temp file's length.
	 */
	private static final int MAX_TRY = 3;
	/**
	 * Free space kept on top of the body length. For example, 5 MB still to fetch needs 15 MB
	 * usable.
	 */
	private static final long NEED_SPACE = 10 * 1024 * 1024;
	/**
	 * Progress events go out at most once per 500 ms, except the forced final one.
	 */
	private static final long REFRESH_INTERVAL = 500;

	private final Story mStory;
	/**
	 * Creation time decides queue order in compareTo.
	 */
	private final long mCreateTime = System.currentTimeMillis();
	/**
	 * Volatile because pause and stop come from other threads while run reads these fields.
	 */
	private volatile TaskStatus mStatus = TaskStatus.NORMAL;
	private volatile boolean isPause = false;
	private volatile boolean isStop = false;
	private volatile StoryDownloadListener mListener;
	private long mCurSize = 0;
	private long mTotalSize = 0;
	private int mPercent = 0;
	private long mLastRefreshTime = 0;

	public StoryDownloadTask(Story story) {
		this(story, false);
	}

	/**
	 * @param isRecover true for a task rebuilt from the local store (a download left unfinished
	 *                  earlier); its sizes are taken from the story.
	 */
	public StoryDownloadTask(Story story, boolean isRecover) {
		mStory = story;
		if (isRecover && story != null) {
			mCurSize = story.curSize;
			mTotalSize = story.totalSize;
			// For example, 3 MB of 12 MB gives 25.
			mPercent = percent(mCurSize, mTotalSize);
		}
	}

	public Story getData() {
		return mStory;
	}

	public TaskStatus getTaskStatus() {
		return mStatus;
	}

	public void setStatus(TaskStatus status) {
		mStatus = status;
	}

	/**
	 * @return 下载进度 0-100
	 */
	public int getDownloadProcess() {
		return mPercent;
	}

	public void setDownloadListener(StoryDownloadListener listener) {
		mListener = listener;
	}

	public StoryDownloadTask pause() {
		isPause = true;
		mStatus = TaskStatus.PAUSE;
		// Sizes are stored at once. A running download ends at its next checkBreak and sends
		// onDownloadPause there.
		saveState();
		return this;
	}

	public void restart() {
		isPause = false;
		isStop = false;
		// Clears both flags so that run gets past its first checks.
		mStatus = TaskStatus.NORMAL;
	}

	/**
	 * Ends the task for good: a running download stops at its next read and its temp file is
	 * removed.
	 */
	public void stop() {
		isStop = true;
		// While downloading, the run thread deletes the file itself in onStopped at its next
		// check.
		if (mStatus != TaskStatus.DOWNLOADING) {
			deleteTempFile();
		}
	}

	/**
	 * Writes the downloaded and total size to the story's download record.
	 */
	public void saveState() {
		if (mStory == null) {
			return;
		}
		mStory.curSize = mCurSize;
		mStory.totalSize = mTotalSize;
		// Store errors are ignored, and the in-memory story is still updated.
		try {
			StorySql.getInstance().setStoryDownloadSize(mStory.storyId, mStory.modeType, mCurSize, mTotalSize);
		} catch (Exception e) {
		}
	}

	private String getQuality() {
		String q = SettingController.getInstance().getDownLoadResQuality();
		if (q == null) {
			q = "";
		}
		if (q.equals("Auto")) {
			// Null reads as "". With Auto the result is "" on Wi-Fi and "L" otherwise, chosen by
			// the network at call time. The suffix picks both the url and the file names.
			q = NetUtils.getNetType() == NetUtils.NetType.NET_WIFI ? "" : "L";
		}
		return q;
	}

	private void deleteTempFile() {
		if (mStory == null) {
			return;
		}
		try {
			new File(mStory.getDownloadTempFilePath(getQuality())).delete();
		} catch (Exception e) {
		}
	}

	@Override
	public Object run(ThreadPool.JobContext jc) {
		// Stopped before it ran: no event is sent.
		if (mStory == null || isStop) {
			return null;
		}
		// Paused while queued: the pause is reported without connecting.
		if (isPause) {
			onPaused();
			return null;
		}
		mStatus = TaskStatus.DOWNLOADING;
		StoryDownloadListener listener = mListener;
		if (listener != null) {
			listener.onDownloadStart(mStory);
		}

		String q = getQuality();
		String url = null;
		try {
			url = mStory.getResUrl(q);
		} catch (Exception e) {
		}
		// The "http" prefix admits https too.
		if (TextUtils.isEmpty(url) || !(url.startsWith("http"))) {
			onFailed(FailStatusCode.URL_ERROR);
			return null;
		}

		File finishFile = new File(mStory.getDownloadFilePath(q));
		File tempFile = new File(mStory.getDownloadTempFilePath(q));
		try {
			File dir = finishFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
		} catch (IOException e) {
		}
		// Checked again because the IOException above is swallowed.
		if (!tempFile.exists()) {
			onFailed(FailStatusCode.FILE_ERROR);
			return null;
		}

		int tryCount = MAX_TRY;
		FailStatusCode lastError = FailStatusCode.NET_ERROR;
		// Runs MAX_TRY times, with tryCount at 3, 2 and 1.
		while (tryCount-- > 0) {
			if (checkBreak(jc)) {
				return null;
			}
			HttpURLConnection conn = null;
			InputStream is = null;
			RandomAccessFile raf = null;
			try {
				// Each try resumes from what is on disk, not from the size held in memory.
				mCurSize = tempFile.length();
				conn = getConnection(url);
				conn.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
				conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
				conn.setRequestMethod("GET");
				if (mCurSize > 0) {
					// An open-ended range, for example "bytes=4096-" with 4096 bytes on disk.
					conn.setRequestProperty("Range", "bytes=" + mCurSize + "-");
				}
				conn.connect();
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					// 416: the temp file is already complete or larger than the resource, start over
					if (code == 416) {
						tempFile.delete();
						tempFile.createNewFile();
					}
					lastError = FailStatusCode.SERVER_ERROR;
					// Uses up a try, and finally still closes everything.
					continue;
				}
				if (code == HttpURLConnection.HTTP_OK && mCurSize > 0) {
					// the server ignored the range: write from the start
					mCurSize = 0;
					tempFile.delete();
					tempFile.createNewFile();
				}
				long length = conn.getContentLength();
				// Bytes on disk plus the body, for example 4096 + 1000 = 5096. An unknown length
				// (-1) gives 0, and progress then stays 0 until the end.
				mTotalSize = length > 0 ? mCurSize + length : 0;
				if (length > 0) {
					// free space where the file is written
					File dir = finishFile.getParentFile();
					long space = dir != null ? dir.getUsableSpace() : 0;
					// Only checked when the length is known.
					if (space < length + NEED_SPACE) {
						onFailed(FailStatusCode.NO_SPACE);
						return null;
					}
				}
				// Sizes are stored before reading, so a later resume knows the total.
				saveState();
				raf = new RandomAccessFile(tempFile, "rw");
				// After a 200 reset this is 0.
				raf.seek(mCurSize);
				is = conn.getInputStream();
				byte[] buffer = new byte[8 * 1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					// Checked once per 8 KB buffer. A pause keeps the partial file for resume,
					// while a stop deletes it.
					if (checkBreak(jc)) {
						return null;
					}
					raf.write(buffer, 0, read);
					mCurSize += read;
					refreshProgress(false);
				}
				if (mTotalSize > 0 && mCurSize < mTotalSize) {
					// connection ended early; resume on the next try
					lastError = FailStatusCode.NET_ERROR;
					continue;
				}
				// Closed before the rename. Setting it to null makes finally skip it.
				raf.close();
				raf = null;
				if (mTotalSize <= 0) {
					mTotalSize = mCurSize;
				}
				// The old file is removed first, since renameTo may not replace an existing one.
				if (finishFile.exists()) {
					finishFile.delete();
				}
				if (!tempFile.renameTo(finishFile)) {
					onFailed(FailStatusCode.FILE_ERROR);
					return null;
				}
				// Forced so that the final value is sent whatever the interval.
				refreshProgress(true);
				onFinished(finishFile, q);
				return null;
			} catch (IOException e) {
				// Any failure in a try counts as a network error, and the next try resumes from
				// the on-disk length.
				lastError = FailStatusCode.NET_ERROR;
			} catch (Exception e) {
				lastError = FailStatusCode.NET_ERROR;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// After all tries, the reason recorded last is reported.
		onFailed(lastError);
		return null;
	}

	/**
	 * True when the task has to end now (paused, stopped or cancelled by the pool); the matching
	 * event has then been sent.
	 */
	private boolean checkBreak(ThreadPool.JobContext jc) {
		// Stop is checked before pause, so it wins when both are set.
		if (isStop) {
			onStopped();
			return true;
		}
		// A pool cancel is treated like a pause, and the partial file is kept.
		if (isPause || (jc != null && jc.isCancelled())) {
			onPaused();
			return true;
		}
		return false;
	}

	private void refreshProgress(boolean force) {
		// Recomputed for every buffer, but the listener only hears at the interval.
		mPercent = percent(mCurSize, mTotalSize);
		long now = System.currentTimeMillis();
		if (force || now - mLastRefreshTime > REFRESH_INTERVAL) {
			mLastRefreshTime = now;
			mStory.curSize = mCurSize;
			mStory.totalSize = mTotalSize;
			StoryDownloadListener listener = mListener;
			if (listener != null) {
				listener.onDownloadProcess(mStory, mPercent);
			}
		}
	}

	private static int percent(long cur, long total) {
		if (total <= 0) {
			return 0;
		}
		// For example, 6000 of 8000 gives 75. The clamp keeps the result in 0-100 when cur exceeds
		// total.
		long p = cur * 100 / total;
		return (int) Math.max(0, Math.min(100, p));
	}

	private void onPaused() {
		mStatus = TaskStatus.PAUSE;
		saveState();
		StoryDownloadListener listener = mListener;
		if (listener != null) {
			listener.onDownloadPause(this);
		}
	}

	private void onStopped() {
		// The temp file is deleted and no sizes are saved.
		deleteTempFile();
		StoryDownloadListener listener = mListener;
		if (listener != null) {
			listener.onDownloadStop(mStory);
		}
	}

	private void onFailed(FailStatusCode code) {
		mStatus = TaskStatus.FAIL;
		saveState();
		StoryDownloadListener listener = mListener;
		if (listener != null) {
			listener.onDowloadFail(code, this);
		}
	}

	private void onFinished(File file, String q) {
		StoryDownloadListener listener = mListener;
		// A book is unzipped before it is marked 1. On unzip failure localType stays unchanged and
		// no finish event is sent.
		if (mStory.isBook()) {
			mStatus = TaskStatus.UNZIPING;
			if (listener != null) {
				listener.onUnZipStart(mStory);
			}
			if (!unzip(file, new File(mStory.getUnzipFilePath(q)))) {
				mStatus = TaskStatus.UNZIPFAIL;
				if (listener != null) {
					listener.onUnZipFail(mStory);
				}
				return;
			}
			if (listener != null) {
				listener.onUnZipFinish(mStory);
			}
		}
		// Sizes are stored, then localType 1, and the finish event comes last.
		saveState();
		mStory.localType = 1;
		try {
			StorySql.getInstance().setStoryLocalType(mStory, 1);
		} catch (Exception e) {
		}
		if (listener != null) {
			listener.onDownloadFinish(mStory);
		}
	}

	private static boolean unzip(File zip, File dir) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The trailing separator keeps a sibling such as "/a/book2/x" from passing for
			// "/a/book".
			String root = dir.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dir, entry.getName());
				// entries may not leave the target folder
				if (!out.getCanonicalPath().startsWith(root)) {
					// The whole unzip fails, and files already written stay where they are.
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream is = zipFile.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8 * 1024];
					int read;
					while ((read = is.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
				} finally {
					is.close();
					os.close();
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception is reported as an unzip failure.
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 0 for the same story, else older tasks come first.
	 */
	@Override
	public int compareTo(StoryDownloadTask another) {
		if (another == null) {
			return 1;
		}
		// The same story compares as 0 whatever the times, matching equals.
		if (mStory != null && mStory.equals(another.getData())) {
			return 0;
		}
		// Older tasks first. Equal times give 0.
		long d = mCreateTime - another.mCreateTime;
		return d < 0 ? -1 : (d > 0 ? 1 : 0);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StoryDownloadTask)) {
			return false;
		}
		Story other = ((StoryDownloadTask) o).getData();
		// Equality is by story only, so a new task for a queued story equals the queued task.
		// hashCode follows the same rule.
		return mStory != null ? mStory.equals(other) : other == null;
	}

	@Override
	public int hashCode() {
		return mStory != null ? mStory.hashCode() : 0;
	}
}
