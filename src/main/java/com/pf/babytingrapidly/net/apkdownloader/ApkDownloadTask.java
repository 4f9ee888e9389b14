/*
 * Downloads an APK as a thread-pool job, resuming from a ".temp" sidecar file with HTTP Range
 * requests and reporting each state change to an optional listener. run() returns early if a
 * finished file over 1024 bytes already exists. Otherwise it picks external cache storage, then
 * internal files storage, each only if more than NEED_SPACE bytes are free, and then makes up to
 * MAX_TRY attempts. mCurSize, mTotalSize and mDownloadState are written by the running job and
 * read through getDownloadPercent and getDownloadState. Equality and hashing go by the ApkInfo,
 * and compareTo orders unequal tasks by creation time.
 */
package com.pf.babytingrapidly.net.apkdownloader;

import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.storyplayer.mediaplayer.DownLoadBase;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * apk下载任务类
 *
 */
public class ApkDownloadTask extends DownLoadBase implements ThreadPool.Job<Object>, Comparable<ApkDownloadTask> {

	/**
	 * 等待下载的状态值
	 */
	public static final int DOWNLOAD_WAIT    = 0;
	/**
	 * 正在下载的状态值
	 */
	public static final int DOWNLOAD_ING     = 1;
	/**
	 * 暂停下载的状态值
	 */
	public static final int DOWNLOAD_PAUSED  = 2;
	/**
	 * 下载完成的状态值
	 */
	public static final int DOWNLOAD_SUCCESS = 3;
	/**
	 * 下载失败的状态值
	 */
	public static final int DOWNLOAD_FAIL    = 4;

	/**
	 * Free-space threshold of 30 * 1024 * 1024 = 31,457,280 bytes that a storage location must
	 * exceed before the apk file is created there.
	 */
	public static final int NEED_SPACE = 30 * 1024 * 1024;

	/**
	 * 下载失败的重试次数
	 */
	private static final int MAX_TRY = 5;

	/**
	 * run() moves this from WAIT to ING and then to SUCCESS, FAIL or PAUSED; onWaitPaused and
	 * onRestart set PAUSED or WAIT from outside the job.
	 */
	private int  mDownloadState   = DOWNLOAD_WAIT;//下载状态
	/**
	 * 任务创建的时间
	 */
	private long mInitTime        = System.currentTimeMillis();
	/**
	 * 已下载文件的大小(单位:byte)
	 */
	private long mCurSize         = 0;
	/**
	 * 文件总大小(单位:byte)
	 */
	private long mTotalSize       = 1;
	/**
	 * 下载失败重试次数
	 */
	private int  mRetryCount      = MAX_TRY;
	/**
	 * 上一次进度通知的时间,用于控制进度通知的次数
	 */
	private long mLastRefreshTime = 0;

	/**
	 * apk信息
	 */
	private ApkManager.ApkInfo  mInfo;
	/**
	 * apk下载事件监听器
	 */
	private ApkDownloadListener mListener;

	/**
	 * equals, hashCode and compareTo all dereference this info, so tasks built with null cannot be
	 * compared or hashed.
	 */
	public ApkDownloadTask(ApkManager.ApkInfo iInfo) {
		mInfo = iInfo;
	}

	public void setApkDownloadListener(ApkDownloadListener iListener) {
		mListener = iListener;
	}

