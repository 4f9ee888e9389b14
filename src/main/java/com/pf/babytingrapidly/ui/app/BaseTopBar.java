package com.pf.babytingrapidly.ui.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

/**
 * 页面顶部的标题栏：左边返回按钮、中间标题、右边按钮、底部分隔线。
 * setDefaultClickListener让返回按钮关闭所在的页面（Fragment或Activity）。
 */
public class BaseTopBar extends RelativeLayout {

    private ImageView mLeftIv;
    private TextView mTitleTv;
    private ImageView mRightIv;
    private View mBottomLine;

    public BaseTopBar(Context context) {
        super(context);
        init(context);
    }

    public BaseTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Buttons are 48dp squares with 12dp padding. At density 3.0 this is 144px and 36px.
        int size = (int) (48 * density);
        int padding = (int) (12 * density);
        setBackgroundColor(Color.WHITE);

        mLeftIv = new ImageView(context);
        mLeftIv.setPadding(padding, padding, padding, padding);
        mLeftIv.setImageResource(R.drawable.top_navigation_back_black);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftIv, leftParams);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setTextColor(0xff333333);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setSingleLine(true);
        // The title is centred in the whole bar, independent of the buttons, and kept to one line.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleParams);

        // The right button has no image until a caller sets one.
        mRightIv = new ImageView(context);
        mRightIv.setPadding(padding, padding, padding, padding);
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightIv, rightParams);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffe5e5e5);
        // At least 1px tall. At density 0.75 the cast gives 0, so 1 is used; at density 2.75 it
        // gives 2.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLine, lineParams);
    }

    public ImageView getLeftIv() {
        return mLeftIv;
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public ImageView getRightIv() {
        return mRightIv;
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(int resId) {
        mTitleTv.setText(resId);
    }

    /**
     * 返回按钮关闭这个Fragment
     */
    public void setDefaultClickListener(final KPAbstractFragment fragment) {
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.finish();
            }
        });
    }

    /**
     * The same as the KPAbstractFragment version, for the other fragment base class.
     */
    public void setDefaultClickListener(final KPAbstractCompatFragment fragment) {
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.finish();
            }
        });
    }

    /**
     * 返回按钮等同于按返回键
     */
    public void setDefaultClickListener(final Activity activity) {
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so the Activity's own back
                // handling still applies.
                activity.onBackPressed();
            }
        });
    }
}
