/*
 * Turns download-task callbacks into notification updates by passing a message for each state to
 * an update handler, and once the download succeeds, posts the APK install to the main thread.
 */
package com.pf.babytingrapidly.net.apkdownloader;

import android.content.Context;
import android.os.Message;

import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.threadpool.ThreadManager;

import java.io.File;

/**
 * 下载文件通知来显
 */
public class NotifyDownloadListener implements ApkDownloadTask.ApkDownloadListener {

    /**
     * Receives every state message; its handleMessage is called directly, so it runs on the thread
     * that delivers the callback.
     */
    protected NotifyDownloadUpdateHandler mUpdateHandler;
    protected Context mContext;

    public NotifyDownloadListener(Context iContext, NotifyParam iParam) {
        mUpdateHandler = new NotifyDownloadUpdateHandler(iContext, iParam);
        mContext = iContext;
    }

    @Override
    public void onDownloadWait(ApkManager.ApkInfo iInfo) {
        // What code 0 is the waiting state with no object attached; onDownloadRestart reuses it
        // but attaches the info.
        mUpdateHandler.handleMessage(Message.obtain(null, 0));
    }

    @Override
    public void onDownloading(ApkManager.ApkInfo iInfo, float percent) {
        // Truncates the fraction to a whole percent, e.g. 0.456 gives 45; a negative result such
        // as -0.01 giving -1 is shown as 99.
        int per = (int) (percent * 100);
        if (per < 0) {
            per = 99;
        }
        mUpdateHandler.handleMessage(
                Message.obtain(null, 1, per, 0, iInfo));
    }

    @Override
    public void onDownloadPaused(ApkManager.ApkInfo iInfo) {
        mUpdateHandler.handleMessage(Message.obtain(null, 2, iInfo));
    }

    @Override
    public void onDownloadSuccess(ApkManager.ApkInfo iInfo, File apkFile) {
        mUpdateHandler.handleMessage(Message.obtain(null, 3, iInfo));

        // The install runs after the success message has been handled, and on the main thread.
        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iInfo) {
            @Override
            public void run() {
                if(getObj() != null){
                    ApkManager.ApkInfo aInfo = (ApkManager.ApkInfo)getObj()[0];
                    ApkManager.getInstance().installApk(mContext, aInfo);
                }
            }
        });
    }

    @Override
    public void onDownloadFail(ApkManager.ApkInfo iInfo, String err) {
        mUpdateHandler.handleMessage(Message.obtain(null, 4, iInfo));
    }

    @Override
    public void onDownloadRestart(ApkManager.ApkInfo iInfo) {
        mUpdateHandler.handleMessage(Message.obtain(null, 0, iInfo));
    }

}
