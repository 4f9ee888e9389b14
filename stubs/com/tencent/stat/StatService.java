// Stand-in for the Tencent MTA analytics SDK (com.tencent.stat), which can't be had here: events and pages are
// taken and dropped (nothing is sent). The event calls.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackBeginPage(Context context, String page) {
    }

    public static void trackEndPage(Context context, String page) {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
    }

    public static void reportGameUser(Context context, StatGameUser user) {
    }

    public static void stopSession() {
    }
}
