/*
 * Drives the bottom playback bar: initWithActivity binds the bar's views and registers this object
 * as their click listener. resumeSmartBar then mirrors the focused AudioClient's play, buffering
 * and current-item state into those views. Taps are routed either to start, pause and next on that
 * client or to a playing screen. Player callbacks arrive through the inner SmartbarPublicListener,
 * which refreshes the bar, the rotating cover, the notification and an optional home listener.
 * mActivity and every view field come from initWithActivity, so it must run before clicks,
 * resetSmartBar or the home refresh helpers.
 */
package com.pf.babytingrapidly.ui.controller;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.notification.NotifyPlayController;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService.ClientWraper;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BlankPlayingActivity;
import com.pf.babytingrapidly.ui.adapter.HomeAdapter;
import com.pf.babytingrapidly.ui.fragment.WMRadioFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPCircleImageView;
import com.pf.babytingrapidly.utils.ClickCtlUtil;

/**
 * 功能描述：tab底栏
 */

public class SmartBarControllerOld implements View.OnClickListener {
    /**
     * Overlay over the rotating cover: shown while nothing plays and hidden once the rotation
     * starts in resetTabShow; setPauseView also toggles it.
     */
    private ImageView btn_play_pause_ic;
    private View mTabMenu;//menu的底层View
    private BabyTingActivity mActivity;//当前activity

    private KPCircleImageView play_show;
    private ImageView tab_next;//下一个按钮
    private KPCheckBox tab_play;//播放按钮
    private ImageView mLoadingView;//缓冲的view
    /**
     * Loaded lazily on the first buffering start and reused on later ones.
     */
    private Animation mLoadingAnimation = null;//缓冲的动画

    private ImageView mStoryImage;//故事头像
    private TextView mStoryAnc;//故事作者
    private TextView mStoryName;//故事名字

    /**
     * The single listener instance handed out by getPublicListener; its isPrepared flag is
     * switched on by initWithActivity.
     */
    private SmartbarPublicListener mListener = new SmartbarPublicListener();

    private static SmartBarControllerOld mInstance = null;
    /**
     * Fetched once from the audio wrapper by initNotifyController and stays null until an activity
     * with a wrapper is bound.
     */
    private NotifyPlayController mNotifyController = null;

    /**
     * Message code that resetTabShow removes from the main-thread handler whenever it stops or
     * skips the cover rotation.
     */
    private static final int REFRESH_INDICATOR = 101;
    /**
     * True from the moment refreshPlayIndicator starts the cover rotation until
     * resetTabShow(false); it keeps repeated onStart callbacks from restarting the spin.
     */
    private boolean isStartAnimation = false;

    /**
     * Optional; while null, refreshHomeOnStart and refreshHomeOnPause do nothing.
     */
    private HomeAdapter.HomePlayUiListener mHomeUiListener = null;

    /**
     * Lazily creates the shared instance; synchronized so two threads cannot both create one.
     */
    public static synchronized SmartBarControllerOld getInstance() {
        if (mInstance == null) {
            mInstance = new SmartBarControllerOld();
        }
        return mInstance;
    }

    public SmartBarControllerOld() {
    }

