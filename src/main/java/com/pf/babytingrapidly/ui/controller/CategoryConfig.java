/*
 * Deprecated hard-coded table of twelve story categories, built once in a static initializer and
 * stored in CATEGORIES in display order. Each entry pairs a category id with a name, a drawable
 * icon and a view id from a layout. Every entry has its icon on top and a white background.
 * Because BaseCategory compares by id, lookups such as indexOf match on id alone.
 */
package com.pf.babytingrapidly.ui.controller;

import android.graphics.Color;

import com.pf.babytingrapidly.R;

import java.util.ArrayList;

@Deprecated
public class CategoryConfig {
	/**
	 * Public and mutable, so adding to or removing from it changes the table for every reader.
	 */
	public static final ArrayList<BaseCategory> CATEGORIES = new ArrayList<BaseCategory>();
	public static final int COUNT_UNUSED_ITEM = 1;
	
	static {
		// The variable item is reused, but a new BaseCategory is created for every entry, so each
		// list element is a separate object.
		BaseCategory item = new BaseCategory();
		// Ids are not sequential; list order comes from insertion order, not from id.
		item.id = 1L;
		item.name = "儿歌童谣";
		item.iconResId = R.drawable.category_icon_erge;
		item.layoutId = R.id.erge;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		
		item = new BaseCategory();
		item.id = 3L;
		item.name = "童话寓言";
		item.iconResId = R.drawable.category_icon_tonghua;
		item.layoutId = R.id.tonghua;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 12L;
		item.name = "动画视频";
		item.iconResId = R.drawable.category_icon_donghua;
		item.layoutId = R.id.donghua;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 13L;
		item.name = "英语动画";
		item.iconResId = R.drawable.category_icon_yingyu;
		item.layoutId = R.id.yingyu;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 8L;
		item.name = "国学历史";
		item.iconResId = R.drawable.category_icon_guoxue;
		item.layoutId = R.id.guoxue;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 64L;
		item.name = "英文启蒙";
		item.iconResId = R.drawable.category_icon_yingwen;
		item.layoutId = R.id.yingwen;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		
		item = new BaseCategory();
		item.id = 46L;
		item.name = "主播故事";
		item.iconResId = R.drawable.category_icon_mingren;
		item.layoutId = R.id.mingren;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 5L;
		item.name = "连载故事";
		item.iconResId = R.drawable.category_icon_lianzai;
		item.layoutId = R.id.lianzai;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 48L;
		item.name = "绘本故事";
		item.iconResId = R.drawable.category_icon_huiben;
		item.layoutId = R.id.huiben;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 7L;
		item.name = "科普益智";
		item.iconResId = R.drawable.category_icon_kepu;
		item.layoutId = R.id.kepu;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		item = new BaseCategory();
		item.id = 9L;
		item.name = "胎教母婴";
		item.iconResId = R.drawable.category_icon_taijiao;
		item.layoutId = R.id.taijiao;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		CATEGORIES.add(item);
		
		// The last entry is the only one with extName set and hideOnRankList true, which marks it
		// for the special handling that the extName field describes and keeps it off rank lists.
		item = new BaseCategory();
		item.id = 10L;
		item.name = "VIP专区";
		item.iconResId = R.drawable.category_boutique_more;
		item.layoutId = R.id.category_boutique;
		item.iconPosition = BaseCategory.ICON_POS_TOP;
		item.bgColor = Color.WHITE;
		item.extName = "boutique";
		item.hideOnRankList = true;
		CATEGORIES.add(item);
	}
}
