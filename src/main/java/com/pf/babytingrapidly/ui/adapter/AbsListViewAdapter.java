package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表Adapter的基类：数据放在mDataList里，子类只需创建条目View（createNewsConvertView）
 * 并把第position条数据填进去（configValue）。
 */
public abstract class AbsListViewAdapter extends BaseAdapter {

    public Activity mActivity;

    public ArrayList mDataList;

    /**
     * destroy()之后为true，异步回调据此不再更新界面
     */
    protected boolean isDestroyed = false;

    public AbsListViewAdapter(Activity activity, ArrayList dataList) {
        mActivity = activity;
        // A null list becomes an empty one, so subclasses can add items without a null check.
        mDataList = dataList == null ? new ArrayList() : dataList;
    }

    public AbsListViewAdapter(Activity activity) {
        this(activity, null);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still holds the old row's content, so configValue must set every field
        // it uses.
        if (convertView == null) {
            convertView = createNewsConvertView(position, parent);
        }
        configValue(position, convertView);
        return convertView;
    }

    /**
     * 创建第position条的View（没有可复用的View时调用）
     */
    public abstract View createNewsConvertView(int position, ViewGroup parent);

    /**
     * 把第position条数据填到convertView上
     */
    public abstract void configValue(int position, View convertView);

    public Context getContext() {
        return mActivity;
    }

    public ArrayList getDataList() {
        return mDataList;
    }

    public void setDataList(ArrayList dataList) {
        // The caller's list is used as-is, not copied, so later changes to it show after the next
        // refresh.
        mDataList = dataList == null ? new ArrayList() : dataList;
        notifyDataSetChanged();
    }

    /**
     * 界面销毁时释放资源，子类覆盖时先调用super
     */
    public void destroy() {
        isDestroyed = true;
    }
}
