/*
 * Bottom-anchored date picker dialog with year, month and day wheels that keeps its choice in
 * selectYear, selectMonth and selectDay. onCreate builds the wheels through initDateWheel, and the
 * scroll listeners then recompute how many months and days may be chosen. The dialog reads today's
 * date from NetworkTimeUtil and uses it to keep any date later than today off the wheels. Pressing
 * OK passes the three values to the registered listener. init(date) reads the wheel fields, so it
 * only works after onCreate has run.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class DatePickerDialog extends Dialog {

	private Context mContext = null;
	private View.OnClickListener btnOcl;
	private TextView btnOk;
	private TextView btnReturn;
	private OnDatePickerClickListener datePickerClickListener;
	public WheelView wheeldaysview;
	public WheelView wheelyearsview;
	public WheelView wheelmonthview;
	/**
	 * The years wheel counts from StartYear, and initDateWheel caps its last year at EndYear.
	 */
	private final int StartYear = 1990;
	private final int EndYear = 2019;
	public int selectYear = StartYear;
	public int selectMonth = 1;
	public int selectDay = 1;
	/**
	 * These defaults are replaced with today's network date in initDateWheel.
	 */
	public int curYear = 2018;
	public int curMonth = 1;
	public int curDate = 1;
	private String[] years;
	private String[] months;
	private String[] days;
	/**
	 * Every scroll listener returns early while this is false.
	 */
	private boolean isSettingDate = true;// 是否设置日期

	public DatePickerDialog(Context context) {
		super(context);
		mContext = context;
		// OK reports the selection and Return only closes the dialog. Both buttons reset the
		// wheels with needReload(false) and then dismiss. A listener must be registered before OK
		// is pressed.
		btnOcl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (R.id.btnOk == v.getId()) {
					datePickerClickListener.onClickOk(selectYear, selectMonth,
							selectDay);
				}
				// 隐藏
				wheeldaysview.needReload(false);
				wheelmonthview.needReload(false);
				wheelyearsview.needReload(false);
				dismiss();
			}
		};
	}

	public DatePickerDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		btnOcl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (R.id.btnOk == v.getId()) {
					datePickerClickListener.onClickOk(selectYear, selectMonth,
							selectDay);
				}
				// 隐藏
			    wheeldaysview.needReload(false);
				wheelmonthview.needReload(false);
				wheelyearsview.needReload(false);
				dismiss();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			window.setWindowAnimations(R.style.dialogBootom2UpAnimation); // 添加动画
		}

		// This is the same layout DistrictPickerDialog uses, so the wheel ids are named after
		// years, months and days.
		setContentView(R.layout.districtpicker);
		setCanceledOnTouchOutside(true);
		
		if (window!=null) {
			WindowManager.LayoutParams lp  = window.getAttributes();  
			// The width is set after setContentView, so the dialog spans the full screen width and
			// is only as tall as its content.
			lp.width = ScreenUtil.getWidthPixels();  
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			window.setAttributes(lp); 
			}

		btnOk = (TextView) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(btnOcl);

		btnReturn = (TextView) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(btnOcl);

		initDateWheel();
	}

	/**
	 * date is "year_month_day". For example, "2016_2_20" with today in 2018 gives position 26, 12
	 * months and getDays(2016, 2) = 29 days, then day item 19 and month item 1. If the year is
	 * past the last wheel item, the wheel moves to its last item but selectYear keeps its old
	 * value. A year before StartYear leaves the years wheel unchanged.
	 */
	public void init(String date) {
		String[] array = date.split("_");
		selectMonth = Integer.parseInt(array[1]);
		selectDay = Integer.parseInt(array[2]);

		isSettingDate = true;

		int position = Integer.parseInt(array[0]) - StartYear;
		if (position < wheelyearsview.getCount() && position >= 0) {
			selectYear = Integer.parseInt(array[0]);
			wheelyearsview.setCurrentItem(position);
			wheelyearsview.invalidate();
		} else if (position >= wheelyearsview.getCount()) {
			wheelyearsview.setCurrentItem(wheelyearsview.getCount() - 1);
			wheelyearsview.invalidate();
		}
		wheelmonthview.setItemCount(selectYear >= curYear ? curMonth : 12, false);
		wheeldaysview.setItemCount(selectYear >= curYear && selectMonth >= curMonth ? curDate
				: getDays(selectYear, selectMonth), false);
		wheeldaysview.setCurrentItem(selectDay - 1);
		wheeldaysview.invalidate();

		wheelmonthview.setCurrentItem(selectMonth - 1);
		wheelmonthview.invalidate();
	}

	public void initDateWheel() {

		// 初始化years
		years = mContext.getResources().getStringArray(R.array.years);
		wheelyearsview = (WheelView) findViewById(R.id.wheelview_years);

		Log.e(">>>", "length:" + years.length);
		// Time.month counts from 0, which is why it gets +1 below.
		Time t = new Time(Time.getCurrentTimezone());
		t.set(NetworkTimeUtil.currentNetTimeMillis());
		curYear = t.year;
		curMonth = t.month + 1;
		curDate = t.monthDay;
		// With today in 2018, the years wheel gets 2018 - 1990 + 1 = 29 items, and the last one is
		// 2018.
		int iSelectYear = t.year > EndYear ? EndYear : t.year;
		selectYear = iSelectYear;
		selectMonth = t.month + 1;
		selectDay = t.monthDay;
		int itemCount = iSelectYear - StartYear + 1;
		wheelyearsview.setItems(years, itemCount);
		wheelyearsview.setOnWheelScrollListener(new WheelView.OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if (!isSettingDate) {
					return;
				}
				// wheel.data is the index of the selected item, so index 0 maps to StartYear.
				selectYear = wheel.data + StartYear;

				// In the current year, months stop at today's month and a later selection moves back
				// to it; the second argument appears to tell the wheel whether its current item is
				// now out of range.
				if (selectYear >= curYear) {
					wheelmonthview.setItemCount(curMonth,
							wheelmonthview.data+1 > curMonth);
					selectMonth = Math.min(wheelmonthview.data + 1, curMonth);
				} else {
					wheelmonthview.setItemCount(12, wheelmonthview.data + 1 > selectMonth);
				}
				// In the current month the days stop at today. In any other month they stop at the
				// month's length, so a selection on the 31st that moves to February 2019 is
				// clamped to 28.
				if (selectYear >= curYear && selectMonth >= curMonth) {
					wheeldaysview.setItemCount(curDate,
							wheeldaysview.data+1 > curDate);
					selectDay = Math.min(wheeldaysview.data + 1, curDate);
				} else {
					int count = getDays(selectYear, selectMonth);
					wheeldaysview.setItemCount(count,
							wheeldaysview.data + 1 > count);
					selectDay = Math.min(wheeldaysview.data + 1, count);
				}
			}
		});

		// 初始化months
		months = mContext.getResources().getStringArray(R.array.months);
		wheelmonthview = (WheelView) findViewById(R.id.wheelview_months);
		// The default year is the current one, so the months wheel starts with only the months up
		// to today.
		int itemCountM = selectMonth;
		wheelmonthview.setItems(months, itemCountM);
		wheelmonthview.setCyclic(true);
		wheelmonthview
				.setOnWheelScrollListener(new WheelView.OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						if (!isSettingDate) {
							return;
						}
						// The year is read again from the years wheel, because this listener can
						// run without the years listener having run first.
						selectYear = wheelyearsview.data + StartYear;
						selectMonth = wheel.data + 1;

						if (selectYear >= curYear && selectMonth >= curMonth) {

							wheeldaysview.setItemCount(curDate,
									wheeldaysview.data + 1 > curDate);
							selectDay = Math.min(wheeldaysview.data + 1, curDate);
						} else {
							int count = getDays(selectYear, selectMonth);
							wheeldaysview.setItemCount(count,
									wheeldaysview.data + 1 > count);
							selectDay = Math.min(wheeldaysview.data + 1, count);
						}
					}
				});

		// 初始化days
		days = mContext.getResources().getStringArray(R.array.days);
		wheeldaysview = (WheelView) findViewById(R.id.wheelview_days);
		// The days wheel likewise starts with only the days up to today.
		int itemCountD = selectDay;
		wheeldaysview.setItems(days, itemCountD);

		wheeldaysview.setCyclic(true);
		wheeldaysview
				.setOnWheelScrollListener(new WheelView.OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						if (!isSettingDate) {
							return;
						}
						// Only the day is stored here, because the month and year listeners
						// already limit which days can be chosen.
						selectDay = wheel.data + 1;

					}
				});
	}

	/**
	 * getDays is the only method that writes this flag.
	 */
	private boolean isLeapMonth = false;
	public synchronized int getDays(int year, int month) {
		// Months 1, 3, 5, 7, 8, 10 and 12 have 31 days. February follows the Gregorian leap rule:
		// 2016 and 2000 give 29, while 1900 gives 28. Every other month, including values outside
		// 1 to 12, gives 30.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 10:
		case 12:
		case 7:
		case 8:
			return 31;
		case 2:
			isLeapMonth = (year % 4 == 0 && year % 100 != 0)
					|| (year % 400 == 0);
			if (isLeapMonth) {
				return 29;
			} else {
				return 28;
			}
		}
		return 30;
	}

	public interface OnDatePickerClickListener {
		/**
		 * The month and day values are 1-based.
		 */
		public void onClickOk(int selectYear, int selectMonth, int selectDay);
	}
	
	public void setOnDatePicketClickListener(OnDatePickerClickListener linster) {
		this.datePickerClickListener = linster;
	}

	@Override
	public void dismiss() {
		try {
			if (null != getWindow()) {
				super.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
