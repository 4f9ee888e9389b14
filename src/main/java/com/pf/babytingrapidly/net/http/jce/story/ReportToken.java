/*
 * Sends a push token to the story service as request 232, function reportToken, then hands the raw
 * outcome straight to the listener.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm1;

import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.qq.jce.wup.UniPacket;

public class ReportToken extends JceHttpRequest {
    public ReportToken(String token){
        super(232, "story", "reportToken");
        
        SComm1 comm1 = getSComm1();
        // The token travels inside the SComm1 structure obtained from the base class rather than
        // in its own request struct.
        comm1.sXinGeToken = token;
        addRequestParam("req", comm1);
    }
    
    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        
        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
        return null;
    }

    /**
     * Both handlers return null, so nothing is passed back beyond the dispatcher callback.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponse(response);
        }
        return null;
    }
}
