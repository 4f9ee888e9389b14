package com.pf.babytingrapidly.share.base;

/**
 * Callback for a share attempt, reporting success, failure with a message, or cancel.
 */
public interface OnShareListener {

    /**
     * 分享成功时调用
     */
    void onShareSuccess();

    /**
     * 分享时发生错误
     * @param msg 错误描述
     */
    void onShareFailed(String msg);

    /**
     * 分享取消
     */
    void onShareCancel();

}
