package com.pf.babytingrapidly.ui.controller;

import KP.SGetSDReq;
import KP.SGetSDRsp;
import KP.SSilenceDownload;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.http.jce.discover.AbsStoryDiscoverRequest;
import com.pf.babytingrapidly.ui.ShortcutJumpActivity;
import com.pf.babytingrapidly.utils.NetUtils;
import com.qq.jce.wup.UniPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用的静默下载：主界面启动后（WiFi下）向服务器要推荐应用列表，逐个下载安装包，
 * 下载完成的应用在桌面放一个快捷方式；点快捷方式时安装（已安装则直接打开），
 * 应用装好后从列表里去掉。
 */
public class AppSilenceDownloadManager {

    private static AppSilenceDownloadManager sInstance;

    private final List<SSilenceDownload> mPending = new ArrayList<SSilenceDownload>();
    private final List<ApkManager.ApkInfo> mDownloaded = new ArrayList<ApkManager.ApkInfo>();
    private boolean mStarted = false;
    private boolean mDownloading = false;
    private RequestGetSilenceDownload mRequest;

    public static synchronized AppSilenceDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppSilenceDownloadManager();
        }
        return sInstance;
    }

    /**
     * 只在WiFi下开始，重复调用无效
     */
    public synchronized void start() {
        if (mStarted || NetUtils.getNetType() != NetUtils.NetType.NET_WIFI) {
            return;
        }
        mStarted = true;
        mRequest = new RequestGetSilenceDownload();
        mRequest.excuteAsync();
    }

    public synchronized void stop() {
        mStarted = false;
        mPending.clear();
        if (mRequest != null) {
            mRequest.cancelRequest();
            mRequest = null;
        }
    }

    synchronized void onListReceived(List<SSilenceDownload> list) {
        if (!mStarted || list == null) {
            return;
        }
        Context context = BabyTingApplication.APPLICATION;
        for (SSilenceDownload item : list) {
            if (item == null || item.sApkUrl == null || item.sPKG == null) {
                continue;
            }
            if (context != null && ApkManager.isInstalled(context, item.sPKG)) {
                continue;
            }
            mPending.add(item);
        }
        downloadNext();
    }

    private synchronized void downloadNext() {
        if (!mStarted || mDownloading || mPending.isEmpty()) {
            return;
        }
        SSilenceDownload item = mPending.remove(0);
        ApkManager.ApkInfo info = new ApkManager.ApkInfo();
        info.mPackageName = item.sPKG;
        info.mAppName = item.sApp;
        info.mDownloadUrl = item.sApkUrl;
        info.mFileName = item.sPKG;
        mDownloading = ApkManager.getInstance().downloadApk(info, new ApkDownloadTask.ApkDownloadListener() {
            @Override
            public void onDownloadWait(ApkManager.ApkInfo iInfo) {
            }

            @Override
            public void onDownloading(ApkManager.ApkInfo iInfo, float percent) {
            }

            @Override
            public void onDownloadPaused(ApkManager.ApkInfo iInfo) {
                onOneFinished();
            }

            @Override
            public void onDownloadSuccess(ApkManager.ApkInfo iInfo, File iFile) {
                synchronized (AppSilenceDownloadManager.this) {
                    mDownloaded.add(iInfo);
                }
                addShortcut(iInfo);
                onOneFinished();
            }

            @Override
            public void onDownloadFail(ApkManager.ApkInfo iInfo, String msg) {
                onOneFinished();
            }

            @Override
            public void onDownloadRestart(ApkManager.ApkInfo iInfo) {
            }
        });
        if (!mDownloading) {
            downloadNext();
        }
    }

    private synchronized void onOneFinished() {
        mDownloading = false;
        downloadNext();
    }

    private void addShortcut(ApkManager.ApkInfo info) {
        Context context = BabyTingApplication.APPLICATION;
        if (context == null) {
            return;
        }
        Intent jump = new Intent(context, ShortcutJumpActivity.class);
        jump.setAction(Intent.ACTION_VIEW);
        jump.putExtra("package", info.mPackageName);
        jump.putExtra("name", info.mAppName);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.mAppName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, jump);
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
    }

    private synchronized ApkManager.ApkInfo findDownloaded(String packageName) {
        for (ApkManager.ApkInfo info : mDownloaded) {
            if (info.mPackageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 点了静默下载应用的快捷方式：已安装就打开，否则安装下载好的安装包
     */
    public void onShortcutClick(String packageName, String name) {
        // 安装界面从界面(快捷方式的跳转页)启动, 没有界面时用应用上下文
        Context context = ActivityUtils.getTopActivity() != null ? ActivityUtils.getTopActivity() : BabyTingApplication.APPLICATION;
        if (context == null) {
            return;
        }
        if (ApkManager.isInstalled(context, packageName)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
            return;
        }
        ApkManager.ApkInfo info = findDownloaded(packageName);
        if (info != null) {
            ApkManager.getInstance().installApk(context, info);
        }
    }

    /**
     * 应用装好了：不再需要它的安装包记录
     */
    public synchronized void onAppInstalled(String packageName) {
        ApkManager.ApkInfo info = findDownloaded(packageName);
        if (info != null) {
            mDownloaded.remove(info);
        }
        for (int i = mPending.size() - 1; i >= 0; i--) {
            if (packageName.equals(mPending.get(i).sPKG)) {
                mPending.remove(i);
            }
        }
    }

    /**
     * 推荐静默下载的应用列表
     */
    private class RequestGetSilenceDownload extends AbsStoryDiscoverRequest {
        static final String FUNC_NAME = "getSD";

        RequestGetSilenceDownload() {
            super(FUNC_NAME);
            addRequestParam("req", new SGetSDReq(getSComm1()));
        }

        @Override
        public Object[] onRequestSuccess(UniPacket response) {
            if (response != null) {
                SGetSDRsp rsp = (SGetSDRsp) response.get("rsp");
                if (rsp != null) {
                    onListReceived(rsp.getVSD());
                }
            }
            return null;
        }
    }
}
