/*
 * Starts Midas in-app purchases for the logged-in user and routes the SDK's result back to the
 * caller's OnPayListener. Both pay paths read the login manager's auth info and hand a Runnable to
 * the login manager's pay-token check. Inside that Runnable, MidasPay.pay is called with an open
 * key chosen by login type. The result callback turns result codes into toasts, listener calls and
 * a recharge report. The priced path also sends a RequestGetMdsAdd to the server and reports
 * success only after that request answers.
 */
package com.pf.babytingrapidly.share.tencent;

import android.app.Activity;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMdsAdd;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.utils.CommonToast;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.sdk.MidasPay;
import com.pf.sdk.MidasPayListener;

public class MidasPayManager {

	public static final String OFFER_ID = "YOUR_MIDAS_OFFER_ID";
	// 游戏/应用内元宝（宝贝豆）购买服务帮助网址
	public static final String PAY_HELP_WEB_URL = "http://static.example/help/payhelp.html";

	/**
	 * Created on the first getInstance call and reused afterwards; the constructor is public, so
	 * other instances can still be made.
	 */
	private static MidasPayManager instance;
	
	/**
	 * Drawable resource id passed to every MidasPay.pay call in this class.
	 */
	private final int ICON_RES_ID = R.drawable.baobeidou_icon;

	public MidasPayManager() {
	}

	public static MidasPayManager getInstance(){
        if(instance == null){
           instance= new MidasPayManager();
        }
        return instance;
	}
	
	/**
	 * Unpriced purchase: passes an empty string where the priced overload passes the price, and
	 * tells the listener of success as soon as the SDK reports code 0, with no server call.
	 */
	public void pay(final Activity activity, final OnPayListener listener) {
		final BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance()
				.getAuthInfo();
		// With no auth info the user gets a toast and the method returns; the listener receives no
		// callback in this case.
		if (authInfo == null) {
			ToastUtil.showToast("登陆已过期。请重新登录");
			return;
		}
		BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(activity, new Runnable() {
			// Open key per login type: QQ logins use payToken, Weixin logins use accessToken, and
			// any other type sends an empty string.
			String openKey = null;
			@Override
			public void run() {
				if(authInfo.loginType == BabyTingLoginManager.LoginType.QQ){
					openKey = authInfo.payToken;
				}
				else if(authInfo.loginType == BabyTingLoginManager.LoginType.Weixin){
					openKey = authInfo.accessToken;
				}
				else{
					openKey = "";
				}
				MidasPay.pay(activity, authInfo.openId, openKey, authInfo.sessionId, authInfo.sessionType,
						authInfo.pf, authInfo.pfKey, "", ICON_RES_ID,
						new MidasPayListener() {

							@Override
							public void MidasPayNeedLogin() {
								// When the SDK asks for a login, the user is logged out through
								// the login manager rather than re-authenticated here.
								BabyTingLoginManager.getInstance().logout(activity);
							}
							
							@Override
							public void MidasPayCallBack(MidasPay.MidasResponse midasResponse) {
								// Only codes 0, -1, 2 and 3 are handled; any other result code
								// produces no toast and no listener call.
								switch (midasResponse.resultCode) {
								case 0://支付成功
									ToastUtil.showToast("充值成功");
									if (listener != null) {
										listener.onPaySuccess();
									}
									String channel = "";
									switch (midasResponse.payChannel) {
									case 0://0：扣Q币或Q点
										channel =  "Q币Q点";
										break;
									case 1:// 1：财付通
										channel = "财付通";
										break;
									case 2:// 2：银行卡支付
										channel = "银行卡支付";
										break;
									case 3://银行卡快捷支付
										channel = "银行卡快捷支付";
										break;
									case 4: // 4: QQ卡支付
										channel = "QQ卡";
										break;
									case 8://8：微信支付
										channel = "微信支付";
										break;
									default:
										channel = "其他";
										break;
									}
									// The saved amount is divided by 100 before being reported
									// with the channel name picked above.
									MTAReport.onGameRecharge(midasResponse.realSaveNum / 100, channel);
									break;
								case -1:// -1: 支付失败
									ToastUtil.showToast("充值失败");
									if (listener != null) {
										listener.onPayFailed(midasResponse.resultMsg);
									}
									break;

								case 2:// 2：用户取消支付
									if (listener != null) {
										listener.onPayCancel();
									}
									break;

								// Last case, so no break is needed; an expired key reaches the
								// listener as a failure with the SDK message.
								case 3://3: 密钥过期
									ToastUtil.showToast("充值秘钥，已过期。请重新登录");
									if (listener != null) {
										listener.onPayFailed(midasResponse.resultMsg);
									}
							}
						}
						});
			}
		});
	}

