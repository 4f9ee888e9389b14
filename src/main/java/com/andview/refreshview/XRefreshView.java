package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.andview.refreshview.recyclerview.XRefreshRecyclerViewAdapter;

/**
 * 包住一个内容View（一般是RecyclerView）的刷新控件：内容在顶部时下拉刷新，
 * RecyclerView滚到离末尾preLoadCount条以内时自动加载更多（底部View显示加载状态）。
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        /** 下拉刷新（旧接口） */
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        /** 松手，direction为正表示下拉 */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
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

    /** 加载更多时间的回调（传null取消） */
    public interface OnBottomLoadMoreTime {
        boolean isBottom();
    }

    /** 正在下拉刷新 */
    public boolean mPullRefreshing = false;
    /** 正在加载更多 */
    public boolean mPullLoading = false;

    private XRefreshViewListener mListener;
    private OnBottomLoadMoreTime mBottomLoadMoreTime;
    private IFooterCallBack mFooterCallBack;
    private View mContentView;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mAutoLoadMore = true;
    private boolean mSilenceLoadMore = false;
    private boolean mReleaseToLoadMore = false;
    private boolean mLoadComplete = false;
    private int mPreLoadCount = 0;
    private float mDampingRatio = 1.8f;
    /**
     * -1 means no successful refresh has been recorded.
     */
    private long mLastRefreshTime = -1;
    /**
     * Null until setFooterStyle is called. The style is kept so setRecyclerViewAdapter can apply
     * it to a footer created later.
     */
    private Integer mFooterBgColor = null;
    private String mFooterLastMsg = null;

    private final int mTouchSlop;
    private final int mHeaderHeight;
    private float mLastY = -1;
    private float mDownY = -1;
    private boolean mIsDragging = false;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A pull must pass this distance before it is taken from the child.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. density 3.0 gives 180 px. A pull must reach this offset to
        // refresh, and startRefresh shifts the content by it.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }

    private View findContentView() {
        if (mContentView == null && getChildCount() > 0) {
            // The last child is taken as content and cached. The scroll listener is therefore
            // attached once. Before any child exists this returns null and tries again on the next
            // call.
            mContentView = getChildAt(getChildCount() - 1);
            RecyclerView recyclerView = findRecyclerView(mContentView);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // only a scroll by the user (a layout reports dy 0) reaches for the next page
                        if (dy > 0) {
                            checkLoadMore(recyclerView);
                        }
                    }
                });
            }
        }
        return mContentView;
    }

    // -------------------------------------------------------------- 设置

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        showFooter(enable);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        if (!autoLoadMore && mFooterCallBack != null) {
            mFooterCallBack.callWhenNotAutoLoadMore(this);
        }
    }

    public void setSilenceLoadMore(boolean silenceLoadMore) {
        mSilenceLoadMore = silenceLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    public void setPreLoadCount(int preLoadCount) {
        // A negative count is treated as 0.
        mPreLoadCount = Math.max(0, preLoadCount);
    }

    public void setDampingRatio(float ratio) {
        // A ratio of zero or less is ignored. It would divide by zero or flip the drag direction
        // in onTouchEvent.
        if (ratio > 0) {
            mDampingRatio = ratio;
        }
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime callback) {
        mBottomLoadMoreTime = callback;
    }

    /**
     * 给内容RecyclerView设置adapter，外面包一层带加载更多底部View的adapter
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        // If no RecyclerView is found, the adapter is silently not set.
        View content = findRecyclerView(findContentView());
        if (!(content instanceof RecyclerView)) {
            return;
        }
        RecyclerView.Adapter wrapped = adapter;
        // A BaseRecyclerAdapter is used as is. Any other adapter is wrapped to get a load-more
        // footer.
        if (!(adapter instanceof BaseRecyclerAdapter)) {
            wrapped = new XRefreshRecyclerViewAdapter(getContext(), adapter);
        }
        View footer = ((BaseRecyclerAdapter) wrapped).getCustomLoadMoreView();
        // If the footer is not an IFooterCallBack, all footer state calls below become no-ops.
        mFooterCallBack = footer instanceof IFooterCallBack ? (IFooterCallBack) footer : null;
        ((RecyclerView) content).setAdapter(wrapped);
        // Settings made before an adapter existed are applied to the new footer here.
        if (mFooterCallBack != null) {
            if (mFooterBgColor != null) {
                mFooterCallBack.setFooterStyle(mFooterBgColor, mFooterLastMsg);
            }
            mFooterCallBack.show(mPullLoadEnable);
            if (!mAutoLoadMore) {
                mFooterCallBack.callWhenNotAutoLoadMore(this);
            }
        }
    }

    /**
     * 底部View的背景色和全部加载完时显示的文字
     */
    public void setFooterStyle(int footerBgColor, String lastMsg) {
        mFooterBgColor = footerBgColor;
        mFooterLastMsg = lastMsg;
        if (mFooterCallBack != null) {
            mFooterCallBack.setFooterStyle(footerBgColor, lastMsg);
        }
    }

    /**
     * 内容View本身或其中的第一个RecyclerView
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // Depth-first in child order, so the first RecyclerView found wins.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void showFooter(boolean show) {
        if (mFooterCallBack != null) {
            mFooterCallBack.show(show);
        }
    }

    // -------------------------------------------------------------- 加载更多

    private void checkLoadMore(RecyclerView recyclerView) {
        // In release-to-load mode, scrolling never triggers a load.
        if (!mAutoLoadMore || mReleaseToLoadMore) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int last = findLastVisibleItemPosition(recyclerView.getLayoutManager());
        // Loads once the last visible position is within mPreLoadCount of the end. For example,
        // with 20 items and mPreLoadCount 3 it loads from position 16 on. -1 (unknown manager or
        // nothing visible) never loads.
        if (last >= 0 && last >= adapter.getItemCount() - 1 - mPreLoadCount) {
            startLoadMore();
        }
    }

    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // The furthest position across all spans. This stays -1 when no span reports one.
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * 手动触发一次加载更多（没有开启自动加载时点击底部View调用）
     */
    public void notifyLoadMore() {
        startLoadMore();
    }

    private void startLoadMore() {
        // Only one load runs at a time. A load never overlaps a refresh and never starts after
        // setLoadComplete(true) or without a listener.
        if (!mPullLoadEnable || mPullLoading || mPullRefreshing || mLoadComplete || mListener == null) {
            return;
        }
        // Set before the callback, so a scroll during onLoadMore cannot start a second load.
        mPullLoading = true;
        // A silent load leaves the footer as it is.
        if (mFooterCallBack != null && !mSilenceLoadMore) {
            mFooterCallBack.onStateRefreshing();
        }
        mListener.onLoadMore(mSilenceLoadMore);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        mPullLoading = false;
        if (mFooterCallBack != null) {
            // Completion takes priority, so hideFooter has no effect once everything is loaded.
            if (mLoadComplete) {
                mFooterCallBack.onStateComplete();
            } else {
                mFooterCallBack.onStateFinish(hideFooter);
            }
        }
    }

    /**
     * 数据已全部加载（true）后不再加载更多，底部显示加载完成
     */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        // This also ends a load in progress, so stopLoadMore need not follow.
        mPullLoading = false;
        if (mFooterCallBack != null) {
            if (complete) {
                mFooterCallBack.onStateComplete();
            } else {
                mFooterCallBack.onStateReady();
            }
        }
    }

    public boolean hasLoadCompleted() {
        return mLoadComplete;
    }

    // -------------------------------------------------------------- 下拉刷新

    public void startRefresh() {
        if (mPullRefreshing || !mPullRefreshEnable) {
            return;
        }
        mPullRefreshing = true;
        // A refresh starts the data over, so loading more is allowed again.
        mLoadComplete = false;
        View content = findContentView();
        if (content != null) {
            // Shifts the content down by the header height, where stopRefresh later animates it
            // back from.
            content.setTranslationY(mHeaderHeight);
        }
        if (mListener != null) {
            // Both callbacks fire, so listeners on the old and the new signature each get one
            // call.
            mListener.onRefresh();
            mListener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        mPullRefreshing = false;
        if (success) {
            // Only a successful refresh updates the recorded time.
            mLastRefreshTime = System.currentTimeMillis();
        }
        View content = findContentView();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    private boolean contentAtTop() {
        View content = findContentView();
        // No content counts as being at the top.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Takes the gesture only for a downward pull past the slop, measured from the down
                // point. The content must be at the top and nothing may be refreshing or loading.
                if (mPullRefreshEnable && !mPullRefreshing && !mPullLoading && dy > mTouchSlop && contentAtTop()) {
                    mIsDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches whose gesture this view did not intercept get the default handling.
        if (!mIsDragging) {
            return super.onTouchEvent(ev);
        }
        View content = findContentView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // The pull is damped. A 180 px drag with ratio 1.8 moves the content 100 px.
                // Dragging back above the start clamps to 0.
                float offset = Math.max(0, (ev.getY() - mDownY) / mDampingRatio);
                if (content != null) {
                    content.setTranslationY(offset);
                }
                if (mListener != null) {
                    // 1.0 means the offset has reached the refresh threshold.
                    mListener.onHeaderMove(offset / mHeaderHeight, (int) offset);
                }
                mLastY = ev.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsDragging = false;
                float offset = content == null ? 0 : content.getTranslationY();
                if (mListener != null) {
                    mListener.onRelease(offset);
                }
                // A cancel only springs back, even past the threshold. Only a release by lifting
                // the finger refreshes.
                if (offset >= mHeaderHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (content != null) {
                    content.animate().translationY(0).setDuration(200).start();
                }
                return true;
            }
            default:
                // While dragging, every other action is consumed as well.
                return true;
        }
    }
}
