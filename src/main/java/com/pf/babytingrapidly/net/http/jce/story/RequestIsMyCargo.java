/*
 * Sends the given cargo ids with the common header in an isMyCargos request and hands the raw
 * response to the listener dispatcher. The returned array is empty, so callers must read the
 * result through the dispatcher.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SIsMyCargosReq;
import KP.SIsMyCargosRsp;

import com.pf.babytingrapidly.net.http.jce.money.AbsStoryMoneyRequest;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestIsMyCargo extends AbsStoryMoneyRequest {
    public static final String FUNC_NAME = "isMyCargos";

    public RequestIsMyCargo(ArrayList<Long> cargoIds) {
        super(FUNC_NAME);
        SIsMyCargosReq req = new SIsMyCargosReq(getSComm1(), cargoIds);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket pResponse) {
        SIsMyCargosRsp rsp = (SIsMyCargosRsp)pResponse.get("rsp");

        if (mListenerDispatcher != null){
            mListenerDispatcher.onResponse(rsp);
        }

        // The response is not put in the array, so its length is always 0.
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int pErrorNo, String pErrorMessage, Object aRespnoseData) {
        // Only delegates to the parent, so errors behave exactly as the parent defines.
        return super.onRequestError(pErrorNo, pErrorMessage, aRespnoseData);
    }


}
