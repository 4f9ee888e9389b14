/*
 * Base class for every request to the "stat" servant. Subclasses pass only a function name. Both
 * result callbacks forward to the listener dispatcher when one is set and return an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.qq.jce.wup.UniPacket;

public abstract class AbsRequestStatServert extends JceHttpRequest {

	public static final String SERVANT_NAME = "stat";

	public AbsRequestStatServert(String funcName) {
		// The first argument is the hash of the joined names, so every instance of one function
		// gets the same int, e.g. "stat" + "reports" hashes "statreports".
		super((SERVANT_NAME + funcName).hashCode(), SERVANT_NAME, funcName);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		if(mListenerDispatcher !=null) {
			mListenerDispatcher.onResponse(response);
		}
		return new Object[] {};
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
		if(mListenerDispatcher !=null) {
			mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
		}
		return new Object[] {};
	}
}
