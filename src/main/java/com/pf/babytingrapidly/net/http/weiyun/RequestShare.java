/*
 * Sends a share request for one user story, keyed by that story's id, and on success increments
 * the stored share count of the story whose id the reply echoes, handing the updated USStory to
 * the listener dispatcher. onError only writes a log line.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import org.json.JSONObject;

public class RequestShare extends WeiyunHttpRequest
{
    public static final int COMMANDID = 0x207;
    
    private USStoryAndUserInfo mStoryAndUserInfo;
    
    public RequestShare(USStoryAndUserInfo aStoryAndUserInfo)
    {
        super(COMMANDID);
        mStoryAndUserInfo = aStoryAndUserInfo;
        // getUsStory() must be non-null here, since its id is read during construction.
        addRequestParam("id", aStoryAndUserInfo.getUsStory().get_id());
    }
    
    @Override
    public void onSuccess(JSONObject aJSONData)
    {
        Log.e("sjl", "分享成功");
        JSONObject iResponse = mJsonParser.getJSONObjectFromJSON(aJSONData, "response", null);
        if (iResponse != null)
        {
            // The id is read from the reply, not from mStoryAndUserInfo; a missing id becomes 0
            // and is passed to updateUSStoryShareCount as is.
            int iID = mJsonParser.getIntFromJSON(iResponse, "id", 0);
            USStory iSetData = USStorySql.getInstance().updateUSStoryShareCount(iID);
            if (mListenerDispatcher != null)
            {
                mListenerDispatcher.onResponse(iSetData);
            }
        }
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aResponseData)
    {
    	Log.e("sjl", "分享失败："+aErrorDesc+"---"+aErrorCode);
    }
}
