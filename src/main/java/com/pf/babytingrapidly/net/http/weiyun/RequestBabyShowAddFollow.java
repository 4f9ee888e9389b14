/*
 * Asks the server, under command 547, to follow the user whose id is sent as "otherUid". It logs
 * the id, the result and any failure, and passes the raw JSON or the error unchanged to the
 * listener dispatcher when one is set.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import org.json.JSONObject;

/**
 * 关注用户接口
 */

public class RequestBabyShowAddFollow extends WeiyunHttpRequest {
    public static final int COMMANDID = 547;

    public RequestBabyShowAddFollow(long userId) {
        super(COMMANDID);
        Log.e("sjl", "关注用户的id:" + userId);
        addRequestParam("otherUid", userId);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.e("sjl", "关注成功:" + json);
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(json);
        }
    }

    @Override
    public void onError(int httpErrcode, String errorMessage, Object responseData) {
        Log.e("sjl", "关注失败：" + errorMessage + "----" + httpErrcode);
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(httpErrcode, errorMessage, responseData);
        }
    }
}
