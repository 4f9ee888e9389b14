/*
 * Lazily created singleton that routes a payment request to a provider by type. pay records the
 * type, host activity and handler. For the Huawei type, it then initialises the Huawei pay handle
 * with them and the params and starts its payment. eNone only logs an error, and eOthers does
 * nothing.
 */
package com.pf.babytingrapidly.share.base;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.pf.babytingrapidly.share.huawei.HuaweiPayHandle;

public class PaySDKManager {

    private static PaySDKManager _instance = null;

    //入口Activity
    private Activity _payHost = null;
    //Handler
    private Handler _handler = null;

    //目前使用支付类型
    private PaySDKManager.EPayType _curPayType = PaySDKManager.EPayType.eNone;

    public enum EPayType {
        eNone,
        eHuawei,// 华为应用内支付
        eOthers
    }

    private PaySDKManager() {
    }

    public static PaySDKManager getInstance() {
        if (_instance == null)
            _instance = new PaySDKManager();
        return _instance;
    }

    public void pay(EPayType payType_, Activity context_, Object params_, Handler handler_) {

        // A null activity ends the call before any field changes, so the earlier type, host and
        // handler stay in place.
        if (context_ == null) {
            Log.e("pError!", "arguments error!");
            return;
        }
        Log.e("pMgr!", "pMgr!");

        // These fields persist after the call and are overwritten by each later pay.
        _curPayType = payType_;
        _payHost = context_;
        _handler = handler_;
        switch (_curPayType) {
            case eNone: {
                Log.e("error!", "!!type error!!");
            }
            break;
            case eHuawei: {
                HuaweiPayHandle.getInstance().initPayInfo(_payHost, params_, _handler);
                HuaweiPayHandle.getInstance().startToHwPay();
            }
            break;
            case eOthers: {
            }
            break;
        }
    }

}
