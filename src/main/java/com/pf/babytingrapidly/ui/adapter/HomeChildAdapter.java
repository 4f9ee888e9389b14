/*
 * Binds one home section's child list. The section's mType stays fixed until setData and picks
 * both the row layout in createNewsConvertView and how configValue fills each row. Audio-story,
 * album, host and mixed-story sections show a title and an icon loaded through ImageLoader, while
 * the two block types paint a background color or a full background image. Other type values get
 * the generic list layout and are left unfilled by configValue.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class HomeChildAdapter extends AbsListViewAdapter
{
	/**
	 * Section type codes compared against mItemData.mType; only some of them have a binding case
	 * below.
	 */
	private static final int VIEW_TYPE_AUDIO_STORY = 0;
	private static final int VIEW_TYPE_VIDEO_STORY = 1;
	private static final int VIEW_TYPE_ALBUM = 2;
	private static final int VIEW_TYPE_APP = 3;
	private static final int VIEW_TYPE_TITLE = 4;
	private static final int VIEW_TYPE_DIVIDER = 5;
	private static final int VIEW_TYPE_HOST = 6;
	private static final int VIEW_TYPE_ATTENTION_HOST = 7;
	private static final int VIEW_TYPE_MORE = 8;
	private static final int VIEW_TYPE_BLOCK_1 = 9;
	private static final int VIEW_TYPE_BLOCK_2 = 10;
	private static final int VIEW_TYPE_BLOCK_SMALL = 11;
	private static final int VIEW_TYPE_CYCLE_BLOCK = 12;
	private static final int VIEW_TYPE_PARENT_APP = 13;
	private static final int VIEW_TYPE_BABY_ACTIVITY = 14;
	private static final int VIEW_TYPE_MIX_STORY = 15;

	private LayoutInflater mInflater;
	private HomeAdapter.HomeItemData mItemData;

	public HomeChildAdapter(Activity activity, HomeAdapter.HomeItemData itemData)
	{
		// The cast requires itemData.mData to be an ArrayList at runtime.
		super(activity, (ArrayList)itemData.mData);
		mInflater = activity.getLayoutInflater();
		mItemData = itemData;
	}
	@Override
	public View createNewsConvertView(int position, ViewGroup parent)
	{
		View convertView;
		// The layout depends only on the section type, not the position, so every row in one
		// adapter shares a layout.
		if(mItemData.mType == VIEW_TYPE_HOST){
			convertView = mInflater.inflate(R.layout.home_child_host_list_item, null);
		}
		else if(mItemData.mType == VIEW_TYPE_BLOCK_1 || mItemData.mType == VIEW_TYPE_BLOCK_2){
			convertView = mInflater.inflate(R.layout.home_block_item, null);
		}else{
			convertView = mInflater.inflate(R.layout.home_child_list_item, null);
		}

		ViewHolder holder = new ViewHolder();

		// The same three ids are looked up in every layout; block rows use ItemBg, and the other
		// rows use the icon and text.
		holder.ItemIcon = (ImageView) convertView.findViewById(R.id.icon);
		holder.ItemText = (TextView) convertView.findViewById(R.id.text);
		holder.ItemBg = (ImageView) convertView.findViewById(R.id.bg);

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void configValue(int position, View convertView)
	{
		ViewHolder holder = (ViewHolder) convertView.getTag();

		switch (mItemData.mType)
		{
		case VIEW_TYPE_AUDIO_STORY:
		case VIEW_TYPE_ALBUM:
			{
				HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(position);
				holder.ItemText.setText(iCommon.str1);
				// A null or empty icon URL shows the local default icon directly; otherwise the
				// common default is the placeholder while loading.
				if (iCommon.iconUrl == null || iCommon.iconUrl.length() == 0)
				{
					holder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
				}
				else
				{
					ImageLoader.getInstance().displayImage(iCommon.iconUrl, holder.ItemIcon, R.drawable.home_common_default_icon);
				}
			}
			break;
		case VIEW_TYPE_HOST:
		{
			HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(position);
			holder.ItemText.setText(iCommon.str1);
			// Host icons are loaded as the view's background rather than its image source.
			ImageLoader.getInstance().displayBackground(iCommon.iconUrl, holder.ItemIcon, R.drawable.ic_babyvoice100x100);
		}
		break;
				case VIEW_TYPE_MIX_STORY:
				{
					Story iStory = (Story) mDataList.get(position);
					holder.ItemText.setText(iStory.storyName);
					// The story's thumbnail URL, fetched with argument 2, is then handled like the
					// icon URL above.
					String url = iStory.getStoryThumbPicUrl(2);
					if (url == null || url.length() == 0)
					{
						holder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
					}
					else
					{
						ImageLoader.getInstance().displayImage(url, holder.ItemIcon, R.drawable.home_common_default_icon);
					}
				}
				break;
		case VIEW_TYPE_BLOCK_1:
		case VIEW_TYPE_BLOCK_2:
		{
			HomeBlock block = (HomeBlock)mDataList.get(position);
			// A non-empty color selects the colored tile: the color as background, with title and
			// icon shown on top.
			if(block.color != null && block.color.length() > 0){
				try{
					// The missing # is prepended and written back into the block, so later binds
					// skip this step; for example, FF8800 becomes #FF8800. A value that
					// Color.parseColor rejects falls back to the default block background.
					if(!block.color.startsWith("#")){
						block.color = "#" + block.color;
					}
					holder.ItemBg.setImageDrawable(new ColorDrawable(Color.parseColor(block.color)));
				}catch(Exception e){
					holder.ItemBg.setImageResource(R.color.home_block_default_bg);
				}
				holder.ItemText.setVisibility(View.VISIBLE);
				holder.ItemIcon.setVisibility(View.VISIBLE);
				holder.ItemText.setText(block.title);
				ImageLoader.getInstance().displayImage(block.iconUrl, holder.ItemIcon, 0);
			}else{
				// The colored branch sets these back to visible when a reused view is bound to a
				// colored block.
				holder.ItemText.setVisibility(View.GONE);
				holder.ItemIcon.setVisibility(View.GONE);
				// Without a color, the icon URL is drawn into the background view, which stays
				// transparent while loading.
				ImageLoader.getInstance().displayImage(block.iconUrl, holder.ItemBg, R.color.transparent);
			}
		}
			break;
		}
	}

	public void setData(HomeAdapter.HomeItemData itemData)
	{
		// Type and list are replaced together before the refresh, so configValue reads the new
		// type.
		mDataList = (ArrayList)itemData.mData;
		mItemData = itemData;
		notifyDataSetChanged();
	}

	class ViewHolder
	{
		public ImageView ItemIcon;
		public TextView ItemText;
		public ImageView ItemBg;
	}

}
