/*
 * Sends the given STJReportInfo list to "reportTJ" with the device id string, the logged-in user
 * id and the registered device id.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.STJReportInfo;
import KP.STJReportReq;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

import java.util.ArrayList;

public class RequestReportTJ extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reportTJ";

	public RequestReportTJ(ArrayList<STJReportInfo> actions) {
		super(FUNC_NAME);
		STJReportReq req = new STJReportReq();
		// Both device identifiers are sent, the raw string in strDevice and the registered number
		// in uDevice.
		req.strDevice = HttpManager.getInstance().getDeviceID();
		req.lUser = BabyTingLoginManager.getInstance().getUserID();
		req.uDevice = HttpManager.getInstance().getRegistDeviceID();
		req.vData = actions;
		addRequestParam("req", req);
	}
}
