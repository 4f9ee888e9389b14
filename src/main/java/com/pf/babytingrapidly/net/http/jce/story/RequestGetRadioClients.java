package com.pf.babytingrapidly.net.http.jce.story;

import KP.SRadio;
import KP.SRadioColumnReq;

import com.qq.jce.wup.UniPacket;

/**
 * 直播电台当前的收听人数，监听者收到Long
 */
public class RequestGetRadioClients extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getRadioClients";

    public RequestGetRadioClients(long radioId) {
        super(FUNC_NAME);
        addRequestParam("req", new SRadioColumnReq(getSComm(), radioId));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        // The answer is a full SRadio under "rsp". Only uClients is used, and it is 0 when rsp is
        // absent.
        SRadio rsp = (SRadio) response.get("rsp");
        Long clients = rsp != null ? rsp.uClients : 0L;
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(clients);
        }
        return new Object[]{clients};
    }
}
