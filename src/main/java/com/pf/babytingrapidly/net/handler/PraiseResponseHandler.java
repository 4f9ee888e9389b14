/*
 * Turns the result of a praise request into user feedback. On success it hands the first response
 * element to the subclass and shows a success toast; on failure the subclass decides whether the
 * default toast and log line appear.
 */
package com.pf.babytingrapidly.net.handler;

import android.util.Log;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseCode;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.ToastUtil;

/**
 * 点赞处理
 */
public abstract class PraiseResponseHandler extends ResponseHandler {


    @Override
    public final void onResponse(Object... aRespnoseData) {
        // The first element must be a USStoryAndUserInfo, or the cast throws before the toast is
        // shown.
        onPraiseSuc((USStoryAndUserInfo) aRespnoseData[0]);
        // 显示吐司：点赞成功
        ToastUtil.showToast(R.string.tip_praise_success);
    }

    @Override
    public void onResponseError(int aErrorCode, String aDescription,
                                Object aRespnoseData) {
        // Returning false suppresses both the toast and the log line.
        if (canShowDefaultTip()) {
            // 40: 已经点过赞
            if (aErrorCode == TingTingResponseCode.PE_HAS_PRAISED) {
                ToastUtil.showToast(R.string.tip_has_praised);
            } else {
                ToastUtil.showToast(R.string.tip_check_net);
            }
            Log.e("rp","点赞失败："+aDescription+"---"+aErrorCode);
        }
    }

    /**
     * （能显示取消中间的默认提示吗）判断是否能处理错误
     */
    public abstract boolean canShowDefaultTip();


    /**
     * 点赞成功
     *
     */
    public abstract void onPraiseSuc(USStoryAndUserInfo praiseInfo);



}
