/*
 * Renders a home-page list of HomeItemRelation entries as rows with an icon, a title from str1 and
 * a description from str3. createNewsConvertView inflates a row and caches its child views in a
 * ViewHolder stored as the view tag. configValue fetches the item at the position, reads the
 * holder back from that tag and writes each field. setData replaces both the backing list and the
 * retained HomeItemData, then asks the list to redraw.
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

/** 首页商城热销分类
 */
public class HomeChildMallHotSaleAdapter extends AbsListViewAdapter
{
    private LayoutInflater mInflater;
    private HomeAdapter.HomeItemData mItemData;

    public HomeChildMallHotSaleAdapter(Activity ctx, HomeAdapter.HomeItemData itemData)
    {
        // The raw list is cast without checks; any element that is not a HomeItemRelation fails in
        // configValue.
        super(ctx, (ArrayList<?>) itemData.mData);
        mInflater = ctx.getLayoutInflater();
        mItemData = itemData;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent)
    {
        View view = mInflater.inflate(
                R.layout.home_child_mall_hot_list_item, null);
        ViewHolder vh = new ViewHolder();
        vh.mView = view.findViewById(R.id.rl);
        vh.mIcon = (ImageView) view.findViewById(R.id.icon);
        vh.mTitle = (TextView) view.findViewById(R.id.text);
        vh.mDesc = (TextView) view.findViewById(R.id.desc);
        view.setTag(vh);
        return view;
    }

    @Override
    public void configValue(int position, View convertView)
    {
        HomeItemRelation tmp = (HomeItemRelation) mDataList.get(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage(tmp.iconUrl, vh.mIcon, R.drawable.home_common_default_icon);
        vh.mTitle.setText(tmp.str1);
        // Both text views are set on every call, so a recycled row never keeps the previous item's
        // text.
        vh.mDesc.setText(tmp.str3);
    }

    public void setData(HomeAdapter.HomeItemData itemData)
    {
        this.mDataList = (ArrayList<?>) itemData.mData;
        this.mItemData = itemData;
        this.notifyDataSetChanged();
    }

    class ViewHolder
    {
        public int mPosition;
        public HomeItemRelation mData;
        public View mView;
        public ImageView mIcon;
        public TextView mTitle;
        public TextView mDesc;
    }
}
