/*
 * Links a story to a second-level theme album within a first-level album, age group and mode,
 * keyed by an auto-increment relationId. albumOrder gives the story's place in the album.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class ThemeAlbumStoryRelation extends Entity
{
	@Unique(isAutoIncreament = true)
	public long relationId;

	/**
	 * 二级专辑唯一id
	 */
	public long themeAlbumId;

	/**
	 * 故事id
	 */
	public long storyId;

	/**
	 * 一级专辑唯一id
	 */
	public long albumId;

	/**
	 * 故事串
	 */
	public String storyAlbum;

	/**
	 * 年龄段唯一id
	 */
	public long ageId;

	/**
	 * 模式 1学综合。
	 */
	public int modeType;

	/**
	 * 专辑内故事集数
	 */
	public int storyCount;

	/**
	 * 排序，为0时，表示二级专辑内没有顺序
	 */
	public int albumOrder = 0;
	
	@Override
	public long getUnique()
	{
		return this.relationId;
	}

}
