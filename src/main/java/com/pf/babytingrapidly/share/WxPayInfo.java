/*
 * Holds a WeChat Pay order as strings and copies the payment fields into the WeChat SDK's PayReq.
 */
package com.pf.babytingrapidly.share;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WxPayInfo {
    public String orderInfo;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packagewx;
    public String noncestr;
    public String timestamp;
    public String sign;

    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // packagewx maps to packageValue; orderInfo is not copied.
        req.packageValue = packagewx;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }
}
