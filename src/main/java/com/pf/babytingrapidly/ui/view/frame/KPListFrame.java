/*
 * Frame whose content is a scrollable list topped by a blank header view sized to the pager's
 * header stack, so rows start below the headers and scrolling the list drives the header.
 * ensureList wires the list up lazily, and every other method calls it first. When paging starts,
 * unselected lists are scrolled to match the current header scroll; when it stops, they return to
 * the top.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;

public class KPListFrame extends KPFrame implements AbsListView.OnScrollListener {

    private KPScrollableListView mListView;
    private View mEmptyHeader;
    private boolean isEmptyHeaderVisiable = true;
    public int mLastFirstVisiablePosition = 0;
    private int mEmptyLayoutId = 0;
    private AbsListView.LayoutParams mEmptyHeaderParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * The two-argument form takes a caller's empty-view layout; the one-argument form uses the
     * shared loading layout.
     */
    public KPListFrame(Context context, int emptyLayout) {
        super(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);

        mEmptyLayoutId = emptyLayout;
    }

    public KPListFrame(Context context) {
        this(context, R.layout.frame_loading_layout);
    }

    public KPScrollableListView getListView() {
        ensureList();
        return mListView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        KPScrollableListView list = new KPScrollableListView(getContext());
        list.setId(android.R.id.list);
        return list;
    }

    public void setItemHeight(int dimenResId){
        ensureList();
        int height = (int) getContext().getResources().getDimension(dimenResId);
        mListView.setItemHeight(height);
    }
    /**
     * make sure list not null.
     */
    private void ensureList() {
        if (mListView != null) {
            return;
        }
        if (mContentView == null) {
            throw new RuntimeException("ContentView = null" );
        }

        View listView = mContentView.findViewById(android.R.id.list);
        if (listView == null || !(listView instanceof KPScrollableListView)) {
            throw new RuntimeException("list is not KPScrollableListView");
        }
        mListView = (KPScrollableListView) listView;
        mEmptyHeader = new View(getContext());
        mEmptyHeader.setLayoutParams(mEmptyHeaderParams);
        mListView.addHeaderView(mEmptyHeader);
        mListView.setEmptyView(mEmptyLayoutId);
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(mListView.getEmptyView());
        mListView.setOnScrollListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ensureList();
        if (!isSelected()) {
            return;
        }

        // While the blank header is attached and partly visible, its negative top is the header
        // scroll, so a top of -120 reports 120. Once it leaves, the full height is reported a
        // single time, and the flag stops repeats.
        if (mEmptyHeader.getBottom() > 0 && mEmptyHeader.getParent() != null) {
            isEmptyHeaderVisiable = true;
            onHeaderScroll(-mEmptyHeader.getTop());
        } else if (isEmptyHeaderVisiable) {
            isEmptyHeaderVisiable = false;
            onHeaderScroll(mEmptyHeader.getHeight());
        }
    }

    @Override
    protected void onDeSelected() {
        super.onDeSelected();
        ensureList();
        mLastFirstVisiablePosition = mListView.getFirstVisiblePosition();
    }

    @Override
    protected void onScrollStopped() {
        ensureList();
        if (!isSelected()) {
            mListView.setSelection(0);
        }
    }

    @Override
    protected void onScrollStart() {
        ensureList();
        if (!isSelected()) {
            // Unselected lists follow the pager's header. If the header still shows, the blank
            // header is moved to the same scroll; otherwise the saved position is restored.
            if (isHeaderShow()) {
                scrollHeaderTo(getHeaderScrollY());
            } else {
                restorePosition();
            }
        }
    }

    private void scrollHeaderTo(int y){
        ensureList();
        // After onScrollStopped has reset the list, the blank header's top is 0, so a header
        // scroll of 80 moves the list by 80.
        int n = mEmptyHeader.getTop() + y;
        mListView.scrollListBy(n);
    }

    private void restorePosition() {
        ensureList();
        int p = mLastFirstVisiablePosition;
        // A saved position of 0 would bring the hidden header back into view, so the first row
        // after the header views is used when rows exist; with one header view that is position 1.
        if (mLastFirstVisiablePosition == 0 && mListView.getCount() > mListView.getHeaderViewsCount()) {
            p = mListView.getHeaderViewsCount();
        }
        mListView.setSelection(p);
    }

    @Override
    protected void onHeaderHeightChanged(int headerHeight, int floatTabHeight) {
        super.onHeaderHeightChanged(headerHeight, floatTabHeight);
        // The blank header takes the header stack's height, and the float tab's height goes to the
        // list as extra height.
        mEmptyHeaderParams.height = headerHeight;
        ensureList();
        if (mEmptyHeader != null) {
            mEmptyHeader.setLayoutParams(mEmptyHeaderParams);
        }
        mListView.setExtraHeight(floatTabHeight);
    }
}
