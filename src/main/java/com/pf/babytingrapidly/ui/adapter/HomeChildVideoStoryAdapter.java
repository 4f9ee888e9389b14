/*
 * Shows a home-page column of HomeItemRelation entries as playable story rows and turns taps on
 * them into playback through StoryPlayController. configValue fills in the title, a play count or
 * alternate label, the new tag and the icon. It also marks the row whose dataId and modeType match
 * the parent HomeAdapter's playing story. Each ViewHolder is also the click listener: its onClick
 * reports a home_column_video event, then either toggles or resumes the story already prepared in
 * the focused client, or finds the item in mHomeItem.mSubItems and starts the stored story list
 * from that index.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

/** 首頁视频听列表
 */
public class HomeChildVideoStoryAdapter extends AbsListViewAdapter
{
    private LayoutInflater mInflater;
    private HomeAdapter.HomeItemData mItemData;
    /**
     * Source of the currently playing story, queried on every configValue call to set each row's
     * play state.
     */
    private HomeAdapter mParentAdapter;

    public HomeChildVideoStoryAdapter(Activity ctx, HomeAdapter.HomeItemData itemData, HomeAdapter parentAdapter)
    {
        super(ctx, (ArrayList<?>) itemData.mData);
        mInflater = ctx.getLayoutInflater();
        mItemData = itemData;
        mParentAdapter = parentAdapter;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent)
    {
        View view = mInflater.inflate(
                R.layout.home_child_audio_story_list_item, null);
        ViewHolder vh = new ViewHolder();
        vh.mView = view.findViewById(R.id.rl);
        vh.mIcon = (ImageView) view.findViewById(R.id.icon);
        vh.mNew = view.findViewById(R.id.new_tag);
        vh.mPlay = new KPCheckBox(view.findViewById(R.id.play_btn));
        vh.mPlay.setDrawable(R.drawable.home_item_pause_video, R.drawable.home_item_play);
        vh.mPlayBg = view.findViewById(R.id.play_bg);
        vh.mIconDesc = (TextView) view.findViewById(R.id.icon_desc);
        vh.mTitle = (TextView) view.findViewById(R.id.text);
        view.setTag(vh);
        return view;
    }

    @Override
    public void configValue(int position, View convertView)
    {
        HomeItemRelation tmp = (HomeItemRelation) mDataList.get(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();
        // The holder keeps the item, the column and the position so onClick can act later without
        // the adapter's list.
        vh.mHomeItem = mItemData.mItem;
        vh.mData = tmp;
        vh.mPosition = position;
        vh.mTitle.setText(tmp.str1);
        // strCount wins over strCountE and is shown with the listen icon; strCountE is shown with
        // no drawable, which clears an icon left from a recycled row. If both are empty the label
        // goes INVISIBLE and keeps its space in the layout.
        if (tmp.strCount != null && tmp.strCount.length() > 0)
        {
            vh.mIconDesc.setVisibility(View.VISIBLE);
            vh.mIconDesc.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                    .getDrawable(R.drawable.home_video_listen_icon), null, null, null);
            vh.mIconDesc.setText(tmp.strCount);
        } else if (tmp.strCountE != null && tmp.strCountE.length() > 0)
        {
            vh.mIconDesc.setVisibility(View.VISIBLE);
            vh.mIconDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            vh.mIconDesc.setText(tmp.strCountE);
        } else
        {
            vh.mIconDesc.setVisibility(View.INVISIBLE);
        }
        // Only the play button is wired to the holder in this method.
        vh.mPlay.setOnClickListener(vh);
        Story playingStory = mParentAdapter.getPlayingStory();
        // A row counts as current only when both modeType and storyId match; the same dataId under
        // a different mode is a different story.
        boolean curStory = isCurStory(playingStory, tmp.dataId, tmp.modeType);
        if (curStory) {
            // The current row shows the checked play state and disables the play background; other
            // rows reset both, which recycled views need.
            vh.mPlay.setChecked(true);
            vh.mPlayBg.setEnabled(false);
        } else {
            vh.mPlay.setChecked(false);
            vh.mPlayBg.setEnabled(true);
        }
        if (tmp.status == 0)
        {
            vh.mNew.setVisibility(View.INVISIBLE);
        } else
        {
            vh.mNew.setVisibility(View.VISIBLE);
        }
        if (tmp.iconUrl == null || tmp.iconUrl.length() == 0)
        {
            vh.mIcon.setImageResource(R.drawable.local_default_story_icon);
        } else
        {
            ImageLoader.getInstance().displayImage(tmp.iconUrl, vh.mIcon, R.drawable.home_common_default_icon);
        }
    }

    public void setData(HomeAdapter.HomeItemData itemData)
    {
        this.mDataList = (ArrayList<?>) itemData.mData;
        this.mItemData = itemData;
        this.notifyDataSetChanged();
    }

