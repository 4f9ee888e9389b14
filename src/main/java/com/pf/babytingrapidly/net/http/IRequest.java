package com.pf.babytingrapidly.net.http;

/**
 * 网络请求接口
 */
public interface IRequest {

    /**
     * 取消请求
     */
    public void cancel();

    /**
     * 摧毁请求
     */
    public void dispose();

}
