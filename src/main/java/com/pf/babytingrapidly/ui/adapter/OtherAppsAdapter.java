/*
 * Lists other apps with an icon, name, description and one action label. The label shows 打开 when
 * the app is installed or its APK is already on disk, a percentage while a download task is
 * waiting or running, and 下载 otherwise. Rows are inflated once with an ItemHolder tag and refilled
 * in configValue. The adapter also implements ApkDownloadTask.ApkDownloadListener, and every
 * callback posts notifyDataSetChanged to the UI thread. That redraw makes visible rows recompute
 * their label from the current task state.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.OtherApp;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class OtherAppsAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener{


    public OtherAppsAdapter(Activity activity, ArrayList<OtherApp> aDataList) {
        super(activity, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {

        ItemHolder iHolder = new ItemHolder();
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.otherapps_list_item, null);

        iHolder.otherappsIcon =(ImageView)convertView.findViewById(R.id.otherapps_icon);
        iHolder.otherappsName =(TextView)convertView.findViewById(R.id.otherapps_name);
        iHolder.otherappsDesc =(TextView)convertView.findViewById(R.id.otherapps_desc);
        iHolder.otherappsDownload =(TextView)convertView.findViewById(R.id.otherapps_download);

        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {

        ItemHolder iHolder = (ItemHolder)convertView.getTag();
        OtherApp iItem = (OtherApp)getItem(position);

        iHolder.otherappsName.setText(iItem.appName);
        iHolder.otherappsDesc.setText(iItem.appDesc);
        ImageLoader.getInstance().displayImage(iItem.appLogoUrl,iHolder.otherappsIcon,R.drawable.newicon);

        // The checks run in a fixed order: installed package first, then a downloaded file, then
        // an active task. An installed app shows 打开 even if a download for it is still running.
        if(checkInstalled(iItem.packageName)) {
            iHolder.otherappsDownload.setText("打开");
            iHolder.otherappsDownload.setBackgroundResource(R.drawable.btn_app_open);
            iHolder.otherappsDownload.setTextColor(mActivity.getResources().getColor(R.color.bg_color_Z));
        } else {
            // The file lookup and the ApkInfo below are both keyed by packageName, which also
            // serves as the download file name.
            File apkFile = ApkDownloadTask.getApkDownloadedFile(iItem.packageName);
            // Only a file longer than 1000 bytes counts as downloaded. An existing file of 1000
            // bytes or less falls through to the task check as if absent.
            if (apkFile != null && apkFile.exists() && apkFile.length() > 1000) {
                iHolder.otherappsDownload.setText("打开");
                iHolder.otherappsDownload.setBackgroundResource(R.drawable.btn_app_open);
                iHolder.otherappsDownload.setTextColor(mActivity.getResources().getColor(R.color.bg_color_Z));
            } else {
                // This ApkInfo is built only to look up an existing task in ApkDownloadLimiter.
                // Nothing is started here, and a null task means no download is registered for
                // this app.
                ApkManager.ApkInfo apkInfo = new ApkManager.ApkInfo();
                apkInfo.mPackageName = iItem.packageName;
                apkInfo.mAppName = iItem.appName;
                apkInfo.mVersionCode = iItem.versionCode;
                apkInfo.mDownloadUrl = iItem.webUrl;
                apkInfo.mFileName = iItem.packageName;
                ApkDownloadTask task = ApkDownloadLimiter.getInstance().getTask(apkInfo);
                // 下载中(1)或等待中(0)时显示进度
                if (task != null && (task.getDownloadState() == 1 ||
                        task.getDownloadState() == 0)) {

                    // getDownloadPercent is scaled by 100 and truncated, so a value of 0.456 shows
                    // as " 45%".
                    int percent = (int) ((task.getDownloadPercent()) * 100);
                    iHolder.otherappsDownload.setText(" " + percent + "%");
                    iHolder.otherappsDownload.setBackgroundResource(R.drawable.btn_app_open);
                    iHolder.otherappsDownload.setTextColor(mActivity.getResources().getColor(R.color.bg_color_Z));
                } else {
                    iHolder.otherappsDownload.setText("下载");
                    // In the idle state the background is a plain colour resource rather than the
                    // button drawable, with white text instead of bg_color_Z.
                    iHolder.otherappsDownload.setBackgroundResource(R.color.bg_color_Z);
                    iHolder.otherappsDownload.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
            }
        }

    }

    /**
     * Returns true only when PackageManager returns package info. Null or empty names skip the
     * lookup. The exception thrown for an uninstalled package is caught and printed, which also
     * yields false.
     */
    private boolean checkInstalled(String iPackageName) {

        if(iPackageName != null && iPackageName.length()>0) {

            try {

                PackageInfo iInfo = mActivity.getPackageManager().getPackageInfo(iPackageName, 0);
                if(iInfo != null) {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    /**
     * Holds the four views found once in createNewsConvertView and read back through the row's
     * tag.
     */
    private class ItemHolder {
        public ImageView otherappsIcon;
        public TextView otherappsName;
        public TextView otherappsDesc;
        public TextView otherappsDownload;

    }

    @Override
    public void onDownloadWait(ApkManager.ApkInfo iInfo) {
        // Download callbacks may arrive on a worker thread, and adapter changes must be signalled
        // on the UI thread. Each callback therefore ignores its arguments and only redraws the
        // list.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloading(ApkManager.ApkInfo iInfo,float percent) {
        // Each progress callback causes a full list redraw, which is how the percentage text
        // updates.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadPaused(ApkManager.ApkInfo iInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadSuccess(ApkManager.ApkInfo iInfo, File apkFile) {
        // After success the next bind finds the downloaded file, as long as it is longer than 1000
        // bytes, and switches the label to 打开.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadFail(ApkManager.ApkInfo iInfo, String err) {
        // After a failure the task is presumably no longer in state 0 or 1, so the row falls back
        // to 下载 on redraw.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadRestart(ApkManager.ApkInfo iInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

}
