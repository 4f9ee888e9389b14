/*
 * Load-more footer view for XRefreshView that switches its hint text and progress bar as the
 * refresh view reports each loading state. callWhenNotAutoLoadMore makes the hint clickable to
 * start loading, while the refreshing, release and complete states replace that listener with
 * null. setFooterStyle stores a custom message that onStateComplete prefers over the default text.
 * Hiding and showing work by switching the view's height between zero and WRAP_CONTENT, guarded by
 * the showing flag.
 */
package com.andview.refreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.pf.babytingrapidly.R;

public class XRefreshViewKPFooter extends LinearLayout implements IFooterCallBack {

    private Context mContext;
    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private ViewGroup moreView;

    /**
     * Message set through setFooterStyle; when it is non-empty, onStateComplete shows it instead
     * of the default completion string.
     */
    private String mLastMsg;
    private OnClickListener onClickListener;

    public XRefreshViewKPFooter(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewKPFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void setHintView(int resId, OnClickListener listener) {
        mHintView.setText(resId);
        mHintView.setOnClickListener(listener);
    }

    private void setHintView(String msg, OnClickListener listener) {
        mHintView.setText(mLastMsg);
        mHintView.setOnClickListener(listener);
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // The listener is kept in a field; tapping the hint makes the refresh view load more
        // instead of waiting for a scroll.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        };
        setHintView(R.string.xrefreshview_footer_hint_click, onClickListener);
    }

    @Override
    public void onStateReady() {}

    @Override
    public void onStateRefreshing() {
        // A null listener drops the click handler from callWhenNotAutoLoadMore, so a tap during
        // loading does not start another load.
        setHintView(R.string.load_more, null);
        mProgressBar.setVisibility(VISIBLE);
        // Brings the height back to WRAP_CONTENT if the footer was hidden earlier; it does nothing
        // if the footer is already shown.
        show(true);
    }

    @Override
    public void onReleaseToLoadMore() {
        mProgressBar.setVisibility(GONE);
        setHintView(R.string.xrefreshview_footer_hint_release, null);
    }

    @Override
    public void onStateFinish(boolean hideFooterWhenComplete) {
    }

    @Override
    public void onStateComplete() {
        // TextUtils.isEmpty treats null and "" alike, so the default string is used until
        // setFooterStyle supplies a real message.
        if (!TextUtils.isEmpty(mLastMsg)) {
            setHintView(mLastMsg, null);
        } else {
            setHintView(R.string.load_complete, null);
        }
        mProgressBar.setVisibility(GONE);
        mContentView.invalidate();
    }

    /**
     * Starts true because the view is inflated at WRAP_CONTENT height; show compares against it to
     * skip needless layout changes.
     */
    private boolean showing = true;

    @Override
    public void show(boolean show) {
        if (show == showing) {
            return;
        }
        showing = show;
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (show) {
            lp.height = LayoutParams.WRAP_CONTENT;
        } else {
            // A zero height hides the footer but keeps it in the hierarchy, so showing it again
            // only needs the height restored.
            lp.height = 0;
        }
        mContentView.setLayoutParams(lp);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root and attaching returns this view itself, so moreView and
        // mContentView both refer to the footer.
        moreView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.refresh_listview_footer, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreView.setLayoutParams(layoutParams);

        mContentView = moreView;
        mProgressBar = moreView.findViewById(R.id.loadmore_pb);
        mHintView = (TextView) moreView.findViewById(R.id.loadmore_info);
    }

    @Override
    public int getFooterHeight() {
        // Returns 0 until the view has been measured at least once.
        return getMeasuredHeight();
    }

    @Override
    public void setFooterStyle(int footerBgColor, String lastMsg) {
        mLastMsg = lastMsg;
        moreView.setBackgroundColor(footerBgColor);
        // Applies the message right away, not only at completion.
        mHintView.setText(lastMsg);
    }
}
