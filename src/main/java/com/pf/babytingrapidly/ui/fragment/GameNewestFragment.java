/*
 * Shows the newest ranked entries for one game in a pull-to-refresh list backed by a database
 * cursor, and keeps that list in step with the server. The game arrives as a serialized argument,
 * and the list reads rows for that game and rank type from the local relation table. Refresh and
 * load-more requests fetch pages of Page_Size rows and make the adapter reload when data comes
 * back. onResume chooses between a network refresh and a local read, limited by a stored request
 * timestamp, and onStop cancels pending requests. The total count, from the server or the cached
 * game row, decides whether pull-up loading stays enabled.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameRankNewestLoadMore;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameRankNewestRefresh;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.adapter.GameRankNewestCursorAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class GameNewestFragment extends KPAbstractFragment implements UmengReport.UmengPage {

	private final String PAGE_NAME = "企鹅秀比赛最新";
	private final int Page_Size = 200;
	private final int Server_Error_Ret = 41;

	private Game curGame;
	/**
	 * Rank type passed with the game id to every database query and request here, fixed at 3.
	 */
	private int type = 3;
	/**
	 * Total number of newest entries; 0 means not known yet, which makes sendRequest fall back to
	 * a local read, and the observer compares the adapter count against it.
	 */
	private int total = 0;

	private RequestGameRankNewestRefresh refreshRequest;
	private RequestGameRankNewestLoadMore loadMoreRequest;

	private KPRefreshListView newestListView;
	private GameRankNewestCursorAdapter newestAdapter;

	private final int RESPONSE_WITH_DATA = 1;
	private final int RESPONSE_NO_DATA = 0;

	/**
	 * These flags let only one refresh and one load-more run at a time; each is set right after
	 * execute and cleared in the response callbacks or in onStop.
	 */
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;

	public synchronized static GameNewestFragment newInstance(Game game) {
		GameNewestFragment newFragment = new GameNewestFragment();

		Bundle bundle = new Bundle();
		// onCreate reads the game back under this same key; without it the fragment sets up
		// nothing.
		bundle.putSerializable("game", game);

		newFragment.setArguments(bundle);

		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_game_hotest);

		curGame = (Game) getSerializableExtra("game", null);

		// Without a game the view setup is skipped, so the list and adapter stay null; the later
		// lifecycle methods check for that.
		if (curGame == null) return;

		newestListView = (KPRefreshListView) findViewById(R.id.hotest_list);
		// 获取ListView数据
		Cursor cursor = GameListTypeUSStoryRelationSql.getInstance()
				.findCursorByGameIdAndRankTypeOrderByRelation_order_(curGame.id, type);
		newestAdapter = new GameRankNewestCursorAdapter(getActivity(), cursor, true, curGame.getGameState());
		// 设置去掉滑动栏上下ListView上下的黄色阴影效果
		newestListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		newestListView.setAdapter(newestAdapter);
		newestListView.setPullDownToRefreshable(true);

		newestListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
			@Override
			public void pullUpToRefresh() {
				loadMore();
			}
		});

		newestListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
			@Override
			public void pullDownToRefresh() {
				refreshRequest();
			}
		});


		newestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions count header rows, so with one header the first data row is position
				// 1, which gives index 0.
				final int index = position - newestListView.getHeaderViewsCount();

				if (index < 0 || index >= newestAdapter.getCursor()
						.getCount()) {
					return;
				}

				// The play list holds every story id for this game and rank type, and index picks
				// the entry where playback starts.
				ArrayList<Long> iList = GameListTypeUSStoryRelationSql
						.getInstance().findUSStoryIDsByGameIdAndRankType(curGame.id, type);

				BabyShowListController.getInstance().setPlayList(
						iList, index);

				BabyShowListController.getInstance().keepGameState(curGame.getGameState());

				RecordPlayActivity.playRecord(getActivity(), 0L);

				UmengReport.onEvent("44055");
			}
		});

		// Runs whenever the adapter reports a change: it ends both pull animations and enables
		// pull-up only while fewer rows are shown than total. For example, 200 of 250 keeps
		// pull-up on, and 250 of 250 turns it off.
		final DataSetObserver dataSetObserver = new DataSetObserver() {
			public void onChanged() {
				newestListView.setPullDownToRefreshFinish();
				newestListView.setPullUpToRefreshFinish();

				if(newestAdapter.getCount() >= total){
					newestListView.setPullUpToRefreshable(false);
				}else{
					newestListView.setPullUpToRefreshable(true);
				}
			}
		};
		newestAdapter.registerDataSetObserver(dataSetObserver);
	}

	private void loadMore() {
		if (newestAdapter == null) return;

		// Story id of the last row, sent as the load-more anchor; it stays 0 when the cursor is
		// null or holds at most one row, since pos must exceed 0.
		long lastid = 0;

		Cursor cursor = newestAdapter.getCursor();
		if (cursor != null) {
			int pos = cursor.getCount() - 1;
			if (pos > 0) {
				cursor.moveToPosition(pos);
				USStoryAndUserInfo usStoryAndUserInfo = newestAdapter.parseData(cursor);
				if (usStoryAndUserInfo != null) {
					lastid = usStoryAndUserInfo.usStory._id;
				}
			}
		}

		loadMoreRequest(lastid);
	}

	private void sendRequest(){
		// Online, it refreshes only if the last request is over 30 minutes old, and otherwise
		// reads locally while total is still 0. Offline, it reads locally, shows a tap-to-retry
		// alert if the list is empty, and shows a toast.
		if (NetUtils.isNetConnected()){
			if (checkRequestTime()) {
				showLoadingDialog();
				refreshRequest();
			}else{
				if (total == 0) {
					localRequest();
				}
			}
		}else{
			if (total == 0){
				localRequest();
			}

			Cursor cursor = newestAdapter.getCursor();
			if (cursor != null && cursor.getCount() <= 0){

				showAlertView("当前无网络\n请点击屏幕重试", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sendRequest();
					}
				});
			}

			showToast(R.string.no_network_other);
		}
	}
	/**
	 * 检查距离上次请求时间是否过短
	 */
	private boolean checkRequestTime(){
		boolean flag = true;

		if (curGame == null) {
			flag = false;
		}else{
			// Timestamp stored under command id 515 for this game and type; if none exists, the
			// request is allowed.
			TimeStamp timeStamp = TimeStampSql.getInstance()
					.findByCMDIdAndParamIds(515, curGame.id, type);
			if (timeStamp != null) {
				long diffRequestTime = System.currentTimeMillis() - timeStamp.requestTime;
				// 30 minutes is 1,800,000 ms. A request made 10 minutes ago gives 600,000 and is
				// blocked, while a zero or negative difference does not block.
				if (diffRequestTime > 0 && diffRequestTime < 1000 * 60 * 30) {
					flag = false;
				}
			}
		}
		return flag;
	}

	private void loadMoreRequest(long lastid) {
		// A second pull while a load-more is in flight is dropped.
		if (isLoadingMore) {
			return;
		}
		hideAlertView();

		if (curGame != null) {
			// Detaching the listener of a replaced request stops its late callback from changing
			// the flags or the list.
			if (loadMoreRequest != null) {
				loadMoreRequest.cancelRequest();
				loadMoreRequest.setOnResponseListener(null);
				loadMoreRequest = null;
			}

			loadMoreRequest = new RequestGameRankNewestLoadMore(curGame.id, type, lastid, Page_Size);
			loadMoreRequest.setOnResponseListener(new ResponseHandler() {

				@Override
				public void onResponse(Object... objects) {
					int result = RESPONSE_NO_DATA;
					// objects[0] is read as the number of rows received; any other shape counts as
					// no data and leaves the list as it is.
					if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
						int size = (Integer) objects[0];
						if (size > 0) {
							result = RESPONSE_WITH_DATA;
						}
					}

					isLoadingMore = false;
					newestListView.setPullUpToRefreshFinish();

					if (RESPONSE_WITH_DATA == result) {
						showListView();
						if (newestAdapter != null) {
							newestAdapter.refresh();
						}
					}
				}

				@Override
				public void onResponseError(int errorId, String message, Object obj) {
					isLoadingMore = false;
					newestListView.setPullUpToRefreshFinish();

					// On Server_Error_Ret paging starts over: total resets, pull-up is disabled
					// and a full refresh is issued.
					if (Server_Error_Ret == errorId){
						total = 0;
						newestListView.setPullUpToRefreshable(false);
						refreshRequest();
					}else if (errorId != 54321) {
						showToast("拉取信息失败");
						// Pull-up stays available so the user can retry the same load-more
						// request. The isLoadingMore flag was cleared just above.
						newestListView.setPullUpToRefreshable(true);
					} else {
						// errorId 54321 only reveals the list, with no toast.
						showListView();
					}
				}
			});
			loadMoreRequest.execute();
			isLoadingMore = true;
		}
	}

	private void refreshRequest() {
		if (isRefreshing) {
			return;
		}
		hideAlertView();

		if (curGame != null) {

			if (refreshRequest != null) {
				refreshRequest.cancelRequest();
				refreshRequest.setOnResponseListener(null);
				refreshRequest = null;
			}

			// Always fetches from offset 0, so a refresh reloads the first page.
			refreshRequest = new RequestGameRankNewestRefresh(curGame.id, type, 0, Page_Size);

			refreshRequest.setOnResponseListener(new ResponseHandler() {

				@Override
				public void onResponse(Object... objects) {
					int result = RESPONSE_NO_DATA;
					// objects[0] carries the total and objects[1] the size of the page received;
					// without data the list is filled from the local cache instead.
					if (objects != null && objects.length > 0 && objects[0] instanceof Integer && objects[1] instanceof Integer) {
						total = (Integer) objects[0];

						int size = (Integer) objects[1];
						if (size > 0) {
							result = RESPONSE_WITH_DATA;
						}
					}

					isRefreshing = false;
					dismissLoadingDialog();
					newestListView.setPullDownToRefreshFinish();

					if (RESPONSE_WITH_DATA == result){
						showListView();
						if (newestAdapter != null) {
							newestAdapter.refresh();
						}
					}else{
						localRequest();
					}
				}

				@Override
				public void onResponseError(int errorId, String message, Object obj) {
					isRefreshing = false;
					dismissLoadingDialog();
					newestListView.setPullDownToRefreshFinish();

					if (errorId != 54321) {
						showToast("拉取信息失败");
						// The alert replaces the list only when no rows are cached, so existing
						// data stays visible after a failure.
						Cursor cursor = newestAdapter.getCursor();
						if (cursor != null && cursor.getCount() <= 0) {
							showAlertView(message + "\n请点击屏幕重试", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									refreshRequest();
								}
							});
						}
					} else {
						showListView();
					}
				}
			});
			refreshRequest.execute();
			isRefreshing = true;
		}
	}

	/**
	 * Takes total from the cached game row and tells the adapter to redraw, which fires the
	 * observer so pull-up is checked again.
	 */
	private void localRequest(){
		if (curGame != null) {
			Game dbGame = GameSql.getInstance().findById(curGame.id);
			if(dbGame != null){
				total = dbGame.newestTotal;
			}

			showListView();

			if(newestAdapter != null){
				newestAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void showLoadingDialog(){
		// The cast means this fragment must be hosted by GameRankActivity.
		if(getActivity() != null){
			((GameRankActivity)getActivity()).showLoadingDialog();
		}
	}

	@Override
	public void dismissLoadingDialog(){
		if(getActivity() != null){
			((GameRankActivity)getActivity()).dismissLoadingDialog();
		}
	}

	private void showListView() {
		hideAlertView();

		if (newestListView != null && newestListView.getVisibility() != View.VISIBLE) {
			newestListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showAlertView(String alertStr, View.OnClickListener listener) {
		// INVISIBLE keeps the list's layout space while the alert shows; showListView makes the
		// list visible again.
		if (newestListView != null && newestListView.getVisibility() == View.VISIBLE) {
			newestListView.setVisibility(View.INVISIBLE);
		}

		super.showAlertView(alertStr, listener);
	}

	@Override
	public void onResume() {
		// Skipped when no game was passed, because curGame is used throughout sendRequest.
		if (curGame != null) {
			sendRequest();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		// onStart runs before onResume, so the list is queried again from the database before
		// sendRequest decides on network work.
		if (newestAdapter != null) {
			newestAdapter.changeCursor(GameListTypeUSStoryRelationSql.getInstance().findCursorByGameIdAndRankTypeOrderByRelation_order_(curGame.id, type));
			newestAdapter.notifyDataSetChanged();
		}

		super.onStart();
	}

	@Override
	public void onStop() {
		// Cancelling and clearing the flags here lets the next onResume start fresh requests
		// rather than being blocked by isRefreshing or isLoadingMore.
		if (refreshRequest != null) {
			refreshRequest.cancelRequest();
			refreshRequest.setOnResponseListener(null);
			refreshRequest = null;
			isRefreshing = false;
		}
		if (loadMoreRequest != null) {
			loadMoreRequest.cancelRequest();
			loadMoreRequest.setOnResponseListener(null);
			loadMoreRequest = null;
			isLoadingMore = false;
		}

		dismissLoadingDialog();

		if (newestListView != null) {
			newestListView.setPullDownToRefreshFinish();
			newestListView.setPullUpToRefreshFinish();
		}

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Closes the adapter's current cursor when the view is torn down.
		if (newestAdapter != null) {
			Cursor cursor = newestAdapter.getCursor();
			if (cursor != null) {
				cursor.close();
			}
		}

		super.onDestroyView();
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
