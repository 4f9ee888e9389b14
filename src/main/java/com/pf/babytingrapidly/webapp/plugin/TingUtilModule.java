/*
 * Bridges calls from the embedded JS page into native app state. The annotated methods read JSON
 * options, map them onto H5Album, H5Story or LoginResponse beans with GsonUtils, and convert
 * albums and stories with WebAppHelper. The results are saved through AlbumSql and StorySql,
 * pushed into AppSetting or the login manager, or used to open a story-action dialog or share
 * sheet on the current top Activity. Every JS method is marked to run on the UI thread.
 * sendMessageToUni hands its JSCallback to PluginManager before it makes its first sendToUni call.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.bean.LoginResponse;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.pf.babytingrapidly.webapp.PluginResult;
import com.pf.babytingrapidly.webapp.bean.H5Album;
import com.pf.babytingrapidly.webapp.bean.H5Story;
import com.pf.babytingrapidly.webapp.utils.WebAppHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Extends BasePlugin, whose init(options, callback) is called by nativeLog and startShare before
 * they do their own work.
 */
public class TingUtilModule extends BasePlugin {


    //保存专辑数据
    @JSMethod(uiThread = true)
    public void sendAlbumData(JSONObject options, JSCallback callback) {
        // The album arrives under the "data" key. If that key is missing, data is null and the
        // next line throws.
        Log.e("打开专辑>>>", options.toJSONString());
        JSONObject data = options.getJSONObject("data");
        H5Album h5Album = GsonUtils.fromJson(data.toJSONString(),H5Album.class);
        // The album is inserted or updated rather than only inserted, so sending the same album
        // again just refreshes the stored row.
        AlbumSql.getInstance().insertOrUpdate(WebAppHelper.fromH5AlbumToAlbume(h5Album));
    }
    //初始化LC数据
    @JSMethod(uiThread = true)
    public void sendInitData(JSONObject options) {
        Log.e("UNI初始化LC数据>>>", options.toJSONString());
        // LC arrives as a string. Integer.parseInt throws NumberFormatException on null or
        // non-numeric text, before anything is stored. For example, "12" sets LC 12 in AppSetting
        // and saves the string "12" under key_lc_data.
        String lc = options.getString("data");
        AppSetting.setLC(Integer.parseInt(lc));
        try {
            // A failed save is only printed. AppSetting already holds the new value at this point,
            // so the report below still runs.
            SharedPreferencesUtil.saveObj("key_lc_data",lc);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //上报一次
        VolleyHttpTask.getInstance().postReport();
    }
    //同步用户数据
    @JSMethod(uiThread = true)
    public void senduserInfoData(JSONObject options) {
        Log.e("同步H5端用户数据>>>", options.toJSONString());
        // The whole options object is mapped onto LoginResponse, not a "data" sub-object, so the
        // page must send the login fields at the top level.
        LoginResponse loginResultData = GsonUtils.fromJson(options.toJSONString(),
                LoginResponse.class);
        BabyTingLoginManager.getInstance().initUser(loginResultData);
    }

    //发送通道号到uni端
    @JSMethod(uiThread = true)
    public void sendMessageToUni(JSCallback jsCallback) {
        //初始化jscallback
        PluginManager.get().setJsCallback(jsCallback);
        // Only channel is set on this result, and the integer channel is sent as its decimal
        // string.
        PluginResult<String> callback = new PluginResult<>();
        callback.channel = String.valueOf(AppSetting.getChannel());
        //发送到uni端
        PluginManager.get().sendToUni(callback);
        // User info goes out as a second, separate message, and only while a user is logged in.
        // Logged-out sessions receive just the channel.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            Log.d("=========", "============发送用户信息给 H5 层");
            JSONObject data = new JSONObject();
            data.put("userInfo",
                    BabyTingLoginManager.getInstance().getUserInfo().loginData);
            PluginManager.get().sendToUni(data);
        }
        // The delayed jump command runs after the channel and user messages have been sent.
        BabyTingLoginManager.runDelayJumpCmd();
    }

    @JSMethod(uiThread = true)
    public void nativeLog(final JSONObject options, JSCallback callback) {
        init(options, callback);
        // The "msg" value is serialized with fastjson, so objects and arrays are logged as JSON
        // text.
        Log.i("TingTingPlugin", JSON.toJSONString(options.get("msg")));
    }

