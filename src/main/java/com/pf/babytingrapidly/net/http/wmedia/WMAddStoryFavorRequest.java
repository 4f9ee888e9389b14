/*
 * Marks a story as a favorite on the server by its id; both the success and error callbacks are
 * empty, so no listener is told the outcome.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Story;

import org.json.JSONObject;

public class WMAddStoryFavorRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/Story/favorStory";
    public WMAddStoryFavorRequest(Story iStory) {
        super(ACTION);
        addRequestParam("story_id", iStory.storyId);
    }

    @Override
    public void onSuccess(JSONObject root) {
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
    }

}
