/*
 * Draws home-page block tiles. When a block has a color string, configValue paints a rounded,
 * outlined background of that color, then shows the title and loads the icon. Without a color, the
 * title and icon are hidden and the block's image is loaded into the background view itself.
 * createNewsConvertView tags each row with the ViewHolder that configValue reads, and setData
 * swaps the block list.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class HomeChildBlockAdapter extends AbsListViewAdapter {
	private LayoutInflater mInflater;
	public HomeChildBlockAdapter(Activity aActivity, HomeAdapter.HomeItemData aObj) {
		super(aActivity, (ArrayList)aObj.mData);
		this.mInflater = aActivity.getLayoutInflater();
	}
    @Override
    public View createNewsConvertView(int aPosition, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.home_block_item, null);
        ViewHolder holder = new ViewHolder();
        holder.ItemIcon = (ImageView) view.findViewById(R.id.icon);
    
        holder.ItemText = (TextView) view.findViewById(R.id.text);
        holder.ItemBg = (ImageView)view.findViewById(R.id.bg);
        
        view.setTag(holder);
        
        return view;
    }

	@Override
	public void configValue(int aPosition, View aConvertView) {
        ViewHolder holder = (ViewHolder) aConvertView.getTag();
        HomeBlock item = (HomeBlock) mDataList.get(aPosition);
        // A null or empty color selects the image-only tile in the else branch.
        if (item.color != null && item.color.length() > 0){
        	try{
        		 // A missing '#' is added to the stored HomeBlock itself, so "ff8800" becomes
        		 // "#ff8800" and later binds find it already prefixed.
        		 if (!item.color.startsWith("#")){
 	        		item.color = "#" + item.color;
 	        	}
 	            // The corner radius is 12 dp converted to pixels: density 2.0 gives 24 px on each
 	            // of the eight radii.
 	            float BORDER_RADIUS = mActivity.getResources().getDisplayMetrics().density * 12;
 	            // Color.parseColor throws IllegalArgumentException on an unknown format, which
 	            // sends the tile to the default-color branch below.
 	            int iColor = Color.parseColor(item.color);
 	            GradientDrawable d = new GradientDrawable();
 	            d.setColor(iColor);
 	            d.setCornerRadii(new float[] { BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS,
 	                            BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS });
 	           // The border width is the truncated density plus one: 4 px at density 3.0, and 2 px
 	           // at density 1.5.
 	           d.setStroke(((int)mActivity.getResources().getDisplayMetrics().density)+1, Color.parseColor("#cccccc"));
 	           holder.ItemBg.setImageDrawable(d);
        	} catch (Exception e){
        		// Unparsable color: fall back to the default background
            	float BORDER_RADIUS = mActivity.getResources().getDisplayMetrics().density * 12;
                int iColor = mActivity.getResources().getColor(R.color.home_block_default_bg);
                GradientDrawable d = new GradientDrawable();
                d.setColor(iColor);
                d.setCornerRadii(new float[] { BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS,
                                BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS });
               // The border here is a fixed 2 px regardless of density, unlike the parsed-color
               // branch; the radius is the same.
               d.setStroke(2, Color.parseColor("#cccccc"));
               holder.ItemBg.setImageDrawable(d);
        	}
 
            
            
            holder.ItemText.setVisibility(View.VISIBLE);
            holder.ItemIcon.setVisibility(View.VISIBLE);
            // The title and icon load run whether or not the color parsed.
            holder.ItemText.setText(item.title);
            ImageLoader.getInstance().displayImage(
           		 item.iconUrl, holder.ItemIcon, R.drawable.course_default_pic);
        } else {
        	// These views are hidden here; the colored branch makes them visible again on a
        	// recycled view.
        	holder.ItemText.setVisibility(View.GONE);
          	holder.ItemIcon.setVisibility(View.GONE);
          	// The block image goes into the background view, with course_default_pic as the
          	// default.
          	ImageLoader.getInstance().displayImage(
            		 item.iconUrl, holder.ItemBg, R.drawable.course_default_pic);
        }
	}
	/**
	 * Replaces the block list and refreshes.
	 */
	public void setData(HomeAdapter.HomeItemData aObj){
		mDataList = (ArrayList) aObj.mData;

	    notifyDataSetChanged();
	}	
	/**
	 * create a class to hold some requested views.
	 */
	class ViewHolder {
		public ImageView ItemIcon;
		public TextView ItemText;
		public ImageView ItemBg;
	}

}
