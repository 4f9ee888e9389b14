/*
 * Asks the wealth service, under getVipWeChatPayResult, for the outcome of the WeChat payment
 * named by orderInfo. It uses the same request and reply types as the non-VIP query, and
 * convertResult hands the reply back unchanged.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetWeChatPayResultReq;
import KP.SGetWeChatPayResultResp;

public class RequestVipGetWxResult extends BaseWealthRequest<SGetWeChatPayResultResp, SGetWeChatPayResultResp> {

    public static final String FUNC_NAME = "getVipWeChatPayResult";

    public RequestVipGetWxResult(String orderInfo) {
        super(FUNC_NAME);
        SGetWeChatPayResultReq payResultReq = new SGetWeChatPayResultReq(getSCommWealth(), orderInfo);
        addRequestParam("req", payResultReq);
    }

    @Override
    protected SGetWeChatPayResultResp convertResult(SGetWeChatPayResultResp aResult) {
        return aResult;
    }
}
