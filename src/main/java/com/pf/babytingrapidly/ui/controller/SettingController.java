/*
 * Holds app-wide settings. It stores the play and download quality strings through
 * SharedPreferencesUtil and keeps two flags in memory. The switch change flag is one-shot:
 * setSwitchChange raises it, and the next getSwitchChange returns it and clears it. canNowDownload
 * allows downloads on any network type except 2G, 3G or 4G; on those, it allows them only while
 * the "key_3g" preference is false.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class SettingController
{
    private static SettingController instance = null;

    private boolean isSwitchChange = false;
    /**
     * Lives only in memory: once ignorNetTypeNotice sets it, nothing here clears it.
     */
    private boolean isIgnorNetTypeNotice = false;

    public static synchronized SettingController getInstance()
    {
        if(instance == null)
            instance = new SettingController();
        return instance;
    }

    public String getPlayResQuality()
    {
        // Returns "Auto" when no play quality has been saved yet.
        return SharedPreferencesUtil.getString("key_play_res_quality", "Auto");
    }

    public void setPlayResQuality(String q)
    {
        SharedPreferencesUtil.putString("key_play_res_quality",q);
    }

    public String getDownLoadResQuality()
    {
        // Returns an empty string when no download quality has been saved.
        return SharedPreferencesUtil.getString("key_download_res_quality", "");
    }

    public void setDownLoadResQuality(String q)
    {
        SharedPreferencesUtil.putString("key_download_res_quality",q);
    }

    public synchronized boolean getSwitchChange()
    {
        // Read and clear happen under the instance lock, so of two racing callers only one sees
        // true.
        boolean iCurState = isSwitchChange;
        isSwitchChange = false;
        return iCurState;
    }

    public synchronized void setSwitchChange()
    {
        isSwitchChange = true;
    }

    public boolean canNowDownload()
    {
        NetUtils.NetType iCurNetType = NetUtils.getNetType();
        // Any other type, including one NetUtils does not list here, allows the download straight
        // away.
        if (iCurNetType != NetUtils.NetType.NET_3G && iCurNetType != NetUtils.NetType.NET_2G && iCurNetType != NetUtils.NetType.NET_4G)
        {
            return true;
        }
        // Example: on 4G with "key_3g" stored as true this returns false; if the key is absent,
        // the default false makes it return true.
        return !SharedPreferencesUtil.getBoolean("key_3g", false);
    }
    
    public boolean isIgnorNetTypeNotice()
    {
    	return isIgnorNetTypeNotice;
    }
    
    public void ignorNetTypeNotice()
    {
    	isIgnorNetTypeNotice = true;
    }
}
