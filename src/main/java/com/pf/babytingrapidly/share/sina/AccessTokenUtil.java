/*
 * Saves a Weibo OAuth token's uid, token string and expiry time under three fixed
 * SharedPreferences keys. It rebuilds the token only when all three keys are present, and clear
 * removes all three.
 */
package com.pf.babytingrapidly.share.sina;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenUtil {

    /**
     * These keys are shared by write, read and clear, so renaming one strands values already saved
     * under the old name.
     */
    private static final String KEY_UID = "sina_uid";
    private static final String KEY_ACCESS_TOKEN = "sina_access_token";
    private static final String KEY_EXPIRES_IN = "sina_expires_in";

    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param token
     *            Token 对象
     */
    public static void writeAccessToken(Oauth2AccessToken token) {
        // A null token is ignored, so previously stored values stay as they were.
        if (null == token) {
            return;
        }

        SharedPreferencesUtil.putString(KEY_UID, token.getUid());
        SharedPreferencesUtil.putString(KEY_ACCESS_TOKEN, token.getToken());
        // The expiry is stored as a long from getExpiresTime and read back through setExpiresTime,
        // so the value round-trips unchanged.
        SharedPreferencesUtil.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     * 
     * @return 返回 Token 对象
     */
    public static Oauth2AccessToken readAccessToken() {
        // If any single key is missing, for example only the uid was written, this returns null
        // rather than a partial token, so callers must handle null.
        if (!SharedPreferencesUtil.contains(KEY_UID) || !SharedPreferencesUtil.contains(KEY_ACCESS_TOKEN)
                || !SharedPreferencesUtil.contains(KEY_EXPIRES_IN)) {
            return null;
        }

        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(SharedPreferencesUtil.getString(KEY_UID, ""));
        token.setToken(SharedPreferencesUtil.getString(KEY_ACCESS_TOKEN, ""));
        // The fallback defaults never apply here, because each key was checked with contains
        // above.
        token.setExpiresTime(SharedPreferencesUtil.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    /**
     * 清空 SharedPreferences 中 Token信息。
     */
    public static void clear() {
        SharedPreferencesUtil.remove(KEY_UID);
        SharedPreferencesUtil.remove(KEY_ACCESS_TOKEN);
        SharedPreferencesUtil.remove(KEY_EXPIRES_IN);
    }
}
