/*
 * Asks the wealth service for WeChat contract signing data for a product id and converts the reply
 * into a WxPayInfo. The request also carries the current user's name, taken from the login
 * manager. sOrderID lands in orderInfo and sPackageWx in packagewx; the other fields map by name.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SGetWeChatContractInfoReq;
import KP.SGetWeChatContractInfoResp;

import com.pf.babytingrapidly.share.WxPayInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

public class RequestGetWeChatContractInfo extends BaseWealthRequest<SGetWeChatContractInfoResp, WxPayInfo> {

	public static final String FUNC_NAME = "getWeChatContractInfo";

	public RequestGetWeChatContractInfo(long productid) {
		super(FUNC_NAME);

		SGetWeChatContractInfoReq swcp = new SGetWeChatContractInfoReq();
		swcp.setSComm(getSCommWealth());
		swcp.setPID(productid);
		// The user name is read once, when the request is built, so a later login change does not
		// alter this request.
		swcp.setUname(BabyTingLoginManager.getInstance().getUserInfo().userName);
		addRequestParam("req", swcp);
	}

	@Override
	protected WxPayInfo convertResult(SGetWeChatContractInfoResp rsp) {
		WxPayInfo payInfo = new WxPayInfo();
		payInfo.appId = rsp.sAppID;
		payInfo.partnerId = rsp.sPartnerID;
		payInfo.prepayId = rsp.sPrepayID;
		payInfo.packagewx = rsp.sPackageWx;
		payInfo.noncestr = rsp.sNonceStr;
		payInfo.timestamp = rsp.sTimeStamp;
		payInfo.sign = rsp.sSign;
		payInfo.orderInfo = rsp.sOrderID;
		return payInfo;
	}
}
