/*
 * Shows a follow feed in which the constructor flattens the response into one mixed row list, and
 * each row's element type decides its view type. Stories from getAttentionList come first. One
 * anchor row follows, only if getAttUserInfoList is non-empty. Stories from getCanAttentionList
 * come last. A second, story-only list keeps the same story order for getStoryList. The anchor row
 * hosts a horizontal nested RecyclerView whose adapter is built on first bind and then reused,
 * while story rows bind counts, images and click actions for the home page, praise, share and
 * play.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowFollowResp;
import com.pf.babytingrapidly.babyshow.share.StorySharer;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row is full span and there is no item decoration, so row layout comes only from the two
 * inflated layouts.
 */
public class BabyShowFollowAdapter extends BabyShowBaseStoryAdapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType. TYPE_ANCHOR is also stored in DataHolder.type,
     * which is how the anchor row reports it.
     */
    public static final int TYPE_ANCHOR = 1;
    public static final int TYPE_STORY = 2;

    private Activity activity;
    /**
     * Holds stories only, with no DataHolder. Past the anchor row its indexes are one lower than
     * adapter positions, so use findAdapterPosition to map an entry to a row.
     */
    private List<USStoryAndUserInfo> mStoryAndUserInfoList;
    /**
     * Rows in display order, mixing USStoryAndUserInfo entries with the DataHolder anchor row.
     * getItemViewType and onBindViewHolder both index into it by adapter position.
     */
    private List<Object> mDataList;
    /**
     * Created on the first anchor bind from that row's user list and kept afterwards. Later binds
     * only reattach it and never rebuild it.
     */
    private BabyShowFollowAnchorAdapter babyShowFollowAnchorAdapter;


    public BabyShowFollowAdapter(BabyShowFollowResp followResp, Activity activity) {
        this.activity = activity;
        List<USStoryAndUserInfo> attlist = followResp.getAttentionList();
        List<USStoryAndUserInfo> canattlist = followResp.getCanAttentionList();

        mStoryAndUserInfoList = new ArrayList<>();
        mDataList = new ArrayList<>();
        // A null story list adds no rows, and the same holds for the second list below.
        if (attlist != null) {
            mStoryAndUserInfoList.addAll(attlist);
            mDataList.addAll(attlist);
        }

        // The anchor row goes between the two story groups. For example, 3 followed stories, some
        // users and 2 other stories give stories at 0-2, the anchor at 3 and stories at 4-5.
        if (followResp.getAttUserInfoList() != null && followResp.getAttUserInfoList().size() > 0) {
            DataHolder holder = new DataHolder();
            holder.type = TYPE_ANCHOR;
            holder.usStoryAndUserInfoList = followResp.getAttUserInfoList();
            mDataList.add(holder);
        }

        if (canattlist != null) {
            mStoryAndUserInfoList.addAll(canattlist);
            mDataList.addAll(canattlist);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {

        // The anchor row's horizontal LinearLayoutManager is set once here at creation, because
        // binding only attaches the adapter.
        if (viewType == TYPE_STORY) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_babyshow_follow_story, viewGroup, false);
            return new FollowStoryViewHolder(view);
        } else if (viewType == TYPE_ANCHOR) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_babyshow_follow_anchor, viewGroup, false);
            AnchorViewHolder anchorViewHolder = new AnchorViewHolder(view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            anchorViewHolder.anchorRecyclerView.setLayoutManager(linearLayoutManager);
            return anchorViewHolder;
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        int type = viewHolder.getItemViewType();
        switch (type) {
            case TYPE_ANCHOR:
                AnchorViewHolder anchorViewHolder = (AnchorViewHolder) viewHolder;
                // This cast holds because getItemViewType returns TYPE_ANCHOR only for DataHolder
                // entries.
                DataHolder dataHolder = (DataHolder) mDataList.get(position);

                // On the first bind the adapter is built and attached. Later, setAdapter is called
                // again only when this holder's RecyclerView shows a different adapter, for
                // example a freshly created holder.
                if (babyShowFollowAnchorAdapter == null) {
                    babyShowFollowAnchorAdapter = new BabyShowFollowAnchorAdapter(dataHolder.usStoryAndUserInfoList, activity);
                    anchorViewHolder.anchorRecyclerView.setAdapter(babyShowFollowAnchorAdapter);
                } else if (anchorViewHolder.anchorRecyclerView.getAdapter() != babyShowFollowAnchorAdapter) {
                    anchorViewHolder.anchorRecyclerView.setAdapter(babyShowFollowAnchorAdapter);
                }
                break;
            case TYPE_STORY:
                FollowStoryViewHolder followStoryViewHolder = (FollowStoryViewHolder) viewHolder;
                final USStoryAndUserInfo storyAndUserInfo = (USStoryAndUserInfo) mDataList.get(position);
                // The heart icon and count follow the entry's praise state. The click handler
                // below calls the inherited praise method with the same entry.
                if (!storyAndUserInfo.isPraised()) {
                    followStoryViewHolder.praise_icon.setImageResource(R.drawable.ic_like_no);
                } else {
                    followStoryViewHolder.praise_icon.setImageResource(R.drawable.ic_like_redheart);
                }
                followStoryViewHolder.praise_text.setText(storyAndUserInfo.getFormattedPraiseStr());
                // The cover shows a placeholder while loading. The avatar uses the default icon
                // both on load error and when the URL is null (Glide's fallback).
                Glide.with(activity).load(storyAndUserInfo.usStory.picurl)
                        .placeholder(R.drawable.ic_babyvoice480x480)
                        .into(followStoryViewHolder.img_play);
                Glide.with(activity).load(storyAndUserInfo.userInfo.figure)
                        .error(R.drawable.comment_def_icon)
                        .fallback(R.drawable.comment_def_icon)
                        .into(followStoryViewHolder.img_head);
                followStoryViewHolder.tv_name.setText(storyAndUserInfo.userInfo.author);
                followStoryViewHolder.tv_desc.setText(storyAndUserInfo.usStory.name);
                followStoryViewHolder.share_text.setText(FormatUtil.formatNum(storyAndUserInfo.usStory.getSharecount()));
                followStoryViewHolder.comment_text.setText(FormatUtil.formatNum(storyAndUserInfo.usStory.getCommentCount()));

                // Listeners are replaced on every bind, so a recycled holder acts on the entry
                // captured for its current position.
                followStoryViewHolder.lay_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(activity, Long.valueOf(storyAndUserInfo.userInfo.userid));
                    }
                });

                followStoryViewHolder.lay_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Praise handling is left to the inherited praise method, which receives
                        // the bound entry.
                        praise(storyAndUserInfo);
                    }
                });

                followStoryViewHolder.lay_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        USStory usStory = storyAndUserInfo.usStory;
                        // Shares this entry with a fixed share tag and then reports an analytics
                        // event under a fixed id.
                        StorySharer.create(activity, storyAndUserInfo).
                                setUMeng("babyshow_player_share").share();
                        UmengReport.onEvent("44078");
                    }
                });

                followStoryViewHolder.img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the controller's play list from this story's unique key before
                        // opening the player for the author's user id. The comment area below does
                        // the same.
                        BabyShowListController.getInstance().setPlayList(storyAndUserInfo.usStory.getUnique());
                        RecordPlayActivity.playRecord(activity, storyAndUserInfo.userInfo.userid);
                    }
                });

                followStoryViewHolder.lay_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BabyShowListController.getInstance().setPlayList(storyAndUserInfo.usStory.getUnique());
                        RecordPlayActivity.playRecord(activity, storyAndUserInfo.userInfo.userid);
                    }
                });
                break;
        }
    }

    @Override
    public boolean isItemFullSpan(int position) {
        return true;
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a DataHolder is treated as a story, so a new kind of row needs a
        // DataHolder with its own type.
        Object data = mDataList.get(position);
        if (mDataList.get(position) instanceof DataHolder) {
            DataHolder dateHolder = (DataHolder) data;
            return dateHolder.type;
        }
        return TYPE_STORY;
    }

    @Override
    public List<USStoryAndUserInfo> getStoryList() {
        return mStoryAndUserInfoList;
    }

    @Override
    public int findAdapterPosition(USStoryAndUserInfo usStoryAndUserInfo) {
        return mDataList.indexOf(usStoryAndUserInfo);
    }


    /**
     * Holds the anchor row's nested horizontal list, whose layout manager is set in
     * onCreateViewHolder.
     */
    class AnchorViewHolder extends RecyclerView.ViewHolder {

        RecyclerView anchorRecyclerView;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            anchorRecyclerView = (RecyclerView) itemView.findViewById(R.id.babyshow_follow_ancher_rv);
        }
    }


    /**
     * Looks up each story card view once per holder, so binding only sets content and listeners.
     */
    class FollowStoryViewHolder extends RecyclerView.ViewHolder {

        View lay_title;
        View lay_praise;
        View lay_share;
        View lay_comment;
        ImageView img_head;
        ImageView img_play;
        TextView tv_name;
        TextView tv_addfollow;
        TextView tv_desc;
        TextView share_text;
        TextView praise_text;
        TextView comment_text;
        ImageView share_icon;
        ImageView praise_icon;
        ImageView comment_icon;

        public FollowStoryViewHolder(View itemView) {
            super(itemView);
            lay_title = itemView.findViewById(R.id.rl_title);
            lay_praise = itemView.findViewById(R.id.rl_praise);
            lay_share = itemView.findViewById(R.id.rl_share);
            lay_comment = itemView.findViewById(R.id.rl_comment);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_addfollow = (TextView) itemView.findViewById(R.id.tv_addfollow);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            share_text = (TextView) itemView.findViewById(R.id.share_text);
            praise_text = (TextView) itemView.findViewById(R.id.praise_text);
            comment_text = (TextView) itemView.findViewById(R.id.comment_text);
            share_icon = (ImageView) itemView.findViewById(R.id.share_icon);
            praise_icon = (ImageView) itemView.findViewById(R.id.praise_icon);
            comment_icon = (ImageView) itemView.findViewById(R.id.comment_icon);

        }
    }


    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }


    /**
     * Marker entry for non-story rows in mDataList. type is the view type reported for it, and the
     * list supplies the users for the nested adapter.
     */
    class DataHolder {
        int type;
        List<USStoryAndUserInfo> usStoryAndUserInfoList;
    }

}