    @JSMethod(uiThread = true)
    public void showMoreAction(JSONObject options, JSCallback callback) {
        Log.e(">>>", options.toJSONString());
        // ret is set to true only after the dialog and both database writes succeed. Any exception
        // in the block sets it to false instead.
        PluginResult<Boolean> rtn = new PluginResult<>();
        try {
            JSONObject data = options.getJSONObject("story");
            JSONObject albumData = options.getJSONObject("album");
            // Both "story" and "album" must be present. A missing key throws inside the try and is
            // reported as ret false.
            H5Album h5Album = GsonUtils.fromJson(albumData.toJSONString(), H5Album.class);
            H5Story h5Story = GsonUtils.fromJson(data.toJSONString(), H5Story.class);
            // The whole story list comes from the album's own stories. The selected story is
            // converted against the same album, so both carry the same album context.
            ArrayList<Story> stories = WebAppHelper.toStoryList(h5Album.getStories(), h5Album);
            Story story = h5Story.toStory(h5Album);
            // The dialog opens before the database writes. If a write then throws, the dialog
            // stays open but the page receives false.
            showMore(story, stories);

            //插入数据库
            StorySql.getInstance().insertOrUpdate(stories);
            AlbumSql.getInstance().insertOrUpdate(WebAppHelper.fromH5AlbumToAlbume(h5Album));

            rtn.ret = true;

        } catch (Exception e) {
            Log.e("TingTingPlugin", e.getMessage(), e);
            rtn.ret = false;
        }
        // The callback is invoked once on both paths. It is outside the try, so a null callback
        // would throw here.
        callback.invoke(rtn);

    }

    /**
     * 按故事类型弹出更多操作对话框
     */
    private void showMore(Story story, ArrayList<Story> stories) {
        BTStoryOperateDialog dialog;

        // Network stories get add-to-playlist, favour, download and MIAOMIAO. Other stories fall
        // to the type checks below.
        if (story.isNetStory()) {
            dialog = new BTStoryOperateDialog(ActivityUtils.getTopActivity(), story, stories,
                    BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
                    BTStoryOperateDialog.StoryOperateType.FAVOUR,
                    BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
                    BTStoryOperateDialog.StoryOperateType.MIAOMIAO
            );
        } else {
            // Audio stories and the final fallback get the same three actions: support, share and
            // download. Books get only download and support, with no share.
            if (story.isAudio()) {
                dialog = new BTStoryOperateDialog(ActivityUtils.getTopActivity(), story, stories,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT,
                        BTStoryOperateDialog.StoryOperateType.SHARE,
                        BTStoryOperateDialog.StoryOperateType.DOWNLOAD);
            } else if (story.isBook()) {
                dialog = new BTStoryOperateDialog(ActivityUtils.getTopActivity(), story, stories,
                        BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT);
            } else {
                dialog = new BTStoryOperateDialog(ActivityUtils.getTopActivity(), story, stories,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT,
                        BTStoryOperateDialog.StoryOperateType.SHARE,
                        BTStoryOperateDialog.StoryOperateType.DOWNLOAD);
            }
        }

        // The dialog is attached to whatever Activity is on top when the JS call arrives.
        dialog.show();
    }

    //热更完成
    @JSMethod(uiThread = true)
    public void hotFixFinished(JSONObject options, JSCallback callback) {
        // This only raises a static flag read elsewhere. The options and callback are ignored.
        SmartBarController.hotFixState = true;
    }

    @JSMethod(uiThread = true)
    public void startShare(JSONObject options, JSCallback callback) {
        //初始化jscallback
        init(options,callback);
        Log.e(">>>>>>startShare:", options.toJSONString());
        JSONObject data = options.getJSONObject("data");
        // The branch is chosen from two different type keys. The top-level "type" selects the
        // subject branch, while the nested data "type" selects webpage sharing. For example,
        // {"type":"subject","data":{...}} takes the first branch, and
        // {"data":{"type":"share",...}} takes the second.
        String type = options.getString("type");
        if (type != null && type.equals("subject")){
            H5Album h5Album = GsonUtils.fromJson(data.toJSONString(), H5Album.class);
            Album nAlbum = WebAppHelper.fromH5AlbumToAlbume(h5Album);
            // The subject logo is taken from the first picture. An empty pics list throws here,
            // and nothing in this method catches it.
            nAlbum.albumLogoUrl = h5Album.getPics().get(0).getUrl();
            nAlbum.strDesc = h5Album.getIntro();
            nAlbum.strTitle = h5Album.getTitle();
            shareAlbumSubject(nAlbum,ActivityUtils.getTopActivity(),
                    "album_share_channel");
        }else if ("share".equals(data.getString("type"))){

            String title = data.getString("title");
            String shareicon = data.getString("shareicon");
            String url = data.getString("url");
            String sharemsg = data.getString("sharemsg");
            // The webpage fields are passed through as given, with no defaults for missing values.
            ShareController.shareWebpage(title,sharemsg,shareicon,url,ActivityUtils.getTopActivity());
        }else {
            // Any other payload is treated as an ordinary album share.
            H5Album h5Album = GsonUtils.fromJson(data.toJSONString(), H5Album.class);
            Album nAlbum = WebAppHelper.fromH5AlbumToAlbume(h5Album);
            shareAlbum(nAlbum,ActivityUtils.getTopActivity(), "album_share_channel");
        }
    }

