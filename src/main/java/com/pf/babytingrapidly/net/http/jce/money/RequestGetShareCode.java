/*
 * Requests a share code for a type and cargo id. The "rsp" reply goes only to the listener, and
 * onRequestSuccess always returns an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetShareCodeReq;
import KP.SGetShareCodeRsp;

import com.qq.jce.wup.UniPacket;

//获取分享码
public class RequestGetShareCode extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "GetShareCode";

    public RequestGetShareCode(int type, long cargoID) {
        super(FUNC_NAME);
        // cargoID is narrowed to int by a cast before it is sent.
        SGetShareCodeReq shareCodeReq = new SGetShareCodeReq(getSComm1(), type, (int) cargoID);
        addRequestParam("req", shareCodeReq);
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        SGetShareCodeRsp rsp = (SGetShareCodeRsp) response.get("rsp");
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(rsp);
        }

        return new Object[]{};
    }

}
