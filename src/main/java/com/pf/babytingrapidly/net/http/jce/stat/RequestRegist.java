/*
 * Registers the device with "registinc" using device, screen, channel and user details. On success
 * it saves the server-assigned device id, the new-user flag and a count in shared preferences.
 * Other stat requests later read that device id under "key_jce_device_id".
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SRegistReq;
import KP.SRegistRsp;

import android.os.Build;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.DevicesUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

public class RequestRegist extends AbsRequestStatServert {

	public static final String FUNC_NAME = "registinc";

	public RequestRegist() {
		super(FUNC_NAME);
		SRegistReq registReq = new SRegistReq();
		registReq.strKey = HttpManager.getInstance().getDeviceID();
		// strKeyOld carries the Android ID, while strKey carries the main device id.
		registReq.strKeyOld = HttpManager.getInstance().getAndroidID();
		registReq.strMachine = android.os.Build.MODEL;
		registReq.strOS = "Android";
		registReq.strOSVer = "Android" + Build.VERSION.RELEASE;
		registReq.usHeight = ScreenUtil.getHeightPixels();
		registReq.usWidth = ScreenUtil.getWidthPixels();
		registReq.uLc = AppSetting.getLC();
		registReq.uChinnal = AppSetting.getChannel();
		registReq.strMSAdeviceID = DevicesUtil.getIdfa(BabyTingApplication.APPLICATION);

		// Defaults to 0 when no birthday has been stored.
		registReq.uBirthday = SharedPreferencesUtil.getLong("key_user_birthday", 0);
		if (BabyTingLoginManager.getInstance().isLogin()) {
			registReq.eGender = BabyTingLoginManager.getInstance().getUserInfo().gender;
			registReq.uID = BabyTingLoginManager.getInstance().getUserInfo().userId;
		} else {
			// When logged out, eGender is not set and keeps the default of SRegistReq.
			registReq.uID = 0;
		}

		addRequestParam("req", registReq);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// A null packet or a missing "rsp" entry returns early without saving anything or
		// notifying the dispatcher.
		if (null == response) {
			return new Object[]{};
		}

		SRegistRsp rsp = (SRegistRsp) response.get("rsp");
		if (null == rsp) {
			return new Object[]{};
		}

		long deviceId = rsp.uDevice;
		// RequestReports and RequestReportIndRecommRawData read this key, so they send 0 until a
		// registration has succeeded.
		SharedPreferencesUtil.putLong("key_jce_device_id", deviceId);
		SharedPreferencesUtil.putBoolean("key_jce_device_new", rsp.isNewUser);
		SharedPreferencesUtil.putLong("key_jce_device_count", rsp.uCount);

		// The dispatcher is notified only after the values are stored, so a listener can read
		// them. Errors fall through to the base class.
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(response);
		}
		return new Object[]{};
	}
}
