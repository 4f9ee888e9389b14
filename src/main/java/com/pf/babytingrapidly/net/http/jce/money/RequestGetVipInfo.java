/*
 * Fetches mobile VIP information through "getMobileVipInfo", sending only the common block as the
 * request. The decoded "rsp" goes to both the listener and the returned array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetMobileVipInfoRsp;

import com.qq.jce.wup.UniPacket;

public class RequestGetVipInfo extends AbsStoryMoneyRequest {


    public static final String FUNC_NAME = "getMobileVipInfo";

    /**
     * 构造函数
     */
    public RequestGetVipInfo() {

        super(FUNC_NAME);

        addRequestParam("req", getSComm1());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        // A null packet returns null, not an empty array. A packet that has no "rsp" entry still
        // passes null on to the listener.
        if (response != null) {
            SGetMobileVipInfoRsp rsp = (SGetMobileVipInfoRsp) response.get("rsp");

            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        }
        return null;
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
