/*
 * Fetches the current user's profile through getInfo and merges it into the stored user info. The
 * request body is only the SUCommon, sent as "req". On a reply, it writes vipInfo into the stored
 * info and builds a new KPUserInfo from the reply. The new object keeps userId, baobeidou and
 * strToken from the stored info. It then persists that object and reinitialises the login manager.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import KP.SUCommon;
import KP.SUInfo;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetInfo extends AbsRequestUserServert {
    public static final String FUNC_NAME = "getInfo";

    public RequestGetInfo(long userId) {
        super(FUNC_NAME);
        final SUCommon msComm = getSUCommon() ;
        addRequestParam("req", msComm) ;
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        final SUInfo lRsp = (SUInfo) response.get("rsp");
        if (lRsp != null) {
            //保存用户信息
            BabyTingLoginManager.getInstance().getUserInfo().sVipInfo = lRsp.vipInfo ;
            BabyTingLoginManager.KPUserInfo user = new BabyTingLoginManager.KPUserInfo();
            long lId = BabyTingLoginManager.getInstance().getUserID() ;
            user.userId = lId;
            user.userName = lRsp.strName;
            user.headIconUrl = lRsp.strFigure;
            user.gender = lRsp.eGender;
            user.birthday = lRsp.uBirthday;
            user.district = (int) lRsp.uDistrict;
            user.strTel = lRsp.strtel ;
            user.strEmail = lRsp.stremail ;
            user.userIdStr = lRsp.strID ;
            user.userRealName = lRsp.strRealName ;
            user.userAddress = lRsp.strAddress ;
            user.sVipInfo = lRsp.vipInfo ;
            // The server reply has no baobeidou or token, so these are carried over from the
            // stored info to avoid losing them on save.
            user.baobeidou = BabyTingLoginManager.getInstance().getUserInfo().baobeidou;
            user.attCount = lRsp.attCount;
            user.fanCount = lRsp.fanCount;
            user.loginType = lRsp.loginType;
            user.openId = lRsp.strOpenID;
            user.strToken = BabyTingLoginManager.getInstance().getUserInfo().strToken;
            BabyTingLoginManager.getInstance().putUserInfo2Preference(user) ;
            // Runs after saving to preferences, so the manager reloads from the record just
            // written.
            BabyTingLoginManager.getInstance().initWithContext(BabyTingApplication.APPLICATION) ;
            if(mListenerDispatcher != null){
                mListenerDispatcher.onResponse(lRsp);
            }
            return new Object[]{lRsp};
        }

        if(mListenerDispatcher != null){
            // On an empty reply the listener is called with no arguments rather than with an
            // error.
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }


}
