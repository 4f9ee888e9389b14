/*
 * Queries the outcome of a Huawei payment for an order id. It reports eResult and uBal from "rsp",
 * in that order, to the listener and in the returned array. When the response is missing, it makes
 * a no-argument callback and returns an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetHuaWeiPayResultReq;
import KP.SGetHuaWeiPayResultResp;

import com.qq.jce.wup.UniPacket;

public class RequestGetHuaweiResult extends AbsWealthServentRequest{

    public static final String FUNC_NAME = "getHuaWeiPayResult";
    public RequestGetHuaweiResult(String orderId){
        super(FUNC_NAME);

        SGetHuaWeiPayResultReq req = new SGetHuaWeiPayResultReq(getSCommWealth(), orderId);
        addRequestParam("req",req);
    }
    @Override
    public Object[] onRequestSuccess(UniPacket data) {

        SGetHuaWeiPayResultResp result = (SGetHuaWeiPayResultResp)data.get("rsp");
        // The -1 placeholders are replaced whenever a response exists, and the null path returns
        // without reading them.
        int strResult = -1;
        long bean = -1;
        if(null != result){
            strResult = result.eResult;
            bean = result.uBal;
            if(mListenerDispatcher != null){
                mListenerDispatcher.onResponse(strResult,bean);
            }
            return new Object[]{strResult,bean };
        }

        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }
}
