/*
 * Keeps remotely configurable settings for the hardware feature as static fields: links for the
 * sale page and the tip audio archives, a list of device names, a configuration stamp, a one-way
 * flag set by updateHaveMM, and the time of the last configuration request. Defaults come from the
 * field initializers. The static block overlays whatever was saved in SharedPreferences, and
 * updateConstants and updateHaveMM write new values to both the fields and the preferences. All
 * preference access uses one file named after this class.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pf.babytingrapidly.BabyTingApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HardwareConstants {
    public static String SALE_URL = "http://item.taobao.com/item.htm?spm=686.1000925.0.0.A0Qtto&id=44061367042";
    public static String SLEEP_STORY_URL = "http://files.toyapp.example/myapp/BabytingOfflineInstaller/machineres/tipaudio/sleepcommontip.zip";
    public static String SLEEP_TIP_URL = "http://files.toyapp.example/myapp/BabytingOfflineInstaller/machineres/tipaudio/commontip.zip";
    public static String RADISH_TIP_URL = "http://files.toyapp.example/myapp/BabytingOfflineInstaller/machineres/tipaudio/radishtip.zip";
    public static String MUTOUREN_TIP_URL = "http://files.toyapp.example/myapp/BabytingOfflineInstaller/machineres/tipaudio/klutz.zip";
    public static final String MIAOMIAO_INFO_URL = "https://proxy.toyapp.example/proxy.php?type=138";
    public static final String MIAOMIAO_GUIDE_URL = "https://proxy.toyapp.example/proxy.php?type=139";
    public static final String MIAOMIAO_PLAY_STORY = "https://proxy.toyapp.example/proxy.php?type=154";
    public static final String STORE_ORDER_QUERY = "https://proxy.toyapp.example/proxy.php?type=155";
    private static String SALE_KEY = "saleLink";
    private static String SLEEP_STORY_KEY = "sleepStory";
    private static String SLEEP_TIP_KEY = "commonTip";
    private static String RADISH_TIP_KEY = "radishTip";
    private static String MUTOUREN_TIP_KEY = "klutzTip";
    private static String STAMP_KEY = "stamp";
    private static String HAVE_MM_KEY = "haveMM";
    private static String REQUEST_TIME_KEY = "requestTime";
    private static String DEVICE_NAMES_KEY = "deviceNames";
    public static ArrayList<String> DEVICE_NAMES = new ArrayList<String>();
    public static int STAMP = 0;
    public static boolean IS_HAVE_MM = false;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; it fits in an int, so the multiplication does
     * not overflow.
     */
    public static final long REQUES_TINTERVAL = 24 * 60 * 60 * 1000;
    public static long REQUEST_TIME = 0;
    public static final String BASE_URL_URL="http://img.toyapp.example/BabyTingPicAudio/machineres/machinelinklist_online.txt";

    static {
        // Runs on first use of the class and needs BabyTingApplication.APPLICATION to be set by
        // then, since readConstants reads preferences through it.
        readConstants();
    }

    public static boolean isUserConnected() {
        // Returns the persisted flag, not a live connection check: once updateHaveMM sets it true,
        // nothing here sets it back.
        return IS_HAVE_MM;
    }

    private static void readConstants() {
        // Mode 0 is Context.MODE_PRIVATE; each getter falls back to the current field value, so
        // keys never saved keep the defaults.
        SharedPreferences preferences = BabyTingApplication.APPLICATION.getSharedPreferences(HardwareConstants.class.getName(), 0);
        SALE_URL = preferences.getString(SALE_KEY, SALE_URL);
        SLEEP_STORY_URL = preferences.getString(SLEEP_STORY_KEY, SLEEP_STORY_URL);
        SLEEP_TIP_URL = preferences.getString(SLEEP_TIP_KEY, SLEEP_TIP_URL);
        RADISH_TIP_URL = preferences.getString(RADISH_TIP_KEY, RADISH_TIP_URL);
        MUTOUREN_TIP_URL = preferences.getString(MUTOUREN_TIP_KEY, MUTOUREN_TIP_URL);
        STAMP = preferences.getInt(STAMP_KEY, STAMP);
        IS_HAVE_MM = preferences.getBoolean(HAVE_MM_KEY, IS_HAVE_MM);
        REQUEST_TIME = preferences.getLong(REQUEST_TIME_KEY, REQUEST_TIME);
        String deviceNames = preferences.getString(DEVICE_NAMES_KEY, null);
        readDeviceNames(deviceNames);
    }

    public static void updateHaveMM() {
        // Writes only on the first change to true; later calls do nothing.
        if (!IS_HAVE_MM) {
            try {
                IS_HAVE_MM = true;
                SharedPreferences preferences = BabyTingApplication.APPLICATION.getSharedPreferences(HardwareConstants.class.getName(), 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(HAVE_MM_KEY, IS_HAVE_MM);
                editor.commit();
            } catch (Exception ex) {

            }
        }
    }

    public static void updateConstants(JSONObject data) {
        if (data != null) {
            try {
                // A missing or non-integer stamp throws JSONException into the empty catch, so
                // nothing changes, not even REQUEST_TIME.
                int stamp = data.getInt(STAMP_KEY);
                SharedPreferences preferences = BabyTingApplication.APPLICATION.getSharedPreferences(HardwareConstants.class.getName(), 0);
                SharedPreferences.Editor editor = preferences.edit();
                // Only a newer stamp replaces the links and device names: with STAMP 3, stamp 4
                // updates them, while stamp 3 only refreshes the request time. If a later key is
                // missing, fields already assigned keep their new in-memory values, but nothing is
                // committed and STAMP is not advanced.
                if (stamp > STAMP) {
                    SALE_URL = data.getString(SALE_KEY);
                    editor.putString(SALE_KEY, SALE_URL);
                    SLEEP_STORY_URL = data.getString(SLEEP_STORY_KEY);
                    editor.putString(SLEEP_STORY_KEY, SLEEP_STORY_URL);
                    SLEEP_TIP_URL = data.getString(SLEEP_TIP_KEY);
                    editor.putString(SLEEP_TIP_KEY, SLEEP_TIP_URL);
                    RADISH_TIP_URL = data.getString(RADISH_TIP_KEY);
                    editor.putString(RADISH_TIP_KEY, RADISH_TIP_URL);
                    MUTOUREN_TIP_URL = data.getString(MUTOUREN_TIP_KEY);
                    editor.putString(MUTOUREN_TIP_KEY, MUTOUREN_TIP_URL);
                    JSONArray deviceNames = data.getJSONArray(DEVICE_NAMES_KEY);
                    readDeviceNames(deviceNames);
                    editor.putString(DEVICE_NAMES_KEY, deviceNames.toString());
                    STAMP = stamp;
                    editor.putInt(STAMP_KEY, STAMP);
                }
                // The request time is saved on every parse that gets this far, whether or not the
                // stamp was newer.
                REQUEST_TIME = System.currentTimeMillis();
                editor.putLong(REQUEST_TIME_KEY, REQUEST_TIME);
                editor.commit();
            } catch (Exception ex) {

            }
        }
    }

    private static void readDeviceNames(String deviceNames) {
        // A null or empty string leaves DEVICE_NAMES as it was; malformed JSON is ignored the same
        // way.
        if (TextUtils.isEmpty(deviceNames)) {
            return;
        }
        try {
            readDeviceNames(new JSONArray(deviceNames));
        } catch (JSONException e) {
        }
    }

    private static void readDeviceNames(JSONArray deviceNames) {
        // Clearing first means an empty array empties the list; if getString fails partway, the
        // names read so far are kept.
        DEVICE_NAMES.clear();
        if (deviceNames == null || deviceNames.length() <= 0) {
            return;
        }
        try {
            int length = deviceNames.length();
            for (int i = 0; i < length; i++) {
                DEVICE_NAMES.add(deviceNames.getString(i));
            }
        } catch (JSONException e) {
        }
    }

}
