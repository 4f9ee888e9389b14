/*
 * Downloads one URL on an engine worker thread. It streams the raw response into a temp file, then
 * either unzips it into a folder or renames it to a target file. The listener is told of success
 * or failure when the stream finishes. When a second caller joins through addListener,
 * checkListener replays the stored outcome to that caller after the run. The temp file is removed
 * on every path out of onDerivedRsp.
 */
package com.pf.babytingrapidly.hardware.common.http;

import com.pf.babytingrapidly.hardware.common.utils.Utils;
import com.pf.babytingrapidly.hardware.common.utils.ZipUtils;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HardwareDownloadTask extends HttpTask {
    /**
     * A folder when isUnZip is set, otherwise the final file path.
     */
    private String filePath;
    private String tempPath;
    /**
     * Set only when the download completed with a listener attached and without cancellation;
     * checkListener reads it.
     */
    private boolean isSuccess = false;
    private boolean isUnZip = false;

    /**
     * Volatile because addListener sets it on the caller's thread while checkListener reads it on
     * the worker thread.
     */
    private volatile boolean isCheck = false;

    public HardwareDownloadTask(String url, String path, HttpTaskListener listener, boolean isUnt) {
        super(url, RequestType.GET, listener);
        try {
            // The temp name is the URL's MD5 plus .temp, so repeat downloads of a URL reuse one
            // temp path.
            tempPath = HardwareDownloadManager.HARDWARE_TEMP + Utils.getMD5(url) + ".temp";
        } catch (Exception e) {
            int index = url.lastIndexOf("\\");
            String name = url.substring(index);
            tempPath = HardwareDownloadManager.HARDWARE_TEMP + name + ".temp";
        }
        isUnZip = isUnt;
        filePath = path;

        isUseGzip = false;
        isUseTCryptor = false;
        isEncodeUrl = false;

    }

    @Override
    protected byte[] getRequestData() {
        return null;
    }

    public String getUrl() {
        return mUrl;
    }

    public void addListener(HttpTaskListener listener) {
        // Replaces rather than adds, so only one listener is held; it also marks the task so
        // checkListener replays the result to the new listener.
        if (mHttpTaskListener != listener) {
            mHttpTaskListener = listener;
            isCheck = true;
        }
    }

    public void removeListener(HttpTaskListener listener) {
        // Clears only when the same listener is passed, so a newer listener set by addListener is
        // kept.
        if (listener == mHttpTaskListener) {
            mHttpTaskListener = null;
        }
    }

    @Override
    protected boolean isDerivedRsp() {
        return true;
    }

    private int myRead(InputStream is, byte[] tempData) throws IOException {
        int readInt = is.read(tempData);
        return readInt;
    }

    @Override
    protected void onDerivedRsp(InputStream inputStream) {
        super.onDerivedRsp(inputStream);
        KPLog.d("=====================连接成功，开始下载==================================" + mUrl);
        File folder = new File(HardwareDownloadManager.HARDWARE_TEMP);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File saveFile = new File(filePath);
        File file = new File(tempPath);
        // Stale data from an earlier attempt at the same URL is removed before writing.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            OutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] tempData;
                int buffsize = 1024;
                // Reads in 8 KiB chunks on Wi-Fi and 4 KiB otherwise.
                if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
                    buffsize = buffsize * 8;
                } else {
                    buffsize = buffsize * 4;
                }
                tempData = new byte[buffsize];
                int readInt;
                while ((readInt = myRead(inputStream, tempData)) != -1) {
                    fos.write(tempData, 0, readInt);
                }

                // Closed before the unzip or rename so the file is complete on disk;
                // closeOutStream returns null, so the later calls in catch and finally do nothing.
                fos = closeOutStream(fos);

                if (isUnZip) {
                    if (!saveFile.exists()) {
                        saveFile.mkdirs();
                    }
                    ZipUtils.UnZipFolder(tempPath, filePath);
                } else {
                    file.renameTo(saveFile);
                }
                // Cancelled tasks report nothing.
                if (mHttpTaskListener != null && !isCancel) {
                    isSuccess = true;
                    mHttpTaskListener.onRequestSuccess(mUrl);
                }
            } catch (Exception e) {
                fos = closeOutStream(fos);
                if (mHttpTaskListener != null && !isCancel) {
                    mHttpTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
                }
            } finally {
                fos = closeOutStream(fos);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void checkListener() {
        //if this is listened by manager
        if (!isCancel && isCheck) {
            if (mHttpTaskListener != null) {
                if (isSuccess) {
                    mHttpTaskListener.onRequestSuccess(mUrl);
                } else {
                    mHttpTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
                }
            }
        }
    }

    private static OutputStream closeOutStream(OutputStream out) {
        if (null != out) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
