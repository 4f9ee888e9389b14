package com.pf.babytingrapidly.ui.view.tddialog.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.ui.view.tddialog.TDialog;

/**
 * 对话框（或其列表条目）的View缓存：按id找View，并给addOnClickListener里的id加点击回调。
 */
public class BindViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mBindView;
    private TDialog mDialog;

    public BindViewHolder(View view) {
        super(view);
        mBindView = view;
    }

    public BindViewHolder(View view, TDialog dialog) {
        this(view);
        mDialog = dialog;
    }

    public View getBindView() {
        return mBindView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mBindView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public BindViewHolder setText(int viewId, String text) {
        return setText(viewId, (CharSequence) text);
    }

    public BindViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * 点击这些id的View时回调对话框的OnViewClickListener
     */
    public BindViewHolder addOnClickListener(int viewId) {
        final View view = getView(viewId);
        if (view != null && mDialog != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.getOnViewClickListener() != null) {
                        mDialog.getOnViewClickListener().onViewClick(BindViewHolder.this, v, mDialog);
                    }
                }
            });
        }
        return this;
    }
}
