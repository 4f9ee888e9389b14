/*
 * Base class for the app's Weex modules. It stores the options and callback of a call via init,
 * exposes the module's Weex instance, logs pause and resume, and drops the stored options and
 * callback on destroy.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pf.babytingrapidly.utils.KPLog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

public class BasePlugin extends WXSDKEngine.DestroyableModule {
    public static final String TAG = "TingTingPlugin";
    protected JSONObject options;
    protected JSCallback jsCallback;


    /**
     * Thin wrapper over fastjson's toJavaObject; jsonObj must not be null.
     */
    public static <T> T convert(JSONObject jsonObj, Class<T> clazz) {
        return jsonObj.toJavaObject(clazz);
    }

    protected void init(JSONObject options, JSCallback callback) {
        this.options = options;
        this.jsCallback = callback;
    }

    public boolean isInActivity() {
        return mWXSDKInstance.getContext() instanceof Activity;
    }

    /**
     * Returns the module's Weex instance rather than an Activity; use isInActivity to check
     * whether its context is one.
     */
    public WXSDKInstance getActivity() {

        return mWXSDKInstance;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        KPLog.d(TAG, "plugin onPause");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        KPLog.d(TAG, "plugin onResume");
    }

    @Override
    public void destroy() {
        options = null;
        jsCallback = null;

    }
}
