// Stand-in for the OpenInstall SDK (com.fm.openinstall), which can't be had here: the SDK's internal logger, made
// for a class; it writes to Android's log.
package com.fm.openinstall.c;

import android.util.Log;

public final class c {

    private final String tag;

    private c(String tag) {
        this.tag = tag;
    }

    public static c a(Class<?> type) {
        return new c(type.getSimpleName());
    }

    public void a(String message) {
        Log.d(tag, message);
    }
}
