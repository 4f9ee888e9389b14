/*
 * Lists comments, each with a round avatar, the user name, the message and a relative time. A
 * reply to another user gets a prefix with that user's name in bold. A server clock estimate is
 * kept in seconds: setServerTime stores the server time next to the local clock, while
 * getServerTime and notifyDataSetChanged add the local seconds elapsed since then. configValue
 * formats each comment's createTime against mServerTime, and tapping an avatar opens that
 * commenter's personal home page.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Comment;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.utils.CircleTransform;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class CommentAdapter extends AbsListViewAdapter {


    /**
     * Estimated server time in seconds as of the last sync; 0 until setServerTime is called.
     */
    private long mServerTime = 0;
    /**
     * Local clock in seconds when mServerTime was last synced; the difference to the current clock
     * is the elapsed time.
     */
    private long mLocalTime = 0;

	private Activity activity;

    public CommentAdapter(Activity activity, ArrayList aDataList) {
        super(activity, aDataList);
		this.activity = activity;
    }

    /**
     * 设置评论列表返回的服务器最新评论时间
     */
    public void setServerTime(long time) {
        // Example: setServerTime(1000) at local second 500 makes getServerTime return 1030 thirty
        // seconds later.
        mServerTime = time;
        mLocalTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 返回按本地时钟推算的服务器时间（秒）
     */
    public long getServerTime() {
        // Computes the estimate without moving the stored base.
        return mServerTime + System.currentTimeMillis() / 1000 - mLocalTime;
    }

    @Override
    public void notifyDataSetChanged() {
        // Advances mServerTime by the seconds since the last sync and resets the base, so rows
        // bound after this refresh measure age from a current estimate. If setServerTime was never
        // called, mLocalTime is 0 and mServerTime becomes the full local clock in seconds.
        long tempTime = System.currentTimeMillis() / 1000;
        mServerTime += tempTime - mLocalTime;
        mLocalTime = tempTime;
        super.notifyDataSetChanged();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.comment_list_item, null);
        ViewHolder iHolder = new ViewHolder();
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        Comment comment = (Comment) getItem(position);
        String url = comment.userIcon;
        iHolder.ItemData = comment;
        iHolder.ItemText.setText(comment.userName);
        // The reply prefix needs a positive replyId, a positive replyUserId and a non-empty
        // replyUserName; otherwise only the message is shown.
        if (comment.replyId > 0 && comment.replyUserId > 0 && comment.replyUserName != null
                && !comment.replyUserName.equals("")) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append("回复");
            spannable.append(comment.replyUserName);
            spannable.append("：");
            spannable.append(comment.message);
            // Bold covers indexes 2 to length+2, just the name after the two-character "回复"
            // prefix; for the name "Tom" that is 2..5, leaving the colon and message plain.
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 2, comment.replyUserName.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            iHolder.ItemDes.setText(spannable);
        } else {
            iHolder.ItemDes.setText(comment.message);
        }
        // The holder is its own listener and onClick reads ItemData set above, so a tap always
        // acts on the comment bound last.
        iHolder.ItemIcon.setOnClickListener(iHolder);
        // Uses mServerTime as "now", so ages are as fresh as the last setServerTime or
        // notifyDataSetChanged call.
        iHolder.ItemTime.setText(TimeUtil.getCommentTimeString(comment.createTime, mServerTime));
		// Glide crops the avatar to a circle, shows home_cell_default while loading and
		// default_touxiang if loading fails.
		Glide.with(activity).load(url).transform(new CircleTransform(activity)).placeholder(R.drawable.home_cell_default)
				.error(R.drawable.default_touxiang).into(iHolder.ItemIcon);
    }

    private class ViewHolder implements View.OnClickListener {
        public ImageView ItemIcon;
        public TextView ItemText;
        public TextView ItemDes;
        public TextView ItemTime;
        public Comment ItemData;

        @Override
        public void onClick(View v) {
            // ItemData stays null until configValue binds a comment, so a tap before that does
            // nothing.
            if (ItemData != null) {
                NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(mActivity, ItemData.userId);
            }
        }
    }
}
