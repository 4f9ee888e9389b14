// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. A call under way; its result is handed to the callback on the main thread.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
