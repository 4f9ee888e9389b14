/*
 * Shows newest user recordings one per row, each built from a NewestItemData. A row shows a cover
 * looked up from the user's record, the recording name, and the author with age. Tapping a row
 * plays the rank's story list from an offset of three, so row p corresponds to rank entry p + 3.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.NewestItemData;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class USStoryNewestListAdapter extends AbsListViewAdapter {

	private LayoutInflater mInflater;
	private long mRankId = -1;
	private String mUmeng = "";
	private String mColumn = "";
	/**
	 * Text size in pixels for the name and description, scaled from a third of the screen width:
	 * with width 1080 and scale 3 it is (360 - 4 - 24) / 8 = 41.5, truncated to 41.
	 */
	private int operationTextSize;
	
	/**
	 * getCount reports at least six rows; rows beyond the data get only their click listener
	 * cleared and their position set in configValue.
	 */
	public static final int MIN_COUNT = 6;

	public USStoryNewestListAdapter(Activity activity, ArrayList<NewestItemData> aDataList, long id) {
		super(activity, aDataList);
		mInflater = activity.getLayoutInflater();
		mRankId = id;
		operationTextSize = (int) (((ScreenUtil.getWidthPixels()/3) - 4 - 8 * ScreenUtil.getScale()) / 8);
	}
	
	@Override
	public int getCount() {
		int count = super.getCount();
		if (count < MIN_COUNT) {
			count = MIN_COUNT;
		}
		return count;
	}
	
	public void setUmeng (String umeng, String column) {
		mUmeng = umeng;
		mColumn = column;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		View convertView = mInflater.inflate(R.layout.rank_recommend_list_next_item, null);
		
		// The mask and praise area of the shared layout are hidden once here, because no bind step
		// ever shows them.
		ImageView mask = (ImageView)convertView.findViewById(R.id.mask);
		mask.setVisibility(View.INVISIBLE);
		
		LinearLayout usLayoutPraise =(LinearLayout)convertView.findViewById(R.id.item_praise_layout);
		usLayoutPraise.setVisibility(View.INVISIBLE);
		
		holder.usStoryIcon = (ImageView) convertView.findViewById(R.id.icon);
		holder.usStoryName = (TextView) convertView.findViewById(R.id.item_name);
		holder.usStoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, operationTextSize);
		holder.usStoryDesc = (TextView) convertView.findViewById(R.id.item_desc);
		holder.usStoryDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, operationTextSize);
		holder.usRL = (RelativeLayout)convertView.findViewById(R.id.rl_user);

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void configValue(int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.usRL.setOnClickListener(null);
		holder.position = position;

		String url = null;
		if (mDataList != null && position < mDataList.size()) {
			NewestItemData data = (NewestItemData) mDataList.get(position);
			if (data != null) {

				// Element 1 of the array findCover returns is used as a URL base with a "210"
				// suffix. When findCover returns null, url stays null and displayBackground gets
				// it together with the default picture.
				String[] resUrl = UserInfoSql.getInstance().findCover(data.mUserID);
				
				if(null != resUrl){
					url = resUrl[1] + "210";
				}
				
				holder.usRL.setOnClickListener(holder);
				String name = data.mName;
				// birthday is in seconds and is multiplied by 1000L to give the milliseconds the
				// age string is built from.
				String desc = data.mAuthor + "   " + TimeUtil.getAgeString(data.mBirth * 1000L) + "   ";
				ImageLoader.getInstance().displayBackground(url, holder.usStoryIcon, R.drawable.ic_babyvoice480x480);
				holder.usStoryName.setText(name);
				holder.usStoryDesc.setText(desc);

			} else {
				holder.usStoryIcon.setBackgroundResource(R.drawable.ic_babyvoice480x480);
				holder.usStoryName.setText("");
				holder.usStoryDesc.setText("");
			}
		}
	}

	class ViewHolder implements View.OnClickListener {

		public ImageView usStoryIcon;
		public TextView usStoryName;
		public TextView usStoryDesc;
		public RelativeLayout usRL;

		public int position = 0;

		@Override
		public void onClick(View v) {
			// AUP is position + 4, the 1-based rank number that matches the position + 3 play
			// index; it is sent only for rows 0 to 6 (values 4 to 10).
			if (!mUmeng.equals("") && !mColumn.equals("")) {
				NewestItemData item = (NewestItemData) mDataList.get(position);
				if (item != null ) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("CON", mColumn);
					if (position < 7){
						map.put("AUP", String.valueOf(position + 4));
					}
					UmengReport.onEvent(mUmeng + "_audio", map);
				}
			}
			// Every row plays the rank's full story list, starting three entries in from its own
			// position.
			ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(mRankId);
			BabyShowListController.getInstance().setPlayList(iList, position+3);
			RecordPlayActivity.playRecord(mActivity, 0);
			UmengReport.onEvent("44071");
		}
	}
}
