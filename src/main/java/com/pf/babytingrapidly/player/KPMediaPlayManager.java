/*
 * Keeps story audio and video from playing at the same time, and warns the user about Wi-Fi
 * changes during playback. A connectivity broadcast receiver compares the current network with the
 * one seen when playback began and with the one seen at the previous broadcast. The first
 * instance() call adds player listeners: a starting story stops all videos, and a starting video
 * pauses the story. The other public methods delegate to the KPPlayerManager singleton, and
 * isPausedByUser decides whether a resume that is not from the user may proceed.
 */
package com.pf.babytingrapidly.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.http.weiyun.penvideo.RequestReportPlayCount;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.controller.NewBabyShowPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.tingting.videoplayer.KPPlayItem;
import com.pf.tingting.videoplayer.KPPlayerManager;
import com.pf.tingting.videoplayer.KPVideoPlayer;

public class KPMediaPlayManager {
    
    /**
     * Built eagerly when the class loads, so the receiver is registered then; no code here
     * unregisters it, and the player listeners wait for instance().
     */
    private final static KPMediaPlayManager instance = new KPMediaPlayManager();
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Network type seen at the previous connectivity broadcast, used to detect a switch onto
     * Wi-Fi.
     */
    private NetworkUtils.NetworkType lastNetWorkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN;
    
    /**
     * Network type at the moment a story or a video last started; both player listeners set it.
     */
    private NetworkUtils.NetworkType startPlayNetWorkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN;
 
    /**
     * Set before the listeners are added, so later instance() calls skip init.
     */
    private volatile boolean isInited = false;
    
    /**
     * True when the video was last paused by the user; a resume that is not from the user is then
     * ignored.
     */
    private boolean isPausedByUser = false;

