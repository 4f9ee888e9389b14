// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open), which can't be had here: sign-in and
// shares are declined (the listener's onCancel), requests find no network. Tencent Weibo posts: declined (onCancel).
package com.tencent.open.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class Weibo {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The token goes unused here; the SDK posts with it.
     */
    public Weibo(Context context, QQToken token) {
    }

    public void sendText(String content, IUiListener listener) {
        cancel(listener);
    }

    public void sendPicText(String content, String picPath, IUiListener listener) {
        cancel(listener);
    }

    private static void cancel(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
