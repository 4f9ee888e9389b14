/*
 * Routes a banner or push "jump" URL to the screen, web page, app or download it names.
 * babytingAction is the public entry: it stops media playback and pops the activity stack back to
 * BabyTingActivity, then bannerSkip picks a helper by the URL's scheme. Each helper starts a
 * fragment inside BabyTingActivity, opens an activity or browser, launches another app, or
 * downloads an APK. When bannerSkip returns false because the current context cannot host the
 * target, the same JumpAction is handed to BabyTingActivity.startWithJumpAction instead.
 * JumpAction carries the URL, a display name and ReportData, whose channel id, event id and visit
 * path are passed on to the destinations.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.RankedSql;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCompatibility;
import com.pf.babytingrapidly.net.http.wmedia.WMGetStoryInfoRequest;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.player.KPMediaPlayManager;
import com.pf.babytingrapidly.report.ReportData;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BabyVoiceGameActivity;
import com.pf.babytingrapidly.ui.GameDetailInfoActivity;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.ui.RankHotestActivity;
import com.pf.babytingrapidly.ui.RankNewestActivity;
import com.pf.babytingrapidly.ui.RankRecommendActivity;
import com.pf.babytingrapidly.ui.WebViewForBaichuanActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomeAlbumsFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomePageFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomeStoriesFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.fragment.WebviewFragment;
import com.pf.babytingrapidly.ui.fragment.WmUserFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.LoadingDialog;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.tencent.android.tpush.XGPushActivity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds only static methods and no state, so calls need no setup or ordering beyond going through
 * babytingAction.
 */
public class BannerSkipController {
    /**
     * Returns true when the jump was handled or deliberately ignored. It returns false only when
     * the target needs a BabyTingActivity host and the context is another Activity. A non-Activity
     * context is ignored and still reports true. runurl must be non-null here, which
     * babytingAction ensures through isValidate.
     */
    private static boolean bannerSkip(JumpAction iAction, Context context, String visitPath) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String url = iAction.runurl;
            String name = iAction.name;
            long channelid = iAction.reportData.channelID;
            String strUmeng = iAction.reportData.preUMengEventID;
            // The action's own visit path wins; the caller's visitPath is used only when
            // ReportData has none.
            String pageVisitPath = iAction.reportData.visitPath == null ? visitPath : iAction.reportData.visitPath;

            // The app's own scheme is checked before generic parsing, so such URLs never reach the
            // scheme branches below. The whole URL goes to BabytingAction as a Uri, with the same
            // visit-path fallback.
            if (url.startsWith("babytingrapidly://")) {
                BabytingAction.onAction(Uri.parse(url), context, iAction.reportData.visitPath == null ? visitPath : iAction.reportData.visitPath);
                return true;
            }