    private KPMediaPlayManager() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 监听网络状态的变化
                String iAction = intent.getAction();
                if(ConnectivityManager.CONNECTIVITY_ACTION.equals(iAction)){
                    // 当前有网络连接
                    if(NetworkUtils.isConnected()){
                         // 开始播放时是wifi，现在不是
                        if(!NetworkUtils.isWifiConnected() && startPlayNetWorkType == NetworkUtils.NetworkType.NETWORK_WIFI){
                            // Example: a story starts on Wi-Fi and the phone moves to mobile data,
                            // so the warning is shown; if playback started on mobile data, losing
                            // Wi-Fi raises nothing.
                            noticeUserNotInWifiState();
                        }else if(NetworkUtils.isWifiConnected() && lastNetWorkType != NetworkUtils.NetworkType.NETWORK_WIFI){
                            // 网络切换到wifi了，可以提示后台有可用wifi
                            // 或者切换回来有可用wifi
                        	noticeUserWifiReconnected();
                        }
                    }
                    // Recorded after every connectivity broadcast, including ones with no
                    // connection, so a later return to Wi-Fi is compared against it.
                    lastNetWorkType = NetworkUtils.getNetworkType();
                }else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(iAction)){
                   String iReason = intent.getStringExtra("reason");
                }else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    // 锁屏
                }
            }
        };
        
        registerRecevier();
    }
    
    private void registerRecevier() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the application context, so it does not depend on any activity staying
        // alive.
        Utils.getApp().registerReceiver(mBroadcastReceiver, iFilter);
    }

    public static KPMediaPlayManager instance() {
        // Every access runs init, so whichever caller first asks for the instance links the story
        // player and the video player.
        instance.init();
        return instance ;
    }

    private void init(){
        if (isInited)
            return;
        isInited = true;
        StoryPlayController.getInstance().addListener(new StoryPlayController.ListenerForUI() {
            @Override
            public void onStart() {
                // A starting story releases all videos, stops NewBabyShowPlayController, and
                // records the network for the Wi-Fi checks.
                startPlayNetWorkType = NetworkUtils.getNetworkType();
                KPPlayerManager.releaseAllVideos(false);
                NewBabyShowPlayController.stopPlay();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete(boolean isPlayFinish) {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(int aStatus) {

            }

            @Override
            public void onChangeItem(PlayItem aItem) {

            }

            @Override
            public void onPlayTime(int aCurTime) {

            }

            @Override
            public void onGetTotalTime(int aTotalTime) {

            }

            @Override
            public void onBufferUpdata(int aCurTime, int aTotalTime) {

            }
        });
        KPPlayerManager.instance().setPlayerManagerListener(new KPPlayerManager.IKPPlayerManagerListener() {
            @Override
            public void onPlay(boolean fromUser,KPPlayItem playItem) {
                // A starting video clears the user-pause flag, pauses the story rather than
                // stopping it, stops NewBabyShowPlayController, and sends the play report.
                isPausedByUser = false;
                startPlayNetWorkType = NetworkUtils.getNetworkType();
                StoryPlayController.getInstance().pausePlay();
                NewBabyShowPlayController.stopPlay();
                onNewPlay(playItem);
            }
            @Override
            public void onPause(boolean fromUser,KPPlayItem playItem) {
                // Only the latest pause counts: a programmatic pause resets the flag to false, so
                // a later programmatic resume goes through.
                isPausedByUser = fromUser;
            }
            @Override
            public void onStop(boolean fromUser,KPPlayItem playItem) {

            }
        });
    }

    /**
     * 提示用户：已断开wifi连接
     */
    private void noticeUserNotInWifiState()
    {
        KPPlayerManager.instance().noticeUserNotInWifiState();
    }

    private void noticeUserWifiReconnected()
    {
    	KPPlayerManager.instance().noticeUserWifiReconnected();
    }

    public synchronized void startPlayVideo(SPVideoInfo videoInfo, KPVideoPlayer kpVideoPlayer) {
    }


    /**
     * Each of these start methods releases all videos with the same false flag that stop(true)
     * passes.
     */
    public synchronized void startPlayVideoOld(String localPath){
        KPPlayerManager.releaseAllVideos(false);
    }
    
    public synchronized void startPlayVideoOnlineOld(String url){
        KPPlayerManager.releaseAllVideos(false);
    }

    public synchronized void startPlayStory(Story story) {
        KPPlayerManager.releaseAllVideos(false);
    }
    
    public synchronized void startPlay(PlayItem story) {
        KPPlayerManager.releaseAllVideos(false);
    }
    
    public boolean backFromWindowFull(Context context) {
        // Prefers the top activity over the given context and keeps the given context when there
        // is none; the result is whatever KPPlayerManager.backFromWindowFull returns.
        Activity topA = ActivityUtils.getTopActivity();
        if (topA != null)
            context = topA;
        return KPPlayerManager.backFromWindowFull(context);
    }
    
    public boolean isPlayingByTag(String tag) {
        // ObjectUtils.equals handles null, so a null tag matches when no play tag is set.
        return ObjectUtils.equals(tag, KPPlayerManager.instance().getPlayTag());
    }
    
    public int getPlayPosition() {
        return KPPlayerManager.instance().getPlayPosition();
    }
    
    public void setPlayTagAndPos(String tag, int pos) {
        KPPlayerManager.instance().setPlayTag(tag);
        KPPlayerManager.instance().setPlayPosition(pos);
    }
    
    public boolean isPlayingByTagAndPos(String tag, int position) {
        // Both the tag and the position stored by setPlayTagAndPos must match; the same tag at
        // another position gives false.
        return ObjectUtils.equals(tag, KPPlayerManager.instance().getPlayTag())
                && position == KPPlayerManager.instance().getPlayPosition();
    }
    
    public void replaceAsNewPlayingView(KPVideoPlayer videoPlayer) {
        KPPlayerManager.instance().replaceAsNewPlayingView(videoPlayer);
    }
    
    public boolean isRealPlaying() {
        return KPPlayerManager.instance().isPlaying();
    }
    
    public void stop(boolean fromUser) {
        // The flag is inverted before the release: a user stop passes false and a programmatic
        // stop passes true; stopAll does the same.
        KPPlayerManager.releaseAllVideos(!fromUser);
    }
    
    public void stopAll(boolean fromUser) {
        KPPlayerManager.releaseAllVideos(!fromUser);
    }
    
    public void pause(boolean fromUser) {
        KPPlayerManager.instance().onPause(fromUser);
    }
    
    public void resume(boolean fromUser) {
        resume(fromUser, false);
    }

    public void resume(boolean fromUser,boolean seek2PlayingPos) {
        // Example: the user pauses, then the app calls resume(false) on returning; it is skipped,
        // while resume(true) always reaches onResume.
        if (fromUser || !isPausedByUser) {
            KPPlayerManager.instance().onResume(seek2PlayingPos);
        }
    }
    
    private void onNewPlay(KPPlayItem playItem){
        // 3 为宝宝秀全部视频
        if (playItem.getResourceType() == 3) {
            // Logs a WSDReport event and executes a RequestReportPlayCount for this item.
            WSDReport.onEvent("babyshow_video_allbtn");
            RequestReportPlayCount reportPlayCount = new RequestReportPlayCount(playItem);
            reportPlayCount.execute();
        }
    }
}
