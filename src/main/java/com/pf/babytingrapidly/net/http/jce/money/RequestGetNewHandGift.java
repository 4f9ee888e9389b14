/*
 * Claims the new-user gift. The constructor packs a request built from getSComm() under key "req".
 * onRequestSuccess reads the "rsp" reply, shows the coupons of its first gift in a dialog on the
 * top activity, and hands those coupons to the listener. A missing reply, or one with no gifts, is
 * reported to the listener as error -1 with a fixed message and returns an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetNewHandGiftReq;
import KP.SGetNewHandGiftRsp;
import KP.SGetWelFareCouponRsp;
import KP.SGetWelFareFloatWinRsp;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetNewHandGift extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "getNewHandGift";

    public RequestGetNewHandGift() {
        super(FUNC_NAME);
        SGetNewHandGiftReq req = new SGetNewHandGiftReq(getSComm());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SGetNewHandGiftRsp rsp = (SGetNewHandGiftRsp) response.get("rsp");
            // A null reply, a null gift list and an empty gift list all take this error path, so
            // the code below can safely read element 0.
            if (rsp == null || rsp.vecGifts == null || rsp.vecGifts.isEmpty()) {
                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponseError(-1, "新用户礼包领取失败", "");
                }
                return new Object[]{};
            }

            // Only the first entry of vecGifts is used; later entries are ignored.
            SGetWelFareFloatWinRsp lists = rsp.vecGifts.get(0);
            ArrayList<SGetWelFareCouponRsp> couprsp = lists.getGift().getCoupons();
            KPLog.e(">>>couprsp:" + couprsp.size());
            BabyTingLoginManager.getInstance().showNewUserTListDialog(ActivityUtils.getTopActivity(), couprsp);
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(couprsp);
            }
            // The caller gets the whole reply, while the listener gets only the coupon list.
            return new Object[]{rsp};
        } else {
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponseError(-1, "新用户礼包领取失败", "");
            }
            return new Object[]{};
        }

    }


    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

}
