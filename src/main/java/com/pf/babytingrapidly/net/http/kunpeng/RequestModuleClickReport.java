/*
 * Sends a batch of report entries as one JSON POST body built around the request name. The
 * constructor keeps the name and the JSON array. getRequestData wraps them with device, screen,
 * user, app-version, channel and address fields, and these are read when getRequestData runs, not
 * when the request is built. onSuccess and onError only forward the outcome to the listener
 * dispatcher from the base request, and only when one is set.
 */
package com.pf.babytingrapidly.net.http.kunpeng;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestModuleClickReport extends KunPengHttpRequest
{
    private String mRequestName;
    private JSONArray mReportData;

    public RequestModuleClickReport(String requestName, JSONArray jsonArray)
    {
        super(requestName);
        mRequestName = requestName;
        mReportData = jsonArray;
    }

    /**
     * The response body is not read; the listener only learns that the report was accepted.
     */
    @Override
    public void onSuccess(JSONObject response)
    {
        if (null != mListenerDispatcher)
            mListenerDispatcher.onResponse();
    }

    @Override
    public void onError(int errorCode, String msg, Object respnoseData)
    {
        if (null != mListenerDispatcher)
            mListenerDispatcher.onResponseError(errorCode, msg, respnoseData);

    }

    @Override
    protected byte[] getRequestData()
    {
        try
        {
            // The report entries go unchanged under "request_info", after the device, user and app
            // fields.
            JSONObject json = new JSONObject();
            json.put("request_name", mRequestName);

            json.put("machine", Build.MODEL);
            json.put("platform", "Android");
            json.put("osversion", Build.VERSION.RELEASE);

            json.put("height", ScreenUtil.getHeightPixels());
            json.put("width", ScreenUtil.getWidthPixels());
            json.put("deviceId", HttpManager.getInstance().getRegistDeviceID());
            json.put("userId", BabyTingLoginManager.getInstance().getUserID());

            PackageManager manager = BabyTingApplication.APPLICATION.getPackageManager();
            // getPackageInfo can throw NameNotFoundException, which ends in the catch below, so no
            // report body is built.
            PackageInfo info = manager.getPackageInfo(BabyTingApplication.APPLICATION.getPackageName(), 0);
            String versionName = info.versionName;
            json.put("appversion", versionName);

            json.put("lc", AppSetting.getLC());
            json.put("channel", AppSetting.getChannel());
            json.put("IP", getLocalIpAddress());
            json.put("strKey", HttpManager.getInstance().getDeviceID());

            json.put("request_info", mReportData);
            String data = json.toString();
            KPLog.d("wsd_report", data);
            // The body is the JSON text encoded as UTF-8 bytes.
            return data.getBytes("UTF-8");
        } catch (Exception e)
        {
        }
        // Reached only when something above threw, such as the package lookup, a JSON put or the
        // encoding; the base class body is then sent in place of the report.
        return super.getRequestData();
    }

}
