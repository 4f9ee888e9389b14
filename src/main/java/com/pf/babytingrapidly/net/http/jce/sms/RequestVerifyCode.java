/*
 * Checks a user-entered code for a phone number and request type under "stIn". Only the three
 * SVerifyCodeReq constructor values are set, with no common header or openid, and the base class
 * handles the reply.
 */
package com.pf.babytingrapidly.net.http.jce.sms;

import KP.SVerifyCodeReq;

import com.qq.jce.wup.UniPacket;

public class RequestVerifyCode extends AbsSMSServentRequest {
	private static final String FUNC_NAME="verifyCode";

	public RequestVerifyCode(String phoneNum, String verifyCode, int uReqType) {
		super(FUNC_NAME);
		
		SVerifyCodeReq req = new SVerifyCodeReq(phoneNum,verifyCode,uReqType);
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
