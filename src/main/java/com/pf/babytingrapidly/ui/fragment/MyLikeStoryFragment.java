/*
 * Loads the stories a user has liked into a two-column staggered grid, with pull-to-refresh and
 * automatic load-more. Requests are built by requestStory and run through a single shared request
 * field. A first-page request resets the adapter. A later page uses the id of the last loaded
 * story as its cursor and appends the results. handleNoData then switches between the grid, an
 * empty-state alert and a network error alert with a retry.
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
import com.pf.babytingrapidly.net.http.weiyun.RequestLikeStory;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.BabyShowStoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.List;

public class MyLikeStoryFragment extends KPAbstractCompatFragment implements XRefreshView.XRefreshViewListener {

    private long mUserId;
    private RecyclerView recyclerView;
    private BabyShowStoryAdapter babyShowStoryAdapter;
    private XRefreshView refreshView;
    private RequestLikeStory requestLikeStory;

    public MyLikeStoryFragment() {
    }

    /**
     * Keeps the user id as an extra rather than a field, so onCreate reads it back from the
     * extras.
     */
    public MyLikeStoryFragment(long uesr_id) {
        putExtra("userid", uesr_id);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id defaults to 0.
        mUserId = getLongExtra("userid", 0);
        setContentView(R.layout.fragment_other_personal_story);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only after the activity exists, because the adapter and
        // dialogs depend on it.
        requestStory(true);
    }

    private void initView() {
        refreshView = (XRefreshView) findViewById(R.id.refreshView);
        refreshView.setXRefreshViewListener(this);
        refreshView.setAutoLoadMore(true);
        // Load-more is triggered while 5 items are still left to scroll.
        refreshView.setPreLoadCount(5);
        refreshView.restoreLastRefreshTime(System.currentTimeMillis());

        recyclerView = (RecyclerView) findViewById(R.id.rv_story);
        // The adapter starts with no data and is filled by the first response.
        babyShowStoryAdapter = new BabyShowStoryAdapter(null, getActivity());
        babyShowStoryAdapter.hidePlayPauseBtn(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setFocusableInTouchMode(false);
        refreshView.setRecyclerViewAdapter(babyShowStoryAdapter);
    }


    /**
     * When firstPage is true the list is replaced from the start, and otherwise the next page is
     * appended.
     */
    private void requestStory(final boolean firstPage) {
        // A pull-down refresh already shows its own header, so the loading dialog is shown only
        // for other first-page loads.
        if (firstPage && !refreshView.mPullRefreshing) {
            showLoadingDialog();
        }

        long user_id;
        // The request uses 0 when the id is the signed-in user's own, and otherwise the given id.
        if (BabyTingLoginManager.getInstance().isMe(mUserId)) {
            user_id = 0l;
        } else {
            user_id = mUserId;
        }
        // Paging uses a cursor: cursor 0 means start, and later pages pass the _id of the last
        // story now in the adapter. An empty adapter also falls back to 0, so get(size - 1) is
        // never reached on an empty list.
        if (firstPage || babyShowStoryAdapter.getItemCount() <= 0) {
            requestLikeStory = new RequestLikeStory(user_id, 0L);
        } else {
            List<USStoryAndUserInfo> storyList = babyShowStoryAdapter.getStoryList();
            requestLikeStory = new RequestLikeStory(user_id, storyList.get(storyList.size() - 1).usStory.get_id());
        }

        requestLikeStory.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                KPLog.d("rp", "请求喜欢的作品成功……");
                if (response != null
                        && response.length > 0
                        && response[0] instanceof BabyShowUserStoryInfo) {
                    BabyShowUserStoryInfo resp = (BabyShowUserStoryInfo) response[0];
                    List<USStoryAndUserInfo> storyList = resp.getStoryList();
                    // A first-page response with a null list falls into the append branch instead
                    // of replacing the data.
                    if (firstPage && storyList != null) {
                        babyShowStoryAdapter.refreshData(resp.getTotalCount(), storyList);
                    } else {
                        babyShowStoryAdapter.appendLoadMoreDataAndRefresh(storyList);
                    }
                    handleNoData(true);
                } else if (firstPage) {
                    handleNoData(false);
                }

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                KPLog.d("rp", "请求喜欢的作品出错……");
                if (refreshView.mPullRefreshing) {
                    showToast(R.string.error_refresh_fail);
                    refreshView.stopRefresh(false);
                }
                refreshView.stopLoadMore();
                handleNoData(false);
            }
        });
        requestLikeStory.execute();
        KPLog.d("rp", "请求喜欢的作品……" + firstPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestLikeStory != null) {
            requestLikeStory.cancelRequest();
            requestLikeStory = null;
        }
    }

    /**
     * Hides the grid while the dialog shows, and handleNoData later makes it visible again once
     * there are items.
     */
    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * true means an empty result is a real "no likes" state; false shows a network error with a
     * retry that reloads the first page. Does nothing if the fragment is no longer added.
     */
    private void handleNoData(boolean isDataMayEmptyCanRetry) {
        if (!isAdded()) {
            return;
        }
        // Clears any earlier alert first, so a retry that succeeds does not leave the old error
        // alert on top of the grid.
        hideAlertView();
        if (babyShowStoryAdapter == null || babyShowStoryAdapter.getItemCount() == 0) {
            if (refreshView.getVisibility() == View.VISIBLE) {
                refreshView.setVisibility(View.INVISIBLE);
            }
            if (isDataMayEmptyCanRetry) {
                showAlertEmptyView(getString(R.string.tip_no_like));
            } else {
                showAlertView(getString(R.string.error_network_fail), R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestStory(true);
                    }
                });
            }
        } else {
            if (refreshView.getVisibility() != View.VISIBLE) {
                refreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * A pull-down always reloads from the first page.
     */
    @Override
    public void onRefresh(boolean isPullDown) {
        requestStory(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        requestStory(false);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
