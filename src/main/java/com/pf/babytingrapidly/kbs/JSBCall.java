/*
 * Static helpers that the Cocos2d-x side calls to read device, app version, storage and network
 * details, to switch translucent window flags, and to open the network settings screen. The
 * version, storage-path, toolbar and settings methods go through the activity given to
 * setActivity, so that call has to come first. The device ID, the old SD card path, the internal
 * path and the network queries use the application object or platform statics instead.
 * getNetworkName turns the integer from getCurrentNetworkType into a short label.
 */
package com.pf.babytingrapidly.kbs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.pf.babytingrapidly.BabyTingApplication;

import org.cocos2dx.libkbs.Cocos2dxActivity;

public class JSBCall {
    /**
     * KBSActivity stores itself here in onCreate, before its super call.
     */
    private static Cocos2dxActivity instance = null;
    public static void setActivity(Cocos2dxActivity activity) {
        instance = activity;
    }

    public static String getDeviceId() {
        // The Settings.Secure ANDROID_ID value, read through the application's content resolver.
        return Settings.Secure.getString(BabyTingApplication.APPLICATION.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        PackageInfo pi = null;
        try {
            // The package is looked up by the application's package name with flags 0, so the
            // result carries the version fields without extra data.
            pi = instance.getContext().getPackageManager().getPackageInfo(BabyTingApplication.APPLICATION.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    public static String getVersionCode() {
        PackageInfo pi = null;
        try {
            pi = instance.getContext().getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns the int code into a string, so code 42 becomes "42".
        return pi.versionCode+"";
    }

    public static void setToolbarTranslucent(final boolean isTranslucent) {
        // The flag changes are posted to a Handler on the activity's main looper, so they run on
        // the main thread whichever thread calls this method.
        new Handler(instance.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isTranslucent) {
                    instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
                    instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
                } else {
                    instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏
                    instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//清除透明导航栏
                }
            }
        });
    }

    /**
     * Returns the primary external storage root only when its state is MEDIA_MOUNTED and otherwise
     * the empty string; both outcomes are logged.
     */
    public static String getOldSDCardPath(){
        String strSDCardPathString = "";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            strSDCardPathString = Environment.getExternalStorageDirectory().getPath();
            Log.d("lizisong", "getOldSDCardPath:" + strSDCardPathString);
        }
        else
        {
            Log.d("lizisong", "getOldSDCardPath:" + strSDCardPathString);
        }
        return strSDCardPathString;
    }
    public static String getInternalPath(){
        return BabyTingApplication.APPLICATION.getFilesDir().getAbsolutePath();
    }

    public static String getSDCardPathPrimary(){
        String strSDCardPathString = "";
        // The path is built only when an SDCARD_INTERNAL entry exists, has a mount point and is
        // mounted. For example, mount point /storage/emulated/0 gives
        // /storage/emulated/0/Android/data/<package>/files. In every other case "" is returned.
        SDCardInfo sdcardIn = SDCardInfoMap.getInstance().getSDCardInfo(SDCardUtil.SDCARD_INTERNAL);
        if( (sdcardIn!=null) && (sdcardIn.getMountPoint()!=null) && sdcardIn.isMounted() ){
            Log.d("lizisong", "getSDCardPathPrimary:" + sdcardIn.getMountPoint() + "/Android/data/" +instance.getPackageName() + "/files");
            return sdcardIn.getMountPoint() + "/Android/data/" +instance.getPackageName() +"/files";
        }
        Log.d("lizisong", "getSDCardPathPrimary:" + strSDCardPathString);
        return strSDCardPathString;
    }

    public static String getSDCardPathSecondary(){
        String strSDCardPathString = "";
        // Same rule as the primary path, using the SDCARD_EXTERNAL entry instead.
        SDCardInfo sdcardIn = SDCardInfoMap.getInstance().getSDCardInfo(SDCardUtil.SDCARD_EXTERNAL);
        if( (sdcardIn!=null) && (sdcardIn.getMountPoint()!=null) && sdcardIn.isMounted() ){
            Log.d("lizisong", "getSDCardPathSecondary:" + sdcardIn.getMountPoint() + "/Android/data/" + instance.getPackageName() + "/files");
            return sdcardIn.getMountPoint() + "/Android/data/" +instance.getPackageName() +"/files";
        }
        Log.d("lizisong", "getSDCardPathSecondary:" + strSDCardPathString);
        return strSDCardPathString;
    }

    // Get network type,There will return all the network type
    // values on cross-platform
    // -1 - disconnect (Unknon network)
    //  0 - Using Cellular data
    //  1 - Using Wifi
    public static int getCurrentNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BabyTingApplication.APPLICATION
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns -1 when there is no connectivity service, no active network, or a network
            // that is not available. Otherwise the raw ConnectivityManager type constant is passed
            // through unchanged for getNetworkName below to label.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return info.getType();
            }
        }
        return -1;
    }
    public static String getNetworkName() {
        String type = "None";
        // Mobile types map to "2G/3G"; Wi-Fi, WiMAX and Ethernet map to "wifi"; Bluetooth, dummy
        // and -1 map to "None". Any other type falls to default and keeps the initial "None".
        switch (getCurrentNetworkType()) {
            case ConnectivityManager.TYPE_BLUETOOTH:
                type = "None";
                break;// bluetooth
            case ConnectivityManager.TYPE_DUMMY:
                type = "None";
                break;// dummy data
            case ConnectivityManager.TYPE_ETHERNET:
                type = "wifi";
                break;// ethernet
            case ConnectivityManager.TYPE_MOBILE:
                type = "2G/3G";
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                type = "2G/3G";
                break;
            case ConnectivityManager.TYPE_MOBILE_MMS:
                type = "2G/3G";
                break;
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                type = "2G/3G";
                break;
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                type = "2G/3G";
                break;
            case ConnectivityManager.TYPE_WIFI:
                type = "wifi";
                break;
            case ConnectivityManager.TYPE_WIMAX:
                type = "wifi";
                break;// wimax
            case -1:
                type = "None";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 设置网络
     */
    public static void setupNetwork(){
        Intent intent = null;
        // Above API 10 the generic wireless-settings action is used. Older releases name the
        // Settings app's WirelessSettings component directly and add a VIEW action.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        // The activity stored by setActivity starts the settings screen.
        instance.startActivity(intent);
    }
}
