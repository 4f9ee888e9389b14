// Stand-in for AndroidUtilCode's DeviceUtils: device id and model from Android's settings and Build.
package com.blankj.utilcode.util;

import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }
}
