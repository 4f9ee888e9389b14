/*
 * Shows a list of newly updated albums grouped under date headers, mixing two row kinds in one
 * adapter. resetDataSource flattens mDataList into mUpdateHistoryList, which holds header strings
 * and UpdateHistory entries in display order. getCount, getItem and getItemViewType all read this
 * flat list rather than mDataList. createNewsConvertView builds either an album row or a plain
 * header TextView according to the view type, and configValue fills the row by checking the item's
 * class. notifyDataSetChanged rebuilds the flat list before notifying the base class, so callers
 * change mDataList and then notify.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class UpdateHistoryAdapter extends AbsListViewAdapter {

    private LayoutInflater mInflater;

    /**
     * Tag drawn beside the first entry's name; it is loaded on first use and then reused.
     */
    private Drawable mNewDrawable = null;

    /**
     * Flat display list of String headers and UpdateHistory entries; every position passed to this
     * adapter indexes into it, not into mDataList.
     */
    private ArrayList mUpdateHistoryList = new ArrayList();

    public UpdateHistoryAdapter(Activity aCtx,
                                ArrayList<UpdateHistory> aDataList) {
        super(aCtx, aDataList);
        mInflater = aCtx.getLayoutInflater();
        // Builds the flat list at once, so getCount and getItem are valid before any notify call.
        resetDataSource();
    }

    @Override
    public int getViewTypeCount() {
        // The two kinds match getItemViewType, 0 for entries and 1 for headers, so a recycled
        // header view is never handed to an entry row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an UpdateHistory, including header strings and out-of-range
        // positions, is treated as a header.
        if (position > -1 && position < mUpdateHistoryList.size()) {
            Object object = mUpdateHistoryList.get(position);
            if (object instanceof UpdateHistory) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void notifyDataSetChanged() {
        // The rebuild must come before super, so the list re-queries counts against the new flat
        // list.
        resetDataSource();
        super.notifyDataSetChanged();
    }

    // Builds the flat list: a header string before the first entry and before each new date, then the entries
    private void resetDataSource(){
        mUpdateHistoryList.clear();
        if (mDataList!=null&&mDataList.size()>0){
            String compare=null;
            String tempCompare=null;
            for (int i=0;i<mDataList.size();i++){
                UpdateHistory updateHistory=(UpdateHistory)mDataList.get(i);
                // Example: entries e0, e1 and e2 dated D1, D1 and D2 give [fixed header, e0, D1,
                // e1, D2, e2]; the first entry's date is never stored in compare, so the second
                // entry always gets its own date header.
                if (i==0){
                    mUpdateHistoryList.add("最新上架");
                }else{
                    // Only adjacent entries with equal date keys share a header; a key that
                    // appears again later gets a second header.
                    tempCompare=TimeUtil.getYearMonthDayWithSec(updateHistory.timestamp);
                    if (compare==null||!tempCompare.equals(compare)){
                        mUpdateHistoryList.add(tempCompare);
                        compare=tempCompare;
                    }
                }
                mUpdateHistoryList.add(updateHistory);
            }
        }
    }
    @Override
    public View createNewsConvertView(final int position, final ViewGroup parent) {
        int itemType=getItemViewType(position);
        if (itemType==0) {
            ViewHolder iHolder = new ViewHolder();
            View convertView = mInflater.inflate(R.layout.item_album, null);
            iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
            iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
            iHolder.ItemPrice = (TextView) convertView.findViewById(R.id.item_price);
            convertView.setTag(iHolder);
            return convertView;
        }else{
            // Header rows are built in code as a TextView with height px_40 and left padding
            // px_20, and no tag is set on them.
            TextView convertView=new TextView(mActivity);
            convertView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
            convertView.setTextColor(Color.BLACK);
            convertView.setGravity(Gravity.CENTER_VERTICAL);
            convertView.setPadding(mActivity.getResources().getDimensionPixelSize(R.dimen.px_20),0,0,0);
            AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mActivity.getResources().getDimensionPixelSize(R.dimen.px_40));
            convertView.setBackgroundResource(R.color.bg_color_X);
            convertView.setLayoutParams(lp);
            return convertView;
        }
    }


    @Override
    public void configValue(int position, View convertView) {
        // Header views carry no tag, so iHolder is null for them and is only used in the entry
        // branch.
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        Object object = getItem(position);
        if (object instanceof String) {
            if (convertView instanceof TextView) {
                ((TextView) convertView).setText((String) object);
            }
        } else if (object instanceof UpdateHistory) {
            UpdateHistory iAlbum = (UpdateHistory) object;

            String picUrl = iAlbum.getAlbumLogoUrl();

            iHolder.ItemName.setText(iAlbum.albumName);
            // Position 1 is the first entry, directly after the fixed header, so only it gets the
            // new tag.
            if (position==1) {
                if (mNewDrawable==null){
                    mNewDrawable = mActivity.getResources().getDrawable(R.drawable.new_story_new_tag);
                    // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic
                    // size is applied once here.
                    mNewDrawable.setBounds(0, 0, mNewDrawable.getIntrinsicWidth(), mNewDrawable.getIntrinsicHeight());
                }
                iHolder.ItemName.setCompoundDrawables(mNewDrawable, null, null, null);
            }else{
                // Cleared explicitly because a recycled row may still carry the tag.
                iHolder.ItemName.setCompoundDrawables(null, null, null, null);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("更新").append(iAlbum.updateCount).append("个");

            // The price and a trial suffix appear only for paid albums; the suffix wording depends
            // on isAudio.
            if (iAlbum.isMoney()) {
                iHolder.ItemPrice.setVisibility(View.VISIBLE);
                iHolder.ItemPrice.setText(iAlbum.albumPrice);

                if (iAlbum.isAudio()) {
                    builder.append("/可试听");
                } else {
                    builder.append("/可试看");
                }
            } else {
                iHolder.ItemPrice.setVisibility(View.GONE);
            }
            iHolder.ItemDes.setText(builder.toString());

            // A null or empty logo URL shows the local default icon instead of starting a load.
            if (picUrl != null && !picUrl.equals("")) {
                ImageLoader.getInstance().displayImage(picUrl, iHolder.ItemIcon,
                        R.drawable.home_common_default_icon);
            } else {
                iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
            }
        }
    }


    @Override
    public int getCount() {
        if (mUpdateHistoryList != null) {
            return mUpdateHistoryList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat list, so a position at or past its size throws from ArrayList.get.
        if (mUpdateHistoryList != null) {
            return mUpdateHistoryList.get(position);
        }
        return null;
    }

    private class ViewHolder {
        public ImageView ItemIcon;
        public TextView ItemName;
        public TextView ItemDes;
        public TextView ItemPrice;
    }
}
