/*
 * Creates a WeChat pay order for an item id and count and turns the "rsp" reply into a WxPayInfo.
 * That object holds the app id, partner id, prepay id, package, nonce, timestamp, sign and order
 * id. The listener receives this object alone, and the method returns it as a one-element array.
 * With no reply, the listener gets a no-argument onResponse and the method returns an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetWeChatPayOrderReq;
import KP.SGetWeChatPayOrderResp;

import com.pf.babytingrapidly.share.WxPayInfo;
import com.qq.jce.wup.UniPacket;

public class RequestGetWeChatPayOrder extends AbsWealthServentRequest {

	public static final String FUNC_NAME = "getWeChatPayOrder";

	public RequestGetWeChatPayOrder(long aUID, long aUCount) {
		super(FUNC_NAME);

		// The request is filled through setters rather than a constructor. It still carries the
		// same wealth header, item id and count as the other order requests.
		SGetWeChatPayOrderReq req = new SGetWeChatPayOrderReq();
		req.setSComm(getSCommWealth());
		req.setUID(aUID);
		req.setUCount(aUCount);
		addRequestParam("req", req);

	}

	@Override
	public Object[] onRequestSuccess(UniPacket data) {
		SGetWeChatPayOrderResp result = (SGetWeChatPayOrderResp) data
				.get("rsp");
		if (result != null) {
			WxPayInfo payInfo = new WxPayInfo();
			payInfo.appId = result.sAppID;
			payInfo.partnerId = result.sPartnerID;
			payInfo.prepayId = result.sPrepayID;
			payInfo.packagewx = result.sPackageWx;
			payInfo.noncestr = result.sNonceStr;
			payInfo.timestamp = result.sTimeStamp;
			payInfo.sign = result.sSign;
			payInfo.orderInfo = result.sOrderID;

			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(payInfo);
			}
			return new Object[] { payInfo };

		}

		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse();
		}
		return new Object[] {};
	}

}
