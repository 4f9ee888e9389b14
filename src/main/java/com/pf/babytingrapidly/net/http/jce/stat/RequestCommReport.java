/*
 * Sends a batch of SCommReport entries to "commReport", together with the common block and the raw
 * device id string.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SCommReport;
import KP.SCommReportReq;
import KP.SRComm;

import com.pf.babytingrapidly.net.http.base.HttpManager;

import java.util.ArrayList;

public class RequestCommReport extends AbsRequestStatServert {

	public static final String FUNC_NAME = "commReport";

	public RequestCommReport(ArrayList<SCommReport> reportActions) {
		super(FUNC_NAME);
		// getSRComm is inherited, so the common block matches the other stat requests that use it.
		SRComm comm = getSRComm();

		SCommReportReq req = new SCommReportReq();
		req.sComm = comm;
		req.vecKeys = reportActions;
		req.strDevice = HttpManager.getInstance().getDeviceID();
		addRequestParam("req", req);
	}

}
