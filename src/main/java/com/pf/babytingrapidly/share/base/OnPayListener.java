package com.pf.babytingrapidly.share.base;

/**
 * Callback for a payment attempt; PayListenerUtil can fan one event out to several of these.
 */
public interface OnPayListener {

    /**
     * 支付成功时调用
     */
    void onPaySuccess();

    /**
     * 支付时发生错误
     * @param msg 错误描述
     */
    void onPayFailed(String msg);

    /**
     * 支付取消
     */
    void onPayCancel();

}
