/*
 * Shows one theme category as a tab strip over a pager, with one page per album in the given list,
 * opening on the tab at the passed index. Each page is a nested list fragment. It first shows the
 * stories stored locally for its album. It then fetches pages from the network when the stored
 * data is stale or empty, and appends more on pull-up using the last story as the cursor. Tab
 * changes and story clicks send report events named from the optional umeng prefix. Clicked
 * stories play with only the free stories of the list as the playlist.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Category;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetThemeAlbumStorys;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AlbumStoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeCategoryAlbumFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    private static final String PAGE_NAME = "主题分类专辑";

    private String mUmeng = "";
    private Category mCategory;
    private ArrayList<Album> mAlbums;

    private KPViewPagerTab mTabLayout;
    private ViewPager mViewPager;

    private boolean isEnter = true;

    /**
     * Without the umeng argument, getString later returns null, so tab changes are never reported
     * for fragments built here.
     */
    public static ThemeCategoryAlbumFragment newInstance(Category category, ArrayList<Album> albums, int index) {
        ThemeCategoryAlbumFragment fragment = new ThemeCategoryAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putSerializable("albums", albums);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ThemeCategoryAlbumFragment newInstance(Category category, ArrayList<Album> albums, int index, String umeng) {
        ThemeCategoryAlbumFragment fragment = new ThemeCategoryAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putSerializable("albums", albums);
        bundle.putInt("index", index);
        bundle.putString("umeng", umeng);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tab_viewpager_layout);
        Bundle budle = getArguments();
        mCategory = (Category) budle.getSerializable("category");
        mAlbums = (ArrayList<Album>) budle.getSerializable("albums");
        mUmeng = budle.getString("umeng");
        int index = budle.getInt("index");

        // Arguments come only from newInstance, so category, albums and index must all be present
        // or the casts and field reads fail.
        setTitle(mCategory.categoryName);
        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
        mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int curTabPos) {
                // The first selection callback is swallowed, so only later tab changes a user
                // makes are reported, not the opening one.
                if (isEnter) {
                    isEnter = false;
                } else if (mUmeng != null && !mUmeng.equals("")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("THI", String.valueOf(mCategory.categoryId));
                    map.put("THA", mCategory.categoryName);
                    // curTabPos indexes mAlbums directly, which holds because the adapter below
                    // builds exactly one page per album in list order.
                    map.put("ALI", String.valueOf(mAlbums.get(curTabPos).albumId));
                    map.put("ALN", mAlbums.get(curTabPos).albumName);
                    UmengReport.onEvent(mUmeng + "_tab", map);
                }
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new KPFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mAlbums.size();
            }

            @Override
            public Fragment getItem(int position) {
                return StoryListFragment.newInstance(mAlbums.get(position), mCategory, mUmeng);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mAlbums.get(position).albumName;
            }
        });

        // The pager must have its adapter before it is bound to the tab strip, and binding must
        // come before selecting the start tab.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(index, false);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * One album's story list inside the pager; mStoryList and mAdapter are inherited, not declared
     * here.
     */
    public static class StoryListFragment extends AbsRefreshPlayingFragment implements KPViewPagerTab.IViewPagerFragment {

        private KPRefreshListView mStoryListView;

        // 数据
        private Album mAlbum;
        private Category mCategory;
        private String mUmeng;

        // http数据
        private RequestGetThemeAlbumStorys mStoryRequest;
        /**
         * Total story count the server reports; pull-up is disabled once the list reaches it.
         */
        private int mTotal;

        public static StoryListFragment newInstance(Album album, Category category, String umeng) {
            StoryListFragment fragment = new StoryListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("album", album);
            bundle.putSerializable("category", category);
            bundle.putString("umeng", umeng);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_list_layout_no_navi);
            Bundle budle = getArguments();
            mAlbum = (Album) budle.getSerializable("album");
            mCategory = (Category) budle.getSerializable("category");
            mUmeng = budle.getString("umeng");
            mStoryListView = (KPRefreshListView) findViewById(R.id.listview);
            // Pull-up starts enabled and is turned off only when the server signals no more data
            // or the total is reached.
            mStoryListView.setPullUpToRefreshable(true);
            mAdapter = new AlbumStoryAdapter(getActivity(), this, mStoryList);
            mStoryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mStoryListView.setAdapter(mAdapter);
            mStoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Story iData = (Story) parent.getItemAtPosition(position);
                    // The playlist handed to the player keeps only stories whose isMoney() is
                    // false, though the clicked story itself may be a paid one.
                    ArrayList<Story> iFreeList = new ArrayList<Story>();
                    if (mStoryList != null) {
                        for (Story iStory : mStoryList) {
                            if (!iStory.isMoney()) {
                                iFreeList.add(iStory);
                            }
                        }
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("THI", String.valueOf(mCategory.categoryId));
                    map.put("THA", mCategory.categoryName);
                    map.put("ALI", String.valueOf(mAlbum.albumId));
                    map.put("ALN", mAlbum.albumName);
                    if (iData.isAudio()) {
                        // Positions 0 to 10 add the position key; later rows send the event
                        // without it.
                        if (position < 11) {
                            map.put("AUP", String.valueOf(position));
                        }
                        UmengReport.onEvent(mUmeng + "_audio", map);
                    } else {
                        if (position < 11) {
                            map.put("VIP", String.valueOf(position));
                        }
                        UmengReport.onEvent(mUmeng + "_video", map);
                    }
                    StoryPlayController.getInstance().playStoryList(getActivity(), iData, iFreeList, true);
                }
            });
            mStoryListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
                @Override
                public void pullUpToRefresh() {
                    requestMoreStory();
                }
            });
        }

        // 判断网络数据更新时间差。
        protected boolean checkRequestTime(JceTimeStamp timestamp) {
            // A null timestamp or a non-positive requestTime counts as never fetched and forces a
            // refresh.
            long iTimeStamp = 0;
            if (timestamp != null) {
                iTimeStamp = timestamp.requestTime;
            }
            if (iTimeStamp > 0) {
                long requestInterval = RequestParamsController.getInstance().getRequestInterval();
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - iTimeStamp;
                // Fetching is skipped only when the elapsed time is positive and under the
                // interval: with requestTime 1000, now 1500 and interval 600, diff 500 returns
                // false. A clock set before the stored time gives diff at most 0 and refreshes
                // anyway.
                if (diff > 0 && diff < requestInterval) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object[] doInBackground() {
            JceTimeStamp timestamp = null;
            ArrayList<Story> storyList = null;
            if (mAlbum != null) {
                timestamp = JceTimeStampSql.getInstance().find(
                        "story",
                        "getThemeAlbumStorys", String.valueOf(mAlbum.albumId));
                storyList = StorySql.getInstance().findByThemeAlbumId(mAlbum.albumId);
            }
            // onPostExecute reads index 0 as the story list and index 1 as the timestamp, so this
            // order must stay in step with it.
            return new Object[]{storyList, timestamp};
        }

        @Override
        public void onPostExecute(Object[] result) {
            // storyType 1 为视频
            if (mAlbum.storyType == 1
                    && !VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                showAlertView("您已经关闭了视频功能\n可在设置中打开视频开关", R.drawable.video_lock_icon);
                return;
            }
            ArrayList<Story> storyList = (ArrayList<Story>) result[0];
            mStoryList.clear();
            if (storyList != null) {
                mStoryList.addAll(storyList);
            }
            mAdapter.notifyDataSetChanged();
            JceTimeStamp timestamp = (JceTimeStamp) result[1];
            // Refreshes when the stored data is stale, and also when nothing is stored even if the
            // timestamp is fresh.
            if (checkRequestTime(timestamp) || mStoryList.isEmpty()) {
                updateStoryList();
            }
        }

        private void updateStoryList() {
            if (NetUtils.isNetConnected()) {
                // The list is hidden during a first-page load; every response path sets it visible
                // again or shows an alert.
                mStoryListView.setVisibility(View.GONE);
                hideAlertView();
                showLoadingDialog();
                // A null cursor asks for the first page, and onResponse then replaces rather than
                // appends.
                requestAlbumStory(null);
            } else {
                showToast(R.string.no_network);
                if (mStoryList.isEmpty()) {
                    // Tapping the alert calls updateStoryList again, so the user can retry until a
                    // connection exists.
                    showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateStoryList();
                        }
                    });
                }
            }
        }

        // 更多故事
        private void requestMoreStory() {
            if (NetUtils.isNetConnected()) {
                Story lastStory = null;
                // With an empty list the cursor stays null, so this degrades to a first-page load.
                if (mStoryList.size() > 0) {
                    lastStory = mStoryList.get(mStoryList.size() - 1);
                }
                requestAlbumStory(lastStory);
            } else {
                showToast(R.string.no_network);
                // The pull-up must be finished here too, or the list stays stuck in its loading
                // state.
                mStoryListView.setPullUpToRefreshFinish();
            }
        }

        // http访问专辑故事列表
        private void requestAlbumStory(final Story lastStory) {
            // Any earlier request is cancelled and detached first, so a slow older response cannot
            // clear or append to the list out of order.
            cancleRequestAlbumStory();
            if (mAlbum != null) {
                mStoryRequest = new RequestGetThemeAlbumStorys(mAlbum.albumId, lastStory);
                mStoryRequest.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        // 错误码 3：没有更多数据
                        if (errorCode == 3) {
                            mStoryListView.setPullUpToRefreshable(false); // 设置刷新不可用
                            // mTotal is pinned to the current size so the later size check agrees
                            // that the list is complete.
                            mTotal = mStoryList.size();
                        } else {
                            if (errorMessage != null) {
                                showToast(errorMessage);
                            }
                        }

                        // These run for every error, undoing the hidden list, the pending pull-up
                        // and the loading dialog that the caller may have set.
                        mStoryListView.setVisibility(View.VISIBLE);
                        mStoryListView.setPullUpToRefreshFinish();
                        dismissLoadingDialog();

                        if (mStoryList.isEmpty()) {
                            showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateStoryList();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Object... response) {
                        dismissLoadingDialog();

                        ArrayList<Story> storyList = (ArrayList<Story>) response[0];
                        // response[1] is unboxed into mTotal, so the request must supply an
                        // Integer there.
                        mTotal = (Integer) response[1];
                        if (storyList != null) {
                            // A null cursor means the first page, which replaces the list; a
                            // cursor appends the next page after the existing rows.
                            if (lastStory == null) {
                                mStoryList.clear();
                            }
                            mStoryList.addAll(storyList);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mStoryList.size() > 0) {
                            mStoryListView.setVisibility(View.VISIBLE);
                            mStoryListView.setPullUpToRefreshFinish();
                        } else {
                            showAlertView("没有故事");
                        }
                        // 判断是否还有故事
                        if (mStoryList.size() >= mTotal) {
                            mStoryListView.setPullUpToRefreshable(false); // 设置刷新不可用
                        }
                    }
                });
                mStoryRequest.excuteAsync();
            }
        }

        // 取消访问网络
        private void cancleRequestAlbumStory() {
            if (mStoryRequest != null) {
                mStoryRequest.cancelRequest();
                mStoryRequest.setOnResponseListener(null);
                mStoryRequest = null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling and detaching the listener stops callbacks from touching this fragment's
            // views after it is destroyed.
            cancleRequestAlbumStory();
        }

        @Override
        public void onTabFragmentResume() {

        }
    }
}
