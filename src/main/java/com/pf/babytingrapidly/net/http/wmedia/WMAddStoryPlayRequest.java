/*
 * Records a play of a story on the server, raises the locally stored hit count when the server's
 * count is higher, and passes that count to the listener.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;

import org.json.JSONObject;

public class WMAddStoryPlayRequest extends BaseWMediaRequest {
    public final static String ACTION = "/Service/Story/playStory";
    private Story mStory = null;
    
    public WMAddStoryPlayRequest(Story iStory) {
        super(ACTION);
        mStory = iStory;
        addRequestParam("story_id", mStory.storyId);
    }

    @Override
    public void onSuccess(JSONObject root) {
        long hitCount = -1L;
        if (root != null) {
            hitCount = mJsonParser.getLongFromJSON(root, "play_count", -1L);
            // Only a positive count is considered, and the row is written only when it exceeds the
            // stored value, e.g. stored 120 with reply 100 leaves 120.
            if ( hitCount > 0) {
                Story newStore = StorySql.getInstance().findStoryById(mStory.storyId, mStory.modeType);
                // The story may no longer be stored locally.
                if( newStore != null && hitCount > newStore.hitCount )
                    StorySql.getInstance().update(mStory.storyId, mStory.modeType, "hitCount", String.valueOf(hitCount));
            }
        }
        // The listener gets -1 when the reply has no play_count.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(hitCount);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }

}
