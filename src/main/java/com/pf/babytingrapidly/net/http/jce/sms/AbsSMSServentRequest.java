/*
 * Base for requests to the "smsmessage" servant: a successful packet is forwarded unparsed to the
 * listener, and errors reach it with KidSMSException's text for the code.
 */
package com.pf.babytingrapidly.net.http.jce.sms;

import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.qq.jce.wup.UniPacket;

public class AbsSMSServentRequest extends JceHttpRequest {

	public static final String SERVANT_NAME = "smsmessage";

	public AbsSMSServentRequest(String funcName) {
		// The id is the hash of the joined names, e.g. "smsmessagesendCode".hashCode() for
		// sendCode, so each function name always maps to the same id.
		super((SERVANT_NAME + funcName).hashCode(), SERVANT_NAME, funcName);
	}
	@Override
	public Object[] onRequestSuccess(UniPacket response) {
	    
	    if (mListenerDispatcher != null) {
		    mListenerDispatcher.onResponse(response);
	    }
		return new Object[0];

	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		KidSMSException error = new KidSMSException(errorCode);
        if (mListenerDispatcher != null) {
            // The server's errorMessage is replaced by the local text for errorCode.
            mListenerDispatcher.onResponseError(errorCode, error.getErrorMessage(), aRespnoseData);
        }
        
		return new Object[0];
	}
}
