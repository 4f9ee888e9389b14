/*
 * Reports a story to "reportStory" by id, mode type and type, tagged with the registered device
 * id.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SStoryReportReq;

import com.pf.babytingrapidly.net.http.base.HttpManager;

public class RequestReportStory extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reportStory";

	public RequestReportStory(long storyId, int modeType, int type) {
		super(FUNC_NAME);
		SStoryReportReq req = new SStoryReportReq(storyId, modeType, type, HttpManager.getInstance().getRegistDeviceID());
		addRequestParam("req", req);
	}
}
