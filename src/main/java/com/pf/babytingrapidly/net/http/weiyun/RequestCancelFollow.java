/*
 * Asks the server to unfollow the user given by uid and forwards the outcome unchanged: the raw
 * JSON on success, or the original code, message and payload on failure. Both outcomes are also
 * logged.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import org.json.JSONObject;

/**
 *
 * DESC 取消关注用户的请求
 */
public class RequestCancelFollow extends WeiyunHttpRequest {
    public static final int COMMANDID = 548;

    public RequestCancelFollow(long uid) {
        super(COMMANDID);
        // The target user id is sent under the otherUid key.
        addRequestParam("otherUid", uid);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        Log.e("sjl","取消关注成功:"+jsonObject);
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(jsonObject);
        }


    }


    @Override
    public void onError(int erroCode, String errorMsg, Object responobData) {
        Log.e("sjl","取消关注失败："+errorMsg+"---"+erroCode);
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(erroCode, errorMsg, responobData);
        }
    }
}
