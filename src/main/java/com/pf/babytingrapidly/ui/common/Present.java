/*
 * Holds a present or ticket code with its usage limit and current count, filled from an SPresent,
 * and picks between two presents by remaining uses.
 */
package com.pf.babytingrapidly.ui.common;

import KP.SPresent;

import java.io.Serializable;

public class Present implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final int TYPE_ALBUM = 0;
	public static final int TYPE_TICKET = 1;
	
	public int mType;
	public String mPresentCode; 	// 礼劵码
	public String mPresentCodeUrl = ""; 	
	public long mLimit = 0; 		// 有效次数
	public long mCurrent = 0;		// 当前的次数
	
	/**
	 * Falls back to a fixed address when the code URL is null or empty.
	 */
	public String getTarUrl() {
		if (mPresentCodeUrl == null || mPresentCodeUrl.equals(""))
		{
			return "https://proxy.example/proxy.php?type=134";
		}
		
		return mPresentCodeUrl;
	}
	
	public Present() {
	}
	
	/**
	 * A null source leaves the object unchanged; mType is not set here and keeps its current
	 * value.
	 */
	public void copyFromSPresent(SPresent sPresent) {
		if (sPresent == null)
		{
			return;
		}
		
		mPresentCode = sPresent.strCode;
    	mPresentCodeUrl = sPresent.strCodeUrl;
    	mLimit = sPresent.uLimit;
    	mCurrent = sPresent.uCurrent;
	}
	
    public long getPresentableTimes() {
    	// Remaining uses: limit 3 with 1 used gives 2; the result goes negative if the current
    	// count exceeds the limit.
    	return mLimit - mCurrent;
    }
	
	/**
	 * Prefers p1 only when it is non-null with remaining uses above zero; otherwise p2 is returned
	 * as given, even if null or exhausted. With p1 at limit 3 and current 3, p2 wins.
	 */
	public static synchronized Present choosePresent(Present p1, Present p2) {
		if (p1 != null && p1.getPresentableTimes() > 0) {
			return p1;
		}
		return p2;
	}
}
