/*
 * Shows a one-tap purchase dialog for an album's price which, after a three-second countdown,
 * starts paying by itself with a default channel (WeChat, or Huawei on the Huawei channel). The
 * user can dismiss it or pick another option first. The constructor builds the view, then queues
 * two messages on mHandler: a delayed auto-pay message and a one-second countdown tick that
 * re-posts itself. Dismissing removes the pending auto-pay message. Each payment path ends with a
 * server query for the order's outcome, then calls the shared OnPayListener.onPaySuccess and
 * dismisses when the server confirms payment. requestGetProduct is a separate path that swaps this
 * dialog for a BTPayCostDialog listing products.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetProductInfo;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayResult;
import com.pf.babytingrapidly.share.PayResult;
import com.pf.babytingrapidly.share.WxPayInfo;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.controller.DialogController;
import com.pf.babytingrapidly.utils.CommonToast;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.Alipay;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a Dialog instead of extending it, and listens for its own clicks and for the wrapped
 * dialog's dismissal.
 */
public class BTPayDirectlyDialog implements View.OnClickListener , DialogInterface.OnDismissListener {

    /**
     * Message codes: SDK_PAY_FLAG carries the Alipay result as a Map, AUTO_PAY_FLAG carries the
     * pay-type string to start, and FRESH_COUNTDOWN carries the seconds left as an Integer.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int AUTO_PAY_FLAG = 2;
    private static final int FRESH_COUNTDOWN = 3;

    /**
     * Cast to Activity by every payment path, so it must be an Activity whenever a payment is
     * started.
     */
    private Context mContext;
    private Dialog mDialog;
    private RelativeLayout mParentLayout;
    private RelativeLayout mAlipayLayout;
    private RelativeLayout mOtherLayout;
    private RelativeLayout mWXPayLayout;
    private RelativeLayout mHuaweiLayout;

    private ImageView mCloselBtn;

    private OnPayListener mPayListener;

    /**
     * Order data kept for the payment paths. mSign goes to Alipay.pay, mOrderInfo names the order
     * in Alipay and Huawei result queries, and mBean and mProductId build the WeChat order
     * request.
     */
    private String mOrderInfo;
    private String mSign;
    private long mBean;
    private long mProductId;
    /**
     * Price in the smallest currency unit; the constructor divides it by 100 for display.
     */
    private long mPrice;
    /**
     * Passed to CommonToast.showPraiseToast whenever a payment is reported successful.
     */
    private long mPraise;
    /**
     * Opaque order object, handed unchanged to the Huawei payment call and to
     * BTPayChooseAfterDirectDialog.
     */
    private Object mOrderData;
    private TextView mCountDownText;
    private String mCountDownSuffix;

