/*
 * Binds each OperationTrumpet entry to an operation_list_item row showing its time range, title,
 * description, image and a hot badge. createNewsConvertView inflates a row and stores an
 * ItemHolder as its tag. configValue reads that tag back, so it only works on views built by
 * createNewsConvertView.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class OperationAdapter extends AbsListViewAdapter {

    public OperationAdapter(Activity activity, ArrayList<OperationTrumpet> aDataList) {
        super(activity, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {

        ItemHolder iHolder = new ItemHolder();
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.operation_list_item, null);
        iHolder.publishTime = (TextView)convertView.findViewById(R.id.operation_time);
        iHolder.contentTitle = (TextView)convertView.findViewById(R.id.content_title);
        iHolder.contentIcon = (ImageView)convertView.findViewById(R.id.content_image);
        iHolder.contentDesc = (TextView)convertView.findViewById(R.id.content_desc);
        iHolder.hotIcon = (ImageView)convertView.findViewById(R.id.hot_icon);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {

        ItemHolder iHolder = (ItemHolder)convertView.getTag();
        OperationTrumpet operation = (OperationTrumpet)getItem(position);

        // The time text is the start and end times, each formatted by TimeUtil.getMonthDayWithSec,
        // joined with a "-".
        iHolder.publishTime.setText(TimeUtil.getMonthDayWithSec (operation.startTime) + "-" + TimeUtil.getMonthDayWithSec (operation.endTime));
        iHolder.contentTitle.setText(operation.activityName);
        iHolder.contentDesc.setText(operation.activtiyDesc);

        // Only hot == 1 shows the badge; any other value hides it with GONE so it takes no space.
        // Both branches set visibility because a reused row may still carry the previous item's
        // state.
        if(operation.hot == 1) {
            iHolder.hotIcon.setVisibility(View.VISIBLE);
        }else {
            iHolder.hotIcon.setVisibility(View.GONE);
        }
        // game_default_bg is used as the placeholder when img is not yet loaded or cannot be
        // loaded.
        ImageLoader.getInstance().displayImage(operation.img,iHolder.contentIcon,R.drawable.game_default_bg);
    }

    /**
     * Caches the row's child views so configValue does not repeat findViewById on every bind.
     */
    private class ItemHolder {
        public TextView publishTime; /* 时间 */
        public TextView contentTitle; /* 主要内容 */
        public ImageView contentIcon; /* 图片 */
        public TextView contentDesc;
        public ImageView hotIcon;
    }
}
