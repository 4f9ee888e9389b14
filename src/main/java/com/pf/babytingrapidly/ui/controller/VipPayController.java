/*
 * Drives one purchase of a VIP goods item through the WeChat, Alipay or Huawei pay channel. It
 * fetches an order from the server, saves a mailing address against that order when needed, hands
 * the order to the channel SDK, then asks the server for the final result and reports it to a
 * PayListener. pay stores the activity, pay type, goods and listener in fields that every later
 * callback reads. Goods with bundled hardware first show an ExpressInfoFragment, whose callback
 * stores the address and resumes the flow. Continuous goods without hardware take the WeChat
 * contract path whatever the pay type. Order ids are kept in mOrderId or mOrderInfo between the
 * SDK call and the result query.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SGetAliPayResultResp;
import KP.SGetHuaWeiPayResultResp;
import KP.SGetVipAliPayOrderResp;
import KP.SGetWeChatContractResultResp;
import KP.SGetWeChatPayResultResp;
import KP.SVipChargeGoodsInfo;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Consumer;
import android.text.TextUtils;

import com.blankj.utilcode.util.FragmentUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.jce.wealth.KidWealthException;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetVipAlipayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetVipAlipayResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetVipHuaweiOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetVipHuaweiResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatContractInfo;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatContractResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestSaveExpressInfo;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestVipGetWxResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestVipWeXinGetOrder;
import com.pf.babytingrapidly.share.PayResult;
import com.pf.babytingrapidly.share.WxPayInfo;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.share.huawei.HuaweiPayStruct;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.common.ExpressInfo;
import com.pf.babytingrapidly.ui.fragment.ExpressInfoFragment;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.Alipay;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

public class VipPayController {
    /**
     * Values accepted for payType. startPay handles only these three and throws for anything else,
     * including the initial -1 of mPayType.
     */
    public static final int PAY_TYPE_ALI = 2;
    public static final int PAY_TYPE_WX = 1;


    /**
     * 华为支付
     */
    public static final int PAY_TYPE_HW = 3;

    /**
     * Set once by pay and passed back unchanged in every listener call.
     */
    private int mPayType = -1;
    /**
     * Alipay order id copied in callAliPay. aliHandler queries the result with it, so it must be
     * set before the SDK reports back.
     */
    private String mOrderInfo;
    /**
     * Order id from the last successful order request. requestSaveExpressInfo is called with it,
     * and hwHandler queries the Huawei result with it.
     */
    private String mOrderId;
    /**
     * Signed order string from the Alipay order response, passed as it is to Alipay.pay.
     */
    private String mSign;
    /**
     * Non-null once pay has run. It is the reuse guard and supplies the strings, the dialogs, the
     * SDK context and the fragment manager.
     */
    private KPAbstractCompatActivity mActivity;
    private SVipChargeGoodsInfo mVipChargeGoodsInfo;
    private String mStrPaySuccess;
    private String mStrPayFail;
    private String mStrPayCancel;
    /**
     * Set only by the express fragment's callback. Non-null means the fragment was pushed, which
     * makes notifyPaySuccess pop it.
     */
    private ExpressInfo mExpressInfo;
    private int mExpressFragmentContainer;
    private PayListener mPayListener;

    /**
     * A second call on the same instance throws, because mActivity is already set, even if the
     * first call stopped at the network check. The tip strings are loaded before that check so
     * later callbacks can use them.
     */
    public void pay(KPAbstractCompatActivity activity, int payType, SVipChargeGoodsInfo chargeGoodsInfo, int expressFragmentContainer, PayListener listener) {
        if (mActivity != null) {
            throw new IllegalStateException("不要复用VipPayController!!!");
        }
        mActivity = activity;
        mPayType = payType;
        mVipChargeGoodsInfo = chargeGoodsInfo;
        mExpressFragmentContainer = expressFragmentContainer;
        mPayListener = listener;

        mStrPaySuccess = activity.getString(R.string.pay_tip_success);
        mStrPayFail = activity.getString(R.string.pay_tip_fail);
        mStrPayCancel = activity.getString(R.string.pay_tip_cancel);

        // With no network it returns after a toast, before any request or listener call.
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast("当前无网络");
            return;
        }

        // Checked before isCountinues, so hardware goods always take the one-off route. The order
        // and address requests only start after the user submits the fragment and its consumer
        // calls startPay.
        if (chargeGoodsInfo.isPresentHardWare) {
            ExpressInfoFragment expressInfoFragment = ExpressInfoFragment.newInstance(chargeGoodsInfo);
            expressInfoFragment.setExpressInfoConsumer(new Consumer<ExpressInfo>() {
                @Override
                public void accept(ExpressInfo expressInfo) {
                    mExpressInfo = expressInfo;

                    startPay(mVipChargeGoodsInfo);
                }
            });
            mActivity.startFragment(expressFragmentContainer, expressInfoFragment);
        } else {
            // The contract is requested by the goods index, not its produceid, and mPayType is not
            // consulted here.
            if (chargeGoodsInfo.isCountinues) {
                wxVipPay(chargeGoodsInfo.index);
            } else {
                startPay(chargeGoodsInfo);
            }
        }
    }

    /**
     * Dispatches on mPayType with the goods' produceid. For example, PAY_TYPE_ALI (2) goes to
     * alipay and the value 4 throws IllegalArgumentException.
     */
    private void startPay(SVipChargeGoodsInfo chargeGoodsInfo) {
        switch (mPayType) {
            case PAY_TYPE_WX:
                wxPay(chargeGoodsInfo.produceid);
                break;
            case PAY_TYPE_ALI:
                alipay(chargeGoodsInfo.produceid);
                break;
            case PAY_TYPE_HW:
                huaweiPay(chargeGoodsInfo.produceid);
                break;
            default:
                throw new IllegalArgumentException("check your payType!!");
        }
    }

    /**
     * Fetches contract pay parameters for the index and launches WeChat with them on success. The
     * loading dialog opened here is closed in onResult. On failure the server message is shown and
     * passed to notifyPayFail.
     */
    public void wxVipPay(final long pId) {
        showLoadingDialog();
        RequestGetWeChatContractInfo getInfo = new RequestGetWeChatContractInfo(pId );
        getInfo.setOnResponseHandler(new ResponseHandlerEx<WxPayInfo>() {
            @Override
            public void onSuccess(WxPayInfo wxPayInfo) {
                callWxContractInfoPay(wxPayInfo, pId);
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast(errorMessage);
                notifyPayFail(errorCode, errorMessage);
            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        getInfo.excuteAsync();
    }


    /**
     * The returned orderInfo becomes mOrderId. For hardware goods the address is saved against
     * that id before WeChat opens, because requestSaveExpressInfo runs its Runnable only from its
     * onSuccess.
     */
    public void wxPay(final String mProductid) {
        showLoadingDialog();
        RequestVipWeXinGetOrder requestVipWeXinGetOrder = new RequestVipWeXinGetOrder(String.valueOf(mProductid), 1L);
        requestVipWeXinGetOrder.setOnResponseHandler(new ResponseHandlerEx<WxPayInfo>() {
            @Override
            public void onSuccess(final WxPayInfo wxPayInfo) {
                mOrderId = wxPayInfo.orderInfo;

                if (mVipChargeGoodsInfo.isPresentHardWare) {

                    requestSaveExpressInfo(mOrderId, new Runnable() {
                        @Override
                        public void run() {
                            callWxPay(wxPayInfo);
                        }
                    });
                } else {
                    callWxPay(wxPayInfo);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                String msg = "获取订单失败";
                ToastUtil.showToast(msg);
                notifyPayFail(errorCode, msg);
            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        requestVipWeXinGetOrder.excuteAsync();
    }

    /**
     * Same order, save-address and launch sequence as wxPay. Here the order id comes from
     * getSOrderID and the whole response is kept for callAliPay.
     */
    private void alipay(String productId) {
        showLoadingDialog();
        RequestGetVipAlipayOrder getOrder = new RequestGetVipAlipayOrder(productId);
        getOrder.setOnResponseHandler(new ResponseHandlerEx<SGetVipAliPayOrderResp>() {
            @Override
            public void onSuccess(final SGetVipAliPayOrderResp sGetVipAliPayOrderResp) {
                mOrderId = sGetVipAliPayOrderResp.getSOrderID();

                if (mVipChargeGoodsInfo.isPresentHardWare) {

                    requestSaveExpressInfo(mOrderId, new Runnable() {
                        @Override
                        public void run() {
                            callAliPay(sGetVipAliPayOrderResp);
                        }
                    });
                } else {
                    callAliPay(sGetVipAliPayOrderResp);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                String msg = "获取订单失败";
                ToastUtil.showToast(msg);
                notifyPayFail(errorCode, msg);

            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        getOrder.excuteAsync();
    }

    /**
     * Same sequence again, using the Huawei requestId as the order id that hwHandler later
     * queries.
     */
    private void huaweiPay(String productId) {
        showLoadingDialog();
        RequestGetVipHuaweiOrder getOrder = new RequestGetVipHuaweiOrder(productId);
        getOrder.setOnResponseHandler(new ResponseHandlerEx<HuaweiPayStruct>() {
            @Override
            public void onSuccess(final HuaweiPayStruct huaweiPayStruct) {
                mOrderId = huaweiPayStruct.requestId;

                if (mVipChargeGoodsInfo.isPresentHardWare) {

                    requestSaveExpressInfo(mOrderId, new Runnable() {
                        @Override
                        public void run() {
                            callHuaWeiPay(huaweiPayStruct);
                        }
                    });
                } else {
                    callHuaWeiPay(huaweiPayStruct);
                }

            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                String msg = "获取订单失败";
                ToastUtil.showToast(msg);
                notifyPayFail(errorCode, msg);

            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        getOrder.excuteAsync();
    }

    /**
     * Precondition: mExpressInfo was set by the fragment callback, otherwise this throws. The
     * continuation runs only on success. On failure a toast is shown and the SDK is not opened.
     */
    private void requestSaveExpressInfo(String orderId, final Runnable runnable) {
        if (mExpressInfo == null) {
            throw new IllegalArgumentException("邮寄信息不能为空！");
        }

        // Opens its own dialog while the caller's order request is still in its success callback.
        // Each request closes one dialog in its onResult.
        showLoadingDialog();
        RequestSaveExpressInfo requestSaveExpressInfo = new RequestSaveExpressInfo(orderId, mExpressInfo);
        requestSaveExpressInfo.setOnResponseHandler(new ResponseHandlerEx<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                runnable.run();
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast("保存邮寄信息失败");
            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        requestSaveExpressInfo.excuteAsync();
    }

    /**
     * WeChat code 0 schedules the contract-result query 3000 ms later for the same orderInfo and
     * index. Code -2 shows the cancel tip and any other code shows the fail tip.
     */
    private void callWxContractInfoPay(final WxPayInfo wxPayInfo, final long indext) {
        PayReq payReq = wxPayInfo.toPayReq();
        WeixinManager.getInstance().payWX(payReq, new WeixinManager.OnPayEventListener() {
            @Override
            public void onPayResult(int code, String aMsg) {
                if (code == 0) {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // arrive on a thread that has one, such as the main thread.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestGetWxContractInfoResult(wxPayInfo.orderInfo, indext);
                        }
                    }, 3000);
                } else if (code == -2) {
                    ToastUtil.showToast(mStrPayCancel);
                } else {
                    ToastUtil.showToast(mStrPayFail);
                }
            }
        });
    }

    /**
     * On code 0 the server is asked for the result of wxPayInfo.orderInfo. The client code alone
     * never reports success to the listener.
     */
    private void callWxPay(final WxPayInfo wxPayInfo) {
        PayReq payReq = wxPayInfo.toPayReq();
        WeixinManager.getInstance().payWX(payReq, new WeixinManager.OnPayEventListener() {
            @Override
            public void onPayResult(int code, String aMsg) {
                KPLog.i("onPayResult");
                if (code == 0) {
                    requestGetWxResult(wxPayInfo.orderInfo);
                } else if (code == -2) {
                    ToastUtil.showToast(mStrPayCancel);
                } else {
                    ToastUtil.showToast(mStrPayFail);
                }
            }
        });
    }

    /**
     * Both fields must be set before the SDK answers, because aliHandler reads mOrderInfo when the
     * result message arrives.
     */
    private void callAliPay(SGetVipAliPayOrderResp sGetVipAliPayOrderResp) {
        mOrderInfo = sGetVipAliPayOrderResp.getSOrderID();
        mSign = sGetVipAliPayOrderResp.getSSign();
        Alipay.pay(mActivity, mSign, aliHandler, 1);
    }

    private void callHuaWeiPay(HuaweiPayStruct huaweiPayStruct) {
        // Repeats what huaweiPay already stored, so hwHandler queries the same requestId.
        mOrderId = huaweiPayStruct.requestId;
        PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, mActivity, huaweiPayStruct, hwHandler);
    }

    // 支付宝
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what equal to 1 are handled. msg.obj must be the Map of result
            // fields that PayResult reads status and memo from.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast(mStrPaySuccess);

                        // The success tip is shown before the server answers. Only an eResult of 2
                        // reaches notifyPaySuccess, and any other value goes to notifyPayFail with
                        // that value as the code.
                        if (NetUtils.isNetConnected()) {
                            RequestGetVipAlipayResult getResult = new RequestGetVipAlipayResult(mOrderInfo);
                            getResult.setOnResponseHandler(new ResponseHandlerEx<SGetAliPayResultResp>() {
                                @Override
                                public void onSuccess(SGetAliPayResultResp sGetAliPayResultResp) {
                                    int resultCode = sGetAliPayResultResp.getEResult();
                                    if (resultCode == 2) {
                                        ToastUtil.showToast("充值成功");
                                        notifyPaySuccess();
                                    } else {
                                        String msg = "获取订单失败";
                                        ToastUtil.showToast(msg);
                                        notifyPayFail(resultCode, msg);
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                                    ToastUtil.showToast(errorMessage);
                                }

                                @Override
                                public void onResult() {
                                }
                            });
                            getResult.excuteAsync();
                        } else {
                            ToastUtil.showToast("当前无网络");
                        }
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Both non-9000 branches show the SDK memo and return without a
                            // listener call.
                            ToastUtil.showToast(payResult.getMemo());
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.showToast(payResult.getMemo());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Like aliHandler, it is created in a field initializer, so it binds to the Looper of the
     * thread that constructs this controller.
     */
    private Handler hwHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is a JSON string. returnCode "0" and "30002" both fall through to
                    // the server query, and any other code returns after a toast. A parse error
                    // also shows a toast but still continues to the query.
                    String payResult = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(payResult);
                        String returnCode = jsonObject.getString("returnCode");
                        if (returnCode.equals("0")) {
                            String errMsg = jsonObject.getString("errMsg");
                            if (errMsg.equals("success")) {
                                // 成功与否以下面的服务端查询结果为准
                            }
                        } else {
                            if (returnCode.equals("30002")) {
                                // 支付结果待确认，继续向服务端查询
                            } else {
                                String pay = "支付未完成~!";
                                ToastUtil.showToast(pay);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付结果有误");
                    }
                    // The server result decides the outcome: 2 means success, 0 gets the timeout
                    // message, and anything else gets the unfinished message. For example, result
                    // 0 leads to notifyPayFail(0, timeout text).
                    if (NetUtils.isNetConnected()) {
                        RequestGetVipHuaweiResult getResult = new RequestGetVipHuaweiResult(mOrderId);
                        getResult.setOnResponseHandler(new ResponseHandlerEx<SGetHuaWeiPayResultResp>() {
                            @Override
                            public void onSuccess(SGetHuaWeiPayResultResp sGetHuaWeiPayResultResp) {
                                int result = sGetHuaWeiPayResultResp.getEResult();
                                if (result == 2) {
                                    ToastUtil.showToast(mStrPaySuccess);
                                    notifyPaySuccess();
                                } else {
                                    String message;
                                    if (result == 0) {    //支付超时
                                        message = "支付结果超时,若您已完成支付,充值金额稍后将补发至您的账户中";
                                    } else {
                                        message = "支付未完成~";
                                    }
                                    ToastUtil.showToast(message);
                                    notifyPayFail(result, message);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                                ToastUtil.showToast("订单信息错误");

                            }

                            @Override
                            public void onResult() {
                            }
                        });
                        getResult.excuteAsync();
                    } else {
                        ToastUtil.showToast("当前无网络");
                    }
            }
        }
    };


    //微信签约结果
    private void requestGetWxContractInfoResult(String orderInfo, long indext) {

        // Runs 3000 ms after WeChat reports the contract payment. It checks the signing outcome
        // for orderInfo and index and reports it to the listener.
        showLoadingDialog();
        RequestGetWeChatContractResult getWxResult = new RequestGetWeChatContractResult(orderInfo, indext);
        getWxResult.setOnResponseHandler(new ResponseHandlerEx<SGetWeChatContractResultResp>() {
            @Override
            public void onSuccess(SGetWeChatContractResultResp sGetWeChatPayResultResp) {
                dismissLoadingDialog();
                // cretcode 0 is success and returns early. Codes 1 and 2 get fixed messages, and
                // 10020 takes its text from KidWealthException. Any other code is shown with its
                // number appended. The long is cast to int for notifyPayFail.
                long result = sGetWeChatPayResultResp.getCretcode();
                String message;
                if (result == 0) {

                    ToastUtil.showToast("签约成功");
                    notifyPaySuccess();
                    return;
                } else if (result == 1) {

                    message = "未签约";

                } else if (result == 2) {

                    message = "签约中待支付";

                } else if (result == 10020) {
                    KidWealthException error = new KidWealthException((int) result);

                    message = error.getErrorMessage();
                } else {
                    message = "签约失败，错误码：" + result;
                }
                ToastUtil.showToast(message);
                notifyPayFail((int) result, message);
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();

                String msg = "签约失败";
                ToastUtil.showToast(msg);
                notifyPayFail(errorCode, msg);
            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        getWxResult.excuteAsync();
    }

//微信支付结果
    private void requestGetWxResult(String orderInfo) {
        // Confirms a one-off WeChat payment. Only eResult 2 calls notifyPaySuccess, and other
        // values show the verification tip without a listener call.
        showLoadingDialog();
        RequestVipGetWxResult getWxResult = new RequestVipGetWxResult(orderInfo);
        getWxResult.setOnResponseHandler(new ResponseHandlerEx<SGetWeChatPayResultResp>() {
            @Override
            public void onSuccess(SGetWeChatPayResultResp sGetWeChatPayResultResp) {
                if (sGetWeChatPayResultResp.getEResult() == 2) {
                    ToastUtil.showToast(mStrPaySuccess);
                    notifyPaySuccess();
                } else {
                    ToastUtil.showToast("订单验证失败");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                String msg = "订单信息错误";
                ToastUtil.showToast(msg);
                notifyPayFail(errorCode, msg);

            }

            @Override
            public void onResult() {
                dismissLoadingDialog();
            }
        });
        getWxResult.excuteAsync();
    }

    /**
     * Pops the top fragment only when an address was collected, which means pay had pushed
     * ExpressInfoFragment, then reports the type and goods.
     */
    private void notifyPaySuccess() {
        if (mExpressInfo != null) {
            FragmentUtils.pop(mActivity.getSupportFragmentManager());
        }

        if (mPayListener != null) {
            mPayListener.onPaySuccess(mPayType, mVipChargeGoodsInfo);
        }
    }

    /**
     * errCode is either a request error code or a server result value, depending on the caller.
     */
    private void notifyPayFail(int errCode, String msg) {
        if (mPayListener != null) {
            mPayListener.onPayFail(mPayType, errCode, msg, mVipChargeGoodsInfo);
        }
    }

    /**
     * Both dialog helpers go through mActivity, so they throw NullPointerException if reached
     * before pay, for example through the public wxPay on a fresh instance.
     */
    private void dismissLoadingDialog() {
        mActivity.dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        mActivity.showLoadingDialog();
    }

    /**
     * Each callback receives the pay type and goods stored by pay, so listeners can tell which
     * purchase ended.
     */
    public interface PayListener {
        void onPaySuccess(int payType, SVipChargeGoodsInfo chargeGoodsInfo);

        void onPayFail(int payType, int errCode, String msg, SVipChargeGoodsInfo chargeGoodsInfo);

        void onPayCancel(int payType, SVipChargeGoodsInfo chargeGoodsInfo);
    }
}
