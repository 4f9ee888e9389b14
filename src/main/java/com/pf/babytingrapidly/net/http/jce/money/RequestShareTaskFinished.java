/*
 * Reports a finished share task of a given type through "shareTaskFinished". It passes the
 * server's info text to the listener, or null when there is no "rsp".
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SShareTaskFinishedReq;
import KP.SShareTaskFinishedRsp;

import com.qq.jce.wup.UniPacket;

public class RequestShareTaskFinished extends AbsStoryMoneyRequest {
    public static final String FUNC_NAME = "shareTaskFinished";


    private int mTaskType = 0;


    public RequestShareTaskFinished(int taskType) {
        super(FUNC_NAME);
        mTaskType = taskType;
        SShareTaskFinishedReq req = new SShareTaskFinishedReq(getSComm1(), taskType);
        addRequestParam("req", req);
    }

    /**
     * Errors are not handed to the parent handler. This method returns an empty array and makes no
     * listener call.
     */
    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {

        return new Object[]{};
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SShareTaskFinishedRsp rsp = (SShareTaskFinishedRsp) response.get("rsp");
        String info = null;
        if (rsp != null) {
            info = rsp.sInfo;
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(info);
        }
        return new Object[]{};
    }
}
