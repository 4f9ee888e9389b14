package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 支持下拉刷新和上拉加载更多的ListView。
 * <p>
 * 下拉：列表在顶部时向下拖动，头部（画在顶部留白里，不占条目位置）露出；拖过头部高度后松手进入刷新状态，回调
 * OnPullDownToRefreshListener.pullDownToRefresh()，直到setPullDownToRefreshFinish()。
 * <p>
 * 上拉：滚动到最后一条时显示底部的加载条并回调OnPullUpToRefreshListener.pullUpToRefresh()，
 * 直到setPullUpToRefreshFinish()之前不会再次回调。
 */
public class KPRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullDownToRefreshListener {
        void pullDownToRefresh();
    }

    public interface OnPullUpToRefreshListener {
        void pullUpToRefresh();
    }

    /**
     * 列表里的控件（如横向滑动的Banner）正在拖动时返回true，这时不触发下拉
     */
    public interface PullInterceptListener {
        boolean isPullIntercept();
    }

    /**
     * 先于列表收到触摸事件，返回true表示事件已被消费
     */
    public interface OnListViewTouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /** 拖动距离与头部露出距离之比 */
    private static final float PULL_RATIO = 2.0f;

    /**
     * While dragging the state goes IDLE, then PULLING, then RELEASE_TO_REFRESH. After a release
     * past the header height it becomes REFRESHING, and resetHeader returns it to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final Paint mHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mHeaderText = "下拉刷新";
    private int mHeaderHeight;
    /** 下拉时露出的头部高度（加在顶部内边距上，不占列表的条目位置） */
    private int mHeaderOffset = 0;
    /**
     * -1 means not captured yet. setHeaderOffset records the original top padding once, so each
     * offset is added to it instead of compounding.
     */
    private int mBasePaddingTop = -1;

    private LinearLayout mFooterView;
    private TextView mFooterText;

    private boolean mPullDownToRefreshable = false;
    private boolean mPullUpToRefreshable = false;
    private boolean mIsLoadingMore = false;
    private int mHeaderState = STATE_IDLE;
    /**
     * Y where the pull started; -1 when the gesture is not a pull from the top.
     */
    private float mDownY = -1;

    private OnPullDownToRefreshListener mOnPullDownToRefreshListener;
    private OnPullUpToRefreshListener mOnPullUpToRefreshListener;
    private PullInterceptListener mPullInterceptListener;
    private OnListViewTouchEventListener mOnListViewTouchEventListener;
    private OnScrollListener mOuterScrollListener;

    public KPRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public KPRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KPRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Pull threshold of 50dp, e.g. 150px at density 3. Because of PULL_RATIO the finger must
        // travel twice that.
        mHeaderHeight = (int) (50 * density);

        mHeaderPaint.setTextAlign(Paint.Align.CENTER);
        mHeaderPaint.setColor(0xff999999);
        mHeaderPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
        // 下拉头占列表的第一个位置（调用方按此换算条目位置，如AlbumDetailFragment的position - 2）
        addHeaderView(new View(context), null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        int footerPadding = (int) (10 * density);
        mFooterView.setPadding(0, footerPadding, 0, footerPadding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterView.addView(progressBar);
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterText.setTextColor(0xff999999);
        mFooterText.setText("正在加载...");
        mFooterText.setPadding(footerPadding, 0, 0, 0);
        mFooterView.addView(mFooterText);
        mFooterView.setVisibility(View.GONE);
        // Hiding mFooterView leaves the wrapper as a zero-height footer row, so the footer never
        // has to be removed from the list or added back.
        LinearLayout footerWrapper = new LinearLayout(context);
        footerWrapper.addView(mFooterView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footerWrapper, null, false);

        // The list listens to itself. The overridden setOnScrollListener only stores outside
        // listeners, and onScroll forwards to them, so callers cannot displace the load-more
        // check.
        super.setOnScrollListener(this);
    }

    // ------------------------------------------------------------ 设置

    public void setOnPullDownToRefreshListener(OnPullDownToRefreshListener listener) {
        mOnPullDownToRefreshListener = listener;
    }

    public void setOnPullUpToRefreshListener(OnPullUpToRefreshListener listener) {
        mOnPullUpToRefreshListener = listener;
    }

    public void setPullInterceptListener(PullInterceptListener listener) {
        mPullInterceptListener = listener;
    }

    public void setOnListViewTouchEventListener(OnListViewTouchEventListener listener) {
        mOnListViewTouchEventListener = listener;
    }

    public void setPullDownToRefreshable(boolean enable) {
        mPullDownToRefreshable = enable;
        // Turning pull-down off also collapses a header that is showing, even during a refresh.
        if (!enable) {
            resetHeader();
        }
    }

    public void setPullUpToRefreshable(boolean enable) {
        mPullUpToRefreshable = enable;
        // Clears the in-progress flag so re-enabling can trigger loading again.
        if (!enable) {
            mIsLoadingMore = false;
            mFooterView.setVisibility(View.GONE);
        }
    }

    public boolean isPullDownToRefreshable() {
        return mPullDownToRefreshable;
    }

    public boolean isPullUpToRefreshable() {
        return mPullUpToRefreshable;
    }

    /**
     * 下拉刷新的数据回来了：收起头部
     */
    public void setPullDownToRefreshFinish() {
        resetHeader();
    }

    /**
     * 加载更多的数据回来了：收起底部，之后滚到底部可以再次加载
     */
    public void setPullUpToRefreshFinish() {
        mIsLoadingMore = false;
        mFooterView.setVisibility(View.GONE);
    }

    public boolean isRefreshing() {
        return mHeaderState == STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterScrollListener = l;
    }

    // ------------------------------------------------------------ 上拉加载

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 头部和底部各占一条，内容为空时不加载
        int contentCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Fires when the last row (the footer) is visible. E.g. total 12, first 5, visible 7 gives
        // 12 >= 12. startLoadMore's flag stops repeated scroll callbacks from calling again.
        if (contentCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // No load-more while a pull-down refresh runs, and at most one is pending until
        // setPullUpToRefreshFinish.
        if (!mPullUpToRefreshable || mIsLoadingMore || mHeaderState == STATE_REFRESHING) {
            return;
        }
        mIsLoadingMore = true;
        mFooterView.setVisibility(View.VISIBLE);
        if (mOnPullUpToRefreshListener != null) {
            mOnPullUpToRefreshListener.pullUpToRefresh();
        }
    }

    // ------------------------------------------------------------ 下拉刷新

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // An empty list counts as at the top. Otherwise the first child must not be scrolled above
        // the top padding.
        return first == null || first.getTop() >= getPaddingTop();
    }

    /**
     * 露出offset像素高的头部：把列表内容往下推
     */
    private void setHeaderOffset(int offset) {
        if (mBasePaddingTop < 0) {
            mBasePaddingTop = getPaddingTop();
        }
        // Negative offsets clamp to 0. The header is just enlarged top padding: rows slide down
        // and dispatchDraw paints the text in the gap.
        mHeaderOffset = Math.max(0, offset);
        setPadding(getPaddingLeft(), mBasePaddingTop + mHeaderOffset, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderOffset > 0) {
            Paint.FontMetrics fm = mHeaderPaint.getFontMetrics();
            // Centers the text in the gap above the content. Since ascent is negative, subtracting
            // (ascent + descent) / 2 centers the glyphs on centerY.
            float centerY = mBasePaddingTop + mHeaderOffset / 2f;
            canvas.drawText(mHeaderText, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mHeaderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnListViewTouchEventListener != null && mOnListViewTouchEventListener.onTouchEvent(ev)) {
            return true;
        }
        // When disabled, refreshing, or a child claims the drag, events go straight to ListView
        // and any started pull is forgotten.
        if (!mPullDownToRefreshable || mHeaderState == STATE_REFRESHING
                || (mPullInterceptListener != null && mPullInterceptListener.isPullIntercept())) {
            mDownY = -1;
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A drag that began mid-list turns into a pull once the list reaches the top,
                // measured from that point.
                if (mDownY < 0 && isAtTop()) {
                    mDownY = ev.getY();
                }
                if (mDownY >= 0) {
                    // E.g. a 300px finger move with a 150px header gives distance 150, which means
                    // release-to-refresh.
                    float distance = (ev.getY() - mDownY) / PULL_RATIO;
                    if (distance > 0) {
                        setHeaderOffset((int) distance);
                        setHeaderState(distance >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
                        // Pins the list at the first row. Returning true keeps ListView from
                        // scrolling with the same drag.
                        setSelection(0);
                        return true;
                    } else if (mHeaderState != STATE_IDLE) {
                        resetHeader();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                // Only a real ACTION_UP starts a refresh.
                if (mHeaderState == STATE_RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh();
                    return true;
                } else if (mHeaderState == STATE_PULLING) {
                    resetHeader();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        setHeaderState(STATE_REFRESHING);
        // Holds the header open at full height until setPullDownToRefreshFinish.
        setHeaderOffset(mHeaderHeight);
        if (mOnPullDownToRefreshListener != null) {
            mOnPullDownToRefreshListener.pullDownToRefresh();
        }
    }

    private void resetHeader() {
        setHeaderState(STATE_IDLE);
        if (mHeaderOffset != 0) {
            setHeaderOffset(0);
        }
    }

    private void setHeaderState(int state) {
        // Returns early on the same state, so ACTION_MOVE can call this on every event.
        if (mHeaderState == state) {
            return;
        }
        mHeaderState = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mHeaderText = "松开刷新";
                break;
            case STATE_REFRESHING:
                mHeaderText = "正在刷新...";
                break;
            default:
                mHeaderText = "下拉刷新";
                break;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter clears the loading flag so reaching its end can trigger loading again.
        mIsLoadingMore = false;
    }
}
