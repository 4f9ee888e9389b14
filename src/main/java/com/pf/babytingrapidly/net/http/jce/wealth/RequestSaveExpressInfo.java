/*
 * Copies a delivery address from an ExpressInfo into a saveExpressAddressInfo request for the
 * wealth service, tagged with the given sequence id. The reply carries no data, so convertResult
 * returns null.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SSaveExpressAddressInfoReq;

import com.pf.babytingrapidly.ui.common.ExpressInfo;

public class RequestSaveExpressInfo extends BaseWealthRequest<Void, Void> {
	public static final String FUNC_NAME = "saveExpressAddressInfo";

	/**
	 * aExpressInfo must not be null, since each of its getters is called; its receiver becomes the
	 * request's name field.
	 */
	public RequestSaveExpressInfo(String aSeqId, ExpressInfo aExpressInfo) {
		super(FUNC_NAME);

		SSaveExpressAddressInfoReq req = new SSaveExpressAddressInfoReq();
		req.setSComm(getSCommWealth());
		req.setSeqld(aSeqId);
		req.setName(aExpressInfo.getReceiver());
		req.setPhoneNum(aExpressInfo.getPhoneNum());
		req.setAddress(aExpressInfo.getAddress());
		req.setRemark(aExpressInfo.getRemark());

		addRequestParam("req", req);
	}

	@Override
	protected Void convertResult(Void aResult) {
		return null;
	}

}
