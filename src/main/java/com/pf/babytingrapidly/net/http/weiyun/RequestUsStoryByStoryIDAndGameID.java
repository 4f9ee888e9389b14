/*
 * Loads one user story by story id, and optionally game id, and hands the USStoryAndUserInfo built
 * from the reply's response.story object to the listener dispatcher. The reply can lack a story in
 * three ways: no response object, no story object, or a story the shared parser returns null for.
 * Each of these is reported as NOSTORY. Errors reaching onError are passed through unchanged.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import org.json.JSONObject;

public class RequestUsStoryByStoryIDAndGameID extends WeiyunHttpRequest
{
    private final static int COMMANDID = 0x205;
    
    /**
     * Public so callers can tell the missing-story case apart from the codes onError forwards.
     */
    public static final int NOSTORY = -3421;
    
    public RequestUsStoryByStoryIDAndGameID(long aStoryID, long aGameID)
    {
        super(COMMANDID);
        // Parameters are added only for positive ids, and game only together with a positive story
        // id. With aStoryID of 0, for example, the request is sent with neither parameter.
        if (aStoryID > 0)
        {
            addRequestParam("id", aStoryID);
            if (aGameID > 0)
            {
                addRequestParam("game", aGameID);
            }
        }
    }
    
    @Override
    public void onSuccess(JSONObject aJSONData)
    {
        JSONObject iResponse = mJsonParser.getJSONObjectFromJSON(aJSONData, "response", null);
        if (iResponse == null)
        {
            if (mListenerDispatcher != null)
            {
                mListenerDispatcher.onResponseError(NOSTORY, "没有这个故事", null);
            }
        }
        else
        {
            JSONObject iStory = mJsonParser.getJSONObjectFromJSON(iResponse, "story", null);
            if (iStory == null)
            {
                if (mListenerDispatcher != null)
                {
                    mListenerDispatcher.onResponseError(NOSTORY, "没有这个故事", null);
                }
            }
            else
            {
                USStoryAndUserInfo iStoryBean = getUSStoryAndUserInfoFromJson(iStory, true, true);
                
                if (iStoryBean == null)
                {
                    if (mListenerDispatcher != null)
                    {
                        mListenerDispatcher.onResponseError(NOSTORY, "没有这个故事", null);
                    }
                }
                else if (mListenerDispatcher != null && iResponse != null)
                {
                    mListenerDispatcher.onResponse(iStoryBean);
                }
            }
        }
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aResponseData)
    {
        if (mListenerDispatcher != null)
        {
            mListenerDispatcher.onResponseError(aErrorCode, aErrorDesc, aResponseData);
        }
    }
}
