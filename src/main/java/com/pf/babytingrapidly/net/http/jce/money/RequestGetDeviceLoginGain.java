/*
 * Claims the device-login gain for a cargo. Pay credentials are sent when auth info exists. The
 * album in the response is wrapped and saved through wrapAlbumInfo, and both the raw response and
 * the Album go to the listener and the result.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetDeviceLoginGainReq;
import KP.SGetDeviceLoginGainRsp;
import KP.SPay;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetDeviceLoginGain extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getDeviceLoginGain";

    public RequestGetDeviceLoginGain(long cargoId) {
        super(FUNC_NAME);
        SPay iPay = new SPay();
        BabyTingLoginManager.KPAuthInfo iAuthInfo = BabyTingLoginManager.getInstance().getAuthInfo();
        // Without auth info, the SPay keeps its default credential fields; eApp is still set.
        if (iAuthInfo != null)
        {
            iPay.strOpenID = iAuthInfo.openId;
            iPay.strPay = iAuthInfo.payToken;
            iPay.strPf = iAuthInfo.pf;
            iPay.strPfKey = iAuthInfo.pfKey;
        }
        iPay.eApp = 2;
        SGetDeviceLoginGainReq req = new SGetDeviceLoginGainReq(getSComm1(), iPay, cargoId);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            // The "rsp" entry is used without a null check.
            SGetDeviceLoginGainRsp rsp = (SGetDeviceLoginGainRsp) response.get("rsp");
            // Both branches do the same thing: they save the album and return {rsp, album}.
            if (rsp.getType() == 1) {
                Album iAlbum = wrapAlbumInfo(rsp.getAlbum(), true);
                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponse(rsp, iAlbum);
                }
                return new Object[] { rsp, iAlbum };
            } else {
                Album iAlbum = wrapAlbumInfo(rsp.getAlbum(), true);
                rsp.getUCoin();
                rsp.getBal();
                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponse(rsp, iAlbum);
                }
                return new Object[] { rsp, iAlbum };
            }
        }
        // A null packet returns an empty array and leaves the listener uncalled.
        return new Object[0];
    }

}
