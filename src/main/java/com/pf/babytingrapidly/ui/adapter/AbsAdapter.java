/*
 * Base list adapter that builds rows through subclass hooks. getView calls createView only when
 * the list passes no recycled view. For a recycled view it first cancels the image tasks held by
 * the view's tag, then always fills the row with configValue. Count and item lookup go to the list
 * from getDataList, and the item id is simply the position.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class AbsAdapter extends BaseAdapter {

    /**
     * Every row view that passes through getView is added here; being a set, a recycled row is
     * held only once.
     */
    private HashSet<View> mConvertViews = new HashSet<View>();

    public abstract List<?> getDataList();

    public abstract View createView(final int position, final ViewGroup parent);

    public abstract void configValue(int position, View convertView);

    @Override
    public int getCount() {
        return getDataList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        } else {
            // A recycled row may still have image loads pending for the item it showed before;
            // cancelling them first stops an old image from landing on the row's new item.
            cancelTask(convertView.getTag());
        }
        mConvertViews.add(convertView);
        configValue(position, convertView);
        return convertView;
    }

    private void cancelTask(Object holder) {
        if (holder == null) {
            return;
        }
        // Only holders that extend ImageItemViewHolder carry a task list; any other non-null tag
        // is logged as an error and left untouched.
        if (holder instanceof ImageItemViewHolder) {
            if (((ImageItemViewHolder) holder).iImageTasks != null) {
                for (ImageTask task : ((ImageItemViewHolder) holder).iImageTasks) {
                    task.cancel();
                }
                ((ImageItemViewHolder) holder).iImageTasks.clear();
            }
        } else {
            KPLog.e("继承AbsListViewImageItemAdapter的Adapter中的ViewHolder必须继承ImageItemViewHolder！");
        }
    }

    /**
     * Inner, non-static class, so each holder needs an enclosing adapter instance; cancelTask
     * reads its private task list directly.
     */
    public abstract class ImageItemViewHolder {
        private ArrayList<ImageTask> iImageTasks;

        protected ImageItemViewHolder() {

        }
    }
}
