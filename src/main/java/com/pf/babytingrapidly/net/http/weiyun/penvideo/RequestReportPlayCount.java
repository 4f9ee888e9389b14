/*
 * Reports a single play of one player item to the server; no result is passed back.
 */
package com.pf.babytingrapidly.net.http.weiyun.penvideo;

import KP.SReportPlayRsp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunBaseHttpRequest;
import com.pf.tingting.videoplayer.KPPlayItem;

/**
 * 上报视频播放数
 */
public class RequestReportPlayCount extends WeiyunBaseHttpRequest<SReportPlayRsp, Void> {

    public RequestReportPlayCount(KPPlayItem playItem) {
        super(564);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", playItem.getId());
        jsonObject.addProperty("count", 1);

        // The report list holds one entry of the form id plus a count of 1, so each request counts
        // exactly one play of one item.
        JsonArray jsonArray = new JsonArray(1);
        jsonArray.add(jsonObject);
        addRequestParam("reportlist", jsonArray);
    }

    @Override
    protected boolean canJsonDataBeEmpty() {
        return true;
    }

    @Override
    protected Void covertResp(BaseWeiYunModel<SReportPlayRsp> resp) {
        // The reply is not read; callers always receive null.
        return null;
    }
}
