/*
 * Requests share-activity information through the "getShareInfo" call. It sends only the common
 * getSComm1() block as "req" and hands the decoded "rsp" entry to the listener.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetShareInfoRsp;

import com.qq.jce.wup.UniPacket;

/**
 * @ClassName: RequestGetShareInfo
 * @Description: 获取分享活动信息
 */
public class RequestGetShareInfo extends AbsStoryMoneyRequest {
    public static final String FUNC_NAME = "getShareInfo";


    public RequestGetShareInfo() {
        super(FUNC_NAME);
        addRequestParam("req", getSComm1());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetShareInfoRsp rsp = (SGetShareInfoRsp) response.get("rsp");
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(rsp);
        }
        // The result reaches callers only through the listener; the returned array is always
        // empty.
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
