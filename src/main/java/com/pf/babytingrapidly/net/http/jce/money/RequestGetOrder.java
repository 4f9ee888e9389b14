/*
 * Requests a payment order for a product id and count. The reply's order info, sign and url reach
 * the listener and the return array in that order. A missing "rsp" gives a listener call with no
 * arguments and an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetOrderReq;
import KP.SGetOrderRsp;

import com.qq.jce.wup.UniPacket;

//订单
public class RequestGetOrder extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getorder";

    public RequestGetOrder(String productid, long count) {
        super(FUNC_NAME);
        // The last two request fields are fixed at 2L and "4" for every order.
        addRequestParam("req", new SGetOrderReq(getSComm1(), productid, count, 2L, "4"));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        SGetOrderRsp rsp =  (SGetOrderRsp) response.get("rsp");
        if (rsp!=null){
            String strOrderInfo = rsp.orderinfo;
            String url = rsp.url;
            String sign = rsp.sign;
            if (mListenerDispatcher != null){
                mListenerDispatcher.onResponse(strOrderInfo, sign, url);
            }
            return new Object[]{strOrderInfo, sign, url};
        }else {
            if (mListenerDispatcher != null){
                mListenerDispatcher.onResponse();
            }
            return new Object[]{};
        }
    }

}
