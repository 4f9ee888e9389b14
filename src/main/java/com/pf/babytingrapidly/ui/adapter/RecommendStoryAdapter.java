/*
 * Binds a list of RecommendStory entries to rows and mirrors the state of a shared
 * GameRecommendStoryPlayer in them. The constructor registers the adapter as the player's media
 * listener, so the callbacks below arrive here. Most callbacks post notifyDataSetChanged to the
 * main thread, so configValue redraws every row from the player's current story and state.
 * Download progress instead updates only the row holder remembered during the last bind of the
 * downloading story, which avoids a full rebind on every tick. Storage and network problems are
 * shown as toasts when the host activity is a KPAbstractActivity.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.RecommendStory;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.sound.GameRecommendStoryPlayer;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.view.CircleProgress;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class RecommendStoryAdapter extends AbsListViewAdapter implements GameRecommendStoryPlayer.OnMediaListener{
    /**
     * Player shared with the caller; its playing story and state decide how each row is drawn on
     * every bind.
     */
    private GameRecommendStoryPlayer mStoryPlayer;
    /**
     * Holder of the row last bound in the downloading state; only configValue sets it and only
     * downloadProgress reads it. Null until such a row has been bound.
     */
    private ItemHolder mCurrentDownloadingItemHolder = null;

    public RecommendStoryAdapter(Activity activity, ArrayList<RecommendStory> aDataList, GameRecommendStoryPlayer player) {
        super(activity, aDataList);
        mStoryPlayer = player;
        // Every callback method below depends on this registration; without it the rows would
        // never refresh on play or download events.
        mStoryPlayer.setOnMediaPlayListener(this);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ItemHolder iHolder = new ItemHolder();
        // Inflated with a null parent, so the root layout params in the XML are not resolved
        // against the list.
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.tracks_opertion_list_item, null);
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
        iHolder.ItemDownloadProgress = (TextView) convertView.findViewById(R.id.download_progress);
        iHolder.ItemDownloadProgressBar = (CircleProgress) convertView.findViewById(R.id.download_progressbar);
        iHolder.ItemOperateBtn = (CheckBox) convertView.findViewById(R.id.item_btn_operate);
        // Storing the holder as the tag lets configValue reuse the looked-up child views when the
        // list recycles this row.
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        final ItemHolder iHolder = (ItemHolder) convertView.getTag();
        final RecommendStory recommendstory = (RecommendStory) getItem(position);
        // Data is kept on the holder so downloadProgress can check that a recycled view still
        // shows the downloading story.
        iHolder.Data = recommendstory;
        iHolder.ItemName.setText(recommendstory.storyName);
        iHolder.ItemDesc.setText(recommendstory.storyAnc);
        iHolder.ItemTime.setText(TimeUtil.getPlaytimeWithSec(recommendstory.storySlen));
        RecommendStory playingStory = mStoryPlayer.getPlayingStory();
        // Rows are matched by storyId, not object identity, so a different RecommendStory instance
        // with the same id is still treated as the current one.
        if(playingStory != null && playingStory.storyId == recommendstory.storyId){//当前正在播放
            GameRecommendStoryPlayer.PlayerState playerState = mStoryPlayer.getPlayerState();
            // Only the playing state checks the button. Pause, fail and unknown states show it
            // unchecked, and downloading hides it in favour of the percentage text and ring.
            if(playerState == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_PLAYING){
                iHolder.ItemOperateBtn.setVisibility(View.VISIBLE);
                iHolder.ItemOperateBtn.setChecked(true);
                iHolder.ItemDownloadProgress.setVisibility(View.GONE);
                iHolder.ItemDownloadProgressBar.setVisibility(View.GONE);
            }else if(playerState == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_PAUSE){
                iHolder.ItemOperateBtn.setVisibility(View.VISIBLE);
                iHolder.ItemOperateBtn.setChecked(false);
                iHolder.ItemDownloadProgress.setVisibility(View.GONE);
                iHolder.ItemDownloadProgressBar.setVisibility(View.GONE);
            }else if(playerState == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_FAIL){
                iHolder.ItemOperateBtn.setVisibility(View.VISIBLE);
                iHolder.ItemOperateBtn.setChecked(false);
                iHolder.ItemDownloadProgress.setVisibility(View.GONE);
                iHolder.ItemDownloadProgressBar.setVisibility(View.GONE);
            }else if(playerState == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_DOWNLOADING){
                iHolder.ItemOperateBtn.setVisibility(View.GONE);
                iHolder.ItemDownloadProgress.setVisibility(View.VISIBLE);
                // Progress is a whole percent; for example 42 shows "42%" and sets the ring to 42.
                int progress = mStoryPlayer.getDownloadProgress();
                iHolder.ItemDownloadProgress.setText(progress+"%");
                iHolder.ItemDownloadProgressBar.setVisibility(View.VISIBLE);
                iHolder.ItemDownloadProgressBar.setProgress(progress);
                // Remembering this holder lets progress ticks update just this row instead of
                // rebinding the list.
                mCurrentDownloadingItemHolder = iHolder;
            }else {
                iHolder.ItemOperateBtn.setVisibility(View.VISIBLE);
                iHolder.ItemOperateBtn.setChecked(false);
                iHolder.ItemDownloadProgress.setVisibility(View.GONE);
                iHolder.ItemDownloadProgressBar.setVisibility(View.GONE);
            }
        }else{
            iHolder.ItemOperateBtn.setVisibility(View.VISIBLE);
            iHolder.ItemOperateBtn.setChecked(false);
            iHolder.ItemDownloadProgress.setVisibility(View.GONE);
            iHolder.ItemDownloadProgressBar.setVisibility(View.GONE);
        }
        String picUrl = recommendstory.getStoryPicUrl();
        // A null or empty URL uses the local default icon; otherwise the loader shows
        // home_common_default_icon until the image arrives.
        if(picUrl != null && !picUrl.equals("")){
            ImageLoader.getInstance().displayImage(picUrl,iHolder.ItemIcon,R.drawable.home_common_default_icon);
        }else{
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
    }

    @Override
    public void playStart(RecommendStory story) {
        // Player callbacks may come from other threads, so the refresh is posted to the main
        // thread handler, where adapter changes must happen.
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void playComplete(RecommendStory story) {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void noSDCardSpace() {
        // The toast is shown only when the activity is a KPAbstractActivity; any other host drops
        // the message silently.
        if(mActivity instanceof KPAbstractActivity){
            ((KPAbstractActivity)mActivity).showToast("SD卡空间满啦，删除一些内容后继续吧！");
        }
    }

    @Override
    public void noSDCard() {
        if(mActivity instanceof KPAbstractActivity){
            ((KPAbstractActivity)mActivity).showToast("当前设备没有SD卡，请安装SD卡后重试！");
        }
    }

    @Override
    public void noNetwork() {
        if(mActivity instanceof KPAbstractActivity){
            ((KPAbstractActivity)mActivity).showToast(R.string.play_when_no_net);
        }
    }

    @Override
    public void downloadStart() {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void downloadProgress(final RecommendStory iStory, float percentage) {
        // The percentage is truncated toward zero, so 57.9 becomes 57.
        final int progress = (int)percentage;
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // These checks run when the post executes, not when it was queued. A tick that
                // arrives after downloading ended, or after the holder was rebound to another
                // story, changes nothing.
                if(mStoryPlayer.getPlayerState() == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_DOWNLOADING &&
                        mCurrentDownloadingItemHolder != null && iStory != null && mCurrentDownloadingItemHolder.Data.storyId == iStory.storyId){
                    mCurrentDownloadingItemHolder.ItemOperateBtn.setVisibility(View.GONE);
                    mCurrentDownloadingItemHolder.ItemDownloadProgress.setVisibility(View.VISIBLE);
                    mCurrentDownloadingItemHolder.ItemDownloadProgress.setText(progress+"%");
                    mCurrentDownloadingItemHolder.ItemDownloadProgressBar.setVisibility(View.VISIBLE);
                    mCurrentDownloadingItemHolder.ItemDownloadProgressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void downloadFail() {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void downloadComplete() {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * One holder per inflated row view, reached through the view's tag.
     */
    private class ItemHolder{
        public RecommendStory Data;
        public ImageView ItemIcon;
        public TextView ItemName;
        public TextView ItemDesc;
        public TextView ItemTime;
        public TextView ItemDownloadProgress;
        public CircleProgress ItemDownloadProgressBar;
        public CheckBox ItemOperateBtn;
    }

}
