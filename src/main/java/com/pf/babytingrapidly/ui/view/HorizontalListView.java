package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：按Adapter从左到右排列条目，只创建屏幕内的条目View并复用移出屏幕的View。
 * 手指拖动、快速滑动可滚动，单击条目回调OnItemClickListener，滚动位置变化时回调HorizontalListListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mCurrentX = 0;
    /**
     * Unbounded until the first layout sums the item widths.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * mLeftViewIndex is the adapter index just before the first shown child, and mRightViewIndex
     * is one past the last.
     */
    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    private int mDisplayOffset = 0;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final LinkedList<View> mRemovedViewQueue = new LinkedList<View>();
    private boolean mDataChanged = false;
    private HorizontalListListener mHorizontalListListener;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Content changed: the next layout rebuilds but keeps the scroll position.
            // onInvalidated goes back to the start.
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                // Returning true on down makes dispatchTouchEvent report the DOWN as handled, so
                // the rest of the gesture keeps arriving.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe moves toward larger mCurrentX.
                // The fling is bounded to [0, mMaxX].
                mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once any scroll starts, the parent may no longer intercept this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                setCurrentX(mCurrentX + (int) distanceX);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Children hold only the shown items, in order, so child i is adapter
                        // position mLeftViewIndex + 1 + i.
                        int position = mLeftViewIndex + 1 + i;
                        OnItemClickListener listener = getOnItemClickListener();
                        if (listener != null) {
                            listener.onItemClick(HorizontalListView.this, child, position,
                                    mAdapter.getItemId(position));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
    }

    public void setHorizontalListListener(HorizontalListListener listener) {
        mHorizontalListListener = listener;
    }

    private void setCurrentX(int x) {
        // Clamped to [0, mMaxX]. The listener fires only on an actual change.
        int newX = Math.max(0, Math.min(x, mMaxX));
        if (newX != mCurrentX) {
            mCurrentX = newX;
            if (mHorizontalListListener != null) {
                mHorizontalListListener.onScroll(mCurrentX);
            }
        }
    }

    /**
     * 不带动画直接滚到x（像素）
     */
    public synchronized void scrollTo_direct(int x) {
        // Drops all children and defers the jump to the next layout through mPendingX. Negative x
        // becomes 0, and x past the end is clamped there.
        mScroller.forceFinished(true);
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        removeAllViewsInLayout();
        mCurrentX = 0;
        mMaxX = Integer.MAX_VALUE;
        mPendingX = Math.max(0, x);
        requestLayout();
    }

    /**
     * -1 means no pending target.
     */
    private int mPendingX = -1;

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its changes no longer trigger layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // Only positive sizes are exact. MATCH_PARENT and WRAP_CONTENT become AT_MOST of this
        // view's current size, which is 0 before the first layout.
        int heightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度为wrap_content时取第一个条目的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
                && mAdapter.getCount() > 0) {
            // Borrows a recycled view to measure item 0, then hands it back.
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            mRemovedViewQueue.offer(child);
            // AT_MOST caps the item height. UNSPECIFIED keeps it.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rebuild from scratch but aim for the old offset. If the list shrank, the clamp below
        // pulls the offset back in range.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            reset();
            mPendingX = oldCurrentX;
            mDataChanged = false;
        }
        // Advances a running fling by one step per layout pass.
        if (mScroller.computeScrollOffset()) {
            setCurrentX(mScroller.getCurrX());
        }
        // A pending target wins over the current position, and it is consumed here.
        int targetX = mPendingX >= 0 ? mPendingX : mCurrentX;
        mPendingX = -1;

        // 从头按顺序排到目标位置（条目宽度可能不同，逐个累加）
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
        int x = 0;
        int count = mAdapter.getCount();
        int first = -1;
        int childLeft = 0;
        int width = getWidth();
        // Every pass calls getView for every adapter item, so the cost grows with the item count.
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            int childWidth = child.getMeasuredWidth();
            // A child is kept only if it overlaps [targetX, targetX + width). With width 300,
            // items 100 wide and targetX 150, items 1–4 stay, first = 1 and childLeft = -50.
            if (x + childWidth <= targetX || x - targetX >= width) {
                removeViewInLayout(child);
                mRemovedViewQueue.offer(child);
            } else {
                if (first < 0) {
                    first = i;
                    childLeft = x - targetX;
                }
            }
            x += childWidth;
        }
        // Total width minus view width, never negative. Ten items of 100 in a 300-wide view give
        // 700.
        mMaxX = Math.max(0, x - width);
        int clampedX = Math.max(0, Math.min(targetX, mMaxX));
        // This pass still lays out at the unclamped target; a posted relayout then applies the
        // clamped one.
        if (clampedX != targetX) {
            mPendingX = clampedX;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        setCurrentX(targetX);
        // When no item is visible, first stays -1.
        mLeftViewIndex = first - 1;
        mRightViewIndex = first + getChildCount();
        mDisplayOffset = childLeft;
        int l = childLeft + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(l, getPaddingTop(), l + childWidth, getPaddingTop() + child.getMeasuredHeight());
            l += childWidth;
        }
        // While a fling runs, each pass schedules the next one so the animation continues.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, then the detector sees every event as well, so dragging
        // over a child still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the fling ends the chain of posted relayouts.
        mScroller.forceFinished(true);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
