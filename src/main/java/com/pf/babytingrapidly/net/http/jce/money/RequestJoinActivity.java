/*
 * Joins an activity by ID through "joinActivity", sending the ID with the common block. It reports
 * eType, sCouponCode, sActiv and eActiv, in that fixed order, to the listener and the returned
 * array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetActivitysReq;
import KP.SGoinActivityRsp;

import com.qq.jce.wup.UniPacket;

public class RequestJoinActivity extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "joinActivity";

    /**
     * The request reuses the get-activities request type, with the activity ID placed before the
     * common block.
     */
    public RequestJoinActivity(long activityId) {
        super(FUNC_NAME);
        SGetActivitysReq req = new SGetActivitysReq(activityId, getSComm1());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            // A packet with no "rsp" entry is reported as an error, as a parse failure is.
            SGoinActivityRsp rsp = (SGoinActivityRsp) response.get("rsp");
            if (rsp == null) {
                return onRequestError(-200, "数据解析失败", null);
            }
            if (mListenerDispatcher != null) {
                //领取福利成功
                mListenerDispatcher.onResponse(rsp.eType, rsp.sCouponCode, rsp.sActiv, rsp.eActiv);
            }
            return new Object[]{rsp.eType, rsp.sCouponCode, rsp.sActiv, rsp.eActiv};
        }
        // A null packet returns null, while the -200 path returns whatever the parent error
        // handler returns.
        return null;
    }
}
