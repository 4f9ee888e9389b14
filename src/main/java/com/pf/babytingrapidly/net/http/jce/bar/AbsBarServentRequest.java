/*
 * Base for requests to the "bar" servant. It forwards the raw reply packet to the request's
 * listener and swaps the error text for the one KidSMSException gives for the code. It returns an
 * empty array instead of null, so JceHttpRequestSet counts the request as answered.
 */
package com.pf.babytingrapidly.net.http.jce.bar;

import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.pf.babytingrapidly.net.http.jce.sms.KidSMSException;
import com.qq.jce.wup.UniPacket;

public class AbsBarServentRequest extends JceHttpRequest {
	
	public static final String SERVANT_NAME = "bar";
	
	public AbsBarServentRequest(String aFuncName) {
		// The id is the hash of "bar" plus the function name, so two requests for the same
		// function in one set share an id and match the same packet.
		super((SERVANT_NAME + aFuncName).hashCode(), SERVANT_NAME, aFuncName);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		if(mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(aResponse);
		}
		return new Object[0];
	}
	
	@Override
	public Object[] onRequestError(int aErrorCode, String aErrorMessage,
			Object aRespnoseData) {
		KidSMSException smsException = new KidSMSException(aErrorCode);
		if(mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(aErrorCode, smsException.getErrorMessage(), aRespnoseData);
		}
		return new Object[0];
	}
	
}