    /**
     * Looks up every bar view in the given activity and wraps the play button in a KPCheckBox with
     * play and pause drawables, starting unchecked. It registers this object for clicks and shows
     * the pause overlay, then returns this so the call can be chained. Calling it again rebinds
     * all fields to the new activity.
     */
    public SmartBarControllerOld initWithActivity(BabyTingActivity aActivity) {

        mActivity = aActivity;
        mTabMenu = mActivity.findViewById(R.id.tab_layout);

        tab_play = new KPCheckBox(mActivity.findViewById(R.id.tab_play));
        tab_play.setDrawable(R.drawable.btn_controll_play_normal_n, R.drawable.btn_controll_pause_normal_n);
        tab_play.setChecked(false);
        tab_play.setOnClickListener(this);

        mLoadingView = (ImageView) mActivity.findViewById(R.id.img_play_loading);
        mLoadingView.setOnClickListener(this);
        tab_next = (ImageView) mActivity.findViewById(R.id.tab_next);
        tab_next.setOnClickListener(this);

        btn_play_pause_ic = (ImageView) mActivity.findViewById(R.id.btn_play_pause_ic); //暂停图片中间

        play_show = (KPCircleImageView) mActivity.findViewById(R.id.wave_show);//旋转的故事封面
        play_show.setOnClickListener(this);

        mStoryImage = (ImageView) mActivity.findViewById(R.id.img_story_icon);//播放的图片
        mStoryImage.setOnClickListener(this);
        mStoryName = (TextView) mActivity.findViewById(R.id.story_name);
        mStoryAnc = (TextView) mActivity.findViewById(R.id.story_anc);
        View story_info_layout = mActivity.findViewById(R.id.play_control_layout);
        story_info_layout.setOnClickListener(this);

        // Enabled only after the views are found, so listener callbacks that arrive earlier skip
        // their UI work instead of touching null views.
        mListener.isPrepared = true;

        setPauseView(true);
        return this;
    }

