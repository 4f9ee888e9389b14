/*
 * Uncaught-exception handler that writes a plain-text crash report to a log folder on external
 * storage. uncaughtException appends to one shared StringBuilder in a fixed order: app name,
 * version and channel, then device model, OS version and display metrics, then the exception
 * message and stack traces. The whole buffer is then written to a file named by timestamp. If the
 * report mentions a bad notification, a flag is also saved in SharedPreferencesUtil.
 */
package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 项目名称: 宝贝听听Android
 * 类描述: 这个类的作用是在程序发生异常时捕获异常，并记录相关的信息到本地文件中
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler  {
    private Context mContext;
    private StringBuilder mCrashInfo = new StringBuilder();

    /**
     * The context is kept for the package, resource and metadata lookups made while the report is
     * built.
     */
    public CrashHandler(Context context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Order matters: each step appends to mCrashInfo, and the notification check inside
        // getCrashInfo scans everything appended up to that point.
        getAppInfo();
        getDeviceInfo() ;
        getCrashInfo(e);        //获取异常信息
        saveAllInfoIntoFile();  //保存数据到文件中。
    }

    //获取应用程序信息，比如版本号，渠道号
    private void getAppInfo(){
        try {
            PackageManager pm = mContext.getPackageManager();
            String pkgName  = mContext.getPackageName();
            // The version name is appended directly after the app name, with no separator.
            String version = pm.getPackageInfo(pkgName, 0).versionName;
            mCrashInfo.append("应用名称:");
            mCrashInfo.append("宝贝听听Android");
            mCrashInfo.append(version);
            mCrashInfo.append("\r\n");
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // The CHANNEL meta-data value is trimmed and parsed as an int, e.g. " 12 " is recorded
            // as 12; only a missing package is caught here.
            String channelID = appInfo.metaData.get("CHANNEL").toString().trim();
            int cahnnelIDNum = Integer.parseInt(channelID);
            mCrashInfo.append("渠道号:");
            mCrashInfo.append(cahnnelIDNum);
            mCrashInfo.append("\r\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //获取设备有关信息
    private void getDeviceInfo(){
        mCrashInfo.append("型号:");
        mCrashInfo.append(Build.MODEL);
        mCrashInfo.append("\r\n");
        mCrashInfo.append("系统版本:Android ");
        mCrashInfo.append(Build.VERSION.RELEASE);
        mCrashInfo.append("\r\n");

        //获取屏幕分辨率
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mCrashInfo.append("屏幕分辨率:");
        mCrashInfo.append(displayMetrics.widthPixels);
        mCrashInfo.append("*");
        mCrashInfo.append(displayMetrics.heightPixels);
        mCrashInfo.append("\r\n");
        mCrashInfo.append("density:");
        mCrashInfo.append(displayMetrics.density);
        mCrashInfo.append("\r\n");
        mCrashInfo.append("densityDpi:");
        mCrashInfo.append(displayMetrics.densityDpi);
        mCrashInfo.append("\r\n");

        // Blank lines and a rule separate the environment header from the crash details.
        mCrashInfo.append("\r\n\r\n");
        mCrashInfo.append("=========================================================");
        mCrashInfo.append("\r\n\r\n");
    }

    //获取崩溃信息
    private void getCrashInfo(Throwable e){
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        e.printStackTrace(printWriter);
        // Walks the whole cause chain and prints each cause's trace in turn after the top-level
        // trace.
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String str = info.toString();
        printWriter.close();
        mCrashInfo.append(e.getLocalizedMessage());
        mCrashInfo.append("\r\n\r\n");
        // Tabs in the trace become CRLF breaks, so each "at" frame starts on its own line in the
        // file.
        mCrashInfo.append(str.replaceAll("\t", "\r\n"));
        //如果是notification相关的崩溃，记录标记
        handleNotificationErr();
    }

    //崩溃信息中包含 Bad notification 时保存标记
    private void handleNotificationErr(){
        // Scans the whole report, header included, and stores 1 under key_notification_crash;
        // nothing here clears that flag.
        if(mCrashInfo != null && mCrashInfo.toString().contains("Bad notification")){
            SharedPreferencesUtil.putInt("key_notification_crash", 1);
        }
    }

    private void saveAllInfoIntoFile(){
        FileOutputStream fos = null;
        try
        {
            // The file name embeds local time as yyyyMMdd-HHmmss, so two crashes in the same
            // second share one name and the later write replaces the earlier file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String nowDate = dateFormat.format(new Date());
            String fileName = "crash-" + nowDate + ".txt";
            // The log folder is Android/data/<package>/log under external storage and is created
            // with its parents if it is absent.
            File logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.pf.babytingrapidly/log");
            if(!logDir.exists())
                logDir.mkdirs();
            File file = new File(logDir,fileName);
            file.createNewFile();
            fos = new FileOutputStream(file);
            // UTF-8 encoding keeps the Chinese labels intact.
            fos.write(mCrashInfo.toString().getBytes("UTF-8"));
            fos.flush();
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (fos != null){
                try{
                    fos.close();
                }catch(IOException exception){
                    exception.printStackTrace();
                }
            }
        }
    }

}
