package com.pf.babytingrapidly.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 桌面快捷方式：快捷方式的Intent带有要打开的页面类名（EVENT_CLASS_KEY）和参数（EVENT_PARAM_KEY），
 * 启动页收到后用它打开对应页面。
 */
public class ShortCutUtil {

    public static final String EVENT_CLASS_KEY = "EVENT_CLASS_KEY";
    public static final String EVENT_PARAM_KEY = "EVENT_PARAM_KEY";

    /**
     * 打开快捷方式指定的页面；类名为空、不是本应用的Activity时不做任何事
     *
     * @return 是否打开了页面
     */
    public static boolean startShortCutActivity(Activity aActivity, String aEventClass, String aEventParam) {
        // The class name must start with this app's package name plus a dot, so a shortcut can
        // only name classes in this app's package.
        if (aActivity == null || TextUtils.isEmpty(aEventClass)
                || !aEventClass.startsWith(aActivity.getPackageName() + ".")) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(aEventClass);
            // A class that isn't an Activity returns false without starting anything.
            if (!Activity.class.isAssignableFrom(cls)) {
                return false;
            }
            Intent intent = new Intent(aActivity, cls);
            // A null parameter adds no extra, so the target page finds EVENT_PARAM_KEY missing.
            if (aEventParam != null) {
                intent.putExtra(EVENT_PARAM_KEY, aEventParam);
            }
            aActivity.startActivity(intent);
            return true;
        } catch (ClassNotFoundException e) {
            KPLog.w("ShortCutUtil", e);
            return false;
        }
    }
}