    /**
     * Posts the refresh to the main-thread handler, so player callbacks may call it from any
     * thread. The focus client is read fresh on each run rather than cached.
     */
    public void resumeSmartBar() {

        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the bar may still be unbound when the posted
                // task runs.
                if(mActivity==null){
                    return;
                }
                AudioClient iClient;
                ClientWraper iWraper = mActivity.getAudioWrapper();
                if (iWraper == null) {
                    return;
                }
                iClient = iWraper.getFocusClient();
                if (iClient != null) {
                    // Playing shows the spinner if still loading and checks the play button; not
                    // playing hides the spinner and unchecks it.
                    if (iClient.isPlaying()) {
                        if (iClient.isLoading()) {
                            handleBufferStart();
                        } else {
                            handleBufferEnd();
                        }
                        setPlayBtnState(true);
                    } else {
                        handleBufferEnd();
                        setPlayBtnState(false);
                    }


                    int iType = iClient.getType();
                    switch (iType) {
                        // Type 2 items are read as Story; a story whose isNew is above zero, for
                        // example 1, has its isNew column written back as "0" when it is
                        // displayed.
                        case 2:
                            Story iItem = (Story) iClient.getCurItem();
                            if (iItem == null) {
                                return;
                            }
                            if (iItem.isNew > 0) {
                                StorySql.getInstance().update(iItem.storyId, iItem.modeType, "isNew", String.valueOf(0));
                            }
                            // Thumbnail variant 2 feeds both the rotating cover and the small
                            // icon; a null or empty URL falls back to the default story icon
                            // background.
                            ImageLoader.getInstance().displayImage(iItem.getStoryThumbPicUrl(2), play_show, R.drawable.local_default_story_icon);
                            tab_next.setEnabled(true);
                            mStoryName.setText(iItem.storyName);
                            mStoryAnc.setText(iItem.storyAnc);
                            String iconUrl = iItem.getStoryThumbPicUrl(2);
                            if (iconUrl == null || iconUrl.equals("")) {
                                mStoryImage.setBackgroundResource(R.drawable.local_default_story_icon);
                            } else {
                                ImageLoader.getInstance().displayBackground(iconUrl, mStoryImage, R.drawable.tab_icon_default);
                            }

                            break;
                        // Type 5 disables next. The title is the live radio's name, or the fixed
                        // default when no radio is known, and the second line is the current
                        // program's name or empty.
                        case 5:
                            tab_next.setEnabled(false);
                            if (mStoryImage != null) {
                                mStoryImage.setBackgroundResource(R.drawable.icon_raido_smartbar_icon);
                            }
                            String iNameStr = "儿童电台";
                            LiveRadio iLiveRadio = RadioController.getInstance().getLiveRadio();
                            if (iLiveRadio != null) {
                                iNameStr = iLiveRadio.radioName;
                            }
                            mStoryName.setText(iNameStr);
                            iNameStr = "";
                            LiveRadio.LiveRadioProgram iProgram = RadioController.getInstance().getCurrentLiveRadioProgram();
                            if (iProgram != null) {
                                iNameStr = iProgram.programName;
                            }
                            mStoryAnc.setText(iNameStr);
                            break;
                    }

                } else {
                    // With no focus client the bar falls back to its idle texts and icon.
                    resetSmartBar();
                }
            }
        });
    }

    /**
     * Puts the bar into its idle look: default title, subtitle and icon, next enabled and the play
     * button unchecked. Fields are used without null checks, so initWithActivity must have run.
     */
    public void resetSmartBar() {
        mStoryName.setText("宝贝听听");
        mStoryAnc.setText("给孩子一个有故事的童年");
        mStoryImage.setBackgroundResource(R.drawable.tab_icon_default);
        tab_next.setEnabled(true);
        setPlayBtnState(false);
    }

    public void setHomePlayUIListener(HomeAdapter.HomePlayUiListener iListener) {
        mHomeUiListener = iListener;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.play_control_layout:
            case R.id.img_story_icon:
                // The tap is dropped when ClickCtlUtil.canClick(200) returns false.
                if (!ClickCtlUtil.getInstance().canClick(200)) {
                    return;
                }
                showCurrentPlayingView();
                UmengReport.onEvent("player_btn");
                // After the playing screen is opened, playback in NewBabyShowPlayController is
                // stopped.
                NewBabyShowPlayController.stopPlay();
                break;

            case R.id.img_play_loading://显示缓冲的界面
                // With a current item, tapping the spinner pauses; otherwise it opens a playing
                // screen (blank when nothing is loaded) and refreshes the bar.
                if (isDoBtnLogic()) {
                    pause();
                } else {
                    showCurrentPlayingView();
                    resumeSmartBar();
                }
                break;
            case R.id.tab_next:
                if (isDoBtnLogic()) {
                    next();
                } else {
                    showCurrentPlayingView();
                    resumeSmartBar();
                }
                UmengReport.onEvent("44039", "next");
                break;
            case R.id.tab_play:
                if (!ClickCtlUtil.getInstance().canClick()) {
                    return;
                }

                // The checkbox is flipped first and the action follows the new state. For example,
                // a checked (playing) button becomes unchecked, so pause() runs.
                if (tab_play.isChecked()) {
                    tab_play.setChecked(false);
                } else {
                    tab_play.setChecked(true);
                }
                if (isDoBtnLogic()) {
                    if (tab_play.isChecked()) {
                        start();
                        UmengReport.onEvent("44039", "start");
                    } else {
                        pause();
                        UmengReport.onEvent("44039", "pause");
                    }
                } else {
                    showCurrentPlayingView();
                    resumeSmartBar();
                }

                break;
            // A cover tap both starts playback and opens the playing screen, with the same 200
            // click guard as the info area.
            case R.id.wave_show:
                if (!ClickCtlUtil.getInstance().canClick(200)) {
                    return;
                }
                start();
                showCurrentPlayingView();
                UmengReport.onEvent("player_btn");
                break;
        }
    }

    /**
     * True only when the wrapper, its focus client and that client's current item all exist;
     * otherwise the buttons open a screen instead of acting.
     */
    private boolean isDoBtnLogic() {
        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            return false;
        }
        AudioClient iClient = iWraper.getFocusClient();
        if (iClient == null || iClient.getCurItem() == null) {
            return false;
        }
        return true;
    }


    /**
     * Type 2 opens the story player through StoryPlayController. Type 5 opens the radio fragment
     * only when a live radio is known, and otherwise opens nothing. A missing wrapper, client or
     * item, or any other type, opens BlankPlayingActivity.
     */
    private void showCurrentPlayingView() {
        AudioClient iClient;
        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            showBlankPlayView();
            return;
        }
        iClient = iWraper.getFocusClient();
        if (iClient != null) {
            int iType = iClient.getType();
            if (iClient.getCurItem() == null) {
                showBlankPlayView();
                return;
            }
            switch (iType) {
                case 2:
                    StoryPlayController.showAudioPlayingView(mActivity);
                    break;
                case 5:
                    LiveRadio liveRadio = RadioController.getInstance().getLiveRadio();
                    if (liveRadio != null) {
                        WMRadioFragment.startWMRadioFragment(mActivity, WMRadioFragment.newInstance(liveRadio.radioId, liveRadio.radioName));
                    }
                    break;
                default:
                    showBlankPlayView();
                    break;
            }
        } else {
            showBlankPlayView();
        }
    }

    private void showBlankPlayView() {
        Intent intent = new Intent(mActivity, BlankPlayingActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Acts only for type 2; other types, a missing client or an empty list leave playback
     * unchanged.
     */
    private void next() {
        AudioClient iClient;
        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            return;
        }
        iClient = iWraper.getFocusClient();
        if (iClient != null) {
            int iType = iClient.getType();
            switch (iType) {
                case 2:
                    StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
                    if (iListLogic.isEmpty()) {
                        return;
                    }
                    PlayItem iNext = iListLogic.getNextItem();
                    Story iPlayStory = (Story) iNext;
                    Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);
                    // 判断是否为会员 无限制试听
                    if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
                            && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                        iClient.play(iListLogic.setToNext(), true, true);
                    }
                    // 判断节目是否包含最后一集 跟 收费与否
                    else if (iAlbum != null && iPlayStory.isMoney() && !iPlayStory.isBuy() && !iPlayStory.isExperience() && !iPlayStory.isTimeFree()
                            && iListLogic.getPlayIndex() == iListLogic.getStoryList().size() - 1) {
                        BTAlertDialogController.getInstance().showBTDialog(ActivityUtils.getTopActivity(), 1, iAlbum);
                    }
                    // 判断收费与否
                    else if (!iPlayStory.isBuy() && !iPlayStory.isTimeFree() && !iPlayStory.isExperience() && iPlayStory.eTest != 0 && iPlayStory.storyType != 0) {
                        BTAlertDialogController.getInstance().showBTDialog(ActivityUtils.getTopActivity(), 1, iAlbum);
                    }
                    // 播放下一集
                    else {
                        // The list position moves to the next entry only when TryPlayStoryOrBuy
                        // returns true.
                        if (StoryPlayController.getInstance().TryPlayStoryOrBuy(iNext)) {
                            iListLogic.setToNext();
                        }
                    }
                    break;
            }

        }
    }


    /**
     * Pauses the focus client for types 2 and 5 only; other types are ignored.
     */
    private void pause() {
        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            return;
        }
        AudioClient iClient = iWraper.getFocusClient();
        if (iClient != null) {
            int iType = iClient.getType();
            switch (iType) {
                case 2:
                case 5:
                    iClient.pause();
                    break;
            }

        }
    }

    /**
     * For type 2, a prepared StoryPlayController resumes the client or shows the spinner if it is
     * loading. Otherwise the list's current item is sent to play. The same loading or start check
     * runs again after that, so a freshly issued play also shows the spinner while loading. Type 5
     * just starts. For any type, a non-null current list item is then passed to
     * updateAudioAlbumStoryList.
     */
    private void start() {
        AudioClient iClient;

        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            return;
        }
        iClient = iWraper.getFocusClient();
        if (iClient != null) {
            int iType = iClient.getType();
            switch (iType) {
                case 2:
                    if (StoryPlayController.getInstance().isPrepare()) {
                        if (iClient.isLoading()) {
                            handleBufferStart();
                        } else if (!iClient.isPlaying()) {
                            iClient.start();
                            setPlayBtnState(false);
                        }
                    } else {
                        iClient.play(StoryPlayController.getInstance().getListLogic().getItem(), true, true);
                    }
                    if (iClient.isLoading()) {
                        handleBufferStart();
                    } else if (!iClient.isPlaying()) {
                        iClient.start();
                        setPlayBtnState(false);
                    }
                    break;
                case 5:
                    iClient.start();
                    break;
            }
            Story s = (Story) StoryPlayController.getInstance().getListLogic().getItem();
            if (s != null)
                StoryPlayController.getInstance().updateAudioAlbumStoryList(s);
        }
    }

    /**
     * A forced stop resets the cover to the stopped state without asking the client. Otherwise the
     * cover mirrors the focus client's isPlaying, and nothing changes when there is no client.
     */
    public void setPlayIndicator(boolean isForceStop) {
        if (isForceStop) {
            resetTabShow(false);
            return;
        }

        if (mActivity == null) {
            return;
        }
        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            return;
        }
        AudioClient iClient = iWraper.getFocusClient();
        if (iClient != null) {
            resetTabShow(iClient.isPlaying());
        }
    }

    /**
     * Logs the requested state, then shows the overlay or removes it from layout with GONE.
     */
    public void setPauseView(boolean isVisible) {
        Log.e("isVisible", "" + isVisible);
        if (btn_play_pause_ic != null) {
            if (isVisible) {
                btn_play_pause_ic.setVisibility(View.VISIBLE);
            } else {
                btn_play_pause_ic.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Playing with the tab menu visible starts the rotation and hides the overlay, but only if it
     * is not already spinning. Playing with the menu hidden or unbound only clears pending
     * REFRESH_INDICATOR messages. Stopped cancels any cover animation, shows the overlay when one
     * was attached, clears the flag and removes those messages.
     */
    private void resetTabShow(boolean isPlaying) {
        if (isPlaying) {
            if (mTabMenu != null && mTabMenu.getVisibility() == View.VISIBLE) {
                if (!isStartAnimation) {
                    refreshPlayIndicator();
                    btn_play_pause_ic.setVisibility(View.GONE);
                }
            } else {
                ThreadManager.getMainThreadHandler().removeMessages(REFRESH_INDICATOR);
            }
        } else {
            if (play_show.getAnimation() != null) {
                play_show.getAnimation().cancel();
                btn_play_pause_ic.setVisibility(View.VISIBLE);
            }
            isStartAnimation = false;
            ThreadManager.getMainThreadHandler().removeMessages(REFRESH_INDICATOR);
        }

    }

    private void refreshPlayIndicator() {

        isStartAnimation = true;

        // Rotates 0 to 360 degrees around the view's centre; with a linear interpolator and a
        // 10000 ms duration, one full turn takes 10 seconds at constant speed.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(10000);
        rotate.setRepeatCount(-1);//-1表示设置动画循环播放
        // Keeps the last frame applied, so the cover holds its angle when the animation is
        // cancelled.
        rotate.setFillAfter(true);
        rotate.setStartOffset(0);
        play_show.startAnimation(rotate);
        play_show.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * INVISIBLE keeps the play button's layout space while the spinner covers it. The spinner
     * animation restarts only when the spinner was not already visible, so repeated onLoading
     * calls do not restart the spin.
     */
    public void handleBufferStart() {
        if (tab_play != null) {
            tab_play.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.VISIBLE);

            if (mLoadingAnimation == null) {
                mLoadingAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_anim);
            }
            if (mLoadingAnimation != null) {
                mLoadingView.startAnimation(mLoadingAnimation);
            }
        }
    }

    /**
     * Stops and hides the spinner and shows the play button; repeating it leaves the same state.
     */
    public void handleBufferEnd() {
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
        if (tab_play != null) {
            tab_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked means playing; before initWithActivity the call does nothing.
     */
    public void setPlayBtnState(boolean aIsPlay) {
        if (tab_play == null) {
            return;
        }
        tab_play.setChecked(aIsPlay);
    }

    /**
     * Callbacks on the returned listener update the bar only after initWithActivity has set its
     * isPrepared flag.
     */
    public AudioPlayerListener getPublicListener() {
        return mListener;
    }

    /**
     * Like showNotify and refreshNotify, it first tries to resolve the controller and silently
     * skips when none can be obtained.
     */
    public void clearNotify() {
        initNotifyController();
        if (mNotifyController == null) {
            return;
        }
        mNotifyController.cancelNotification();
    }

    private void showNotify(PlayItem iItem) {
        initNotifyController();
        if (mNotifyController == null) {
            return;
        }
        mNotifyController.displayNotifcation(iItem);
    }

    private void refreshNotify() {
        initNotifyController();
        if (mNotifyController == null) {
            return;
        }
        mNotifyController.refreshNotification();
    }

    /**
     * Resolves the controller once; while the activity or its wrapper is missing it stays null and
     * the next call retries.
     */
    private void initNotifyController() {
        if (mNotifyController == null) {
            if (mActivity == null) {
                return;
            }
            ClientWraper iWraper = mActivity.getAudioWrapper();
            if (iWraper == null) {
                return;
            }
            mNotifyController = iWraper.getNotifyController();
        }
    }


    /**
     * Each callback updates the bar only when isPrepared. onStart, onSetPlayItem, onPause and
     * onError still notify the home listener regardless of that flag.
     */
    private class SmartbarPublicListener implements AudioPlayerListener {

        private boolean isPrepared = false;
        /**
         * Last item reported through onSetPlayItem while prepared; onStart shows the notification
         * for it.
         */
        private PlayItem mPlayItem = null;

        @Override
        public void onGetTotalTime(int aTotalTime) {
            if (!isPrepared) {
                return;
            }
            resumeSmartBar();
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {

        }

        /**
         * Refreshes the bar, starts the cover rotation and shows the notification for the
         * remembered item before refreshing it.
         */
        @Override
        public void onStart() {
            if (isPrepared) {
                resumeSmartBar();
                resetTabShow(true);
                if (mPlayItem != null) {
                    showNotify(mPlayItem);
                }
                refreshNotify();
            }
            refreshHomeOnStart();
        }

        /**
         * Refreshes the bar, stops the cover rotation and refreshes the notification, then tells
         * the home listener.
         */
        @Override
        public void onPause() {
            if (isPrepared) {
                resumeSmartBar();
                resetTabShow(false);
                refreshNotify();
            }
            refreshHomeOnPause();
        }

        @Override
        public void onLoading() {
            if (!isPrepared) {
                return;
            }
            handleBufferStart();
        }

        /**
         * The item is remembered only when prepared, while the home listener is told to show a
         * start for the client's current item in every case.
         */
        @Override
        public void onSetPlayItem(PlayItem aItem) {
            if (isPrepared) {
                resumeSmartBar();
                mPlayItem = aItem;
            }
            refreshHomeOnStart();
        }

        /**
         * An error is shown like a pause: bar refreshed, rotation stopped and the home listener
         * paused.
         */
        @Override
        public void onError(int aStatus) {
            if (isPrepared) {
                resumeSmartBar();
                resetTabShow(false);
            }
            refreshHomeOnPause();
        }

        @Override
        public void onPlayTime(int aCurTime) {
        }

        /**
         * Hides the spinner and unchecks the play button; the cover rotation is left to later
         * onPause or setPlayIndicator calls.
         */
        @Override
        public void onComplete(boolean isPlayFinish) {
            if (!isPrepared) {
                return;
            }
            handleBufferEnd();
            setPlayBtnState(false);
        }

        @Override
        public void onClientConnect(ClientWraper service) {
        }

        @Override
        public void onClientDisconnect() {

        }
    }

    /**
     * Reports the focus client's current item to the home listener only when the wrapper, client,
     * item and listener all exist; mActivity is used unchecked, so the bar must be bound.
     */
    private void refreshHomeOnStart() {
        ClientWraper iWraper = mActivity.getAudioWrapper();
        if (iWraper == null) {
            return;
        }
        AudioClient iClient = iWraper.getFocusClient();
        if (iClient == null || iClient.getCurItem() == null) {
            return;
        }
        if (mHomeUiListener == null) {
            return;
        }
        mHomeUiListener.onStart(iClient.getCurItem());
    }

    /**
     * Needs only a registered home listener; no client state is read.
     */
    private void refreshHomeOnPause() {
        if (mHomeUiListener == null) {
            return;
        }
        mHomeUiListener.onPause();
    }
}
