/*
 * Sends a payment-backed "AndrMdsAdd" request with a price, a praised-phone value, an item string
 * and a cargo count. The listener gets the coin balance, the response type and the praise value
 * the server returns.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SGetMdsAddReq;
import KP.SGetMdsAddRsp;
import KP.SPay;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetMdsAdd extends AbsStoryMoneyRequest
{

    public static final String FUNC_NAME = "AndrMdsAdd";

    public RequestGetMdsAdd(long iPrice,long iPraisedPhone,String strItem,long cargoCount)
    {
        super(FUNC_NAME);

        SComm1 sComm = getSComm1();
        SPay sPay = new SPay();
        BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();
        // Without auth info the SPay fields stay at their defaults, and only eApp is set.
        if (authInfo != null)
        {
            sPay.strOpenID = authInfo.openId;
            sPay.strPay = authInfo.payToken;
            sPay.strPf = authInfo.pf;
            sPay.strPfKey = authInfo.pfKey;
        }
        sPay.eApp = 2;
        SGetMdsAddReq req = new SGetMdsAddReq(sComm, sPay, iPrice,iPraisedPhone, strItem,cargoCount, "");
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response)
    {
        SGetMdsAddRsp rsp = (SGetMdsAddRsp) response.get("rsp");
        if (rsp != null)
        {
            // The three values are passed to the listener and returned in the same order: coin,
            // type, praise.
            long uCoin = rsp.uCoin;
            long iGpmdsNum = rsp.type;
            long iPraisedPhone = rsp.praise;
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponse(uCoin, iGpmdsNum,iPraisedPhone);
            return new Object[] { uCoin, iGpmdsNum ,iPraisedPhone};
        } else
        {
            // A missing response body still calls the listener, with no arguments, so callers can
            // tell it apart from a result.
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponse();
            return new Object[0];
        }
    }

}
