/*
 * A fragment that shows one invite-friends campaign. It reads its arguments and takes out the
 * zero-invite coupon as the default reward, then fills in the texts, a countdown to the campaign's
 * end and a progress bar split into one slice per remaining reward step. It also shows a list that
 * grows by one row every few seconds, drawn from names in a bundled JSON asset, each with a
 * randomly chosen coupon amount. The screen closes itself when no campaign is passed or the
 * campaign has no coupon needing zero invites; the list loop stops only when the view is
 * destroyed.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SActiveCoupon;
import KP.SActivitys;
import KP.SCouponCode;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.jce.money.RequestJoinActivity;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.ActivExplainDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 助力活动详情页
 */

public class ActivityOfHelpFragment extends KPAbstractFragment implements UmengReport.UmengPage,
		View.OnClickListener {

	private final static String PAGE_NAME = "助力活动";

	/**
	 * Campaign passed in by newInstance; its vActiveCoupon list is changed in onCreate, since the
	 * default coupon is removed from it.
	 */
	private SActivitys mActivitys;

	private TextView mExplainView;
	private TextView mJoinNumView;
	private TextView mBtnShareView;
	private TextView mCountDownTimeView;
	private TextView mHelpNumView;
	private ProgressBar mProgressView;
	private TextView mCouponNumView;
	private ListView mListView;
	private LinearLayout mProgressListView;
	private View mCouponView;
	private TextView mIntroduceView1;

	/**
	 * Stores every value as an extra under the keys onCreate reads back; joinNum and couponNum
	 * feed only the participation banner.
	 */
	public static ActivityOfHelpFragment newInstance(SActivitys activ, long joinNum, long couponNum,
			SCouponCode code, String visitPath) {
		ActivityOfHelpFragment fragment = new ActivityOfHelpFragment();
		fragment.putExtra("visitPath", visitPath);
		fragment.putExtra("activitys", activ);
		fragment.putExtra("joinNum", joinNum);
		fragment.putExtra("code", code);
		fragment.putExtra("couponNum", couponNum);
		return fragment;
	}

	/**
	 * The coupon with uTimes == 0; onCreate finishes the fragment if none exists, so later code
	 * can use it without a null check.
	 */
	private SActiveCoupon mDefaultActiveCoupon;

	private long mJoinNum;
	private long mCouponNum;
	private SCouponCode mCode;

	private CountDownTimer mCountDownTimer;

	/**
	 * Rows currently shown by the adapter; rows are only ever appended, never removed.
	 */
	private ArrayList<UserData> mListData = new ArrayList<>();
	private ListViewAdapter mAdapter;
	/**
	 * Pool of names and icons loaded from the asset file, from which each new row is drawn at
	 * random.
	 */
	private ArrayList<UserData> mUserData = new ArrayList<>();

	/**
	 * Prices of the remaining steps, index-aligned with vActiveCoupon; stays null when there are
	 * no steps, which getUserData checks.
	 */
	private long[] mCouponPrice;

	private RequestJoinActivity mRequestJoinActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mBottomBarState = BabyTingActivity.BottomBarState.NONE;
		setContentView(R.layout.fragment_activity_help_new);
		mActivitys = (SActivitys) getSerializableExtra("activitys", null);
		mJoinNum = getLongExtra("joinNum", 0);
		mCouponNum = getLongExtra("couponNum", 0);
		mCode = (SCouponCode) getSerializableExtra("code", null);

		mExplainView = (TextView) findViewById(R.id.explain);
		mJoinNumView = (TextView) findViewById(R.id.join_num);
		mBtnShareView = (TextView) findViewById(R.id.btn_share);
		mCountDownTimeView = (TextView) findViewById(R.id.time);
		mHelpNumView = (TextView) findViewById(R.id.help_num);
		mProgressView = (ProgressBar) findViewById(R.id.progressb);
		mCouponNumView = (TextView) findViewById(R.id.coupon_num);
		mListView = (ListView) findViewById(R.id.listview);
		mProgressListView = (LinearLayout) findViewById(R.id.progress_list);
		mCouponView = findViewById(R.id.my_coupon);

		mIntroduceView1 = (TextView) findViewById(R.id.introduce_1);

		mListView.setFocusable(false);

		mExplainView.setOnClickListener(this);
		mBtnShareView.setOnClickListener(this);

		mCouponView.setOnClickListener(this);

		if (mActivitys == null) {
			finish();
			return;
		}

		// Everything from here on reads mActivitys, so the null check above must run first.
		setTitle(mActivitys.sTitle);

		// The coupon that needs no invitations is the default reward; it is taken out of the step list
		for (int i = 0; i < mActivitys.vActiveCoupon.size(); i++) {
			SActiveCoupon mCode = mActivitys.vActiveCoupon.get(i);
			if (mCode.uTimes == 0) {
				mDefaultActiveCoupon = mCode;
				// Removing during the loop is fine only because the break follows at once; later
				// indices of vActiveCoupon are step indices without the default.
				mActivitys.vActiveCoupon.remove(mCode);
				break;
			}
		}

		if (mDefaultActiveCoupon == null) {
			finish();
			return;
		}

		mIntroduceView1.setText("每成功邀请一个好友，即可获得" + mDefaultActiveCoupon.uPrice / 100 + "元" +
				"现金红" +
				"包，获取红包数量无上限");

		mJoinNumView.setText("已经有" + mJoinNum + "人参与，获得了" + mCouponNum + "张现金券，快来加入！");

		// Dividing by 1000 gives seconds, matching uEndTime, so the difference is seconds left and
		// is turned back to milliseconds for the timer.
		long now = NetworkTimeUtil.currentLocalTimeMillis() / 1000;
		long time = mActivitys.uEndTime - now;

		if (time > 0) {
			mCountDownTimeView.setText("活动剩余时间：");
			mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

					// Ticks arrive once a second; the buffer shows units starting at the first
					// non-zero one, and once anything is written every smaller unit follows, e.g.
					// 0 days, "00" hours, "05" minutes, "00" seconds gives "05分00秒".
					long millis = millisUntilFinished / 1000;

					StringBuffer mCountDownBuffer = new StringBuffer();

					long day = TimeUtil.getDay(millis);
					if (day > 0) {
						mCountDownBuffer.append(day + "天");
					}
					if (!mCountDownBuffer.toString().equals("") || !TimeUtil.getHour(millis).equals("00")) {
						mCountDownBuffer.append(TimeUtil.getHour(millis) + "时");
					}
					if (!mCountDownBuffer.toString().equals("") || !TimeUtil.getMinute(millis).equals("00")) {
						mCountDownBuffer.append(TimeUtil.getMinute(millis) + "分");
					}
					if (!mCountDownBuffer.toString().equals("") || !TimeUtil.getSecond(millis).equals("00")) {
						mCountDownBuffer.append(TimeUtil.getSecond(millis) + "秒");
					}

					mCountDownTimeView.setText("活动剩余时间：" + mCountDownBuffer.toString());
				}

				@Override
				public void onFinish() {
					mCountDownTimeView.setText("活动已结束");
				}
			};
			mCountDownTimer.start();
		} else {
			mCountDownTimeView.setText("活动已结束");
		}

		// The invite count and balance come from mCode, which is read without a check, unlike
		// mActivitys.
		mHelpNumView.setText(Html.fromHtml("已成功邀请<font color=#FF5F5F>" + mCode.uTimes + "</font>好友"));
		mProgressView.setMax(100);

		mCouponNumView.setText(Html.fromHtml("已获得现金券<font color=#FF5F5F>" + mCode.uBals / 100 + "</font>元"));

		mAdapter = new ListViewAdapter(getActivity(), mListData);
		mListView.setAdapter(mAdapter);
		// Returning true takes every touch, so the user cannot scroll the list; only addListData
		// moves it.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// initUserData only posts its work, so the posted task runs after onCreate returns, by
		// which time initProgress has filled mCouponPrice.
		initUserData();

		initProgress();

	}

	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing this flag is what ends the self-rescheduling chain in addListData; the timer is
		// cancelled so onTick no longer writes to a destroyed view.
		isAddListData = false;
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	/**
	 * Inflates one equal-weight step view per reward step, shades the steps already reached, and
	 * sets the bar, where later matches overwrite earlier ones. Example with three steps needing
	 * 1, 3 and 5 invites: 3 invites reaches step 1, giving 16.7 + 33.3 = 50; 4 invites falls
	 * between steps 1 and 2, so the half-step 1/3 * 1/2 * 100 = 16.7 is added for 66; 6 invites
	 * passes the last step and gets 16.7 + 66.7 + 6.7 = 90.
	 */
	private void initProgress() {

		if (mActivitys.vActiveCoupon == null || mActivitys.vActiveCoupon.size() == 0) {
			return;
		}

		int size = mActivitys.vActiveCoupon.size();
		mCouponPrice = new long[size];

		for (int i = 0; i < mActivitys.vActiveCoupon.size(); i++) {
			SActiveCoupon mActiveCoupon = mActivitys.vActiveCoupon.get(i);
			mCouponPrice[i] = mActiveCoupon.uPrice;

			View v = getActivity().getLayoutInflater().inflate(R.layout.item_help_person, null);

			LinearLayout.LayoutParams mParams =
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			mParams.weight = 1.0f;
			mProgressListView.addView(v, mParams);

			TextView mNumView = (TextView) v.findViewById(R.id.num);
			TextView mPriceView = (TextView) v.findViewById(R.id.price);
			ImageView mPointView = (ImageView) v.findViewById(R.id.point);
			View mShadeView = v.findViewById(R.id.shade);

			mNumView.setText(Html.fromHtml("邀请<font color=#FF5F5F>" + mActiveCoupon.uTimes + "</font>人奖励"));
			mPriceView.setText(mActiveCoupon.uPrice / 100 + "元红包");

			if (mCode.uTimes >= mActiveCoupon.uTimes) {
				mShadeView.setVisibility(View.VISIBLE);
				mPointView.setImageResource(R.drawable.icon_activ_point2);
			} else {
				mShadeView.setVisibility(View.GONE);
				mPointView.setImageResource(R.drawable.icon_activ_point1);
			}

			// Each step owns an equal slice of the bar, with its marker in the middle of the slice
			if (mCode.uTimes >= mActiveCoupon.uTimes) {
				// Step i's marker sits at (i + 0.5) / size of the bar, so reaching step i fills
				// exactly to its marker.
				if (i == 0) {
					mProgressView.setProgress((int) (1 / (double) size * 0.5 * 100));
				} else {
					mProgressView.setProgress((int) ((1 / (double) size * 0.5 * 100) + (1 / (double) size * i * 100)));
				}
			} else if (mCode.uTimes < mActiveCoupon.uTimes && i == 0) {
				mProgressView.setProgress((int) (1 / (double) size * 0.5 * (mCode.uTimes / mActiveCoupon.uTimes) * 100));
			} else if (mCode.uTimes < mActiveCoupon.uTimes && mCode.uTimes > mActivitys.vActiveCoupon.get(i - 1).uTimes) {
				long p = mActivitys.vActiveCoupon.get(i - 1).uTimes;
				double num = 1 / (double) size * ((mCode.uTimes - (double) p) / (double) (mActiveCoupon.uTimes - p)) * 100;
				mProgressView.setProgress((int) ((1 / (double) size * 0.5 * 100) + (1 / (double) size * (i - 1) * 100) + num));
			}
		}

		// Past the last step the bar goes a fifth of a slice beyond the last marker.
		if (mCode.uTimes > mActivitys.vActiveCoupon.get(size - 1).uTimes) {
			mProgressView.setProgress((int) ((1 / (double) size * 0.5 * 100) + (1 / (double) size * (size - 1) * 100) +
					(1 / (double) size * 0.2 * 100)));
		}

		// Below the first step the bar fills part of the first half-slice in proportion, e.g.
		// first step 2 invites and 1 invite with three steps gives 1/3 * 0.5 * 100 * 1/2 = 8.
		if (mCode.uTimes > 0 && mCode.uTimes < mActivitys.vActiveCoupon.get(0).uTimes) {
			mProgressView.setProgress((int) (1 / (double) size * 0.5 * 100 * (double) mCode.uTimes / (double) mActivitys.vActiveCoupon.get(0).uTimes));
		}

	}

	/**
	 * Cleared in onDestroyView to stop the row-adding loop; isPause only skips adding rows while
	 * the loop keeps rescheduling.
	 */
	private boolean isAddListData = true;
	private boolean isPause = false;

	private void initUserData() {
		mUserData.clear();

		// A Handler made on the calling thread posts to that thread's looper, here the one
		// onCreate runs on.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mUserData.clear();
				String json = FileUtils.readAssetsFile("activUserList.json", getActivity());
				try {
					JSONArray mArray = new JSONArray(json);
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject object = mArray.getJSONObject(i);
						UserData data = new UserData();
						data.name = object.optString("name");
						data.icon = object.optString("icon");
						mUserData.add(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				addListData();
			}
		});

	}

	private void addListData() {
		KPLog.i("ActivityOfHelpFragment", "addListData");
		// An empty pool ends the loop for good, since the reschedule below is not reached.
		if (mUserData == null || mUserData.size() == 0) {
			return;
		}

		if (!isPause) {
			// The first call seeds four rows at once and later calls add one each; draws are
			// independent, so the same pool entry can appear more than once.
			if (mListData.size() == 0) {
				UserData mDate;
				mDate = mUserData.get(new Random().nextInt(mUserData.size()));
				mListData.add(getUserData(mDate));
				mDate = mUserData.get(new Random().nextInt(mUserData.size()));
				mListData.add(getUserData(mDate));
				mDate = mUserData.get(new Random().nextInt(mUserData.size()));
				mListData.add(getUserData(mDate));
				mDate = mUserData.get(new Random().nextInt(mUserData.size()));
				mListData.add(getUserData(mDate));
			} else {
				UserData mDate = mUserData.get(new Random().nextInt(mUserData.size()));
				mListData.add(getUserData(mDate));
			}

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
					mListView.smoothScrollToPosition(mListView.getBottom());
				}
			});
		}

		// Schedule the next entry after a random delay of 1 to 8 seconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAddListData) {
					addListData();
				}

			}
		}, (new Random().nextInt(8) + 1) * 1000);
	}

	/**
	 * Writes the coupon text into the pool entry it is given and returns that same object, so the
	 * row added is the shared pool entry, not a copy.
	 */
	private UserData getUserData(UserData data) {
		// Nine times in ten, or always when there are no invite steps, the default coupon price is
		// shown. Otherwise index 0 is used, unless a
		// 1-in-5 draw moves to index 1, a further 1-in-5 draw to index 2, and a third to a random
		// index. Each deeper level needs more steps to exist, so no index goes past the array.
		if (mCouponPrice != null && new Random().nextInt(10) == 1) {
			if (mCouponPrice.length > 1 && new Random().nextInt(5) == 1) {
				if (mCouponPrice.length > 2 && new Random().nextInt(5) == 1) {
					if (mCouponPrice.length > 3 && new Random().nextInt(5) == 1) {
						data.coupon = "获得" + mCouponPrice[new Random().nextInt(mCouponPrice.length)] / 100 + "元" +
								"现金券";
					} else {
						data.coupon = "获得" + mCouponPrice[2] / 100 + "元现金券";
					}
				} else {
					data.coupon = "获得" + mCouponPrice[1] / 100 + "元现金券";
				}
			} else {
				data.coupon = "获得" + mCouponPrice[0] / 100 + "元现金券";
			}
		} else {
			data.coupon = "获得" + mDefaultActiveCoupon.uPrice / 100 + "元现金券";
		}

		return data;
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.explain:

				// The dialog shows the campaign description text as it was passed in.
				ActivExplainDialog dialog = new ActivExplainDialog(getActivity(), mActivitys.sDesc);
				dialog.show();

				break;
			case R.id.my_coupon:
				// The visit path is extended with this page's name before being passed to the
				// coupon list page.
				MyCouponsFragment myCouponsFragment = MyCouponsFragment.newInstance(mVisitPath + "-" + getPageName());
				startFragment(myCouponsFragment);
				break;
			case R.id.btn_share:
				// Shares the campaign's share data together with the user's code URL from mCode.
				ShareController.shareHelpActiv(getActivity(), mActivitys.vShare, mCode.strCodeUrl);
				UmengReport.onEvent("activ_help_share");
				break;
		}

	}

	private class ListViewAdapter extends AbsListViewAdapter {
		public ListViewAdapter(Activity activity, ArrayList aDataList) {
			super(activity, aDataList);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent) {
			return getActivity().getLayoutInflater().inflate(R.layout.item_activ_name_list, null);
		}

		@Override
		public void configValue(int position, View convertView) {

			// Rows read mListData directly by position, the same list passed to the adapter's
			// constructor.
			UserData mUser = mListData.get(position);

			ImageView mIconView = (ImageView) convertView.findViewById(R.id.user_icon);
			TextView mNameView = (TextView) convertView.findViewById(R.id.user_name);
			TextView mCouponView = (TextView) convertView.findViewById(R.id.user_coupon);

			ImageLoader.getInstance().displayImage(mUser.icon, mIconView, R.drawable.photo_default);
			mNameView.setText(mUser.name);
			mCouponView.setText(mUser.coupon);
		}
	}

	/**
	 * Name and icon come from the asset file; coupon is set by getUserData each time the entry is
	 * drawn.
	 */
	private class UserData {
		public String name;
		public String icon;
		public String coupon;
	}


}