            int ind = url.indexOf("://");
            if (ind > 0) {
                String sch = url.substring(0, ind);

                if (sch.equalsIgnoreCase("pf")
                        || sch.equalsIgnoreCase("Self")) {
                    // Internal routes are opened as fragments or activities of BabyTingActivity,
                    // so only that host is handled directly.
                    if (context instanceof BabyTingActivity) {
                        bannerSkipToActivity(iAction, (BabyTingActivity) activity, pageVisitPath);
                        return true;
                    } else if (context instanceof XGPushActivity) {
                        Intent intent = new Intent();
                        intent.setClass(context, BabyTingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("JUP_TAG", url);
                        context.startActivity(intent);
                    } else {
                        return false;
                    }
                }
                else if (sch.equalsIgnoreCase("Start")) {
                    bannerSkipToApp(url, activity);
                    return true;
                }
                else if (sch.equalsIgnoreCase("http")
                        || sch.equalsIgnoreCase("https")) {
                    bannerSkipToWeb(url, name, activity, pageVisitPath);
                    return true;
                }
                else if (sch.equalsIgnoreCase("WebView")) {
                    //判断有没有 //符号，防止直接输http开头的url
                    int iPos = url.indexOf("//");
                    if (iPos == -1) {
                        iPos = url.indexOf("http");
                        if (iPos == -1) {
                            iPos = 0;
                        }
                    } else {
                        iPos += 2;
                    }
                    String strUrl = url.substring(iPos);
                    bannerSkipToWeb(strUrl, name, activity, pageVisitPath);
                    return true;
                }
                else if (sch.equalsIgnoreCase("WebBrowser")) {
                    //判断有没有 //符号，防止直接输http开头的url
                    int iPos = url.indexOf("//");
                    if (iPos == -1) {
                        iPos = url.indexOf("http");
                        if (iPos == -1) {
                            iPos = 0;
                        }
                    } else {
                        iPos += 2;
                    }
                    String strUrl = url.substring(iPos);
                    bannerSkipToTypeWebBrowser(strUrl, activity);
                    return true;
                }
                else if (sch.equalsIgnoreCase("CustomWebView")) {
                    // The whole URL, scheme included, is passed on and split on "///" there. The
                    // fragment is started on BabyTingActivity, so other hosts are re-routed.
                    if (context instanceof BabyTingActivity) {
                        bannerSkipToCustomWebView(url, activity);
                    } else {
                        return false;
                    }
                    return true;
                }
                else if (sch.equalsIgnoreCase("wm")) {
                    if (context instanceof BabyTingActivity) {
                        String[] sub = url.split("\\?", 2);
                        if (sub != null && sub.length > 1) {
                            bannerSkipToWM(sub[1], activity, channelid, strUmeng, pageVisitPath);
                        }
                    } else {
                        return false;
                    }
                    return true;
                }
                else if (sch.equalsIgnoreCase("App")) {
                    startOrInstallApp(activity, url.substring(ind + 3), name);
                    return true;
                }
                else {
                    // Unrecognised schemes are swallowed and reported as handled, so
                    // babytingAction does not re-route them.
                    return true;
                }
            } else {
                // A URL without a usable scheme is treated like a wm link: the text after its
                // first '?' becomes the parameter string.
                if (context instanceof BabyTingActivity) {
                    String[] sub = url.split("\\?", 2);
                    if (sub != null && sub.length > 1) {
                        bannerSkipToWM(sub[1], activity, channelid, strUmeng, pageVisitPath);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }


    /*
     * 解析 packagename/vercode/name/type 参数，已安装则启动应用，否则下载
     */
    static private void startOrInstallApp(final Activity iActivity,
                                          String iUrl, final String iDesc) {
        // Parsing starts at the last "packagename", so any pairs before it are ignored.
        // "x=1&packagename=com.a&vercode=7&name=Foo&type=1" yields packname com.a, vercode 7, name
        // Foo and type 1.
        if (null == iUrl || iUrl.length() == 0) {
            return;
        }

        String packname = "", name = "";
        int vercode = 0;
        int type = 0;
        HashMap<String, String> iMap = new HashMap<String, String>();

        // Any parse failure, such as a non-numeric vercode, is swallowed and keeps what was set
        // before it. packname survives, so the download still runs with vercode 0. name then stays
        // "" rather than null, which gives an empty title.
        try {
            int i = iUrl.lastIndexOf("packagename");

            if (i >= 0) {
                String iStr = iUrl.substring(i);

                if (iStr != null) {
                    String[] iTmpArr = iStr.split("&");

                    if (iTmpArr != null) {
                        for (String s : iTmpArr) {
                            // Pairs without '=' are skipped and only the first value part is kept,
                            // so "name=a=b" stores "a". A repeated key keeps its last value.
                            String[] sss = s.split("=");

                            if (sss != null && sss.length > 1) {
                                iMap.put(sss[0], sss[1]);
                            }
                        }
                        packname = iMap.get("packagename");
                        final String ver = iMap.get("vercode");
                        if (ver != null) {
                            vercode = Integer.parseInt(ver);
                        }

                        name = iMap.get("name");

                        final String type_str = iMap.get("type");
                        if (type_str != null) {
                            type = Integer.parseInt(type_str);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // With no package name nothing is shown, launched or downloaded.
        if (packname != null && packname.length() > 0) {
            final NotifyParam iParam = new NotifyParam();
            iParam.mKey = packname;
            // A missing name key gives null, and the title then falls back to the generic label.
            iParam.mTitle = (name != null) ? name : "应用推荐";
            iParam.mContent = "应用推荐";
            iParam.mType = 1;
            iParam.mTime = System.currentTimeMillis();
            iParam.mDefaults = 3;

            final ApkManager.ApkInfo iInfo = new ApkManager.ApkInfo();
            iInfo.mAppName = packname;
            // The download URL is the whole remainder passed in, parameter text included.
            iInfo.mDownloadUrl = iUrl;
            iInfo.mFileName = packname;
            iInfo.mPackageName = packname;
            iInfo.mVersionCode = vercode;
            // Type 1 asks for confirmation only when ApkDownloadLimiter has no task for this
            // ApkInfo. An existing task, or any other type, goes straight to launch-or-download.
            if (type == 1) {
                ApkDownloadTask iTask = ApkDownloadLimiter.getInstance().getTask(iInfo);
                if (iTask == null) {
                    BTAlertDialog dialog = new BTAlertDialog(iActivity);
                    dialog.setTitle(iDesc);
                    dialog.setPositiveButton("下载", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Installation is checked again when the button is pressed, not when
                            // the dialog was built.
                            if (ApkManager.isInstalled(iActivity, iInfo.mPackageName)) {
                                ApkManager.startApp(iActivity, iInfo.mPackageName);
                            } else {
                                ApkManager.getInstance().downloadApk(iActivity, iInfo, iParam);
                            }
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                } else {
                    if (ApkManager.isInstalled(iActivity, iInfo.mPackageName)) {
                        ApkManager.startApp(iActivity, iInfo.mPackageName);
                    } else {
                        ApkManager.getInstance().downloadApk(iActivity, iInfo, iParam);
                    }
                }
            } else {
                if (ApkManager.isInstalled(iActivity, iInfo.mPackageName)) {
                    ApkManager.startApp(iActivity, iInfo.mPackageName);
                } else {
                    ApkManager.getInstance().downloadApk(iActivity, iInfo, iParam);
                }
            }
        }
    }

    /**
     * Turns "k=v&k=v" into a Bundle and lets the jump value pick the fragment. Returns true when
     * jump is 1 to 7, and false for empty input, a missing jump or an unknown jump. Callers ignore
     * the result, and the cast to BabyTingActivity relies on them having checked the host.
     */
    private static boolean bannerSkipToWM(String szUrl, Activity iActivity, long channelid, String strUmeng, String visitPath) {
        if (szUrl == null || szUrl.length() == 0) {
            return false;
        }
        String[] sub = szUrl.split("&");
        if (sub != null && sub.length > 0) {
            String item = null;
            String jump = null;
            String key = null;
            String value = null;

            Bundle iBundle = new Bundle();
            // These preset entries can be replaced by query keys of the same name, since a later
            // put overwrites. "visitPath=x" replaces the visit path, and "channelid=5" replaces
            // the long with the string "5".
            iBundle.putLong("channelid", channelid);
            iBundle.putString("umeng", strUmeng);
            iBundle.putString("visitPath", visitPath);

            for (int i = 0; i < sub.length; i++) {
                item = sub[i];
                String[] children = item.split("=");
                // A pair needs a non-empty key and value, so "a=" and "=b" are dropped. When a key
                // repeats, the last value wins, jump included.
                if (children != null && children.length > 1) {
                    key = children[0];
                    value = children[1];

                    if (key != null && key.length() > 0
                            && value != null && value.length() > 0) {
                        if (key.equalsIgnoreCase("jump")) {
                            jump = value;
                        } else {
                            iBundle.putString(key, value);
                        }
                    }
                }
            }

            // Example: "jump=4&albumid=12" opens album 12, and "jump=9" matches nothing and
            // returns false.
            if (jump != null) {
                if (jump.equals("1")) {// 首页
                    WMHomePageFragment iFragment = WMHomePageFragment.newInstance(visitPath);
                    iFragment.setArguments(iBundle);
                    ((BabyTingActivity) iActivity).startFragment(iFragment);
                    return true;
                } else if (jump.equals("2")) {// 用户详细页
                    WMUserDetailFragment iFragment = new WMUserDetailFragment();
                    iFragment.setArguments(iBundle);
                    ((BabyTingActivity) iActivity).startFragment(iFragment);
                    return true;
                } else if (jump.equals("3")) {// 播放页
                    // "jump=3&storyid=99" plays story 99 through the general info request, because
                    // modetype defaults to 1. "modetype=0" switches to the compatibility list
                    // request. Both values must be numeric or NumberFormatException leaves this
                    // method.
                    String sId = iBundle.getString("storyid");
                    if (sId != null) {
                        int iMode = 1;
                        String sModeType = iBundle.getString("modetype");
                        if (sModeType != null) {
                            iMode = Integer.parseInt(sModeType);
                        }
                        bannerToPlay(iActivity, Long.parseLong(sId), iMode);
                    }
                    return true;
                } else if (jump.equals("4")) {// 专辑详情
                    // albumid must be present and numeric. The other arguments are read back from
                    // the bundle, so query overrides apply here too.
                    AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(
                            Long.parseLong(iBundle.getString("albumid")), 1,
                            iBundle.getLong("channelid"), iBundle.getString("umeng"), iBundle.getString("visitPath"));
                    ((BabyTingActivity) iActivity).startFragment(iFragment);
                    return true;
                } else if (jump.equals("5")) {// 专辑列表
                    WMHomeAlbumsFragment iFragment = new WMHomeAlbumsFragment();
                    iFragment.setArguments(iBundle);
                    ((BabyTingActivity) iActivity).startFragment(iFragment);
                    return true;
                } else if (jump.equals("6")) {// 故事列表页
                    WMHomeStoriesFragment iFragment = new WMHomeStoriesFragment();
                    iFragment.setArguments(iBundle);
                    ((BabyTingActivity) iActivity).startFragment(iFragment);
                    return true;
                } else if (jump.equals("7")) {// 作品列表
                    WmUserFragment iFragment = new WmUserFragment();
                    iFragment.setArguments(iBundle);
                    ((BabyTingActivity) iActivity).startFragment(iFragment);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A non-cancelable loading dialog covers the request, and both callbacks dismiss it, so it
     * closes on success and on error. modeType 0 fetches a story list; any other value fetches a
     * single story.
     */
    private static void bannerToPlay(final Activity iActivity, long iStoryId, int modeType) {
        final LoadingDialog iLoading = new LoadingDialog(iActivity);
        iLoading.setCancelable(false).show();
        if (modeType == 0) {// 用串词方式获取故事列表
            RequestCompatibility iRequest = new RequestCompatibility(iStoryId);
            iRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage,
                                            Object aRespnoseData) {
                    iLoading.dismiss();
                }

                @Override
                public void onResponse(Object... response) {
                    iLoading.dismiss();
                    // The response must hold at least two items, though only the first is read;
                    // otherwise nothing plays.
                    if (response != null && response.length > 1) {
                        // The first element is a story list. Playback starts at its first story,
                        // with the whole list passed along.
                        ArrayList<Story> iList = (ArrayList<Story>) response[0];
                        if (iList != null && iList.size() > 0) {
                            Story iStory = iList.get(0);
                            if (iStory != null) {
                                StoryPlayController.getInstance().playStoryList(iActivity, iStory, iList, true);
                            }
                        }

                    }
                }
            });
            iRequest.excuteAsync();
        } else {// 用通用获取故事信息接口
            WMGetStoryInfoRequest iRequest = new WMGetStoryInfoRequest(iStoryId);
            iRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage,
                                            Object aRespnoseData) {
                    iLoading.dismiss();
                }

                @Override
                public void onResponse(Object... response) {
                    iLoading.dismiss();
                    if (response != null && response.length > 1) {
                        // The single story is wrapped in a one-element list so the same
                        // playStoryList call serves both modes.
                        Story iStory = (Story) response[0];
                        if (iStory != null) {
                            ArrayList<Story> iList = new ArrayList<>();
                            iList.add(iStory);
                            StoryPlayController.getInstance().playStoryList(iActivity, iStory, iList, true);
                        }

                    }
                }
            });
            iRequest.execute();
        }
    }

    private static void bannerSkipToCustomWebView(String szUrl, Activity iActivity) {
        try {
            String[] szArr = szUrl.split("///");

            if (szArr != null) {
                int iLen = szArr.length;
                if (iLen > 1) {
                    String iUrlStr = szArr[1];
                    String iCurUrl = null;

                    // The separator is chosen so the appended parameters form a valid query. Text
                    // that java.net.URL cannot parse gets "?".
                    try { // check if it has params
                        URL iUrl = new URL(iUrlStr);
                        if (iUrl.getQuery() != null) {
                            iCurUrl = iUrlStr + "&";
                        } else {
                            iCurUrl = iUrlStr + "?";
                        }
                    } catch (MalformedURLException e) {
                        iCurUrl = iUrlStr + "?";
                    }

                    // The id must parse as a long. If it does not, nothing is appended and the URL
                    // ends in a bare "?" or "&".
                    if (iLen > 2) { // append web info params for the given id
                        try {
                            iCurUrl += HttpManager.getInstance().getInfoParamForWeb(Long.parseLong(szArr[2]));
                        } catch (Exception e) {

                        }
                    }

                    String iTitle = "";

                    if (iLen > 3) {// get title name
                        iTitle = szArr[3];
                    }

                    // The colour defaults to white and may be given with or without '#'. A value
                    // Color.parseColor rejects keeps white.
                    int onlinecolor = Color.WHITE;
                    if (iLen > 4) {
                        try {
                            if (!szArr[4].startsWith("#")) {
                                szArr[4] = "#" + szArr[4];
                            }
                            onlinecolor = Color.parseColor(szArr[4]);
                        } catch (Exception e) {
                        }
                    }
                    ((BabyTingActivity) iActivity).startFragment(WebviewFragment.newInstance(iTitle, iCurUrl, onlinecolor));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Links containing "mai.mama.cn" go to the Baichuan web activity, without a visit path. All
     * other links open WebviewActivity with title and visit path. Both are started from
     * ActivityUtils.getTopActivity() and use a percent-decoded URL, so "a%3Fb" becomes "a?b" and
     * '+' becomes a space.
     */
    private static void bannerSkipToWeb(String url, String name, Activity c, String visitPath) {
        if (url.indexOf("mai.mama.cn") >= 0) {
            hannerSkipToHotMall(url, name, ActivityUtils.getTopActivity());
        } else {
            Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
            intent.putExtra("url", URLDecoder.decode(url));
            intent.putExtra("title", name);
            intent.putExtra("visitPath", visitPath);
            ActivityUtils.getTopActivity().startActivity(intent);
        }
    }

    /**
     * The title goes along with the URL; a visit path does not.
     */
    private static void hannerSkipToHotMall(String url, String name, Activity c) {
        Intent intent = new Intent(c, WebViewForBaichuanActivity.class);
        intent.putExtra("url", URLDecoder.decode(url));
        intent.putExtra("title", name);
        c.startActivity(intent);
    }

    /**
     * Decodes the URL, then tries up to three VIEW intents, each failure falling through to the
     * next. The last names the stock Android browser activity explicitly. If all three fail, a
     * toast is shown, which casts the activity to BabyTingActivity.
     */
    public static void bannerSkipToTypeWebBrowser(String url, Activity activity) {
        String curUrl = URLDecoder.decode(url);
        Intent it = new Intent();

        try {
            it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(curUrl);
            it.setData(content_url);
            activity.startActivity(it);
        } catch (Exception e) {
            try {
                it = new Intent();
                it.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(curUrl);
                it.setData(content_url);
                activity.startActivity(it);
            } catch (Exception e1) {
                try {
                    it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(curUrl);
                    it.setData(content_url);
                    it.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    activity.startActivity(it);
                } catch (Exception e2) {
                    ((BabyTingActivity) activity).showToast("请安装浏览器后再操作!");
                }
            }

        }
    }

    private static void bannerSkipToApp(String url, Activity c) {
        try {
            String[] s = url.split("//");
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(s[1]);
            c.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private static void bannerSkipToActivity(JumpAction jumpAction, BabyTingActivity activity, String visitPath) {
        Log.i("======internelSkip", "bannerSkipToActivity");
        // 把 "//" 合并成 "/" 后拆分：s[0] 为协议头，s[1] 为模块，s[2] 起为参数
        String url = jumpAction.runurl.replace("//", "/");
        String s[] = url.split("/");
        if (s[1].equalsIgnoreCase("babyshow")) {
            if (s[2].equalsIgnoreCase("rank")) {
                if (s.length == 3) {
                    BabyVoiceFragment fragment = new BabyVoiceFragment();
                    activity.startFragment(fragment);
                } else {
                    // Example continued: if rank 12 is not in RankedSql, one is built with name
                    // "Top", type 2 and ctype 1, which opens RankHotestActivity. The URL values
                    // are used only when the local row is missing.
                    int id = Integer.parseInt(s[3]);
                    Ranked rank = RankedSql.getInstance().findById(id);
                    if (rank == null) {
                        rank = new Ranked();
                        rank.id = id;
                        rank.name = s[4];
                        rank.type = Integer.parseInt(s[5]);
                        rank.ctype = Integer.parseInt(s[6]);
                    }
                    Intent intent = null;
                    // With ctype 1, a type other than 1 to 3 leaves intent null and nothing opens.
                    // Any other ctype opens the recommend list.
                    if (rank.ctype == 1) {
                        switch (rank.type) {
                            case 1:
                                intent = new Intent(activity, RankNewestActivity.class);
                                break;
                            case 2:
                                intent = new Intent(activity, RankHotestActivity.class);
                                break;
                            case 3:
                                intent = new Intent(activity, RankRecommendActivity.class);
                                break;
                        }
                    } else {
                        intent = new Intent(activity, RankRecommendActivity.class);
                    }
                    if (intent != null) {
                        intent.putExtra("KEY_RankedData", rank);
                        activity.startActivity(intent);
                    }
                }

            } else if (s[2].equalsIgnoreCase("game")) {
                if (s.length == 3) {
                    Intent i = new Intent(activity, BabyVoiceGameActivity.class);
                    activity.startActivity(i);
                } else if (s[3].equalsIgnoreCase("detail")) {
                    // 比赛详情
                    int operationId = Integer.parseInt(s[4]);
                    Intent intent = new Intent(activity, GameDetailInfoActivity.class);
                    intent.putExtra("key_operation_id", operationId);
                    intent.putExtra("key_show_buttom", true);
                    activity.startActivity(intent);
                } else {
                    int id = Integer.parseInt(s[3]);
                    Game curGame = GameSql.getInstance().findById(id);

                    // When the game is not stored locally, s[4] to s[8] supply name, description,
                    // begin, end and msgid. Example: ".../game/5/Sing/Desc/2020-01-01
                    // 10:00:00/2020-01-02 10:00:00/3". Dates use the device's default time zone,
                    // and an unparseable date aborts the jump.
                    if (curGame == null) {
                        curGame = new Game();
                        curGame.id = id;
                        curGame.name = s[4];
                        curGame.desc = s[5];

                        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date bgeinDate = null;
                        Date endDate = null;
                        try {
                            bgeinDate = format.parse(s[6]);
                            endDate = format.parse(s[7]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Times are stored as epoch seconds: milliseconds divided by 1000.
                        curGame.begin = bgeinDate.getTime() / 1000;
                        curGame.end = endDate.getTime() / 1000;

                        curGame.msgid = Integer.parseInt(s[8]);
                    }

                    if (curGame != null) {
                        // 判断满足跳转条件
                        int state = curGame.getGameState();
                        // State 0 only shows a "starting soon" toast; every other state opens the
                        // game's rank page.
                        if (state == 0) {
                            activity.showToast("比赛即将开始，请耐心等待~");
                        } else {
                            Intent intent = new Intent(activity, GameRankActivity.class);
                            intent.putExtra("key_game_data", curGame);
                            // 跳转到比赛页面
                            activity.startActivity(intent);
                        }
                    }
                }
            } else {
                Log.e("错误！","错误！未知跳转协议，尚未处理！babyshow/" + s[2]);
            }
        } else {
            // Any module other than babyshow is not handled here. The raw runurl is wrapped in a
            // JSON object under "internelSkip" and passed to PluginManager's sendToUni.
            Log.i("======internelSkip", jumpAction.runurl);
            JSONObject jsobj = new JSONObject();
            jsobj.put("internelSkip", jumpAction.runurl);
            PluginManager.get().sendToUni(jsobj);
        }
    }

    /**
     * The order is fixed. Full-window playback is exited, all playback is stopped, and every
     * activity above BabyTingActivity is finished, keeping that activity itself. Only after that
     * is the jump dispatched. A null or invalid action still gets this cleanup but opens nothing.
     */
    public static void babytingAction(JumpAction iAction, Context context, String visitPath) {
        KPMediaPlayManager.instance().backFromWindowFull(context);
        KPMediaPlayManager.instance().stopAll(true);
        ActivityUtils.finishToActivity(BabyTingActivity.class, false);
        if( iAction != null && iAction.isValidate()) {
            boolean res = bannerSkip(iAction, context, visitPath);
            // A false result means the current context cannot host the target, so BabyTingActivity
            // is started with the same action to handle it.
            if (!res) {
                BabyTingActivity.startWithJumpAction(iAction, context);
            }
        }
    }

    /**
     * Serializable so the action can travel in intents and bundles. Its fields are package-private
     * and read directly by bannerSkip.
     */
    public static class JumpAction implements Serializable {
        /**
         * A fixed UID keeps already serialized actions readable as long as it stays unchanged.
         */
        private static final long serialVersionUID = 3211103031220571837L;
        String runurl; // 跳转地址
        String name; // banner name
        ReportData reportData = new ReportData();

        /**
         * Constructors without a channel id store -1. Only the last one sets a visit path;
         * otherwise bannerSkip falls back to the caller's.
         */
        public JumpAction(String runurl, String name) {
            this.runurl = runurl;
            this.name = name;
            reportData.channelID = -1L;
        }

        public JumpAction(String runurl, String name, long channelid) {
            this.runurl = runurl;
            this.name = name;
            reportData.channelID = channelid;
        }

        public JumpAction(String runurl, String name, long channelid, String preEvent) {
            this.runurl = runurl;
            this.name = name;
            reportData.channelID = channelid;
            reportData.preUMengEventID = preEvent;
        }

        public JumpAction(String runurl, String name, String preEvent) {
            this.runurl = runurl;
            this.name = name;
            reportData.channelID = -1L;
            reportData.preUMengEventID = preEvent;
        }

        public JumpAction(String runurl, String name, String preEvent, String visitPath) {
            this.runurl = runurl;
            this.name = name;
            reportData.channelID = -1L;
            reportData.preUMengEventID = preEvent;
            reportData.visitPath = visitPath;
        }

        /**
         * This is the only check before dispatch: the URL must be non-null and non-empty, and its
         * format is not checked.
         */
        public boolean isValidate() {
            return runurl != null && runurl.length() > 0;
        }

        public ReportData getReportData() {
            return reportData;
        }
    }
}
