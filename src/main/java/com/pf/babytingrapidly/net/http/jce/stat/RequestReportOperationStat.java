/*
 * Wraps the given SOSItem list with the common block and sends it to "reportOperationStat".
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SOS;
import KP.SOSItem;
import KP.SRComm;

import java.util.ArrayList;

public class RequestReportOperationStat extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reportOperationStat";

	public RequestReportOperationStat(ArrayList<SOSItem> list) {
		super(FUNC_NAME);
		SRComm comm = getSRComm();

		SOS req = new SOS();
		req.sComm = comm;
		req.vData = list;
		addRequestParam("req", req);
	}

}
