/*
 * Installs a resource bundle on a background thread and reports progress, errors or completion
 * through an InstallMMResListener. excute starts doInstall, which returns at once when
 * MiaoMiaoResHelper says every resource exists, unzips an already downloaded zip, or else
 * downloads it first. The download resumes from a ".temp" file with an HTTP Range header, caps
 * network progress at 99 and retries up to three times. After the download the temp file is
 * renamed to the zip path and unzipped, mostly into the resource directory, and a mark file is
 * created.
 */
package com.pf.babytingrapidly.miaomiao;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.storyplayer.mediaplayer.DownLoadBase;
import com.pf.babytingrapidly.utils.FileUtils;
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

public class InstallMMResTask extends DownLoadBase {
    /**
     * Minimum gap in milliseconds between two progress callbacks during the download.
     */
    public static final long Interval_Refresh = 500;
    public static final int NetMaxProgress = 99;
    private final int RetryMax = 3;

    private int mRetryCount = RetryMax;

    private final String TEMP = ".temp";
    /**
     * Free internal storage, 15 MB, that must be exceeded before a download starts.
     */
    private final int MiniSize = 15 * 1024 * 1024;

    /**
     * Progress fields shared by the download loop; percent is 99 * mCurSize / mTotalSize,
     * truncated.
     */
    private int mPercent = 0;
    private long lastRefreshTime = 0;
    private long mCurSize = 0;
    private long mTotalSize = 1;

    private boolean isCancel = false;           //取消安装标记

    private InstallMMResListener mInstallMMResListener = null;
    /**
     * The listener may be null; every callback site checks for it.
     */
    public InstallMMResTask(InstallMMResListener l) {
        mInstallMMResListener = l;
        isCancel = false;
    }

    public void setInstallMMResListener(InstallMMResListener l) {
        mInstallMMResListener = l;
    }

    /**
     * Only sets a flag: netInstall checks it before each read and each retry, and when cancelled
     * it returns without calling the listener. An unzip already in progress is not stopped.
     */
    public void cancel() {
        isCancel = true;
    }

    /**
     * Each call starts a new thread, so listener callbacks arrive off the caller's thread.
     */
    public void excute() {
        new Thread() {
            @Override
            public void run() {
                doInstall();
            }
        }.start();
    }

    private void doInstall() {
        if (MiaoMiaoResHelper.getInstance().isAllResExsit()) {
            if (mInstallMMResListener != null) {
                mInstallMMResListener.installFinish();
            }
            return;
        }
        File zipF = new File(MiaoMiaoResHelper.getInstance().getZipFilePath());
        if (zipF.exists()) {
            doUnZip();
        } else {
            netInstall();
        }
    }

    /**
     * Reports 99 before extracting, because extraction gives no finer progress. The zip is deleted
     * whether extraction succeeds or fails, so a failed unzip forces a fresh download on the next
     * install.
     */
    private void doUnZip() {
        File zipF = new File(MiaoMiaoResHelper.getInstance().getZipFilePath());
        if (zipF.exists()) {
            if (mInstallMMResListener != null) {
                mInstallMMResListener.installProgress(99);
            }
            try {
                unZipFile(zipF, MiaoMiaoResHelper.getInstance().getMMResPath());
                //解压完成删除zip包
                zipF.delete();
                if (mInstallMMResListener != null) {
                    mInstallMMResListener.installFinish();
                }
            } catch (Exception e) {
                zipF.delete();
                if (mInstallMMResListener != null) {
                    mInstallMMResListener.installErr("安装时解压失败");
                }
            }
        }
    }

