package com.pf.babytingrapidly.share.base;

/**
 * Callback for a login attempt; each attempt is expected to end in exactly one of these methods.
 */
public interface OnLoginListener {
    /**
     * 登录成功时调用
     */
    void onLoginSuccess();

    /**
     * 登录时发生错误
     * @param msg 错误描述
     */
    void onLoginFailed(String msg);

    /**
     * 登录取消
     */
    void onLoginCancel();
}
