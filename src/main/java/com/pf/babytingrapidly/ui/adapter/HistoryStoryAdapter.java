/*
 * Lists the stories in the play history, using separate row layouts for books and for audio or
 * video items. getItemViewType sorts each story into one of three types, createNewsConvertView
 * inflates the matching layout and caches its children in an ItemHolder, and configValue fills the
 * row from mDataList and a database lookup. Each row's operate button opens a
 * BTStoryOperateDialog, and the dialog's operations depend on the story's kind. Choosing delete
 * removes the history record and the list entry, then refreshes the list.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class HistoryStoryAdapter extends AbsRefreshPlayingAdapter {
	private static final int TYPE_COUNT = 3;
	private static final int TYPE_AUDIO = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_BOOK = 2;

	public HistoryStoryAdapter(Activity context, ArrayList<Story> aDataList) {
		super(context, aDataList);

	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// isBook is checked first, so a story that is both a book and audio counts as a book. Any
		// story that is neither book nor audio is treated as video.
		Story story = (Story) mDataList.get(position);
		
	   if(story.isBook()){
			return TYPE_BOOK;
		}
		else if (story.isAudio()) {
			return TYPE_AUDIO;
		}
	   else{
		   return TYPE_VIDEO;
	   }
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View convertView;
		ItemHolder iHolder = new ItemHolder();
		// Because each view type has its own layout, a recycled view is only ever reused for a
		// story of the same type.
		if (getItemViewType(position) == TYPE_BOOK) {

			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_my_book, parent, false);
		} else {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_my_story, parent, false);

		}
		iHolder.ItemIcon = (ImageView) convertView
				.findViewById(R.id.item_icon);
		iHolder.ItemPlayingTag = convertView.findViewById(R.id.playing_tag);
		iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
		iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
		
		iHolder.ItemSize = (TextView) convertView.findViewById(R.id.item_size);
		// The size view is always hidden; configValue still writes a publish time into it.
		iHolder.ItemSize.setVisibility(View.GONE);
		
		iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
		iHolder.ItemBoutique = (ImageView)convertView.findViewById(R.id.boutique);

		convertView.setTag(iHolder);

		return convertView;
	}

	@Override
	public void configValue(int position, View convertView) {
		ItemHolder iHolder = (ItemHolder) convertView.getTag();
		Story downloadStory = (Story) mDataList.get(position);
		// The holder's listener was built once, so it reads _story when clicked. Updating _story
		// here ties a recycled row's button to the story now shown.
		iHolder._story = downloadStory;
		iHolder.ItemOperate.setOnClickListener(iHolder._operateListener);

		iHolder.ItemName.setText(downloadStory.storyName);

		if (downloadStory.isAudio()) {
			// The playing marker is shown only for the audio story equal to mPlayingStory. Video
			// rows always hide it, and book rows leave it untouched.
			if (!downloadStory.equals(mPlayingStory)) {
				iHolder.ItemPlayingTag.setVisibility(View.GONE);
			} else {
				iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
			}
			iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
			
			// Audio icons are 61.875dp wide and video icons 83dp, converted to pixels with the
			// screen density. Book rows keep the width set by their layout.
			iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());
		} else if (!downloadStory.isBook()) {
			iHolder.ItemPlayingTag.setVisibility(View.GONE);
			iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
			
			iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83.0f, mActivity.getResources().getDisplayMetrics());
		}
		
		// 米币兑换的显示到期时间
		if (downloadStory.payStatus == 2) {
			// Exchanged items show either an expiry notice in the exchange colour or a "valid
			// until" deadline. Other items show the story's own description, or empty text when
			// that description is null or empty.
			if (downloadStory.isOutOfDate()) {
				iHolder.ItemDesc.setText("兑换使用已到期");
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.exchange_color));
			} else {
				iHolder.ItemDesc.setText("有效期至："
						+ TimeUtil.getDeadLine(downloadStory.exchangeEndTime));
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
			}
		} else {
			Spannable iSpannable = downloadStory.getItemDesc(mActivity, true);
			if (null != iSpannable && iSpannable.length() > 0) {
				iHolder.ItemDesc.setText(iSpannable);
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
			} else
				iHolder.ItemDesc.setText("");
		}

		// A missing or empty thumbnail URL gives the local default icon. Otherwise the URL is
		// loaded, with the common default icon as the fallback.
		if (downloadStory.getStoryThumbPicUrl(2) != null && !downloadStory.getStoryThumbPicUrl(2).equals("")) {
			ImageLoader.getInstance().displayImage(downloadStory.getStoryThumbPicUrl(2), iHolder.ItemIcon, R.drawable.home_common_default_icon);
		} else {
			iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		}

		// The stored copy of the story is fetched for its timestamp and play time. If it is not
		// found, the timestamp is 0 and the time view is hidden.
		Story item = StorySql.getInstance().findStoryById(downloadStory.getUnique(), downloadStory.albumModeType);
		long timeStamp = item != null ? item.timestamp : 0;
		// The stored timestamp is in seconds; multiplying by 1000 gives the milliseconds passed to
		// TimeUtil.
		iHolder.ItemSize.setText(TimeUtil.getPublishTimeString(timeStamp * 1000));
		// The time view is looked up without a check, so a layout that has no item_time view is
		// skipped here.
		if (iHolder.ItemTime != null) {
			String time = null;
			if (item != null)
				time = item.getPlayTime();
			if (time != null) {
				iHolder.ItemTime.setVisibility(View.VISIBLE);
				iHolder.ItemTime.setText(time);
			} else {
				// INVISIBLE rather than GONE keeps the row's layout the same width whether or not
				// a play time exists.
				iHolder.ItemTime.setVisibility(View.INVISIBLE);
			}
		}
		
		// The boutique badge marks stories for which isMoney returns true.
		if(downloadStory.isMoney())
			iHolder.ItemBoutique.setVisibility(View.VISIBLE);
		else
			iHolder.ItemBoutique.setVisibility(View.GONE);
	}

	public class ItemHolder {
		public ImageView ItemIcon;
		public View ItemPlayingTag;
		public TextView ItemName;
		public TextView ItemDesc;
		public View ItemOperate;

		public TextView ItemSize;
		public TextView ItemTime;
		public ImageView ItemBoutique;

		public Story _story;
		/**
		 * One listener per holder. It is attached to the operate view on every configValue call
		 * and acts on whatever _story holds at click time.
		 */
		public OperateListener _operateListener = new OperateListener();

		public class OperateListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				BTStoryOperateDialog dialog;
				// The branches are tried in order and the first match wins. A radio story counts
				// as a radio story only without a positive album id; otherwise it moves on to the
				// net, audio, book or default checks. Only the first, third and default branches
				// offer delete.
				if (_story.isRadioStory() && _story.albumId <= 0) {
					dialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, _story,
							mDataList,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.SUPPORT, BTStoryOperateDialog.StoryOperateType.SHARE,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.DELETE,
							BTStoryOperateDialog.StoryOperateType.MIAOMIAO,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
				} else if (_story.isNetStory()) {
					dialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, _story,
							mDataList,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
				} else if (_story.isAudio()) {
					dialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, _story,
							mDataList,
							BTStoryOperateDialog.StoryOperateType.ALBUM,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.SUPPORT, BTStoryOperateDialog.StoryOperateType.SHARE,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.MIAOMIAO,
							BTStoryOperateDialog.StoryOperateType.DELETE,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
				}  else if (_story.isBook()) {
					dialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, _story,
							mDataList,
							BTStoryOperateDialog.StoryOperateType.ALBUM,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.SUPPORT,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.DELETE,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
				}else {
					dialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, _story,
							mDataList,
							BTStoryOperateDialog.StoryOperateType.ALBUM,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.SUPPORT,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.MIAOMIAO,
							BTStoryOperateDialog.StoryOperateType.DELETE,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
				}
				dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {

					@Override
					public void onStoryOperateItemClick(Story aStory,
							BTStoryOperateDialog.StoryOperateType aType) {
						// Download and support only redraw the list. Delete also drops the
						// play-history record through the controller and removes the holder's
						// story from the shared list before redrawing.
						if (aType == BTStoryOperateDialog.StoryOperateType.DOWNLOAD
								|| aType == BTStoryOperateDialog.StoryOperateType.SUPPORT) {
							notifyDataSetChanged();
						} else if (aType == BTStoryOperateDialog.StoryOperateType.DELETE) {
							StoryPlayHistoryController.getInstance()
									.deleteHistoryRecord(_story);
							mDataList.remove(_story);
							notifyDataSetChanged();
						}

					}

				});
				dialog.show();
			}

		}
	}
}
