/*
 * Sends a radio option change to "setRadioOpt" as three separate parameters (the common block, the
 * radio id and the option's int value) instead of a single "req". opt must not be null.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.RadioOpt;
import KP.SRComm;

public class RequestSetRadioOpt extends AbsRequestStatServert {

	public static final String FUNC_NAME = "setRadioOpt";

	public RequestSetRadioOpt(long radioId, RadioOpt opt) {
		super(FUNC_NAME);
		SRComm comm = getSRComm();

		addRequestParam("comm", comm);
		addRequestParam("radio", radioId);
		addRequestParam("opt", opt.value());
	}

}
