/*
 * Lists the stories saved in one Folder, using a book layout for books and a story layout for
 * audio and video. configValue fills each row: name, playing marker and icon size for audio,
 * validity or description text, thumbnail, publish time, duration and paid badge. The operate
 * button opens BTStoryOperateDialog with an option set chosen by story kind. Its callback redraws
 * the list after DOWNLOAD or SUPPORT, and after a successful DELETE it removes the story from the
 * folder through FavorController and from mDataList. mDataList and mPlayingStory come from the
 * parent adapter and are shared with it.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class CustomStoryAdapter extends AbsRefreshPlayingAdapter {
    /**
     * View types must run from 0 to TYPE_COUNT - 1, as Android list adapters require;
     * getItemViewType returns only these three values.
     */
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_BOOK = 2;
    private static final int TYPE_COUNT = 3;
    /**
     * Folder whose stories are shown; DELETE removes stories from it.
     */
    private Folder mFolder;

    public CustomStoryAdapter(Activity activity, ArrayList<Story> aDataList, Folder folder) {
        super(activity, aDataList);
        mFolder = folder;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // isBook is checked first, so it wins over isAudio; any story that is neither book nor
        // audio counts as video.
        Story story = (Story) mDataList.get(position);
        if (story.isBook()) {
            return TYPE_BOOK;
        }
        return story.isAudio() ? TYPE_AUDIO : TYPE_VIDEO;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ItemHolder iHolder = new ItemHolder();
        View convertView;
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the row to it.
        if (getItemViewType(position) == TYPE_BOOK) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_my_book, parent, false);
        } else {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_my_story, parent, false);
        }
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemPlayingTag = convertView.findViewById(R.id.playing_tag);
        iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
        iHolder.ItemSize = (TextView) convertView.findViewById(R.id.item_size);
        // configValue allows ItemTime to be null when the inflated layout has no item_time view.
        iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
        iHolder.ItemBoutique = (ImageView) convertView.findViewById(R.id.boutique);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        Story downloadStory = (Story) mDataList.get(position);
        iHolder.story = downloadStory;
        // The holder's single listener reads the story field set just above, so after rebinding it
        // acts on the current item.
        iHolder.ItemOperate.setOnClickListener(iHolder.operateListener);
        iHolder.ItemName.setText(downloadStory.storyName);
        // 按类型更改背景
        if (downloadStory.isAudio()) {
            // Only audio rows can show the playing tag, and only when the story equals
            // mPlayingStory.
            if (!downloadStory.equals(mPlayingStory)) {
                iHolder.ItemPlayingTag.setVisibility(View.GONE);
            } else {
                iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
            }
            // Audio icons get the audio background and a 61.875 dp width, and video icons get 83
            // dp. applyDimension converts dp to pixels and the cast truncates, so at density 2.0
            // the 61.875 dp width becomes 123 px. Books keep the width and background from their
            // layout.
            iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
            // 修改icon的宽度
            iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    61.875f, mActivity.getResources().getDisplayMetrics());
        } else if (!downloadStory.isBook()) {
            iHolder.ItemPlayingTag.setVisibility(View.GONE);
            iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
            iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    83f, mActivity.getResources().getDisplayMetrics());
        }
        //有效期
        if (downloadStory.payStatus == 2) {
            // For payStatus 2 the description shows the validity state instead of the normal text:
            // an expired message in exchange_color, or the deadline derived from exchangeEndTime.
            if (downloadStory.isOutOfDate()) {
                iHolder.ItemDesc.setText("兑换使用已到期");
                iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.exchange_color));
            } else {
                iHolder.ItemDesc.setText("有效期至：" + TimeUtil.getDeadLine(downloadStory.exchangeEndTime));
                iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
            }
        } else {//正常描述
            Spannable iSpannable = downloadStory.getItemDesc(mActivity, true);
            // A null or empty description clears the text.
            if (iSpannable != null && iSpannable.length() > 0) {
                iHolder.ItemDesc.setText(iSpannable);
                iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
            } else {
                iHolder.ItemDesc.setText("");
            }
        }
        // Thumbnail variant 2 is used; a null or empty URL shows the local default icon instead of
        // loading.
        if (downloadStory.getStoryThumbPicUrl(2) != null
                && !downloadStory.getStoryThumbPicUrl(2).equals("")) {
            ImageLoader.getInstance().displayImage(downloadStory.getStoryThumbPicUrl(2),
                    iHolder.ItemIcon, R.drawable.home_common_default_icon);
        } else {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
        // timestamp is in seconds, and 1000L makes the product a long, so 1,600,000,000 becomes
        // 1,600,000,000,000 ms without int overflow.
        iHolder.ItemSize.setText(TimeUtil.getPublishTimeString(downloadStory.timestamp * 1000L));
        String time = downloadStory.getPlayTime();
        Log.d("CustomStoryAdapter", "time:" + time);
        // A null duration hides the view with INVISIBLE, keeping its space in the row.
        if (iHolder.ItemTime != null) {
            if (time != null) {
                iHolder.ItemTime.setVisibility(View.VISIBLE);
                iHolder.ItemTime.setText(time);
            } else {
                iHolder.ItemTime.setVisibility(View.INVISIBLE);
            }
        }
        // The boutique badge shows only for stories where isMoney is true.
        if (downloadStory.isMoney()) {
            iHolder.ItemBoutique.setVisibility(View.VISIBLE);
        } else {
            iHolder.ItemBoutique.setVisibility(View.GONE);
        }
    }

    public class ItemHolder {
        public ImageView ItemIcon;
        public View ItemPlayingTag;
        public TextView ItemName;
        public TextView ItemDesc;
        public View ItemOperate;
        public TextView ItemSize;
        public TextView ItemTime;
        public Story story;
        public ImageView ItemBoutique;

        /**
         * Created once for each holder; it reads the holder's story at click time, not when the
         * holder is made.
         */
        public OperateListener operateListener = new OperateListener();

        public class OperateListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // 不属于专辑的广播故事使用专属选项
                BTStoryOperateDialog dialog;
                // Branch order matters. Radio stories with no album (albumId <= 0) are caught
                // first and get no ALBUM option, then net stories, then audio and books. The
                // remaining stories get the last set, which has ALBUM but no SHARE.
                if (story.isRadioStory() && story.albumId <= 0) {
                    dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
                            story, mDataList, StoryOperateType.FAVOUR, StoryOperateType.SUPPORT, StoryOperateType
                            .SHARE
                            , StoryOperateType.DOWNLOAD, StoryOperateType.DELETE, StoryOperateType.MIAOMIAO, StoryOperateType
                            .ADD_PLAYLIST);
                } else if (story.isNetStory()) {
                    dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
                            story, mDataList, StoryOperateType.ADD_PLAYLIST, StoryOperateType.FAVOUR,
                            StoryOperateType.DOWNLOAD, StoryOperateType.MIAOMIAO);
                } else if (story.isAudio()) {
                    dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
                            story, mDataList, StoryOperateType.ALBUM, StoryOperateType.FAVOUR, StoryOperateType
                            .SUPPORT, StoryOperateType.SHARE,
                            StoryOperateType.DOWNLOAD, StoryOperateType.MIAOMIAO, StoryOperateType.DELETE, StoryOperateType
                            .ADD_PLAYLIST);
                } else if (story.isBook()) {
                    dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
                            story, mDataList, StoryOperateType.ALBUM, StoryOperateType.FAVOUR,
                            StoryOperateType.DOWNLOAD,
                            StoryOperateType.SUPPORT, StoryOperateType.DELETE, StoryOperateType.ADD_PLAYLIST);
                } else {
                    dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
                            story, mDataList, StoryOperateType.ALBUM, StoryOperateType.FAVOUR,
                            StoryOperateType.DOWNLOAD, StoryOperateType.MIAOMIAO, StoryOperateType.DELETE,
                            StoryOperateType.ADD_PLAYLIST, StoryOperateType.SUPPORT);
                }
                dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog
                        .OnStoryOperateItemClickListener() {
                    @Override
                    public void onStoryOperateItemClick(Story story, StoryOperateType operate) {
                        // DOWNLOAD and SUPPORT only redraw the rows; any other operate except
                        // DELETE is ignored here.
                        if (operate == StoryOperateType.DOWNLOAD || operate == StoryOperateType.SUPPORT) {
                            // 刷新列表
                            notifyDataSetChanged();
                        } else if (operate == StoryOperateType.DELETE) {
                            // Uses the callback's story parameter, which shadows the holder's
                            // field. The story leaves the list only if removal from mFolder
                            // returns true, so a failed removal leaves the list as it was.
                            if (FavorController.getInstance().removeStoryFromFavorList(story, mFolder)) {
                                // 刷新卡片
                                mDataList.remove(story);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                // The dialog is built fresh on each tap and shown right away.
                dialog.show();
            }
        }
    }
}
