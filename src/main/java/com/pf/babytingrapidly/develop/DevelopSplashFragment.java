/*
 * Shows one Splash record for inspection: its validity window and duration as text, its image, an
 * optional play/stop button for its audio, and up to two action buttons, one for sharing and one
 * for a jump link. newInstance attaches the record under the "splash" key, and onCreate reads that
 * key back from the fragment arguments before building every view. The MediaPlayer is created on
 * the first tap of Play, reused on later taps and released in onDestroy. When both share and jump
 * data are present, share takes the right slot and the jump button moves to the left one.
 */
package com.pf.babytingrapidly.develop;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Splash;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TimeUtil;

public class DevelopSplashFragment extends KPAbstractCompatFragment{
    /**
     * Record being shown, read from the arguments in onCreate; it stays null when the fragment has
     * no arguments.
     */
    private Splash mSplash;
    private View mLeftBtnView;
    private ImageView mLeftIcon;
    private TextView mLeftText;
    private View mRightBtnView;
    private ImageView mRightIcon;
    private TextView mRightText;
    private Button mPlayBtn;
    /**
     * Created only on the first tap of Play, then reused, so it stays null if the button is never
     * pressed.
     */
    private MediaPlayer mSplashAudioPlayer = null;
    private ImageView mSplashImageView;

    public static DevelopSplashFragment newInstance(Splash aSplash) {
        DevelopSplashFragment aFragment = new DevelopSplashFragment();
        aFragment.putExtra("splash", aSplash);
        return aFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release frees the native player; clearing the field keeps a later tap from touching a
        // released instance.
        if (mSplashAudioPlayer != null) {
            mSplashAudioPlayer.release();
            mSplashAudioPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_develop_splash_test);
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            // The validity text built below treats startTime and endTime as seconds (times 1000L
            // gives milliseconds) and splashDuration as milliseconds, so 5500 shows as 5 seconds
            // by integer division.
            mSplash = (Splash) aBundle.getSerializable("splash");
        }

        ((TextView) findViewById(R.id.splash_info)).setText("有效期："+TimeUtil.getTimeStringWithMsec(mSplash.startTime*1000L)
            +"\n           至 "+TimeUtil.getTimeStringWithMsec(mSplash.endTime*1000L)
            +"\n持续时间："+mSplash.splashDuration/1000+"秒");
        
        mSplashImageView = (ImageView) findViewById(R.id.splash_img);
        
        mLeftBtnView = findViewById(R.id.rl_left);
        mLeftIcon = (ImageView) findViewById(R.id.icon_left);
        mLeftText = (TextView) findViewById(R.id.btn_left);
        mRightBtnView = findViewById(R.id.rl_right);
        mRightIcon = (ImageView) findViewById(R.id.icon_right);
        mRightText = (TextView) findViewById(R.id.btn_right);

        mPlayBtn = (Button) findViewById(R.id.play_button);
        // The button appears only for an http or https address; a null URL or any other scheme
        // hides it.
        if (mSplash != null && mSplash.AudioUrl != null && (URLUtil.isHttpsUrl(mSplash.AudioUrl) || URLUtil.isHttpUrl(mSplash.AudioUrl))) {
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) { // toggle playback of the splash audio
                    try {
                        if (mSplashAudioPlayer == null) {
                            mSplashAudioPlayer = new MediaPlayer();
                        }
                        // Tapping toggles playback: a playing stream is stopped, otherwise the
                        // player is reset to its idle state. Only from that state are
                        // setDataSource and prepare allowed, so stop followed by a later tap
                        // replays from the start.
                        if (mSplashAudioPlayer.isPlaying()) {
                            mSplashAudioPlayer.stop();
                        } else {
                            mSplashAudioPlayer.reset();
                            mSplashAudioPlayer.setDataSource(mSplash.AudioUrl);
                            mSplashAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // prepare is synchronous, so the click handler waits here until the
                            // network stream is ready to start.
                            mSplashAudioPlayer.prepare();
                            mSplashAudioPlayer.start();
                        }
                    } catch (Exception e) {
                        // Any failure, such as a bad stream or a player in the wrong state, is
                        // logged and swallowed, leaving playback off.
                        KPLog.w(e);
                    }

                    
                }
            });
        }else
        {
            mPlayBtn.setVisibility(View.GONE);
        }

        // With no image URL the method returns early, so neither action button is configured and
        // both keep their layout defaults.
        if (mSplash == null || mSplash.splashurl == null || mSplash.splashurl.equals("")) {
            return ;
        }
        ImageLoader.getInstance().displayImage(mSplash.splashurl, mSplashImageView, R.drawable.home_common_default_icon);
        // Sharing needs all three of text, picture and link; if any is empty the right slot is
        // hidden and left free for the jump button.
        if (!TextUtils.isEmpty(mSplash.shareText) && !TextUtils.isEmpty(mSplash.sharePic) && !TextUtils.isEmpty(mSplash.shareUrl)) {
            mRightBtnView.setVisibility(View.VISIBLE);
            mRightIcon.setImageResource(R.drawable.splash_share_icon);
            mRightText.setText("分享");
            mRightBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareController.shareWebpage("宝贝听听", mSplash.shareText, mSplash.sharePic, mSplash.shareUrl, getActivity());
                }
            });
        }else {
            mRightBtnView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mSplash.runBtnText) && !TextUtils.isEmpty(mSplash.runBtnUrl)) {
            View aBtnView = mRightBtnView;
            ImageView aBtnIcon = mRightIcon;
            TextView aBtnText = mRightText;
            // Picks the slot: the right one if sharing did not claim it, otherwise the left. When
            // the right slot is used, the left is hidden so only one button shows.
            if (mRightBtnView.getVisibility() == View.VISIBLE) {
                aBtnView = mLeftBtnView;
                aBtnIcon = mLeftIcon;
                aBtnText = mLeftText;
            }else {
                mLeftBtnView.setVisibility(View.GONE);
            }
            aBtnView.setVisibility(View.VISIBLE);
            aBtnIcon.setImageResource(R.drawable.splash_operate_icon);
            aBtnText.setText(mSplash.runBtnText);
            aBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the app's main activity with a jump action built from the record's
                    // link, passing an empty second value.
                    BabyTingActivity.startWithJumpAction(new BannerSkipController.JumpAction(mSplash.runBtnUrl, ""), getActivity());
                }
            });
        }else {
            mLeftBtnView.setVisibility(View.GONE);
        }
    }
}
