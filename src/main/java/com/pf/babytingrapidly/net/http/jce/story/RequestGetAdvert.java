/*
 * Requests adverts for a position and passes the decoded reply to the listener.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetAdvertReq;
import KP.SGetAdvertRsp;

import com.qq.jce.wup.UniPacket;

public class RequestGetAdvert extends AbsStoryServentRequest {
    
    public static final String FUNC_NAME = "getAdvert";
    
    public RequestGetAdvert(long type) {
        super(FUNC_NAME);
        SGetAdvertReq req = new SGetAdvertReq();
        // The constructor's type argument is sent as the position field.
        req.pos = type;
        req.sComm = getSComm();
        this.addRequestParam("req", req);
    }
    
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (null != response) {
            // This reply is read under the key rsp, not resp as in the other story requests here.
            SGetAdvertRsp rsp = (SGetAdvertRsp)response.get("rsp");
            if (null != mListenerDispatcher) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        }
        // Without a response packet, the listener gets a no-argument callback and the caller gets
        // an empty array.
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponse();
        }
        return new Object[0];
    }
    
    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
