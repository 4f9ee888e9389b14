package com.pf.babytingrapidly.utils;

import android.util.Log;

/**
 * 日志工具。单参数的调用使用默认TAG；参数为异常时打印其堆栈。
 */
public class KPLog {

    private static final String DEFAULT_TAG = "BabyTing";

    public static void v(Object msg) {
        log(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void v(String tag, Object msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    public static void i(Object msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable e) {
        log(Log.INFO, tag, msg, e);
    }

    public static void w(Object msg) {
        log(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, Object msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable e) {
        log(Log.WARN, tag, msg, e);
    }

    public static void e(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, Object msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    private static void log(int priority, String tag, Object msg, Throwable e) {
        // A null tag is replaced by the default tag.
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        String text;
        // A Throwable passed as the message is logged with its stack trace, even from the
        // one-argument overloads.
        if (msg instanceof Throwable) {
            e = (Throwable) msg;
            text = e.toString();
        } else {
            // A null message is logged as the text "null".
            text = String.valueOf(msg);
        }
        if (e != null) {
            text = text + '\n' + Log.getStackTraceString(e);
        }
        // Log.println takes the priority as a value, so one path serves every level.
        Log.println(priority, tag, text);
    }
}
