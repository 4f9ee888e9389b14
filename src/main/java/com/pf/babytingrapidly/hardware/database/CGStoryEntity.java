/*
 * Holds one story record: name, low- and high-res fields with their cache paths, a guide id, and
 * stamp, size, time and order values.
 */
package com.pf.babytingrapidly.hardware.database;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.entity.Entity;

/**
 * 同步故事URL 
 */
public class CGStoryEntity extends Entity {
	
	@Unique(isAutoIncreament=false)
	public long cgStoryId;
	public String cgStoryName;
	public String cgStoryLowRes;
	public String cgStoryHighRes;
	public String cgStoryHighCachePath;
	public String cgStoryLowCachePath;
	public long cgGuideId;
	
	public long uStamp;
	public long size;
	public long time;
	public int order_;
	
	/**
	 * Strings start empty rather than null and numbers at zero.
	 */
	public CGStoryEntity(){
		cgStoryId = 0;
		cgStoryName = "";
		cgStoryLowRes = "";
		cgStoryHighRes = "";
		cgStoryHighCachePath = "";
		cgStoryLowCachePath = "";
		cgGuideId = 0;
		uStamp = 0;
		size = 0;
		time = 0;
		order_ = 0;
	}

	@Override
	public long getUnique() {
		return cgStoryId;
	}
	

}
