/*
 * Fetches a radio item's support count and hands the integer to the listener. A missing
 * "support_count" yields 0, and errors are forwarded unchanged.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import org.json.JSONObject;

public class WMGetRadioSupportRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/Radio/getRadioSupportCount";

    public WMGetRadioSupportRequest(long aRadioID) {
        super(ACTION);
        addRequestParam("radio_id", aRadioID);
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (mListenerDispatcher != null) {
            // Parsing happens only when a listener is attached, since nothing else uses the count.
            int iCount = mParser.getIntFromJSON(response, "support_count", 0);

            mListenerDispatcher.onResponse(iCount);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage,  Object aRespnoseData) {
        if (mListenerDispatcher != null)
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
    }
}
