/*
 * Shows a payment confirmation dialog for a bean purchase and runs the Huawei payment round trip.
 * The constructor builds a full-screen dialog, scales the panel to the screen width and prints the
 * bean count with its price. onClick either dismisses the dialog or hands the pay struct and
 * mHandler to PaySDKManager. mHandler receives the payment result as a JSON string, then asks the
 * server for the order's state by mOrderId and reports success to mPayListener.
 */
package com.pf.babytingrapidly.share.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayResult;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.base.PaySDKManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class BTPayDialog_HW implements View.OnClickListener {
	
	/**
	 * Message.what value that mHandler acts on; messages with any other what are ignored.
	 */
	public static final int SDK_PAY_FLAG = 1;

	private static final String TAG = "BTPayDialog_HW";

	private Context mContext;
	private Dialog mDialog;
	
	private RelativeLayout mParentLayout;
	private ImageView mCloselBtn;
	private TextView mPayBtn;
	
	private String mSign;
	

	
	private Object mPayStruct;
	private String mOrderId;

	private OnPayListener mPayListener;
	
	public BTPayDialog_HW(Context ctx, Object data_, String orderid_, long beanCount, OnPayListener payListener) {

		mContext = ctx;
		mPayListener = payListener;
		mDialog = new Dialog(mContext, R.style.dialog);

		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.fragment_pay_pay);

		mParentLayout = (RelativeLayout) mDialog.findViewById(R.id.pay_layout);
		WindowManager wm1 = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		// 面板自身消费点击事件，点击面板内部不会关闭dialog
		View oplayout = mDialog.findViewById(R.id.pay_oper_layout);
		oplayout.setOnClickListener(this);


		// dialog铺满全屏

		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics=new DisplayMetrics();

		display.getRealMetrics(metrics);

		Point outSize = new Point();

		display.getRealSize(outSize);

		Window win = mDialog.getWindow();

		// Padding is cleared so the MATCH_PARENT width and the real-screen height set below reach
		// the screen edges.
		win.getDecorView().setPadding(0,0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();

		lp.width= WindowManager.LayoutParams.MATCH_PARENT;

		// getRealSize includes the system bar areas, so the dialog covers the whole physical
		// screen height.
		lp.height = outSize.y ;


		win.setAttributes(lp);

		// Factor is the screen width in dp, times three quarters, divided by 404. For example,
		// 1080 px at density 3 gives 1080/3/4*3/404 ≈ 0.668. Both axes get the same factor, so the
		// panel keeps its proportions.
		mParentLayout.setScaleX((float)outSize.x/metrics.density/4*3/404);
		mParentLayout.setScaleY((float)outSize.x/metrics.density/4*3/404);

		// Tapping the outer layout dismisses the dialog through onClick.
		mParentLayout.setOnClickListener(this);
		mCloselBtn = (ImageView) mDialog.findViewById(R.id.img_close);
		mCloselBtn.setOnClickListener(this);
		mPayBtn = (TextView) mDialog.findViewById(R.id.text_pay);
		mPayBtn.setOnClickListener(this);

		mPayStruct = data_;
		mOrderId = orderid_;

		TextView bc = (TextView)mDialog.findViewById(R.id.pay_bean);
		TextView mc = (TextView)mDialog.findViewById(R.id.pay_money);
		bc.setText("宝贝豆×"+beanCount);
		// The price is beanCount divided by 100. For example, 1234 beans shows "¥ 12.34", and 5
		// shows "¥ 0.05" because the pattern forces at least one integer digit.
		float num = (float) (beanCount / 100.0);
		// 保留小数点后两位
		DecimalFormat fnum = new  DecimalFormat("##0.00");
		String dd=fnum.format(num);
		mc.setText("¥ "+dd);
	}
	
	public Context getContext() {
		return this.mContext;
	}

	public void setCancelable(boolean bCanCel) {
		mDialog.setCancelable(bCanCel);
	}

	public void setCanceledOnTouchOutside(boolean bCanCelOutSide) {
		mDialog.setCanceledOnTouchOutside(bCanCelOutSide);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mDialog.setOnCancelListener(onCancelListener);
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		mDialog.setOnKeyListener(onKeyListener);
	}

	/**
	 * show, isShowing and dismiss swallow any exception from the Dialog, so a failed call is
	 * silent; isShowing then reports false.
	 */
	public void show() {
		try {
			mDialog.show();
		} catch (Exception e) {

		}
	}

	public boolean isShowing() {
		boolean bShow = false;
		try {
			bShow = mDialog.isShowing();
		} catch (Exception e) {

		}
		return bShow;
	}

	public void dismiss() {
		try {
			mDialog.dismiss();
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {
		// pay_oper_layout has no case here, so taps on the inner panel are consumed with no
		// effect.
		switch(view.getId()) {
		case R.id.img_close:
		case R.id.pay_layout:
			this.dismiss();
			break;
		case R.id.text_pay:
			// mHandler is passed so the SDK result comes back as an SDK_PAY_FLAG message. mContext
			// must be an Activity, or this cast throws.
			PaySDKManager.getInstance().pay(PaySDKManager.EPayType.eHuawei, (Activity)mContext, mPayStruct, mHandler);
			break;
		}
	}
	
	/******************************************华为支付逻辑部分*************************************************/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			KPLog.i(TAG, "handler");
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj must be the JSON result string; a failed cast or malformed JSON goes to
				// the catch below.
				String resultMsg = (String) msg.obj;
				try {
					//hw处理
					String strPayResult = "支付未完成~!";
                    JSONObject payRespJSONObject = new JSONObject(resultMsg);
                    String returnCode = payRespJSONObject.getString("returnCode");
                    // returnCode "0" and "30002" both go on to the server check, and "0" with
                    // errMsg "success" only adds a log line. Any other code shows a toast and
                    // stops without asking the server.
                    if (returnCode.equals("0")) {
                        String errMsg = payRespJSONObject.getString("errMsg");
                        if (errMsg.equals("success")) {
                               KPLog.i(TAG, "支付成功");
                        }
                    } else if (!returnCode.equals("30002")) {
						ToastUtil.showToast(strPayResult);
						return;
					}
					
				} catch(Exception exc) {
					exc.printStackTrace();
					ToastUtil.showToast("支付结果有误");
				}
				// Without a network the order query is skipped, so mPayListener never hears of
				// success.
				if (!NetUtils.isNetConnected()) {
					ToastUtil.showToast("当前无网络");
					return;
				}
				// Looks up the order's state by the id given at construction, and the handler
				// below maps the returned code.
				RequestGetAlipayResult msgReq = new RequestGetAlipayResult(mOrderId);
				msgReq.setOnResponseListener(new ResponseHandler() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object respData) {
						ThreadManager.getMainThreadHandler().post(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.showToast("订单信息错误");
							}
						});
					}
					@Override
					public void onResponse(Object... response) {
						int nRetAddCode = (Integer)response[0];
						// Code 2 is treated as paid: it toasts, notifies mPayListener and closes
						// the dialog. Code 0 is shown as a timeout and also closes the dialog. Any
						// other value leaves the dialog open so the user can tap pay again.
						if (response[0] != null && nRetAddCode == 2) {
							ThreadManager.getMainThreadHandler().post(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.showToast("支付成功");
								}
							});
							//给应用上报调用充值成功
							if (mPayListener != null) {
								mPayListener.onPaySuccess();
							}
							
							dismiss();
						} else if (response[0] != null && nRetAddCode == 0) {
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
						return;
					}
				});
				msgReq.excuteAsync();
				break;
			}
			}
		}
	};
}
