/*
 * Base for JSON requests to the KunPeng server: a subclass names a request, adds parameters and
 * receives results through onSuccess or onError. getRequestData wraps the parameters under
 * "request_info" in an envelope of app, channel, user and device fields, encoded as UTF-8.
 * onRequestSuccess parses the reply, records its "domain", requires a "ret" of 100 and passes
 * "response_info" on. Subclasses notify the listener set by setOnResponseListener, so it must be
 * in place before the response arrives.
 */
package com.pf.babytingrapidly.net.http.kunpeng;

import android.content.pm.PackageManager;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpPost;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseException;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class KunPengHttpRequest extends HttpPost {
    /**
     * 服务器host地址
     */
	private static String SERVER_HOST;
	/**
	 * The host is fixed once when the class loads: "develop" and "prerelease" get their own hosts,
	 * and any other environment uses AppSetting.KUNPENG_SERVER. A later change of environment does
	 * not change SERVER_HOST.
	 */
	static
	{
		if(AppSetting.getEnvironment().equals("develop"))
		{
			SERVER_HOST = "http://devserver.example/";
		}
		else if (AppSetting.getEnvironment().equals("prerelease"))
		{
			SERVER_HOST = "http://preserver.example/";
		}
		else
		{
			SERVER_HOST = AppSetting.KUNPENG_SERVER;
		}
	}
	/**
	 * 获取JSON数据的工具解析类
	 */
	protected JSONParser mJsonParser = new JSONParser();
	
	/**
	 * 消息监听分发器
	 */
	protected ResponseDispatcher mListenerDispatcher = null;
	
	/**
	 * 请求参数表
	 */
	private HashMap<String, Object> mParams = new HashMap<String, Object>();
	
	private String mRequestName = null;
	
	/**
	 * 构造一个Http请求
	 */
	public KunPengHttpRequest(String requestName) {
		super(SERVER_HOST);
		
		mRequestName = requestName;
	}
	
	/**
     * 以默认优先级异步执行请求
     */
    public void execute() {
    	execute(HttpTask.PRIORITY_IMMEDIATELY);
    }
    
    /**
     * 异步执行请求
     * @param aPriority 请求优先级
     */
    public void execute(int aPriority) {
    	excuteAsync(true, false, false, aPriority);
    }
    
    @Override
	protected byte[] getRequestData() {
		// The report subclasses override this and build their own body without mParams; this
		// default sends the generic envelope.
		return makeRequestHeaderPkg();
	}
    
    /**
     * 设置结果返回监听
     */
    public void setOnResponseListener(ResponseListener aListener) {
    	// Each call replaces the previous dispatcher; until one is set, every subclass callback
    	// here checks for null and notifies no one.
    	mListenerDispatcher = new ResponseDispatcher(aListener);
    }
    
    /**
     * 子类实现，用于处理解析后的Json数据
     */
    public abstract void onSuccess(JSONObject aResponseData);
    
    /**
     * 用于处理请求错误情况
     */
    public abstract void onError(int aErrorCode, String aErrorMessage, Object aRespnoseData);
	
	
	/**
	 * 获取响应包数据。如果请求成功，则调用{@link KunPengHttpRequest#onSuccess(JSONObject)}，
	 * 否则调用{@link KunPengHttpRequest#onError(int, String, Object)}方法
	 * @param aResponseData 服务返回包体
	 */
	@Override
	public void onRequestSuccess(String aResponseData) {
		// 解析JSON
		if(aResponseData != null && aResponseData.length() > 0)
		{
			try {
				JSONObject buffer = new JSONObject(aResponseData);
				
				// The domain is stored before "ret" is checked, so even a rejected reply updates
				// RequestParamsController; a reply without "domain" stores an empty string.
				String domain = mJsonParser.getStringFromJSON(buffer, "domain", "");
				RequestParamsController.getInstance().setDomain(domain);
				
				// A missing "ret" reads as -1 and is treated like any other code but 100:
				// TingTingResponseException is thrown and onSuccess is not reached.
				int responseCode = mJsonParser.getIntFromJSON(buffer, "ret", -1);
				if (responseCode != 100)
				{
					throw new TingTingResponseException(responseCode);
				}
				
				// Subclasses always get a non-null object: "response_info" when present, else a
				// new empty one, so their lookups fall back to defaults. A "response_info" that is
				// not an object throws JSONException and ends in onError with -1.
				if(buffer.has("response_info"))
				{
					buffer = buffer.getJSONObject("response_info");
					onSuccess(buffer);
				}
				else
				{
					onSuccess(new JSONObject());
				}
			} catch (JSONException e) {
				onError(-1, "返回JSON数据异常", null);
			}
			catch(HttpException e)
			{
				onError(e.getErrorCode(), e.getErrorMessage(), null);
			} 
		}
		else
		{
			// A null or empty body counts as a failure with code -1, not as a success with no
			// data.
			onError(-1, "没有数据返回", null);
		}
	}
	
	/**
	 * 处理请求错误信息
	 * @param aErrorCode 错误码
	 * @param aErrorMessage 错误消息文本
	 * @param aRespnoseData 返回的Http响应对象
	 */
	@Override
	public void onRequestError(int aErrorCode, String aErrorMessage,
			Object aRespnoseData) {

		onError(aErrorCode, aErrorMessage, aRespnoseData);
	}
	
	/**
	 * Entries with a null or empty name or a null value are dropped; a repeated name overwrites
	 * the earlier value, since mParams is a HashMap.
	 */
	public final void addRequestParam(String aParamName, Object aParamValue)
	{
	    if (aParamName != null && !aParamName.equals("") && aParamValue != null)
	    {
	        mParams.put(aParamName, aParamValue);
	    }
	}
	
	/**
	 * 构造数据包头
	 */
	private byte[] makeRequestHeaderPkg() {
		
		JSONObject data = null;
		JSONObject reqjsobj = null;
		byte[] iParamData = null;

		try {
		    
		    // With no parameters, "request_info" is left out of the envelope rather than sent as
		    // an empty object.
		    if (mParams != null && mParams.size() > 0) {
		        reqjsobj = new JSONObject();
		        
		        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
		            String key = entry.getKey();
		            Object value = entry.getValue();
		            
		            if (key != null && value != null) {
		                reqjsobj.put(key, value);
		            }
		        }
		    }
		    
			
			data = new JSONObject();
			data.put("request_name", mRequestName);
			data.put("channel", AppSetting.getChannel());
			data.put("app_name", BabyTingApplication.APPLICATION.getResources().getString(R.string.app_name_en));
			data.put("app_version",	BabyTingApplication.APPLICATION.getPackageManager()
							       .getPackageInfo(
							    		   BabyTingApplication.APPLICATION.getPackageName(), 0)
							       .versionName);
			data.put("api_version", "1.2");
			data.put("identifier", HttpManager.getInstance().getAndroidID());
			data.put("open_id", String.valueOf(BabyTingLoginManager.getInstance().getUserID()));
			data.put("devid", HttpManager.getInstance().getDeviceID());
			data.put("lc", AppSetting.getLC());
			if (reqjsobj != null) {
			    data.put("request_info", reqjsobj);
			}
			
			// Any failure above is only logged: iParamData is assigned last, so the method then
			// returns null instead of a partial body.
			iParamData = data.toString().getBytes("UTF-8");
		} catch (JSONException e) {
		    KPLog.w(e);
		} catch (PackageManager.NameNotFoundException e) {
		    KPLog.w(e);
        } catch (UnsupportedEncodingException e) {
            KPLog.w(e);
        } catch (Exception e) {
            KPLog.w(e);
        }

		return iParamData;
	}
	
	/**
	 * Walks the interfaces in enumeration order and returns the first non-loopback IPv4 address.
	 * On a device with only loopback and one Wi-Fi IPv4 address, it returns the Wi-Fi address. Any
	 * exception, or no such address, yields an empty string.
	 */
	protected static String getLocalIpAddress() {
	    try {
	    	
	    	Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	        
	    	while (en.hasMoreElements()) {
	    		
	    		NetworkInterface intf = en.nextElement();
	    		Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
	    		
	    		while (enumIpAddr.hasMoreElements()) {
	    			
	    			InetAddress inetAddress = enumIpAddr.nextElement();
	    			
	    			if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
	    				
	    				return inetAddress.getHostAddress().toString();
	    			}
	    		}
	    	}
	    } catch (Exception ex) {
	    }
	    return "";
	}

}
