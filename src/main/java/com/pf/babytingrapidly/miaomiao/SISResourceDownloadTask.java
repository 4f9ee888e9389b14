/*
 * Downloads a resource package over HTTP into a ".temp" file next to the resource's download path,
 * resuming it with a Range request. When the transfer ends, the file is renamed to the download
 * path and unzipped into the resource's unzip folder. A thread pool calls run, which checks
 * preconditions and may finish early before handing off to doJob. doJob makes up to RetryMax
 * attempts and sends the finished file through doWhenZipDownloaded, which calls unZipFile and
 * marks success. Progress and outcome are kept in the shared SResource, its database row, mState
 * and the optional listener.
 */
package com.pf.babytingrapidly.miaomiao;

import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.sql.SResourceSql;
import com.pf.babytingrapidly.storyplayer.mediaplayer.DownLoadBase;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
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
 * 用于执行资源包下载任务<BR>
 * <BR>
 * 此类实现了<code>ThreadPool.Job</code>接口
 */
public class SISResourceDownloadTask extends DownLoadBase implements ThreadPool.Job<Object>,
        Comparable<SISResourceDownloadTask> {
    /**
     * Suffix for the partial file; the length of this file is the offset that a later attempt
     * resumes from.
     */
    final private String TEMP = ".temp";
    /**
     * 20 MiB (20 × 1024 × 1024 = 20,971,520 bytes); run fails before any download if the available
     * storage is below this.
     */
    final private int MiniSize = 1024 * 1024 * 20;
    /**
     * Attempt budget for doJob; a bad status, unknown length or IOException each use one, and
     * restart refills it.
     */
    final private int RetryMax = 3;
    /**
     * Milliseconds: the minimum gap between throttled progress callbacks, and also the pause
     * before each retry.
     */
    final public static long Interval_Refresh = 500;

    /**
     * Values for mState, which run, doJob and doWhenZipDownloaded set and getDownloadState
     * reports.
     */
    public enum SISRecourseDownloadState {
        State_Wait, State_Success, State_Fail, State_Pause, State_Downloading
    }

    /**
     * Read once in the constructor from the resource's mID, or 0 without a resource; equals,
     * hashCode and compareTo rely on it.
     */
    private long mIdentifier;
    /**
     * Creation time, which compareTo uses to order tasks with different identifiers.
     */
    private long mCreateTime = System.currentTimeMillis();
    private SISRecourseDownloadState mState = SISRecourseDownloadState.State_Wait;
    private int mRetryCount;
    /**
     * Recomputed only on the throttled path, so it can lag the bytes written and is not forced to
     * 100 on completion.
     */
    private int mPercent;
    private SISResourseDownloadListener mDownloadListener;
    /**
     * Starts at 0, so the first chunk written always passes the throttle and triggers a callback.
     */
    private long lastRefreshTime;
    /**
     * Its mCurSize and mTotalSize are changed in place while bytes arrive, and those values are
     * what gets persisted.
     */
    private SResource mSISResource;

    public interface SISResourseDownloadListener {
        /**
         * 每次开始下载
         */
        void onDownloadStart(SISResourceDownloadTask task);

        /**
         * Both values are byte counts that include the bytes already in the temp file before this
         * attempt.
         */
        void onDownloading(long progress, long total, SISResourceDownloadTask task);

        void onDownloadSuccess(SResource sisResource, SISResourceDownloadTask task);

        void onDownloadFail(String errorInfo, SISResourceDownloadTask task);
    }

    /**
     * The resource must be non-null here, because saveState reads its mID straight away.
     */
    public SISResourceDownloadTask(SResource iSISResource) {
        mRetryCount = RetryMax;
        mPercent = 0;
        lastRefreshTime = 0;
        mSISResource = null;
        mSISResource = iSISResource;
        // Must follow the assignment above; otherwise getIdentifier would see no resource and
        // return 0.
        mIdentifier = getIdentifier();
        // Persists download type 1 with the current sizes as soon as the task exists.
        saveState();
    }

    public int getPercent() {
        return mPercent;
    }

    void setDownloadState(SISRecourseDownloadState iState) {
        mState = iState;
    }

    void setDownloadListener(SISResourseDownloadListener iListener) {
        this.mDownloadListener = iListener;
    }

    /**
     * Refills retries and resets the state, and returns this so the task can be handed back to a
     * pool; sizes are kept, so the temp file still allows a resume.
     */
    public SISResourceDownloadTask restart() {
        mRetryCount = RetryMax;
        mState = SISRecourseDownloadState.State_Wait;
        return this;
    }

    /**
     * Only changes mState; the download loops stop on the job context's cancel flag, not on this
     * state.
     */
    public void pause() {
        mState = SISRecourseDownloadState.State_Pause;
    }

    void saveState() {
        SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(1),
                "mCurSize", String.valueOf(mSISResource.mCurSize),
                "mTotalSize", String.valueOf(mSISResource.mTotalSize));
    }

    /**
     * Each early exit returns null and sets mState; the checks run in this order: network,
     * resource, URL, existing unzipped content, storage, existing zip.
     */
    @Override
    public Object run(ThreadPool.JobContext jc) {
        if (!NetUtils.isNetConnected()) {
            mState = SISRecourseDownloadState.State_Fail;
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail("网络错误", this);
            }
            return null;
        }
        if (mSISResource == null){
            mState = SISRecourseDownloadState.State_Fail;
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail("参数错误", this);
            }
            return  null;
        }
        // An empty or missing URL fails at once and writes download type 3 to the row.
        if (mSISResource.getUrl() == null || (mSISResource.getUrl() != null && mSISResource.getUrl().length() <= 0)) {
            mState = SISRecourseDownloadState.State_Fail;
            SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3));
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail("URL无效", this);
            }
            return null;
        }
        // Content that is already unzipped and not flagged for update is reported as a success
        // without any network traffic.
        if (mSISResource.mIsUpdate == 0 && mSISResource.isResourceUnZipValidate()) {
            SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType",
                    String.valueOf(2), "mDownloadTime",
                    String.valueOf(System.currentTimeMillis()), "mIsNew", String.valueOf(0));
            mState = SISRecourseDownloadState.State_Success;
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadSuccess(mSISResource, this);
            }
            return null;
        }

        // For a fresh download, old content is cleared now; for an update, clearing waits for
        // doWhenZipDownloaded, so the old files stay until a new zip validates.
        if (mSISResource.mIsUpdate == 0) {
            mSISResource.clearSrcDirectory();
        }

        if (!FileUtils.isStorageDeviceAvailable()) {
            mState = SISRecourseDownloadState.State_Fail;
            SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3));
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail("没有SD卡", this);
            }
            return null;
        }

        // Free storage is compared against MiniSize.
        if (FileUtils.getDeviceStorage().getAvailableStorageInByte() < MiniSize) {
            mState = SISRecourseDownloadState.State_Fail;
            SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3));
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail("SD卡空间不足", this);
            }
            return null;
        }

        // A valid zip already at the download path is unzipped without downloading; true means
        // success was already reported.
        if(doWhenZipDownloaded()){
            return null;
        }
        // Removes any leftover file at the final path so the later renameTo has a free target; the
        // temp file is kept so the download can resume.
        File file = new File(mSISResource.getDownloadedPath());
        file.delete();
        mState = SISRecourseDownloadState.State_Downloading;
        SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(1));
        doJob(jc);
        return null;
    }

    /**
     * Loops while attempts remain; each attempt opens a connection, streams into the temp file and
     * then returns or uses up one retry.
     */
    private void doJob(ThreadPool.JobContext jc) {
        InputStream iHttpInputStream = null;
        byte[] iReadData = null;
        HttpURLConnection iHttpConn = null;
        RandomAccessFile iBufferRAFile = null;
        File iCacheFile = null;
        int iReadResult = 0;
        final String TAG = "StoryBufferTask";
        while (mRetryCount > 0) {
            // A cancel before an attempt writes type 4 with the current sizes, so a later run can
            // resume from the temp file.
            if ((jc != null && jc.isCancelled())) {
                mState = SISRecourseDownloadState.State_Pause;
                SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(4),
                        "mCurSize", String.valueOf(mSISResource.mCurSize),
                        "mTotalSize", String.valueOf(mSISResource.mTotalSize));
                break;
            }
            try {
                // The file is created when missing, so its length reads 0 and no Range header is
                // sent on a first attempt.
                iCacheFile = new File(mSISResource.getDownloadedPath() + TEMP);
                if (!iCacheFile.exists()) {
                    iCacheFile.createNewFile();
                }

                long iTempLength = iCacheFile.length();
                iHttpConn = getConnection(mSISResource.getUrl());
                // A timeout surfaces as an IOException, so it uses up a retry in the catch below.
                iHttpConn.setConnectTimeout(5000);
                iHttpConn.setReadTimeout(10000);
                iHttpConn.setRequestProperty("Connection", "Keep-Alive");
                iHttpConn.setRequestMethod("GET");
                iHttpConn.setDoInput(true);
                // A non-empty temp file is resumed from its current length. An HTTP 200 reply
                // carries the full body, so the temp file is then restarted from zero.
                if (iTempLength > 0) {
                    iHttpConn.setRequestProperty("Range", "bytes=" + iTempLength
                            + "-");
                }
                iHttpConn.connect();
                int iStatusCode = iHttpConn.getResponseCode();
                if (iStatusCode == HttpURLConnection.HTTP_OK
                        || iStatusCode == HttpURLConnection.HTTP_PARTIAL) {
                    // getContentLength gives -1 when the length is unknown; for a 206 reply it
                    // counts only the remaining bytes.
                    long iTotalSize = iHttpConn.getContentLength();
                    if (iTotalSize < 0) {
                        // 长度未知时，若临时文件已经完整则直接解压
                        if (iTempLength > 0
                                && iTempLength == mSISResource.mTotalSize) {
                            // The temp file already holds as many bytes as the recorded total, so
                            // it is renamed and unzipped; if the unzip fails, the sizes are reset
                            // to 0.
                            iCacheFile.renameTo(new File(mSISResource.getDownloadedPath()));
                            if(!doWhenZipDownloaded()){
                                File file = new File(mSISResource.getDownloadedPath());
                                file.delete();
                                SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3)
                                        , "mCurSize", String.valueOf(0),
                                        "mTotalSize", String.valueOf(0));
                                mState = SISRecourseDownloadState.State_Fail;
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadFail("", this);
                                }
                            }
                            return;
                        }

                        // Unknown length with an incomplete file: wait, then use up a retry; on
                        // the last one, fail with the sizes saved.
                        try {
                            Thread.sleep(Interval_Refresh);
                        } catch (Exception e) {

                        }
                        mRetryCount--;
                        if (mRetryCount == 0) {
                            SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3)
                                    , "mCurSize", String.valueOf(mSISResource.mCurSize),
                                    "mTotalSize", String.valueOf(mSISResource.mTotalSize));
                            mState = SISRecourseDownloadState.State_Fail;
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadFail("网络错误", this);
                            }
                        }
                        continue;
                    }
                    if (iStatusCode == HttpURLConnection.HTTP_OK && iTempLength > 0) {
                        iTempLength = 0;
                        // Opening a FileOutputStream without append truncates the temp file to
                        // zero length.
                        new FileOutputStream(iCacheFile).close();
                    }
                    // Example: a 300,000-byte temp file and a 206 reply of 700,000 bytes give
                    // mCurSize 300,000 and mTotalSize 1,000,000, shown first as 30%.
                    mSISResource.mCurSize = iTempLength;
                    mSISResource.mTotalSize = iTempLength + iTotalSize;

                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloading(mSISResource.mCurSize,
                                mSISResource.mTotalSize, this);
                    }
                    iBufferRAFile = new RandomAccessFile(iCacheFile, "rw");
                    iHttpInputStream = iHttpConn.getInputStream();
                    // The read buffer is 8 KB on Wi-Fi and 2 KB on other network types.
                    if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
                        iReadData = new byte[1024 * 8];
                    } else {
                        iReadData = new byte[1024 * 2];
                    }

                    while (true) {
                        // Checked before every chunk; a cancel saves the sizes with type 4 and
                        // returns without touching the retry count.
                        if (jc != null && jc.isCancelled()) {
                            mState = SISRecourseDownloadState.State_Pause;
                            SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(4),
                                    "mCurSize", String.valueOf(mSISResource.mCurSize),
                                    "mTotalSize", String.valueOf(mSISResource.mTotalSize));
                            return;
                        }
                        iReadResult = iHttpInputStream.read(iReadData);
                        // The end of the stream is taken as completion; the unzip step's
                        // validation then decides the outcome.
                        if (iReadResult <= 0) {
                            break;
                        }
                        // A fresh RandomAccessFile starts at position 0, so the first write seeks
                        // to the resume offset; after that, writes already follow on.
                        long iPFilePosition = iBufferRAFile.getFilePointer();
                        if (iPFilePosition != mSISResource.mCurSize) {
                            iBufferRAFile.seek(mSISResource.mCurSize);
                        }
                        iBufferRAFile.write(iReadData, 0, iReadResult);
                        mSISResource.mCurSize += iReadResult;
                        long _currentTime = System.currentTimeMillis();
                        // Only chunks arriving more than 500 ms after the last callback update
                        // mPercent; example: 450,000 of 1,000,000 bytes gives 45.
                        if (_currentTime - lastRefreshTime <= Interval_Refresh) {
                            continue;
                        }
                        mPercent = (int) (mSISResource.mCurSize * 100F / mSISResource.mTotalSize);
                        lastRefreshTime = _currentTime;
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloading(
                                    mSISResource.mCurSize, mSISResource.mTotalSize,
                                    this);
                        }
                    }

                    // Renames the temp file to the final path and then unzips it; on failure the
                    // zip is deleted and the sizes are zeroed, so the next run starts from
                    // scratch.
                    iCacheFile.renameTo(new File(mSISResource.getDownloadedPath()));
                    if(!doWhenZipDownloaded()){
                        File file = new File(mSISResource.getDownloadedPath());
                        file.delete();
                        SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3)
                                , "mCurSize", String.valueOf(0),
                                "mTotalSize", String.valueOf(0));
                        mState = SISRecourseDownloadState.State_Fail;
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFail("数据无效", this);
                        }
                    }
                    return;
                } else {
                    // Any status other than 200 or 206: wait and use up a retry; on the last one
                    // only the type is written, not the sizes.
                    try {
                        Thread.sleep(Interval_Refresh);
                    } catch (Exception e) {

                    }
                    mRetryCount--;
                    if (mRetryCount == 0) {
                        SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3));
                        mState = SISRecourseDownloadState.State_Fail;
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFail("网络错误", this);
                        }
                    }
                }
            } catch (IOException e) {
                // I/O errors, including timeouts, wait and use up a retry; on the last one the
                // sizes are saved so a later run can still resume.
                try {
                    Thread.sleep(Interval_Refresh);
                } catch (Exception e1) {
                }

                mRetryCount--;
                if (mRetryCount == 0) {
                    SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(3)
                            , "mCurSize", String.valueOf(mSISResource.mCurSize),
                            "mTotalSize", String.valueOf(mSISResource.mTotalSize));
                    mState = SISRecourseDownloadState.State_Fail;
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFail("网络错误", this);
                    }
                }

            } finally {
                // Runs after every attempt, including the returns from inside the try, so each
                // connection and stream is closed before the next attempt.
                if (iHttpConn != null) {
                    iHttpConn.disconnect();
                }
                if (iBufferRAFile != null) {
                    try {
                        iBufferRAFile.close();
                    } catch (IOException e) {
                        KPLog.w(e);
                    }
                }
                if (iHttpInputStream != null) {
                    try {
                        iHttpInputStream.close();
                    } catch (IOException e) {
                        KPLog.w(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Falls back to 0 when there is no resource.
     */
    public long getIdentifier() {
        return mSISResource != null ? mSISResource.mID : 0;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public SISRecourseDownloadState getDownloadState() {
        return mState;
    }

    @Override
    public int compareTo(SISResourceDownloadTask another) {
        if (another == null) {
            return 1;
        }
        if (mIdentifier != another.getIdentifier()) {
            return (int) (another.getCreateTime() - mCreateTime);
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the identifier, which matches hashCode below.
        if ((o == null) || !(o instanceof SISResourceDownloadTask)) {
            return false;
        }

        return mIdentifier == ((SISResourceDownloadTask) o).getIdentifier();
    }

    @Override
    public int hashCode() {
        return (int) mIdentifier;
    }

    /**
     * Returns {bytes written, sum of lastModified of every extracted file except the config
     * entry}, or null if any IOException occurs.
     */
    private long[] unZipFile(File aSourceZipFile, String aTargetpath) {
        String iTargetPath = aTargetpath;
        // The trailing separator matters because entry names are appended to this path directly.
        if (!iTargetPath.endsWith(File.separator)) {
            iTargetPath += File.separator;
        }

        final int TEMP_BUFFER_SIZE = 1048576;
        File iTargetDir = new File(iTargetPath);

        if (!iTargetDir.exists()) {
            iTargetDir.mkdirs();
        }

        long unZipFolderSize = 0;
        long srcHash = 0;
        ZipFile iZipFile = null;
        InputStream iCurFileInStream = null;
        OutputStream iCurFileOutStream = null;
        try {
            // The canonical target path with a trailing separator lets a prefix test reject a
            // sibling such as "/a/res2" when the target is "/a/res".
            String iCanonicalTargetPath = iTargetDir.getCanonicalPath();
            if (!iCanonicalTargetPath.endsWith(File.separator)) {
                iCanonicalTargetPath += File.separator;
            }
            iZipFile = new ZipFile(aSourceZipFile);
            Enumeration<?> iEntries = iZipFile.entries();

            while (iEntries.hasMoreElements()) {
                ZipEntry iEntry = (ZipEntry) iEntries.nextElement();
                // The entry name is used as already decoded by the zip library.
                String iFileOrDirStr = iTargetPath + File.separator + iEntry.getName();
                String iTrueFileOrDirStr = iFileOrDirStr;

                boolean isCaculateModify = true;
                // An entry ending in "kpconfig" keeps its directory part but gets the resource's
                // config name, and is left out of srcHash.
                if (iTrueFileOrDirStr.endsWith("kpconfig")) {
                    isCaculateModify = false;
                    iFileOrDirStr = iTrueFileOrDirStr.substring(
                            0,
                            iTrueFileOrDirStr
                                    .lastIndexOf("kpconfig"));
                    iFileOrDirStr += mSISResource
                            .getConfigName();
                } else {
                    iFileOrDirStr = iTrueFileOrDirStr;
                }

                File iTargetFileOrDir = new File(iFileOrDirStr);
                // Adding the separator lets a path equal to the target directory itself pass the
                // prefix test.
                String iCanonicalEntryPath = iTargetFileOrDir.getCanonicalPath() + File.separator;
                if (!iCanonicalEntryPath.startsWith(iCanonicalTargetPath)) {
                    // Any entry resolving outside the target aborts the whole extraction; the
                    // catch then makes this method return null.
                    throw new IOException("Zip entry outside target directory: " + iEntry.getName());
                }

                // 如果是目录则创建目录
                if (iEntry.isDirectory()) {
                    iTargetFileOrDir.mkdirs();
                } else {
                    if (!iTargetFileOrDir.exists()) {
                        File iCurParentDir = iTargetFileOrDir.getParentFile();
                        if (iCurParentDir != null && !iCurParentDir.exists()) {
                            // 如果此文件的父目录不存在，则创建
                            iCurParentDir.mkdirs();
                        }

                        iTargetFileOrDir.createNewFile();
                    }
                    // Each entry's streams are closed after copying; the finally block covers the
                    // ones left open when an exception interrupts a copy.
                    iCurFileInStream = iZipFile.getInputStream(iEntry);
                    iCurFileOutStream = new FileOutputStream(
                            iTargetFileOrDir);
                    byte[] buffer = new byte[TEMP_BUFFER_SIZE];
                    int realLength;
                    while ((realLength = iCurFileInStream
                            .read(buffer)) > 0) {
                        iCurFileOutStream.write(buffer, 0,
                                realLength);
                        unZipFolderSize += realLength;
                    }
                    iCurFileInStream.close();
                    iCurFileOutStream.close();
                    // Example: two files with lastModified values 1000 and 2000 give srcHash 3000.
                    if (isCaculateModify) {
                        srcHash += iTargetFileOrDir
                                .lastModified();
                    }
                }
            }

            return new long[]{unZipFolderSize, srcHash};
        } catch (IOException e) {
        } finally {
            try {
                if (iCurFileInStream != null) {
                    iCurFileInStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (iCurFileOutStream != null) {
                    iCurFileOutStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (iZipFile != null) {
                    iZipFile.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only after a caught IOException.
        return null;
    }

    /**
     * Returns true only if the zip validates and unzipping writes more than 0 bytes; an empty
     * archive therefore counts as failure.
     */
    private boolean doWhenZipDownloaded(){
        if(mSISResource.isResourceZipValidate()) {
            if (mSISResource.mIsUpdate == 1) {
                // An update's old content is removed only now, after the new zip has validated.
                mSISResource.clearSrcDirectory();
            }
            long[] iResult = unZipFile(new File(
                            mSISResource.getDownloadedPath()),
                    mSISResource.getUnZipFolder());
            if (iResult != null && iResult[0] > 0) {
                final long iSrcHash = iResult[1];
                // The in-memory resource is updated to match the row written below, so listeners
                // see the new values.
                mSISResource.mSrcHash = iSrcHash;
                mSISResource.mConfig = mSISResource
                        .getConfigStrFromFile();
                mSISResource.mDownloadType = 2;
                mSISResource.mIsNew = 0;
                mSISResource.mIsUpdate = 0;

                SResourceSql.getInstance().update(mSISResource.mID, "mDownloadType", String.valueOf(2),
                        "mSrcHash", String.valueOf(iSrcHash),
                        "mConfig", mSISResource.mConfig,
                        "mDownloadTime", String.valueOf(System.currentTimeMillis()),
                        "mIsNew", String.valueOf(0)
                        , "mIsUpdate", String.valueOf(0));
                File file = new File(mSISResource.getDownloadedPath());
                // The zip is deleted once its contents are extracted and recorded.
                file.delete();
                mState = SISRecourseDownloadState.State_Success;
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadSuccess(mSISResource, this);
                }
                return true;
            }
        }
        return false;
    }

}
