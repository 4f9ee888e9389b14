/*
 * Shows a list of update-history entries read first from the local database and then refreshed
 * from the server. doInAnimation loads the stored request timestamp and the cached rows.
 * onDoInAnimationFinished copies the rows into the list the adapter reads, and updateData then
 * decides whether a network request is due. When the video switch is off, both cached and fetched
 * rows are filtered in place by removeVideo. Each change goes through notifyDataSetChanged, whose
 * observer hides the list view while it is empty, and tapping a row opens an
 * AlbumStoryManagerFragment for that entry.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.UpdateHistorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHistory;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.UpdateHistoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class UpdateHistoryFragment extends KPAbstractFragment implements
		UmengReport.UmengPage {

	private final String PAGE_NAME = "最新首发";

	/**
	 * Packs the list id and title into the arguments bundle; onCreate reads them back under the
	 * keys "id" and "title", so the keys here and there must match.
	 */
	public static synchronized UpdateHistoryFragment newInstance(long mainlistid,
			String title) {
		UpdateHistoryFragment fragment = new UpdateHistoryFragment();
		Bundle params = new Bundle();
		params.putLong("id", mainlistid);
		params.putString("title", title);
		fragment.setArguments(params);
		return fragment;
	}

	private KPRefreshListView mListView;

	/**
	 * Backing list shared with the adapter; it is only ever cleared and refilled, never replaced,
	 * so the adapter keeps reading the same instance.
	 */
	private ArrayList<UpdateHistory> mUpdateHistoryList = new ArrayList<UpdateHistory>();

	private UpdateHistoryAdapter mAdapter;

	private long mMainlistId;

	private RequestGetHistory mRequest;

	/**
	 * Time of the last stored request in milliseconds, loaded from the database in doInAnimation;
	 * it stays 0 when no record is found.
	 */
	private long mLastRequestTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		mMainlistId = getLongExtra("id", 0);
		setTitle(getStringExtra("title", "新故事首发"));

		mListView = (KPRefreshListView) findViewById(R.id.listview);
		mListView.setPullUpToRefreshable(false);
		mAdapter = new UpdateHistoryAdapter(getActivity(), mUpdateHistoryList);
		// Runs on every notifyDataSetChanged, so the list view is GONE whenever the backing list
		// is empty and VISIBLE otherwise.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				if (mUpdateHistoryList.size() == 0) {
					setListViewVisible(false);
				} else {
					setListViewVisible(true);
				}
			};
		});
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = parent.getItemAtPosition(position);
				if (object == null || !(object instanceof UpdateHistory))
					return;

				final UpdateHistory updateHistory = (UpdateHistory) object;
				if (updateHistory != null) {
					AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment
							.newInstanceFromHistory(updateHistory, mVisitPath);
					startFragment(fragment);
				}
			}
		});

	}
	
	/**
	 * Keeps only entries whose isAudio() is true, in their original order, by copying them aside
	 * and refilling the same list. Working in place matters because the argument is the adapter's
	 * backing list. A null list is left as it is.
	 */
	private void removeVideo(ArrayList<UpdateHistory> updateHistoryList){
		ArrayList<UpdateHistory> tempUpdateHistoryList = new ArrayList<UpdateHistory>();
		if(updateHistoryList != null){
			for (UpdateHistory updateHistory : updateHistoryList) {
				if(updateHistory.isAudio()){
					tempUpdateHistoryList.add(updateHistory);					
				}
			}
			updateHistoryList.clear();
			updateHistoryList.addAll(tempUpdateHistoryList);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the pending request and dismisses the loading dialog before the base class tears
		// the fragment down.
		cancelHttpRequest();
		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	public Object[] doInAnimation(Bundle params) {
		// Looks up the timestamp saved for the story/getHistory call, keyed by this list id; if
		// there is none, mLastRequestTime keeps its initial 0.
		JceTimeStamp ts = JceTimeStampSql.getInstance().find(
				"story", "getHistory",
				String.valueOf(mMainlistId));
		if (ts != null) {
			mLastRequestTime = ts.requestTime;
		}

		ArrayList<UpdateHistory> updateHistoryList = UpdateHistorySql
				.getInstance().findAll();
		return new Object[] { updateHistoryList };
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		// Without a cached result the screen still goes straight to updateData so the server can
		// fill it.
		if (result == null || result[0] == null) {
			updateData();
			return;
		}
		ArrayList<UpdateHistory> iList = (ArrayList<UpdateHistory>) result[0];
		// An empty cache leaves the current list untouched rather than clearing it.
		if (iList != null && iList.size() > 0) {
			mUpdateHistoryList.clear();
			mUpdateHistoryList.addAll(iList);
			// 过滤视频
			if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
				removeVideo(mUpdateHistoryList);
			}
			mAdapter.notifyDataSetChanged();
		}
		updateData();
	}

	private void requestFromServer() {
		// An older request is canceled first so it is not left running alongside the new one.
		cancelHttpRequest();
		mRequest = new RequestGetHistory(mMainlistId);
		mRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				if (errorMessage != null)
					showToast(errorMessage);
				
				// The retry alert only appears when there is nothing to display; with rows already
				// on screen the error is reduced to the toast.
				if (mUpdateHistoryList.size() == 0) {
					showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									updateData();
								}
							});
				} else {
					hideAlertView();
				}
				dismissLoadingDialog();
			}

			@Override
			public void onResponse(Object... response) {
				ArrayList<UpdateHistory> list = (ArrayList<UpdateHistory>) response[0];
				hideAlertView();
				dismissLoadingDialog();
				// A null or empty response keeps the rows already shown instead of blanking the
				// list.
				if (list != null && list.size() != 0) {
					mUpdateHistoryList.clear();
					mUpdateHistoryList.addAll(list);
					if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
						removeVideo(mUpdateHistoryList);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		mRequest.excuteAsync();
	}

	private void setListViewVisible(boolean visible) {
		if (visible) {
			if (mListView.getVisibility() != View.VISIBLE) {
				mListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
			}
		}
	}

	public void updateData() {

		// Being offline only shows a toast; the request below is still attempted when the interval
		// check passes.
		if (!NetUtils.isNetConnected()) {
			showToast(R.string.no_network);
		}

		// Elapsed time since the stored request. A negative value (clock set back) or one above
		// the configured interval triggers a request. With no stored timestamp, mLastRequestTime
		// is 0, so the elapsed value is the whole current epoch time in milliseconds and normally
		// passes. Within the interval nothing is sent and the cached rows stand.
		long currentTime = System.currentTimeMillis() - mLastRequestTime;
		if (currentTime < 0
				|| (currentTime > RequestParamsController.getInstance()
						.getRequestInterval())) {
			showLoadingDialog();
			requestFromServer();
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
