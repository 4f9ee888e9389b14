/*
 * Drives a list that mixes story rows, a recommendation header and album rows, each held in a
 * BigShotListItem whose type picks the layout. getItemViewType and getViewTypeCount tell the list
 * which views may be recycled for which row. createNewsConvertView inflates the layout and stores
 * an ItemHolder as the view tag, and configValue reads that tag to fill in the row. Story rows
 * reflect trial or paid state and, through setIsPlayingId and setIsPlaying, which story is
 * playing. showOnlyDownloadInWifiDialog offers a route to SettingActivity.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;

import java.util.ArrayList;

public class BigShotAlbumStoryAdapter extends AbsListViewAdapter {

	private int mListenTextColor = Color.WHITE;
	private int mNotListenTextColor = Color.GRAY;
	/**
	 * Story id of the current trial playback, compared with each story's storyId in configValue;
	 * it stays 0 until set.
	 */
	private long mIsPlayingId = 0;
	private boolean mIsPlaying = false;
	/**
	 * Row type codes must stay within 0 to TYPE_COUNT - 1, because getViewTypeCount returns
	 * TYPE_COUNT.
	 */
	private static final int TYPE_STORY = 0;
	private static final int TYPE_LIKE = 1;
	private static final int TYPE_ALBUM = 2;
	private static final int TYPE_STORY_BOOK = 3;
	private static final int TYPE_COUNT = 4;

	public BigShotAlbumStoryAdapter(Activity activity,
			ArrayList<BigShotListItem> aDataList) {
		super(activity, aDataList);
	}

	/**
	 * One list entry: story is read for TYPE_STORY rows and album for TYPE_ALBUM rows, and the
	 * other may stay null.
	 */
	public static class BigShotListItem {
		public int type = TYPE_STORY;
		public Album album;
		public Story story;
	}

	/**
	 * Cached row views. Album rows fill only icon, name and desc, and story rows fill all the
	 * others except desc.
	 */
	public class ItemHolder {
		public ImageView ItemIcon;
		public TextView ItemName;
		public TextView ItemDesc;
		public TextView ItemTime;
		public TextView ItemListen;
		public View ItemPlayingTag;
		public ProgressBar ItemProgress;
		public Story ItemStory;
	}

	@Override
	public int getItemViewType(int position) {
		// View type comes from the item's type field, with book stories given their own type.
		BigShotListItem iItem = (BigShotListItem) mDataList.get(position);
		// TYPE_STORY_BOOK is never stored in an item. A type-0 item whose story isBook reports 3,
		// so book and audio story views are recycled apart.
		if (iItem.type == TYPE_STORY && iItem.story.isBook()) {
			return TYPE_STORY_BOOK;
		}
		return iItem.type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Story rows pick a book or audio layout at inflation time; book and audio stories use
	 * separate view types, so a reused story view carries the matching layout.
	 */
	public View createNewsConvertView(int position, ViewGroup parent) {
		View convertView = null;
		ItemHolder iHolder;
		BigShotListItem iItem = (BigShotListItem) getItem(position);
		// The switch uses the stored type, so book stories still take the TYPE_STORY case. Any
		// other type leaves convertView null.
		int type = iItem.type;
		switch (type) {
		case TYPE_STORY:
			Story iStory = iItem.story;
			iHolder = new ItemHolder();
			if (iStory.isBook()) {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.boutiquealbumstory_book_list_item, null);
			} else {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.big_shot_album_audio_list_item, null);
			}
			iHolder.ItemStory = iStory;
			iHolder.ItemIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			iHolder.ItemName = (TextView) convertView
					.findViewById(R.id.item_name);
			iHolder.ItemTime = (TextView) convertView
					.findViewById(R.id.item_time);
			iHolder.ItemListen = (TextView) convertView
					.findViewById(R.id.listen_btn);
			iHolder.ItemPlayingTag = convertView
					.findViewById(R.id.item_playing_tag);
			iHolder.ItemProgress = (ProgressBar) convertView
					.findViewById(R.id.progress);

			convertView.setTag(iHolder);
			break;

		// The recommendation header is static: no holder is set, and configValue does nothing for
		// it.
		case TYPE_LIKE:
			// 猜你喜欢
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.big_shot_recommend_title, null);
			break;
		case TYPE_ALBUM:
			// 专辑
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_bigshot_album, null);
			iHolder = new ItemHolder();
			iHolder.ItemIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			iHolder.ItemName = (TextView) convertView
					.findViewById(R.id.item_name);
			iHolder.ItemDesc = (TextView) convertView
					.findViewById(R.id.item_desc);

			convertView.setTag(iHolder);
			break;
		}
		return convertView;
	}

	/**
	 * Both setters only store state, and rows show it the next time configValue runs for them.
	 */
	public void setIsPlayingId(long isPlayingId) {
		mIsPlayingId = isPlayingId;
	}

	public void setIsPlaying(boolean isPlaying) {
		mIsPlaying = isPlaying;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public void configValue(int position, View convertView) {

		BigShotListItem iItem = (BigShotListItem) getItem(position);
		switch (iItem.type) {
		case TYPE_STORY:

			ItemHolder iHolder = (ItemHolder) convertView.getTag();
			Story story = iItem.story;
			// canDownload true clears the drawable. Otherwise the time line gets the downloaded
			// icon at its left.
			if (story.canDownload()) {
				iHolder.ItemTime.setCompoundDrawables(null, null, null, null);
			} else {
				iHolder.ItemTime.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_downloaded, 0, 0, 0);
			}

			{
				iHolder.ItemName.setText(story.storyName);
				iHolder.ItemTime.setText(story.getItemDesc(mActivity, false));

				// eTest of 0 marks a free-trial story, which gets the trial background, white text
				// and a listen or watch label.
				if (story.eTest == 0) {
					iHolder.ItemListen
							.setBackgroundResource(R.drawable.big_shot_trylisten_bg);
					iHolder.ItemListen.setTextColor(mListenTextColor);

					if (story.isAudio()) {
						iHolder.ItemListen.setText("免费试听");
					} else if (story.isVideo()) {
						iHolder.ItemListen.setText("免费试看");
					}

					// Example: with mIsPlayingId 42 and mIsPlaying true, story 42 shows the
					// playing tag and the stop label, and every other story hides the tag.
					if (mIsPlayingId == story.storyId) {
						if (mIsPlaying) {
							iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
							iHolder.ItemListen.setText("停 止");
						} else {
							iHolder.ItemPlayingTag.setVisibility(View.GONE);

							if (story.isAudio()) {
								iHolder.ItemListen.setText("免费试听");
							} else {
								iHolder.ItemListen.setText("免费试看");
							}
						}
					} else {
						iHolder.ItemPlayingTag.setVisibility(View.GONE);
					}
				} else {
					// Any nonzero eTest takes the paid path, with grey text and the playing tag
					// always hidden.
					iHolder.ItemListen
							.setBackgroundResource(R.drawable.big_shot_not_trylisten_bg);
					iHolder.ItemListen.setTextColor(mNotListenTextColor);

					if (story.isAudio()) {
						iHolder.ItemListen.setText("付费收听");
					} else {
						iHolder.ItemListen.setText("付费收看");
					}
					iHolder.ItemPlayingTag.setVisibility(View.GONE);
				}

				// Thumbnail variant 2 is used. A null or empty URL shows the local default icon
				// instead of loading anything.
				if (story.getStoryThumbPicUrl(2) != null
						&& !story.getStoryThumbPicUrl(2).equals("")) {
					ImageLoader.getInstance().displayImage(
							story.getStoryThumbPicUrl(2), iHolder.ItemIcon,
							R.drawable.home_common_default_icon);
				} else {
					iHolder.ItemIcon
							.setImageResource(R.drawable.local_default_story_icon);
				}
			}

			break;
		case TYPE_LIKE:

			break;
		case TYPE_ALBUM:

			iHolder = (ItemHolder) convertView.getTag();
			Album album = iItem.album;
			iHolder.ItemName.setText(album.albumName);

			// The description falls back from host name to supplier to the story count, taking the
			// first non-empty one.
			if (album.radioHostName != null
					&& !album.radioHostName.equals("")) {
				iHolder.ItemDesc.setText(album.radioHostName);
			} else if (album.strSupplier != null
					&& !album.strSupplier.equals("")) {
				iHolder.ItemDesc.setText(album.strSupplier);
			} else {
				iHolder.ItemDesc.setText("共" + album.storyCount + "个");
			}
			ImageLoader.getInstance().displayImage(album.getAlbumLogoUrl(),
					iHolder.ItemIcon, R.drawable.home_common_default_icon);
			break;
		}
	}

	/**
	 * The dialog is built on each call and cannot be dismissed by back press. Only its positive
	 * button opens SettingActivity.
	 */
	public void showOnlyDownloadInWifiDialog() {
		BTAlertDialog dialog = new BTAlertDialog(mActivity);
		dialog.setTitle("仅在wifi网络下才能开始下载！");
		dialog.setPositiveButton("设置", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						SettingActivity.class));
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.setCancelable(false);
		dialog.show();
	}

}
