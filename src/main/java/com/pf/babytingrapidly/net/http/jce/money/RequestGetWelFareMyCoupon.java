/*
 * Fetches the user's welfare coupons of a given type through "getWelFareMyCoupon". It builds a
 * welfare common request from login state, new-user status and app settings, then wraps that
 * request together with the type. The decoded "rsp" goes to the listener and into the returned
 * array.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetWelFareCommonReq;
import KP.SGetWelFareCouponReq;
import KP.SGetWelFareMyCouponRsp;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetWelFareMyCoupon extends AbsStoryMoneyRequest {


    private static final String FUNC_NAME = "getWelFareMyCoupon";

    /**
     * 构造函数
     */
    public RequestGetWelFareMyCoupon(int type) {

        super(FUNC_NAME);

        // The user group is 1 when HttpManager reports a new user and 2 otherwise, so a returning
        // user sends 2.
        int usergroup;
        if (HttpManager.getInstance().isNewUser()) {
            usergroup = 1;
        } else {
            usergroup = 2;
        }

        SGetWelFareCommonReq commonReq;
        // Both branches build the same request except for the last field. It holds the logged-in
        // user's token, or an empty string when nobody is logged in. The user ID is read from the
        // login manager in both cases.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            // 已经登录了
            commonReq = new SGetWelFareCommonReq(0,
                    BabyTingLoginManager.getInstance().getUserID(),
                    0,
                    usergroup,
                    2,
                    AppSetting.getChannel(),
                    0,
                    AppSetting.getLC(),
                    BabyTingLoginManager.getInstance().getUserInfo().strToken);
        } else {
            commonReq = new SGetWelFareCommonReq(0,
                    BabyTingLoginManager.getInstance().getUserID(),
                    0,
                    usergroup,
                    2,
                    AppSetting.getChannel(),
                    0,
                    AppSetting.getLC(),
                    "");
        }


        SGetWelFareCouponReq req = new SGetWelFareCouponReq(commonReq, type);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        // A null packet gives an empty array and no listener call.
        if (response != null) {
            SGetWelFareMyCouponRsp rsp = (SGetWelFareMyCouponRsp) response.get("rsp");

            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        }
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
