/*
 * Starts an in-app purchase through one of three channels and confirms the outcome with the
 * server. pay stores the activity, listener, product id, price and praise amount in the shared
 * singleton, then requestGetProduct asks the server for an order for the chosen channel and hands
 * the reply to the WeChat, Alipay or Huawei SDK. The SDK result comes back through WeixinManager's
 * listener, mHandler for Alipay or hwHandler for Huawei. Each path then asks the server for the
 * order's result before calling onPaySuccess. All state lives in the one instance, so a second pay
 * call before the first finishes overwrites the fields the first callbacks read.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetHuaweiOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayResult;
import com.pf.babytingrapidly.share.PayResult;
import com.pf.babytingrapidly.share.WxPayInfo;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.CommonToast;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.Alipay;

import java.util.Map;

import org.json.JSONObject;

public class PayController {
	/**
	 * Payment type codes for pay. requestGetProduct tests only 1 and 2, so every other value,
	 * including 0, goes to Alipay.
	 */
	public static final int PAY_ALIPAY = 0; //支付宝
	public static final int PAY_WECHAT = 1; //微信
	public static final int PAY_HUAWEI = 2; //华为
    /**
     * Message codes for mHandler. SDK_PAY_FLAG carries the Alipay result map, and AUTO_PAY_FLAG
     * carries a channel name string in msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int AUTO_PAY_FLAG = 2;
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static PayController instance = null;
    private long mProductId;
    /**
     * Amount passed to showPraiseToast when a payment succeeds; set by pay.
     */
    private long mPraise;
    private long mPrice;
    /**
     * Huawei order object from RequestGetHuaweiOrder, reused when AUTO_PAY_FLAG asks for huawei.
     */
    private Object mOrderData;
    /**
     * Order string sent to RequestGetAlipayResult. It is set from the Alipay or Huawei order
     * reply, so both result checks need an order request to have succeeded first.
     */
    private String mOrderInfo;
    private String mSign; //支付宝签名
    private String mCountDownSuffix;
    private Activity mActivity;
    private OnPayListener mPayListener;
    /**
     * Alipay.pay receives this handler and posts the SDK result back to it with what set to
     * SDK_PAY_FLAG.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the Map returned by the Alipay SDK; PayResult reads the
                    // status, result and memo from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功，从支付宝的支付结果获取信息，需要请求服务器验证
                    	ToastUtil.showToast("支付成功");
                    	// Success is shown here from the SDK status alone. The listener is told
                    	// only after the server check below returns 2.
                    	CommonToast.showPraiseToast(mPraise);
    					if (!NetUtils.isNetConnected()) {
    						// 无网络
    						ToastUtil.showToast("当前无网络");
    					} else {
    						// For any reply this shows the SDK memo, but only a first element
    						// equal to Integer 2 calls onPaySuccess.
    						RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
    						getResult.setOnResponseListener(new ResponseHandler() {
    							
    							@Override
    							public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
    								ToastUtil.showToast("获取订单失败");
    							}
    							
    							@Override
    							public void onResponse(Object... response) {
									if (response != null && response.length > 0 && response[0] instanceof Integer
											&& (Integer) response[0] == 2) {
										if (mPayListener != null) {
											mPayListener.onPaySuccess();
										}
									}
									ToastUtil.showToast(payResult.getMemo());
    							}
    						});
    						getResult.excuteAsync();
    					}
    					
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (!NetUtils.isNetConnected()) {
    						// 无网络
    						ToastUtil.showToast("当前无网络");
    					} else {
    						// Even when the SDK status is not 9000, the server is still asked, so
    						// a server result of 2 still leads to onPaySuccess.
    						RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
    						getResult.setOnResponseListener(new ResponseHandler() {
    							
    							// Toasts in this callback are posted to the main thread handler,
    							// unlike the 9000 branch above, which shows them directly.
    							@Override
    							public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
    								ThreadManager.getMainThreadHandler().post(new Runnable() {
    									
    									@Override
    									public void run() {
    										ToastUtil.showToast("订单信息错误");
    									}
    								});

    							}
    							
    							@Override
    							public void onResponse(Object... response) {
    								int result = (Integer)response[0];
    								if (response[0] != null && result == 2) {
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
    								} else if(response[0] != null && result == 0) {
    									// For a server result of 0, a status of 6001 shows the
    									// cancellation notice saying the credit may arrive later.
    									// Any other status shows the SDK memo.
    									ThreadManager.getMainThreadHandler().post(new Runnable() {
    										
    										@Override
    										public void run() {
												if (TextUtils.equals(resultStatus, "6001")) {
													ToastUtil.showToast("订单取消，若您已完成支付，充值金额稍后将补发至您的账户中");
    											}else {
    												ToastUtil.showToast(payResult.getMemo());
    											}
    										}
    									});

    								} else {
    									// Any other server result shows the SDK memo and does not
    									// notify the listener.
    									ThreadManager.getMainThreadHandler().post(new Runnable() {
    										
    										@Override
    										public void run() {
    											ToastUtil.showToast(payResult.getMemo());
    										}
    									});
    								}
    							}
    						});
    						getResult.excuteAsync();
    					}
                    }
                    break;
                }
                // Resumes payment by channel name: weixin calls requestGetWxProduct, ali reuses
                // mSign, huawei reuses mOrderData and midas does nothing. These branches depend on
                // an earlier order request having filled those fields.
                case AUTO_PAY_FLAG: {
                    if ("weixin".equals(msg.obj)) {
                    	requestGetWxProduct();
                    } else if ("midas".equals(msg.obj)) {
                        // 米大师支付不做处理
                    }else if ("ali".equals(msg.obj)) {
						Alipay.pay(mActivity, mSign, mHandler, SDK_PAY_FLAG);
					} else if("huawei".equals(msg.obj)){
						PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, mActivity, mOrderData, hwHandler);
					}
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    /**
     * 华为支付回调
     */
    private Handler hwHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and msg.obj is read as the JSON result string from the
            // Huawei SDK.
            if(msg.what == 1){
                String payResult = (String)msg.obj;
                try {
                	// A returnCode of 0 or 30002 falls through to the server check. Any other code
                	// shows this text and returns; for example, returnCode 0 continues whatever
                	// errMsg holds.
                	String pay = "支付未完成~!";
                    JSONObject jsonObject = new JSONObject(payResult);
                    String returnCode = jsonObject.getString("returnCode");
                    if(returnCode.equals("0")){
                        String errMsg = jsonObject.getString("errMsg");
                        if(errMsg.equals("success")) {
                        } 
                    } else if(!returnCode.equals("30002")){
                    	ToastUtil.showToast(pay);
                    	return;
                    }
                } catch (Exception e) {
                    // Unparsable JSON only logs and toasts, and execution still goes on to the
                    // server check below.
                    e.printStackTrace();
                    ToastUtil.showToast("支付结果有误");
                }
                if (!NetUtils.isNetConnected()) {
					// 无网络
					ToastUtil.showToast("当前无网络");
				} else {
					// The Huawei result is checked through the same RequestGetAlipayResult
					// request, using the order string stored from the Huawei order reply.
					RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
					getResult.setOnResponseListener(new ResponseHandler() {
						
						@Override
						public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
							ThreadManager.getMainThreadHandler().post(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.showToast("订单信息错误");
								}
							});

						}
						
						@Override
						public void onResponse(Object... response) {
							int result = (Integer)response[0];
							if (response[0] != null && result == 2) {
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
							} else if(response[0] != null && result == 0) {
								// Result 0 shows a timeout notice saying the credit may arrive
								// later, and the listener gets no call.
								ThreadManager.getMainThreadHandler().post(new Runnable() {
									
									@Override
									public void run() {
										ToastUtil.showToast("支付结果超时,若您已完成支付,充值金额稍后将补发至您的账户中");
									}
								});

							} else {
								ThreadManager.getMainThreadHandler().post(new Runnable() {
									
									@Override
									public void run() {
										ToastUtil.showToast("支付未完成~");
									}
								});

							}
						}
					});
					getResult.excuteAsync();
				}
            }
        }
    };
    
    
    public static PayController getInstance() {
        if (instance == null) {
            instance = new PayController();
        }
        return instance;
    }

    /**
     * Stores everything the async callbacks read, then starts the order request. The listener must
     * be non-null, because the order error callbacks call onPayFailed without a check.
     */
    public void pay(Activity activity, int payType, long productId, long price, long praise, OnPayListener onPayListener) {
        mActivity = activity;
        mPayListener = onPayListener;
        mProductId = productId;
        mPrice = price;
        mPraise = praise;
        requestGetProduct(payType);
    }

    public void requestGetProduct(int type) {
        // With no connection only a toast is shown, and the listener is not notified.
        if (NetUtils.isNetConnected()) {
            if (type == 1) {
                // WeChat order: the first response element must be a WxPayInfo, whose fields are
                // copied one by one into the WeChat PayReq.
                RequestGetWeChatPayOrder getWxOrder = new RequestGetWeChatPayOrder(mProductId,mPrice);
                getWxOrder.setOnResponseListener(new ResponseHandler() {

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        ToastUtil.showToast("获取订单失败");
                        mPayListener.onPayFailed("获取订单失败");
                    }

                    @Override
                    public void onResponse(Object... response) {
                        final WxPayInfo payInfo = (WxPayInfo) response[0];
                        com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
                        req.appId          = payInfo.appId;
                        req.partnerId      = payInfo.partnerId;
                        req.prepayId       = payInfo.prepayId;
                        req.packageValue   = payInfo.packagewx;
                        req.nonceStr       = payInfo.noncestr;
                        req.timeStamp      = payInfo.timestamp;
                        req.sign           = payInfo.sign;
                        WeixinManager.getInstance().payWX(req, new WeixinManager.OnPayEventListener() {
                            @Override
                            public void onPayResult(int code, String aMsg) {
                                // Code 0 starts the server check of payInfo.orderInfo. Code -2 and
                                // every other code only show a toast and do not call the listener.
                                if (code == 0) {
                                    requestGetWxResult(payInfo.orderInfo);
                                } else if (code == -2){
                                    ToastUtil.showToast("支付取消");
                                } else {
                                    ToastUtil.showToast("支付失败");
                                }
                            }
                        });
                    }
                });
                getWxOrder.excuteAsync();
            } else if (type == 2) {
            	// Huawei order reply: element 0 is the order object given to the SDK, and element
            	// 1 is the order string later sent for the result check.
            	RequestGetHuaweiOrder getOrder = new RequestGetHuaweiOrder(mProductId, mPrice);
                getOrder.setOnResponseListener(new ResponseHandler() {

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        ToastUtil.showToast("获取订单失败");
                        mPayListener.onPayFailed("获取订单失败");
                    }

                    @Override
                    public void onResponse(Object... response) {
                        mOrderData = response[0];
                        mOrderInfo = (String) response[1];
                        PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, mActivity, mOrderData, hwHandler);
                    }
                });
                getOrder.excuteAsync();
            } else {
            	// Alipay order reply: element 0 is the order string for the result check, and
            	// element 1 is the string passed to Alipay.pay, whose result arrives in mHandler
            	// as SDK_PAY_FLAG.
            	RequestGetAlipayOrder getOrder = new RequestGetAlipayOrder(mProductId, mPrice);
                getOrder.setOnResponseListener(new ResponseHandler() {

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        ToastUtil.showToast("获取订单失败");
                        mPayListener.onPayFailed("获取订单失败");
                    }

                    @Override
                    public void onResponse(Object... response) {
                        mOrderInfo = (String) response[0];
                        mSign = (String) response[1];
                        Alipay.pay(mActivity, mSign, mHandler, SDK_PAY_FLAG);
                    }
                });
                getOrder.excuteAsync();
			}
        } else {
            ToastUtil.showToast("当前无网络");
        }
    }

    public void requestGetWxProduct() {
        NetUtils.isNetConnected();
    }
    
    /**
     * Asks the server for the WeChat order's state. Only a first element equal to Integer 2 counts
     * as success; anything else, including an empty reply, calls onPayFailed.
     */
    public void requestGetWxResult(String orderId) {
    	RequestGetWeChatPayResult getWxResult = new RequestGetWeChatPayResult(orderId);
    	getWxResult.setOnResponseListener(new ResponseHandler() {
    		
    		@Override
    		public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
    			ToastUtil.showToast("订单信息错误");
    			mPayListener.onPayFailed("订单信息错误");
    		}
    		
    		@Override
    		public void onResponse(Object... response) {
    			if (response != null && response.length > 0 && response[0] instanceof Integer
    					&& (Integer) response[0] == 2) {
    				int result = (Integer)response[0];
    				if (mPayListener != null) {
    					mPayListener.onPaySuccess();
    				}

    			} else {
    				ToastUtil.showToast("订单验证失败");
    				mPayListener.onPayFailed("订单验证失败");
    			}
    		}
    	});
    	getWxResult.excuteAsync();
    }
}
