/*
 * Decides how a tapped story is played and keeps audio playback state in one lazily created shared
 * controller. A click debounce runs first, then a mobile-network check that is skipped when the
 * story is already downloaded or cached; audio stories then play through the bound audio client,
 * and video stories open the video screen. The audio service supplies the client wrapper through
 * PlayerListener.onClientConnect, and play, pause and auto-advance then use mClientWraper and
 * mClient. PlayerListener receives every player callback, records play time, history and counts,
 * and forwards the event to the registered UI listeners and list-refresh listeners. When a story
 * completes, the stored play mode and the membership and purchase rules decide whether the next
 * item plays or a purchase dialog appears.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StoryClickDataSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoResHelper;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.AbsStoryServentRequest;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbumStorys;
import com.pf.babytingrapidly.net.http.wmedia.WMAddStoryPlayRequest;
import com.pf.babytingrapidly.player.KPMediaPlayManager;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.lrc.LyricLogic;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.VideoActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.webapp.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StoryPlayController {
    /**
     * Minimum gap in milliseconds between two accepted play requests; checkClickTime uses a strict
     * greater-than, so a tap exactly 800 ms after the last accepted one is still ignored.
     */
    private static final int IntervalTime = 800;// 点击时间间隔（毫秒）
    /**
     * Created on first use in getInstance; the constructor is private, so other code reaches the
     * controller only through getInstance.
     */
    private static StoryPlayController Instance = null;
    /**
     * Reset to false at the start of every full playStoryList call; this class never sets it to
     * true.
     */
    public static boolean needShowChargeRemind = false;//是否需要付费提醒的标志
    /**
     * Static and volatile so one debounce spans every caller and thread; holds the time of the
     * last accepted click and is zero until the first one.
     */
    private static volatile long LastClickTime = 0;

    /**
     * Latest playback position reported through onPlayTime; upDatePlayMaxTime reads it when
     * playback pauses.
     */
    private long playTime = 0;
    /**
     * Only the five-argument playStoryList overload assigns it, and the video branches pass it to
     * VideoActivity.playVideo; the other overloads leave it unchanged, so a value set by one call
     * carries over into later calls.
     */
    private boolean isFromeDownLoad = false;//点击合辑，到跳转页面的判断标志位

    /**
     * Zero-length array used only as a monitor for the refresh-listener set and the lyric
     * callback.
     */
    private final byte[] LOCK = new byte[0];
    /**
     * Holds the latest album request; updateVideoAlbumStoryList cancels it before starting a new
     * one, so responses from a replaced request are not awaited.
     */
    private AbsStoryServentRequest mRequestGetAlbumstorys;

    /**
     * Both stay null until the audio service connects and PlayerListener.onClientConnect assigns
     * them.
     */
    private AudioService.ClientWraper mClientWraper = null;
    private AudioClient mClient = null;

    /**
     * Its own set holds every registered UI listener; PlayerListener forwards each player event to
     * it, and it passes the event on to all of them.
     */
    private ListenerForUIHolder mListener = new ListenerForUIHolder();

    private LrcCallBack mLrcCallBack = null;

    /**
     * Receives both player and lyric-decode callbacks; it is handed to the service in
     * useController, installed on the client in onClientConnect and before each audio play, and
     * registered on the lyric logic in setLyric.
     */
    private PlayerListener mMainListener = new PlayerListener();
    private LyricLogic mLyric = null;

    /**
     * Holds the current playlist and position; playStoryList fills it, and onStart, onPause and
     * onComplete read the current and next item from it.
     */
    private StoryListController mListLogic = new StoryListController();
    /**
     * onComplete reads its mode: 0 advances to the next story, 1 replays the current one, and any
     * other value plays nothing more.
     */
    private PlayItemPlayModeController mPlayModeController = new PlayItemPlayModeController(
            "key_play_repeat_mode");

    /**
     * Add and remove take LOCK; onSetPlayItem and addPlayCount walk it to announce the playing
     * story and new hit counts.
     */
    private HashSet<RefreshListListener> mRefreshListListeners = new HashSet<RefreshListListener>();

    private StoryPlayController() {
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }


    /**
     * 停止播放音频
     */
    public void stopPlay() {
        // Does nothing when the service has not connected or nothing is playing; a playing client
        // is paused first and then reset.
        AudioClient aClient = getClient();

        if (aClient != null && aClient.isPlaying()) {
            aClient.pause();
            aClient.reset();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        AudioClient aClient = getClient();
        // Only a playing client is paused, so calling this while idle or before the service
        // connects has no effect.
        if (aClient != null && aClient.isPlaying()) {
            aClient.pause();
        }
    }

    /**
     * 检查点击时间间隔
     *
     * @return
     */
    private static boolean checkClickTime() {
        // The absolute difference also lets a click through after the clock moves backwards by
        // more than the interval. Example: last click at 10,000 and now 10,500 gives 500, which is
        // not above 800, so it returns false and LastClickTime stays 10,000.
        long currentTime = System.currentTimeMillis();

        if (Math.abs(LastClickTime - currentTime) > IntervalTime) {
            // Only accepted clicks move the timestamp, so a burst of fast taps is measured from
            // the last accepted one, not from the last attempt.
            LastClickTime = currentTime;

            return true;
        }

        return false;
    }

    /**
     * Finds the tapped story's position in the list, falling back to the first entry when it is
     * absent, and plays with the playing screen shown. A null list or story returns with no
     * effect, and the download flag keeps its previous value.
     */
    public synchronized void playStoryList(Activity aContext, Story aData,
                                           List<Story> aDatas, boolean startNow) {

        if (aDatas == null || aData == null) {
            return;
        }

        int iPosition = aDatas.indexOf(aData);
        if (iPosition < 0) {
            iPosition = 0;
        }

        playStoryList(aContext, iPosition, aData, aDatas, startNow, true);
    }

    /**
     * Same as the four-argument overload, but first stores the flag that the video branches later
     * pass to the video screen.
     */
    public synchronized void playStoryList(Activity aContext, Story aData,
                                           List<Story> aDatas, boolean startNow, boolean frome) {

        if (aDatas == null || aData == null) {
            return;
        }

        int iPosition = aDatas.indexOf(aData);

        if (iPosition < 0) {
            iPosition = 0;
        }

        isFromeDownLoad = frome;//合辑页面跳转所赋的普通情况下的值

        playStoryList(aContext, iPosition, aData, aDatas, startNow, true);
    }

    /**
     * Passes no charge list, so the audio playlist gets a null charge list and
     * VideoActivity.playVideo receives false as its charge argument on both video routes.
     */
    public synchronized void playStoryList(Activity aContext, int iPosition,
                                           Story aData, List<Story> aDatas, boolean startNow,
                                           boolean isShowPlaying) {
        playStoryList(aContext, iPosition, aData, aDatas, startNow,
                isShowPlaying, null);
    }

    /**
     * KPMediaPlayManager.startPlayStory runs on every call, before the debounce and the null
     * check. The two trailing report calls at the end run on every call that does not return
     * early, including clicks the debounce rejects. Playback itself happens only for an accepted
     * click with a non-null story.
     */
    public synchronized void playStoryList(final Activity aContext,
                                           final int iPosition, final Story aData, final List<Story> aDatas,
                                           final boolean startNow, final boolean isShowPlaying,
                                           final ArrayList<Story> aChargeDatas) {

        needShowChargeRemind = false;
        KPMediaPlayManager.instance().startPlayStory(aData);

        // A rejected click skips all playback and routing work but still reaches the trailing
        // report calls.
        if (checkClickTime()) {//两次点击间隔超过800毫秒才响应
            if (aData == null) {
                return;
            }

            // The album is used only for the VIP routing of video; a null result is treated as a
            // non-member case by the checks below.
            Album iAlbum = AlbumSql.getInstance().findById(aData.albumId, aData.modeType);

            //判断是否可以播放
            if (!checkCanPlayNetCondition(aData)) {
                //2g3g4g情况下
                if (startNow && aContext != null) {
                    //2g3g4g下弹框
                    BTAlertDialog dialog = new BTAlertDialog(aContext);
                    // Shown only when the network check fails, the caller asked to start now and
                    // an activity is available to host the dialog.
                    dialog.setTitle("\u5f53\u524d\u5904\u4e8e2G/3G/4G\u7f51\u7edc\uff0c\u7ee7\u7eed\u64ad\u653e\u5c06\u6d88\u8017\u6d41\u91cf\u3002");
                    // Confirming records the choice through ignorNetTypeNotice and then replays
                    // this call with the original arguments; the replay goes through the debounce
                    // again like any other call.
                    dialog.setPositiveButton("\u7ee7\u7eed\u64ad\u653e", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SettingController.getInstance().ignorNetTypeNotice();
                            StoryPlayController.getInstance().playStoryList(aContext, iPosition,
                                    aData, aDatas, startNow, isShowPlaying, aChargeDatas);
                        }
                    });
                    dialog.setNegativeButton("\u53d6\u6d88", null);

                    dialog.show();
                } else if (aData.isAudio()) {
                    //2g3g4g的继续播放
                    getInstance().occupyAudio(true);
                    // Reached when the network check fails but no dialog is shown, either because
                    // startNow is false or because there is no activity; audio is still set up,
                    // and play receives false as its third argument instead of startNow.
                    AudioClient iClient = getInstance().getClient();

                    if (iClient != null) {
                        // Stops the current item before the playlist and charge list are replaced.
                        iClient.stop(false);

                        StoryListController iLogic = getInstance().getListLogic();

                        // Copies of the caller's lists are stored, so later changes the caller
                        // makes to aDatas or aChargeDatas do not change the playlist.
                        iLogic.setDatas(iPosition, new ArrayList<Story>(
                                aDatas));
                        iLogic.setCargeDatas(aChargeDatas == null ? null : new ArrayList<Story>(aChargeDatas));
                        // Only this branch refreshes the list. When the playlist holds a single
                        // story that appears in the latest-played list from the database, the
                        // playlist is replaced with that list.
                        updateAudioAlbumStoryList(aData);//如果是从首页点击的单曲，更新列表数据
                        // Makes sure player callbacks for this play reach PlayerListener.
                        iClient.setListener(getInstance().mMainListener);
                        iClient.play(aData, true, false);

                        if (isShowPlaying) {
                            showAudioPlayingView(aContext);
                        }

                    }
                    //播放次数统计
                    UmengReport.onEvent("44111");
                    // A mode-1 story sends the user event only when its uid is positive; a mode-0
                    // story sends only the story action; any other mode reports nothing here.
                    if (aData.modeType == 1 && aData.uid > 0) {
                        UmengReport.onEvent("59302",
                                String.valueOf(aData.uid));
                        KPReport.onTJAction(1, 2, aData.storyId, aData.modeType,
                                false);
                    } else if (aData.modeType == 0) {
                        KPReport.onTJAction(1, 2, aData.storyId, aData.modeType,
                                false);
                    }

                } else {
                    //视频模式下
                    PluginManager.get().changePlayState(true, aData);

                    // If the audio service is connected, pauseFocus is called on the wrapper
                    // before the video screen opens.
                    if (getInstance().getClientWraper() != null) {
                        getInstance().getClientWraper().pauseFocus();
                    }

                    //普通视频模式下跳转

                    if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager
                            .getInstance().isLogin()
                            && BabyTingLoginManager.getInstance()
                            .getUserInfo().sVipInfo.isVip == 1) {
                        // A logged-in member on a VIP album always gets false as the charge
                        // argument; everyone else gets true only when a charge list was supplied.
                        VideoActivity.playVideo(aContext, aDatas,
                                iPosition, false, isFromeDownLoad);
                        // In this mobile-network branch both video routes count the play here; in
                        // the normal-network branch only the member route does.
                        addPlayCount(aDatas.get(iPosition));//视频播放统计
                    } else {
                        VideoActivity.playVideo(aContext, aDatas,
                                iPosition, aChargeDatas != null, isFromeDownLoad);
                        addPlayCount(aDatas.get(iPosition));//视频播放统计
                    }
                }
            } else {
                //非2g3g4g情况下

                if (aData.isAudio()) {
                    //音频模式下

                    getInstance().occupyAudio(true);
                    // Same audio setup as the mobile-network branch, except that play receives
                    // startNow and the album list is not refreshed.
                    AudioClient iClient = getInstance()
                            .getClient();

                    if (iClient != null) {
                        iClient.stop(false);

                        StoryListController iLogic = getInstance()
                                .getListLogic();

                        iLogic.setDatas(iPosition, new ArrayList<Story>(aDatas));
                        iLogic.setCargeDatas(aChargeDatas == null ? null : new ArrayList<Story>(aChargeDatas));

                        iClient.setListener(getInstance().mMainListener);
                        iClient.play(aData, true, startNow);

                        if (isShowPlaying) {
                            showAudioPlayingView(aContext);
                        }
                    }

                    UmengReport.onEvent("44111");
                } else {
                    //视频模式下

                    if (getInstance().getClientWraper() != null) {
                        getInstance().getClientWraper().pauseFocus();
                    }

                    PluginManager.get().changePlayState(true, aData);

                    if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager
                            .getInstance().isLogin()
                            && BabyTingLoginManager.getInstance()
                            .getUserInfo().sVipInfo.isVip == 1) {
                        VideoActivity.playVideo(aContext, aDatas,
                                iPosition, false, isFromeDownLoad);
                        addPlayCount(aDatas.get(iPosition));//视频播放统计
                    } else {
                        // No play count is added on this route; the story's count can still rise
                        // later through onStart if it plays as audio.
                        VideoActivity.playVideo(aContext, aDatas,
                                iPosition, aChargeDatas != null, isFromeDownLoad);
                    }

                }
                // 播放数据上报
                if (aData.modeType == 1) {
                    // In this branch a mode-1 story also reports a wm action with its uid, and the
                    // uid is not required to be positive.
                    KPReport.onWMAction(2, aData.uid);
                    UmengReport.onEvent("59302",
                            String.valueOf(aData.uid));
                    KPReport.onTJAction(1, 2, aData.storyId, aData.modeType,
                            false);
                } else if (aData.modeType == 0) {
                    KPReport.onTJAction(1, 2, aData.storyId, aData.modeType,
                            false);
                }
            }
        }


        //播放次数统计
        UmengReport.onEvent("44109");
        //听多久统计的一个开始事件，
        UserAnalysis.onMediaPlay();
    }

    //视频类合辑更新数据

    public void updateVideoAlbumStoryList(final Story story) {
        // Acts only when the current video list exists and holds at most one item; a null list or
        // a list of two or more is left alone. Example: a single-entry list triggers a fetch,
        // while a five-entry list does nothing.
        if (VideoDataManager.getInstance().getVideoList() != null && VideoDataManager
                .getInstance().getVideoList().size() <= 1) {

            if (NetUtils.isNetConnected()) {
                // Cancels any pending request so that only the newest request is running.
                if (mRequestGetAlbumstorys != null) {
                    mRequestGetAlbumstorys.cancelRequest();
                    mRequestGetAlbumstorys = null;
                }

                mRequestGetAlbumstorys = new RequestGetAlbumStorys(story.albumId, story.storyAlbum, 0, story.modeType);

                mRequestGetAlbumstorys.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... response) {
                        if (response != null) {
                            // For a paid story that is neither bought nor time-free, the list is
                            // narrowed to entries with eTest 0 and the charge flag is set;
                            // otherwise the whole album is used. Either way the video list changes
                            // only when the current story is found in the chosen list.
                            ArrayList<Story> storyList = (ArrayList<Story>) response[0];
                            // 判断是否是被购买（ 收费且未购买且非限时免费）
                            if (story.isMoney() && !story.isBuy() && !story.isTimeFree()) {
                                // 找出可试听的列表
                                ArrayList<Story> storyTestList = new ArrayList<>();
                                for (Story s : storyList) {
                                    if (s != null && s.eTest == 0) {
                                        storyTestList.add(s);
                                    }
                                }
                                if (storyTestList.size() > 0) {
                                    int index = findIndexByMode(story.storyId, story.modeType,
                                            storyTestList);
                                    if (index > -1) {
                                        // The existing list object is cleared and refilled rather
                                        // than replaced, and the index then points into the new
                                        // contents.
                                        VideoDataManager.getInstance().getVideoList().clear();
                                        VideoDataManager.getInstance().getVideoList().addAll(storyTestList);
                                        VideoDataManager.getInstance().setIndex(index);
                                        VideoDataManager.getInstance().setCharge(true);
                                    }
                                }
                            } else {
                                int index = findIndexByMode(story.storyId, story.modeType,
                                        storyList);
                                if (index > -1) {
                                    VideoDataManager.getInstance().getVideoList().clear();
                                    VideoDataManager.getInstance().getVideoList().addAll(storyList);
                                    VideoDataManager.getInstance().setIndex(index);
                                    VideoDataManager.getInstance().setCharge(false);
                                }
                            }
                        }
                    }

                    // Errors are ignored, so the short video list stays as it was.
                    @Override
                    public void onResponseError(int errorCode, String errorMessage,
                                                Object aRespnoseData) {

                    }
                });
                mRequestGetAlbumstorys.excuteAsync();
            } else {//断网状态下
                // Offline, the same selection rules are applied to the album's stories stored in
                // the local database, synchronously on the calling thread.
                ArrayList<Story> storyList = StorySql.getInstance().findByAlbumId(story.albumId, story.modeType);

                if (storyList != null) {
                    // 判断是否是被购买（ 收费且未购买且非限时免费）
                    if (story.isMoney() && !story.isBuy() && !story.isTimeFree()) {
                        // 找出可试听的列表
                        ArrayList<Story> storyTestList = new ArrayList<>();
                        for (Story s : storyList) {
                            if (s != null && s.eTest == 0) {
                                storyTestList.add(s);
                            }
                        }
                        if (storyTestList.size() > 0) {
                            int index = findIndexByMode(story.storyId, story.modeType,
                                    storyTestList);

                            if (index > -1) {
                                VideoDataManager.getInstance().getVideoList().clear();
                                VideoDataManager.getInstance().getVideoList().addAll(storyTestList);
                                VideoDataManager.getInstance().setIndex(index);
                                VideoDataManager.getInstance().setCharge(true);
                            }
                        }
                    } else {
                        int index = findIndexByMode(story.storyId, story.modeType,
                                storyList);
                        if (index > -1) {
                            VideoDataManager.getInstance().getVideoList().clear();
                            VideoDataManager.getInstance().getVideoList().addAll(storyList);
                            VideoDataManager.getInstance().setIndex(index);
                            VideoDataManager.getInstance().setCharge(false);
                        }
                    }
                }
            }
        }
    }


    //首页点击音频进入，更新合辑内容

    public void updateAudioAlbumStoryList(Story story) {
        // Called from playStoryList's mobile-network audio branch to turn a single tapped story
        // into a full playlist.
        StoryListController iLogic = getInstance().getListLogic();
        Log.e(">>>>", "updateAudioAlbumStoryList33333333");
        // Only a single-entry playlist is replaced; a story started from a longer list keeps that
        // list.
        if (iLogic != null && iLogic.getStoryList().size() == 1) {
            ArrayList<Story> storyList = StorySql.getInstance().findLatestPlayStorylist();
            // Example: if story 42 in mode 0 sits at position 3 of the latest-played list, the
            // playlist becomes a copy of that list with position 3 current.
            int index = findIndexByMode(story.storyId, story.modeType,
                    storyList);

            if (index > -1) {
                Log.e(">>>>", "size:" + storyList.size());
                iLogic.setDatas(index, new ArrayList<Story>(storyList));
            }
        }
    }

    /**
     * Linear search that returns the first entry matching both storyId and modeType, so an entry
     * with the same id but another mode does not match. Returns -1 for a null list or no match;
     * entries must not be null.
     */
    private int findIndexByMode(long storyId, int modeType, ArrayList<Story> iList) {

        if (iList != null) {
            for (int i = 0; i < iList.size(); i++) {
                if (storyId == iList.get(i).storyId && modeType == iList.get(i).modeType) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * 判断是否能网络条件下播放
     *
     * @return true 代表可以播放，否则则否
     */
    public synchronized static boolean checkCanPlayNetCondition(Story aStory) {

        // Read once here for the final decision; the Auto quality branch below reads the network
        // type again.
        NetUtils.NetType iType = NetUtils.getNetType();


        if (aStory != null) {
            // 如果 是下载完成的，则不考虑网络条件
            if (new File(aStory.getDownloadDecodeFilePathH()).exists()) {
                return true;
            }

            if (new File(aStory.getDownloadDecodeFilePathL()).exists()) {
                return true;
            }

            if (new File(aStory.getDownloadEncodeFilePathH()).exists()) {
                return true;
            }

            if (new File(aStory.getDownloadEncodeFilePathL()).exists()) {
                return true;
            }

            //兼容旧版本
            if (new File(aStory.getOldDownloadDecodeFilePathH()).exists()) {
                return true;
            }

            if (new File(aStory.getOldDownloadDecodeFilePathL()).exists()) {
                return true;
            }

            if (new File(aStory.getOldDownloadEncodeFilePathH()).exists()) {
                return true;
            }

            if (new File(aStory.getOldDownloadEncodeFilePathL()).exists()) {
                return true;
            }

            // 如果已经有缓存的文件，则不判断网络条件
            String resQuality = SettingController.getInstance().getDownLoadResQuality();
            if (resQuality.equals("Auto")) {
                if (NetUtils.NetType.NET_WIFI == NetUtils.getNetType()) {
                    resQuality = "";
                } else {
                    resQuality = "L";
                }
            }
            String filePath = aStory.getCacheFilePath(resQuality);

            if (new File(filePath).exists()) {
                return true;
            }
        }

        // Without a local file, this returns false only when the notice is not ignored and the
        // network type is 2G, 3G or 4G; Wi-Fi, any other type or an ignored notice returns true. A
        // null story skips the file checks and goes straight here.
        return !(SettingController.getInstance().isIgnorNetTypeNotice() == false
                && (iType == NetUtils.NetType.NET_2G || iType == NetUtils.NetType.NET_3G
                || iType == NetUtils.NetType.NET_4G));
    }

    /**
     * True only when the switch preference (default true) and the exit flag (default false) are
     * both true.
     */
    private static synchronized boolean isToMiaoMiao() {
        return SharedPreferencesUtil.getBoolean("key_miaomiao_switch", true) && SharedPreferencesUtil
                .getBoolean("key_is_exit_from_miaomiao", false);
    }

    /**
     * Opens the MiaoMiao screen when that mode applies; otherwise starts the audio playing screen,
     * unless the caller already is that screen.
     */
    public synchronized static void showAudioPlayingView(Activity aContext) {
        if (isToMiaoMiao()) {
            MiaoMiaoResHelper.getInstance().goToMiaoMiao(aContext, false);
        } else if (aContext instanceof PlayAudioStoryActivity == false) {
            PlayAudioStoryActivity.start();
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static final StoryPlayController getInstance() {

        if (Instance == null) {
            Instance = new StoryPlayController();
        }

        return Instance;
    }

    /**
     * 播放模式控制
     */
    public PlayItemPlayModeController getPlayMode() {
        return mPlayModeController;
    }

    public AudioService.ClientWraper getClientWraper() {
        return mClientWraper;
    }

    public StoryListController getListLogic() {
        return mListLogic;
    }

    /**
     * True once the connected client has a current item; false before the service connects or
     * while no item is set.
     */
    public boolean isPrepare() {
        boolean iPrepare = false;

        if (mClient != null) {
            PlayItem iItem = mClient.getCurItem();

            if (iItem != null) {
                iPrepare = true;
            }
        }

        return iPrepare;
    }

    public AudioClient getClient() {
        return mClient;
    }

    public void addListener(ListenerForUI aUiListener) {
        // The set is copy-on-write, so adding a listener that is already present changes nothing,
        // and listeners may be added or removed while an event is being dispatched.
        mListener.set.add(aUiListener);
    }

    public void removeListener(ListenerForUI aUiListener) {
        mListener.set.remove(aUiListener);
    }

    /**
     * Returns the holder, so a call on the result reaches every registered UI listener.
     */
    public ListenerForUI getListener() {
        return mListener;
    }

    public void addRefreshListListener(RefreshListListener aListener) {

        synchronized (LOCK) {
            mRefreshListListeners.add(aListener);
        }
    }

    public void removeRefreshListListener(RefreshListListener aListener) {

        synchronized (LOCK) {
            mRefreshListListeners.remove(aListener);
        }
    }

    public void setLrcCallBack(LrcCallBack aLrcCallBack) {

        synchronized (LOCK) {
            mLrcCallBack = aLrcCallBack;
        }
    }

    public LrcCallBack getLrcCallBack() {

        synchronized (LOCK) {
            return mLrcCallBack;
        }
    }

    /**
     * 会话控制权（该接口控制了会话的生命周期）
     *
     * @param aContext
     * @return
     */
    public AudioService.ConnectionFuture useController(Context aContext) {

        // Passes PlayerListener so that onClientConnect receives the wrapper; the returned future
        // is what liveController later hands back to the service.
        return AudioService.requestClientWraper(aContext, mMainListener);
    }

    public void liveController(Context aContext,
                               AudioService.ConnectionFuture aFuture) {

        AudioService.liveService(aContext, aFuture);
    }

    /**
     * 占据当前音频
     */
    private void occupyAudio(boolean isReset) {
        // Does nothing before the service connects; otherwise passes 2 and the reset flag to
        // useClient.
        if (mClientWraper != null) {
            mClientWraper.useClient(2, isReset);
        }
    }

    public LyricLogic getLyric() {
        return mLyric;
    }

    public void setLyric(LyricLogic aLyric) {
        mLyric = aLyric;

        // A null lyric simply clears the field; a non-null one registers PlayerListener, whose
        // decode callbacks only log.
        if (aLyric != null) {
            aLyric.setOnDecodeFinishListener(mMainListener);
        }
    }

    /**
     * 在最上层页面弹出购买提示框
     */
    private void showChargeDialog(Album iAlbum) {
        // Shows nothing when there is no top activity; any exception from showing the dialog is
        // printed and not rethrown.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            try {
                BTAlertDialogController.getInstance().showBTDialog(activity, 1, iAlbum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新音频的最大播放时间，并记录待上传的播放记录
     *
     * @param iStory
     */
    public void upDatePlayMaxTime(Story iStory) {
        // Works from the stored copy of the story, and returns when the story is not in the
        // database.
        Story s = StorySql.getInstance().findStoryById(iStory.storyId);

        if (s == null) {
            return;
        }

        // Writes when the current position exceeds the stored maximum or the last play was on
        // another day. Example: stored max 120 and position 90 on the same day means no write; the
        // next day 90 is written and the story id is queued.
        if (s.playMaxTime < getPlayTime() || !TimeUtil.isSameDate(new Date(), new Date(s.lastPlayTime))) {
            StorySql.getInstance()
                    .update(iStory.storyId,
                            iStory.modeType,
                            "playMaxTime",
                            String.valueOf(getPlayTime()),
                            "lastPlayTime",
                            String.valueOf(System.currentTimeMillis()));

            try {
                // Appends the id to the queue stored under this preference key even if it is
                // already there; read or save failures are printed and ignored.
                ArrayList<Long> idList = (ArrayList<Long>) SharedPreferencesUtil.getObj("upload_play_story");
                if (idList == null) {
                    idList = new ArrayList<>();
                }
                idList.add(iStory.storyId);
                SharedPreferencesUtil.saveObj("upload_play_story", idList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stored and returned under LOCK; this class only keeps the reference and never calls it.
     */
    public interface LrcCallBack {
        public void lrcDecodeError();

        public void forceUpdateLrc();
    }

    /**
     * UI side of playback events; implementations register through addListener and receive events
     * from ListenerForUIHolder.
     */
    public interface ListenerForUI {
        /**
         * 音频缓冲更新回调 aCurTime 当前缓冲时间 aTotalTime 总共时间
         */
        public void onBufferUpdata(int aCurTime, int aTotalTime);

        /**
         * 回调当前播放音频的总共时间 aTotalTime 总共时间
         */
        public void onGetTotalTime(int aTotalTime);

        /**
         * 开始播放音频时回调
         */
        public void onStart();

        /**
         * 暂停播放音频时回调
         */
        public void onPause();

        /**
         * 音频预加载时回调，该回调提示需更新界面状态为正在加载音频数据中
         */
        public void onLoading();

        /**
         * 音频播放出错时回调
         */
        public void onError(int aStatus);

        /**
         * 当播放音频改变时回调
         */
        public void onChangeItem(PlayItem aItem);

        /**
         * 当前播放音频时间回调
         *
         * @param aCurTime 该时间是当前音频的播放时间
         */
        public void onPlayTime(int aCurTime);

        /**
         * 音频播放完成时回调,isPlayFinish表示是否完毕播放
         */
        public void onComplete(boolean aIsPlayFinish);
    }

    /**
     * Told which story is playing on every item change, and given the new hit count after every
     * addPlayCount.
     */
    public interface RefreshListListener {

        public void onRefreshPlaying(Story aStory);

        public void onPlayCount(Story story, long count);
    }

    /**
     * Forwards each callback to every listener in the set. The copy-on-write iterator walks a
     * snapshot, so a listener that removes itself during dispatch still completes the current pass
     * without error.
     */
    private class ListenerForUIHolder implements ListenerForUI {

        Set<ListenerForUI> set = new CopyOnWriteArraySet<ListenerForUI>();

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onBufferUpdata(aCurTime, aTotalTime);
            }
        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGetTotalTime(aTotalTime);
            }
        }

        @Override
        public void onStart() {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStart();
            }
        }

        @Override
        public void onPause() {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onPause();

            }
        }

        @Override
        public void onLoading() {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onLoading();

            }
        }

        @Override
        public void onError(int aStatus) {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onError(aStatus);

            }
        }

        @Override
        public void onChangeItem(PlayItem aItem) {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onChangeItem(aItem);

            }
        }

        @Override
        public void onPlayTime(int aCurTime) {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onPlayTime(aCurTime);

            }
        }

        @Override
        public void onComplete(boolean aIsPlayFinish) {
            Iterator<ListenerForUI> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onComplete(aIsPlayFinish);

            }
        }
    }

    private class PlayerListener implements AudioPlayerListener,
            LyricLogic.OnDecodeFinishListener {

        @Override
        public void onClientConnect(AudioService.ClientWraper aClientWrapper) {
            // The wrapper must be stored before getClient(CLIENT_KEY_STORY) runs, since the rest of the class
            // reads mClientWraper and mClient from here.
            mClientWraper = aClientWrapper;
            KPLog.i("storyplay", "onClientConnect:" + mClientWraper);
            // When the wrapper has no story client, mClient stays null and no listener is
            // installed on it.
            mClient = mClientWraper.getClient(AudioClient.CLIENT_KEY_STORY);

            if (mClient != null) {
                mClient.setListener(mMainListener);
            }
        }

        @Override
        public void onClientDisconnect() {
            KPLog.i("storyplay", "onClientDisconnect");
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
            // A buffer update also sends the total time to the UI, before the buffer values.
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onGetTotalTime(aTotalTime);
                iListener.onBufferUpdata(aCurTime, aTotalTime);
            }
        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
            KPLog.i("storyplay", "onGetTotalTime  total:" + aTotalTime);
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onGetTotalTime(aTotalTime);
            }
        }

        @Override
        public void onStart() {
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onStart();
            }

            // The current item comes from the list controller, not from the client.
            PlayItem iItem = mListLogic.getItem();

            KPLog.i("storyplay", "onStart   " + (iItem != null ? iItem.getItemName() : null));

            if (iItem != null && iItem instanceof Story) {
                //音频播放时，清理缓存的还未收费的视频数据
                if (((Story) iItem).isAudio()) {
                    // Starting an audio story drops any cached video list, so a later video play
                    // starts from a fresh list.
                    VideoDataManager.getInstance().setVideoList(null);
                }
            }

            if (iItem instanceof Story) {
                Story iStory = (Story) iItem;

                // Each start counts a play, adds a history record, saves audio history and marks
                // the plugin state as playing.
                addPlayCount(iStory);
                StoryPlayHistoryController.getInstance().addNewHistoryRecord(
                        iStory);
                StoryPlayHelper.saveAudioHistory();

                PluginManager.get().changePlayState(true, iStory);
            }
        }

        @Override
        public void onPause() {
            KPLog.i("storyplay", "onPause");
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onPause();
            }

            PlayItem iItem = mListLogic.getItem();

            if (iItem instanceof Story) {
                Story iStory = (Story) iItem;

                // Pausing stores the max play time for the current story before the plugin state
                // is set to not playing.
                upDatePlayMaxTime(iStory);

                PluginManager.get().changePlayState(false, iStory);
            }
        }

        @Override
        public void onLoading() {
            KPLog.i("storyplay", "onLoading");
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onLoading();
            }
        }

        @Override
        public void onError(int aStatus) {
            KPLog.i("storyplay", "onError   aStatus:" + aStatus);
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onError(aStatus);
            }
        }

        @Override
        public void onPlayTime(int aCurTime) {

            // Stored before forwarding, so the next onPause writes the latest position.
            setPlayTime(aCurTime);

            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onPlayTime(aCurTime);
            }
        }

        @Override
        public void onComplete(boolean aIsPlayFinish) {
            KPLog.d("storyplay", "onComplete   isPlayFinish:"
                    + aIsPlayFinish);
            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onComplete(aIsPlayFinish);
            }

            // Auto-advance runs only when the focused client has the same type as the story
            // client.
            AudioClient curClient = mClientWraper
                    .getFocusClient();
            if (curClient.getType() == mClient.getType() && mClient != null) {
                // 自动播放下一首
                int iPlayMode = mPlayModeController.getPlayMode();
                // Mode 0 looks up the next story's album to decide the route: a logged-in member
                // on a VIP album moves to the next story and plays it directly.
                Story iPlayStory = (Story) mListLogic.getNextItem();
                if (iPlayMode == 0) {
                    Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);
                    if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
                            && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                        //会员可以播放，不能弹出窗口
                        mClient.play(mListLogic.setToNext(), true, true);
                    } else {
                        // Other users go through TryPlayStoryOrBuy; the list advances only when
                        // the next story starts, otherwise the purchase dialog appears and the
                        // position stays where it is.
                        if (TryPlayStoryOrBuy(mListLogic.getNextItem())) {
                            mListLogic.setToNext();
                        }
                    }
                } else if (iPlayMode == 1) {
                    // Mode 1 replays the same item; any other mode stops after completion.
                    mClient.play(mListLogic.getItem(), true, true);
                }
            }
        }

        @Override
        public void onDecodeFinish() {
            KPLog.i("storyplay", "onDecodeFinish");
        }

        @Override
        public void onDecodeErrors() {
            KPLog.i("storyplay", "onDecodeErrors");
        }

        @Override
        public void onSetPlayItem(PlayItem aItem) {

            // A null item is ignored before any listener sees it.
            if (aItem == null) {
                return;
            }

            KPLog.d("storyplay", "onSetPlayItem    " + aItem.getItemName());

            if (aItem instanceof Story) {
                Story iStory = (Story) aItem;
                if (iStory.isAudio()) {
                    // Audio items send a media action with code 8 and drop the cached video list.
                    KPReport.onMediaAction(iStory.storyId, 8, iStory.modeType);
                    //音频播放时，清理缓存的还未收费的视频数据
                    VideoDataManager.getInstance().setVideoList(null);
                }
            }

            ListenerForUI iListener = getListener();

            if (iListener != null) {
                iListener.onChangeItem(aItem);
            }

            // Every registered refresh listener is told which story is now playing.
            Iterator<RefreshListListener> iterator = mRefreshListListeners
                    .iterator();

            while (iterator.hasNext()) {
                RefreshListListener iRefreshListListener = iterator.next();

                if (iRefreshListListener != null) {
                    iRefreshListListener.onRefreshPlaying((Story) aItem);
                }
            }
        }
    }

    /**
     * 增加音频的点击次数
     *
     * @param iStory
     */
    public void addPlayCount(Story iStory) {

        // The count is raised on the caller's object first, so the listeners and the database
        // write below both see the new value.
        iStory.hitCount += 1;

        StorySql.getInstance()
                .update(iStory.storyId,
                        iStory.modeType,
                        "hitCount",
                        String.valueOf(iStory.hitCount));

        // 通知列表更新
        Iterator<RefreshListListener> iterator = mRefreshListListeners
                .iterator();

        while (iterator.hasNext()) {
            RefreshListListener iRefreshListListener = iterator.next();

            if (iRefreshListListener != null) {
                iRefreshListListener.onPlayCount(iStory, iStory.hitCount);
            }
        }

        // The personal click count and the radio or click-data updates run on the sub-thread
        // handler; the story travels inside ThreadRunnable and is read back from getObj()[0].
        ThreadManager.getSubThreadHandler().post(

                new ThreadManager.ThreadRunnable(iStory) {
                    @Override
                    public void run() {

                        if (getObj() == null) {
                            return;
                        }

                        Story iStory = (Story) getObj()[0];

                        if (iStory == null) {
                            return;
                        }

                        StorySql.getInstance().addPresonalClickCount(iStory);

                        // A radio story sends a play request only while connected; other stories
                        // update the local click-data table instead.
                        if (iStory.isRadioStory() == true) {

                            if (NetUtils.isNetConnected()) {
                                new WMAddStoryPlayRequest(iStory).execute();
                            }
                        } else {
                            StoryClickDataSql.getInstance().updateStoryClickData(iStory);
                        }
                    }
                });
    }

    /**
     * A story that cannot play brings up the purchase dialog on the top activity and returns
     * false; otherwise the connected client plays it and this returns true. The item must be a
     * Story.
     */
    public boolean TryPlayStoryOrBuy(PlayItem item) {
        if (!isCanPlay(item)) {
            Album iAlbum = AlbumSql.getInstance().findById(((Story) item).albumId, ((Story) item).modeType);
            BTAlertDialogController.getInstance()
                    .showBTDialog(ActivityUtils.getTopActivity(), 1, iAlbum);
            return false;
        }

        AudioClient iClient = getInstance().getClient();
        iClient.play(item, true, true);
        return true;
    }

    public boolean isCanPlay(PlayItem item) {
        boolean ret;
        Story s = (Story) item;
        Album iAlbum = AlbumSql.getInstance().findById(((Story) item).albumId, ((Story) item).modeType);
        AudioClient iClient = getInstance().getClient();
        // Checked in order: a member on a VIP album; then no album, a bought album, a time-free or
        // experience story, or eTest 0; then storyType 0. Anything else pauses the client and
        // returns false. Example: a non-member, an unbought album, eTest 1 and storyType 1 lead to
        // a pause and false.
        if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
                && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
            //会员可以播放，不能弹出窗口
            ret = true;
        } else if (iAlbum == null || iAlbum.isBuy || s.isTimeFree() || s.isExperience() || s.eTest == 0) {
            ret = true;
        } else if (s.storyType == 0) {
            ret = true;
        } else {
            iClient.pause();
            ret = false;
        }
        return ret;
    }

}