    /**
     * 分享专题专辑
     * @param album
     */
    private void shareAlbumSubject(final Album album, Activity activity, String channel) {
        // A null album or a missing top Activity ends the share silently, without telling the
        // page.
        if (album == null || activity == null){
            return;
        }
        // Subject shares always use the subject base URL plus the albumId.
        String shareWebUrl = ShareController.SUBJECT_ALBUM_URL + album.albumId;
        String shareAlbumName = album.strTitle;
        String shareContent = album.strDesc;
        String shareAlbumIcon = album.getAlbumLogoUrl();
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.setUmeng(channel);
        // The first Weixin entry uses the description as its content with the flag false. The
        // second uses the title as both title and content with the flag true.
        shareBuilder.addWeixinPictureWebpage(shareAlbumName,shareContent,shareAlbumIcon,shareWebUrl,false);
        shareBuilder.addWeixinPictureWebpage(shareAlbumName,shareAlbumName, shareAlbumIcon,shareWebUrl,true);
        shareBuilder.addQQPictureWebpage(shareAlbumName, shareContent, shareAlbumIcon, shareWebUrl);
        // The QZone entry always uses this fixed icon instead of the album's logo.
        shareBuilder.addQZonePictureWebpage(shareAlbumName, shareContent, "https://3gimg.qq" +
                ".com/kp/popularize/icon175(1).png", shareWebUrl);
        shareBuilder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
            @Override
            public void onShareSuccess(ShareDialog.Share_Type shareType) {

                // Only albums with modeType 1 report a successful share, as action 3 with the
                // album's uid.
                if (album.modeType==1) {
                    //分享专辑
                    KPReport.onWMAction(3, album.uid);
                }
            }
        });
        shareBuilder.shareAlbum(activity);
    }
    private void shareAlbum(final Album album, Activity activity, String channel) {
        if (album == null || activity == null) {
            return;
        }
        String shareWebUrl;
        // Paid albums share the subject URL, and free albums share the free-album URL, each
        // followed by the albumId.
        if (album.isMoney()) {
            shareWebUrl = ShareController.SUBJECT_ALBUM_URL + album.albumId;
        } else {
            shareWebUrl = ShareController.FREE_ALBUM_URL + album.albumId;
        }
        String shareAlbumName = album.albumName;

        String shareContent;
        // The share text is one of three fixed messages, chosen by whether the album is audio,
        // video or neither.
        if (album.isAudio()) {
            shareContent = "我家宝贝很喜欢这个音频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        } else if (album.isVideo()) {
            shareContent = "我家宝贝很喜欢这个视频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        } else {
            shareContent = "我家宝贝很喜欢这个专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
        }
        String shareAlbumIcon = album.getAlbumLogoUrl();

        // An empty album name or icon falls back to a fixed name and icon, so no share entry goes
        // out with a blank title or image.
        if (TextUtils.isEmpty(shareAlbumName)) {
            shareAlbumName = "宝贝听听";
        }

        if (TextUtils.isEmpty(shareAlbumIcon)) {
            shareAlbumIcon = "https://3gimg.qq.com/kp/popularize/icon175(1).png";
        }
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.setUmeng(channel);
        shareBuilder.addWeixinPictureWebpage(shareAlbumName, shareContent, shareAlbumIcon,
                shareWebUrl, false);
        shareBuilder.addWeixinPictureWebpage(shareAlbumName, shareAlbumName, shareAlbumIcon,
                shareWebUrl, true);
        shareBuilder.addQQPictureWebpage(shareAlbumName, shareContent, shareAlbumIcon,
                shareWebUrl);
        // As in the subject share, QZone ignores the album icon and uses the fixed one.
        shareBuilder.addQZonePictureWebpage(shareAlbumName, shareContent, "https://3gimg" +
                ".qq.com/kp/popularize/icon175(1).png", shareWebUrl);
        shareBuilder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
            @Override
            public void onShareSuccess(ShareDialog.Share_Type shareType) {

                // The success report has the same rule as the subject share: modeType 1 only,
                // action 3.
                if (album.modeType == 1) {
                    //分享专辑
                    KPReport.onWMAction(3, album.uid);
                }
            }
        });
        shareBuilder.shareAlbum(activity);
    }

}
