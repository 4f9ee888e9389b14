/*
 * Drives one shared overlay, found by the request_loading_layout id, in two modes: a loading state
 * with an animation image and tip text, and an alert state with an icon above the message and an
 * optional action button. The overlay may be a ViewStub; the first show call inflates it and
 * caches the inner views in a ViewHolder, so nothing is inflated until needed. Both modes reuse
 * the same layout and text view, so each show method sets the image visibility, the click handling
 * and the operate button itself. Dismiss calls made before any show call do nothing, because the
 * holder does not exist yet.
 */
package com.pf.babytingrapidly.ui.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pf.babytingrapidly.R;

public class LoadingAlertLayout {

    private View mLoadingView;
    private ViewHolder mViewHolder;

    private static class ViewHolder {
        public View mLoadingLayout;
        public TextView mLoadingTextView;
        public ImageView mLoadingImageView;
        public Drawable mLoadingAnimDrawable;
        public TextView mOperateBtn;

        public ViewHolder(View layout, TextView loadingTextview, ImageView loadingImageview, TextView operateBtn) {
            mLoadingLayout = layout;
            mLoadingTextView = loadingTextview;
            mLoadingImageView = loadingImageview;
            mLoadingAnimDrawable = loadingImageview.getDrawable();
            mOperateBtn = operateBtn;
        }
    }

    /**
     * Returns null when the root view is null or has no view with that id, so callers must check
     * the result; each call builds a new wrapper around the found view.
     */
    public static LoadingAlertLayout getLoadingAlertLayout(View activityRootView) {
        if(activityRootView != null) {
            View loadingView = activityRootView.findViewById(R.id.request_loading_layout);
            if(loadingView != null) {
                return new LoadingAlertLayout(loadingView);
            }
        }
        return null;
    }

    /**
     * Same lookup against the activity's views; a null activity or a missing view gives null.
     */
    public static LoadingAlertLayout getLoadingAlertLayout(Activity activity) {
        if(activity != null) {
            View loadingView = activity.findViewById(R.id.request_loading_layout);
            if(loadingView != null) {
                return new LoadingAlertLayout(loadingView);
            }
        }
        return null;
    }

    private LoadingAlertLayout(View loadingView) {
        mLoadingView = loadingView;
    }

    /**
     * Runs its body at most once: after the first call the stored view is cleared, so later calls
     * keep the existing holder. A plain view is used as is, while a ViewStub is replaced by its
     * inflated layout. The layout must contain the animation ImageView, since the holder
     * constructor reads its drawable.
     */
    private void initView() {
        if(mLoadingView != null){
            View rootView = mLoadingView;

            if(mLoadingView instanceof ViewStub){
                rootView = ((ViewStub)mLoadingView).inflate();
            }

            if(rootView != null){
                TextView textView = (TextView) rootView.findViewById(R.id.request_loading_icon);
                ImageView imageView = (ImageView)rootView.findViewById(R.id.request_loading_anim);
                TextView operateBtn = (TextView) rootView.findViewById(R.id.operate_btn);
                mViewHolder = new ViewHolder(rootView, textView, imageView, operateBtn);
            }

            // Clearing this is what makes initView one-shot; inflating the same ViewStub a second
            // time would fail.
            mLoadingView = null;
        }
    }

    public void showLoadingDialog() {
    	showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String tips) {
        initView();
        if(mViewHolder != null) {
            mViewHolder.mLoadingLayout.setVisibility(View.VISIBLE);
            mViewHolder.mLoadingImageView.setVisibility(View.VISIBLE);
            // The text color, size and movement method left by showAlertView are not reset here,
            // so they carry over into later loading displays.
            mViewHolder.mLoadingTextView.setText(tips);
            mViewHolder.mLoadingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The empty listener makes the overlay clickable, so taps while loading are consumed
            // instead of reaching the views underneath.
            mViewHolder.mLoadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            if(mViewHolder.mOperateBtn != null){
                mViewHolder.mOperateBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only hides the layout; unlike dismissAlertView it leaves the click listener in place.
     */
    public void dismissLoadingDialog() {
        if(mViewHolder != null && mViewHolder.mLoadingLayout != null) {
            mViewHolder.mLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void showAlertView(CharSequence message) {
        showAlertView(message, null, 0);
    }

    public void showAlertView(CharSequence message, int iIconResID) {
        showAlertView(message, null, iIconResID);
    }

    public void showAlertView(CharSequence message, View.OnClickListener listener) {
        showAlertView(message, listener, 0);
    }

    public void showAlertView(CharSequence message, View.OnClickListener listener, int iconResID) {
        showAlertView(message, listener, iconResID, null, null);
    }

    public void showAlertView(CharSequence message, int iconResID, String operateBtnText, View.OnClickListener operateListener) {
        showAlertView(message, null, iconResID, operateBtnText, operateListener);
    }

    /**
     * The other overloads funnel here with a null listener, a zero icon or no button text.
     */
    public void showAlertView(CharSequence message, View.OnClickListener listener, int iconResID, String operateBtnText, View.OnClickListener operateListener) {
        initView();
        if(mViewHolder != null) {
            mViewHolder.mLoadingLayout.setVisibility(View.VISIBLE);
            // The loading image stays hidden until showLoadingDialog makes it visible again.
            mViewHolder.mLoadingImageView.setVisibility(View.GONE);
            mViewHolder.mLoadingLayout.setOnClickListener(listener);
            // setOnClickListener marks a view clickable even when given null, so clickability is
            // set explicitly afterwards to let a listener-less alert pass taps through.
            if(listener == null) {
                mViewHolder.mLoadingLayout.setClickable(false);
            } else {
                mViewHolder.mLoadingLayout.setClickable(true);
            }

            int resID;
            // An icon id of 0 means none was given and falls back to the error icon, drawn above
            // the text.
            if(iconResID == 0) {
                resID = R.drawable.alert_error;
            } else {
                resID = iconResID;
            }

            // Spannable text gets LinkMovementMethod so its link spans respond to taps; plain text
            // clears it so a previous alert's method does not linger.
            if (message instanceof Spannable) {
                mViewHolder.mLoadingTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mViewHolder.mLoadingTextView.setMovementMethod(null);
            }

            mViewHolder.mLoadingTextView.setText(message);
            mViewHolder.mLoadingTextView.setTextColor(0x59000000);
            mViewHolder.mLoadingTextView.setCompoundDrawablesWithIntrinsicBounds(0, resID, 0, 0);
            mViewHolder.mLoadingTextView.setCompoundDrawablePadding(SizeUtils.dp2px(5));
            mViewHolder.mLoadingTextView.setBackgroundDrawable(null);
            mViewHolder.mLoadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            // The button is optional in the layout; it shows only when button text is given, and a
            // null text hides it even if a listener was passed.
            if(mViewHolder.mOperateBtn != null){
                if(operateBtnText != null){
                    mViewHolder.mOperateBtn.setVisibility(View.VISIBLE);
                    mViewHolder.mOperateBtn.setText(operateBtnText);
                    mViewHolder.mOperateBtn.setOnClickListener(operateListener);
                } else {
                    mViewHolder.mOperateBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Besides hiding, it clears the layout's listener so the dismissed alert's callback is no
     * longer held.
     */
    public void dismissAlertView() {
        if(mViewHolder != null) {
            mViewHolder.mLoadingLayout.setVisibility(View.GONE);
            mViewHolder.mLoadingLayout.setOnClickListener(null);
        }
    }
}
