/*
 * Base activity for record playback screens. It binds a play/pause, previous and next control bar
 * to the shared BabyShowPlayController singleton and drives its AudioClient. A subclass calls
 * initPlayControllView once its layout exists; that wraps the buttons in a PlayControlView and
 * hands it to the controller. Buffer callbacks then swap the play box for a spinning loading icon
 * and back. Pause and resume are forwarded to the controller, and leaving the screen by back key,
 * finish or destroy resets the controller's list and destroys the controller.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BabyShowPlayController;
import com.pf.babytingrapidly.ui.view.PlayImageView;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;

public abstract class RecordPlayBaseActivity extends KPAbstractCompatActivity {
    public static final String KEY_POSITION = "key_pos";
    protected PlayControlView playControlView;
    /**
     * The same instance is shared with every screen that uses BabyShowPlayController, so the
     * control view and list set here are seen elsewhere, and they are torn down by
     * doThingsOnDestory.
     */
    protected BabyShowPlayController mController = BabyShowPlayController
            .getInstance();
    protected long mLastSeekTime = 0;
    protected long Interval_Seek = 150;
    /**
     * This is only a default until onCreate replaces it with the progressbar_max integer resource.
     */
    protected int progress_max = 1000;

    protected PlayImageView playImageView = null;

    public static final int MSG_DisappearPlayLogicView = 101;
    /**
     * Delay in milliseconds (3000) before MSG_DisappearPlayLogicView is delivered after a control
     * click.
     */
    protected final int DisappearPlayLogicViewInterval = 3 * 1000;

    protected boolean hideCtlBarFlg = false;
    protected boolean onSeekFlg = false;
    protected Handler mHandler = null;
    protected String mUmeng = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress_max = getResources().getInteger(R.integer.progressbar_max);
    }

    /**
     * With a parent view, the controls are looked up inside it. With null they are looked up in
     * the activity layout, and playControlView is only created when play_controll_area is present;
     * otherwise it keeps its current value, which is null on the first call. Whatever results,
     * null included, is passed to the controller.
     */
    public void initPlayControllView(View parentView) {
        if (parentView != null) {
            playControlView = new PlayControlView(parentView);
            playImageView = (PlayImageView) parentView
                    .findViewById(R.id.playImageView);
        } else {
            View contollView = findViewById(R.id.play_controll_area);
            if (contollView != null) {
                playControlView = new PlayControlView();
            }

            playImageView = (PlayImageView) findViewById(R.id.playImageView);
        }

        mController.setPlayControlView(playControlView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doThingsOnDestory();
    }

    /**
     * Does nothing until initPlayControllView has produced a control view; the same holds for
     * onBufferStart.
     */
    public void onBufferEnd() {
        if (playControlView != null) {
            playControlView.bufferEnd();
        }
    }

    public void onBufferStart() {
        if (playControlView != null) {
            playControlView.bufferStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
    }

    /**
     * Holds the four control views and routes their clicks. Both constructors need every one of
     * these views to exist, because listeners are set on them without null checks.
     */
    public class PlayControlView implements View.OnClickListener {
        public CheckBox startOrPauseBtn;

        public KPShadeButton preButton;
        public KPShadeButton nextButton;

        public ImageView loadingView;
        private Animation loadingAnimation;

        public PlayControlView(View parentView) {
            startOrPauseBtn = (CheckBox) parentView
                    .findViewById(R.id.play_pause_btn);
            startOrPauseBtn.setOnClickListener(PlayControlView.this);

            preButton = (KPShadeButton) parentView.findViewById(R.id.pre_btn);
            preButton.setOnClickListener(PlayControlView.this);

            nextButton = (KPShadeButton) parentView.findViewById(R.id.next_btn);
            nextButton.setOnClickListener(PlayControlView.this);

            loadingView = (ImageView) parentView.findViewById(R.id.play_loading);
            loadingView.setOnClickListener(PlayControlView.this);

            loadingAnimation = AnimationUtils.loadAnimation(
                    RecordPlayBaseActivity.this, R.anim.rotate_anim);

        }

        /**
         * Looks the controls up in the activity's content view instead of inside a given parent.
         */
        public PlayControlView() {
            startOrPauseBtn = ((CheckBox) findViewById(R.id.play_pause_btn));
            startOrPauseBtn.setOnClickListener(PlayControlView.this);

            preButton = (KPShadeButton) findViewById(R.id.pre_btn);
            preButton.setOnClickListener(PlayControlView.this);

            nextButton = (KPShadeButton) findViewById(R.id.next_btn);
            nextButton.setOnClickListener(PlayControlView.this);

            loadingView = (ImageView) findViewById(R.id.play_loading);
            loadingView.setOnClickListener(PlayControlView.this);

            loadingAnimation = AnimationUtils.loadAnimation(
                    RecordPlayBaseActivity.this, R.anim.rotate_anim);

        }

        @Override
        public void onClick(View v) {

            // While hideCtlBarFlg is set and a handler has been assigned, each click removes the
            // pending MSG_DisappearPlayLogicView and reposts it 3 seconds after this click, so
            // repeated taps keep postponing it.
            if (hideCtlBarFlg && mHandler != null) {
                mHandler.removeMessages(MSG_DisappearPlayLogicView);
                mHandler.sendEmptyMessageDelayed(MSG_DisappearPlayLogicView,
                        DisappearPlayLogicViewInterval);
            }

            switch (v.getId()) {
            case R.id.play_pause_btn:
                // Analytics events are only sent once mUmeng holds a non-empty prefix; with prefix
                // "x", the play box reports "x_playmode".
                if (!mUmeng.equals(""))
                    UmengReport.onEvent(mUmeng+"_playmode");
                // The checkbox has already toggled when onClick runs, so its new state is the
                // requested action: checked means play, unchecked means pause.
                startOrPauseControl(startOrPauseBtn.isChecked());
                break;
            case R.id.pre_btn:
                if (!mUmeng.equals(""))
                    UmengReport.onEvent(mUmeng+"_pre");
                playPre();
                break;
            case R.id.next_btn:
                if (!mUmeng.equals(""))
                    UmengReport.onEvent(mUmeng+"_next");
                playNext();
                break;
            default:
                break;
            }
        }

        /**
         * Does nothing until the controller reports itself usable. With status true, an existing
         * current item is resumed if it is not already playing, and with no current item the
         * list's current entry is played. With false, the client is paused. The play image view
         * follows along only while it is visible.
         */
        public void startOrPauseControl(boolean status) {
            if (!mController.isUseable()) {
                return;
            }
            mController.pauseFocus();
            AudioClient client = mController.getClient();
            if (status) {
                if (client.getCurItem() != null) {
                    if (!client.isPlaying()) {
                        client.start();
                    }
                } else {
                    client.play(mController.getList().getCurData(), true, true);
                }

                if (isPlayImageViewEnable()) {
                    playImageView.play();
                }
            } else {
                client.pause();

                if (isPlayImageViewEnable()) {
                    playImageView.pause();
                }
            }
        }

        public void stopLoadingAnimation() {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }

        /**
         * Clearing first drops any animation still attached before the rotation is set again;
         * stopLoadingAnimation clears it the same way before hiding the icon.
         */
        public void startLoadingAnimation() {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setAnimation(loadingAnimation);
        }

        /**
         * Hides the play/pause box and shows the spinner; the visibility checks let repeated calls
         * leave the views as they are.
         */
        public void bufferStart() {
            // 开始缓冲
            if (startOrPauseBtn.getVisibility() == View.VISIBLE)
                startOrPauseBtn.setVisibility(View.GONE);

            if (loadingView.getVisibility() == View.GONE) {
                startLoadingAnimation();
            }
        }

        /**
         * Reverses bufferStart. When the play box is hidden, as bufferStart leaves it, playback is
         * started through startOrPauseControl(true) before the box reappears. The box always ends
         * checked, so it shows the playing state.
         */
        public void bufferEnd() {
            // 缓冲结束
            if (loadingView.getVisibility() == View.VISIBLE) {
                stopLoadingAnimation();
            }

            if (startOrPauseBtn.getVisibility() != View.VISIBLE) { // 没显示就直接读
                startOrPauseControl(true);
                startOrPauseBtn.setVisibility(View.VISIBLE);
            }
            startOrPauseBtn.setChecked(true);
        }

        /**
         * Stops a playing item before asking the client to play the list's previous entry; nothing
         * happens when the controller is not usable.
         */
        public void playPre() {
            if (mController.isUseable()) {
                AudioClient client = mController.getClient();
                if (client.isPlaying()) {
                    client.stop(false);
                }
                client.play(mController.getList().getPreData(), true, true);
            }
        }

        /**
         * Unchecks the box first, so it shows paused until something checks it again, such as
         * bufferEnd.
         */
        public void playNext() {
            startOrPauseBtn.setChecked(false);
            if (mController.isUseable()) {
                AudioClient client = mController.getClient();
                if (client.isPlaying()) {
                    client.stop(false);
                }
                client.play(mController.getList().getNextData(), true, true);
            }
        }
    }

    /**
     * The play image is only animated when the view exists and is currently visible.
     */
    protected boolean isPlayImageViewEnable() {
        return playImageView != null
                && playImageView.getVisibility() == View.VISIBLE;
    }

    public void playNext() {
        if (playControlView == null) {
            return;
        }
        playControlView.playNext();
    }

    /**
     * Unchecks the box before pausing so the box and the player agree; does nothing when no
     * control view was built.
     */
    public void pause() {
        if (playControlView == null) {
            return;
        }
        playControlView.startOrPauseBtn.setChecked(false);
        playControlView.startOrPauseControl(false);
    }

    public void setStartOrPauseBtnState(boolean checked) {
        if (playControlView == null) {
            return;
        }
        playControlView.startOrPauseBtn.setChecked(checked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
        // The back key is consumed and routed to finish, which tears down the controller before
        // the activity closes.
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        doThingsOnDestory();
        super.finish();
    }

    /**
     * Runs from both finish and onDestroy, so a screen closed through finish passes through it
     * twice. The list is reset before the controller is destroyed.
     */
    protected void doThingsOnDestory() {
        // 清空控制中心的列表
        mController.getList().reset();
        mController.destory();
    }
}
