/*
 * Shows a story's action menu and carries out the chosen action: favourite, download, add to a
 * list, open the album, share, like, or play on the phone or a connected device. The constructor
 * refreshes the story from the local database and builds one icon and one label per requested
 * action, in the order given. It then starts an async favourite query that rewrites the favourite
 * label. A click maps its position back through mOperates to an action, runs it, and then passes
 * the click to the two optional outside listeners. Some actions stop early and skip those
 * listeners.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.meme.MemeManager;
import com.pf.babytingrapidly.hardware.ui.view.DeviceChoseDialog;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.PraiseResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryIsFavoriteResponse;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.PluginManager;

import java.util.ArrayList;

/**
 * 带收藏的operate
 *
 */
public class BTStoryOperateDialog extends KPOperateDialog
        implements KPOperateDialog.OnItemClickListener, UmengReport.UmengPage{


    /**
     * Story the menu acts on. The constructor overwrites its favourite, local-type and
     * last-support fields with the stored row, so the caller's object is changed in place.
     */
    private Story mOperateStory;

    /**
     * Actions in display order; index i matches the item at position i, so onItemClick depends on
     * this order staying fixed.
     */
    private StoryOperateType[] mOperates;
    private OnItemClickListener mOnItemClickListener;
    private OnStoryOperateItemClickListener mOnStoryOperateItemClickListener;
    /**
     * Favourite state used for the label and for toggling. It starts at the field default false
     * and is set from the server reply, then flipped on each favourite click.
     */
    private boolean isFavored;
    /**
     * List handed to the player and the device chooser so playback can continue past the chosen
     * story; it may be null.
     */
    private ArrayList<Story> mStoryPlayList;
    private static final String PAGE_NAME = "多功能按钮";
    /**
     * Kept separately from the dialog context because it is used for playback, dialogs, finishing
     * the screen and starting fragments.
     */
    private Activity mActivity;


    /**
     * Operations are varargs, and each one becomes one menu item in the same order. With a null
     * story or null operations it returns right after storing the fields, so no items, listener or
     * title are set up.
     */
    public BTStoryOperateDialog(Activity activity, Story story, ArrayList<Story> storylist,  StoryOperateType... operates) {
        super(activity);
        mActivity = activity;
        mStoryPlayList = storylist;
        mOperateStory = story;
        if (story == null || operates == null)
            return;

        // Syncs favourite, local-type and last-support state from the stored story so that
        // canDownload() and canSupport() below are evaluated on the refreshed object.
        Story findStory = StorySql.getInstance().findStoryById(story.storyId, story.modeType);
        if (findStory != null) {
            //更新状态
            mOperateStory.isFavour = findStory.isFavour;
            mOperateStory.localType = findStory.localType;
            mOperateStory.lastSupport = findStory.lastSupport;
        }

        // Cloned so that later changes to the caller's array cannot shift the position-to-action
        // mapping used in onItemClick.
        mOperates = operates.clone();

        //构造Item信息
        final int itemSize = operates.length;
        // Parallel arrays indexed like operates. The favour callback later writes into these same
        // arrays and hands them back to the adapter.
        final int[] iconResIds = new int[itemSize];
        final String[] texts = new String[itemSize];
        for (int i = 0; i < itemSize; i++) {
            final StoryOperateType type = operates[i];
            // isFavored is still false at this point, so the favourite item first shows "收藏" until
            // the server query below answers.
            if (type == StoryOperateType.FAVOUR) {
                if (isFavored) {
                    iconResIds[i] = R.drawable.btn_operate_favour_done;
                    texts[i] = "取消收藏";
                } else {
                    iconResIds[i] = R.drawable.btn_operate_favour;
                    texts[i] = "收藏";
                }
            } else if (type == StoryOperateType.DOWNLOAD) {
                // A story that can still be downloaded shows "下载"; otherwise the item reads "已下载",
                // and a click only toasts.
                if (mOperateStory.canDownload()) {
                    iconResIds[i] = R.drawable.btn_operate_download;
                    texts[i] = "下载";
                } else {
                    iconResIds[i] = R.drawable.btn_operate_downloaded;
                    texts[i] = "已下载";
                }
            } else if (type == StoryOperateType.DELETE) {
                iconResIds[i] = R.drawable.btn_operate_delete;
                texts[i] = "删除";
            } else if (type == StoryOperateType.ADD_PLAYLIST) {
                iconResIds[i] = R.drawable.btn_operate_add;
                texts[i] = "添加到";
            } else if (type == StoryOperateType.ALBUM) {
                iconResIds[i] = R.drawable.btn_operate_show_album;
                texts[i] = "查看专辑";
            } else if (type == StoryOperateType.SHARE) {
                iconResIds[i] = R.drawable.btn_operate_share;
                texts[i] = "分享";
            } else if (type == StoryOperateType.SUPPORT) {
                // Label reflects whether the story can still be liked; a liked story shows "已赞".
                if (mOperateStory.canSupport()) {
                    iconResIds[i] = R.drawable.btn_operate_support;
                    texts[i] = "点赞";
                } else {
                    iconResIds[i] = R.drawable.btn_operate_support_done;
                    texts[i] = "已赞";
                }
            } else if (type == StoryOperateType.MIAOMIAO) {
                // Label depends on story type and on three device states. For an audio story with
                // Bluetooth connected: "故事机" if the other device is also connected, otherwise
                // "手机播放". Without Bluetooth: "故事机" if a user device is recorded, else "推送么么" if
                // the other device is connected, else "苗苗播放". A non-audio story gets only "手机播放"
                // or "苗苗播放".
                boolean isMiaoMiao = BtConnectController.getInstance().isConnected();
                if (mOperateStory.isAudio()){
                    boolean isMeme = MemeManager.getInstance().isConnect();
                    boolean hasMiaoMiao =  HardwareConstants.isUserConnected();
                    if (isMiaoMiao){
                        if (isMeme) {
                            iconResIds[i] = R.drawable.btn_operate_miaomiao;
                            texts[i] = "故事机";
                        }else {
                            iconResIds[i] = R.drawable.btn_operate_phone;
                            texts[i] = "手机播放";
                        }
                    }else {
                        if (hasMiaoMiao) {
                            iconResIds[i] = R.drawable.btn_operate_miaomiao;
                            texts[i] = "故事机";
                        }else {
                            if (isMeme){
                                iconResIds[i] = R.drawable.btn_operate_meme;
                                texts[i] = "推送么么";
                            }else {
                                iconResIds[i] = R.drawable.btn_operate_miaomiao;
                                texts[i] = "苗苗播放";
                            }
                        }
                    }
                }else {
                    if (isMiaoMiao) {
                        iconResIds[i] = R.drawable.btn_operate_phone;
                        texts[i] = "手机播放";
                    }else {
                        iconResIds[i] = R.drawable.btn_operate_miaomiao;
                        texts[i] = "苗苗播放";
                    }
                }
            }
        }

        //更新状态
        FavorController.getInstance().isStoryFavored(mOperateStory, new NetCallback<QueryIsFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryIsFavoriteResponse result) {
                // Only positions 0 and 1 are checked. If FAVOUR sits at any later index, the reply
                // changes nothing and the label keeps its default. A data value of "1" means
                // favoured; any other value means not favoured.
                final StoryOperateType[] operates = BTStoryOperateDialog.this.mOperates;
                StoryOperateType operates0 = operates.length > 0 ? operates[0] : null;
                StoryOperateType operates1 = operates.length > 1 ? operates[1] : null;
                if(operates0 == StoryOperateType.FAVOUR) {
                    if ("1".equals(result.getData())) {
                        isFavored = true;
                        texts[0] = "取消收藏";
                        iconResIds[0] = R.drawable.btn_operate_favour_done;
                    } else {
                        isFavored = false;
                        texts[0] = "收藏";
                        iconResIds[0] = R.drawable.btn_operate_favour;
                    }
                    // Pushes the edited arrays back into the list so the label and icon change
                    // while the dialog is open.
                    updatemAdapter(texts, iconResIds);
                } else if(operates1 == StoryOperateType.FAVOUR) {
                    if ("1".equals(result.getData())) {
                        isFavored = true;
                        texts[1] = "取消收藏";
                        iconResIds[1] = R.drawable.btn_operate_favour_done;
                    } else {
                        isFavored = false;
                        texts[1] = "收藏";
                        iconResIds[1] = R.drawable.btn_operate_favour;
                    }
                    updatemAdapter(texts, iconResIds);
                }
            }

            @Override
            public void OnError(RestfulError error) {

            }
        });

        // Items are installed right away, without waiting for the async query, which may answer
        // before or after this line.
        setOperateItems(iconResIds, texts);
        // The dialog registers itself with the base class so it handles clicks first. The public
        // setOnItemClickListener here only stores an extra listener that is called afterwards.
        super.setOnItemClickListener(this);

        // Title is the story name, plus the resource size in full-width parentheses when the size
        // string is non-empty, for example "name（3.2M）".
        StringBuffer title = new StringBuffer(mOperateStory.storyName);
        String resSize = mOperateStory.getResSize();
        if(!TextUtils.isEmpty(resSize)) {
            title.append("（" + resSize + "）");
        }
        setTitle(title);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Runs the action and then calls both outside listeners. The toast branches under DOWNLOAD and
     * ADD_PLAYLIST return early, so those clicks skip the analytics event and both listeners.
     */
    @Override
    public void onItemClick(View v, int position) {
        final StoryOperateType type = mOperates[position];
        // When no stored album exists, a placeholder album is built with the story's album id and,
        // as its name, the story name, so the VIP and purchase checks below always get an album.
        Album iAlbum = AlbumSql.getInstance().findById(mOperateStory.albumId,mOperateStory.modeType);
        if (iAlbum == null){
            iAlbum = new Album();
            iAlbum.albumId = mOperateStory.albumId;
            iAlbum.albumName = mOperateStory.storyName;
        }
        // When logged in, favorStory receives the current state, which decides whether to add or
        // remove, and the local flag is then flipped. Example: isFavored true removes the
        // favourite and sets it false.
        if (type == StoryOperateType.FAVOUR) {
            if (BabyTingLoginManager.getInstance().isLogin()) {
                if (isFavored) {
                    FavorController.getInstance().favorStory(mOperateStory, isFavored);
                    isFavored = false;
                } else {
                    FavorController.getInstance().favorStory(mOperateStory, isFavored);
                    isFavored = true;
                }
            } else {
                // When logged out, the server is asked again after login, and the favourite is
                // toggled from that reply rather than from the local flag. A reply of "1" leads to
                // favorStory(true) and leaves isFavored false.
                BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {
                    @Override
                    public void run() {
                        FavorController.getInstance().isStoryFavored(mOperateStory, new NetCallback<QueryIsFavoriteResponse>() {
                            @Override
                            public void OnSuccess(QueryIsFavoriteResponse result) {
                                if ("1".equals(result.getData())) {
                                    FavorController.getInstance().favorStory(mOperateStory, true);
                                    isFavored = false;
                                } else {
                                    FavorController.getInstance().favorStory(mOperateStory, false);
                                    isFavored = true;
                                }
                            }

                            @Override
                            public void OnError(RestfulError error) {
                            }
                        });
                    }
                });
            }
        } else if (type == StoryOperateType.DOWNLOAD) {
            // A VIP album with a logged-in VIP user downloads at once. Otherwise a bought album
            // downloads, and an unbought one goes through the trial and price checks below.
            if (iAlbum!= null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                downloadStory(mOperateStory, true);
            }else {
                // Purchase check on the album; any stored or placeholder album reaches here.
                if(iAlbum.isBuy){
                    downloadStory(mOperateStory, true);
                }else {
                    // Trial access on a paid story blocks download. Free-for-a-limited-time and
                    // trial get different toasts, and both return before the event and listeners.
                    if (mOperateStory.isMoney()&&mOperateStory.isExperience()){
                        if (mOperateStory.isTimeFree()){
                            ToastUtil.showToast("限免专辑不能下载哦～");
                        }else {
                            ToastUtil.showToast("您正在体验该专辑，不能下载哦～");
                        }
                        return;
                    }else {
                        // A paid, unbought story that is not free-for-a-limited-time opens the
                        // purchase dialog instead of downloading; every other case downloads.
                        if (mOperateStory.isMoney()&&!iAlbum.isBuy()&&!mOperateStory.isTimeFree()){
                            BTAlertDialogController.getInstance().showBTDialog(mActivity,2,iAlbum);
                    }else {
                            downloadStory(mOperateStory, true);
                        }
                    }
                }
            }
            // Event is sent after any download path that did not return early, including when the
            // purchase dialog was shown.
            UmengReport.onEvent("61006", "下载");
        } else if (type == StoryOperateType.DELETE) {

            UmengReport.onEvent("61006", "删除");
        } else if (type == StoryOperateType.ADD_PLAYLIST) {
            // Same VIP shortcut as download. Otherwise only a paid story in trial is blocked, with
            // a toast and an early return.
            if (iAlbum!= null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                FavorController.getInstance().addStory2FavorList(mActivity, mOperateStory);
            }else {
                if (mOperateStory.isMoney()&&mOperateStory.isExperience()){
                    if (mOperateStory.isTimeFree()){
                        ToastUtil.showToast("限免专辑不能添加到列表～");
                    }else {
                        ToastUtil.showToast("您正在体验该专辑，不能添加到列表～");
                    }
                    return;
                }else {
                    FavorController.getInstance().addStory2FavorList(mActivity, mOperateStory);
                }
            }
            UmengReport.onEvent("61006", "添加到");
        } else if (type == StoryOperateType.ALBUM) {
            queryStoryAlbum(mOperateStory);
            UmengReport.onEvent("61006", "查看专辑");
        } else if (type == StoryOperateType.SHARE) {
            ShareController.shareStory(mOperateStory,mActivity);
            UmengReport.onEvent("61006", "分享");
        } else if (type == StoryOperateType.SUPPORT) {
            // canSupport guards against liking twice; an already-liked story only toasts.
            if (mOperateStory.canSupport()) {
                supportStory(mOperateStory);
                UmengReport.onEvent("61006", "点赞");
            } else {
                ToastUtil.showToast("已赞");
            }
        } else if (type == StoryOperateType.MIAOMIAO) {
            // Click behaviour follows the label rules in the constructor. For example, an audio
            // story with no Bluetooth, a recorded user device and the other device connected shows
            // "故事机" and opens DeviceChoseDialog.
            boolean isMiaoMiao = BtConnectController.getInstance().isConnected();
            if (mOperateStory.isAudio()) {
                boolean isMeme = MemeManager.getInstance().isConnect();
                boolean hasMiaoMiao = HardwareConstants.isUserConnected();

                if (isMiaoMiao) {
                    if (isMeme) {
                        DeviceChoseDialog dia = new DeviceChoseDialog(mActivity, mOperateStory, mStoryPlayList);
                        dia.show();
                    } else {
                        playStory(mOperateStory, false);
                        UmengReport.onEvent("61006", "手机播放");
                    }
                } else {
                    if (hasMiaoMiao) {
                        if (isMeme) {
                            DeviceChoseDialog dia = new DeviceChoseDialog(mActivity, mOperateStory, mStoryPlayList);
                            dia.show();
                        } else {
                            playStory(mOperateStory, true);
                            UmengReport.onEvent("61006", "苗苗播放");
                        }
                    } else {
                        if (isMeme) {
                            MemeManager.getInstance().pushStoryToDevice(mActivity, mOperateStory);
                        } else {
                            playStory(mOperateStory, true);
                            UmengReport.onEvent("61006", "苗苗播放");
                        }
                    }
                }
            } else {
                if (isMiaoMiao) {
                    playStory(mOperateStory, false);
                    UmengReport.onEvent("61006", "手机播放");
                } else {
                    playStory(mOperateStory, true);
                    UmengReport.onEvent("61006", "苗苗播放");
                }
            }
        }
        // Outside listeners run after the action has started, so they see the story after any
        // state change made above.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
        if (mOnStoryOperateItemClickListener != null){
            mOnStoryOperateItemClickListener.onStoryOperateItemClick(mOperateStory, type);
        }
    }
    /**
     * isBluetooth true plays through the Bluetooth controller; false cancels Bluetooth and plays
     * on the phone.
     */
    private void playStory(final Story story,boolean isBluetooth){
     if (isBluetooth){
         UmengReport.onEvent("59013","list");
         if (mActivity != null){
             // Connection is asynchronous; the runnable clears the story's "new" mark and starts
             // the list only once connect invokes it. Nothing happens if mActivity is null.
             BtConnectController.getInstance().connect(mActivity,
                     new Runnable() {
                         @Override
                         public void run() {
                             if(story.isNew > 0){
                                 StorySql.getInstance().update(story.storyId, 0, "isNew", String.valueOf(0));
                             }
                             StoryPlayController.getInstance().playStoryList(mActivity, story, mStoryPlayList, true);
                         }
                     }, "list");
         }
     }else {
         // On the phone path the "new" mark is cleared before the expiry check, so it is cleared
         // even when playback is refused.
         UmengReport.onEvent("59014","list");
         BtConnectController.getInstance().cancle();
         if(story.isNew > 0){
             StorySql.getInstance().update(story.storyId, 0, "isNew", String.valueOf(0));
         }
         // An expired redeemed story asks the user to buy instead of playing. The positive button
         // builds an album fragment, by stored album when found and otherwise by story id, flagged
         // to tell that the redemption has expired.
         if (story.isOutOfDate()){
             final BTAlertDialog dialog = new BTAlertDialog(mActivity);
             dialog.setTitle("兑换使用已到期，只需要购买才能继续收听，是否去购买？");
             dialog.setPositiveButton("去购买",new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Looks the album up with mode 0, not the story's modeType.
                     Album album = AlbumSql.getInstance().findById(story.albumId,0);
                     AlbumStoryManagerFragment fragment;
                     if (album != null){
                         fragment =AlbumStoryManagerFragment.newInstanceWithAlbum(album,getPageName());
                     }else {
                         fragment =AlbumStoryManagerFragment.newInstanceWithStoryId(story.storyId,getPageName());
                     }
                     fragment.setNotifyExchangeDead(true);
                 }
             });
             dialog.setNegativeButton("取消", null);
             dialog.show();
         }else {
             StoryPlayController.getInstance().playStoryList(mActivity, story, mStoryPlayList, true);
         }
     }
    }
    /**
     * checkNetType true allows the mobile-data warning; the "继续" button calls back with false so
     * the second pass skips straight to the storage checks.
     */
    private void downloadStory(final Story story, boolean checkNetType) {
        if (story.canDownload()) {
            final NetUtils.NetType iNetType = NetUtils.getNetType();
            // Warns only when the key_3g preference is false, the ignore-notice setting is off,
            // and the network is 2G, 3G or 4G; Wi-Fi or unknown networks skip the warning.
            if (checkNetType
                    && !SharedPreferencesUtil.getBoolean("key_3g", false)
                    && !SettingController.getInstance().isIgnorNetTypeNotice()
                    && (iNetType == NetUtils.NetType.NET_2G
                    || iNetType == NetUtils.NetType.NET_3G || iNetType == NetUtils.NetType.NET_4G)) {
                final BTAlertDialog dialog = new BTAlertDialog(getContext());
                dialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
                dialog.setPositiveButton("继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Also records that the notice is ignored, so later downloads on mobile
                        // data skip the warning.
                        downloadStory(story, false);
                        SettingController.getInstance().ignorNetTypeNotice();
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
            } else {
                // Storage must be present before a download is queued; otherwise it toasts and
                // returns.
                if (!FileUtils.isStorageDeviceAvailable()) {
                    ToastUtil.showToast(R.string.no_sdcard);
                    return;
                }
                // Despite its name this is 20 MB: 1024 * 1024 * 20 = 20,971,520 bytes. Available
                // space at or below that is refused.
                final long one_m = 1024 * 1024 * 20;
                if (FileUtils.getDeviceStorage().getAvailableStorageInByte() <= one_m) {
                    ToastUtil.showToast(R.string.no_sdcard_space);
                    return;
                }
                // When the download controller accepts the story but settings block starting now,
                // the user is told downloads need Wi-Fi and is offered the settings screen. The
                // dialog cannot be dismissed by back.
                if (StoryDownloadController.getInstance().downloadStory(story)) {
                    if (!SettingController.getInstance().canNowDownload()) {
                        final BTAlertDialog dialog = new BTAlertDialog(getContext());
                        dialog.setTitle("仅在wifi网络下才能开始下载！");
                        dialog.setPositiveButton("设置",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getContext().startActivity(
                                                new Intent(getContext(), SettingActivity.class));
                                    }
                                });
                        dialog.setNegativeButton("取消", null);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        } else {
            ToastUtil.showToast("已下载");
        }
    }
    /**
     * Optimistic like: the count and timestamp change on the shared story object first, before any
     * network reply.
     */
    private void supportStory(Story iStory) {
        iStory.supportCount += 1;
        iStory.lastSupport = System.currentTimeMillis();
        // 数据库
        ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {
            @Override
            public void run() {
                // The story reaches the worker thread as the runnable's first object, and the
                // database row is updated with the new count and time.
                if (getObj() != null) {
                    Story iStory = (Story) getObj()[0];
                    if (iStory != null) {
                        StorySql.getInstance().update(iStory.storyId, iStory.modeType, "supportCount",
                                String.valueOf(iStory.supportCount), "lastSupport", String.valueOf(iStory.lastSupport));
                    }
                }
            }
        });
        // 网络
        VolleyHttpTask.getInstance().addPraised(iStory, new NetCallback<PraiseResponse>() {
            // The praise request result is ignored either way, so a server failure leaves the
            // local count already raised.
            @Override
            public void OnSuccess(PraiseResponse result) {
            }

            @Override
            public void OnError(RestfulError error) {

            }
        });
        // 上报
        KPReport.onMediaAction(iStory.storyId, 4, iStory.modeType);
        // 提示
        ToastUtil.showToast("赞成功");
    }
    /**
     * Does nothing when mActivity is null. Album ids of 0 or below count as "no album" and only
     * toast.
     */
    private void queryStoryAlbum(Story story) {
        if (mActivity != null) {
            if (story.albumId > 0) {
                final Album album = AlbumSql.getInstance().findById(story.albumId);
                if (album != null) {
                    // A locally stored album opens through the plugin manager and the current
                    // activity is finished. Otherwise an album fragment is opened by id, which
                    // needs mActivity to be a KPAbstractActivity for the cast.
                    PluginManager.get().jumptoAlbum(album, 0);
                    mActivity.finish();
                } else {
                    ((KPAbstractActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(story.albumId, getPageName()));
                }
            } else {
                // Toast quotes the story name, for example 故事"X"不属于任何专辑.
                ToastUtil.showToast("故事\"" + story.storyName + "\"不属于任何专辑");
            }
        }
    }
    /**
     * Fixed page name, used for analytics and passed to the album fragments as their source page.
     */
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }


    /**
     * 故事操作项目
     */
    public enum StoryOperateType {
        /**
         * Order here has no effect on the menu, which follows the order of the constructor's
         * varargs.
         */
        FAVOUR, DOWNLOAD, DELETE, ADD_PLAYLIST, ALBUM, SHARE, SUPPORT, MIAOMIAO
    }

    /**
     * Receives the story and the chosen action after the dialog's own handling, and is skipped on
     * the early-return paths.
     */
    public interface OnStoryOperateItemClickListener {

        public void onStoryOperateItemClick(Story iStory, StoryOperateType operateType);

    }

    /**
     * Independent of the position listener, and both are called when both are set.
     */
    public void setOnStoryOperateItemClickListener(OnStoryOperateItemClickListener listener) {
        mOnStoryOperateItemClickListener = listener;
    }
}
