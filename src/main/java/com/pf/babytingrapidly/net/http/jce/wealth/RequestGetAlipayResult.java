/*
 * Asks the wealth service for the outcome of an Alipay order by its id. It takes eResult and uBal
 * from the "rsp" entry and reports them as result then balance, both to the listener and in the
 * returned array. Without a response it signals with no arguments and returns an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetAliPayResultReq;
import KP.SGetAliPayResultResp;

import com.qq.jce.wup.UniPacket;

public class RequestGetAlipayResult extends AbsWealthServentRequest {

	public static final String FUNC_NAME = "getAliPayResult";

	public RequestGetAlipayResult(String orderId) {
		super(FUNC_NAME);

		SGetAliPayResultReq req = new SGetAliPayResultReq(getSCommWealth(),
				orderId);
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket data) {
		SGetAliPayResultResp result = (SGetAliPayResultResp) data.get("rsp");
		int strResult = -1;
		long bean = -1;
		if (result != null) {
			strResult = result.eResult;
			bean = result.uBal;
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(strResult, bean);
			}
			return new Object[] { strResult, bean };
		}

		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse();
		}
		return new Object[] {};
	}

}
