/*
 * Links a first-level album to a category and baby stage, with counts of stories and albums. It is
 * keyed by an auto-increment relationId, and modeType defaults to 4.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class ThemeCategoryAlbumRelation extends Entity
{
	/**
	 * 表id
	 */
	@Unique(isAutoIncreament = true)
	public long relationId;

	/**
	 * 一级专辑id
	 */
	public long albumId;
	
	/**
	 * 分类id
	 */
	public long categoryId;
	/**
	 * 宝宝X阶段
	 */
	public long ageId;

	/**
	 * 题材数
	 */
	public int storyCount;
	/**
	 * 专辑数
	 */
	public int albumCount;
	
	public int sort;
	/**
	 * 默认模式，
	 */
	public int modeType = 4;

	@Override
	public long getUnique()
	{
		return this.relationId;
	}

}
