/*
 * Wraps the HMS Agent and the older HuaweiApiClient APIs for sign-in, sign-out and payment, and
 * turns each outcome into a JSON string posted to a host Handler. One shared instance holds the
 * state: the host Activity and Handler set by initPayInfo, the client built by connect, the
 * requestCode of the latest pay call, and the isResolve flag. The agent methods report through
 * agent callbacks. The deprecated client methods (connect, signIn, start, signOut) may launch
 * Activities, and the host must forward their results to onActivityResultData. Pay messages carry
 * the caller's requestCode as what, and login messages carry 0. initPayInfo must run before any
 * message can be delivered, and connect must run before start, signIn or signOut can act.
 */
package com.pf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the connection callback and failure listener when connect builds the client, so
 * onConnected, onConnectionSuspended and onConnectionFailed all refer to that one client.
 */
public class PFHuaweiSDK implements HuaweiApiClient.OnConnectionFailedListener, HuaweiApiClient.ConnectionCallbacks
{
    private static final String TAG = "PFHuaweiSDK";

    /**
     * Created lazily by getInstance and shared by every caller, so all fields below belong to a
     * single process-wide object.
     */
    private static PFHuaweiSDK _inst = null;

    /**
     * Request code used when the pay page is launched from PayResultCallback and matched in
     * onActivityResultData. It is separate from requestCode, which only tags Handler messages.
     */
    private final int REQ_CODE_PAY = 4001;

    /**
     * Overwritten by each payAgent or start call and read only when a pay result is posted, so
     * every pay message is tagged with the code of the most recent pay call.
     */
    private int requestCode = 0;
    /**
     * Used for startActivityForResult and for reconnects in the deprecated flows; set only through
     * initPayInfo.
     */
    private Activity _hostActivity;
    /**
     * Receives every result message. While it is null, parsePayResult and parseLoginResult drop
     * their results without notice.
     */
    private Handler _handler;
    /**
     * Stays null until connect runs. While it is null, signIn and signOut do nothing.
     */
    private HuaweiApiClient client; //连接-初始化参数
    private static final int HANDLER_EVENT_PAY_RESULT = 100;
    /**
     * Request codes for the pages SignInResultCallback launches; onActivityResultData uses them to
     * choose how to finish the sign-in.
     */
    private static final int REQUEST_SIGN_IN_AUTH = 1003;
    private static final int REQUEST_SIGN_IN_UNLOGIN = 1002;
    private static final int REQUEST_SIGN_IN_CHECK_PASSWORD = 1005;

    protected static final String EXTRA_RESULT = "intent.extra.RESULT";
    /**
     * Set to true once a resolution page has been launched, so further connection failures are
     * ignored until onActivityResultForResolve clears it.
     */
    protected boolean isResolve = false;
    /**
     * Request code for the resolution page launched in onConnectionFailed. onActivityResultData
     * routes it only to onActivityResultForResolve.
     */
    protected static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    /**
     * The ordinal is what receivers get as "status": LoginSuccess is 0, LoginFail is 1 and
     * LoginCancel is 2. Reordering the constants changes the numbers every receiver sees.
     */
    public enum LoginResultStatus {
        LoginSuccess,
        LoginFail,
        LoginCancel;
    }

    private PFHuaweiSDK() {}

    public static PFHuaweiSDK getInstance() {
        if (_inst == null) {
            _inst = new PFHuaweiSDK();
        }
        return _inst;
    }

    /**
     * 1.初始化
     */
    public void init(final Application application) {
       HMSAgent.init(application);
    }

    /**
     * 2.进行检查是否需要升级Core版本
     */
    public void checkUpdate(Activity activity) {
        HMSAgent.checkUpdate(activity);
    }

    /**
    * 3.对Core实例进行销毁
    * */
    public void destroy() {
        HMSAgent.destroy();
    }

