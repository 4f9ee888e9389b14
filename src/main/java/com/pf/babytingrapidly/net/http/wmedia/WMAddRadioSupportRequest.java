/*
 * Adds a like to a radio by its id and hands the server's new support count to the listener.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import org.json.JSONObject;

public class WMAddRadioSupportRequest extends BaseWMediaRequest {
    public final static String ACTION = "/Service/Radio/supportRadio";
    
    public WMAddRadioSupportRequest(long aRadioID) {
        super(ACTION);
        addRequestParam("radio_id", aRadioID);
    }

    @Override
    public void onSuccess(JSONObject root) {
        // Without a listener the count is dropped; a missing support_count field is reported as 0.
        if (mListenerDispatcher != null) {
            // 返回radio 的 点赞数量(supportcount)
            int supportcount = mParser.getIntFromJSON(root, "support_count", 0);
            mListenerDispatcher.onResponse(supportcount);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        // Errors reach the caller only if a listener was set with setOnResponseListener.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }

}
