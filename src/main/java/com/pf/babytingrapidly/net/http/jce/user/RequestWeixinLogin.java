/*
 * Starts a "wechatLogin" call by passing the WeChat open id, token, timeout, union id, name and
 * strFigure to BaseRequestLogin, with an empty string in the fourth slot.
 */
package com.pf.babytingrapidly.net.http.jce.user;

public class RequestWeixinLogin extends BaseRequestLogin {

    public static final String FUNC_NAME = "wechatLogin";

    public RequestWeixinLogin(String strOpenid, String strToken, long uTimeout,
                              String strUnionid,
                              String strName,
                              String strFigure) {
        super(FUNC_NAME, strOpenid, strToken, "", uTimeout, strUnionid, strName, strFigure);
    }

}
