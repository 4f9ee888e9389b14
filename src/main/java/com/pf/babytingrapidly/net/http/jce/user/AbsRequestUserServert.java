/*
 * Base for requests to the "user" servant. By default it forwards the raw packet on success and
 * sends the listener an error text built from the error code alone.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.qq.jce.wup.UniPacket;

public abstract class AbsRequestUserServert extends JceHttpRequest{
	public static final String SERVANT_NAME = "user";

	public AbsRequestUserServert(String funcName) {
		// The request id is the hash of the servant name joined to the function name, for example
		// "usergetInfo".hashCode().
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
		// The listener gets the message UserPayException derives from errorCode, not the
		// errorMessage passed in.
		UserPayException error = new UserPayException(errorCode);
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(errorCode, error.getErrorMessage(), aRespnoseData);
		}
		return new Object[0];
	}

}
