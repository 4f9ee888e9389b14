// Stand-in for AndroidUtilCode (com.blankj:utilcode), whose support-library versions aren't served here:
// the application holder, and the list of started activities that ActivityUtils reads.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

public final class Utils {

    private static Application sApp;
    static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITY_LIST) {
                ACTIVITY_LIST.remove(activity);
            }
        }
    };

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
            synchronized (ACTIVITY_LIST) {
                ACTIVITY_LIST.clear();
            }
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
        addRunningActivities();
    }

    /** Activities started before init: read from ActivityThread's records, as the library does. */
    private static void addRunningActivities() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object thread = at.getMethod("currentActivityThread").invoke(null);
            Field field = at.getDeclaredField("mActivities");
            field.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) field.get(thread);
            if (records == null) {
                return;
            }
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null && !activity.isFinishing()) {
                    setTop(activity);
                }
            }
        } catch (Exception e) {
            // no records to read: only activities started from now on are known
        }
    }

    public static Application getApp() {
        if (sApp == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                init((Application) app);
            } catch (Exception e) {
                throw new NullPointerException("u should init first");
            }
        }
        return sApp;
    }

    private static void setTop(Activity activity) {
        synchronized (ACTIVITY_LIST) {
            if (!activity.equals(ACTIVITY_LIST.peekLast())) {
                ACTIVITY_LIST.remove(activity);
                ACTIVITY_LIST.addLast(activity);
            }
        }
    }
}
