/*
 * Shows a full-screen lock-screen player for the audio story held by the StoryPlayController
 * singleton: a blurred cover background, a lyric panel with cover picture, store and present ads,
 * and seek, play, next, previous and repeat controls. Four inner helpers split the work:
 * PlayBgController paints the background, PagerLayout hosts the lyric page in a ViewPager with
 * auto-hiding arrows, PlayControlLayout owns the seek bar and buttons, and LrcPager owns lyrics,
 * picture and ad views. PlayUiListener takes player, lyric and play-limit callbacks and forwards
 * them to those helpers. onResume registers it and resyncs the UI from the player; finish and
 * onDestroy unregister it, and a rightward swipe is what dismisses the screen.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AdvertisementSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageDisplayListener;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.lrc.LyricLogic;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.AdvertisementController;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayModeController;
import com.pf.babytingrapidly.ui.controller.PlayTimerController;
import com.pf.babytingrapidly.ui.controller.PresentController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BitmapAlphaAnimation;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPLrcView;
import com.pf.babytingrapidly.ui.view.KPPoint;
import com.pf.babytingrapidly.ui.view.KPScrollView;
import com.pf.babytingrapidly.ui.view.PlayViewPager;
import com.pf.babytingrapidly.ui.view.StoryShowImageView;
import com.pf.babytingrapidly.ui.view.ViewAdapter;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;

public class AudioStoryLockScreenActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage,
        AdvertisementController.AdvertisementListener {
    /**
     * Returned by getPageName and passed as the source page when an ad click is handed to
     * BabytingAction.
     */
    public static final String PAGE_NAME = "锁屏音频播放";
    /**
     * 误差
     */
    public static final int prgSlop = 1800;

    /**
     * One instance serves as UI listener, lyric callback and play-limit listener; the same
     * reference is added in onResume and removed in finish and onDestroy.
     */
    private PlayUiListener mListener = new PlayUiListener();

    private LrcPager mLrcPager = null;
    private PlayBgController mPlayBgController = null;
    private PlayControlLayout mPlayControlLayout = null;
    /**
     * Set while the user drags the seek bar; dispatchTouchEvent reads it so a horizontal drag on
     * the bar does not count as the dismiss swipe.
     */
    public boolean isSeekTouch = false;
    /**
     * Frame animation taken from the background of splash1 and started once in onCreate.
     */
    AnimationDrawable animationDrawable;
    ImageView splash1;

    /**
     * x holds the X coordinate of the last ACTION_DOWN and y the X coordinate of the matching
     * ACTION_UP; both go back to 0 after each gesture, long press or seek-bar release.
     */
    int x = 0;
    int y = 0;

    /**
     * Builds the helpers in a set order: LrcPager must exist before PagerLayout, because the
     * PagerLayout constructor reads mLrcPager.getLayout() to fill its page list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter animation slides the screen in from the bottom; finish plays the opposite slide
        // out.
        this.overridePendingTransition(R.anim.from_buttom_in, R.anim.no_alpha);
        setContentView(R.layout.activity_lock_play_audio);
        mPlayBgController = new PlayBgController(
                (ImageView) findViewById(R.id.play_bg));
        mPlayControlLayout = new PlayControlLayout(
                findViewById(R.id.play_area_layout));
        mLrcPager = new LrcPager(getLayoutInflater().inflate(
                R.layout.playaudio_dialog_lrc, null));
        // Nothing keeps a reference to the PagerLayout; its views, listeners and posted hide
        // message hold it alive.
        new PagerLayout(findViewById(R.id.rl_pager));

        // A module code is stored only when none is recorded yet, so a module set by the caller is
        // kept.
        if (KPOperationStatReport.getCurrentPlayModule() == 0) {
            KPOperationStatReport.setPlayModule(1000011);
        }
        splash1 = (ImageView) findViewById(R.id.splash1);
        splash1.setBackgroundResource(R.drawable.framebyframe);
        animationDrawable = (AnimationDrawable) splash1.getBackground();
        animationDrawable.start();

    }


    /**
     * Registers the listener and lyric callback before initPlayState, so events fired after the
     * snapshot below still reach the UI, and re-reads the player each time the screen returns to
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengReport.onEventBegin("44113");
        UmengReport.onResume(this);
        StoryPlayController.getInstance().addListener(mListener);
        StoryPlayController.getInstance().setLrcCallBack(mListener);
        this.initPlayState();

        // FLAG_SHOW_WHEN_LOCKED is ORed into the current window attributes on every resume; other
        // flags are left as they are.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        winParams.flags |= bits;

    }

    @Override
    public void onPause() {
        super.onPause();
        UmengReport.onPause(this);
    }

    @Override
    protected void onStart() {
        UmengReport.onPause(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        UmengReport.onEventEnd("44113");
        super.onStop();
    }

    /**
     * Drops the pending arrow-hide message first, since its Runnable refers to the PagerLayout of
     * this activity, then unregisters the listener and re-enables the keyguard through
     * ScreenOnOff.keyguardLock when it is set.
     */
    @Override
    public void onDestroy() {
        UmengReport.onEventEnd("44113");
        ThreadManager.getMainThreadHandler().removeMessages(PagerLayout.HIDE_ARROW_MESSAGE);
        StoryPlayController.getInstance().removeListener(mListener);
        super.onDestroy();
        KPLog.i(AudioStoryLockScreenActivity.class.getName());
        // 恢复keyguardLock
        if (ScreenOnOff.keyguardLock != null) {
            ScreenOnOff.keyguardLock.reenableKeyguard();
        }

    }

    /**
     * Back is consumed and never reaches the base class, so the dismiss swipe in
     * dispatchTouchEvent is the path by which this class itself calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Teardown runs here as well as in onDestroy: the static ad listener is cleared so
     * AdvertisementController stops calling into this activity, and the lyric callback is reset to
     * null. The exit animation is set after super.finish so it replaces the default transition.
     */
    @Override
    public void finish() {
        super.finish();

        AdvertisementController.setAdvertisementListener(null);
        SharedPreferencesUtil.putBoolean("key_is_exit_from_miaomiao", false);
        StoryPlayController.getInstance().removeListener(mListener);
        StoryPlayController.getInstance().setLrcCallBack(null);
        this.overridePendingTransition(R.anim.no_alpha, R.anim.to_buttom_out);
        SmartBarController.getInstance().resumeSmartBar();
    }

    /**
     * Syncs the screen to whatever the player holds. DB counters such as comments, clicks, support
     * and localType are copied onto the in-memory item, then picture, lyrics (from time 0,
     * registered with the controller) and store ad are loaded. The background is always reset to
     * the default first, and the controls are only refreshed when a current story exists.
     */
    private void initPlayState() {
        Story iCurStory = null;
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (iClient != null) {
            iCurStory = (Story) iClient.getCurItem();
            if (iCurStory != null) {
                Story dbStory = StorySql.getInstance().findStoryById(iCurStory.storyId, iCurStory.modeType);
                if (dbStory != null) {
                    iCurStory.commentCount = dbStory.commentCount;
                    iCurStory.personalClickCount = dbStory.personalClickCount;
                    iCurStory.supportCount = dbStory.supportCount;
                    iCurStory.lastSupport = dbStory.lastSupport;
                    iCurStory.hitCountDaily = dbStory.hitCountDaily;
                    iCurStory.hitCount = dbStory.hitCount;
                    iCurStory.localType = dbStory.localType;
                }
                if (mLrcPager != null) {
                    mLrcPager.setCurrentPlayingStoryPicture(iCurStory);
                    mLrcPager.loadLrc(iCurStory, 0, true);
                    mLrcPager.refreshStoreAdvertisement(iCurStory);
                }
            }
        }
        if (mPlayBgController != null) {
            mPlayBgController.init();
        }
        if (iCurStory != null) {
            resetUiPlayState(iCurStory);
        }
    }

    /**
     * Maps player state to the controls: playing and loading shows the spinner, playing alone
     * shows the pause state, anything else hides the spinner and shows play. A null story just
     * resets the button to play.
     */
    public void resetUiPlayState(Story story) {
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (story != null) {
            setTitle(story.storyName);

            if (iClient.isPlaying()) {
                if (iClient.isLoading()) {
                    this.mPlayControlLayout.showLoading();
                } else {
                    this.mPlayControlLayout.hideLoading();
                }
                this.mPlayControlLayout.setPlayBtnState(true);
            } else {
                this.mPlayControlLayout.hideLoading();
                this.mPlayControlLayout.setPlayBtnState(false);
            }

            // A non-positive duration means the length is not known yet, so max, buffer and
            // progress are left untouched.
            int totalTime = iClient.getDuration();
            if (totalTime > 0) {
                mPlayControlLayout.setTotalTime(totalTime);
                // getBufferTime is treated as a percentage; for example a 200000 ms story buffered
                // to 40 gives 200000 * 40 / 100 = 80000 ms of secondary progress.
                mPlayControlLayout.setBufferTime((int) (totalTime * (iClient.getBufferTime()) / 100.f));
                int curPrg = iClient.getCurrentPosition();
                // Example: duration 120000 and position 118500 differ by 1500, which is within
                // prgSlop, so the bar is drawn at 120000.
                if (Math.abs(totalTime - curPrg) <= prgSlop) {
                    curPrg = totalTime;
                }
                mPlayControlLayout.setCurrentPlayTime(curPrg);
            }

        } else {
            this.mPlayControlLayout.hideLoading();
            this.mPlayControlLayout.setPlayBtnState(false);
        }
    }

    /**
     * May arrive off the UI thread, so the work is posted with runOnUiThread. Results for a story
     * that is no longer the current list item are dropped, which keeps a slow request from
     * replacing the ad of a newer story.
     */
    @Override
    public void onGetAdvertisements(final Story iStory, final ArrayList<Advertisement> advertisements) {
        KPLog.i("lizisong", "onGetAdvertisements Story:" + iStory.storyName + "   Advs:" + advertisements.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Story story = (Story) StoryPlayController.getInstance().getListLogic().getItem();
                if (story != null) {
                    if (story.equals(iStory)) {
                        KPLog.i("lizisong", "onGetAdvertisements CurrentPlayStory:" + story.storyName);
                        ArrayList<Advertisement> advs = new ArrayList<Advertisement>();
                        Advertisement storeAdv = null;
                        for (Advertisement adv : advertisements) {
                            // A store ad is the type matching the story's mode: targetType 4 for
                            // modeType 1, targetType 13 for modeType 0, the same pair
                            // refreshStoreAdvertisement reads from the database. Only the first
                            // match is kept.
                            if (adv.targetType == 4 && story.modeType == 1
                                    || adv.targetType == 13 && story.modeType == 0
                                    ) {
                                if (storeAdv == null) {
                                    storeAdv = adv;
                                }
                            } else {
                                advs.add(adv);
                            }
                        }
                        // storeAdv is null when no ad matched, and the ad view is then hidden and
                        // cleared.
                        mLrcPager.setCurrentPlayingStoryStoreAdv(iStory, storeAdv);
                        KPLog.i("lizisong", "onGetAdvertisements setCurrentPlayingStoryStoreAdv:" + iStory.storyName);
                        UmengReport.onEvent("61001", iStory.storyId);
                    }
                }
            }
        });
    }

    /**
     * Forwards player and timer events into the helpers. Every UI call checks that the helper it
     * uses is not null first.
     */
    private class PlayUiListener implements StoryPlayController.ListenerForUI,
            StoryPlayController.LrcCallBack, PlayItemPlayLimitController.TimeOrCountListener {
        /**
         * For a time limit aTotal is in milliseconds and is shown as whole seconds, for example
         * 600000 becomes 600; any other timer type shows aTotal as a count.
         */
        @Override
        public void onBegin(PlayItemPlayLimitController.Timer_Type timerType, long aTotal) {
            if (mPlayControlLayout != null) {
                if (timerType == PlayItemPlayLimitController.Timer_Type.MODE_TIME_LIMIT)
                    mPlayControlLayout.setTimerSecond((int) (aTotal / 1000));
                else {
                    mPlayControlLayout.setTimerCount((int) aTotal);
                }
            }
        }

        /**
         * When a limit runs out the timer text is cleared, the button goes back to play, and the
         * bar is resynced with the same slop rule as resetUiPlayState.
         */
        @Override
        public void onFinish(PlayItemPlayLimitController.Timer_Type timerType) {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.resetTimer();
                mPlayControlLayout.setPlayBtnState(false);
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    int totalTime = iClient.getDuration();
                    if (totalTime > 0) {
                        mPlayControlLayout.setTotalTime(totalTime);
                        mPlayControlLayout.setBufferTime((int) (totalTime * (iClient.getBufferTime()) / 100.f));
                        int curPrg = iClient.getCurrentPosition();
                        if (Math.abs(totalTime - curPrg) <= prgSlop) {
                            curPrg = totalTime;
                        }
                        mPlayControlLayout.setCurrentPlayTime(curPrg);
                    }
                }
            }
        }

        @Override
        public void onCancel(PlayItemPlayLimitController.Timer_Type timerType) {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.resetTimer();
            }
        }

        /**
         * A count limit shows aProcess as the count. A time limit shows what is left: aTotal
         * 600000 and aProcess 150000 give (600000 - 150000) / 1000 = 450 seconds. Any other type
         * clears the timer text.
         */
        @Override
        public void onProcess(PlayItemPlayLimitController.Timer_Type timerType, long aProcess, long aTotal) {
            if (mPlayControlLayout != null) {
                if (timerType == PlayItemPlayLimitController.Timer_Type.MODE_COUNT_LIMIT) {
                    mPlayControlLayout.setTimerCount((int) (aProcess));
                } else if (timerType == PlayItemPlayLimitController.Timer_Type.MODE_TIME_LIMIT) {
                    mPlayControlLayout
                            .setTimerSecond((int) ((aTotal - aProcess) / 1000));
                } else {
                    mPlayControlLayout.resetTimer();
                }
            }
        }

        /**
         * Posted to the UI thread; passes false for the pressed state and true to force the lyric
         * view to redraw at the player's current position.
         */
        @Override
        public void forceUpdateLrc() {
            AudioStoryLockScreenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (mLrcPager != null && iClient != null) {
                        mLrcPager.updateLrc(false, iClient.getCurrentPosition(),
                                true);
                    }
                }
            });
        }

        /**
         * Clearing lrcurl makes later loadLrc calls for the same item take the no-lyrics path
         * instead of decoding the file again.
         */
        @Override
        public void lrcDecodeError() {
            AudioStoryLockScreenActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        Story iPlayStory = (Story) iClient.getCurItem();
                        if (iPlayStory != null) {
                            iPlayStory.lrcurl = "";
                            mLrcPager.disableLrc();
                        }
                    }
                }
            });
        }

        /**
         * Rescales the reported ratio onto the seek bar's millisecond range: for a 200000 ms bar,
         * aCurTime 30 and aTotalTime 100 give 60000. The bar is only touched when the value
         * changes.
         */
        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
            if (mPlayControlLayout != null) {
                int bufferTime = (int) (mPlayControlLayout.getTotalTime() * ((float) aCurTime / (float) (aTotalTime)));
                if (mPlayControlLayout.getBufferTime() != bufferTime) {
                    mPlayControlLayout.setBufferTime(bufferTime);
                }
            }
        }

        /**
         * Zero or negative totals are ignored, so the estimate set in onChangeItem stays until a
         * real duration arrives.
         */
        @Override
        public void onGetTotalTime(int aTotalTime) {
            if (mPlayControlLayout != null) {
                if (aTotalTime > 0) {
                    mPlayControlLayout.setTotalTime(aTotalTime);
                }
            }
        }

        @Override
        public void onStart() {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.hideLoading();
                mPlayControlLayout.setPlayBtnState(true);
            }
        }

        @Override
        public void onPause() {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.hideLoading();
                mPlayControlLayout.setPlayBtnState(false);
            }
        }

        @Override
        public void onLoading() {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.showLoading();
            }
        }

        @Override
        public void onError(int aStatus) {
            KPLog.e("Randy", "Randy Player Error:" + aStatus);
            if (mPlayControlLayout != null) {
                mPlayControlLayout.hideLoading();
                mPlayControlLayout.setPlayBtnState(false);
            }
        }

        /**
         * Runs when the player moves to another item. The item's isNew flag is cleared in the
         * database, and six counters are copied from the stored row (localType is not copied here,
         * unlike initPlayState).
         */
        @Override
        public void onChangeItem(PlayItem aItem) {
            if (aItem == null) {
                return;
            }
            Story iNewStory = (Story) aItem;
            if (iNewStory.isNew > 0) {
                StorySql.getInstance().update(iNewStory.storyId, iNewStory.modeType, "isNew", String.valueOf(0));
            }
            Story dbStory = StorySql.getInstance().findStoryById(iNewStory.storyId, iNewStory.modeType);
            if (dbStory != null) {
                iNewStory.commentCount = dbStory.commentCount;
                iNewStory.personalClickCount = dbStory.personalClickCount;
                iNewStory.supportCount = dbStory.supportCount;
                iNewStory.lastSupport = dbStory.lastSupport;
                iNewStory.hitCountDaily = dbStory.hitCountDaily;
                iNewStory.hitCount = dbStory.hitCount;
            }
            if (iNewStory.storyName != null) {
                setTitle(iNewStory.storyName);
            } else {
                setTitle("");
            }

            // storySlen is taken as seconds and used as a first bar length, for example 95 becomes
            // 95000 ms, until onGetTotalTime reports the player's own duration.
            int duration = iNewStory.storySlen * 1000;
            if (mPlayControlLayout != null) {
                mPlayControlLayout.setTotalTime(duration);
                mPlayControlLayout.resetCurrentPlayTime();
                mPlayControlLayout.setBufferTime(0);
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null && iClient.isPlaying()) {
                    mPlayControlLayout.setPlayBtnState(true);
                } else {
                    mPlayControlLayout.setPlayBtnState(false);
                }
            }

            // Reloads the picture, lyrics from time 0 (registered with the controller) and the
            // store ad for the new item.
            if (mLrcPager != null) {
                mLrcPager.setCurrentPlayingStoryPicture(iNewStory);
                mLrcPager.loadLrc(iNewStory, 0, true);
                mLrcPager.refreshStoreAdvertisement(iNewStory);
            }
        }

        /**
         * Also reports playback progress as a whole percentage to PresentController, for example
         * 45000 ms of a 180000 ms story gives 25; nothing is reported while the duration is not
         * positive.
         */
        @Override
        public void onPlayTime(int aCurTime) {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.setCurrentPlayTime(aCurTime);
            }
            AudioClient audioClient = StoryPlayController.getInstance().getClient();
            int duration = audioClient.getDuration();
            if (duration > 0) {
                PresentController.onActionPlayStoryProgress(aCurTime * 100 / duration);
            }
        }

        @Override
        public void onComplete(boolean isPlayFinish) {
            if (mPlayControlLayout != null) {
                mPlayControlLayout.resetCurrentPlayTime();
            }
        }
    }

    /**
     * Paints the full-screen background behind the player: the default image first, then a blurred
     * copy of the cover once it has loaded.
     */
    private class PlayBgController {
        private ImageView mPlayBg;

        public PlayBgController(ImageView iBg) {
            mPlayBg = iBg;
        }

        public void init() {
            setPlayBg(null);
        }

        /**
         * The default drawable is set first on every call; if setting it throws anything,
         * including an Error such as running out of memory, a plain colour is used. A null or
         * recycled bitmap leaves the default in place.
         */
        public void setPlayBg(Bitmap iOrig) {
            try {
                mPlayBg.setImageResource(R.drawable.play_bg_default);
            } catch (Exception | Error e) {
                mPlayBg.setImageResource(R.color.play_default_bg);
            }
            if (iOrig != null && !iOrig.isRecycled()) {
                // Blurring runs in doInBackground on a worker thread and the result is applied in
                // onPostExecute on the UI thread; a null or recycled result leaves the default
                // image showing.
                AsyncTask<Bitmap, Void, Bitmap> mBlurTask = new AsyncTask<Bitmap, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Bitmap... params) {
                        return ImageUtil.blurAlbumAmeliorate(params[0]);
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (mPlayBg != null && result != null && !result.isRecycled()) {
                            mPlayBg.setImageBitmap(result);
                        }
                    }
                };
                mBlurTask.execute(iOrig);
            }
        }
    }

    /**
     * Hosts the pages in a PlayViewPager with a page indicator and previous/next arrows. Arrows
     * show on touch and hide again after HIDE_INTERVAL, using the main-thread handler and the
     * HIDE_ARROW_MESSAGE code.
     */
    private class PagerLayout implements ViewPager.OnPageChangeListener,
            View.OnClickListener {
        /**
         * Told about scroll and selection changes so its dots follow the pager; its dot count is
         * set once from mViewList in the constructor.
         */
        public KPPoint pointView = null;

        private PlayViewPager mViewPager = null;
        /**
         * Starts true because the arrows begin visible and the constructor schedules the first
         * hide.
         */
        private boolean isShowing = true;
        private View mPrePager;
        private View mNextPager;
        private Adapter mAdapter = null;
        /**
         * Filled only in the constructor, with the lyric page; the adapter serves these views by
         * position.
         */
        public ArrayList<View> mViewList = new ArrayList<>();

        public PagerLayout(View iLayout) {
            // 加入播放歌词的View {
            mViewList.add(mLrcPager.getLayout());
            // } 加入播放歌词的View
            mPrePager = iLayout.findViewById(R.id.pre_pager);
            mNextPager = iLayout.findViewById(R.id.next_pager);
            mPrePager.setOnClickListener(this);
            mNextPager.setOnClickListener(this);
            pointView = (KPPoint) iLayout.findViewById(R.id.c_PointView);
            pointView.setPointCount(mViewList.size());
            mViewPager = (PlayViewPager) iLayout.findViewById(R.id.c_ViewContainer);
            mViewPager.setAdapter(mAdapter = new Adapter());
            mViewPager.setOnPageChangeListener(this);
            // ViewPager clamps an index past the last page to the last one, so with the single
            // lyric page this selects page 0.
            mViewPager.setCurrentItem(1);
            mViewPager.setTouchListener(new PlayViewPager.TouchListener() {
                @Override
                public void onTouchDown() {
                    showArrow();
                }
            });
            // First auto-hide, five seconds after the screen is built.
            ThreadManager.getMainThreadHandler().sendMessageDelayed(getHideMessage(), HIDE_INTERVAL);
        }

        /**
         * Blocks showArrow and hideArrow while an arrow fade runs; cleared in each animation's end
         * callback.
         */
        private boolean isAnimating;
        private Animation mArrowShowAnim;
        private Animation mArrowHideAnim;

        private static final int HIDE_ARROW_MESSAGE = 1001;
        private static final int HIDE_INTERVAL = 5000;

        /**
         * When hidden, the fade-in runs and its end callback schedules the next hide. When already
         * showing, the pending hide is removed and rescheduled, so each touch pushes the hide back
         * by HIDE_INTERVAL.
         */
        private void showArrow() {
            if (isAnimating) {
                return;
            }
            if (!isShowing) {
                isShowing = true;
                isAnimating = true;
                // The animation and its listener are built once and reused by later calls.
                if (mArrowShowAnim == null) {
                    mArrowShowAnim = AnimationUtils.loadAnimation(
                            AudioStoryLockScreenActivity.this, R.anim.alpha_in);
                    mArrowShowAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimating = false;
                            ThreadManager.getMainThreadHandler().sendMessageDelayed(getHideMessage(), HIDE_INTERVAL);
                        }
                    });
                }
                // Arrow visibility is chosen from the current page, and only arrows left VISIBLE
                // get the animation.
                final int adapterPosition = mViewPager.getCurrentItem();
                if (adapterPosition == 0) {
                    mPrePager.setVisibility(View.GONE);
                    mNextPager.setVisibility(View.GONE);
                } else if (adapterPosition == (mAdapter.getCount() - 1)) {
                    mNextPager.setVisibility(View.GONE);
                    mPrePager.setVisibility(View.GONE);
                } else {
                    mPrePager.setVisibility(View.VISIBLE);
                    mNextPager.setVisibility(View.GONE);
                }
                if (mPrePager.getVisibility() == View.VISIBLE) {
                    mPrePager.clearAnimation();
                    mPrePager.startAnimation(mArrowShowAnim);
                }
                if (mNextPager.getVisibility() == View.VISIBLE) {
                    mNextPager.clearAnimation();
                    mNextPager.startAnimation(mArrowShowAnim);
                }
            } else {
                ThreadManager.getMainThreadHandler().removeMessages(HIDE_ARROW_MESSAGE);
                ThreadManager.getMainThreadHandler().sendMessageDelayed(getHideMessage(), HIDE_INTERVAL);
            }

        }

        /**
         * Mirrors showArrow with a fade-out; the end callback sets both arrows to GONE so they
         * stay hidden once the fade is over.
         */
        private void hideArrow() {
            if (isAnimating) {
                return;
            }
            if (isShowing) {
                isShowing = false;
                isAnimating = true;
                if (mArrowHideAnim == null) {
                    mArrowHideAnim = AnimationUtils.loadAnimation(
                            AudioStoryLockScreenActivity.this, R.anim.alpha_out);
                    mArrowHideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimating = false;
                            mPrePager.setVisibility(View.GONE);
                            mNextPager.setVisibility(View.GONE);
                        }
                    });
                }
                final int adapterPosition = mViewPager.getCurrentItem();
                if (adapterPosition == 0) {
                    mPrePager.setVisibility(View.GONE);
                    mNextPager.setVisibility(View.GONE);
                } else if (adapterPosition == (mAdapter.getCount() - 1)) {
                    mNextPager.setVisibility(View.GONE);
                    mPrePager.setVisibility(View.GONE);
                } else {
                    mPrePager.setVisibility(View.VISIBLE);
                    mNextPager.setVisibility(View.GONE);
                }
                if (mPrePager.getVisibility() == View.VISIBLE) {
                    mPrePager.clearAnimation();
                    mPrePager.startAnimation(mArrowHideAnim);
                }
                if (mNextPager.getVisibility() == View.VISIBLE) {
                    mNextPager.clearAnimation();
                    mNextPager.startAnimation(mArrowHideAnim);
                }
            }
        }

        /**
         * Packs hideArrow into a Runnable carried as the message object under HIDE_ARROW_MESSAGE,
         * so showArrow and onDestroy can remove every pending hide by that code.
         */
        private Message getHideMessage() {
            return ThreadManager.getMainThreadHandler().obtainMessage(HIDE_ARROW_MESSAGE, new Runnable() {
                @Override
                public void run() {
                    hideArrow();
                }
            });
        }

        private class Adapter extends PagerAdapter {
            @Override
            public void startUpdate(View container) {
            }

            /**
             * Adds the view at index 0 of the container and returns the view itself as the page
             * key, which is why isViewFromObject compares by identity.
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View iViewReturn;
                container.addView(iViewReturn = mViewList.get(position), 0);
                return iViewReturn;
            }

            /**
             * The size check skips positions past the list. The lyric scroll view's touch state is
             * reset before its page is removed so a half-finished touch is not left behind.
             */
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                if (mViewList.size() > position) {
                    if (mLrcPager != null && mLrcPager.mLrcSrollView != null) {
                        mLrcPager.mLrcSrollView.resetTouchState();
                    }
                    container.removeView(mViewList.get(position));
                }
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            this.pointView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        /**
         * The position is reduced modulo the page count; the first page shows only the next arrow,
         * the last page only the previous one, and middle pages show both. Running animations are
         * cleared first so a fade cannot override these settings.
         */
        @Override
        public void onPageSelected(int aPosition) {
            this.pointView.onPageSelected(aPosition);
            int adapterPosition = aPosition % mAdapter.getCount();
            mPrePager.clearAnimation();
            mNextPager.clearAnimation();
            if (adapterPosition == 0) {
                mPrePager.setVisibility(View.GONE);
                mNextPager.setVisibility(View.VISIBLE);
            } else if (adapterPosition == (mAdapter.getCount() - 1)) {
                mNextPager.setVisibility(View.GONE);
                mPrePager.setVisibility(View.VISIBLE);
            } else {
                mPrePager.setVisibility(View.VISIBLE);
                mNextPager.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Arrow clicks step one page and ignore a step past either end.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_pager:
                    int iCur = mViewPager.getCurrentItem();
                    iCur++;
                    if (iCur < mAdapter.getCount()) {
                        mViewPager.setCurrentItem(iCur);
                    }
                    break;
                case R.id.pre_pager:
                    iCur = mViewPager.getCurrentItem();
                    iCur--;
                    if (iCur >= 0) {
                        mViewPager.setCurrentItem(iCur);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Owns the transport controls. The seek bar works in milliseconds: max is the duration,
     * secondary progress the buffered part and progress the play position.
     */
    private class PlayControlLayout implements View.OnClickListener {

        private SeekBar mSeekBar = null;
        private TextView mCurPlayTime = null;
        private TextView mTotalTime = null;
        private KPCheckBox mStartPause = null;
        private ImageView mLoading = null;
        private Animation mLoadingAnimation = null;
        private ImageView mPlayMode;
        private TextView mTimerTip;

        PlayControlLayout(View iLayout) {
            mSeekBar = (SeekBar) iLayout.findViewById(R.id.play_seekbar);
            mCurPlayTime = (TextView) iLayout.findViewById(R.id.current_time);
            mTotalTime = (TextView) iLayout.findViewById(R.id.total_time);
            mPlayMode = (ImageView) iLayout.findViewById(R.id.btn_repeatmode);
            View iPre = iLayout.findViewById(R.id.btn_pre);
            mStartPause = new KPCheckBox(iLayout.findViewById(R.id.btn_play_pause));
            mStartPause.setDrawable(R.drawable.lock_btn_controll_play_normal_n,
                    R.drawable.lock_btn_controll_pause_normal_n);
            mLoading = (ImageView) iLayout.findViewById(R.id.play_loading);
            View iNext = iLayout.findViewById(R.id.btn_next);
            View iTimer = iLayout.findViewById(R.id.btn_timer);
            // The timer button and its text are made invisible on this screen, though the click
            // listener is still attached below.
            iTimer.setVisibility(View.INVISIBLE);
            mTimerTip = (TextView) iLayout.findViewById(R.id.timer_text);
            mTimerTip.setVisibility(View.INVISIBLE);

            mPlayMode.setOnClickListener(this);
            iPre.setOnClickListener(this);
            mStartPause.setOnClickListener(this);
            iNext.setOnClickListener(this);
            iTimer.setOnClickListener(this);

            // In all three callbacks the thumb is held at or before the buffered position. For
            // example, with 60000 ms buffered, a drag to 90000 is pulled back to 60000 and the
            // time label reads 60000.
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Clears the swipe coordinates and isSeekTouch so the dismiss swipe works again.
                // The seek is only sent when something is buffered, then lyrics are forced to the
                // new position.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.d("lizisong", "onStopTrackingTouch");
                    x = 0;
                    y = 0;
                    isSeekTouch = false;
                    int secondaryProgress = mSeekBar.getSecondaryProgress();
                    if (secondaryProgress > 0) {
                        AudioClient iClient = StoryPlayController.getInstance().getClient();
                        if (iClient != null) {
                            final int progress = seekBar.getProgress();
                            if (progress > secondaryProgress) {
                                seekBar.setProgress(secondaryProgress);
                            } else {
                                seekBar.setProgress(progress);
                            }
                            int iRealProcess = seekBar.getProgress();
                            iClient.seekTo(iRealProcess);
                            mLrcPager.updateLrc(false, iRealProcess, true);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.d("lizisong", "onStartTrackingTouch");
                    isSeekTouch = true;
                    int secondaryProgress = mSeekBar.getSecondaryProgress();
                    final int progress = seekBar.getProgress();
                    if (progress > secondaryProgress) {
                        seekBar.setProgress(secondaryProgress);
                    } else {
                        seekBar.setProgress(progress);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        int secondaryProgress = mSeekBar.getSecondaryProgress();
                        if (progress > secondaryProgress) {
                            seekBar.setProgress(secondaryProgress);
                            mCurPlayTime.setText(TimeUtil.getPlaytimeWithMsec(secondaryProgress));
                        } else {
                            seekBar.setProgress(progress);
                            mCurPlayTime.setText(TimeUtil.getPlaytimeWithMsec(progress));
                        }
                    }
                }
            });
        }

        /**
         * R.id.play_loading, btn_play_pause, btn_next, btn_pre, btn_repeatmode and btn_timer are
         * handled by id; any other id falls through with no action.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play_loading:
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        iClient.pause();
                    }
                    break;
                // The checkbox is toggled first and the new state decides the action: checked
                // means play, unchecked means pause.
                case R.id.btn_play_pause:
                    UmengReport.onEvent("lockscreen_player_play");
                    if (mStartPause.isChecked()) {
                        mStartPause.setChecked(false);
                    } else {
                        mStartPause.setChecked(true);
                    }
                    iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        if (mStartPause.isChecked()) {
                            // A prepared player is resumed, or the spinner is shown if it is still
                            // loading; an unprepared one is told to play the current list item.
                            if (StoryPlayController.getInstance().isPrepare()) {
                                if (iClient.isPlaying() && iClient.isLoading()) {
                                    this.showLoading();
                                } else if (!iClient.isPlaying()) {
                                    iClient.start();
                                    this.setPlayBtnState(false);
                                }
                            } else {
                                iClient.play(StoryPlayController.getInstance().getListLogic().getItem(), true, true);
                            }
                            if (iClient.isLoading()) {
                                this.showLoading();
                            } else {
                                if (!iClient.isPlaying()) {
                                    iClient.start();
                                    this.setPlayBtnState(false);
                                }
                            }
                        } else {
                            iClient.pause();
                        }
                    }
                    break;
                // Next and previous act only on a non-empty list and an item isCanPlay accepts;
                // the item is handed to TryPlayStoryOrBuy before the list cursor moves, so a
                // refused item leaves the list position alone.
                case R.id.btn_next:
                    UmengReport.onEvent("lockscreen_player_nextstory");
                    iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
                        if (!iListLogic.isEmpty()) {
                            PlayItem iNext = iListLogic.getNextItem();
                            if (StoryPlayController.getInstance().isCanPlay(iNext)) {
                                StoryPlayController.getInstance().TryPlayStoryOrBuy(iNext);
                                iListLogic.setToNext();
                            }
                        }
                    }
                    break;
                case R.id.btn_pre:
                    UmengReport.onEvent("lockscreen_player_prestory");
                    iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
                        if (!iListLogic.isEmpty()) {
                            PlayItem iPre = iListLogic.getPreItem();
                            if (StoryPlayController.getInstance().isCanPlay(iPre)) {
                                StoryPlayController.getInstance().TryPlayStoryOrBuy(iPre);
                                iListLogic.setToPre();
                            }
                        }
                    }
                    break;
                // Toggles between mode 0 and mode 1 and stores the choice in the shared play-mode
                // controller.
                case R.id.btn_repeatmode:
                    PlayItemPlayModeController iPlayMode = StoryPlayController.getInstance().getPlayMode();
                    if (iPlayMode.getPlayMode() == 0) {
                        this.setPlayMode(1, true);
                        showToast("单曲循环");
                    } else {
                        this.setPlayMode(0, true);
                        showToast("列表循环");
                    }

                    break;
                case R.id.btn_timer:
                    PlayTimerController.getInstance().showTimerDialog(AudioStoryLockScreenActivity.this);
                    break;
            }
        }

        /**
         * Mode 0 shows the list-repeat icon and any other value the single-repeat icon; setValue
         * false only changes the icon and leaves the stored mode as it is.
         */
        private void setPlayMode(int timerMode, boolean setValue) {
            PlayItemPlayModeController iPlayMode = StoryPlayController.getInstance().getPlayMode();
            if (timerMode == 0) {
                mPlayMode
                        .setImageResource(R.drawable.play_operate_list_repeat_normal);
            } else {
                mPlayMode
                        .setImageResource(R.drawable.play_operate_single_repeat_normal);
            }
            if (setValue) {
                iPlayMode.setPlayMode(timerMode);
            }
        }

        /**
         * The rotation is loaded once and started only when the spinner is not already visible, so
         * repeated calls do not restart it. The play button becomes INVISIBLE rather than GONE,
         * which keeps its space in the layout.
         */
        private void showLoading() {
            if (mLoadingAnimation == null) {
                mLoadingAnimation = AnimationUtils.loadAnimation(AudioStoryLockScreenActivity.this, R.anim.rotate_anim);
            }
            if (this.mStartPause.getVisibility() == View.VISIBLE) {
                this.mStartPause.setVisibility(View.INVISIBLE);
            }
            if (mLoading.getVisibility() != View.VISIBLE) {
                mLoading.clearAnimation();
                mLoading.setVisibility(View.VISIBLE);
                mLoading.startAnimation(mLoadingAnimation);
            }
        }

        private void hideLoading() {
            mLoading.clearAnimation();
            mLoading.setVisibility(View.GONE);
            if (this.mStartPause.getVisibility() != View.VISIBLE) {
                mStartPause.setVisibility(View.VISIBLE);
            }
        }

        void setTotalTime(int millisecond) {
            mSeekBar.setMax(millisecond);
            mTotalTime.setText(TimeUtil.getPlaytimeWithMsec(millisecond));
        }

        void setBufferTime(int millisecond) {
            mSeekBar.setSecondaryProgress(millisecond);
        }

        int getBufferTime() {
            return mSeekBar.getSecondaryProgress();
        }

        /**
         * Skipped while the bar is pressed so playback updates do not move the thumb under the
         * user's finger; the lyric view is told whether its own scroll view is being touched.
         */
        void setCurrentPlayTime(int millisecond) {
            if (!mSeekBar.isPressed()) {
                mLrcPager.updateLrc(mLrcPager.isInTouche(), millisecond, false);
                mSeekBar.setProgress(millisecond);
                mCurPlayTime.setText(TimeUtil
                        .getPlaytimeWithMsec(millisecond));
            }
        }

        /**
         * Clears both progress and buffer, so the next item starts with an empty bar.
         */
        void resetCurrentPlayTime() {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mCurPlayTime.setText("00:00");
        }

        int getTotalTime() {
            return mSeekBar.getMax();
        }

        void setTimerSecond(int second) {
            mTimerTip.setText(TimeUtil.getPlaytimeWithSec(second));// 剩余时间
        }

        void setTimerCount(int count) {
            mTimerTip.setText(String.valueOf(count) + "个");// 剩余次数 /xx次计时
        }

        void resetTimer() {
            mTimerTip.setText("");
            mTimerTip.setVisibility(View.GONE);
        }

        void setPlayBtnState(boolean checked) {
            mStartPause.setChecked(checked);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Holds the lyric panel, the cover picture and the ad and present overlays. The lyric scroll
     * view moves between a packed state, a strip at the bottom over the picture, and a released
     * state covering the page. status tracks the steps INIT, PACKING, PACKED, RELEASING and
     * RELEASED.
     */
    private class LrcPager implements KPScrollView.OnScrollStateListener,
            LyricLogic.OnDecodeFinishListener {
        private View mLayout = null;
        private KPLrcView mLRCView;
        private KPScrollView mLrcSrollView = null;
        private CustomHWRateImageView mStoryPicAdvImageView = null;
        public StoryShowImageView playingStoryPic = null;
        private LrcTimeHandler mLrcRefreshHandler = null;
        /**
         * Height of the visible lyric strip when packed; also used as the picture's bottom margin.
         */
        private int mPackUpHeight = 0;
        private int mLrcPaddingTop = 0;
        /**
         * volatile because the flag can be read and written from callbacks posted at different
         * times; false means no lyrics, and the panel then stays packed.
         */
        private volatile boolean isLrcContains = true;

        private final byte STATUS_INIT = 0;
        private final byte STATUS_PACKING = 1;
        private final byte STATUS_PACKED = 2;
        private final byte STATUS_RELEASING = 3;
        private final byte STATUS_RELEASED = 4;
        private byte status = STATUS_INIT;
        /**
         * Extra scale for the current lyric line: the highlight size is text size times 1.15, for
         * example 40 px becomes 46 px.
         */
        private final float CUR_LYRIC_INC = 0.15f;
        private Animation mPackUpAnim;
        private Animation mReleaseAnim;
        private Animation mPicVisibleAnim;
        private Animation mPicHideAnim;

        private CustomHWRateImageView mPresentImage;

        private View mPresentCloseBtn;

        public LrcPager(View aLayout) {
            mLayout = aLayout;
            if (aLayout == null) {
                throw new RuntimeException("LrcLayout初始化出错!");
            }
            this.initField();
        }

        /**
         * Packing is allowed from RELEASED, or from INIT before the first layout; both checks need
         * lyrics to be present.
         */
        public boolean canPackUp() {
            return isLrcContains && (status == STATUS_RELEASED || status == STATUS_INIT);
        }

        public boolean canRelease() {
            return isLrcContains && (status == STATUS_PACKED || status == STATUS_INIT);
        }

        public View getLayout() {
            return this.mLayout;
        }

        /**
         * Finds the views and computes the packed height as two lyric lines plus 15 percent of the
         * text size; for example a 60 px line height and 40 px text give 120 + 6 = 126 px.
         */
        private void initField() {
            View iLayout = this.mLayout;
            mLRCView = (KPLrcView) iLayout.findViewById(R.id.c_LrcText);
            mPackUpHeight = Math.round(mLRCView.getLineHeight() * 2
                    + getResources().getDimensionPixelSize(R.dimen.play_lrc_text) * CUR_LYRIC_INC);
            mLrcSrollView = (KPScrollView) iLayout.findViewById(R.id.c_LrcScrollView);
            playingStoryPic = (StoryShowImageView) iLayout
                    .findViewById(R.id.story_picture);
            mStoryPicAdvImageView = (CustomHWRateImageView) iLayout.findViewById(R.id.story_picture_adv);
            mPresentImage = (CustomHWRateImageView) iLayout.findViewById(R.id.present_image);
            mPresentCloseBtn = iLayout.findViewById(R.id.present_close_btn);

            playingStoryPic.setAdvView(mStoryPicAdvImageView);
            playingStoryPic.setPresentView(mPresentImage);

            mLrcSrollView.setTouchAble(true);
            mLrcSrollView.setOnScrollStateListener(this);
            mLrcSrollView.setVerticalFadingEdgeEnabled(true);
            mLrcSrollView.setFadingEdgeLength(100);
            mLrcRefreshHandler = new LrcTimeHandler();
            iLayout.setTag(this);
            // On layouts while status is still INIT, the lyric text is padded by half the page
            // height at top and bottom, so the first and last lines can scroll to the middle, and
            // the panel is packed without fading the picture.
            mLrcSrollView.setOnLayoutListener(new KPScrollView.OnLayoutListener() {
                @Override
                public void onLayouted(int l, int t, int r, int b) {
                    if (status == STATUS_INIT) {
                        mLrcPaddingTop = mLayout.getHeight() / 2;
                        mLRCView.setPadding(0, mLrcPaddingTop, 0, mLrcPaddingTop);
                        startPackUp(false);
                    }
                }
            });
            // A tap on the lyrics toggles the panel: release when it is packed or fresh, pack when
            // it is released; taps during an animation do nothing.
            mLrcSrollView.setClickListener(new KPScrollView.ClickListener() {
                @Override
                public void onClick(View iView) {
                    if (LrcPager.this.canRelease()) {
                        LrcPager.this.startRelease(true);
                    } else if (LrcPager.this.canPackUp()) {
                        LrcPager.this.startPackUp(true);
                    }
                }
            });

            // Reserves the packed strip height below the picture so the packed lyrics sit under
            // it.
            ViewAdapter.setMarginBottom(playingStoryPic, mPackUpHeight, false);
        }

        public void enableLrc() {
            this.isLrcContains = true;
        }

        /**
         * Clears the text, and if the panel is open, packs it with a picture fade-in so the cover
         * comes back.
         */
        public void disableLrc() {
            this.isLrcContains = false;
            mLRCView.setText("");
            if (status == STATUS_RELEASED) {
                startPackUp(true);
            }
        }

        /**
         * Reports the story to PresentController, then loads the cover; a successful load is
         * blurred into the background. An empty or null URL shows the local default picture and
         * the background keeps its default.
         */
        public void setCurrentPlayingStoryPicture(Story curStory) {
            PresentController.onActionPlayStory(curStory);
            String picurl = curStory.getStoryPicUrl();
            if (picurl != null && !picurl.equals("")) {
                ImageLoader.getInstance().displayImage(picurl, playingStoryPic,
                        R.drawable.default_storypic, new UIImageLoadListener() {
                            @Override
                            public void onImageLoadComplete(Bitmap bitmap) {
                                mPlayBgController.setPlayBg(bitmap);
                            }

                            @Override
                            public void onImageLoadFailed() {
                            }
                        }
                );
            } else {
                playingStoryPic.setImageResource(R.drawable.local_default_storypic);
            }
        }

        /**
         * null hides the present and its close button. Otherwise each view carries the Present as
         * its tag, which the click handlers read back. The image stays hidden until it has been
         * displayed; its height-to-width ratio, for example 150 / 300 = 0.5, sizes the view.
         */
        public void setPresent(Present present) {
            if (present == null) {
                mPresentImage.setVisibility(View.GONE);
                mPresentCloseBtn.setVisibility(View.GONE);
            } else {
                mPresentImage.setTag(present);
                mPresentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Object obj = v.getTag();
                        if (obj != null && obj instanceof Present) {
                            Intent intent = new Intent(AudioStoryLockScreenActivity.this, WebviewActivity.class);
                            intent.putExtra("url", ((Present) obj).getWebUrl());
                            startActivity(intent);
                            UmengReport.onEvent("63007", ((Present) obj).id);
                        }
                    }
                });
                mPresentCloseBtn.setTag(present);
                mPresentCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresentImage.setVisibility(View.GONE);
                        mPresentImage.setImageDrawable(null);
                        mPresentCloseBtn.setVisibility(View.GONE);
                        final Object obj = v.getTag();
                        if (obj != null && obj instanceof Present) {
                            PresentController.closePresent((Present) obj);
                            UmengReport.onEvent("63009", ((Present) obj).id);
                        }
                    }
                });

                ImageLoader.getInstance().displayImage(present.iconUrl, mPresentImage, new ImageDisplayListener() {
                    @Override
                    public void onImageStartDownload(View view) {
                        mPresentImage.setVisibility(View.GONE);
                        mPresentCloseBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImageLoadFailed(View view) {
                        mPresentImage.setVisibility(View.GONE);
                        mPresentCloseBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImageDisplay(View view, Bitmap bitmap) {
                        mPresentImage.setHWRate(bitmap.getHeight() / (float) bitmap.getWidth());
                        mPresentImage.setVisibility(View.VISIBLE);
                        mPresentImage.setImageBitmap(bitmap);
                        mPresentCloseBtn.setVisibility(View.VISIBLE);
                    }
                });
                UmengReport.onEvent("63006", present.id);
            }
        }

        /**
         * Needs a key_adv_switch preference above 0, otherwise the ad is hidden. The first cached
         * store ad for the story's mode (type 4 for modeType 1, type 13 for modeType 0, none for
         * other modes) is shown at once. A fresh list is then requested with this activity as
         * listener, and it arrives in onGetAdvertisements.
         */
        public void refreshStoreAdvertisement(Story story) {
            if (SharedPreferencesUtil.getInt("key_adv_switch", 0) > 0) {
                Advertisement advertisement = null;
                if (story.modeType == 1) {
                    ArrayList<Advertisement> storeAdvs = AdvertisementSql.getInstance().find(4, story.storyId);
                    if (storeAdvs != null && storeAdvs.size() > 0) {
                        advertisement = storeAdvs.get(0);
                    }
                } else if (story.modeType == 0) {
                    ArrayList<Advertisement> storeAdvs = AdvertisementSql.getInstance().find(13, story.storyId);
                    if (storeAdvs != null && storeAdvs.size() > 0) {
                        advertisement = storeAdvs.get(0);
                    }
                }
                if (advertisement != null) {
                    setCurrentPlayingStoryStoreAdv(story, advertisement);
                } else {
                    setCurrentPlayingStoryStoreAdv(story, null);
                }
                AdvertisementController.setAdvertisementListener(AudioStoryLockScreenActivity.this);
                AdvertisementController.getAdvertisementsByStory(story);
            } else {
                setCurrentPlayingStoryStoreAdv(story, null);
            }
        }

        private void setCurrentPlayingStoryStoreAdv(final Story curStory, final Advertisement adv) {
            // A null ad or an empty picUrl hides and clears the ad view.
            if (adv != null && adv.picUrl != null && adv.picUrl.length() > 0) {
                // The view is hidden and its click handler cleared while the image downloads or
                // when it fails, so a stale ad cannot be tapped.
                ImageLoader.getInstance().displayImage(adv.picUrl, mStoryPicAdvImageView,
                        new ImageDisplayListener() {

                            @Override
                            public void onImageStartDownload(View view) {
                                mStoryPicAdvImageView.setVisibility(View.GONE);
                                mStoryPicAdvImageView.setImageDrawable(null);
                                mStoryPicAdvImageView.setOnClickListener(null);
                            }

                            @Override
                            public void onImageLoadFailed(View view) {
                                mStoryPicAdvImageView.setVisibility(View.GONE);
                                mStoryPicAdvImageView.setImageDrawable(null);
                                mStoryPicAdvImageView.setOnClickListener(null);
                            }

                            @Override
                            public void onImageDisplay(View view, Bitmap bitmap) {
                                // The ratio is height over width, so a 600 x 200 image gives about
                                // 0.33; the image fades in and only then becomes clickable.
                                mStoryPicAdvImageView.setHWRate(bitmap.getHeight() / (float) bitmap.getWidth());
                                mStoryPicAdvImageView.setImageBitmap(bitmap);
                                mStoryPicAdvImageView.clearAnimation();
                                mStoryPicAdvImageView.startAnimation(new BitmapAlphaAnimation());
                                mStoryPicAdvImageView.setVisibility(View.VISIBLE);
                                mStoryPicAdvImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The click opens the ad's runUrl and reports which band
                                        // the play position was in: up to 5000 ms, up to 10000, up
                                        // to 30000, or above. For example 7000 ms reports the 5 to
                                        // 10 band.
                                        BabytingAction.onAction(Uri.parse(adv.runUrl), AudioStoryLockScreenActivity.this, getPageName());
                                        UmengReport.onEvent("61002", curStory.storyId);
                                        int curPos = StoryPlayController.getInstance().getClient().getCurrentPosition();
                                        String time = "30-MAX";
                                        if (curPos <= 5000) {
                                            time = "0-5";
                                        } else if (curPos <= 10000) {
                                            time = "5-10";
                                        } else if (curPos <= 30000) {
                                            time = "10-30";
                                        }
                                        UmengReport.onEvent("61003", time);
                                    }
                                });
                            }
                        });
            } else {
                mStoryPicAdvImageView.setVisibility(View.GONE);
                mStoryPicAdvImageView.setImageDrawable(null);
                mStoryPicAdvImageView.setOnClickListener(null);
            }
        }

        public boolean isInTouche() {
            return mLrcSrollView.isInTouche();
        }

        /**
         * A story without lrcurl disables lyrics. A story equal to the controller's current lyric
         * reuses it with its index reset. Otherwise a LyricLogic is built from the stored
         * lrc_<storyId>.lrc file when it exists, or without a file when it does not, and handed to
         * the controller only when isNeefUpdateManager is true. A lyric that reports an error
         * clears lrcurl and disables the panel.
         */
        public void loadLrc(Story aCurStory, int aCurTime, boolean isNeefUpdateManager) {
            Story iCurStory = aCurStory;
            int currentPosition = aCurTime;
            if (iCurStory.lrcurl == null || "".equals(iCurStory.lrcurl)) {
                mLrcPager.disableLrc();
            } else {
                LyricLogic iLRC = StoryPlayController.getInstance().getLyric();
                if (iLRC != null && iCurStory.equals(iLRC.getStory())) {// 判断前后的歌曲是否一样,如果是一样的就无需重新进行加载,也无需新建实体类，根据logic.getStory()来判断。
                    if (iLRC != null) {
                        iLRC.resetCurIndex();
                    }
                } else {// 使用下载的歌词文件或者在线
                    File iLrcFile = new File(FileUtils.getDeviceStorage().getExternanLrcsDir() + File.separator + "lrc_" + iCurStory.storyId + ".lrc");
                    if (!iLrcFile.exists()) {
                        iLRC = new LyricLogic(iCurStory, mLRCView.getPaint(),
                                getResources().getColor(R.color.lrc_curLine_color),
                                (int) (getResources().getDimensionPixelSize(R.dimen.play_lrc_text)
                                        * (1f + CUR_LYRIC_INC)));
                    } else {
                        iLRC = new LyricLogic(iCurStory, iLrcFile,
                                mLRCView.getPaint(),
                                getResources().getColor(R.color.lrc_curLine_color),
                                (int) (getResources().getDimensionPixelSize(R.dimen.play_lrc_text)
                                        * (1f + CUR_LYRIC_INC)));
                    }
                    if (isNeefUpdateManager) {
                        StoryPlayController.getInstance().setLyric(iLRC);
                    }
                }
                if (iLRC != null && iLRC.isLrcHasError()) {
                    iCurStory.lrcurl = "";
                    mLrcPager.disableLrc();
                } else {
                    mLrcPager.enableLrc();
                    mLRCView.initLrc(iLRC);
                    // Draws the lyrics once at aCurTime; all callers in this class pass 0.
                    mLRCView.update(mLrcSrollView, false, currentPosition, true, true);
                }
            }
        }

        /**
         * Does nothing while lyrics are disabled, so position updates for a story without lyrics
         * cost nothing.
         */
        public void updateLrc(boolean isPressed, long aCurTime,
                              boolean isForceUpdate) {
            if (isLrcContains) {
                mLRCView.update(mLrcSrollView, isPressed, aCurTime,
                        isForceUpdate, true);
            }
        }

        /**
         * After the user scrolls the lyrics, any pending refresh is cancelled and a new one is
         * scheduled for the fling duration plus two seconds; a 300 ms fling gives a refresh after
         * 2300 ms, which returns the view to the playing line.
         */
        @Override
        public void onFinishTouch(int aDuration) {
            this.mLrcRefreshHandler.removeCallbacksAndMessages(null);
            this.mLrcRefreshHandler.sendMessageDelayed(
                    this.mLrcRefreshHandler.obtainMessage(),
                    (aDuration + 2000));
        }

        /**
         * Created on the UI thread in initField, so its messages are handled there and can touch
         * the views.
         */
        private class LrcTimeHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    LrcPager.this.updateLrc(mLrcSrollView.isInTouche(), iClient.getCurrentPosition(),
                            true);
                }
            }
        }

        /**
         * Ignored while either animation runs. The translate is built once from the height at
         * first use and moves the scroll view down to the packed strip: with a 1000 px page and a
         * 126 px strip it ends 874 px lower.
         */
        public void startPackUp(boolean imageAnim) {
            if (status == STATUS_PACKING || status == STATUS_RELEASING) {
                return;
            }
            this.status = STATUS_PACKING;
            if (mPackUpAnim == null) {
                mPackUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT,
                        (mLayout.getHeight() - mPackUpHeight) * 1.f / mLayout.getHeight());
                mPackUpAnim.setDuration(500);
                mPackUpAnim.setInterpolator(new AccelerateInterpolator());
                mPackUpAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    // The translate has no fill, so on its end the packed position is made lasting
                    // through padding: scrolling is turned off, the text gets bottom padding the
                    // size of the scroll view, and the scroll view gets a top padding of page
                    // height minus strip height.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLrcSrollView.setScrollAble(false);
                        mLrcSrollView.setVerticalFadingEdgeEnabled(false);
                        ViewAdapter.setPadding(mLRCView, 0, 0, 0,
                                mLrcSrollView.getHeight(), false);
                        ViewAdapter.setPaddingTop(mLrcSrollView,
                                mLayout.getHeight() - mPackUpHeight, false);
                        AudioClient iClient = StoryPlayController.getInstance().getClient();
                        if (iClient != null) {
                            updateLrc(false, iClient.getCurrentPosition(), false);
                        }
                        status = STATUS_PACKED;
                        KPLog.i("neal", "packUp Top: " + mLrcSrollView.getTop());
                    }
                });
            }
            // With imageAnim set, the picture is made visible and faded in, so it shows above the
            // packed strip.
            if (imageAnim) {
                if (mPicVisibleAnim == null) {
                    mPicVisibleAnim = new AlphaAnimation(0.f, 1.f);
                    mPicVisibleAnim.setDuration(400);
                }
                playingStoryPic.setVisibility(View.VISIBLE);
                playingStoryPic.clearAnimation();
                playingStoryPic.startAnimation(mPicVisibleAnim);
            }
            mLrcSrollView.clearAnimation();
            mLrcSrollView.startAnimation(mPackUpAnim);
        }

        /**
         * Ignored while either animation runs. The paddings are put back first, so the content
         * sits at full height, and the translate then slides it up from the packed offset to 0.
         */
        public void startRelease(boolean imageAnim) {
            if (status == STATUS_PACKING || status == STATUS_RELEASING) {
                return;
            }
            status = STATUS_RELEASING;
            if (mReleaseAnim == null) {
                mReleaseAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT,
                        (mLayout.getHeight() - mPackUpHeight) * 1.f / mLayout.getHeight(),
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                mReleaseAnim.setDuration(500);
                mReleaseAnim.setInterpolator(new AccelerateInterpolator());
                mReleaseAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLrcSrollView.setScrollAble(true);
                        mLrcSrollView.setVerticalFadingEdgeEnabled(true);
                        AudioClient iClient = StoryPlayController
                                .getInstance().getClient();
                        if (iClient != null) {
                            updateLrc(false, iClient.getCurrentPosition(), false);
                        }
                        status = STATUS_RELEASED;
                        KPLog.i("neal", "release: " + mLrcSrollView.getTop());
                    }
                });
            }
            // The picture fade-out keeps its end state through fillAfter, and the view is also set
            // INVISIBLE.
            if (imageAnim) {
                if (mPicHideAnim == null) {
                    mPicHideAnim = new AlphaAnimation(1.f, 0.f);
                    mPicHideAnim.setDuration(600);
                    mPicHideAnim.setFillAfter(true);
                }
                playingStoryPic.setVisibility(View.INVISIBLE);
                playingStoryPic.clearAnimation();
                playingStoryPic.startAnimation(mPicHideAnim);
            }
            ViewAdapter.setPadding(mLRCView, 0, mLrcPaddingTop, 0,
                    mLrcPaddingTop, false);
            ViewAdapter.setPaddingTop(mLrcSrollView, 0, false);
            mLrcSrollView.clearAnimation();
            mLrcSrollView.startAnimation(mReleaseAnim);
        }

        /**
         * Once lyrics finish decoding, the view is redrawn at the player's current position.
         */
        @Override
        public void onDecodeFinish() {
            if (mLRCView != null) {
                AudioClient iClient = StoryPlayController.getInstance()
                        .getClient();
                if (iClient != null) {
                    mLRCView.update(mLrcSrollView, false,
                            iClient.getCurrentPosition(), true, true);
                }
            }

        }

        @Override
        public void onDecodeErrors() {
        }
    }

    /**
     * Clears the swipe coordinates so a long press does not count as part of a dismiss swipe.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        x = 0;
        y = 0;
        return super.onKeyLongPress(keyCode, event);

    }

    /**
     * Watches every gesture before the child views do and still passes each event on through
     * super, so the controls keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得x轴坐标
            x = (int) event.getX();
            // Down records the start X in x; up then stores the end X in y.
            y = 0;
            Log.d("lizisong", "MotionEvent.ACTION_DOWN");
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 获得x轴坐标
            y = (int) event.getX();
            // A rightward move of more than 150 px closes the screen unless it was a seek-bar
            // drag: down at 100 and up at 300 gives 200 and calls finish, while a leftward swipe
            // never does.
            Log.d("lizisong", "x=" + x + ",y=" + y);
            if (y - x > 150) {
                if (y > x) {
                    Log.d("lizisong", "isSeekTouch:" + isSeekTouch);
                    if (!isSeekTouch) {
                        finish();
                    }
                }
            }
            x = 0;
            y = 0;
            Log.d("lizisong", "MotionEvent.ACTION_UP");
        }

        return super.dispatchTouchEvent(event);
    }
}
