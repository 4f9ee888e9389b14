/*
 * Reports a special price for an item through "reportSpecialPrice". The response body is never
 * read, so the listener is sent the string "Success" whenever a packet arrives.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SReportSpecialPriceReq;

import com.qq.jce.wup.UniPacket;

public class RequestReportSpecialPrice extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "reportSpecialPrice";

    public RequestReportSpecialPrice(long cargoID) {
        super(FUNC_NAME);
        // The common block here comes from getSComm(), not getSComm1().
        SReportSpecialPriceReq req = new SReportSpecialPriceReq(getSComm(), cargoID, 1);
        addRequestParam("req", req);
    }


    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse("Success");
            }
            return new Object[]{"Success"};
        }
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
