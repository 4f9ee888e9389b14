/*
 * Binds BoutiqueItemRelation rows as image blocks. Each row uses the home_block_item layout, and
 * configValue hides its text and icon and shows only the relation's iconUrl as the background
 * image. setData replaces the list from a new BoutiqueItemData and redraws the rows.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class BoutiqueChildDivisionAdapter extends AbsListViewAdapter {
    private LayoutInflater mInflater;

    public BoutiqueChildDivisionAdapter(Activity aActivity,
            BoutiqueAdapter.BoutiqueItemData aData) {
        super(aActivity, (ArrayList) aData.mData);
        mInflater = aActivity.getLayoutInflater();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.home_block_item, null);
        ViewHolder holder = new ViewHolder();
        holder.ItemIcon = (ImageView) view.findViewById(R.id.icon);
        holder.ItemText = (TextView) view.findViewById(R.id.text);
        holder.ItemBg = (ImageView) view.findViewById(R.id.bg);
        view.setTag(holder);
        return view;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        BoutiqueItemRelation iCommon = (BoutiqueItemRelation) mDataList.get(position);

        // Text and icon are hidden on every bind, so only the background stays visible;
        // album_story_default_bg is the default passed to the loader.
        holder.ItemText.setVisibility(View.GONE);
        holder.ItemIcon.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(iCommon.iconUrl, holder.ItemBg,
                R.drawable.album_story_default_bg);
    }

    public void setData(BoutiqueAdapter.BoutiqueItemData aData) {
        // Only mData is taken from the new BoutiqueItemData; this adapter keeps no other part of
        // it.
        mDataList = (ArrayList) aData.mData;
        notifyDataSetChanged();
    }

    class ViewHolder {

        public ImageView ItemIcon;
        public ImageView ItemBg;
        public TextView ItemText;
    }
}
