// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), which can't be had here: sign-in is
// declined: a future's result is the user's cancel (OperationCanceledException). The sign-in builder: every future answers the user's cancel.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;

public class XiaomiOAuthorize {

    private long appId;
    private String redirectUrl;
    private int[] scope;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    /**
     * The flag is dropped here, as are the next two; the SDK applies them to the sign-in.
     */
    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthorize setNoMiui(boolean noMiui) {
        return this;
    }

    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return declined();
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return declined();
    }

    private static <V> XiaomiOAuthFuture<V> declined() {
        return new XiaomiOAuthFuture<V>() {
            @Override
            public V getResult() throws OperationCanceledException {
                throw new OperationCanceledException("the Xiaomi account service is absent");
            }
        };
    }
}
