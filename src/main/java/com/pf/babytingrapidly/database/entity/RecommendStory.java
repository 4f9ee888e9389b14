/*
 * Describes a recommended story tied to a game, and builds the download URLs and local cache paths
 * for its picture and two audio qualities. A stored resource field that is already a full web
 * address is returned as is. Otherwise it is passed through EncodeAndDecode.decrypt and joined
 * with the request domain and a file name built from storyId. getPlayResUrl and getPlayCacheFile
 * make the same quality choice from the saved setting and the current network type, so the URL
 * fetched and the cache file written name the same quality.
 */
package com.pf.babytingrapidly.database.entity;

import android.webkit.URLUtil;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;

public class RecommendStory extends Entity
{

	@Unique(isAutoIncreament=true)
	public int id;
	
	public int gameId;
	
	public int storyId;
	
	public String storyName = "";
	
	public int storySlen = 0;
	
	public String storyAnc = ""; 
	
	public String storyPicUrl = "";
	
	/**
	 * Defaults to 10 and becomes part of the picture file name, so a new version yields a new URL.
	 */
	public int storyPicVersion = 10;
	
	public String storyLowRes = "";
	
	public String storyHighRes = "";

	public long getUnique()
	{
		return this.id;
	}

	public String getStoryPicUrl()
	{
	    // Null or empty yields "" without reporting an event.
	    if(storyPicUrl==null||storyPicUrl.equals("")){
	        return "";
	    }
	    // Only a "http" prefix is checked here, which also covers https. For example, storyId 12
	    // with version 10 builds a URL ending in recommend_story_pic_12_10.png.
	    if (this.storyPicUrl
				.startsWith("http")) {
			return this.storyPicUrl;
		}
		else {
			UmengReport.onEvent("00004", "recommend");
			return RequestParamsController.getInstance().getDomain()
					+ EncodeAndDecode.decrypt(this.storyPicUrl) + File.separator
					+ "recommend_story_pic_" + this.storyId + "_" + this.storyPicVersion + ".png";
		}
	}
	
	public String getHighStoryResUrl()
	{
	    // The full-address test uses URLUtil for both http and https; anything else is treated as
	    // a value to decrypt and extend with recommend_story_high_<storyId>.dat.
	    if(URLUtil.isHttpUrl(this.storyHighRes)||URLUtil.isHttpsUrl(this.storyHighRes)){
	        return this.storyHighRes;
	    }else{
	        UmengReport.onEvent("00004", "recommend");
	        return RequestParamsController.getInstance().getDomain()+
	                EncodeAndDecode.decrypt(this.storyHighRes)+File.separator+"recommend_story_high_"+this.storyId+".dat";
	    }
	}
	
	public String getLowStoryResUrl()
	{
	    if(URLUtil.isHttpUrl(this.storyLowRes)||URLUtil.isHttpsUrl(this.storyLowRes)){
            return this.storyLowRes;
        }else{
            UmengReport.onEvent("00004", "recommend");
            return RequestParamsController.getInstance().getDomain()+
                    EncodeAndDecode.decrypt(this.storyLowRes)+File.separator+"recommend_story_low_"+this.storyId+".dat";
        }
	}
	
	/**
	 * Uses the same file name as the built high-quality URL, placed in the external cache
	 * directory; storyId 12 gives recommend_story_high_12.dat.
	 */
	public String getCacheHighFilePath()
	{
		return FileUtils.getDeviceStorage().getExternanCacheFileDir() + File.separator
			+ "recommend_story_high_" + this.storyId + ".dat";
	}

    public String getCacheLowFilePath()
    {
        return FileUtils.getDeviceStorage().getExternanCacheFileDir() + File.separator
            + "recommend_story_low_" + this.storyId + ".dat";
    }
	
	public String getPlayResUrl()
	{
	    // "" means high and "L" means low; any other value picks high on WiFi and low otherwise.
	    // Keep this branching identical to getPlayCacheFile.
	    String playRes = SettingController.getInstance().getPlayResQuality();
        if(playRes.equals("")){
            return getHighStoryResUrl();
        }else if(playRes.equals("L")){
            return getLowStoryResUrl();
        }else{
            if (NetUtils.NetType.NET_WIFI == NetUtils.getNetType())
            {
                return getHighStoryResUrl();
            }
            else
            {
                return getLowStoryResUrl();
            }
        }
	}
	
	public String getPlayCacheFile()
	{
	    // Mirrors getPlayResUrl so the cached file matches the quality that was fetched.
	    String playRes = SettingController.getInstance().getPlayResQuality();
        if(playRes.equals("")){
            return getCacheHighFilePath();
        }else if(playRes.equals("L")){
            return getCacheLowFilePath();
        }else{
            if (NetUtils.NetType.NET_WIFI == NetUtils.getNetType())
            {
                return getCacheHighFilePath();
            }
            else
            {
                return getCacheLowFilePath();
            }
        }
	}
	
	
	
	
}
