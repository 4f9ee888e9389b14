/*
 * Renders the play list of stories and highlights the story that is currently playing. For that
 * story the playing tag is shown, and the name, description and listen-count text switch to the
 * selected colour and icon. mPlayingStory is set in the constructor and replaced by setPlayStory,
 * and the highlight is read only when a row is bound. Rows are inflated once with an ItemHolder
 * tag that configValue reads back.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.CommonUtil;

import java.util.ArrayList;

public class PlayingListAdapter extends AbsListViewAdapter {

    /**
     * Compared against each row's Story with Story.equals to decide which row gets the highlight.
     */
    private Story mPlayingStory = null;
    private int normalColor = 0;
    private int selectColor = 0;

    public PlayingListAdapter(Activity activity,
                              ArrayList<Story> aDataList, Story story) {
        super(activity, aDataList);
        mPlayingStory = story;
        // Both colours are resolved once here so binding a row does no resource lookups.
        normalColor = activity.getResources().getColor(R.color.text_color_D);
        selectColor = activity.getResources().getColor(R.color.text_color_E);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {

        ItemHolder iHolder = new ItemHolder();
        View convertView = mActivity.getLayoutInflater().inflate(
                R.layout.play_list_item, null);

        iHolder.ItemIcon = (ImageView) convertView
                .findViewById(R.id.item_icon);
        iHolder.ItemPlayingTag = convertView.findViewById(R.id.playing_tag);
        iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemListenCount = (TextView) convertView
                .findViewById(R.id.item_desc_2);

        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {

        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        Story data = (Story) getItem(position);

        // Rows with no holder or no story are left untouched.
        if (iHolder == null || data == null) {
            return;
        }

        // A null name leaves the TextView unchanged rather than clearing it.
        if (data.storyName != null) {
            iHolder.ItemName.setText(data.storyName);
        }

        // Every property is set in both branches because rows are reused. Without that, a row that
        // once showed the playing story would keep its highlight.
        if (data.equals(mPlayingStory)) {
            iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
            iHolder.ItemName.setTextColor(selectColor);
            iHolder.ItemDesc.setTextColor(selectColor);
            iHolder.ItemListenCount.setTextColor(selectColor);
            iHolder.ItemListenCount
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.play_listen_count_selected, 0, 0, 0);
        } else {
            iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
            iHolder.ItemName.setTextColor(normalColor);
            iHolder.ItemDesc.setTextColor(normalColor);
            iHolder.ItemListenCount.setTextColor(normalColor);
            iHolder.ItemListenCount
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.play_listen_count, 0, 0, 0);
        }

        // The description comes from Story.getItemDesc with true. A null or empty result hides the
        // view with GONE so the row collapses.
        Spannable iSpannable = data.getItemDesc(mActivity, true);
        if(iSpannable != null && iSpannable.length() > 0) {
            iHolder.ItemDesc.setVisibility(View.VISIBLE);
            iHolder.ItemDesc.setText(iSpannable);
        } else {
            iHolder.ItemDesc.setVisibility(View.GONE);
        }


        // Net stories hide the listen count entirely. Other stories show hitCount formatted by
        // CommonUtil.getCount.
        if (data.isNetStory()) {
            iHolder.ItemListenCount.setVisibility(View.GONE);
        } else {
            iHolder.ItemListenCount.setVisibility(View.VISIBLE);
            iHolder.ItemListenCount.setText(CommonUtil
                    .getCount(data.hitCount));
        }
        // Uses thumbnail size 2. A null or empty URL shows the local default icon directly.
        // Otherwise the URL is loaded with home_common_default_icon as the placeholder.
        if (data.getStoryThumbPicUrl(2) == null
                || data.getStoryThumbPicUrl(2).equals("")) {
            iHolder.ItemIcon
                    .setImageResource(R.drawable.local_default_story_icon);
        } else {
            ImageLoader.getInstance().displayImage(data.getStoryThumbPicUrl(2),
                    iHolder.ItemIcon, R.drawable.home_common_default_icon);
        }
    }

    /**
     * 改变正在播放的story
     *
     * @param story
     */
    public void setPlayStory(Story story) {
        // Only stores the reference, so rows change their highlight only when they are next bound,
        // for example after notifyDataSetChanged.
        mPlayingStory = story;
    }

    private class ItemHolder {
        public ImageView ItemIcon; /* 图标 */
        public View ItemPlayingTag;
        public TextView ItemName; /* 主内容 */
        public TextView ItemDesc; /* 描述 */
        public TextView ItemListenCount; /* 收听量 */
    }

}
