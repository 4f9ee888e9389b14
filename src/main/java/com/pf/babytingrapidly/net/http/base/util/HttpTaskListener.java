package com.pf.babytingrapidly.net.http.base.util;

/**
 * http task响应接口
 */
public interface HttpTaskListener {

	/**
	 * 请求成功时触发
	 */
	void onRequestSuccess(String aResponseData);

	/**
	 * 请求失败时触发
	 */
	void onRequestError(int errorCode, String errorMessage, Object ex);
}
