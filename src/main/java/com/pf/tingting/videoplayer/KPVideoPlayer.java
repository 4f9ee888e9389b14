/*
 * A video player view built on StandardGSYVideoPlayer that keeps a resume position in
 * mCurrentPosition across errors, seeks, pauses and fullscreen copies, shows a retry tip when
 * playback fails, and asks before playing on a mobile network. Playback runs through the shared
 * manager from getGSYVideoManager, which also receives play, pause and resume events together with
 * the current play item. The isUserAction flag marks a pause or resume that came from the start
 * icon, so only those are reported to the manager. Surface, audio-loss and most logging steps are
 * gated on isCurrentMediaListener, which here also demands a matching play tag and play position,
 * so only the view that owns the shared player acts on it.
 */
package com.pf.tingting.videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.Map;

/**
 * 自定义组件
 * <p>
 * 支持全屏播放器
 * <p>
 * 1.支持暂停、播放
 * <p>
 * 2.开始播放前支持显示封面，播放出错后显示中间按钮
 * <p>
 * 3.支持移动4G提示，支持继续播放
 */
public class KPVideoPlayer<T extends KPPlayItem> extends StandardGSYVideoPlayer implements IKPMediaPlayerListener {

    private static final String TAG = "kpvideo";
    private View centerTipLay;
    private Button centerTipBtn;
    private TextView centerTipTv;
    private ProgressBar loadingPb;

    /**
     * Set by clickStartIcon and cleared by onVideoPause or onVideoResume, so one tap on the start
     * icon reports at most one user pause or resume to the manager.
     */
    private boolean isUserAction = false;

    /**
     * Item handed to the manager's onUserPlay, onUserPause and onUserResume; cloneParams copies it
     * so fullscreen and saved copies report the same item.
     */
    private T playItem;


    public KPVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KPVideoPlayer(Context context) {
        super(context);
    }

