/*
 * Fetches the result of a VIP Huawei payment by order id under "getVipHuaWeiPayResult". It uses
 * the same request and response structs as the non-VIP query and returns the decoded response as
 * is.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetHuaWeiPayResultReq;
import KP.SGetHuaWeiPayResultResp;

public class RequestGetVipHuaweiResult extends BaseWealthRequest<SGetHuaWeiPayResultResp, SGetHuaWeiPayResultResp> {

	public static final String FUNC_NAME = "getVipHuaWeiPayResult";

	public RequestGetVipHuaweiResult(String orderId) {
		super(FUNC_NAME);

		SGetHuaWeiPayResultReq req = new SGetHuaWeiPayResultReq(getSCommWealth(),
				orderId);
		addRequestParam("req", req);
	}

	@Override
	protected SGetHuaWeiPayResultResp convertResult(SGetHuaWeiPayResultResp response) {
		return response;
	}
}
