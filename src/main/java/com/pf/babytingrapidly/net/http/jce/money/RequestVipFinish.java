/*
 * Reports the daily VIP task as finished: the request carries only the common SComm1 header, and a
 * reply's "rsp" entry is cast to SMobileVipFinishRsp, passed to the listener and returned as a
 * one-element array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SMobileVipFinishRsp;

import com.qq.jce.wup.UniPacket;

/**
 * 完成会员日
 */
public class RequestVipFinish extends AbsStoryMoneyRequest {
	public static final String FUNC_NAME = "MobileVipFinishPerDay";

	public RequestVipFinish() {
		super(FUNC_NAME);
		
		addRequestParam("req", this.getSComm1());
	}
	
	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		return super.onRequestError(errorCode, errorMessage, aRespnoseData);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		if (response != null) {
			 SMobileVipFinishRsp rsp = (SMobileVipFinishRsp) response.get("rsp");
			
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(rsp);
			}
			return new Object[] { rsp };
		}
		// With no packet the base class decides the result, and this class does not call the
		// listener.
		return super.onRequestSuccess(response);
	}
}
