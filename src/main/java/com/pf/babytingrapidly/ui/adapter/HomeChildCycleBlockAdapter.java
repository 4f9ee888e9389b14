/*
 * Shows a home column's HomeBlock entries as rows of icon and title. createNewsConvertView
 * inflates a row and tags it with a ViewHolder, and configValue reads that holder back to set the
 * title and icon. setData swaps the list and refreshes.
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

public class HomeChildCycleBlockAdapter extends AbsListViewAdapter {

	private LayoutInflater mInflater;

	public HomeChildCycleBlockAdapter(Activity aActivity, HomeAdapter.HomeItemData aObj) {
		super(aActivity, (ArrayList)aObj.mData);
		this.mInflater = aActivity.getLayoutInflater();
	}
	
    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.home_child_cycleblock_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.ItemIcon = (ImageView) view.findViewById(R.id.icon);
    
        holder.ItemText = (TextView) view.findViewById(R.id.text);

        
        view.setTag(holder);
        
        return view;
    }

	@Override
	public void configValue(int aPosition, View aConvertView) {
        ViewHolder holder = (ViewHolder) aConvertView.getTag();
        // Elements are cast to HomeBlock, so any other type throws ClassCastException.
        HomeBlock iCommon = (HomeBlock) mDataList.get(aPosition);
      
        holder.ItemText.setText(iCommon.title);
        // A null or empty URL sets local_default_story_icon directly; otherwise the loader is used
        // with home_common_default_icon as its default. The two cases therefore fall back to
        // different images.
        if (iCommon.iconUrl == null || iCommon.iconUrl.length() == 0){
            holder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        } else{
        	ImageLoader.getInstance().displayImage(
           		 iCommon.iconUrl, holder.ItemIcon, R.drawable.home_common_default_icon);
        }
 

	}
	/**
	 * Only the list is replaced.
	 */
	public void setData(HomeAdapter.HomeItemData aObj){
	    mDataList = (ArrayList) aObj.mData;
	    notifyDataSetChanged();
	}
	
	class ViewHolder {
		public ImageView ItemIcon;
		public TextView ItemText;
		
	}

}
