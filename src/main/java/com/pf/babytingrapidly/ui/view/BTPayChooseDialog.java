/*
 * Shows a dialog for choosing how to pay for one product and quantity, then runs the chosen
 * payment. It fetches an order from the server, hands it to the payment SDK, and asks the server
 * to confirm the result before calling the OnPayListener. The constructor builds and scales the
 * Dialog and hides the options that do not apply to the current channel and login. On non-Huawei
 * channels it also starts a three-second countdown that starts WeChat Pay by itself unless the
 * user acts first. Order data is kept in fields (mOrderInfo, mOrderId) between the order request
 * and the SDK result handlers mHandler and hwHandler, which run the server check.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetProductInfo;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetHuaweiOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetHuaweiResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayResult;
import com.pf.babytingrapidly.share.PayResult;
import com.pf.babytingrapidly.share.WxPayInfo;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.controller.DialogController;
import com.pf.babytingrapidly.utils.CommonToast;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.Alipay;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a Dialog instead of extending it, and listens to its own views' clicks; onClick tells them
 * apart by view id.
 */
public class BTPayChooseDialog implements View.OnClickListener {

    /**
     * Passed to Alipay.pay as the message code and matched as msg.what in both result handlers;
     * messages with any other what value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Context mContext;
    private Dialog mDialog;
    private RelativeLayout mParentLayout;
    private View mView;

    private OnPayListener mPayListener;

    private ImageView mCloselBtn;
    private RelativeLayout mAlipayLayout;
    private RelativeLayout mWXLayout;
    private RelativeLayout mHuaweiLayout;

    private ProductInfo mProduct;
    private long mCount;
    /**
     * Set from the Huawei order response and read by hwHandler for the result query; it stays null
     * until a Huawei order has arrived.
     */
    private String mOrderId;

    private TextView mTextView2;

    /**
     * Countdown state. mDelayedHandler, mDelayedPay and mTextView2 are created only on non-Huawei
     * channels, so every place that stops the countdown checks mDelayedHandler for null before
     * touching the runnable or the text view.
     */
    private int mCountDownNum;
    private Runnable mDelayedPay;
    private Handler mDelayedHandler;

    /**
     * Both are filled by the Alipay order response: mOrderInfo is later sent to
     * RequestGetAlipayResult, and mSign is handed to Alipay.pay.
     */
    private String mOrderInfo;
    private String mSign;

    private RequestGetProductInfo mRequestGetProductInfo;

    public BTPayChooseDialog( Context context, ProductInfo product, long count, OnPayListener listener ) {
        this( context, product, count, false, listener );
    }

