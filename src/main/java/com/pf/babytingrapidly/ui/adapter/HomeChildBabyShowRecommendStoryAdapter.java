/*
 * Binds a home-page column's HomeItemRelation entries to simple rows of icon, title and
 * description. createNewsConvertView inflates a row and tags it with a ViewHolder, and configValue
 * reads that holder back and fills it. setData swaps the list and refreshes.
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

public class HomeChildBabyShowRecommendStoryAdapter extends AbsListViewAdapter {

	private LayoutInflater mInflater;

	public HomeChildBabyShowRecommendStoryAdapter(Activity aActivity, HomeAdapter.HomeItemData aData) {
		super(aActivity, (ArrayList)aData.mData);
		this.mInflater = aActivity.getLayoutInflater();
		
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.home_child_babyshow_list_item, null);
		ViewHolder holder = new ViewHolder();

		holder.mIcon = (ImageView)view.findViewById(R.id.icon);
		holder.mTitle = (TextView)view.findViewById(R.id.text);
		holder.mDesc = (TextView)view.findViewById(R.id.text_desc);
		view.setTag(holder);
		
		return view;
	}

	@Override
	public void configValue(int aPosition, View aConvertView) {
        HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(aPosition);
        
        ViewHolder iHolder = (ViewHolder)aConvertView.getTag();
        // The URL goes to the image loader even when it is null or empty, with
        // home_common_default_icon as the default image. str1 fills the title and str2 the
        // description.
        ImageLoader.getInstance().displayImage(
        		iCommon.iconUrl, iHolder.mIcon, R.drawable.home_common_default_icon);

        iHolder.mTitle.setText(iCommon.str1);
        iHolder.mDesc.setText(iCommon.str2);
	}
    /**
     * Only the row list is replaced; this adapter keeps no column item.
     */
    public void setData(HomeAdapter.HomeItemData aObj){
        mDataList = (ArrayList) aObj.mData;
        notifyDataSetChanged();
    }

	class ViewHolder {
		public ImageView mIcon;
		public TextView mTitle;
		public TextView mDesc;
	}
}
