/*
 * Binds album rows for one home section. Each HomeItemRelation shows str1 as title, str2 as
 * description, str3 as an icon caption, a new tag when status is non-zero, and its icon. Every
 * bind also records the section's HomeItem, the relation and the position on the row's holder.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class HomeChildAlbumAdapter extends AbsListViewAdapter
{
	private LayoutInflater mInflater;
	private HomeAdapter.HomeItemData mItemData;

	public HomeChildAlbumAdapter(Activity activity, HomeAdapter.HomeItemData itemData)
	{
		// The cast requires itemData.mData to be an ArrayList at runtime.
		super(activity, (ArrayList)itemData.mData);
		mInflater = activity.getLayoutInflater();
		mItemData = itemData;
	}
	@Override
	public View createNewsConvertView(int position, ViewGroup parent)
	{
		View convertView = mInflater.inflate(R.layout.home_child_album_list_item, null);

		ViewHolder holder = new ViewHolder();

		holder.mView = convertView.findViewById(R.id.rl);
		holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
		holder.mNew = convertView.findViewById(R.id.new_tag);
		holder.mIconDesc = (TextView) convertView.findViewById(R.id.icon_desc);
		holder.mTitle = (TextView) convertView.findViewById(R.id.text);
		holder.mDesc = (TextView) convertView.findViewById(R.id.desc);

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void configValue(int position, View convertView)
	{
		// Rows must be HomeItemRelation entries, and the section's HomeItem is shared by all rows.
		HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.mHomeItem = mItemData.mItem;
		holder.mData = iCommon;

		holder.mTitle.setText(iCommon.str1);
		// mDesc shows str2 and is hidden when str2 is empty.
		if (iCommon.str2 == null || iCommon.str2.length() <= 0)
		{
			holder.mDesc.setVisibility(View.GONE);
		}
		else
		{
			holder.mDesc.setText(iCommon.str2);
			holder.mDesc.setVisibility(View.VISIBLE);
		}

		// INVISIBLE here, unlike GONE for the description, keeps the caption's space in the layout
		// when str3 is empty.
		if (iCommon.str3 == null || iCommon.str3.length() <= 0)
		{
			holder.mIconDesc.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.mIconDesc.setText(iCommon.str3);
			holder.mIconDesc.setVisibility(View.VISIBLE);
		}

		// Any non-zero status shows the new tag. Both branches set visibility, so a reused row
		// never keeps a tag from its last bind.
		if (iCommon.status == 0)
		{
			holder.mNew.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.mNew.setVisibility(View.VISIBLE);
		}

		// The default story icon is shown for an empty URL and also used as the placeholder while
		// loading.
		if (iCommon.iconUrl == null || iCommon.iconUrl.length() == 0)
		{
			holder.mIcon.setImageResource(R.drawable.local_default_story_icon);
		}
		else
		{
			ImageLoader.getInstance().displayImage(iCommon.iconUrl, holder.mIcon, R.drawable.local_default_story_icon);
		}

		// The holder keeps the position of the row's latest bind.
		holder.mPosition = position;
	}

	public void setData(HomeAdapter.HomeItemData itemData)
	{
		// List and section item are replaced together, so holders bound after the refresh carry
		// the new HomeItem.
		mDataList = (ArrayList)itemData.mData;
		mItemData = itemData;
		notifyDataSetChanged();
	}

	/**
	 * Row views plus the data last bound to them, kept as the row's tag.
	 */
	class ViewHolder
	{
		public HomeItem mHomeItem;
		public HomeItemRelation mData;

		public View mView;
		public ImageView mIcon;
		public TextView mIconDesc;
		public View mNew;
		public TextView mTitle;
		public TextView mDesc;
		public int mPosition;
	}

}
