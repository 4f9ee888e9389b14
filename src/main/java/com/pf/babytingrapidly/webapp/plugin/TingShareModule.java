/*
 * Exposes a Weex share method that runs the base plugin init and logs the page's JSON.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class TingShareModule  extends BasePlugin {

    @JSMethod(uiThread = true)
    public void startShare(JSONObject obj, JSCallback callback){
        init(obj, callback);

        Log.e(">>>>>>", obj.toJSONString());
    }
}
