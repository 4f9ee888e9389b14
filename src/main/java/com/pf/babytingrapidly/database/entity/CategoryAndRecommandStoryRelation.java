/*
 * Row linking a recommended story to a category, identified by the categoryId and storyId pair
 * rather than a Unique field. albumId records the parent album.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.CompositeUnique;

/**
 * 分类推荐故事关系表
 */
@CompositeUnique(keyNames={"categoryId","storyId"},canClearAfterChange=true)
public class CategoryAndRecommandStoryRelation extends Entity {

	public long storyId;
	public String storyAlbum;
	public int modeType;
	
	public long categoryId;
	/**上级专辑 **/
	public long albumId;
	public int albumModeType;
	public int albumOrder=0;


}
