/*
 * Holds one custom guide record with category, name, description, picture and logo URLs, picture
 * version and path, and stamp, colour, size and order values; being Serializable, it can be passed
 * whole as an object.
 */
package com.pf.babytingrapidly.hardware.database;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.entity.Entity;

import java.io.Serializable;

/**
 * 指导项列表
 */
public class GHCustomGuideEntity extends Entity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	@Unique(isAutoIncreament=false)
	public long customGuideId;			// 获知记录标示
	public long categoryID;				// 自定义指导所在分类
	public String customGuideName;		// 自定义指导名称
	public String customGuideDepict;
	
	public String customGuidePicUrl;	// 自定义指导相关图片Url
	public String customGuideLogoUrl;	// 自定义指导相关图片Url(可为空字符串)
	public int customGuidePicVersion;  // 自定义指导相关图片Version
	public String customGuidePicPath;   // 自定义指导相关图片路径
	public long uStamp;
	public int backColor;
	public long size;
	public int order_;
	/**
	 * Picture version defaults to 10 while other numbers start at zero; categoryID is not set here
	 * and keeps Java's default of 0.
	 */
	public GHCustomGuideEntity(){
		customGuideId = 0L;
		customGuideName = "";
		customGuideDepict = "";
		customGuidePicUrl = "";
		customGuideLogoUrl = "";
		customGuidePicVersion = 10;
		customGuidePicPath = "";
		uStamp = 0L;
		backColor = 0;
		size = 0L;
		order_ = 0;
	}

	@Override
	public long getUnique() {
		return customGuideId;
	}
	

}
