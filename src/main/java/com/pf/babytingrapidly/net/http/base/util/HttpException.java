package com.pf.babytingrapidly.net.http.base.util;

/**
 * 网络请求异常，按接口协议增加相应的异常处理<br/>
 * <p/>
 * 默认定义一个错误码 ，具体的错误码，后端服务器提供，这个类进行封装<br/>
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = -8797791724927115L;

    /**
     * 错误码<br/>
     */
    protected int mErrorCode = -1;

    /**
     * 错误消息<br/>
     */
    protected String mErrorMessage = "网络请求异常";

    /**
     * 构造方法
     *
     * @param aErrorCode 错误码
     */
    public HttpException(int aErrorCode) {
        // The message keeps its default, so callers always get a non-null message from this
        // constructor.
        this.mErrorCode = aErrorCode;
    }

    /**
     * 构造方法
     *
     * @param aErrorCode    错误码
     * @param aErrorMessage 错误消息
     */
    public HttpException(int aErrorCode, String aErrorMessage) {
        this.mErrorCode = aErrorCode;
        // Stored as given, so a null argument makes getErrorMessage return null.
        this.mErrorMessage = aErrorMessage;
    }

    // ////////////////////////////属性方法////////////////////////////

    /**
     * 取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * @return 取错误的详细消息
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }
}
