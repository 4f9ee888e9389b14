/*
 * Loads one page of BabyShow videos by cursor: the caller passes the last spvid it already has,
 * and the result carries the page together with the cursor for the next request.
 */
package com.pf.babytingrapidly.net.http.weiyun.penvideo;

import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.ParamUtil;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunBaseHttpRequest;
import com.pf.babytingrapidly.ui.common.KPLoadMoreData;

import java.util.List;

/**
 * BabyShow文件请求
 */

public class RequestBabyShowVideo extends WeiyunBaseHttpRequest<List<SPVideoInfo>, KPLoadMoreData<List<SPVideoInfo>>> {

    private long lastspvid;

    public RequestBabyShowVideo(long lastspvid) {
        super(561);
        this.lastspvid = lastspvid;
        // Must run after lastspvid is assigned, because addParams reads that field into the
        // request parameters.
        addParams();
    }

    protected void addParams() {
        ParamUtil.addParamToQQ(this);
        addRequestParam("lastspvid", lastspvid);
        // Each page asks for 10 videos.
        addRequestParam("percount", 10);
    }

    @Override
    protected KPLoadMoreData<List<SPVideoInfo>> covertResp(BaseWeiYunModel<List<SPVideoInfo>> resp) {
        List<SPVideoInfo> response = resp.getResponse();

        // The next cursor is the spvid of the last item, e.g. spvids 31, 30, 29 give 29; a null or
        // empty page keeps the cursor that was passed in.
        long lastSpvid = !ObjectUtils.isEmpty(response) ? response.get(response.size() - 1).spvid : lastspvid;

        return new KPLoadMoreData<>(response, lastSpvid);
    }
}
