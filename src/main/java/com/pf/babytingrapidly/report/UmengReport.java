/*
 * Sends analytics through MobclickAgent when the environment is "release", and passes most calls
 * on to MTAReport, which checks its own release flag. On resume it may queue a once-a-day report
 * onto a single background thread. That report counts local stories, playlists, favourites,
 * recordings and listened courses, sends each as a number and as a text bucket, then stores
 * today's date. It also holds helpers that check a runtime permission and build a JSON device
 * fingerprint from the telephony id, the network MAC and ANDROID_ID.
 */
package com.pf.babytingrapidly.report;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 友盟统计统一管理类
 */
@Deprecated
public class UmengReport {

    /**
     * Lets a screen supply the name that is passed to onPageStart.
     */
    public interface UmengPage {
        public String getPageName();
    }

    /**
     * Public and fixed when the class loads; each reporting method checks it before calling
     * MobclickAgent.
     */
    public static boolean isOn = AppSetting.getEnvironment().equals(
            "release");

    private static String mCurrentPag = null;

    private static ThreadPoolExecutor mUmengThreadPool = null;
    static {
        // A single worker with an unbounded queue, so queued tasks such as the daily report run
        // one at a time, in the order they were submitted.
        mUmengThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),new ThreadPoolExecutor.DiscardOldestPolicy());
        MobclickAgent.setDebugMode(false);
        // Pauses shorter than 60000 ms, which is one minute, continue the same session.
        MobclickAgent.setSessionContinueMillis(60000L);
    }
    /**
     * When isOn is false, the runnable is dropped and never runs.
     */
    public static void execute(Runnable runable) {
        if (isOn) {
            mUmengThreadPool.execute(runable);
        }
    }
    public static boolean checkPermission(Context context,String permission) {
        boolean result = false;

        // From API 23 (M) the runtime grant is checked by calling Context.checkSelfPermission
        // through reflection. Any failure during lookup or invocation counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer)method.invoke(context, permission);

                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }


        } else {
            // Before API 23 (M), permissions are granted at install time, so
            // PackageManager.checkPermission on this package gives the answer.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }
    //硬件信息 getDeviceInfo获取硬件相关信息，如：mac address等
    public static String getDeviceInfo(Context context) {
        try{
            // Builds a JSON object with "mac" and "device_id". Any exception along the way falls
            // through to the null return.
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            // The telephony device id is read only when READ_PHONE_STATE is granted; otherwise it
            // stays null and the fallbacks below apply.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }


            String mac = null;
            FileReader fstream = null;
            try {
                // Reads the MAC from the wlan0 interface, falling back to eth0; if eth0 is missing
                // as well, the MAC stays null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    fstream = null;
                }
            }
            BufferedReader in =null;
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    // Closes the file reader and then the buffered wrapper. Each close has its own
                    // try, so a failure on the first does not skip the second.
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            json.put("mac", mac);

            // The device id falls back first to the MAC and then to ANDROID_ID. For example, with
            // no permission and neither interface file present, ANDROID_ID is used.
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }

            if( TextUtils.isEmpty(device_id) ){
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returned only when building the JSON throws.
        return null;
    }

    private static void updateConfig(Context aContext) {
        KPLog.w("Dev", "updateConfig");
    }

    public static void updateOnlineConfig(Application app) {
    }

    /**
     * The Umeng resume and the daily report happen only in release, while MTAReport.onResume is
     * always called and applies its own flag.
     */
    public static void onResume(Context context) {
        if (isOn) {
            MobclickAgent.onResume(context);
            reportOncePerDay();
        }

        MTAReport.onResume(context);
    }

    /**
     * Runs at most once per calendar day as returned by TimeUtil.getSystemDay. The stored date is
     * written only inside the queued task, so the day counts as reported only after that task has
     * finished.
     */
    private static void reportOncePerDay() {

        final String latestUseAppDate = SharedPreferencesUtil.getString("key_latest_use_app_date", "");
        final String nowDate = TimeUtil.getSystemDay();
        if (!latestUseAppDate.equals(nowDate)) {


            // The user info is read on the calling thread before the task is queued, and that copy
            // is used for the age report.
            final BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();

            UmengReport.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        int localStoryCount = StorySql.getInstance().getLocalStoryCount();
                                        onEventWithNumber("44093", localStoryCount);
                                        if (localStoryCount > 0) {
                                            // Buckets counts by tens: 37 gives 30 and the label
                                            // "30-39", 5 gives 0 and the label "1-9", and 0 takes
                                            // the else branch and sends "0".
                                            int sstart = (localStoryCount / 10) * 10;
                                            String sbucket;
                                            if (sstart == 0) {
                                                sbucket = "1-9";
                                            } else {
                                                sbucket = sstart + "-" + (sstart + 9);
                                            }
                                            onEvent("44093", sbucket);

                                        } else {
                                            onEvent("44093", "0");
                                        }

                                        //本地查询三种类型的故事个数
                                        int storyType = 0;
                                        // Counts audio stories with type 0 and the second argument
                                        // 100; the video query below uses 1 and 101. The counts
                                        // are bucketed the same way as the total.
                                        int localAudioCount = StorySql.getInstance().getLocalStoryCount(storyType, 100);
                                        onEventWithNumber("44088", localAudioCount);
                                        if (localAudioCount > 0) {
                                            int sstart = (localAudioCount / 10) * 10;
                                            String sbucket;
                                            if (sstart == 0) {
                                                sbucket = "1-9";
                                            } else {
                                                sbucket = sstart + "-" + (sstart + 9);
                                            }
                                            onEvent("44088", sbucket);

                                        } else {
                                            onEvent("44088", "0");
                                        }
                                        int storyType1 = 1;
                                        int localVideoCount = StorySql.getInstance().getLocalStoryCount(storyType1, 101);
                                        onEventWithNumber("44091", localVideoCount);
                                        if (localVideoCount > 0) {
                                            int sstart = (localVideoCount / 10) * 10;
                                            String sbucket;
                                            if (sstart == 0) {
                                                sbucket = "1-9";
                                            } else {
                                                sbucket = sstart + "-" + (sstart + 9);
                                            }
                                            onEvent("44091", sbucket);

                                        } else {
                                            onEvent("44091", "0");
                                        }

                                        //本地查询自建歌单个数
                                        int customplaylistCount = FavorController.getInstance().getFavorListTotalCount();
                                        // Playlist, favourite and recording counts are sent
                                        // unbucketed, both as a number and as raw text.
                                        onEventWithNumber("44095", customplaylistCount);
                                        onEvent("44095", customplaylistCount + "");
                                        //本地关注故事个数
                                        int favourStoryCount = FavorController.getInstance().getFavorStoryTotalCount();
                                        onEventWithNumber("44100", favourStoryCount);
                                        onEvent("44100", favourStoryCount + "");
                                        //本地查询自建录书的个数
                                        int localRecordCount = UserStorySql.getInstance().getUserStoryCount();
                                        onEventWithNumber("44085", localRecordCount);
                                        onEvent("44085", localRecordCount + "");
                                        //本地读取已听课程的ID列表
                                        String guidString = SharedPreferencesUtil.getString("key_listen_course_id", "");
                                        int guidLength = 0;
                                        if (!guidString.equals("")) {
                                            // Counts comma-separated ids, so "a,b,c" gives 3. An
                                            // empty string is treated as 0 rather than split,
                                            // because splitting it would give a length of 1.
                                            guidLength = guidString.split(",").length;
                                        }

                                        onEvent("44134", guidLength + "");
                                        onEventWithNumber("44134", guidLength);
                                        // Clears the listened-course list after reporting, so each
                                        // daily count covers only courses heard since the previous
                                        // report.
                                        SharedPreferencesUtil.remove("key_listen_course_id");

                                        SharedPreferencesUtil.putString("key_latest_use_app_date",
                                                nowDate);//update last user app date

                                        // The age is reported only when user info was available at
                                        // the time the task was queued.
                                        if (userInfo != null) {
                                            int age = userInfo.getAge();
                                            onEvent("44074", age + "");
                                            onEventWithNumber("44074", age);

                                        }
                                    }

                                }
            );
        }
    }

    public static void onPause(Context context) {
        if (isOn) {
            MobclickAgent.onPause(context);
        }
        MTAReport.onPause(context);
    }

    public static void onPageStart(String page) {
        if (isOn) {
            // A null or empty page leaves the Umeng page unchanged, but it is still passed to
            // MTAReport. Nothing at all is forwarded outside release.
            if (page != null && page.length() > 0) {
                if (mCurrentPag != null) {
                    MobclickAgent.onPageEnd(mCurrentPag);
                }
                mCurrentPag = page;
                MobclickAgent.onPageStart(mCurrentPag);
            }
            MTAReport.onPageStart(page);
        }
    }

    public static void onEvent(String eventId) {
        if (isOn) {
          MobclickAgent.onEvent(BabyTingApplication.APPLICATION, eventId);
        }
        MTAReport.onEvent(eventId);
    }

    /**
     * Unlike the other onEvent overloads, this map form is not passed on to MTAReport.
     */
    public static void onEvent(String eventId, Map<String, String> event) {
        if (isOn) {
          MobclickAgent.onEvent(BabyTingApplication.APPLICATION, eventId, event);
        }
    }

    /**
     * Sends the value as a string under the "__ct__" key in an attribute map, which is not passed
     * on to MTAReport.
     */
    public static void onEventWithNumber(String eventId, long msg) {
        if (isOn) {
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("__ct__", String.valueOf(msg));
            MobclickAgent.onEvent(BabyTingApplication.APPLICATION,
                    eventId, eventMap);
        }
    }

    public static void onEvent(String eventId, String msg) {
        if (isOn) {
          MobclickAgent.onEvent(BabyTingApplication.APPLICATION, eventId, msg);
        }
          // MTAReport is called even outside release, since it checks its own flag.
          MTAReport.onEvent(eventId, msg);
    }

    public static void onEvent(String eventId, long msg) {
        // Converts the number to its decimal text and reports it as a string event, so 42 is sent
        // as "42".
        onEvent(eventId, String.valueOf(msg));
    }

    /**
     * Wraps the single key/value pair in a one-entry map for MobclickAgent, and passes the same
     * pair to MTAReport's synchronized key/value overload.
     */
    public synchronized static void onEvent(String eventId, String key, String value) {
        if (isOn) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(key, value);
            MobclickAgent.onEvent(BabyTingApplication.APPLICATION, eventId, map);
        }
        MTAReport.onEvent(eventId, key, value);

    }

    public static void onEventBegin(String eventId, String msg) {
        if (isOn) {
        }
    }

    public static void onEventEnd(String eventId, String msg) {
        if (isOn) {
        }
    }

    public static void onEventBegin(String eventId) {
        if (isOn) {
        }
    }

    public static void onEventEnd(String eventId) {
        if (isOn) {
        }
    }

}
