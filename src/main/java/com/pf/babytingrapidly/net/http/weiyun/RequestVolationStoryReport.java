/*
 * Sends one user story id under the id parameter and relays the server's reply or error to the
 * listener dispatcher unchanged.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import org.json.JSONObject;

public class RequestVolationStoryReport extends WeiyunHttpRequest
{
    private static final int COMMANDID = 0x20d;
    
    public RequestVolationStoryReport(long aUserStoryID)
    {
        super(COMMANDID);
        addRequestParam("id", aUserStoryID);
    }
    
    @Override
    public void onSuccess(JSONObject response)
    {
        if (mListenerDispatcher != null)
        {
            // The full top-level reply is passed, not its response member, and nothing in it is
            // checked here.
            mListenerDispatcher.onResponse(response);
        }
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aRespnoseData)
    {
        if (mListenerDispatcher != null)
        {
            mListenerDispatcher.onResponseError(aErrorCode, aErrorDesc, aRespnoseData);
        }
    }
}
