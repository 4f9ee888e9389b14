/*
 * Fills a WeiyunBaseHttpRequest with common device, user and network parameters through its single
 * static method.
 */
package com.pf.babytingrapidly.net;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunBaseHttpRequest;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

public class ParamUtil {

    /**
     * 设置腾讯的固定传参
     */
    public static void addParamToQQ(WeiyunBaseHttpRequest iRequest) {
        // The IMEI is tried first and any exception from reading it is swallowed; an empty result,
        // null included, falls back to the Android ID.
        String guid = "";
        try {
            guid = PhoneUtils.getIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ObjectUtils.isEmpty(guid)) {
            guid = DeviceUtils.getAndroidID();
        }
        iRequest.addRequestParam("guid", guid);
        // flowid is the guid with the current millisecond time appended; for example, guid abc at
        // 12345 ms gives abc12345, so calls in different milliseconds differ.
        iRequest.addRequestParam("flowid", guid + System.currentTimeMillis());
        iRequest.addRequestParam("userid", BabyTingLoginManager.getInstance().getUserID());
        iRequest.addRequestParam("clientip",NetworkUtils.getIPAddress(true));
        // Wi-Fi reports 1; every other network type reports 2.
        iRequest.addRequestParam("nettype", NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI ? 1 : 2);
        iRequest.addRequestParam("system", 1); //1代表android
        iRequest.addRequestParam("appversion", AppSetting.getAppVersion());
        iRequest.addRequestParam("device", DeviceUtils.getModel());
    }
}
