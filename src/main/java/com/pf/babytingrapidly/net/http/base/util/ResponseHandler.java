package com.pf.babytingrapidly.net.http.base.util;

/**
 * 在UI主线程执行的响应监听<br/>
 * <p/>
 * 请求分发处理 {@link ResponseDispatcher} 会将回调抛到主线程执行<br/>
 */
public abstract class ResponseHandler extends ResponseListener {

}
