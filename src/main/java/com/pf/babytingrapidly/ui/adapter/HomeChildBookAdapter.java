/*
 * Lists book items of a home column, each row showing a cover, title and description from a
 * HomeItemRelation (iconUrl, str1, str2). The type given at construction picks one of two row
 * layouts for the whole adapter. createNewsConvertView inflates that layout and tags the row with
 * a ViewHolder, configValue fills the holder, and setData swaps the list.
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

public class HomeChildBookAdapter extends AbsListViewAdapter{

	/**
	 * 1 selects the home_child_book_item layout; any other value selects
	 * home_child_book_album_item.
	 */
	private int mType = 0;
    private LayoutInflater mInflater;
    @SuppressWarnings("unused")
	private HomeAdapter.HomeItemData mItemData;
    public HomeChildBookAdapter(Activity aActivity, HomeAdapter.HomeItemData aData, int aType) {
        super(aActivity, (ArrayList)aData.mData);
        mInflater = aActivity.getLayoutInflater();
        mItemData = aData;
        mType = aType;
    }
    @Override
    public View createNewsConvertView(int aPosition, ViewGroup aParent) {
    	View iView;
    	// Both layouts are read with the same ids, so title and desc need to exist in each for
    	// configValue's setText calls.
    	if (mType == 1){
    		iView = mInflater.inflate(R.layout.home_child_book_item, null);
    	} else {
    		iView = mInflater.inflate(R.layout.home_child_book_album_item, null);
    	}
        ViewHolder iHolder = new ViewHolder();
   
        iHolder.mView = iView.findViewById(R.id.rl);
        iHolder.mIcon = (ImageView) iView.findViewById(R.id.img_icon);
        iHolder.mTitle = (TextView) iView.findViewById(R.id.title);
        iHolder.mDesc = (TextView)iView.findViewById(R.id.desc);
   
        iView.setTag(iHolder);
        return iView;
    }

    @Override
    public void configValue(int aPosition, View aConvertView) {
        HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(aPosition);
        
        ViewHolder iHolder = (ViewHolder)aConvertView.getTag();
        iHolder.mTitle.setText(iCommon.str1);
        // The icon goes through the image loader even for a null or empty URL, with
        // local_default_story_icon as the default image.
        ImageLoader.getInstance().displayImage(
        		 iCommon.iconUrl, iHolder.mIcon, R.drawable.local_default_story_icon);
        
        iHolder.mDesc.setText(iCommon.str2);
    }
    
    /**
     * Stores the new item data along with its list and refreshes.
     */
    public void setData(HomeAdapter.HomeItemData aObj){
        mDataList = (ArrayList) aObj.mData;
        mItemData = aObj;
        notifyDataSetChanged();
    }

    
    class ViewHolder{
        public HomeItemRelation mData;
        @SuppressWarnings("unused")
		public int mPosition;
        public ImageView mIcon;
        public TextView mTitle;
        public TextView mDesc;
        public View mView;
    }
}
