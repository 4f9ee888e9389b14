/*
 * Logs in through the huaweiLogin function, passing empty pay token and union id and an expiry of
 * 0.
 */
package com.pf.babytingrapidly.net.http.jce.user;

public class RequestHuaweiLogin extends BaseRequestLogin {
	public static final String FUNC_NAME = "huaweiLogin" ;
	public RequestHuaweiLogin(String openId, String accessToken, String name, String url) {
		super(FUNC_NAME, openId, accessToken, "", 0, "", name, url);
	}
}
