/*
 * Holds one row of newest items, its list presized to ROW_ITEMS entries.
 */
package com.pf.babytingrapidly.ui.common;

import java.util.ArrayList;

public class RankNewestRow {
	public static final int ROW_ITEMS = 3;
	
	public ArrayList<NewestItemData> mRows;
	
	public RankNewestRow() {
		mRows = new ArrayList<NewestItemData>(ROW_ITEMS);
	}
}
