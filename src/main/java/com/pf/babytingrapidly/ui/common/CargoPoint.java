/*
 * Holds one point record built from an SPointInfo, with times in seconds, and tracks whether it
 * has been used or invalidated. The used and invalidated flags only count while the point value is
 * positive, and exchangeSuc records a successful exchange.
 */
package com.pf.babytingrapidly.ui.common;

import KP.SPointInfo;

import java.io.Serializable;

public class CargoPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private long mPoint; // -1代表这个积分不能兑换，小于等于0代表不能兑换(已经兑换)
	private long mStartTime; // 起始时间，单位：秒
	private long mEndTime; // 终止时间，单位：秒
	private boolean iUsed;
	private boolean iInvalidate; 
	
	public int getValidateDays() {
		if (iInvalidate)
		{
			return 0;
		}
		// Rounds the window length to whole days: a window of 129600 seconds is 1.5 days and
		// rounds to 2; an invalidated record always reports 0.
		return Math.round((mEndTime - mStartTime) * 1.0f / 86400);
	}
	
	public long getPoint() {
		return mPoint; 
	}
	
	public long getStartTime() {
		return mStartTime;
	}
	public long getEndTime() {
		return mEndTime;
	}
	public boolean canExchange() {
		return mPoint > 0;
	}
	public boolean isUsed() {
		return iUsed && canExchange();
	}
	public boolean isInvalidate() {
		return iInvalidate && canExchange();
	}
	
	public CargoPoint() {
	}
	
	/**
	 * 从SPoint中初始化
	 */
	public void wrapPointInfo(SPointInfo sPoint) {
		mPoint = sPoint.uPoint;
		mStartTime = sPoint.uCreateTime;
		// The end time is derived rather than received: creation time plus the allowed use
		// seconds.
		mEndTime = sPoint.uCreateTime + sPoint.uUseSeconds;
		iUsed = sPoint.bUsed;
		iInvalidate = sPoint.bInvalied;
	}
	
	/**
	 * 兑换成功后，调用本函数
	 */
	public void exchangeSuc(long iStart, long iEnd) {
		// The given window replaces the stored one only when the start is positive and the end
		// comes after it; the flags change regardless.
		if (iStart > 0 && iEnd > iStart)
		{
			mStartTime = iStart;
			mEndTime = iEnd;
		}
		iUsed = true;
		iInvalidate = false;
	}
}
