/*
 * Shows popular entries in a two-column staggered grid with pull-to-refresh and automatic
 * load-more, plus a record button that opens RecordActivity through a login-manager check. The
 * list from the last successful response is kept in a static field, so a fragment created later
 * shows it without a new request; otherwise onCreate calls serverRequest. serverRequest is the
 * single fetch path. It cancels any pending request, then on success either replaces or appends
 * the adapter data according to its loadmore flag, offers a one-time guide over the record button
 * and fires a RequestGameList. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, which also clears the shared instance.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowHot;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameList;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.RecordActivity;
import com.pf.babytingrapidly.ui.adapter.BabyShowHotAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.NewBabyShowPlayController;
import com.pf.babytingrapidly.ui.guide.GuideHelper;
import com.pf.babytingrapidly.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BabyShowHotFragment extends KPAbstractFragment implements XRefreshView.XRefreshViewListener {
    private static BabyShowHotFragment instance;
    /**
     * Read by sendRequest as the time of the last fetch; it starts at 0.
     */
    private long mLastRequestTime = 0;
    private XRefreshView xRefreshView;
    private RecyclerView babyShowHotRv;
    private BabyShowHotAdapter babyShowHotAdapter;
    private RequestBabyShowHot requestBabyShowHot;
    private ImageView img_record;
    /**
     * Static, so it outlives the fragment. It holds only the list from the most recent successful
     * response, which after a load-more is that page alone.
     */
    private static ArrayList<USStoryAndUserInfo> listData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
        setContentView(R.layout.fragment_babyshow_hot);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        babyShowHotRv = (RecyclerView) findViewById(R.id.babyshow_hot_rv);
        xRefreshView.setXRefreshViewListener(this);
        xRefreshView.setDampingRatio(3);
        xRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
        // With auto load-more on, onLoadMore(true) calls serverRequest(true) to append results to
        // the grid.
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setPreLoadCount(5);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered layout from moving items around to fill gaps.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        babyShowHotRv.setLayoutManager(gridLayoutManager);
        babyShowHotAdapter = new BabyShowHotAdapter(getActivity());
        // The adapter is attached through XRefreshView rather than set directly on the
        // RecyclerView.
        xRefreshView.setRecyclerViewAdapter(babyShowHotAdapter);
        this.babyShowHotRv.setFocusableInTouchMode(false);
        this.babyShowHotRv.setHasFixedSize(true);

        img_record = (ImageView) findViewById(R.id.img_record);
        img_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The runnable is handed to the login manager's access-token check together with
                // the button's event key. When it runs, it opens RecordActivity from the top
                // activity and reports the click.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ActivityUtils.getTopActivity(), RecordActivity.class);
                        RecordActivity.startToRecordActivity(ActivityUtils.getTopActivity(), intent, false);

                        UmengReport.onEvent("home_hostbutton_babyshow_hot_show");
                        WSDReport.onEvent("babyshow_hot_show_btn");
                        babyShowHotAdapter.notifyDataSetChanged();
                    }
                }, "babyshow_hot_show_btn");

            }
        });

        EventBus.getDefault().register(this);

        // A list kept from an earlier fragment is shown at once, and no request is made here.
        if (listData != null) {
            babyShowHotAdapter.setNewHotData(listData);
            handleNoData();
        } else {
            serverRequest(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    public static BabyShowHotFragment newInstance() {
        if (null == instance) {
            instance = new BabyShowHotFragment();
        }

        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("宝贝秀-热门");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("宝贝秀-热门");
        // Leaving the page stops playback through the controller.
        NewBabyShowPlayController.stopPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (babyShowHotAdapter != null) {
            // Clearing the play status and redrawing resets any playing indicator in the items
            // once the fragment stops.
            babyShowHotAdapter.setStoryPlayStatus(null);
            babyShowHotAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, items are redrawn to pick up changes made while it was
        // hidden.
        if (!hidden) {
            if (babyShowHotAdapter != null) {
                babyShowHotAdapter.notifyDataSetChanged();
            }
        }
    }

    private void serverRequest(final boolean loadmore) {
        // The loading dialog appears only when the adapter has no items, so a refresh of a filled
        // grid relies on the header or footer indicator.
        if (this.isNoData()) {
            showLoadingDialog();
        }
        // Any earlier request is cancelled and detached first, so only the newest response reaches
        // the adapter.
        cancelRequest();

        requestBabyShowHot = new RequestBabyShowHot();
        requestBabyShowHot.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // The map's list entry is cast unchecked to an ArrayList of USStoryAndUserInfo. If
                // the first element is not a map, the adapter is left unchanged, but the dialog,
                // the indicators and the game list request are still handled below.
                if (response != null && response.length > 0 && response[0] instanceof HashMap<?, ?>) {
                    listData = (ArrayList<USStoryAndUserInfo>) ((HashMap<?, ?>) response[0]).get("list");
                    // A refresh replaces the adapter data and rechecks the empty state; a
                    // load-more appends the page and refreshes the adapter.
                    if (!loadmore) {
                        babyShowHotAdapter.setNewHotData(listData);
                        handleNoData();
                    } else {
                        babyShowHotAdapter.appendLoadMoreDataAndRefresh(listData);
                    }

                    // The guide is offered only once the grid holds at least one item, and
                    // NewbieGuide limits it to one showing under its label.
                    if (babyShowHotAdapter.getStoryList().size() > 0) {
                        showRecordGuide();
                    }
                }
                dismissLoadingDialog();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // Every successful callback, whether refresh or load-more, also fires a
                // RequestGameList with arguments 0 and 1000 and no listener attached.
                new RequestGameList(0, 1000).execute();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // On error the adapter keeps its existing items; handleNoData switches to the
                // alert only if the adapter is empty.
                handleNoData();
            }

        });
        requestBabyShowHot.execute();
    }

    private void showRecordGuide() {
        // Skipped when no shared instance is set, for example after onDestroy has cleared it.
        if (instance != null) {
            GuidePage mBabyShowRecord = GuidePage.newInstance().setEverywhereCancelable(true).addHighLight(img_record, HighLight.Shape.CIRCLE)
                    .setLayoutRes(R.layout.guide_baby_show_record);
            NewbieGuide.with(ActivityUtils.getTopActivity())
                    .setLabel("baby_show_record").setShowCounts(1)
                    .anchor(mContentView).addGuidePage(GuideHelper.setDefaultAlphaAnim(mBabyShowRecord)).show();
        }
    }


    private boolean isNoData() {
        // A null adapter counts as empty.
        return babyShowHotAdapter == null || babyShowHotAdapter.getItemCount() == 0;
    }

    private void cancelRequest() {
        if (requestBabyShowHot != null) {
            requestBabyShowHot.cancelRequest();
            requestBabyShowHot.setOnResponseListener(null);
            requestBabyShowHot = null;
        }
    }

    private void handleNoData() {
        // Returns early when the fragment is detached, so no alert or view changes are made on it.
        if (isDetached()) {
            return;
        }
        hideAlertView();

        // An empty grid shows the error alert, whose retry button calls sendRequest; otherwise the
        // grid is made visible and the alert hidden.
        if (isNoData()) {
            if (babyShowHotRv.getVisibility() == View.VISIBLE) {
                babyShowHotRv.setVisibility(View.VISIBLE);
            }
            showAlertView("网络信息读取失败", R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRequest();
                }
            });
        } else {
            if (babyShowHotRv.getVisibility() != View.VISIBLE) {
                babyShowHotRv.setVisibility(View.VISIBLE);
            }
            hideAlertView();
        }

    }

    private void sendRequest() {
        // With no network the toast is shown, but the method does not return here, so the time
        // check below still decides.
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
        }
        // Fetches only when the elapsed time since mLastRequestTime is negative or above 1800000
        // ms (30 minutes). For example, with mLastRequestTime at 0 the difference is the current
        // epoch time, far above the limit, so serverRequest(false) runs.
        long delt = System.currentTimeMillis() - mLastRequestTime;
        if (delt >= 0 && delt <= 1800000) {
            return;
        }

        serverRequest(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        serverRequest(false);
        NewBabyShowPlayController.stopPlay();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        serverRequest(true);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
