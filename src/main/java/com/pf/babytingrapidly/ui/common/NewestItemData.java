/*
 * Plain data for one newest-list entry; ids and the birth value start at zero and strings start
 * empty.
 */
package com.pf.babytingrapidly.ui.common;

public class NewestItemData {
	public long mID = 0;
	public long mUserID = 0;
	public String mName = "";
	public String mAuthor = "";
	public String mImageUrl = "";
	public String mFigureUrl = "";
	public long mBirth;
}
