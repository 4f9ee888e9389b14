/*
 * Fetches the fans or the followed users of another user and turns the attOrFanList array into
 * MyFansOrFollow items for the listener. asFans and asFollow set the flag parameter to 1 or 0. The
 * constructor sets no flag, so which list is requested depends on which of them the caller invokes
 * before sending.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.babyshow.common.MyFansOrFollow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description: 获取用户的粉丝和关注列表
 */

public class RequestFansOrFollowInfo extends WeiyunHttpRequest {

    public static final int COMMANDID = 550;

    public RequestFansOrFollowInfo(long otherUid) {
        super(COMMANDID);
        addRequestParam("otherUid", otherUid);
    }

    public void asFans() {
        addRequestParam("flag", 1);
    }

    public void asFollow() {
        addRequestParam("flag", 0);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // attOrFanList is read as a string and re-parsed to test its JSON type. getString
                // throws when the key is absent, which goes to the catch. A value that is not an
                // array gives an empty list, not an error.
                Object type = new JSONTokener(jsonObject.getString("attOrFanList")).nextValue();
                List<MyFansOrFollow> list = new ArrayList<MyFansOrFollow>();
                if (type instanceof JSONArray) {
                    JSONArray attention = jsonObject.getJSONArray("attOrFanList");
                    for (int i = 0; i < attention.length(); i++) {
                        JSONObject attentionJsonObject = attention.getJSONObject(i);
                        // Each field is read with a throwing getter, so a single item lacking
                        // attstatus, figure, name or user fails the whole list.
                        int attstatus = attentionJsonObject.getInt("attstatus");
                        String figure = attentionJsonObject.getString("figure");
                        String name = attentionJsonObject.getString("name");
                        long user = attentionJsonObject.getLong("user");
                        MyFansOrFollow myFansOrFollow = new MyFansOrFollow();
                        myFansOrFollow.setAttStatus(attstatus);
                        myFansOrFollow.setFigure(figure);
                        myFansOrFollow.setName(name);
                        myFansOrFollow.setUser(user);
                        list.add(myFansOrFollow);
                    }
                }

                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponse(list);
                }

            } else {
                // A null response is routed through onError with code 0.
                onError(0, "返回数据为空", null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("sjl", "抛出异常：" + e);
            // The exception's message becomes the error text, and the exception itself is passed
            // as the response data.
            onError(0, e.getMessage(), e);
        }
    }

    @Override
    public void onError(int erroCode, String errorMsg, Object responobData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(erroCode, errorMsg, responobData);
        }
    }
}
