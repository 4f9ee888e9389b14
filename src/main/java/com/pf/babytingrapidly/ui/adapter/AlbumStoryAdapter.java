/*
 * Shows a list of album stories in three row types (audio, video, book) and opens a per-row
 * options dialog. The inherited data list, activity and currently playing story drive every row.
 * createNewsConvertView inflates a row and stores an ItemHolder as the view's tag. configValue
 * reads that holder back and fills it for the story at a position. The holder also serves as the
 * click listener of the row's operate button. Its dialog's option set depends on whether the story
 * is a network story, on the fragment type, and on the story kind.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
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
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class AlbumStoryAdapter extends AbsRefreshPlayingAdapter{
    private static final int TYPE_COUNT = 3;
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_BOOK = 2;
    /**
     * Used only to decide whether the dialog offers the ALBUM option: it is left out when this is
     * an AlbumStoryFragment.
     */
    private AbsStoryListFragment mFragment;

    public AlbumStoryAdapter(Activity activity, AbsStoryListFragment fragment, ArrayList<Story> aDataList) {
        super(activity, aDataList);
        mFragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position){
        // Book is tested before audio, so a story that reports both is shown as a book row. Every
        // returned value lies in 0..TYPE_COUNT-1, as the view-type count requires.
        Story albumstory = (Story) mDataList.get(position);
        if (albumstory.isBook()) {
            return TYPE_BOOK;
        }
        if (albumstory.isAudio()){
            return TYPE_AUDIO;
        }
        else{
            return TYPE_VIDEO;
        }
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ItemHolder iHolder = new ItemHolder();
        View convertView;
        // Audio and video rows share one layout and are told apart later in configValue only by
        // icon background and width.
        if (getItemViewType(position) == TYPE_BOOK) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.book_list_item, null);
        } else {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album_story, null);
        }
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemNewTag = (ImageView) convertView.findViewById(R.id.new_tag);
        // The playing tag may be absent from a layout, so it stays null here, and configValue
        // checks for that before use.
        iHolder.ItemPlayingTag = convertView.findViewById(R.id.playing_tag);
        iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
        iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemListenCount = (TextView) convertView.findViewById(R.id.item_desc_2);
        iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
        iHolder.ItemPublishTime = (TextView) convertView.findViewById(R.id.item_publishtime);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        Story albumstory = (Story) getItem(position);
        // The holder is reused across positions, so Data is reassigned on every bind; the click
        // handler then always acts on the story currently shown in this row.
        iHolder.Data = albumstory;
        iHolder.ItemName.setText(albumstory.storyName);
        iHolder.ItemDesc.setText(albumstory.storyAnc);
        // Only the value 1 shows the tag. INVISIBLE rather than GONE keeps the row layout stable
        // between new and old stories.
        if (albumstory.isNew == 1){
            iHolder.ItemNewTag.setVisibility(View.VISIBLE);
        }else {
            iHolder.ItemNewTag.setVisibility(View.INVISIBLE);
        }
        if (iHolder.ItemPlayingTag != null){
            // Compared with equals against the inherited playing story, so a null playing story
            // hides the tag on every row.
            if (!albumstory.equals(mPlayingStory)){
                iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
            }else {
                iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
            }
        }
        iHolder.ItemListenCount.setText(CommonUtil.getCount(albumstory.hitCount));
        iHolder.ItemOperate.setOnClickListener(iHolder);
        if (!albumstory.isBook()) {
            if(albumstory.isAudio()){
                iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
                // Widths are converted from dp to pixels and truncated: at density 2.0, 61.875 dp
                // gives 123.75 and becomes 123 px. Book rows keep their layout width.
                iHolder.ItemIcon.getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());
            }else {
                iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
                iHolder.ItemIcon.getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f, mActivity.getResources().getDisplayMetrics());
            }
        }
        // A null or empty thumbnail URL at index 2 falls back to a local icon. Otherwise the
        // loader shows a different default icon while loading or on failure.
        if (albumstory.getStoryThumbPicUrl(2) == null
                || albumstory.getStoryThumbPicUrl(2).equals("")) {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        } else {
            ImageLoader.getInstance().displayImage(
                    albumstory.getStoryThumbPicUrl(2),
                    iHolder.ItemIcon,
                    R.drawable.home_common_default_icon);
        }
        // The timestamp is treated as seconds; multiplying by 1000L makes the product a long in
        // milliseconds without int overflow.
        iHolder.ItemPublishTime.setText(TimeUtil.getPublishTimeString(albumstory.timestamp*1000L));
        String time = albumstory.getPlayTime();
        // On book rows the time field shows the support count instead of a duration. Other rows
        // hide it when no play time exists.
        if (albumstory.isBook()) {
            iHolder.ItemTime.setVisibility(View.VISIBLE);
            iHolder.ItemTime.setText(CommonUtil.getCount(albumstory.supportCount));
        } else if (time != null) {
            iHolder.ItemTime.setVisibility(View.VISIBLE);
            iHolder.ItemTime.setText(time);
        } else {
            iHolder.ItemTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds one row's views and story and handles the operate button. The cast of mActivity to
     * KPAbstractActivity in onClick requires the adapter's activity to be of that type.
     */
    private class ItemHolder implements View.OnClickListener {

        public Story Data;
        public ImageView ItemIcon;
        public ImageView ItemNewTag;
        public View ItemPlayingTag;
        public View ItemOperate;
        public TextView ItemName;
        public TextView ItemDesc;
        public TextView ItemListenCount;
        public TextView ItemTime;
        public TextView ItemPublishTime;

        @Override
        public void onClick(View v) {
            BTStoryOperateDialog dialog;
            // Network stories get the same four options whatever the fragment or story kind. Local
            // stories are split by fragment, then by audio, book or video.
            if (Data.isNetStory()){
                dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                        StoryOperateType.ADD_PLAYLIST,
                        StoryOperateType.FAVOUR,
                        StoryOperateType.DOWNLOAD,
                        StoryOperateType.MIAOMIAO);
            }else {
                // Inside an AlbumStoryFragment the ALBUM option is omitted; other fragments add it
                // as the first option for every kind.
                if (mFragment instanceof AlbumStoryFragment) {
                    if (Data.isAudio()) {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                                StoryOperateType.FAVOUR,
                                StoryOperateType.SUPPORT,
                                StoryOperateType.SHARE,
                                StoryOperateType.DOWNLOAD,
                                StoryOperateType.ADD_PLAYLIST,
                                StoryOperateType.MIAOMIAO);
                    } else if (Data.isBook()) {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                                StoryOperateType.ADD_PLAYLIST,
                                StoryOperateType.FAVOUR,
                                StoryOperateType.DOWNLOAD,
                                StoryOperateType.SUPPORT);
                    } else {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                                StoryOperateType.FAVOUR,
                                StoryOperateType.DOWNLOAD,
                                StoryOperateType.MIAOMIAO,
                                StoryOperateType.SUPPORT,
                                StoryOperateType.ADD_PLAYLIST);
                    }
                } else {
                    if (Data.isAudio()) {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                                StoryOperateType.ALBUM,
                                StoryOperateType.FAVOUR,
                                StoryOperateType.SUPPORT,
                                StoryOperateType.SHARE,
                                StoryOperateType.DOWNLOAD,
                                StoryOperateType.MIAOMIAO,
                                StoryOperateType.ADD_PLAYLIST);
                    } else if (Data.isBook()) {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                                StoryOperateType.ALBUM,
                                StoryOperateType.FAVOUR,
                                StoryOperateType.DOWNLOAD,
                                StoryOperateType.ADD_PLAYLIST,
                                StoryOperateType.SUPPORT);
                    } else {
                        dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, Data,mDataList,
                                StoryOperateType.ALBUM,
                                StoryOperateType.FAVOUR,
                                StoryOperateType.SUPPORT,
                                StoryOperateType.SHARE,
                                StoryOperateType.DOWNLOAD,
                                StoryOperateType.MIAOMIAO,
                                StoryOperateType.ADD_PLAYLIST);
                    }
                }
            }
            dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {
                @Override
                public void onStoryOperateItemClick(Story story, StoryOperateType operate) {
                    // Only download and support results redraw the list. Support can change the
                    // count shown on book rows, and download can change row state. Other
                    // operations leave the rows untouched.
                    if (operate == StoryOperateType.DOWNLOAD || operate == StoryOperateType.SUPPORT){
                        notifyDataSetChanged();
                    }
                }
            });
            dialog.show();
        }

    }

}
