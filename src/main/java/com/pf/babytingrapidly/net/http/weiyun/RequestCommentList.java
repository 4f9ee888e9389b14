/*
 * Fetches one page of comments for a story, drops deleted or id-less entries, and passes the list,
 * the total and the server time to the listener. On the first page only, the server's total is
 * also copied into the story's stored commentCount.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.database.entity.Comment;
import com.pf.babytingrapidly.database.sql.USStorySql;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * DESC: 请求评论列表
 */
@Deprecated
public class RequestCommentList extends WeiyunHttpRequest {
    public final static int COMMANDID = 530;
    /**
     * Zero marks the first page; only then is the total read and synced to the story.
     */
    private long mLastId = 0;
    private long mStoryId;

    public RequestCommentList(long storyid, long lastId, int count) {
        super(COMMANDID);
        mStoryId = storyid;
        mLastId = lastId;
        addRequestParam("story_id", storyid);
        addRequestParam("last", lastId);
        addRequestParam("limit", count);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Log.e("sjl","音频详情页评论列表："+jsonObject);
        try {
            JSONObject responseJSONObj = mJsonParser.getJSONObjectFromJSON(jsonObject, "response", null);
            ArrayList<Comment> comments = new ArrayList<>();
            // Stays -1 when the response is missing, when this is not the first page, or when the
            // server omits total, so listeners receive -1 whenever the total is unknown.
            int totalCommentCount = -1;
            long currentServerTime=0;
            if (responseJSONObj != null) {

                // Falls back to 0 when time is absent, and stays 0 when the response object is
                // missing.
                currentServerTime =  mJsonParser.getLongFromJSON(responseJSONObj, "time",0);
                if (mLastId == 0) {
                    totalCommentCount = mJsonParser.getIntFromJSON(responseJSONObj, "total", -1);

                    if (totalCommentCount >= 0) {
                        //同步服务器数据，冗余的评论个数
                        USStorySql.getInstance().update(mStoryId, "commentCount", String.valueOf(totalCommentCount));
                    }
                }

                JSONArray datalist = mJsonParser.getJSONArrayFromJSON(responseJSONObj, "comments", null);

                if (datalist != null && datalist.length() > 0) {
                    for (int i = 0; i < datalist.length(); i++) {
                        // getJSONObject throws JSONException on a non-object element, which sends
                        // the whole page to the parse-error path.
                        JSONObject data = datalist.getJSONObject(i);
                        Comment comment = new Comment();
                        comment.commentId = mJsonParser.getLongFromJSON(data, "id", 0);
                        comment.deleteTag = mJsonParser.getIntFromJSON(data, "del", 0);
                        // An entry is kept only if it has a positive id and del equal to 0. For
                        // example, id 0 or del 1 drops it, so the list can be shorter than the
                        // requested limit.
                        if (comment.commentId > 0 && comment.deleteTag == 0) {
                            comment.userId = mJsonParser.getLongFromJSON(data, "user", 0);
                            comment.userName = mJsonParser.getStringFromJSON(data, "name", "");
                            comment.userIcon = mJsonParser.getStringFromJSON(data, "icon", "");
                            comment.message = mJsonParser.getStringFromJSON(data, "msg", "");

                            comment.replyId = mJsonParser.getLongFromJSON(data, "reply_id", 0);
                            comment.replyUserId = mJsonParser.getLongFromJSON(data, "reply_user", 0);
                            comment.replyUserName = mJsonParser.getStringFromJSON(data, "reply_name", "");
                            comment.createTime = mJsonParser.getLongFromJSON(data, "ctime", 0);
                            comments.add(comment);
                        }
                    }
                }
            }

            // A missing response still reaches onResponse rather than the error path, with an
            // empty list, total -1 and time 0.
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(comments, totalCommentCount,currentServerTime);
            }
        } catch (JSONException e) {
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponseError(-1, "数据解析错误", null);
            }
        }
    }

    @Override
    public void onError(int erroCode, String errorMsg, Object responobData) {
        Log.e("sjl","请求评论失败："+errorMsg+"---"+erroCode);
        if (mListenerDispatcher != null) {
            // The failure text is replaced by a fixed fetch-failed message; only the code and
            // payload pass through.
            mListenerDispatcher.onResponseError(erroCode, "拉取数据失败", responobData);
        }
    }
}
