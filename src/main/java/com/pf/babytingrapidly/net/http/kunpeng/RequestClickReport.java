/*
 * Sends a batch of statistics, a JSONArray, with its request name chosen by mType: 0 gives
 * "wsd_statistic", 1 gives "audio_statistic", and any other value falls back to "wsd_statistic".
 * getRequestData replaces the base body with its own device, user and app envelope, holding the
 * batch under "request_info". The listener only learns of success or gets the error code.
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

public class RequestClickReport extends KunPengHttpRequest {
	
	private static final String REQUEST_NAME = "wsd_statistic";
	private JSONArray mReportData;
	//用来标示请求内部数据类型
	private int mType;
	
	public RequestClickReport(JSONArray reportData, int type) {
		super(REQUEST_NAME);
		this.mReportData=reportData;
		this.mType = type;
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
			// Type 1 shares its request name with RequestAudioReport, while a type such as 5 skips
			// both branches and is named by the fallback below.
			if(mType == 0)
			{
				data.put("request_name",  REQUEST_NAME);
			}
			else if(mType == 1)
			{
				data.put("request_name", "audio_statistic");
			}
			// This put fills in the name only when no branch above wrote one.
			if (!data.has("request_name")) data.put("request_name",  REQUEST_NAME);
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
			
			data.put("request_info", mReportData);
			
			iParamData = data.toString().getBytes("UTF-8");
			
		} catch(Exception e){
			// If building fails, the base envelope is sent, named "wsd_statistic" whatever mType
			// was, and without the batch.
			iParamData = super.getRequestData();
		}
		
		return iParamData;
	}
	
	
	
	
	
}
