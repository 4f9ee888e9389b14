/*
 * Base for requests to the comment servant: each subclass passes its function name, puts its
 * request struct under the "req" key and reads its reply under "rsp". The default callbacks only
 * forward success or error to the listener dispatcher, if one is set, and return an empty array.
 */
package com.pf.babytingrapidly.net.http.jce.comment;

import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.qq.jce.wup.UniPacket;

/**
 * @Title: AbsRequestCommentServert.java
 * @Package com.pf.babytingrapidly.net.http.jce.comment
 * @Description: 評論信息的jce请求调度器
 */
public abstract class AbsRequestCommentServert extends JceHttpRequest {
    /**
     * Also the prefix of the string hashed into the request id; for function Del the hashed string
     * is "commentDel".
     */
    public static final String SERVANT_NAME = "comment";
    /**
     * 请求参数的主Key值（该主key值是固定的）
     */
    protected static final String REQUEST_MAIN_KEY = "req";
    /**
     * 返回参数的主Key值（该主key值是固定的）
     */
    protected static final String RESPONSE_MAIN_KEY = "rsp";

    /**
     * @param functionName 请求的功能函数名
     */
    public AbsRequestCommentServert(String functionName) {
        // 模块名加方法名做hash计算
        super((SERVANT_NAME + functionName).hashCode(), SERVANT_NAME, functionName);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket aRespnoseData) {
        // No reply data is parsed here; subclasses that need the reply override this method.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }

        return new Object[0];
    }

    @Override
    public Object[] onRequestError(int aResultCode, String aMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(aResultCode, aMessage, aRespnoseData);
        }

        return new Object[0];
    }

}
