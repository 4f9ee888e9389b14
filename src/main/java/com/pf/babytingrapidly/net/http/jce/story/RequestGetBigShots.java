package com.pf.babytingrapidly.net.http.jce.story;

import KP.SBigShots;
import KP.SBigShotsResp;
import KP.SComm;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 大咖主播列表，监听者收到SBigShots列表（无数据时为空列表）
 */
public class RequestGetBigShots extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getBigShots";

    public RequestGetBigShots() {
        super(FUNC_NAME);
        SComm comm = getSComm();
        addRequestParam("req", comm);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        // response must be non-null here. A missing resp or vBigShots gives an empty list, never
        // null.
        SBigShotsResp resp = (SBigShotsResp) response.get("resp");
        ArrayList<SBigShots> list = new ArrayList<SBigShots>();
        if (resp != null && resp.vBigShots != null) {
            list.addAll(resp.vBigShots);
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(list);
        }
        return new Object[]{list};
    }
}
