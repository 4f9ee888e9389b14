// Stand-in for the Weex engine (com.taobao.weex) of the uni-app runtime, which can't be had here: modules are
// registered by name and can be created and called by the host; no JavaScript engine runs. The page instance a module belongs to.
package com.taobao.weex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WXSDKInstance {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void runOnUiThread(Runnable action) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(action);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
