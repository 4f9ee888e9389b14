package com.pf.babytingrapidly.share.sina;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博注销：收回当前的授权
 */
public class LogoutAPI extends AbsOpenAPI {

    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    public LogoutAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void logout(Activity activity, RequestListener listener) {
        // Only the app key goes in here; requestAsync adds the token. An already invalid token is
        // reported as an exception and the server is not called.
        requestAsync(activity, REVOKE_OAUTH_URL, new WeiboParameters(Constants.APP_KEY), HTTPMETHOD_POST, listener);
    }
}
