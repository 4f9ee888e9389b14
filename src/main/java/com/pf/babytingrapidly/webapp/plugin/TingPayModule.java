/*
 * Receives payment requests from the web page through two Weex JS methods and sends the order's
 * orderInfo to WeChat, Huawei or Alipay according to the "type" string. Any type other than
 * "WXPay" or "HWPay" falls through to Alipay. Each route copies order fields into that SDK's
 * request and hands it off. Results come back asynchronously: through a listener for WeChat, and
 * through a Handler message tagged SDK_PAY_FLAG for Huawei and Alipay. The page's callback is
 * invoked only for a WeChat code of 0 or an Alipay status of "9000"; the Huawei route reports only
 * through toasts.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.share.PayResult;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.share.huawei.HuaweiPayStruct;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.Alipay;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

public class TingPayModule extends BasePlugin {

    /**
     * Message "what" tag for pay results; it is passed to the Alipay SDK, and both handlers ignore
     * any message without it.
     */
    private static final int SDK_PAY_FLAG = 1;

    @JSMethod(uiThread = true)
    public void startAndroidBuyAlbum(com.alibaba.fastjson.JSONObject obj, JSCallback callback) {
        KPLog.i("TingTingPlugin", obj.hashCode() + "," + callback.hashCode());
        // Copies the nested orderInfo into a fresh object, so the pay helpers read fields from a
        // flat map rather than the whole request.
        com.alibaba.fastjson.JSONObject orderInfo = new com.alibaba.fastjson.JSONObject(obj.getJSONObject("orderInfo"));
        // fastjson returns null for a missing key, so without "type" the equals call below throws
        // instead of defaulting to Alipay.
        String type = obj.getString("type");
        //微信支付
        if (type.equals("WXPay")) {
            wxPay(orderInfo, callback);
        } else if (type.equals("HWPay")) {
            //华为支付
            hwPay(orderInfo, callback);
        } else {
            //支付宝支付
            aliPay(orderInfo, callback);
        }
    }

    /**
     * Uses the same three-way dispatch as startAndroidBuyAlbum; only the JS-visible name differs.
     */
    @JSMethod(uiThread = true)
    public void startBuyVIP(com.alibaba.fastjson.JSONObject obj, JSCallback callback) {
        KPLog.i("TingTingPlugin", obj.hashCode() + "," + callback.hashCode());
        com.alibaba.fastjson.JSONObject orderInfo = new com.alibaba.fastjson.JSONObject(obj.getJSONObject("orderInfo"));
        String type = obj.getString("type");
        if (type.equals("WXPay")) {
            wxPay(orderInfo, callback);
        } else if (type.equals("HWPay")) {
            hwPay(orderInfo, callback);
        } else {
            aliPay(orderInfo, callback);

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the module, so Huawei
     * results are handled on that thread.
     */
    private Handler hwHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // 获取支付返回信息
                String payResult = (String) msg.obj;
                try {
                    String pay = "支付未完成~!";
                    JSONObject payResultObj = new JSONObject(payResult);
                    String HWResult = payResultObj.getString("returnCode");
                    // A returnCode of "0" is not enough by itself: errMsg must also be "success",
                    // otherwise the default "not completed" text is shown.
                    if (HWResult.equals("0")) {
                        HWResult = payResultObj.getString("errMsg");
                        if (HWResult.equals("success")) {
                            pay = "支付成功!";
                        }
                    } else if (HWResult.equals("30002")) {
                        // 超时
                        pay = "支付结果查询超时！";
                    } else {
                        // Any other code is shown raw, and the return skips the shared toast
                        // below.
                        ToastUtil.showToast("支付错误码：" + HWResult);
                        return;
                    }
                    ToastUtil.showToast(pay);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached when returnCode or errMsg is missing, because getString throws
                    // JSONException.
                    ToastUtil.showToast("支付结果有误");
                }
            }
        }
    };

    private void wxPay(com.alibaba.fastjson.JSONObject orderInfo, JSCallback callback) {
        PayReq req = new PayReq();
        req.appId = orderInfo.getString("appid");
        req.partnerId = orderInfo.getString("partnerid");
        req.prepayId = orderInfo.getString("prepayid");
        req.packageValue = orderInfo.getString("package");
        req.nonceStr = orderInfo.getString("noncestr");
        req.timeStamp = orderInfo.getString("timestamp");
        req.sign = orderInfo.getString("sign");

        // The listener receives the WeChat result code later; the callback is captured here so it
        // can be answered then.
        WeixinManager.getInstance().payWX(req, new WeixinManager.OnPayEventListener() {

            @Override
            public void onPayResult(int payCode, String aMsg) {
                // Only code 0 forwards aMsg to the page; -2 shows a cancellation toast and every
                // other code shows a failure toast, with no callback.
                if (payCode == 0) {
                    callback.invoke(aMsg);
                } else if (payCode == -2) {
                    ToastUtil.showToast("支付取消");
                } else {
                    ToastUtil.showToast("支付失败");
                }
            }
        });
    }

    private void hwPay(com.alibaba.fastjson.JSONObject orderInfo, JSCallback callback) {
        HuaweiPayStruct hwStruct = new HuaweiPayStruct();
        hwStruct.sign = orderInfo.getString("sign");
        hwStruct.applicationID = orderInfo.getString("applicationID");
        hwStruct.productName = orderInfo.getString("productName");
        hwStruct.amount = orderInfo.getString("amount");
        hwStruct.merchantId = orderInfo.getString("merchantId");
        // notifyUrl is read from the "url" key, not from a key named after the field.
        hwStruct.merchantName = orderInfo.getString("productName");
        hwStruct.notifyUrl = orderInfo.getString("url");
        hwStruct.productDesc = orderInfo.getString("productDesc");
        hwStruct.requestId = orderInfo.getString("requestId");
        hwStruct.extReserved = orderInfo.getString("extReserved");
        // The current top activity hosts the Huawei pay UI, and the outcome is posted to hwHandler
        // rather than returned.
        PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, ActivityUtils.getTopActivity()
                , hwStruct, hwHandler);
    }

    private void aliPay(com.alibaba.fastjson.JSONObject orderInfo, JSCallback callback) {
        // The signed payInfo string goes to the SDK unchanged; this method builds no order fields
        // itself.
        String payinfo = orderInfo.getString("payInfo");
        Alipay.pay(ActivityUtils.getTopActivity(), payinfo, new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // For SDK_PAY_FLAG messages the SDK result is expected as a Map in
                        // msg.obj; the cast fails if it is anything else.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtil.showToast("支付成功");
                            callback.invoke(resultStatus);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }, SDK_PAY_FLAG);
    }

}
