package com.pf.babytingrapidly.share.base;

/**
 * Callback for an authorization attempt, ending in success, failure with a message, or cancel.
 */
public interface OnOauthListener {
    /**
     * 授权成功时调用
     */
    void onOauthSuccess();

    /**
     * 授权时发生错误
     * @param msg 错误描述
     */
    void onOauthFailed(String msg);

    /**
     * 授权取消
     */
    void onOauthCancel();
}
