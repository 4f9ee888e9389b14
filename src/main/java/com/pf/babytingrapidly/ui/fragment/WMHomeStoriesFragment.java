/*
 * Shows the stories for one home id. Stories stored locally by StorySql are shown first. A
 * WMHomeMoreStoriesRequest then replaces them, unless the same home id got a response less than
 * MAX_CACHE_TIME ago. That time is kept in a static map keyed by home id, so the limit holds
 * across instances of this fragment. Tapping a story may report an event, then plays the story
 * with the whole list as its queue. If the list ends up empty, an alert view offers a retry.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMHomeMoreStoriesRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.WMStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类说明 ：更多故事
 */
public class WMHomeStoriesFragment extends
		AbsRefreshPlayingFragment implements UmengReport.UmengPage {
	/**
	 * Time of the last response per home id, in milliseconds since the epoch. It is static, so
	 * every instance of this fragment reads and writes the same entries.
	 */
	public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();
	private WMHomeMoreStoriesRequest mStorysRequest = null;
	private KPRefreshListView mListView;
	/**
	 * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
	 */
	public static final long MAX_CACHE_TIME = 30 * 60 * 1000;

	private long mHomeId;

	public static synchronized WMHomeStoriesFragment newInstance(long homeid,
			String title) {
		final WMHomeStoriesFragment iFragment = new WMHomeStoriesFragment();
		iFragment.putExtra("homeid", homeid);
		iFragment.putExtra("title", title);
		return iFragment;
	}

	private int mChannelId;

	private String mUmeng = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_list_layout);
		// -1 marks a missing extra; requestStorys also skips the network for any id that is not
		// positive.
		mHomeId = getLongExtra("homeid", -1);
		if (mHomeId == -1) {
			finish();
		}
		mChannelId = getIntExtra("channelid", 0);
		mUmeng = getStringExtra("umeng", "");

		setTitle(getStringExtra("title", ""));
		mListView = (KPRefreshListView) findViewById(R.id.listview);

		mAdapter = new WMStoryAdapter(getActivity(), mStoryList);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> l, View v, int position, long id) {
					Story iStory = (Story) l.getItemAtPosition(position);
					if (iStory != null) {
						// The event is sent only for audio stories, and only when a positive
						// channelid and a non-empty umeng extra were both supplied.
						if (mChannelId > 0 && !mUmeng.equals("") && iStory.isAudio()) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("COI", String.valueOf(mChannelId));
							// The position is attached only for rows 0 through 10, so a tap on row
							// 11 reports the channel id alone.
							if (position < 11) {
								map.put("AUP", String.valueOf(position));
							}
							UmengReport.onEvent(mUmeng + "_audio", map);
						}

						StoryPlayController.getInstance().playStoryList(
								getActivity(), iStory, mStoryList, true);
					}
				}

		});
	}

	@Override
	public Object[] doInAnimation(Bundle savedInstanceState) {
		// Reads the locally stored stories and returns them in slot 0, the slot
		// onDoInAnimationFinished reads back.
		ArrayList<Story> iList = StorySql.getInstance()
				.findWMHomeMoreStories(mHomeId);
		return new Object[] { iList };
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		if (result != null && result.length > 0 && result[0] != null) {
			final ArrayList<Story> iList = (ArrayList<Story>) result[0];
			// An empty local result leaves the current rows untouched; only the network reply
			// below can clear the list.
			if (iList != null && iList.size() > 0) {
				mStoryList.clear();
				mStoryList.addAll(iList);
				mAdapter.notifyDataSetChanged();
			}
		}

		// The network refresh always follows the local data, and requestStorys decides whether it
		// really goes out.
		requestStorys();
	}

	private void cancelRequest() {
		if (mStorysRequest != null) {
			mStorysRequest.cancelRequest();
			// Detaching the listener as well as cancelling keeps a late reply to an old request
			// from rewriting the list.
			mStorysRequest.setOnResponseListener(null);
			mStorysRequest = null;
		}
	}

	private void requestStorys() {
		if (NetUtils.isNetConnected()) {
			if(checkRequestTime() && mHomeId > 0){
				showLoadingDialog();
				doRequest();
			}
		} else {
			showToast(R.string.no_network);
			showRequestError();
		}
	}
	
	/**
	 * Returns true when a fetch is due. With no stored time the baseline is 0, so the elapsed time
	 * is huge and the result is true. A time stored at t and checked at t + 10 minutes gives
	 * 600,000 < 1,800,000, so false. A current time earlier than the stored one also counts as
	 * due.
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

	private void doRequest() {
		cancelRequest();
		mStorysRequest = new WMHomeMoreStoriesRequest(mHomeId);
		mStorysRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... objects) {
				mListView.setPullUpToRefreshFinish();
				// The time is stored even for an empty reply, so that home is not fetched again
				// for 30 minutes unless the retry below removes the entry.
				mLastRequestTimeMap.put(mHomeId, System.currentTimeMillis());
				mStoryList.clear();
				ArrayList<Story> list = (ArrayList<Story>) objects[0];
				if (list != null && list.size() > 0) {
					mStoryList.addAll(list);
				}
				
				mListView.setPullUpToRefreshable(false);
				mAdapter.notifyDataSetChanged();
				dismissLoadingDialog();
				if (mStoryList.size() == 0) {
					showAlertView("没有故事", new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Removing the stored time lets checkRequestTime pass, so the retry
							// really goes to the network.
							mLastRequestTimeMap.remove(mHomeId);
							requestStorys();
						}});
				} else {
					hideAlertView();
				}

			}

			@Override
			public void onResponseError(int errorCode, String errorMsg,
					Object aRespnoseData) {
				mListView.setPullUpToRefreshFinish();
				dismissLoadingDialog();
				showRequestError();
			}
		});
		mStorysRequest.execute();

	}

	private void showRequestError() {
		// The retry alert appears only when nothing is listed; otherwise the rows already shown
		// stay visible.
		if (mStoryList.size() <= 0) {
			showAlertView("网络请求失败\n请点击屏幕重试",new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					requestStorys();
				}});
		} else {
			hideAlertView();
		}
	}
	@Override
	public String getPageName() {
		return "电台故事更多列表";
	}

}
