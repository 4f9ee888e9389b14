/*
 * Fetches one page of another user's uploaded stories under command 532, paged by the id of the
 * last item already held. On success it reads the totals and the item list, then rewrites or
 * extends the local user-to-story link table inside one writer transaction. It then sends a
 * BabyShowUserStoryInfo to the listener dispatcher and posts it on the default EventBus. A missing
 * response object, or any parse or database exception, reaches the listener as an error instead.
 * endTransaction runs in every case.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserUploadUSStory;
import com.pf.babytingrapidly.database.sql.UserUploadUSStorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取某个用户的上传列表
 */
public class RequestAnotherUploadUSStory extends WeiyunHttpRequest {
    private static final int COMMANDID = 532;
    public static final int ERROR_CODE = 1001;
    /**
     * Read in onSuccess for two purposes: 0 marks the first page, and the value is echoed back as
     * the request-from id so the caller can tell which page arrived.
     */
    private long lastid = 0;
    private long userid = 0;

    /**
     * @param lastid   最后一条的ID
     * @param percount 每页所要求的条数
     */
    public RequestAnotherUploadUSStory(long userid, long lastid, int percount) {
        super(COMMANDID);
        this.lastid = lastid;
        this.userid = userid;
        // The server reads these exact keys: "user", "lastid" and "percount".
        addRequestParam("user", userid);
        addRequestParam("lastid", lastid);
        addRequestParam("percount", percount);
        KPLog.d("rp", "RequestBabyVoiceMyUpload lastId=" + lastid);
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The transaction is opened before any parsing. Only a run that reaches
        // setTransactionSuccessful marks it, and the finally block always ends it.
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
                // This first pass builds the list handed to the listener, parsing each item with
                // both flags true. The pass below parses the same items again with the last flag
                // false to write the link table.
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject storyJsonObject = jsonArray.getJSONObject(j);
                    USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(storyJsonObject, true, true);
                    storyAndUserList.add(usStoryAndUserInfo);
                }
                if (jsonArray != null && jsonArray.length() >= 0) {
                    // On the first page, the user's old links are deleted before the new ones are
                    // inserted. Stories no longer returned therefore drop out, while later pages
                    // only add rows.
                    if (lastid == 0) {
                        UserUploadUSStorySql.getInstance().deleteByUserId(userid);
                    }
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject js = mJsonParser.getJSONObjectFromJSONArray(jsonArray, i, null);
                        if (null != js) {
                            // Items lacking a story or user info are skipped. Each kept item links
                            // the story _id to the user id read from the item itself, not to the
                            // request's userid.
                            USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(js, true, false);
                            if (usStoryAndUserInfo != null) {
                                USStory usStory = usStoryAndUserInfo.usStory;
                                if (usStory != null && usStoryAndUserInfo.userInfo != null) {
                                    long usStoryId = usStory._id;
                                    UserUploadUSStory uus = new UserUploadUSStory();
                                    uus.usStoryId = usStory._id;
                                    uus.userId = usStoryAndUserInfo.userInfo.userid;
                                    UserUploadUSStorySql.getInstance().insertOrUpdate(uus);

                                }
                            }
                        }
                    }
                    // This only marks the transaction. It is closed by endTransaction in the
                    // finally block, which runs after the listener and EventBus have been called.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    if (null != mListenerDispatcher) {
                        // The response carries the parsed page together with the user's totals,
                        // typed TYPE_WORKS. The EventBus post happens only when a dispatcher is
                        // set.
                        BabyShowUserStoryInfo veuiVoiceListResponse = new BabyShowUserStoryInfo();
                        veuiVoiceListResponse.setType(BabyShowUserStoryInfo.TYPE_WORKS);
                        veuiVoiceListResponse.setUserId(userid);
                        veuiVoiceListResponse.setRequestFromId(lastid);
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
        } catch (Exception e) {
            // Any exception is reported with code 0. The transaction was never marked successful,
            // so the deletes and inserts are not committed.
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
