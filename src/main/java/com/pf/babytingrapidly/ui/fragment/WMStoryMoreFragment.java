/*
 * Shows the stories uploaded by one user id, filling the list from the local database first and
 * from the server when needed. doInAnimation reads the user, albums and stories from SQL;
 * onDoInAnimationFinished then shows the cached stories or starts a first-page request with a
 * last-story id of 0. Pulling up requests the next page, keyed by the storyId of the last row
 * shown. A static map shared by all instances records when each user's first page was last
 * fetched, and checkRequestTime treats data older than MAX_CACHE_TIME as stale.
 * mRequestLastStoryId tells the response handler whether a reply is a first page (user, albums,
 * stories) or a later page (stories only).
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAnchorDetailsRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.WMStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class WMStoryMoreFragment extends AbsRefreshPlayingFragment implements
        UmengReport.UmengPage {
    private KPRefreshListView mListView;
    private ArrayList<Story> mStoryList = new ArrayList<Story>();
    private WMStoryAdapter mAdapter = null;
    private WMGetAnchorDetailsRequest mRequest;
    private long mUserId;

    // request
    private long mRequestLastStoryId = 0;
    /**
     * Assigned only after a user row or a first-page response arrives; its storyCount decides
     * whether pull-up paging stays enabled.
     */
    private WMUser mUser;

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, so a user's first page counts as fresh for 30 minutes.
     */
    public static final long MAX_CACHE_TIME = 1000 * 60 * 30;
    /**
     * Maps a user id to the millisecond time of its last successful first-page response; it is
     * static, so the time survives when this fragment is recreated for the same user.
     */
    public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();
    private final static String PAGE_NAME = "主播故事列表";
    /**
     * The uid extra is read back in onCreate with a default of 0, and
     * requestUserUploadedFromServer sends nothing unless the id is above 0.
     */
    public static WMStoryMoreFragment newInstance(long uId, String visitPath) {
        WMStoryMoreFragment instance = new WMStoryMoreFragment();
        instance.putExtra("visitPath", visitPath);
        instance.putExtra("uid", uId);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        mUserId = getLongExtra("uid", 0);
        setTitle("故事列表");
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mAdapter = new WMStoryAdapter(getActivity(), mStoryList);
        mListView.setAdapter(mAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // mUser is assigned nowhere before this point in the class, so while it is null pull-up
        // paging starts enabled.
        if (mUser != null && mUser.storyCount <= mStoryList.size()) {
            mListView.setPullUpToRefreshable(false);
        } else {
            mListView.setPullUpToRefreshable(true);
        }
        mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

            @Override
            public void pullUpToRefresh() {
                // The storyId of the last row is the paging cursor for the next request; with an
                // empty list no request is sent.
                if (mStoryList.size() > 0) {
                    requestUserUploadedFromServer(mStoryList
                            .get(mStoryList.size() - 1).storyId);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Story story = (Story) parent.getItemAtPosition(position);
                if (story != null) {
                    // Clears the isNew flag in the database row only; the Story object already in
                    // the list keeps its value.
                    if(story.isNew > 0){
                        StorySql.getInstance().update(story.storyId, 1, "isNew", String.valueOf(0));
                    }
                    // The whole current list goes to the play controller along with the tapped
                    // story.
                    StoryPlayController.getInstance().playStoryList(getActivity(), story, mStoryList, true);
                }
            }
        });
    }

    /**
     * Runs the database reads; when the user's updatetime has moved past lastupdatetime it stores
     * the new value and drops the cached request time, so the next freshness check asks the server
     * again.
     */
    @Override
    public Object[] doInAnimation(Bundle params) {
        WMUser user = WMUserSql.getInstance().findByUnique(mUserId);
        if (user != null) {
            if (user.updatetime > user.lastupdatetime) {
                user.lastupdatetime = user.updatetime;
                WMUserSql.getInstance().update(user.id, "lastupdatetime",
                        String.valueOf(user.lastupdatetime));
                // With no entry, checkRequestTime uses 0 as the last request time, and the
                // difference from now exceeds MAX_CACHE_TIME.
                mLastRequestTimeMap.remove(mUserId);
            }
        }
        ArrayList<Album> alist = AlbumSql.getInstance().findByUserId(mUserId);
        ArrayList<Story> slist = StorySql.getInstance().findByUserId(mUserId);
        return new Object[] { user, alist, slist };
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {
        // Expects the three-element array built by doInAnimation: user, albums, stories.
        if (result != null && result.length > 2) {

            WMUser user = (WMUser) result[0];
            if (user != null) {
                @SuppressWarnings("unused")
                ArrayList<Album> alist = (ArrayList<Album>) result[1];
                @SuppressWarnings("unchecked")
                ArrayList<Story> slist = (ArrayList<Story>) result[2];
                // Online, the server is asked when nothing is cached or the cache is stale;
                // offline with cached stories, the code falls through and shows them.
                if (NetUtils.isNetConnected()) {
                    if (slist == null || slist.size() == 0
                            || checkRequestTime()) {
                        showLoadingDialog();
                        requestUserUploadedFromServer(0);
                        return;
                    }
                } else {
                    if (slist == null || slist.size() == 0) {
                        showToast(R.string.no_network);
                        showAlertView("网络信息读取失败\n请点击屏幕重试",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        updateData();
                                    }
                                });
                        return;
                    }
                }
                mUser = user;

                if (mUser.storyCount <= mStoryList.size()) {
                    mListView.setPullUpToRefreshable(false);
                } else {
                    mListView.setPullUpToRefreshable(true);
                }
                if (slist != null) {
                    mStoryList.clear();
                    mStoryList.addAll(slist);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // No local user row: fetch the first page when online, otherwise show the
                // tap-to-retry alert.
                if (NetUtils.isNetConnected()) {
                    showLoadingDialog();
                    requestUserUploadedFromServer(0);
                } else {
                    showToast(R.string.no_network);
                    showAlertView("网络信息读取失败\n请点击屏幕重试",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    updateData();
                                }
                            });
                }
            }
        }
    }

    /**
     * Retry entry point for the alert views; when online it requests only if no user is loaded yet
     * or the cache is stale, and otherwise does nothing.
     */
    public void updateData() {
        if (NetUtils.isNetConnected()) {
            if (mUser == null || checkRequestTime()) {
                showLoadingDialog();
                requestUserUploadedFromServer(0);
            }
        } else {
            showToast(R.string.no_network);
            showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateData();
                }
            });
        }
    }

    private void cancelHttpRequest() {
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
    }

    /**
     * page is the last storyId already shown, 0 meaning the first page; any previous request is
     * cancelled first so only one response handler is active at a time.
     */
    private void requestUserUploadedFromServer(long page) {
        cancelHttpRequest();
        if (mUserId > 0) {
            // Kept in a field so the response handler can tell which kind of page it is handling.
            mRequestLastStoryId = page;
            mRequest = new WMGetAnchorDetailsRequest(mUserId,
                    mRequestLastStoryId);
            mRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMsg,
                        Object aRespnoseData) {
                    if (errorMsg != null) {
                        showToast(errorMsg);
                    }
                    // A failed first page replaces the list with a retry alert; a failed later
                    // page only stops the pull-up indicator.
                    if (mRequestLastStoryId == 0) {
                        showAlertView("网络信息读取失败\n请点击屏幕重试",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        updateData();
                                    }
                                });
                    } else if (mListView != null) {
                        mListView.setPullUpToRefreshFinish();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Object... response) {
                    if (mRequestLastStoryId == 0) {
                        // Only a successful first page resets the 30-minute freshness window for
                        // this user.
                        mLastRequestTimeMap.put(mUserId,
                                System.currentTimeMillis());
                        Object obj = response[0];
                        if (obj != null && obj instanceof WMUser) {
                            mUser = (WMUser) obj;
                        }
                        @SuppressWarnings("unchecked")
                        ArrayList<Album> alist = (ArrayList<Album>) response[1];
                        @SuppressWarnings("unchecked")
                        ArrayList<Story> slist = (ArrayList<Story>) response[2];
                        if (slist != null) {
                            mStoryList.clear();
                            mStoryList.addAll(slist);
                            mAdapter.notifyDataSetChanged();
                        }
                        dismissLoadingDialog();
                        // Example: storyCount 25 with 25 rows loaded disables pull-up; with 20
                        // rows loaded it stays enabled.
                        if(mUser != null && mUser.storyCount <= mStoryList.size()){
                            mListView.setPullUpToRefreshable(false);
                        }else{
                            mListView.setPullUpToRefreshable(true);
                        }
                    } else {
                        @SuppressWarnings("unchecked")
                        ArrayList<Story> slist = (ArrayList<Story>) response[0];
                        // An empty or null later page disables pull-up even when storyCount says
                        // more stories exist.
                        if (slist != null && slist.size() > 0) {
                            mStoryList.addAll(slist);
                            if (mListView != null) {
                                if(mUser != null && mUser.storyCount <= mStoryList.size()){
                                    mListView.setPullUpToRefreshable(false);
                                }else{
                                    mListView.setPullUpToRefreshable(true);
                                }
                            }
                        } else {
                            if (mListView != null) {
                                mListView.setPullUpToRefreshable(false);
                            }
                        }
                        if (mListView != null) {
                            mListView.setPullUpToRefreshFinish();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            mRequest.execute();
        }
    }

    /**
     * Returns true when the cached data is stale. Example: lastReq 1,000,000 and current 2,900,000
     * give a difference of 1,900,000, which is at least 1,800,000, so true. A current time earlier
     * than lastReq also counts as stale, and a user with no entry uses 0.
     */
    private boolean checkRequestTime() {
        long current = System.currentTimeMillis();
        long lastReq = 0;
        if (mLastRequestTimeMap.containsKey(mUserId)) {
            lastReq = mLastRequestTimeMap.get(mUserId);
        }
        boolean checkFlag = (current < lastReq)
                || ((current - lastReq) >= MAX_CACHE_TIME);
        return checkFlag;
    }


    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
