/*
 * Lists entries of a home column, each row showing a title, a compere line, a price, an update
 * age, a description and a cover. configValue maps the HomeItemRelation fields onto the holder's
 * views: str1 is the title, str2 the compere line, str3 the cover URL, str4 the price and str5 the
 * description. It formats uStamp through getSinceTimeString, and setData swaps the list and
 * refreshes.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeChildBigShotRadioHostAdapter extends AbsListViewAdapter {

	private LayoutInflater mInflater;

	public HomeChildBigShotRadioHostAdapter(Activity aActivity, HomeAdapter.HomeItemData aObj) {
		super(aActivity, (ArrayList)aObj.mData);
        this.mInflater = aActivity.getLayoutInflater();
	}
    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.home_child_bigshot_list_item, null);
        ViewHolder holder = new ViewHolder();

        holder.mIcon = (ImageView)view.findViewById(R.id.img_icon);
        holder.mTitle = (TextView)view.findViewById(R.id.text_title);
        holder.mDesc = (TextView)view.findViewById(R.id.text_des);
        holder.mUpdate = (TextView)view.findViewById(R.id.text_update);
        holder.mPrice = (TextView)view.findViewById(R.id.text_price);
        holder.mCompere = (TextView)view.findViewById(R.id.text_compere);
        view.setTag(holder);
        
        return view;
    }

	@Override
	public void configValue(int aPosition, View aConvertView) {
        HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(aPosition);
        ViewHolder iHolder = (ViewHolder)aConvertView.getTag();

        iHolder.mTitle.setText(iCommon.str1);
        iHolder.mCompere.setText(iCommon.str2);
        // str4 holds the price in hundredths as an integer string, so "1990" shows as ¥19.9 and
        // "500" as ¥5.0. A null or non-numeric value throws NumberFormatException.
        iHolder.mPrice.setText("¥"+Integer.parseInt(iCommon.str4)/100f);
        iHolder.mUpdate.setText(getSinceTimeString(iCommon.uStamp));
        iHolder.mDesc.setText(iCommon.str5);
        ImageLoader.getInstance().displayImage(
        		iCommon.str3, iHolder.mIcon, R.drawable.home_common_default_icon);

	}

	public void setData(HomeAdapter.HomeItemData aObj){
		mDataList = (ArrayList) aObj.mData;
	    notifyDataSetChanged();
	}
    /**
     * Turns a Unix time in seconds into an age label ending with " 更新". Under 60 s gives "刚刚",
     * under an hour gives whole minutes with "分钟前", under a day whole hours with "小时前", and under
     * 30 days whole days with "天前". Anything older gives the yyyy-MM-dd date.
     */
    public String getSinceTimeString(long aUpdateTime){
        // Seconds are scaled to milliseconds for Date.
        Date iDate = new Date(aUpdateTime * 1000*1l);
        Date iDateNow = new Date();
        // Elapsed whole seconds: for example, 9000 s is past the hour limit and yields "2小时前",
        // since 9000/60/60 truncates to 2. A future timestamp gives a negative value and falls
        // into the first branch.
        long item = ((iDateNow.getTime() - iDate.getTime()))/1000l;
        String iSinceStr = "";
        if (item < 60l){
            iSinceStr = "刚刚";
        } else if (item < (60 * 60l)){
            iSinceStr = (item/60l) + "分钟前";
        } else if (item < (24 * 60 * 60l)) {
            iSinceStr = (item/60l/60l) + "小时前";
        } else if (item < (30 * 24 * 60 * 60l)) {
            iSinceStr = (item/24l/60l/60l) + "天前";
        } else {
            // The date is formatted in the device's default time zone.
            SimpleDateFormat iFormat = new SimpleDateFormat("yyyy-MM-dd");
            iSinceStr = iFormat.format(iDate);
            
        }
        
        iSinceStr += " 更新";
        return iSinceStr;
    }
	/**
	 * create a class to hold some requested views.
	 */
	class ViewHolder {
		public ImageView mIcon;
        public TextView mTitle;
        public TextView mCompere;
        public TextView mUpdate;
        public TextView mPrice;
        public TextView mDesc;
		
	}
}
