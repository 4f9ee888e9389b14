// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had here: sign-in is declined (onCancel),
// requests fail with a WeiboException as when the service can't be reached. Sends open-API requests: the service can't be reached, so each ends in onWeiboException on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        // Sends nothing here, unlike the SDK, which makes the HTTP request.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("the Weibo service can't be reached"));
            }
        });
    }
}
