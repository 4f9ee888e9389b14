/*
 * Reports a task by id to the bar servant. The request sends an SComm2 holding the user id,
 * registered device id, LC value and task id under the key "req". On success it passes the raw
 * reply packet to the listener and returns null. Inside a JceHttpRequestSet, that null means the
 * set records no result and also calls onRequestError with -100.
 */
package com.pf.babytingrapidly.net.http.jce.bar;

import KP.SComm2;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class ReportTaskRequest extends AbsBarServentRequest {
	
	private static final String FUNC_NAME = "reportTask";
	
	public ReportTaskRequest(int taskid) {
		super(FUNC_NAME);
		
		SComm2 req = new SComm2();
		req.lUser = BabyTingLoginManager.getInstance().getUserID();
		req.uDevice = HttpManager.getInstance().getRegistDeviceID();
		req.uLC = AppSetting.getLC();
		req.taskid = taskid;
		addRequestParam("req", req);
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
			// Passes the original message on unchanged, unlike the base class, which swaps in the
			// KidSMSException text.
			mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aRespnoseData);
		}
		return null;
	}

}
