/*
 * Sends an unfollow request for one user id, as "otherUid", under command 548. Failures reach the
 * listener dispatcher unchanged, while a success is not forwarded to it.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import org.json.JSONObject;

/**
 * 取消关注用户接口
 */

public class RequestBabyShowCancelFollow extends WeiyunHttpRequest {
    public static final int COMMANDID = 548;

    public RequestBabyShowCancelFollow(long userId) {
        super(COMMANDID);
        addRequestParam("otherUid", userId);
    }

    @Override
    public void onSuccess(JSONObject json) {

    }

    @Override
    public void onError(int httpErrcode, String errorMessage, Object responseData) {
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(httpErrcode, errorMessage, responseData);
        }
    }
}
