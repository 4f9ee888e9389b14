/*
 * Drives the baby-show "hot" list: an optional game banner at adapter position 0, followed by a
 * grid of baby-show story cards. setNewHotData stores the rank list and decides whether the banner
 * exists from its first entry. The hasBanner flag is shared by view typing, item count, position
 * mapping and the item decoration, so all of them shift story indices by one together. Card clicks
 * open the record player, the profile page or a praise call. The play button toggles inline audio
 * and keeps at most one story's play flag set in storyList.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.event.BabyShowEvent;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.controller.NewBabyShowPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.rv.BabyShowStoryItemDecoration;
import com.pf.babytingrapidly.ui.view.vh.BabyShowStoryItemViewHolder;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名：BabyShowHotAdapter
 * 用途：用来处理宝贝秀热门数据
 */

public class BabyShowHotAdapter extends BabyShowBaseStoryAdapter<RecyclerView.ViewHolder> {

    public static final int TYPE_GAME_IMAGE = 0;
    public static final int TYPE_HOT_IMAGE = 1;
    private Activity context;
    /**
     * Source for the banner only; the banner image and game are read from its element at position
     * 0.
     */
    private List<USStoryAndUserInfo> babyVoiceRankList;
    private List<USStoryAndUserInfo> storyList;
    /**
     * True only when the rank list is non-empty and its first element carries a game; every
     * adapter/story index conversion depends on it.
     */
    private boolean hasBanner;
    private boolean isPlay;


    public BabyShowHotAdapter(Activity context) {
        this.context = context;

        // Starts empty so that size and lookup calls work before any data arrives.
        storyList = new ArrayList<>();
    }

