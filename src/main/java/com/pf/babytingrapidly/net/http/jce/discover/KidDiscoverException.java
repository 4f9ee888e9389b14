/*
 * Turns a discover error code into a fixed user-facing message: five codes have their own text,
 * and any other code gets a generic failure text that includes the number.
 */
package com.pf.babytingrapidly.net.http.jce.discover;

public class KidDiscoverException extends Exception {

    private static final long serialVersionUID = 9107841717986569900L;

    private int mErrorCode = -1;
    private String mErrorMessage = null;

    public KidDiscoverException(int errorCode) {
        this.mErrorCode = errorCode;
        // The message is fixed at construction, so getErrorMessage needs no further lookup.
        switch (mErrorCode) {
        case 2:
            mErrorMessage = "服务器异常";
            break;
        case 1:
            mErrorMessage = "返回错误";
            break;
        case 5:
            mErrorMessage = "无效的LC";
            break;
        case 4:
            mErrorMessage = "ID未找到";
            break;
        case 3:
            mErrorMessage = "LastId错误";
            break;
        default:
            mErrorMessage = "请求失败   error code:" + errorCode;
            break;
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
