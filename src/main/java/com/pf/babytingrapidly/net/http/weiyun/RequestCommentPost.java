/*
 * Posts a comment or a reply to a story. When the server returns a positive comment id, the
 * story's locally stored comment count is incremented before the id is handed to the listener.
 * Four constructors combine an optional reply_id with an optional toptype; each stores the story
 * id used to find the local story on success.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.sql.USStorySql;

import org.json.JSONObject;

/**
 *
 * DESC: 发送评论
 */
@Deprecated
public class RequestCommentPost extends WeiyunHttpRequest {
    public final static int COMMANDID = 528;
    private long mCommentStoryId;

    @Deprecated
    public RequestCommentPost(long storyid, String message) {
        super(COMMANDID);
        mCommentStoryId = storyid;
        addRequestParam("story_id", storyid);
        addRequestParam("msg", message);
    }

    public RequestCommentPost(long storyid, String message, int eTopType) {
        super(COMMANDID);
        mCommentStoryId = storyid;
        addRequestParam("story_id", storyid);
        addRequestParam("msg", message);
        addRequestParam("toptype", eTopType);
    }

    @Deprecated
    public RequestCommentPost(long storyid, long reply_id, String message) {
        super(COMMANDID);
        mCommentStoryId = storyid;
        addRequestParam("story_id", storyid);
        addRequestParam("msg", message);
        addRequestParam("reply_id", reply_id);
    }

    public RequestCommentPost(long storyid, long reply_id, String message, int eTopType) {
        super(COMMANDID);
        mCommentStoryId = storyid;
        addRequestParam("story_id", storyid);
        addRequestParam("msg", message);
        addRequestParam("reply_id", reply_id);
        addRequestParam("toptype", eTopType);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Log.e("sjl","发送评论成功："+jsonObject);

        JSONObject responseJSONObj = mJsonParser.getJSONObjectFromJSON(jsonObject, "response",null);
        // A missing or non-positive id takes the failure branch below.
        long commentId = mJsonParser.getLongFromJSON(responseJSONObj,"id",0);
        if( commentId > 0 ){
            // The story is loaded and saved again with the count raised by one. If the story is
            // not stored locally, the count is left alone but the listener is still told of
            // success.
            USStory story = USStorySql.getInstance().findById(mCommentStoryId);
            if(story != null){
                story.commentCount++;
                USStorySql.getInstance().update(story);
            }

            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(commentId);
            }

        }else{
            if (mListenerDispatcher != null) {
                // Failure is reported with code -1 and the same fetch-failed text that onError
                // uses.
                mListenerDispatcher.onResponseError(-1, "拉取数据失败", null);
            }
        }

    }

    @Override
    public void onError(int erroCode, String errorMsg, Object responobData) {
        Log.e("sjl","发送评论失败："+errorMsg+"---"+erroCode);

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(erroCode, "拉取数据失败", responobData);
        }
    }
}
