// Stand-in for AndroidUtilCode's ActivityUtils: the top activity and finishing down the stack, from Utils' list.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    private static List<Activity> activities() {
        Utils.getApp();
        synchronized (Utils.ACTIVITY_LIST) {
            return new ArrayList<>(Utils.ACTIVITY_LIST);
        }
    }

    public static Activity getTopActivity() {
        List<Activity> list = activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Activity top = getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, clz);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Class<? extends Activity> clz, int enterAnim, int exitAnim) {
        startActivity(clz);
        Activity top = getTopActivity();
        if (top != null) {
            top.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        for (Activity activity : activities()) {
            if (!activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> list = activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    activity.finish();
                }
                return true;
            }
            activity.finish();
        }
        return false;
    }
}
