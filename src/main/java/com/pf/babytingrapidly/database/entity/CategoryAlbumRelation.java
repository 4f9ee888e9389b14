/*
 * Link row placing an album, identified by albumId and albumModeType, in a category. It is keyed
 * by an auto-incremented relationId, and sort holds an ordering value.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/***
 * 分类专辑关系 
 */
public class CategoryAlbumRelation extends Entity {
	/** 关系编号 */
	@Unique(isAutoIncreament = true)
	public long relationId;
	/** 分类编号 */
	public long categoryId;
	/** 专辑编号 */
	public long albumId;
	/** 专辑额外类型 */
	public int albumModeType;
	public int storyCount;
	/** 专辑故事数量*/
	public int albumCount=0;
	public int sort;
	
	@Override
	public long getUnique() {
		return this.relationId;
	}

}
