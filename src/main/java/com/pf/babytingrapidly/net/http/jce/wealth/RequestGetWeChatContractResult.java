/*
 * Queries the result of a WeChat contract order. The order id and product id are sent with the
 * wealth header as one "req" struct, and convertResult passes the decoded response through
 * unchanged.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetWeChatContractResultReq;
import KP.SGetWeChatContractResultResp;

public class RequestGetWeChatContractResult extends BaseWealthRequest<SGetWeChatContractResultResp, SGetWeChatContractResultResp> {

	public static final String FUNC_NAME = "getWeChatContractResult";

	public RequestGetWeChatContractResult(String orderId, long pID) {
		super(FUNC_NAME);

		addRequestParam("req", new SGetWeChatContractResultReq(getSCommWealth(), orderId, pID));
	}

	@Override
	protected SGetWeChatContractResultResp convertResult(SGetWeChatContractResultResp sGetWeChatPayResultResp) {
		return sGetWeChatPayResultResp;
	}
}
