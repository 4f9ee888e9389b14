/*
 * Asks the bar servant for a login URL. It sends an SComm2 holding the user, device, LC and URL
 * type under the key "req", and adds the share id as the jump URL only for type 2. The reply's
 * "rsp" entry is read as an sUrlLoginRsp. Its loginUrl string goes to the listener and is returned
 * in a one-element array, which a request set records as this request's result.
 */
package com.pf.babytingrapidly.net.http.jce.bar;

import KP.SComm2;
import KP.sUrlLoginRsp;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetUrlLoginDbar extends AbsBarServentRequest {
	
	private static final String FUNC_NAME = "getUrlLoginDbar";
	
	public RequestGetUrlLoginDbar(int urlType, String shareId) {
		super(FUNC_NAME);
		
		SComm2 req = new SComm2();
		// only url type 2 carries a jump url
		if (urlType == 2) {
			req.jumUrl = shareId;
		}
		req.lUser = BabyTingLoginManager.getInstance().getUserID();
		req.uDevice = HttpManager.getInstance().getRegistDeviceID();
		req.uLC = AppSetting.getLC();
		req.urlType = urlType;
		addRequestParam("req", req);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		// A null packet returns null, which a request set treats as unanswered.
		if (aResponse != null ) {
			sUrlLoginRsp url = (sUrlLoginRsp) aResponse.get("rsp");
			String str = url.loginUrl;
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(str);
			}
			return new Object[]{str};
		}
		return null;
	}
	
	@Override
	public Object[] onRequestError(int aErrorCode, String aErrorMessage,
			Object aRespnoseData) {
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aRespnoseData);
		}
		return null;
	}

}
