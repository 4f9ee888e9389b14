/*
 * Logs in through the "login" function with a pay token and expiry; only the union id is sent
 * empty.
 */
package com.pf.babytingrapidly.net.http.jce.user;

public class RequestQQLogin extends BaseRequestLogin{
	public static final String FUNC_NAME = "login" ;
	public RequestQQLogin(String openId, String accessToken, String payToken , long expiresIn, String name , String url) {
		super(FUNC_NAME , openId, accessToken, payToken , expiresIn , "", name , url);
	}

}
