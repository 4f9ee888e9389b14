/*
 * Logs in with a phone number and verification code through the phoneLogin function. The
 * constructor sends SUCommon as "sComm" and inside an SPhoneLoginReq that also carries the device
 * id. A reply carrying a user is handled like the other logins: a new KPUserInfo, attention
 * requests, cache clearing, reporting and push registration. This path also copies strOpenID into
 * openId.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import KP.SLoginRsp;
import KP.SPhoneLoginReq;
import KP.SUCommon;

import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentionIDs;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentions;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class PhoneRequestLogin extends AbsRequestUserServert {
    public static final String FUNC_NAME = "phoneLogin";

    public PhoneRequestLogin(String phoneNumber, String checkNumber) {
        super(FUNC_NAME);
        final SUCommon msComm = getSUCommon() ;
        addRequestParam("sComm", msComm) ;
            final SPhoneLoginReq req = new SPhoneLoginReq();
			req.sComm = msComm;
            // The device id is sent as text.
            req.strDeviceID = String.valueOf(HttpManager.getInstance().getRegistDeviceID()) ;
            req.strPhoneNum = phoneNumber;
            req.strCode = checkNumber;
            addRequestParam("req", req) ;
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SLoginRsp lRsp = (SLoginRsp) response.get("rsp") ;
		// If either rsp or sUser is null, the listener gets error -1 and an empty result array.
		if (lRsp != null && lRsp.sUser != null){
			BabyTingLoginManager.KPUserInfo user = new BabyTingLoginManager.KPUserInfo();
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
			// The other login paths in these files do not set openId; this one copies it from the
			// reply.
			user.openId = lRsp.sUser.strOpenID ;
			user.loginType = lRsp.sUser.loginType ;
			user.strToken = lRsp.strToken;
			RequestGetAttentionIDs request = new RequestGetAttentionIDs(lRsp.lUser);
			request.excuteAsync();//登录请请求一次用户的关注id
			RequestGetAttentions rerquest = new RequestGetAttentions(0);
			rerquest.excuteAsync();//登录请请求一次用户的关注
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

		if(mListenerDispatcher != null){
			mListenerDispatcher.onResponseError(-1,"",null);
		}
		return new Object[]{};
	}
}
