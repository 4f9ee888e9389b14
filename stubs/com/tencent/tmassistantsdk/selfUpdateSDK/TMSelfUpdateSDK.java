// Stand-in for the Tencent app-store self-update SDK (com.tencent.tmassistantsdk), which can't be had here: the
// store app is not installed and its download fails (state 5), as the SDK reports when it can't reach the store. The SDK entry.
package com.tencent.tmassistantsdk.selfUpdateSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TMSelfUpdateSDK {

    public static final String STORE_PACKAGE = "com.tencent.android.qqdownloader";
    /** checkYYBInstalled: 0 installed, 1 not installed, 2 too old. */
    public static final int YYB_NOT_INSTALLED = 1;
    /** The download state the store reports when its download failed. */
    public static final int STATE_DOWNLOAD_FAILED = 5;

    private static final TMSelfUpdateSDK INSTANCE = new TMSelfUpdateSDK();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ITMSelfUpdateSDKListener mListener;

    private TMSelfUpdateSDK() {
    }

    public static TMSelfUpdateSDK getInstance() {
        return INSTANCE;
    }

    public void initTMSelfUpdateSDK(Context context, long appId, String channel, ITMSelfUpdateSDKListener listener) {
        mListener = listener;
    }

    public void destroySelfUpdateSDK(ITMSelfUpdateSDKListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void onResume(Context context) {
    }

    public int checkYYBInstalled() {
        return YYB_NOT_INSTALLED;
    }

    public void startSaveUpdate(Context context) {
        final ITMSelfUpdateSDKListener listener = mListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.OnDownloadYYBStateChanged(STORE_PACKAGE, STATE_DOWNLOAD_FAILED, -1, "the app store can't be reached");
            }
        });
    }
}
