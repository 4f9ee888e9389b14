/*
 * Builds a getReward request whose filled fields depend on the type argument, and passes the
 * SGetRewardRsp reply through convertResult unchanged.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetRewardReq;
import KP.SGetRewardRsp;
import KP.SInviteActivityDownloaderReq;

public class RequestGetReward extends BaseMoneyServantRequest<SGetRewardRsp, SGetRewardRsp> {

    private static final String FUNC_NAME = "getReward";

    public static final int TYPE_SHARE = 0;
    public static final int TYPE_DOWNLOADER_ACTIVITY = 1;
    public static final int TYPE_DOWNLOADER_CARGO = 2;
    public static final int TYPE_DOWNLOADER_SHARER = 3;

    public RequestGetReward(SInviteActivityDownloaderReq sInviteActivityDownloaderReq, int type) {
        super(FUNC_NAME);
        SGetRewardReq req = new SGetRewardReq();
        req.setSComm(getSComm1());
        // TYPE_SHARE, or any unknown type, sends only the common header; the given downloader
        // request is used only for the activity and cargo types.
        if (type == TYPE_DOWNLOADER_ACTIVITY) {
            req.setActivityInviteDownloaderReq(sInviteActivityDownloaderReq);
        } else if(type == TYPE_DOWNLOADER_CARGO) {
            req.setCargoDownloaderReq(sInviteActivityDownloaderReq);
        }	else if(type == TYPE_DOWNLOADER_SHARER) {
	        // The sharer type ignores the argument and puts one new request, with isGetReward
	        // false, into both the activity and cargo fields.
	        SInviteActivityDownloaderReq _sInviteActivityDownloaderReq = new SInviteActivityDownloaderReq();
            _sInviteActivityDownloaderReq.isGetReward = false;
            req.setActivityInviteDownloaderReq(_sInviteActivityDownloaderReq);
	        req.setCargoDownloaderReq(_sInviteActivityDownloaderReq);
        }
        addRequestParam("req", req);
    }

    @Override
    protected SGetRewardRsp convertResult(SGetRewardRsp sGetRewardRsp) {
        return sGetRewardRsp;
    }
}
