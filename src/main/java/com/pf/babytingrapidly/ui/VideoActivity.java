package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频故事播放页：按列表顺序播放视频，播完自动播下一个；每个视频开始时计入防沉迷次数，次数用完不再播放；
 * 下载过的视频播放本地文件。收费专辑（未购买）的视频播完后弹出购买提示，不再往下播。
 * 播放时在通知栏控制器登记，通知栏点播放音频时暂停视频。
 */
public class VideoActivity extends KPAbstractCompatActivity {

    private static final String EXTRA_STORIES = "video_stories";
    private static final String EXTRA_POSITION = "video_position";
    private static final String EXTRA_CHARGE = "video_charge";
    private static final String EXTRA_FROM_DOWNLOAD = "video_from_download";

    private VideoView mVideoView;
    private TextView mTitleView;
    private ArrayList<Story> mStories;
    private int mPosition;
    private boolean mIsCharge;
    private boolean mFromDownload;

    public static void playVideo(Context context, List<Story> stories, int position, boolean isCharge,
                                 boolean isFromDownload) {
        if (context == null || stories == null || stories.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, VideoActivity.class);
        // Copied into an ArrayList because the extra requires one; any List is accepted here.
        intent.putParcelableArrayListExtra(EXTRA_STORIES, new ArrayList<Story>(stories));
        // Clamped to [0, size-1]. With 3 stories, position 7 becomes 2 and -1 becomes 0.
        intent.putExtra(EXTRA_POSITION, Math.max(0, Math.min(position, stories.size() - 1)));
        intent.putExtra(EXTRA_CHARGE, isCharge);
        intent.putExtra(EXTRA_FROM_DOWNLOAD, isFromDownload);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStories = getIntent().getParcelableArrayListExtra(EXTRA_STORIES);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mIsCharge = getIntent().getBooleanExtra(EXTRA_CHARGE, false);
        mFromDownload = getIntent().getBooleanExtra(EXTRA_FROM_DOWNLOAD, false);
        // A missing or empty list closes the page at once. Later code relies on mStories being
        // non-empty and mPosition in range.
        if (mStories == null || mStories.isEmpty()) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTitleView = new TextView(this);
        mTitleView.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTitleView.setPadding(padding, padding, padding, padding);
        root.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频播放失败");
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // of its own, and the completion listener is not called, so playback does not
                // advance to the next video.
                return true;
            }
        });
        playCurrent();
    }

    public Story getCurrentStory() {
        return mStories.get(mPosition);
    }

    /**
     * 下载过的视频用本地文件，否则用网络地址
     */
    String getVideoPath(Story story) {
        // Falls back to the network address when there is no local path or the file no longer
        // exists.
        if (mFromDownload) {
            String path = story.getDownloadFilePath("");
            if (path != null && new File(path).exists()) {
                return path;
            }
        }
        return story.getStoryPlayResUrl(RequestParamsController.getInstance().getDomain());
    }

    private void playCurrent() {
        // Counted before anything starts. When the limit is reached, only the dialog is shown and
        // the previous title stays.
        if (!VideoAntiAddictionController.getInstance().addVideoPlayCount()) {
            VideoAntiAddictionController.getInstance().showPlayVideoCountAlertDialog(this, null, null);
            return;
        }
        Story story = getCurrentStory();
        mTitleView.setText(story.storyName);
        mVideoView.setVideoPath(getVideoPath(story));
        mVideoView.start();
    }

    private void onVideoCompleted() {
        // For a charge album, the first completed video shows the purchase dialog and playback
        // never advances.
        if (mIsCharge) {
            Album album = AlbumSql.getInstance().findById(getCurrentStory().albumId, getCurrentStory().modeType);
            BTAlertDialogController.getInstance().showVideoBTDialog(this, 1, album);
            return;
        }
        // Finishing the last video closes the page.
        if (mPosition + 1 >= mStories.size()) {
            finish();
            return;
        }
        mPosition++;
        playCurrent();
    }

    /**
     * 暂停视频（通知栏开始播放音频时调用）
     */
    public void pauseVideoPlay() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioService.ClientWraper wraper = StoryPlayController.getInstance().getClientWraper();
        if (wraper != null) {
            // Registered on every resume so the notification controller points at the page now in
            // the foreground.
            wraper.getNotifyController().setVideoActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume does not restart the video, so it stays paused when the user returns.
        pauseVideoPlay();
    }

    @Override
    protected void onDestroy() {
        AudioService.ClientWraper wraper = StoryPlayController.getInstance().getClientWraper();
        // Cleared only if the registration is still this instance, so another video page that
        // registered since keeps its registration.
        if (wraper != null && wraper.getNotifyController().getVideoActivity() == this) {
            wraper.getNotifyController().clearVideoActivity();
        }
        // mVideoView is null when onCreate closed the page early.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
