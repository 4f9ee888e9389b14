/*
 * Queries the outcome of a WeChat payment order by its ID through "WeXinGetResult". The result
 * string and the count go to the listener and to the returned array, in that order.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetWxQueryReq;
import KP.SGetWxQueryRsp;

import com.qq.jce.wup.UniPacket;

public class RequestGetWxResult extends AbsStoryMoneyRequest{
    public static final String FUNC_NAME = "WeXinGetResult";

    public RequestGetWxResult(String orderId) {

        super(FUNC_NAME);
        SGetWxQueryReq req = new SGetWxQueryReq(getSComm1(), orderId);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetWxQueryRsp rsp = (SGetWxQueryRsp) response.get("rsp");
        if (rsp != null) {
            String result = rsp.result;
            long lCount = rsp.lCount;
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(result,lCount);
            }
            return new Object[]{result,lCount};
        }
        // A response without "rsp" triggers the no-argument listener callback and returns an empty
        // array. Listeners must therefore handle both call shapes.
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
