/*
 * Provides a dialog base that draws under a translucent status bar and adapts a shared navigation
 * header to it. onCreate turns the translucent status flag on and adds a colored strip to the top
 * of the decor view. A subclass that calls initNavigationLayout after setting its content gets a
 * title grown by the status bar height and back and share buttons pushed below the bar.
 * setContentView(int) also finds a loading overlay in the inflated layout, which showLoadingDialog
 * and dismissLoadingDialog drive, doing nothing when none was found.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;

public class KPAbstractDialog extends Dialog
{

    /**
     * Header title and back button, filled by initNavigationLayout; they stay null if it is never
     * called or the layout lacks those ids.
     */
    protected TextView mTitltTextView = null;
    protected View mButtonBack = null;
    /**
     * Set only by setContentView(int); the other setContentView overloads leave it null, so the
     * loading calls then do nothing.
     */
    private LoadingAlertLayout mLoadingAlertLayout =null;
    public KPAbstractDialog(Context context)
    {
        super(context);
    }

    public KPAbstractDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public KPAbstractDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }


    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The loading layout is looked up in the root view that the dialog actually displays.
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent before a subclass lays out its header, which
        // initNavigationLayout then offsets by the status bar height.
        setStatusBarTransparent(true);
    }

    protected void initNavigationLayout()
    {
        // Looks up the platform's status bar height so it can become the extra top space for the
        // header.
        int resId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize = getContext().getResources().getDimensionPixelSize(resId);
        mTitltTextView = (TextView) findViewById(R.id.navigation_title);
        mButtonBack = findViewById(R.id.navigation_btn_back);
        if(null != mTitltTextView)
        {
            // Setting a click listener makes the title clickable, so touches on it are consumed
            // here rather than reaching views under the header.
            mTitltTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
            ViewGroup.LayoutParams p = mTitltTextView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example: a 48 px title height plus a 50 px status bar gives a 98 px title whose
            // upper part lies under the translucent bar.
            p.height = (int) getContext().getResources().getDimension(R.dimen.title_height)+topSize;
            mTitltTextView.requestLayout();
            if(null != mButtonBack){
                // The cast requires the back button's parent to use margin-based layout params;
                // only the top margin changes, so the button sits below the status bar.
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mButtonBack.getLayoutParams();
                mp.setMargins(mp.leftMargin,topSize,mp.rightMargin,mp.bottomMargin);
                mButtonBack.requestLayout();
            }
            View share = this.findViewById(R.id.share);
            if(share != null) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) share.getLayoutParams();
                mp.setMargins(mp.leftMargin,topSize,mp.rightMargin,mp.bottomMargin);
                share.requestLayout();
            }
        }
        if(null != mButtonBack)
        {
            mButtonBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KPAbstractDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent(boolean isDrawAlpha)
    {
        // With true, sets the translucent flag and adds a strip of title_padding_top height at the
        // top of the decor view; with false, clears the flag and removes that strip. Both branches
        // do nothing below API 19.
        if (isDrawAlpha)
        {
            if (Build.VERSION.SDK_INT >= 19)
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                Window win = getWindow();
                if (win != null)
                {
                    ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int) getContext().getResources().getDimension(R.dimen.title_padding_top));
                    params.gravity = Gravity.TOP;
                    View statusBarView = new View(getContext());
                    statusBarView.setLayoutParams(params);
                    statusBarView.setBackgroundResource(R.drawable.status_bar_bg);
                    // 移除时按此id查找
                    statusBarView.setId(1);
                    decorViewGroup.addView(statusBarView);
                }
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= 19)
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                Window win = getWindow();
                if (win != null)
                {
                    ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
                    // Finds the strip by the same id 1 given in the true branch; if no strip was
                    // added, nothing is removed.
                    View statusBarView = decorViewGroup.findViewById(1);
                    if(null != statusBarView)
                    {
                        decorViewGroup.removeView(statusBarView);
                    }
                }
            }
        }

    }
    public void showLoadingDialog() {
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.dismissLoadingDialog();
        }
    }
}
