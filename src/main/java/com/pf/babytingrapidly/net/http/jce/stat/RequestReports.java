/*
 * Uploads action logs to "reports" with the stored device id and LC. The server time in "uTime" is
 * passed to the dispatcher and returned to the caller.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SReportActionLog;
import KP.SReportsReq;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestReports extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reports";

	public RequestReports(ArrayList<SReportActionLog> reportActions) {
		super(FUNC_NAME);

		SReportsReq req = new SReportsReq();
		// This key is written by RequestRegist and defaults to 0 before registration.
		req.uDevice = SharedPreferencesUtil.getLong("key_jce_device_id", 0);
		req.uLc = AppSetting.getLC();
		req.vecActoinsLog = reportActions;
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// The response must be non-null. If "uTime" is present it must be a Long, or the cast
		// throws; if it is absent, time stays 0.
		Object timeObj = response.get("uTime");
		long time = 0;
		if (timeObj != null) {
			time = (Long)timeObj;
		}

		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(time);
		}

		// The time is the only element, where the other stat requests return an empty array.
		return new Object[]{time};
	}
}
