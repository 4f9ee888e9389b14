/*
 * Builds its SComm2 from only the shared fields (user, device, LC) and sends it under the key
 * "req". On success it passes the raw reply packet to the listener and returns null. On error it
 * forwards the code and message unchanged. In a request set, the null return means the set also
 * reports the -100 no-reply error.
 */
package com.pf.babytingrapidly.net.http.jce.bar;

import KP.SComm2;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

/**
 * 上报听书时长
 * 由于需要的参数公共参数即可，所以在构造函数里组装参数
 */
public class RequestReportListenTime extends AbsBarServentRequest {
	
	private static final String FUNC_NAME = "reportListenTime";
	
	public RequestReportListenTime() {
		super(FUNC_NAME);
		
		SComm2 comm = new SComm2();
		comm.lUser = BabyTingLoginManager.getInstance().getUserID();
		comm.uDevice = HttpManager.getInstance().getRegistDeviceID();
		comm.uLC = AppSetting.getLC();
		
		addRequestParam("req", comm);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(aResponse);
		}
		return null;
	}
	
	@Override
	public Object[] onRequestError(int aErrorCode, String aErrorMessage,
			Object aRespnoseData) {
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aRespnoseData);
		}
		return null;
	}

}
