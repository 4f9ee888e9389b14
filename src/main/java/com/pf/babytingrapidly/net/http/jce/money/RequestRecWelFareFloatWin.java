/*
 * Claims a welfare floating-window item by ID through "recWelFareFloatWin". It sends a welfare
 * common request built from the ID, login state and app settings. The decoded "rsp" goes to the
 * listener, and a null packet reports error -1 to the listener instead.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetWelFareCommonReq;
import KP.SGetWelFareFloatWinRsp;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestRecWelFareFloatWin extends AbsStoryMoneyRequest {


    private static final String FUNC_NAME = "recWelFareFloatWin";

    /**
     * 构造函数
     */
    public RequestRecWelFareFloatWin(long id) {

        super(FUNC_NAME);

        // User group 1 marks a user HttpManager reports as new, and 2 marks everyone else.
        int usergroup;
        if (HttpManager.getInstance().isNewUser()) {
            usergroup = 1;
        } else {
            usergroup = 2;
        }

        // Unlike the coupon request, the ID fills the first field. The token is always read from
        // the user info, with no separate logged-out branch.
        SGetWelFareCommonReq comm = new SGetWelFareCommonReq(id,
                BabyTingLoginManager.getInstance().getUserID(),
                0,
                usergroup,
                2,
                AppSetting.getChannel(),
                0,
                AppSetting.getLC(),
                BabyTingLoginManager.getInstance().getUserInfo().strToken);

        addRequestParam("req", comm);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        if (response != null) {
            SGetWelFareFloatWinRsp rsp = (SGetWelFareFloatWinRsp) response.get("rsp");
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(rsp);
            }
            return new Object[]{rsp};
        }
        if (mListenerDispatcher != null) {
            // Here the listener gets the error directly, rather than through the parent's error
            // handler.
            mListenerDispatcher.onResponseError(-1, "领取福利失败", "");
        }
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
