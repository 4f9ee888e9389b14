// Stand-in for the OpenInstall SDK (com.fm.openinstall), which can't be had here: there is no install or
// wake-up data, so the listeners get empty AppData. The entry points: the adapters are called on the main thread with empty data; a wake-up only when the
// intent carries a wake-up address.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OpenInstall() {
    }

    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        if (adapter == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData());
            }
        });
    }

    public static boolean getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        if (adapter == null || intent == null || intent.getData() == null) {
            return false;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(new AppData());
            }
        });
        return true;
    }

    /**
     * Sends nothing in this stub, while the SDK reports a registration to its statistics.
     */
    public static void reportRegister() {
    }
}
