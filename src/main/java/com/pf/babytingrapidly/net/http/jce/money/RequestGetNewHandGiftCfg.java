/*
 * Queries the new-hand gift configuration. The constructor sends an SNewHandCfgReq built from
 * getSComm() under key "req". The reply is read from key "resp" and passed unchanged to the
 * listener and the return array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SNewHandCfgReq;
import KP.SNewHandCfgRsp;

import com.qq.jce.wup.UniPacket;

/**
 * 查询新手礼包信息
 */
public class RequestGetNewHandGiftCfg extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "getNewHandGiftCfg";

    public RequestGetNewHandGiftCfg() {
        super(FUNC_NAME);
        SNewHandCfgReq req = new SNewHandCfgReq(getSComm());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SNewHandCfgRsp rsp = (SNewHandCfgRsp) response.get("resp");
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        } else {
            return new Object[]{};
        }

    }


    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }


}
