/*
 * Redeems a help code through "useHelpCode", sending the code with the common block. The decoded
 * "rsp" goes to the listener and the returned array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SUseHelpCodeReq;
import KP.SUseHelpCodeRsp;

import com.qq.jce.wup.UniPacket;

public class RequestUseHelpCode extends AbsStoryMoneyRequest {
    private static final String FUNC_NAME = "useHelpCode";

    public RequestUseHelpCode(String code) {
        super(FUNC_NAME);
        SUseHelpCodeReq req = new SUseHelpCodeReq(getSComm1(), code);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SUseHelpCodeRsp rsp = (SUseHelpCodeRsp) response.get("rsp");
            if (mListenerDispatcher != null) {
                //定制被领取成功
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        }
        // A null packet returns null with no listener call. A packet without "rsp" passes null
        // along.
        return null;
    }
}
