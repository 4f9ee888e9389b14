/*
 * Shows a plain grid of baby-show story cards with no banner and no inline playback. The list it
 * is given is used directly as storyList, or an empty list if it is null. Tapping a card opens the
 * record player for that user and clears every story's play flag. Tapping the info area opens the
 * user's profile, and tapping praise forwards the story to the base class's praise.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.vh.BabyShowStoryItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * only to show babyShow story
 */

public class BabyShowStoryAdapter extends BabyShowBaseStoryAdapter<BabyShowStoryItemViewHolder> {

    private List<USStoryAndUserInfo> storyList;
    private boolean hidePlayPauseBtn;
    private Activity context;
    private boolean isPlay;

    public BabyShowStoryAdapter(final List<USStoryAndUserInfo> storyAndUserInfoList, Activity context) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so later changes to it are seen on the next
        // notify.
        storyList = storyAndUserInfoList != null ? storyAndUserInfoList : new ArrayList<USStoryAndUserInfo>();
    }

    /**
     * Only read in onCreateViewHolder, so it affects holders created after this call.
     */
    public void hidePlayPauseBtn(final boolean hide) {
        this.hidePlayPauseBtn = hide;
    }

    @Override
    public BabyShowStoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        BabyShowStoryItemViewHolder viewHolder = BabyShowStoryItemViewHolder.create(parent);
        if (hidePlayPauseBtn) {
            viewHolder.playOrPause_img.setVisibility(View.GONE);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BabyShowStoryItemViewHolder viewHolder, final int i, boolean isItem) {

        final USStoryAndUserInfo usStoryAndUserInfo = storyList.get(i);
        // No click listener is set on this button here, and it is hidden on every bind whatever
        // hidePlayPauseBtn holds.
        viewHolder.playOrPause_img.setVisibility(View.GONE);
        viewHolder.bindBasicInfo(context, usStoryAndUserInfo);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the story's unique key as the play list before the player screen
                // starts.
                BabyShowListController.getInstance().setPlayList(usStoryAndUserInfo.usStory.getUnique());
                RecordPlayActivity.playRecord(context, usStoryAndUserInfo.userInfo.userid);
                UmengReport.onEvent("home_hostbutton_babyshow_hot_allbtn");
                KPReport.onAction(110001L);

                // This loop's i shadows the bound position; it resets the play flag on every story
                // in the list.
                for (int i = 0; i < storyList.size(); i++) {
                    storyList.get(i).usStory.setPlay(false);
                }
                notifyDataSetChanged();
            }
        };
        viewHolder.ll_item.setOnClickListener(listener);

        viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(context, Long.valueOf(usStoryAndUserInfo.userInfo.userid));
            }
        });

        viewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sjl","点赞");
                // Uses the bound position i, reading the story again from storyList when the click
                // happens.
                BabyShowStoryAdapter.this.praise(storyList.get(i));
            }
        });
    }

    @Override
    public boolean isItemFullSpan(int position) {
        return false;
    }

    @Override
    public void onViewRecycled(BabyShowStoryItemViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 0 when the list is null.
        return storyList != null ? storyList.size() : 0;
    }

    @Override
    public List<USStoryAndUserInfo> getStoryList() {
        return storyList;
    }

    @Override
    public int findAdapterPosition(USStoryAndUserInfo usStoryAndUserInfo) {
        // Stories and adapter positions match one to one here; a story not in the list gives -1.
        return storyList.indexOf(usStoryAndUserInfo);
    }
}
