/*
 * A list view that keeps a footer at the end of its rows to hold the empty view. When a row height
 * is known, the footer stretches to fill the space the rows leave. From API 14 the list gets one
 * wrapping adapter in init, and later adapters are swapped inside it. Their view type count is
 * capped by a value read from XML, default 3. scrollListBy drives the list's hidden scroll routine
 * through reflection.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;

import java.lang.reflect.Method;

public class KPScrollableListView extends KPRefreshListView {

    private FrameLayout mEmptyFooter;

    private int mItemHeight = 0;

    private WrapperAdapter mAdapter;
    private AbsListView.LayoutParams mLayoutParams;

    /**
     * Cap used when no viewTypeCount attribute is given, and by the Context-only constructor.
     */
    private static final int DEF_VIEW_TYPE_COUNT = 3;

    private int mViewTypeCount = DEF_VIEW_TYPE_COUNT;
    private int mExtraHeight;

    public KPScrollableListView(Context context) {
        super(context);
        init();
    }

    public KPScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before init so the wrapper is built with the count read from XML.
        initFromAttributes(context, attrs);
        init();
    }

    public KPScrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
        init();
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KPScrollableListView);
        // Index 0 of the styleable is read as the row height in pixels; 0 leaves the footer at
        // wrap content.
        mItemHeight = a.getDimensionPixelSize(0, 0);
        // Read as a plain attribute with no namespace, not through the styled array.
        mViewTypeCount = attrs.getAttributeIntValue(null, "viewTypeCount", DEF_VIEW_TYPE_COUNT);
        a.recycle();
    }

    private void init() {

        setFooterDividersEnabled(false);
        // disable overscroll
        setOverScrollMode(OVER_SCROLL_NEVER);
        mEmptyFooter = new FrameLayout(getContext());

        mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mEmptyFooter.setLayoutParams(mLayoutParams);
        // Added before any adapter is set, so it stays after all rows.
        addFooterView(mEmptyFooter);

        if (isWrapAdapter()) {
            // The list sizes its view recycler from the adapter's type count when the adapter is
            // attached. The wrapper reports the cap while it has no inner adapter.
            mAdapter = new WrapperAdapter(mViewTypeCount);
            super.setAdapter(mAdapter);
        }
    }

    private boolean isWrapAdapter() {
        // 4.0以上使用包装adapter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // From API 14 the list keeps the wrapper and only the wrapper's inner adapter changes;
        // below that the adapter is set directly.
        if (isWrapAdapter()) {
            mAdapter.setAdapter(adapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    @Override
    public void scrollListBy(int y) {
        try {
            Method method = AbsListView.class.getDeclaredMethod("trackMotionScroll", Integer.TYPE, Integer.TYPE);
            method.setAccessible(true);
            // Both deltas are negated, so a positive y shows later rows. A failed lookup or call
            // is only logged.
            method.invoke(this, -y, -y);

        } catch (Exception e) {
            Log.e("KPScrollableListView", "invoke trackMotionScroll error:", e);
        }

    }

    public void setExtraHeight(int height) {
        mExtraHeight = height;
    }

    @Override
    public void setEmptyView(View view) {
        // The view goes inside the footer, so it shows below the rows instead of being swapped in
        // by the list's own empty-view handling.
        mEmptyFooter.removeAllViews();
        mEmptyFooter.addView(view);
    }

    public void setEmptyView(int layoutId) {
        mEmptyFooter.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mEmptyFooter, true);
    }

    @Override
    public View getEmptyView() {
        // Returns the footer container, not the view put into it.
        return mEmptyFooter;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int height = LayoutParams.WRAP_CONTENT;
        if (mItemHeight > 0) {
            // Only adapter rows count; headers and footers are excluded and the result is floored
            // at 0.
            int count = Math.max(getCount() - getHeaderViewsCount() - getFooterViewsCount(), 0);
            height = getHeight();
            // List height 1000, row height 120, 5 rows and extra 100 give 1000 - 600 - 100 = 300
            // for the footer; 8 rows give 0.
            height = Math.max(height - mItemHeight * count - mExtraHeight, 0);
        }
        // Layout is requested only when the height changes, so the footer's relayout doesn't loop.
        if (height != mLayoutParams.height) {
            mLayoutParams.height = height;
            mEmptyFooter.requestLayout();
        }
    }

    /**
     * Sits between the list and the caller's adapter so the list's adapter object never changes.
     * Each call forwards to the inner adapter, or returns an empty default when none is set.
     */
    class WrapperAdapter implements ListAdapter {

        private final int mViewTypeCount;
        private ListAdapter mAdapter;
        private DataSetObserver mObserver;

        public WrapperAdapter(int viewTypeCount) {
            mViewTypeCount = viewTypeCount;
        }

        public void setAdapter(ListAdapter adaper) {
            if (mAdapter != adaper) {
                // An adapter with more view types than the cap throws a RuntimeException. Passing
                // the current adapter again does nothing.
                if (adaper.getViewTypeCount() > mViewTypeCount) {
                    throw new RuntimeException("getViewTypeCount() didn't match attr viewTypeCount!");
                }
                if (mAdapter != null && mObserver != null) {
                    mAdapter.unregisterDataSetObserver(mObserver);
                }
                mAdapter = adaper;
                // The observer is registered on the new adapter, and onChanged makes the list
                // reload. The previous adapter loses its registration.
                if (mObserver != null) {
                    adaper.registerDataSetObserver(mObserver);
                    mObserver.onChanged();
                }
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
            // Only the latest observer is kept, so setAdapter can move it to the next inner
            // adapter.
            mObserver = observer;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
            // Cleared whichever observer is passed.
            mObserver = null;
        }

        @Override
        public int getCount() {
            return mAdapter != null ? mAdapter.getCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter != null ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mAdapter != null ? mAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null ? mAdapter.hasStableIds() : false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mAdapter != null ? mAdapter.getView(position, convertView, parent) : null;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter != null ? mAdapter.getItemViewType(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // With no inner adapter the cap is reported; this is the number the list reads on
            // attach.
            return mAdapter != null ? mAdapter.getViewTypeCount() : mViewTypeCount;
        }

        @Override
        public boolean isEmpty() {
            return mAdapter == null || mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter != null ? mAdapter.areAllItemsEnabled() : true;
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter != null ? mAdapter.isEnabled(position) : true;
        }
    }

    ;
}
