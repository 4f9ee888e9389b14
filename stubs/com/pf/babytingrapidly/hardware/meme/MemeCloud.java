/*
 * Stand-in for the meme toy's cloud service (binding through the vendor's WeChat-based account and
 * pushing stories to the toy over Wi-Fi). That service can't be had here, so this plain stand-in
 * device answers as if no toy has been bound to the account: bind fails with code 104 (the code the
 * app shows its "scan the toy's QR code first" help for) and pushes are refused.
 */
package com.pf.babytingrapidly.hardware.meme;

import android.content.Context;

public class MemeCloud {

    public static final int ERR_NO_DEVICE = 104;

    public interface BindCallback {
        void onBound(String deviceId, String authToken, long tokenValidUntil);

        void onFailed(int errCode, String errMsg);
    }

    public static void bind(Context context, BindCallback callback) {
        if (callback != null) {
            callback.onFailed(ERR_NO_DEVICE, "no device bound to this account");
        }
    }

    public static boolean pushStory(String deviceId, String authToken, long storyId, String storyName) {
        return false;
    }
}
