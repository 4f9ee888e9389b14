/*
 * Pays for an item with points through "payInPoint" and hands the response's start and end times
 * to the listener.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SPayInPointReq;
import KP.SPayInPointRsp;

import com.qq.jce.wup.UniPacket;

public class RequestPayInPoint extends AbsStoryMoneyRequest {
    public static final String FUNC_NAME = "payInPoint";

    public RequestPayInPoint(long iCargoID) {
        super(FUNC_NAME);
        SPayInPointReq iReq = new SPayInPointReq(getSComm1(), iCargoID);
        addRequestParam("req", iReq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SPayInPointRsp iRsp = (SPayInPointRsp) response.get("rsp");
            // When both the response and a listener exist, the times go to the listener and null
            // is returned. Every other case makes the no-argument callback and returns an empty
            // array.
            if (iRsp != null && mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(iRsp.uStartTime, iRsp.uEndTime);
                return null;
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }
}
