/*
 * Row recording when an advertisement target was shown, keyed by an auto-incremented id and linked
 * to its target through targetType and targetId.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 开屏广告展示时间戳
 */

public class AdvertisementTimeStamp extends Entity {
	@Unique(isAutoIncreament = true)
	public long id;
	public  int targetType;
	public  long targetId;
	public long timestamp; //展示时间戳

	@Override
	public long getUnique() {
		return id;
	}
}
