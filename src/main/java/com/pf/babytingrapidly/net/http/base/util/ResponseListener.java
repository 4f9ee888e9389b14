package com.pf.babytingrapidly.net.http.base.util;

/**
 * 服务器响应回调监听类接口<br/>
 * <p/>
 * 该类主要是用来异步获取数据，得到数据后，异步回调 <br/>
 * 既数据请求与获取结果异步回调分开在两个类中 <br/>
 */
public abstract class ResponseListener {

    /**
     * 接口响应成功时<br/>
     *
     * @param response
     */
    public abstract void onResponse(Object... response);

    /**
     * 接口响应失败时<br/>
     *
     * @param errorCode
     * @param errorMessage 错误原因
     * @param aRespnoseData 备份字段，用于传输数据或对象
     */
    public abstract void onResponseError(int errorCode, String errorMessage, Object aRespnoseData);
}
