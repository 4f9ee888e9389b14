package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度条和百分比的等待对话框（下载、上传、保存）。
 * setProgressStyle(0)为转圈，其他为横向进度条；setCancelBtnVisible显示“取消”，点它等同于取消对话框。
 */
public class ProgressBarDialog extends Dialog {

    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;

    private final LinearLayout mRoot;
    private final TextView mMessageView;
    private final TextView mPercentView;
    private final TextView mCancelButton;
    private ProgressBar mProgressBar;
    private int mStyle = STYLE_HORIZONTAL;
    private int mMax = 100;
    private int mProgress = 0;
    private int mSecondaryProgress = 0;
    private boolean mIndeterminate = false;

    public ProgressBarDialog(Context context) {
        this(context, 0);
    }

    /**
     * The views are built here rather than in onCreate, so setters such as setMessage and
     * setProgress work before show().
     */
    public ProgressBarDialog(Context context, int theme) {
        super(context, theme);
        // Must come before any content view is set; onCreate sets it later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        mRoot.setBackground(bg);

        mMessageView = new TextView(context);
        mMessageView.setTextColor(0xff333333);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRoot.addView(mMessageView);

        mPercentView = new TextView(context);
        mPercentView.setTextColor(0xff999999);
        mPercentView.setGravity(Gravity.END);
        mRoot.addView(mPercentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCancelButton = new TextView(context);
        mCancelButton.setText("取消");
        mCancelButton.setTextColor(0xffff8a00);
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setPadding(0, padding / 2, 0, 0);
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() fires the OnCancelListener and dismisses, so the button behaves like
                // the back key.
                cancel();
            }
        });
        mRoot.addView(mCancelButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Built last because the bar is inserted at index 1 of mRoot, which needs the other views
        // in place.
        buildProgressBar();
    }

    private void buildProgressBar() {
        // A style change replaces the bar; the stored max, progress, secondary progress and
        // indeterminate values are copied onto the new one.
        if (mProgressBar != null) {
            mRoot.removeView(mProgressBar);
        }
        if (mStyle == STYLE_SPINNER) {
            mProgressBar = new ProgressBar(getContext());
        } else {
            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        }
        // Index 1 puts the bar between the message and the percent text.
        mRoot.addView(mProgressBar, 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setMax(mMax);
        mProgressBar.setProgress(mProgress);
        mProgressBar.setSecondaryProgress(mSecondaryProgress);
        mProgressBar.setIndeterminate(mIndeterminate);
        updatePercent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            // 80% of screen width; e.g. 1080px gives 864px.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void updatePercent() {
        // No percentage for spinners or indeterminate bars.
        if (mIndeterminate || mStyle == STYLE_SPINNER) {
            mPercentView.setVisibility(View.GONE);
        } else {
            mPercentView.setVisibility(View.VISIBLE);
            // Integer division rounds down, e.g. 37 of 120 gives 30%. A max of 0 or less shows 0%
            // instead of dividing by zero.
            mPercentView.setText((mMax > 0 ? mProgress * 100 / mMax : 0) + "%");
        }
    }

    public void setProgressStyle(int style) {
        // Rebuilds only on an actual change. Any style other than STYLE_SPINNER gives a horizontal
        // bar.
        if (mStyle != style) {
            mStyle = style;
            buildProgressBar();
        }
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void setMax(int max) {
        mMax = max;
        mProgressBar.setMax(max);
        updatePercent();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mProgressBar.setProgress(progress);
        updatePercent();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setSecondaryProgress(int progress) {
        // Secondary progress does not affect the percentage.
        mSecondaryProgress = progress;
        mProgressBar.setSecondaryProgress(progress);
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        mProgressBar.setIndeterminate(indeterminate);
        updatePercent();
    }

    public void setCancelBtnVisible(boolean visible) {
        mCancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
