/*
 * Lists the users attached to one home id. doInBackground loads the stored users, plus the
 * followed ids when someone is logged in. onPostExecute applies them and then calls updateData to
 * fetch a fresh list with WMHomeMoreUsersRequest. A static per-home timestamp blocks a new fetch
 * for 30 minutes after the last non-empty reply. A DataSetObserver hides the list view whenever
 * the list is empty. Tapping a row reports an event when an umeng name was given, then opens
 * WMUserDetailFragment.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.FocusRelationSql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMHomeMoreUsersRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.WmUserAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WMHomeUsersFragment extends KPAbstractFragment implements
		UmengReport.UmengPage, KPViewPagerTab.IViewPagerFragment {
	public static final long MAX_CACHE_TIME = 30 * 60 * 1000;

	private final String PAGE_NAME = "主播列表";
	private KPRefreshListView mUserListView;
	private ArrayList<WMUser> mUserList = null;
	private WmUserAdapter mUserAdapter;
	/**
	 * Ids the logged-in user follows; the adapter receives this list only when it is non-empty.
	 */
	private ArrayList<Long> mAttentionIds = new ArrayList<Long>();

	private WMHomeMoreUsersRequest mRequest;

	private String mStrUmeng;

	private String mTitle;

	/**
	 * 0 when the extra is missing; the list view, the adapter and any request are only set up for
	 * a positive id.
	 */
	private long mHomeId;

	/**
	 * 上次请求的时间
	 */
	public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();

	/**
	 * Builds the fragment without an umeng extra, which turns off click reporting and selects the
	 * shorter WMUserDetailFragment factory.
	 */
	public static synchronized WMHomeUsersFragment newInstance(long homeId,
			String title, String visitPath) {
		final WMHomeUsersFragment iFragment = new WMHomeUsersFragment();
		iFragment.putExtra("homeid", homeId);
		iFragment.putExtra("title", title);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	public static synchronized WMHomeUsersFragment newInstance(long homeId,
			String title, String umeng, String visitPath) {
		final WMHomeUsersFragment iFragment = new WMHomeUsersFragment();
		iFragment.putExtra("homeid", homeId);
		iFragment.putExtra("title", title);
		iFragment.putExtra("umeng", umeng);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout_no_navi);

		mHomeId = getLongExtra("homeid", 0);
		mStrUmeng = getStringExtra("umeng", "");
		mTitle = getStringExtra("title", "");
		if (mHomeId > 0) {
			mUserListView = (KPRefreshListView) findViewById(R.id.listview);
			if (mUserList == null) {
				mUserList = new ArrayList<WMUser>();
			}
			mUserAdapter = new WmUserAdapter(getActivity(), this, mUserList);
			// Keeps the list view in step with its content: each notifyDataSetChanged on an empty
			// list sets it to GONE, and on a non-empty list makes it visible.
			mUserAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					if (mUserList.size() == 0) {
						setListViewVisible(false);
					} else {
						setListViewVisible(true);
					}
				}
			});

			mUserListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

			mUserListView.setAdapter(mUserAdapter);

			mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					WMUser user = (WMUser) parent.getItemAtPosition(position);
					if (user != null) {
						if (!mStrUmeng.equals("")) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("ANI", String.valueOf(user.id));
							map.put("ANN", user.uname);
							map.put("ANP", String.valueOf(position));
							UmengReport.onEvent(mStrUmeng, map);
						}
						WMUserDetailFragment iFragment;

						// The detail screen gets the visit path extended with this page's title,
						// so a path P and title T become "P-T". The umeng form also passes the
						// name and row position.
						if (!mStrUmeng.equals("")) {
							iFragment = WMUserDetailFragment.newInstance(
									user.id, user.uname, position, mStrUmeng,
									mVisitPath + "-" + mTitle);
						} else {
							iFragment = WMUserDetailFragment.newInstance(
									user.id, mVisitPath + "-" + mTitle);
						}
						((BabyTingActivity) getActivity())
								.startFragment(iFragment);
					}
				}
			});
			UmengReport.onEvent("62001", mHomeId);
		}
	}

	@Override
	public Object[] doInBackground() {
		ArrayList<WMUser> iList = WMUserSql.getInstance().findHomeUsers(
				mHomeId);

		// Stays null when nobody is logged in; onPostExecute skips a null slot 1.
		ArrayList<Long> iFocusIDs = null;
		if (BabyTingLoginManager.getInstance().isLogin()) {
			iFocusIDs = FocusRelationSql.getInstance().findAttentionIDs(
					BabyTingLoginManager.getInstance().getUserID());
		}
		return new Object[] { iList, iFocusIDs };
	}

	@Override
	public void onPostExecute(Object[] result) {
		// Cleared first, so ids from an earlier load never carry over into this one.
		mAttentionIds.clear();
		if (result != null && result.length > 0) {

			if (result[0] != null) {
				final ArrayList<WMUser> iList = (ArrayList<WMUser>) result[0];
				// An empty database result keeps the current rows instead of clearing them.
				if (iList != null && iList.size() > 0) {
					mUserList.clear();
					mUserList.addAll(iList);
				}
			}

			if (result[1] != null) {
				final ArrayList<Long> iList = (ArrayList<Long>) result[1];
				if (iList != null && iList.size() > 0) {
					mAttentionIds.addAll(iList);
					mUserAdapter.setAttentionIDs(mAttentionIds);
				}
			}
			mUserAdapter.notifyDataSetChanged();

		}
		// Runs even when result is null, so the network check always follows the local load.
		updateData();
	}

	@Override
	public void onTabFragmentResume() {
	}

	@Override
	public void onDestroyView() {
		// Stops any running request and removes the loading dialog before the view is torn down.
		cancelHttpRequest();
		dismissLoadingDialog();
		super.onDestroyView();
	}

	private void requestUserListFromServer() {
		cancelHttpRequest();
		if (mHomeId > 0) {
			mRequest = new WMHomeMoreUsersRequest(mHomeId);
			mRequest.setOnResponseListener(new ResponseHandler() {

				@Override
				public void onResponse(Object... respnoseData) {
					ArrayList<WMUser> iList = (ArrayList<WMUser>) respnoseData[0];
					hideAlertView();
					dismissLoadingDialog();
					mUserList.clear();
					if (iList != null && iList.size() != 0) {
						// Only a non-empty reply starts the 30-minute window, so an empty result
						// can be fetched again on the next updateData.
						mLastRequestTimeMap.put(mHomeId,
								System.currentTimeMillis());
						mUserList.addAll(iList);
					}
					// the list was cleared above, so the adapter must be told even when nothing came back
					mUserAdapter.notifyDataSetChanged();
					mUserListView.setPullDownToRefreshFinish();
					mUserListView.setVisibility(View.VISIBLE);

				}

				@Override
				public void onResponseError(int errorCode, String errorMsg,
						Object aRespnoseData) {
					if (errorMsg != null) {
						showToast(errorMsg);
					}
					// The retry alert appears only when nothing is listed. Otherwise the existing
					// rows stay, and the error shows only as a toast when a message came.
					if (mUserList.size() == 0) {
						showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Retries through updateData, so the network and time checks run
								// again before any request is sent.
								updateData();
							}
						});
					} else {
						hideAlertView();
					}
					dismissLoadingDialog();
					mUserListView.setPullDownToRefreshFinish();
					mUserListView.setVisibility(View.VISIBLE);

				}
			});
			mRequest.execute();
		}
	}

	/**
	 * Changes visibility only when it actually differs from the wanted state.
	 */
	private void setListViewVisible(boolean visible) {
		if (visible) {
			if (mUserListView.getVisibility() != View.VISIBLE) {
				mUserListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mUserListView.getVisibility() == View.VISIBLE) {
				mUserListView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Same rule as the stories list: true when no time is stored, when the clock reads earlier
	 * than the stored time, or when at least MAX_CACHE_TIME has passed. 29 minutes after a stored
	 * time it gives false.
	 */
	private boolean checkRequestTime(){
		final long currentTime = System.currentTimeMillis();
		long lastRequestTime = 0;
		if (mLastRequestTimeMap.containsKey(mHomeId)) {
			lastRequestTime = mLastRequestTimeMap.get(mHomeId);
		}
		if (currentTime < lastRequestTime) {
			return true;
		}
		return !(currentTime - lastRequestTime < MAX_CACHE_TIME);
	}

	public void updateData() {
		if (NetUtils.isNetConnected()) {
			if (checkRequestTime()) {
				// The list is hidden while loading, and both response callbacks make it visible
				// again.
				mUserListView.setVisibility(View.GONE);
				showLoadingDialog();
				requestUserListFromServer();
			}
		} else {
			showToast(R.string.no_network);
			if (mUserList.size() == 0) {
				showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateData();
					}
				});
			} else {
				// When offline with rows already listed, the alert is removed and those rows stay
				// on screen.
				hideAlertView();
				mUserListView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void cancelHttpRequest() {
		if (mRequest != null) {
			mRequest.cancelRequest();
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