    public void setNewHotData(List<USStoryAndUserInfo> babyVoiceRankList) {
        this.babyVoiceRankList = babyVoiceRankList;
        // && binds tighter than ?:, so a null or empty list yields false without calling get(0).
        hasBanner = !ObjectUtils.isEmpty(babyVoiceRankList) && babyVoiceRankList.get(0).getGame() != null ? true : false;
        // The rank list is handed to the base class's refreshData with Integer.MAX_VALUE as the
        // first argument.
        refreshData(Integer.MAX_VALUE, babyVoiceRankList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Only TYPE_GAME_IMAGE gets the banner layout; any other view type gets a story card.
        if (viewType == TYPE_GAME_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.babyshow_hot_game, parent, false);
            GameHolder gameHolder = new GameHolder(view);
            return gameHolder;
        }

        return  BabyShowStoryItemViewHolder.create(parent);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean isItem) {
        if (getItemViewType(position) == TYPE_GAME_IMAGE) {
            // Only position 0 is ever the game type, so this reads the first rank entry; banner_bg
            // shows while the picture loads.
            Glide.with(context).load(babyVoiceRankList.get(position).game.pic).placeholder(R.drawable.banner_bg).into(((GameHolder)viewHolder).img);
            ((GameHolder)viewHolder).img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRankActivity.start(context, "tab_rank", babyVoiceRankList.get(position).game);
                    UmengReport.onEvent("home_hostbutton_babyshow_match");
                    UmengReport.onEvent("44054", String.valueOf(babyVoiceRankList.get(position).game.id));
                }
            });
        } else if (getItemViewType(position) == TYPE_HOT_IMAGE) {
            BabyShowStoryItemViewHolder holder = (BabyShowStoryItemViewHolder) viewHolder;

            // Converts the adapter position to a storyList index, e.g. with a banner, position 3
            // maps to story 2.
            final int i = getStoryShowPos(position);
            final USStoryAndUserInfo usStoryAndUserInfo = storyList.get(i);
            holder.bindBasicInfo(context,usStoryAndUserInfo);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放宝贝秀
                    BabyShowListController.getInstance().setPlayList(usStoryAndUserInfo.usStory.getUnique());
                    RecordPlayActivity.playRecord(context, usStoryAndUserInfo.userInfo.userid);
                    UmengReport.onEvent("home_hostbutton_babyshow_hot_allbtn");
                    KPReport.onAction(110001L);
                    // Passing null clears every inline play flag, so no card still shows as
                    // playing after the player screen opens.
                    setStoryPlayStatus(null);
                    notifyDataSetChanged();
                }
            });
            holder.ll_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(context, Long.valueOf(usStoryAndUserInfo.userInfo.userid));
                }
            });

            holder.playOrPause_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放暂停
                    if (NetUtils.isNetConnected()) {
                        // If this story is already playing it is only marked stopped; otherwise
                        // setStoryPlayStatus makes it the single story marked as playing.
                        if (NewBabyShowPlayController.isPlaying(usStoryAndUserInfo)){
                            usStoryAndUserInfo.getUsStory().setPlay(false);
                        } else {
                            setStoryPlayStatus(usStoryAndUserInfo);
                        }
                        if(usStoryAndUserInfo.usStory != null){
                            Log.e("sjl", "播放的url："+ usStoryAndUserInfo.usStory.audurl);
                            NewBabyShowPlayController.playOrPause(usStoryAndUserInfo);

                            // After the baby-show audio is toggled, the focused story-player
                            // client is paused so the two players do not sound together. If there
                            // is no client wrapper, the pause is skipped.
                            AudioService.ClientWraper wraper = StoryPlayController.getInstance().getClientWraper();
                            if (wraper != null) {
                                AudioClient client = wraper.getFocusClient();
                                if (client != null) {
                                    client.pause();
                                }
                            }
                        }
                        // Rebinds every card so play/pause icons match the updated flags.
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("网络请求失败，请检查网络");
                    }
                }
            });


            holder.ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("sjl","点赞");
                    // i is fixed at bind time, so the story is read from storyList again at click
                    // time.
                    BabyShowHotAdapter.this.praise(storyList.get(i));
                }
            });
        }
    }

    /**
     * Clears the play flag on every story in storyList, then sets it on the given one; null leaves
     * all of them cleared.
     */
    public void setStoryPlayStatus(USStoryAndUserInfo storyAndUserInfo) {
        for (int i = 0; i < storyList.size(); i ++) {
            storyList.get(i).usStory.setPlay(false);
        }

        if(storyAndUserInfo != null)
            storyAndUserInfo.getUsStory().setPlay(true);
    }

    /**
     * EventBus handler run on the main thread; it clears the flag on the matching story so its
     * card stops showing as playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event (BabyShowEvent babyShowEvent) {
        Log.e("sjl","收到event");
        USStoryAndUserInfo usStoryAndUserInfo = babyShowEvent.getUsStoryAndUserInfo();
        if (usStoryAndUserInfo != null) {
            // Matches by story id within this adapter's list; events for stories not in the list
            // are ignored.
            USStoryAndUserInfo info = USStoryAndUserInfo.findStoryById(usStoryAndUserInfo.getUsStory().get_id(),getStoryList());
            if (info != null) {
                info.getUsStory().setPlay(false);
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public boolean isItemFullSpan(int position) {
        // Only the banner is reported as full span; story cards use single cells.
        return getItemViewType(position) == TYPE_GAME_IMAGE;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner only when hasBanner is set; every other position is a story
        // card.
        return position == 0 && hasBanner ? TYPE_GAME_IMAGE : TYPE_HOT_IMAGE;
    }

    private int getStoryShowPos(int adapterPos) {
        return hasBanner ? adapterPos - 1 : adapterPos;
    }
    @Override
    public int getAdapterItemCount() {
        int count = storyList.size();
        // The banner adds one row, e.g. 5 stories with a banner give 6 items.
        count = hasBanner ? count + 1 : count;

        return count;
    }

    @Override
    public List<USStoryAndUserInfo> getStoryList() {
        return storyList;
    }

    @Override
    public int findAdapterPosition(USStoryAndUserInfo usStoryAndUserInfo) {
        // Story index plus one when a banner occupies position 0.
        return hasBanner ? storyList.indexOf(usStoryAndUserInfo) + 1: storyList.indexOf(usStoryAndUserInfo);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Horizontal gap, vertical gap and edge padding of 8 each, in dp according to the
        // parameter names.
        return new GridAverageGapItemDecoration(8, 8, 8);
    }


    class GridAverageGapItemDecoration extends BabyShowStoryItemDecoration {

        public GridAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgePaddingDp) {
            super(gapHorizontalDp, gapVerticalDp, edgePaddingDp);
        }

        @Override
        protected boolean handleDecorationAtAdapterPosition(Rect outRect,
                                                            View view,
                                                            RecyclerView parent,
                                                            RecyclerView.State state,
                                                            int position) {
            // The banner gets zero insets so it sits edge to edge; returning true marks this
            // position as handled here.
            if (hasBanner && position == 0) {
                outRect.set(0, 0, 0, 0);
                return true;
            }

            // Returning false hands story cards to the base decoration's gap logic.
            return false;
        }

        @Override
        protected int getVisualPosByAdapterPos(int position) {
            return position;
        }

        @Override
        protected int adjustItemTotalCount(int position, int count) {
            // Subtracts one from the count it is given.
            return count - 1;
        }
    }
    /* game holder */
    class GameHolder extends RecyclerView.ViewHolder {
        CustomHWRateImageView img;
        public GameHolder(View itemView) {
            super(itemView);
            img = (CustomHWRateImageView) itemView.findViewById(R.id.img_game);
        }
    }


}
