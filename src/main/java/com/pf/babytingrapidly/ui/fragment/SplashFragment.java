/*
 * Runs the app's launch screen. It chooses between a splash ad, a stored custom splash (an image
 * with optional audio, or a video) and a built-in default, while InitThread does startup data work
 * and upgrade migrations in the background. Leaving the screen needs two separate signals on
 * InitHandler: TIME_UP_MSG, which comes from the splash timer, the skip or run buttons, ad
 * dismissal or video completion, and LOAD_COMPLETE_MSG, which InitThread sends after
 * initDataInSplash. onCreate starts the display path (showSplashOrAD) and then the data path
 * (doInit). Permission callbacks and onActivityResult can re-enter the display path. The stored
 * key_old_version_code, compared with the installed version code, decides whether the upgrade path
 * with its progress bar and migrations runs.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.listener.BaseSplashADListener;
import com.pf.babytingrapidly.database.SpecialLogicHandler;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Splash;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryClickData;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.USStoryClickData;
import com.pf.babytingrapidly.database.manager.DataBaseManagerUtils;
import com.pf.babytingrapidly.database.manager.DataBaseWriter;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.BannerSql;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.CollectionRelationSql;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.pf.babytingrapidly.database.sql.FolderSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.LatestPlaylistSql;
import com.pf.babytingrapidly.database.sql.SplashSql;
import com.pf.babytingrapidly.database.sql.StoryClickDataSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.USStoryClickDataSql;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.develop.util.DevelopLog;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.jce.JceHttpRequestSet;
import com.pf.babytingrapidly.net.http.jce.stat.RequestListenCourse;
import com.pf.babytingrapidly.net.http.jce.stat.RequestListenStory;
import com.pf.babytingrapidly.net.http.jce.stat.RequestRegist;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetLCConfig;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetShareMsg;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSplash;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetJavaToken;
import com.pf.babytingrapidly.net.http.weiyun.ReportUSStoryClickIncrement;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoList;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.upgrade.UpgradeManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.share.tencent.TencentManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.CategoryOptimizer;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.HomepageDataController;
import com.pf.babytingrapidly.ui.controller.LatestPlaylistController;
import com.pf.babytingrapidly.ui.controller.MyAlbumController;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.PresentController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHelper;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.controller.UserAnalysis;
import com.pf.babytingrapidly.ui.view.SplashVideoView;
import com.pf.babytingrapidly.ui.view.tddialog.DialogHelper;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.PictureUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.StorageManager;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动界面
 */
public class SplashFragment extends KPAbstractFragment implements UmengReport.UmengPage, EasyPermissions.PermissionCallbacks {

    /**
     * Log tag for this class's KPLog and DevelopLog calls; ad-related lines log under
     * ADManager.TAG instead.
     */
    private static final String TAG = "Splash";

    private final String PAGE_NAME = "闪屏";

    /**
     * Message codes for InitHandler. TIME_UP_MSG ends the visible splash, LOAD_COMPLETE_MSG
     * reports that InitThread has finished, and REFRESH_UPGRADE_PROGRESS advances the upgrade
     * progress bar one step.
     */
    private final int TIME_UP_MSG = 1;
    private final int LOAD_COMPLETE_MSG = 2;
    private final int REFRESH_UPGRADE_PROGRESS = 3;

    /**
     * Set on the handler's thread when the matching message is handled. onSplashFinished runs only
     * once both are true, and neither flag is cleared after being set.
     */
    private boolean isLoadCompleteMsgDealed = false;
    private boolean isTimeUpMsgDealed = false;

    /**
     * Built by the no-argument Handler constructor during field initialization, so it is bound to
     * the Looper of the thread that constructs the fragment. InitThread posts to it from the
     * background, and all view changes in handleMessage happen on that looper's thread.
     */
    private InitHandler mInitHandler = new InitHandler();

    private boolean isFirstIn = true;
    /**
     * Set by the run button and by taps on a custom image splash. onSplashFinished checks it to
     * decide whether mSplash.runBtnUrl is handed on as BabyTingLoginManager.jumpCmd.
     */
    private boolean isSplashBtnClick = false;

    /**
     * Skip-button countdown for a custom image splash. It stays null for defaults and ads, and
     * showSplashNormal builds it at most once, so re-entering that method does not restart it or
     * repeat its start event.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Splash record currently in use, read from SplashSql. It can be an ad slot (isAD) until it is
     * replaced by a non-ad record, and it is null when no record matches the current time.
     */
    private Splash mSplash;

    /**
     * mSplashLayout and mSplashADContainer host the ad and the built-in default; mSplashContainer
     * holds the custom image or video and is made invisible once an ad is presented.
     */
    private View mSplashLayout;
    private ViewGroup mSplashADContainer;
    private SplashAD mSplashAD;

    private View mSplashContainer;
    private GifImageView mSplashImageView;
    private SplashVideoView mSplashVideoView;

    private ImageView mSplashShoufa;
    private ProgressBar mDataInitProgress;
    private TextView mDataInitTip;
    private View mLeftBtnView;
    private ImageView mLeftIcon;
    private TextView mLeftText;
    private View mRightBtnView;
    private ImageView mRightIcon;
    private TextView mRightText;
    private TextView mBtnSkip;

    /**
     * Plays the cached audio of a custom image splash. It is created only when that file exists,
     * and it is stopped and released in onSplashFinished.
     */
    private MediaPlayer mSplashAudioPlayer;

    /**
     * Step counter for the upgrade progress bar. refreshUpgradeProgress increments it before use,
     * so the first value shown is 18% and not 9%.
     */
    private int mDataRefreshTimes = 1;// 数据初始化进度

    /**
     * Used only when ADManager does not ask for a permission check on every launch. The request is
     * then launched at most once, and the next pass through showSplashOrAD goes on to the splash.
     */
    private boolean isPermissionAsked = false;
    /**
     * EasyPermissions calls this with the granted subset. Nothing happens unless the isChecked
     * preference is true and the granted list covers every permission ADManager requires; only
     * then is the splash decision run again. With a partial grant, the denied remainder is handled
     * in onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (!SharedPreferencesUtil.getBoolean("isChecked",false)) {
            return;
        }
        if (perms.containsAll(ADManager.instance().getRequiredPermissions())) {
            showSplashOrAD();
        }
    }

    /**
     * Receives the denied subset. When ADManager marks the permissions as mandatory, a permanent
     * denial opens the dialog from DialogHelper.getAppSettingDialog and any other denial asks
     * again, so the splash waits on the user. When they are optional, the splash goes ahead
     * without them.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (ADManager.instance().isPermissionMustGranted()) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                DialogHelper.getAppSettingDialog(ActivityUtils.getTopActivity()).show();
            } else {
                requireSomePermission();
            }
        } else {
            showSplashOrAD();
        }
    }


    /**
     * Passes the platform result on to EasyPermissions, which calls onPermissionsGranted and
     * onPermissionsDenied. Without this forwarding neither callback runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 申请闪屏界面需要的权限
     */
    private boolean requireSomePermission() {
        // Returns true only when a request was actually launched, and callers must then wait for
        // the callbacks. False means either that the isChecked preference is off and nothing is
        // asked, or that all six listed permissions are already held.
        if (!SharedPreferencesUtil.getBoolean("isChecked",false)) {
            return false;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // The check runs against the current top activity, but the request goes through the
        // fragment with request code 0, so the result comes back to onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(ActivityUtils.getTopActivity(), perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请打开相关权限，保证程序正常运行", 0, perms);
            return true;
        }
        return false;
    }

