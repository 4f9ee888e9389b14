/*
 * Fetches config from the money servant, either the general kind (type 1) or the kind for one
 * share code (type 2). The response struct is passed on unchanged.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SAcivityInviteActivityCfg;
import KP.SGetCfgReq;
import KP.SGetCfgRsp;

public class RequestGetConfig extends BaseMoneyServantRequest<SGetCfgRsp, SGetCfgRsp> {

    private static final String FUNC_NAME = "getCfg";

    // type 2: config for the given share code
    public RequestGetConfig(long sharecodeID) {
        super(FUNC_NAME);

        SGetCfgReq req = new SGetCfgReq();
        req.sComm = getSComm1();
        req.type = 2;
        req.sharecodeID = sharecodeID;
        addRequestParam("req", req);
    }


    // type 1: general config
    public RequestGetConfig() {
        super(FUNC_NAME);

        SGetCfgReq req = new SGetCfgReq();
        req.sComm = getSComm1();
        req.type = 1;
        addRequestParam("req", req);
    }

    @Override
    protected SGetCfgRsp convertResult(SGetCfgRsp sGetCfgRsp) {
        return sGetCfgRsp;
    }

    /**
     * The end time is in seconds and is scaled to milliseconds for the comparison: 1700 s becomes
     * 1,700,000 ms. With no invite config this also returns true, so a missing config counts as
     * expired.
     */
    public static boolean isInviteExpired(SGetCfgRsp info) {
        if (info.getInviteCfg() != null)
        {
            SAcivityInviteActivityCfg iCfg = info.getInviteCfg();
            long millisecond = iCfg.getEndTime() * 1000L;
            if (millisecond > System.currentTimeMillis())
            {
                return false;
            }
        }
        return true;
    }
}
