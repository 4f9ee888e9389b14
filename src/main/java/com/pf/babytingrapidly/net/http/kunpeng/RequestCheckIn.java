/*
 * Builds a "checkin" request that carries device info, the current local time and an empty
 * "statistics" field, then reads the server's update instructions. onSuccess reads update_type,
 * url, msg and version, defaulting to 0 or empty strings. It also takes an integer "yyb" query
 * parameter from the url and hands all five values to the listener.
 */
package com.pf.babytingrapidly.net.http.kunpeng;

import com.pf.babytingrapidly.net.http.base.HttpManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RequestCheckIn extends KunPengHttpRequest {

	private static final String REQUEST_NAME = "checkin";
	
	public RequestCheckIn() {
		super(REQUEST_NAME);
		
		JSONObject deviceInfo = null;
		try
		{
			deviceInfo = HttpManager.getInstance().getDeviceInfo();
		}
		catch(Exception e)
		{}
		
		// A null result or an exception from getDeviceInfo both give an empty string for
		// "device_info", so the key is always sent.
		if(deviceInfo != null)
		{
			addRequestParam("device_info", deviceInfo);
		}
		else
		{
			addRequestParam("device_info", "");
		}
		
		// Formatted to the second in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());
        
        addRequestParam("last_update_date", timestamp);
        
        
        addRequestParam("statistics", "");
	}

	@Override
	public void onSuccess(JSONObject aResponseData) {
		
		int updateType = mJsonParser.getIntFromJSON(aResponseData, "update_type", 0);
		String url = mJsonParser.getStringFromJSON(aResponseData, "url", "");
		String message = mJsonParser.getStringFromJSON(aResponseData, "msg", "");
		String version = mJsonParser.getStringFromJSON(aResponseData, "version", "");
		int yyb = 0;
		try
		{
			String [] ss;
			String [] pss;
			// For the url "a?b=1&yyb=3", the split at "?" gives two parts, and the last part
			// splits into "b=1" and "yyb=3". A case-insensitive key match then sets yyb to 3. With
			// several "?" only the text after the last one is searched, and a non-numeric value
			// leaves yyb at 0.
			if(url != null && url.length() > 0)
			{
				ss = url.split("\\?");
				if(ss != null && ss.length > 1)
				{
					pss = ss[ss.length -1].split("&");
					if(pss != null)
					{
						for(String s : pss)
						{
							String [] kv = s.split("=");
							if(kv != null && kv.length > 1 && kv[0].equalsIgnoreCase("yyb"))
							{
								yyb = Integer.parseInt(kv[1]);
								break;
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{}
		
		
		
		if (mListenerDispatcher != null) {
        	mListenerDispatcher.onResponse(updateType, url, message, version, yyb);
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
}
