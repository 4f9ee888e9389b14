/*
 * Keeps the audio service's foreground notification in step with the item now playing.
 * displayNotifcation posts work to the sub-thread handler. That work builds a NotifyParam from the
 * item and checks the type of the focus client. It drops the old notification when the type
 * changed, then builds either a custom story notification with play/pause and next buttons or a
 * system notification. It shows the result through notify and startForeground. refreshNotification
 * later rewrites the story notification's button icon, text and picture. mNotifiState,
 * mNotifyParam and mClientType are shared by these posted tasks. The held VideoActivity lets
 * button presses pause video before audio starts.
 */
package com.pf.babytingrapidly.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationManagerCompat;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.VideoActivity;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class NotifyPlayController {

    /**
     * One id is passed to both NotificationManagerCompat.notify and startForeground, so both calls
     * act on a single notification.
     */
    private static final int PLAYING_NOTIFY_ID = 667667;
    /**
     * Null until first built, and set back to null when the focus client type changes, which makes
     * the next init build a fresh notification.
     */
    private NotificationWithState mNotifiState;
    /**
     * Registered on the first story notification and kept afterwards; the null check in
     * initStoryNotification keeps it from being registered twice.
     */
    private BroadcastReceiver mNotificationBtnReceiver = null;
    private NotifyParam mNotifyParam = null;
    private AudioService mAudioService;
    private VideoActivity mVideoActivity = null;
    /**
     * Type of focus client the current notification was built for, compared on every display to
     * spot a switch between client kinds.
     */
    private int mClientType = 1;
    public static final String ON_NOTIFICATION_PLAY_BTN_CLICK = "on_notification_play_btn_click";
    public static final String ON_NOTIFICATION_NEXT_BTN_CLICK = "on_notification_next_btn_click";

    public NotifyPlayController(AudioService aService) {
        mAudioService = aService;
    }

    /**
     * stopForeground(true) also removes the notification; it runs on the same sub-thread handler
     * that display and refresh work is posted to.
     */
    public synchronized void cancelNotification() {
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mAudioService.stopForeground(true);
            }
        });
    }

    /**
     * Kept until clearVideoActivity so notification buttons can pause video playback before audio
     * starts or skips.
     */
    public void setVideoActivity(VideoActivity context) {
        mVideoActivity = context;
    }

    public Activity getVideoActivity() {
        return mVideoActivity;
    }

    public void clearVideoActivity() {
        mVideoActivity = null;
    }

    /**
     * Tapping the notification opens BabyTingActivity as a launcher entry; NEW_TASK is needed when
     * starting from a service context. With request code 0 and no flags, an equal intent gets back
     * an existing PendingIntent.
     */
    private NotifyParam getNotifyParam(PlayItem iPlayItem) {
        NotifyParam iParam = new NotifyParam();

        iParam.mContent = "正在播放：" + iPlayItem.getItemName();
        iParam.mIconUrl = iPlayItem.getItemIconUrl();
        iParam.mType = 2;
        iParam.mFlags |= 2;
        iParam.mTime = System.currentTimeMillis();

        Intent intent = new Intent(mAudioService, BabyTingActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        iParam.mPendingIntent = PendingIntent.getActivity(mAudioService, 0, intent, 0);

        return iParam;
    }

    /**
     * Returns at once; the item travels to the handler inside ThreadRunnable and is read back
     * through getObj()[0].
     */
    public synchronized void displayNotifcation(PlayItem aPlayItem) {
        if (aPlayItem == null) {
            return;
        }

        ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(aPlayItem) {

            @Override
            public void run() {
                if (getObj() == null) {
                    return;
                }

                PlayItem aPlayItem = (PlayItem) (getObj()[0]);
                if (aPlayItem == null) {
                    return;
                }

                // Rebuilt on every call so the text and icon URL follow the new item.
                mNotifyParam = getNotifyParam(aPlayItem);
                AudioClient iFocusClient = mAudioService.getFocusClient();
                if (iFocusClient != null) {
                    int iType = iFocusClient.getType();
                    // A switch of client kind, for example story to radio, removes the old
                    // notification and clears the state so the matching layout is built next.
                    if (iType != mClientType) {
                        mAudioService.stopForeground(true);
                        mNotifiState = null;
                        mClientType = iType;
                    }
                    // Any other client type leaves mNotifiState as it is; after a type change it
                    // stays null, and nothing is shown.
                    switch (iType) {
                        case AudioClient.CLIENT_KEY_STORY:
                            initStoryNotification();
                            break;
                        case AudioClient.CLIENT_KEY_RADIO:
                            initNormalNotification();
                            break;
                    }
                    if (mNotifiState != null) {
                        NotificationManagerCompat
                                .from(BabyTingApplication.APPLICATION).notify(PLAYING_NOTIFY_ID,
                                mNotifiState.mNotification);
                        mAudioService.startForeground(PLAYING_NOTIFY_ID, mNotifiState.mNotification);
                    }
                }
            }
        });
    }

    /**
     * An existing story notification is reused; only refreshNotification carries the new item's
     * text and icon into it.
     */
    private void initStoryNotification() {
        if (mNotifiState == null) {
            mNotifiState = BabyTingNotifyManager.getInstance().getNotification(mAudioService,
                    mNotifyParam);

            if (mNotificationBtnReceiver == null) {
                mNotificationBtnReceiver = new PlayBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ON_NOTIFICATION_PLAY_BTN_CLICK);
                intentFilter.addAction(ON_NOTIFICATION_NEXT_BTN_CLICK);
                mAudioService.registerReceiver(
                        mNotificationBtnReceiver,
                        intentFilter,
                        "com.pf.babytingrapidly.permission.MEDIA_PLAYER",
                        null);
            }
        }
        // Runs on every call, even when the notification is reused, so the button icon and text
        // match the current item.
        refreshNotification();
    }

    /**
     * Rebuilt on every call from the fresh param; radio notifications get no button receiver.
     */
    private void initNormalNotification() {
        mNotifiState = BabyTingNotifyManager.getInstance().getSystemNotification(mAudioService,
                mNotifyParam);
    }

    class PlayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            AudioClient iFocusClient = mAudioService.getFocusClient();
            if (iFocusClient == null) {
                return;
            }
            // Read before pauseAll, so the toggle acts on the state from before everything was
            // paused.
            boolean iWasPlaying = iFocusClient.isPlaying();
            mAudioService.pauseAll();

            // The play button toggles: if audio was playing it stays paused, otherwise video is
            // paused and the focus client starts.
            if (action.equals(ON_NOTIFICATION_PLAY_BTN_CLICK)) {
                if (iWasPlaying) {
                    iFocusClient.pause();
                } else {
                    if (mVideoActivity != null) {
                        mVideoActivity.pauseVideoPlay();
                    }
                    iFocusClient.start();
                }
            } else {
                // Any other registered action is the next button, which always goes to the story
                // player's list, whatever the focus client is.
                if (mVideoActivity != null) {
                    mVideoActivity.pauseVideoPlay();
                }
                AudioClient iClient = StoryPlayController.getInstance()
                        .getClient();
                if (iClient == null) {
                    return;
                }
                StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
                if (iListLogic.isEmpty()) {
                    return;
                }
                PlayItem iNext = iListLogic.getNextItem();
                // The list position only advances when TryPlayStoryOrBuy returns true, so an item
                // that cannot be played leaves the position unchanged.
                if (StoryPlayController.getInstance().TryPlayStoryOrBuy(iNext) == true) {
                    iListLogic.setToNext();
                }
            }
        }
    }

    /**
     * Does nothing unless a notification exists and its mState equals 1; the task checks for null
     * again because a display task can clear the state before it runs.
     */
    public synchronized void refreshNotification() {
        if (mNotifiState == null) {
            return;
        }
        if (mNotifiState.mState != 1) {
            return;
        }
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mNotifiState == null) {
                        return;
                    }

                    AudioClient iFocusClient = mAudioService.getFocusClient();
                    // Only story notifications have the custom view with buttons, so radio and
                    // empty focus are skipped.
                    if (iFocusClient == null || iFocusClient.getType() != AudioClient.CLIENT_KEY_STORY) {
                        return;
                    }
                    if (iFocusClient.isPlaying()) {
                        mNotifiState.mNotification.contentView.setImageViewResource(
                                R.id.notifi_play_pause_btn, R.drawable.btn_smartbar_pause);
                    } else {
                        mNotifiState.mNotification.contentView.setImageViewResource(
                                R.id.notifi_play_pause_btn, R.drawable.btn_smartbar_play);
                    }
                    mNotifiState.mNotification.contentView.setTextViewText(R.id.notifi_text,
                            mNotifyParam.mContent);
                    loadStoryIcon(mNotifyParam.mIconUrl);
                    // Calling startForeground again with the edited contentView pushes the changes
                    // to the shown notification.
                    mAudioService.startForeground(PLAYING_NOTIFY_ID, mNotifiState.mNotification);
                } catch (Exception e) {
                    // Any failure is not thrown on; it is recorded as 1 under
                    // key_notification_crash in shared preferences.
                    SharedPreferencesUtil.putInt("key_notification_crash", 1);
                }

            }
        });
    }

    /**
     * The picture arrives asynchronously, and the callbacks only edit contentView, so it appears
     * on screen the next time the notification is posted.
     */
    private void loadStoryIcon(String iconUrl) {
        KPLog.i("notifydev", "Play Notify loadStoryIcon url:" + iconUrl);
        // A null or empty URL sets the default story icon at once, without loading.
        if (iconUrl != null && !iconUrl.equals("")) {
            ImageLoader.getInstance().loadImage(
                    iconUrl,
                    new UIImageLoadListener() {
                        @Override
                        public void onImageLoadComplete(Bitmap bitmap) {
                            // The state may have been cleared by a client type change while the
                            // image was loading.
                            if (mNotifiState == null) {
                                return;
                            }
                            mNotifiState.mNotification.contentView.setImageViewBitmap(
                                    R.id.notifi_icon, bitmap);
                        }

                        @Override
                        public void onImageLoadFailed() {
                            if (mNotifiState == null) {
                                return;
                            }
                            mNotifiState.mNotification.contentView.setImageViewResource(
                                    R.id.notifi_icon, R.drawable.local_default_story_icon);
                        }
                    });
        } else {
            if (mNotifiState != null) {
                mNotifiState.mNotification.contentView.setImageViewResource(R.id.notifi_icon,
                        R.drawable.local_default_story_icon);
            }
        }
    }
}
