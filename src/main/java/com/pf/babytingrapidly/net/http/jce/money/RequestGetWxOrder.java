/*
 * Creates a WeChat payment order for a product and count through "WeXinGetOrder". It copies the
 * server's prepay fields into a WxPayInfo, which the listener and the returned array receive. When
 * the response has no "rsp", the listener is called with no arguments instead.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetWxOrderReq;
import KP.SGetWxOrderRsp;

import com.pf.babytingrapidly.share.WxPayInfo;
import com.qq.jce.wup.UniPacket;

public class RequestGetWxOrder extends AbsStoryMoneyRequest {
    public static final String FUNC_NAME = "WeXinGetOrder";

    public RequestGetWxOrder(String productid, long count) {

        super(FUNC_NAME);
        SGetWxOrderReq req = new SGetWxOrderReq(getSComm1(), productid, count, "3");
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetWxOrderRsp rsp = (SGetWxOrderRsp) response.get("rsp");
        if (rsp != null) {
            // Fields are copied one-to-one by name, so a field added to the response must be
            // mapped here before it can reach the listener.
            WxPayInfo wp = new WxPayInfo();
            wp.appId = rsp.appid;
            wp.partnerId = rsp.partnerid;
            wp.prepayId = rsp.prepayid;
            wp.packagewx = rsp.packagewx;
            wp.noncestr = rsp.noncestr;
            wp.timestamp = rsp.timestamp;
            wp.sign = rsp.sign;
            wp.orderInfo = rsp.orderinfo;
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(wp);
            }
            return new Object[]{wp};
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
