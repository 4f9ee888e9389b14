/*
 * Builds an auto-complete request for a search key and returns the server's suggestions. The
 * constructor sends the key both whole and split into single characters, and asks for five
 * results. onRequestSuccess reads the "rsp" entry and passes the list, paired with the key that
 * produced it, to the listener and the caller. onRequestError only forwards the error.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SSearchACReq;
import KP.SSearchACResp;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetSearchAutoComplete extends AbsStoryServentRequest {
	
	private String mSearchKey;
	public static final String FUNC_NAME="getSearchAutoComplete";//联想关键字

	public RequestGetSearchAutoComplete(String searchKey) {
		super(FUNC_NAME);
		mSearchKey = searchKey;
		// Each char becomes its own string, so "ab" gives ["a","b"]; a null key throws here at
		// toCharArray.
		ArrayList<String> words = new ArrayList<String>();
		char[] charArray = searchKey.toCharArray();
		for(char word:charArray){
			words.add(String.valueOf(word));
		}
		
		SSearchACReq req = new SSearchACReq();
		req.sSearch = searchKey;
		req.vSearch = words;
		req.uCount=5;
		
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SSearchACResp resp = (SSearchACResp) response.get("rsp");
		ArrayList<String> results = null;
		if(resp!=null)
			results = resp.vResult;
		
		if(mListenerDispatcher!=null){
			mListenerDispatcher.onResponse(results,mSearchKey);
		}
		
		return new Object[]{results,mSearchKey};
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,Object aRespnoseData) {
		if(mListenerDispatcher!=null){
			mListenerDispatcher.onResponseError(errorCode,errorMessage,aRespnoseData);
		}
		return null;
	}

}
