/*
 * Wraps PFHuaweiSDK calls behind a lazily created single instance and keeps the pay data between
 * two steps. initPayInfo registers the host Activity and result Handler with the SDK and stores
 * the struct. startToHwPay then turns the stored struct into the SDK's key-value map and starts
 * the payment, so it must be called after initPayInfo.
 */
package com.pf.babytingrapidly.share.huawei;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.pf.sdk.PFHuaweiSDK;

import java.util.HashMap;
import java.util.Map;

public class HuaweiPayHandle {
	private static final String TAG="HuaweiPayHandle";
	private HuaweiPayStruct _data;
	
	private static HuaweiPayHandle _inst = null;
	
	public static HuaweiPayHandle getInstance() {
		if(_inst == null) {
			_inst = new HuaweiPayHandle();
		}
		return _inst;
	}
	
	private HuaweiPayHandle() {
		
	}
	
	public void connect(Activity activity) {
		PFHuaweiSDK.getInstance().connectAgent(activity); 
	}

	public void checkUpdate(Activity activity) {
		PFHuaweiSDK.getInstance().checkUpdate(activity); 
	}
	
	public void initPayInfo(Activity host_, Object data_, Handler handler_) {
		PFHuaweiSDK.getInstance().initPayInfo(host_, handler_);  
		// data_ must be a HuaweiPayStruct, or this cast throws. Until this runs, _data is null and
		// startToHwPay fails on its first field read.
		_data = (HuaweiPayStruct)data_;
	}

	public void startToHwPay() {
		 Map<String, Object> payInfo = new HashMap<String, Object>();  
	     payInfo.put("applicationID", _data.applicationID);  
	     payInfo.put("amount", _data.amount);  
	     payInfo.put("productName", _data.productName);  
	     payInfo.put("productDesc",_data.productDesc);  
	     payInfo.put("requestId", _data.requestId);  
	     // notifyUrl is sent under the key "url".
	     payInfo.put("url", _data.notifyUrl);  
	     payInfo.put("signType", _data.signType);  
	     payInfo.put("sign", _data.sign);  
	     payInfo.put("merchantId", _data.merchantId);  
	     payInfo.put("merchantName", _data.merchantName);  
	     payInfo.put("extReserved", _data.extReserved); 
	     
	     
	     
	     Log.e("rsa sign", "  sign: "+_data.sign);
	     PFHuaweiSDK.getInstance().payAgent(payInfo,1);
	}

}