    /**
     * A result with request code 16061 runs the splash decision again through showSplashOrAD;
     * other request codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16061) {
            showSplashOrAD();
        }
    }

    /**
     * Every view is bound first, because both showSplashOrAD and doInit use them. doInit runs even
     * while showSplashOrAD is waiting on a permission prompt, so data loading overlaps the prompt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        mSplashLayout = findViewById(R.id.splash_layout);
        mSplashADContainer = (ViewGroup)findViewById(R.id.splash_ad_container);
        mSplashContainer = findViewById(R.id.splash_holder);
        mSplashImageView = (GifImageView) findViewById(R.id.splash_img);
        mSplashVideoView = (SplashVideoView) findViewById(R.id.splash_video);
        mSplashShoufa = (ImageView) findViewById(R.id.splash_showfa);
        mDataInitProgress = (ProgressBar) findViewById(R.id.data_init_progressbar);
        mDataInitTip = (TextView) findViewById(R.id.data_init_text);
        mLeftBtnView = findViewById(R.id.rl_left);
        mLeftIcon = (ImageView) findViewById(R.id.icon_left);
        mLeftText = (TextView) findViewById(R.id.btn_left);
        mRightBtnView = findViewById(R.id.rl_right);
        mRightIcon = (ImageView) findViewById(R.id.icon_right);
        mRightText = (TextView) findViewById(R.id.btn_right);
        mBtnSkip = (TextView)findViewById(R.id.btn_skip);

        isSupportVideoSplash = false;

        showSplashOrAD();
        doInit();
    }

    /**
     * Picks an ad or a splash under one of two permission policies from ADManager. In always-check
     * mode, a launched request stops here; otherwise showAD is tried, and
     * checkAndShowSplash(false) runs only when no ad attempt started. In the other mode,
     * permissions are requested once, and later calls fall through to checkAndShowSplash(true),
     * which can still insert an ad when the stored record is an ad slot.
     */
    private void showSplashOrAD() {
        if (ADManager.instance().shouldAlwaysCheckPermission()) {
            if (!requireSomePermission() && !showAD()) {
                checkAndShowSplash();
            }
        } else {
            //首次0权限启动广告
            if (!isPermissionAsked && requireSomePermission()) {
                isPermissionAsked = true;
                return;
            }
            checkAndShowSplash(true);
        }
    }

    /**
     * Overload that never inserts an ad; it is used after showAD or an ad load has already been
     * tried.
     */
    private void checkAndShowSplash() {
        checkAndShowSplash(false);
    }

    /**
     * Decides what the splash shows. An upgrade always shows the built-in image together with the
     * data-initialization progress views. Otherwise the splash table is queried for the current
     * time. An ad record is used only if withAD survives the canShowAD check and showAD actually
     * starts; in every other case a non-ad record is looked up instead. Any Exception or Error is
     * reported and passed to operationForException, whose dialog ends the activity.
     */
    private void checkAndShowSplash(boolean withAD) {
        boolean canShowAD = ADManager.instance().canShowAD(splashPosId);
        try {
            if (!canShowAD) {
                withAD = false;// 不能显示广告
            }
            // Zero means no version has been stored yet, and isUpgrade treats that as a fresh
            // install, not an upgrade.
            int oldVersionCode = SharedPreferencesUtil.getInt("key_old_version_code",
                    0);
            int newVersionCode = ActivityUtils.getTopActivity().getPackageManager().getPackageInfo(ActivityUtils
                    .getTopActivity().getPackageName(), 0).versionCode;

            if (isUpgrade(oldVersionCode, newVersionCode)) {
                KPLog.i(TAG, "Is app upgrade,show default image splash.");
                mDataInitProgress.setVisibility(View.VISIBLE);
                mDataInitTip.setVisibility(View.VISIBLE);
                showDefaultSplash(true);// 升级过程中显示图片闪屏
                // Extra token request for logged-in users upgrading from version code 172 or
                // lower. It runs asynchronously and does not hold up the splash.
                if (BabyTingLoginManager.getInstance().isLogin() && oldVersionCode <= 172) {
                    RequestGetJavaToken req = new RequestGetJavaToken();
                    req.excuteAsync();
                }
            } else { // 查找闪屏显示，有启动图广告显示启动图广告
                KPLog.i(TAG, "Is not app upgrade.");
                KPLog.i(ADManager.TAG, "find splash withAD=" + withAD);
                // The query time is in epoch seconds, e.g. 12,345,678 ms becomes 12,345 s. withAD
                // lets the query return an ad-slot record.
                mSplash = SplashSql.getInstance().findByTime(System.currentTimeMillis() / 1000, withAD);
                if (null == mSplash) {
                    KPLog.i(TAG, "splash is null");
                    showDefaultSplash(isSupportVideoSplash);
                    return;
                }

                // A true result from showAD means the ad layout has taken over and the ad listener
                // will drive the finish, so nothing else is shown here.
                if (withAD && mSplash.isAD()) {
                    if (showAD()) {
                        KPLog.d(ADManager.TAG, "inserted ad when loading splash……");
                        return;
                    }
                }
                // Reached when ads are off or showAD declined. An ad record cannot be shown as a
                // custom splash, so the query is repeated for non-ad records only.
                if (mSplash.isAD()) {
                    mSplash = SplashSql.getInstance().findByTime(System.currentTimeMillis() / 1000,
                            false);
                }
                KPLog.d(ADManager.TAG, "splash=" + mSplash);
                if (mSplash == null || mSplash.isAD()) {
                    showDefaultSplash(isSupportVideoSplash);
                } else {
                    showSplashNormal(mSplash);
                }
            }
        } catch (Exception e) {
            UmengReport.onEvent("00011", e.getMessage());
            operationForException();
        } catch (Error e) {
            UmengReport.onEvent("00011", e.getMessage());
            operationForException();
        }
    }

