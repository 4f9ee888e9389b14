/*
 * Sends a "getVipAliPayOrder" call for a product id string, with the wealth common header, under
 * "req". convertResult hands the decoded response back unchanged, so the result type is the
 * response type.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetVipAliPayOrderReq;
import KP.SGetVipAliPayOrderResp;

public class RequestGetVipAlipayOrder extends BaseWealthRequest<SGetVipAliPayOrderResp, SGetVipAliPayOrderResp> {

	public static final String FUNC_NAME = "getVipAliPayOrder";

	public RequestGetVipAlipayOrder(String strProductID) {
		super(FUNC_NAME);
		SGetVipAliPayOrderReq req = new SGetVipAliPayOrderReq(
				getSCommWealth(), strProductID);
		addRequestParam("req", req);
	}

	@Override
	protected SGetVipAliPayOrderResp convertResult(SGetVipAliPayOrderResp sGetVipAliPayOrderResp) {
		return sGetVipAliPayOrderResp;
	}

}
