/*
 * Fills album list rows. createNewsConvertView picks a book or standard layout by story type and
 * stores the child views in a ViewHolder set as the row's tag. configValue reads that holder back
 * to set the badge, description, name and cover for the album at the position. Debug builds add
 * the hot rank and an update date to the text. getAgeRange orders an age pair and clamps it to 0
 * through MAX_AGE_RAGE.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class AlbumAdapter extends AbsListViewAdapter {

	/**
	 * Upper bound applied by getAgeRange; public and not final, so other code can change it at run
	 * time.
	 */
	public static int MAX_AGE_RAGE = 16;

	public AlbumAdapter(Activity activity, ArrayList aDataList) {
		super(activity, aDataList);
	}

	@Override
	public void configValue(int position, View convertView) {
		ViewHolder iHolder = (ViewHolder) convertView.getTag();
		Album temp = (Album) getItem(position);
		String url = temp.getAlbumLogoUrl();
		if (temp.isNew == 1) {
			iHolder.ItemNew.setVisibility(View.VISIBLE);
		} else {
			iHolder.ItemNew.setVisibility(View.GONE);
		}
		// VIP wins over paid: an album that is both gets the VIP badge. ItemNew doubles as the
		// badge view, and each branch sets its own background and visibility.
		if (temp.isVip) {
			iHolder.ItemNew.setVisibility(View.VISIBLE);
			iHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_vip1);
		} else if (temp.isMoney()) {
			iHolder.ItemNew.setVisibility(View.VISIBLE);
			iHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_angle4);
		} else {
			iHolder.ItemNew.setVisibility(View.GONE);
		}
		if (temp.albumDesc != null) {
			iHolder.item_desc1.setVisibility(View.VISIBLE);
			iHolder.item_desc1.setText(temp.strDesc);
		} else {
			iHolder.item_desc1.setVisibility(View.GONE);
		}

		// Paid albums show the story count plus a free-preview note worded for audio or video; for
		// example, 12 audio stories give "共12个/可免费试听" outside debug.
		if (temp.isMoney()) {
			String iStr01 = "共" + temp.storyCount + "个";
			if (AppSetting.IS_DEBUG) {
				iStr01 += "     热度" + temp.hotRank;
			}
			if (temp.isAudio()) {
				iStr01 += "/可免费试听";
			} else {
				iStr01 += "/可免费试看";
			}
			iHolder.ItemDes.setText(iStr01);
		} else {
			if (AppSetting.IS_DEBUG) {
				iHolder.ItemDes.setText("共" + temp.storyCount + "个     热度"+temp.hotRank);
			} else {
				long[] ageRanges = getAgeRange(temp.ageBegin, temp.ageEnd);
				long rangeBegin = ageRanges[0];
				long rangeEnd = ageRanges[1];
				iHolder.ItemDes.setText("共" + temp.storyCount + "个  ");
			}
		}

		if (AppSetting.IS_DEBUG) {
			iHolder.ItemText.setText(temp.albumName + "(" + TimeUtil.getYearMonthDay(temp.timestamp) + "更新)");
		} else {
			iHolder.ItemText.setText(temp.albumName );
		}
		// A null or empty URL gets the local default icon at once; otherwise the loader is given
		// the URL with the common default icon.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, iHolder.ItemIcon, R.drawable.home_common_default_icon);
		} else {
			iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		}
	}

	/**
	 * Returns {begin, end}, where begin is the smaller and end the larger of the two, each then
	 * clamped to 0..MAX_AGE_RAGE. For example, (20, 3) gives begin 3 and end 20 clamped to 16, so
	 * {3, 16}; (-2, -5) gives {0, 0}.
	 */
	public long[] getAgeRange(long ageBegin, long ageEnd) {
		long rangeBegin, rangeEnd;
		if (ageEnd >= ageBegin) {
			rangeBegin = ageBegin;
		} else
			rangeBegin = ageEnd;
		if (ageEnd < ageBegin) {
			rangeEnd = ageBegin;
		} else
			rangeEnd = ageEnd;
		if (rangeEnd > MAX_AGE_RAGE)
			rangeEnd = MAX_AGE_RAGE;
		if (rangeBegin > MAX_AGE_RAGE)
			rangeBegin = MAX_AGE_RAGE;
		if (rangeBegin < 0)
			rangeBegin = 0;
		if (rangeEnd < 0)
			rangeEnd = 0;
		return new long[]{rangeBegin, rangeEnd};
	}

	/**
	 * Cached child views of one row, stored as the row's tag so configValue skips repeated
	 * findViewById calls.
	 */
	private class ViewHolder {
		public ImageView ItemIcon;
		public TextView ItemText;
		public ImageView ItemNew;
		public TextView ItemDes;
		public TextView item_desc1;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		Album temp = (Album) getItem(position);
		View convertView;
		// Story types 3 and 103 use the book layout. findViewById returns null for an id missing
		// from a layout, and configValue dereferences all five fields, so both layouts need every
		// id below.
		if (temp.storyType == 3 || temp.storyType == 103) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_book_album, null);
		} else {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album, null);
		}
		ViewHolder iHolder = new ViewHolder();
		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemNew = (ImageView) convertView.findViewById(R.id.item_new_tag);
		iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
		iHolder.item_desc1 = (TextView) convertView.findViewById(R.id.item_desc1);
		// configValue casts this tag back to ViewHolder, so every row must be built here.
		convertView.setTag(iHolder);
		return convertView;
	}
}
