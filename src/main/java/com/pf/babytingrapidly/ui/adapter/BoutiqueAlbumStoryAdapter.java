/*
 * Binds Story rows in a list, inflating an audio, video or book layout for each story and caching
 * its child views in an ItemHolder kept as the row's tag, which configValue reads back to fill in
 * the row. For free stories (eTest 0), audio and video rows get a trial button whose label turns
 * to stop when the story matches the playing id and the playing flag is set. Book rows instead
 * show their download state, looked up from StoryDownloadController. Other stories get a paid
 * label. Playback state set through the two setters only shows when rows are next bound, while
 * onUnZipStart changes a visible row's label directly on the main thread.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;

import java.util.ArrayList;

public class BoutiqueAlbumStoryAdapter extends AbsListViewAdapter {
    /**
     * Text color of the trial button on free audio and video rows.
     */
    private int mListenTextColor = 0xFFFFFFFF;
    /**
     * Color of the paid label; this grey literal is replaced in the constructor by the
     * not_listen_color resource.
     */
    private int mNotListenTextColor = 0xFF888888;
    /**
     * Story id whose row gets the playing treatment in configValue; starting at 0, only a story
     * with storyId 0 can match before setIsPlayingId is called.
     */
    private long mIsPlayingId = 0;
    /**
     * Only read for the row matching mIsPlayingId: true shows the playing tag and the stop label,
     * false shows the trial label.
     */
    private boolean mIsPlaying = false;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View aView) {
        }
    };

    public BoutiqueAlbumStoryAdapter(Activity aActivity, ArrayList<Story> aDataList) {
        super(aActivity, aDataList);
        mNotListenTextColor = aActivity.getResources().getColor(R.color.not_listen_color);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        Story iStory = (Story) getItem(position);
        View convertView;
        ItemHolder iHolder = new ItemHolder();
        if (iStory.isAudio()) {
            convertView = mActivity.getLayoutInflater()
                    .inflate(R.layout.boutiquealbumstory_audio_list_item, null);
        } else if (iStory.isVideo()) {
            convertView = mActivity.getLayoutInflater()
                    .inflate(R.layout.boutiquealbumstory_video_list_item, null);
        } else {

            convertView = mActivity.getLayoutInflater()
                    .inflate(R.layout.boutiquealbumstory_book_list_item, null);
        }
        iHolder.ItemStory = iStory;
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
        iHolder.ItemListen = (TextView) convertView.findViewById(R.id.listen_btn);
        iHolder.ItemPlayingTag = convertView.findViewById(R.id.item_playing_tag);
        iHolder.ItemProgress = (ProgressBar) convertView.findViewById(R.id.progress);

        // The holder rides on the view's tag so configValue and updateDownloadStatus reach the
        // child views by casting the tag back to ItemHolder instead of searching the view again.
        convertView.setTag(iHolder);
        return convertView;
    }

    public class ItemHolder {
        public ImageView ItemIcon;
        public TextView ItemName;
        public TextView ItemTime;
        public TextView ItemListen;
        public View ItemPlayingTag;
        public Story ItemStory;
        public ProgressBar ItemProgress;
    }

    /**
     * Stores the id only; rows change when configValue next binds them, so the list needs a
     * refresh for the change to show.
     */
    public void setIsPlayingId(long aStoryId) {//当前正在播放的ID
        mIsPlayingId = aStoryId;
    }

    public void setIsPlaying(boolean aIsPlaying) {//是否正在播放
        mIsPlaying = aIsPlaying;
    }

    @Override
    public void configValue(final int position, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        final Story albumstory = (Story) this.getItem(position);

        // A story that can still be downloaded shows no marker; otherwise the downloaded icon sits
        // left of the time text. Clearing the drawables keeps a reused view from carrying the icon
        // of an earlier story.
        if (albumstory.canDownload()) {
            iHolder.ItemTime.setCompoundDrawables(null, null, null, null);
        } else {//已下载，显示下载标记
            iHolder.ItemTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downloaded, 0, 0, 0);
        }

        iHolder.ItemName.setText(albumstory.storyName);
        iHolder.ItemTime.setText(albumstory.getItemDesc(mActivity, false));
        // eTest 0 takes the free path, where books show download state and audio and video show a
        // trial button; any other value shows the paid label.
        if (albumstory.eTest == 0) {//试听与下载，免费听与付费
            if (albumstory.isBook()) {
                updateDownloadStatus(albumstory, convertView);
            } else {
                iHolder.ItemListen.setBackgroundResource(R.drawable.btn_trylisten_normal_bg);
                iHolder.ItemListen.setTextColor(mListenTextColor);
                if (albumstory.isAudio()) {
                    iHolder.ItemListen.setText("试 听");
                } else if (albumstory.isVideo()) {
                    iHolder.ItemListen.setText("试 看");
                }
                // Example: with mIsPlayingId 42 and mIsPlaying true, the row for storyId 42 shows
                // the playing tag and the stop label, while every other row hides the tag.
                if (mIsPlayingId == albumstory.storyId) {
                    if (mIsPlaying) {
                        iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
                        iHolder.ItemListen.setText("停 止");
                    } else {
                        iHolder.ItemPlayingTag.setVisibility(View.GONE);
                        // When the matching story is not playing, the label goes back to its trial
                        // text, chosen here by audio versus everything else.
                        if (albumstory.isAudio()) {
                            iHolder.ItemListen.setText("试 听");
                        } else {
                            iHolder.ItemListen.setText("试 看");
                        }
                    }
                } else {
                    iHolder.ItemPlayingTag.setVisibility(View.GONE);
                }
            }
        } else {
            // Paid rows use the muted background and color and hide the playing tag whatever the
            // playback state; books swap the listen label for the paid-download one.
            iHolder.ItemListen.setBackgroundResource(R.drawable.btn_not_trylisten_normal_bg);
            iHolder.ItemListen.setTextColor(mNotListenTextColor);
            iHolder.ItemListen.setText("付费收听");
            if (albumstory.isBook()) {
                iHolder.ItemListen.setText("付费下载");
            }
            iHolder.ItemPlayingTag.setVisibility(View.GONE);
        }
        // A null or empty thumbnail URL falls back to the bundled default icon; otherwise the
        // loader fetches it with home_common_default_icon as its placeholder.
        if (null != albumstory.getStoryThumbPicUrl(2) && !albumstory.getStoryThumbPicUrl(2).equals("")) {
            ImageLoader.getInstance().displayImage(albumstory.getStoryThumbPicUrl(2), iHolder.ItemIcon, R.drawable.home_common_default_icon);
        } else {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
    }

    /**
     * Called only for free book rows. It resets the progress bar and label style first so a view
     * bound earlier in another state doesn't keep them, then picks the label from the story's
     * download task.
     */
    private void updateDownloadStatus(final Story story, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();

        TextView textView = iHolder.ItemListen;
        ProgressBar progressBar = iHolder.ItemProgress;
        progressBar.setVisibility(View.GONE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.WHITE);
        StoryDownloadTask task = StoryDownloadController.getInstance()
                .getStoryDownloadTask(story);
        if (task == null) {//尚无下载任务
            // localType 1 picks the trial-read label and any other value the free-download label;
            // with no task, the progress bar stays hidden.
            if (story.localType == 1) {
                textView.setText("免费试读");
            } else {
                textView.setText("免费下载");
            }
            return;
        }
        StoryDownloadTask.TaskStatus downloadStatus = task.getTaskStatus();
        // Paused, waiting and downloading states show the bar at the task's current progress,
        // while failed and unzipping show only a label. A status not listed here leaves the label
        // text as it was.
        switch (downloadStatus) {
            case PAUSE: {//暂停
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(task.getDownloadProcess());
                textView.setText("暂停下载");
                break;
            }
            case NORMAL: {//等待
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(task.getDownloadProcess());
                textView.setText("等待中");
                break;
            }
            case DOWNLOADING: {//下载
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(task.getDownloadProcess());
                textView.setText("下载中");
                break;
            }
            case FAIL: {
                textView.setText("重新下载");
                break;
            }
            case UNZIPING: {
                textView.setText("解压中");
                break;
            }
        }
    }

    /**
     * Builds a dialog that can't be dismissed by cancelling; its positive button opens
     * SettingActivity and its negative button gets a null listener.
     */
    public void showOnlyDownloadInWifiDialog() {
        BTAlertDialog dialog = new BTAlertDialog(mActivity);
        dialog.setTitle("仅在wifi网络下才能开始下载！");
        dialog.setPositiveButton("设置", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story story) {
    }

    public void onDownloadStart(Story story) {
    }

    public void onUnZipFinish(Story story) {
    }

    public void onUnZipFail(Story story) {

    }

    public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {

    }

    public void onDownloadFinish(Story story) {

    }

    public void onDownloadStop(Story story) {
    }

    public void onDownloadProcess(Story story, final int aPercentage) {
    }

    /**
     * Runs on the main thread. The data index i is shifted by the header count and the first
     * visible position to find the child row; rows not currently shown are skipped.
     */
    public void onUnZipStart(final Story story, final KPRefreshListView listView) {
        // Posting to the main-thread handler keeps the view changes on the UI thread, whatever
        // thread reports the unzip start.
        ThreadManager.getMainThreadHandler().post(new Runnable() {

            @Override
            public void run() {
                // Every position whose storyId matches is updated, so a story listed twice gets
                // each of its visible rows relabeled.
                for (int i = 0; i < getCount(); i++) {
                    Story s = (Story) getItem(i);
                    if (s.storyId == story.storyId) {
                        // Example: with one header, first visible position 5 and a match at i 7,
                        // the child index is 7 + 1 - 5 = 3.
                        View child = listView.getChildAt(i + listView.getHeaderViewsCount()
                                - listView.getFirstVisiblePosition());
                        if (child != null) {
                            TextView textView = (TextView) child.findViewById(
                                    R.id.listen_btn);
                            // Only the label changes here; the row's progress bar keeps its state
                            // until the row is bound again and updateDownloadStatus runs.
                            textView.setText("解压中");
                        }
                    }
                }
            }
        });

    }


}
