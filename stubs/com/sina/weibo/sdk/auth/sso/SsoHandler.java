// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had here: sign-in is declined (onCancel),
// requests fail with a WeiboException as when the service can't be reached. Single sign-on through the Weibo app, which is absent: the sign-in is declined (onCancel).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        // Always cancels here, unlike the SDK, which starts a real sign-in.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
