/*
 * Shows a home-page list of HomeItemRelation rows, each with a title from str1 and an image loaded
 * as the icon view's background. createNewsConvertView inflates a row and stores a ViewHolder in
 * its tag, and configValue reads that tag back to fill the row, so configValue must only receive
 * views built by createNewsConvertView. setData swaps in the list from a new HomeItemData and
 * redraws.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 首页应用主机
 */
public class HomeChildHostAdapter extends AbsListViewAdapter
{
    private LayoutInflater mInflater;

    public HomeChildHostAdapter(Activity ctx, HomeAdapter.HomeItemData itemData)
    {
        // The list is cast unchecked; every element must be a HomeItemRelation or configValue
        // throws ClassCastException.
        super(ctx, (ArrayList<?>) itemData.mData);
        mInflater = ctx.getLayoutInflater();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent)
    {
        View view = mInflater.inflate(
                R.layout.home_child_host_list_item, null);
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

        HomeItemRelation hr = (HomeItemRelation) mDataList.get(position);
        vh.ItemText.setText(hr.str1);
        ImageLoader.getInstance().displayBackground(hr.iconUrl, vh.ItemIcon, R.drawable.home_cell_default);
    }

    public void setData(HomeAdapter.HomeItemData itemData)
    {
        // Stores the list reference as given, so later changes to itemData.mData appear after the
        // next refresh.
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
