/*
 * Holds the app-wide playback engine: a lazily created shared GSY base manager that also relays
 * play, pause and stop events to one outside listener. Player views attach as the media listener,
 * which must implement IKPMediaPlayerListener, and take over the surface through
 * replaceAsNewPlayingView. Stop is reported as a user action from stop and releaseAllVideos, and
 * as a non-user action from errors and completion. Pause and play come from the user hooks and
 * onPause. A temporary manager can be built from the shared one's state and swapped in with
 * changeManager, and the static helpers look for a view under FULLSCREEN_ID to detect or leave
 * fullscreen.
 */
package com.pf.tingting.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KPPlayerManager extends GSYVideoBaseManager implements KPVideoViewBridge {

    public static String TAG = "KPPlayerManager";

    /**
     * Ids looked up in an activity's content view; backFromWindowFull and isFullScreen detect
     * fullscreen by finding a view under FULLSCREEN_ID.
     */
    public static final int SMALL_ID = R.id.small_id;
    public static final int FULLSCREEN_ID = R.id.full_id;


    /**
     * 不设置时播放位置信息
     */
    public static final int PLAY_POSITION_NONE = -22;

    /**
     * Last non-null surface given to setDisplay, held weakly; releaseSurface compares against it
     * by identity.
     */
    private WeakReference<Surface> mPlayingSurface;

    /**
     * Assigned only in onUserPlay and reported by every stop notification and by onPause, so it
     * stays the last item the user started.
     */
    private KPPlayItem mPlayingItem;

    /**
     * Single outside listener for play, pause and stop; while it is null, those notifications are
     * dropped.
     */
    private IKPPlayerManagerListener playerManagerListener;

    private static KPPlayerManager videoManager;

    private WeakReference<Activity> lastFullScreenActivity;

    /**
     * Gates only noticeUserNotInWifiState; the reconnect notice is sent regardless of this flag.
     */
    private boolean shouldShowNotWifiWarn = true;

    /**
     * A new manager is created only while the shared one is null; that is also the only time
     * library debug logging is turned on and native player logs are silenced.
     */
    public static synchronized KPPlayerManager instance() {
        if (videoManager == null) {
            videoManager = new KPPlayerManager();
            Debuger.enable();
            IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        }
        return videoManager;
    }

    private KPPlayerManager() {
        init();
    }

    /**
     * After base setup, the play position is set to the no-position marker, which
     * releaseAllVideos(false) applies again later.
     */
    @Override
    protected void init() {
        super.init();
        setPlayPosition(PLAY_POSITION_NONE);
    }

    @Override
    public boolean shouldShowNotWifiWarn() {
        return shouldShowNotWifiWarn;
    }

    @Override
    public void setShouldShowNotWifiWarn(boolean shouldShowNotWifiWarn) {
        this.shouldShowNotWifiWarn = shouldShowNotWifiWarn;
    }

    /**
     * Only notifies the outside listener, as a user action; it does not pause the player.
     */
    @Override
    public void onUserPause(KPPlayItem userPauseItem) {
        notifyPause(true, userPauseItem);
    }

    @Override
    public void onUserResume(KPPlayItem userResumeItem) {
    }

    /**
     * The item is stored before notifying, so later stop notifications report it too.
     */
    @Override
    public void onUserPlay(KPPlayItem userPlayItem) {
        mPlayingItem = userPlayItem;
        notifyPlay(true, userPlayItem);
    }

    /**
     * Rejecting other listener types keeps the cast in listener() from failing; null is allowed,
     * which detaches the current view.
     */
    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        if (listener != null && !(listener instanceof IKPMediaPlayerListener)) {
            throw new IllegalArgumentException("listener must be instance of IKPMediaPlayerListener!");
        }
        super.setListener(listener);
    }

    @Override
    public IKPMediaPlayerListener listener() {
        return (IKPMediaPlayerListener) super.listener();
    }

    public void noticeUserNotInWifiState() {
        if (!shouldShowNotWifiWarn) {
            return;
        }
        IKPMediaPlayerListener mediaPlayerListener = listener();
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onUserWifiDisconnected();
        }
    }

    public void noticeUserWifiReconnected() {
        IKPMediaPlayerListener mediaPlayerListener = listener();
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onUserWifiReconnected();
        }
    }

    /**
     * 设置播放外部的Listener
     */
    public void setPlayerManagerListener(IKPPlayerManagerListener listener) {
        this.playerManagerListener = listener;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        super.prepare(url, mapHeadData, loop, speed, cache, cachePath, overrideExtension);
    }

    /**
     * Stop is reported as non-user before the base error handling runs; the base result is
     * returned unchanged.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        notifyStop(false);
        return super.onError(mp, what, extra);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        super.onCompletion(mp);
        notifyStop(false);
    }

    @Override
    public void start() {
        super.start();
        Log.d(TAG, "start>>>>>>>>>");
    }

    /**
     * Any exception from the base pause is printed and swallowed, so callers do not see it.
     */
    @Override
    public void pause() {
        try {
            super.pause();
            Log.d(TAG, "pause>>>>>>>>>");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Listeners hear the stop, as a user action, before the base stop runs.
     */
    @Override
    public void stop() {
        notifyStop(true);
        super.stop();
        Log.d(TAG, "stop>>>>>>>>>");
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        super.onPrepared(iMediaPlayer);
    }

    @Override
    public void releaseMediaPlayer() {
        Log.d(TAG, "releaseMediaPlayer>>>>>>>>>");
        super.releaseMediaPlayer();
    }

    private void notifyPause(boolean isUserAction, KPPlayItem kpPlayItem) {
        if (playerManagerListener != null) {
            playerManagerListener.onPause(isUserAction, kpPlayItem);
        }
    }

    private void notifyPlay(boolean isUserAction, KPPlayItem kpPlayItem) {
        if (playerManagerListener != null) {
            playerManagerListener.onPlay(isUserAction, kpPlayItem);
        }
    }

    private void notifyStop(boolean isUserAction) {
        if (playerManagerListener != null) {
            playerManagerListener.onStop(isUserAction, mPlayingItem);
        }
    }

    /**
     * Builds a new manager that copies the shared manager's playback state and uses a different
     * media listener. The shared manager must already exist, or this throws NullPointerException.
     * The option list reference is shared, not copied, and the outside listener and Wi-Fi flag
     * start at their defaults. The result is not used until it is passed to changeManager.
     */
    public static synchronized KPPlayerManager tmpInstance(IKPMediaPlayerListener gsyMediaPlayerListener) {
        KPPlayerManager kpPlayerManager = new KPPlayerManager();
        kpPlayerManager.bufferPoint = videoManager.bufferPoint;
        kpPlayerManager.optionModelList = videoManager.optionModelList;
        kpPlayerManager.playTag = videoManager.playTag;
        kpPlayerManager.currentVideoWidth = videoManager.currentVideoWidth;
        kpPlayerManager.currentVideoHeight = videoManager.currentVideoHeight;
        kpPlayerManager.context = videoManager.context;
        kpPlayerManager.lastState = videoManager.lastState;
        kpPlayerManager.playPosition = videoManager.playPosition;
        kpPlayerManager.timeOut = videoManager.timeOut;
        kpPlayerManager.needMute = videoManager.needMute;
        kpPlayerManager.needTimeOutOther = videoManager.needTimeOutOther;
        kpPlayerManager.setListener(gsyMediaPlayerListener);
        return kpPlayerManager;
    }

    public static synchronized void changeManager(KPPlayerManager videoManager) {
        KPPlayerManager.videoManager = videoManager;
    }

    /**
     * A null surface is still passed on, but the remembered surface stays unchanged.
     */
    @Override
    public synchronized void setDisplay(Surface surface) {
        Log.d(TAG, "setDisplay=" + surface);
        super.setDisplay(surface);
        if (surface != null) {
            mPlayingSurface = new WeakReference<>(surface);
        }
    }

    @Override
    public void setPlayTag(String tag) {
        Log.e(TAG, "setPlayTag=" + tag);
        super.setPlayTag(tag);
    }

    /**
     * Releases only the surface last set by setDisplay; for example, if a new view has already
     * called setDisplay, an old view releasing its own surface is ignored.
     */
    @Override
    public synchronized void releaseSurface(Surface surface) {
        Surface currentSurface = mPlayingSurface != null ? mPlayingSurface.get() : null;
        if (surface != null && surface == currentSurface) {
            Log.d(TAG, "releaseSurface=" + surface);
            super.releaseSurface(surface);
        }
    }

    /**
     * Drops any previous reference first; passing null just clears it.
     */
    @Override
    public void setLastFullScreenActivity(Activity activity) {
        if (lastFullScreenActivity != null) {
            lastFullScreenActivity.clear();
            lastFullScreenActivity = null;
        }
        if (activity != null) {
            lastFullScreenActivity = new WeakReference<>(activity);
        }
    }

    public Activity getLastFullScreenActivity() {
        if (lastFullScreenActivity != null) {
            return lastFullScreenActivity.get();
        }
        return null;
    }


    /**
     * Looks in the last fullscreen activity's content view, or in the activity found from context
     * when none is remembered. Returns true only when a fullscreen view is found, after hiding the
     * navigation keys and telling the last listener. The remembered activity is cleared either
     * way.
     */
    public static boolean backFromWindowFull(Context context) {
        boolean backFrom = false;
        Activity lastActivity = instance().getLastFullScreenActivity();
        ViewGroup vp = (lastActivity == null) ? CommonUtil.scanForActivity(context)
                .findViewById(Window.ID_ANDROID_CONTENT) : lastActivity
                .findViewById(Window.ID_ANDROID_CONTENT);
        View oldF = vp.findViewById(FULLSCREEN_ID);
        if (oldF != null) {
            backFrom = true;
            CommonUtil.hideNavKey(context);
            if (videoManager.lastListener() != null) {
                videoManager.lastListener().onBackFullscreen();
            }
        }

        instance().setLastFullScreenActivity(null);
        return backFrom;
    }

    /**
     * Works on the shared manager: any attached view gets onCompletion and is detached, then the
     * player is released and a user stop is reported. With isNotice false, the play tag is also
     * reset to empty and the position to the no-position marker.
     */
    public static void releaseAllVideos(boolean isNotice) {
        Log.d(TAG, "releaseAllVideos>>>>>>>>>>");
        if (videoManager.listener() != null) {
            videoManager.listener().onCompletion();
            videoManager.setListener(null);
        }
        videoManager.releaseMediaPlayer();
        videoManager.notifyStop(true);
        if (!isNotice) {
            videoManager.setPlayTag("");
            videoManager.setPlayPosition(PLAY_POSITION_NONE);
        }
    }

    /**
     * If the shared manager has a media listener, it is asked to pause through onVideoPause;
     * otherwise pause() runs directly. The pause notification follows in both cases.
     */
    public void onPause(boolean fromUser) {
        Log.d(TAG, "onPause>>>>>>>>>>");
        if (videoManager.listener() != null) {
            videoManager.listener().onVideoPause();
        } else {
            pause();
        }
        notifyPause(fromUser, mPlayingItem);
    }

    public void onResume() {
        onResume(false);
    }

    /**
     * Unlike onPause, there is no fallback here: with no listener attached, nothing resumes.
     */
    public void onResume(boolean fromUser) {
        Log.d(TAG, "onResume>>>>>>>>>>");
        if (videoManager.listener() != null) {
            videoManager.listener().onVideoResume(fromUser);
        }
    }

    /**
     * A new view becomes the media listener and then takes over the surface; setListener rejects
     * it unless it implements IKPMediaPlayerListener. An already-attached view only has its
     * playing state synced.
     */
    public void replaceAsNewPlayingView(KPVideoPlayer videoPlayer) {
        Log.d(TAG, "replaceAsNewPlayingView..........");

        if (listener() != videoPlayer) {
            setListener(videoPlayer);
            videoPlayer.setPlayingState(isPlaying());
            videoPlayer.setSurfaceToPlay();
        }else{
            videoPlayer.setPlayingState(isPlaying());
        }
    }

    /**
     * True when the content view holds a view under FULLSCREEN_ID; that view must be a
     * KPVideoPlayer, or the cast throws ClassCastException.
     */
    public static boolean isFullScreen(Activity activity) {
        View fullView = CommonUtil.scanForActivity(activity)
                .findViewById(Window.ID_ANDROID_CONTENT).findViewById(FULLSCREEN_ID);
        KPVideoPlayer fullWindowPlayer =  null;
        if(fullView!=null){
            fullWindowPlayer =(KPVideoPlayer) fullView;
        }
        return fullWindowPlayer != null;
    }

    /**
     * isUserAction is true from the user hooks, stop and releaseAllVideos, and false from errors
     * and completion; in onPause it follows fromUser.
     */
    public interface IKPPlayerManagerListener {
        void onPause(boolean isUserAction, KPPlayItem item);

        void onPlay(boolean isUserAction, KPPlayItem item);

        void onStop(boolean isUserAction, KPPlayItem item);
    }
}
