/*
 * Binds each SPVideoInfo to a row with a video player and an info bar showing the title, comment
 * and praise counts, and share buttons. Each player gets the shared "cutebaby" tag and its row
 * position, so KPMediaPlayManager can tell which row is playing. While attached to a RecyclerView,
 * the adapter listens on the default EventBus and redraws a row when a VideoUpdateEvent carries a
 * matching item. Tapping the info bar or the comment count opens the detail screen, behind a flag
 * that reopens after two seconds. Tapping praise sends a praise request for the logged-in user.
 */
package com.pf.babytingrapidly.babyshow.cutebaby;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.event.VideoUpdateEvent;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.http.weiyun.penvideo.RequestPraiseVideo;
import com.pf.babytingrapidly.player.KPMediaPlayManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.utils.FormatUtil;
import com.pf.tingting.videoplayer.KPSwitchVideoUtil;
import com.pf.tingting.videoplayer.KPVideoAllCallBack;
import com.pf.tingting.videoplayer.KPVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyShowVideoAdapter extends BaseQuickAdapter<SPVideoInfo, BaseViewHolder> {

    public static final String TAG = "cutebaby";
    private Fragment mFragment;
    private KPVideoAllCallBack<SPVideoInfo> mVideoAllCallBack;
    // 防止快速点击两次进入到详情
    private boolean canOpenVideoDetail = true;

    public BabyShowVideoAdapter(Fragment fragment, List<SPVideoInfo> list, KPVideoAllCallBack<SPVideoInfo> videoAllCallBack) {
        super(R.layout.kp_video_player_with_info_bar, list);
        mFragment = fragment;
        mVideoAllCallBack = videoAllCallBack;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration is paired with unregistering on detach, so the adapter only receives events
        // while a list shows it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoInfoUpdate(VideoUpdateEvent videoUpdateEvent) {
        // The row is found with indexOf, which uses the item's equals. With no match the index is
        // -1 and nothing is redrawn.
        int index = getData().indexOf(videoUpdateEvent.getSpVideoInfo());
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SPVideoInfo item) {
        final KPVideoPlayer<SPVideoInfo> player = helper.getView(R.id.kp_video_player);
        player.setPlayTag(TAG);
        // This position, together with TAG, is what isPlayingByTagAndPos compares below and in
        // openVideoDetailActivity.
        player.setPlayPosition(helper.getAdapterPosition());
        player.setPlayItem(item);
        player.setVideoAllCallBack(mVideoAllCallBack);

        KPSwitchVideoUtil.optionPlayer(
                player, item.getArticlevkeylink(), true, item.getArcicaletitle());

        setItemInfo(helper, item);

        helper.setOnClickListener(R.id.kp_video_share_wx_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享视频给微信
                ShareController.shareVideoToWeixin(mFragment.getActivity(), item, false, null);
            }
        });
        helper.setOnClickListener(R.id.kp_video_share_friend_group_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享视频到朋友圈
                ShareController.shareVideoToWeixin(mFragment.getActivity(), item, true, null);
            }
        });

        // The 490 cover is preferred; the 1280 cover is used only when the 490 URL is null or
        // empty.
        String coverUrl = ObjectUtils.isEmpty(item.getArticlecoverpic490())
                ? item.getArticlecoverpic1280() : item.getArticlecoverpic490();
        Glide.with(mFragment).load(coverUrl).into(player.getThumbImageView());
        player.setUpLazy(item.getArticlevkeylink(), true, null, null, item.getArcicaletitle());

        // Row views are recycled. The row that is playing hands its fresh view to the manager so
        // playback continues, and every other row is reset so a reused view cannot show another
        // video's playback.
        if (KPMediaPlayManager.instance().isPlayingByTagAndPos(TAG, helper.getAdapterPosition())) {
            player.getThumbImageViewLayout().setVisibility(View.GONE);
            KPMediaPlayManager.instance().replaceAsNewPlayingView(player);
        } else {
            player.onVideoReset();
            player.getThumbImageViewLayout().setVisibility(View.VISIBLE);
        }

        // 打开播放详情
        helper.setOnClickListener(R.id.kp_video_info_bar_lay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动activity
                openVideoDetailActivity(player, item, false);
            }
        });

        // 查看评论
        helper.setOnClickListener(R.id.kp_video_share_comment_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDetailActivity(player, item, true);
            }
        });

        // 点赞
        helper.setOnClickListener(R.id.kp_video_share_praise_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(item);
            }
        });
    }

    private void setItemInfo(final BaseViewHolder helper, final SPVideoInfo item) {
        // The counts and praised state come from the synced copy, while the title comes from the
        // bound item itself.
        SPVideoInfo syncItem = item.getSynced();
        helper.setText(R.id.kp_video_info_title_tv, item.getArcicaletitle());

        helper.setText(R.id.kp_video_share_comment_tv, FormatUtil.formatNum(syncItem.getCommontcount()));
        helper.getView(R.id.kp_video_share_praise_tv).setSelected(syncItem.ispraised());
        helper.setText(R.id.kp_video_share_praise_tv, FormatUtil.formatNum(syncItem.getPraisecount()));
    }

    /** 点击打开详情页 */
    private void openVideoDetailActivity(final KPVideoPlayer<SPVideoInfo> player, final SPVideoInfo item, boolean needComment) {
        // While the flag is false, further taps do nothing until the delayed task below restores
        // it.
        if (canOpenVideoDetail) {
            canOpenVideoDetail = false;
            // 是当前播放视频，则保持播放
            if (!KPMediaPlayManager.instance().isPlayingByTagAndPos(TAG, player.getPlayPosition())) {
                KPMediaPlayManager.instance().stopAll(true);
            }
            BabyShowCuteBabyDetailActivity.startActivityTransition(mFragment.getActivity(), player, item, player, needComment);
            // Two seconds later the row's player is reset and taps are accepted again. For
            // example, a second tap at 500 ms is ignored, but one at 2100 ms opens the screen.
            player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.onVideoReset();
                    canOpenVideoDetail = true;
                }
            }, 2000);
        }
    }

    public void playItem(View view) {
        // A null view, such as when no row is chosen, does nothing. The start button is clicked
        // only when the player is not already playing, so repeated calls do not restart the video.
        if (view != null) {
            KPVideoPlayer player = view.findViewById(R.id.kp_video_player);
            if (!player.isInPlayingState()) {
                player.getStartButton().performClick();
            }
        }
    }

    /** 点赞 */
    private void praise(SPVideoInfo videoInfo) {
        // The request pairs the current user id with the video. Nothing here changes the shown
        // count or the selected state.
        RequestPraiseVideo requestPraiseVideo = new RequestPraiseVideo(
                BabyTingLoginManager.getInstance().getUserID(), videoInfo
        );
        requestPraiseVideo.execute();
    }
}
