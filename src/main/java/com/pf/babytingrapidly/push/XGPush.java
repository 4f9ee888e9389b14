/*
 * Manages push registration on the app's side. init starts a background thread once, which
 * registers only while the "key_push" preference is on and then installs the custom notification
 * builder. Each successful registration marks the device as registered, reports a changed token to
 * the server, and sets environment, version and optional tags. Activity onResume and onPause
 * forward lifecycle events to the SDK, and onResume retries a failed registration at most once per
 * minute. Every entry point except registerPush and unregisterPush does nothing until isInit is
 * set.
 */
package com.pf.babytingrapidly.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.ReportToken;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class XGPush {

    private static final boolean IS_DEBUG_MODE = false;

    private static final long REGIST_INTERVAL = 60 * 1000;

    /**
     * Chosen once at class load from AppSetting's environment: "develop" gives "test",
     * "prerelease" gives "pre", and anything else gives "formal".
     */
    public static String ENV_TAG;

    static {
        if (AppSetting.getEnvironment().equals("develop"))
            ENV_TAG = "test";
        else if (AppSetting.getEnvironment().equals("prerelease"))
            ENV_TAG = "pre";
        else
            ENV_TAG = "formal";
    }

    private static ReportToken mReport = null; // 信鸽上报token

    private static AtomicBoolean isInit = new AtomicBoolean(false); // sdk是否已初始化

    private static AtomicBoolean isRegist = new AtomicBoolean(false); // 是否已注册信鸽

    /**
     * The wall-clock time of the last registration attempt, used by onResume to throttle retries.
     */
    private static long mLastRegistTime = 0;

    public static final String CONNECT_MM = "connect_mm";

    public static void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isInit.get()) {
                    boolean isUserMsg = SharedPreferencesUtil.getBoolean("key_push", true);
                    if (isUserMsg) {
                        XGPushConfig.enableDebug(BabyTingApplication.APPLICATION, IS_DEBUG_MODE);
                        registerPush(BabyTingLoginManager.getInstance().getUserID());
                        XGPushManager.setPushNotificationBuilder(BabyTingApplication.APPLICATION, XGPushNotificationStyleNormal.BUILD_ID,
                              new XGPushNotificationStyleNormal(BabyTingApplication.APPLICATION));
                    }
                    // isInit is set even when the preference is off, so a later init call does not
                    // register. In that case, though, isRegist stays false.
                    isInit.set(true);
                }
            }
        }).start();

    }

    public static void registerPush(long userId) {
        boolean isUserMsg = SharedPreferencesUtil.getBoolean("key_push", true);
        if (!isUserMsg)
            return;

        // 启动信鸽
        enableComponentIfNeeded(XGPushActivity.class.getName());
        enableComponentIfNeeded(XGMessageReceiver.class.getName());

        mLastRegistTime = System.currentTimeMillis();

        XGIOperateCallback callback = new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {
                isRegist.set(true);
                Log.e(">>>", "注册成功，设备token为：" + data);
                if (data != null) {
                    final String token = data.toString();
                    String lastToken = SharedPreferencesUtil.getString("key_xg_token_key", "");
                    // The stored token is only updated in reportToken's success handler. If a
                    // report fails, the next successful registration sends the same token again.
                    if (!token.equals(lastToken)) {
                        // 上次值不一样，重新上报
                        reportToken(token);
                    }
                }

                try {
                    setTag(ENV_TAG);
                    PackageInfo pInfo = BabyTingApplication.APPLICATION.getPackageManager().getPackageInfo(
                          BabyTingApplication.APPLICATION.getPackageName(), 0);
                    // The version tag has the form "v_" plus versionName, for example "v_1.0". A
                    // lookup failure skips this tag and the connect tag.
                    setTag("v_" + pInfo.versionName);
                    boolean connectMM = SharedPreferencesUtil.getBoolean("key_connect_mm", false);
                    if (connectMM)
                        setTag(CONNECT_MM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e(">>>", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                isRegist.set(false);
            }
        };

        // A signed-in user registers under an account name built from the environment tag and the
        // user ID, for example "formal_42". Otherwise the account is "*".
        if (userId > 0)
            XGPushManager.registerPush(BabyTingApplication.APPLICATION, ENV_TAG + "_" + userId, callback);
        else
            XGPushManager.registerPush(BabyTingApplication.APPLICATION, "*", callback);
    }

    private static void reportToken(final String token) {
        // A report still in flight is cancelled, and its listener is detached so a late reply
        // cannot store an older token over the new one.
        if (null != mReport) {
            mReport.cancelRequest();
            mReport.setOnResponseListener(null);
            mReport = null;
        }
        mReport = new ReportToken(token);
        mReport.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int code, String errormsg, Object data) {
            }

            @Override
            public void onResponse(Object... response) {
                SharedPreferencesUtil.putString("key_xg_token_key", token);
            }
        });

        mReport.excuteAsync();
    }

    public static void unregisterPush() {
        // Clearing the flag first turns setTag into a no-op straight away, before the SDK replies.
        isRegist.set(false);
        if (BabyTingLoginManager.getInstance().getUserID() > 0)
            XGPushManager.unregisterPush(BabyTingApplication.APPLICATION, new XGIOperateCallback() {

                @Override
                public void onSuccess(Object data, int flag) {

                }

                @Override
                public void onFail(Object data, int errCode, String msg) {

                }
            });
        else
            XGPushManager.unregisterPush(BabyTingApplication.APPLICATION);
    }

    /**
     * Tags are applied only after init has run and registration has succeeded. Calls made before
     * that are dropped, not queued.
     */
    public static void setTag(String tag) {
        if (!isInit.get())
            return;

        if (isRegist.get()) {
            XGPushManager.setTag(BabyTingApplication.APPLICATION, tag);
        }
    }

    public static void onResume(Activity context) {
        if (!isInit.get())
            return;

        try {
            XGPushManager.onActivityStarted(context);
        } catch (Exception e) {
        }

        if (!isRegist.get()) {
            long now = System.currentTimeMillis();
            // Registration is retried if the clock went backwards or at least 60 s have passed.
            // For example, with the last attempt at 100,000 ms, a resume at 130,000 ms skips the
            // retry (30,000 < 60,000), while one at 170,000 ms retries.
            if (now < mLastRegistTime || ((now - mLastRegistTime) >= REGIST_INTERVAL)) {
                registerPush(BabyTingLoginManager.getInstance().getUserID());
            }
        }
    }

    public static void onPause(Activity context) {
        if (!isInit.get())
            return;

        try {
            // Errors from the SDK's lifecycle hooks are ignored, so a failure never breaks the
            // activity's pause.
            XGPushManager.onActivityStoped(context);
        } catch (Exception e) {
        }
    }

    private static void enableComponentIfNeeded(String className) {
        PackageManager pm = BabyTingApplication.APPLICATION.getPackageManager();
        if (pm == null)
            return;
        ComponentName componentName = new ComponentName(BabyTingApplication.APPLICATION.getPackageName(), className);
        // The write happens only when the state is not explicitly enabled, which includes the
        // default state. DONT_KILL_APP keeps the running process alive while the component is
        // switched on.
        if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
