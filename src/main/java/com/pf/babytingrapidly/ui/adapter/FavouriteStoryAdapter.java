/*
 * Binds a list of favourite Story items into list rows of three kinds: book, audio and video.
 * Books inflate item_my_book, and the other two kinds share item_my_story. createNewsConvertView
 * inflates a row and caches its child views in an ItemHolder stored as the view's tag. configValue
 * later fills that holder from the Story at the given position, so each recycled row is rebound in
 * place. Each holder carries its own click listener for the operate button, which opens a
 * BTStoryOperateDialog whose options depend on the kind of story. Choosing delete calls the
 * server, and only a successful reply removes the story from FavorController and mDataList and
 * refreshes the list.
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
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteResponse;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.OnStoryOperateItemClickListener;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class FavouriteStoryAdapter extends AbsRefreshPlayingAdapter {
    /**
     * The type values must stay within 0 to TYPE_COUNT - 1, because the list framework uses
     * getItemViewType and getViewTypeCount to index its pools of recycled views.
     */
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_BOOK = 2;
    private static final int TYPE_COUNT = 3;

    public FavouriteStoryAdapter(Activity activity,
            ArrayList<Story> aDataList) {
        super(activity, aDataList);
    }

    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * isBook is tested first, so a book is typed TYPE_BOOK whatever isAudio returns, and every
     * story that is neither a book nor audio counts as video. Audio and video share one layout but
     * keep separate type ids, so a recycled row is only handed back to a position of the same
     * kind.
     */
    public int getItemViewType(int position) {
        Story story = (Story) mDataList.get(position);
        if (story.isBook()){
            return TYPE_BOOK;
        }
        if (story.isAudio()) {
            return TYPE_AUDIO;
        } else {
            return TYPE_VIDEO;
        }
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {

        ItemHolder iHolder = new ItemHolder();
        View convertView = null;
        // The layout chosen here must agree with getItemViewType, since the type decides which
        // recycled views this position can later receive.
        if (getItemViewType(position) == TYPE_BOOK) {
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.item_my_book, parent, false);
        }else{
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.item_my_story, parent, false);
        }
        // The lookups run once per inflated row, so binding does not search the view tree again. A
        // view id absent from the chosen layout yields null, which is why ItemTime is null-checked
        // in configValue.
        iHolder.ItemIcon = (ImageView) convertView
                .findViewById(R.id.item_icon);
        iHolder.ItemPlayingTag = convertView
                .findViewById(R.id.playing_tag);
        iHolder.ItemName = (TextView) convertView
                .findViewById(R.id.item_name);
        iHolder.ItemDesc = (TextView) convertView
                .findViewById(R.id.item_desc);
        iHolder.ItemOperate = convertView
                .findViewById(R.id.item_operate);
        iHolder.ItemSize = (TextView) convertView
                .findViewById(R.id.item_size);
        iHolder.ItemTime = (TextView) convertView
                .findViewById(R.id.item_time);
        iHolder.ItemBoutique = (ImageView) convertView
                .findViewById(R.id.boutique);//精品
        // configValue reads this tag back and casts it to ItemHolder, so every row passed to it
        // must have come from this method.
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        Story downloadStory = (Story) mDataList.get(position);
        // The holder remembers the story it currently shows. Its single listener, created with the
        // holder, reads _story at click time and so acts on whatever story the row was last bound
        // to.
        iHolder._story = downloadStory;
        iHolder.ItemOperate
                .setOnClickListener(iHolder._operateListener);
        iHolder.ItemName.setText(downloadStory.storyName);

        // Only the audio story equal to mPlayingStory shows the playing tag. Video rows hide it
        // explicitly, so a recycled row does not keep the tag from an earlier row.
        if (downloadStory.isAudio()){
            // 标记播放状态
            if (!downloadStory.equals(mPlayingStory)) {
                iHolder.ItemPlayingTag.setVisibility(View.GONE);
            } else {
                iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
            }
            iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
            // applyDimension converts dp to pixels using the screen density. For example, at
            // density 2.0, 61.875 dp becomes 123.75 px, which the int cast truncates to 123. Video
            // icons use 83 dp instead, which is 166 px at the same density.
            iHolder.ItemIcon.getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());
        }else if (!downloadStory.isBook()) {
            iHolder.ItemPlayingTag.setVisibility(View.GONE);
            iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
            iHolder.ItemIcon.getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f, mActivity.getResources().getDisplayMetrics());
        }
        // 判断时候是兑换
        if (downloadStory.payStatus == 2) {
            if (downloadStory.isOutOfDate()) {
                iHolder.ItemDesc.setText("兑换使用已到期");
                iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.exchange_color));
            } else {
                iHolder.ItemDesc.setText("有效期至："
                        + TimeUtil.getDeadLine(downloadStory.exchangeEndTime));
                iHolder.ItemDesc
                        .setTextColor(mActivity.getResources().getColor(R.color.item_desc));
            }
        } else {
            // The color is reset to item_desc because a recycled row may still carry
            // exchange_color from an expired exchange story. A null or empty description clears
            // the text so an earlier row's text does not linger.
            Spannable iSpannable = downloadStory.getItemDesc(mActivity, true);
            if (iSpannable != null && iSpannable.length() > 0) {
                iHolder.ItemDesc.setText(iSpannable);
                iHolder.ItemDesc
                        .setTextColor(mActivity.getResources().getColor(R.color.item_desc));
            } else {
                iHolder.ItemDesc.setText("");
            }
        }
        // Books load storyLogoUrl. Other stories load getStoryThumbPicUrl(2) when it is neither
        // null nor empty, and otherwise fall back to a local default icon; the two loaded cases
        // use different placeholder images.
        if (downloadStory.isBook()){
            ImageLoader.getInstance().displayImage(downloadStory.storyLogoUrl,iHolder.ItemIcon,R.drawable.local_default_story_icon);
        }else if (downloadStory.getStoryThumbPicUrl(2) != null
                && !downloadStory.getStoryThumbPicUrl(2).equals("")) {
            ImageLoader.getInstance().displayImage(
                    downloadStory.getStoryThumbPicUrl(2), iHolder.ItemIcon,
                    R.drawable.home_common_default_icon);
        } else {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
        // A missing play time makes the view INVISIBLE rather than GONE, so it still takes its
        // space in the row.
        String time = downloadStory.getPlayTime();
        if (iHolder.ItemTime != null){
            if (time != null) {
                iHolder.ItemTime.setVisibility(View.VISIBLE);
                iHolder.ItemTime.setText(time);
            } else {
                iHolder.ItemTime.setVisibility(View.INVISIBLE);
            }
        }
        // The badge is both shown and hidden explicitly so a recycled row never keeps the previous
        // row's badge.
        if (downloadStory.isMoney()){
            iHolder.ItemBoutique.setVisibility(View.VISIBLE);
        }else{
            iHolder.ItemBoutique.setVisibility(View.GONE);
        }
        // Multiplying by 1000L makes the product a long. For example, a timestamp of 2,000,000,000
        // becomes 2,000,000,000,000 without wrapping past the int range.
        iHolder.ItemSize.setText(TimeUtil.getPublishTimeString(downloadStory.timestamp * 1000L));
    }

    public class ItemHolder {
        public ImageView ItemIcon;

        public View ItemPlayingTag;

        public TextView ItemName;

        public TextView ItemDesc;

        public View ItemOperate;

        public TextView ItemSize;

        public TextView ItemTime;

        public ImageView ItemBoutique;//精品

        public Story _story;

        /**
         * There is one listener per holder. It holds no story itself and always reads the
         * enclosing holder's _story.
         */
        public OperateListener _operateListener = new OperateListener();

        public class OperateListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                BTStoryOperateDialog dialog;
                // The first matching branch decides the dialog's operations, in this order: a
                // radio story without a positive albumId, a network story, audio, book, then
                // everything else. For example, a radio story with albumId 0 takes the first
                // branch even if it would also pass a later test.
                if (_story.isRadioStory()
                        && _story.albumId <= 0) {
                    // mActivity is cast to KPAbstractActivity, so the adapter must be built with
                    // such an activity or a click throws ClassCastException.
                    dialog = new BTStoryOperateDialog(
                            (KPAbstractActivity) mActivity, _story, mDataList,
                            StoryOperateType.DELETE,
                            StoryOperateType.SUPPORT, StoryOperateType.SHARE,StoryOperateType.ADD_PLAYLIST,
                            StoryOperateType.DOWNLOAD,StoryOperateType.MIAOMIAO
                    );
                } else if (_story.isNetStory()) {
                    dialog = new BTStoryOperateDialog(
                            (KPAbstractActivity) mActivity, _story, mDataList,
                            StoryOperateType.ADD_PLAYLIST, StoryOperateType.FAVOUR,StoryOperateType.DOWNLOAD,StoryOperateType.MIAOMIAO);
                } else if (_story.isAudio()){
                    dialog = new BTStoryOperateDialog(
                            (KPAbstractActivity) mActivity, _story, mDataList,
                            StoryOperateType.ALBUM,
                            StoryOperateType.SUPPORT, StoryOperateType.SHARE,
                            StoryOperateType.DOWNLOAD, StoryOperateType.DELETE,StoryOperateType.MIAOMIAO,StoryOperateType.ADD_PLAYLIST);
                } else if (_story.isBook()){
                    dialog = new BTStoryOperateDialog(
                            (KPAbstractActivity) mActivity, _story, mDataList,
                            StoryOperateType.ALBUM,StoryOperateType.DOWNLOAD,StoryOperateType.ADD_PLAYLIST,
                            StoryOperateType.SUPPORT, StoryOperateType.DELETE
                    );
                }else {
                    dialog = new BTStoryOperateDialog(
                            (KPAbstractActivity) mActivity, _story, mDataList,
                            StoryOperateType.ALBUM,
                            StoryOperateType.DOWNLOAD,StoryOperateType.MIAOMIAO,
                            StoryOperateType.SUPPORT, StoryOperateType.DELETE,StoryOperateType.ADD_PLAYLIST);
                }
                dialog.setOnStoryOperateItemClickListener(new OnStoryOperateItemClickListener() {

                    @Override
                    public void onStoryOperateItemClick(final Story story,
                            StoryOperateType operate) {
                        if (operate == StoryOperateType.DELETE) {
                            // The request sends "audio" for audio stories and "video" for every
                            // other story, with storyId turned into a string. Nothing local
                            // changes until OnSuccess runs.
                            VolleyHttpTask.getInstance().getDeletFavorite((story.isAudio() ? "audio" : "video"), "" + story.storyId, new NetCallback<QueryFavoriteResponse>() {
                                @Override
                                public void OnSuccess(QueryFavoriteResponse result) {
                                    ToastUtil.showToast("取消收藏成功！");
                                    FavorController.getInstance().removeFavorStory(story);
                                    // This removes the callback's story argument, not the holder's
                                    // _story. The holder may have been rebound to another row by
                                    // the time the response arrives.
                                    mDataList.remove(story);
                                    // The favour fields are cleared on the story object itself, so
                                    // any other reference to that same instance sees it as no
                                    // longer favoured. notifyDataSetChanged then redraws the
                                    // shortened list.
                                    story.isFavour = 0;
                                    story.favourTimestamp = 0;
                                    notifyDataSetChanged();
                                }
                                @Override
                                public void OnError(RestfulError error) {
                                    // On failure the story stays in mDataList and in
                                    // FavorController, and its favour fields are untouched.
                                    ToastUtil.showToast("取消收藏失败！");
                                }
                            });
                        } else if (operate == StoryOperateType.DOWNLOAD || operate == StoryOperateType.SUPPORT){
                            // Download and support only trigger a redraw so the rows reflect any
                            // change. Every other operation gets no extra handling here.
                            notifyDataSetChanged();
                        }
                    }
                });
                dialog.show();
            }
        }
    }
}
