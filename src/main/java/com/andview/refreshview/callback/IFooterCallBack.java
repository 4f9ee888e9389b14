package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * 加载更多底部View要实现的回调，XRefreshView在加载状态变化时调用。
 */
public interface IFooterCallBack {

    /**
     * 没有开启自动加载更多时调用，底部View一般提示“点击加载更多”
     */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    /**
     * XRefreshView reports each load-more state through these callbacks; ready, refreshing,
     * release-to-load, finish and complete are the states it reports.
     */
    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    /**
     * 本次加载结束
     */
    void onStateFinish(boolean hideFooterWhenComplete);

    /**
     * 已经全部加载完
     */
    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();

    void setFooterStyle(int footerBgColor, String lastMsg);
}
