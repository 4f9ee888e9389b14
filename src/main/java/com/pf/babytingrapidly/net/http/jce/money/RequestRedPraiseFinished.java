/*
 * Tells the server, through "IndexRedPraiseFinished", that the red-praise item with the given ID
 * is finished. The decoded "rsp" goes to the listener and the returned array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SIndexRedPraiseFinishedReq;
import KP.SIndexRedPraiseFinishedRsp;

import com.qq.jce.wup.UniPacket;

public class RequestRedPraiseFinished extends AbsStoryMoneyRequest {


    public static final String FUNC_NAME = "IndexRedPraiseFinished";

    public RequestRedPraiseFinished(long uId) {
        super(FUNC_NAME);
        SIndexRedPraiseFinishedReq req = new SIndexRedPraiseFinishedReq(getSComm1(), uId);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SIndexRedPraiseFinishedRsp rsp = (SIndexRedPraiseFinishedRsp) response.get("rsp");

            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        }
        // A null packet returns null without calling the listener, so a listener waiting on this
        // request gets no callback.
        return null;
    }
}
