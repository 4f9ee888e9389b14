/*
 * Holds a coupon's price in hundredths and its expiry in seconds, and formats both for display.
 */
package com.pf.babytingrapidly.ui.common;

import android.text.format.Time;

import java.text.DecimalFormat;

public class Coupon {

	public long mCouponPrice; // 单位：分
	public long mCouponEnd; // 到期时间，单位：秒
	public long mCouponID;
	
	public String getRMB() {
		DecimalFormat df =new java.text.DecimalFormat("0.00");
	    // Divides by 100 and keeps two decimals, so 1250 becomes "12.50".
	    return df.format(mCouponPrice * 1.0f / 100);
	}
	
	public String getDeadLineDay() {
		Time iTime=new Time(Time.getCurrentTimezone());
        // Seconds are scaled to milliseconds and read in the device time zone; the month is
        // zero-based so one is added, and neither month nor day is zero-padded.
        iTime.set(mCouponEnd * 1000);
     
        return "" + iTime.year + "." + (iTime.month + 1) + "." + iTime.monthDay;
	}
}