    /**
     * Shows a stored non-ad splash and falls back to the built-in default whenever its media is
     * not already on disk; nothing here downloads anything. The ad listener calls it with null
     * when no ad is available, which forces a fresh non-ad lookup. For an image splash it also
     * sets up optional audio, the skip countdown, and share and run buttons whose placement
     * depends on which fields of the record are filled.
     */
    private void showSplashNormal(Splash splash) {
        try {
            mSplash = splash;
            // Hides the ad layout and the progress views, which an earlier ad attempt or upgrade
            // pass may have left visible.
            mSplashLayout.setVisibility(View.GONE);
            mSplashADContainer.setVisibility(View.GONE);
            mDataInitProgress.setVisibility(View.INVISIBLE);
            mDataInitTip.setVisibility(View.INVISIBLE);
            EntityManager.getInstance();
            if (null == mSplash || mSplash.isAD()) {
                mSplash = SplashSql.getInstance().findByTime(System.currentTimeMillis() / 1000, false);
            }
            if (mSplash == null || mSplash.isAD()) {
                DevelopLog.i(TAG, "There isn't any custom splash, show default splash.");
                showDefaultSplash(isSupportVideoSplash);
            } else {
                KPLog.d(ADManager.TAG, mSplash.splashurl);
                DevelopLog.i(TAG, "Has custom splash,show custom splash.");
                // A video splash needs both the support flag and an http(s) URL. The URL only
                // serves to name the cached file.
                if (isSupportVideoSplash && !TextUtils.isEmpty(mSplash.videoUrl) && mSplash.videoUrl
                        .startsWith("http")) {// 视频闪屏
                    DevelopLog.i(TAG, "The custom splash is a video splash.");
                    // The cached file name joins the id and the URL hash, e.g. splashId 7 and hash
                    // 123 give SPLASH_VIDEO_7_123.mp4. A zero-length file counts as not
                    // downloaded.
                    File splashVideoFile =
                            new File(FileUtils.getDeviceStorage().getApkCachePath(),
                                    "SPLASH_VIDEO_" + mSplash.splashId + "_" + mSplash.videoUrl.hashCode() + ".mp4");
                    if (splashVideoFile.exists() && splashVideoFile.length() > 0) {
                        DevelopLog.i(TAG, "The custom video splash's video file is downloaded,show the " + "video.");
                        mSplashVideoView.setVisibility(View.VISIBLE);
                        mSplashImageView.setVisibility(View.GONE);
                        showVideoSplash(splashVideoFile.getAbsolutePath(), false);
                    } else {
                        DevelopLog.i(TAG, "The custom vieo splash's video file is not download, " + "show " +
                                "default splash.");
                        showDefaultSplash(isSupportVideoSplash);
                    }
                } else if (!TextUtils.isEmpty(mSplash.splashurl)) { // 图片闪屏
                    DevelopLog.i(TAG, "The custom splash is a image splash.");
                    // The image is looked up in the external image cache under the name
                    // ImageLoader derives from the URL. A null bitmap means the file is missing or
                    // could not be decoded.
                    File splashFile = new File(FileUtils.getDeviceStorage().getExternanCacheImageDir(),
                            ImageLoader.getFileName(mSplash.splashurl));
                    Bitmap bitmap = PictureUtil.getBitmapByFilePath(splashFile.getAbsolutePath());
                    if (null != bitmap) {
                        DevelopLog.i(TAG, "The custom image splash's file is downloaded, show it.");
                        // Audio is optional and used only for http or https URLs. The local copy
                        // is named like the video file but with an SPLASH_AUDIO_ prefix and .mp3.
                        // prepare() runs synchronously on this thread, and any playback failure is
                        // only logged, so the image splash goes on regardless.
                        if (null != mSplash.AudioUrl && (URLUtil.isHttpsUrl(mSplash.AudioUrl) || URLUtil
                                .isHttpUrl(mSplash.AudioUrl))) {
                            File splashAudioFile =
                                    new File(FileUtils.getDeviceStorage().getApkCachePath(),
                                            "SPLASH_AUDIO_" + mSplash.splashId + "_" + mSplash.AudioUrl.hashCode() + ".mp3");
                            if (splashAudioFile.exists()) {
                                mSplashAudioPlayer = new MediaPlayer();
                                try {
                                    mSplashAudioPlayer.setDataSource(splashAudioFile.getAbsolutePath());
                                    mSplashAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mSplashAudioPlayer.prepare();
                                    mSplashAudioPlayer.start();
                                    DevelopLog.i(TAG, "The custom image splash has a audio,play the audio.");
                                } catch (Exception e) {
                                    KPLog.w(e);
                                }
                            }
                        }
                        // With one URL the image is loaded as a possibly animated GIF. A second
                        // URL makes ImageUtil animate between the two images.
                        if (TextUtils.isEmpty(mSplash.splashurl2)) {
                            ImageUtil.loadGifImage(mSplashImageView, mSplash.splashurl, 0);
                        } else {
                            ImageUtil.loadImageAnimation(mSplashImageView, mSplash.splashurl,
                                    mSplash.splashurl2, 0);
                        }
                        mSplashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mSplashImageView.setVisibility(View.VISIBLE);
                        mBtnSkip.setVisibility(View.VISIBLE);
                        mBtnSkip.setOnClickListener(mSkipBtnListener);
                        // The duration is in milliseconds and the timer ticks once a second, e.g.
                        // splashDuration 3000 shows 跳过 3 first and then counts down.
                        if (null == mCountDownTimer) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("COI", String.valueOf(mSplash.splashId));
                            map.put("CON", mSplash.shareText);
                            UmengReport.onEvent("44001", map);
                            setSkipCountDownText(mSplash.splashDuration);
                            mCountDownTimer = new CountDownTimer(mSplash.splashDuration, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    setSkipCountDownText(millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                    // On expiry the button shows 0 and TIME_UP_MSG is posted 100
                                    // ms later. That message ends the splash only if InitThread
                                    // has already reported completion.
                                    mBtnSkip.setText("跳过 0");
                                    DevelopLog.i(TAG, "Send time up message delayed " + mSplash.splashDuration);
                                    mInitHandler.sendEmptyMessageDelayed(TIME_UP_MSG, 100);
                                    KPReport.onAction(1000L, mSplash.splashId);
                                }
                            };
                            mCountDownTimer.start();
                        }

                        // The share button needs all three share fields. It takes the right slot,
                        // and that decides where the run button goes below.
                        if (!TextUtils.isEmpty(mSplash.shareText) && !TextUtils.isEmpty(mSplash.sharePic) &&
                                !TextUtils.isEmpty(mSplash.shareUrl)) {
                            mRightBtnView.setVisibility(View.VISIBLE);
                            mRightIcon.setImageResource(R.drawable.splash_share_icon);
                            mRightText.setText("分享");
                            mRightBtnView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ShareController.shareWebpage("宝贝听听", mSplash.shareText, mSplash.sharePic,
                                            mSplash.shareUrl, ActivityUtils.getTopActivity());
                                    // Drops any TIME_UP_MSG already queued. The countdown keeps
                                    // running, and its onFinish still posts a new one.
                                    mInitHandler.removeMessages(TIME_UP_MSG);
                                    UmengReport.onEvent("51042", String.valueOf(mSplash
                                            .splashId));
                                }
                            });
                        } else {
                            mRightBtnView.setVisibility(View.GONE);
                        }

                        // The run button takes the right slot when the share button is hidden, and
                        // the left slot otherwise. When the left slot is not used, it is hidden
                        // explicitly.
                        if (!TextUtils.isEmpty(mSplash.runBtnUrl)) {
                            View targetView = mRightBtnView;
                            ImageView targetIcon = mRightIcon;
                            TextView targetText = mRightText;
                            if (mRightBtnView.getVisibility() == View.VISIBLE) {
                                targetView = mLeftBtnView;
                                targetIcon = mLeftIcon;
                                targetText = mLeftText;
                            } else {
                                mLeftBtnView.setVisibility(View.GONE);
                            }
                            targetView.setVisibility(View.VISIBLE);
                            targetIcon.setImageResource(R.drawable.splash_operate_icon);
                            targetText.setText(mSplash.runBtnText);
                            targetView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Marks the run intent and finishes at once: any pending
                                    // TIME_UP_MSG is replaced by an immediate one, and
                                    // onSplashFinished then passes runBtnUrl on as jumpCmd.
                                    isSplashBtnClick = true;
                                    mInitHandler.removeMessages(TIME_UP_MSG);
                                    mInitHandler.obtainMessage(TIME_UP_MSG).sendToTarget();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("COI", String.valueOf(mSplash.splashId));
                                    map.put("CON", mSplash.shareText);
                                    UmengReport.onEvent("51043", map);
                                }
                            });
                            // The whole image acts like the run button and also reports an enter
                            // click labelled splashId_index_enter, e.g. 12_3_enter.
                            mSplashImageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    isSplashBtnClick = true;
                                    mInitHandler.removeMessages(TIME_UP_MSG);
                                    mInitHandler.obtainMessage(TIME_UP_MSG).sendToTarget();

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("COI", String.valueOf(mSplash.splashId));
                                    map.put("CON", mSplash.shareText);
                                    UmengReport.onEvent("51043", map);

                                    // 点击启动图非广告
                                    String label = String.format("%d_%d_%s", mSplash.splashId,
                                            mSplash.index, "enter");
                                    WSDReport.onModuleClick(ReportModule.BANNER_SPLASH, label);
                                }
                            });
                        } else {
                            mLeftBtnView.setVisibility(View.GONE);
                        }
                    } else {
                        // A file that exists but did not decode is deleted before falling back to
                        // the default.
                        if (splashFile.exists()) {
                            splashFile.delete();
                        }
                        DevelopLog.i(TAG, "The custom image splash's file is not downloaded,show default " +
                                "splash.");
                        showDefaultSplash(isSupportVideoSplash);
                    }
                } else {
                    DevelopLog.i(TAG, "The custom splash is neither image nor video, so show default splash.");
                    showDefaultSplash(isSupportVideoSplash);
                }
            }
        } catch (Exception e) {
            UmengReport.onEvent("00011", e.getMessage());
            operationForException();
        } catch (Error e) {
            UmengReport.onEvent("00011", e.getMessage());
            operationForException();
        }
    }

    /**
     * Integer division floors milliseconds to whole seconds, e.g. 2999 shows 跳过 2.
     */
    private void setSkipCountDownText(long splashDuration) {
        mBtnSkip.setText("跳过 " + (splashDuration / 1000));
    }

    /**
     * Ten drawables for the default splash, indexed by AppSetting.SPLASH_ICON minus one, so only
     * values 1 to 10 show an icon.
     */
    private final int[] mShoufaIcons = {R.drawable.splash_yingyongbao, R.drawable.splash_baidu, R.drawable
            .splash_anzhi, R.drawable.splash_360, R.drawable.splash_oppo, R.drawable.splash_huawei, R.drawable
            .splash_pp_taobao_uc, R.drawable.splash_baidu_family, R.drawable.splash_sogou, R
            .drawable.splash_xiaomi};

    private boolean isSupportVideoSplash = false;
    private String splashPosId = null;

    {
        // Field initializers and this block run in source order. splashPosId therefore already
        // holds the configured id when mSplashADListener below is built with it; declared above
        // this block, that listener would get null.
        isSupportVideoSplash = false;
        splashPosId = ADManager.instance().getAdConfigPref().getSplashPosId();
    }

    /**
     * Skipping, ad dismissal and an ad countdown reaching zero all end up here. A queued
     * TIME_UP_MSG is removed and an immediate one is sent, so only this one is pending. Only
     * non-ad records report a skip, labelled splashId_index_skip.
     */
    private View.OnClickListener mSkipBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mInitHandler.removeMessages(TIME_UP_MSG);
            mInitHandler.obtainMessage(TIME_UP_MSG).sendToTarget();

            if (null != mSplash && !mSplash.isAD()) {
                // 跳过启动图非广告
                String label = String.format("%d_%d_%s", mSplash.splashId, mSplash.index, "skip");
                WSDReport.onModuleClick(ReportModule.BANNER_SPLASH, label);
            }
        }
    };

    /**
     * Turns ad events into splash flow. No ad falls back to a non-ad splash, a presented ad hides
     * the custom splash holder, and dismissal or a countdown at zero acts like the skip button.
     * The ad's countdown is shown through the skip button text.
     */
    private SplashADListener mSplashADListener = new BaseSplashADListener(splashPosId) {

        @Override
        public void onNoADInMain(AdError error) {
            super.onNoADInMain(error);
            showSplashNormal(null);
        }

        @Override
        public void onADPresent() {
            super.onADPresent();
            mSplashContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onADDismissed() {
            super.onADDismissed();
            mSkipBtnListener.onClick(null);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            super.onADTick(millisUntilFinished);
            setSkipCountDownText(millisUntilFinished);
            if (millisUntilFinished <= 0) {
                mSkipBtnListener.onClick(null);
            }
        }
    };

    /**
     * Runs on the main thread. It positions the left and right splash buttons, flags the
     * lock-screen setting for version 131, and starts InitThread, which sends LOAD_COMPLETE_MSG
     * when it is done. Failures go to operationForException, as in the display path.
     */
    private void doInit() {
        try {

            int oldVersionCode =
                    SharedPreferencesUtil.getInt("key_old_version_code", 0);
            PackageInfo packageinfo;
            packageinfo = ActivityUtils.getTopActivity().getPackageManager().getPackageInfo(ActivityUtils
                    .getTopActivity().getPackageName(), 0);
            int newVersionCode = packageinfo.versionCode;
            // The bottom margin is 22% of the screen height in pixels, e.g. 1920 px gives 422. The
            // side margins are a fixed 24 px.
            int btnMargin = (int) (getResources().getDisplayMetrics().heightPixels * 0.22f);
            KPLog.i("marginBottom = " + btnMargin);
            setMargins(mLeftBtnView, 24, 0, 0, btnMargin);
            setMargins(mRightBtnView, 0, 0, 24, btnMargin);
            // One-time new-item badge for the lock-screen setting, added only when the installed
            // version code is 131 and differs from the stored one.
            if (newVersionCode == 131) {
                if (oldVersionCode != newVersionCode) {
                    NewPointController.MY_SETTING_LOCK_SCREEN.addNewCount(1);
                }
            }

            // The version codes are read here on the main thread and copied into the thread, which
            // uses them for the upgrade decision and the migrations.
            InitThread initThread = new InitThread(oldVersionCode, newVersionCode);
            initThread.start();

            if (null != ActivityUtils.getTopActivity()) {
                ActivityUtils.getTopActivity().getWindow().setBackgroundDrawable(null);
            }

        } catch (Exception e) {
            UmengReport.onEvent("00011", e.getMessage());
            operationForException();
        } catch (Error e) {
            UmengReport.onEvent("00011", e.getMessage());
            operationForException();
        }
    }

    /**
     * Returns true as soon as an ad attempt is set up, before any ad loads, and false when offline
     * or when ADManager refuses this position. The SplashAD is built only after the first global
     * layout of the now-visible ad layout, and the listener removes itself so this happens once.
     * If ADManager cannot load the ad, the non-ad path runs with withAD false, so it never calls
     * back into showAD.
     */
    private boolean showAD() {
        if (NetworkUtils.isConnected() && ADManager.instance().canShowAD(splashPosId)) {
            KPLog.e(ADManager.TAG, "splash ad can show");
            mSplashLayout.setVisibility(View.VISIBLE);
            mSplashADContainer.setVisibility(View.VISIBLE);
            mSplashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mSplashAD = new SplashAD(ActivityUtils.getTopActivity(), mBtnSkip,
                            ADManager.instance().getAppId(), splashPosId, mSplashADListener, 0);
                    mSplashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    boolean loaded = ADManager.instance().loadAD(splashPosId, mSplashAD, mSplashADContainer);
                    if (loaded) {
                        KPLog.e(ADManager.TAG, "splash ad loaded=" + loaded);
                    } else {
                        checkAndShowSplash(false);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets margins in pixels only when the view's layout params support margins. Other params are
     * left unchanged, and no error is raised.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Built-in fallback splash. It hides all custom-splash controls, shows the icon for
     * AppSetting.SPLASH_ICON when that value is between 1 and 10, and then either plays the
     * bundled video or shows the default layout. The image variant ends through a TIME_UP_MSG 5000
     * ms later; the video variant ends when playback completes.
     */
    private void showDefaultSplash(boolean isVideo) {
        DevelopLog.i(TAG, "Show default splash and 'isVideo' is " + isVideo);
        mLeftBtnView.setVisibility(View.GONE);
        mRightBtnView.setVisibility(View.GONE);
        mBtnSkip.setVisibility(View.GONE);
        boolean isShoufa = false;
        if (AppSetting.SPLASH_ICON > 0 && AppSetting.SPLASH_ICON <= mShoufaIcons.length) {// 手发
            mSplashShoufa.setVisibility(View.VISIBLE);
            mSplashShoufa.setImageResource(mShoufaIcons[AppSetting.SPLASH_ICON - 1]);
            isShoufa = true;
        } else {// 非手发
            mSplashShoufa.setVisibility(View.INVISIBLE);
        }
        if (isVideo && isSupportVideoSplash) {// 支持视频闪屏
            showVideoSplash("assets://splash.mp4", isShoufa);
        } else {// 图片闪屏
            mSplashVideoView.setVisibility(View.GONE);
            mSplashImageView.setVisibility(View.GONE);
            mSplashLayout.setVisibility(View.VISIBLE);
            // Any positive SPLASH_ICON hides the pf and tencent views, even a value above 10 that
            // shows no icon.
            if (AppSetting.SPLASH_ICON > 0) {
                mSplashLayout.findViewById(R.id.pf).setVisibility(View.GONE);
                mSplashLayout.findViewById(R.id.tencent).setVisibility(View.GONE);
            }
            DevelopLog.i(TAG, "Send time up message delayed 3000");
            mInitHandler.sendEmptyMessageDelayed(TIME_UP_MSG, 5000);
        }
    }

    /**
     * 播放视频闪屏
     */
    private void showVideoSplash(final String videoUri, final boolean isShoufa) {
        DevelopLog.i(TAG, "Show video splash and the video uri is '" + videoUri + "'");
        try {
            mSplashVideoView.setVisibility(View.VISIBLE);
            if (videoUri.startsWith("assets://")) {
                mSplashVideoView.setVideoAssetFD(getResources().getAssets().openFd(videoUri.substring
                        ("assets://".length())));
                // When an icon is shown, the video stays below other views and a white image
                // covers it until 500 ms after the player is prepared. Otherwise the video surface
                // is placed on top.
                if (isShoufa) {
                    mSplashVideoView.setZOrderOnTop(false);
                    mSplashImageView.setVisibility(View.VISIBLE);
                    mSplashImageView.setImageResource(R.color.white);
                } else {
                    mSplashVideoView.setZOrderOnTop(true);
                }
            } else {
                mSplashVideoView.setVideoPath(videoUri);
                mSplashVideoView.setZOrderOnTop(true);
            }
            mSplashVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    DevelopLog.i(TAG, "Video splash player is on prepared.");
                    if (isShoufa) {
                        DevelopLog.i(TAG, "Is shoufa splash,send message to invisible splash imageview delayed " +
                                "500.");
                        mInitHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSplashImageView.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    }
                }
            });
            mSplashVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    DevelopLog.i(TAG, "Video splash player is on completion and send time up message now.");
                    mInitHandler.sendEmptyMessage(TIME_UP_MSG);
                }
            });
            mSplashVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    DevelopLog.i(TAG, "Video splash player is on error and show default image splash.");
                    SharedPreferencesUtil.putBoolean("key_is_splash_support_video", false);
                    showDefaultSplash(false);
                    // Returning true reports the error to the player as handled.
                    return true;
                }
            });
            mInitHandler.removeMessages(TIME_UP_MSG);
            mSplashVideoView.start();
        } catch (Exception e) {
            DevelopLog.i(TAG, "Show video splash but throw exception with :" + e.getLocalizedMessage());
            mSplashVideoView.setVisibility(View.GONE);
            mSplashImageView.setVisibility(View.VISIBLE);
            mSplashImageView.setImageResource(R.drawable.startup_page);
            mInitHandler.sendEmptyMessageDelayed(TIME_UP_MSG, 2500);
            e.printStackTrace();
        }
    }

    /**
     * 软件启动时捕捉异常操作
     */
    private void operationForException() {
        // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes of free internal storage. Below it,
        // the dialog offers the application settings screen; otherwise a generic start-failure
        // dialog appears. Either dialog finishes the top activity and calls onTerminate when
        // dismissed, including after its button is pressed.
        if (FileUtils.getAvailableInnerStorageInByte() < 5 * 1024 * 1024) {
            AlertDialog alertDialog = new AlertDialog.Builder(ActivityUtils.getTopActivity()).setTitle("错误提示")
                    .setMessage("手机内部存储空间已满，影响程序正常使用，请去卸载不再使用的软件，或者清理缓存！").setPositiveButton("去清理空间",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                                    if (null != ActivityUtils.getTopActivity()) {
                                        ActivityUtils.getTopActivity().startActivity(intent);
                                    }
                                }
                            }).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != ActivityUtils.getTopActivity()) {
                        ActivityUtils.getTopActivity().finish();
                        ActivityUtils.getTopActivity().getApplication().onTerminate();
                    }
                }
            });
            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(ActivityUtils.getTopActivity()).setTitle("错误提示")
                    .setMessage("程序初始化失败，请重新启动应用，如果仍然无法启动，可以联系我们！").setPositiveButton("确定", null).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != ActivityUtils.getTopActivity()) {
                        ActivityUtils.getTopActivity().finish();
                        ActivityUtils.getTopActivity().getApplication().onTerminate();
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * A zero old code, meaning none was stored, is never an upgrade, and neither is an equal or
     * lower code. E.g. 170 to 172 is an upgrade; 0 to 172 and 172 to 172 are not.
     */
    private boolean isUpgrade(int oldVersionCode, int newVersionCode) {
        return (oldVersionCode != 0 && oldVersionCode < newVersionCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Advances the progress bar every 250 ms while InitThread works. Removing pending copies first
     * keeps a single chain running. Because the counter starts at 1, the values are 18, 27 and so
     * on up to 90. The eleventh call returns without rescheduling, and onSplashFinished later sets
     * 100%.
     */
    private void refreshUpgradeProgress() {
        mInitHandler.removeMessages(REFRESH_UPGRADE_PROGRESS);
        if (++mDataRefreshTimes > 10) {
            return;
        }
        int progress = mDataRefreshTimes * 9;
        mDataInitProgress.setProgress(progress);
        mDataInitTip.setText("初始化数据" + progress + "%");
        mInitHandler.sendEmptyMessageDelayed(REFRESH_UPGRADE_PROGRESS, 250);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 在闪屏页初始化初始数据
     */
    public void initDataInSplash(int oldVersionCode, int newVersionCode) {
        // Runs on InitThread, not on the main thread. On upgrade it starts the progress chain
        // through the handler before the slow work. Apart from user analysis, the special database
        // upgrade and favorites setup, everything needs a top activity; without one, no requests
        // are sent and the new version code is not saved.
        if (isUpgrade(oldVersionCode, newVersionCode)) {
            // 升级过程中的百分比自增处理
            if (null != mInitHandler) {
                mInitHandler.sendEmptyMessage(REFRESH_UPGRADE_PROGRESS);
            }

            EntityManager.getInstance();
            UserAnalysis.init(true);
        } else {
            UserAnalysis.init(false);
        }

        /**
         * 修改升级逻辑
         */
        if (oldVersionCode != 0 && SharedPreferencesUtil.getBoolean("key_check_mode_type", true)) {
            // Runs only for non-fresh installs while key_check_mode_type is true, which is its
            // default. The database's current version is passed to the handler as both its old and
            // its new version.
            DataBaseWriter writer = EntityManager.getInstance().getWriter();
            if (writer != null) {
                SQLiteDatabase database = writer.getWriteableDatabse();
                if (database != null) {
                    int version = database.getVersion();
                    SpecialLogicHandler specialLogicHandler = new SpecialLogicHandler(new
                            DataBaseManagerUtils());
                    specialLogicHandler.doUpgradeBefor34(database, version, version, false);
                }
            }
        }

        FavorController.initFavorListData();

        Activity activity = ActivityUtils.getTopActivity();
        if (null != activity) {
            KPReport.reportNow();

            NetworkTimeUtil.reset();

            // QQOAuth
            TencentManager.getInstance().initOAutoData();
            KPLog.i("xxxxxxxxxxxxxxxxxxx");

            // 检查是否有可升级的版本,如果有，显示升级窗口
            UpgradeManager.getInstance().checkVersion();

            // The photo list is requested only for a logged-in user.
            if (BabyTingLoginManager.getInstance().isLogin()) {
                new RequestUserPhotoList().execute();
            }

            // 注册用户
            RequestRegist regist = new RequestRegist();
            regist.excuteAsync();

            // 更新友盟在线参数
            UmengReport.updateOnlineConfig(activity.getApplication());

            // Migrations run before the new version code is written. If onAppUpgrade throws, the
            // old code stays stored, and the same upgrade is detected on the next launch.
            if (isUpgrade(oldVersionCode, newVersionCode)) {
                onAppUpgrade(oldVersionCode, newVersionCode);
            }
            SharedPreferencesUtil.putInt("key_old_version_code", newVersionCode);

            addStartedDays();

            /*
             * 如果第一次启动,记录第一次启动的时间
             */
            long firstBootTime = SharedPreferencesUtil.getLong(
                    "key_first_boot_time", 0);
            // The first launch time is written once, in epoch seconds, and is never overwritten.
            if (firstBootTime == 0) {
                SharedPreferencesUtil.putLong("key_first_boot_time",
                        System.currentTimeMillis() / 1000);
            }

            // -1 means the count was never cached, so it is filled once from the database.
            int count = SharedPreferencesUtil.getInt("key_current_downloaded_count", -1);
            if (count == -1) {
                int downloadedCount = StorySql.getInstance().getDownloadedStoryCount();
                SharedPreferencesUtil.putInt("key_current_downloaded_count",
                        downloadedCount);
            }

            // Batches the config, share message and splash-list requests, plus two conditional
            // stats requests, into one asynchronous set at wait priority.
            JceHttpRequestSet requestSet = new JceHttpRequestSet();

            requestSet.addHttpRequest(new RequestGetLCConfig());

            requestSet.addHttpRequest(new RequestGetShareMsg());

            requestSet.addHttpRequest(new RequestGetSplash());

            JceTimeStamp timeStamp = JceTimeStampSql.getInstance().find(
                    "stat",
                    "listenCourse");
            // Course stats are sent only when a previous request time exists and its day differs
            // from today. With no stored timestamp, the request is not added.
            if (null != timeStamp && !TimeUtil.getYearMonthDayWithMsecSplitBy_(System.currentTimeMillis()).equals(TimeUtil
                    .getYearMonthDayWithMsecSplitBy_(timeStamp.requestTime))) {
                // 听课统计
                requestSet.addHttpRequest(new RequestListenCourse());
            }

            ArrayList<StoryClickData> clickDatas = StoryClickDataSql.getInstance().findAll();
            // Story click stats are sent only when there are recorded clicks.
            if (null != clickDatas && clickDatas.size() > 0) {
                requestSet.addHttpRequest(new RequestListenStory(clickDatas));
            }
            requestSet.excuteAsync(HttpTask.PRIORITY_WAIT);

            // 断点续传,未下完的文件阻塞
            ArrayList<Story> storyList = StorySql.getInstance().findDownloadingStoryList();
            // Stories still in the downloading state are moved to the currently selected storage
            // device in one transaction and then resumed. If any update throws, the exception is
            // swallowed and the transaction ends without being marked successful, so SQLite rolls
            // the updates back. The download still restarts with the in-memory deviceKey values.
            if (storyList != null && storyList.size() > 0) {
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    StorySql storySql = StorySql.getInstance();
                    for (Story story : storyList) {
                        story.deviceKey = StorageManager.getInstance().getSelectedDeviceKey();
                        storySql.update(story.storyId, story.modeType,
                                "deviceKey", story.deviceKey);
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
                StoryDownloadController.getInstance().downloadStoryList(storyList, false);
            }

            HomepageDataController.getInstance().initHomepageDBData();

            reportUSStoryClickIncrement();

            // 最近播放
            LatestPlaylistController.getInstance().init();

            // 创建体验主题列表
            PresentController.init();

            // 创建分类下面的内容
            CategoryOptimizer.getInstance().init();

            StoryPlayHistoryController.getInstance().getHistoryMixStoryList();

            // 网络情况统计
            NetUtils.NetType netType = NetUtils.getNetType();
            // Only these four network types are reported; any other type sends no event.
            if (netType == NetUtils.NetType.NET_WIFI) {
                UmengReport.onEvent("44114", "Wifi");
            } else if (netType == NetUtils.NetType.NET_3G) {
                UmengReport.onEvent("44114", "3G");
            } else if (netType == NetUtils.NetType.NET_2G) {
                UmengReport.onEvent("44114", "2G");
            } else if (netType == NetUtils.NetType.NET_4G) {
                UmengReport.onEvent("44114", "4G");
            }

            // 消息中心数量
            int systemMsgCut = MessageProvider.getUnReadSystemMessageCount(activity);
            int showMsgCut = MessageProvider.getUnReadBabyShowMessageCount(activity);
            int commentMsgCnt = MessageProvider.getUnReadCommentMessageCount(activity);
            // Unread counts for the three message categories are copied into their badge
            // controllers.
            NewPointController.MY_MESSAGE_SYSTEM.setNewCount(systemMsgCut);
            NewPointController.MY_MESSAGE_SHOW.setNewCount(showMsgCut);
            NewPointController.MY_MESSAGE_COMMENT.setNewCount(commentMsgCnt);
        }
    }

    // 网文点击
    private void reportUSStoryClickIncrement() {
        // Sends the accumulated clicks only when the request time stored for id 510 is missing or
        // not today, and the click list is not empty.
        TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(510);
        if (null != timeStamp) {
            if (TimeUtil.getYearMonthDayWithMsecSplitBy_(System.currentTimeMillis()).equals(TimeUtil
                    .getYearMonthDayWithMsecSplitBy_(timeStamp.requestTime))) {
                return;
            }
        }

        ArrayList<USStoryClickData> list = USStoryClickDataSql.getInstance().findAll();
        if (null != list && list.size() > 0) {
            ReportUSStoryClickIncrement report = new ReportUSStoryClickIncrement(list, 0);
            report.execute();
        }
    }

    /**
     * Clears cached tables and timestamps, marks the next finish as a first boot for showWelcome,
     * and then applies fixes keyed on the previous version code. Each threshold check is
     * independent, so an upgrade from version 10 runs every block, from the cache cleanup to the
     * file renames.
     */
    private void onAppUpgrade(int oldVersionCode, int newVersionCode) {

        // 必显提醒逻辑
        TimeStampSql.getInstance().deleteAll();
        JceTimeStampSql.getInstance().deleteAll();

        CollectionRelationSql.getInstance().deleteAll();
        AlbumStoryRelationSql.getInstance().deleteAll();
        CargoSql.getInstance().deleteAll();
        CollectionSql.getInstance().deleteAll();
        BannerSql.getInstance().deleteAll();

        // Makes showWelcome request install data again on the first finish after the upgrade.
        SharedPreferencesUtil.putBoolean(
                "key_is_first_boot", true);

        SharedPreferencesUtil.remove("key_not_show_upgrade_day");
        SharedPreferencesUtil.remove("key_not_show_upgrade_version");

        // 版本号改变,听课统计清空
        if (SharedPreferencesUtil.getInt(
                "key_course_use_times", 0) == Integer.MIN_VALUE) {
            // The course keys are removed only when the stored use count equals Integer.MIN_VALUE;
            // the default of 0 leaves them in place.
            SharedPreferencesUtil.remove("key_course_first_use_time");
            SharedPreferencesUtil.remove("key_course_use_times");
        }
        // The application use counter is always reset on upgrade.
        SharedPreferencesUtil.remove("key_application_use_times");

        // 标记本地缓存图片 删除优化
        if (oldVersionCode <= 16) {
            deleteCacheFiles();
        }

        // 消息推送-默认选中
        if (oldVersionCode < 19 && !SharedPreferencesUtil
                .contains("key_push")) {
            // Push is turned on only when the key was never set, so an existing choice survives.
            SharedPreferencesUtil.putBoolean(
                    "key_push", true);
        }

        // 修改完结状态标示
        if (oldVersionCode < 24) {
            // Every favorites folder gets storyType -1 when it has no content and 0 otherwise. All
            // updates happen in one transaction, which is rolled back if any update throws.
            ArrayList<Folder> customPlaylists = FavorController.getInstance()
                    .getAllFavorListFolders();
            if (null != customPlaylists && customPlaylists.size() > 0) {
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    for (Folder folder : customPlaylists) {
                        if (folder.contentCount <= 0) {
                            FolderSql.getInstance()
                                    .update(folder.folderId, "storyType",
                                            String.valueOf(-1));
                        } else {
                            FolderSql.getInstance()
                                    .update(folder.folderId, "storyType",
                                            String.valueOf(0));
                        }
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {

                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }

        // 最近播放特殊逻辑
        if (oldVersionCode < 36) {
            // Clears the recent playlist table and the stored device id key.
            LatestPlaylistSql.getInstance().deleteAll();
            SharedPreferencesUtil.remove("key_jce_device_id");
        }

        if (oldVersionCode < 41) {
            SharedPreferencesUtil.remove("key_tecent_login_json");
            SharedPreferencesUtil.remove("key_baby_info_json");
        }

        if (oldVersionCode < 94) {
            try {
                // Downloaded files and temporary download files are renamed from the path built
                // with an empty suffix to the one built with L. Missing files are skipped, and any
                // exception silently stops the renaming.
                ArrayList<Story> list = StorySql.getInstance().findDownloadedStoryList(
                        1, 101);
                if (null != list) {
                    for (Story story : list) {
                        File file = new File(story.getDownloadFilePath(""));
                        if (file.exists()) {
                            file.renameTo(new File(story.getDownloadFilePath("L")));
                        }
                    }
                }

                list = StorySql.getInstance().findDownloadStoryList(
                        2,
                        1, 101);
                if (null != list) {
                    for (Story story : list) {
                        File file = new File(story.getDownloadTempFilePath(""));
                        if (file.exists()) {
                            file.renameTo(new File(story.getDownloadTempFilePath("L")));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Removed on every upgrade, regardless of the previous version.
        SharedPreferencesUtil.remove("key_notification_crash");
    }

    /**
     * 清理原来的缓存图片和文件
     */
    private void deleteCacheFiles() {
        // Cleans an old image cache directory. Download files whose names start with a digit
        // provide story ids, the text before the first dot, e.g. 123.mp3 gives 123. Image files
        // are kept when they start with story and contain one of those ids, or when they start
        // with a digit; all others are deleted.
        String oldImagePath = FileUtils.getDeviceStorage().getOldExternanFilesDir();
        // 以数字开头的下载文件名
        String[] downloadFileNames = new File(oldImagePath).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return Character.isDigit(filename.charAt(0));
            }
        });

        if (null != downloadFileNames) {
            Vector<String> storyIds = new Vector<>();
            for (String fileName : downloadFileNames) {
                storyIds.add(fileName.substring(0, fileName.indexOf(".")));
            }
            oldImagePath = FileUtils.getDeviceStorage().getOldExternanImagesDir();
            File imageFile = new File(oldImagePath);
            File[] files = imageFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // With no digit-named download files the loop never runs, and every image file
                    // is accepted for deletion.
                    for (String storyId : storyIds) {
                        if ((filename.contains(storyId) && filename.startsWith("story"))
                                || Character.isDigit(filename.charAt(0))) {
                            return false;
                        }
                    }
                    return true;
                }
            });

            if (null != files) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Final step, on the handler's thread, once both messages have arrived. It completes the
     * progress display, releases the splash audio, stops the progress chain, restores the last
     * audio playback, passes a tapped run-button URL on as BabyTingLoginManager.jumpCmd, and
     * removes the splash through BabyTingActivity.instance.
     */
    public void onSplashFinished() {
        if (mDataInitProgress.getVisibility() == View.VISIBLE) {
            mDataInitProgress.setProgress(100);
            mDataInitTip.setText("初始化数据" + 100 + "%");
        }

        if (mSplashAudioPlayer != null) {
            try {
                mSplashAudioPlayer.stop();
                mSplashAudioPlayer.release();
            } catch (Exception e) {
                KPLog.w(e);
            } catch (Error e) {
                KPLog.w(e);
            }
        }

        mInitHandler.removeMessages(REFRESH_UPGRADE_PROGRESS);
        StoryPlayHelper.restoreLastAudioPlay();

        // Needs a click on the run button or the splash image, a known splash record and a top
        // activity with an intent. The URL goes into a static field on BabyTingLoginManager.
        if (isSplashBtnClick && null != mSplash &&
                null != ActivityUtils.getTopActivity() &&
                null != ActivityUtils.getTopActivity().getIntent()) {
            Log.i("=======mSplash", mSplash.runBtnUrl);
            BabyTingLoginManager.jumpCmd = mSplash.runBtnUrl;
        }
        // showWelcome returns false on every path, so killSplash is always called.
        if (!showWelcome()) {
            BabyTingActivity.instance.killSplash();
        }

        MyAlbumController.requestGetMyAlbum();
    }

    /**
     * The first-boot flag defaults to true, so a fresh install counts as a first boot. On first
     * boot, install data is requested from OpenInstall, and a non-empty jump value in its JSON is
     * opened through BannerSkipController. The flag is cleared right away, before the asynchronous
     * install callback runs.
     */
    public boolean showWelcome() {
        BabyTingLoginManager.initConfigDownloaderInfo();
        if (SharedPreferencesUtil.getBoolean("key_is_first_boot", true)) {

            /**
             * 获取安装数据
             */

            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    //获取渠道数据
                    String bindData = appData.getData();
                    if (!TextUtils.isEmpty(bindData)) {
                        Log.e(">>>", "getInstall : installData = " + appData.data);
                        JSONParser parser = new JSONParser();
                        JSONObject json = parser.createJOSNObject(bindData);
                        String jump = parser.getStringFromJSON(json, "jump", "");
                        if (TextUtils.isEmpty(jump))
                            return;
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(jump, ""), ActivityUtils.getTopActivity(), "浏览器跳转");
                    } else {
                        Log.e(">>>", "getInstall : installData  null");
                    }
                }
            });
        }
        SharedPreferencesUtil.putBoolean("key_is_first_boot", false);
        return false;
    }

    /**
     * 记录系统累计运行天数
     */
    private void addStartedDays() {
        // Counts the distinct calendar days on which the app started. The first run stores the
        // current time and counts 1. Later runs add a day only when the year or the day of year
        // differs from the stored start, e.g. launches at 23:00 and at 01:00 the next day add one.
        // A same-day launch changes nothing, not even the stored time.
        long lastStartMS = SharedPreferencesUtil.getLong("key_system_last_start_time", 0);
        long totalStartedDay = SharedPreferencesUtil.getLong("key_system_totalstart_days", 0);
        Time lastStartTime = new Time();
        // 上次启动的时间不为零的处理
        if (lastStartMS != 0) {
            lastStartTime.set(lastStartMS);
            Time curTime = new Time();
            curTime.setToNow();
            if ((curTime.year != lastStartTime.year) || (curTime.yearDay != lastStartTime.yearDay)) {// 表示跨天启动
                lastStartTime.set(curTime);
                SharedPreferencesUtil.putLong("key_system_last_start_time", System.currentTimeMillis());
                SharedPreferencesUtil.putLong("key_system_totalstart_days", totalStartedDay + 1);
            }
        } else {// 第一次运行的处理
            long curMS = System.currentTimeMillis();
            lastStartTime.set(curMS);
            SharedPreferencesUtil.putLong("key_system_last_start_time", curMS);
            SharedPreferencesUtil.putLong("key_system_totalstart_days", totalStartedDay + 1);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Background thread for startup work. It sends pending reports, runs initDataInSplash, clears
     * the USStory table and then sends LOAD_COMPLETE_MSG to the handler. If initDataInSplash
     * throws, the later steps in run are skipped.
     */
    private class InitThread extends Thread {
        private int oldVersionCode = 0;
        private int newVersionCode = 0;

        public InitThread(int oldVersionCode, int newVersionCode) {
            super();
            this.oldVersionCode = oldVersionCode;
            this.newVersionCode = newVersionCode;
        }

        @Override
        public void run() {
            WSDReport.reportAll();
            initDataInSplash(oldVersionCode, newVersionCode);
            // 删除老化的缓存;
            USStorySql.getInstance().deleteAll();
            if (mInitHandler != null) {
                mInitHandler.sendEmptyMessage(LOAD_COMPLETE_MSG);
            }
        }

    }

    /**
     * Joins the two completion signals: whichever of TIME_UP_MSG and LOAD_COMPLETE_MSG arrives
     * second triggers onSplashFinished. When loading finishes before any time-up, a fallback
     * TIME_UP_MSG is posted 10,000 ms later, so the splash still ends if no display path sends
     * one.
     */
    private class InitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_UP_MSG:
                    Log.e(">>>", "TIME_UP_MSG");
                    isTimeUpMsgDealed = true;
                    if (isLoadCompleteMsgDealed) {
                        onSplashFinished();
                    }
                    break;
                case LOAD_COMPLETE_MSG:
                    Log.e(">>>", "LOAD_COMPLETE_MSG");
                    isLoadCompleteMsgDealed = true;
                    if (!isTimeUpMsgDealed) {
                        mInitHandler.sendEmptyMessageDelayed(TIME_UP_MSG, 10000);
                    }else{
                        onSplashFinished();
                    }
                    break;
                case REFRESH_UPGRADE_PROGRESS:
                    // Each step schedules the next one until the counter passes 10.
                    refreshUpgradeProgress();
                    break;
                // Code 4 finishes without checking either flag.
                case 4:
                    onSplashFinished();
                    break;
            }
        }
    }
}
