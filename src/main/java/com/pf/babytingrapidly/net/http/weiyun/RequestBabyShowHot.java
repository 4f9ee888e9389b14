/*
 * Requests the hot games and stories list under command 546. Both are merged into one
 * USStoryAndUserInfo list: games first, built by getGame, then stories, each in server order. The
 * list reaches the listener as the "list" entry of a map. A null response or a JSON error is
 * reported through onError with code 0.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门游戏与故事列表
 */

public class RequestBabyShowHot extends WeiyunHttpRequest {
    public static final int COMMANDID = 546;

    public RequestBabyShowHot() {
        super(COMMANDID);
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null) {
                JSONArray jsonArrs_Games = json.optJSONArray("game");
                JSONArray jsonArrs_Storys = json.optJSONArray("story");
                //加载故事列表
                List<USStoryAndUserInfo> list = new ArrayList<USStoryAndUserInfo>();
                //解析游戏
                if (jsonArrs_Games != null) {
                    for (int i = 0; i < jsonArrs_Games.length(); i++) {
                        JSONObject j = jsonArrs_Games.getJSONObject(i);
                       USStoryAndUserInfo usStoryAndUserInfo = getGame(j);
                        list.add(usStoryAndUserInfo);
                    }
                }
                //解析故事
                if (jsonArrs_Storys != null && jsonArrs_Storys.length() >= 0) {
                    for (int i = 0; i < jsonArrs_Storys.length(); i++) {
                        JSONObject j = jsonArrs_Storys.getJSONObject(i);
                        USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(j, true, true);
                        list.add(usStoryAndUserInfo);
                    }
                }

                if (null != mListenerDispatcher) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("list",list);
                    mListenerDispatcher.onResponse(map);
                }
            } else {
                // Routed through this class's own onError, so it is logged and forwarded like a
                // network failure.
                onError(0, "返回数据为空", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(0, "返回数据为空", null);
            Log.e("sjl","抛出异常："+e);
        }
    }

    @Override
    public void onError(int httpErrcode, String errorMessage, Object responseData) {
        // Every failure, local or from the network, is logged and then forwarded unchanged.
        Log.e("sjl","失败了"+errorMessage+"---"+httpErrcode);
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(httpErrcode, errorMessage, responseData);
        }
    }


}
