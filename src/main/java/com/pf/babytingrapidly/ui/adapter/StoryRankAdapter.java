/*
 * Renders a ranked list of stories, each row showing a rank marker, title, storyAnc text, new and
 * now-playing tags, listen count, thumbnail and play time. The first three positions show distinct
 * medal images sized from dimension resources, and later rows show a rank number padded to two
 * digits. Each row's ItemHolder is stored in the view tag and also acts as the click listener of
 * its operate button. A click opens a BTStoryOperateDialog whose actions depend on whether the
 * story is a net story, whether the hosting fragment is an AlbumStoryFragment, and whether the
 * story is audio or a book.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.fragment.AbsStoryListFragment;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryFragment;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.OnStoryOperateItemClickListener;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.utils.CommonUtil;

import java.util.ArrayList;

public class StoryRankAdapter extends AbsRefreshPlayingAdapter {
	/**
	 * Hosting fragment, consulted only to test whether it is an AlbumStoryFragment when choosing
	 * dialog actions.
	 */
	private AbsStoryListFragment mFragment;

	public StoryRankAdapter(Activity activity, AbsStoryListFragment fragment, ArrayList<Story> aDataList) {
		super(activity, aDataList);
		mFragment = fragment;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		ItemHolder iHolder = new ItemHolder();
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_rank_story, null);
		iHolder.ItemRank = (TextView) convertView.findViewById(R.id.item_rank_text);
		iHolder.ItemRankIcon = (ImageView) convertView.findViewById(R.id.item_rank_img);
		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemNewTag = (ImageView) convertView.findViewById(R.id.new_tag);
		iHolder.ItemPlayingTag = convertView.findViewById(R.id.playing_tag);
		iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
		iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
		iHolder.ItemListenCount = (TextView) convertView.findViewById(R.id.item_desc_2);
		iHolder.ItemSize = (TextView) convertView.findViewById(R.id.item_size);
		iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
		convertView.setTag(iHolder);

		return convertView;
	}

	@Override
	public void configValue(int position, View convertView) {
		// Data is replaced on every bind, so the operate button's click always acts on the story
		// now shown in the row.
		ItemHolder iHolder = (ItemHolder) convertView.getTag();
		Story albumstory = (Story) getItem(position);
		iHolder.Data = albumstory;
		// Positions 0 to 2 show a medal image. The rank text is still filled but set INVISIBLE, so
		// it keeps its layout space behind the image.
		if (position == 0) {
			iHolder.ItemRankIcon.setImageResource(R.drawable.icon_rank_1);
			Resources res = mActivity.getResources();
			iHolder.ItemRankIcon.getLayoutParams().width = res
					.getDimensionPixelOffset(R.dimen.px_36);
			// The first medal is taller (px_56) than the second and third (px_30), while all three
			// share the px_36 width.
			iHolder.ItemRankIcon.getLayoutParams().height = res
					.getDimensionPixelOffset(R.dimen.px_56);
			iHolder.ItemRankIcon.setVisibility(View.VISIBLE);
			iHolder.ItemRank.setVisibility(View.INVISIBLE);
			iHolder.ItemRank.setText("0" + (position + 1));
		} else if (position == 1) {
			iHolder.ItemRankIcon.setImageResource(R.drawable.icon_rank_2);
			Resources res = mActivity.getResources();
			iHolder.ItemRankIcon.getLayoutParams().width = res
					.getDimensionPixelOffset(R.dimen.px_36);
			iHolder.ItemRankIcon.getLayoutParams().height = res
					.getDimensionPixelOffset(R.dimen.px_30);
			iHolder.ItemRankIcon.setVisibility(View.VISIBLE);
			iHolder.ItemRank.setVisibility(View.INVISIBLE);
			iHolder.ItemRank.setText("0" + (position + 1));
		} else if (position == 2) {
			iHolder.ItemRankIcon.setImageResource(R.drawable.icon_rank_3);
			Resources res = mActivity.getResources();
			iHolder.ItemRankIcon.getLayoutParams().width = res
					.getDimensionPixelOffset(R.dimen.px_36);
			iHolder.ItemRankIcon.getLayoutParams().height = res
					.getDimensionPixelOffset(R.dimen.px_30);
			iHolder.ItemRankIcon.setVisibility(View.VISIBLE);
			iHolder.ItemRank.setVisibility(View.INVISIBLE);
			iHolder.ItemRank.setText("0" + (position + 1));
		} else {
			// Two-digit padding: position 3 shows "04" and position 8 shows "09". Position 9 is
			// past the check and shows "10" with no padding.
			if (position < 9) {
				iHolder.ItemRank.setText("0" + (position + 1));
			} else {
				iHolder.ItemRank.setText("" + (position + 1));
			}
			// GONE rather than INVISIBLE, so the medal image takes no space in ranked-number rows.
			iHolder.ItemRankIcon.setVisibility(View.GONE);
			iHolder.ItemRank.setVisibility(View.VISIBLE);
		}
		iHolder.ItemName.setText(albumstory.storyName);
		iHolder.ItemDesc.setText(albumstory.storyAnc);
		// Only isNew equal to 1 shows the tag. INVISIBLE keeps the row's layout stable between new
		// and old stories.
		if (albumstory.isNew == 1) {
			iHolder.ItemNewTag.setVisibility(View.VISIBLE);
		} else {
			iHolder.ItemNewTag.setVisibility(View.INVISIBLE);
		}
		// findViewById returns null when the inflated layout has no playing_tag view, so the tag
		// is only touched when it exists.
		if (iHolder.ItemPlayingTag != null) {
			// Story.equals against the adapter's current mPlayingStory decides which single row
			// shows the playing mark.
			if (!albumstory.equals(mPlayingStory)) {
				iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
			} else {
				iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
			}
		}
		iHolder.ItemListenCount.setText(CommonUtil.getCount(albumstory.hitCount));
		iHolder.ItemOperate.setOnClickListener(iHolder);
		// Audio thumbnails are 61.875dp wide and others 83dp, converted to pixels with the display
		// metrics. At density 2.0 these give 123 and 166 pixels, since the cast truncates 123.75.
		if (albumstory.isAudio()) {
			iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
			iHolder.ItemIcon.getLayoutParams().width = (int)TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());
		}else {
			iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
			iHolder.ItemIcon.getLayoutParams().width = (int)TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 83f, mActivity.getResources().getDisplayMetrics());
		}
        // Uses size variant 2 of the thumbnail URL. A null or empty URL falls back to the local
        // default icon; otherwise the loader shows a placeholder until the image arrives.
        if(albumstory.getStoryThumbPicUrl(2) != null && !albumstory.getStoryThumbPicUrl(2).equals("")){
            ImageLoader.getInstance().displayImage(albumstory.getStoryThumbPicUrl(2), iHolder.ItemIcon, R.drawable.home_common_default_icon);
        }else{
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
        albumstory.getResSize();
        // The size view is hidden in every row.
        iHolder.ItemSize.setVisibility(View.INVISIBLE);
		String time = albumstory.getPlayTime();
		// A null play time hides the time view instead of leaving a recycled row's old text
		// visible.
		if (time != null) {
			iHolder.ItemTime.setVisibility(View.VISIBLE);
			iHolder.ItemTime.setText(time);
		} else {
			iHolder.ItemTime.setVisibility(View.INVISIBLE);
		}

	}
	private class ItemHolder implements View.OnClickListener {
		public TextView ItemRank;
		public TextView ItemName;
		public ImageView ItemRankIcon;
		public TextView ItemDesc;
		public ImageView ItemIcon;
		public ImageView ItemNewTag;
		public View ItemPlayingTag;
		public View ItemOperate;
		public TextView ItemListenCount;
		public TextView ItemSize;
		public TextView ItemTime;
		public Story Data;

		@Override
		public void onClick(View v) {
			BTStoryOperateDialog dialog = null;
			// Net stories get a fixed set of four actions. Other stories get a set chosen by the
			// hosting fragment and the media kind, and outside AlbumStoryFragment every set starts
			// with ALBUM.
			if (Data.isNetStory()) {
				// mActivity is cast to KPAbstractActivity here, so any click fails with a cast
				// error unless the adapter was built with that activity type.
				dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, StoryOperateType.ADD_PLAYLIST,
						StoryOperateType.FAVOUR, StoryOperateType.DOWNLOAD, StoryOperateType.MIAOMIAO);
			} else if (mFragment instanceof AlbumStoryFragment) {
				if (Data.isAudio()) {
					dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, StoryOperateType.FAVOUR,
							StoryOperateType.SUPPORT, StoryOperateType.SHARE, StoryOperateType.DOWNLOAD,
							StoryOperateType.ADD_PLAYLIST, StoryOperateType.MIAOMIAO);
				} else {
					dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, StoryOperateType.FAVOUR,
							StoryOperateType.DOWNLOAD, StoryOperateType.SUPPORT, StoryOperateType.ADD_PLAYLIST,
							StoryOperateType.MIAOMIAO);
				}
			} else {
				if (Data.isAudio()) {
					dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, StoryOperateType.ALBUM,
							StoryOperateType.FAVOUR, StoryOperateType.SUPPORT, StoryOperateType.SHARE,
							StoryOperateType.DOWNLOAD, StoryOperateType.MIAOMIAO, StoryOperateType.ADD_PLAYLIST);
				} else if (Data.isBook()) {
					dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, StoryOperateType.ALBUM,
							StoryOperateType.FAVOUR, StoryOperateType.DOWNLOAD, StoryOperateType.ADD_PLAYLIST,
							StoryOperateType.SUPPORT);
				} else {
					dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, StoryOperateType.ALBUM,
							StoryOperateType.FAVOUR, StoryOperateType.DOWNLOAD, StoryOperateType.MIAOMIAO,
							StoryOperateType.ADD_PLAYLIST);
				}
			}
			// Only DOWNLOAD and SUPPORT re-bind the whole list through notifyDataSetChanged. Any
			// other action leaves the rows as they are.
			dialog.setOnStoryOperateItemClickListener(new OnStoryOperateItemClickListener() {

				@Override
				public void onStoryOperateItemClick(Story item, StoryOperateType action) {
					if (action == StoryOperateType.DOWNLOAD || action == StoryOperateType.SUPPORT) {
						notifyDataSetChanged();
					}
				}
			});
			dialog.show();
		}
	}
}
