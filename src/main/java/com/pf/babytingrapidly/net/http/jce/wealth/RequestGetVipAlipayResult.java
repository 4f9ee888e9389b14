/*
 * Looks up a VIP Alipay order's result by order id under the "getVipAliPayResult" function name.
 * It reuses the plain Alipay result request and response structs, and passes the response through
 * unconverted.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetAliPayResultReq;
import KP.SGetAliPayResultResp;

public class RequestGetVipAlipayResult extends BaseWealthRequest<SGetAliPayResultResp, SGetAliPayResultResp> {

	public static final String FUNC_NAME = "getVipAliPayResult";

	public RequestGetVipAlipayResult(String orderId) {
		super(FUNC_NAME);

		SGetAliPayResultReq req = new SGetAliPayResultReq(getSCommWealth(),
				orderId);
		addRequestParam("req", req);
	}

	@Override
	protected SGetAliPayResultResp convertResult(SGetAliPayResultResp sGetAliPayResultResp) {
		return sGetAliPayResultResp;
	}
}
