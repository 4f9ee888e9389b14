/*
 * Deletes a story on the server. On success it tells the listener with 0 and posts a
 * DeleteStoryEvent carrying the story id on the default EventBus.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.babyshow.event.DeleteStoryEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *
 * DESC 删除故事
 */
public class RequestDeleteStory extends WeiyunHttpRequest {
    private static final int COMMANDID = 534;
    private long storyId = -1;
    public static final int DELETED_CODE = 5;
    public RequestDeleteStory(long id) {
        super(COMMANDID);
        addRequestParam("id", id);
        storyId = id;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponse(0);
        }
        // The event is posted after the listener call, whether or not a listener is set.
        EventBus.getDefault().post(new DeleteStoryEvent(storyId));
    }

    @Override
    public void onError(int erroCode, String errorMsg, Object responobData) {
        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponseError(erroCode, errorMsg, responobData);
        }
    }
}
