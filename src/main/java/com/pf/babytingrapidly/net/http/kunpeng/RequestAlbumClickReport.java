/*
 * Sends one album statistics record, a JSONObject, as an "album_statistic" request. getRequestData
 * writes its own envelope of device, screen, user, app and network fields with the record under
 * "request_info". Nothing in the reply is read back: the listener only learns of success or gets
 * the error code.
 */
package com.pf.babytingrapidly.net.http.kunpeng;

import android.os.Build;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.ScreenUtil;

import org.json.JSONObject;

public class RequestAlbumClickReport extends KunPengHttpRequest {
	
	private static final String REQUEST_NAME = "album_statistic";
	private JSONObject mReportData;
	
	public RequestAlbumClickReport(JSONObject reportData) {
		super(REQUEST_NAME);
		this.mReportData=reportData;
	}

	@Override
	public void onSuccess(JSONObject aResponseData) {
		
		if (mListenerDispatcher != null) {
        	mListenerDispatcher.onResponse();
        }
	}

	@Override
	public void onError(int aErrorCode, String aErrorMessage,
			Object aRespnoseData) {
		
		// 回调请求失败
        if (mListenerDispatcher != null) {
        	mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aRespnoseData);
        }
		
	}
	
	/**
	 * 构造数据包头
	 */
	@Override
	protected byte[] getRequestData() {
		
		// Any exception while building, including a failed package lookup, falls back to the base
		// envelope. This class never calls addRequestParam, so that fallback has no "request_info"
		// and does not carry the record.
		byte[] iParamData = null;
		
		try{
			
			JSONObject data = new JSONObject();
			
			data.put("request_name", REQUEST_NAME);
			
			data.put("machine", Build.MODEL);
			data.put("platform", "Android");
			data.put("osversion", Build.VERSION.RELEASE);
			data.put("height", ScreenUtil.getHeightPixels());
			data.put("width", ScreenUtil.getWidthPixels());
			data.put("deviceId", HttpManager.getInstance().getRegistDeviceID());
			data.put("userId", BabyTingLoginManager.getInstance().getUserID());
			data.put("appversion", BabyTingApplication.APPLICATION.getPackageManager().getPackageInfo(BabyTingApplication.APPLICATION.getPackageName(), 0).versionName);
			data.put("lc", AppSetting.getLC());
			data.put("channel", AppSetting.getChannel());
			data.put("IP", getLocalIpAddress());
			data.put("strKey", HttpManager.getInstance().getDeviceID());
			
			// A null record makes org.json drop the "request_info" key rather than write null.
			data.put("request_info", mReportData);
			
			iParamData = data.toString().getBytes("UTF-8");
			
		} catch(Exception e){
			iParamData = super.getRequestData();
		}
		
		return iParamData;
	}
	
}
