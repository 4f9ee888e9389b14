/*
 * Shows a pull-to-refresh list of updates for one home id, where each row pairs a HomeItemRelation
 * with the Story at the same index. doInAnimation loads cached rows and the last request time from
 * the database, and onDoInAnimationFinished shows them. It then asks the server only if that time
 * is older than the configured interval. sendRequest fetches pages of 12, replacing both lists
 * when its cursor is 0 and appending otherwise. onResume registers a play listener that marks the
 * playing row, and onDestroyView removes it and cancels any request.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHomeMore;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.adapter.HomeAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class HomeAttentionUserFragment extends KPAbstractFragment implements
		UmengReport.UmengPage {

	/**
	 * Used as the fallback title, as the reported page name and as the suffix added to the visit
	 * path when opening a user detail.
	 */
	private final String PAGE_NAME = "关注的主播动态";

	private long mHomeId;
	private String mTitle;
	private KPRefreshListView mListView;
	/**
	 * Wall-clock milliseconds of the stored request for this home id. Left at zero, the elapsed
	 * time becomes the whole current epoch time.
	 */
	private long mLastRequestTime = 0;
	/**
	 * At most one request is kept; sendRequest cancels the previous one before creating a new one.
	 */
	private RequestGetHomeMore mRequestGetAttentionUserUpdate = null;
	/**
	 * Kept parallel to mStoryList, because the adapter reads mStoryList by the row position of
	 * this list.
	 */
	private ArrayList<HomeItemRelation> mAttentionUsers = new ArrayList<HomeItemRelation>();
	private ArrayList<Story> mStoryList = new ArrayList<Story>();
	private AttentionUserAdapter mAdapter = null;

	/**
	 * homeid and title are read back in onCreate under these same keys.
	 */
	public static synchronized HomeAttentionUserFragment newInstance(long homeId,
			String title, String visitPath) {
		HomeAttentionUserFragment fragment = new HomeAttentionUserFragment();
		Bundle params = new Bundle();
		params.putLong("homeid", homeId);
		params.putString("title", title);
		params.putString("visitPath", visitPath);
		fragment.setArguments(params);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
		setContentView(R.layout.common_list_layout);
		// A missing home id becomes 0, and a missing title falls back to PAGE_NAME.
		mHomeId = getLongExtra("homeid", 0);
		mTitle = getStringExtra("title", PAGE_NAME);
		setTitle(mTitle);

		mListView = (KPRefreshListView) findViewById(R.id.listview);
		mListView.setPullUpToRefreshable(true);

		mAdapter = new AttentionUserAdapter(getActivity(),
				mAttentionUsers);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(0);
		mListView
				.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

					@Override
					public void pullUpToRefresh() {
						// The paging cursor is the dataId of the last loaded row. With no rows, or
						// a cursor that is not positive, no request is sent.
						long lastDataId = 0;
						if (mAttentionUsers != null
								&& mAttentionUsers.size() != 0) {
							lastDataId = mAttentionUsers.get(
									mAttentionUsers.size() - 1).dataId;
						}

						if (lastDataId > 0) {
							sendRequest(lastDataId);
						} 
					}
				});
		mListView.setPullUpToRefreshable(true);
		mListView.setPullDownToRefreshable(true);
		mListView
				.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {

					@Override
					public void pullDownToRefresh() {
						// A cursor of 0 tells the response handler to replace both lists rather
						// than append.
						sendRequest(0);
					}
				});
	}

	private void refreshAttentionUserData() {
		requestAttentionDataStory();
		handleNoData();
	}

	@Override
	public Object[] doInAnimation(Bundle params) {
		// The timestamp is looked up by module, method and home id, so each home id keeps its own
		// last request time.
		JceTimeStamp ts = JceTimeStampSql.getInstance().find("story",
				"getPageModuleDatas", String.valueOf(mHomeId));
		if (ts != null) {
			mLastRequestTime = ts.requestTime;
		}

		ArrayList<HomeItemRelation> homeitems = HomeItemRelationSql
				.getInstance().findHomeItemByHomeId(mHomeId);
		ArrayList<Story> storylist = StorySql.getInstance().findStoryByHomeRelationSubId(mHomeId, 1, -1);
		
		return new Object[]{homeitems, storylist};
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		if(result != null){
			ArrayList<HomeItemRelation> homeitems = (ArrayList<HomeItemRelation>)result[0];
			ArrayList<Story> storylist = (ArrayList<Story>)result[1];
			// Cached lists replace the current ones only when non-empty, so an empty cache leaves
			// the adapter unchanged.
			if(homeitems != null && homeitems.size() > 0){
				mAttentionUsers.clear();
				mAttentionUsers.addAll(homeitems);
			}
			
			if(storylist != null && storylist.size() > 0){
				mStoryList.clear();
				mStoryList.addAll(storylist);
			}
			mAdapter.notifyDataSetChanged();
		}
		// Runs whether or not cached data arrived, so the interval check and empty-state view
		// always follow the cache load.
		refreshAttentionUserData();
	}

	@Override
	public void onDestroyView() {
		cancelRequest();
		dismissLoadingDialog();
		// Clears the listener installed in onResume, so play callbacks stop touching this adapter
		// once the view is gone.
		SmartBarController.getInstance().setHomePlayUIListener(null);
		super.onDestroyView();
	}

	private void requestAttentionDataStory() {
		if (NetUtils.isNetConnected()) {
			// Elapsed time since the last request. It is negative if the clock moved backwards,
			// which also forces a request. With an interval of 60000 and a request 30000 ms ago,
			// nothing is sent and the cached rows stay.
			long currentTime = System.currentTimeMillis() - mLastRequestTime;
			if (currentTime < 0
					|| currentTime > RequestParamsController.getInstance()
							.getRequestInterval()) {
				showLoadingDialog();
				sendRequest(0);
				hideAlertView();
			}
		} else {
			showToast(R.string.no_network);
			// With no network, the empty state is decided from whatever mStoryList already holds.
			handleNoData();
		}
	}

	private void cancelRequest() {
		if (mRequestGetAttentionUserUpdate != null) {
			mRequestGetAttentionUserUpdate.cancelRequest();
			mRequestGetAttentionUserUpdate = null;
		}
	}
	
	/**
	 * The empty state depends only on mStoryList. The retry click repeats the connectivity and
	 * interval check rather than calling sendRequest directly.
	 */
	private void handleNoData(){
		if(mStoryList.size() > 0){
			hideAlertView();
			setListViewVisible(true);
		}else{
			setListViewVisible(false);
			showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					requestAttentionDataStory();
				}
			});
		}
	}

	private void sendRequest(final long lastId) {
		cancelRequest();
		// Page size is 12, fetched from lastId onward for this home id.
		mRequestGetAttentionUserUpdate = new RequestGetHomeMore(mHomeId, lastId, 12);
		mRequestGetAttentionUserUpdate
				.setOnResponseListener(new ResponseHandler() {

					@Override
					public void onResponse(Object... response) {
						if(response != null){
							// The response carries users at index 0 and stories at index 1. Both
							// are cast unchecked, so a different shape fails here.
							ArrayList<HomeItemRelation> homeitems = (ArrayList<HomeItemRelation>)response[0];
							ArrayList<Story> storyList = (ArrayList<Story>)response[1];
							// Only a non-empty list whose first element is a Story is accepted.
							// Anything else turns off pull-up paging and leaves the lists
							// unchanged.
							if (storyList != null
									&& storyList.size() > 0
									&& storyList.get(0) instanceof Story) {
								if (lastId == 0) {
									mAttentionUsers.clear();
									mAttentionUsers.addAll(homeitems);
									mStoryList.clear();
									mStoryList.addAll(storyList);
								} else {
									mAttentionUsers.addAll(homeitems);
									mStoryList.addAll(storyList);
								}
								mAdapter.notifyDataSetChanged();

								if (homeitems.size() < 500) {
									mListView.setPullUpToRefreshable(false);
								}
							} else {
								mListView.setPullUpToRefreshable(false);
							}
						}
						// Both refresh indicators are finished on every response, whichever
						// gesture started it, before the empty state is updated.
						mListView.setPullUpToRefreshFinish();
						dismissLoadingDialog();
						handleNoData();
						mListView.setPullDownToRefreshFinish();
					}

					@Override
					public void onResponseError(int errorCode,
							String errorMessage, Object aRespnoseData) {
						// On error the lists are untouched, so previously shown rows stay visible
						// and handleNoData only hides the list if mStoryList is empty.
						dismissLoadingDialog();
						handleNoData();
						mListView.setPullDownToRefreshFinish();
						mListView.setPullUpToRefreshFinish();
					}
				});
		mRequestGetAttentionUserUpdate.excuteAsync();
	}
	
	private void setListViewVisible(boolean visible){
		if(visible){
			if(mListView.getVisibility() != View.VISIBLE){
				mListView.setVisibility(View.VISIBLE);
			}
			hideAlertView();
		}else{
			if(mListView.getVisibility() == View.VISIBLE){
				mListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	/**
	 * Backed by mAttentionUsers, but each row also reads mStoryList at the same position.
	 * mPlayingStory selects the row whose play button shows the checked state.
	 */
	class AttentionUserAdapter extends AbsListViewAdapter {

		private Story mPlayingStory;
		
		public AttentionUserAdapter(Activity activity, ArrayList<HomeItemRelation> aDataList) {
			super(activity, aDataList);
		}
		
		public void setPlayingStory(Story story){
			mPlayingStory = story;
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent) {
			// The holder is built once per inflated view and stored in the tag; configValue reuses
			// it for every later binding.
			View iView = LayoutInflater.from(mActivity).inflate(
					R.layout.attention_host_item, null);
			ViewHolder iHolder = new ViewHolder();
			iHolder.mUserIcon = (ImageView) iView.findViewById(R.id.user_icon);
			iHolder.mStoryView = iView.findViewById(R.id.story_view);
			iHolder.mStoryIcon = (ImageView) iView.findViewById(R.id.story_icon);
			iHolder.mDivider = iView.findViewById(R.id.divider);
			iHolder.mUserName = (TextView) iView.findViewById(R.id.user_name);
			iHolder.mUserDesc = (TextView) iView.findViewById(R.id.user_desc);
			iHolder.mStoryName = (TextView) iView.findViewById(R.id.story_name);
			iHolder.mPlay = new KPCheckBox(iView.findViewById(R.id.play_btn));
			iHolder.mPlay.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
			iHolder.mPlayBg = iView.findViewById(R.id.play_bg);
			iView.setTag(iHolder);
			return iView;
		}

		@Override
		public void configValue(int position, View convertView) {
			HomeItemRelation homeitem = (HomeItemRelation) getItem(position);
			if (homeitem != null) {
				ViewHolder iHolder = (ViewHolder) convertView.getTag();
				// Only the first row hides its divider.
				if (position == 0) {
					iHolder.mDivider.setVisibility(View.GONE);
				} else {
					iHolder.mDivider.setVisibility(View.VISIBLE);
				}
				// Holder data is reset on every binding, so clicks on a recycled view act on the
				// row now shown.
				iHolder.mHomeData = homeitem;
				iHolder.mStoryData = mStoryList.get(position);
				
				iHolder.mUserIcon.setOnClickListener(iHolder);
				iHolder.mUserName.setOnClickListener(iHolder);
				iHolder.mStoryView.setOnClickListener(iHolder);
				iHolder.mPlay.setOnClickListener(iHolder);
				
				iHolder.mUserName.setText(homeitem.str1);
				ImageLoader.getInstance().displayImage(homeitem.iconUrl,
						iHolder.mUserIcon, R.drawable.home_common_default_icon);

				// strCount carries the update time in seconds
				long updateTime = 0;
				// The seconds are multiplied by 1000 for TimeUtil; for example "90" becomes 90000
				// ms. A non-numeric or null value leaves 0, so the description is blank.
				try {
	                updateTime = Long.parseLong(homeitem.strCount);
	                updateTime = updateTime * 1000;
                } catch (Exception e) {
                }
				
				if (updateTime > 0) {
					iHolder.mUserDesc.setText(TimeUtil
							.getTimeIntervalString(updateTime));
				} else {
					iHolder.mUserDesc.setText("");
				}
				iHolder.mStoryName.setText(homeitem.str2);

				ImageLoader.getInstance().displayImage(homeitem.str3,
						iHolder.mStoryIcon, R.drawable.home_common_default_icon);
				// Rows are matched by storyId rather than by reference, so the player's Story
				// object marks the list entry with the same id.
				if(mPlayingStory != null && mPlayingStory.storyId == iHolder.mStoryData.storyId){
					iHolder.mPlay.setChecked(true);
					iHolder.mPlayBg.setEnabled(false);
				}else{
					iHolder.mPlay.setChecked(false);
					iHolder.mPlayBg.setEnabled(true);
				}
			}
		}

		/**
		 * Each holder acts as the click listener for the four clickable views of its own row and
		 * dispatches on the clicked view id.
		 */
		class ViewHolder implements View.OnClickListener{
			public ImageView mUserIcon;
			public View mStoryView;
			public ImageView mStoryIcon;
			public KPCheckBox mPlay;
			public View mPlayBg;
			public TextView mUserName;
			public TextView mUserDesc;
			public TextView mStoryName;
			public View mDivider;
			public HomeItemRelation mHomeData;
			public Story mStoryData;
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.user_icon:
				case R.id.user_name:
					((BabyTingActivity)mActivity).startFragment(WMUserDetailFragment.newInstance(mHomeData.dataId,mVisitPath+"-"+getPageName()));
					break;
				case R.id.play_btn:
					// If the focus type is 2 and the prepared client's current item is this row's
					// story, the button only toggles pause and start instead of restarting the
					// list.
					if(getFucosType() == 2 && StoryPlayController.getInstance().isPrepare() && StoryPlayController.getInstance().getClient().getCurItem() != null && ((Story)StoryPlayController.getInstance().getClient().getCurItem()).storyId == mStoryData.storyId){
						if(StoryPlayController.getInstance().getClient().isPlaying()){
							StoryPlayController.getInstance().getClient().pause();
						}else{
							StoryPlayController.getInstance().getClient().start();
						}
						return;
					}
					// Otherwise the whole mStoryList is played from this story's index. A story
					// not found by indexOf starts nothing. The call differs from the story_view
					// case only in its last argument.
					int index = mStoryList.indexOf(mStoryData);
					if (index >= 0) {
						StoryPlayController.getInstance().playStoryList(mActivity, index,mStoryData,
								mStoryList, true, false);
					}
					break;
				case R.id.story_view:
					// Tapping the story area on the current story resumes it if paused, never
					// pauses it, and then opens the playing view.
					if(getFucosType() == 2 && StoryPlayController.getInstance().isPrepare() && StoryPlayController.getInstance().getClient().getCurItem() != null && ((Story)StoryPlayController.getInstance().getClient().getCurItem()).storyId == mStoryData.storyId){
						if(!StoryPlayController.getInstance().getClient().isPlaying()){
							StoryPlayController.getInstance().getClient().start();
						}
						StoryPlayController.showAudioPlayingView(mActivity);
						return;
					}
					int index2 = mStoryList.indexOf(mStoryData);
					if (index2 >= 0) {
						StoryPlayController.getInstance().playStoryList(mActivity, index2,mStoryData,
								mStoryList, true, true);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Callbacks are posted to the UI thread because they update the adapter. onStart marks a
		// row only for focus type 2 and Story items, while onPause clears the mark
		// unconditionally.
		SmartBarController.getInstance().setHomePlayUIListener(
				new HomeAdapter.HomePlayUiListener() {

					@Override
					public void onStart(final PlayItem iItem) {
						if (getFucosType() == 2
								&& iItem instanceof Story) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mAdapter.setPlayingStory((Story) iItem);
									mAdapter.notifyDataSetChanged();
								}
							});
						}
					}

					@Override
					public void onPause() {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mAdapter.setPlayingStory(null);
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				});
	}
	
	/**
	 * Returns the focus client's type, or 1 when there is no wrapper or focus client. Callers act
	 * on the player state only when it is 2.
	 */
	private int getFucosType() {
		AudioService.ClientWraper iWraper = ((BabyTingActivity) getActivity())
				.getAudioWrapper();
		if (iWraper == null) {
			return 1;
		}
		AudioClient iClient = iWraper.getFocusClient();
		if (iClient != null) {
			return iClient.getType();
		}

		return 1;
	}
}
