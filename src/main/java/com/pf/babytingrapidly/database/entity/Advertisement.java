/*
 * Persisted splash-screen advertisement, keyed by a supplied id that is not auto-incremented and
 * that getUnique returns.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 开屏广告
 */
public class Advertisement extends Entity {
	@Unique(isAutoIncreament = false)
	public long id; //广告编号
	public String content; //文字描述
	public String picUrl; //图片地址
	public String runUrl; //跳转地址
	public int itemOrder; //排序
	public int targetType;
	public long targetId;
	
	@Override
	public long getUnique() {
		return this.id;
	}

	@Override
	public String toString() {
		// Only the id is printed, so two ads with the same id look identical in logs.
		return "[id:"+id+"]";
	}
}
