/*
 * Shows a vertical list of follow data fetched with RequestBabyShowFollow inside a pull-to-refresh
 * container, and hands out one static instance until it is destroyed. onCreate binds the views and
 * then starts the first request. Each pull refresh, and each tap on the error alert's retry
 * button, runs initData again. A successful response replaces the adapter and layout manager
 * entirely, after which handleNoData chooses between showing the list and showing the error alert
 * based on the adapter's item count. onDestroy disposes any pending request and clears the static
 * instance.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowFollowResp;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowFollow;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.BabyShowFollowAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;

public class BabyShowFollowFragment extends KPAbstractFragment implements XRefreshView.XRefreshViewListener {
    /**
     * Cached instance handed out by newInstance; onDestroy clears it only when it still points to
     * the fragment being destroyed.
     */
    private static BabyShowFollowFragment instance;

    private BabyShowFollowResp babyShowFollowResp;
    private RequestBabyShowFollow requestBabyShowFollow;
    private XRefreshView xRefreshView;
    private RecyclerView babyShowFollowRv;
    private BabyShowFollowAdapter babyShowFollowAdapter;

    /**
     * Returns one shared instance until it is destroyed, so its fields persist across every place
     * that shows it.
     */
    public static BabyShowFollowFragment newInstance() {
        if (null == instance) {
            instance = new BabyShowFollowFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
        setContentView(R.layout.fragment_babyshow_follow);
        // initView must run before initData, because initData reads the refresh view's refreshing
        // flag and both response handlers use the views it binds.
        initView();
        initData();
    }

    private void initData() {
        // The loading dialog is shown only when the fetch is not driven by a pull, so a pull
        // refresh shows just the header indicator.
        if (!xRefreshView.mPullRefreshing) {
            showLoadingDialog();
        }

        // Cancels and detaches any earlier request so that its late response cannot overwrite the
        // state set by this newer one.
        if (requestBabyShowFollow != null) {
            requestBabyShowFollow.cancelRequest();
            requestBabyShowFollow.setOnResponseListener(null);
            requestBabyShowFollow = null;
        }

        requestBabyShowFollow = new RequestBabyShowFollow();
        requestBabyShowFollow.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                xRefreshView.stopRefresh();
                // If the first element is not a BabyShowFollowResp, the previous adapter stays in
                // place, so handleNoData then judges by the old data.
                if (response != null && response.length > 0 && response[0] instanceof BabyShowFollowResp) {
                    babyShowFollowResp = (BabyShowFollowResp) response[0];
                    // Each successful response builds a new adapter and a new layout manager
                    // instead of updating the existing adapter.
                    babyShowFollowAdapter = new BabyShowFollowAdapter(babyShowFollowResp, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    babyShowFollowRv.setLayoutManager(layoutManager);
                    babyShowFollowRv.setAdapter(babyShowFollowAdapter);

                }
                handleNoData();
                xRefreshView.stopRefresh();
                dismissLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                xRefreshView.stopRefresh();
                handleNoData();
            }
        });
        requestBabyShowFollow.execute();

    }

    private void initView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        babyShowFollowRv = (RecyclerView) findViewById(R.id.babyshow_follow_rv);

        // Only pull-down refresh is used; loading more is switched off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(this);
        xRefreshView.setDampingRatio(3);
        xRefreshView.restoreLastRefreshTime(System.currentTimeMillis());

    }

    private void handleNoData() {
        // An adapter that is still null, because no successful response has arrived yet, counts as
        // empty. The list is then hidden and the error alert shown, and its retry button reruns
        // initData.
        if (babyShowFollowAdapter == null || babyShowFollowAdapter.getItemCount() == 0) {
            if (babyShowFollowRv.getVisibility() == View.VISIBLE) {
                babyShowFollowRv.setVisibility(View.INVISIBLE);
            }
            showAlertView("网络信息读取失败", R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else {
            if (babyShowFollowRv.getVisibility() != View.VISIBLE) {
                babyShowFollowRv.setVisibility(View.VISIBLE);
            }
            hideAlertView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestBabyShowFollow != null) {
            requestBabyShowFollow.dispose();
            requestBabyShowFollow = null;
        }
        // The identity check stops the destruction of an older fragment from clearing a newer
        // cached instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
