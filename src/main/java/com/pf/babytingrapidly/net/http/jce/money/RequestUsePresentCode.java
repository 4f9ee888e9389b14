/*
 * Redeems a present code of a given type through "usePresentCode". It reports the response type
 * and the first returned ID to the listener and the returned array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SUsePresentCodeReq;
import KP.SUsePresentCodeRsp;

import com.qq.jce.wup.UniPacket;

public class RequestUsePresentCode extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "usePresentCode";

    public RequestUsePresentCode(String iPresentCode, int eType) {
        super(FUNC_NAME);
        SUsePresentCodeReq req = new SUsePresentCodeReq(getSComm1(), iPresentCode, eType);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SUsePresentCodeRsp rsp = (SUsePresentCodeRsp) response.get("rsp");
            // The ID defaults to 0 when the list is empty, and only the first entry is used, so
            // uIDs [7, 9] yields 7.
            long id = 0;
            if (rsp.uIDs.size() > 0) {
                id = rsp.uIDs.get(0);
            }

            if (mListenerDispatcher != null) {
                //领取福利成功
                mListenerDispatcher.onResponse(rsp.uType, id);
            }
            return new Object[]{rsp.uType, id};
        }
        return super.onRequestSuccess(response);
    }
}
