/*
 * Weex module that opens the native login page for a web request and reports the outcome back
 * through the JavaScript callback. A shared logining flag in the login manager blocks overlapping
 * requests: it is set before the page opens and cleared in each of the three outcome callbacks.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class TingLoginModule extends BasePlugin {

    @JSMethod(uiThread = true)
    public void startLogin(JSONObject options, final JSCallback jsCallback) {//处理h5登录
        // Repeat calls while logged in or mid-login return without ever invoking jsCallback.
        if(BabyTingLoginManager.getInstance().isLogin()||BabyTingLoginManager.getInstance().isLogining()){
            Log.e(">>>>","H5端重复调用登录，客户端不处理");
            return;
        }
        BabyTingLoginManager.getInstance().setLogining(true);//记录状态
        // Finishes every activity except BabyTingActivity, whose static instance then hosts the
        // login page.
        ActivityUtils.finishOtherActivities(BabyTingActivity.class);
        init(options, jsCallback);
        BabyTingLoginManager.getInstance().showLoginPage(BabyTingActivity.instance, new BabyTingLoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
                // Success also notifies the login manager before the flag is cleared; failure and
                // cancel both send an empty object, so the page cannot tell them apart.
                jsCallback.invoke(userInfo.loginData);//登录成功结果交给H5 处理
                BabyTingLoginManager.getInstance().onUserLogin(Utils.getApp());
                BabyTingLoginManager.getInstance().setLogining(false);//记录状态
            }

            @Override
            public void onLoginFailed(String msg) {
                Log.e(">>>>","登录失败"+msg);
                jsCallback.invoke(new Object());//登录失败返回空对象
                BabyTingLoginManager.getInstance().setLogining(false);//记录状态
            }

            @Override
            public void onLoginCancel() {
                Log.e(">>>>","登录取消");
                jsCallback.invoke(new Object());//登录取消返回空对象
                BabyTingLoginManager.getInstance().setLogining(false);//记录状态
            }

        }, null);
    }
}
