/*
 * Keeps the server domain and a minimum request interval in shared preferences behind one lazily
 * created instance. The getters fall back to built-in defaults when nothing is stored, and the
 * setters ignore blank domains and non-positive intervals.
 */
package com.pf.babytingrapidly.net.http.base.util;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

/**
 * 网络请求参数控制
 */
public class RequestParamsController {

    private static RequestParamsController instance = null;


    public static synchronized RequestParamsController getInstance() {
        if (instance == null)
            instance = new RequestParamsController();
        return instance;
    }

    public String getDomain() {
        return SharedPreferencesUtil.getString("key_domain", AppSetting.RES_DOMAIN);
    }

    /**
     * 设置服务器地址，方便测试
     *
     * @param aDomain 域名，不包括http://
     */
    public void setDomain(String aDomain) {

        if(aDomain.trim().equals(""))
            return;

        String tempdomain = "http://"+aDomain+"/";

        SharedPreferencesUtil.putString("key_domain",tempdomain);

    }

    /**
     * 默认请求间隔1小时，非release环境不限制
     */
    public long getRequestInterval() {

        if (!AppSetting.getEnvironment().equals("release")) {
            return 0;
        }

        // In release builds the default is 60*60*1000 = 3,600,000 ms, which is one hour.
        return SharedPreferencesUtil.getLong("key_request_interval",60*60*1000);
    }

    /**
     * 设置请求间隔，方便测试
     *
     * @param aInterval 请求间隔，单位毫秒
     */
    public void setRequestInterval(long aInterval) {
        // 只接受大于0的间隔时间
        if (aInterval > 0) {
            SharedPreferencesUtil.putLong("key_request_interval",aInterval);
        }
    }
}
