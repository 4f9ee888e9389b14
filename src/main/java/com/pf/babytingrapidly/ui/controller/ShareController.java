/*
 * Builds the social-share entries for the app's content types: the app itself, web pages, albums,
 * stories, courses, user and local recordings, gift and red-packet albums, games, anchors and
 * videos. Each public entry point fills empty titles, texts, icons and links with the class
 * constants, then adds Weixin, QQ, QZone and sometimes Sina Weibo entries to a fresh ShareBuilder
 * and calls share (or shareAlbum, sharePublish) on it. Share texts come from SharedPreferences
 * lists split by MSG_SPLIT, from which one is picked at random, with XXX placeholders filled in.
 * Links longer than 70 characters, and every link in the three-argument shareStory, are first
 * turned into short links through RequestShortUrl behind a non-cancelable LoadingDialog. Success
 * listeners, where given, send KPReport or MMReport events after a share succeeds.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SGetShareCodeRsp;
import KP.SShareTemplate;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.http.RequestShortUrl;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetShareCode;
import com.pf.babytingrapidly.net.http.wmedia.BaseWMediaRequest;
import com.pf.babytingrapidly.net.upload.RecordShareTask;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.share.ShareManager;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.LoadingDialog;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.Base64;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TeaCryptTAFUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class ShareController {

    /**
     * Separator between alternative share texts stored under one SharedPreferences key;
     * "a---b---c" gives three candidates, one of which is picked at random.
     */
    public static final String MSG_SPLIT = "---";

    /**
     * Icon used whenever a content item has no icon or picture URL of its own.
     */
    public static final String APP_ICON_URL = "https://img.example/kp/popularize/icon175(1).png";

    /**
     * Title used in place of an empty content name, and the display name passed to the Weibo
     * entries.
     */
    public static final String APP_NAME = "宝贝听听";
    /**
     * Link used when a content item has no share link; several methods append "?channel=" to it.
     */
    public static final String APP_DOWNLOAD_URL = "https://download.example/proxy.php?type=134";

    /**
     * Each page URL below ends with a prefix or "?id=" so that an id can be appended directly, as
     * AUDIO_URL + storyId or ALBUM_URL + albumId.
     */
    public static final String AUDIO_URL = "http://mobile.example/ting/#/pages/play/play?id=";
    public static final String ALBUM_URL = "https://img.example/BabytingWeb/newH5/share/index.html#/album/";
    public static final String SUBJECT_ALBUM_URL = "http://mobile.example/ting/#/subAlbum/subject/subject?id=";
    /**
     * Already ends with "?id=", so shareGame joins the channel with "&" instead of "?".
     */
    public static final String GAME_URL = "https://img.example/BabytingWeb/newH5/assis/babyShowActive/index.html?id=";
    /**
     * shareOtherGame appends a caller-built suffix to this prefix and adds no channel parameter.
     */
    public static final String GAME_OTHER_URL = "https://img.example/BabytingWeb/newH5/share/index.html#/babyShowList/";
    public static final String WM_URL = "https://img.example/BabytingWeb/newH5/share/index.html#/author/";

    public static final String BOUTIQUE_ALBUM_URL = "http://mobile.example/ting/#/subAlbum/boutique/boutique?id=";
    public static final String FREE_ALBUM_URL = "http://mobile.example/ting/#/subAlbum/free/free?id=";

    /**
     * Fallback for shareMiaoMiaoGame when the stored store URL is absent or empty.
     */
    public static final String MIAOMIAO_URL = "https://storymachine.example/m_index.html";
    /**
     * Icon for every shareMiaoMiaoGame share, whatever the game.
     */
    public static final String MIAOMIAO_ICON_URL = "https://img.example/BabytingWeb/miaomiao/m_images/desc1new.png";
    public static final String VIDEO_URL = "https://img.example/BabytingWeb/newH5/share/index.html#/video/";

    /**
     * 默认的分享文案
     */
    public static final String DEFAULT_SHARE_APP_MESSAGE = "《宝贝听听》真不错，故事、童话、儿歌、国学，推荐你也用用吧~";
    /**
     * 默认的分享文案
     */
    public static final String DEFAULT_SHARE_COURSE_MESSAGE = "我正在听宝贝听听里的XXX，受益匪浅！";
    /**
     * Every XXX is replaced, through String.replace, with the story name wrapped in 《》.
     */
    public static final String DEFAULT_SHARE_STORY_MESSAGE = "XXX非常精彩，小伙伴们一起听听吧！";
    /**
     * Holds two XXX placeholders filled in order with replaceFirst: the first with the author, the
     * second with the story name.
     */
    public static final String DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE = "来听听XXX在#宝贝听听#里的录音XXX，真是太棒了！快来赞一下吧！播放地址：";
    /**
     * shareAnchor replaces every XXX with the anchor's uname.
     */
    public static final String DEFAULT_SHARE_AUTHOR_MESSAGE = "“XXX”在宝贝听听儿童电台的故事非常精彩，小伙伴们一起听听吧！";
    /**
     * Carries an XXX and a YYY placeholder that a caller has to fill itself.
     */
    public static final String DEFAULT_SHARE_AUTHOR_ALBUM_MESSAGE = "我很喜欢的《XXX》，内容非常精彩，小伙伴们一起YYY吧！";
    /**
     * shareLocalRecord replaces every XXX with the recording name wrapped in 《》.
     */
    public static final String DEFAULT_SHARE_LOCALRECORD_MESSAGE = "这是我家宝宝在#宝贝听听#里录制的XXX，快来听听吧！试听地址：";
    public static final String DEFAULT_GET_ALBUM_SHARE_MESSAGE = "付费专辑分享即可免费得，赶快来宝贝听听抢专辑吧";
    /**
     * shareAlbumPresent replaces the first XXX with the number of remaining presentable slots, for
     * example "仅限前5名" when five are left.
     */
    public static final String DEFAULT_SHARE_PRESENT_MESSAGE = "我发宝贝听听红包啦，热门绘本故事免费听，仅限前XXX名，快来抢吧！";
    public static final String DEFAULT_SHARE_TICKET_MESSAGE = "抢宝贝听听红包，购热门绘本故事，快来吧！";
    public static final String DEFAULT_SHARE_MIAOMIAO_GAME_MESSAGE = "我在用小苗苗智能故事机陪宝宝一起玩“XXX”游戏，宝宝可开心了，大家也一起来玩吧";
    /**
     * The first XXX becomes the game title and the second a title-based honour, as
     * shareMiaoMiaoGame builds it.
     */
    public static final String DEFAULT_SHARE_MIAOMIAO_GAME_PLAYED_MESSAGE = "我在用小苗苗智能故事机和爸爸妈妈一起玩“XXX”游戏，我是XXX，大家也一起来玩吧";

    /**
     * 分享的链接增加来源参数
     *
     * @param shareUrl
     * @param from
     * @return
     */
    private static String addFromParam(String shareUrl, String from) {
        // Empty or null links are handed back unchanged so callers can still apply their own
        // defaults.
        if (TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        // 只有喵喵域名加这个参数
        if (shareUrl.startsWith("http://storymachine.example")) {
            // from is the channel tag: "wxhy", "pyq", "qqhy" or "qzone" in the callers here.
            return CommonUtil.addQueryParam(shareUrl, "kpfrom", from);
        }
        return shareUrl;
    }

    /**
     * 通用网页分享(标题、描述、图片、网页)
     *
     * @param activity
     * @param title    标题（如果为空，则使用宝贝听听）
     * @param content
     * @param iconUrl
     * @param shareUrl 分享地址
     */
    public static void shareWebpage(String title, String content, String iconUrl, String shareUrl, Activity activity) {
        shareWebpage(title, content, iconUrl, shareUrl, activity, null);
    }

    /**
     * 通用网页分享(标题、描述、图片、网页)
     *
     * @param title
     * @param content
     * @param iconUrl
     * @param shareUrl
     * @param activity
     * @param shareSuccessListener
     */
    public static void shareWebpage(String title, String content, String iconUrl, String shareUrl, Activity activity, ShareBuilder.ShareSuccessListener shareSuccessListener) {
        // With a null activity nothing is built and no share happens.
        if (activity != null) {
            if (TextUtils.isEmpty(title)) {
                title = APP_NAME;
            }
            if (TextUtils.isEmpty(content)) {
                content = DEFAULT_SHARE_APP_MESSAGE;
            }
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = APP_ICON_URL;
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = APP_DOWNLOAD_URL;
            }
            // The channel parameter is appended before addFromParam, so a matching link ends with
            // the channel followed by the kpfrom parameter that addQueryParam adds.
            shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
            ShareBuilder builder = new ShareBuilder();
            // The false/true pair gives the two Weixin entries: false is tagged "wxhy" and true
            // "pyq", the circle variant that shareBabyTingToCircle uses alone.
            builder.addWeixinPictureWebpage(title, content, iconUrl, addFromParam(shareUrl, "wxhy"), false);
            builder.addWeixinPictureWebpage(title, content, iconUrl, addFromParam(shareUrl, "pyq"), true);
            builder.addQQPictureWebpage(title, content, iconUrl, addFromParam(shareUrl, "qqhy"));
            builder.addQZonePictureWebpage(title, content, iconUrl, addFromParam(shareUrl, "qzone"));
            // A null listener is stored as given.
            builder.setShareSuccessListener(shareSuccessListener);
            builder.share(activity);

        }
    }

    /**
     * 活动网页分享(仅微信)
     *
     * @param shareTitle    分享标题
     * @param shareContent  分享文案
     * @param sharePicUrl   分享图标
     * @param shareWebUrl   分享网址
     * @param activity
     * @param successListener
     */
    public static void shareActivity(String shareTitle, String shareContent, String sharePicUrl, String shareWebUrl, Activity activity,
                                  ShareBuilder.ShareSuccessListener successListener) {
        // Same defaults as shareWebpage, but no channel parameter is added to the link.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = APP_NAME;
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = DEFAULT_SHARE_APP_MESSAGE;
        }
        if (TextUtils.isEmpty(sharePicUrl)) {
            sharePicUrl = APP_ICON_URL;
        }
        if (TextUtils.isEmpty(shareWebUrl)) {
            shareWebUrl = APP_DOWNLOAD_URL;
        }
        ShareBuilder builder = new ShareBuilder();
        // Only the two Weixin entries are built; QQ and QZone are not offered here.
        builder.addWeixinPictureWebpage(shareTitle, shareContent, sharePicUrl, addFromParam(shareWebUrl, "wxhy"), false);
        builder.addWeixinPictureWebpage(shareTitle, shareContent, sharePicUrl, addFromParam(shareWebUrl, "pyq"), true);
        builder.setShareSuccessListener(successListener);
        // The dialog is shown on whichever activity ActivityUtils reports as the top one.
        builder.share(ActivityUtils.getTopActivity());
    }

    /**
     * 精品专辑邀请活动分享，先获取分享码
     *
     * @param mBoutique
     */
    public static void shareAlbumActivity(final BoutiqueAlbum mBoutique) {
        // Asks the server for a share code for the boutique cargo; the share dialog opens only
        // from the asynchronous response.
        RequestGetShareCode requestGetShareCode = new RequestGetShareCode(1, mBoutique.mCargo.mCargoID);
        requestGetShareCode.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... respnoseData) {
                // The response carries an SGetShareCodeRsp as its first element; a null array is
                // only logged and nothing is shared.
                if (respnoseData != null) {
                    SGetShareCodeRsp sGetShareCodeRsp = (SGetShareCodeRsp) respnoseData[0];
                    String sharekey = sGetShareCodeRsp.getShareCode();
                    int shareId = sGetShareCodeRsp.getShareID();
                    // Builds a query suffix, not a full URL; shareId 42 and code "abc" give
                    // "&shareid=42&type=1&sharecode=abc", appended after the channel parameter by
                    // the private overload.
                    String shareUrl = "&shareid=" + shareId + "&type=1&sharecode=" + sharekey;
                    // The invite activity's describe text becomes the extra text that shareAlbum
                    // shows.
                    ShareController.shareAlbumActivity(mBoutique.mAlbum, shareUrl, mBoutique.mCargo.sInviteActivityInfo.activityCfg.describe, ActivityUtils.getTopActivity());
                } else
                    KPLog.e("获取分享地址错误");
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // On failure the user sees the error code and message joined together; no share
                // dialog opens.
                ToastUtil.showToast("获取分享码失败：" + errorCode + errorMessage);
            }
        });
        // Runs without blocking; both callbacks above end the flow.
        requestGetShareCode.excuteAsync();
    }

    /**
     * 异化的专辑分享
     * @param album
     * @param shareUrlParams
     * @param shareContent
     * @param activity
     */
    private static void shareAlbumActivity(Album album, String shareUrlParams, String shareContent, Activity activity) {
        // A null album or activity ends the call without feedback.
        if (album == null || activity == null) {
            return;
        }
        String url = ALBUM_URL + album.albumId;
        // For album 88 with suffix "&shareid=42&type=1&sharecode=abc": ALBUM_URL +
        // "88?channel=<channel>&shareid=42&type=1&sharecode=abc".
        url = url + "?channel=" + AppSetting.getChannel() + shareUrlParams;
        String title = album.albumName;
        String content;
        // The fixed recommendation text depends on whether the album is audio, video or neither.
        if (album.isAudio()) {
            content = "我家宝贝很喜欢这个音频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        } else if (album.isVideo()) {
            content = "我家宝贝很喜欢这个视频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        } else {
            content = "我家宝贝很喜欢这个专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        }
        String iconUrl = album.getAlbumLogoUrl();
        if (TextUtils.isEmpty(title)) {
            title = APP_NAME;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(title, content, iconUrl, url, false);
        // The circle entry uses the title as its text, unlike the friend entry.
        builder.addWeixinPictureWebpage(title, title, iconUrl, url, true);
        builder.addQQPictureWebpage(title, content, iconUrl, url);
        // QZone always gets the app icon, not the album logo.
        builder.addQZonePictureWebpage(title, content, APP_ICON_URL, url);
        // shareAlbum with true and the activity description takes the place of the plain share
        // call.
        builder.shareAlbum(activity, true, shareContent);
    }

    /**
     * 社交分享音频(标题、描述、图片、网页)
     *
     * @param title    标题（如果为空，则使用宝贝听听）
     * @param content
     * @param iconUrl
     * @param shareUrl 分享地址
     * @param audioUrl
     */
    public static void shareAudio(String title, String content, String iconUrl, String shareUrl, String audioUrl, Activity activity) {
        // Short form with no success listener and an empty statistics tag.
        shareAudio(title, content, iconUrl, shareUrl, audioUrl, activity, null, "");
    }

    /**
     * 社交分享音频(标题、描述、图片、网页)
     *
     * @param title    标题（如果为空，则使用宝贝听听）
     * @param content
     * @param iconUrl
     * @param shareUrl 分享地址
     * @param audioUrl
     */
    public static void shareAudio(String title, String content, String iconUrl, String shareUrl, final String audioUrl,
                                  final Activity activity, final ShareBuilder.ShareSuccessListener shareSuccessListener, final String umeng) {
        // Nothing is shared when the activity is null; the other arguments fall back to the app
        // defaults below.
        if (activity != null) {
            if (TextUtils.isEmpty(title)) {
                title = APP_NAME;
            }
            if (TextUtils.isEmpty(content)) {
                content = DEFAULT_SHARE_APP_MESSAGE;
            }
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = APP_ICON_URL;
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = APP_DOWNLOAD_URL;
            }
            // The channel is appended before the length check, so it counts toward the
            // 70-character limit.
            shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
            // Without an audio URL the audio entries make no sense, so a plain webpage share
            // through shareWebpage is used.
            if (TextUtils.isEmpty(audioUrl)) {
                //如果不存在音频地址等于普通分享
                shareWebpage(title, content, iconUrl, shareUrl, activity, shareSuccessListener);
            } else {
                // Final copies are needed because the anonymous response handler reads them after
                // this method has returned.
                final String sTitle = title;
                final String sContent = content;
                final String sIconUrl = iconUrl;
                // 地址过长时先换成短链接
                if (shareUrl.length() > 70) {
                    // The non-cancelable dialog blocks input until the request ends; both
                    // callbacks dismiss it, on error and on every response.
                    final LoadingDialog iLoading = new LoadingDialog(activity);
                    iLoading.setCancelable(false).show();
                    RequestShortUrl requestShortUrl = new RequestShortUrl(shareUrl);
                    requestShortUrl.setOnResponseListener(new ResponseHandler() {
                        @Override
                        public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                            ToastUtil.showToast("网络请求错误，请重试");
                            iLoading.dismiss();
                        }

                        @Override
                        public void onResponse(Object... respnoseData) {
                            if (respnoseData != null) {
                                // The first response element is the short link, used as the page
                                // link for all four entries.
                                String shareListUrl = (String) respnoseData[0];
                                ShareBuilder builder = new ShareBuilder();
                                // The statistics tag goes on the builder before the entries are
                                // added.
                                builder.setUmeng(umeng);
                                // Weixin and QQ get audio-webpage entries that carry the audio
                                // URL, while QZone gets only a webpage entry.
                                builder.addWeixinPictureAudioWebpage(sTitle, sContent, sIconUrl, audioUrl, shareListUrl, false);
                                builder.addWeixinPictureAudioWebpage(sTitle, sContent, sIconUrl, audioUrl, shareListUrl, true);
                                builder.addQQPictureAudioWebpage(sTitle, sContent, sIconUrl, audioUrl, shareListUrl);
                                builder.addQZonePictureWebpage(sTitle, sContent, sIconUrl, shareListUrl);
                                builder.setShareSuccessListener(shareSuccessListener);
                                builder.share(activity);
                            } else {
                                ToastUtil.showToast("参数请求失败");
                            }
                            // Dismissed after the share call and also when the response array is
                            // null.
                            iLoading.dismiss();
                        }
                    });
                    requestShortUrl.execute();
                } else {
                    // Same four entries as the short-link branch, but built at once from the
                    // original link.
                    ShareBuilder builder = new ShareBuilder();
                    builder.setUmeng(umeng);
                    builder.addWeixinPictureAudioWebpage(title, content, iconUrl, audioUrl, shareUrl, false);
                    builder.addWeixinPictureAudioWebpage(title, content, iconUrl, audioUrl, shareUrl, true);
                    builder.addQQPictureAudioWebpage(title, content, iconUrl, audioUrl, shareUrl);
                    builder.addQZonePictureWebpage(title, content, iconUrl, shareUrl);
                    builder.setShareSuccessListener(shareSuccessListener);
                    builder.share(activity);
                }
            }
        }
    }

    /**
     * 分享宝贝听听
     *
     * @param activity
     */
    public static void shareBabyTing(Activity activity) {
        if (activity != null) {
            String shareContent;
            // The app-share texts come from key_share_app; a missing or empty value falls back to
            // DEFAULT_SHARE_APP_MESSAGE.
            String contents = SharedPreferencesUtil.getString("key_share_app", null);
            if (TextUtils.isEmpty(contents)) {
                shareContent = DEFAULT_SHARE_APP_MESSAGE;
            } else {
                // String.split drops trailing empty strings, so a stored value of just "---" gives
                // an empty array and the length check picks the default text.
                String[] msgs = contents.split(MSG_SPLIT);
                if (msgs != null && msgs.length > 0) {
                    // Math.random() is in [0, 1), so the index runs from 0 to length - 1; with
                    // three texts and 0.7, 0.7 * 3 = 2.1 gives index 2.
                    shareContent = msgs[(int) (Math.random() * msgs.length)];
                } else {
                    shareContent = DEFAULT_SHARE_APP_MESSAGE;
                }
            }
            // Joined with "&" because the stored or default download link already has a query
            // part.
            String downloadUrl = SharedPreferencesUtil.getString("key_share_url", "https://download.example/proxy.php?type=134") + "&channel=" + AppSetting.getChannel();
            ShareBuilder builder = new ShareBuilder();
            // All four entries share the fixed title "推荐个软件给你", the app icon and the download
            // link.
            builder.addWeixinPictureWebpage("推荐个软件给你", shareContent, APP_ICON_URL, downloadUrl, false);
            builder.addWeixinPictureWebpage("推荐个软件给你", shareContent, APP_ICON_URL, downloadUrl, true);
            builder.addQQPictureWebpage("推荐个软件给你", shareContent, APP_ICON_URL, downloadUrl);
            builder.addQZonePictureWebpage("推荐个软件给你", shareContent, APP_ICON_URL, downloadUrl);
            // The dialog title and message here are set only for this app share.
            builder.setShareDialogTitle("分 享");
            builder.setShareDialogMessage("喜欢我吗？快把我分享给好友吧！");
            builder.share(activity);
        }
    }

    /**
     * 宝贝听听分享朋友圈
     *
     * @param activity
     * @param iShareSuccessListener
     */
    public static void shareBabyTingToCircle(Activity activity, ShareBuilder.ShareSuccessListener iShareSuccessListener) {
        if (activity != null) {
            String shareContent;
            String contents = SharedPreferencesUtil.getString("key_share_app", null);
            if (TextUtils.isEmpty(contents)) {
                shareContent = DEFAULT_SHARE_APP_MESSAGE;
            } else {
                String[] msgs = contents.split(MSG_SPLIT);
                if (msgs != null && msgs.length > 0) {
                    shareContent = msgs[(int) (Math.random() * msgs.length)];
                } else {
                    shareContent = DEFAULT_SHARE_APP_MESSAGE;
                }
            }
            String downloadUrl = SharedPreferencesUtil.getString("key_share_url", "https://download.example/proxy.php?type=134") + "&channel=" + AppSetting.getChannel();
            // On the channel that AppSetting.isChannelHuaWei() reports, a fixed store page
            // replaces the download link, with no channel parameter.
            if (AppSetting.isChannelHuaWei()) {
                downloadUrl = "https://appstore.huawei.com/app/C34509";
            }
            ShareBuilder builder = new ShareBuilder();
            // Only the circle entry is added, so this share can reach just one target.
            builder.addWeixinPictureWebpage("推荐个软件给你", shareContent, APP_ICON_URL, downloadUrl, true);
            builder.setShareDialogTitle("分 享");
            builder.setShareDialogMessage("喜欢我吗？快把我分享给好友吧！");
            builder.setShareSuccessListener(iShareSuccessListener);
            builder.share(activity);
        }
    }

    /**
     * 分享助力活动
     *
     * @param activity
     * @param shareBeans
     * @param url
     */
    public static void shareHelpActiv(Activity activity, ArrayList<SShareTemplate> shareBeans, String url) {
        // shareBeans must not be null; an empty list calls share with no entries added.
        if (activity == null) {
            return;
        }
        ShareBuilder shareBuilder = new ShareBuilder();
        for (SShareTemplate sShareTemplate : shareBeans) {
            // eChannelType 0 adds all four targets, 1 only the two Weixin entries and 2 only QQ
            // and QZone; any other value adds nothing, and the template's sUrl serves as the icon
            // while url is the link.
            if (sShareTemplate.eChannelType == 0) {
                shareBuilder.addWeixinPictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url, false);
                shareBuilder.addWeixinPictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url, true);
                shareBuilder.addQQPictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url);
                shareBuilder.addQZonePictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url);
            }
            if (sShareTemplate.eChannelType == 2) {
                shareBuilder.addQQPictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url);
                shareBuilder.addQZonePictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url);
            }
            if (sShareTemplate.eChannelType == 1) {
                shareBuilder.addWeixinPictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url, false);
                shareBuilder.addWeixinPictureWebpage(sShareTemplate.sTitle, sShareTemplate.strText, sShareTemplate.sUrl, url, true);
            }
        }
        // Entries from every template build up on one builder before a single share call.
        shareBuilder.share(activity);
    }

    /**
     * 分享故事
     *
     * @param activity
     */
    @SuppressWarnings("deprecation")
    public static void shareStory(Story iStory, Activity activity) {
        // A null story or activity does nothing.
        if (iStory != null && activity != null) {
            String shareUrl;
            // Audio links to the play page by story id and video to the album page by album id;
            // any other story goes to the short-link flow of the three-argument overload.
            if (iStory.isAudio()) {
                shareUrl = AUDIO_URL + iStory.storyId;
            } else if (iStory.isVideo()) {
                shareUrl = ALBUM_URL + iStory.albumId;
            } else {
                // Returns at once so the rest, which needs shareUrl, runs only for audio and
                // video.
                shareStory(iStory, activity, "");
                return;
            }
            String title = iStory.storyName;
            // The thumbnail size 2 picture is the entry icon, while the full story picture is used
            // only for the Weibo entry.
            String iconUrl = iStory.getStoryThumbPicUrl(2);
            String imageUrl = iStory.getStoryPicUrl();
            String audioUrl = iStory.getResUrl();

            if (TextUtils.isEmpty(title)) {
                title = APP_NAME;
            }
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = APP_ICON_URL;
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = APP_ICON_URL;
            }

            ShareBuilder shareBuilder = new ShareBuilder();
            // Audio stories get audio-webpage entries with the resource URL, and video stories get
            // Weixin video entries and a QQ webpage entry; no QZone entry is built here.
            if (iStory.isAudio()) {
                shareBuilder.addWeixinPictureAudioWebpage(title, "我家宝贝很喜欢这个音频故事，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！", iconUrl, audioUrl, shareUrl, false);
                shareBuilder.addWeixinPictureAudioWebpage(title, "我家宝贝很喜欢这个音频故事，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！", iconUrl, audioUrl, shareUrl, true);
                shareBuilder.addQQPictureAudioWebpage(title, "我家宝贝很喜欢这个音频故事，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！", iconUrl, audioUrl, shareUrl);
            } else if (iStory.isVideo()) {
                shareBuilder.addWeixinPictureVideo(title, "我家宝贝很喜欢这个视频，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！", iconUrl, shareUrl, false);
                shareBuilder.addWeixinPictureVideo(title, "我家宝贝很喜欢这个视频，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！", iconUrl, shareUrl, true);
                shareBuilder.addQQPictureWebpage(title, "我家宝贝很喜欢这个视频，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！", iconUrl, shareUrl);
            } else {
                shareBuilder.addWeixinPictureWebpage(title, APP_NAME, iconUrl, shareUrl, false);
                shareBuilder.addWeixinPictureWebpage(title, title, iconUrl, shareUrl, true);
                shareBuilder.addQQPictureWebpage(title, APP_NAME, iconUrl, shareUrl);
            }
            // Weibo is offered for every story with a fixed text followed by the link.
            shareBuilder.addSinaWeiboPicture(APP_NAME, "宝贝们很喜欢这个故事，推荐给各位宝爸宝妈们！链接：" + shareUrl, TextUtils.isEmpty(imageUrl) ? iconUrl : imageUrl, shareUrl);
            shareBuilder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
                @Override
                public void onShareSuccess(ShareDialog.Share_Type iType) {
                    // Radio stories also send a WM action for the story's uid; every successful
                    // share sends the media action for the story id and mode type.
                    if (iStory.isRadioStory()) {
                        KPReport.onWMAction(3L, iStory.uid);
                    }
                    KPReport.onMediaAction(iStory.storyId, 11, iStory.modeType);
                }
            });
            shareBuilder.share(activity);
        }
    }

    /**
     * 分享故事(支持自定义Umeng统计)
     *
     * @param iStory
     * @param iActivity
     * @param umeng     自定义统计
     */
    @SuppressWarnings("deprecation")
    public static void shareStory(final Story iStory, final Activity iActivity, final String umeng) {
        if (iStory != null && iActivity != null) {
            String url = null;
            // Radio stories put the plain story id in the page URL; any other story gets an
            // encrypted and encoded token instead.
            if (iStory.isRadioStory()) {
                url = BaseWMediaRequest.SERVER_HOST + "/Mobile/SingleSharePage/playingStory&storyID=" + iStory.storyId;
            } else {
                byte[] encdata = null;
                try {
                    // The plaintext is the story id, "&" and the current Unix time in seconds,
                    // e.g. "123&" followed by the seconds, encrypted with TeaCryptTAFUtil and its
                    // key.
                    encdata = TeaCryptTAFUtil.doTeaEncrypt2(TeaCryptTAFUtil.getKey(), (iStory.storyId + "&" + System.currentTimeMillis() / 1000).getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    // Only reached if UTF-8 is not supported; the same text is encoded with the
                    // platform default charset.
                    encdata = TeaCryptTAFUtil.doTeaEncrypt2(TeaCryptTAFUtil.getKey(), (iStory.storyId + "&" + System.currentTimeMillis() / 1000).getBytes(Charset.defaultCharset()));
                }
                // The ciphertext is Base64-encoded with flag 2 and then URL-encoded below, since
                // the result can hold characters that are special in a query.
                String strs = Base64.encodeToString(encdata, 2);
                // The one-argument URLEncoder.encode is deprecated, which the @SuppressWarnings on
                // this method covers.
                url = BaseWMediaRequest.SERVER_HOST + "/Mobile/SingleSharePage/playingStory&storyID=" + URLEncoder.encode(strs) + "&type=1";
            }
            if (url == null || url.length() <= 0) {
                ToastUtil.showToast("参数请求失败");
                return;
            }
            // Checked before the loading dialog opens, so with no network the user gets only a
            // toast.
            if (!NetUtils.isNetConnected()) {
                ToastUtil.showToast("当前无网络");
                return;
            }
            // Every link here goes through RequestShortUrl, whatever its length; the dialog stays
            // up until one of the callbacks dismisses it.
            final LoadingDialog iLoading = new LoadingDialog(iActivity);
            iLoading.setCancelable(false).show();
            RequestShortUrl requestShortUrl = new RequestShortUrl(url);
            requestShortUrl.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    ToastUtil.showToast("网络请求错误，请重试");
                    iLoading.dismiss();
                }

                @Override
                public void onResponse(Object... respnoseData) {
                    if (respnoseData != null) {
                        String shareUrl = (String) respnoseData[0];
                        String shareName = iStory.storyName;
                        // Story texts come from key_share_story; the chosen text has every XXX
                        // replaced with the story name in 《》.
                        String shareContent = SharedPreferencesUtil.getString("key_share_story", null);
                        if (TextUtils.isEmpty(shareContent)) {
                            shareContent = DEFAULT_SHARE_STORY_MESSAGE;
                        } else {
                            String[] msgs = shareContent.split(MSG_SPLIT);
                            if (msgs != null && msgs.length > 0) {
                                shareContent = msgs[(int) (Math.random() * msgs.length)];
                            } else {
                                shareContent = DEFAULT_SHARE_STORY_MESSAGE;
                            }
                        }
                        // The raw storyName is used here, before the empty-name fallback below.
                        shareContent = shareContent.replace("XXX", "《" + shareName + "》");
                        String shareIconUrl = iStory.getStoryThumbPicUrl(2);
                        String shareImageUrl = iStory.getStoryPicUrl();
                        // The playable resource URL is built from the current request domain; when
                        // empty, plain webpage entries are used instead of audio ones.
                        String shareSuppieUrl = iStory.getStoryPlayResUrl(RequestParamsController.getInstance().getDomain());
                        if (TextUtils.isEmpty(shareName)) {
                            shareName = APP_NAME;
                        }
                        if (TextUtils.isEmpty(shareIconUrl)) {
                            shareIconUrl = APP_ICON_URL;
                        }
                        if (TextUtils.isEmpty(shareImageUrl)) {
                            shareImageUrl = APP_ICON_URL;
                        }
                        if (TextUtils.isEmpty(shareUrl)) {
                            shareUrl = APP_DOWNLOAD_URL;
                        }
                        //拼接channel
                        shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
                        // At this point the link is the short link, or APP_DOWNLOAD_URL when the
                        // response gave an empty one, with the channel query appended after
                        // shortening.
                        ShareBuilder shareBuilder = new ShareBuilder();
                        shareBuilder.setUmeng(umeng);
                        // Only Weixin and QQ entries are added in both branches; this overload
                        // builds no QZone entry.
                        if (!TextUtils.isEmpty(shareSuppieUrl)) {
                            shareBuilder.addWeixinPictureAudioWebpage(shareName, shareContent, shareIconUrl, shareSuppieUrl, shareUrl, false);
                            shareBuilder.addWeixinPictureAudioWebpage(shareName, shareContent, shareIconUrl, shareSuppieUrl, shareUrl, true);
                            shareBuilder.addQQPictureAudioWebpage(shareName, shareContent, shareIconUrl, shareSuppieUrl, shareUrl);
                        } else {
                            shareBuilder.addWeixinPictureWebpage(shareName, shareContent, shareIconUrl, shareUrl, false);
                            shareBuilder.addWeixinPictureWebpage(shareName, shareContent, shareIconUrl, shareUrl, true);
                            shareBuilder.addQQPictureWebpage(shareName, shareContent, shareIconUrl, shareUrl);
                        }
                        // The Weibo text joins the share text, the story name, the story anchor
                        // and the link.
                        shareBuilder.addSinaWeiboPicture("宝贝听听", shareContent + "《" + iStory.storyName + "》  " + iStory.storyAnc + "  " + shareUrl, TextUtils.isEmpty(shareImageUrl) ? shareIconUrl : shareImageUrl, shareUrl);
                        // Same success reporting as the two-argument shareStory.
                        shareBuilder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
                            @Override
                            public void onShareSuccess(ShareDialog.Share_Type iType) {
                                if (iStory.isRadioStory()) {
                                    KPReport.onWMAction(3L, iStory.uid);
                                }
                                KPReport.onMediaAction(iStory.storyId, 11, iStory.modeType);
                            }
                        });
                        shareBuilder.share(iActivity);
                    } else {
                        ToastUtil.showToast("参数请求失败");
                    }
                    // Dismissed whether or not a share was started.
                    iLoading.dismiss();
                }
            });
            requestShortUrl.execute();
        }
    }

    /**
     * 分享单个课程
     *
     * @param course
     * @param activity
     */
    public static void shareCourse(Course course, Activity activity) {
        // A null course or activity does nothing.
        if (course != null && activity != null) {
            String title = course.mCourseName;
            String shareContent;
            // Course texts come from key_share_specialist, with every XXX replaced by the course
            // name in 【】.
            String contents = SharedPreferencesUtil.getString("key_share_specialist", null);
            if (TextUtils.isEmpty(contents)) {
                shareContent = DEFAULT_SHARE_COURSE_MESSAGE;
            } else {
                String[] msgs = contents.split(MSG_SPLIT);
                if (msgs != null && msgs.length > 0) {
                    shareContent = msgs[(int) (Math.random() * msgs.length)];
                } else {
                    shareContent = DEFAULT_SHARE_COURSE_MESSAGE;
                }
            }
            shareContent = shareContent.replace("XXX", "【" + course.mCourseName + "】");
            String shareUrl = course.mCourseShareUrl;
            // Goes through the six-argument shareAudio, so a missing audio URL gives a webpage
            // share and a long link is shortened first.
            shareAudio(title, shareContent, course.mCoursePic, shareUrl, course.getAudioUrl(), activity);
        }
    }

    /**
     * 分享优质故事
     *
     * @param story
     * @param activity
     */
    public static void shareBabyVoiceStory(USStory story, Activity activity) {
        // Same as the three-argument form with no success listener.
        shareBabyVoiceStory(story, activity, null);
    }

    /**
     * 分享优质故事
     *
     * @param story
     * @param activity
     */
    public static void shareBabyVoiceStory(USStory story, Activity activity, ShareBuilder.ShareSuccessListener shareSuccessListener) {
        if (story == null || activity == null) {
            return;
        }
        String shareUrl;
        String shareContent;
        UserInfo user;
        // State 0 is the only one that can be shared; state 1 shows the did-not-pass-review toast
        // and any other value the still-in-review toast.
        switch (story.state) {
            case 0:
                // The author name comes from the local UserInfo table, looked up by the story's
                // userId.
                user = UserInfoSql.getInstance().findById(story.userId);
                shareUrl = story.shareurl;//分享地址
                String title = story.name;//分享标题 = 故事标题
                //分享描述XXX
                String contents = SharedPreferencesUtil.getString("key_share_goodvoice", null);
                if (TextUtils.isEmpty(contents)) {
                    shareContent = DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE;
                } else {
                    String[] msgs = contents.split(MSG_SPLIT);
                    if (msgs != null && msgs.length > 0) {
                        shareContent = msgs[(int) (Math.random() * msgs.length)];
                    } else {
                        shareContent = DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE;
                    }
                }
                // replaceFirst fills the two XXX placeholders in order: "来听听XXX…的录音XXX" gets the
                // author first, then the story name.
                shareContent = shareContent.replaceFirst("XXX", user.author).replaceFirst("XXX", story.name);
                String icon = story.get82X82ZoomPicUrl();//分享icon
                String shareSupUrl = story.getAudurl(); //分享音频地址
                // The story's shareurl, zoomed picture and audio URL go to shareAudio, which fills
                // empty values and shortens long links.
                shareAudio(title, shareContent, icon, shareUrl, shareSupUrl, activity, shareSuccessListener, "");
                break;
            case 1:
                ToastUtil.showToast("故事未通过审核,无法分享~");
                break;
            default:
                ToastUtil.showToast("故事在审核中,请耐心等待~");
                break;
        }
    }

    /**
     * 分享优质故事
     *
     * @param story
     * @param activity
     */
    public static void shareBabyVoiceStory(USStoryAndUserInfo story, Activity activity, ShareBuilder.ShareSuccessListener shareSuccessListener, String umeng) {
        // Returns silently unless the wrapper, its story and its user info are all present.
        if (story == null || activity == null || story.getUsStory() == null || story.getUserInfo() == null) {
            return;
        }
        String shareUrl;
        String shareContent;
        // Same state rules as the USStory overload; here the user comes from the wrapper instead
        // of the database, and the statistics tag is passed on.
        switch (story.getUsStory().state) {
            case 0:
                UserInfo user = story.getUserInfo();
                USStory usStory = story.getUsStory();
                shareUrl = usStory.shareurl;//分享地址
                String title = usStory.name;//分享标题 = 故事标题
                //分享描述XXX
                String contents = SharedPreferencesUtil.getString("key_share_goodvoice", null);
                if (TextUtils.isEmpty(contents)) {
                    shareContent = DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE;
                } else {
                    String[] msgs = contents.split(MSG_SPLIT);
                    if (msgs != null && msgs.length > 0) {
                        shareContent = msgs[(int) (Math.random() * msgs.length)];
                    } else {
                        shareContent = DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE;
                    }
                }
                shareContent = shareContent.replaceFirst("XXX", user.author).replaceFirst("XXX", usStory.name);
                String icon = usStory.get82X82ZoomPicUrl();//分享icon
                String shareSupUrl = usStory.getAudurl(); //分享音频地址
                shareAudio(title, shareContent, icon, shareUrl, shareSupUrl, activity, shareSuccessListener, umeng);
                break;
            case 1:
                ToastUtil.showToast("故事未通过审核,无法分享~");
                break;
            default:
                ToastUtil.showToast("故事在审核中,请耐心等待~");
                break;
        }
    }

    /**
     * 分享我的发布优质故事(带发布信息)
     *
     * @param story
     * @param activity
     * @param umeng
     */
    public static void shareBabyVoiceStoryPublish(USStoryAndUserInfo story, Activity activity, ShareBuilder.ShareSuccessListener shareSuccessListener, String umeng) {
        // Like the overload above, but ends in shareAudioPublish so the builder receives the whole
        // wrapper through sharePublish.
        if (story == null || activity == null || story.usStory == null || story.getUserInfo() == null) {
            return;
        }
        String shareContent;
        switch (story.usStory.state) {
            case 0:
                UserInfo user = story.userInfo;
                USStory usStory = story.usStory;
                //分享描述XXX
                String contents = SharedPreferencesUtil.getString("key_share_goodvoice", null);
                if (TextUtils.isEmpty(contents)) {
                    shareContent = DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE;
                } else {
                    String[] msgs = contents.split(MSG_SPLIT);
                    if (msgs != null && msgs.length > 0) {
                        shareContent = msgs[(int) (Math.random() * msgs.length)];
                    } else {
                        shareContent = DEFAULT_SHARE_BABYVOICE_STORY_MESSAGE;
                    }
                }
                // The author and story name fill the two XXX placeholders in order.
                shareContent = shareContent.replaceFirst("XXX", user.author).replaceFirst("XXX", usStory.name);
                usStory.get82X82ZoomPicUrl();
                usStory.getAudurl();
                // Only the filled text is passed; shareAudioPublish reads title, icon, link and
                // audio URL from the wrapper itself.
                shareAudioPublish(story, shareContent, activity, shareSuccessListener, umeng);
                break;
            case 1:
                ToastUtil.showToast("故事未通过审核,无法分享~");
                break;
            default:
                ToastUtil.showToast("故事在审核中,请耐心等待~");
                break;
        }
    }

    /**
     * 社交分享音频(发布/有标题 标题、描述、图片、网页)
     *
     * @param story             故事与用户
     * @param sharecontentsRule 分享的规则语句
     * @param activity
     */
    public static void shareAudioPublish(USStoryAndUserInfo story, String sharecontentsRule, Activity activity, ShareBuilder.ShareSuccessListener shareSuccessListener, String umeng) {
        // Title, icon, link and audio URL all come from the wrapped USStory.
        USStory usStory = null;
        if (story != null) {
            usStory = story.usStory;
        }
        String title = story.usStory.name;
        String iconUrl = usStory.get82X82ZoomPicUrl();
        String shareUrl = usStory.shareurl;
        String audioUrl = usStory.getAudurl();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = APP_NAME;
        }
        String content;
        // The rule text passed in becomes the share text; when empty the app default is used.
        if (TextUtils.isEmpty(sharecontentsRule)) {
            content = DEFAULT_SHARE_APP_MESSAGE;
        } else {
            content = sharecontentsRule;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = APP_DOWNLOAD_URL;
        }
        // The channel is appended before the 70-character check, just as in shareAudio.
        shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
        // Without audio this becomes a plain shareWebpage call, so the wrapper and the statistics
        // tag are not used on this path.
        if (TextUtils.isEmpty(audioUrl)) {
            //如果不存在音频地址等于普通分享
            shareWebpage(title, content, iconUrl, shareUrl, activity, shareSuccessListener);
        } else if (shareUrl.length() > 70) {
            // 地址过长时先换成短链接
            final LoadingDialog iLoading = new LoadingDialog(activity);
            // The short-link flow is the same as in shareAudio; the final copies let the handler
            // read the values after this method returns.
            iLoading.setCancelable(false).show();
            RequestShortUrl requestShortUrl = new RequestShortUrl(shareUrl);
            final String sContent = content;
            final String sTitle = title;
            final String sIconUrl = iconUrl;
            final String sAudioUrl = audioUrl;
            requestShortUrl.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    ToastUtil.showToast("网络请求错误，请重试");
                    iLoading.dismiss();
                }

                @Override
                public void onResponse(Object... respnoseData) {
                    if (respnoseData != null) {
                        String shareListUrl = (String) respnoseData[0];
                        // The short link takes the place of the page link; the audio URL is
                        // unchanged.
                        doSharePublish(story, sContent, activity, shareSuccessListener, umeng, sTitle, sIconUrl, shareListUrl, sAudioUrl);
                    } else {
                        ToastUtil.showToast("参数请求失败");
                    }
                    iLoading.dismiss();
                }
            });
            requestShortUrl.execute();
        } else {
            // Links of 70 characters or fewer are shared without a request.
            doSharePublish(story, content, activity, shareSuccessListener, umeng, title, iconUrl, shareUrl, audioUrl);
        }
    }

    /**
     * 带用户发布信息的故事分享
     * 故事与用户数据
     *
     * @param story
     * @param sContent
     * @param activity
     * @param iShareSuccessListener
     * @param umeng
     * @param sTitle
     * @param sIconUrl
     * @param sShareSuppieUrl
     * @param sAudioUrl
     */
    private static void doSharePublish(USStoryAndUserInfo story, String sContent, Activity activity, ShareBuilder.ShareSuccessListener iShareSuccessListener, String umeng, String sTitle, String sIconUrl, String sShareSuppieUrl, String sAudioUrl) {
        // The link parameter carries the webpage link and sAudioUrl the audio, passed in the same
        // order as shareAudio passes them to the builder.
        ShareBuilder builder = new ShareBuilder();
        builder.setUmeng(umeng);
        // The false/true pair gives the two Weixin audio entries; QZone gets a webpage entry only.
        builder.addWeixinPictureAudioWebpage(sTitle, sContent, sIconUrl, sAudioUrl, sShareSuppieUrl, false);
        builder.addWeixinPictureAudioWebpage(sTitle, sContent, sIconUrl, sAudioUrl, sShareSuppieUrl, true);
        builder.addQQPictureAudioWebpage(sTitle, sContent, sIconUrl, sAudioUrl, sShareSuppieUrl);
        builder.addQZonePictureWebpage(sTitle, sContent, sIconUrl, sShareSuppieUrl);
        builder.setShareSuccessListener(iShareSuccessListener);
        // sharePublish receives the story and user wrapper in place of the plain share call.
        builder.sharePublish(activity, story);
    }

    /**
     * 家长赠送热门故事/红包码首页专辑分享
     *
     * @param album    专辑
     * @param present  红包元数据
     * @param activity
     */
    public static void shareAlbumPresent(Album album, Present present, Activity activity) {
        // A null album, present or activity does nothing.
        if (album == null || present == null || activity == null) {
            return;
        }
        String shareName = album.albumName;
        String message = "";
        // Album presents draw from key_share_present and ticket presents from key_share_ticket;
        // any other type keeps an empty message.
        if (present.mType == Present.TYPE_ALBUM) {
            String shareContent;
            String contents = SharedPreferencesUtil.getString("key_share_present", null);
            if (TextUtils.isEmpty(contents)) {
                shareContent = DEFAULT_SHARE_PRESENT_MESSAGE;
            } else {
                String[] msgs = contents.split(MSG_SPLIT);
                if (msgs != null && msgs.length > 0) {
                    shareContent = msgs[(int) (Math.random() * msgs.length)];
                } else {
                    shareContent = DEFAULT_SHARE_PRESENT_MESSAGE;
                }
            }
            message = shareContent;

        } else if (present.mType == Present.TYPE_TICKET) {
            //分享文案
            String shareContent;
            String contents = SharedPreferencesUtil.getString("key_share_ticket", null);
            if (TextUtils.isEmpty(contents)) {
                shareContent = DEFAULT_SHARE_TICKET_MESSAGE;
            } else {
                String[] msgs = contents.split(MSG_SPLIT);
                if (msgs != null && msgs.length > 0) {
                    shareContent = msgs[(int) (Math.random() * msgs.length)];
                } else {
                    shareContent = DEFAULT_SHARE_TICKET_MESSAGE;
                }
            }
            message = shareContent;
        }
        // Only the first XXX is filled with the number of remaining slots; with an empty message
        // this step is skipped.
        if (message.contains("XXX")) {
            message = message.replaceFirst("XXX", String.valueOf(present.getPresentableTimes()));
        }
        // The present's target URL is the link, with APP_DOWNLOAD_URL as fallback and the channel
        // appended.
        String shareUrl = present.getTarUrl();
        String iconUrl = album.getAlbumLogoUrl();
        if (TextUtils.isEmpty(shareName)) {
            shareName = APP_NAME;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = APP_DOWNLOAD_URL;
        }
        shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(shareName, message, iconUrl, shareUrl, false);
        builder.addWeixinPictureWebpage(shareName, message, iconUrl, shareUrl, true);
        builder.addQQPictureWebpage(shareName, message, iconUrl, shareUrl);
        builder.addQZonePictureWebpage(shareName, message, iconUrl, shareUrl);
        // Ticket presents use "发送给" and other presents "赠送给", followed by the remaining slots,
        // e.g. "赠送给(还剩5个名额)".
        SpannableString spannableString = new SpannableString((present.mType == Present.TYPE_TICKET ? "发送给" : "赠送给") + "(还剩" + present.getPresentableTimes() + "个名额)");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        // The span starts after the three-character verb, so from index 3 the parenthesised count
        // shows at 12 dip while the verb keeps the default size.
        spannableString.setSpan(sizeSpan, 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setShareDialogTitle(spannableString);
        builder.share(activity);
    }

    /**
     * 专辑礼物分享
     *
     * @param album    专辑
     * @param present  红包元数据
     * @param content  生成的文案
     * @param activity
     */
    public static void shareAlbumGift(Album album, Present present, String content, Activity activity, ShareBuilder.ShareSuccessListener successListener) {
        // A null album, present or activity does nothing.
        if (album == null || present == null || activity == null) {
            return;
        }
        String message = "";
        String shareName = album.albumName;
        // The caller's text is used as given, with no template lookup.
        message = content;
        String shareUrl = present.getTarUrl();
        String iconUrl = album.getAlbumLogoUrl();
        if (TextUtils.isEmpty(shareName)) {
            shareName = APP_NAME;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = APP_DOWNLOAD_URL;
        }
        try {
            String price = album.albumPrice;
            // A leading "¥" is removed, so "¥9.9" goes into the link as 9.9.
            if (price.startsWith("¥")) {
                price = price.substring(1);
            }
            // The album name, the logged-in user name and the message are URL-encoded as UTF-8;
            // the logo URL, story count, price and user id are appended as they are.
            shareUrl = shareUrl + "?channel=" + AppSetting.getChannel() + "&albumName=" + URLEncoder.encode(album.albumName, "utf-8") + "&albumIcon=" + album.getAlbumLogoUrl() + "&albumCount=" + album.storyCount
                    + "&price=" + price + "&userId=" + BabyTingLoginManager.getInstance().getUserID() + "&userName=" + URLEncoder.encode(BabyTingLoginManager.getInstance().getUserInfo().userName, "utf-8") + "&message=" + URLEncoder.encode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(shareName, message, iconUrl, shareUrl, false);
        builder.addWeixinPictureWebpage(shareName, message, iconUrl, shareUrl, true);
        builder.addQQPictureWebpage(shareName, message, iconUrl, shareUrl);
        builder.addQZonePictureWebpage(shareName, message, iconUrl, shareUrl);
        // The title is a plain SpannableString with no size span.
        SpannableString spannableString = new SpannableString("送礼物给朋友");
        builder.setShareDialogTitle(spannableString);
        builder.share(activity);
    }

    /**
     * 分享领取专辑
     *
     * @param album
     * @param activity
     */
    public static void shareToGetAlbum(Album album, Activity activity) {
        shareToGetAlbum(album, activity, null);
    }

    /**
     * 分享领取专辑
     *
     * @param album
     * @param activity
     * @param successListener
     */
    public static void shareToGetAlbum(Album album, Activity activity, ShareBuilder.ShareSuccessListener successListener) {
        // A null album or activity does nothing.
        if (album == null || activity == null) {
            return;
        }
        String shareName = album.albumName;
        String message;
        String shareContent;
        // Claim texts come from key_share_buy, with DEFAULT_GET_ALBUM_SHARE_MESSAGE for a missing,
        // empty or separator-only value.
        String contents = SharedPreferencesUtil.getString("key_share_buy", null);
        if (TextUtils.isEmpty(contents)) {
            shareContent = DEFAULT_GET_ALBUM_SHARE_MESSAGE;
        } else {
            String[] msgs = contents.split(MSG_SPLIT);
            if (msgs != null && msgs.length > 0) {
                shareContent = msgs[(int) (Math.random() * msgs.length)];
            } else {
                shareContent = DEFAULT_GET_ALBUM_SHARE_MESSAGE;
            }
        }
        message = shareContent;
        String shareUrl = APP_DOWNLOAD_URL;
        // The stored share link, with APP_DOWNLOAD_URL as default and again when stored empty, is
        // used rather than an album page.
        shareUrl = SharedPreferencesUtil.getString("key_share_url", APP_DOWNLOAD_URL);
        String iconUrl = album.getAlbumLogoUrl();
        if (TextUtils.isEmpty(shareName)) {
            shareName = APP_NAME;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = APP_DOWNLOAD_URL;
        }
        shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(shareName, message, iconUrl, shareUrl, false);
        builder.addWeixinPictureWebpage(shareName, message, iconUrl, shareUrl, true);
        builder.addQQPictureWebpage(shareName, message, iconUrl, shareUrl);
        builder.addQZonePictureWebpage(shareName, message, iconUrl, shareUrl);
        builder.setShareSuccessListener(successListener);
        // "分享到" keeps the default size and the parenthesised note from index 3 onward is drawn at
        // 12 dip.
        SpannableString spannableString = new SpannableString("分享到(分享即可免费获得)");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan, 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setShareDialogTitle(spannableString);
        builder.share(activity);
    }

    /**
     * 分享本地录音
     *
     * @param userStory 本地录音
     * @param activity
     */
    public static void shareLocalRecord(final UserStory userStory, final Activity activity) {
        if (userStory == null || activity == null) {
            return;
        }
        final String shareName;
        // Unnamed recordings are shown as "未命名" in both the title and the text.
        if (TextUtils.isEmpty(userStory.name)) {
            shareName = "未命名";
        } else {
            shareName = userStory.name;
        }
        String shareContent;
        String contents = SharedPreferencesUtil.getString("key_share_localsound", null);
        if (TextUtils.isEmpty(contents)) {
            shareContent = DEFAULT_SHARE_LOCALRECORD_MESSAGE;
        } else {
            String[] msgs = contents.split(MSG_SPLIT);
            if (msgs != null && msgs.length > 0) {
                shareContent = msgs[(int) (Math.random() * msgs.length)];
            } else {
                shareContent = DEFAULT_SHARE_LOCALRECORD_MESSAGE;
            }
        }
        // Final so the RecordShareTask callback can read it; every XXX becomes the name in 《》.
        final String shareContent1 = shareContent.replace("XXX", "《" + shareName + "》");
        final String sharePicUrl;
        // Only a logged-in user with a non-empty head icon gets the cover of their picture album
        // at 210x210; otherwise, or when no cover is found, the app icon is used.
        if (BabyTingLoginManager.getInstance().isLogin() && !TextUtils.isEmpty(BabyTingLoginManager.getInstance().getUserInfo().headIconUrl)) {
            //获取用户相册封面
            UserPictureAlbum userPictureAlbum = UserPictureAlbumSql.getInstance().findCover();
            if (userPictureAlbum != null) {
                sharePicUrl = userPictureAlbum.get210X210ZoomUrl();
            } else {
                sharePicUrl = APP_ICON_URL;
            }
        } else {
            sharePicUrl = APP_ICON_URL;
        }
        // If either the share link or the audio URL is missing, the recording is uploaded first;
        // with both present it is shared at once.
        if (TextUtils.isEmpty(userStory.shareurl) || TextUtils.isEmpty(userStory.audiourl)) {
            // The local file is audioFname with ".mp3" appended.
            final String sounds = userStory.audioFname + ".mp3";
            File soundFile = new File(sounds);
            // A missing file shows an InfoDialog with the local_reocord_notexsit text and nothing
            // is shared.
            if (!soundFile.exists()) {
                InfoDialog dialog = new InfoDialog(activity);
                dialog.setInfo(activity.getResources().getString(R.string.local_reocord_notexsit)).show();
            } else {
                // The task returns the new share and audio URLs through onRecordShareTaskFinish,
                // which then starts the audio share.
                RecordShareTask task = new RecordShareTask(userStory, activity, new RecordShareTask.RecordShareTaskListener() {
                    @Override
                    public void onRecordShareTaskFinish(String shareUrl, String audioUrl) {
                        shareAudio(shareName, shareContent1, sharePicUrl, shareUrl, audioUrl, activity);
                    }
                });
                // The task runs on its own new thread, so this method returns before the share
                // starts.
                new Thread(task).start();
            }

        } else {
            // Both stored URLs go to shareAudio, which shortens links longer than 70 characters.
            shareAudio(shareName, shareContent1, sharePicUrl, userStory.shareurl, userStory.audiourl, activity);
        }
    }

    /**
     * 分享本地录音(支持自定义统计)
     *
     * @param userStory 本地录音
     * @param activity
     * @param umeng     //自定义元素统计
     */
    public static void shareLocalRecord(final UserStory userStory, final Activity activity, final String umeng) {
        // Same flow as the two-argument form; the statistics tag goes to both shareAudio calls.
        if (userStory == null || activity == null) {
            return;
        }
        final String shareName;
        if (TextUtils.isEmpty(userStory.name)) {
            shareName = "未命名";
        } else {
            shareName = userStory.name;
        }
        String shareContent;
        String contents = SharedPreferencesUtil.getString("key_share_localsound", null);
        if (TextUtils.isEmpty(contents)) {
            shareContent = DEFAULT_SHARE_LOCALRECORD_MESSAGE;
        } else {
            String[] msgs = contents.split(MSG_SPLIT);
            if (msgs != null && msgs.length > 0) {
                shareContent = msgs[(int) (Math.random() * msgs.length)];
            } else {
                shareContent = DEFAULT_SHARE_LOCALRECORD_MESSAGE;
            }
        }
        final String shareContent1 = shareContent.replace("XXX", "《" + shareName + "》");
        final String sharePicUrl;
        if (BabyTingLoginManager.getInstance().isLogin() && !TextUtils.isEmpty(BabyTingLoginManager.getInstance().getUserInfo().headIconUrl)) {
            //获取用户相册封面
            UserPictureAlbum userPictureAlbum = UserPictureAlbumSql.getInstance().findCover();
            if (userPictureAlbum != null) {
                sharePicUrl = userPictureAlbum.get210X210ZoomUrl();
            } else {
                sharePicUrl = APP_ICON_URL;
            }
        } else {
            sharePicUrl = APP_ICON_URL;
        }
        if (TextUtils.isEmpty(userStory.shareurl) || TextUtils.isEmpty(userStory.audiourl)) {
            final String sounds = userStory.audioFname + ".mp3";
            File soundFile = new File(sounds);
            if (!soundFile.exists()) {
                InfoDialog dialog = new InfoDialog(activity);
                dialog.setInfo(activity.getResources().getString(R.string.local_reocord_notexsit)).show();
            } else {
                RecordShareTask task = new RecordShareTask(userStory, activity, new RecordShareTask.RecordShareTaskListener() {
                    @Override
                    public void onRecordShareTaskFinish(String shareUrl, String audioUrl) {
                        shareAudio(shareName, shareContent1, sharePicUrl, shareUrl, audioUrl, activity, null, umeng);
                    }
                });
                new Thread(task).start();
            }

        } else {
            shareAudio(shareName, shareContent1, sharePicUrl, userStory.shareurl, userStory.audiourl, activity, null, umeng);
        }
    }

    /**
     * 分享活动
     *
     * @param game
     * @param activity
     */
    public static void shareGame(Game game, Activity activity) {
        // There is no null check, so game and activity must be set; id 7 gives GAME_URL +
        // "7&channel=<channel>".
        String shareUrl = GAME_URL + game.id;
        String shareUrlChannel = shareUrl + "&channel=" + AppSetting.getChannel();
        String title = game.name;
        String content = game.intro;
        String iconUrl = APP_ICON_URL;
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(title, content, iconUrl, shareUrlChannel, false);
        // The circle entry uses the game name as its text, while the other entries use the intro.
        builder.addWeixinPictureWebpage(title, title, iconUrl, shareUrlChannel, true);
        builder.addQQPictureWebpage(title, content, iconUrl, shareUrlChannel);
        builder.addQZonePictureWebpage(title, content, iconUrl, shareUrlChannel);
        builder.share(activity);
    }

    /**
     * 分享活动
     *
     * @param game
     * @param shareurlsuffix
     * @param activity
     */
    public static void shareOtherGame(Game game, String shareurlsuffix, Activity activity) {
        // The suffix is appended as given, with no channel parameter and no null checks.
        String shareUrl = GAME_OTHER_URL + shareurlsuffix;
        String title = game.name;
        String content = game.desc;
        String iconUrl = APP_ICON_URL;
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(title, content, iconUrl, shareUrl, false);
        builder.addWeixinPictureWebpage(title, title, iconUrl, shareUrl, true);
        builder.addQQPictureWebpage(title, content, iconUrl, shareUrl);
        builder.addQZonePictureWebpage(title, content, iconUrl, shareUrl);
        builder.share(activity);
    }

    /**
     * 专辑分享(支持自定义Umeng统计)
     *
     * @param activity
     * @param umeng    自定义统计
     */
    public static void shareAlbum(final Album album, Activity activity, final String umeng) {
        // A null album or activity does nothing.
        if (album == null || activity == null) {
            return;
        }
        String shareUrl = ALBUM_URL + album.albumId;
        // Album 88 gives ALBUM_URL + "88?channel=<channel>".
        shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
        String title = album.albumName;
        String content;
        if (album.isAudio()) {
            content = "我家宝贝很喜欢这个音频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        } else if (album.isVideo()) {
            content = "我家宝贝很喜欢这个视频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        } else {
            content = "我家宝贝很喜欢这个专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        }
        String iconUrl = album.getAlbumLogoUrl();
        if (TextUtils.isEmpty(title)) {
            title = APP_NAME;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        ShareBuilder builder = new ShareBuilder();
        builder.setUmeng(umeng);
        builder.addWeixinPictureWebpage(title, content, iconUrl, shareUrl, false);
        // Only two Weixin entries and a QQ entry are added; there is no QZone entry in this share.
        builder.addWeixinPictureWebpage(title, title, iconUrl, shareUrl, true);
        builder.addQQPictureWebpage(title, content, iconUrl, shareUrl);
        builder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
            @Override
            public void onShareSuccess(ShareDialog.Share_Type iType) {
                // Only albums with modeType 1 report the WM action, using the album's uid.
                if (album.modeType == 1) {
                    KPReport.onWMAction(3L, album.uid);
                }
            }
        });
        builder.share(activity);
    }

    /**
     * 主播分享
     *
     * @param wmUser   主播
     * @param activity
     */
    public static void shareAnchor(final WMUser wmUser, Activity activity) {
        // A null anchor or activity does nothing.
        if (wmUser == null || activity == null) {
            return;
        }
        String shareUrl = WM_URL + wmUser.id;
        String title = wmUser.uname;
        // The text is filled from the raw uname before the empty-title fallback below.
        String content = DEFAULT_SHARE_AUTHOR_MESSAGE.replace("XXX", title);
        String iconUrl = wmUser.getAlbumPicUrl();
        shareUrl = shareUrl + "?channel=" + AppSetting.getChannel();
        if (TextUtils.isEmpty(title)) {
            title = APP_NAME;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = APP_ICON_URL;
        }
        ShareBuilder builder = new ShareBuilder();
        builder.addWeixinPictureWebpage(title, content, iconUrl, shareUrl, false);
        builder.addWeixinPictureWebpage(title, content, iconUrl, shareUrl, true);
        builder.addQQPictureWebpage(title, content, iconUrl, shareUrl);
        // Every successful share reports the WM action with the anchor id.
        builder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
            @Override
            public void onShareSuccess(ShareDialog.Share_Type iType) {
                KPReport.onWMAction(3L, wmUser.id);
            }
        });
        builder.share(activity);
    }

    /**
     * 喵喵游戏分享
     *
     * @param gameTitle 木头人或萝卜蹲
     * @param activity
     */
    public static void shareMiaoMiaoGame(String gameTitle, boolean isWin, Activity activity) {
        // An empty game title or null activity does nothing.
        if (TextUtils.isEmpty(gameTitle) || activity == null) {
            return;
        }
        //喵喵商店地址
        String shareUrl = SharedPreferencesUtil.getString("key_miaomiao_store_url", MIAOMIAO_URL);
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = MIAOMIAO_URL;
        }
        String shareContent;
        // A win uses the two-placeholder text: the first XXX gets the game title and the second
        // "棒棒的木头人" for 木头人, or the title plus "高手" for any other game.
        if (isWin) {
            shareContent = DEFAULT_SHARE_MIAOMIAO_GAME_PLAYED_MESSAGE.replaceFirst("XXX", gameTitle);
            if (gameTitle.equals("木头人")) {
                shareContent = shareContent.replaceFirst("XXX", "棒棒的木头人");
            } else {
                shareContent = shareContent.replaceFirst("XXX", gameTitle + "高手");
            }
        } else {
            // Otherwise every XXX in the single-placeholder text becomes the game title.
            shareContent = DEFAULT_SHARE_MIAOMIAO_GAME_MESSAGE.replace("XXX", gameTitle);
        }
        final String finalGameTitle = gameTitle;
        final boolean finalIsWin = isWin;
        // Goes through shareWebpage, so the link gets the channel and kpfrom tags and all four
        // targets are offered.
        shareWebpage("小苗苗智能故事机", shareContent, MIAOMIAO_ICON_URL, shareUrl, activity, new ShareBuilder.ShareSuccessListener() {
            @Override
            public void onShareSuccess(ShareDialog.Share_Type iType) {
                // 木头人 maps to action 9 on a win and 8 otherwise, 萝卜蹲 to 6 and 5; any other title
                // stays at 0 and reports nothing.
                int actionId = 0;
                if (finalGameTitle.equals("木头人")) {
                    if (finalIsWin) {
                        actionId = 9;
                    } else {
                        actionId = 8;
                    }
                } else if (finalGameTitle.equals("萝卜蹲")) {
                    if (finalIsWin) {
                        actionId = 6;
                    } else {
                        actionId = 5;
                    }
                }
                if (actionId > 0) {
                    MMReport.onAction(actionId);
                }
            }
        });
    }

    /**
     * 视频分享
     *
     * @param activity
     *
     * @param spVideoInfo
     */
    public static void shareVideo(Activity activity, SPVideoInfo spVideoInfo) {
        // There is no null check on the activity or video info; only the icon gets a fallback.
        String shareurl = spVideoInfo.getShareurl();
        String title = spVideoInfo.getArcicaletitle();
        ShareBuilder builder = new ShareBuilder();
        String icon = spVideoInfo.getArticlecoverpic490();
        if (TextUtils.isEmpty(icon)) {
            icon = APP_ICON_URL;
        }
        // Friend, QQ and QZone entries use a fixed slogan as the text.
        builder.addWeixinPictureWebpage(title, "宝贝听听-给孩子一个有故事的童年", icon, shareurl, false);
        // The circle entry uses the title as its text.
        builder.addWeixinPictureWebpage(title, title, icon,shareurl,true);
        builder.addQQPictureWebpage(title, "宝贝听听-给孩子一个有故事的童年", icon, shareurl);
        builder.addQZonePictureWebpage(title, "宝贝听听-给孩子一个有故事的童年", icon, shareurl);
        builder.share(activity);
    }
    /**
     * 分享给微信好友 or 朋友圈
     *
     * @param activity
     *
     * @param spVideoInfo
     * @param isCircle
     */
    public static void shareVideoToWeixin(Activity activity, SPVideoInfo spVideoInfo,boolean isCircle, OnShareListener shareListener) {
        // Skips ShareBuilder and its dialog and calls ShareManager directly for one Weixin target;
        // isCircle picks the circle or the friend target.
        String title  = spVideoInfo.getArcicaletitle();
        String sharedecribe  = "宝贝听听-给孩子一个有故事的童年";
        String shareVideoUrl = spVideoInfo.getShareurl();
        String iconUrl = spVideoInfo.getArticlecoverpic490();
        // The icon is passed as given, with no fallback to the app icon.
        ShareManager.getInstance().shareWebPageToWeiXin(activity, title, sharedecribe, shareVideoUrl, iconUrl, Boolean.valueOf(isCircle), shareListener);
    }

    /**
     * long按小端序转为字节数组
     */
    public static byte[] getBytes(long data) {
        // Lays the long out little-endian: byte i is bits 8i to 8i+7, so 0x0102 gives {0x02, 0x01,
        // 0, 0, 0, 0, 0, 0}.
        byte[] bytes = new byte[8];
        // The mask keeps the low eight bits of each shift; a negative value such as -1 yields
        // eight 0xff bytes because >> keeps the sign.
        bytes[0] = (byte)(data & 0xff);
        bytes[1] = (byte)((data >> 8) & 0xff);
        bytes[2] = (byte)((data >> 16) & 0xff);
        bytes[3] = (byte)((data >> 24) & 0xff);
        bytes[4] = (byte)((data >> 32) & 0xff);
        bytes[5] = (byte)((data >> 40) & 0xff);
        bytes[6] = (byte)((data >> 48) & 0xff);
        bytes[7] = (byte)((data >> 56) & 0xff);
        return bytes;
    }

}
