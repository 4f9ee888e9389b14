/*
 * Requests one user's profile by uid and passes the UserInfo parsed from response.user to the
 * listener dispatcher. A missing response object and a failed parse both give error code 0 with
 * the same empty-data message. Transport errors are also reported as code 0, so callers cannot
 * tell the causes apart by code.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.UserInfo;

import org.json.JSONObject;

public class RequestUserInfo extends WeiyunHttpRequest
{
    private final static int COMMANDID = 0x206;
    
    public RequestUserInfo(long aUID)
    {
        super(COMMANDID);
        addRequestParam("user", aUID);
    }
    
    @Override
    public void onSuccess(JSONObject aJSONData)
    {
        JSONObject iResponse = mJsonParser.getJSONObjectFromJSON(aJSONData, "response", null);
        
        if (iResponse != null)
        {
            JSONObject iUser = mJsonParser.getJSONObjectFromJSON(iResponse, "user", null);
            // iUser is passed on even when null; the null check on the result is the only guard on
            // this path.
            UserInfo iUserInfo = getUserInfoFromJson(iUser, true);
            if (iUserInfo != null)
            {
                if (mListenerDispatcher != null)
                {
                    mListenerDispatcher.onResponse(iUserInfo);
                }
            }
            else
            {
                if (mListenerDispatcher != null)
                {
                    mListenerDispatcher.onResponseError(0, "返回数据为空", null);
                }
            }
        }
        else
        {
            if (mListenerDispatcher != null)
            {
                mListenerDispatcher.onResponseError(0, "返回数据为空", null);
            }
        }
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aResponseData)
    {
        if (mListenerDispatcher != null)
        {
            // The incoming code and description are dropped in favour of code 0 and a fixed
            // message.
            mListenerDispatcher.onResponseError(0, "拉取数据失败", null);
        }
    }
}
