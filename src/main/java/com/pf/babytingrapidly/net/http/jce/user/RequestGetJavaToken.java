/*
 * Asks the user servant for a token via getJavaToken and stores it, trimmed, in the current user
 * info. When the "is_synchronized" preference is true, which is also the default if unset, it then
 * calls synchronizeInfo.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import KP.getJavaTokenReq;
import KP.getJavaTokenRsp;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

public class RequestGetJavaToken extends AbsRequestUserServert {
    public static final String FUNC_NAME = "getJavaToken";

    public RequestGetJavaToken() {
        super(FUNC_NAME);
        final getJavaTokenReq req = new getJavaTokenReq();
        req.sComm = getSUCommon();
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        final getJavaTokenRsp lRsp = (getJavaTokenRsp) response.get("rsp");
        if (lRsp != null) {
            String javaToken = lRsp.getJavaToken();
            // Trimmed so stray whitespace in the reply does not end up in the stored token.
            BabyTingLoginManager.getInstance().getUserInfo().strToken = javaToken.trim() ;
            boolean needSyn = SharedPreferencesUtil.getBoolean("is_synchronized",true);
            if(needSyn){
                BabyTingLoginManager.getInstance().synchronizeInfo();
            }
            // On success the listener is not called; only the returned array carries the reply.
            return new Object[]{lRsp};
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }


}
