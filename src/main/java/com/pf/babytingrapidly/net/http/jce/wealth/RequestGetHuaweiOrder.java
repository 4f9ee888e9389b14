/*
 * Requests a Huawei pay order for an item id and count. The reply's order id, sign, URL, amount,
 * application, product and merchant fields are copied into a new HuaweiPayStruct. The struct and
 * its requestId go to the listener and are returned as a two-element array. A null "rsp" gives a
 * no-argument callback and an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetHuaWeiOrderResp;
import KP.SGetHuaWeiPayOrderReq;

import com.pf.babytingrapidly.share.huawei.HuaweiPayStruct;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.jce.wup.UniPacket;

public class RequestGetHuaweiOrder extends AbsWealthServentRequest{

    public static final String FUNC_NAME = "getHuaWeiPayOrder";
    public RequestGetHuaweiOrder(long aUID, long aUCount){
        super(FUNC_NAME);
        SGetHuaWeiPayOrderReq req = new SGetHuaWeiPayOrderReq(getSCommWealth(), aUID, aUCount);
        addRequestParam("req", req);
    }
    @Override
    public Object[] onRequestSuccess(UniPacket data) {
        SGetHuaWeiOrderResp result = (SGetHuaWeiOrderResp)data.get("rsp");
        if(null != result){

            HuaweiPayStruct huaweiPayStruct = new HuaweiPayStruct();
            // The server's sOrderID becomes requestId and sUrl becomes notifyUrl. requestId is
            // also repeated as the second element of both the callback and the returned array.
            huaweiPayStruct.requestId = result.sOrderID;
            huaweiPayStruct.sign = result.sSign;
            huaweiPayStruct.notifyUrl = result.sUrl;
            huaweiPayStruct.amount = result.sAmount;

            huaweiPayStruct.applicationID = result.sApplicationID;
            huaweiPayStruct.productName = result.sProductName;
            huaweiPayStruct.productDesc = result.sProductDesc;
            huaweiPayStruct.merchantId = result.sMerchantId;
            huaweiPayStruct.merchantName = result.sMerchantName;

            KPLog.e("--huawei:" + huaweiPayStruct.toString());

            if(mListenerDispatcher != null){
                mListenerDispatcher.onResponse(huaweiPayStruct,huaweiPayStruct.requestId);
            }
            return new Object[]{huaweiPayStruct,huaweiPayStruct.requestId};
        }

        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponse();
        }

        return new Object[]{};
    }
}
