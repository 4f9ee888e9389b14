/*
 * Renders story comments as list rows, each showing an avatar, the user name, a tag for flagged
 * users, a relative time, the message and a quality badge. createNewsConvertView inflates the row
 * and stores a ViewHolder in the view tag. configValue reads that holder back, takes the comment
 * for the position and fills every view. Times are measured against the server time from
 * StoryCommentManager, not the device clock.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class StoryCommentAdapter extends AbsListViewAdapter {

	@SuppressWarnings("rawtypes")
	public StoryCommentAdapter(Activity activity, ArrayList aDataList) {
		super(activity, aDataList);
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.story_comment_list_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		holder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
		holder.WmUserTag = convertView.findViewById(R.id.wmuser_tag);
		holder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
		holder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
		holder.ItemOperate = convertView.findViewById(R.id.item_operate);
		holder.ItemQuality = convertView.findViewById(R.id.item_quality);
		
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void configValue(int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		StoryComment comment = (StoryComment) getItem(position);
		holder.Comment = comment;
		// Fetched once per bind, before the null check, and passed to TimeUtil as the reference
		// time for the comment's age.
		long nowTime = StoryCommentManager.getInstance().getServerTime();
		// For a null item no view is updated, so a recycled row keeps whatever the previous
		// comment set.
		if (comment != null) {
			String timeStr = TimeUtil.getCommentTimeString(comment.createTime, nowTime);
			holder.ItemTime.setText(timeStr);
			holder.loadIcon();
			holder.ItemName.setText(comment.userName);
			holder.WmUserTag.setVisibility(comment.isWMUser ? View.VISIBLE : View.GONE);
			StringBuilder message = new StringBuilder();
			// A positive replyId marks the comment as a reply, and a prefix naming the replied-to
			// user is added. For example, replyUserName "A" and message "hi" become "回复 A：hi".
			if (comment.replyId > 0) {
				message.append("回复 ").append(comment.replyUserName).append("：");
			}
			message.append(comment.message);
			holder.ItemDes.setText(message);
			// Only quality 1 shows the badge and any other value hides it. Both branches are
			// needed because rows are recycled.
			if (comment.quality == 1) {
				holder.ItemQuality.setVisibility(View.VISIBLE);
			} else {
				holder.ItemQuality.setVisibility(View.GONE);
			}
		}

	}

	private class ViewHolder implements View.OnClickListener {
		public ImageView ItemIcon;
		public TextView ItemName;
		public View WmUserTag;
		public TextView ItemTime;
		public TextView ItemDes;
		public View ItemOperate;
		public View ItemQuality;
		public StoryComment Comment;

		/**
		 * Reads Comment, so it must run after configValue has assigned holder.Comment. Glide shows
		 * the placeholder while loading and the default avatar if the load fails.
		 */
		public void loadIcon() {
			String iHeadIconUrl = Comment.getIconUrl();
			Glide.with(ItemIcon).load(iHeadIconUrl)
			.placeholder(R.drawable.home_cell_default)
			.error(R.drawable.default_touxiang)
			.into(ItemIcon);
		}

		@Override
		public void onClick(View v) {
			
		}
	}
}
