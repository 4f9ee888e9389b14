/*
 * Shows a home-page list of HomeBlock entries, putting each block's title in the text view and
 * loading its iconUrl into the bg image. Rows are built once by createNewsConvertView with a
 * ViewHolder kept in the view tag, then refilled by configValue on reuse. setData replaces the
 * backing list and triggers a redraw.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 首页IP列表
 */
public class HomeChildIPAdapter extends AbsListViewAdapter
{
    private LayoutInflater mInflater;

    public HomeChildIPAdapter(Activity ctx, HomeAdapter.HomeItemData itemData)
    {
        // Elements of itemData.mData are cast to HomeBlock in configValue, so the list must hold
        // only HomeBlock objects.
        super(ctx, (ArrayList<?>) itemData.mData);
        mInflater = ctx.getLayoutInflater();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent)
    {
        View view = mInflater.inflate(
                R.layout.home_child_ip_list_item, null);
        ViewHolder vh = new ViewHolder();
        vh.ItemIcon = (ImageView) view.findViewById(R.id.icon);
        vh.ItemText = (TextView) view.findViewById(R.id.text);
        vh.ItemBg = (ImageView) view.findViewById(R.id.bg);
        view.setTag(vh);
        return view;
    }

    @Override
    public void configValue(int position, View convertView)
    {
        ViewHolder vh = (ViewHolder) convertView.getTag();

        HomeBlock block = (HomeBlock) mDataList.get(position);
        vh.ItemText.setText(block.title);
        // The icon URL goes to the ItemBg view, so the ItemIcon view keeps whatever the layout
        // gives it.
        ImageLoader.getInstance().displayImage(block.iconUrl, vh.ItemBg, R.drawable.home_ip_bg);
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
        public ImageView ItemBg;
    }
}
