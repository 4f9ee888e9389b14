/*
 * Maps an SMS-service error code to a fixed Chinese message. The message is chosen once in the
 * constructor, and both values are then read back through the two getters.
 */
package com.pf.babytingrapidly.net.http.jce.sms;

public class KidSMSException extends Exception{
    private static final long serialVersionUID = 9107841717986569900L;
    
    /**
     * The constructor always overwrites both fields, so the initial -1 and null are never seen
     * through the getters.
     */
    private int mErrorCode=-1;
    private String mErrorMessage=null;
    public KidSMSException(int errorCode) {
        mErrorCode = errorCode;
        // Codes 0 to 13 and 10003 have fixed texts. Any other value, including a negative one,
        // falls to the default, e.g. 42 becomes "请求失败   error code:42".
        switch (mErrorCode) {
        
        
        case 0:
            mErrorMessage = "成功";
            break;
        case 1:
            mErrorMessage = "消息不能为空";
            break;
        case 2:
            mErrorMessage = "电话不能为空";
            break;
        case 3:
            mErrorMessage = "消息过长";
            break;
        case 4:
            mErrorMessage = "请求频率过高";
            break;
        case 5:
            mErrorMessage = "服务内部错误";
            break;
        case 6:
            mErrorMessage = "验证码错误，请重新输入";
            break;
        case 7:
            mErrorMessage = "客户端传参错误";
            break;
        case 8:
            mErrorMessage = "已经绑定，再次绑定，请先解绑";
            break;
        case 9:
            mErrorMessage = "尚未绑定手机号，可直接绑定";
            break;
        case 10:
            mErrorMessage = "查询用户信息失败";
            break;
        case 11:
            mErrorMessage = "该手机号已被绑定，无法继续绑定";
            break;
        case 12:
            mErrorMessage = "绑定手机超时，请重新验证旧手机号";
            break;
        case 13:
            mErrorMessage = "该手机号已存在独立账户，无法继续绑定";
            break;
			case 10003:
				mErrorMessage = "登录已过期，请重新登录";
				break;
        default:
        	mErrorMessage = "请求失败   error code:"+errorCode;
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
