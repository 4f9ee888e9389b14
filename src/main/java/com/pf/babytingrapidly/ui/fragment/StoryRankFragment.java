/*
 * Shows story rankings as a tab strip over a ViewPager, with one page per category in
 * CategoryConfig.CATEGORIES, and opens on the tab for the category passed to newInstance. Each
 * page is a StoryListFragment that works in three steps: it loads cached stories from the local
 * database, decides from a stored request timestamp whether to ask the server again, and then
 * replaces the list with the server reply. The outer fragment stores its pager and adapter in
 * static fields, and the nested pages read those fields when a story is clicked to report which
 * tab is showing. Taps and tab switches are reported to UmengReport, and a tap plays the clicked
 * story with the category's non-paid stories as the play list.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetCategoryStorys;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.StoryRankAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BaseCategory;
import com.pf.babytingrapidly.ui.controller.CategoryConfig;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryRankFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    /**
     * Static, so the static nested StoryListFragment can read them in its click handler; they hold
     * the pager of whichever StoryRankFragment ran onCreate last.
     */
    private static ViewPager mViewPager;
    private static KPFragmentPagerAdapter mViewPagerAdapter;
    private KPViewPagerTab mTabLayout;
    private BaseCategory mBaseCategory;
    
    public StoryRankFragment() {
    	
    }
    
    public static synchronized StoryRankFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null category is replaced by the first entry of CATEGORIES, so onCreate always finds a
     * "category" extra.
     */
    public static synchronized StoryRankFragment newInstance(
            BaseCategory category) {
        StoryRankFragment instance = new StoryRankFragment();
        if (category != null) {
            instance.putExtra("category", category);
            
        } else {
            instance.putExtra("category", CategoryConfig.CATEGORIES.get(0));
            
        }
        return instance;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_tab_viewpager_layout);
        setTitle("排行榜");
        // The page index used below is this category's index in CATEGORIES, because getItem and
        // getPageTitle map position n to entry n.
        mBaseCategory = (BaseCategory)getSerializableExtra("category", CategoryConfig.CATEGORIES.get(0));
        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
        mTabLayout.setTabPaddingLeftRight(1, 17.0F);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPagerAdapter = new KPFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The last category gets no page: with 5 categories there are 4 tabs at positions
                // 0 to 3.
                return CategoryConfig.CATEGORIES.size() - 1;
            }

            @Override
            public Fragment getItem(int position) {
                return StoryListFragment.newInstance(CategoryConfig.CATEGORIES.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return CategoryConfig.CATEGORIES.get(position).name;
            }
        };
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int curTabPos) {
				CharSequence strTab = mViewPagerAdapter.getPageTitle(curTabPos);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("TAB", strTab.toString());
				UmengReport.onEvent("home_hostbutton_rankinglist_tab", map);
			}
		});
        // Passing false as the second argument selects this tab on first display, so the initial
        // page matches the requested category.
        mTabLayout.setCurrentTab(CategoryConfig.CATEGORIES.indexOf(mBaseCategory), false);
    }
   

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	/**
	 * The same title text as setTitle, returned by getPageName for page reporting.
	 */
	private final String PAGE_NAME = "排行榜";
   
    /**
     * One ranking page, built by the outer adapter with its category as an extra; mStoryList and
     * mAdapter are the list and adapter fields it inherits.
     */
    public static class StoryListFragment extends AbsRefreshPlayingFragment implements
            KPViewPagerTab.IViewPagerFragment {

        private BaseCategory mCategory;
        private KPRefreshListView mStoryListView;
        private RequestGetCategoryStorys mStoryRequest;
        /**
         * Set in doInBackground and read in onPostExecute, so it carries the throttle decision
         * between the two steps.
         */
        private boolean IsStoryNetContinue = false;

        public static StoryListFragment newInstance(BaseCategory category) {
            StoryListFragment instance = new StoryListFragment();
            instance.putExtra("category", category);
            return instance;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.common_list_layout_no_navi);
            mCategory = (BaseCategory)getSerializableExtra("category", null);
            mStoryListView = (KPRefreshListView) findViewById(R.id.listview);
            mStoryListView.setPullUpToRefreshable(false);
            mStoryListView.setVisibility(View.GONE);
            // The adapter wraps mStoryList itself, so later clear/addAll calls followed by
            // notifyDataSetChanged are enough to refresh the rows.
            mAdapter = new StoryRankAdapter(getActivity(), this, mStoryList);
            mStoryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mStoryListView.setAdapter(mAdapter);
            mStoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long time) {
                    Story clickedStory = (Story) adapterView.getItemAtPosition(index);
                    // Paid stories (isMoney) are left out of the play list; the clicked story is
                    // passed to the player separately, even if it is paid.
                    ArrayList<Story> freeStories = new ArrayList<Story>();
                    if (mStoryList != null) {
                        for (Story story : mStoryList) {
                            if (!story.isMoney()) {
                                freeStories.add(story);
                            }
                        }
                    }
                    // Reads the outer fragment's static pager, so that pager must already be set
                    // up, which happens in the outer onCreate before any page exists.
                    CharSequence strTab = mViewPagerAdapter.getPageTitle(mViewPager.getCurrentItem());
    				HashMap<String, String> map = new HashMap<String, String>();
    				map.put("TAB", strTab.toString());
            		if(clickedStory.isAudio()){
            			// Only positions 0 to 10 add a position parameter to the event; later taps
            			// report just the tab.
            			if(index < 11){
        					map.put("AUP", String.valueOf(index));
            			}
        				UmengReport.onEvent("home_hostbutton_rankinglist_audio", map);
            		}else{
            			if(index < 11){
        					map.put("VIP", String.valueOf(index));
            			}
        				UmengReport.onEvent("home_hostbutton_rankinglist_video", map);
            		}

                    StoryPlayController.getInstance().playStoryList(getActivity(), clickedStory,
                            freeStories, true);
                }
            });
        }

        /**
         * Returns false (no network) only when the last request for this category is less than the
         * allowed interval old: with an interval of 600000 ms and a request 120000 ms ago,
         * intervalMillis is 120000 and the result is false. A missing stamp, a zero gap or a
         * negative gap (clock moved back) all return true.
         */
        protected boolean isStoryNetContinue() {
            JceTimeStamp stamp = JceTimeStampSql.getInstance().find("story", "getCategoryStorys",
                    String.valueOf(mCategory.id));
            if (stamp != null) {
                long requestIntervalMillis = RequestParamsController.getInstance()
                        .getRequestInterval();
                long intervalMillis = System.currentTimeMillis() - stamp.requestTime;
                if (intervalMillis > 0 && intervalMillis < requestIntervalMillis) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object[] doInBackground() {
            ArrayList<Story> list = StorySql.getInstance().findCatogroyRecommandStory(
                    mCategory.id);
            IsStoryNetContinue = isStoryNetContinue();
            return new Object[] {
                list
            };
        }

        @Override
        public void onPostExecute(Object[] result) {
            if (result != null && result.length > 0) {
                ArrayList<Story> list = (ArrayList<Story>) result[0];
                if (list != null && list.size() > 0) {
                    // Only the first story's type is checked: if it is video (storyType 1) and
                    // video is switched off, the lock notice is shown and the method returns, so
                    // no server request is made either.
                    if (list.get(0).storyType == 1
                            && !VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                        showAlertView("您已经关闭了视频功能\n可在设置中打开视频开关",
                                R.drawable.video_lock_icon);
                        return;
                    }
                    mStoryList.clear();
                    mStoryList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // When throttled, the cached list is shown as it stands, or the empty notice if
            // nothing is cached.
            if (IsStoryNetContinue) {
                if (NetUtils.isNetConnected()) {
                    showLoadingDialog();
                    requestRecommendStoryFromServer();
                } else {
                    showToast(R.string.no_network);
                    // Offline with no cache, the alert's tap calls updateData, which retries only
                    // if the list is still empty.
                    if (mStoryList.size() == 0) {
                        showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateData();
                            }
                        });
                    } else {
                        hideAlertView();
                        mStoryListView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mStoryList.size() > 0) {
                    mStoryListView.setVisibility(View.VISIBLE);
                } else {
                    mStoryListView.setVisibility(View.GONE);
                    showAlertView("无推荐故事", R.drawable.alert_empty);
                }
            }
        }

        @Override
        public void onDestroyView() {
            // Cancelling and dropping the listener stops a late reply from touching views that are
            // being destroyed.
            cancelStoryRequest();
            dismissLoadingDialog();
            super.onDestroyView();
        }

        /**
         * Safe to call repeatedly; after the first call mStoryRequest is null and later calls do
         * nothing.
         */
        private void cancelStoryRequest() {
            if (mStoryRequest != null) {
                mStoryRequest.cancelRequest();
                mStoryRequest.setOnResponseListener(null);
                mStoryRequest = null;
            }
        }

        private void updateData() {
            if (mStoryList.size() == 0) {
                requestRecommendStoryFromServer();
            }
        }

        /**
         * Any earlier request is cancelled first, so at most one request per page is in flight and
         * only its reply updates the list.
         */
        private void requestRecommendStoryFromServer() {
            cancelStoryRequest();
            if (mCategory != null) {
                mStoryRequest = new RequestGetCategoryStorys(mCategory.id);
                mStoryRequest.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponseError(int statusCode, String strResult, Object response) {
                        dismissLoadingDialog();
                        // A non-null error text from the response is shown as a toast before the
                        // alert or list is shown.
                        if (strResult != null)
                            showToast(strResult);
                        if (mStoryList.size() == 0) {
                            // Here the retry tap calls the request directly rather than through
                            // updateData, and no loading dialog is shown for it.
                            showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestRecommendStoryFromServer();
                                }
                            });
                        } else {
                            hideAlertView();
                            mStoryListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(Object... objects) {
                        dismissLoadingDialog();
                        // The list is cleared before the reply is checked, so an empty or null
                        // server list replaces the cached stories and leads to the empty notice.
                        mStoryList.clear();
                        ArrayList<Story> list = (ArrayList<Story>) objects[0];
                        if (list != null && list.size() != 0) {
                            mStoryList.addAll(list);
                        }
                        if (mStoryList.size() > 0) {
                            mStoryListView.setVisibility(View.VISIBLE);
                            // Same video check as onPostExecute, but the reply's stories stay in
                            // mStoryList; only the list view is hidden behind the lock notice.
                            if (mStoryList.get(0).storyType == 1
                                    && !VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                                showAlertView("您已经关闭了视频功能\n可在设置中打开视频开关",
                                        R.drawable.video_lock_icon);
                                mStoryListView.setVisibility(View.GONE);
                            } else {
                                mStoryListView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mStoryListView.setVisibility(View.GONE);
                            showAlertView("无推荐故事", R.drawable.alert_empty);
                        }
                        // Runs on every path, including the empty and locked cases, so the adapter
                        // always matches the cleared or refilled list.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                mStoryRequest.excuteAsync();
            }
        }

		/**
		 * Nothing is reloaded when the tab becomes visible again; data loads only through the
		 * inherited background flow and its retries.
		 */
		@Override
		public void onTabFragmentResume() {
		}
    }
   
}
