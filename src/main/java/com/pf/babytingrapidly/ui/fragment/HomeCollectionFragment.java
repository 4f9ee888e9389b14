/*
 * Lists the collections of one home entry, showing database rows first and then paging more from
 * the server as the user pulls up. onDoInAnimationFinished receives the timestamp-and-cache result
 * of doInAnimation, shows it, then calls updateData, which asks for the first page (last id 0)
 * when the request interval has passed. Pull-up asks for the page after the last shown
 * collectionId, and responses either replace or append to mCollectionList. When the video switch
 * is off, removeVideo strips non-audio collections after every load. A data set observer hides the
 * list whenever it becomes empty, and onResume reloads from the database if the list is empty
 * while video is allowed.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHomeMore;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.adapter.CollectionAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class HomeCollectionFragment extends KPAbstractFragment implements UmengReport.UmengPage{

	private final String PAGE_NAME = "首页合集更多";

	private CollectionAdapter mCollectionAdapter;
	private long mHomeId;
	private KPRefreshListView mCollectionListView;
	private RequestGetHomeMore mRequest;
	/**
	 * Filled and filtered in place; after each change the adapter's mDataList is pointed back at
	 * it before notifying.
	 */
	private ArrayList<Collection> mCollectionList = null;
	private long mLastRequestTime = 0;

	public static synchronized HomeCollectionFragment newInstance(long homeId,
			String homeName) {
		HomeCollectionFragment fragment = new HomeCollectionFragment();
		Bundle params = new Bundle();

		params.putLong("homeid", homeId);
		params.putString("title", homeName);

		fragment.setArguments(params);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_list_layout);
		mHomeId = getLongExtra("homeid", 0);

		String iTitle = getStringExtra("title","更多合集");
		if(iTitle!=null&&iTitle.length()>0){
			setTitle(iTitle);
		}else{
			setTitle("更多合集");
		}

		mCollectionListView = (KPRefreshListView) findViewById(R.id.listview);
		// Pull-up starts enabled and is switched off once the server sends a short or empty page.
		mCollectionListView.setPullUpToRefreshable(true);

		if (mCollectionList == null) {
			mCollectionList = new ArrayList<Collection>();
		}

		mCollectionListView.setPullUpToRefreshable(true);
		mCollectionAdapter = new CollectionAdapter(getActivity(), mCollectionList);
		
		// Runs on every notifyDataSetChanged, hiding the list when it is empty and showing it,
		// with the alert hidden, otherwise.
		mCollectionAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if(mCollectionList.size()==0){
					setCollectionListViewVisible(false);
				}else{
					setCollectionListViewVisible(true);
				}
			}
			});

		mCollectionListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mCollectionListView.setAdapter(mCollectionAdapter);

		mCollectionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int index, long time) {
						Collection collection = (Collection) adapterView
								.getItemAtPosition(index);
						// 点击新合集时，去除new标签
						if (collection != null) {
							// The flag is cleared in memory first, so a redraw will not bring the
							// tag back before the database write is done.
							if (collection.isNew == 1) {
								collection.isNew = 0;
								// The id travels inside the ThreadRunnable's object array and is
								// read back as getObj()[0] on the sub thread, which does the
								// database update.
								ThreadManager.getSubThreadHandler().post(
										new ThreadManager.ThreadRunnable(
												collection.collectionId) {
											@Override
											public void run() {
												if (getObj() != null
														&& getObj().length > 0) {
													Long iCollectionId = (Long) getObj()[0];

													if (iCollectionId != null) {

														CollectionSql
																.getInstance()
																.update(iCollectionId
																		.longValue(),
																		"isNew",
																		String.valueOf(0));
													}
												}
											}
										});
								// 改变显示
								View newTag = view
										.findViewById(R.id.item_new_tag);
								// Hides the tag directly on the tapped row without rebuilding the
								// adapter.
								if (newTag != null
										&& newTag.getVisibility() == View.VISIBLE) {
									newTag.setVisibility(View.GONE);
								}
							}

							// Reached for every non-null collection, new or not.
							CollectionStoryFragment fragment = CollectionStoryFragment
									.newInstance(collection);
							startFragment(fragment);
						}
					};

				});

		mCollectionListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
			@Override
			public void pullUpToRefresh() {
				// Example: if the last shown collection has id 8123, this calls
				// requestCollectionFromServer(8123); an empty list or an id of 0 or less sends
				// nothing.
				long iLastId = 0;
				if (mCollectionList != null && mCollectionList.size() != 0) {
					iLastId = mCollectionList.get(mCollectionList.size() - 1).collectionId;
				}
				if (iLastId > 0) {
					requestCollectionFromServer(iLastId);
				}
			}
		});
		
		findViewById(R.id.navigation_btn_back).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});

	}

	@Override
	public Object[] doInAnimation(Bundle params) {
		// Same timestamp key as the block fragment, keyed by the home id.
		JceTimeStamp ts = JceTimeStampSql.getInstance().find("story",
				"getPageModuleDatas", String.valueOf(mHomeId));
		if (ts != null) {
			mLastRequestTime = ts.requestTime;
		}
		
		final ArrayList<Collection> iList = CollectionSql.getInstance().findByHomeId(mHomeId);

		return new Object[] { iList };
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {

		if (result != null && result[0] != null) {
			ArrayList<Collection> iList = (ArrayList<Collection>) result[0];
			if (iList != null && iList.size() > 0) {

				mCollectionList.clear();
				mCollectionList.addAll(iList);
				// Filters before notifying, so the adapter never shows video collections while the
				// switch is off.
				if(!VideoAntiAddictionController.getInstance().isVideoSwitchOn()){
					removeVideo(mCollectionList);
				}
				mCollectionAdapter.mDataList = mCollectionList;
				mCollectionAdapter.notifyDataSetChanged();

			}
		}

		updateData();

	}
	
	/**
	 * Keeps only entries whose isAudio() is true, rebuilding the given list in place. Callers pass
	 * mCollectionList, which the final check reads.
	 */
	private void removeVideo(ArrayList<Collection> collectionList){
		ArrayList<Collection> tempCollectionList = new ArrayList<Collection>();
		if(collectionList!=null){
			// Size is taken before filtering so the alert shows only when filtering emptied a
			// non-empty list; three video-only collections give size 3 and an empty list, hiding
			// the list and showing the settings hint.
			int size = collectionList.size();
			for(Collection collection:collectionList){
				if(collection.isAudio()){
					tempCollectionList.add(collection);
				}
			}
			collectionList.clear();
			collectionList.addAll(tempCollectionList);
			if(mCollectionList.size()==0&&size>0&&!VideoAntiAddictionController
							.getInstance().isVideoSwitchOn()){
				setCollectionListViewVisible(false);
				showAlertView("您可以在“设置->功能开关”中\n打开视频播放即可收看",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping the hint opens the settings screen.
								startActivity(new Intent(getActivity(),
										SettingActivity.class));
							}
						});
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// If the list is empty while video is allowed, for example after the switch was turned on
		// and the fragment resumes, it reloads from the database; this runs on the calling thread.
		if(mCollectionList.size()==0&& VideoAntiAddictionController
				.getInstance().isVideoSwitchOn()){
			final ArrayList<Collection> iList = CollectionSql.getInstance().findByHomeId(mHomeId);
			if(iList!=null && iList.size()>0){
				mCollectionList.addAll(iList);
				mCollectionAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroyView() {
		cancelHttpRequest();

		dismissLoadingDialog();

		super.onDestroyView();
	}

	/**
	 * iLastId 0 asks for the first page, which replaces the list; any other value asks for the
	 * page after that id and appends to it.
	 */
	private void requestCollectionFromServer(final long iLastId) {
		cancelHttpRequest();

		// Passes the last id and 4 as the arguments.
		mRequest = new RequestGetHomeMore(mHomeId, iLastId, 4);

		mRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				if (errorMessage != null) {
					showToast(errorMessage);
				}
				// Only a failed first page changes the alert and the loading dialog; a failed
				// pull-up just ends the pull-up.
				if (iLastId == 0) {
					if (mCollectionList.size() == 0) {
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
				mCollectionListView.setPullUpToRefreshFinish();
			}

			@Override
			public void onResponse(Object... response) {
				// response[0] = data list
				ArrayList<Collection> list = (ArrayList<Collection>) response[0];
				if (list != null && list.size() > 0
						&& list.get(0) instanceof Collection) {

					// The alert and dialog are touched only for the first page; later pages leave
					// them as they are.
					if (iLastId == 0) {

						mCollectionList.clear();
						hideAlertView();
						dismissLoadingDialog();
					}

					mCollectionList.addAll(list);
					
					// Filtering runs over the whole list after appending, so earlier pages are
					// filtered again too.
					if(!VideoAntiAddictionController.getInstance().isVideoSwitchOn()){
						removeVideo(mCollectionList);
					}
					
					mCollectionAdapter.mDataList = mCollectionList;
					mCollectionAdapter.notifyDataSetChanged();
					
					// Any page with fewer than 500 items turns pull-up loading off.
					if (list.size() < 500) {
						mCollectionListView.setPullUpToRefreshable(false);
					}

				} else {
					// An empty or mistyped answer also stops any further pull-up.
					mCollectionListView.setPullUpToRefreshable(false);
					// An empty answer ends the loading as a failed one does.
					onResponseError(0, null, null);
				}

				mCollectionListView.setPullUpToRefreshFinish();
			}

		});

		mRequest.excuteAsync();
	}

	/**
	 * Called from the data set observer and from removeVideo.
	 */
	private void setCollectionListViewVisible(boolean isVisible) {
		if (isVisible) {
			hideAlertView();
			if (mCollectionListView.getVisibility() != View.VISIBLE) {
				mCollectionListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mCollectionListView.getVisibility() == View.VISIBLE) {
				mCollectionListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * As in the block fragment, the offline toast does not stop the interval check or the request.
	 */
	public void updateData() {
		if (!NetUtils.isNetConnected()) {
			showToast(R.string.no_network);
		}

		long currentTime = System.currentTimeMillis() - mLastRequestTime;
		if (currentTime < 0
				|| currentTime > RequestParamsController.getInstance()
						.getRequestInterval()) {

			showLoadingDialog();
			requestCollectionFromServer(0);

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
