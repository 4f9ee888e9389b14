package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andview.refreshview.XRefreshView;

/**
 * 发现页的CoordinatorLayout：顶部AppBar完全展开（状态1）时才允许外层XRefreshView下拉刷新。
 */
public class MyCoordinatorLayout extends CoordinatorLayout {

    /** AppBarLayoutObserved返回的展开状态 */
    public static final int STATUS_EXPANDED = 1;

    private XRefreshView mXRefreshView;
    private AppBarLayoutObserved mAppBarLayoutObserved;

    public MyCoordinatorLayout(Context context) {
        super(context);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setxRefreshView(XRefreshView xRefreshView) {
        mXRefreshView = xRefreshView;
    }

    public void setAppBarLayoutObserved(AppBarLayoutObserved observed) {
        mAppBarLayoutObserved = observed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so the permission holds for the whole gesture; expanding or
        // collapsing mid-drag takes effect on the next touch.
        if (mXRefreshView != null && mAppBarLayoutObserved != null
                && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any status other than STATUS_EXPANDED disables pull-to-refresh. If either reference
            // is unset, the setting is left untouched.
            mXRefreshView.setPullRefreshEnable(
                    mAppBarLayoutObserved.getAppBarLayoutStatus() == STATUS_EXPANDED);
        }
        return super.dispatchTouchEvent(ev);
    }
}
