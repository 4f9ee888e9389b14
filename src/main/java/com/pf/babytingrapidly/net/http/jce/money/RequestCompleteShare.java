/*
 * Tells the money servant that a share for a cargo is done, then marks the story with the given
 * sub id as paid. This happens on success, and also on error code 13.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SCompleteShareReq;

import com.pf.babytingrapidly.database.sql.StorySql;
import com.qq.jce.wup.UniPacket;

public class RequestCompleteShare extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "completeShare";
    /**
     * Used only in the callbacks below; the request itself sends only cargoId.
     */
    private long mCargoSubId = 0;// default value

    public RequestCompleteShare(long cargoId, long cargoSubId) {
        super(FUNC_NAME);
        this.mCargoSubId = cargoSubId;
        SCompleteShareReq req = new SCompleteShareReq(getSComm1(), cargoId);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestError (int resultCode, String roomInfo, Object aRespnoseData) {
        super.onRequestError(resultCode, roomInfo, aRespnoseData);
        // 13: the share was already completed, so the story counts as paid
        if (resultCode == 13) {
            StorySql.getInstance().setStoryPaySuccess(mCargoSubId, 1);
        }
        return null;
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        // The listener gets the raw packet. The story is marked paid whether or not a listener is
        // set.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(response);
        }
        StorySql.getInstance().setStoryPaySuccess(mCargoSubId, 1);
        return null;
    }

}
