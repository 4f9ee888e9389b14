// Stand-in for the Weex engine (com.taobao.weex) of the uni-app runtime, which can't be had here: modules are
// registered by name and can be created and called by the host; no JavaScript engine runs. A native module: it knows its page instance and hears the activity's life cycle.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
