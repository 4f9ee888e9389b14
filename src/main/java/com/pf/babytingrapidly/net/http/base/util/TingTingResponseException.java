/*
 * Server error that carries a code, a message chosen from that code, and an optional extra
 * payload. The constructor passes the code to HttpException, then replaces the inherited default
 * message with the one from getMessageWithCode. setEx returns this, so it can be chained after
 * construction, for example new TingTingResponseException(code).setEx(data).
 */
package com.pf.babytingrapidly.net.http.base.util;

/**
 * 服务器异常处理类<br/>
 */
public class TingTingResponseException extends HttpException {

    private static final long serialVersionUID = -5962802675393904091L;
    // 额外的数据信息<br/>
    private Object mEx = null;

    /**
     * Returns null until setEx has been called.
     */
    public Object getEx() {
        return mEx;
    }

    public TingTingResponseException setEx(Object aEx) {
        this.mEx = aEx;
        return this;
    }
 
    public TingTingResponseException(int aErrorCode) {
        super(aErrorCode);
        // This runs after super, overwriting the parent's field initializer; for code 202 the
        // message becomes the server-busy text.
        mErrorMessage = getMessageWithCode(aErrorCode);
    }

    /**
     * 消息定义<br/>
     * 
     * @param aErrorCodeTemp
     *            错误码<br/>
     */
    private String getMessageWithCode(int aErrorCodeTemp) {

        // Starts from the same generic text as HttpException's default, so OK and any unlisted
        // code, such as 10003 or 100, keep it.
        String tempMessage = "网络请求异常";

        switch (aErrorCodeTemp) {
            case TingTingResponseCode.OK:
                break;
            case TingTingResponseCode.PE_JSON_MISTAKE:
                tempMessage = "Json解析失败";
                break;
            case TingTingResponseCode.PE_PARAM_LACK:
                tempMessage = "缺少必要参数";
                break;
            case TingTingResponseCode.PE_PARAM_INVALID:
                tempMessage = "参数值验证不合法";
                break;
            case TingTingResponseCode.PE_CID_INVALID:
                tempMessage = "无效的cid";
                break;
            case TingTingResponseCode.PE_OVERFLOW:
                tempMessage = "溢出";
                break;

            // 登录注册
            case TingTingResponseCode.PE_ACCOUNT_EXIST:
                tempMessage = "账号已存在";
                break;
            case TingTingResponseCode.PE_ACCOUNT_AUTH_FAILD:
                tempMessage = "账号认证失败";
                break;
            case TingTingResponseCode.PE_ACCOUNT_LOGIN_FAILD:
                tempMessage = "账号登录失败";
                break;
            case TingTingResponseCode.PE_HAS_PRAISED:
                tempMessage = "已赞";
                break;
            case TingTingResponseCode.PE_INVALID_DEFINITION:
                tempMessage = "无效definition";
                break;
            case TingTingResponseCode.PE_INVALID_LC:
                tempMessage = "无效lc";
                break;
            case TingTingResponseCode.PE_INVALID_CONDITION:
                tempMessage = "无效condition";
                break;
            case TingTingResponseCode.PE_INVALID_ITEM:
                tempMessage = "无效item";
                break;
            case TingTingResponseCode.PE_INVALID_DEVICE:
                tempMessage = "无效device";
                break;
            case TingTingResponseCode.PE_DATA_ERROR:
                tempMessage = "数据层服务错误";
                break;
            case TingTingResponseCode.PE_DATA_EXIST:
                tempMessage = "数据已经存在";
                break;
            case TingTingResponseCode.PE_INVALID_APP:
                tempMessage = "非正版客户端";
                break;
            // Codes 200 to 202 get their own messages, so callers can tell server faults from
            // request-parameter faults.
            case TingTingResponseCode.SERVER_ERROR:
                tempMessage = "服务器异常";
                break;
            case TingTingResponseCode.SERVER_BUSY:
                tempMessage = "服务其繁忙";
                break;
            case TingTingResponseCode.SERVER_NO_INTERFACE:
                tempMessage = "请求未被实现";
                break;
            // The default leaves the generic text, so a new code added to TingTingResponseCode
            // needs its own case here to get a specific message.
            default:
                break;
        }

        return tempMessage;
    }

}
