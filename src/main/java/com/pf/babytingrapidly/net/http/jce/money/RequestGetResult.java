/*
 * Asks the server for the outcome of a payment order, identified by its order info string, and
 * sends the result text and count to the listener and the return array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetResultReq;
import KP.SGetResultRsp;

import com.qq.jce.wup.UniPacket;

//订单返回结果
public class RequestGetResult extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getresult";

    public RequestGetResult(String orderinfo) {
        super(FUNC_NAME);
        addRequestParam("req", new SGetResultReq(getSComm1(), orderinfo));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        SGetResultRsp rsp = (SGetResultRsp) response.get("rsp");
        if (rsp != null) {
            String strResult = rsp.result;
            long count = rsp.lCount;
            if (mListenerDispatcher != null){
                mListenerDispatcher.onResponse(strResult, count);
            }
            return new Object[]{strResult, count};
        } else {
            if (mListenerDispatcher != null){
                mListenerDispatcher.onResponse();
            }
            return new Object[]{};
        }
    }
}
