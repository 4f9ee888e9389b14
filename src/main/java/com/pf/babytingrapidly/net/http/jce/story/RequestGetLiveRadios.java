package com.pf.babytingrapidly.net.http.jce.story;

import KP.RadioType;
import KP.SGetRadiosReq;
import KP.SGetRadiosResp;
import KP.SRadio;

import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 首页某一栏目下的直播电台，监听者收到LiveRadio列表
 */
public class RequestGetLiveRadios extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getLiveRadios";

    public RequestGetLiveRadios(long homeId) {
        super(FUNC_NAME);
        addRequestParam("req", new SGetRadiosReq(homeId, getSComm(), RadioType._Radio_column));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetRadiosResp resp = (SGetRadiosResp) response.get("resp");
        ArrayList<LiveRadio> radios = new ArrayList<LiveRadio>();
        // Null entries are skipped. A missing list gives an empty list, never null.
        if (resp != null && resp.vecRadios != null) {
            for (SRadio sRadio : resp.vecRadios) {
                if (sRadio == null) {
                    continue;
                }
                LiveRadio radio = new LiveRadio();
                radio.radioId = sRadio.uID;
                radio.radioName = sRadio.strName;
                // A missing logo gives "". radioName and radioUrl are copied as they are and may
                // be null.
                radio.radioIcon = sRadio.sLogo != null ? sRadio.sLogo.strUrl : "";
                radio.radioUrl = sRadio.strUrl;
                radios.add(radio);
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(radios);
        }
        return new Object[]{radios};
    }
}
