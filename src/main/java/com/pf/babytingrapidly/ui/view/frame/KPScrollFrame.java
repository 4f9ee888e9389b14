/*
 * Frame whose content is a scroll view with a blank top area sized to the pager's header stack;
 * its scroll is reported as the header scroll. The scroll view is built in the constructor and
 * returned by onCreateView, so content goes in through setContentView. Unselected frames reset to
 * the top when paging stops and align with the header when paging starts.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;

public class KPScrollFrame extends KPFrame implements KPScrollView.OnScrollListener {
    private KPScrollView mScrollView;
    private int mHeaderHeight;
    private int mLastScrollY;

    public KPScrollView getmScrollView() {
        return mScrollView;
    }

    public void setmScrollView(KPScrollView mScrollView) {
        this.mScrollView = mScrollView;
    }

    public KPScrollFrame(Context context) {
        super(context, false);

        mScrollView = new KPScrollView(context);
        mScrollView.setOnScrollListener(this);

        mScrollView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onScroll(int y) {
        if (!isSelected()) {
            return;
        }

        // The reported scroll is clamped to the range 0 through the header height: with a header
        // of 300, y 500 reports 300 and y -20 reports 0.
        if (y >= mHeaderHeight) {
            onHeaderScroll(mHeaderHeight);
        } else if (y >= 0){
            onHeaderScroll(y);
        } else {
            onHeaderScroll(0);
        }
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        return mScrollView;
    }

    public void setContentView(View view) {
        mScrollView.setContentView(view);
    }

    public void setContentView(int layoutId) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        mScrollView.setContentView(view);
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(view);
    }

    public View findViewById(int id) {
        return mScrollView.getContentView().findViewById(id);
    }

    @Override
    protected void onDeSelected() {
        super.onDeSelected();
        mLastScrollY = mScrollView.getScrollY();
    }

    @Override
    protected void onScrollStopped() {
        super.onScrollStopped();
        if(!isSelected()) {
            mScrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onScrollStart() {
        super.onScrollStart();
        if (isSelected()) {
            return;
        }
        int y = 0;
        if (isHeaderShow()) {
            y = getHeaderScrollY();
        } else {
            // With the header hidden, the scroll is kept at least the header height, so the header
            // area stays off screen: a saved 100 with a header of 300 gives 300.
            y = Math.max(mLastScrollY, mHeaderHeight);
        }
        mScrollView.scrollTo(0, y);
    }

    @Override
    protected void onHeaderHeightChanged(int headerHeight, int floatTabHeight) {
        super.onHeaderHeightChanged(headerHeight, floatTabHeight);
        mHeaderHeight = headerHeight;
        mScrollView.setEmptyHeaderHeight(headerHeight);
        mScrollView.setExtraHeight(floatTabHeight);
    }
}
