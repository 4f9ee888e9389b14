/*
 * Fetches the babyshow tag material configuration as a list of PenguinConfig and hands the
 * server's list on unchanged.
 */
package com.pf.babytingrapidly.net.http.weiyun.penvideo;

import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.PenguinConfig;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunBaseHttpRequest;

import java.util.List;

/**
 * babyshow 标签素材配置文件请求
 */

public class RequestBabyShowConfig extends WeiyunBaseHttpRequest<List<PenguinConfig>, List<PenguinConfig>> {

    public RequestBabyShowConfig(long uid) {
        super(560);
    }

    @Override
    protected List<PenguinConfig> covertResp(BaseWeiYunModel<List<PenguinConfig>> resp) {
        // The parsed list is returned as is, so a null or empty server list reaches the caller the
        // same way.
        return resp.getResponse();
    }
}
