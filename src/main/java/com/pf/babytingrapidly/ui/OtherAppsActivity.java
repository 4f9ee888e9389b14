/*
 * Shows a list of recommended apps, loaded either from the server or from the local OtherAppSql
 * cache, and lets a tap open, install or download the chosen app. On create,
 * sendRequestToGetOtherApps picks the source: with no network, or when the last request is too
 * recent, it reads the cache; otherwise it shows a loading dialog and runs RequestOtherApps, whose
 * callbacks refill mAppsList. mAppsList is the same list object the adapter was built with, so
 * each refill is followed by notifyDataSetChanged, and an empty result hides the list behind an
 * alert. While the activity is started, the adapter is registered with ApkManager as a download
 * listener.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.OtherApp;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.OtherAppSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.tingtingnew.RequestOtherApps;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.OtherAppsAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class OtherAppsActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {
    private final String PAGE_NAME = "父母必备";
    private KPRefreshListView mAppsListView;
    private OtherAppsAdapter mAppsAdapter;
    /**
     * Shared with mAppsAdapter by reference, so it is only ever cleared and refilled, never
     * replaced.
     */
    private ArrayList<OtherApp> mAppsList = new ArrayList<OtherApp>();
    /**
     * Set once a download has been started from this screen, so that onStart redraws rows whose
     * download state may have changed while the activity was stopped.
     */
    private boolean hasDownloaded = false;

    private RequestOtherApps mRequest;
    /**
     * Guards requestFromServer against overlapping requests; both response callbacks reset it.
     */
    private boolean isRequestingData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_list_layout);
        // The helper's default title is applied first; a non-empty "title" extra then overrides
        // it, and any failure reading the extra only logs and keeps the default.
        this.setTitle(getStringExtra("title", "父母必备"));
        if (getIntent() != null) {
            try {
                String title = getIntent().getStringExtra("title");
                if (title != null && !"".equals(title)) {
                    setTitle(title);
                }
            } catch (Exception e) {
                KPLog.w(e);
            }
        }
        mAppsListView = (KPRefreshListView) findViewById(R.id.listview);
        mAppsAdapter = new OtherAppsAdapter(this, mAppsList);

        mAppsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAppsListView.setAdapter(mAppsAdapter);

        mAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                OtherApp app = (OtherApp) parent.getItemAtPosition(position);
                if (app != null) {
                    downloadAPK(app);
                    UmengReport.onEvent("44116", String.valueOf(app.appId));
                }
            }
        });

        sendRequestToGetOtherApps();
    }

    private void localRequest() {
        // The cache is queried with the current time in seconds, not milliseconds.
        ArrayList<OtherApp> list = OtherAppSql.getInstance().findAllByTime(System.currentTimeMillis() / 1000);
        // An empty or null cache result leaves whatever is already in the list untouched.
        if (list != null && list.size() != 0) {
            mAppsList.clear();
            mAppsList.addAll(list);
        }
        if (mAppsAdapter != null) {
            mAppsAdapter.notifyDataSetChanged();
        }
        if (mAppsList == null || mAppsList.size() <= 0) {
            mAppsListView.setVisibility(View.GONE);
            showAlertView("目前还没有推荐给您的软件哦~");
        }

    }

    @Override
    public void onDestroy() {
        // Cancels any request still in flight so its callbacks do not run against a destroyed
        // activity.
        cacelTask();
        super.onDestroy();
    }

    /**
     * Returns false only when the stored request time lies in the past by less than the configured
     * interval. For example, with an interval of 60000 ms and a request made 20000 ms ago it
     * returns false and the cache is used. A missing record, or a stored time in the future
     * (negative difference), returns true.
     */
    private boolean checkRequestTime() {
        TimeStamp mTimeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(427, 2L);
        if (mTimeStamp != null) {
            long checkTime = System.currentTimeMillis() - mTimeStamp.requestTime;
            if (checkTime > 0 && checkTime < RequestParamsController.getInstance().getRequestInterval()) {
                return false;
            }
        }
        return true;
    }

    private void requestFromServer() {
        // A second call while a request is pending is dropped, not queued.
        if (isRequestingData) {
            return;
        }
        isRequestingData = true;
        // Cancels the previous request object before it is replaced by a new one.
        cacelTask();
        mRequest = new RequestOtherApps();
        mRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errno, String msg, Object res) {
                dismissLoadingDialog();
                if (msg != null) {
                    showToast(msg);
                }
                isRequestingData = false;
                // On error the previous list contents are kept; the alert appears only if there
                // were none.
                if (mAppsList == null || mAppsList.size() <= 0) {
                    mAppsListView.setVisibility(View.GONE);
                    showAlertView("目前还没有推荐给您的软件哦~");
                }
            }

            @Override
            public void onResponse(Object... values) {
                dismissLoadingDialog();
                // A successful response always clears the list, so a null first value leaves it
                // empty and the alert below is shown.
                if (values != null && values.length > 0 && mAppsList != null) {
                    mAppsList.clear();
                    if (values[0] != null) {
                        mAppsList.addAll((ArrayList<OtherApp>) values[0]);
                    }
                    if (mAppsAdapter != null) {
                        mAppsAdapter.notifyDataSetChanged();
                    }

                }
                isRequestingData = false;
                if (mAppsList == null || mAppsList.size() <= 0) {
                    mAppsListView.setVisibility(View.GONE);
                    showAlertView("目前还没有推荐给您的软件哦~");
                }
            }
        });
        mRequest.execute();
    }

    private void cacelTask() {
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
    }

    /**
     * 判断上次的但是时间，如果间隔大于设定时间，那么发送请求拉取数据，否则走本地请求
     */
    private void sendRequestToGetOtherApps() {
        // Without a network the cache is used even if the request interval has elapsed.
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            localRequest();
        } else {
            if (checkRequestTime()) {
                hideAlertView();
                showLoadingDialog();
                requestFromServer();
            } else {
                localRequest();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the adapter receives download events only while
        // the activity is visible.
        ApkManager.getInstance().addDownloadListener(mAppsAdapter);
        if (hasDownloaded && mAppsAdapter != null) {
            mAppsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApkManager.getInstance().removeDownloadListener(mAppsAdapter);
    }

    public void downloadAPK(OtherApp app) {
        // An app that is already installed is opened instead of downloaded. A package with no
        // launcher activity has no launch intent and is not opened.
        if (app.packageName != null && app.packageName.length() > 0 && checkInstalled(app.packageName)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(app.packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            UmengReport.onEvent("53010", String.valueOf(app.appId));
        } else {
            // The file is looked up by package name; anything of 1000 bytes or less is treated as
            // not downloaded and falls through to the network checks.
            File file = ApkDownloadTask.getApkDownloadedFile(app.packageName);
            if (file != null && file.exists() && file.length() > 1000) {
                ApkManager.ApkInfo apkInfo = new ApkManager.ApkInfo();
                apkInfo.mPackageName = app.packageName;
                apkInfo.mAppName = app.appName;
                apkInfo.mVersionCode = app.versionCode;
                apkInfo.mDownloadUrl = app.webUrl;
                apkInfo.mFileName = app.packageName;

                ApkManager.getInstance().installApk(this, apkInfo);
            } else if (!NetUtils.isNetConnected()) {
                ToastUtil.showToast(R.string.no_network_other);
            } else {
                hasDownloaded = true;
                NotifyParam notifyParam = new NotifyParam();
                // The notification key falls back to the app name when there is no package name,
                // and it also becomes the download's file name and package name.
                notifyParam.mKey = (app.packageName != null && app.packageName.length() > 0) ? app.packageName : app.appName;
                notifyParam.mTitle = app.appName;
                notifyParam.mContent = app.appDesc;
                notifyParam.mIconUrl = app.appLogoUrl;
                notifyParam.mType = 1;
                notifyParam.mTime = System.currentTimeMillis();
                notifyParam.mDefaults = 3;

                ApkManager.ApkInfo downloadInfo = new ApkManager.ApkInfo();
                downloadInfo.mAppName = app.appName;
                downloadInfo.mDownloadUrl = app.webUrl;
                downloadInfo.mFileName = notifyParam.mKey;
                downloadInfo.mPackageName = notifyParam.mKey;
                downloadInfo.mVersionCode = app.versionCode;

                // Checked again using the key, which may be the app name when the package name is
                // empty.
                if (ApkManager.isInstalled(this, downloadInfo.mPackageName)) {
                    ApkManager.startApp(this, downloadInfo.mPackageName);
                } else {
                    ApkManager.getInstance().downloadApk(this, downloadInfo, notifyParam);
                }
                UmengReport.onEvent("53009", String.valueOf(app.appId));
            }
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Returns false for a null or empty name, and when the package manager throws
     * NameNotFoundException.
     */
    private boolean checkInstalled(String packageName) {
        boolean installed = false;
        if (packageName != null && packageName.length() > 0) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null)
                    installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return installed;
    }

}
