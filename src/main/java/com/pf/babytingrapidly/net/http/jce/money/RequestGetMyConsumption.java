/*
 * Requests one page of the user's consumption records from a caller-given time stamp, hands the
 * record list to the listener, and returns the whole response.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SGetMyConsumReq;
import KP.SGetMyConsumRsp;
import KP.SPage;

import com.qq.jce.wup.UniPacket;

/**
 * <pre>
 * 消费记录请求；
 * </pre>
 *
 */
public class RequestGetMyConsumption extends AbsStoryMoneyRequest {
    private static final String FUN_NAME = "getMyConsumption";
    private final int PAGE_SIZE = 20;

    /**
     * @param lStamp 最后的时间戳
     */
    public RequestGetMyConsumption(long lStamp) {
        super(FUN_NAME);

        SComm1 sComm = getSComm1();
        // Each page asks for up to PAGE_SIZE (20) records starting from the caller's last time
        // stamp.
        SPage sPage = new SPage(lStamp, 0, PAGE_SIZE, false);
        SGetMyConsumReq mReq = new SGetMyConsumReq(sComm, sPage);
        addRequestParam("req", mReq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SGetMyConsumRsp rsp = (SGetMyConsumRsp) response.get("rsp");
            if (rsp != null) {
                if (mListenerDispatcher != null)
                    mListenerDispatcher.onResponse(rsp.getVConsums());
                return new Object[]{rsp};
            }
        }
        // A missing packet or body returns null without calling the listener, unlike the empty
        // array other requests return.
        return null;
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {

        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }


}
