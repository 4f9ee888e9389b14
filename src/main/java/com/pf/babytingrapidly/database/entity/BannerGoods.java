/*
 * Persisted banner that mirrors BannerDiscover field for field, keyed by a supplied int bannerId
 * that getUnique returns as long. Its strings default to empty.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class BannerGoods extends Entity {
	@Unique(isAutoIncreament = false)
	public int bannerId;       //广告编号
	public String bannerName = "";     //广告名称
	public String bannerDesc = "";
	public String bannerPicUrl = "";   //图片地址
	public String bannerRunUrl = "";   //跳转地址
	public int type;
	public String endTime = "";
	public String startTime = "";
	public int showTimes = 0;
	public String bannerDownloadUrl="";
			 
	public int order_ = 0;
	public int flag = 0;
	
	@Override
	public long getUnique() {
		return this.bannerId;
	}

}