	/**
	 * Convenience overload that passes bean 0, so the server request falls back to using price.
	 */
	public void pay(Activity activity, OnPayListener listener, long count, String productID, long price, long praise) {
		pay(activity, listener, count, productID, price, praise, 0);
	}
	
	/**
	 * Priced purchase: price is sent to MidasPay as a string, and on success the purchased item is
	 * recorded on the server before the listener hears of it.
	 */
	public void pay(final Activity activity, final OnPayListener listener, final long count, final String productID, final long price, final long praise, final long bean) {
		final BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();
		if (authInfo == null) {
			ToastUtil.showToast("登陆已过期。请重新登录");
			return;
		}
		BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(activity, new Runnable() {

			@Override
			public void run() {
				String openKey = "";
				if(authInfo.loginType == BabyTingLoginManager.LoginType.QQ){
					openKey = authInfo.payToken;
				}
				else if(authInfo.loginType == BabyTingLoginManager.LoginType.Weixin){
					openKey = authInfo.accessToken;
				}
				MidasPay.pay(activity, authInfo.openId, openKey, authInfo.sessionId, authInfo.sessionType,
						authInfo.pf, authInfo.pfKey, String.valueOf(price), ICON_RES_ID,
						new MidasPayListener() {

							@Override
							public void MidasPayNeedLogin() {
								BabyTingLoginManager.getInstance().logout(activity);
							}
							
							@Override
							public void MidasPayCallBack(MidasPay.MidasResponse midasResponse) {
								switch (midasResponse.resultCode) {
								case 0:// 支付成功
									ToastUtil.showToast("支付成功");
									
									CommonToast.showPraiseToast(praise);
									
									// The first argument is bean when non-zero, otherwise price;
									// for example, price 30 with bean 0 sends 30, while price 30
									// with bean 50 sends 50.
									RequestGetMdsAdd mdsAdd = new RequestGetMdsAdd(bean == 0 ? price : bean, praise, productID, count);
									// onPaySuccess fires only when the server request answers; on
									// a server error nothing is called, so the listener gets
									// neither a success nor a failure callback although the
									// payment went through.
									mdsAdd.setOnResponseListener(new ResponseHandler() {
										@Override
										public void onResponse(Object... aRespnoseData) {
											if (listener != null) {
												listener.onPaySuccess();
											}
										}
										@Override
										public void onResponseError(int aErrCode, String aErrMsg, Object aRespnoseData) {
										}
									});
									mdsAdd.excuteAsync();
									
									String channel = "";
									switch (midasResponse.payChannel) {
									case 0:// 0：扣Q币或Q点
										channel = "Q币Q点";
										break;
									case 1:// 1：财付通
										channel = "财付通";
										break;
									case 2:// 2：银行卡支付
										channel = "银行卡支付";
										break;
									case 3:
										channel = "银行卡快捷支付";
										break;
									case 4: // 4: QQ卡支付
										channel = "QQ卡";
										break;
									case 8:// 8：微信支付
										channel = "微信支付";
										break;
									default:
										channel = "其他";
										break;
									}
									// The recharge is reported right after the server request is
									// started asynchronously, whatever that request later returns.
									MTAReport.onGameRecharge(midasResponse.realSaveNum / 100,channel);
									break;
								case -1:// -1: 支付失败
									ToastUtil.showToast("充值失败");
									if (listener != null) {
										listener.onPayFailed(midasResponse.resultMsg);
									}
									break;
					
								case 2:// 2：用户取消支付
									if (listener != null) {
										listener.onPayCancel();
									}
									break;
					
								case 3:// 3: 密钥过期
									ToastUtil.showToast("充值秘钥，已过期。请重新登录");
									if (listener != null) {
										listener.onPayFailed(midasResponse.resultMsg);
									}
								}
							}
				});
			}
			
		});
		
	}

}
