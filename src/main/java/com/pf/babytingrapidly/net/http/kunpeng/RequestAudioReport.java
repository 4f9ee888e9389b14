/*
 * Sends a batch of audio statistics, a JSONArray, as an "audio_statistic" request;
 * RequestClickReport with type 1 uses the same name. getRequestData builds its own envelope of
 * device, screen, user, app version, channel, local IP and device-id fields with the batch under
 * "request_info". The reply only triggers onResponse or onResponseError on the listener.
 */
package com.pf.babytingrapidly.net.http.kunpeng;

import android.os.Build;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAudioReport extends KunPengHttpRequest {
	
	private static final String REQUEST_NAME = "audio_statistic";
	private JSONArray mReportData;
	
	public RequestAudioReport(JSONArray reportData) {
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
		
		byte[] iParamData = null;
		
		try{
			
			JSONObject data = new JSONObject();
			
			data.put("request_name", REQUEST_NAME);
			
			data.put("machine", Build.MODEL);
			data.put("platform", "Android");
			data.put("osversion", Build.VERSION.RELEASE);
			data.put("height", ScreenUtil.getHeightPixels());
			data.put("width", ScreenUtil.getWidthPixels());
			// "deviceId" holds the registered device id and "strKey" the plain device id from
			// HttpManager; both are read when the body is built, not in the constructor.
			data.put("deviceId", HttpManager.getInstance().getRegistDeviceID());
			data.put("userId", BabyTingLoginManager.getInstance().getUserID());
			data.put("appversion", BabyTingApplication.APPLICATION.getPackageManager().getPackageInfo(BabyTingApplication.APPLICATION.getPackageName(), 0).versionName);
			data.put("lc", AppSetting.getLC());
			data.put("channel", AppSetting.getChannel());
			data.put("IP", getLocalIpAddress());
			data.put("strKey", HttpManager.getInstance().getDeviceID());
			
			data.put("request_info", mReportData);
			
			iParamData = data.toString().getBytes("UTF-8");
			
		} catch(Exception e){
			// On any failure the base class envelope is sent instead; no parameters were added, so
			// it has no "request_info" and the batch is not included.
			iParamData = super.getRequestData();
		}
		
		return iParamData;
	}
}
