package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetLCConfigResp;

import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

/**
 * 渠道(LC)配置：启动时请求，把请求间隔、推送间隔、商城地址和广告开关存入本地设置
 */
public class RequestGetLCConfig extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getLCConfig";

    public RequestGetLCConfig() {
        super(FUNC_NAME);
        addRequestParam("req", getSComm());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetLCConfigResp resp = (SGetLCConfigResp) response.get("resp");
        if (resp != null) {
            // 服务器下发的间隔为秒
            RequestParamsController.getInstance().setRequestInterval(resp.uRequestInterval * 1000);
            if (resp.uNewUserPush > 0) {
                SharedPreferencesUtil.putLong(SharedPreferencesUtil.KEY_NEW_USER_PUSH_INTERVAL, resp.uNewUserPush * 1000);
            }
            if (resp.uOldUserPush > 0) {
                SharedPreferencesUtil.putLong(SharedPreferencesUtil.KEY_OLD_USER_PUSH_INTERVAL, resp.uOldUserPush * 1000);
            }
            if (resp.strStoreUrl != null && resp.strStoreUrl.length() > 0) {
                SharedPreferencesUtil.putString(SharedPreferencesUtil.KEY_MIAOMIAO_STORE_URL, resp.strStoreUrl);
            }
            // The ad switch is overwritten on every answer, 0 included.
            SharedPreferencesUtil.putInt("key_adv_switch", (int) resp.uAdvSwitch);
        }
        if (mListenerDispatcher != null) {
            // The listener gets the raw resp, which is null when absent.
            mListenerDispatcher.onResponse(resp);
        }
        return new Object[]{resp};
    }
}
