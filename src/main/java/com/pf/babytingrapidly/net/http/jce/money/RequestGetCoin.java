/*
 * Reads the user's coin balances from the money servant. It sends the common header plus pay
 * credentials taken from the login manager, and hands back the coin total, first-save, free-coin
 * and saved amounts.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SGetCoinReq;
import KP.SGetCoinRsp;
import KP.SPay;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetCoin extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getCoin";

    public RequestGetCoin() {
        super(FUNC_NAME);

        SComm1 sComm1 = getSComm1();

        SPay sPay = new SPay();
        // Auth info and user info are used without null checks, so this constructor needs a
        // logged-in user.
        BabyTingLoginManager.KPAuthInfo iAuth = BabyTingLoginManager.getInstance().getAuthInfo();
        sPay.strOpenID = BabyTingLoginManager.getInstance().getUserInfo().openId;
        sPay.strPay = iAuth.payToken;
        sPay.strPf = iAuth.pf;
        sPay.strPfKey = iAuth.pfKey;
        sPay.eApp = 2;

        SGetCoinReq req = new SGetCoinReq();
        req.sComm = sComm1;
        req.sPay = sPay;
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        SGetCoinRsp rsp = (SGetCoinRsp) response.get("rsp");

        if (rsp != null) {
            long uCoin = rsp.uCoin;
            long uFirstSave = rsp.uFirstSave;
            long uFreeCoin = rsp.uFreeCoin;
            long uSave = rsp.uSave;

            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(uCoin, uFirstSave, uFreeCoin, uSave);
            }
            return new Object[]{uCoin, uFirstSave, uFreeCoin, uSave};


        } else {

            // A missing "rsp" calls the listener with no arguments and returns an empty array, so
            // callers must check the length.
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse();
            }
            return new Object[0];
        }
    }
}
