/*
 * Shows a mixed list of story rows, a recommendation title row and album rows, each chosen by the
 * ListItem.type stored with the data. getItemViewType returns that type and getViewTypeCount
 * reports three, so ListView reuses a recycled row only for the same kind. createNewsConvertView
 * inflates the layout for the kind, and configValue fills it. Story rows mark the story set by
 * refreshPlayingTag and open an operation dialog from their operate button. The dialog's choices
 * depend on whether the story comes from the network, which fragment hosts the list, and the media
 * kind.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.fragment.AbsStoryListFragment;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryFragment;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class AlbumStory2Adapter extends AbsRefreshPlayingAdapter {
    /**
     * One row's data: type 0 reads story, type 2 reads album and type 1 reads neither, so only the
     * field for its type must be set.
     */
    public static class ListItem {
        public Story story;
        public Album album;
        /**
         * Defaults to 0, so an item whose type is never set is treated as a story row and must
         * carry a non-null story.
         */
        public int type = 0;
    }

    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_LIKE = 1;
    private static final int TYPE_ALBUM = 2;
    /**
     * ListView requires every getItemViewType result to lie below this count, so it must stay one
     * more than the largest type value.
     */
    private static final int TYPE_COUNT = 3;

    /**
     * Used only in the click handler, where its class decides which operations the dialog offers.
     */
    private AbsStoryListFragment mFragment;

    public AlbumStory2Adapter(Activity activity, AbsStoryListFragment fragment, ArrayList<ListItem> aDataList) {
        super(activity, aDataList);
        this.mFragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Casts straight from mDataList, so every element must be a ListItem.
        ListItem item = (ListItem) mDataList.get(position);
        return item.type;
    }

    @Override
    public View createNewsConvertView(final int position, final ViewGroup parent) {
        // A new holder for each new row; the title row never sets it as its tag, so that holder is
        // dropped.
        ItemHolder iHolder = new ItemHolder();
        ListItem item = (ListItem) getItem(position);
        int type = getItemViewType(position);
        // Stays null for a type outside 0..2, and that null would be returned as the row.
        View convertView = null;
        switch (type) {
            case TYPE_AUDIO:
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album_story, null);
                iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
                iHolder.ItemNewTag = (ImageView) convertView.findViewById(R.id.new_tag);
                iHolder.ItemPlayingTag = convertView.findViewById(R.id.playing_tag);
                iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
                iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
                iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
                iHolder.ItemListenCount = (TextView) convertView.findViewById(R.id.item_desc_2);
                iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
                iHolder.ItemPublishTime = (TextView) convertView.findViewById(R.id.item_publishtime);
                convertView.setTag(iHolder);
                break;
            case TYPE_LIKE:
                convertView = mActivity.getLayoutInflater().inflate(R.layout.big_shot_recommend_title, null);
                //title
                convertView.findViewById(R.id.title).setBackgroundColor(0xffffff);
                break;
            case TYPE_ALBUM:
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album, null);
                iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
                iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
                iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
                convertView.setTag(iHolder);
                break;
        }
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        // Title rows carry no tag, so iHolder is null for them; the TYPE_LIKE case never touches
        // it.
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        ListItem iItem = (ListItem) getItem(position);
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_AUDIO:
                Story story = iItem.story;
                // Stored so the operate button's click handler acts on the story this recycled row
                // shows now, not the one it was built for.
                iHolder.Data = story;
                iHolder.ItemName.setText(story.storyName);
                iHolder.ItemDesc.setText(story.storyAnc);
                if (story.isNew == 1) {
                    iHolder.ItemNewTag.setVisibility(View.VISIBLE);
                } else {
                    iHolder.ItemNewTag.setVisibility(View.INVISIBLE);
                }
                // The playing marker is shown only when this story equals the one last passed to
                // refreshPlayingTag.
                if (iHolder.ItemPlayingTag != null) {
                    if (!story.equals(mPlayingStory)) {
                        iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
                    } else {
                        iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
                    }
                }
                iHolder.ItemListenCount.setText(CommonUtil.getCount(story.hitCount));
                // The holder itself is the listener, so a click reads whatever story Data holds at
                // click time.
                iHolder.ItemOperate.setOnClickListener(iHolder);
                // Books skip this block, so a recycled row keeps the background and width set for
                // the story it showed before.
                if (!story.isBook()) {
                    if (story.isAudio()) {
                        iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
                        // Audio icons are 61.875 dp wide and video icons 83 dp, converted to
                        // pixels with the screen density; at density 2.0 that is (int) 123.75 =
                        // 123 px and 166 px.
                        iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                61.875F, mActivity.getResources().getDisplayMetrics());
                    } else {
                        iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
                        iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                83.0f, mActivity.getResources().getDisplayMetrics());
                    }
                }
                if (story.getStoryThumbPicUrl(2) != null && !story.getStoryThumbPicUrl(2).equals("")) {
                    ImageLoader.getInstance().displayImage(story.getStoryThumbPicUrl(2), iHolder.ItemIcon,
                            R.drawable.home_common_default_icon);
                } else {
                    iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
                }
                // The L suffix makes the multiply run in long, turning the timestamp, read as
                // seconds, into milliseconds without int overflow.
                iHolder.ItemPublishTime.setText(TimeUtil.getPublishTimeString(story.timestamp * 1000L));
                String time = story.getPlayTime();
                // Book rows reuse the time slot for the support count; other rows show the play
                // time, or hide the slot when there is none.
                if (story.isBook()) {
                    iHolder.ItemTime.setVisibility(View.VISIBLE);
                    iHolder.ItemTime.setText(CommonUtil.getCount(story.supportCount));
                } else if (time != null) {
                    iHolder.ItemTime.setVisibility(View.VISIBLE);
                    iHolder.ItemTime.setText(time);
                } else {
                    iHolder.ItemTime.setVisibility(View.INVISIBLE);
                }
                break;
            case TYPE_LIKE:
                break;
            case TYPE_ALBUM:
                Album album = iItem.album;
                iHolder.ItemName.setText(album.albumName);
                // The description falls back from host name to supplier to story count, skipping
                // null or empty strings; for example, no host or supplier and 8 stories gives
                // "共8个".
                if (album.radioHostName != null && !album.radioHostName.equals("")) {
                    iHolder.ItemDesc.setText(album.radioHostName);
                } else {
                    if (album.strSupplier != null && !album.strSupplier.equals("")) {
                        iHolder.ItemDesc.setText(album.strSupplier);
                    } else {
                        iHolder.ItemDesc.setText("共" + album.storyCount + "个");
                    }
                }
                // Unlike story rows, the album logo URL goes to the loader without a null or empty
                // check.
                ImageLoader.getInstance().displayImage(album.getAlbumLogoUrl(), iHolder.ItemIcon,
                        R.drawable.home_common_default_icon);
                break;
        }
    }

    /**
     * Per-row cache of child views that is also the operate button's click listener, acting on the
     * story in Data.
     */
    private class ItemHolder implements View.OnClickListener {

        public ImageView ItemIcon;
        public ImageView ItemNewTag;
        public View ItemPlayingTag;
        public View ItemOperate;
        public TextView ItemName;
        public TextView ItemDesc;
        public TextView ItemListenCount;
        public TextView ItemTime;
        public TextView ItemPublishTime;
        public Story Data;

        @Override
        public void onClick(View v) {
            BTStoryOperateDialog dialog;
            // Network stories get the same four operations whatever the fragment or media kind.
            if (Data.isNetStory()) {
                dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
                        BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
            } else {
                // Inside an AlbumStoryFragment the ALBUM operation is left out; in any other
                // fragment it comes first in the list.
                if (mFragment instanceof AlbumStoryFragment) {
                    // Only audio stories get SHARE, and books get neither SHARE nor MIAOMIAO; each
                    // kind passes its operations in its own order.
                    if (Data.isAudio()) {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, BTStoryOperateDialog.StoryOperateType.FAVOUR,
                                BTStoryOperateDialog.StoryOperateType.SUPPORT, BTStoryOperateDialog.StoryOperateType.SHARE, BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST, BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
                    } else if(Data.isBook()){
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList,
                                BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST, BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.DOWNLOAD
                                , BTStoryOperateDialog.StoryOperateType.SUPPORT);
                    }else{
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, BTStoryOperateDialog.StoryOperateType.FAVOUR,
                                 BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.MIAOMIAO,  BTStoryOperateDialog.StoryOperateType.SUPPORT, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
                    }
                } else {
                    if (Data.isAudio()) {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, BTStoryOperateDialog.StoryOperateType.ALBUM,
                                BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.SUPPORT, BTStoryOperateDialog.StoryOperateType.SHARE, BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.MIAOMIAO, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
                    } else if(Data.isBook()){
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList,
                                BTStoryOperateDialog.StoryOperateType.ALBUM, BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST
                                , BTStoryOperateDialog.StoryOperateType.SUPPORT);
                    } else {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data, mDataList, BTStoryOperateDialog.StoryOperateType.ALBUM,
                                BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.MIAOMIAO, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,BTStoryOperateDialog.StoryOperateType.SUPPORT);
                    }
                }
            }
            // Only DOWNLOAD and SUPPORT make the list redraw; other operations leave the rows as
            // they are.
            dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {

                @Override
                public void onStoryOperateItemClick(Story story, BTStoryOperateDialog.StoryOperateType operate) {
                    if (operate == BTStoryOperateDialog.StoryOperateType.DOWNLOAD
                            || operate == BTStoryOperateDialog.StoryOperateType.SUPPORT) {
                        notifyDataSetChanged();
                    }
                }
            });
            // The listener is attached before show so that no choice made in the dialog is missed.
            dialog.show();
        }
    }
}
