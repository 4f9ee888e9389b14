/*
 * Lists parent-facing apps from HomeApp entries, showing title, optional description, icon and,
 * while a download is under way, its percentage. For each row configValue builds an
 * ApkManager.ApkInfo from the app's package name, title, version, download URL and file name. It
 * then asks ApkDownloadLimiter for a matching task, and the task's state and percent decide the
 * progress label. Views are built once in createNewsConvertView, cached in a ViewHolder tag and
 * refilled on reuse; setData swaps the list and redraws.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 应用列表--家长应用
 */
public class HomeChildParentAppAdapter extends AbsListViewAdapter
{
    private LayoutInflater mInflater;

    public HomeChildParentAppAdapter(Activity ctx, HomeAdapter.HomeItemData itemData)
    {
        super(ctx, (ArrayList<?>) itemData.mData);
        mInflater = ctx.getLayoutInflater();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent)
    {
        View view = mInflater.inflate(
                R.layout.home_child_parent_app_list_item, null);
        ViewHolder vh = new ViewHolder();
        vh.ItemIcon = (ImageView) view.findViewById(R.id.icon);
        vh.ItemText = (TextView) view.findViewById(R.id.text);
        vh.ItemDesc = (TextView) view.findViewById(R.id.desc);
        vh.ItemProgress = (TextView) view.findViewById(R.id.progress);
        view.setTag(vh);
        return view;
    }

    @Override
    public void configValue(int position, View convertView)
    {
        ViewHolder vh = (ViewHolder) convertView.getTag();

        HomeApp app = (HomeApp) mDataList.get(position);
        vh.ItemText.setText(app.title);
        // A null or empty description collapses the view with GONE; the else branch must restore
        // VISIBLE because rows are recycled.
        if (app.desc == null || app.desc.length() <= 0)
        {
            vh.ItemDesc.setVisibility(View.GONE);
        } else
        {
            vh.ItemDesc.setVisibility(View.VISIBLE);
            vh.ItemDesc.setText(app.desc);
        }

        // A missing icon URL skips the loader and shows the local placeholder directly.
        if (app.iconUrl == null || app.iconUrl.length() == 0)
        {
            vh.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        } else
        {
            ImageLoader.getInstance().displayImage(app.iconUrl, vh.ItemIcon, R.drawable.home_common_default_icon);
        }
        ApkManager.ApkInfo info = new ApkManager.ApkInfo();
        info.mPackageName = app.packageName;
        info.mAppName = app.title;
        try {
            info.mVersionCode = Integer.parseInt(app.version);
        } catch (Exception e) {
            // version code stays unset if the version is not a number
        }
        info.mDownloadUrl = app.downloadUrl;
        // The package name doubles as the download file name.
        info.mFileName = app.packageName;
        ApkDownloadTask task = ApkDownloadLimiter.getInstance().getTask(info);
        // Only states 0 and 1 show a percentage; any other state, or no task at all, clears the
        // label.
        if (task != null && (task.getDownloadState() == 1 || task.getDownloadState() == 0)) {
            // The fraction is scaled to whole percent and truncated by the int cast, e.g. 0.427
            // becomes 42 and the label reads " 42%".
            int progress = (int)(task.getDownloadPercent() * 100);
            vh.ItemProgress.setText(" " + progress + "%");
            vh.ItemProgress.setBackgroundResource(R.drawable.homepage_app_item_downloading_cover);
        } else {
            vh.ItemProgress.setText("");
        }
    }

    public void setData(HomeAdapter.HomeItemData itemData)
    {
        this.mDataList = (ArrayList<?>) itemData.mData;
        this.notifyDataSetChanged();
    }

    class ViewHolder
    {
        public ImageView ItemIcon;
        public TextView ItemText;
        public TextView ItemDesc;
        public TextView ItemProgress;
    }
}
