/*
 * Presents a payment-method chooser dialog sized to the full display and pays for one product
 * through Alipay, WeChat or a Huawei pay SDK. The constructor hides some rows depending on the
 * sales channel and the login type. onClick starts one payment path. Alipay and Huawei results
 * come back as messages on two handlers, each of which asks the server for the order status using
 * mOrderInfo. The WeChat path first fetches an order from the server, then verifies the payment
 * after the WeChat callback. Every path reports success through the shared OnPayListener and
 * usually closes the dialog.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayResult;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetWeChatPayResult;
import com.pf.babytingrapidly.share.PayResult;
import com.pf.babytingrapidly.share.WxPayInfo;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.share.base.PaySDKManager.EPayType;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.LoginType;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.CommonToast;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.Alipay;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a Dialog rather than extending it, so callers reach the dialog only through the delegating
 * methods below.
 */
public class BTPayChooseAfterDirectDialog implements View.OnClickListener {
	private OnPayListener mPayListener;
	
	private Dialog mDialog;
	private View mView;
	private Context mContext;
	private RelativeLayout mParentLayout;
	private ImageView mCloselBtn; 
	/**
	 * Order identifier sent with every Alipay and Huawei result query.
	 */
	private String mOrderInfo;
	
	/**
	 * Signed order string passed unchanged to Alipay.pay.
	 */
	private String mSign;
	private RelativeLayout mAlipayLayout;
	private RelativeLayout mWXLayout;
	private RelativeLayout mHuaweiLayout;
	/**
	 * Bean count and product id are used only to build the WeChat order request.
	 */
	private long mBean;
	private long mProductId;
	private long mPrice;
	/**
	 * Passed to the praise toast shown after a confirmed payment.
	 */
	private long mPraise;
	/**
	 * Opaque order payload handed to PaySDKManager for the Huawei path.
	 */
	private Object mOrderData;
	
	public BTPayChooseAfterDirectDialog(Context context, String sign, String orderInfo, long count, long productid, long price, long praise, Object orderData, OnPayListener listener) {
		mContext = context;
		mPayListener = listener;
		mSign = sign;
		mOrderInfo = orderInfo;
		this.mBean = count;
		this.mProductId = productid;
		this.mPrice = price;
		mPraise = praise;
		this.mOrderData=orderData;
		
		// The window setup must run before setContentView, because requestWindowFeature has no
		// effect once content is set.
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.fragment_pay_choose);
		
		mParentLayout = (RelativeLayout) mDialog.findViewById(R.id.pay_layout);	
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Display display = windowManager.getDefaultDisplay(); 
        
        // Registering a listener makes this inner area clickable, so taps inside it are consumed
        // here, where no onClick case matches. Without it they would reach pay_layout, whose click
        // dismisses the dialog.
        View virtualView = mDialog.findViewById(R.id.pay_oper_layout);
        virtualView.setOnClickListener(this);
        
        DisplayMetrics metrics = new DisplayMetrics();  
        display.getRealMetrics(metrics);  
        
        Point realSize = new Point();
        display.getRealSize(realSize);
        
        Window dialogWindow = mDialog.getWindow();	
		// Clearing the decor padding lets the MATCH_PARENT width and the real display height cover
		// the whole screen, system bars included.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = realSize.y;
		dialogWindow.setAttributes(lp);
	
		 // The scale is three quarters of the screen width in dp divided by 404. For example, 1080
		 // px at density 3 gives 360 dp, then 270, then about 0.668. The float division comes from
		 // metrics.density, so nothing truncates.
		 mParentLayout.setScaleX((realSize.x/metrics.density)/4*3 / 404);
		 mParentLayout.setScaleY((realSize.x/metrics.density)/4*3 / 404);
		mParentLayout.setOnClickListener(this);
		mCloselBtn = (ImageView) mDialog.findViewById(R.id.img_close);
		mCloselBtn.setOnClickListener(this);
		
		mAlipayLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_ali);
		mWXLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_wx);
		mHuaweiLayout = (RelativeLayout) mDialog.findViewById(R.id.layout_pay_huawei);
		
		if(null != mAlipayLayout) {
			mAlipayLayout.setOnClickListener(this);
		}
		if(null != mWXLayout) {
			mWXLayout.setOnClickListener(this);
		}
		if(null != mHuaweiLayout) {
			mHuaweiLayout.setOnClickListener(this);
		}
		
		
		
		// mView is reused for several divider views. This one is hidden only for logged-in users
		// whose login type is not QQ.
		mView = mDialog.findViewById(R.id.view1);
		if(BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getLoginType() != LoginType.QQ) {
			if(null != mView) {
				mView.setVisibility(View.GONE);
			}
		}	
		
		// view3 is hidden on every channel.
		mView = mDialog.findViewById(R.id.view3);
		if(null != mView) {
			mView.setVisibility(View.GONE);
		}
		
		// The Huawei channel leaves only the Huawei row visible. Every other channel hides the
		// Huawei row instead.
		if(AppSetting.isChannelHuaWei()) {
			if(null != mAlipayLayout) {
				mAlipayLayout.setVisibility(View.GONE);
			}
			if(null != mView) {
				mView.setVisibility(View.GONE);
			}
			
			if(null != mWXLayout) {
				mWXLayout.setVisibility(View.GONE);
			}
			
			mView = mDialog.findViewById(R.id.view4);
			if(null != mView) {
				mView.setVisibility(View.GONE);
			}
		} else {
			if(null != mHuaweiLayout) {
				mHuaweiLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	 public Context getContext() {
	        return mContext;
	    }
	      
	    public void setCancelable(boolean cancelable) {
	        mDialog.setCancelable(cancelable);
	    }
	      
	    public void setCanceledOnTouchOutside(boolean cancel) {
	        mDialog.setCanceledOnTouchOutside(cancel);
	    }
	      
	    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
	        mDialog.setOnCancelListener(listener);
	    }
	
	    public void setOnKeyListener(DialogInterface.OnKeyListener listener)  
	    {  
	       mDialog.setOnKeyListener(listener);    
	    } 
	    
	    /**
	     * Exceptions from showing the window are swallowed, so a call on a finished activity fails
	     * silently.
	     */
	    public void show() {
	    	try {
	    		mDialog.show();
	    	} catch(Exception e) {
	    		
	    	}
	       
	    }
	      
	    /**
	     * Reports false whenever the underlying call throws.
	     */
	    public boolean isShowing() {
	    	boolean isShowing = false;
	    	try {
	    		isShowing = mDialog.isShowing();
	    	} catch(Exception e) {
	    		isShowing = false;
	    	}
	        return isShowing;
	    }
	      
	    public void dismiss() {
	    	try {
	    		mDialog.dismiss();
	    	} catch(Exception e) {
	    		
	    	}
	       
	    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Both the close button and the outer layout dismiss. Taps on the inner operation area are
		// consumed elsewhere and never reach this switch.
		case R.id.img_close:
			dismiss();
			break;
		case R.id.layout_pay_ali:				
			// Alipay uses the generic eOthers type. The chosen method is recorded after the
			// payment has started, not after it succeeds.
			requestGetProduct(EPayType.eOthers);
			SharedPreferencesUtil.putString("last_pay_type", "ali");
			break;
		case R.id.pay_layout:
			dismiss();
			break;
		case R.id.layout_pay_wx:
			// The WeChat path leaves the dialog open while its order request runs.
			requestGetWxProduct();
			break;
		case R.id.layout_pay_huawei:
			// The Huawei path dismisses before paying, so its handler's later dismiss calls act on
			// an already closed dialog.
			dismiss();
			requestGetProduct(EPayType.eHuawei);
			break;
		}
		
	}

	/**
	 * Created with no explicit Looper, so it binds to the thread that builds the dialog.
	 * Alipay.pay delivers its result here with what set to SDK_PAY_FLAG and obj holding the result
	 * map.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showToast("支付成功");
					CommonToast.showPraiseToast(mPraise);
					// Even a local success is confirmed with the server before the listener is
					// told. Offline, the user sees the toasts but onPaySuccess is never called.
					if(NetUtils.isNetConnected()) {
						RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
						getResult.setOnResponseListener(new ResponseHandler() {
							
							@Override
							public void onResponseError(int errorCode, String errorMessage,
									Object aRespnoseData) {
								ToastUtil.showToast("获取订单失败");
								
							}
							
							@Override
							public void onResponse(Object... response) {
								if(null != mPayListener) {
									mPayListener.onPaySuccess();
								}
								ToastUtil.showToast(payResult.getMemo());
								dismiss();
							}
						});
						getResult.excuteAsync();
					} else {
						ToastUtil.showToast("当前无网络");
					}
				} else {
					// 非“9000”时向服务器查询订单结果
					if(NetUtils.isNetConnected()) {
						RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
						getResult.setOnResponseListener(new ResponseHandler() {

							@Override
							public void onResponseError(int errorCode, String errorMessage,
									Object aRespnoseData) {
								// Toasts from this request are posted to the main thread handler.
								ThreadManager.getMainThreadHandler().post(new Runnable() {
									
									@Override
									public void run() {
										ToastUtil.showToast("订单信息错误");
									}
								});	
							}

							@Override
							public void onResponse(Object... response) {
								int result = (Integer) response[0];
								// Server result 2 counts as paid: toasts are shown, the listener
								// is notified and the dialog closes.
								if (null != response[0] && result == 2) {
									// 成功
									 
									ThreadManager.getMainThreadHandler().post(new Runnable() {
											
										@Override
										public void run() {
											ToastUtil.showToast("支付成功");
											CommonToast.showPraiseToast(mPraise);
										}
									});

									if (null != mPayListener) {
										mPayListener.onPaySuccess();
									}
									dismiss();

								} else if (null != response[0] && result == 0) {
										// 失败
									ThreadManager.getMainThreadHandler().post(new Runnable() {
											
										@Override
										public void run() {
											// One particular local status gets its own message.
											// Any other failure shows the SDK memo. In both cases
											// the dialog closes.
											if (TextUtils.equals(resultStatus, "6001")) {
												ToastUtil.showToast("订单取消，若您已完成支付，充值金额稍后将补发至您的账户中");
											}else{
												ToastUtil.showToast(payResult.getMemo());
											}
										}
									});
									dismiss();	
								} else  {
									// Any other server result shows the memo and leaves the dialog
									// open so the user can retry.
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
					} else {
						ToastUtil.showToast("当前无网络");
					}
				}
			}
			break;
			default:
				break;
			}
		}

	};
	
	
 	/**
 	 * Receives the Huawei SDK result as a JSON string under the same SDK_PAY_FLAG code.
 	 */
 	private Handler hwHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				String payResult = (String) msg.obj;
				// 解析支付错误码及相关信息
				String pay = "支付未完成~!";
				try {
					JSONObject jsonObject = new JSONObject(payResult);
					String returnCode = jsonObject.getString("returnCode");
					// returnCode "0" or "30002" goes on to the server query. Within "0", only
					// errMsg "success" clears the message, and the message is used only for
					// toasts.
					if(returnCode.equals("0")) {
						String errMsg = jsonObject.getString("errMsg");
						if(errMsg.equals("success")) {			
							pay = "";
						}
					} else if(returnCode.equals("30002")){
						pay = "";
					} else {
						// Any other returnCode ends the flow without asking the server.
						ToastUtil.showToast(pay);
						return;
					}
				} catch(Exception e) {
					e.printStackTrace();
					// A parse failure shows a toast but still falls through to the server query
					// below.
					pay = "支付结果有误";
					ToastUtil.showToast(pay);
				}
				
				if(NetUtils.isNetConnected()) {
					// The Huawei path reuses the Alipay result request with mOrderInfo to learn
					// the order status.
					RequestGetAlipayResult getResult = new RequestGetAlipayResult(mOrderInfo);
					getResult.setOnResponseListener(new ResponseHandler() {

						@Override
						public void onResponseError(int errorCode, String errorMessage,
								Object aRespnoseData) {
							ThreadManager.getMainThreadHandler().post(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.showToast("订单信息错误");
								}
							});	
						}

						@Override
						public void onResponse(Object... response) {
							int result = (Integer) response[0];
							// Server result 2 counts as paid, 0 as a timeout that closes the
							// dialog, and anything else as not completed with the dialog left
							// open.
							if (null != response[0] && result == 2) {
								// 成功
								 
								ThreadManager.getMainThreadHandler().post(new Runnable() {
										
									@Override
									public void run() {
										ToastUtil.showToast("支付成功");
										CommonToast.showPraiseToast(mPraise);
									}
								});

								if (null != mPayListener) {
									mPayListener.onPaySuccess();
								}
								dismiss();

							} else if (null != response[0] && result == 0) {
									// 失败
								ThreadManager.getMainThreadHandler().post(new Runnable() {
										
									@Override
									public void run() {
										ToastUtil.showToast("支付结果超时,若您已完成支付,充值金额稍后将补发至您的账户中");
									}
								});
								dismiss();	
									
							} else  {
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
				} else {
					ToastUtil.showToast("当前无网络");
				}
		
			}
			break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The Context must be an Activity, because both SDK calls cast it. Each SDK reports back
	 * through the matching handler field.
	 */
	public void requestGetProduct(EPayType payType_) {
		if (NetUtils.isNetConnected()) {
							
			if (EPayType.eHuawei == payType_) {
				PaySDKManager.getInstance().pay(EPayType.eHuawei, (Activity) mContext, mOrderData, hwHandler);
			} else {
				Alipay.pay((Activity)mContext, mSign, mHandler, SDK_PAY_FLAG);
			}
		} else {
			ToastUtil.showToast("当前无网络");
		}
	}
	
	/**
	 * The message code both handlers switch on. Messages with any other what value are ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * When offline this method does nothing at all, unlike requestGetProduct, which shows a
	 * no-network toast.
	 */
	public void requestGetWxProduct() {
		if (NetUtils.isNetConnected()) {
			RequestGetWeChatPayOrder getWxOrder = new RequestGetWeChatPayOrder(mProductId, mBean);
			getWxOrder.setOnResponseListener(new ResponseHandler() {
				
				@Override
				public void onResponse(Object ... response) {
					
					// Copies the server-built order fields into a WeChat PayReq one for one. The
					// sign comes from the server, so no field may be changed here.
					final WxPayInfo payInfo = (WxPayInfo) response[0];
					PayReq req = new PayReq();
					req.appId = payInfo.appId;
					req.partnerId = payInfo.partnerId;
					req.prepayId = payInfo.prepayId;
					req.packageValue = payInfo.packagewx;
					req.nonceStr = payInfo.noncestr;
					req.timeStamp = payInfo.timestamp;
					req.sign = payInfo.sign;
					WeixinManager.getInstance().payWX(req, new WeixinManager.OnPayEventListener() {
						@Override
						public void onPayResult(int result, String msg) {
							// 0 成功，1 取消，其余为失败
							if (result == 0) {
								requestGetWxResult(payInfo.orderInfo);
							} else if (result == 1) {
								ToastUtil.showToast("支付取消");
							} else {
								ToastUtil.showToast("支付失败");
							}
						}
					});
				}

				@Override
				public void onResponseError(int errorCode, String errorMessage,
						Object aRespnoseData) {
					// A failed order request closes the dialog.
					ToastUtil.showToast("获取订单失败");
					dismiss();
				}
			});
			getWxOrder.excuteAsync();
		}
	}
	
	/**
	 * Verifies a WeChat payment by its order info and closes the dialog whatever the outcome.
	 */
	public void requestGetWxResult(String orderInfo) {
		RequestGetWeChatPayResult getWxResult = new RequestGetWeChatPayResult(orderInfo);
		getWxResult.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponse(Object... response) {
				// Success is reported whenever the response array is non-null. The status value it
				// reads does not change that.
				if (null != response) {
						int status = (Integer) response[0];
					long money = (Long) response[1];
					if (null != mPayListener) {
						mPayListener.onPaySuccess();
					}
				} else {
					ToastUtil.showToast("订单验证失败");
				}
				
				dismiss();
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				
				ToastUtil.showToast("订单验证失败");
				dismiss();
			}
		});
		getWxResult.excuteAsync();
	}
	
	
	
	
	
}
