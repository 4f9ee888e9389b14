/*
 * Sends a praise for one story (command 509) and keeps the local copies of that story in step. On
 * success it marks the story praised with a timestamp in the database and raises its stored praise
 * count according to the list controller's game state. It then flips the in-memory story, stores
 * it in the memory cache, posts a StoryUpdateEvent and notifies the listener.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.babyshow.event.StoryUpdateEvent;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RequestPraise extends WeiyunHttpRequest
{
    // 命令ID
    private static final int COMMANDID = 509;

    private USStoryAndUserInfo mStoryAndUserInfo;

    private long mPraiseStoryId;
    // 点赞
    public RequestPraise(USStoryAndUserInfo aStoryAndUserInfo, int aWeb)
    {
        super(COMMANDID);

        this.mStoryAndUserInfo = aStoryAndUserInfo;

        // The story's local _id keys both the request and the later database updates.
        mPraiseStoryId = aStoryAndUserInfo.getUsStory().get_id();
        addRequestParam("id", mPraiseStoryId);
        addRequestParam("web", aWeb);

    }

    @Override
    public void onSuccess(JSONObject aJsonObject)
    {
        USStorySql.getInstance().update(mPraiseStoryId, "lastPraiseTimestamp", String.valueOf(System.currentTimeMillis()), "ispraised", String.valueOf(1));
        int iGameState = BabyShowListController.getInstance().getGameState();
        // The game state is passed both as a flag and as the raw value; for example, -1 passes
        // false and -1.
        USStorySql.getInstance().updateUSStoryPraiseCount(mPraiseStoryId, iGameState >= 0, iGameState);

        mStoryAndUserInfo.getUsStory().setIspraisedAndChangPraiseNum(true);
        USStory.storeInMemory(mStoryAndUserInfo.getUsStory());

        EventBus.getDefault().post(new StoryUpdateEvent(mStoryAndUserInfo));
        if (mListenerDispatcher != null)
        	mListenerDispatcher.onResponse(mStoryAndUserInfo);
    }

    @Override
    public void onError(int aErrorCode, String aErrorMessage, Object aResponseData)
    {
        // Code 40 still marks the story praised in memory and posts the update event, but leaves
        // the praise count and the database row unchanged.
        if (aErrorCode == 40)
        {
            mStoryAndUserInfo.getUsStory().setIspraised(true);
            USStory.storeInMemory(mStoryAndUserInfo.getUsStory());

            EventBus.getDefault().post(new StoryUpdateEvent(mStoryAndUserInfo));
        }
        else
        {
            // For any other code the listener first gets onResponse with the unchanged story, then
            // onResponseError with this fixed message. Code 40 keeps the server's message.
            aErrorMessage = "拉取数据失败";
            if (mListenerDispatcher != null)
            	mListenerDispatcher.onResponse(mStoryAndUserInfo);
        }

        if (mListenerDispatcher != null)
        	mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aResponseData);
    }

    @Override
    public void execute() {
        super.execute();

        Log.e("rp", "开始点赞：" + mPraiseStoryId);
    }
}
