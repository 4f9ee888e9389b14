/*
 * Counts on how many separate days the course tutorial has been used, each day close to the one
 * before, and decides when sharing may be offered. A lazily created singleton loads the first and
 * second use days and the use count from SharedPreferences. The days are stored as "year_yearDay"
 * strings. onCourseUsed updates the three values and writes back whichever it changes. isValidate,
 * using getDays for year lengths, decides whether two days lie fewer than seven days apart. Once
 * the count reaches three, isCourseUsed2Share replaces it with the SHARED_TIMES marker, and
 * onCourseUsed then leaves every value as it is.
 */
package com.pf.babytingrapidly.ui.controller;

import android.text.format.Time;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

/**
 * 教程浏览控制器
 */

public class CourseUseController {

	/**
	 * Marker stored as the use count once sharing is allowed; being the smallest int it is below
	 * Used_To_Share_Times, so isCourseUsed2Share returns false from then on.
	 */
	public static final int SHARED_TIMES = Integer.MIN_VALUE;

	private static CourseUseController mInstance;
	/**
	 * 非法值
	 */
	private final int Invalidate_Value = -1;
	/**
	 * 有效间隔，7天
	 */
	private static final int Invalidate_Interval = 7;
	/**
	 *  使用多少次，可以分享
	 */
	private final int Used_To_Share_Times = 3;
	/**
	 * 时间的分隔符
	 */
	private final String Time_Divider = "_";
	/**
	 * 第一次使用，所在年
	 */
	private int mFirstUseYear = Invalidate_Value;
	/**
	 * 第一次使用，所在年的天数，从1月1号算起，从0开始
	 */
	private int mFirstUseYearDay = Invalidate_Value;
	/**
	 * 第二次使用，所在年
	 */
	private int mSecondUseYear = Invalidate_Value;
	/**
	 * 第二次使用，所在年的天数，从1月1号算起，从0开始
	 */
	private int mSecondUseYearDay = Invalidate_Value;
	/**
	 * 使用次数
	 */
	private int mUseTimes = 0;

	/**
	 * A stored time that does not split into exactly two parts leaves that pair at -1, meaning not
	 * set; a part that is not a number makes Integer.parseInt throw here.
	 */
	private CourseUseController(){
		String iFirstUseTime = SharedPreferencesUtil.getString("key_course_first_use_time",null);
		if(iFirstUseTime != null && iFirstUseTime.length() > 0){
			String[] times = iFirstUseTime.split(Time_Divider);
			if(times != null && times.length == 2){
				mFirstUseYear = Integer.parseInt(times[0]);
				mFirstUseYearDay = Integer.parseInt(times[1]);
			}
		}
		String iSecondTime = SharedPreferencesUtil.getString("key_course_second_use_time",null);
		if(iSecondTime != null && iSecondTime.length() > 0){
			String[] times = iSecondTime.split(Time_Divider);
			if(times != null && times.length == 2){
				mSecondUseYear = Integer.parseInt(times[0]);
				mSecondUseYearDay = Integer.parseInt(times[1]);
			}
		}
		mUseTimes = SharedPreferencesUtil.getInt("key_course_use_times",0);
	}

	public synchronized static CourseUseController getInstance(){
		if(mInstance == null){
			mInstance = new CourseUseController();
		}
		return mInstance;
	}