    /**
     * mRetryCount is never reset, so the three attempts are shared by every call on this task
     * instance. Each failed attempt waits 500 ms and decrements it, and only the third failure
     * reports an error.
     */
    private void netInstall() {
        if (FileUtils.getAvailableInnerStorageInByte() <= MiniSize) {
            if (mInstallMMResListener != null) {
                mInstallMMResListener.installErr("下载失败，手机内部存储空间已满，请卸载不再使用的软件");
            }
            return;
        }
        if (isCancel) {
            return;
        }
        while(mRetryCount > 0 && !isCancel) {
            HttpURLConnection httpConn = null;
            InputStream inStream = null;
            RandomAccessFile raf = null;
            try {
                // The partial download lives beside the final zip path with a ".temp" suffix; its
                // current length is the resume offset.
                File f = new File(MiaoMiaoResHelper.getInstance().getZipFilePath() + TEMP);
                if (!f.exists()) {
                    f.createNewFile();
                }
                //实现断点续传
                long offset = f.length();
                httpConn = getConnection(AppSetting.RES_DOMAIN + "mmres/newmmres.zip");
                httpConn.setConnectTimeout(5 * 1000);
                httpConn.setReadTimeout(10 * 1000);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestMethod("GET");
                httpConn.setDoInput(true);
                if (offset > 0) {
                    httpConn.setRequestProperty("Range", "bytes="+offset+"-");
                }
                httpConn.connect();
                int statusCode = httpConn.getResponseCode();
                // 206 means the server honoured the Range header. 200 means it sent the whole
                // file, so the offset is reset to 0 and the partial data is discarded below.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        offset = 0;
                    }

                    // The content length counts only the bytes still to come, so the total adds
                    // the offset. An unknown length (-1) is handled like a failed attempt.
                    long length = httpConn.getContentLength();
                    if (length >= 0) {
                        mCurSize = offset;
                        mTotalSize = offset + length;
                        if ( mInstallMMResListener != null) {
                            // Example: resuming 5 MB of a 20 MB file gives 99 * 5 / 20 = 24.
                            mPercent = (int)((long)NetMaxProgress * mCurSize / mTotalSize);
                            mInstallMMResListener.installProgress(mPercent);
                        }
                        raf = new RandomAccessFile(f, "rw");
                        // With a 206 this keeps the bytes already on disk. With a 200 it truncates
                        // them to zero.
                        raf.setLength(offset);
                        inStream = httpConn.getInputStream();
                        int bufLength = 1024;
                        // Reads 8 KB at a time on Wi-Fi and 2 KB otherwise.
                        if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
                            bufLength = bufLength * 8;
                        } else {
                            bufLength = bufLength * 2;
                        }
                        // 读取缓冲区
                        byte[] buf = new byte[bufLength];
                        int len = 0;
                        while (!isCancel) {
                            len = inStream.read(buf);
                            if (len > 0) {
                                // 设置开始写数据时，记录文件写的位置
                                if (raf.getFilePointer() != mCurSize) {
                                    raf.seek(mCurSize);
                                }
                                // 将网络中的数据写入文件
                                raf.write(buf, 0, len);
                                mCurSize += len;
                                // 时时更新下载进度

                                long nowTime = System.currentTimeMillis();
                                // Throttles callbacks: with 2 KB reads many chunks arrive within
                                // 500 ms but at most one update is sent.
                                if (nowTime - lastRefreshTime > Interval_Refresh) {
                                    lastRefreshTime = nowTime;
                                    if (mInstallMMResListener != null) {
                                        mPercent = (int)((long)NetMaxProgress * mCurSize / mTotalSize);
                                        mInstallMMResListener.installProgress(mPercent);
                                    }
                                }
                            } else {
                                // A read of -1 marks the end of the stream. The finished temp file
                                // becomes the zip that doUnZip expects.
                                f.renameTo(new File(MiaoMiaoResHelper.getInstance().getZipFilePath()));
                                doUnZip();
                                return;
                            }
                        }
                    } else {
                        try {
                            //等500ms再重试
                            Thread.sleep(500);
                        } catch (Exception e) {

                        }
                        mRetryCount--;
                        if (mRetryCount == 0 && mInstallMMResListener != null) {
                            mInstallMMResListener.installErr("网络错误");
                        }
                    }
                } else {
                    try {
                        //等500ms再重试
                        Thread.sleep(500);
                    } catch (Exception e) {

                    }
                    mRetryCount--;
                    if (mRetryCount == 0 && mInstallMMResListener != null) {
                        mInstallMMResListener.installErr("网络错误");
                    }
                }
            } catch (IOException e) {
                try {
                    //等500ms再重试
                    Thread.sleep(500);
                } catch (Exception ex) {

                }
                mRetryCount--;
                if (mRetryCount == 0 && mInstallMMResListener != null) {
                    mInstallMMResListener.installErr("网络错误");
                }
            } finally {
                // Runs after every attempt, including the successful return, so each retry opens a
                // fresh connection and file.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Extracts every entry into targetPath except libcocos2dcpp.so, which goes to
     * MiaoMiaoResHelper's lib path. Existing files are replaced. Any failure, including the check
     * against entries escaping the target directory, is rethrown as a generic Exception without
     * its cause.
     */
    public void unZipFile(File sourceZipFile, String targetPath) throws Exception {
        if(!targetPath.endsWith(File.separator)) {
            targetPath = targetPath + File.separator;
        }

        File targetDir = new File(targetPath);

        if(!targetDir.exists()){
            targetDir.mkdirs();
        }

        ZipFile zipFile = null;

        InputStream in = null;
        OutputStream out = null;

        try{

            zipFile = new ZipFile(sourceZipFile);
            Enumeration<?> entries = zipFile.entries();

            String curFileOrDirPathStr = null;
            File targetFileOrDir = null;
            byte[] buf = new byte[16 * 1024];
            int length = 0;

            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();

                if (entry.getName().equals("libcocos2dcpp.so")) {       //libcocos2dcpp.so需要解压到lib目录
                    String libPath = MiaoMiaoResHelper.getInstance().getLibPath();
                    curFileOrDirPathStr = libPath + "libcocos2dcpp.so";
                } else {
                    curFileOrDirPathStr = targetPath + File.separator + entry.getName();
                }

                targetFileOrDir = new File(curFileOrDirPathStr);

                // The library entry is exempt because it is deliberately written outside
                // targetDir. Any other entry whose name resolves outside, such as "../x", aborts
                // the whole extraction.
                if (!entry.getName().equals("libcocos2dcpp.so") && !isInsideDir(targetDir, targetFileOrDir)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }

                if(entry.isDirectory()) {
                    if(!targetFileOrDir.exists()) {
                        targetFileOrDir.mkdirs();
                    }
                } else {
                    if(!targetFileOrDir.exists()) {
                        File curParentDir = targetFileOrDir.getParentFile();
                        if (curParentDir != null) {
                            if (!curParentDir.exists()) {
                                curParentDir.mkdirs();
                            }
                        }
                    } else {
                        // An existing file is deleted and recreated so no stale bytes remain past
                        // the new content.
                        targetFileOrDir.delete();//if file or dir is exist delete it
                    }

                    targetFileOrDir.createNewFile();
                    in = zipFile.getInputStream(entry);
                    out = new FileOutputStream(targetFileOrDir);

                    while((length = in.read(buf)) > 0) {
                        out.write(buf, 0, length);
                    }

                    // Closed per entry. The finally block closes the last pair again if an
                    // exception cut an entry short.
                    in.close();
                    out.close();
                }
            }

            // The mark file is created only after every entry has been extracted, so it records a
            // complete install.
            File makeF = new File(MiaoMiaoResHelper.getInstance().getMarkFilePath());
            if (!makeF.exists()) {
                makeF.createNewFile();
            }
        } catch (Exception e) {
            throw new Exception("unZipFile Exception");
        } finally {
            if(in != null){
                try{
                    in.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if(out != null){
                try{
                    out.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if(zipFile != null){
                try{
                    zipFile.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the directory itself
     * counts as inside. The separator is appended so that "/data/res" does not accept
     * "/data/res2/a" as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(dirPath)) {
            return true;
        }
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return filePath.startsWith(dirPath);
    }

    /**
     * Callbacks come from the install thread. installProgress receives values from 0 to 99, and
     * installFinish follows a successful unzip or an install that was already complete.
     */
    public interface InstallMMResListener {
        void installErr(String error);
        void installFinish();
        void installProgress(int percent);
    }
}
