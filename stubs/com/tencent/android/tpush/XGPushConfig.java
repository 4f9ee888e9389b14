// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. Push settings.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    /**
     * Always null here; the SDK gives the device's push token once it is registered.
     */
    public static String getToken(Context context) {
        return null;
    }
}
