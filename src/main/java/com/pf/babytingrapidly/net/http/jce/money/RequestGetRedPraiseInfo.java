/*
 * Sends the getIndexRedPraiseInfo request for the given uId and passes the raw "rsp" reply, which
 * may be null, to the listener and the return array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetIndexRedPraiseReq;
import KP.SGetIndexRedPraiseRsp;

import com.qq.jce.wup.UniPacket;

public class RequestGetRedPraiseInfo extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getIndexRedPraiseInfo";

    public RequestGetRedPraiseInfo(long uId) {
        super(FUNC_NAME);
        addRequestParam("req", new SGetIndexRedPraiseReq(getSComm1(), uId));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        if (response != null) {
            SGetIndexRedPraiseRsp rsp = (SGetIndexRedPraiseRsp) response.get("rsp");

            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{ rsp};
        } else {
            // A missing reply returns null rather than an empty array and does not notify the
            // listener.
            return null;
        }

    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

}
