/*
 * Shared login request for the user servant, parameterised by server function name. The
 * constructor sends SUCommon both as "comm" and inside the SLoginReq. On a reply carrying a user,
 * onRequestSuccess builds a fresh KPUserInfo from the reply. It then starts the follow-up
 * attention requests, clears two cached story timestamps, reports the login and registers push,
 * and finally hands the user to the listener.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import KP.SLoginReq;
import KP.SLoginRsp;
import KP.SUCommon;

import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentionIDs;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentions;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class BaseRequestLogin extends AbsRequestUserServert{
	public BaseRequestLogin(String functionName, String openId, String accessToken , String payToken , long expireIn, String unionid , String name , String url) {
		super(functionName);
		
		final SUCommon msComm = getSUCommon() ;
		// The same SUCommon object is sent on its own and again as req.sComm.
		addRequestParam("comm", msComm) ;
		
        final SLoginReq req = new SLoginReq();
        req.sComm = msComm;
        req.strOpenID = openId;
        req.strTicket = accessToken;
        req.strUin = unionid;
        req.uExpiry = expireIn;
        req.strPay = payToken;
        req.strName = name ;
        req.strFigure = url ;
        // The device id is sent as text, whatever numeric form getRegistDeviceID returns.
        req.deviceID = String.valueOf(HttpManager.getInstance().getRegistDeviceID()) ;
        addRequestParam("req", req) ;
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SLoginRsp lRsp = (SLoginRsp) response.get("rsp") ;
		// A missing rsp or a missing sUser are treated alike and reported as error -1 with an
		// empty message.
		if (lRsp != null && lRsp.sUser != null){
			BabyTingLoginManager.KPUserInfo user = new BabyTingLoginManager.KPUserInfo();
			// The numeric id comes from lRsp.lUser, while userIdStr comes from sUser.strID.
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
			user.strToken = lRsp.strToken;
			RequestGetAttentionIDs request = new RequestGetAttentionIDs(lRsp.lUser);
			request.excuteAsync();//登录请请求一次用户的关注id
			RequestGetAttentions rerquest = new RequestGetAttentions(0);
			rerquest.excuteAsync();//登录请请求一次用户的关注
			JceTimeStampSql.getInstance().delete("story", "getIndexPage") ;//登录成功后删除首页数据从而实现数据更新
			JceTimeStampSql.getInstance().delete("story", "getPageModuleDatas" ) ;
			// Both the register and the login event are reported on every successful login.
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
