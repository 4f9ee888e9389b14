/*
 * Requests videos recommended for a given video, keyed by that video's category and spvid, and
 * returns the server's list unchanged.
 */
package com.pf.babytingrapidly.net.http.weiyun.penvideo;

import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.ParamUtil;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunBaseHttpRequest;

import java.util.List;

/**
 * 推荐视频文件请求
 */
public class RequestBabyShowVideoRecommend extends WeiyunBaseHttpRequest<List<SPVideoInfo>, List<SPVideoInfo>> {

    /**
     * @param spVideoInfo 该参数中的articlecategory1id、spvid用于获取当前视频推荐内容
     */
    public RequestBabyShowVideoRecommend(SPVideoInfo spVideoInfo)
    {
        // spVideoInfo must be non-null, since its category id and spvid are both read here before
        // the common QQ parameters are added.
        super(562);
        addRequestParam("articlecategory1id", spVideoInfo.getArticlecategory1id());
        addRequestParam("spvid", spVideoInfo.getSpvid());
        ParamUtil.addParamToQQ(this);
    }

    @Override
    protected List<SPVideoInfo> covertResp(BaseWeiYunModel<List<SPVideoInfo>> resp) {
        return resp.getResponse();
    }
}
