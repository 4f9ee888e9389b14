/*
 * Coordinates Weibo sign-in, sign-out and follow actions through one lazily created shared
 * instance. login builds the auth info and SSO handler, loads any saved token, registers the share
 * API and then starts authorization. The hosting activity must forward its onActivityResult here
 * so the SSO handler can finish. A valid token from the callback is saved through AccessTokenUtil,
 * and isLogin, logout and addSinaWeiboFriend all read the same mAccessToken field.
 */
package com.pf.babytingrapidly.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pf.babytingrapidly.share.base.OnOauthListener;
import com.pf.babytingrapidly.utils.KPLog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaManager {

    private static SinaManager instance;

    /** 微博授权信息 */
    private AuthInfo mWeiboAuth;
    /** SSO 授权处理 */
    private SsoHandler mSsoHandler;
    /** 当前授权 Token */
    private Oauth2AccessToken mAccessToken;
    /** 分享接口实现类 */
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * The instance is created on the first call and returned unchanged afterwards, so every field
     * below is shared by all callers.
     */
    public static SinaManager getInstance() {
        if (instance == null) {
            instance = new SinaManager();
        }
        return instance;
    }

    public Oauth2AccessToken getAccessToken() {
        return mAccessToken;
    }

    public void login(Activity activity, final OnOauthListener listener) {
        mWeiboAuth = new AuthInfo(activity, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
        mSsoHandler = new SsoHandler(activity, mWeiboAuth);
        // The saved token is loaded before authorizing, so isLogin can already be true even if the
        // user cancels the authorization below.
        mAccessToken = AccessTokenUtil.readAccessToken();

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, Constants.APP_KEY);
        mWeiboShareAPI.registerApp();

        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                KPLog.w(e);
                if (listener != null) {
                    listener.onOauthFailed(e.getMessage());
                }
            }

            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // 判断是否成功拿到 Token
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token 到 SharedPreferences
                    AccessTokenUtil.writeAccessToken(mAccessToken);
                    if (listener != null) {
                        listener.onOauthSuccess();
                    }
                } else {
                    // The returned code value is appended to the failure text handed to the
                    // listener.
                    String code = values.getString("code");
                    if (listener != null) {
                        listener.onOauthFailed("您的应用可能不是正版应用，请前往应用市场下载最新版本后再尝试！" + code);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onOauthCancel();
                }
            }
        });
    }

    public boolean isLogin() {
        return mAccessToken != null && mAccessToken.isSessionValid();
    }

    /**
     * 注销
     */
    public void logout(Activity activity) {
        // With no valid session this returns at once, so no logout request is sent and nothing is
        // cleared.
        if (!isLogin()) {
            return;
        }
        LogoutAPI lApi = new LogoutAPI(mAccessToken);
        lApi.logout(activity, new RequestListener() {
            @Override
            public void onComplete(String aJsonStr) {
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }
        });

        // Stored and in-memory tokens are cleared right after the request starts, without waiting
        // for its empty callbacks. The user is therefore signed out locally whatever the server
        // replies.
        AccessTokenUtil.clear();
        mAccessToken = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first login mSsoHandler is null, and activity results are ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /** 添加新浪微博好友 */
    public void addSinaWeiboFriend(Activity activity, long userId, RequestListener listener) {
        // The current token is used as is; userId is the account to follow and is sent with a
        // fixed screen name.
        FriendshipsAPI friendshipsApi = new FriendshipsAPI(mAccessToken);
        friendshipsApi.create(activity, userId, "ExampleOfficial", listener);
    }
}
