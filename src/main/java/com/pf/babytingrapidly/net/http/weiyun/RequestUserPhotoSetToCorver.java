/*
 * Sends one photo id under the id parameter and relays the server's reply or error to the listener
 * dispatcher unchanged.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import org.json.JSONObject;

public class RequestUserPhotoSetToCorver extends WeiyunHttpRequest
{
    private static final int COMMANDID = 0x20e;
    
    public RequestUserPhotoSetToCorver(int aPohtoID)
    {
        super(COMMANDID);
        addRequestParam("id", aPohtoID);
    }
    
    @Override
    public void onSuccess(JSONObject response)
    {
        if (mListenerDispatcher != null)
        {
            // The whole top-level reply is passed without inspecting ret, so the caller must check
            // the outcome itself.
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
