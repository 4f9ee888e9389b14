/*
 * Requests the subject list with only the common header as a parameter, and forwards the
 * response's subject vector to the listener dispatcher.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetSubjectRsp;

import com.qq.jce.wup.UniPacket;

public class RequestGetSubjects extends AbsStoryServentRequest {

    private static final String FUNC_NAME = "getSubjects";

    public RequestGetSubjects() {
        super(FUNC_NAME);
        SComm req = getSComm();
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket pResponse) {

        if (pResponse != null) {
            SGetSubjectRsp rsp = (SGetSubjectRsp) pResponse.get("rsp");
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp.getVSubjects());
            }
        }

        // The return value comes from the parent's onRequestSuccess, not from the subjects read
        // here.
        return super.onRequestSuccess(pResponse);
    }

}
