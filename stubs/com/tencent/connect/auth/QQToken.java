// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open), which can't be had here: sign-in and
// shares are declined (the listener's onCancel), requests find no network. The QQ app id, open id and access token.
package com.tencent.connect.auth;

public class QQToken {

    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpireTimeInSecond = -1;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpireTimeInSecond = 0;
        if (expiresIn != null) {
            try {
                mExpireTimeInSecond = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            } catch (NumberFormatException e) {
                mExpireTimeInSecond = 0;
            }
        }
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpireTimeInSecond;
    }
}
