/*
 * Stores a banner record for the database layer and converts it back to a plain Banner through
 * getBanner.
 */
package com.pf.babytingrapidly.hardware.database;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.entity.Banner;

/**
 * Each field repeats a name that Banner also declares, as getBanner's assignments show, so these
 * hide Banner's own fields; code holding this object as a Banner reads Banner's copies, not these.
 */
public class MBannerEntity extends Banner {
	@Unique(isAutoIncreament=false)
	public int bannerId;		// 获知记录标示
	public int type;			// 类型
	public String bannerName;	// banner名称
	public String bannerDesc;	// banner描述(extend属性)
	public String bannerPicUrl; // banner图片Url
	
	public String bannerRunUrl;	// banner关联URL, 点击banner时跳转到指定的页面
	public String endTime;		// banner结束时间
	public String startTime;	// banner开始时间
	public int showTimes;		// banner的出现次数
	
	public String bannerDownloadUrl; // banner照片下载URL
	public int order_;			// 排序
	public int flag;
	
	/**
	 * bannerId and type are not set here and keep 0.
	 */
	public MBannerEntity(){
		bannerName = "";
		bannerDesc = "";
		bannerPicUrl = "";
		bannerRunUrl = "";
		endTime = "";
		startTime = "";
		showTimes = 0;		
		bannerDownloadUrl = "";	
		order_ = 0;			
		flag = 0;			
	}
	/**
	 * The int bannerId is widened to long.
	 */
	@Override
	public long getUnique() {
		return bannerId;
	}
	
	/**
	 * Copies every field into a new Banner so callers get Banner-typed fields carrying this
	 * entity's data.
	 */
	public Banner getBanner(){
		Banner retBanner = new Banner();
		retBanner.bannerId = bannerId;
		retBanner.type = type;			
		retBanner.bannerName = bannerName;	
		retBanner.bannerDesc = bannerDesc;
		retBanner.bannerPicUrl = bannerPicUrl; 
		
		retBanner.bannerRunUrl = bannerRunUrl;
		retBanner.endTime = endTime;		
		retBanner.startTime = startTime;
		retBanner.showTimes = showTimes;
		
		retBanner.bannerDownloadUrl = bannerDownloadUrl; 
		retBanner.order_ = order_;			
		retBanner.flag = flag;
		
		return retBanner;
	}
	
}