	public ApkDownloadListener getApkDownloadListener() {
		return mListener;
	}
	/**
	 * Marks a task paused and notifies the listener; it does not cancel a job already running.
	 */
	void onWaitPaused() {
		mDownloadState = DOWNLOAD_PAUSED;
		if (mListener != null) {
			mListener.onDownloadPaused(mInfo);
		}
	}
	/**
	 * Puts the state back to waiting and notifies the listener; nothing here queues the task
	 * again.
	 */
	void onRestart() {
		mDownloadState = DOWNLOAD_WAIT;
		if (mListener != null) {
			mListener.onDownloadRestart(mInfo);
		}
	}
	public ApkManager.ApkInfo getInfo() {
		return mInfo;
	}
	/**
	 * Every path returns null, so the outcome reaches callers only through the state and the
	 * listener; the retry budget is reset so each run gets a fresh MAX_TRY attempts.
	 */
	@Override
	public ApkDownloadTask run(ThreadPool.JobContext jc) {
		mRetryCount = MAX_TRY;
		mDownloadState = DOWNLOAD_ING;
		// A missing or empty URL fails at once, without using any retries.
		if (mInfo == null || mInfo.mDownloadUrl == null || mInfo.mDownloadUrl.length() <= 0) {
			mDownloadState = DOWNLOAD_FAIL;
			if (mListener != null) {
				mListener.onDownloadFail(mInfo, "url错误");
			}
			return null;
		}

		// Only the final file is checked here: one over 1024 bytes counts as already downloaded,
		// and a smaller one is deleted as a leftover.
		File iApkFile = getApkDownloadedFile(mInfo.mFileName);
		String chmodCmd = "chmod 644 ";
		if (iApkFile != null && iApkFile.exists()) {
			if (iApkFile.length() > 1024) {
				mDownloadState = DOWNLOAD_SUCCESS;
				try {
					// Mode 644 gives the owner read/write access and everyone else read access to
					// the finished file.
					Runtime.getRuntime().exec(chmodCmd + iApkFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (mListener != null) {
					mListener.onDownloadSuccess(mInfo, iApkFile);
				}
				return null;
			} else {
				iApkFile.delete();
			}
		}
		// External storage is tried first; a failed createNewFile is only printed, and the
		// exists() checks below catch it.
		long spaceSize = FileUtils.getDeviceStorage().getAvailableStorageInByte(); // 当前sd上剩余空间大小
		if (spaceSize > NEED_SPACE) {
			iApkFile = new File(FileUtils.getDeviceStorage().getApkCachePath(), mInfo.mFileName);

			try {
				iApkFile.createNewFile();
			} catch (IOException e) {
                e.printStackTrace();
			}
		}
		if (iApkFile == null || !iApkFile.exists()) {                        //内部存储文件
			long innerStorage = FileUtils.getAvailableInnerStorageInByte();
			if (innerStorage > NEED_SPACE) {
				iApkFile = new File(FileUtils.getFilesDir(), mInfo.mFileName);
				try {
					iApkFile.createNewFile();
				} catch (IOException e) {
                    e.printStackTrace();
				}
			}
		}
		// Null here means no finished file was found and neither location had enough space; if a
		// small leftover was deleted, the variable is non-null, so that case fails below as a
		// creation error.
		if (iApkFile == null) {
			mDownloadState = DOWNLOAD_FAIL;
			if (mListener != null) {
				mListener.onDownloadFail(mInfo, "存储空间不足");
			}
			return null;
		}
		if (!iApkFile.exists()) {
			mDownloadState = DOWNLOAD_FAIL;
			if (mListener != null) {
				mListener.onDownloadFail(mInfo, "文件创建失败");
			}
			return null;
		}
		// A bad status, a missing length or an exception each use up one attempt, and cancellation
		// is checked before each attempt.
		while (mRetryCount > 0) {
			if (jc.isCancelled()) {
				mDownloadState = DOWNLOAD_PAUSED;
				if (mListener != null) {
					mListener.onDownloadPaused(mInfo);
				}
				return null;
			}
			HttpURLConnection iHttpConn = null;
			InputStream iHttpInputStream = null;
			RandomAccessFile iBufferRAFile = null;
			File iBufferFile = null;
			int code = 0;
			try {
				// The length of the partial file is the resume offset; for example 4096 bytes on
				// disk sends "Range: bytes=4096-".
				iBufferFile = new File(iApkFile.getAbsolutePath() + ".temp");
				if (!iBufferFile.exists()) {
					iBufferFile.createNewFile();
				}
				mCurSize = iBufferFile.length();
				iHttpConn = getConnection(mInfo.mDownloadUrl);
				iHttpConn.setConnectTimeout(5000);
				iHttpConn.setReadTimeout(10000);
				iHttpConn.setRequestProperty("Connection", "Keep-Alive");
				iHttpConn.setRequestMethod("GET");
				iHttpConn.setDoInput(true);
				if (mCurSize > 0) {
					iHttpConn.setRequestProperty("Range", "bytes=" + mCurSize + "-");
				}
				iHttpConn.connect();
				code = iHttpConn.getResponseCode();
				// Any status other than 200 or 206 costs one attempt after a 500 ms pause.
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					mRetryCount--;
					if (mRetryCount == 0) {
						mDownloadState = DOWNLOAD_FAIL;
						if (mListener != null) {
							mListener.onDownloadFail(mInfo, "下载失败");
						}
						return null;
					}
					continue;
				}
				// getContentLength gives -1 when unknown. While resuming, the temp file counts as
				// complete only if its size equals the total recorded on an earlier attempt;
				// otherwise it is deleted so the next attempt starts from zero.
				int iHttpInputLen = iHttpConn.getContentLength();
				if (iHttpInputLen < 0 && mCurSize != 0) {
					if (mCurSize > 0 && mCurSize == mTotalSize) {
						iBufferFile.renameTo(iApkFile);

						try {
							Runtime.getRuntime().exec(chmodCmd + iApkFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
						mDownloadState = DOWNLOAD_SUCCESS;
						if (mListener != null) {
							mListener.onDownloadSuccess(mInfo, iApkFile);
						}
                        UmengReport.onEvent("64001", mInfo.mPackageName);
						return null;
					}
					if (iBufferFile != null) {
						iBufferFile.delete();
					}
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					mRetryCount--;
					if (mRetryCount == 0) {
						mDownloadState = DOWNLOAD_FAIL;
						if (mListener != null) {
							mListener.onDownloadFail(mInfo, "下载失败");
						}
						return null;
					}
					continue;
				}
				// A 200 reply means the server ignored Range and is sending the whole file, so the
				// partial data is dropped.
				if (code == HttpURLConnection.HTTP_OK) {
					if (mCurSize > 0) {
						iBufferFile.delete();
						mCurSize = 0;
					}
				}
				// Accepts fresh starts, or resumes where offset plus remaining length fits the
				// earlier total, e.g. 4000 + 6000 <= 10000. mTotalSize starts at 1, so on a task's
				// first attempt a resume fails this check and goes to the else branch.
				if (mTotalSize <= 0 || mCurSize <= 0 || mCurSize + iHttpInputLen <= mTotalSize) {
					mTotalSize = mCurSize + iHttpInputLen;
					refreshProgress();
					iBufferRAFile = new RandomAccessFile(iBufferFile, "rw");
					iHttpInputStream = iHttpConn.getInputStream();
					// 8 KB reads on Wi-Fi, 2 KB on other networks.
					int buffsize = 1024;
					if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
						buffsize = buffsize * 8;
					} else {
						buffsize = buffsize * 2;
					}
					byte[] iReadData = new byte[buffsize];
					int iReadResult = 0;
					while (true) {
						// Cancelling mid-stream keeps the .temp file, so a later run resumes from
						// its length.
						if (jc.isCancelled()) {
							mDownloadState = DOWNLOAD_PAUSED;
							if (mListener != null) {
								mListener.onDownloadPaused(mInfo);
							}
							return null;
						}
						iReadResult = iHttpInputStream.read(iReadData);
						if (iReadResult <= 0) {
							break;
						}
						// A newly opened RandomAccessFile sits at position 0, so a resumed
						// download seeks to mCurSize before its first write.
						if (iBufferRAFile.getFilePointer() != mCurSize) {
							iBufferRAFile.seek(mCurSize);
						}
						iBufferRAFile.write(iReadData, 0, iReadResult);
						mCurSize += iReadResult;
						refreshProgress();
					}
					// The end of the stream is taken as a complete download, and the temp file
					// becomes the final apk.
					iBufferFile.renameTo(iApkFile);

					try {
						Runtime.getRuntime().exec(chmodCmd + iApkFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					mDownloadState = DOWNLOAD_SUCCESS;
					if (mListener != null) {
						mListener.onDownloadSuccess(mInfo, iApkFile);
					}
                    // Reports an analytics event keyed by the package name.
                    UmengReport.onEvent("64001", mInfo.mPackageName);
					return null;
				} else {
					// The resume does not match the recorded total, so the partial file is
					// discarded and the attempt counts as failed.
					iBufferFile.delete();
					mCurSize = 0;
					mRetryCount--;
					if (mRetryCount == 0) {
						mDownloadState = DOWNLOAD_FAIL;
						if (mListener != null) {
							mListener.onDownloadFail(mInfo, "下载失败");
						}
						return null;
					}
					continue;
				}
			} catch (Exception e) {
				try {
					// On an EBUSY open failure, an empty timestamp-suffixed file is renamed onto
					// the .temp path, which resets the resume offset for the next attempt.
					if (e.getMessage() != null && e.getMessage().contains("open failed: EBUSY") && iBufferFile != null) {
						File iFile = new File(iBufferFile.getAbsolutePath() + System.currentTimeMillis());
						iFile.createNewFile();
						iFile.renameTo(iBufferFile);
					}
				} catch (Exception e1) {
				}
				try {
					Thread.sleep(500);
				} catch (Exception e1) {
				}
				mRetryCount--;
				if (mRetryCount == 0) {
					mDownloadState = DOWNLOAD_FAIL;
					if (mListener != null) {
						mListener.onDownloadFail(mInfo, "下载失败");
					}
					return null;
				}
			} finally {
				// The stream, file and connection are released after every attempt, including
				// attempts that return early.
				if (iHttpInputStream != null) {
					try {
						iHttpInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (iBufferRAFile != null) {
					try {
						iBufferRAFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (iHttpConn != null) {
					iHttpConn.disconnect();
				}
			}
		}
		return null;
	}

	/**
	 * Throttles notifications to one per 500 ms; mLastRefreshTime starts at 0, so the first call
	 * always notifies, e.g. calls at 0, 200 and 600 ms notify at 0 and 600.
	 */
	private void refreshProgress() {
		if (System.currentTimeMillis() - mLastRefreshTime > 500) {
			mLastRefreshTime = System.currentTimeMillis();
			if (mListener != null) {
				float percent = mTotalSize > 0 ? mCurSize * 1.0f / mTotalSize : 0.0f;
				mListener.onDownloading(mInfo, percent);
			}
		}
	}

	public ApkManager.ApkInfo getDownloadInfo() {
		return mInfo;
	}

	public long getInitTime() {
		return mInitTime;
	}

	public int getDownloadState() {
		return mDownloadState;
	}

	/**
	 * Gives 0 while the total is unknown or smaller than the bytes written; otherwise the ratio,
	 * e.g. 2500 / 10000 = 0.25.
	 */
	public float getDownloadPercent() {
		float result = 0;
		if (mTotalSize > 0 && mTotalSize >= mCurSize) {
			result = mCurSize * 1.0f / mTotalSize;
		}
		return result;
	}

	@Override
	public int compareTo(ApkDownloadTask another) {
		// A null task sorts before this one, and tasks with equal info compare as 0.
		if (another == null)
			return 1;
		if (mInfo.equals(another.getDownloadInfo())) {
			return 0;
		}
		return (int) (mInitTime - another.getInitTime());
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ApkDownloadTask)) {
			return false;
		}
		ApkDownloadTask task = (ApkDownloadTask) o;
		return mInfo.equals(task.getDownloadInfo());
	}

	@Override
	public int hashCode() {
		return mInfo.hashCode();
	}

	/**
	 * 判断游戏是否已经下载
	 */
	public synchronized static File getApkDownloadedFile(String iName) {
		// Looks in external apk cache storage first, then in internal files storage, and returns
		// null if the file is in neither.
		File outerFile = new File(FileUtils.getDeviceStorage().getApkCachePath(), iName);
		if (outerFile.exists()) {
			return outerFile;
		}
		File innerFile = new File(FileUtils.getFilesDir(), iName);
		if (innerFile.exists()) {
			return innerFile;
		}

		return null;
	}

	/**
	 * run() calls these on the job's thread, while onWaitPaused and onRestart call theirs on the
	 * caller's thread.
	 */
	public static interface ApkDownloadListener {
		/**
		 * 通知下载等待
		 */
		public void onDownloadWait(ApkManager.ApkInfo iInfo);

		/**
		 * 通知下载中
		 *
		 * @param percent 下载进度[0-1]
		 */
		public void onDownloading(ApkManager.ApkInfo iInfo, float percent);

		/**
		 * 通知下载暂停
		 */
		public void onDownloadPaused(ApkManager.ApkInfo iInfo);

		/**
		 * 通知下载成功
		 */
		public void onDownloadSuccess(ApkManager.ApkInfo iInfo, File iFile);

		/**
		 * 通知下载失败
		 *
		 * @param msg   失败信息
		 */
		public void onDownloadFail(ApkManager.ApkInfo iInfo, String msg);

		/**
		 * 通知下载重新开始
		 */
		public void onDownloadRestart(ApkManager.ApkInfo iInfo);
	}
}
