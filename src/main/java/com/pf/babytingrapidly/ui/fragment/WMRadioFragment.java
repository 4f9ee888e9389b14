/*
 * Shows one live radio station's screen: its program schedule, the current program's picture and
 * title, the listener count and a like counter. onCreate reads the radio id from the extras and
 * asks the shared radio data to prepare. Once the data is ready, work moves to the UI thread,
 * where it fills the list, scrolls to the current program, starts this station on the radio audio
 * client when needed, and fetches the like count. A handler refreshes the listener count once a
 * minute until onDestroy removes its messages and detaches the playback listener. The adapter and
 * the refresh handler both read the fragment's mProgrames, mLiveRadioList and mRadioID fields.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMAddRadioSupportRequest;
import com.pf.babytingrapidly.net.http.wmedia.WMGetRadioSupportRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.app.KPUIAnimations;
import com.pf.babytingrapidly.ui.controller.BabyLiveRadioDatas;
import com.pf.babytingrapidly.ui.controller.RadioController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 喵电台
 */
public class WMRadioFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    /**
     * Reported as the page name, and used as the title when no "radioname" extra was passed.
     */
    private static final String PAGE_NAME = "特色电台";

    private KPRefreshListView mProgramesListView = null;
    /**
     * Stays -1 until onCreate reads the "radioid" extra; any value of 0 or below closes the
     * screen.
     */
    private long mRadioID = -1;
    private BabyLiveRadioDatas mLiveRadioList = null;

    /**
     * Backing list the adapter returns from getDataList; it is cleared and refilled once the radio
     * data is ready.
     */
    private ArrayList<LiveRadio.LiveRadioProgram> mProgrames = new ArrayList<>();
    private ProgramesAdapter mAdapter = null;
    /**
     * A single instance is attached to the radio client in onCreate and again before every play
     * call, and detached in onDestroy.
     */
    private PrivateRadioListener mListener = new PrivateRadioListener();
    private ImageView mProgramImageView = null;
    private TextView mListens = null;
    private TextView mSupportCount = null;
    private ImageView mSupportIcon = null;
    private View mSupportView = null;

    /**
     * Loaded on the first like tap and reused on every later tap.
     */
    private Animation mNumberAnim = null;
    private RefreshHandler mRefresh = null;
    /**
     * Set true at the end of every like tap and reset to false only by the add request's error
     * callback, so after a like the next taps show a toast instead of sending another request.
     */
    private boolean isSupported = false;

    /**
     * Stores the id and name under "radioid" and "radioname", the same keys onCreate reads back.
     */
    public static synchronized WMRadioFragment newInstance(long aRadiID,String radioName) {
        WMRadioFragment iFragment = new WMRadioFragment();
        iFragment.putExtra("radioid", aRadiID);
        iFragment.putExtra("radioname", radioName);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_radio_fragment);
        // If the shared radio data is missing the screen is closed; the data load further down
        // also checks it for null before use.
        mLiveRadioList = RadioController.getInstance().getLiveRadioDatas();
        if (mLiveRadioList == null) {
            finish();
        }
        // A missing extra yields 0, which fails the check below just like an invalid id.
        mRadioID = getLongExtra("radioid", 0);
        if (mRadioID <= 0) {
            finish();
        }
        // Shows the passed name at first; it is replaced with the current program's name once the
        // data has loaded.
        setTitle(getStringExtra("radioname", PAGE_NAME));
        mAdapter = new ProgramesAdapter();

        // Attaches the listener early so playback state changes already reach this screen before
        // this fragment starts playback itself.
        AudioClient iClient = RadioController.getInstance().getClient();
        if (iClient != null) {
            iClient.setListener(mListener);
        }
        mProgramesListView = (KPRefreshListView) findViewById(R.id.listview);
        mProgramesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mProgramesListView.setAdapter(mAdapter);

        mProgramImageView = (ImageView) findViewById(R.id.c_MiaoMiaoPic);
        mListens = (TextView) findViewById(R.id.c_ListenerText);
        mSupportView = findViewById(R.id.rl_support);
        mSupportIcon = (ImageView) findViewById(R.id.suport_icon);
        mSupportCount = (TextView) findViewById(R.id.c_SupportText);

        // Like button: the first tap sends the add request and plays the animation; any later tap
        // only shows a toast while isSupported stays true.
        mSupportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSupported) {
                    WMAddRadioSupportRequest iRequest = new WMAddRadioSupportRequest(
                            mRadioID);
                    iRequest.setOnResponseListener(new ResponseHandler() {

                        @Override
                        public void onResponseError(int errorCode,
                                String errorMessage, Object aRespnoseData) {
                            // On failure the dialog is closed and both the flag and the icon are
                            // reset, so the user can tap again.
                            dismissLoadingDialog();
                            isSupported = false;
                            mSupportIcon.setEnabled(true);
                        }

                        @Override
                        public void onResponse(Object... response) {
                            // The label changes only when the first element is an Integer, e.g. 12
                            // gives "12 已赞"; any other response leaves the old text.
                            if (response.length > 0
                                    && (response[0] instanceof Integer)) {
                                mSupportCount.setText(response[0] + " 已赞");
                            }
                            dismissLoadingDialog();
                            // The icon stays disabled after a successful like.
                            mSupportIcon.setEnabled(false);
                        }
                    });
                    iRequest.execute();
                    // The animation starts right away, without waiting for the server's answer.
                    doSupportAnimation();
                    // Reports the like event with the radio id as its value.
                    UmengReport.onEvent(
                            "51037",
                            String.valueOf(mRadioID));

                } else {
                    ToastUtil.showToast("您已经赞过了，过一段时间再来赞吧~~~");
                }
                isSupported = true;
            }
        });

        // Closed by either callback of the like-count request below or in onDestroy.
        showLoadingDialog();
        if (NetUtils.isNetConnected()) {
            // 获取直播列表
            if (mLiveRadioList != null) {
                mLiveRadioList.prepareData(new Runnable() {
                    @Override
                    public void run() {
                        // The callback touches views, so it is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // 当前客户端
                                AudioClient iClient = RadioController
                                        .getInstance().getClient();

                                // The list is emptied first; if no programs come back it stays
                                // empty and the adapter is not notified.
                                mProgrames.clear();
                                ArrayList<LiveRadio.LiveRadioProgram> iTempList = mLiveRadioList
                                        .getLiveRadioPrograms(mRadioID);
                                if (iTempList != null) {
                                    mProgrames.addAll(iTempList);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Scrolls to the current program only when the index is
                                // non-negative.
                                int iIndex = mLiveRadioList
                                        .getCurProgrameIndex(mRadioID);
                                if (iIndex >= 0) {
                                    mProgramesListView.setSelection(iIndex);
                                }

                                LiveRadio.LiveRadioProgram iPrograme = mLiveRadioList
                                        .getCurPrograme(mRadioID);
                                // Loads the current program's picture, with the header background
                                // as placeholder, and uses the program name as the title.
                                if (iPrograme != null) {
                                    ImageLoader
                                            .getInstance()
                                            .displayImage(
                                                    iPrograme.programPic,
                                                    mProgramImageView,
                                                    R.drawable.wm_radio_head_bg);
                                    setTitle(iPrograme.programName);
                                }

                                AudioService.ClientWraper iWrapper = RadioController
                                        .getInstance().getClientWraper();
                                LiveRadio iRadio = mLiveRadioList
                                        .getRadio(mRadioID);

                                // 当前正在播放的radio
                                LiveRadio iCurRadio = RadioController
                                        .getInstance().getLiveRadio();

                                // When the radio client holds focus, this station is played only
                                // if nothing is playing or a different station is playing. For
                                // example, if station 3 is playing and this screen is for station
                                // 7, it switches to 7; if 7 is already playing, nothing changes.
                                // When another client or no client holds focus, this station is
                                // played if it was found.
                                if (iWrapper != null && iClient != null) {
                                    if (iWrapper.getFocusClient() != null
                                            && iWrapper.getFocusClient()
                                                    .getType() == iClient
                                                    .getType()) {
                                        // 焦点客户端即电台客户端：未在播放或正在播放其他电台时，切换到本电台
                                        if (!iClient.isPlaying()
                                                || (iCurRadio != null
                                                        && iRadio != null && iCurRadio.radioId 
                                                        != iRadio.radioId)) {
                                            // The listener is attached again and the wrapper is
                                            // told to use the client before play is called.
                                            iClient.setListener(mListener);
                                            iWrapper.useClient(
                                                    5,
                                                    true);
                                            iClient.play(iRadio, false, true);
                                        }

                                    } else {
                                        // 播放自己的
                                        if (iRadio != null) {
                                            iClient.setListener(mListener);
                                            iWrapper.useClient(
                                                    5,
                                                    true);
                                            iClient.play(iRadio, false, true);
                                        }
                                    }
                                }

                                // 进行接口请求，获取声援人数

                                WMGetRadioSupportRequest iRequest = new WMGetRadioSupportRequest(
                                        mRadioID);
                                iRequest.setOnResponseListener(new ResponseHandler() {

                                    @Override
                                    public void onResponseError(
                                            int errorCode, String errorMessage,
                                            Object aRespnoseData) {
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onResponse(Object... response) {
                                        if (response.length > 0
                                                && (response[0] instanceof Integer)) {
                                            mSupportCount.setText(response[0]
                                                    + " 已赞");
                                        }
                                        dismissLoadingDialog();
                                    }
                                });
                                iRequest.execute();
                            }
                        });
                    }
                });
            }
        } else {
            ToastUtil.showToast("无网络，特色电台暂时无法播放，请重试！");
        }
        // Starts the listener-count loop at once. handleMessage ignores the message code, so 500
        // here and 1 later behave the same.
        mRefresh = new RefreshHandler();
        mRefresh.sendEmptyMessage(500);
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so playback events no longer call into this destroyed screen.
        AudioClient iClient = RadioController.getInstance().getClient();
        if (iClient != null) {
            iClient.setListener(null);
        }
        dismissLoadingDialog();
        SmartBarController.getInstance().resumeSmartBar();
        if (mRefresh != null) {
            // Removing every pending message ends the one-minute refresh loop.
            mRefresh.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Plays the like animation on the icon, loading it on the first call.
     */
    private void doSupportAnimation() {
        if (mNumberAnim == null) {
            mNumberAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.shownumber_anim_light);
        }
        // Clearing first makes a repeated tap restart the animation from the beginning.
        mSupportIcon.clearAnimation();
        mSupportIcon.startAnimation(mNumberAnim);

    }

    /**
     * 广播列表
     */
    private class ProgramesAdapter extends AbsAdapter {
        private Activity mActivity = null;

        public ProgramesAdapter() {
            // Captures the activity when the adapter is built in onCreate; rows are inflated with
            // it.
            mActivity = getActivity();
        }

        @Override
        public List<?> getDataList() {
            return mProgrames;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // Inflates a fresh row and stores its holder as the tag; configValue later reads the
            // views back from that tag.
            View iConvertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.wm_radio_programes_listitem, null);
            Holder iHolder = new Holder();
            iConvertView.setTag(iHolder);

            iHolder.TextLayout = iConvertView.findViewById(R.id.c_TextLayout);
            iHolder.RadioIcon = iConvertView.findViewById(R.id.c_PlayingIcon);
            iHolder.TimeText = (TextView) iConvertView
                    .findViewById(R.id.c_TimeText);
            iHolder.NameText = (TextView) iConvertView
                    .findViewById(R.id.c_NameText);
            return iConvertView;
        }

        @Override
        public void configValue(int position, View aConvertView) {
            Holder iHolder = (Holder) aConvertView.getTag();
            LiveRadio.LiveRadioProgram iPrograme = mProgrames.get(position);
            // Begin and end times are in milliseconds and are divided by 1000 before formatting.
            String iStart = TimeUtil.getHourMinuteWithSec(iPrograme.programBeginTime / 1000);
            String iEnd = TimeUtil.getHourMinuteWithSec(iPrograme.programEndTime / 1000);
            // A program ending at midnight would read "22:00-00:00", so its end is shown as
            // "22:00-24:00".
            if(iEnd.equals("00:00")){
                iEnd = "24:00";
            }   
            iHolder.TimeText.setText(iStart +"-"+iEnd);
            iHolder.NameText.setText(iPrograme.programName);
            // The on-air row gets the playing icon and the title color. Other rows get a white
            // background: the history color when they begin no later than the current program,
            // black otherwise. If there is no current program, the row colors are left unchanged.
            if (mLiveRadioList != null) {
                LiveRadio.LiveRadioProgram XmProg = mLiveRadioList
                        .getCurPrograme(mRadioID);
                if (XmProg != null) {
                    if (XmProg.programId == iPrograme.programId) {
                        iHolder.RadioIcon.setVisibility(View.VISIBLE);
                        iHolder.TimeText.setTextColor(getResources().getColor(
                                R.color.boutique_title_color));
                        iHolder.NameText.setTextColor(getResources().getColor(
                                R.color.boutique_title_color));
                    } else {
                        iHolder.RadioIcon.setVisibility(View.INVISIBLE);
                        iHolder.TextLayout.setBackgroundResource(R.color.white);
                        // 做历史节目的颜色区分
                        if (iPrograme.programBeginTime <= XmProg.programBeginTime) {
                            int iColor = getResources().getColor(
                                    R.color.radio_history_text);
                            iHolder.TimeText.setTextColor(iColor);
                            iHolder.NameText.setTextColor(iColor);

                        } else {
                            int iColor = getResources().getColor(
                                    R.color.black);
                            iHolder.TimeText.setTextColor(iColor);
                            iHolder.NameText.setTextColor(iColor);
                        }
                    }

                }
            }
        }

        /**
         * Row views found once in createView and reused through the view tag.
         */
        private class Holder extends ImageItemViewHolder {
            View TextLayout = null;
            View RadioIcon = null;
            TextView TimeText = null;
            TextView NameText = null;
        }

    }

    /**
     * Each message shows the listener count. A cached count of 0 or more is shown at once;
     * otherwise it is requested and the text is set in the callback. Each run then schedules the
     * next one.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (mLiveRadioList != null) {
                long iCount = mLiveRadioList.getListenCount();
                if (iCount >= 0) {
                    mListens.setText(iCount + " 人在收听");
                } else {
                    mLiveRadioList.requestListenCount(new Runnable() {

                        @Override
                        public void run() {
                            mListens.setText(mLiveRadioList.getListenCount()
                                    + " 人在收听");
                        }
                    }, null, mRadioID);
                }
            }

            // The next refresh comes 60000 ms later, so the count updates once a minute until
            // onDestroy removes the messages.
            sendEmptyMessageDelayed(1, 60000);
        }
    }

    /**
     * 电台播放的监听器，播放状态变化时恢复SmartBar。
     */
    private class PrivateRadioListener implements AudioPlayerListener {

        @Override
        public void onStart() {
            SmartBarController.getInstance().resumeSmartBar();
        }

        @Override
        public void onError(int aStatus) {
            SmartBarController.getInstance().resumeSmartBar();
        }

        @Override
        public void onPlayTime(int aCurTime) {

        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {

        }

        @Override
        public void onPause() {
            SmartBarController.getInstance().resumeSmartBar();
        }

        @Override
        public void onComplete(boolean isPlayFinish) {
            SmartBarController.getInstance().resumeSmartBar();
        }

        @Override
        public void onSetPlayItem(PlayItem aItem) {
            SmartBarController.getInstance().resumeSmartBar();
        }

        @Override
        public void onLoading() {
            SmartBarController.getInstance().resumeSmartBar();
        }

        @Override
        public void onClientConnect(AudioService.ClientWraper aService) {

        }

        @Override
        public void onClientDisconnect() {

        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
            SmartBarController.getInstance().resumeSmartBar();
        }

    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Opens the fragment so that it slides in from the bottom and slides back down when closed,
     * with fade animations between the screens.
     */
    public static void startWMRadioFragment(BabyTingActivity iActivity,
            WMRadioFragment iRadioFragment) {
        iActivity.startFragment(
                iRadioFragment,
                new KPUIAnimations(R.anim.from_bottom_no_alpha,
                        R.anim.light_alpha_out, R.anim.light_alpha_in,
                        R.anim.to_bottom_no_alpha));
    }

    /**
     * Returns true to mark the screen as single-task in the fragment framework.
     */
    @Override
    public boolean isSingleTask() {
        return true;
    }
}
