package com.pf.babytingrapidly.ui.adapter;

import android.app.Notification;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.net.imageload.ImageTaskListener;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 首页所有block类型的item的适配器
 */
public class HomeAdapter extends AbsListViewAdapter implements
        ApkDownloadTask.ApkDownloadListener {

    private Story mPlayingStory;

    private String mVisitPath = "";

    private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<HomeItemData>();

    private boolean isVideoOn = true;

    static class HomeItemData {
        public int mType;
        public HomeItem mItem;
        public Object mData;

        public HomeItemData(int iType, HomeItem iItem, Object iData) {
            mType = iType;
            mItem = iItem;
            mData = iData;
        }
    }

    /**
     * 首页不利用AbsListViewAdapter的数据机制 利用parseHomeItem()中新的数据机制
     */
    @Override
    public void notifyDataSetChanged() {
        parseHomeItem();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHomeItemDatas.size();
    }

    @Override
    public HomeItemData getItem(int position) {
        if (position > -1 && position < mHomeItemDatas.size())
            return mHomeItemDatas.get(position);
        return null;
    }

    /**
     * 获取对应position在数据源中的位置
     *
     * @param position
     * @return
     */
    public int getIndexOfHomeItems(int position) {
        HomeItemData data = getItem(position);
        if (data != null && data.mItem != null && mDataList != null
                && !mDataList.isEmpty())
            return mDataList.indexOf(data.mItem);
        return -1;
    }

    /**
     * 当前是否在播放newItem的音频
     *
     * @param iPlayingStory
     * @param newId
     * @param newModeType
     * @return
     */
    private boolean isCurStory(Story iPlayingStory, long newId, int newModeType) {
        return iPlayingStory != null && iPlayingStory.modeType == newModeType
                && iPlayingStory.storyId == newId;
    }

    /**
     * 更新播放状态并注册首页播放监听，视频开关变化时刷新列表
     */
    public void onResume() {
        // 更新播放状态
        refreshOnResume();
        SmartBarController.getInstance().setHomePlayUIListener(mPlayUIListener);

        if (isVideoOn != VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            isVideoOn = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
            notifyDataSetChanged();
        }
    }

    public void onStop() {
        SmartBarController.getInstance().setHomePlayUIListener(null);
    }

    private void refreshPlayingStory(final Story iStory) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            mPlayingStory = iStory;
            HomeAdapter.super.notifyDataSetChanged();
        } else {
            ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {
                @Override
                public void run() {
                    if(getObj() != null) {
                        mPlayingStory = (Story) getObj()[0];
                        HomeAdapter.super.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void refreshOnResume() {
        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
                .getAudioWrapper();
        if (iWraper == null)
            return;

        AudioClient iClient = iWraper.getFocusClient();
        if (iClient != null && iClient.getType() == 2
                && iClient.isPlaying() && iClient.getCurItem() != null) {
            refreshPlayingStory((Story) iClient.getCurItem());
            return;
        }

        refreshPlayingStory(null);
    }

    /**
     * 获取当前焦点播放端的类型，没有时返回1
     */
    private int getFucosType() {
        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
                .getAudioWrapper();
        if (iWraper == null)
            return 1;

        AudioClient iClient = iWraper.getFocusClient();
        if (iClient != null)
            return iClient.getType();
        return 1;
    }

    /**
     * 设置view的外边距（仅当其LayoutParams支持margin时）
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 首页监听Audio.UI变化
     */
    public interface HomePlayUiListener {
        void onStart(PlayItem newItem);

        void onPause();
    }

    class SmallBlockViewHolder implements View.OnClickListener {

        public TextView mTitle1;
        public TextView mTitle2;
        public TextView mTitle3;
        public TextView mTitle4;
        public TextView mTitle5;
        public GifImageView mButton1;
        public GifImageView mButton2;
        public GifImageView mButton3;
        public GifImageView mButton4;
        public GifImageView mButton5;
        public ImageView mImgPoint1;
        public ImageView mImgPoint2;
        public ImageView mImgPoint3;
        public ImageView mImgPoint4;
        public ImageView mImgPoint5;
        public HomeBlock mHomeBlock1;
        public HomeBlock mHomeBlock2;
        public HomeBlock mHomeBlock3;
        public HomeBlock mHomeBlock4;
        public HomeBlock mHomeBlock5;
        private HomeItemData mData;

        public void loadImage(final GifImageView img, final String url) {
            if (url == null || !url.startsWith("http"))
                return;
            ImageLoader imageloader = ImageLoader.getInstance();
            final File imageFile = new File(imageloader.getStrExternalImageCacheDir(), ImageLoader.getFileName(url));
            if (imageFile.exists()) {
                String fileName = imageFile.getAbsolutePath();
                GifDrawable gifDrawable = null;
                if (fileName.endsWith(".gif")) {
                    try {
                        gifDrawable = new GifDrawable(fileName);
                    } catch (IOException e) {
                        img.setImageDrawable(Drawable.createFromPath(fileName));
                        e.printStackTrace();
                    }
                } else {
                    img.setImageDrawable(Drawable.createFromPath(fileName));
                }

                if (gifDrawable != null) {
                    img.setImageDrawable(gifDrawable);
                }
            } else {
                imageloader.downloadImageFile(url, imageFile, new ImageTaskListener() {
                    @Override
                    public void onImageLoadComplete(ImageTask task) {
                        final String fileName = imageFile.getAbsolutePath();
                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                GifDrawable gifDrawable = null;
                                if (fileName.endsWith(".gif")) {
                                    try {
                                        gifDrawable = new GifDrawable(fileName);
                                    } catch (IOException e) {
                                        img.setImageDrawable(Drawable.createFromPath(fileName));
                                        e.printStackTrace();
                                    }
                                } else {
                                    img.setImageDrawable(Drawable.createFromPath(fileName));
                                }

                                if (gifDrawable != null) {
                                    img.setImageDrawable(gifDrawable);
                                }
                            }
                        });
                    }
                });
            }
        }

        // 1.儿歌 2.动画 3.故事 4.哄睡 5主播电台 6排行榜 7企鹅秀
        @Override
        public void onClick(final View v) {
            HomeBlock clickBlick = null;
            switch (v.getId()) {
                case R.id.gif1:
                    clickBlick = mHomeBlock1;
                    if (mHomeBlock1.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint1.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif2:
                    clickBlick = mHomeBlock2;
                    if (mHomeBlock2.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint2.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif3:
                    clickBlick = mHomeBlock3;
                    if (mHomeBlock3.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint3.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif4:
                    clickBlick = mHomeBlock4;
                    if (mHomeBlock4.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint4.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif5:
                    clickBlick = mHomeBlock5;
                    if (mHomeBlock5.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint5.setVisibility(View.GONE);
                    }
                    break;
            }
            if (clickBlick != null) {
                String preUmengEventID = "";
                if (clickBlick.id > 0) {
                    KPOperationStatReport.setPlayModule((int) clickBlick.id + 3000000);
                    List<HomeBlock> dataList = mData.mItem.mSubItems;
                    reportWSDClick(mData, ((null != dataList) ? dataList.indexOf(clickBlick) : 0));
                }
                if (clickBlick.title.equals("儿歌")) {
                    preUmengEventID = "home_hostbutton_song";
                } else if (clickBlick.title.equals("动画")) {
                    preUmengEventID = "home_hostbutton_animation";
                } else if (clickBlick.title.equals("故事")) {
                    preUmengEventID = "home_hostbutton_story";
                } else if (clickBlick.title.equals("哄睡")) {
                    preUmengEventID = "home_hostbutton_sleep";
                } else if (clickBlick.title.equals("主播电台")) {
                    preUmengEventID = "home_hostbutton_anchor";
                } else if (clickBlick.title.equals("排行榜")) {
                    preUmengEventID = "home_hostbutton_rankinglist";
                } else if (clickBlick.title.equals("企鹅秀")) {
                    preUmengEventID = "home_hostbutton_babyshow";
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("BTN", clickBlick.title);
                UmengReport.onEvent("home_hostbutton", map);
                BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(
                    clickBlick.link, clickBlick.title,
                    preUmengEventID);
                iAction.getReportData().tag = "home_icon";
                BannerSkipController.babytingAction(iAction, mActivity, mVisitPath);
            }
        }
    }

    class AppViewHolder implements View.OnClickListener {
        public ImageView mAppPic;
        public TextView mAppTitle;
        public TextView mDownloadText;
        public ProgressBar mDownloadBar;
        public View mDownloadLayout;
        public View mNew;
        public HomeItemData mHomeItemData;
        public ApkManager.ApkInfo mApkInfo;

        public void setHomeItemData(HomeApp iData) {
            mApkInfo = null;
            if (iData != null) {
                mApkInfo = new ApkManager.ApkInfo();
                mApkInfo.mAppName = iData.title;
                mApkInfo.mDownloadUrl = iData.downloadUrl;
                mApkInfo.mFileName = iData.packageName;
                mApkInfo.mPackageName = iData.packageName;

                try {
                    mApkInfo.mVersionCode = Integer.parseInt(iData.version);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mHomeItemData.mItem != null) {
                UmengReport.onEvent("首页_" + mHomeItemData.mItem.title);
                // 微搜点击统计
                reportWSDClick(mHomeItemData, 0);
            }

            if (mApkInfo != null && mApkInfo.mPackageName != null
                    && mApkInfo.mPackageName.length() > 0) {

                if (ApkManager.getInstance().checkInstalled(mActivity,
                        mApkInfo.mPackageName, mApkInfo.mVersionCode)) {
                    // 关闭播音频
                    if (mActivity instanceof BabyTingActivity) {
                        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
                                .getAudioWrapper();
                        if (iWraper != null) {
                            AudioClient iClient = iWraper.getFocusClient();
                            if (iClient != null)
                                iClient.pause();
                        }
                    }

                    ApkManager.startApp(mActivity, mApkInfo.mPackageName);
                    UmengReport.onEvent("53006",
                            mApkInfo.mAppName);
                } else {
                    NotifyParam iParam = new NotifyParam();
                    iParam.mKey = mApkInfo.mPackageName;
                    iParam.mTitle = mApkInfo.mAppName;
                    iParam.mContent = "";
                    iParam.mIconUrl = "";
                    iParam.mType = 1;
                    iParam.mTime = System.currentTimeMillis();
                    iParam.mDefaults = Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_VIBRATE;

                    if (!ApkManager.getInstance().downloadApk(mActivity,
                            mApkInfo, iParam)) {
                        ApkDownloadLimiter.getInstance().pauseTask(mApkInfo);
                    } else {
                        UmengReport.onEvent("53005",
                                mApkInfo.mAppName);
                    }
                }
            }
        }
    }

    class ParentAppViewHolder implements AdapterView.OnItemClickListener {
        public HomeItemData mData;
        public HorizontalListView rankList;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 微搜点击统计
            reportWSDClick(mData, position);

            HomeApp app = ((ArrayList<HomeApp>) mData.mData).get(position);
            if (app != null && app.packageName != null
                    && app.packageName.length() > 0) {

                if (ApkManager.isInstalled(mActivity, app.packageName))
                    ApkManager.startApp(mActivity, app.packageName);
                else {
                    ApkManager.ApkInfo apkInfo = new ApkManager.ApkInfo();
                    apkInfo.mPackageName = app.packageName;
                    apkInfo.mAppName = app.title;
                    try {
                        apkInfo.mVersionCode = Integer.parseInt(app.version);
                    } catch (Exception e) {
                    }
                    apkInfo.mDownloadUrl = app.downloadUrl;
                    apkInfo.mFileName = app.packageName;
                    File apkFile = ApkDownloadTask.getApkDownloadedFile(app.packageName);
                    if (apkFile != null && apkFile.exists() && apkFile.length() > 1000)
                        ApkManager.getInstance().installApk(mActivity, apkInfo);
                    else if (NetUtils.isNetConnected()) {
                        NotifyParam iParam = new NotifyParam();
                        iParam.mKey = app.packageName;
                        iParam.mTitle = app.title;
                        iParam.mContent = app.desc;
                        iParam.mIconUrl = app.iconUrl;
                        iParam.mType = 1;
                        iParam.mTime = System.currentTimeMillis();
                        iParam.mDefaults = Notification.DEFAULT_SOUND
                                | Notification.DEFAULT_VIBRATE;

                        ApkManager.ApkInfo iInfo = new ApkManager.ApkInfo();
                        iInfo.mAppName = app.title;
                        iInfo.mDownloadUrl = app.downloadUrl;
                        iInfo.mFileName = iParam.mKey;
                        iInfo.mPackageName = iParam.mKey;
                        try {
                            iInfo.mVersionCode = Integer.parseInt(app.version);
                        } catch (Exception e) {

                        }
                        if (ApkManager.isInstalled(mActivity, iInfo.mPackageName))
                            ApkManager.startApp(mActivity, iInfo.mPackageName);
                        else if (ApkManager.getInstance().downloadApk(
                                mActivity, iInfo, iParam)) {
                            ToastUtil.showToast("开始下载 " + app.title);
                        }
                    } else {
                        ToastUtil
                                .showToast(R.string.no_network_other);
                    }
                }
            }
        }
    }

    /**
     * 下载状态回调，post到ui线程中刷新列表
     */
    @Override
    public void onDownloadWait(ApkManager.ApkInfo iInfo) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloading(ApkManager.ApkInfo iInfo, float percent) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadPaused(ApkManager.ApkInfo iInfo) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadSuccess(ApkManager.ApkInfo iInfo, final File apkFile) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadFail(ApkManager.ApkInfo iInfo, final String err) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadRestart(ApkManager.ApkInfo iInfo) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
