/*
 * Logs in through the meizuLogin function with the caller's expiry and an empty pay token and
 * union id.
 */
package com.pf.babytingrapidly.net.http.jce.user;

public class RequestMeizuLogin extends BaseRequestLogin {
	public static final String FUNC_NAME = "meizuLogin" ;
	public RequestMeizuLogin(String openId, String accessToken, long expireIn, String name, String url) {
		super(FUNC_NAME, openId, accessToken, "", expireIn, "", name, url);
	}
}
