package com.pf.babytingrapidly.ui.view.tddialog.list;

import android.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.view.tddialog.TDialog;
import com.pf.babytingrapidly.ui.view.tddialog.base.TBaseAdapter;

/**
 * 带列表的TDialog：布局（默认R.layout.dialog_recycler）里的列表区域显示TBaseAdapter的条目。
 */
public class TListDialog extends TDialog {

    private TBaseAdapter mAdapter;
    private TBaseAdapter.OnAdapterItemClickListener mAdapterItemClickListener;

    public TListDialog() {
        mLayoutRes = R.layout.dialog_recycler;
    }

    @Override
    protected void bindView(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(view.getContext());
            View listArea = view.findViewById(R.id.home_dialog_listview);
            ViewGroup parent = listArea instanceof ViewGroup ? (ViewGroup) listArea
                    : (view instanceof ViewGroup ? (ViewGroup) view : null);
            if (parent != null) {
                parent.addView(recyclerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (mAdapter != null) {
            mAdapter.setTDialog(this);
            mAdapter.setOnAdapterItemClickListener(mAdapterItemClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(mAdapter);
        }
        super.bindView(view);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public TBaseAdapter getAdapter() {
        return mAdapter;
    }

    public static class Builder extends TDialog.Builder {

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new TListDialog());
        }

        public Builder setAdapter(TBaseAdapter adapter) {
            ((TListDialog) mDialog).mAdapter = adapter;
            return this;
        }

        public Builder setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener listener) {
            ((TListDialog) mDialog).mAdapterItemClickListener = listener;
            return this;
        }

        @Override
        public TListDialog create() {
            return (TListDialog) mDialog;
        }
    }
}
