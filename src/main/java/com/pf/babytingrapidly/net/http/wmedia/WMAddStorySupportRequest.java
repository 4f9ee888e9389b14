/*
 * Adds a like to a story, stores the server's returned support count on the local story row, then
 * passes that count to the listener.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;

import org.json.JSONObject;

public class WMAddStorySupportRequest extends BaseWMediaRequest {

    public final static String ACTION = "/Service/Story/supportStory";

    private Story mStory;

    public WMAddStorySupportRequest(Story iStory) {
        super(ACTION);
        mStory = iStory;
        addRequestParam("story_id", mStory.storyId);
    }

    @Override
    public void onSuccess(JSONObject root) {
        long newCount = mJsonParser.getLongFromJSON(root, "support_count", -1);
        // The row is matched by both storyId and modeType from the story given to the constructor.
        StorySql.getInstance().update(mStory.storyId, mStory.modeType, "supportCount", String.valueOf(newCount));

        // The database write happens whether or not a listener was set.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(newCount);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }
}
