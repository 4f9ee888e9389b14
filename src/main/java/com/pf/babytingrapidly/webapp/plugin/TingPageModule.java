/*
 * Weex module that relays page lifecycle events from the web layer to the handler registered in
 * PluginManager and returns that handler's PluginResult through the callback. pageOnShow reuses
 * pageOnLoad, and the first show of the home page can trigger a one-time smart bar setup.
 * toNativePage hands a jump string to the banner navigation code.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.pf.babytingrapidly.webapp.PluginResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class TingPageModule extends BasePlugin {
    private static final String TAG = "TingTingPlugin";

    @JSMethod(uiThread = true)
    public void pageOnCreated(JSONObject options, JSCallback jsCallback) {
        // Acknowledges page creation with a null result.
        jsCallback.invoke(null);
    }

    @JSMethod(uiThread = true)
    public void pageOnLoad(JSONObject options, JSCallback callback) {
        init(options, callback);

        KPLog.i(TAG, mWXSDKInstance.getContext().getClass().getName());
        // options must contain "page"; the handler decides what result to return.
        PluginResult page = PluginManager.get().getHandler().loadPage(options.getString("page"));
        callback.invoke(page);
    }

    @JSMethod(uiThread = true)
    public void pageOnShow(JSONObject options, JSCallback callback) {
        KPLog.i(TAG, options.hashCode() + "," + callback.hashCode());
        // Runs the load step first, so the same callback is invoked twice: once with the load
        // result (kept alive), once with the show result.
        final JSCallback pageCallback = callback;
        // The wrapper turns pageOnLoad's final invoke into invokeAndKeepAlive, so the callback
        // stays usable for the show result below.
        pageOnLoad(options, new JSCallback() {
            @Override
            public void invoke(Object data) {
                pageCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                pageCallback.invokeAndKeepAlive(data);
            }
        });
        PluginResult page = PluginManager.get().getHandler().showPage(options.getString("page"), options.getBoolean("show"));
        callback.invoke(page);
        // One-shot: the flag is cleared before initialising, so this runs only on the first
        // homePage show while hotFixState is true. The top activity is cast to BabyTingActivity.
        if (SmartBarController.hotFixState){
            if (options.getString("page").equals("homePage")){
                Log.e("============1","initWithActivity");
                SmartBarController.hotFixState = false;
                SmartBarController.getInstance().initWithActivity( (BabyTingActivity)ActivityUtils.getTopActivity());
                Log.e("============","initWithActivity");

            }
        }
    }

    @JSMethod(uiThread = true)
    public void toNativePage(JSONObject options, JSCallback callback) {
        String data = options.getString("data");
        Log.e(">>>toNativePage:",data);
        // The jump action is built from the raw "data" string with an empty second argument and is
        // dispatched from the top activity under a fixed source label.
        BannerSkipController.JumpAction action = new BannerSkipController.JumpAction(data,"");
        BannerSkipController.babytingAction(action,ActivityUtils.getTopActivity(),"信鸽推送");
        callback.invoke(null);
    }
}
