package com.pf.babytingrapidly.ui.view.tddialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pf.babytingrapidly.ui.view.tddialog.base.BindViewHolder;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnBindViewListener;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnViewClickListener;

/**
 * 用DialogFragment实现的自定义布局对话框，由Builder设置布局、大小、位置和回调：
 * 显示时先回调OnBindViewListener填内容，addOnClickListener的id被点击时回调OnViewClickListener。
 */
public class TDialog extends DialogFragment {

    protected FragmentManager mFragmentManager;
    protected int mLayoutRes;
    protected View mDialogView;
    protected int mWidth;
    protected int mHeight;
    protected float mDimAmount = 0.2f;
    protected int mGravity = Gravity.CENTER;
    protected boolean mCancelableOutside = true;
    protected int[] mClickIds;
    protected OnBindViewListener mOnBindViewListener;
    protected OnViewClickListener mOnViewClickListener;
    protected DialogInterface.OnDismissListener mOnDismissListener;
    protected String mTag = "TDialog";

    public TDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mDialogView;
        if (view == null && mLayoutRes > 0) {
            view = inflater.inflate(mLayoutRes, container, false);
        }
        if (view != null) {
            bindView(view);
        }
        return view;
    }

    /**
     * 布局创建后：回调绑定，再给指定id加点击
     */
    protected void bindView(View view) {
        BindViewHolder holder = new BindViewHolder(view, this);
        if (mClickIds != null) {
            for (int id : mClickIds) {
                holder.addOnClickListener(id);
            }
        }
        if (mOnBindViewListener != null) {
            mOnBindViewListener.bindView(holder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(mCancelableOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth > 0 ? mWidth : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = mHeight > 0 ? mHeight : WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = mDimAmount;
            params.gravity = mGravity;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public TDialog show() {
        if (mFragmentManager != null) {
            try {
                mFragmentManager.beginTransaction().add(this, mTag).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnViewClickListener getOnViewClickListener() {
        return mOnViewClickListener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * 对话框的各项设置
     */
    public static class Builder {
        protected final TDialog mDialog;

        public Builder(FragmentManager fragmentManager) {
            this(fragmentManager, new TDialog());
        }

        protected Builder(FragmentManager fragmentManager, TDialog dialog) {
            mDialog = dialog;
            mDialog.mFragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            mDialog.mLayoutRes = layoutRes;
            return this;
        }

        public Builder setDialogView(View view) {
            mDialog.mDialogView = view;
            return this;
        }

        public Builder setWidth(int width) {
            mDialog.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mDialog.mHeight = height;
            return this;
        }

        public Builder setScreenWidthAspect(Activity activity, float aspect) {
            mDialog.mWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setScreenHeightAspect(Activity activity, float aspect) {
            mDialog.mHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * aspect);
            return this;
        }

        public Builder setDimAmount(float dim) {
            mDialog.mDimAmount = dim;
            return this;
        }

        public Builder setGravity(int gravity) {
            mDialog.mGravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            mDialog.mCancelableOutside = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelable) {
            return setCancelableOutside(cancelable);
        }

        public Builder setTag(String tag) {
            mDialog.mTag = tag;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            mDialog.mClickIds = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            mDialog.mOnBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            mDialog.mOnViewClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mDialog.mOnDismissListener = listener;
            return this;
        }

        public TDialog create() {
            return mDialog;
        }
    }
}
