/*
 * Sends a bindOpenId request with the caller's name, avatar, openId, token and union id, plus the
 * phone number from the stored user info. On a reply with a user, it updates the stored KPUserInfo
 * in place rather than creating a new one. After that update it runs the same follow-ups as a
 * login: attention requests, cache clearing, reporting and push registration.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import KP.SLoginRsp;
import KP.SUCommon;
import KP.SbindOpenIdReq;

import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentionIDs;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentions;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class BindWxRequest extends AbsRequestUserServert {
    public static final String FUNC_NAME = "bindOpenId";

    public BindWxRequest(String nikeName,String strHeadUrl,String openId,String token,String unId) {
        super(FUNC_NAME);
        final SUCommon msComm = getSUCommon();
        // SUCommon goes out under "sComm" and again inside the request.
        addRequestParam("sComm", msComm);

        final SbindOpenIdReq req = new SbindOpenIdReq();
        req.sComm = msComm;
        req.accountType = 5;
        // The phone number is taken from the stored user info, not from a parameter.
        String phoneNum = BabyTingLoginManager.getInstance().getUserInfo().strTel ;
        req.strPhoneNum = phoneNum;
        req.strHeadUrl = strHeadUrl;
        req.strName = nikeName;
        req.openId = openId;
        req.strWechatUniqId = unId;
        req.strTicket = token;
        addRequestParam("req", req) ;
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SLoginRsp lRsp = (SLoginRsp) response.get("rsp") ;
        if (lRsp != null && lRsp.sUser != null){
            // Fields are written straight into the shared user info object, so other readers see
            // them at once. strToken and openId are not touched here and keep their earlier
            // values.
            BabyTingLoginManager.KPUserInfo user = BabyTingLoginManager.getInstance().getUserInfo();
            user.userId = lRsp.lUser;
            user.userName = lRsp.sUser.strName;
            user.headIconUrl = lRsp.sUser.strFigure;
            user.gender = lRsp.sUser.eGender;
            user.birthday = lRsp.sUser.uBirthday;
            user.district = (int) lRsp.sUser.uDistrict;
            user.strTel = lRsp.sUser.strtel ;
            user.strEmail = lRsp.sUser.stremail ;
            user.userIdStr = lRsp.sUser.strID ;
            user.userRealName = lRsp.sUser.strRealName ;
            user.userAddress = lRsp.sUser.strAddress ;
            user.sVipInfo = lRsp.sUser.vipInfo ;
            user.loginType = lRsp.sUser.loginType ;
            RequestGetAttentionIDs request = new RequestGetAttentionIDs(lRsp.lUser);
            request.excuteAsync();//登录请请求一次用户的关注id
            RequestGetAttentions rerquest = new RequestGetAttentions(0);
            rerquest.excuteAsync();//登录请请求一次用户的关注
            // Clearing these timestamps makes the next home-page load fetch fresh data rather than
            // reuse the cached copy.
            JceTimeStampSql.getInstance().delete("story", "getIndexPage") ;//登录成功后删除首页数据从而实现数据更新
            JceTimeStampSql.getInstance().delete("story", "getPageModuleDatas" ) ;
            MTAReport.onGameRegister(String.valueOf(lRsp.lUser));
            MTAReport.onGameLogin(String.valueOf(lRsp.lUser));
            XGPush.registerPush(lRsp.lUser);
            if(mListenerDispatcher != null){
                mListenerDispatcher.onResponse(user);
            }
            return new Object[]{user};
        }

        // A reply without a user is reported as error -1.
        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponseError(-1,"",null);
        }
        return new Object[]{};
    }
}
