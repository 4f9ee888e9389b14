package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetNetStoryReq;
import KP.SGetNetStoryResp;

import com.pf.babytingrapidly.database.entity.Story;
import com.qq.jce.wup.UniPacket;

/**
 * 网络故事（modeType 3）的最新信息和播放地址，监听者收到Story（无数据时为null）；
 * sType 0为音频，其他为视频
 */
public class RequestGetNetStoryInfo extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getNetStoryInfo";

    public RequestGetNetStoryInfo(long storyId) {
        super(FUNC_NAME);
        addRequestParam("req", new SGetNetStoryReq(storyId, getSComm()));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetNetStoryResp resp = (SGetNetStoryResp) response.get("resp");
        Story story = null;
        // Only a story with a positive lID is wrapped; otherwise the listener gets null.
        if (resp != null && resp.sNetStory != null && resp.sNetStory.lID > 0) {
            // sType 0 is passed as true (audio); every other value counts as video.
            story = wrapNetStory(resp.sNetStory, resp.sType == 0);
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(story);
        }
        return new Object[]{story};
    }
}
