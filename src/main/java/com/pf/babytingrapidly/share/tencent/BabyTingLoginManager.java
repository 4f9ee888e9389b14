/*
 * Singleton that owns the signed-in account. It restores a saved user and auth record from private
 * SharedPreferences, runs QQ, WeChat, Xiaomi, Huawei and phone-code sign-in, and clears all
 * session state on logout. Every sign-in path follows the same order: get a provider token, post
 * it through VolleyHttpTask, build KPUserInfo from the LoginResponse in initUser, fill a
 * provider-specific KPAuthInfo, save both as JSON, then report through an OnLoginListener. isLogin
 * looks only at mUserInfo, so the check methods either run a Runnable at once or defer it through
 * loginAndExcute and a wrapper listener. Static helpers read OpenInstall install data to claim
 * invite rewards and hand reward dialogs to DialogController, with preference flags recording what
 * has already been handled.
 */
package com.pf.babytingrapidly.share.tencent;

import KP.GenderType;
import KP.SAcivityInviteActivityCfg;
import KP.SGetCfgRsp;
import KP.SGetRewardRsp;
import KP.SGetWelFareCouponRsp;
import KP.SGetWelFareFloatWinRsp;
import KP.SGetWelFareGiftRsp;
import KP.SInviteActivityDownloaderReq;
import KP.SKeyValue;
import KP.SUseHelpCodeRsp;
import KP.SVipInfo;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.LoginedUserUploadUSStorySql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.develop.util.DevelopLog;
import com.pf.babytingrapidly.hardware.common.utils.Utils;
import com.pf.babytingrapidly.net.http.base.HttpGet;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseException;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCoin;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetConfig;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyCoupons;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetNewHandGift;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetReward;
import com.pf.babytingrapidly.net.http.jce.money.RequestRecWelFareFloatWin;
import com.pf.babytingrapidly.net.http.jce.money.RequestUseHelpCode;
import com.pf.babytingrapidly.net.http.jce.story.KidStoryRetException;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentionIDs;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentions;
import com.pf.babytingrapidly.net.http.jce.user.BindWxRequest;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.GetCodeResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.LoginResponse;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoList;
import com.pf.babytingrapidly.net.imageload.WXHLImageLoader;
import com.pf.babytingrapidly.net.upload.AbsUploadBaseTask;
import com.pf.babytingrapidly.net.upload.UploadUserheadIcon;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BindPhone1Activity;
import com.pf.babytingrapidly.ui.SetBabyInfoActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.controller.ActivitiesController;
import com.pf.babytingrapidly.ui.controller.DialogController;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.VipReceiveBeanController;
import com.pf.babytingrapidly.ui.controller.WebsiteController;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.fragment.FocusAuthorFragment;
import com.pf.babytingrapidly.ui.fragment.HomepageFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.tddialog.TDialog;
import com.pf.babytingrapidly.ui.view.tddialog.base.BindViewHolder;
import com.pf.babytingrapidly.ui.view.tddialog.base.TBaseAdapter;
import com.pf.babytingrapidly.ui.view.tddialog.list.TListDialog;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnBindViewListener;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnViewClickListener;
import com.pf.babytingrapidly.utils.ClickCtlUtil;
import com.pf.babytingrapidly.utils.CustomCountDownTimer;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.pf.sdk.PFHuaweiSDK;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 宝贝听听 登录管理
 */
public class BabyTingLoginManager {
    public static final String TAG = "login";
    /**
     * Passed both to Tencent.createInstance in the constructor and as the app id of the
     * server-side QQ login request in qqLogin.
     */
    public static final String KP_LOGIN_QQ_APP_ID = "YOUR_QQ_APP_ID";//宝贝听听QQ登录appid
    /**
     * Starts empty and is filled from WeixinManager in the constructor. It is used to create and
     * register the WeChat API, to send the server WeChat login, and in the token exchange of the
     * bind flow.
     */
    public static String KP_LOGIN_WEIXIN_APP_ID = "";//宝贝听听微信登录appId
    /**
     * Filled from WeixinManager in the constructor. It is read only when getWeixinAuthInfo builds
     * its authorization-code exchange request.
     */
    public static String KP_LOGIN_WEIXIN_APP_SECRET = "";//宝贝听听微信登录密钥

    /**
     * Passed to the Xiaomi OAuth authorize and open-API calls, and sent as text to the server
     * Xiaomi login in waitAndShowFutureResult.
     */
    private static final long XIAOMI_APP_ID = 0L;//小米登录appid

    /**
     * Static SDK handles created in the private constructor. mTencent also receives the openid and
     * access token, whether restored in initWithContext or fresh from qqLogin, so later QQ SDK
     * calls run in that session.
     */
    private static Tencent mTencent = null;//QQ登录
    private static IWXAPI mWeixin = null;//微信登录

    /**
     * Name of the private preference file. Each of the two keys below holds one JSON object:
     * putAuthInfo2Preference and putUserInfo2Preference write them, initWithContext reads them,
     * and logout removes both.
     */
    private static final String LOGIN_PREF_NAME = "babyting_shared_login";//登录配置文件键值
    private static final String LOGIN_PREF_KEY_AUTH_INFO = "auth_info";//登录配置文件认证信息key
    private static final String LOGIN_PREF_KEY_USER_INFO = "user_info";//登录配置文件用户信息key

    /**
     * Created lazily by getInstance with no synchronization, so the first call decides which
     * thread runs the constructor and its SDK setup.
     */
    private static BabyTingLoginManager instance = null;//单例
    /**
     * Static handle to the most recent reward dialog built by showDownLoaderActivityRewardDialog
     * or showInviteActivityRewardTListDialog. onUserLogin dismisses it and sets it to null; the
     * claim paths only dismiss it.
     */
    private static TListDialog rewardDialog;
    /**
     * Progress dialog used only by the Xiaomi flow. waitAndShowFutureResult creates it when the
     * field is null, and dismissLoginDialog sets it back to null after hiding it.
     */
    private ProgressDialog mloginDialog = null;

    /**
     * The current session. mAuthInfo holds provider token data and mUserInfo holds the account.
     * Restore and the login paths set them; logout and a failed restore clear both together.
     */
    private KPAuthInfo mAuthInfo;
    private KPUserInfo mUserInfo;
    /**
     * Static so the persistence helpers can reach it. It stays null until initWithContext gets a
     * non-null context, and while it is null no session is written or removed on disk.
     */
    private static SharedPreferences mSharedPreferences = null;

    /**
     * Umeng event prefix. When non-empty, qqLogin and weixinLogin report the prefix plus a
     * provider suffix. Two of the checkLoginAccessTokenStateExcuteRunnable overloads reset it to
     * empty, and the third stores its umeng argument.
     */
    private String mStrUmeng = "";//友盟字符串

    /**
     * Reads the WeChat credentials first, because createWXAPI and registerApp below need the app
     * id. getInstance caches the instance, so this setup runs once per process unless the
     * singleton is rebuilt.
     */
    private BabyTingLoginManager() {
        KP_LOGIN_WEIXIN_APP_ID = WeixinManager.getWXAppId();
        KP_LOGIN_WEIXIN_APP_SECRET = WeixinManager.getWXAppSecret();
        mTencent = Tencent.createInstance(KP_LOGIN_QQ_APP_ID, BabyTingApplication.APPLICATION);
        mWeixin = WXAPIFactory.createWXAPI(BabyTingApplication.APPLICATION, KP_LOGIN_WEIXIN_APP_ID);
        mWeixin.registerApp(KP_LOGIN_WEIXIN_APP_ID);
    }

    /**
     * Result of the last Xiaomi OAuth. getProfile reads its token and MAC fields, so a xiaomiLogin
     * must have finished first. logout sets it back to null.
     */
    private XiaomiOAuthResults mResults = null;

    /**
     * True while getWeixinAuthInfo waits for a bind callback. weixinLogin's receiver treats any
     * broadcast received while this is set as an authorization failure. The bind receiver clears
     * it only on result code 0.
     */
    private boolean bindAction = false;//绑定动作
    /**
     * Guard flag exposed through the accessors below. In this file it is only ever set to false,
     * by the chooser dialog's key and back handlers.
     */
    private boolean isLogining = false;//登录状态（避免重复登录）


    public boolean isLogining() {
        return isLogining;
    }

    public void setLogining(boolean logining) {
        isLogining = logining;
    }
    /**
     * Pending command for the uni plugin. The empty string means nothing is pending.
     */
    public static String jumpCmd="";
    /**
     * Sends the pending command once, as {"internelSkip": cmd}. It clears the field before
     * sending, so a second call does nothing; the log after sendToUni therefore prints the cleared
     * value.
     */
    public static void runDelayJumpCmd(){
        Log.e("======onResume","onResume");
        if(!StringUtils.isEmpty(jumpCmd)){
            JSONObject jsobj=new JSONObject();
            jsobj.put("internelSkip",jumpCmd);
            jumpCmd="";
            PluginManager.get().sendToUni(jsobj);
            Log.e("======sendToUni"," "+jumpCmd);
        }
    }
    /**
     * Lazy singleton accessor. Every static helper in this class reaches session state through it.
     */
    public static BabyTingLoginManager getInstance() {
        if (instance == null)
            instance = new BabyTingLoginManager();
        return instance;
    }

    /**
     * 设置友盟属性字符串
     *
     * @param umeng
     */
    public void setUmengStr(String umeng) {
        mStrUmeng = umeng;
    }