    private boolean isCurStory(Story curStory, long dataID, int modeType) {
        return null != curStory && modeType == curStory.modeType && curStory.storyId == dataID;
    }

    class ViewHolder implements View.OnClickListener
    {
        public int mPosition;
        public HomeItem mHomeItem;
        public HomeItemRelation mData;
        public View mView;
        public ImageView mIcon;
        public TextView mTitle;
        public KPCheckBox mPlay;
        public View mPlayBg;
        public TextView mDesc;
        public TextView mIconDesc;
        public View mNew;

        @Override
        public void onClick(View v)
        {
            // Without a bound column nothing is reported or played.
            if (mHomeItem != null)
            {
                long id = -1;
                int modeType = 0;
                // playView true means open the playing screen; the play button sets it false so
                // the tap only toggles play and pause.
                boolean playView = true;
                HashMap<String, String> hm = new HashMap<>();
                // COI carries the column id; VUI, VUN and VUP add the story id, its title and a
                // 1-based position, e.g. mPosition 0 reports VUP "1".
                hm.put("COI", String.valueOf(mHomeItem.id));
                switch (v.getId())
                {
                    case R.id.play_btn:
                        playView = false;
                        if (mData != null)
                        {
                            id = mData.dataId;
                            modeType = mData.modeType;
                            playView = false;
                            hm.put("VUI", String.valueOf(id));
                            hm.put("VUN", String.valueOf(mData.str1));
                            hm.put("VUP", String.valueOf(mPosition + 1));
                        }
                        break;
                    case R.id.rl:
                        if (mData != null) {
                            id = mData.dataId;
                            modeType = mData.modeType;
                            hm.put("VUI", String.valueOf(id));
                            hm.put("VUN", String.valueOf(mData.str1));
                            hm.put("VUP", String.valueOf(mPosition + 1));
                            break;
                        }
                        break;
                    default:
                        break;
                }
                // The event is sent even when no story id was found, with only COI in the map.
                UmengReport.onEvent("home_column_video", hm);
                // Ids of zero or below, including the -1 default for missing data or an unhandled
                // view, stop here after reporting.
                if (id > 0)
                {
                    // 2: the story client currently holds audio focus
                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare() &&
                            isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), id, modeType)) {
                        // Reached when the tapped story is the one already prepared in the focused
                        // story client: a row tap resumes it if needed and opens the playing view,
                        // while the play button toggles between pause and start.
                        if (playView) {
                            if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                                StoryPlayController.getInstance().getClient().start();
                            }
                            StoryPlayController.showAudioPlayingView(mActivity);
                        } else {
                            if (StoryPlayController.getInstance().getClient().isPlaying()) {
                                StoryPlayController.getInstance().getClient().pause();
                            } else {
                                StoryPlayController.getInstance().getClient().start();
                            }
                        }
                        // Returning here keeps an already prepared story from being reloaded
                        // through playStoryList.
                        return;
                    }

                    // The index is found in mSubItems but used on the list from StorySql, so the
                    // two must list stories in the same order; the size check only stops
                    // out-of-range reads.
                    int index = findIndex(id, modeType, mHomeItem.mSubItems);
                    if (index > -1)
                    {
                        // Fetches the column's stored stories by its id and count.
                        ArrayList<Story> storyList = StorySql.getInstance().findStoryByHomeId(
                                mHomeItem.id, mHomeItem.count);
                        Story data = null;
                        if (storyList != null && index < storyList.size())
                        {
                            data = storyList.get(index);
                            // Only positive column ids set a play module, offset by 2000000, e.g.
                            // id 35 gives 2000035.
                            if (mHomeItem.id > 0) {
                                KPOperationStatReport.setPlayModule((int) mHomeItem.id + 2000000);
                            }
                            StoryPlayController.getInstance().playStoryList(mActivity, index, data, storyList, true, playView);
                        }
                    }
                }
            }
        }

        /**
         * Linear search for the first sub-item matching both id and mode; returns -1 for a null
         * list or no match.
         */
        private int findIndex(long id, int modeType, ArrayList<HomeItemRelation> arrayList)
        {
            if (arrayList != null)
            {
                for (int i = 0; i < arrayList.size(); i++)
                {
                    if (id == arrayList.get(i).dataId && modeType == arrayList.get(i).modeType)
                    {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Returns the focused audio client's type, or 1 when there is no client wrapper or no
         * focused client; mActivity must be a BabyTingActivity or the cast throws.
         */
        private int getFucosType()
        {
            AudioService.ClientWraper clientWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if (clientWraper == null) {
                return 1;
            }
            AudioClient curClient = clientWraper.getFocusClient();
            if (curClient != null) {
                return curClient.getType();
            }
            return 1;
        }
    }
}