    public BTPayChooseDialog( Context context, ProductInfo product, long count, boolean isVip, OnPayListener listener ) {
        mContext = context;
        mPayListener = listener;
        mProduct = product;
        mCount = count;
        // dismiss is overridden so that every dismissal removes the pending countdown tick.
        // Dialog.cancel also ends in dismiss. Without this, the runnable could still start WeChat
        // Pay after the dialog has closed.
        mDialog = new Dialog( mContext, R.style.dialog ){
            @Override
            public void dismiss() {
                if (mDelayedHandler != null) {
                    mDelayedHandler.removeCallbacks( mDelayedPay );
                }
                super.dismiss();
            }
        };
        mDialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        mDialog.setContentView( R.layout.fragment_pay_choose );

        // Back stops the countdown and restores the hint text. It returns false so the Dialog
        // still handles the key itself, which cancels the dialog when it is cancelable.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDelayedHandler != null){
                        mDelayedHandler.removeCallbacks( mDelayedPay );
                        mTextView2.setText( "推荐微信用户使用" );
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });

        mParentLayout  = (RelativeLayout)mDialog.findViewById( R.id.pay_layout );

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        View panelLayout = mDialog.findViewById(R.id.pay_oper_layout);
        panelLayout.setOnClickListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics and real size cover the whole display, including system bar areas. So the
        // window height and the scale below are based on the full physical screen.
        display.getRealMetrics(displayMetrics);

        Point screenSize = new Point();
        display.getRealSize(screenSize);
        Window dialogWindow = mDialog.getWindow();
        View parentView = dialogWindow.getDecorView();
        parentView.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
        // The width fills the parent and the height is the full real screen height in pixels, so
        // the dialog window covers the screen.
        lp.height = screenSize.y;                             // 高度
        dialogWindow.setAttributes(lp);

        // The content is scaled so that its 404-unit design width spans three quarters of the
        // screen width in dp. For example, 1080 px at density 3 gives 360 dp, then 270, then 270 /
        // 404 ≈ 0.67. The Y scale uses the same width-based value so the aspect ratio is kept.
        float scaleX = ((screenSize.x / displayMetrics.density) / 4 * 3) / 404;
        float scaleY = ((screenSize.x / displayMetrics.density) / 4 * 3) / 404;
        mParentLayout.setScaleX( scaleX );
        mParentLayout.setScaleY( scaleY );

        // Taps on the background pay_layout reach onClick and dismiss the dialog. pay_oper_layout
        // also routes to onClick but has no case there, so taps on the panel only stop the
        // countdown.
        mParentLayout.setOnClickListener( this );

        mCloselBtn = (ImageView)mDialog.findViewById( R.id.img_close );
        mCloselBtn.setOnClickListener( this );

        mAlipayLayout = (RelativeLayout)mDialog.findViewById( R.id.layout_pay_ali );
        mWXLayout = (RelativeLayout)mDialog.findViewById( R.id.layout_pay_wx );
        mHuaweiLayout = (RelativeLayout)mDialog.findViewById( R.id.layout_pay_huawei );

        if (mAlipayLayout != null)
            mAlipayLayout.setOnClickListener( this );

        if (mHuaweiLayout != null)
            mWXLayout.setOnClickListener( this );

        if (mHuaweiLayout != null)
            mHuaweiLayout.setOnClickListener( this );

        mView = mDialog.findViewById( R.id.view1 );
        // The view1 element is hidden for a logged-in user whose login type is anything other than
        // QQ.
        if ( BabyTingLoginManager.getInstance().isLogin() && (BabyTingLoginManager.getInstance().getLoginType() != BabyTingLoginManager.LoginType.QQ ) ) {
            if (mView != null)
                mView.setVisibility( View.GONE );
        }

        // mView is reused as a scratch reference. view3 is always hidden here, and in the Huawei
        // branch mView still points at it when it is hidden again.
        mView = mDialog.findViewById( R.id.view3 );
        if ( mView != null )
            mView.setVisibility( View.GONE );

        // On the Huawei channel only the Huawei option stays visible and no countdown is created.
        // Otherwise the Huawei option is hidden and the auto-WeChat countdown starts.
        if(AppSetting.isChannelHuaWei()) {
            if (mAlipayLayout != null)
                mAlipayLayout.setVisibility( View.GONE );

            if (mWXLayout != null)
                mWXLayout.setVisibility( View.GONE );

            if (mView != null)
                mView.setVisibility( View.GONE );

            mView = mDialog.findViewById( R.id.view4 );
            if ( mView != null )
                mView.setVisibility( View.GONE );

            mView = mDialog.findViewById( R.id.view1 );
            if ( mView != null )
                mView.setVisibility( View.GONE );
        }
        else {
            if (mHuaweiLayout != null)
                mHuaweiLayout.setVisibility( View.GONE );

            KPLog.i( "xxxxxxxxxxxxxxxxxxxxxx" );
            mTextView2 = (TextView) mDialog.findViewById( R.id.textView2 );

            // 倒计时结束后自动发起微信支付
            mCountDownNum = 3;
            // Each tick runs one second after the last. Starting from 3, the first tick shows
            // "2s", the second shows "1s", and the third reaches 0, restores the hint and requests
            // a WeChat order. So payment starts about three seconds after the dialog is built.
            mDelayedPay = new Runnable() {
                @Override
                public void run() {
                    mCountDownNum--;
                    if (mCountDownNum > 0) {
                        mTextView2.setText( mCountDownNum + "s后自动使用微信支付" );
                        mDelayedHandler.postDelayed( mDelayedPay, 1000 );
                    } else {
                        mTextView2.setText( "推荐微信用户使用" );
                        requestGetWxProduct();
                        // Resetting the counter to 3 means that if the runnable is posted again,
                        // it counts down from the start rather than firing at once.
                        mDelayedHandler.removeCallbacks( mDelayedPay );
                        mCountDownNum = 3;
                    }
                }
            };

            // The no-argument Handler binds to the looper of the constructing thread. The
            // constructor must therefore run on a thread with a looper, and the runnable updates
            // views, so that should be the main thread.
            mDelayedHandler = new Handler();
            mDelayedHandler.postDelayed( mDelayedPay, 1000 );
        }
    }

    public Context getContext(){
        return mContext;
    }

    public void setCancelable(boolean flag) {
        mDialog.setCancelable( flag );
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside( cancel );
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener( onCancelListener );
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener){
        mDialog.setOnKeyListener( onKeyListener );
    }

    /**
     * Any exception from DialogController.showDialog is caught and ignored without logging; the
     * same pattern is used in isShowing and dismiss.
     */
    public void show() {
        try{
            DialogController.showDialog( mDialog );
        }catch(Exception ex){

        }

    }

    public boolean isShowing(){
        try{
            // If isShowing throws, the exception is swallowed and the method reports false.
            return mDialog.isShowing();
        }catch(Exception ex){

        }
        return false;
    }

    public void dismiss() {
        try{
           mDialog.dismiss();
        }catch(Exception ex){

        }
    }

    @Override
    public void onClick(View v) {

        // Any click, even on the close button or background, stops the countdown first. This keeps
        // it from starting WeChat Pay after the user has made a choice.
        if(mDelayedHandler != null) {
            mDelayedHandler.removeCallbacks( mDelayedPay );
            mTextView2.setText( "推荐微信用户使用" );
        }

        switch ( v.getId() ){
            case R.id.img_close:
                dismiss();
                break;

            case R.id.layout_pay_ali:
                // The order request is asynchronous, so dismissing right after starting it does
                // not stop it. Its response handlers still run afterward and use this object's
                // fields and handlers.
                requestGetProduct(PaySDKManager.EPayType.eOthers);
                dismiss();
                break;

            case R.id.layout_pay_huawei:
                dismiss();
                requestGetProduct(PaySDKManager.EPayType.eHuawei);
                break;

            case R.id.layout_pay_wx:
                requestGetWxProduct();
                dismiss();
                break;

            case R.id.pay_layout:
                dismiss();
                break;
        }
    }

    /**
     * Cancels the request, detaches its listener so no callback fires for it later, and clears the
     * field so repeated calls do nothing.
     */
    private void cancelRequestProduct(){
        if (mRequestGetProductInfo != null){
            mRequestGetProductInfo.cancelRequest();
            mRequestGetProductInfo.setOnResponseListener( null );
            mRequestGetProductInfo = null;
        }
    }

    public void requestGetProduct(PaySDKManager.EPayType payType_){
        // Without a network it shows a no-network toast and returns before any request is built;
        // the dialog stays as it is.
        if (NetUtils.isNetConnected() == false) {
            ToastUtil.showToast( "当前无网络" );
            return;
        }
        if (PaySDKManager.EPayType.eHuawei == payType_){
            RequestGetHuaweiOrder requestGetProductInfo = new RequestGetHuaweiOrder( mProduct.id, mCount);
            requestGetProductInfo.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... responseData) {
                    final Object payReq = responseData[0];
                    // The Huawei order response carries the SDK pay payload at index 0 and the
                    // order id at index 1. The id is kept for hwHandler's result query.
                    mOrderId = (String) responseData[1];

                    // The context is cast to Activity, so this dialog must be created with an
                    // Activity context or the cast throws here.
                    PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, (Activity) mContext, payReq, hwHandler );
                }

                @Override
                public void onResponseError(int respnoseCode, String errStr, Object aRespnoseData) {
                    ToastUtil.showToast( "获取订单失败" );
                    dismiss();
                }
            });
            requestGetProductInfo.excuteAsync();

        }
        else {
            RequestGetAlipayOrder requestGetProductInfo = new RequestGetAlipayOrder(mProduct.id, mCount);
            requestGetProductInfo.setOnResponseListener( new ResponseHandler() {
                @Override
                public void onResponse( Object... responseData ) {
                    mOrderInfo = (String) responseData[0];
                    mSign = (String) responseData[1];

                    // Alipay.pay receives mHandler and SDK_PAY_FLAG, and mHandler handles messages
                    // whose what equals that flag.
                    Alipay.pay( (Activity)mContext, mSign, mHandler, SDK_PAY_FLAG );
                }

                @Override
                public void onResponseError( int respnoseCode, String errStr, Object aRespnoseData ) {
                    ToastUtil.showToast( "获取订单失败" );
                    dismiss();
                }
            } );
            requestGetProductInfo.excuteAsync();

        }
    }

    public void requestGetWxProduct(){
        // Unlike requestGetProduct, no toast is shown when offline; the call simply returns,
        // including when the countdown triggers it.
        if (NetUtils.isNetConnected() == false) {
            return;
        }

        RequestGetWeChatPayOrder requestGetProductInfo = new RequestGetWeChatPayOrder( mProduct.id, mCount );
        requestGetProductInfo.setOnResponseListener( new ResponseHandler() {
            @Override
            public void onResponse( Object... responseData ) {
                KPLog.i( "onResponse" );
                final WxPayInfo payInfo = (WxPayInfo) responseData[0];

                // The SDK PayReq is filled field by field from the server's WxPayInfo; packagewx
                // and noncestr map onto packageValue and nonceStr.
                final PayReq payReq = new PayReq();
                payReq.appId = payInfo.appId;
                payReq.partnerId = payInfo.partnerId;
                payReq.prepayId = payInfo.prepayId;
                payReq.packageValue = payInfo.packagewx;
                payReq.nonceStr = payInfo.noncestr;
                payReq.timeStamp = payInfo.timestamp;
                payReq.sign = payInfo.sign;

                WeixinManager.getInstance().payWX( payReq, new WeixinManager.OnPayEventListener() {
                    @Override
                    public void onPayResult( int code, String aMsg ) {
                        KPLog.i("onPayResult");
                        // Code 0 leads to a server check with the order info from the same
                        // response. Code -2 shows a cancelled toast, and any other code shows a
                        // failure toast without a server check.
                        if (code == 0) {
                            requestGetWxResult(payInfo.orderInfo);
                        } else if (code == -2) {
                            ToastUtil.showToast( "支付取消" );
                        } else {
                            ToastUtil.showToast( "支付失败" );
                        }
                    }
                } );
            }

            @Override
            public void onResponseError( int respnoseCode, String errStr, Object aRespnoseData ) {
                ToastUtil.showToast( "获取订单失败" );
                dismiss();
            }
        });
        requestGetProductInfo.excuteAsync();

    }

    public void requestGetWxResult(String orderId){
        RequestGetWeChatPayResult requestGetProductInfo = new RequestGetWeChatPayResult( orderId );
        requestGetProductInfo.setOnResponseListener( new ResponseHandler() {
            @Override
            public void onResponse( Object... responseData ) {
                // A null response shows a verification-failed toast. onPaySuccess fires only when
                // a listener is set and the result is 2. The dialog is dismissed after any
                // response.
                if ( responseData != null){
                    int result = (int) responseData[0];
                    if (mPayListener != null) {
                        // 2：支付成功
                        if ( result == 2) {
                            mPayListener.onPaySuccess();
                        }
                    }
                }else{
                    ToastUtil.showToast( "订单验证失败" );
                }

                dismiss();
            }

            @Override
            public void onResponseError( int respnoseCode, String errStr, Object aRespnoseData ) {
                ToastUtil.showToast( "订单信息错误" );
                dismiss();
            }
        });
        requestGetProductInfo.excuteAsync();
    }

    /**
     * Created at field initialization, before the constructor body runs, so it binds to the
     * constructing thread's looper. It reads the Alipay SDK result as a Map wrapped in PayResult
     * and checks each outcome with the server using mOrderInfo.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A local 9000 shows the success and praise toasts at once. The server
                        // query below then decides whether onPaySuccess is called.
                        ToastUtil.showToast( "支付成功" );

                        CommonToast.showPraiseToast( mProduct.praise );

                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (NetUtils.isNetConnected() == true) {
                            RequestGetAlipayResult requestGetProductInfo = new RequestGetAlipayResult( mOrderInfo );
                            requestGetProductInfo.setOnResponseListener( new ResponseHandler() {
                                @Override
                                public void onResponse( Object... responseData ) {
                                    int result = (int) responseData[0];
                                    // onPaySuccess and the recharge toast need both a listener and
                                    // a server result of 2. The dialog is dismissed after any
                                    // successful response.
                                    if (mPayListener != null) {
                                        // 2：支付成功
                                        if ( result == 2) {
                                            mPayListener.onPaySuccess();
                                            ToastUtil.showToast( "充值成功" );
                                        }
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onResponseError( int respnoseCode, String errStr, Object aRespnoseData ) {
                                    // On a query error only a toast is shown; the dialog is not
                                    // dismissed here.
                                    ToastUtil.showToast( "获取订单失败" );
                                }
                            } );
                            requestGetProductInfo.excuteAsync();
                        } else {
                            ToastUtil.showToast( "当前无网络" );
                        }



                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (NetUtils.isNetConnected() == true) {
                            // Even without 9000 the server is asked, since it may still have
                            // recorded the payment. Result 2 counts as success, 0 as pending, and
                            // anything else shows the SDK memo.
                            RequestGetAlipayResult requestGetProductInfo = new RequestGetAlipayResult( mOrderInfo );
                            requestGetProductInfo.setOnResponseListener( new ResponseHandler() {
                                @Override
                                public void onResponse( Object... responseData) {
                                    final int result = (int) responseData[0];
                                    // 2：支付成功，0：结果待确认
                                    if ( responseData[0] != null && result == 2 ) {

                                        // Toasts are posted to the main-thread handler, so they
                                        // run on the main thread whichever thread delivers the
                                        // response.
                                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast( "支付成功" );

                                                CommonToast.showPraiseToast( mProduct.praise );
                                            }
                                        });
                                        if (mPayListener != null) {
                                            mPayListener.onPaySuccess();
                                        }

                                        dismiss();

                                    }
                                    else if( responseData[0] != null && result == 0){
                                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // For a pending result the message depends on the
                                                // local status. Status "6001" gets the
                                                // order-cancelled notice, and any other status gets
                                                // the recharge-success text.
                                                if (TextUtils.equals(resultStatus, "6001")) {
                                                    ToastUtil.showToast( "订单取消，若您已完成支付，充值金额稍后将补发至您的账户中" );
                                                }
                                                else {
                                                    ToastUtil.showToast("充值成功");
                                                }
                                            }
                                        });

                                        dismiss();
                                    }
                                    else{

                                        // An unconfirmed result shows the SDK's memo text and
                                        // leaves the dialog open, so the user can pick another
                                        // method.
                                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast( payResult.getMemo() );
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onResponseError( int respnoseCode, String errStr, Object aRespnoseData ) {
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast( "订单信息错误" );
                                        }
                                    });

                                }
                            } );
                            requestGetProductInfo.excuteAsync();
                        } else {
                            ToastUtil.showToast( "当前无网络" );
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };


    /**
     * Reads the Huawei SDK result as a JSON string in msg.obj, decides from returnCode whether to
     * continue, then confirms the order with the server using mOrderId.
     */
    private Handler hwHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    String payResult = (String) msg.obj;
                    try {
                        String pay = "支付未完成~!";
                        JSONObject jsonObject = new JSONObject(payResult);
                        String returnCode = jsonObject.getString("returnCode");
                        // returnCode "0" and "30002" both continue to the server query. Any other
                        // code shows the not-completed toast and returns without asking the
                        // server.
                        if (returnCode.equals("0")) {
                            String errMsg = jsonObject.getString("errMsg");
                            if (errMsg.equals("success")) {
                            }
                        } else if (!returnCode.equals("30002")) {
                            ToastUtil.showToast( pay );
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付结果有误");
                    }
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */

                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    if (NetUtils.isNetConnected() == true) {
                        // mOrderId comes from the Huawei order response; the query result 2 means
                        // success and 0 means pending, as the comment below states.
                        RequestGetHuaweiResult requestGetProductInfo = new RequestGetHuaweiResult( mOrderId );
                        requestGetProductInfo.setOnResponseListener( new ResponseHandler() {
                            @Override
                            public void onResponse( Object... responseData ) {
                                final int result = (int) responseData[0];
                                // 2：支付成功，0：结果待确认
                                if ( responseData[0] != null && result == 2 ) {

                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast( "支付成功" );

                                            CommonToast.showPraiseToast( mProduct.praise );
                                        }
                                    });

                                    if (mPayListener != null) {
                                        mPayListener.onPaySuccess();
                                    }

                                    dismiss();
                                }
                                else if( responseData[0] != null && result == 0){
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast( "支付结果超时,若您已完成支付,充值金额稍后将补发至您的账户中" );
                                        }
                                    });

                                    dismiss();
                                }
                                else{
                                    // Any other result shows the not-completed toast and keeps the
                                    // dialog open.
                                    ThreadManager.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast( "支付未完成~" );
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponseError( int respnoseCode, String errStr, Object aRespnoseData ) {
                                ThreadManager.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast( "订单信息错误" );
                                    }
                                });
                            }
                        } );
                        requestGetProductInfo.excuteAsync();
                    } else {
                        ToastUtil.showToast( "当前无网络" );
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
