/*
 * Fetches the VIP recharge price configuration: the constructor queues an SGetProductReq built
 * from the common SComm1 header under "req", and a successful reply's "rsp" entry is cast to
 * SVipChargeGoodsInfosRsp, passed to the listener and returned.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetProductReq;
import KP.SVipChargeGoodsInfosRsp;

import com.qq.jce.wup.UniPacket;

/**
 * 拉取会员充值的价格配置
 */
public class RequestVipChargeInfoGetVipInfo extends AbsStoryMoneyRequest {
	public static final String FUNC_NAME = "getVipChargeInfo";

	public RequestVipChargeInfoGetVipInfo() {
		super(FUNC_NAME);

		SGetProductReq req = new SGetProductReq(getSComm1());
		addRequestParam("req", req);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		if (response != null) {
			SVipChargeGoodsInfosRsp rsp = (SVipChargeGoodsInfosRsp) response
					.get("rsp");
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(rsp);
			}
			return new Object[] { rsp };
		}
		// A null packet returns null, not an empty array, and the listener is not notified.
		return null;
	}
	
	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		return super.onRequestError(errorCode, errorMessage, aRespnoseData);
	}
}