    /**
     * 4.1.连接agent
     */
    public void connectAgent(Activity activity) {
        // The connect result code rst is only logged, so callers get no signal of whether the
        // connection succeeded.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i(TAG, "HMS connect end");
            }
        });
    }

    /**
     * 4.2华为账号登录
     */
    public void signInAgent() {
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int i, SignInHuaweiId signInHuaweiId) {
                // Success needs both code 0 and a non-null account. For example, code 0 posts
                // {"status":0,"openid":…,"token":…}, while any other code posts
                // {"status":1,"message":code} with the raw code.
                if (i == 0 && signInHuaweiId != null) {
                    String openId = signInHuaweiId.getOpenId();
                    String token = signInHuaweiId.getAccessToken();
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("status", LoginResultStatus.LoginSuccess.ordinal());
                        parms.put("openid", openId);
                        parms.put("token", token);
                        parseLoginResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "signIn---error: " + i);
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("status", LoginResultStatus.LoginFail.ordinal());
                        parms.put("message", i);
                        parseLoginResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 5.登出agent
     */
    public void signOutAgent() {
        // The sign-out outcome is ignored, and nothing is posted to the Handler.
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int retCode, SignOutResult result) {

            }
        });
    }

    /**
     * 6.支付
     */
    public void payAgent(Map<String, Object> aParams, int reqCode) {
        // Stored before the request so that the callback, and parsePayResult after it, tag the
        // message with this code.
        this.requestCode = reqCode;
        HMSAgent.Pay.pay(createPayReq(aParams), new PayHandler() {
            @Override
            public void onResult(int i, PayResultInfo payResultInfo) {
                // A non-null info object sends its returnCode and errMsg; a null one sends only
                // the agent code i, as {"returnCode":i}.
                if (payResultInfo != null) {
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("returnCode", payResultInfo.getReturnCode());
                        parms.put("errMsg", payResultInfo.getErrMsg());
                        parsePayResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Map<String, Object> result = new HashMap<>();
                    // These branches only log. The Handler has already received the JSON above in
                    // every case, with 0 treated as success and 30000 logged as a user cancel.
                    if (payResultInfo.getReturnCode() == 0) {
                        result.put("returnCode", payResultInfo.getReturnCode());
                        result.put("userName", payResultInfo.getUserName());
                        result.put("orderID", payResultInfo.getOrderID());
                        result.put("amount", payResultInfo.getAmount());
                        result.put("errMsg", payResultInfo.getErrMsg());
                        result.put("time", payResultInfo.getTime());
                        result.put("requestId", payResultInfo.getRequestId());
                        Log.i(TAG, "支付成功");

                    } else if (30000 == payResultInfo.getReturnCode()) {
                        Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());
                    } else {
                        Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                    }
                } else {
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("returnCode", i);
                        parsePayResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 7.连接HuaweiApiClient
     */
    @Deprecated
    public void connect(Activity inActivity) {
    // Any exception while building or connecting is caught and dropped, so the caller gets no
    // error from this method.
    try {
        // The client is built only once, and later calls reuse it along with the Activity it was
        // first built with.
        if (this.client == null) {
            //支付初始化
            HuaweiIdSignInOptions mSignInOptions = new HuaweiIdSignInOptions.Builder(
                    HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                    .build();
            // Registers both the pay and sign-in APIs on one client, so start, signIn and signOut
            // all depend on this one connection.
            this.client =
                    new HuaweiApiClient.Builder(inActivity).addApi(HuaweiPay.PAY_API).addApi(HuaweiId.SIGN_IN_API, mSignInOptions)
                            .addOnConnectionFailedListener(PFHuaweiSDK.this)
                            .addConnectionCallbacks(PFHuaweiSDK.this)
                            .build();
        }
        // Connects only when the client is not already connected, so calling this repeatedly does
        // not start parallel connections.
        if (!this.client.isConnected()) {
            this.client.connect(inActivity);
        }
    } catch (Exception e) {
    }
}

    /**
     * 8.断开HuaweiApiClient
     */
    @Deprecated
    public void disconnect() {
    try {
        if (this.client != null) {
            this.client.disconnect();
        }
    } catch (Exception e) {
    }
}

    /**
     * Must be called before the deprecated flows or any result delivery: the Activity launches
     * pages and reconnects, and the Handler receives every JSON result.
     */
    public void initPayInfo(Activity inActivity, Handler inListener) {
        this._hostActivity = inActivity;
        this._handler = inListener;
    }

    /**
     * 组装支付请求参数
     */
    private PayReq createPayReq(Map aParams){
        // Each value except amount is cast to String, so a non-String value under one of those
        // keys throws ClassCastException, and a missing key leaves the field null.
        PayReq payReq = new PayReq();
        payReq.productName = (String)aParams.get("productName");
        payReq.productDesc = (String)aParams.get("productDesc");
        payReq.merchantId = (String)aParams.get("merchantId");
        payReq.applicationID = (String)aParams.get("applicationID");
        // String.valueOf accepts any type. For example, Integer 600 becomes "600", Double 6.0
        // becomes "6.0", and a missing key becomes the text "null".
        payReq.amount = String.valueOf(aParams.get("amount"));
        payReq.requestId = (String)aParams.get("requestId");
        payReq.url = (String)aParams.get("url");
        payReq.sdkChannel = 1;
        payReq.sign = (String)aParams.get("sign");
        payReq.merchantName = (String)aParams.get("merchantName");
        payReq.serviceCatalog = "X5";
        payReq.extReserved = (String)aParams.get("extReserved");
        return payReq;
    }

    @Deprecated
    public void start(Map<String, Object> aParams, int reqCode) {
        this.requestCode = reqCode;
        // When the client is not connected, this only starts a connection and returns without
        // paying or posting anything, so the caller has to call start again. It also requires
        // connect to have built the client first.
        if (!this.client.isConnected()) {
            Log.i(TAG, "支付失败，原因：HuaweiApiClient未连接");
            this.client.connect(_hostActivity);
        } else {
            // The reply goes to PayResultCallback with REQ_CODE_PAY, so the page it launches comes
            // back to onActivityResultData under that code.
            PayReq payReq = createPayReq(aParams);
            //调用发起支付请求的方法。自定义的Request Code，重写onActivityResult，需要用它判断请求。

            HuaweiPay.HuaweiPayApi.pay(client, payReq).
                    setResultCallback(new PayResultCallback(REQ_CODE_PAY));
        }
    }

    /**
     * 支付回调
     * 检查支付返回的结果码
     */
    private class PayResultCallback implements ResultCallback<PayResult>{
        /**
         * The request code handed to startResolutionForResult, which the host later receives in
         * onActivityResult.
         */
        private int requestCode;

        PayResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResult(PayResult aPayResult) {
            // A null result ends the flow without any Handler message.
            if (aPayResult == null) {
                return;
            }

            Status payStatus = aPayResult.getStatus();
            // Status 0 only means the pay page can be shown. The pay outcome arrives later through
            // onActivityResultData, and a non-zero status is only logged, with no Handler message.
            if (payStatus.getStatusCode() == 0) {
                //支付环境检查成功
                try {
                    //调用支付环境检查返回的自带的弹框，需要传入Activity对象和请求Code
                    payStatus.startResolutionForResult(_hostActivity, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "启动支付失败" + e.getMessage());
                }
            } else {
                Log.i(TAG, "支付失败，原因 :" + payStatus.getStatusCode());
            }
        }
    }

    /**
     * 处理支付、登录及错误解决页面的返回结果
     */
    @Deprecated
    public void onActivityResultData(int reqCode, int resultCode, Intent data) {
        // The host Activity has to pass its own onActivityResult arguments here. The chain below
        // picks a handler by request code, and only the resolve code reaches the separate check at
        // the end.
        if (reqCode == REQ_CODE_PAY) {
            //支付返回处理,-1为成功回调
            if (resultCode == -1) {
                PayResultInfo payResult = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                // If the intent yields no result info, nothing is posted even though the page
                // reported success.
                if (payResult != null) {
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("returnCode", payResult.getReturnCode());
                        parms.put("errMsg", payResult.getErrMsg());
                        parsePayResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Map<String, Object> result = new HashMap<>();
                    if (payResult.getReturnCode() == 0) {
                        result.put("returnCode", payResult.getReturnCode());
                        result.put("userName", payResult.getUserName());
                        result.put("orderID", payResult.getOrderID());
                        result.put("amount", payResult.getAmount());
                        result.put("errMsg", payResult.getErrMsg());
                        result.put("time", payResult.getTime());
                        result.put("requestId", payResult.getRequestId());
                        Log.i(TAG, "支付成功");

                    } else if (30000 == payResult.getReturnCode()) {
                        Log.i(TAG, "支付失败：用户取消" + payResult.getErrMsg());
                    } else {
                        Log.i(TAG, "支付失败：" + payResult.getErrMsg());
                    }
                }
            } else {
                // Any other result code (the page cancelled) is sent to the Handler as a user cancel.
                Log.i(TAG, "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
                // For example, a back press posts {"returnCode":30000} tagged with requestCode,
                // the same shape a cancel from the pay result itself would produce.
                JSONObject parms = new JSONObject();
                try {
                    parms.put("returnCode", 30000);
                    parsePayResult(parms.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

        } else if (reqCode == REQUEST_SIGN_IN_UNLOGIN) {
            // After the sign-in page succeeds, the whole signIn flow runs again, so its result is
            // still delivered through SignInResultCallback.
            if (resultCode == Activity.RESULT_OK) {
                //重新调用登录方法
                signIn();
            } else {
                Log.i(TAG, "用户登录失败或未登录");
                JSONObject parms = new JSONObject();
                try {
                    parms.put("status", LoginResultStatus.LoginCancel.ordinal());
                    parms.put("message", "登录失败");
                    parseLoginResult(parms.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else if (reqCode == REQUEST_SIGN_IN_AUTH) {
            // On RESULT_OK the account is read from the returned intent and posted with the same
            // JSON shape as a direct sign-in success. Any other result code posts LoginCancel.
            if (resultCode == -1) {
                //从intent中获取华为帐号登录的返回结果
                SignInResult signInResult =
                        HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                //用户授权成功，直接返回帐号信息
                if (signInResult.isSuccess()) {
                    Log.i(TAG, "用户授权成功，直接返回帐号信息");
                    SignInHuaweiId signInHuaweiId = signInResult.getSignInHuaweiId();
                    String openId = signInHuaweiId.getOpenId();
                    String token = signInHuaweiId.getAccessToken();
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("status", LoginResultStatus.LoginSuccess.ordinal());
                        parms.put("openid", openId);
                        parms.put("token", token);
                        parseLoginResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "授权失败 失败原因:" + signInResult.getStatus().toString());
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("status", LoginResultStatus.LoginFail.ordinal());
                        parms.put("message", signInResult.getStatus().toString());
                        parseLoginResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            } else {
                Log.i(TAG, "用户未授权");
                JSONObject parms = new JSONObject();
                try {
                    parms.put("status", LoginResultStatus.LoginCancel.ordinal());
                    parms.put("message", "用户未授权");
                    parseLoginResult(parms.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else if (reqCode == REQUEST_SIGN_IN_CHECK_PASSWORD) {
            // The password page's result code is not checked; signIn is simply retried, and it
            // decides the outcome.
            signIn();
        }

        else if (reqCode != REQUEST_HMS_RESOLVE_ERROR) {
            Log.i(TAG, "登录失败");
            JSONObject parms = new JSONObject();
            try {
                parms.put("status", LoginResultStatus.LoginFail.ordinal());
                parms.put("message", "登录失败");
                parseLoginResult(parms.toString());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Kept outside the chain, which skips this code, so the resolve result is handled only
        // here.
        if(reqCode == REQUEST_HMS_RESOLVE_ERROR){
            onActivityResultForResolve(resultCode, data);
        }
    }

    public void onActivityResultForResolve(int resultCode, Intent data){
        // Cleared first so that a later connection failure can launch a resolution page again,
        // whatever this result was.
        isResolve = false;
        if(resultCode == Activity.RESULT_OK)
        {
            // A missing extra yields -1, which falls through to the unknown-code branch.
            int statusCode =
                    data.getIntExtra(EXTRA_RESULT, -1);
            // 0: 成功, 13: 用户取消, 8: 内部错误
            if(statusCode == 0){
                Log.i(TAG,
                        "错误成功解决");//重连HuaweiApiClient
                // Reconnects only when no attempt is already in progress or done, which avoids a
                // second connect call on an active client.
                if(!client.isConnecting() && !client.isConnected()) {
                    client.connect(_hostActivity);
                }
            } else if (statusCode == 13){

                Log.i(TAG,
                        "解决错误过程被用户取消");
            } else if (statusCode == 8){
                Log.i(TAG,
                        "发生内部错误，建议重试");
            } else {
                Log.i(TAG,
                        "未知返回码");
            }
        } else {
            Log.i(TAG,
                    "调用解决方案发生错误");
        }
    }

    /**
     * Posts from a new thread for each result. Handler.sendMessage delivers on the Handler's own
     * looper, and requestCode is read when the thread runs, not when this method is called.
     */
    private void parsePayResult(final String payResult){
        Runnable runnable;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (_handler != null) {
                    Message message = new Message();
                    message.what = requestCode;
                    message.obj = payResult;
                    _handler.sendMessage(message);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Login messages always use what 0, so a pay requestCode of 0 would look the same as a login
     * message to the receiver.
     */
    private void parseLoginResult(final String message){
        Runnable runnable;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (_handler != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = message;
                    _handler.sendMessage(msg);
                }
            }
        };
        new Thread(runnable).start();
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "HuaweiApiClient 连接成功");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "HuaweiApiClient 连接断开");
        // Reconnects at once through the host Activity, with no limit on how many times this
        // repeats.
        client.connect(_hostActivity);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        //HuaweiApiClient连接失败，用户可以再次调用client.connect()方法进行连接
        Log.i(TAG,
                "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        // Skips resolution while a resolution page is already open, so repeated failures do not
        // stack pages.
        if (this.isResolve){
            return;
        }
        // Resolvable errors open a resolution page whose result returns under
        // REQUEST_HMS_RESOLVE_ERROR. Other errors are only logged, and the caller gets no message.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            Log.e(TAG,"resolveError");
            HuaweiApiAvailability.getInstance().resolveError(_hostActivity, result.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
            this.isResolve = true;
        }
    }

    /**
     * 登录
     */
    @Deprecated
    public void signIn() {

        // With no client built, the call does nothing, and no login message is sent.
        if (this.client != null) {
            if (!this.client.isConnected()){
                Log.i(TAG, "登录帐号失败，原因：HuaweiApiClient未连接");
                // Starts connecting and returns without a message, so the caller has to call
                // signIn again once connected.
                this.client.connect(_hostActivity);
                return;
            }

            HuaweiId.HuaweiIdApi
                    .signIn(_hostActivity, client)
                    .setResultCallback(new SignInResultCallback());
        }
    }

    /**
     * 登录状态监听
     */
    private class SignInResultCallback implements ResultCallback<SignInResult> {
        @Override
        public void onResult(SignInResult result) {
            // Success posts status 0. Codes 2002, 2001 and 2004 launch the page in
            // result.getData() under the matching request code, or post LoginFail when that intent
            // is missing. Code 2005 posts LoginFail directly. Any other code posts nothing.
            if (result.isSuccess()) {
                SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                //用户登录成功，游戏直接使用
                Log.i(TAG, "登录成功");
                String openId = signInHuaweiId.getOpenId();
                String token = signInHuaweiId.getAccessToken();
                JSONObject parms = new JSONObject();
                try {
                    parms.put("status", LoginResultStatus.LoginSuccess.ordinal());
                    parms.put("openid", openId);
                    parms.put("token", token);
                    parseLoginResult(parms.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            } else if (result.getStatus().getStatusCode() == 2002) {
                //已经登录但未授权，调用授权页面，授权成功后直接返回账号信息。
                Log.i(TAG, "帐号已登录，需要用户授权");
                //调用onActivityResult，此处是授权表示为REQUEST_SIGN_IN_AUTH
                Intent authIntent = result.getData();
                if (authIntent != null) {
                    _hostActivity.startActivityForResult(authIntent,
                            REQUEST_SIGN_IN_AUTH);
                } else {
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("status", LoginResultStatus.LoginFail.ordinal());
                        parms.put("message", result.getStatus().getStatusMessage());
                        parseLoginResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            } else if (result.getStatus().getStatusCode() == 2001) {
                Log.i(TAG, "帐号未登录");
                //调用onActivityResult，此处是登陆表示为REQUEST_SIGN_IN_UNLOGIN
                Intent unloginIntent = result.getData();
                if (unloginIntent != null) {
                    _hostActivity.startActivityForResult(unloginIntent,
                            REQUEST_SIGN_IN_UNLOGIN);
                } else {
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("status", LoginResultStatus.LoginFail.ordinal());
                        parms.put("message", result.getStatus().getStatusMessage());
                        parseLoginResult(parms.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            } else if (result.getStatus().getStatusCode() == 2004) {
                //调用onActivityResult, 当前是检查密码表示为REQUEST_SIGN_IN_CHECK_PASSWORD
				Intent unloginIntent = result.getData();
				if (unloginIntent != null) {
					_hostActivity.startActivityForResult(unloginIntent, REQUEST_SIGN_IN_CHECK_PASSWORD);
				} else {
					JSONObject parms = new JSONObject();
					try {
						parms.put("status", LoginResultStatus.LoginFail.ordinal());
						parms.put("message", result.getStatus().getStatusMessage());
						parseLoginResult(parms.toString());
					}catch (JSONException e){
						e.printStackTrace();
					}
				}
            } else if (result.getStatus().getStatusCode() == 2005){
				//登录失败，返回失败结果
				JSONObject parms = new JSONObject();
				try {
					parms.put("status", LoginResultStatus.LoginFail.ordinal());
					parms.put("message", result.getStatus().getStatusMessage());
					parseLoginResult(parms.toString());
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
        }
    }

    /**
     * 登出
     */
    @Deprecated
    public void signOut() {
        // Same guards as signIn: a null client does nothing, and a disconnected one only starts
        // connecting and returns.
        if (this.client != null) {
            if (!this.client.isConnected()){
                Log.i(TAG, "退出登录失败，原因：HuaweiApiClient未连接");
                this.client.connect(_hostActivity);
                return;
            }
            HuaweiId.HuaweiIdApi.signOut(client).setResultCallback(new SignOutResultCallback());
        }
    }

    /**
     * 退出状态监听
     */
    private class SignOutResultCallback implements ResultCallback<SignOutResult> {

        @Override
        public void onResult(SignOutResult result) {
            // The sign-out outcome is only logged, and the Handler never receives a sign-out
            // message.
            if (result.getStatus().getStatusCode() == 0) {
                Log.i(TAG, "退出登录成功");
            } else {
                Log.i(TAG, "退出登录失败");
            }
        }
    }


}