    public KPVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kp_video_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Points the thumb view at the layout's cover image, which is shown before playback and,
        // because pause cover is enabled below, while paused.
        mThumbImageView = findViewById(R.id.cover_img);
        setEnlargeImageRes(R.drawable.kp_video_full_screen);
        setShrinkImageRes(R.drawable.kp_video_full_screen_shrink);
        centerTipLay = findViewById(R.id.center_tip_lay);
        centerTipBtn = (Button) findViewById(R.id.center_tip_btn);
        centerTipTv = (TextView) findViewById(R.id.center_tip_tv);
        loadingPb = (ProgressBar) findViewById(R.id.kp_loading_pb);
        loadingPb.setIndeterminate(true);
        // Retry button of the error tip: it seeks to the position onError saved and starts
        // playback again.
        centerTipBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSeekOnStart(mCurrentPosition);
                startPlayLogic();
            }
        });
        setShowPauseCover(true);
    }

    @Override
    public void onError(int what, int extra) {
        // The position must be read before super.onError changes the state; updateStartImage
        // leaves it alone in the error state, so the retry button resumes from here.
        mCurrentPosition = getCurrentPositionWhenPlaying();
        super.onError(what, extra);
    }

    @Override
    protected void clickStartIcon() {
        isUserAction = true;
        super.clickStartIcon();
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        // Forced after super.prepareVideo so the video starts as soon as it is prepared, then the
        // manager is told that the user started this item.
        mStartAfterPrepared = true;
        getGSYVideoManager().onUserPlay(getPlayItem());
    }

    @Override
    public void onPrepared() {
        Log.i(TAG, this + " onPrepared>>>");
        super.onPrepared();

    }

    @Override
    public void onVideoReset() {
        if (isCurrentMediaListener()) {
            Log.d(TAG, this + "onVideoReset>>>");
        }
        // Clearing the saved position means the next start begins at zero unless a seek position
        // is set again.
        mCurrentPosition = 0;
        super.onVideoReset();
    }

    @Override
    public void initUIState() {
        super.initUIState();

    }

    @Override
    public void onVideoPause() {
        Log.d(TAG, this + "onVideoPause>>>");
        super.onVideoPause();
        // Only pauses that came from the start icon are reported; pauses from lifecycle or network
        // handling are not.
        if (isUserAction) {
            getGSYVideoManager().onUserPause(getPlayItem());
            isUserAction = false;
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(false);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // When a network confirmation is needed, the position is stored as the start seek and
        // playback is left to showWifiDialog, whose continue path restarts from it.
        if (isShowNetConfirm()) {
            setSeekOnStart(mCurrentPosition);
            showWifiDialog();
            return;
        }
        // A prepared, already played video resumes in place only when paused. Any other state with
        // prepared and played set does nothing here. An unprepared video is restarted from the
        // saved position.
        if (mHadPrepared && mHadPlay) {
            if (mCurrentState == CURRENT_STATE_PAUSE) {
                mPauseBeforePrepared = false;
                try {
                    // seek is true when called from onStopTrackingTouch, so a drag while paused
                    // jumps to the dragged position before starting.
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition);
                    }
                    getGSYVideoManager().start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    if (mAudioManager != null && !mReleaseWhenLossAudio) {
                        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // Cleared after a successful in-place resume so the consumed seek position is
                    // not used again by a later restart.
                    mCurrentPosition = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            setSeekOnStart(mCurrentPosition);
            startPlayLogic();
        }
        // The user-resume event goes out even when the restart branch ran, as long as the start
        // icon triggered this call.
        if (isUserAction) {
            getGSYVideoManager().onUserResume(getPlayItem());
            isUserAction = false;
        }

    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // The indeterminate loading bar set up in init is shown for the whole preparing phase.
        setViewShowState(loadingPb, VISIBLE);
    }

    @Override
    protected void showWifiDialog() {
        // Without any network the warning is skipped and playback is attempted directly.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        // The manager decides whether the warning is still due. Continue starts playback and turns
        // further warnings off; cancel leaves the player idle.
        if (getGSYVideoManager().shouldShowNotWifiWarn()) {
            BTAlertDialog dialog = new BTAlertDialog(getContext());
            dialog.setTitle(getResources().getString(R.string.play_not_wifi_warn));
            dialog.setPositiveButton(getResources().getString(R.string.play_continue), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startButtonLogic();
                    getGSYVideoManager().setShouldShowNotWifiWarn(false);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
            dialog.show();
        } else {
            startPlayLogic();
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Hides the error retry tip whenever the UI returns to its normal state.
        setViewShowState(centerTipLay, GONE);
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.kp_video_full_screen;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.kp_video_full_screen_shrink;
    }

    @Override
    protected void updateStartImage() {
        // Saved on every start-icon refresh, so fullscreen clones have a recent position; in the
        // error state the position onError saved is kept for the retry.
        if (mCurrentState != CURRENT_STATE_ERROR) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
        }
        // Playing selects the start button and hides the tip; error hides the start button and
        // shows the retry tip; every other state deselects it and hides the tip.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setViewShowState(centerTipLay, GONE);
            mStartButton.setSelected(true);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(centerTipLay, VISIBLE);
        } else {
            setViewShowState(centerTipLay, GONE);
            mStartButton.setSelected(false);
        }
    }

    /**
     * Created once and reused, so repeated disconnect events show the same dialog instead of
     * stacking new ones.
     */
    private BTAlertDialog notInWifidialog;

    @Override
    public void onUserWifiDisconnected() {
        // Pauses first, then asks. Continue turns warnings off in the manager and resumes through
        // onVideoResume.
        if (isShowNetConfirm()) {
            onVideoPause();
            if (notInWifidialog == null) {
                notInWifidialog = new BTAlertDialog(getContext());
                notInWifidialog.setTitle(getResources().getString(R.string.play_not_wifi_warn));
                notInWifidialog.setPositiveButton(getResources().getString(R.string.play_continue), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGSYVideoManager().setShouldShowNotWifiWarn(false);
                        onVideoResume();
                    }
                });
                notInWifidialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
            }
            if (!notInWifidialog.isShowing()) {
                notInWifidialog.show();
            }
        }
    }

    @Override
    public void onUserWifiReconnected() {
        // A reconnect closes any open warning and resumes. onVideoResume restarts from the saved
        // position if the video was never prepared.
        if (notInWifidialog != null && notInWifidialog.isShowing()) {
            notInWifidialog.dismiss();
        }
        onVideoResume();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Outside fullscreen a finished video falls back to the normal UI, which also hides the
        // error tip, instead of the completion layout.
        if (isIfCurrentIsFullscreen()) {
            super.changeUiToCompleteShow();
        } else {
            changeUiToNormal();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
        // Only user drags update the time label, without seeking yet: duration 200000 ms at 25
        // percent gives time 50000. Changes not from the user are not passed to super here.
        if (fromUser) {
            final int time = (int) (getDuration() * (percent / 100.0f));
            setProgressAndTime(percent, seekBar.getSecondaryProgress(), time, getDuration());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // The final percent becomes a position in ms, e.g. 50 of a 180000 ms video gives 90000.
        // onVideoResume(true) then seeks there if paused, or restarts from it.
        mCurrentPosition = (long) (getDuration() * (seekBar.getProgress() / 100.0f));
        onVideoResume(true);
    }

    @Override
    public ImageView getThumbImageView() {
        return (ImageView) super.getThumbImageView();
    }

    public KPVideoPlayer startWindowFullscreen(Context context) {
        return startWindowFullscreen(context, true, true);
    }

    /**
     * 全屏，将画面加入到全屏容器中。
     *
     * @return 全屏后是该GSYVideoPlayer，如果之前有设置过全屏属性和一些自定义状态，那么最好这里赋值一遍
     */
    @Override
    public KPVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // super creates the fullscreen copy; title text, title visibility and cover drawable are
        // then copied onto it.
        KPVideoPlayer fullKPVideoPlayer = (KPVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        fullKPVideoPlayer.getTitleTextView().setText(mTitle);
        fullKPVideoPlayer.getTitleTextView().setVisibility(VISIBLE);
        fullKPVideoPlayer.getThumbImageView().setImageDrawable(this.getThumbImageView().getDrawable());

        if (mCurrentState == CURRENT_STATE_PAUSE) { //从暂停恢复全屏
            fullKPVideoPlayer.setShowPauseCover(true); // 显示把图片显示出来
            fullKPVideoPlayer.setStateAndUi(mCurrentState); //设置状态
            fullKPVideoPlayer.showPauseCover(); // 把图片显示出来
        }

        // The manager is given the activity hosting the fullscreen view.
        getGSYVideoManager().setLastFullScreenActivity(CommonUtil.scanForActivity(context));

        return fullKPVideoPlayer;
    }

    /**
     * These setters write the source fields directly without running setUp, so the player's state
     * is not reset.
     */
    public void setSwitchUrl(String url) {
        this.mUrl = url;
        this.mOriginUrl = url;
    }

    public void setSwitchCache(boolean cache) {
        this.mCache = cache;
    }

    public void setSwitchTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Reattaches the texture view, makes this view the manager's listener and lets checkoutState
     * bring the UI in line with the shared player.
     */
    public void setSurfaceToPlay() {
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
        if (isCurrentMediaListener())
            Log.w(TAG, this + " setSurfaceToPlay...." + mCurrentState);
    }

    /**
     * Changes only the shown state, not playback. The progress timer is started and the start
     * button hidden in both cases.
     */
    public void setPlayingState(boolean playing) {
        mCurrentState = playing ? CURRENT_STATE_PLAYING : CURRENT_STATE_PAUSE;
        resolveUIState(mCurrentState);
        startProgressTimer();
        setViewShowState(mStartButton, GONE);
        if (isCurrentMediaListener())
            Log.w(TAG, this + " setPlayingState...." + mCurrentState);
    }

    @Override
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        boolean isSetUp = super.setUp(url, cacheWithPlay, cachePath, title, changeState);
        if (isCurrentMediaListener())
            Log.w(TAG, this + " setUp >>>>>>>>>,state" + mCurrentState);
        return isSetUp;
    }

    @Override
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title, false);
    }

    /**
     * The fields are stored first. If this view owns the player and fewer than 2000 ms have passed
     * since mSaveChangeViewTIme (e.g. 1500 ms), it returns false and mUrl is not replaced.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title, boolean changeState) {
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mSetUpLazy = true;
        mTitle = title;
        mMapHeadData = mapHeadData;
        if (isCurrentMediaListener()) {
            long deltaTime = System.currentTimeMillis() - mSaveChangeViewTIme;
            if (deltaTime < 2000) {
                return false;
            }
        }
        // mUrl gets the placeholder "waiting" until the real setUp runs.
        mUrl = "waiting";
        if (changeState)
            mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    @Override
    protected void startProgressTimer() {
        if (isCurrentMediaListener())
            Log.w(TAG, this + " startProgressTimer...." + mCurrentState);
        super.startProgressTimer();
    }

    @Override
    protected void startDismissControlViewTimer() {
        if (isCurrentMediaListener()) Log.w(TAG, this + " startDismissControlViewTimer...." + mCurrentState);
        super.startDismissControlViewTimer();
    }

    @Override
    protected void cancelProgressTimer() {
        if (isCurrentMediaListener()) Log.w(TAG, this + " cancelProgressTimer....");
        super.cancelProgressTimer();
    }

    @Override
    protected void cancelDismissControlViewTimer() {
        if (isCurrentMediaListener()) Log.w(TAG, this + " cancelDismissControlViewTimer....");
        super.cancelDismissControlViewTimer();
    }

    @Override
    protected boolean isCurrentMediaListener() {
        // Besides the base check, the manager's play tag and play position must both equal this
        // view's, so another view sharing the manager but showing a different item does not count.
        return super.isCurrentMediaListener()
                && TextUtils.equals(getGSYVideoManager().getPlayTag(), getPlayTag())
                && getGSYVideoManager().getPlayPosition() == getPlayPosition()
                ;
    }

    /**
     * Builds a detached player holding this view's parameters and position, with its progress
     * timer cancelled; cloneState copies them back later.
     */
    public KPVideoPlayer saveState() {
        KPVideoPlayer kpVideoPlayer = new KPVideoPlayer(getContext());
        cloneParams(this, kpVideoPlayer);
        kpVideoPlayer.mCurrentPosition = this.mCurrentPosition;
        kpVideoPlayer.cancelProgressTimer();
        return kpVideoPlayer;
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        if (isCurrentMediaListener())
            Log.e(TAG, this + " onSurfaceAvailable...." + surface);
        super.onSurfaceAvailable(surface);
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        Log.e(TAG, this + " onSurfaceDestroyed...." + surface);
        return super.onSurfaceDestroyed(surface);
    }

    @Override
    protected void setDisplay(Surface surface) {
        if (isCurrentMediaListener())
            Log.e(TAG, this + " setDisplay...." + surface);
        // Only the view that owns the player binds its surface to it, so another view's surface
        // cannot take over the shared output.
        if (isCurrentMediaListener())
            super.setDisplay(surface);
    }

    @Override
    protected void releaseSurface(Surface surface) {
        if (isCurrentMediaListener())
            Log.e(TAG, this + " release surface...." + surface);
        super.releaseSurface(surface);
    }

    @Override
    protected void setStateAndUi(int state) {
        if (isCurrentMediaListener())
            Log.d(TAG, this + " setStateAndUi...." + state);
        super.setStateAndUi(state);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // After completion the manager's play position becomes -1, so isCurrentMediaListener is
        // false for every view whose position is not -1.
        getGSYVideoManager().setPlayPosition(-1);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isCurrentMediaListener())
            Log.w(TAG, this + " onDetachedFromWindow...." + mCurrentState);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        if (isCurrentMediaListener()) Log.w(TAG, this + " onAttachedToWindow...." + mCurrentState);
        super.onAttachedToWindow();
    }

    /**
     * Paused resumes. Any state that is neither paused nor playing starts through clickStartIcon,
     * which also marks the action as the user's. A state that is already playing is left alone.
     */
    public void startOrResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (!isInPlayingState()) {
            clickStartIcon();
        }
    }

    @Override
    protected void onLossAudio() {
        // Audio focus loss pauses or releases playback only in the view that owns the player.
        if (isCurrentMediaListener())
            super.onLossAudio();
    }

    @Override
    protected void onLossTransientAudio() {
        if (isCurrentMediaListener())
            super.onLossTransientAudio();
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        KPVideoPlayer source = (KPVideoPlayer) from;
        KPVideoPlayer target = (KPVideoPlayer) to;
        target.mCurrentPosition = source.mCurrentPosition;
        target.playItem = source.playItem;
    }

    public void cloneState(KPVideoPlayer from) {
        cloneParams(from, this);
    }

    @Override
    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        // Any callback that does not implement IKPVideoCallback is rejected with
        // IllegalArgumentException before it is stored.
        if (!(videoAllCallBack instanceof IKPVideoCallback)) {
            throw new IllegalArgumentException("need instance of IKPVideoCallback!!!");
        }
        super.setVideoAllCallBack(videoAllCallBack);
    }

    @SuppressWarnings("unchecked")
    public KPVideoAllCallBack<T> getVideoAllCallBack() {
        return (KPVideoAllCallBack<T>) mVideoAllCallBack;
    }

    public T getPlayItem() {
        return playItem;
    }

    public void setPlayItem(T playItem) {
        this.playItem = playItem;
    }

    @Override
    public KPVideoViewBridge getGSYVideoManager() {
        // Every call initializes the singleton with the application context before returning it,
        // so the manager never holds an activity context.
        KPPlayerManager.instance().initContext(getContext().getApplicationContext());
        return KPPlayerManager.instance();
    }

    @Override
    protected boolean backFromFull(Context context) {
        // Fullscreen exit, release and the view IDs below all go through KPPlayerManager, so they
        // agree with the manager this view plays through.
        return KPPlayerManager.backFromWindowFull(context);
    }

    @Override
    protected void releaseVideos() {
        KPPlayerManager.releaseAllVideos(false);
    }

    @Override
    protected int getFullId() {
        return KPPlayerManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return KPPlayerManager.SMALL_ID;
    }

}
