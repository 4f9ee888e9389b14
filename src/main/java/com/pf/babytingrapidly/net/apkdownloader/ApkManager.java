/*
 * Coordinates APK downloads and installs around one lazily built instance, whose constructor
 * registers two receivers on the application context: one for package-install events and one for
 * notification button actions. downloadApk wraps each ApkDownloadTask in a listener that first
 * updates the notification and then passes the same event to every registered listener, and hands
 * the task to ApkDownloadLimiter. Notification buttons carry an ApkInfo parcel inside a
 * PendingIntent built by getDownloadNotificationIntent. The download receiver reads that parcel
 * back and pauses, restarts or installs the matching task. Install paths compare the device's
 * installed versionCode with the wanted one before opening the system installer with a file or
 * FileProvider URI. When a package is added, the install receiver deletes its cached APK and
 * cancels its notification on a worker thread.
 */
package com.pf.babytingrapidly.net.apkdownloader;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.notification.BabyTingNotifyManager;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ApkManager {

    /**
     * Created once by getInstance under the class lock; the constructor registers receivers, so
     * building it is not free of side effects.
     */
    protected static ApkManager mInstance;
    /**
     * Action codes for getDownloadNotificationIntent; any other value yields a launcher-style
     * intent instead of one of the three broadcast actions.
     */
    public static final int DOWNLOAD_PAUSE_ACTION = 100;
    public static final int DOWNLOAD_START_ACTION = 101;
    public static final int DOWNLOAD_SUCCESS_ACTION = 102;
    protected PackageInstallReceiver mInstallReceiver;
    protected DownloadBroadcastReceiver mDownloadReceiver;
    /**
     * Extra observers for downloads started through downloadApk(Context, ApkInfo, NotifyParam)
     * only. Every access, including the loops that call them, locks on the list itself, so an add
     * or remove cannot change it mid-iteration.
     */
    private ArrayList<ApkDownloadTask.ApkDownloadListener> mApkDownloadListeners = new ArrayList<>();

    protected ApkManager() {

        if (mInstallReceiver == null) {
            mInstallReceiver = new PackageInstallReceiver();
            IntentFilter filter = new IntentFilter();
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would not match them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Registering with a permission means only senders holding it can deliver to this
            // receiver; the application context keeps it registered for the life of the process.
            BabyTingApplication.APPLICATION.registerReceiver(mInstallReceiver, filter,
                    "com.pf.babytingrapidly.permission.APK_DOWNLOAD", null);
        }

        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(
                    DownloadBroadcastReceiver.ON_NOTIFICATION_DOWNLOAD_START);
            filter.addAction(
                    DownloadBroadcastReceiver.ON_NOTIFICATION_DOWNLOAD_PAUSE);
            filter.addAction(
                    DownloadBroadcastReceiver.ON_NOTIFICATION_DOWNLOAD_SUCCESS);
            BabyTingApplication.APPLICATION.registerReceiver(
                    mDownloadReceiver, filter,
                    "com.pf.babytingrapidly.permission.APK_DOWNLOAD", null);
        }

    }

    /**
     * Duplicates are allowed, and each copy is called once per event.
     */
    public void addDownloadListener(
            ApkDownloadTask.ApkDownloadListener iListener) {
        synchronized (mApkDownloadListeners) {
            mApkDownloadListeners.add(iListener);
        }
    }

    public void removeDownloadListener(
            ApkDownloadTask.ApkDownloadListener iListener) {
        synchronized (mApkDownloadListeners) {
            // Removes only the first matching entry, so a listener added twice is still called
            // once per event.
            mApkDownloadListeners.remove(iListener);
        }
    }

    /**
     * Class-level synchronization means concurrent first calls build, and register receivers for,
     * only one instance.
     */
    public static synchronized ApkManager getInstance() {
        if (mInstance == null) {
            mInstance = new ApkManager();
        }
        return mInstance;
    }

    /**
     * The ApkInfo rides as a Parcelable extra under BROADCAST_BUNDLE, and
     * DownloadBroadcastReceiver reads it back when the button is pressed. With a null param the
     * intent carries no extra and the receiver ignores it.
     */
    public synchronized PendingIntent getDownloadNotificationIntent(Context iContext,
            int action, ApkInfo param) {
        Intent iIntent = new Intent();
        if (param != null) {
            iIntent.putExtra(DownloadBroadcastReceiver.BROADCAST_BUNDLE,
                    param);
        }
        switch (action) {
            case DOWNLOAD_PAUSE_ACTION:
                iIntent.setAction(DownloadBroadcastReceiver.ON_NOTIFICATION_DOWNLOAD_PAUSE);
                break;
            case DOWNLOAD_START_ACTION:
                iIntent.setAction(DownloadBroadcastReceiver.ON_NOTIFICATION_DOWNLOAD_START);
                break;
            case DOWNLOAD_SUCCESS_ACTION:
                iIntent.setAction(DownloadBroadcastReceiver.ON_NOTIFICATION_DOWNLOAD_SUCCESS);
                break;
            // Unknown action codes get MAIN/LAUNCHER with task flags, but the result is still
            // wrapped by getBroadcast below.
            default:
                iIntent.setAction(Intent.ACTION_MAIN);
                iIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                iIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                break;
        }

        // The request code is the clock masked to its low 28 bits, which always fits in a
        // non-negative int. For example, 0x18F3A2B4C5D becomes 0xA2B4C5D. Distinct codes keep
        // FLAG_UPDATE_CURRENT from rewriting the extras of a PendingIntent made earlier for
        // another notification. Two calls in the same millisecond share a code, and the later
        // call's extras win.
        long combined64Code = System.currentTimeMillis();

        return PendingIntent.getBroadcast(iContext,
                Long.valueOf(combined64Code & 0x000000000fffffffL).intValue(),
                iIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Returns whatever the limiter's submitTask reports. Each callback updates the notification
     * through NotifyDownloadListener first, then forwards the same arguments to every registered
     * listener while holding the list lock.
     */
    public boolean downloadApk(Context iContext, ApkInfo iInfo, NotifyParam iParam) {
        ApkDownloadTask iTask = new ApkDownloadTask(iInfo);
        final NotifyDownloadListener notifyListener = new NotifyDownloadListener(iContext, iParam);
        iTask.setApkDownloadListener(new ApkDownloadTask.ApkDownloadListener() {

            @Override
            public void onDownloading(ApkInfo iInfo, float percent) {
                notifyListener.onDownloading(iInfo, percent);
                synchronized (mApkDownloadListeners) {
                    for (ApkDownloadTask.ApkDownloadListener apkDownloadListener : mApkDownloadListeners) {
                        apkDownloadListener.onDownloading(iInfo, percent);
                    }
                }
            }

            @Override
            public void onDownloadWait(ApkInfo iInfo) {
                notifyListener.onDownloadWait(iInfo);
                synchronized (mApkDownloadListeners) {
                    for (ApkDownloadTask.ApkDownloadListener apkDownloadListener : mApkDownloadListeners) {
                        apkDownloadListener.onDownloadWait(iInfo);
                    }
                }
            }
            @Override
            public void onDownloadSuccess(ApkInfo iInfo, File apkFile) {
                notifyListener.onDownloadSuccess(iInfo, apkFile);
                synchronized (mApkDownloadListeners) {
                    for (ApkDownloadTask.ApkDownloadListener apkDownloadListener : mApkDownloadListeners) {
                        apkDownloadListener.onDownloadSuccess(iInfo, apkFile);
                    }
                }
            }

            @Override
            public void onDownloadRestart(ApkInfo iInfo) {
                notifyListener.onDownloadRestart(iInfo);
                synchronized (mApkDownloadListeners) {
                    for (ApkDownloadTask.ApkDownloadListener apkDownloadListener : mApkDownloadListeners) {
                        apkDownloadListener.onDownloadRestart(iInfo);
                    }
                }
            }

            @Override
            public void onDownloadPaused(ApkInfo iInfo) {
                notifyListener.onDownloadPaused(iInfo);
                synchronized (mApkDownloadListeners) {
                    for (ApkDownloadTask.ApkDownloadListener apkDownloadListener : mApkDownloadListeners) {
                        apkDownloadListener.onDownloadPaused(iInfo);
                    }
                }
            }
            @Override
            public void onDownloadFail(ApkInfo iInfo, String err) {
                notifyListener.onDownloadFail(iInfo, err);
                synchronized (mApkDownloadListeners) {
                    for (ApkDownloadTask.ApkDownloadListener apkDownloadListener : mApkDownloadListeners) {
                        apkDownloadListener.onDownloadFail(iInfo, err);
                    }
                }
            }
        });
        return ApkDownloadLimiter.getInstance().submitTask(iTask);
    }

    /**
     * No notification and no forwarding to registered listeners here; only iListener sees this
     * task's events.
     */
    public boolean downloadApk(ApkInfo iInfo, ApkDownloadTask.ApkDownloadListener iListener) {
        ApkDownloadTask iTask = new ApkDownloadTask(iInfo);
        iTask.setApkDownloadListener(iListener);
        return ApkDownloadLimiter.getInstance().submitTask(iTask);
    }

    /**
     * If the wanted version is not yet installed, this opens the system installer on the
     * downloaded file; otherwise it launches the installed app. In both cases the package's
     * notification is cancelled, even when the file is missing and nothing is started.
     */
    public synchronized void installApk(Context iContext, ApkInfo iInfo) {
        if (iContext != null && iInfo != null) {
            if (!checkInstalled(iContext, iInfo.mPackageName,
                    iInfo.mVersionCode)) {

                File iFile = ApkDownloadTask.getApkDownloadedFile(iInfo.mFileName);

                if (iFile != null && iFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(iContext,
                                "com.pf.babytingrapidly.fileprovider", iFile);
                        intent.setDataAndType(uri,
                                "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(iFile),
                                "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // NEW_TASK is needed because callers such as the download receiver pass the
                    // application context, not an activity.
                    iContext.startActivity(intent);
                }
            } else {
                startApp(iContext, iInfo.mPackageName);
            }

            BabyTingNotifyManager.getInstance().cancel(iInfo.mPackageName);
        }
    }

    /**
     * 检查该包名对应的pkg是否已安装 版本大于等于该版本
     */
    public synchronized boolean checkInstalled(Context iContext, String iPackageName,
            int iVersion) {
        // A version of zero or less accepts any installed version. Otherwise, asking for 12
        // returns false with 11 installed and true with 12 or 13. A missing package throws
        // NameNotFoundException, which is logged and turned into false.
        if (iContext != null && iPackageName != null
                && iPackageName.length() > 0) {
            try {
                PackageInfo iInfo = iContext.getPackageManager()
                        .getPackageInfo(iPackageName, 0);
                if (iInfo != null) {
                    if (iVersion > 0) {
                        return iInfo.versionCode >= iVersion;
                    }
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public synchronized static InstalledStatus checkInstalledStatus(Context context,
            String packageName,
            int versionCode) {
        // Upgrade means the requested versionCode is higher than the installed one, for example 5
        // wanted over 4 installed. An equal or older request counts as Installed. A missing
        // package, null context or empty name gives Not_Installed without logging.
        if (context != null && packageName != null
                && packageName.length() > 0) {
            try {
                PackageInfo iInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                if (iInfo != null) {
                    if (versionCode > iInfo.versionCode) {
                        return InstalledStatus.Upgrade;
                    }
                    return InstalledStatus.Installed;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return InstalledStatus.Not_Installed;
    }

    public synchronized static boolean isInstalled(Context context, String packageName) {
        // Same lookup with no version test. As a static synchronized method it shares the class
        // lock with getInstance and the other static helpers.
        if (context != null && packageName != null
                && packageName.length() > 0) {
            try {
                PackageInfo iInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                if (iInfo != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    /**
     * On Android 7 and later a file URI in the intent throws, so the installer gets the
     * FileProvider's content URI and a read grant.
     */
    private static void setApkDataAndType(Context context, Intent intent, File apkFile, String mimetype) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(context,
                    "com.pf.babytingrapidly.fileprovider", apkFile), mimetype);
            // addFlags keeps the NEW_TASK flag that callers set earlier; setFlags would clear it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), mimetype);
        }
    }

    public synchronized void installApk(Context context,
            String packageName, int versionCode) {
        if (context != null && packageName != null
                && packageName.length() > 0) {
            // Both Upgrade and Not_Installed lead to an install attempt from the cached file that
            // getApkFilePath names.
            if (checkInstalledStatus(context, packageName, versionCode) != InstalledStatus.Installed) {
                File apkFile = new File(
                        getApkFilePath(packageName, versionCode));
                // Files of 1000 bytes or fewer are taken as incomplete and skipped silently, with
                // no error reported.
                if (apkFile.exists() && apkFile.length() > 1000/* 1k */) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    String mimetype = "application/vnd.android.package-archive";
                    setApkDataAndType(context, intent, apkFile, mimetype);
                    context.startActivity(intent);
                }

            }
        }
    }

    public synchronized void installApk(Context context, File apkFile) {
        // The package name and version are read from the archive itself, so the file name does not
        // matter. An unparsable archive yields null and is skipped, and any exception, including
        // one from startActivity, is swallowed.
        if (context != null && apkFile != null && apkFile.exists() && apkFile.length() > 1000/* 1k */) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageArchiveInfo(apkFile.getAbsolutePath(),
                                PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    if (checkInstalledStatus(context, packageInfo.packageName,
                            packageInfo.versionCode) != InstalledStatus.Installed) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        String mimetype = "application/vnd.android.package-archive";
                        setApkDataAndType(context, intent, apkFile, mimetype);
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 启动app
     */
    public static synchronized void startApp(Context context,
            String packageName) {
        // Packages without a launcher activity give a null launch intent and are skipped without
        // error.
        if (context != null && packageName != null
                && packageName.length() > 0) {
            Intent iIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (iIntent != null) {
                iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(iIntent);
            }
        }
    }

    public static synchronized String getApkFilePath(String packageName,
            int versionCode) {
        // Package a.b at version 7 maps to the cache directory plus /a.b_7.apk, so each version
        // gets its own file.
        return FileUtils.getDeviceStorage().getApkCachePath() + "/" + packageName + "_" + versionCode + ".apk";
    }

    /**
     * Only additions do work; removals and replacements are matched and ignored.
     */
    class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String intentPkgNameString = intent.getDataString();
            if (TextUtils.isEmpty(intentPkgNameString)) {
                return;
            }
            // The data string has the form package:name, so a split on the colon gives two parts,
            // the second being the package name; any other shape is ignored.
            String[] values = intentPkgNameString.split(":");
            if (values.length == 2) {
                String packageName = values[1];
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    ;
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    ;
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // The file delete and notification cancel run on the worker handler rather
                    // than in onReceive. The package name is handed to ThreadRunnable and read
                    // back as the first element of getObj().
                    ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(packageName) {
                         @Override
                         public void run() {
                             if(getObj() != null){
                                 String iPackageName = (String)getObj()[0];
                                 // 删除apk
                                 File iApkFile = ApkDownloadTask.getApkDownloadedFile(iPackageName);
                                 if (iApkFile != null && iApkFile.exists()) {
                                     iApkFile.delete();
                                 }
                                 BabyTingNotifyManager.getInstance().cancel(iPackageName);
                             }
                         }
                     });
                }
            }
        }
    }

    /**
     * Turns notification button broadcasts back into calls on the limiter or on the enclosing
     * manager.
     */
    class DownloadBroadcastReceiver extends BroadcastReceiver {

        /**
         * Extra key used by getDownloadNotificationIntent. The three action strings below must
         * match the filter that the constructor registers.
         */
        public static final String BROADCAST_BUNDLE = "download_notify_param";
        public static final String ON_NOTIFICATION_DOWNLOAD_PAUSE =
                "on_notification_download_pause";
        public static final String ON_NOTIFICATION_DOWNLOAD_START =
                "on_notification_download_start";
        public static final String ON_NOTIFICATION_DOWNLOAD_SUCCESS =
                "on_notification_download_success";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                onNotificationBtnClick(intent.getAction(), intent.getExtras());
            }
        }

        private void onNotificationBtnClick(String action, Bundle iBundle) {
            // Intents without an action or extras are ignored. The limiter looks tasks up by this
            // ApkInfo, whose equality compares package names only.
            if (action != null && iBundle != null) {
                try {
                    ApkInfo iParam =
                            (ApkInfo) iBundle.getParcelable(BROADCAST_BUNDLE);
                    if (iParam != null) {
                        if (action.equals(ON_NOTIFICATION_DOWNLOAD_PAUSE)) {
                            ApkDownloadLimiter.getInstance().pauseTask(iParam);
                        } else if (action.equals(ON_NOTIFICATION_DOWNLOAD_START)) {
                            ApkDownloadLimiter.getInstance().restartTask(iParam);
                        } else if (action.equals(ON_NOTIFICATION_DOWNLOAD_SUCCESS)) {
                            // Installs through the application context, which is why the install
                            // intent carries NEW_TASK.
                            installApk(BabyTingApplication.APPLICATION, iParam);
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Describes one APK and crosses process boundaries inside notification PendingIntents; its
     * string fields start empty rather than null.
     */
    public static class ApkInfo implements Parcelable {

        public String mPackageName = "";
        public String mAppName = "";
        public int mVersionCode;
        public String mDownloadUrl = "";
        public String mFileName = "";

        public ApkInfo() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other shifts every later field.
         */
        public ApkInfo(Parcel in) {
            mPackageName = in.readString();
            mAppName = in.readString();
            mVersionCode = in.readInt();
            mDownloadUrl = in.readString();
            mFileName = in.readString();
        }

        @Override
        public boolean equals(Object o) {
            // Identity is the package name alone, so records for different versions of one app are
            // equal; hashCode follows the same rule to stay consistent with equals.
            return o != null && o instanceof ApkInfo
                    && this.mPackageName.equals(((ApkInfo) o).mPackageName);
        }

        @Override
        public int hashCode() {
            return this.mPackageName.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mPackageName);
            dest.writeString(mAppName);
            dest.writeInt(mVersionCode);
            dest.writeString(mDownloadUrl);
            dest.writeString(mFileName);
        }

        /**
         * Parcel uses this to rebuild ApkInfo when the receiver calls getParcelable on the
         * notification extra.
         */
        public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
            @Override
            public ApkInfo createFromParcel(Parcel source) {
                return new ApkInfo(source);
            }

            @Override
            public ApkInfo[] newArray(int size) {
                return new ApkInfo[size];
            }
        };
    }

    /**
     * Result of checkInstalledStatus; the install paths go ahead on anything except Installed.
     */
    public enum InstalledStatus {
        Installed,
        Not_Installed,
        Upgrade
    }

}
