/*
 * Sends one user id under the user parameter and relays the server's reply or error to the
 * listener dispatcher unchanged.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import org.json.JSONObject;

public class RequestVolationUserPhotoWallReport extends WeiyunHttpRequest
{
    private static final int COMMANDID = 0x20f;
    
    public RequestVolationUserPhotoWallReport(long aUserID)
    {
        super(COMMANDID);
        addRequestParam("user", aUserID);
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
