/*
 * Asks the SMS service to send a verification code to a phone number. The constructor fills an
 * SSendCodeReq with the phone, a message template, the request type, the SOurComm header, the user
 * id and a hashed openid from the current login, then queues it under "stIn". Responses are
 * handled by the base class.
 */
package com.pf.babytingrapidly.net.http.jce.sms;

import KP.SSendCodeReq;

import com.pf.babytingrapidly.hardware.common.utils.Utils;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestSendCode extends AbsSMSServentRequest {
	private static final String FUNC_NAME="sendCode";

	public RequestSendCode(String phoneNum, int uReqType) {
		super(FUNC_NAME);
		
		SSendCodeReq req = new SSendCodeReq();
		req.sMobile = phoneNum;
		// Type 3 uses the phone-login text and every other type the account-binding text. Both
		// keep the literal {code} placeholder, which this class never fills.
		if (uReqType == 3) {
			req.sMessage = "企鹅童话宝贝听听，手机号登录短信验证码：{code}。5分钟内有效";
		} else {
			req.sMessage = "企鹅童话宝贝听听，账户绑定手机短信验证码：{code}。5分钟内有效";
		}
		req.setSComm(getSOurComm());
		req.uReqType = uReqType;
		req.sCharset = "UTF-8";
		req.uUid = BabyTingLoginManager.getInstance().getUserID();
		if (BabyTingLoginManager.getInstance().isLogin()) {
			// The hashed id depends on the login type: 5 prefers the auth unionid, 12 uses the
			// user info's openId, 8 picks its hash by length, and any other type uses the auth
			// openId.
			if (BabyTingLoginManager.getInstance().getUserInfo().loginType == 5) {
				if (BabyTingLoginManager.getInstance().getAuthInfo().unionid != null) {
					req.sOpenid = Utils.md5(BabyTingLoginManager.getInstance().getAuthInfo().unionid);
				} else {
					req.sOpenid = Utils.md5(BabyTingLoginManager.getInstance().getAuthInfo().openId);
				}
			} else if (BabyTingLoginManager.getInstance().getUserInfo().loginType == 12) {
				req.sOpenid = Utils.md5(BabyTingLoginManager.getInstance().getUserInfo().openId);
			} else if (BabyTingLoginManager.getInstance().getUserInfo().loginType == 8) {
				String source = BabyTingLoginManager.getInstance().getAuthInfo().openId;
				// Length is counted in bytes of the platform default charset, so 100 characters at
				// two bytes each count as 200 and take the huaWeiMd5 path.
				if (source.getBytes().length > 128) {
					req.sOpenid = Utils.huaWeiMd5(source);
				} else {
					req.sOpenid = Utils.md5(
							BabyTingLoginManager.getInstance().getAuthInfo().openId);
				}
			} else {
				req.sOpenid = Utils.md5(BabyTingLoginManager.getInstance().getAuthInfo().openId);
			}
		} else {
			// A logged-out user sends an empty openid instead of a hash.
			req.sOpenid = "";
		}

		
		addRequestParam("stIn", req);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		return super.onRequestSuccess(response);
	}
	
	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		return super.onRequestError(errorCode, errorMessage, aRespnoseData);
	}

}
