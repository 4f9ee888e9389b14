/*
 * Requests an Alipay order for a given item id and count, then reads the order id, sign and URL
 * from the "rsp" entry. On success the three strings go to the listener and into the returned
 * array. When the response is missing, the listener gets a no-argument callback and the method
 * returns an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetAliPayOrderReq;
import KP.SGetAliPayOrderResp;

import com.qq.jce.wup.UniPacket;

public class RequestGetAlipayOrder extends AbsWealthServentRequest {

	public static final String FUNC_NAME = "getAliPayOrder";

	public RequestGetAlipayOrder(long aUID, long aUCount) {
		super(FUNC_NAME);

		SGetAliPayOrderReq req = new SGetAliPayOrderReq(getSCommWealth(), aUID,
				aUCount);
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket data) {
		SGetAliPayOrderResp result = (SGetAliPayOrderResp) data.get("rsp");
		String strOrderInfo = null;
		String url = null;
		String sign = null;
		if (result != null) {
			strOrderInfo = result.sOrderID;
			url = result.sUrl;
			sign = result.sSign;
			if (mListenerDispatcher != null) {
				// Order is order id, sign, url; this differs from the order in which the fields
				// are read, so callers index the array by this order.
				mListenerDispatcher.onResponse(strOrderInfo, sign, url);
			}
			return new Object[] { strOrderInfo, sign, url };
		}

		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse();
		}
		return new Object[] {};
	}

}
