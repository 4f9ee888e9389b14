package com.pf.babytingrapidly.share.sina;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博开放接口的基类：带上授权后的access_token发异步请求。没有有效授权时不发请求，
 * 直接以WeiboException告知监听者
 */
public abstract class AbsOpenAPI {

    protected static final String API_SERVER = "https://api.weibo.com/2";
    protected static final String HTTPMETHOD_POST = "POST";
    protected static final String HTTPMETHOD_GET = "GET";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    protected Oauth2AccessToken mAccessToken;

    public AbsOpenAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    protected void requestAsync(Activity activity, String url, WeiboParameters params, String httpMethod,
                                RequestListener listener) {
        // A missing or expired token fails at once through the listener, with no network call.
        // With a null listener, nothing is reported.
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("未授权或授权已过期"));
            }
            return;
        }
        // An empty url or method, or null params, is reported through the listener the same way.
        if (TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod)) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("请求参数错误"));
            }
            return;
        }
        // The token is added to the caller's params object, which is changed in place.
        params.put(KEY_ACCESS_TOKEN, mAccessToken.getToken());
        new AsyncWeiboRunner(activity).requestAsync(url, params, httpMethod, listener);
    }
}
