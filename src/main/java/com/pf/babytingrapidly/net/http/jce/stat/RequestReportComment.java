/*
 * Reports a comment, given by id and type, to "reportComment", tagged with the registered device
 * id.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SCommentReportReq;

import com.pf.babytingrapidly.net.http.base.HttpManager;

public class RequestReportComment extends AbsRequestStatServert {

	public static final String FUNC_NAME = "reportComment";

	public RequestReportComment(long commentId, int type) {
		super(FUNC_NAME);
		SCommentReportReq req = new SCommentReportReq(commentId, type, HttpManager.getInstance().getRegistDeviceID());
		addRequestParam("req", req);
	}
}