	/**
	 * 通知控制器，控制器进行计数统计
	 * @return
	 */
	public int onCourseUsed(){
		// After sharing has been allowed, nothing is counted or written again.
		if(mUseTimes == SHARED_TIMES){
			return mUseTimes;
		}
		Time iTime = new Time(Time.getCurrentTimezone());
		iTime.setToNow();

		// No first use is recorded yet, so today starts a new run with a count of one.
		if(mFirstUseYear == Invalidate_Value){
			mUseTimes = 1;
			mFirstUseYear = iTime.year;
			mFirstUseYearDay = iTime.yearDay;
			SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
			SharedPreferencesUtil.putString("key_course_first_use_time",mFirstUseYear + Time_Divider + mFirstUseYearDay);
		}else if(mSecondUseYear == Invalidate_Value){
			// 没有第二次使用时间
			if(mFirstUseYear == iTime.year && mFirstUseYearDay == iTime.yearDay){
				// 之前使用过，不在进行计数
			}else{
				// Today falls in the window after the first day, so it becomes the second day; for
				// example day 10 then day 14 gives a count of 2.
				if(isValidate(mFirstUseYear,mFirstUseYearDay,iTime.year,iTime.yearDay)){
					mUseTimes += 1;
					mSecondUseYear = iTime.year;
					mSecondUseYearDay = iTime.yearDay;
					SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
					SharedPreferencesUtil.putString("key_course_second_use_time",mSecondUseYear + Time_Divider + mSecondUseYearDay);
				}else{
					// Today is seven or more days after the first day, or not after it, so the run
					// restarts from today.
					mUseTimes = 1;
					mFirstUseYear = iTime.year;
					mFirstUseYearDay = iTime.yearDay;
					SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
					SharedPreferencesUtil.putString("key_course_first_use_time",mFirstUseYear + Time_Divider + mFirstUseYearDay);
				}
			}
		}else{
			// 有第一次与，第二次使用时间
			if(mSecondUseYear == iTime.year && mSecondUseYearDay == iTime.yearDay){
				// 之前使用过，不进行计数
			}else{
				if(isValidate(mSecondUseYear,mSecondUseYearDay,iTime.year,iTime.yearDay)){
					// 第二次时间有效
					if(isValidate(mFirstUseYear,mFirstUseYearDay,iTime.year,iTime.yearDay)){
						// 第一次时间也有效
						mUseTimes += 1;
						// Today is within the window of both stored days, so only the count grows;
						// the second day is not moved, so the same-day check above keeps comparing
						// against it.
						SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
					}else{
						// 第一次时间无效
						mUseTimes = 2;
						// Today is near the second day but not the first, so the window slides:
						// the second day becomes the first, today becomes the second, and the
						// count restarts at 2.
						mFirstUseYear = mSecondUseYear;
						mFirstUseYearDay = mSecondUseYearDay;
						mSecondUseYear = iTime.year;
						mSecondUseYearDay = iTime.yearDay;
						SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
						SharedPreferencesUtil.putString("key_course_first_use_time",mFirstUseYear + Time_Divider + mFirstUseYearDay);
						SharedPreferencesUtil.putString("key_course_second_use_time",mSecondUseYear + Time_Divider + mSecondUseYearDay);
					}
				}else{
					// 第二次时间无效
					mUseTimes = 1;
					// Today is too far from the second day, so the run restarts at one with today
					// as the first day, and the second day is cleared both here and in storage.
					mFirstUseYear = iTime.year;
					mFirstUseYearDay = iTime.yearDay;
					mSecondUseYear = Invalidate_Value;
					mSecondUseYearDay = Invalidate_Value;
					SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
					SharedPreferencesUtil.putString("key_course_first_use_time",mFirstUseYear + Time_Divider + mFirstUseYearDay);
					SharedPreferencesUtil.remove("key_course_second_use_time");

				}
			}
		}
		return mUseTimes;
	}

	/**
	 * 判断时间是否在有效时间，7天内
	 * @param iYear 第一个时间的年份
	 * @param iYearDay	第一个时间的日（从1月1号起算）
	 * @param tYear	第二个时间的年份
	 * @param tYearDay	第二个时间的日（从1月1号起算）
	 * @return
	 */
	private boolean isValidate(int iYear, int iYearDay, int tYear, int tYearDay) {
		boolean isValidate = false;
		// True only when the second day is strictly after the first by fewer than
		// Invalidate_Interval days; an equal or earlier day gives false. For example day 10 then
		// day 16 gives 6 and true, while day 10 then day 17 gives 7 and false.
		if(iYear == tYear){
			// 同一年的时间比较，差值是否小于有效间隔
			if(tYearDay > iYearDay){
				int iInterval = tYearDay - iYearDay;
				if(iInterval < Invalidate_Interval){
					isValidate = true;
				}else{
					isValidate = false;
				}
			}else{
				return false;
			}
		}else{
			// 不同的年，进行计算
			if(tYear - iYear == 1){
				// 相差一年的才进行计算，否则，直接是无效的
				int iRemainDay = getDays(iYear) - iYearDay;
				// Days left in the first year plus the zero-based day in the next year; in a
				// 365-day year, day 362 then day 2 gives 3 + 2 = 5, which is valid. Years further
				// apart are never valid.
				if(iRemainDay + tYearDay < Invalidate_Interval){
					isValidate = true;
				}else{
					isValidate = false;
				}
			}else{
				isValidate = false;
			}
		}
		return isValidate;
	}

	/**
	 * 获取那一年的总共天数
	 * @param year
	 * @return
	 */
	private int getDays(int year) {
		int days = 365;
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
		if(year % 4 == 0 && year % 100 != 0 || year % 400 == 0){
			days = 366;
		}else{
			days = 365;
		}
		return days;
	}

	/**
	 * 获取课程是否可以进行分享
	 * @return
	 */
	public boolean isCourseUsed2Share(){
		if(mUseTimes >= Used_To_Share_Times){
			// Succeeds once: the count is replaced by SHARED_TIMES and saved, so later calls, and
			// later instances loading it, see the marker.
			mUseTimes = SHARED_TIMES;
			SharedPreferencesUtil.putInt("key_course_use_times",mUseTimes);
			return true;
		}else{
			return false;
		}
	}

	public int getValidateUseTimes(){
		return this.mUseTimes;
	}

}
