/*
 * Loads the follow page under command 549. This holds the "attention" array of items from followed
 * users and the "canattention" array of suggested items. Both arrays are parsed into
 * USStoryAndUserInfo lists. The suggestions are also reduced to one entry per user id, in
 * first-seen order, before the BabyShowFollowResp goes to the listener. A null response yields a
 * bare Object, and any exception is routed through onError with code -1.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.babyshow.common.BabyShowFollowResp;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 */

public class RequestBabyShowFollow extends WeiyunHttpRequest {
    public static final int COMMANDID = 549;

    public RequestBabyShowFollow() {
        super(COMMANDID);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response != null) {
                // optJSONArray returns null for a missing or non-array key, and extractJsonArray
                // then returns null. Either list in the response can therefore be null rather than
                // empty.
                JSONArray jsonArrayAtts = response.optJSONArray("attention");//关注到的用户列表
                JSONArray jsonArrayCans = response.optJSONArray("canattention");//企鹅列表

                BabyShowFollowResp followResp = new BabyShowFollowResp();
                List<USStoryAndUserInfo> attentionList = extractJsonArray(jsonArrayAtts);
                followResp.setAttentionList(attentionList);

                List<USStoryAndUserInfo> canAttList = extractJsonArray(jsonArrayCans);
                followResp.setCanAttentionList(canAttList);

                if (followResp.getCanAttentionList() != null) {
                    //过滤出用户，按用户ID去重并保持原顺序
                    LinkedHashMap<Long, USStoryAndUserInfo> userMap = new LinkedHashMap<Long, USStoryAndUserInfo>();
                    // The first item per user wins, and LinkedHashMap keeps insertion order. For
                    // example, items from users 7, 9, 7 give users 7 and 9, holding the first item
                    // for 7.
                    for(USStoryAndUserInfo item : followResp.getCanAttentionList()) {
                        if(!userMap.containsKey(item.userInfo.userid)) {
                            userMap.put(item.userInfo.userid, item);
                        }
                    }

                    followResp.setAttUserInfoList(new ArrayList<USStoryAndUserInfo>(userMap.values()));
                }

                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponse(followResp);
                }

            } else {
                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponse(new Object());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception itself travels as the response data, and its message may be null.
            onError(-1, e.getMessage(), e);
        }
    }

    /**
     * Returns null for a null array and an empty list for an empty one. An element that is not an
     * object makes getJSONObject throw, which aborts the whole onSuccess.
     */
    private List<USStoryAndUserInfo> extractJsonArray(JSONArray jsonArray) throws JSONException {
        if(jsonArray == null) {
            return null;
        }

        List<USStoryAndUserInfo> list = new ArrayList<USStoryAndUserInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject j = jsonArray.getJSONObject(i);
            USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(j, true, true);
            list.add(usStoryAndUserInfo);
        }
        return list;
    }

    @Override
    public void onError(int httpCode, String error, Object responseCode) {
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(httpCode, error, responseCode);
        }
        KPLog.d("rp", "请求企鹅秀关注列表失败：" + error);
    }
}
