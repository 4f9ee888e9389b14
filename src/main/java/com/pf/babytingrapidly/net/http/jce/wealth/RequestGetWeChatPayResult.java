/*
 * Sends an order id to the wealth service as a getWeChatPayResult request and unpacks the reply.
 * On success it notifies any listener and returns the result code and balance; errors pass
 * unchanged to the parent class.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetWeChatPayResultReq;
import KP.SGetWeChatPayResultResp;

import com.qq.jce.wup.UniPacket;

/**
 * 根据微信返回的支付结果，提交给后台服务器处理
 */
public class RequestGetWeChatPayResult extends AbsWealthServentRequest {

	public static final String FUNC_NAME = "getWeChatPayResult";
	
	public RequestGetWeChatPayResult(String orderId) {
		super(FUNC_NAME);
		
		SGetWeChatPayResultReq req = new SGetWeChatPayResultReq(
				getSCommWealth(), orderId);
		
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket aPacket) {
		// A missing "rsp" entry takes the else branch: the listener is called with no arguments
		// and an empty array is returned, so callers must check the length before reading index 0
		// or 1.
		SGetWeChatPayResultResp rsp = (SGetWeChatPayResultResp) aPacket.get("rsp");
		if (rsp != null) {
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(rsp.eResult, rsp.uBal);
			}
			return new Object[] { rsp.eResult, rsp.uBal };
		} else {
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse();
			}
			return new Object[] {};
		}
	}
	
	@Override
	public Object[] onRequestError(int aErrorCode, String aErrorMessage,
			Object aRespnoseData) {
		return super.onRequestError(aErrorCode, aErrorMessage, aRespnoseData);
	}

}
