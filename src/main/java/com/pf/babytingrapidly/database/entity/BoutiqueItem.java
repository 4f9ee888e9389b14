/*
 * Persisted home recommendation group keyed by an auto-incremented id. The count field is stored
 * in the table, while the child items themselves are held only in memory.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页推荐分组
 */
public class BoutiqueItem extends Entity implements Serializable {
	@Unique(isAutoIncreament = true)
	public long id;
	public String title;
	public String icon;
	
	public int type; //类型
	public String moreTitle;
	public String moreLink;
	public int itemOrder; //顺序
	public int categoryId;
	public int categoryImg;
	public int lineOpen;
	public int titleOpen;
	
	public int count; //包含子项的数目
	@Notfield
	public ArrayList mSubItems;//包含子项的集合
	
	@Override
	public long getUnique() {
		return this.id;
	}
}
