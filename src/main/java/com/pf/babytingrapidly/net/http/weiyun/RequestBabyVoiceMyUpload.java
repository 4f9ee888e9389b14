/*
 * Fetches one page of the logged-in user's own uploaded stories under command 508, optionally
 * filtered by review status. On success it reads the totals and items and refills the logged-in
 * user's local upload table inside one writer transaction, clearing the table first on the first
 * page. It then sends a BabyShowUserStoryInfo to the listener dispatcher and the EventBus. The
 * user id is taken from the login manager when the request object is built.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.database.entity.LoginedUserUploadUSStory;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.sql.LoginedUserUploadUSStorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取用户上传的声音
 */
public class RequestBabyVoiceMyUpload extends WeiyunHttpRequest {
    /**
     * Captured at construction, so the response is labelled with whoever was logged in when the
     * request was created.
     */
    private long userId = BabyTingLoginManager.getInstance().getUserID();
    public static final int COMMANDID = 508;
    public static final int ERROR_CODE = 1001;
    /**
     * 0 marks the first page, and onSuccess then deletes every row of the logged-in upload table
     * before inserting.
     */
    private long lastId = 0;
    // 0表示所有，1=表示审核通过的，2=表示不合规则的
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NOT_PASSED = 2;
    public static final int TYPE_PASSED = 1;

    /**
     * @param lastid   最后一条的ID
     * @param percount 每页所要求的条数
     * @param type     请求类型，0表示所有，1=表示审核通过的，2=表示不合规则的
     */
    public RequestBabyVoiceMyUpload(long lastid, int percount, int type) {
        super(COMMANDID);
        lastId = lastid;
        addRequestParam("lastid", lastid);
        addRequestParam("percount", percount);
        // Any type other than 1 or 2, including TYPE_ALL, sends no "type" parameter at all.
        if (type == TYPE_NOT_PASSED || type == TYPE_PASSED) {
            addRequestParam("type", type);
        }
        KPLog.d("rp", "RequestBabyVoiceMyUpload lastId=" + lastid);
    }

    @Override
    public void onSuccess(JSONObject json) {
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            JSONObject responseJson = mJsonParser.getJSONObjectFromJSON(json, "response", null);
            if (responseJson != null) {
                int total = mJsonParser.getIntFromJSON(responseJson, "total", 0);//用户总数量
                int totalCount = mJsonParser.getIntFromJSON(responseJson, "totalcount", 0);//用户总播放数
                int totalPraise = mJsonParser.getIntFromJSON(responseJson, "totalpraise", 0);//用户总赞数
                int totalShare = mJsonParser.getIntFromJSON(responseJson, "total_share", 0);//用户总分享数
                int totalComment = mJsonParser.getIntFromJSON(responseJson, "total_comment", 0);//用户总评论数

                JSONArray jsonArray = mJsonParser.getJSONArrayFromJSON(responseJson, "itemlist", null);
                List<USStoryAndUserInfo> storyAndUserList = new ArrayList<USStoryAndUserInfo>();
                // This pass builds the list for the listener with both flags true. The loop below
                // parses the items again for the database.
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject storyJsonObject = jsonArray.getJSONObject(j);
                    USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(storyJsonObject, true, true);
                    storyAndUserList.add(usStoryAndUserInfo);
                }

                if (jsonArray != null && jsonArray.length() >= 0) {
                    if (lastId == 0) {
                        // This clears the whole table, not rows for one user, so only the newest
                        // first page and its later pages remain.
                        LoginedUserUploadUSStorySql.getInstance().deleteAll();
                    }
                    boolean isFirstItem = true;
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        // 只有第一条保存用户信息
                        USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(js, true, isFirstItem);
                        // Cleared after index 0, so every later item is parsed with the last flag
                        // false. An empty array never uses it.
                        isFirstItem = false;
                        if (usStoryAndUserInfo != null) {
                            USStory usStory = usStoryAndUserInfo.usStory;
                            // Items lacking a story or user info are skipped. Each kept item links
                            // the story _id to the user id read from the item.
                            if (usStory != null && usStoryAndUserInfo.userInfo != null) {
                                long usStoryId = usStory._id;
                                LoginedUserUploadUSStory uus = new LoginedUserUploadUSStory();
                                uus.usStoryId = usStoryId;
                                uus.userId = usStoryAndUserInfo.userInfo.userid;
                                LoginedUserUploadUSStorySql.getInstance().insertOrUpdate(uus);
                            }
                        }
                    }
                    // This only marks the transaction. endTransaction in the finally block closes
                    // it after the listener and EventBus calls.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    if (null != mListenerDispatcher) {
                        BabyShowUserStoryInfo veuiVoiceListResponse = new BabyShowUserStoryInfo();
                        veuiVoiceListResponse.setType(BabyShowUserStoryInfo.TYPE_WORKS);
                        // The id comes from the login manager at construction, not from the
                        // response.
                        veuiVoiceListResponse.setUserId(userId);
                        veuiVoiceListResponse.setRequestFromId(lastId);
                        veuiVoiceListResponse.setTotalCount(total);
                        veuiVoiceListResponse.setStoryList(storyAndUserList);
                        veuiVoiceListResponse.setTotalComment(totalComment);
                        veuiVoiceListResponse.setTotalShare(totalShare);
                        veuiVoiceListResponse.setTotalPraise(totalPraise);
                        veuiVoiceListResponse.setTotalPlayCount(totalCount);
                        mListenerDispatcher.onResponse(veuiVoiceListResponse);
                        EventBus.getDefault().post(veuiVoiceListResponse);
                    }
                } else {
                    if (null != mListenerDispatcher) {
                        mListenerDispatcher.onResponseError(ERROR_CODE, "返回数据为空", null);
                    }
                }
            } else {
                if (null != mListenerDispatcher) {
                    mListenerDispatcher.onResponseError(ERROR_CODE, "返回数据为空", null);
                }
            }
        } catch (Exception e)
        {
            // Any exception is logged and reported with code 0. The transaction was never marked
            // successful, so the table changes are not committed.
            KPLog.d(e.toString());
            if (null != mListenerDispatcher) {
                mListenerDispatcher.onResponseError(0, "数据解析错误", null);
            }
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    @Override
    public void onError(int httpCode, String error, Object responseCode) {
        // Network failures keep their code and response data, but the message is replaced with a
        // fixed text.
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(httpCode, "拉取数据失败", responseCode);
        }
    }
}
