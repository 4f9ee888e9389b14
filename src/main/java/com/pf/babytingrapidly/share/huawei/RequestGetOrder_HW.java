/*
 * Requests a Huawei order from the money service and converts the reply into a HuaweiPayStruct.
 * The constructor packs the product id and count into the request under "req". onRequestSuccess
 * reads "rsp" and copies its fields. It then hands the struct and its requestId both to the
 * listener dispatcher and to the caller as the returned array.
 */
package com.pf.babytingrapidly.share.huawei;

import KP.SGetHwOrderReq;
import KP.SGetHwOrderRsp;

import com.pf.babytingrapidly.net.http.jce.money.AbsStoryMoneyRequest;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.jce.wup.UniPacket;

public class RequestGetOrder_HW extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "Huaweigetorder";


    public RequestGetOrder_HW(String productid,long count) {
        super(FUNC_NAME);
        SGetHwOrderReq req = new SGetHwOrderReq(getSComm1(),
                productid,null,
        		null, count, "5", null);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket oRsp) {
    	
        SGetHwOrderRsp rsp = (SGetHwOrderRsp) oRsp.get("rsp");
        
        // A missing rsp still notifies the listener, with no arguments, and yields an empty array,
        // so listeners must check the argument count.
        if (rsp != null) {
        	HuaweiPayStruct data = new HuaweiPayStruct();
        	data.requestId = rsp.requestId;

			data.sign = rsp.sign;
			data.notifyUrl = rsp.notifyUrl;
			data.amount = rsp.amount;
			data.userName = rsp.userName;
			data.userID = rsp.userID;
			data.applicationID = rsp.applicationID;
			data.productName = rsp.productName;
			data.productDesc = rsp.productDesc;
			data.merchantId = rsp.merchantId;
			data.merchantName = rsp.merchantName;

			KPLog.e("--huawei:"+data.toString());

			if(mListenerDispatcher != null)
				mListenerDispatcher.onResponse(data, data.requestId);
			return new Object[] { data, data.requestId };
        }
		if(mListenerDispatcher != null)
			mListenerDispatcher.onResponse();
        return new Object[] {};
    }

}
