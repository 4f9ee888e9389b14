/*
 * Exception whose constructor turns a numeric error code into a fixed Chinese message. Codes it
 * does not list get a generic message with the code appended, so getErrorMessage never returns
 * null on a constructed instance.
 */
package com.pf.babytingrapidly.net.http.jce.user;

public class UserPayException extends Exception {

	private static final long serialVersionUID = 9107841717986569900L;

	private int mErrorCode = -1;
	private String mErrorMessage = null;

	public UserPayException(int errorCode) {
		mErrorCode = errorCode;
		// Codes 15 and 16 produce the same message. For example, code 42 falls to default and
		// yields the generic text ending in "error code:42".
		switch (mErrorCode) {
		case 1:
			mErrorMessage = "服务器异常";
			break;

		case 2:
			mErrorMessage = "Oauth授权失败";
			break;

		case 3:
			mErrorMessage = "无效的用户";
			break;

		case 13:
			mErrorMessage = "验证码错误";
			break;

		case 14:
			mErrorMessage = "参数错误";
			break;

		case 15:
			mErrorMessage = "该微信号已被绑定，无法继续绑定";
			break;

		case 16:
			mErrorMessage = "该微信号已被绑定，无法继续绑定";
			break;

		case 10003:
			mErrorMessage = "登录已过期，请重新登录";
			break;

		default:
			mErrorMessage = "请求失败   error code:" + errorCode;
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

}
