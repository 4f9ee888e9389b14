/*
 * Holds one row of a ranking list, its list presized for three entries.
 */
package com.pf.babytingrapidly.ui.common;

import java.util.ArrayList;

public class RankCommonRow {
	public ArrayList<USStoryAndUserInfo> row3;

	public RankCommonRow() {
		row3 = new ArrayList<USStoryAndUserInfo>(3);
	}
}
