package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面尺寸适配的基类：设计稿宽DESIGN_WIDTH像素，mRatioX是屏幕宽度与设计稿宽度之比，
 * 子类把设计稿上的尺寸乘以mRatioX后用setSize、setMargins设置给View。
 */
public abstract class AbsUIAdapter {

    /** 设计稿宽度（像素） */
    public static final float DESIGN_WIDTH = 480f;

    protected Activity mActivity;
    protected float mRatioX;
    protected float mDensity;
    protected int mScreenWidth;

    public AbsUIAdapter(Activity activity) {
        mActivity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        mDensity = metrics.density;
        mRatioX = mScreenWidth / DESIGN_WIDTH;
    }

    /**
     * 设置View的宽高（可以是MATCH_PARENT、WRAP_CONTENT）
     */
    public void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 设置View的外边距；所在的布局不支持外边距时不做处理
     */
    public void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }
}
