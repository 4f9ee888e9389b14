/*
 * Starts a "xiaomiLogin" call through BaseRequestLogin. The session id fills the token slot and
 * the session expiry fills the timeout slot. The fourth slot and the union-id slot get empty
 * strings.
 */
package com.pf.babytingrapidly.net.http.jce.user;

public class RequestXiaomiLogin extends BaseRequestLogin {

    public static final String FUNC_NAME = "xiaomiLogin";

    public RequestXiaomiLogin(String openId,
                              String sessionId,
                              long sessionExpires,
                              String displayName,
                              String miliaoIcon) {
        super(FUNC_NAME, openId, sessionId,"", sessionExpires, "", displayName, miliaoIcon);
    }
}
