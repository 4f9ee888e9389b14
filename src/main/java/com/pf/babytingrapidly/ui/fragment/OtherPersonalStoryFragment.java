/*
 * Shows another user's uploaded stories in a two-column staggered grid and pages through them from
 * the server, twenty at a time. Pull-down refresh and auto load-more both call back into
 * requestData, which keeps one request in flight and uses the last loaded story's id as the next
 * page cursor. Each reply is fed to the adapter. handleNoData then chooses between showing the
 * list and showing an empty or retry view.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestAnotherUploadUSStory;
import com.pf.babytingrapidly.ui.adapter.BabyShowStoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonalStoryFragment extends KPAbstractCompatFragment implements XRefreshView.XRefreshViewListener {
	
	/**
	 * Owner of the stories; 0 when the fragment was built with the no-argument constructor.
	 */
	private long userid;
	public OtherPersonalStoryFragment() {
		super();
	}

	public OtherPersonalStoryFragment(long aId) {
		super();
		putExtra("userid", aId);
	}

	
	private RequestAnotherUploadUSStory requestUploadUSStory;
	private XRefreshView mRefreshView;
	private List<USStoryAndUserInfo> storyList = new ArrayList<>();

	private RecyclerView recyclerView;
	private BabyShowStoryAdapter babyShowStoryAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back the value the one-argument constructor stored with putExtra.
		userid = getLongExtra("userid", 0);

		setContentView(R.layout.fragment_other_personal_story);

		inttView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreate has built the views, because requestData reads
		// mRefreshView.
		requestData(true);
	}

	
	/**
	 * firstPage true asks with cursor 0 and replaces the adapter data; false asks for the page
	 * after the last loaded story and appends to it.
	 */
	private void requestData(final boolean firstPage) {
		// 第一页且下拉刷新，不显示loading
		if (firstPage && !mRefreshView.mPullRefreshing) {
			showLoadingDialog();
		}

		// Dropping the listener along with cancelling means a slower earlier reply cannot be
		// delivered after this newer request.
		if (requestUploadUSStory != null) {
			requestUploadUSStory.cancelRequest();
			requestUploadUSStory.setOnResponseListener(null);
			requestUploadUSStory = null;
		}

		long id = 0;
		// Example: if the last entry's story _id is 512, the next page is requested as (userid,
		// 512, 20).
		if (!firstPage && storyList.size() > 0) {
			id = storyList.get(storyList.size() - 1).getUsStory().get_id();
		}

		requestUploadUSStory = new RequestAnotherUploadUSStory(userid, id, 20);
		requestUploadUSStory.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespData) {
				KPLog.e("rp", "别人发的作品：请求失败");
				// 只有下拉刷新时弹出一个toast
				if (mRefreshView.mPullRefreshing) {
					showToast(R.string.error_refresh_fail);
				}

				// One handler serves both pull-down and load-more, so both animations are stopped
				// whichever one started the request.
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();

				// With items already shown the list stays; the retry view appears only when the
				// adapter is empty.
				handleNoData(false);
			}

			@Override
			public void onResponse(Object... response) {
				if (response != null && response[0] instanceof BabyShowUserStoryInfo) {
					
					BabyShowUserStoryInfo resp = (BabyShowUserStoryInfo) response[0];
					List<USStoryAndUserInfo> storyAndUserInfos = resp.getStoryList();
					// A first page resets the adapter with the server's total count; later pages
					// are appended.
					if (firstPage) {
						babyShowStoryAdapter.refreshData(resp.getTotalCount(), storyAndUserInfos);
					} else {
						babyShowStoryAdapter.appendLoadMoreDataAndRefresh(storyAndUserInfos);
					}

					babyShowStoryAdapter.setTotalCount(resp.getTotalCount());
				}

				// This runs even when the reply is not a BabyShowUserStoryInfo, so an empty
				// adapter then shows the empty tip, not the network error.
				handleNoData(true);
			}
		});
		requestUploadUSStory.execute();

		KPLog.d("rp", "请求他人作品");
	}

	private void inttView() {
		mRefreshView = (XRefreshView) findViewById(R.id.refreshView);
		// Reaching the bottom triggers onLoadMore, which requests the next page.
		mRefreshView.setAutoLoadMore(true);
		mRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
		mRefreshView.setXRefreshViewListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.rv_story);
		// 设置Adapter
		babyShowStoryAdapter = new BabyShowStoryAdapter(storyList, getActivity());
		babyShowStoryAdapter.hidePlayPauseBtn(true);

		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		// gap策略1：瀑布流上下完整切换模式，容易产生大面积空白区
		// gap策略2：瀑布流可上下交替切换模式，容易打乱原来顺序
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recyclerView.setLayoutManager(staggeredGridLayoutManager);

		mRefreshView.setRecyclerViewAdapter(babyShowStoryAdapter);

		// Stays hidden until handleNoData finds at least one item to show.
		mRefreshView.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		requestData(true);
	}

	@Override
	public void onRefresh(boolean isPullDown) {

	}

	@Override
	public void onLoadMore(boolean isSilence) {
		requestData(false);
	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {

	}

	/**
	 * empty true means the request succeeded, so an empty adapter shows the no-story tip; false
	 * shows a network error with a retry button that reloads the first page.
	 */
	private void handleNoData(boolean empty) {
		// Replies can arrive after the page is left, when getString and the alert helpers would
		// need a fragment still attached.
		if (!isAdded()) {
			return;
		}

		if (babyShowStoryAdapter == null || babyShowStoryAdapter.getItemCount() == 0) {
			if (mRefreshView.getVisibility() == View.VISIBLE) {
				// INVISIBLE, not GONE, so the layout keeps the view's space while the alert covers
				// the page.
				mRefreshView.setVisibility(View.INVISIBLE);
			}
			if (empty) {
				showAlertEmptyView(getString(R.string.tip_no_story_other));
			}
			else {
				showAlertView(getString(R.string.error_network_fail), R.drawable.alert_error, "刷新重试",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestData(true);
							}
						});

			}
		}
		else {
			if (mRefreshView.getVisibility() != View.VISIBLE) {
				mRefreshView.setVisibility(View.VISIBLE);
			}
			hideAlertView();
		}
	}

}
