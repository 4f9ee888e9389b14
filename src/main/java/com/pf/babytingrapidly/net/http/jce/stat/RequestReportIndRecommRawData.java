/*
 * Sends the given SIndRecomm records to "reportIndRecommRawData" under the device id saved by
 * RequestRegist.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SIndRecomm;
import KP.SIndRecommReq;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class RequestReportIndRecommRawData extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reportIndRecommRawData";
	public RequestReportIndRecommRawData(ArrayList<SIndRecomm> indRecomms) {
		super(FUNC_NAME);
		SIndRecommReq req = new SIndRecommReq();
		// Read directly from preferences, so the value is 0 if registration has not yet succeeded.
		long registDeviceId = SharedPreferencesUtil.getLong("key_jce_device_id", 0);
		req.uDevice = registDeviceId;
		req.vData = indRecomms;
		addRequestParam("req", req);
	}
}