    /**
     * With a null context it returns before building anything, so mDialog stays null. show,
     * isShowing and dismiss then swallow the resulting exception, and isShowing reports false.
     */
    public BTPayDirectlyDialog(Context context,String sign, String orderInfo, long bean, String albumName, long remain,
                               long productId, long price, long praise, Object aOrderData, OnPayListener listener) {
        mContext = context;
        mPayListener = listener;
        if (mContext == null) {
            return;
        }


        // Overrides dismiss so that every dismissal, including the ones from the async callbacks,
        // also drops a pending auto-pay. mHandler is set by a field initializer, which runs before
        // this constructor body, so it is already non-null here.
        mDialog = new Dialog(mContext, R.style.dialog){
            @Override
            public void dismiss() {
                super.dismiss();
                if(mHandler!=null) {
                    mHandler.removeMessages(AUTO_PAY_FLAG);
                }
            }
        };
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to come before setContentView, or Android rejects the feature
        // request.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_pay_direct_buy);
        mDialog.setOnDismissListener(this);

        mParentLayout = (RelativeLayout) mDialog.findViewById(R.id.pay_layout);
        View panelLayout = mDialog.findViewById(R.id.pay_oper_layout);
        // The panel has its own click listener but no case in onClick, so taps inside the panel
        // are consumed there instead of reaching pay_layout, which dismisses.
        panelLayout.setOnClickListener(this);

        mOrderInfo = orderInfo;
        mSign = sign;
        mBean = bean;
        mProductId = productId;
        mPrice = price;
        mPraise = praise;
        mOrderData = aOrderData;

        TextView remainView = (TextView) mDialog.findViewById(R.id.pay_remain);
        // The price becomes a two-decimal string, for example 1990 gives 19.9 and then "19.90",
        // and 5 gives "0.05" because the pattern always keeps one integer digit.
        float num = (float) ((double) price / 100.00);
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(num);
        if (remainView != null) {
            remainView.setText("￥" + dd);
        }

        TextView titleView = (TextView) mDialog.findViewById(R.id.pay_title);
        if (titleView != null) {
            titleView.setText(albumName);
        }

        TextView hintView = (TextView) mDialog.findViewById(R.id.pay_hint);
        if (hintView != null) {
            hintView.setText("你现在拥有" + remain + "个宝贝豆，还需支付￥" + dd);
        }

        mParentLayout.setOnClickListener(this);

        mCloselBtn = (ImageView) mDialog.findViewById(R.id.img_close);
        mCloselBtn.setOnClickListener(this);

        // lastPayType is only ever "weixin" or "huawei" here. The visibility settings below
        // therefore show exactly one of the WeChat and Huawei rows and always hide the Alipay row.
        String lastPayType = "weixin";
        if(AppSetting.isChannelHuaWei()){
            lastPayType = "huawei";
        }


        mAlipayLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_ali);
        mOtherLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_other);
        mWXPayLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_weixin);
        mHuaweiLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_huawei);

        if(mAlipayLayout!=null){
            mAlipayLayout.setOnClickListener(this);
            mAlipayLayout.setVisibility("ali".equals(lastPayType)?View.VISIBLE:View.GONE);
        }
        if(mHuaweiLayout!=null){
            mHuaweiLayout.setOnClickListener(this);
            mHuaweiLayout.setVisibility("huawei".equals(lastPayType)?View.VISIBLE:View.GONE);
        }
        if(mWXPayLayout!=null){
            mWXPayLayout.setOnClickListener(this);
            mWXPayLayout.setVisibility("weixin".equals(lastPayType)?View.VISIBLE:View.GONE);
        }

        mOtherLayout.setOnClickListener(this);

        // On the Huawei channel the "other methods" row and the view1 view are hidden as well.
        if(AppSetting.isChannelHuaWei()){
            mOtherLayout.setVisibility(View.GONE);
            mDialog.findViewById(R.id.view1).setVisibility(View.GONE);
        }

        // Chooses the countdown label and its suffix by pay type. With lastPayType limited to
        // weixin or huawei, both stay on textView6 and the last suffix alternative.
        int countdownID =  R.id.textView6;
        if("ali".equals(lastPayType)){
            countdownID = R.id.textView2;
        }else if("midas".equals(lastPayType)){
            countdownID = R.id.textView8;
        }
        mCountDownText = (TextView) mDialog.findViewById(countdownID);
        mCountDownSuffix =  "ali".equals(lastPayType)?"支付宝":"midas".equals(lastPayType)?"qq支付":"华为支付";
        // Any queued auto-pay message is removed before the new one is sent, so only one is
        // pending. Its obj names the channel that handleMessage starts after 3000 ms.
        Message msg = mHandler.obtainMessage(AUTO_PAY_FLAG);
        mHandler.removeMessages(AUTO_PAY_FLAG);
        msg.obj = lastPayType;
        mHandler.sendMessageDelayed(msg,3000);

        // First tick carries 3. The handler shows 2 at one second, 1 at two seconds and 0 at three
        // seconds, then stops, which lines up with the 3000 ms auto-pay delay.
        Message msgCountDown = new Message();
        msgCountDown.what = FRESH_COUNTDOWN;
        msgCountDown.obj = 3;
        mHandler.sendMessageDelayed(msgCountDown,1000);

        // Shows "3s" at once, before the first tick arrives.
        updateCountDown(3);

    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object. Construction therefore has to happen on a Looper thread such as
     * the main thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The Alipay result arrives as a Map in msg.obj, which PayResult wraps to
                    // expose the status and memo.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     * 传给服务器去拉去订单支付成功与否哦，更改订单状态。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is shown right away. The server query below only decides when
                        // the listener is told, and any response to it counts as success.
                        ToastUtil.showToast("支付成功");
                        CommonToast.showPraiseToast(mPraise);
                        if (NetUtils.isNetConnected()) {
                            RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
                            getResult.setOnResponseListener(new ResponseHandler() {
                                @Override
                                public void onResponse(Object... aResponseData) {
                                    if (mPayListener != null) {
                                        mPayListener.onPaySuccess();
                                    }

                                    ToastUtil.showToast(payResult.getMemo());
                                    dismiss();
                                }

                                @Override
                                public void onResponseError(int aErrorCode, String aErrorMsg, Object aRespnoseData) {
                                    ToastUtil.showToast("获取订单失败");
                                }
                            });
                            getResult.excuteAsync();
                        } else {
                            ToastUtil.showToast("当前无网络");
                        }
                    } else {
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        if (NetUtils.isNetConnected()) {
                            RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
                            getResult.setOnResponseListener(new ResponseHandler() {
                                @Override
                                public void onResponse(Object... aResponseData) {

                                    int result = (Integer) aResponseData[0];
                                    if (aResponseData[0] != null && result == 2) {
                                        // Toasts in these callbacks are posted to the main-thread
                                        // handler, so they appear on the UI thread whichever
                                        // thread delivers the response.
                                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast("支付成功");
                                                CommonToast.showPraiseToast(mPraise);
                                            }
                                        });

                                        if (mPayListener != null) {
                                            mPayListener.onPaySuccess();
                                        }

                                        dismiss();
                                    } else if (aResponseData[0] != null && result == 0) {
                                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Status 6001 gets a fixed message telling the user
                                                // that an already completed payment will still be
                                                // credited later; other statuses show the SDK's
                                                // memo.
                                                if (TextUtils.equals(resultStatus, "6001")) {
                                                    ToastUtil.showToast("订单取消，若您已完成支付，充值金额稍后将补发至您的账户中");
                                                } else {
                                                    ToastUtil.showToast(payResult.getMemo());
                                                }
                                            }
                                        });
                                        dismiss();
                                    } else {
                                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(payResult.getMemo());
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onResponseError(int aErrorCode, String aErrorMsg, Object aRespnoseData) {
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("订单信息错误");
                                        }
                                    });
                                }
                            });
                            getResult.excuteAsync();
                        } else {
                            ToastUtil.showToast("当前无网络");
                        }
                    }
                    break;
                }
                // Fires three seconds after construction unless a dismissal removed it. Calling
                // dismiss first closes the dialog before the chosen payment starts; "midas" starts
                // nothing.
                case AUTO_PAY_FLAG: {
                    dismiss();

                    if ("weixin".equals(msg.obj)) {
                        requestGetWxProduct();
                    } else if ("midas".equals(msg.obj)) {
                    } else if ("ali".equals(msg.obj)) {
                        // mHandler and SDK_PAY_FLAG are passed along, and the SDK_PAY_FLAG branch
                        // above reads the Map result from that message.
                        Alipay.pay((Activity)mContext, mSign, mHandler, SDK_PAY_FLAG);
                    } else if ("huawei".equals(msg.obj)) {
                        // The Huawei result is handled by hwHandler rather than mHandler.
                        PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, (Activity)mContext, mOrderData,hwHandler);
                    }
                    break;
                }
                case FRESH_COUNTDOWN: {
                    // A new Message is built for every tick because the Looper recycles the
                    // message being handled once handleMessage returns.
                    Message msgCountDown = new Message();
                    msgCountDown.what = FRESH_COUNTDOWN;
                    int countDown = (Integer) msg.obj;
                    --countDown;
                    updateCountDown(countDown);
                    // Stops at zero by returning without re-posting. Dismissal does not remove
                    // these ticks; they run out on their own after at most three.
                    if (countDown <= 0) {
                        return;
                    }
                    msgCountDown.obj = countDown;
                    mHandler.sendMessageDelayed(msgCountDown, 1000);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Writes the label as the number of seconds, for example "2s后自动使用" plus the suffix; it does
     * nothing when no countdown view was found.
     */
    public void updateCountDown(int countDown) {
        if (mCountDownText != null) {
            mCountDownText.setText(countDown + "s后自动使用"+mCountDownSuffix);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * These setters forward to mDialog and so rely on the constructor having received a non-null
     * context.
     */
    public void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        mDialog.setCanceledOnTouchOutside(canceled);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Removes the pending auto-pay whenever the wrapped dialog reports a dismissal. The countdown
     * ticks are left queued and only update the label.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mHandler!=null){
            mHandler.removeMessages(AUTO_PAY_FLAG);
        }
    }

    /**
     * Shown through DialogController; any exception is swallowed, so a failed show leaves no
     * trace.
     */
    public void show() {
        try{
            DialogController.showDialog(mDialog);
        }catch (Exception e){

        }

    }

    public boolean isShowing(){
        try{
            return mDialog.isShowing();
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Called from async response callbacks that may run after the dialog is already gone;
     * exceptions are swallowed.
     */
    public void dismiss() {
        try{
            mDialog.dismiss();
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_close:
            case R.id.pay_layout:
                dismiss();
                break;
            case R.id.layout_pay_ali:
                dismiss();
                Alipay.pay((Activity)mContext, mSign, mHandler, SDK_PAY_FLAG);
                break;
            case R.id.layout_pay_other:
                dismiss();
                // Hands the same order data and listener to a follow-up dialog that offers the
                // other payment methods.
                BTPayChooseAfterDirectDialog payCostDialog =
                        new BTPayChooseAfterDirectDialog(mContext, mSign,mOrderInfo, mBean, mProductId,
                                mPrice, mPraise, mOrderData, mPayListener);
                payCostDialog.setCancelable(true);
                payCostDialog.setCanceledOnTouchOutside(true);
                payCostDialog.show();
                break;
            case R.id.layout_pay_weixin:
                dismiss();
                requestGetWxProduct();
                break;
            case R.id.layout_pay_huawei:
                dismiss();
                // No break here; control falls into default, which does nothing more.
                PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, (Activity)mContext, mOrderData,hwHandler);
            default:
                break;
        }

    }

    /**
     * Holds the in-flight product list request so that a new call can cancel it first.
     */
    private RequestGetProductInfo mRequestGetProductInfo;

    /**
     * Cancels the request and clears its listener, so a late response cannot reach this dialog,
     * then drops the reference.
     */
    private void cancelRequestProduct() {
        if (mRequestGetProductInfo != null) {
            mRequestGetProductInfo.cancelRequest();
            mRequestGetProductInfo.setOnResponseListener(null);
            mRequestGetProductInfo = null;
        }
    }

    /**
     * Asks the server for a WeChat order for mProductId and mBean, then launches WeChat pay with
     * the returned fields copied into a PayReq. Offline it does nothing and shows no message.
     */
    public void requestGetWxProduct() {

        if (NetUtils.isNetConnected()) {
            RequestGetWeChatPayOrder getWxOrder = new RequestGetWeChatPayOrder(mProductId, mBean);
            getWxOrder.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    final WxPayInfo payInfo = (WxPayInfo) response[0];
                    PayReq req = new PayReq();
                    req.appId = payInfo.appId;
                    req.partnerId = payInfo.partnerId;
                    req.prepayId = payInfo.prepayId;
                    req.packageValue = payInfo.packagewx;
                    req.nonceStr = payInfo.noncestr;
                    req.timeStamp = payInfo.timestamp;
                    req.sign = payInfo.sign;
                    // Error code 0 leads to the server result check, -2 is reported as a cancel,
                    // and any other code as a failure; none of these outcomes calls dismiss here.
                    WeixinManager.getInstance().payWX(req, new WeixinManager.OnPayEventListener() {
                        @Override
                        public void onPayResult(int aErrorCode, String aMsg) {
                            // 支付成功
                            if (aErrorCode == 0) {
                                // Uses the orderInfo returned with the WeChat order, not
                                // mOrderInfo, to look up the result.
                                requestGetWxResult(payInfo.orderInfo);
                            } else if (aErrorCode == -2) {
                                ToastUtil.showToast("支付取消");
                            } else {
                                ToastUtil.showToast("支付失败");
                            }
                        }
                    });

                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    ToastUtil.showToast("获取订单失败");
                    dismiss();
                }
            });
            getWxOrder.excuteAsync();
        }

    }

    /**
     * Verifies a WeChat payment with the server. Any non-null response is treated as success and
     * calls onPaySuccess, and the dialog is dismissed in every outcome, error included.
     */
    public void requestGetWxResult(String orderInfo) {
        RequestGetWeChatPayResult getWxResult = new RequestGetWeChatPayResult(orderInfo);
        getWxResult.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... aResponseData) {
                if (aResponseData != null) {
                    int result = (Integer) aResponseData[0];
                    long wealth = (Long) aResponseData[1];
                    if (mPayListener != null) {
                        mPayListener.onPaySuccess();
                    }
                } else {
                    ToastUtil.showToast("订单验证失败");
                }
                dismiss();
            }

            @Override
            public void onResponseError(int aErrorCode, String aErrorMsg, Object aRespnoseData) {
                ToastUtil.showToast("订单信息错误");
                dismiss();
            }
        });
        getWxResult.excuteAsync();
    }

    /**
     * Replaces any earlier product request with a fresh one. When the filtered list is non-empty
     * it closes this dialog and opens BTPayCostDialog with it; offline or on error it only shows a
     * message.
     */
    public void requestGetProduct() {
        if (NetUtils.isNetConnected()) {
            cancelRequestProduct();
            mRequestGetProductInfo = new RequestGetProductInfo();
            mRequestGetProductInfo.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... aResponseData) {
                    ArrayList<ProductInfo> products = (ArrayList<ProductInfo>) aResponseData[0];
                    // Removes only the first product whose id matches "com.pf.BabyTing.1",
                    // ignoring case. For example [A, com.pf.BabyTing.1, B] becomes [A, B] and
                    // opens the cost dialog, while a list holding just that id becomes empty and
                    // shows the failure toast.
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).productID.equalsIgnoreCase("com.pf.BabyTing.1")) {
                            products.remove(i);
                            break;
                        }
                    }
                    if (products.size() > 0) {
                        dismiss();

                        BTPayCostDialog payCostDialog = new BTPayCostDialog(mContext, products, mPayListener);
                        payCostDialog.setCancelable(true);
                        payCostDialog.setCanceledOnTouchOutside(true);
                        payCostDialog.show();
                    } else {
                        ToastUtil.showToast("获取产品信息失败");
                    }
                }

                @Override
                public void onResponseError(int aErrorCode, String aErrorMsg, Object aRespnoseData) {
                    ToastUtil.showToast("获取产品信息失败");
                }
            });
            mRequestGetProductInfo.excuteAsync();
        } else {
            ToastUtil.showToast("当前无网络");
        }

    }

    /**
     * Receives the Huawei payment result as a JSON string in a message whose what is 1; other
     * message codes are ignored.
     */
    private Handler hwHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String pay = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(pay);
                        String returnCode = obj.getString("returnCode");
                        // returnCode "0" or "30002" goes on to the server check, and any other
                        // code shows "not completed" and stops. A parse failure shows an error
                        // toast but still falls through to the server check.
                        if (returnCode.equals("0")) {
                            String errMsg = obj.getString("errMsg");
                            if (errMsg.equals("success")) {

                            }
                        } else {
                            if(returnCode.equals("30002")){
                            }else {
                                ToastUtil.showToast("支付未完成~!");
                                return;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付结果有误");
                    }

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    if (NetUtils.isNetConnected()) {
                        RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
                        getResult.setOnResponseListener(new ResponseHandler() {
                            @Override
                            public void onResponse(Object... aResponseData) {

                                int result = (Integer) aResponseData[0];
                                if (aResponseData[0] != null && result == 2) {
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("支付成功");
                                            CommonToast.showPraiseToast(mPraise);
                                        }
                                    });
                                    if (mPayListener != null) {
                                        mPayListener.onPaySuccess();
                                    }
                                    dismiss();
                                } else if (aResponseData[0] != null && result == 0) {
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("支付结果超时,若您已完成支付,充值金额稍后将补发至您的账户中");
                                        }
                                    });
                                    dismiss();
                                } else {
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("支付未完成~");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponseError(int aErrorCode, String aErrorMsg, Object aRespnoseData) {
                                ThreadManager.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast("订单信息错误");
                                    }
                                });
                            }
                        });
                        getResult.excuteAsync();
                    } else {
                        ToastUtil.showToast("当前无网络");
                    }
                    break;
            }
        }
    };
}
