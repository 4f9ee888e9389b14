/*
 * Wraps one content view in a vertical LinearLayout inside a ScrollView. Padding on that container
 * makes a blank band above the content, set by callers, and a blank band below it. The bottom band
 * is recomputed in each layout pass so that short content still fills the viewport. Scroll changes
 * go to an optional listener as the vertical offset.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class KPScrollView extends ScrollView {

    private LinearLayout mContainerView;
    private View mContentView;

    /**
     * Top padding in pixels, kept so onLayout can reapply it when it resets the bottom padding.
     */
    private int mHeaderHeight = 0;
    /**
     * Bottom padding last applied. onLayout compares against it so padding is reset, and a new
     * layout requested, only when the value changes.
     */
    private int mFooterHeight = 0;

    private OnScrollListener mOnScrollListener;
    private int mExtraHeight;

    public KPScrollView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Children can't take focus, so a focused child can't make the view scroll to it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mContainerView = new LinearLayout(getContext());
        mContainerView.setOrientation(LinearLayout.VERTICAL);
        addView(mContainerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setEmptyHeaderHeight(int height) {
        mHeaderHeight = height;
        // The current footer padding is passed again, because setPadding replaces all four sides.
        mContainerView.setPadding(0, height, 0, mFooterHeight);
    }

    public void setContentView(View view) {
        // Only one content view is held: the previous one is removed first, and null just clears
        // it.
        if (mContentView != null) {
            mContainerView.removeView(mContentView);
            mContentView = null;
        }

        if (view == null) {
            return;
        }

        mContentView = view;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainerView.addView(view, params);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setExtraHeight(int height) {
        mExtraHeight = height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int contentHeight = 0;
        if (mContentView != null) {
            contentHeight = mContentView.getHeight();
        }

        int height = getHeight();
        // The footer fills whatever the content and extra height leave of the viewport. Height
        // 800, content 500 and extra 100 give 200; content taller than 700 gives 0.
        int footHeight = Math.max(height - contentHeight - mExtraHeight, 0);
        // Resetting padding only on a change keeps the layout it triggers from repeating without
        // end.
        if (footHeight != mFooterHeight) {
            mFooterHeight = footHeight;
            mContainerView.setPadding(0, mHeaderHeight, 0, mFooterHeight);
            // Below API 14 a layout request is also posted, so the container is measured again
            // after the current pass.
            if (Build.VERSION.SDK_INT < 14) {
                Handler handler = getHandler();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mContainerView.requestLayout();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // Only the new vertical offset t is reported.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scroll);
    }

}
