/*
 * Link row tying a story to an album. The album is identified by albumId and albumModeType,
 * matching Album's composite key, and each row has an auto-incremented relationId.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/****
 * 专辑故事关系表
 */
public class AlbumStoryRelation extends Entity{

	/** 关系编号 */
	@Unique(isAutoIncreament = true)
	public long relationId;
	/** 专辑编号 */
	public long albumId;
	/** 专辑额外类型 */
	public int albumModeType;
	/** 故事id */
	public long storyId;
	/** 故事所属专辑 */
	public String storyAlbum;
	public int modeType;
	public int storyCount;
	public int albumOrder=0;
	
	@Override
	public long getUnique() {
		return relationId;
	}
	
}
