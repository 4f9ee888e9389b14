/*
 * Requests a VIP Huawei pay order for a product id string and converts the reply into a
 * HuaweiPayStruct, the second type parameter of BaseWealthRequest. The field mapping matches the
 * non-VIP Huawei order request: sOrderID becomes requestId and sUrl becomes notifyUrl.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetVipHuaWeiPayOrderReq;
import KP.SVipGetHuaWeiOrderResp;

import com.pf.babytingrapidly.share.huawei.HuaweiPayStruct;
import com.pf.babytingrapidly.utils.KPLog;

public class RequestGetVipHuaweiOrder extends BaseWealthRequest<SVipGetHuaWeiOrderResp,HuaweiPayStruct> {

    public static final String FUNC_NAME = "getVipHuaWeiPayOrder";


    public RequestGetVipHuaweiOrder(String strProductID) {
        super(FUNC_NAME);
        SGetVipHuaWeiPayOrderReq req = new SGetVipHuaWeiPayOrderReq(getSCommWealth(), strProductID);
        addRequestParam("req", req);
    }

    @Override
    protected HuaweiPayStruct convertResult(SVipGetHuaWeiOrderResp rsp) {
        HuaweiPayStruct huaweiPayStruct = new HuaweiPayStruct();
        huaweiPayStruct.requestId = rsp.sOrderID;
        huaweiPayStruct.sign = rsp.sSign;
        huaweiPayStruct.notifyUrl = rsp.sUrl;
        huaweiPayStruct.amount = rsp.sAmount;
        huaweiPayStruct.applicationID = rsp.sApplicationID;
        huaweiPayStruct.productName = rsp.sProductName;
        huaweiPayStruct.productDesc = rsp.sProductDesc;
        huaweiPayStruct.merchantId = rsp.sMerchantId;
        huaweiPayStruct.merchantName = rsp.sMerchantName;
        KPLog.e("--huawei:" + huaweiPayStruct.toString());
        return huaweiPayStruct;
    }
}
