/*
 * Asks the server to delete one photo, or several when the ids come as a JSONArray, and maps the
 * reply's top-level ret to a listener callback. ret 0 hands the whole reply to onResponse. ret 5
 * becomes a message that at least one photo must stay as the cover. Any other ret becomes code -1.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUserPhotoDelete extends WeiyunHttpRequest
{
    private static final int COMMANDID = 0x209;
    
    public RequestUserPhotoDelete(int aPohtoID)
    {
        super(COMMANDID);
        addRequestParam("id", aPohtoID);
    }
    
    /**
     * Same command and parameter name as the int constructor; only the value type differs, so the
     * ids are sent as an array under id.
     */
    public RequestUserPhotoDelete(JSONArray aPohtoID)
    {
        super(COMMANDID);
        addRequestParam("id", aPohtoID);
    }
    
    @Override
    public void onSuccess(JSONObject response)
    {
        // ret is read from the top level of the reply, not from a response member; a reply without
        // ret is reported as a parse failure with code -1.
        if (response != null && response.has("ret"))
        {
            try
            {
                int iRet = response.getInt("ret");
                if (iRet == 0)
                {
                    if (mListenerDispatcher != null)
                    {
                        mListenerDispatcher.onResponse(response);
                    }
                }
                else if (iRet == 5)
                {
                    if (mListenerDispatcher != null)
                    {
                        mListenerDispatcher.onResponseError(iRet, "删除失败，请至少保留一张照片作为封面！", null);
                    }
                }
                else
                {
                    if (mListenerDispatcher != null)
                    {
                        mListenerDispatcher.onResponseError(-1, "删除失败", null);
                    }
                }
            }
            catch (JSONException iE)
            {
                if (mListenerDispatcher != null)
                {
                    // The JSONException itself is forwarded as the response data, with its message
                    // as the description.
                    mListenerDispatcher.onResponseError(-1, iE.getMessage(), iE);
                }
            }
            
        }
        else
        {
            if (mListenerDispatcher != null)
            {
                mListenerDispatcher.onResponseError(-1, "解析失败", null);
            }
        }
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aRespnoseData)
    {
        if (mListenerDispatcher != null)
        {
            // Code 5 gets the same cover message here, so callers see identical text whether ret 5
            // arrives through onSuccess or onError.
            if (aErrorCode == 5)
            {
                mListenerDispatcher.onResponseError(aErrorCode, "删除失败，请至少保留一张照片作为封面！", aRespnoseData);
            }
            else
            {
                mListenerDispatcher.onResponseError(aErrorCode, aErrorDesc, aRespnoseData);
            }
        }
    }
}
