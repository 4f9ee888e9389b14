/*
 * Wraps the given SMMItem list with the common block and sends it to "reportMM".
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SMM;
import KP.SMMItem;
import KP.SRComm;

import java.util.ArrayList;

public class RequestMMReport extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reportMM";

	public RequestMMReport(ArrayList<SMMItem> list) {
		super(FUNC_NAME);
		SRComm comm = getSRComm();

		SMM req = new SMM();
		req.sComm = comm;
		req.vData = list;
		addRequestParam("req", req);
	}
}
