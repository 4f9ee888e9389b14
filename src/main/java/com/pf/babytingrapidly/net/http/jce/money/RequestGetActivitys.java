/*
 * Asks the money servant for the activity linked to a cargo. The listener gets the activity, the
 * join flag and the join and coupon counts; the result array holds only the activity.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SActivitys;
import KP.SGetActivitysReq;
import KP.SGetActivitysRsp;

import com.qq.jce.wup.UniPacket;

public class RequestGetActivitys extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "getActivitys";

    public RequestGetActivitys(long cargoId) {
        super(FUNC_NAME);
        SGetActivitysReq req = new SGetActivitysReq(cargoId, getSComm1());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestError (int resultCode, String roomInfo, Object aRespnoseData) {
        return super.onRequestError(resultCode, roomInfo, aRespnoseData);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        // The response is not null-checked before this cast.
        SGetActivitysRsp iRsp = (SGetActivitysRsp) response.get("rsp");
        SActivitys iActivity = iRsp.sActivity;
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(iActivity, iRsp.isJoinActiv,iRsp.uJoinNum,iRsp.uCouponNum);
        }
        return new Object[] { iActivity };
    }
}