    /**
     * Restores the saved session. Both JSON strings must be non-empty and the user record must
     * have userId > 0; otherwise nothing is assigned and the user stays logged out. Any exception
     * while parsing resets both fields to null, so a half-restored session is not kept.
     */
    public void initWithContext(Context context) {
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences(LOGIN_PREF_NAME, Context.MODE_PRIVATE);
            String encodeUserInfo = mSharedPreferences.getString(LOGIN_PREF_KEY_USER_INFO, null);
            String encodeAuthInfo = mSharedPreferences.getString(LOGIN_PREF_KEY_AUTH_INFO, null);
            if (!TextUtils.isEmpty(encodeUserInfo)
                    && !TextUtils.isEmpty(encodeAuthInfo)) {
                try {
                    JSONParser parser = new JSONParser();
                    org.json.JSONObject json = parser.createJOSNObject(encodeUserInfo);
                    KPUserInfo userInfo = new KPUserInfo();
                    userInfo.userId = parser.getLongFromJSON(json, "userId", 0);
                    // A missing or zero userId counts as no saved user, which matches the rule
                    // isLogin uses.
                    if (userInfo.userId > 0) {
                        userInfo.userName = parser.getStringFromJSON(json, "userName", "");
                        userInfo.gender = parser.getIntFromJSON(json, "gender", 0);
                        userInfo.district = parser.getIntFromJSON(json, "district", 0);
                        userInfo.birthday = parser.getLongFromJSON(json, "birthday", 0);
                        userInfo.headIconUrl = parser.getStringFromJSON(json, "headIconUrl", "");
                        userInfo.baobeidou = parser.getLongFromJSON(json, "baobeidou", 0);
                        userInfo.strTel = parser.getStringFromJSON(json, "strTel", "");
                        userInfo.strEmail = parser.getStringFromJSON(json, "strEmail", "");
                        userInfo.isVip = parser.getIntFromJSON(json, "isVip", 0);
                        userInfo.vipDay = parser.getIntFromJSON(json, "vipDay", 0);
                        userInfo.userIdStr = parser.getStringFromJSON(json, "userIdStr", "");
                        userInfo.userRealName = parser.getStringFromJSON(json, "userRealName", "");
                        userInfo.userAddress = parser.getStringFromJSON(json, "userAddress", "");
                        userInfo.attCount = parser.getLongFromJSON(json, "attCount", 0);
                        userInfo.fanCount = parser.getLongFromJSON(json, "fanCount", 0);
                        userInfo.loginType = parser.getIntFromJSON(json, "loginType", 0);
                        userInfo.openId = parser.getStringFromJSON(json, "openId", "");
                        userInfo.strToken = parser.getStringFromJSON(json, "strToken", "");

                        // The VIP flag is stored as a number under the key "sVipInfo", mirroring
                        // putUserInfo2Preference. The two methods must keep the same key names or
                        // the restored values fall back to their defaults.
                        SVipInfo vipInfo = new SVipInfo();
                        vipInfo.isVip = parser.getLongFromJSON(json, "sVipInfo", 0);
                        vipInfo.vipStartTime = parser.getLongFromJSON(json, "vipStartTime", 0);
                        vipInfo.vipEndTime = parser.getLongFromJSON(json, "vipEndTime", 0);
                        vipInfo.isYearVip = parser.getBooleanFromJSON(json, "isYearVip", false);
                        userInfo.sVipInfo = vipInfo;
                        mUserInfo = userInfo;

                        org.json.JSONObject json1 = parser.createJOSNObject(encodeAuthInfo);
                        KPAuthInfo authInfo = new KPAuthInfo();
                        authInfo.openId = parser.getStringFromJSON(json1, "openId", "");
                        authInfo.accessToken = parser.getStringFromJSON(json1, "accessToken", "");
                        authInfo.payToken = parser.getStringFromJSON(json1, "payToken", "");
                        authInfo.pf = parser.getStringFromJSON(json1, "pf", "");
                        authInfo.pfKey = parser.getStringFromJSON(json1, "pfKey", "");
                        // getLoginType maps an unknown or missing id to UnLogin, so a damaged
                        // record restores as UnLogin rather than throwing.
                        authInfo.loginType = LoginType.getLoginType(parser.getIntFromJSON(json1, "loginType", 0));
                        authInfo.expiresIn = parser.getLongFromJSON(json1, "expiresIn", 0);
                        authInfo.payExpiresIn = parser.getLongFromJSON(json1, "payExpiresIn", 0);
                        authInfo.tokenInvalidTime = parser.getLongFromJSON(json1, "tokenInvalidTime", 0);
                        authInfo.unionid =
                                parser.getStringFromJSON(json1, "unionid", "");
                        authInfo.payTokenInvalidTime = parser.getLongFromJSON(json1, "payTokenInvalidTime", 0);
                        // Default session values depend on the provider: QQ falls back to
                        // openid/kp_actoken and Weixin to hy_gameid/wc_actoken. Other login types
                        // do not read these keys at all, so both fields stay null.
                        if (authInfo.loginType == LoginType.QQ) {
                            authInfo.sessionId = parser.getStringFromJSON(json1, "sessionId", "openid");
                            authInfo.sessionType = parser.getStringFromJSON(json1, "sessionType", "kp_actoken");
                        } else if (authInfo.loginType == LoginType.Weixin) {
                            authInfo.sessionId = parser.getStringFromJSON(json1, "sessionId", "hy_gameid");
                            authInfo.sessionType = parser.getStringFromJSON(json1, "sessionType", "wc_actoken");
                        }
                        mAuthInfo = authInfo;

                        // loginData is not part of the saved JSON, so it is rebuilt here from the
                        // restored fields.
                        fromeUserToH5UserInfo(mUserInfo);
                        // init login manager
                        if (authInfo.loginType == LoginType.QQ) {
                            mTencent.setOpenId(authInfo.openId);
                            mTencent.setAccessToken(authInfo.accessToken, String.valueOf(authInfo.expiresIn));
                        }
                    }
                } catch (Exception e) {
                    mUserInfo = null;
                    mAuthInfo = null;
                }
            }
        }
    }

    /**
     * Builds mUserInfo.loginData for the plugin side. It converts seconds to milliseconds for the
     * birthday and VIP dates, so a birthday of 1600000000 becomes "1600000000000". The result is
     * written into mUserInfo, not into info, and mUserInfo.gender and mUserInfo.sVipInfo are read,
     * so mUserInfo and its sVipInfo must be set before the call.
     */
    public void fromeUserToH5UserInfo(KPUserInfo info) {
        mUserInfo.loginData = new LoginResponse.ResultBean();
        mUserInfo.loginData.setId(String.valueOf(info.userId));
        mUserInfo.loginData.setName(info.userName);
        mUserInfo.loginData.setAddress(info.userAddress);
        mUserInfo.loginData.setFigure(info.headIconUrl);
        // Gender 1 maps to "M" and 2 to "F". Any other value leaves the bean's gender unset.
        if (mUserInfo.gender == 1) {
            mUserInfo.loginData.setGender("M");
        } else if (mUserInfo.gender == 2) {

            mUserInfo.loginData.setGender("F");
        }
        mUserInfo.loginData.setBirthday(String.valueOf(info.birthday * 1000));

        mUserInfo.loginData.setDistrict(String.valueOf(info.district));
        mUserInfo.loginData.setTel(info.strTel);
        mUserInfo.loginData.setEmail(info.strEmail);
        mUserInfo.loginData.setOpen_id(info.openId);
        mUserInfo.loginData.setToken(info.strToken);
        mUserInfo.loginData.setMold(String.valueOf(info.loginType));
        mUserInfo.loginData.setFack_id(info.userIdStr);
        mUserInfo.loginData.setUser_vip(String.valueOf(info.isVip));
        // Only "1" is written. A non-year VIP leaves the field at whatever default the new bean
        // has.
        if (mUserInfo.sVipInfo.isYearVip) {
            mUserInfo.loginData.setIs_year_vip("1");
        }
        mUserInfo.loginData.setVip_start_date(String.valueOf(info.sVipInfo.vipStartTime * 1000));
        mUserInfo.loginData.setVip_end_date(String.valueOf(info.sVipInfo.vipEndTime * 1000));
    }

    /**
     * Reads the id saved by putAuthInfo2Preference. A missing value (-1) matches no type and
     * yields UnLogin, which is why showLoginPage also compares the result against UnLogin's id.
     */
    public LoginType getLastLoginType() {
        LoginType type = LoginType.getLoginType(SharedPreferencesUtil.getInt("login_type", -1));
        return type.id != -1 ? type : null;
    }

    public KPAuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    public KPUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Updates only the int flag. isValidVipNew reads sVipInfo.isVip instead, so this does not
     * change its answer.
     */
    public void setVip(int state) {
        if (mUserInfo != null) {
            mUserInfo.isVip = state;
        }
    }

    /**
     * Unlike setVip there is no null check, so the user must be logged in when this is called.
     */
    public void setVipDay(int dayNum) {
        mUserInfo.vipDay = dayNum;
    }

    /**
     * 登录状态标志位
     */
    public static class LoginState {
        public static final int LOGIN = 1;//登录
        public static final int UN_LOGIN = 1 << 4;//未登录
        public static final int ACCESS_TOKEN_INVALID = 1 << 12;//access_token失效
        public static final int PAY_TOKEN_INVALID = 1 << 16;//pay_token失效
    }

    /**
     * 认证信息
     */
    public static class KPAuthInfo {
        public String openId;
        public String payToken;// 支付令牌，默认为empty
        public String accessToken;// 访问令牌
        public long expiresIn;// 票据保存时间，单位秒
        public long payExpiresIn;// 支付票据保存时间，单位秒
        public String pf;// 返回的pf本地持久化，用于支付
        public String pfKey;// 返回的pfKey本地持久化，用于支付
        public String sessionId;// 获取openid/openkey的方式
        public String sessionType;// 鉴权类型(kp_actoken,wc_actoken,st_dummy)
        public long tokenInvalidTime;//票据过期时间
        public long payTokenInvalidTime;//支付票据过期时间
        public LoginType loginType;
        public String unionid;
        public String strName;
        public String strFigure;
    }

    /**
     * 用户信息
     */
    public static class KPUserInfo {
        public long userId;
        public String userName;
        public int gender;// 1=男宝宝 2=女宝宝
        public long birthday;//unix时间戳，单位秒
        public int district;// 城市代码
        public String headIconUrl;// 头像链接
        public String strTel;// 电话
        public String strEmail;// 邮箱
        public int isVip = 0;// 1：是
        public int vipDay = 0;
        public long baobeidou;//宝贝豆总额
        public long attCount;//关注数
        public long fanCount;//粉丝数
        public int loginType;//登陆方式 1：qq 2: wx 3:miui
        public String openId;
        public String strToken;
        public String userIdStr;
        public String userRealName;
        public String userAddress;
        public SVipInfo sVipInfo;
        public LoginResponse.ResultBean loginData;

        public KPUserInfo() {

        }

        /**
         * Field-by-field copy that leaves out attCount, fanCount and loginData. sVipInfo is
         * assigned by reference, so changes through one object's sVipInfo show in the other.
         */
        public KPUserInfo copy() {
            KPUserInfo copy = new KPUserInfo();
            copy.userId = userId;
            copy.userName = userName;
            copy.gender = gender;
            copy.birthday = birthday;
            copy.district = district;
            copy.headIconUrl = headIconUrl;
            copy.baobeidou = baobeidou;
            copy.strTel = strTel;
            copy.strEmail = strEmail;
            copy.isVip = isVip;
            copy.vipDay = vipDay;
            copy.userIdStr = userIdStr;
            copy.userRealName = userRealName;
            copy.userAddress = userAddress;
            copy.sVipInfo = sVipInfo;
            copy.loginType = loginType;
            copy.openId = openId;
            copy.strToken = strToken;
            return copy;
        }

        /**
         * 获取限定在0到98之间的年龄
         *
         * @return
         */
        public int getAge() {
            // Converts the stored seconds to milliseconds for TimeUtil.getAge and clamps the
            // result to 0..98; for example -1 gives 0 and 120 gives 98.
            int realAge = TimeUtil.getAge(birthday * 1000);
            if (realAge < 0) {
                realAge = 0;
            }
            if (realAge > 98) {
                realAge = 98;
            }
            return realAge;
        }


        /**
         * Zero or a negative birthday means the age was never set.
         */
        public boolean hasAge() {
            return birthday > 0;
        }

        /**
         * 获取年龄字符串
         *
         * @return
         */
        public String getAgeString() {
            return getAgeString("年龄未知");
        }

        /**
         * 获取年龄字符串
         *
         * @return
         */
        public String getAgeString(String def) {
            // A birthday of 0 or less returns def unchanged. Otherwise an age above 12 reads
            // "12岁+", a negative age reads "0岁", and an age of 5 gives "5岁".
            String ageStr = def;
            if (birthday > 0) {
                int realAge = TimeUtil.getAge(birthday * 1000);
                if (realAge > 12) {
                    ageStr = "12岁+";
                } else if (realAge < 0) {
                    ageStr = "0岁";
                } else {
                    ageStr = realAge + "岁";
                }
            }
            return ageStr;
        }


        public boolean hasDistrict() {
            // Treats a district code of at least five decimal characters as set: 0 ("0") fails and
            // 110000 passes. For a negative code the minus sign counts toward the length.
            return String.valueOf(district).length() >= 5;
        }

        public boolean hasGender() {
            return gender == 1 || gender == 2;
        }

        @Deprecated
        public boolean isValidVip() {
            return isVip == 1;
        }

        /**
         * Returns the empty string for any gender other than 1 or 2.
         */
        public String getGenderString() {
            String string = "";
            if (gender == 1) {
                string = "男宝宝";
            } else if (gender == 2) {
                string = "女宝宝";
            }
            return string;
        }
    }

    /**
     * The ids are what gets stored and sent. putAuthInfo2Preference saves getId(), the
     * "login_type" preference holds it, and getLoginType maps it back.
     */
    public static enum LoginType {
        UnLogin(0, "未登录"), QQ(1, "QQ"), Weixin(2, "微信"), Xiaomi(3, "小米"), Huawei(4, "华为"), Phonenumber(5, "手机号");
        private int id;
        private String name;

        private LoginType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear scan over values(). Any id with no match, including the -1 preference default,
         * yields UnLogin.
         */
        public static LoginType getLoginType(int id) {
            LoginType[] types = LoginType.values();
            for (LoginType type : types) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return LoginType.UnLogin;
        }
    }

    /**
     * 登陆以及操作事件回调
     */
    public static interface OnLoginListener {
        public void onLoginSuccess(KPUserInfo userInfo);//登录成功

        public void onLoginFailed(String msg);//登录失败

        public void onLoginCancel();//取消登录
    }

    /**
     * Empty base class for the wrappers built by getLoginListenerWrapper. login checks instanceof
     * against it, so a listener that is already wrapped is not wrapped again, which would toast
     * twice.
     */
    private static class InnerLoginListener implements OnLoginListener {
        @Override
        public void onLoginSuccess(KPUserInfo userInfo) {
        }

        @Override
        public void onLoginFailed(String msg) {
        }

        @Override
        public void onLoginCancel() {
        }
    }

    /**
     * 保存用户信息异步回调
     */
    public static interface OnSaveUserInfoListener {
        public void onSaveSuccess();

        public void onSaveFailed(String errMsg);

        public void onLoginFailed();
    }

    /**
     * 获取宝贝豆回调
     */
    public static interface OnGetUserBaobeidouListener {
        public void onGetUserBaobeidou(long baobeidou);
    }

    /**
     * 获取用户信息
     */
    public static interface OnGetNewUserInfoListener {
        public void onUserInfo(KPUserInfo userInfo);

        public void onError(int errCode, String errMsg);
    }

    /**
     * Returns the listener of a QQ login in progress. It is null before the first qqLogin and
     * after that login's onComplete clears it.
     */
    public IUiListener getiUiListener() {
        return iUiListener;
    }

    private IUiListener iUiListener = null;

    /**
     * 微信登录绑定回调
     */
    public static interface OnBindWxListener {
        /**
         * Used only by the bind flow of getWeixinAuthInfo, not by weixinLogin.
         */
        public void onBindSuccess();

        public void onBindFailer();
    }

    /**
     * 校验登陆状态
     *
     * @param activity
     * @param runnable
     */
    public void checkLoginStateExcuteRunnable(Activity activity, Runnable runnable) {
        // When logged in, runs the runnable and then pushes the current loginData to the uni
        // plugin. A null runnable skips both, including the push. When logged out, the runnable is
        // deferred until a login from loginAndExcute succeeds.
        if (isLogin()) {
            if (runnable != null) {
                runnable.run();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userInfo", getInstance().getUserInfo().loginData);
                PluginManager.get().sendToUni(jsonObject);
            }
        } else {
            loginAndExcute(activity, runnable);
        }
    }

    //校验授权
    public void checkLoginAccessTokenStateExcuteRunnable(Activity activity, Runnable runnable) {
        // Clears the Umeng prefix first. isAccessTokenValid is set to true just above its test, so
        // a logged-in caller goes straight to the runnable, and unlike the umeng overload no
        // loginData is pushed.
        setUmengStr("");
        if (isLogin()) {
            boolean isAccessTokenValid = true;
            if (isAccessTokenValid) {
                if (runnable != null)
                    runnable.run();
            } else {
                showInvalidDialogAndExcute(activity, runnable);
            }
        } else {
            loginAndExcute(activity, runnable);
        }
    }

    //校验授权
    public void checkLoginAccessTokenStateExcuteRunnable(Activity activity, Runnable runnable, int fromeType) {
        // Behaves exactly like the two-argument overload: the prefix is cleared, a logged-in
        // caller runs the runnable, and a logged-out caller goes through loginAndExcute.
        setUmengStr("");
        if (isLogin()) {
            boolean isAccessTokenValid = true;
            if (isAccessTokenValid) {
                if (runnable != null)
                    runnable.run();
            } else {
                showInvalidDialogAndExcute(activity, runnable);
            }
        } else {
            loginAndExcute(activity, runnable);
        }
    }

    //校验授权
    public void checkLoginAccessTokenStateExcuteRunnable(Activity activity, Runnable runnable, String umeng) {
        // Stores umeng as the prefix for the provider events in qqLogin and weixinLogin. The
        // logged-in path then runs the runnable and pushes loginData, as
        // checkLoginStateExcuteRunnable does.
        setUmengStr(umeng);
        if (isLogin()) {
            boolean isAccessTokenValid = true;
            if (isAccessTokenValid) {
                if (runnable != null) {
                    runnable.run();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userInfo", getInstance().getUserInfo().loginData);
                    PluginManager.get().sendToUni(jsonObject);
                }
            } else {
                showInvalidDialogAndExcute(activity, runnable);
            }
        } else {
            loginAndExcute(activity, runnable);
        }
    }

    /**
     * 校验登陆的PayToken状态
     *
     * @param activity
     * @param runnable
     */
    public void checkLoginPayTokenStateExcuteRunnable(Activity activity, Runnable runnable) {
        // Both token flags are set to true before their test, so QQ and other logged-in users
        // follow the same run-and-push path. A logged-out caller goes to loginAndExcute with no
        // type filter.
        if (isLogin()) {
            if (getLoginType() == LoginType.QQ) {
                boolean isAccessTokenValid = true;
                boolean isPayTokenValid = true;
                if (isAccessTokenValid && isPayTokenValid) {
                    if (runnable != null) {
                        runnable.run();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userInfo", getInstance().getUserInfo().loginData);
                        PluginManager.get().sendToUni(jsonObject);
                    }
                } else {
                    showInvalidDialogAndExcute(activity, runnable, LoginType.QQ);
                }
            } else {
                if (runnable != null) {
                    runnable.run();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userInfo", getInstance().getUserInfo().loginData);
                    PluginManager.get().sendToUni(jsonObject);
                }
            }
        } else {
            loginAndExcute(activity, runnable);
        }
    }

    /**
     * Wraps outListener unless it already is an InnerLoginListener. It then returns silently when
     * ClickCtlUtil rejects the click. Exactly one type goes straight to that provider; null, zero
     * or several types open the chooser with them as a filter. A single Phonenumber or UnLogin
     * matches no branch and starts nothing.
     */
    public void login(Activity activity, OnLoginListener outListener, LoginType... type) {
        OnLoginListener loginListener;
        if (!(outListener instanceof InnerLoginListener)) {
            loginListener = getLoginListenerWrapper(null, outListener);
        } else {
            loginListener = outListener;
        }
        // Wrapping happens before this gate, so a rejected click creates a wrapper but calls none
        // of its methods.
        if (!ClickCtlUtil.getInstance().canClick()) {
            return;
        }

        if (type != null && type.length == 1) {
            LoginType loginType = type[0];
            if (loginType == LoginType.QQ) {
                qqLogin(activity, loginListener);
            } else if (loginType == LoginType.Weixin) {
                weixinLogin(activity, loginListener);
            } else if (loginType == LoginType.Xiaomi) {
                xiaomiLogin(activity, loginListener);
            } else if (loginType == LoginType.Huawei) {
                huaweiLogin(activity, loginListener);
            }
        } else {
            showLoginPage(activity, loginListener, type);
        }
    }

    /**
     * Shows the chooser, and when a previous provider was saved, a prompt on top of it offering to
     * reuse that provider. Continuing needs the agreement flag "isChecked", which the chooser's
     * checkbox saves. A provider match starts that login and closes the chooser; a saved
     * Phonenumber only logs, leaving the user to type a number.
     */
    public void showLoginPage(final Activity activity, final OnLoginListener loginListener, LoginType[] type) {

        final LoginTypeChoseDialog dialog = new LoginTypeChoseDialog(activity, loginListener, type);
        dialog.show();
        // The prompt is skipped when no provider was saved, because getLastLoginType then returns
        // UnLogin.
        if ((getLastLoginType() != null && getLastLoginType().id != LoginType.UnLogin.id)) {

            BTAlertDialog lastLoginDialog = new BTAlertDialog(activity);
            lastLoginDialog.setTitle("上次登录方式为" + getLastLoginType().getName() + "登录,是否继续使用" + getLastLoginType().getName() + "登录");
            lastLoginDialog.setPositiveButton("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SharedPreferencesUtil.getBoolean("isChecked", false)) {
                        ToastUtil.showToast("请您阅读并接受《用户服务协议》《用户隐私协议》");
                        return;
                    }
                    if (getLastLoginType() == LoginType.QQ) {
                        qqLogin(activity, loginListener);
                        dialog.dismiss();
                    } else if (getLastLoginType() == LoginType.Weixin) {
                        weixinLogin(activity, loginListener);
                        dialog.dismiss();
                    } else if (getLastLoginType() == LoginType.Xiaomi) {
                        xiaomiLogin(activity, loginListener);
                        dialog.dismiss();
                    } else if (getLastLoginType() == LoginType.Huawei) {
                        huaweiLogin(activity, loginListener);
                        dialog.dismiss();
                    } else {
                        KPLog.d("手机号登录");
                    }
                }
            });
            lastLoginDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            lastLoginDialog.show();
        }
    }

    /**
     * 领取新用户礼包
     */
    public void requestNewUserGift(final Context context) {
        // Fires the new-user gift request. On success it also fetches coupons; in both outcomes it
        // broadcasts "UPDATE" so receivers can refresh. context is used inside the async
        // callbacks, so it must still be usable when the reply arrives.
        RequestGetNewHandGift requestGetNewHandGift = new RequestGetNewHandGift();
        requestGetNewHandGift.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                RequestGetMyCoupons getCoupon = new RequestGetMyCoupons();

                getCoupon.excuteAsync();
                final Intent mIntent = new Intent("UPDATE");
                context.sendBroadcast(mIntent);

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                final Intent mIntent = new Intent("UPDATE");
                context.sendBroadcast(mIntent);
            }
        });
        requestGetNewHandGift.excuteAsync();
    }

    /**
     * Shows the gift coupons in a list dialog on BabyTingActivity.instance's fragment manager, so
     * that activity must exist. Each coupon adds to one red-dot counter by style: 3 is VIP, 4 is
     * bought album, anything else is coupons. For example, styles [3,1,1] add 1 to MY_VIP and 2 to
     * MY_COUPONS. It then broadcasts "UPDATE_MY_TAB" and requests fresh user info.
     */
    public void showNewUserTListDialog(final Activity activity, ArrayList<SGetWelFareCouponRsp> coupons1) {
        final ArrayList<SGetWelFareCouponRsp> coupons = coupons1;
        TListDialog.Builder builder = new TListDialog.Builder(BabyTingActivity.instance.getFragmentManager());
        builder.setScreenWidthAspect(activity, 0.8f).setScreenHeightAspect(activity, 0.7f);
        builder.setDimAmount(0.6f);
        builder.setCancelOutside(false);
        builder.setScreenWidthAspect(activity, 1.0f);
        builder.setGravity(Gravity.CENTER);
        // Both the confirm button and the close button dismiss the dialog; only the close button
        // also reports an Umeng event.
        builder.addOnClickListener(R.id.home_dialog_bt, R.id.home_bt_close).setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                switch (view.getId()) {
                    case R.id.home_dialog_bt:
                        tDialog.dismiss();
                        break;
                    case R.id.home_bt_close:
                        UmengReport.onEvent("home_float_closebutton_click");
                        tDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                // Shows the list area and hides the picture view, so this dialog displays coupons
                // only.
                RelativeLayout home_dialog_listview = (RelativeLayout) viewHolder.getView(R.id.home_dialog_listview);
                home_dialog_listview.setVisibility(View.VISIBLE);
                ImageView dialog_home_iv = (ImageView) viewHolder.getView(R.id.dialog_home_iv);
                dialog_home_iv.setVisibility(View.GONE);

                TextView title_tv_2 = (TextView) viewHolder.getView(R.id.title_tv_2);
                Spanned spanned = Html.fromHtml("可在<font color=#ffc320>\"我\"</font>的界面查看");
                title_tv_2.setText(spanned);
            }
        });
        builder.setOnAdapterItemClickListener(new TBaseAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(BindViewHolder holder, int position, Object o, TDialog tDialog) {

            }
        });

        // Style 3 shows the VIP label with worth as a number of days. Style 4 shows the album icon
        // and title. Any other style shows worth as an amount plus a validity range, converting
        // acceptTime and expireTime from seconds to milliseconds and formatting them as yyyy.MM.dd
        // in the device time zone.
        TBaseAdapter madapter = new TBaseAdapter<SGetWelFareCouponRsp>(R.layout.home_item_recycler, coupons) {
            @Override
            protected void onBind(BindViewHolder holder, int position, SGetWelFareCouponRsp item) {
                ImageView iv_album = (ImageView) holder.getView(R.id.iv_album);
                if (item.style == 3) {
                    holder.getView(R.id.vip_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_m).setVisibility(View.GONE);
                    holder.getView(R.id.tv).setVisibility(View.GONE);
                    holder.setText(R.id.coupon_info_tv, "赠送时长：" + item.worth + "天");
                    holder.setText(R.id.coupon_time_tv, "VIP专辑免费听");
                    iv_album.setVisibility(View.GONE);

                } else if (item.style == 4) {
                    holder.getView(R.id.vip_tv).setVisibility(View.GONE);
                    holder.getView(R.id.tv_m).setVisibility(View.GONE);
                    holder.getView(R.id.tv).setVisibility(View.GONE);
                    iv_album.setVisibility(View.VISIBLE);
                    WXHLImageLoader.getInstance().displayImage(item.smallIconUrl, iv_album);
                    holder.setText(R.id.coupon_info_tv, "免费领取 永久畅听");
                    holder.setText(R.id.coupon_time_tv, item.title);
                } else {
                    holder.getView(R.id.tv_m).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv).setVisibility(View.VISIBLE);
                    iv_album.setVisibility(View.GONE);
                    holder.getView(R.id.vip_tv).setVisibility(View.GONE);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    holder.setText(R.id.tv, String.valueOf(item.worth));
                    holder.setText(R.id.coupon_info_tv, item.title);
                    holder.setText(R.id.coupon_time_tv, "有效期:" + String.valueOf(sdf.format(new Date(item.acceptTime * 1000)) + "-" + sdf.format(new Date(item.expireTime * 1000))));
                }

            }
        };

        builder.setAdapter(madapter);
        TListDialog tListDialog = builder.create();
        tListDialog.show();
        // Counters are bumped after the dialog is shown, one per coupon. The same style rule as
        // the adapter applies.
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).style == 3) {
                NewPointController.MY_VIP.addNewCount(1);
            } else if (coupons.get(i).style == 4) {
                NewPointController.MY_BUY_ALBUM.addNewCount(1);
            } else {
                NewPointController.MY_COUPONS.addNewCount(1);
            }
        }
        final Intent mIntent = new Intent("UPDATE_MY_TAB");
        activity.sendBroadcast(mIntent);
        RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
        getUSer.excuteAsync();
    }

    /**
     * Rebuilds mUserInfo from a login or profile response, saves it, and starts follow-up work.
     * Long.valueOf and Integer.valueOf parse id, birthday, district, mold and user_vip directly,
     * so a missing or non-numeric value throws NumberFormatException to the caller. Only
     * phoneLogin and weixinLogin wrap the call in try.
     */
    public KPUserInfo initUser(LoginResponse response) {

        mUserInfo = new BabyTingLoginManager.KPUserInfo();
        mUserInfo.loginData = response.getData();
        long userId = Long.valueOf(response.getData().getId());
        mUserInfo.userId = Long.valueOf(response.getData().getId());
        mUserInfo.userName = Utils.unicodeToString(response.getData().getName());
        mUserInfo.headIconUrl = response.getData().getFigure();
        // An empty gender keeps 0. A value other than "M" or "F", including null, also leaves the
        // field at its default of 0.
        if (!"".equals(response.getData().getGender())) {
            if ("M".equals(response.getData().getGender())) {
                mUserInfo.gender = 1;
            } else if ("F".equals(response.getData().getGender())) {
                mUserInfo.gender = 2;
            }
        } else {
            mUserInfo.gender = 0;
        }
        // The server sends milliseconds and the field keeps seconds, so "1600000000000" becomes
        // 1600000000.
        mUserInfo.birthday = Long.valueOf(response.getData().getBirthday()) / 1000;
        mUserInfo.district = Integer.valueOf(response.getData().getDistrict());
        mUserInfo.strTel = response.getData().getTel();
        mUserInfo.strEmail = response.getData().getEmail();
        mUserInfo.userIdStr = response.getData().getId();
        mUserInfo.userRealName = response.getData().getName();
        mUserInfo.userAddress = response.getData().getAddress();
        mUserInfo.openId = response.getData().getOpen_id();
        mUserInfo.strToken = response.getData().getToken();
        Log.e(">>>getMold()", "" + Integer.valueOf(response.getData().getMold()));

        mUserInfo.loginType = Integer.valueOf(response.getData().getMold());
        Log.e(">>>loginType:", response.getData().getMold());
        // userIdStr was first set from id above and is replaced here by fack_id; this later value
        // is what gets saved.
        mUserInfo.userIdStr = response.getData().getFack_id();
        SVipInfo sVipInfo = new SVipInfo();
        // VIP dates are read only when a start date exists; in that case the end date is parsed as
        // well and must also be numeric.
        if (response.getData().getVip_start_date() != null) {
            sVipInfo.setVipStartTime(Long.valueOf(response.getData().getVip_start_date()) / 1000L);
            sVipInfo.setVipEndTime(Long.valueOf(response.getData().getVip_end_date()) / 1000L);
        }
        // isValidVipNew treats 1 as VIP. A null or non-numeric user_vip throws here.
        sVipInfo.setIsVip(Long.valueOf(response.getData().getUser_vip()));
        if ("1".equals(response.getData().getIs_year_vip())) {
            sVipInfo.setIsYearVip(true);
        } else {
            sVipInfo.setIsYearVip(false);
        }
        // The user is saved before the attention requests and push registration below, so the
        // saved record exists even if a later step throws.
        mUserInfo.sVipInfo = sVipInfo;

        // 同步KPUserInfo到本地存储
        putUserInfo2Preference(mUserInfo);

        // Fetches followed ids and then all followed users, the second request starting from 0.
        // Both run asynchronously and are not awaited.
        RequestGetAttentionIDs request = new RequestGetAttentionIDs(userId);
        request.excuteAsync();
        // 获取全部关注用户
        RequestGetAttentions rerquest = new RequestGetAttentions(0);
        rerquest.excuteAsync();
        //更新首页请求
        JceTimeStampSql.getInstance()
                .delete("story", "getIndexPage");
        JceTimeStampSql.getInstance()
                .delete("story", "getPageModuleDatas");

        MTAReport.onGameRegister(String.valueOf(userId));
        MTAReport.onGameLogin(String.valueOf(userId));

        // 注册信鸽
        XGPush.registerPush(userId);
        return mUserInfo;
    }

    /**
     * 手机登录
     *
     * @param activity
     * @param listener
     * @return
     */
    public void phoneLogin(Context activity, OnLoginListener listener, String number, String code) {
        //判断有无网络
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.no_network_other);
            return;
        }
        // Phone login. The network is checked first. The progress dialog uses the application
        // context, and show() is wrapped because the window manager can refuse such a dialog; the
        // login then continues without it.
        ProgressDialog loginDialog = new ProgressDialog(BabyTingApplication.APPLICATION);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setMessage("登录中...");
        try {
            loginDialog.show();
        } catch (Exception e) {

        }
        VolleyHttpTask task = VolleyHttpTask.getInstance();
        // On success builds the user through initUser and a synthetic auth record. accessToken is
        // the saved device id when one exists, and the lifetimes are fixed at 1,000,000 s and
        // 518,400 s, six days. Any exception, such as a non-numeric field in initUser, clears both
        // fields and reports failure instead of success.
        task.postPhoneLogin(number, code, new NetCallback<LoginResponse>() {

            @Override
            public void OnSuccess(LoginResponse result) {
                loginDialog.dismiss();
                // A reply with no data is a failure, and no session fields are touched.
                if (result.getData() == null) {
                    listener.onLoginFailed("登录失败");
                } else {
                    try {
                        mUserInfo = initUser(result);
                        mAuthInfo = new BabyTingLoginManager.KPAuthInfo();
                        mAuthInfo.loginType = LoginType.Phonenumber;
                        mAuthInfo.openId = mUserInfo.openId;
                        mAuthInfo.payToken = "";
                        long registDeviceId = SharedPreferencesUtil.getLong("key_jce_device_id", 0L);
                        if (registDeviceId != 0L) {
                            mAuthInfo.accessToken = String.valueOf(registDeviceId);
                        } else {
                            mAuthInfo.accessToken = "";
                        }
                        mAuthInfo.unionid = mUserInfo.openId;
                        mAuthInfo.pf = "desktop_m_wx-2001-android-2011";
                        mAuthInfo.pfKey = "pfKey";
                        mAuthInfo.sessionId = "openid";
                        mAuthInfo.sessionType = "kp_actoken";
                        mAuthInfo.expiresIn = 1000000;
                        mAuthInfo.payExpiresIn = 518400;
                        // With network time T ms, tokenInvalidTime becomes T + 1,000,000,000 ms
                        // and payTokenInvalidTime T + 518,400,000 ms.
                        mAuthInfo.tokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.expiresIn * 1000);
                        mAuthInfo.payTokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.payExpiresIn * 1000);
                        putAuthInfo2Preference(mAuthInfo);
                    } catch (Exception e) {
                        KPLog.e(e.getMessage());
                        mUserInfo = null;
                        mAuthInfo = null;
                        listener.onLoginFailed("登录失败");
                        return;
                    }
                    listener.onLoginSuccess(mUserInfo);
                }

            }

            @Override
            public void OnError(RestfulError error) {
                // Error code "10063" also shows a wrong-code toast. Every error reports failure
                // with an empty message.
                if ("10063".equals(error.getCode()))
                    ToastUtils.showLong("验证码错误");
                loginDialog.dismiss();

                listener.onLoginFailed("");
            }
        });
        UmengReport.onEvent("loginphone_click");
    }
    /**
     * QQ登录
     *
     * @param activity
     * @param listener
     * @return
     */
    public void qqLogin(final Activity activity, final OnLoginListener listener) {
        // The Umeng event is sent only when a prefix was set through
        // checkLoginAccessTokenStateExcuteRunnable.
        if (!mStrUmeng.equals(""))
            UmengReport.onEvent(mStrUmeng + "_login_qq");

        // Ends any current session before opening QQ, so even a cancelled QQ login leaves the user
        // logged out.
        logout(activity);
        // onComplete needs a JSONObject carrying "openid". It parses the token data, using
        // 1,000,000 s and 518,400 s when the expiry fields are missing, primes the SDK, and posts
        // the token to the server. Any other payload reports failure.
        iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                if (obj != null && obj instanceof org.json.JSONObject && ((org.json.JSONObject) obj).has("openid")) {
                    org.json.JSONObject json = (org.json.JSONObject) obj;
                    JSONParser parser = new JSONParser();

                    mAuthInfo = new KPAuthInfo();
                    mAuthInfo.loginType = LoginType.QQ;
                    mAuthInfo.openId = parser.getStringFromJSON(json, "openid", "");
                    mAuthInfo.payToken = parser.getStringFromJSON(json, "pay_token", "");
                    mAuthInfo.accessToken = parser.getStringFromJSON(json, "access_token", "");
                    mAuthInfo.pf = parser.getStringFromJSON(json, "pf", "");
                    mAuthInfo.pfKey = parser.getStringFromJSON(json, "pfkey", "");
                    mAuthInfo.sessionId = "openid";
                    mAuthInfo.sessionType = "kp_actoken";
                    mAuthInfo.expiresIn = parser.getLongFromJSON(json, "expires_in", 1000000);
                    mAuthInfo.payExpiresIn = parser.getLongFromJSON(json, "pay_expires_in", 518400);
                    mAuthInfo.tokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.expiresIn * 1000);
                    mAuthInfo.payTokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.payExpiresIn * 1000);

                    // loginType was set to QQ a few lines above, so the SDK is primed on every
                    // successful callback.
                    if (mAuthInfo.loginType == LoginType.QQ) {
                        mTencent.setOpenId(mAuthInfo.openId);
                        mTencent.setAccessToken(mAuthInfo.accessToken, String.valueOf(mAuthInfo.expiresIn));
                    }

                    final ProgressDialog loginDialog = new ProgressDialog(BabyTingApplication.APPLICATION);
                    loginDialog.setCanceledOnTouchOutside(false);
                    loginDialog.setMessage("登录中...");
                    try {
                        loginDialog.show();
                    } catch (Exception e) {

                    }
                    VolleyHttpTask task = VolleyHttpTask.getInstance();
                    task.postQQLogin(KP_LOGIN_QQ_APP_ID, mAuthInfo.accessToken,
                            mAuthInfo.openId, new NetCallback<LoginResponse>() {

                                @Override
                                public void OnSuccess(LoginResponse result) {
                                    loginDialog.dismiss();
                                    if (result.getData() == null) {
                                        listener.onLoginFailed("登录失败");
                                    } else {
                                        // The auth record is saved only after the server accepts.
                                        // A rejected login leaves mAuthInfo in memory with no
                                        // user, so isLogin stays false.
                                        KPUserInfo userInfo = initUser(result);
                                        putAuthInfo2Preference(mAuthInfo);
                                        listener.onLoginSuccess(userInfo);
                                    }
                                }

                                @Override
                                public void OnError(RestfulError error) {
                                    loginDialog.dismiss();
                                    listener.onLoginFailed("登录失败");
                                }
                            });
                } else {
                    listener.onLoginFailed("登录失败");
                }
                // Cleared once onComplete has run, whether or not the payload was usable. onError
                // and onCancel leave the listener in place.
                iUiListener = null;
            }

            @Override
            public void onError(UiError error) {
                listener.onLoginFailed(error.errorDetail);
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel();
            }
        };
        mTencent.login(activity, "all", iUiListener);
    }

    /**
     * Synchronous: starts the HTTP request and blocks the calling thread on a latch until either
     * callback counts it down. It must therefore not run on the thread that delivers those
     * callbacks. Returns null when the request fails, the body does not parse, or nickname,
     * headimgurl or sex is missing.
     */
    public KPUserInfo getWeixinUserInfo(String openId, String accessToken) {
        final CountDownLatch latch = new CountDownLatch(1);
        final org.json.JSONObject[] jsons = new org.json.JSONObject[1];
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        HttpGet requestGetUserInfo = new HttpGet(url) {
            @Override
            public void onRequestSuccess(String content) {
                DevelopLog.i(TAG, "Receive weixin user info success ,content:" + content);
                // A parse failure leaves jsons[0] null but still counts down, so await returns and
                // the method yields null.
                try {
                    jsons[0] = new org.json.JSONObject(content);
                } catch (Exception e) {
                }
                latch.countDown();
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
                DevelopLog.w(TAG, "Receive weixin user info failed ,errorCode:" + errorCode + " , errorMessage:" + errorMessage);
                latch.countDown();
            }
        };
        DevelopLog.d(TAG, "Send request to get weixin user info ,openId:" + openId);
        requestGetUserInfo.excuteAsync();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        KPUserInfo userInfo = null;
        org.json.JSONObject json = jsons[0];
        if (json != null) {
            try {
                String weixinName = json.getString("nickname");
                String weixinIcon = json.getString("headimgurl");
                // sex is copied as is. Its values 1 and 2 match the gender codes used by
                // KPUserInfo.
                int weixinGender = json.getInt("sex");//性别1为男性，2为女性
                userInfo = new KPUserInfo();
                userInfo.userName = weixinName;
                userInfo.headIconUrl = weixinIcon;
                userInfo.gender = weixinGender;
            } catch (Exception e) {
            }
        }
        return userInfo;
    }

    /**
     * Bind flow for an existing account. It sets bindAction, checks that WeChat is installed and
     * supports the API, sends the auth request, and registers a local receiver. On result code 0
     * it exchanges the code for a token, fetches the WeChat profile, sends BindWxRequest, and when
     * the reply is a KPUserInfo it replaces mUserInfo, saves both records and broadcasts
     * "BIND_SUCCESS".
     */
    public void getWeixinAuthInfo(final Activity activity, boolean isBind, final OnBindWxListener bindListener) {
        bindAction = isBind;

        if (!mWeixin.isWXAppInstalled()) {
            ToastUtil.showToast("需要安装微信才能进行绑定！");
            return;
        }
        if (!mWeixin.isWXAppSupportAPI()) {
            ToastUtil.showToast("升级微信到4.0版本后才能绑定哦~！");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The device id travels as the OAuth state. weixinLogin sends the same value.
        req.state = HttpManager.getInstance().getDeviceID();
        mWeixin.sendReq(req);
        // The receiver is registered after sendReq has returned. It relies on the reply broadcast
        // arriving later, from WeChat's result callback.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("weixin_login_broadcast_action");
            LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction().equals("weixin_login_broadcast_action")) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // Acts only while a bind is pending. A non-zero result code leaves
                            // bindAction set, which makes weixinLogin's receiver report failure
                            // for broadcasts until a bind succeeds.
                            if (bindAction) {
                                int code = bundle.getInt("code");
                                if (code == 0) {
                                    bindAction = false;
                                    String authCode = bundle.getString("auth_code");
                                    String requestAuthTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                                            + KP_LOGIN_WEIXIN_APP_ID + "&secret=" + KP_LOGIN_WEIXIN_APP_SECRET
                                            + "&code=" + authCode + "&grant_type=authorization_code&connect_redirect=1";
                                    HttpGet requestAuthToken = new HttpGet(requestAuthTokenUrl) {
                                        @Override
                                        public void onRequestSuccess(String content) {
                                            DevelopLog.i(TAG, "Receive weixin accessToken");
                                            JSONParser parser = new JSONParser();
                                            org.json.JSONObject json = parser.createJOSNObject(content);
                                            if (json != null) {
                                                mAuthInfo = new KPAuthInfo();
                                                mAuthInfo.loginType = LoginType.Weixin;
                                                mAuthInfo.openId = parser.getStringFromJSON(json, "openid", "");
                                                mAuthInfo.payToken = "";
                                                mAuthInfo.accessToken = parser.getStringFromJSON(json, "access_token", "");
                                                mAuthInfo.unionid =
                                                        parser.getStringFromJSON(json, "unionid", "");
                                                mAuthInfo.pf = "desktop_m_wx-2001-android-2011";
                                                mAuthInfo.pfKey = "pfKey";
                                                mAuthInfo.sessionId = "hy_gameid";
                                                mAuthInfo.sessionType = "wc_actoken";
                                                // 157,680,000 s is 1825 days, five 365-day years.
                                                // This matches the lifetime weixinLogin uses.
                                                mAuthInfo.expiresIn = 157680000;
                                                mAuthInfo.payExpiresIn = 518400;
                                                mAuthInfo.tokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis()
                                                        + (mAuthInfo.expiresIn * 1000);
                                                mAuthInfo.payTokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.payExpiresIn * 1000);

                                                // Runs inside the token request's success callback
                                                // and blocks there until the profile request
                                                // completes.
                                                KPUserInfo userInfo = getWeixinUserInfo(mAuthInfo.openId, mAuthInfo.accessToken);
                                                BindWxRequest req = new BindWxRequest(userInfo.userName,
                                                        userInfo.headIconUrl, mAuthInfo.openId, mAuthInfo.accessToken, mAuthInfo.unionid);
                                                req.setOnResponseListener(new ResponseHandler() {
                                                    @Override
                                                    public void onResponse(Object... response) {
                                                        // Only a KPUserInfo as the first element counts as
                                                        // success. Any other response ends without calling
                                                        // either bind listener method.
                                                        if (response != null && response.length > 0 && response[0] != null
                                                                && response[0] instanceof KPUserInfo) {
                                                            mUserInfo = (KPUserInfo) response[0];
                                                            bindListener.onBindSuccess();
                                                            putUserInfo2Preference(mUserInfo);
                                                            putAuthInfo2Preference(mAuthInfo);
                                                            ToastUtil.showToast("绑定成功");
                                                            final Intent mIntent = new Intent("BIND_SUCCESS");
                                                            activity.sendBroadcast(mIntent);
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                                        ToastUtil.showToast(errorMessage);
                                                        bindListener.onBindFailer();
                                                    }
                                                });
                                                req.excuteAsync();
                                            }
                                        }

                                        @Override
                                        public void onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
                                        }
                                    };
                                    requestAuthToken.excuteAsync();
                                }
                            }
                        }
                    }
                }
            }, filter);
        } catch (Exception e) {
            Log.e(">>>", e.getMessage());
        }
    }

    /**
     * 微信登录
     *
     * @param activity
     * @param listener
     * @return
     */
    public void weixinLogin(Activity activity, final OnLoginListener listener) {
        try {
            if (!mStrUmeng.equals(""))
                UmengReport.onEvent(mStrUmeng + "_login_weixin");
            if (!mWeixin.isWXAppInstalled()) {
                listener.onLoginFailed("需要安装微信才能进行绑定！");
                DevelopLog.w(TAG, "需要安装微信才能进行绑定！");
                ToastUtil.showToast("需要安装微信才能进行绑定！");
                return;
            }
            if (!mWeixin.isWXAppSupportAPI()) {
                listener.onLoginFailed("升级微信到4.0版本后才能绑定哦~！");
                DevelopLog.w(TAG, "升级微信到4.0版本后才能绑定哦~！");
                ToastUtil.showToast("升级微信到4.0版本后才能绑定哦~！");
                return;
            }
            logout(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("weixin_login_broadcast_action");
            DevelopLog.d(TAG, "Regist weixin login receiver!");
            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DevelopLog.i(TAG, "Weixin login Receiver recieve message!");
                    Bundle bundle;
                    if (intent != null && intent.getAction().equals("weixin_login_broadcast_action")
                            && (bundle = intent.getExtras()) != null && !bindAction) {
                        int code = bundle.getInt("code");
                        if (code == 0) {
                            String authCode = bundle.getString("auth_code");

                            DevelopLog.i(TAG, "微信登录  获取Code");

                            final ProgressDialog loginDialog = new ProgressDialog(BabyTingApplication.APPLICATION);
                            loginDialog.setCanceledOnTouchOutside(false);
                            loginDialog.setMessage("登录中...");
                            try {
                                loginDialog.show();
                            } catch (Exception e) {

                            }
                            VolleyHttpTask task = VolleyHttpTask.getInstance();
                            task.postWxLogin(KP_LOGIN_WEIXIN_APP_ID, authCode,
                                    new NetCallback<LoginResponse>() {

                                        @Override
                                        public void OnSuccess(LoginResponse result) {
                                            loginDialog.dismiss();
                                            if (result.getData() == null) {
                                                listener.onLoginFailed("登录失败");
                                            } else {
                                                // The auth record comes from the server reply:
                                                // open_id, token as accessToken, and uin as unionid.
                                                // Only the server login needs the WeChat auth code.
                                                KPUserInfo userInfo = initUser(result);
                                                try {
                                                    mAuthInfo = new KPAuthInfo();
                                                    mAuthInfo.loginType = LoginType.Weixin;
                                                    mAuthInfo.openId = result.getData().getOpen_id();
                                                    mAuthInfo.payToken = "";
                                                    mAuthInfo.accessToken = result.getData().getToken();
                                                    mAuthInfo.unionid =result.getData().getUin();
                                                    mAuthInfo.pf = "desktop_m_wx-2001-android-2011";
                                                    mAuthInfo.pfKey = "pfKey";
                                                    mAuthInfo.sessionId = "hy_gameid";
                                                    mAuthInfo.sessionType = "wc_actoken";
                                                    mAuthInfo.expiresIn = 157680000;
                                                    mAuthInfo.payExpiresIn = 518400;
                                                    mAuthInfo.tokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.expiresIn * 1000);
                                                    mAuthInfo.payTokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.payExpiresIn * 1000);
                                                    putAuthInfo2Preference(mAuthInfo);
                                                } catch (Exception e) {
                                                    KPLog.e(e.getMessage());
                                                    listener.onLoginFailed("登录失败");
                                                }
                                                listener.onLoginSuccess(userInfo);
                                            }
                                        }

                                        @Override
                                        public void OnError(RestfulError error) {
                                            loginDialog.dismiss();
                                            listener.onLoginFailed("登录失败");
                                        }
                                    });
                        } else if (code == -2) {
                            listener.onLoginCancel();
                        } else {
                            listener.onLoginFailed(bundle.getString("message"));
                        }
                    } else {
                        listener.onLoginFailed("授权失败");
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }, filter);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = HttpManager.getInstance().getDeviceID();
            DevelopLog.d(TAG, "Open weixin app!");
            Log.e("LoginManager Weixin", "WeixinLogin:" + req.state);
            mWeixin.sendReq(req);
        } catch (Exception e2) {
            Log.e(">>>", e2.getMessage());
        }
    }

    /**
     * Fixed Xiaomi OAuth scope ids, passed to setScope in xiaomiLogin.
     */
    private static int[] getScopeFromUi() {
        int[] scope = new int[2];
        scope[0] = 1;
        scope[1] = 3;
        return scope;
    }

    public void getProfile(Activity activity, final OnLoginListener listener) {
        // Calls the Xiaomi /user/profile open API with the token and MAC data of the last OAuth
        // result, so mResults must be non-null. A String result matches neither branch of
        // waitAndShowFutureResult, so the listener is not called for it.
        XiaomiOAuthFuture<String> future = new XiaomiOAuthorize().callOpenApi(activity, XIAOMI_APP_ID,
                "/user/profile", mResults.getAccessToken(), mResults.getMacKey(), mResults.getMacAlgorithm());

        waitAndShowFutureResult(activity, future, listener);
    }

    /**
     * Blocks on future.getResult() in doInBackground and handles the outcome on the main thread.
     * Any of the three caught exceptions leaves the result null with e set, which is reported as a
     * cancel. A null result with no exception reports failure with an empty message. An
     * XiaomiOAuthResults with an error reports its message; otherwise an auth record is built and
     * posted to the server.
     */
    private <V> void waitAndShowFutureResult(final Activity activity, final XiaomiOAuthFuture<V> future, final OnLoginListener listener) {
        new AsyncTask<Void, Void, V>() {
            Exception e;

            @Override
            protected void onPreExecute() {
                // A dialog left in the field from an earlier run is reused. A new one is created
                // and shown only while the field is null.
                if (mloginDialog == null) {
                    mloginDialog = new ProgressDialog(BabyTingApplication.APPLICATION);
                    mloginDialog.setCanceledOnTouchOutside(false);
                    mloginDialog.setMessage("登录中...");
                    try {
                        mloginDialog.show();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            protected V doInBackground(Void... params) {
                V result = null;
                try {
                    result = (V) future.getResult();
                } catch (IOException e) {
                    this.e = e;
                } catch (OperationCanceledException e) {
                    this.e = e;
                } catch (XMAuthericationException e) {
                    this.e = e;
                }
                return result;
            }

            @Override
            protected void onPostExecute(V result) {
                if (result != null) {
                    if (result instanceof XiaomiOAuthResults) {
                        mResults = ((XiaomiOAuthResults) result);
                        if (mResults.hasError()) {
                            String errorMessage = mResults.getErrorMessage();
                            listener.onLoginFailed(errorMessage);
                            dismissLoginDialog();
                            ToastUtil.showToast("授权失败：" + errorMessage);
                        } else {
                            mAuthInfo = new KPAuthInfo();
                            mAuthInfo.loginType = LoginType.Xiaomi;
                            mAuthInfo.payToken = "";
                            mAuthInfo.accessToken = mResults.getAccessToken();
                            mAuthInfo.pf = "qq_m_guest-2001-android-2001";
                            mAuthInfo.pfKey = "pfKey";
                            mAuthInfo.sessionId = "hy_gameid";
                            mAuthInfo.sessionType = "st_dummy";
                            // expiresIn arrives as text. A non-numeric value throws
                            // NumberFormatException on the main thread here.
                            mAuthInfo.expiresIn = Long.parseLong(mResults.getExpiresIn());
                            mAuthInfo.payExpiresIn = 518400;
                            mAuthInfo.tokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.expiresIn * 1000);
                            mAuthInfo.payTokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.payExpiresIn * 1000);

                            VolleyHttpTask task = VolleyHttpTask.getInstance();
                            task.postXiaoMiLogin(String.valueOf(XIAOMI_APP_ID), mAuthInfo.accessToken,
                                    new NetCallback<LoginResponse>() {

                                        @Override
                                        public void OnSuccess(LoginResponse result) {
                                            dismissLoginDialog();
                                            if (result.getData() == null) {
                                                listener.onLoginFailed("登录失败");
                                            } else {
                                                mUserInfo = initUser(result);
                                                // The openid is known only after the server reply,
                                                // so the auth record is completed from mUserInfo
                                                // before it is saved.
                                                mAuthInfo.openId = mUserInfo.openId;
                                                putAuthInfo2Preference(mAuthInfo);
                                                listener.onLoginSuccess(mUserInfo);
                                                ToastUtil.showToast("登录成功");
                                            }
                                        }

                                        @Override
                                        public void OnError(RestfulError error) {
                                            dismissLoginDialog();
                                            listener.onLoginFailed("登录失败");
                                        }
                                    });
                        }
                    }
                } else if (e != null) {
                    dismissLoginDialog();
                    listener.onLoginCancel();
                } else {
                    dismissLoginDialog();
                    listener.onLoginFailed("");
                }
            }
        }.execute(new Void[0]);
    }
    private  void dismissLoginDialog() {
        // The field is cleared only when the dialog was showing. onPreExecute creates a new dialog
        // only when this field is null.
        try {
            if (mloginDialog != null && mloginDialog.isShowing()) {
                mloginDialog.dismiss();
                mloginDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public void xiaomiLogin(final Activity activity, final OnLoginListener listener) {
        // Clears the session, then starts Xiaomi OAuth for an access token with cookies not kept,
        // MIUI allowed and confirmation not skipped. The future is handed to
        // waitAndShowFutureResult.
        logout(activity);
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(XIAOMI_APP_ID)
                .setRedirectUrl("https://login.example/")
                .setScope(BabyTingLoginManager.getScopeFromUi())
                .setKeepCookies(false)
                .setNoMiui(false).setSkipConfirm(false).startGetAccessToken(activity);

        waitAndShowFutureResult(activity, future, listener);
    }

    public void huaweiLogin(final Activity activity, final OnLoginListener listener) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The SDK result arrives as a JSON string in message 0. status is
        // compared with ordinals of PFHuaweiSDK.LoginResultStatus, so reordering that enum changes
        // the mapping.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String result = (String) msg.obj;
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int status = jsonObject.getInt("status");
                            if (status == PFHuaweiSDK.LoginResultStatus.LoginSuccess.ordinal()) {
                                final ProgressDialog loginDialog = new ProgressDialog(BabyTingApplication.APPLICATION);
                                loginDialog.setCanceledOnTouchOutside(false);
                                loginDialog.setMessage("登录中...");
                                try {
                                    loginDialog.show();
                                } catch (Exception e) {

                                }
                                mAuthInfo = new BabyTingLoginManager.KPAuthInfo();
                                mAuthInfo.loginType = BabyTingLoginManager.LoginType.Huawei;
                                mAuthInfo.payToken = "";
                                mAuthInfo.accessToken = jsonObject.getString("token");
                                mAuthInfo.openId = jsonObject.getString("openid");
                                mAuthInfo.pf = "qq_m_guest-2001-android-2001";
                                mAuthInfo.pfKey = "pfKey";
                                mAuthInfo.sessionId = "hy_gameid";
                                mAuthInfo.sessionType = "st_dummy";
                                // expiresIn of 1000 s puts tokenInvalidTime 16 min 40 s after the
                                // current network time.
                                mAuthInfo.expiresIn = 1000;
                                mAuthInfo.payExpiresIn = 518400;
                                mAuthInfo.tokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.expiresIn * 1000);
                                mAuthInfo.payTokenInvalidTime = NetworkTimeUtil.currentNetTimeMillis() + (mAuthInfo.payExpiresIn * 1000);

                                mAuthInfo.strName = "";
                                mAuthInfo.strFigure = "";

                                VolleyHttpTask task = VolleyHttpTask.getInstance();
                                task.postHuaWeiLogin("1034509", mAuthInfo.accessToken,
                                        new NetCallback<LoginResponse>() {

                                            @Override
                                            public void OnSuccess(LoginResponse result) {
                                                loginDialog.dismiss();
                                                if (result.getData() == null) {
                                                    listener.onLoginFailed("登录失败");
                                                } else {
                                                    mUserInfo = initUser(result);
                                                    putAuthInfo2Preference(mAuthInfo);
                                                    listener.onLoginSuccess(mUserInfo);
                                                    ToastUtil.showToast("登录成功");
                                                }
                                            }

                                            @Override
                                            public void OnError(RestfulError error) {
                                                loginDialog.dismiss();
                                                listener.onLoginFailed("登录失败");
                                            }
                                        });
                            } else if (status == PFHuaweiSDK.LoginResultStatus.LoginFail.ordinal()) {
                                listener.onLoginFailed(jsonObject.getString("message"));
                            } else if (status == PFHuaweiSDK.LoginResultStatus.LoginCancel.ordinal()) {
                                listener.onLoginCancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onLoginFailed(e.getMessage());
                        }
                        break;
                }
            }

        };

        // initPayInfo gives the SDK this activity and handler before signInAgent starts the
        // sign-in.
        PFHuaweiSDK.getInstance().initPayInfo(activity, mHandler);
        //登录
        PFHuaweiSDK.getInstance().signInAgent();
    }

    /**
     * 异步保存用户信息
     *
     * @param userId
     * @param userName
     * @param gender         1=男  2=女 0=未知
     * @param district
     * @param strTel
     * @param stremail
     * @param userRealName
     * @param userAddress
     * @param listener
     */
    public void saveUserInfoAsync(long userId, String userName, int gender, String birthday, int district,
                                  String strTel, String stremail, String userRealName, String userAddress,
                                  final OnSaveUserInfoListener listener) {
        // Sends userName, birthday and the gender converted to GenderType: 1 is Male, 2 is Female,
        // and anything else is GenderType_NULL, sent as its String.valueOf text. On success the
        // reply goes through initUser, which replaces and saves mUserInfo before onSaveSuccess. An
        // error calls no listener method.
        DevelopLog.d(TAG, "save user info async ,userId:" + userId + ",userName:" + userName
                + ",gender:" + gender + ",birthday:" + birthday + ",district:" + district
                + ",strTel:" + strTel + ",strEmail:" + stremail + ",strRealName:" + userRealName
                + ",strAddress:" + userAddress);
        GenderType genderType = GenderType.GenderType_NULL;
        if (gender == 1) {
            genderType = GenderType.GenderType_Male;
        } else if (gender == 2) {
            genderType = GenderType.GenderType_Female;
        }
        Log.e(">>>birthday:", birthday + "");

        final VolleyHttpTask task = VolleyHttpTask.getInstance();
        task.updateUserInfo(userName, birthday, String.valueOf(genderType), new NetCallback<LoginResponse>() {
            @Override
            public void OnSuccess(LoginResponse result) {
                LoginResponse response = result;
                initUser(response);
                Log.e(">>>", "修改宝贝信息成功");
                if (listener != null) {
                    listener.onSaveSuccess();
                }
            }

            @Override
            public void OnError(RestfulError error) {
            }
        });


    }

    /**
     * 异步保存用户头像
     *
     * @param newHeadIconFile 新头像文件
     * @param listener        结果监听
     */
    public void saveUserHeadIconAsync(File newHeadIconFile, final OnSaveUserInfoListener listener) {
        // A null or nonexistent file fails at once. On upload success the returned headicon_url
        // with "0" appended becomes headIconUrl and is saved; a missing field goes to
        // onSaveFailed. TingTingResponseException codes 11 and 12 go to onLoginFailed, and every
        // other error goes to onSaveFailed.
        if (newHeadIconFile != null && newHeadIconFile.exists()) {
            UploadUserheadIcon iReq = new UploadUserheadIcon(newHeadIconFile);
            iReq.setOnResultListener(new AbsUploadBaseTask.OnResultListener() {
                @Override
                public void onSucess(org.json.JSONObject aRespJson) {
                    try {
                        mUserInfo.headIconUrl = aRespJson.getString("headicon_url") + "0";
                        putUserInfo2Preference(mUserInfo);
                        if (listener != null) {
                            listener.onSaveSuccess();
                        }
                    } catch (Exception e) {
                        KPLog.w(e);
                        if (listener != null) {
                            listener.onSaveFailed("头像保存失败");
                        }
                    }
                }

                @Override
                public void onError(String aErrorMsg, Throwable aEX) {
                    if (aEX instanceof TingTingResponseException) {
                        int code = ((TingTingResponseException)aEX).getErrorCode();
                        if (code == 11 || code == 12) {
                            //需要重新登录
                            if (listener != null) {
                                listener.onLoginFailed();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSaveFailed("头像保存失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onSaveFailed("头像保存失败");
                        }
                    }
                }

                @Override
                public void onProcess(long aCurPosition, long aTotal) {
                }
            });
            iReq.sendRequest();
        } else {


            if (listener != null) {
                listener.onSaveFailed("头像保存失败");
            }
        }
    }

    /**
     * 获取是否处于登录状态
     *
     * @return
     */
    public boolean isLogin() {
        // Login is judged only by mUserInfo having a positive userId; mAuthInfo is not checked.
        return mUserInfo != null && mUserInfo.userId > 0;
    }

    /**
     * 获取是否有效的VIP
     *
     * @return
     */
    public boolean isValidVipNew() {
        // Reads sVipInfo.isVip, not the int isVip field that setVip updates.
        return isLogin() && mUserInfo != null && mUserInfo.sVipInfo != null && mUserInfo.sVipInfo.isVip == 1;
    }

    /**
     * 获取登录时使用的登录类型
     *
     * @return 登录类型：QQ、微信 或 未登录
     */
    public LoginType getLoginType() {
        // Reads mAuthInfo.loginType whenever isLogin is true. Every login path sets mAuthInfo next
        // to its initUser call.
        return isLogin() ? mAuthInfo.loginType : LoginType.UnLogin;
    }


    /**
     * 获得用户ID，0代表未登录
     *
     * @return
     */
    public long getUserID() {
        return mUserInfo != null ? mUserInfo.userId : 0;
    }

    /**
     * 是否是我自己的用户ID
     */
    public boolean isMe(long userId) {
        // Non-positive ids never match, so with no user logged in (getUserID() 0) no id counts as
        // "me".
        return userId > 0 && getUserID() == userId;
    }


    /**
     * 退出登录
     */
    public void logout(final Context context) {
        // Tells the uni plugin first, reports the logout, and signs out of Huawei when that was
        // the provider. It keeps the old user only to post UserInfoUpdateEvent(false, ...) later.
        // Memory state is dropped before tables, caches, push binding and saved preferences are
        // cleared. Finally every album marked bought is reset and written back.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("logout", "1");
        PluginManager.get().sendToUni(jsonObject);
        if (mUserInfo != null && mUserInfo.userId > 0) {
            MTAReport.onGameLogout(String.valueOf(mUserInfo.userId));
        }
        if (mAuthInfo != null && mAuthInfo.loginType == LoginType.Huawei) {
            PFHuaweiSDK.getInstance().signOutAgent();
        }
        KPUserInfo userInfo = mUserInfo;
        mAuthInfo = null;
        mUserInfo = null;
        mResults = null;

        UserPictureAlbumSql.getInstance().deleteAll();
        MessageProvider.deleteLoginMessage(context);
        LoginedUserUploadUSStorySql.getInstance().deleteAll();

        JceTimeStampSql.getInstance().delete("story", "getIndexPage");
        FocusAuthorFragment.mRequestTimestamp = 0L;
        FocusAuthorFragment.mAttentionAnchorList.clear();

        // Re-registers push with user id 0, the same value getUserID returns when logged out.
        XGPush.registerPush(0L);

        if (null != mSharedPreferences) {
            // commit writes synchronously, so the saved session is gone before the rest of logout
            // runs. The separate click_vip write uses apply.
            mSharedPreferences.edit().remove(LOGIN_PREF_KEY_AUTH_INFO).remove(LOGIN_PREF_KEY_USER_INFO).commit();
            mSharedPreferences.edit().putInt("click_vip", 0).apply();
            try {
                SharedPreferencesUtil.saveObj("key_new_ids", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SharedPreferencesUtil.remove("key_last_recevie_day");
        ActivitiesController.reset();
        NewPointController.MY.clearNewCount();
        NewPointController.MY_VIP.clearNewCount();
        NewPointController.MY_BUY_ALBUM.clearNewCount();
        SharedPreferencesUtil.remove("key_upload_play_time");
        USStory.clearMemoryCache();
        EventBus.getDefault().post(new UserInfoUpdateEvent(false, userInfo));
        ArrayList<Album> albums = AlbumSql.getInstance().findAll();
        if (albums != null && albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).isBuy) {
                    albums.get(i).setBuy(false);
                    AlbumSql.getInstance().insertOrUpdate(albums.get(i));
                }
            }
        }
    }

    /**
     * Serializes the auth record with null strings replaced by "", except unionid. org.json drops
     * a key whose value is null, so initWithContext then falls back to "" for it. Also saves the
     * login type id for getLastLoginType. Any exception, such as a null loginType, is swallowed
     * and nothing is saved.
     */
    private void putAuthInfo2Preference(KPAuthInfo authInfo) {
        if (mSharedPreferences != null && authInfo != null) {
            try {
                org.json.JSONObject authJson = new org.json.JSONObject();
                authJson.put("loginType", authInfo.loginType.getId());
                authJson.put("openId", authInfo.openId != null ? authInfo.openId : "");
                authJson.put("payToken", authInfo.payToken != null ? authInfo.payToken : "");
                authJson.put("accessToken", authInfo.accessToken != null ? authInfo.accessToken : "");
                authJson.put("pf", authInfo.pf != null ? authInfo.pf : "");
                authJson.put("pfKey", authInfo.pfKey != null ? authInfo.pfKey : "");
                authJson.put("sessionId", authInfo.sessionId != null ? authInfo.sessionId : "");
                authJson.put("sessionType", authInfo.sessionType != null ? authInfo.sessionType : "");
                authJson.put("expiresIn", authInfo.expiresIn);
                authJson.put("payExpiresIn", authInfo.payExpiresIn);
                authJson.put("tokenInvalidTime", authInfo.tokenInvalidTime);
                authJson.put("payTokenInvalidTime", authInfo.payTokenInvalidTime);
                authJson.put("unionid",authInfo.unionid);

                mSharedPreferences.edit().putString(LOGIN_PREF_KEY_AUTH_INFO, authJson.toString()).commit();
                SharedPreferencesUtil.putInt("login_type", authInfo.loginType.getId());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Keys must match those read in initWithContext. sVipInfo must be non-null; otherwise the
     * NullPointerException is caught and nothing is saved. loginData is not written, and is
     * rebuilt on restore.
     */
    public void putUserInfo2Preference(KPUserInfo userInfo) {
        if (mSharedPreferences != null && userInfo != null) {
            try {
                org.json.JSONObject userJson = new org.json.JSONObject();
                userJson.put("userId", userInfo.userId);
                userJson.put("userName", userInfo.userName != null ? userInfo.userName : "");
                userJson.put("gender", userInfo.gender);
                userJson.put("birthday", userInfo.birthday);
                userJson.put("district", userInfo.district);
                userJson.put("headIconUrl", userInfo.headIconUrl != null ? userInfo.headIconUrl : "");
                userJson.put("strTel", userInfo.strTel != null ? userInfo.strTel : "");
                userJson.put("strEmail", userInfo.strEmail != null ? userInfo.strEmail : "");
                userJson.put("isVip", userInfo.isVip);
                userJson.put("vipDay", userInfo.vipDay);
                userJson.put("userIdStr", userInfo.userIdStr);
                userJson.put("userRealName", userInfo.userRealName);
                userJson.put("userAddress", userInfo.userAddress);
                userJson.put("baobeidou", userInfo.baobeidou);
                userJson.put("sVipInfo", userInfo.sVipInfo.isVip);
                userJson.put("vipStartTime", userInfo.sVipInfo.vipStartTime);
                userJson.put("vipEndTime", userInfo.sVipInfo.vipEndTime);
                userJson.put("attCount", userInfo.attCount);
                userJson.put("fanCount", userInfo.fanCount);
                userJson.put("isYearVip", userInfo.sVipInfo.isYearVip);
                userJson.put("loginType", userInfo.loginType);
                userJson.put("openId", userInfo.openId);
                userJson.put("strToken", userInfo.strToken);
                mSharedPreferences.edit().putString(LOGIN_PREF_KEY_USER_INFO, userJson.toString()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录后执行操作
     *
     * @param activity
     * @param runnable
     * @param type
     */
    private void loginAndExcute(final Activity activity, final Runnable runnable, LoginType... type) {
        // Offline, only a toast is shown and the runnable is dropped. Online, login runs with a
        // wrapper that runs the runnable after success. An empty type list passes through and
        // opens the chooser.
        KPLog.i(TAG, "loginAndExcute");
        Activity iActivity = activity;
        Runnable iRunnable = runnable;
        if (NetUtils.isNetConnected()) {
            login(iActivity, getLoginListenerWrapper(iRunnable, null), type);
        } else {
            Toast.makeText(iActivity, "当前无网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On success runs the runnable and pushes loginData, forwards to outListener, then toasts.
     * Failure and cancel each toast before forwarding. Because the runnable runs before
     * outListener, the deferred action has already happened when outListener is called.
     */
    private InnerLoginListener getLoginListenerWrapper(final Runnable iRunnable, final OnLoginListener outListener) {
        return new InnerLoginListener() {
            @Override
            public void onLoginSuccess(KPUserInfo userInfo) {
                if (iRunnable != null){
                    iRunnable.run();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userInfo", getInstance().getUserInfo().loginData);
                    PluginManager.get().sendToUni(jsonObject);
                }
                if (outListener != null) {
                    outListener.onLoginSuccess(userInfo);
                }
                ToastUtil.showToast("登录成功");
            }

            @Override
            public void onLoginFailed(String msg) {
                ToastUtil.showToast("登录失败");
                if (outListener != null) {
                    outListener.onLoginFailed(msg);
                }
            }

            @Override
            public void onLoginCancel() {
                ToastUtil.showToast("取消登录");
                if (outListener != null) {
                    outListener.onLoginCancel();
                }
            }
        };
    }


    public void onUserLogin(final Context context) {

        // 宝贝信息不完整时跳转设置个人信息
        if (getUserInfo().userName == null || getUserInfo().birthday <= 0 || getUserInfo().gender == 0) {
            ActivityUtils.startActivity(SetBabyInfoActivity.class);
        }
        VolleyHttpTask.getInstance().getMyPresents();
        requestUseHelpCode();
        new RequestUserPhotoList().execute();
        RequestGetMyCoupons getCoupon = new RequestGetMyCoupons();
        getCoupon.excuteAsync();
        try {
            requestGetUserBaobeidou(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNewUserGift(context);
        VipReceiveBeanController.requestVipFinish(true, null);
        if (rewardDialog != null) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }

        getInstallInfo(true, true);
        EventBus.getDefault().post(new UserInfoUpdateEvent(true, getUserInfo()));


        // The default is true, so the first login after install syncs. synchronizeInfo sets the
        // flag to false only after a full run.
        if (SharedPreferencesUtil.getBoolean("is_synchronized", true)) {
            synchronizeInfo();
        }
    }

    /**
     * Uploads favorites kept while logged out: albums from the saved list, which is then cleared,
     * and favourite audio and video stories from StorySql, each added remotely and removed
     * locally. Any exception shows a toast and leaves is_synchronized true, so the next login
     * tries again.
     */
    public void synchronizeInfo() {
        try {

            ArrayList<Album> albums = (ArrayList<Album>) SharedPreferencesUtil.getObj("favor_album_list");
            if (albums != null && albums.size() > 0) {
                Log.e(">>>", "已存储专辑个数：" + albums.size());
                for (int i = 0; i < albums.size(); i++) {
                    FavorController.getInstance().addAlbumListsFavor(albums.get(i), false);
                }
                SharedPreferencesUtil.saveObj("favor_album_list", null);
                Log.e(">>>", "专辑同步完成,开始同步音频。。。。。");
            }
            ArrayList<Story> stories = StorySql.getInstance().findFavouriteAudioStory();
            if (stories != null && stories.size() > 0) {
                Log.e(">>>", "专辑同步完成,开始同步音频。。。。。个数：" + stories);
                for (int i = 0; i < stories.size(); i++) {
                    long storyid = stories.get(i).storyId;
                    FavorController.getInstance().addAudioFavor(String.valueOf(storyid), false);
                    FavorController.getInstance().removeFavorStory(stories.get(i));
                }
                Log.e(">>>", "音频同步完成,开始同步视频。。。。。");
            }
            ArrayList<Story> s = StorySql.getInstance().findFavouriteVideoStory();
            if (s != null && s.size() > 0) {
                Log.e(">>>", "专辑同步完成,开始同步音频。。。。。个数：" + s.size());
                for (int i = 0; i < s.size(); i++) {
                    FavorController.getInstance().addVideoFavor(String.valueOf(s.get(i).storyId), false);
                    FavorController.getInstance().removeFavorStory(s.get(i));

                }
                Log.e(">>>", "视频同步完成。");
            }
            SharedPreferencesUtil.putBoolean("is_synchronized", false);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("同步收藏失败");
        }


    }

    /**
     * Shows a re-login prompt on the top activity and logs out right away, before the user
     * answers. Pressing re-login goes through loginAndExcute with the same runnable and type
     * filter.
     */
    public void showInvalidDialogAndExcute(final Activity activity, final Runnable runnable, LoginType... type) {
        BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
        dialog.setTitle("登录信息已过期，为了账户安全，请重新登录！");
        dialog.setPositiveButton("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAndExcute(activity, runnable, type);
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
        //清空登录信息
        logout(activity);
    }

    /**
     * 清空登录信息，提示重新登录
     */
    public void showTokenInvalid(final Activity activity) {

        // Posts to the main thread: broadcasts "TOKEN_EXPIRED", shows a non-cancelable re-login
        // prompt, and logs out at once. On either button, when another activity is on top,
        // activities are finished back to BabyTingActivity; when BabyTingActivity is already on
        // top nothing more happens.
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                final Intent mIntent = new Intent("TOKEN_EXPIRED");
                activity.sendBroadcast(mIntent);

                BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                dialog.setCancelable(false);
                dialog.setTitle("登录信息已过期，为了账户安全，请重新登录！");
                dialog.setPositiveButton("重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginAndExcute(ActivityUtils.getTopActivity(), new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.getTopActivity() instanceof BabyTingActivity) {
                                } else {
                                    if (ActivityUtils.getTopActivity() instanceof BabyTingActivity) {


                                        if (ActivityUtils.getTopActivity() instanceof BabyTingActivity) {
                                            HomepageFragment fragment = new HomepageFragment();
                                            BabyTingActivity.instance.startFragment(fragment);
                                            BabyTingActivity.instance.changeTab(BabyTingActivity.Tab.TAB_HOME);
                                        }
                                    } else ActivityUtils.finishToActivity(BabyTingActivity.class, false);


                                }
                            }
                        });
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActivityUtils.getTopActivity() instanceof BabyTingActivity) {
                        } else {
                            if (ActivityUtils.getTopActivity() instanceof BabyTingActivity) {


                                if (ActivityUtils.getTopActivity() instanceof BabyTingActivity) {
                                    HomepageFragment fragment = new HomepageFragment();
                                    BabyTingActivity.instance.startFragment(fragment);
                                    BabyTingActivity.instance.changeTab(BabyTingActivity.Tab.TAB_HOME);
                                }
                            } else ActivityUtils.finishToActivity(BabyTingActivity.class, false);


                        }
                    }
                });
                dialog.show();
                //清空登录信息
                logout(activity);
            }
        });

    }


    /**
     * Takes the text before the first '|' of the saved help code, so "ABC|123" gives "ABC". It is
     * sent only when online and non-empty. Success removes the stored code if the user is still
     * logged in. Server error codes 1 to 34 also remove it, and 30, 33, 34 and 17 add a toast.
     */
    private void requestUseHelpCode() {
        String sharedHelpCode = SharedPreferencesUtil.getString("key_help_code", "");
        String helpCode;
        String[] strs = sharedHelpCode.split("\\|");
        if (strs.length > 0) {
            helpCode = strs[0];
        } else {
            helpCode = sharedHelpCode;
        }
        if (NetUtils.isNetConnected() && !helpCode.equals("")) {
            RequestUseHelpCode requestUseHelpCode = new RequestUseHelpCode(helpCode);
            requestUseHelpCode.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {

                    if (response != null) {
                        SUseHelpCodeRsp rsp = (SUseHelpCodeRsp) response[0];
                        if (BabyTingLoginManager.getInstance().isLogin()) {
                            SharedPreferencesUtil.remove("key_help_code");
                        }
                    }

                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    if (errorCode > 0 && errorCode <= 34) {
                        SharedPreferencesUtil.remove("key_help_code");
                        if (errorCode == 30) {
                            //非新用户
                            ToastUtil.showToast("只有新的用户设备才可领取奖励");
                        } else if (errorCode == 33) {
                            //同一设备已领取过
                            ToastUtil.showToast("每个用户设备只能领取一次奖励");
                        } else if (errorCode == 34) {
                            //活动已结束
                            ToastUtil.showToast("活动已结束");
                        } else if (errorCode == 17) {
                            //无法通过邀请自己获取红包奖励
                            ToastUtil.showToast("无法通过邀请自己获取红包奖励");
                        }

                    }
                }
            });
            requestUseHelpCode.excuteAsync();
        }
    }

    /**
     * 请求获取用户的宝贝豆
     */
    public void requestGetUserBaobeidou(final OnGetUserBaobeidouListener listener) {
        // Does nothing when offline. The first element of the reply is cast to Long and stored in
        // mUserInfo.baobeidou, then passed to the listener. A logout before the reply arrives
        // skips both, and errors are silent.
        if (NetUtils.isNetConnected()) {
            RequestGetCoin requestCoin = new RequestGetCoin();
            requestCoin.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    if (response != null && mUserInfo != null) {
                        long baobeidou = (Long) response[0];
                        mUserInfo.baobeidou = baobeidou;
                        if (listener != null) {
                            listener.onGetUserBaobeidou(baobeidou);
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                }
            });
            requestCoin.excuteAsync();
        }
    }

    /**
     * 获取用户最新信息
     */
    public RequestGetInfo requestGetUserNewInfo(final OnGetNewUserInfoListener listener) {
        // Returns the started request, or null when offline or logged out. On a non-empty reply it
        // reports the manager's current getUserInfo(); the reply objects themselves are not read
        // here.
        if (NetUtils.isNetConnected() && isLogin()) {
            RequestGetInfo requestUserInfo = new RequestGetInfo(getUserID());
            requestUserInfo.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    KPLog.d(TAG, String.format("requestGetUserNewInfo err=%d,%s", errorCode, errorMessage));
                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onResponse(Object... response) {
                    if (response != null && response.length > 0) {
                        KPUserInfo user = getUserInfo();
                        if (listener != null) {
                            listener.onUserInfo(user);
                        }
                    }
                }
            });
            requestUserInfo.excuteAsync();
            return requestUserInfo;
        }
        return null;
    }

    /**
     * 登录后领取福利浮窗礼包
     */
    public void getWelFareFloatWin(final long id) {
        // Claims the welfare gift for id. checkLoginStateExcuteRunnable runs the claim at once
        // when logged in and after a successful login otherwise.
        checkLoginStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {
            @Override
            public void run() {
                requestWelFareInfo(id);
            }
        });
    }

    /**
     * On success every coupon in the gift adds a red-dot count by style: 3 is VIP, 4 is album,
     * anything else is coupon. Errors 52 and 10003 show a toast. 10021 and 10022 open phone
     * binding or baby info with fromeFlg 2 and the welfare id.
     */
    private static void requestWelFareInfo(final long id) {
        RequestRecWelFareFloatWin requestRecWelFareFloatWin = new RequestRecWelFareFloatWin(id);
        requestRecWelFareFloatWin.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                if (response[0] != null) {
                    SGetWelFareFloatWinRsp floatWinRsp = (SGetWelFareFloatWinRsp) response[0];
                    ArrayList<SGetWelFareCouponRsp> lists = floatWinRsp.getGift().getCoupons();
                    ToastUtil.showToast("领取成功");
                    // A single VIP coupon also starts a user-info refresh; the loop for several
                    // coupons only updates counters.
                    if (lists.size() == 1) {
                        if (lists.get(0).style == 3) {
                            RequestGetInfo getUSer = new RequestGetInfo(getInstance().getUserID());
                            getUSer.excuteAsync();
                            NewPointController.MY_VIP.addNewCount(1);
                        } else if (lists.get(0).style == 4) {
                            NewPointController.MY_BUY_ALBUM.addNewCount(1);
                        } else {
                            NewPointController.MY_COUPONS.addNewCount(1);
                        }
                    } else {
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).style == 3) {
                                NewPointController.MY_VIP.addNewCount(1);
                            } else if (lists.get(i).style == 4) {
                                NewPointController.MY_BUY_ALBUM.addNewCount(1);
                            } else {
                                NewPointController.MY_COUPONS.addNewCount(1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                if (errorCode == 52) {
                    ToastUtil.showToast("您已经领取过该礼包");
                } else if (errorCode == 10003) {
                    ToastUtil.showToast("登录已过期，请重新登录");
                }
                if (errorCode == 10021) {
                    //需要绑定手机号
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), BindPhone1Activity.class);
                    intent.putExtra("fromeFlg", 2);
                    intent.putExtra("welFareId", id);
                    ActivityUtils.getTopActivity().startActivity(intent);
                } else if (errorCode == 10022) {
                    //需要完善宝贝信息
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), SetBabyInfoActivity.class);
                    intent.putExtra("fromeFlg", 2);
                    intent.putExtra("welFareId", id);
                    ActivityUtils.getTopActivity().startActivity(intent);
                }
            }
        });
        requestRecWelFareFloatWin.excuteAsync();
    }

    public static void initConfigDownloaderInfo() {
        // When install data was already handled, this only calls
        // DialogController.startShowDialog(). Otherwise it reads OpenInstall data as a non-login
        // check.
        if (SharedPreferencesUtil.getBoolean("key_open_install_downloader_check", false)) {
            DialogController.startShowDialog();
            return;
        }
        getInstallInfo(false, true);
    }

    /**
     * 标记openInstall数据已处理
     */
    public static void markOpenInstallDataHandled() {
        // After this, getInstallInfo skips reward handling and getShareReward no longer treats the
        // user as a downloader.
        SharedPreferencesUtil.putBoolean("key_open_install_downloader_check", true);
        SharedPreferencesUtil.remove("key_open_install_data");
    }

    /**
     * Parses the install JSON (type, sharecode, shareid) into a downloader request. An empty
     * sharecode returns without calling startShowDialog. With needInit, a login call or type 1
     * claims with argument 2 when logged in and otherwise only calls startShowDialog. Type 2
     * fetches the invite config and shows the reward dialog unless it has expired, and any other
     * type claims with argument 1.
     */
    private static void handleDownloaderOpenInstallData(String bindData, boolean fromLogin, boolean needInit) {
        try {
            JSONParser parser = new JSONParser();
            org.json.JSONObject json = parser.createJOSNObject(bindData);
            int type = parser.getIntFromJSON(json, "type", 0);
            String sharekey = parser.getStringFromJSON(json, "sharecode", "");
            Long shareid = parser.getLongFromJSON(json, "shareid", 0L);
            final SInviteActivityDownloaderReq downloaderReq = new SInviteActivityDownloaderReq();
            downloaderReq.setShareManUserid(shareid);
            downloaderReq.setSharemanKey(sharekey);
            downloaderReq.isGetReward = true;
            if (TextUtils.isEmpty(sharekey)) {
                return;
            }
            if (needInit) {
                if (fromLogin) {
                    if (getInstance().isLogin()) {
                        getDownloaderReward(downloaderReq, 2);
                    } else {
                        DialogController.startShowDialog();
                    }
                } else if (type == 1) {
                    if (getInstance().isLogin()) {
                        getDownloaderReward(downloaderReq, 2);
                    } else {
                        DialogController.startShowDialog();
                    }
                } else if (type == 2) {
                    // shareid keys the config request. startShowDialog runs after both success and
                    // failure of that request.
                    RequestGetConfig requestGetConfig = new RequestGetConfig(shareid.longValue());
                    requestGetConfig.setOnResponseHandler(new ResponseHandlerEx<SGetCfgRsp>() {
                        @Override
                        public void onSuccess(SGetCfgRsp rsp) {
                            SAcivityInviteActivityCfg inviteCfg = rsp.getInviteCfg();
                            if (!RequestGetConfig.isInviteExpired(rsp)) {
                                showDownLoaderActivityRewardDialog(inviteCfg, downloaderReq);
                            } else {
                                KPLog.e(">>>", String.format(Locale.US, "活动已过期，activity =%s", inviteCfg.toString()));
                            }
                            DialogController.startShowDialog();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                            KPLog.d(">>>", "拉取邀请活动信息错误errorCode=" + errorCode);
                            DialogController.startShowDialog();
                        }

                        @Override
                        public void onResult() {
                        }
                    });
                    requestGetConfig.excuteAsync();
                } else {
                    getDownloaderReward(downloaderReq, 1);
                }
            } else {
                // Without needInit the claim is made at once with argument 1, and any shown reward
                // dialog is dismissed.
                getDownloaderReward(downloaderReq, 1);
                if (rewardDialog != null) {
                    rewardDialog.dismiss();
                }
            }
        } catch (Exception e) {
            DialogController.startShowDialog();
            e.printStackTrace();
        }
    }

    /**
     * 下载者领取邀请奖励
     */
    public static void getDownloaderReward(SInviteActivityDownloaderReq downloaderReq, int type) {
        // Forces isGetReward and sends the claim. For the downloader part with errCode 0, a
        // non-empty gift marks the data handled and shows the coupon dialog; a non-zero errCode
        // goes to handleDownloaderRewardError. A successful cargo reward marks the data handled
        // and shows the unlocked album name. startShowDialog runs after both success and failure.
        downloaderReq.isGetReward = true;
        RequestGetReward requestGetReward = new RequestGetReward(downloaderReq, type);
        requestGetReward.setOnResponseHandler(new ResponseHandlerEx<SGetRewardRsp>() {
            @Override
            public void onSuccess(SGetRewardRsp rsp) {
                KPLog.e(">>>", "请求下载者领取奖励,rsp=" + rsp);
                if (rsp.inviteActivityDownloaderRsp.isGetReward) {
                    SGetWelFareGiftRsp gift = rsp.getInviteActivityDownloaderRsp().getVecGitfs();
                    if (rsp.inviteActivityDownloaderRsp.errCode == 0) {
                        if (!ObjectUtils.isEmpty(gift)) {
                            markOpenInstallDataHandled();
                            showInviteActivityRewardTListDialog(gift);
                        }
                    } else if (gift != null && gift.getCoupons().size() > 0) {
                        handleDownloaderRewardError(rsp.inviteActivityDownloaderRsp.errCode);
                    } else {
                        handleDownloaderRewardError(rsp.inviteActivityDownloaderRsp.errCode);
                    }
                }
                if (rsp.cargoRewardRsp.isGetReward && rsp.cargoRewardRsp.errCode == 0) {
                    markOpenInstallDataHandled();
                    final BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                    dialog.setTitle("恭喜您");
                    dialog.setMessage("成功解锁专辑\"" + rsp.cargoRewardRsp.getCargoName() + "\",可在我-我的购买中查看");
                    dialog.setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                DialogController.startShowDialog();
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                DialogController.startShowDialog();
            }

            @Override
            public void onResult() {
            }
        });
        requestGetReward.excuteAsync();
    }

    public static void handleDownloaderRewardError(int errCode) {
        // 10021 and 10022 open phone binding or baby info with fromeFlg 1 and leave the data
        // unhandled, so a later getInstallInfo can process it again. Any other code marks the data
        // handled and shows the text from KidStoryRetException.
        if (errCode == 10021) {
            //需要绑定手机号
            Intent intent = new Intent(ActivityUtils.getTopActivity(), BindPhone1Activity.class);
            intent.putExtra("fromeFlg", 1);
            ActivityUtils.getTopActivity().startActivity(intent);
        } else if (errCode == 10022) {
            //需要完善宝贝信息
            Intent intent = new Intent(ActivityUtils.getTopActivity(), SetBabyInfoActivity.class);
            intent.putExtra("fromeFlg", 1);
            ActivityUtils.getTopActivity().startActivity(intent);
        } else {
            markOpenInstallDataHandled();
            KidStoryRetException error = new KidStoryRetException(errCode);
            Toast.makeText(ActivityUtils.getTopActivity(), error.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享者领取邀请奖励
     */
    public void getShareReward() {
        // Skipped while downloader install data is cached. Otherwise claims the sharer reward
        // (null request, type 0). Any success reply marks the data handled; errCode 0 shows one
        // dialog per gift, and each unlocked album in shareManReward gets its own alert.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getString("key_open_install_data", ""))) {
            KPLog.e(">>>", "用户是下载者，忽略此次调用");
            return;
        }
        RequestGetReward requestGetReward = new RequestGetReward(null, 0);
        requestGetReward.setOnResponseHandler(new ResponseHandlerEx<SGetRewardRsp>() {
            @Override
            public void onSuccess(SGetRewardRsp rsp) {
                markOpenInstallDataHandled();
                if (rsp.acivityInviteShareRewardRsp.errCode == 0) {
                    if (!ObjectUtils.isEmpty(rsp.acivityInviteShareRewardRsp.vecGitfs)) {
                        ArrayList<SGetWelFareGiftRsp> gift = rsp.acivityInviteShareRewardRsp.vecGitfs;
                        for (int i = 0; i < gift.size(); i++) {
                            showInviteActivityRewardTListDialog(gift.get(i));
                        }
                    }
                } else {
                    KPLog.e(">>>", "以分享者身价领取活动奖励失败:server err" + rsp.acivityInviteShareRewardRsp.errCode);
                }
                if (rsp.shareManReward.errCode == 0 && !ObjectUtils.isEmpty(rsp.shareManReward.getVecCargo())) {
                    ArrayList<SKeyValue> gifts = rsp.shareManReward.getVecCargo();
                    for (SKeyValue gift : gifts) {
                        final BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                        dialog.setTitle("恭喜您");
                        dialog.setMessage("已成功解锁专辑\"" + gift.getStrValue() + "\",可在我-我的购买中查看");
                        dialog.setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
                DialogController.startShowDialog();
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                DialogController.startShowDialog();
            }

            @Override
            public void onResult() {
            }
        });
        requestGetReward.excuteAsync();
    }

    public static void showDownLoaderActivityRewardDialog(final SAcivityInviteActivityCfg inviteActivityCfg,
                                                          final SInviteActivityDownloaderReq downloaderReq) {
        // Builds a picture dialog for the invite, stores it in rewardDialog, and hands it to
        // DialogController instead of showing it directly. Tapping the picture claims with
        // argument 1, logging in first when needed, then dismisses rewardDialog; the close button
        // dismisses the dialog.
        TListDialog.Builder builder = new TListDialog.Builder(BabyTingActivity.instance.getFragmentManager());
        builder.setScreenWidthAspect(ActivityUtils.getTopActivity(), 0.8f).setScreenHeightAspect(ActivityUtils.getTopActivity(), 0.7f);
        builder.setDimAmount(0.6f);
        builder.setCancelOutside(false);
        builder.setScreenWidthAspect(ActivityUtils.getTopActivity(), 1.0f);
        builder.setGravity(Gravity.CENTER);
        builder.addOnClickListener(R.id.dialog_home_iv, R.id.home_dialog_bt, R.id.home_bt_close).setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                int id = view.getId();
                if (id == R.id.dialog_home_iv) {
                    if (!getInstance().isLogin()) {
                        getInstance().checkLoginAccessTokenStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {
                            @Override
                            public void run() {
                                getDownloaderReward(downloaderReq, 1);
                                if (rewardDialog != null) {
                                    rewardDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        getDownloaderReward(downloaderReq, 1);
                        if (rewardDialog != null) {
                            rewardDialog.dismiss();
                        }
                    }
                } else if (id == R.id.home_bt_close) {
                    tDialog.dismiss();
                }
            }
        });
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                ImageView dialog_home_iv = (ImageView) viewHolder.getView(R.id.dialog_home_iv);
                TextView title_tv_2 = (TextView) viewHolder.getView(R.id.title_tv_2);
                Spanned spanned = Html.fromHtml("可在<font color=#ffc320>\"我\"</font>的界面查看");
                title_tv_2.setText(spanned);
                WXHLImageLoader.getInstance().displayImage(inviteActivityCfg.picUrl, dialog_home_iv);
            }
        });
        builder.setOnAdapterItemClickListener(new TBaseAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(BindViewHolder holder, int position, Object o, TDialog tDialog) {

            }
        });
        builder.setLayoutRes(R.layout.dialog_recycler);
        rewardDialog = builder.create();
        DialogController.startShowDialog(rewardDialog);
    }

    /**
     * 读取openInstall安装参数
     */
    public static void getInstallInfo(final boolean fromLogin, final boolean needInit) {
        // Asks OpenInstall for the install parameters; empty data falls back to the cached copy.
        // Data is processed only while it is not yet marked handled, and it is cached first so a
        // later call can reuse it. Otherwise startShowDialog runs.
        KPLog.e(">>>", "开始读取openInstall信息");
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                String bindData = appData.getData();
                KPLog.e(">>>", "open install data=" + bindData);
                if (TextUtils.isEmpty(bindData)) {
                    bindData = SharedPreferencesUtil.getString("key_open_install_data", "");
                    KPLog.e(">>>", "open install data from sp=" + bindData);
                }
                if (!TextUtils.isEmpty(bindData)
                        && !SharedPreferencesUtil.getBoolean("key_open_install_downloader_check", false)) {
                    SharedPreferencesUtil.putString("key_open_install_data", bindData);
                    handleDownloaderOpenInstallData(bindData, fromLogin, needInit);
                } else {
                    DialogController.startShowDialog();
                }
            }
        });
    }

    /**
     * Returns without any dialog when the coupon list is empty. Otherwise builds the same coupon
     * list as showNewUserTListDialog but adds no red-dot counts, stores it in rewardDialog and
     * gives it to DialogController. getShareReward calls this once per gift, and each call
     * replaces rewardDialog.
     */
    public static void showInviteActivityRewardTListDialog(SGetWelFareGiftRsp gift) {
        if (ObjectUtils.isEmpty(gift.getCoupons())) {
            KPLog.e(">>>", "福利弹窗，但礼包中的礼品量为0");
            return;
        }
        TListDialog.Builder builder = new TListDialog.Builder(BabyTingActivity.instance.getFragmentManager());
        builder.setScreenWidthAspect(ActivityUtils.getTopActivity(), 0.8f).setScreenHeightAspect(ActivityUtils.getTopActivity(), 0.7f);
        builder.setDimAmount(0.6f);
        builder.setCancelOutside(false);
        builder.setScreenWidthAspect(ActivityUtils.getTopActivity(), 1.0f);
        builder.setGravity(Gravity.CENTER);
        builder.addOnClickListener(R.id.dialog_home_iv, R.id.home_dialog_bt, R.id.home_bt_close).setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                switch (view.getId()) {
                    case R.id.home_bt_close:
                    case R.id.home_dialog_bt:
                        tDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        builder.setOnAdapterItemClickListener(new TBaseAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(BindViewHolder holder, int position, Object o, TDialog tDialog) {

            }
        });
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                RelativeLayout home_dialog_listview = (RelativeLayout) viewHolder.getView(R.id.home_dialog_listview);
                ImageView dialog_home_iv = (ImageView) viewHolder.getView(R.id.dialog_home_iv);
                dialog_home_iv.setVisibility(View.GONE);
                home_dialog_listview.setVisibility(View.VISIBLE);

                TextView title_tv_2 = (TextView) viewHolder.getView(R.id.title_tv_2);
                Spanned spanned = Html.fromHtml("可在<font color=#ffc320>\"我\"</font>的界面查看");
                title_tv_2.setText(spanned);
            }
        });

        // Same style rules as the new-user dialog. Times are seconds multiplied by 1000 and
        // formatted as yyyy.MM.dd.
        TBaseAdapter madapter = new TBaseAdapter<SGetWelFareCouponRsp>(R.layout.home_item_recycler, gift.coupons) {
            @Override
            protected void onBind(BindViewHolder holder, int position, SGetWelFareCouponRsp item) {
                ImageView iv_album = (ImageView) holder.getView(R.id.iv_album);
                if (item.style == 3) {
                    holder.getView(R.id.vip_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_m).setVisibility(View.GONE);
                    holder.getView(R.id.tv).setVisibility(View.GONE);
                    holder.setText(R.id.coupon_info_tv, "赠送时长：" + item.worth + "天");
                    holder.setText(R.id.coupon_time_tv, "VIP专辑免费听");
                    iv_album.setVisibility(View.GONE);

                } else if (item.style == 4) {
                    holder.getView(R.id.vip_tv).setVisibility(View.GONE);
                    holder.getView(R.id.tv_m).setVisibility(View.GONE);
                    holder.getView(R.id.tv).setVisibility(View.GONE);
                    iv_album.setVisibility(View.VISIBLE);
                    WXHLImageLoader.getInstance().displayImage(item.smallIconUrl, iv_album);
                    holder.setText(R.id.coupon_info_tv, "免费领取 永久畅听");
                    holder.setText(R.id.coupon_time_tv, item.title);
                } else {
                    holder.getView(R.id.tv_m).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv).setVisibility(View.VISIBLE);
                    iv_album.setVisibility(View.GONE);
                    holder.getView(R.id.vip_tv).setVisibility(View.GONE);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    holder.setText(R.id.tv, String.valueOf(item.worth));
                    holder.setText(R.id.coupon_info_tv, item.title);
                    holder.setText(R.id.coupon_time_tv, "有效期:" + String.valueOf(sdf.format(new Date(item.acceptTime * 1000)) + "-" + sdf.format(new Date(item.expireTime * 1000))));
                }

            }
        };

        builder.setAdapter(madapter);
        rewardDialog = builder.create();
        DialogController.startShowDialog(rewardDialog);
    }

    /**
     * isMIUI reports the Xiaomi channel build setting rather than inspecting the device.
     */
    public static class MIUIUtils {
        private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
        private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

        public static boolean isMIUI() {
            return AppSetting.isChannelXiaomi();
        }
    }

    /**
     * Full-screen chooser (Theme_Light) with provider buttons and phone-and-code login. A null
     * type list shows every provider, and a non-empty list hides those not in it. The Xiaomi
     * button needs the Xiaomi channel and the Huawei button the Huawei channel. Each provider
     * button requires the agreement checkbox.
     */
    public class LoginTypeChoseDialog extends Dialog {
        private OnLoginListener loginListener;
        private ArrayList<LoginType> loginTypes;
        private Activity activity;
        private CheckBox checkBox;

        private TextView bt_check;
        private EditText te_number;
        private TextView get_check_number_tv;
        private EditText te_check_number;
        private CustomCountDownTimer mCountDownTimer;

        public LoginTypeChoseDialog(Activity activity, OnLoginListener listener, LoginType... type) {
            super(activity, android.R.style.Theme_Light);
            this.activity = activity;
            loginListener = listener;
            // Empty or null varargs leave loginTypes null, which means no filter.
            if (type != null && type.length > 0) {
                loginTypes = new ArrayList<LoginType>(Arrays.asList(type));
            }
            this.getWindow().setWindowAnimations(R.style.dialogTransRight);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Any key, including back, resets the logging-in flag before the default key handling
            // runs.
            setLogining(false);
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.login_type_chose_dialog_layout);

            if (loginTypes != null && !loginTypes.contains(LoginType.QQ)) {
                findViewById(R.id.login_btn_qq).setVisibility(View.GONE);
            } else {
                findViewById(R.id.login_btn_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {//没有勾选协议时提示
                            ToastUtil.showToast("请您阅读并接受《用户服务协议》《用户隐私协议》");
                            return;
                        }
                        qqLogin(activity, loginListener);
                        dismiss();
                    }
                });
            }

            if (loginTypes != null && !loginTypes.contains(LoginType.Weixin)) {
                findViewById(R.id.login_btn_weixin).setVisibility(View.GONE);
            } else {
                findViewById(R.id.login_btn_weixin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {//没有勾选协议时提示
                            ToastUtil.showToast("请您阅读并接受《用户服务协议》《用户隐私协议》");
                            return;
                        }
                        weixinLogin(activity, loginListener);
                        dismiss();
                    }
                });
            }

            if (MIUIUtils.isMIUI()) {
                if (loginTypes != null && !loginTypes.contains(LoginType.Xiaomi)) {
                    findViewById(R.id.login_btn_xiaomi).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.login_btn_xiaomi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkBox.isChecked()) {//没有勾选协议时提示
                                ToastUtil.showToast("请您阅读并接受《用户服务协议》《用户隐私协议》");
                                return;
                            }
                            xiaomiLogin(activity, loginListener);
                            dismiss();
                        }
                    });
                }
            } else {
                findViewById(R.id.login_btn_xiaomi).setVisibility(View.GONE);
            }

            if (AppSetting.isChannelHuaWei()) {
                // On the Huawei channel the button gets its click handler only when the filter
                // allows Huawei.
                if (loginTypes == null || loginTypes.contains(LoginType.Huawei)) {
                    findViewById(R.id.login_btn_huawei).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkBox.isChecked()) {//没有勾选协议时提示
                                ToastUtil.showToast("请您阅读并接受《用户服务协议》《用户隐私协议》");
                                return;
                            }
                            huaweiLogin(activity, loginListener);
                            dismiss();
                        }
                    });
                }
            } else {
                findViewById(R.id.login_btn_huawei).setVisibility(View.GONE);
            }

            findViewById(R.id.navigation_btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLogining(false);
                    dismiss();
                }
            });

            findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                    intent.putExtra("url", WebsiteController.getProtocalUrl());
                    intent.putExtra("title", "宝贝听听软件许可及服务协议");
                    activity.startActivity(intent);
                }
            });

            findViewById(R.id.about1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                    intent.putExtra("url", "http://static.example/news/privacy.html");
                    intent.putExtra("title", "宝贝听听软件用户隐私协议");
                    activity.startActivity(intent);
                }
            });

            // The checkbox starts from the saved "isChecked" choice and writes every change back.
            // showLoginPage's continue prompt reads the same flag.
            checkBox = (CheckBox) findViewById(R.id.no_tip);
            if (SharedPreferencesUtil.getBoolean("isChecked", false)) {
                checkBox.setChecked(true);
            } else checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferencesUtil.putBoolean("isChecked", isChecked);
                }
            });

            bt_check = (TextView) findViewById(R.id.bt_check);
            te_number = (EditText) findViewById(R.id.te_number);
            get_check_number_tv = (TextView) findViewById(R.id.get_check_number_tv);
            te_check_number = (EditText) findViewById(R.id.te_check_number);
            get_check_number_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces are removed and the number must be '1' plus ten more digits, eleven
                    // in total; for example "138 0000 0000" passes.
                    String regex = "^(1[0-9])\\d{9}$";
                    if (!te_number.getText().toString().replaceAll(" ", "").trim().matches(regex)) {
                        ToastUtil.showToast("手机号格式错误，请重新输入");
                        return;
                    }
                    sendCode(te_number.getText().toString().replaceAll(" ", "").trim());
                }
            });
            bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkBox.isChecked()) {//没有勾选协议时提示
                        ToastUtil.showToast("请您阅读并接受《用户服务协议》《用户隐私协议》");
                        return;
                    }
                    String regex = "^(1[0-9])\\d{9}$";
                    if (!te_number.getText().toString().replaceAll(" ", "").trim().matches(regex)) {
                        ToastUtil.showToast("手机号格式错误，请重新输入");
                        return;
                    }
                    // The code must be exactly six characters. The emptiness check trims the text
                    // but the length check does not.
                    if ("".equals(te_check_number.getText().toString().trim()) || te_check_number.getText().toString().length() != 6) {
                        ToastUtil.showToast("验证码格式错误，请重新输入");
                        return;
                    }
                    // The inner listener dismisses the chooser only on success, so the user can
                    // retry after a failure without reopening it.
                    phoneLogin(activity, new OnLoginListener() {
                        @Override
                        public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
                            loginListener.onLoginSuccess(userInfo);
                            dismiss();
                        }

                        @Override
                        public void onLoginFailed(String msg) {
                            loginListener.onLoginFailed(msg);
                        }

                        @Override
                        public void onLoginCancel() {
                            loginListener.onLoginCancel();

                        }
                    }, te_number.getText().toString().replaceAll(" ", "").trim(), te_check_number.getText().toString());
                }
            });
            // 60-second countdown ticking each second. The button shows the remaining seconds, so
            // 59000 ms shows "59秒", and it becomes clickable again when the countdown finishes.
            mCountDownTimer = new CustomCountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    get_check_number_tv.setText(l / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    get_check_number_tv.setText("获取验证码");
                    get_check_number_tv.setClickable(true);
                }
            };
        }

        /**
         * Re-validates the number and checks the network. On success it disables the button,
         * starts the countdown and focuses the code field. Error "10062" adds a too-frequent
         * toast, and every error re-enables the button.
         */
        private void sendCode(String number) {
            String regex = "^(1[0-9])\\d{9}$";
            if (!number.replaceAll(" ", "").trim().matches(regex)) {
                ToastUtil.showToast("手机号格式错误，请重新输入");
                return;
            }
            if (!NetUtils.isNetConnected()) {
                ToastUtil.showToast(R.string.no_network_other);
                return;
            }

            VolleyHttpTask task = VolleyHttpTask.getInstance();
            task.postGetCode(number, new NetCallback<GetCodeResponse>() {

                @Override
                public void OnSuccess(GetCodeResponse result) {
                    ToastUtil.showToast("验证码已发送！");
                    get_check_number_tv.setClickable(false);
                    mCountDownTimer.start();
                    te_check_number.requestFocus();
                }

                @Override
                public void OnError(RestfulError error) {
                    if ("10062".equals(error.getCode()))
                        ToastUtil.showToast("验证码发送过于频繁");
                    get_check_number_tv.setClickable(true);
                }
            });
        }
    }

}
