/*
 * Serializable category record whose equals and hashCode use only id, so instances with the same
 * id match in lists and hash sets.
 */
package com.pf.babytingrapidly.ui.controller;

import java.io.Serializable;

public class BaseCategory implements Serializable {
	 public static final int ICON_POS_TOP = 1;
	 public static final int ICON_POS_LEFT = 2;
	public long id;
	public String name;
	public int iconResId;
	public int layoutId;
	//图标位置 top:1; left:2;
	public int iconPosition;
	public int bgColor;
	public long parentId;
	//额外需要特殊处理的分类名字
	public String extName;
	public boolean hideOnRankList;
	
	
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof BaseCategory) {
			BaseCategory c = (BaseCategory) o;
			return c.id == this.id;
		} else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Narrows id to int; for ids up to Integer.MAX_VALUE the hash is the id itself.
		return (int) id;
	}
}
