/*
 * Requests a WeChat payment order for a product id and count from the wealth service under
 * getVipWeChatPayOrder, then turns the reply into a WxPayInfo. convertResult copies the app id,
 * partner id, prepay id, package, nonce, timestamp and signature field by field.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetWeChatPayOrderReq;
import KP.SGetWeChatPayOrderResp;

import com.pf.babytingrapidly.share.WxPayInfo;

/**
 * 获取微信订单号
 */
public class RequestVipWeXinGetOrder extends BaseWealthRequest<SGetWeChatPayOrderResp, WxPayInfo> {
    public static final String FUNC_NAME = "getVipWeChatPayOrder";

    public RequestVipWeXinGetOrder(String productid, long count) {
        super(FUNC_NAME);
        SGetWeChatPayOrderReq swcp = new SGetWeChatPayOrderReq();
        swcp.setSComm(getSCommWealth());
        swcp.setStrProductID(productid);
        swcp.setUCount(count);

        addRequestParam("req", swcp);
    }

    @Override
    protected WxPayInfo convertResult(SGetWeChatPayOrderResp aResult) {
        WxPayInfo info = new WxPayInfo();
        info.appId = aResult.sAppID;
        info.partnerId = aResult.sPartnerID;
        info.prepayId = aResult.sPrepayID;
        info.packagewx = aResult.sPackageWx;
        info.noncestr = aResult.sNonceStr;
        info.timestamp = aResult.sTimeStamp;
        info.sign = aResult.sSign;
        // The server's order id is kept in orderInfo, next to the fields copied straight from the
        // reply.
        info.orderInfo = aResult.sOrderID;

        return info;
    }
}
