/*
 * Fetches the SBigShots list using the common request header and hands it to the listener and the
 * caller. A missing "rsp" entry yields an empty list. A present response passes through whatever
 * getVBigShots returns. Errors go to the parent handler unchanged.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SBigShots;
import KP.SBigShotsResp;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetSpecialCasts extends AbsStoryServentRequest {

	public static final String FUNC_NAME="getSpecialCasts";//获取大咖名录列表
	
	public RequestGetSpecialCasts() {
		super(FUNC_NAME);
		addRequestParam("req", getSComm());
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SBigShotsResp resp = (SBigShotsResp) response.get("rsp");
		ArrayList<SBigShots> iResultList= new ArrayList<SBigShots>();
		if(resp!=null){
			iResultList = resp.getVBigShots();
		}
		
		if(mListenerDispatcher!=null){
			mListenerDispatcher.onResponse(iResultList);
		}
		
		return new Object[]{iResultList};
	}
	
	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,Object aRespnoseData) {
		return super.onRequestError(errorCode, errorMessage,aRespnoseData);
	}
}
