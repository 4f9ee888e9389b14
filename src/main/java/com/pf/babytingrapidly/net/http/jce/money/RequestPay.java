/*
 * Buys one item through "pay", combining the common block, the login manager's auth info and
 * either a ticket or a welfare coupon. On success the listener gets the coin value and the
 * invalid, present and ticket lists. The sub-item is then marked paid in the local story database
 * unless the server lists the item as invalid. Error code 13 also marks it paid.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SPay;
import KP.SPayReq;
import KP.SPayRsp;

import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestPay extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "pay";
    /**
     * Stored so the handlers can check the item against the invalid list and mark the sub-ID paid.
     */
    public long mCargoId = 0;
    public long mCargoSubId = 0;

    public RequestPay(long iTicket, long id, long iSubId) {
        this(iTicket, id, iSubId, false);
    }


    public RequestPay(long iTicket, long id, long iSubId, boolean isGift) {
        super(FUNC_NAME);
        mCargoId = id;
        mCargoSubId = iSubId;

        SComm1 comm = getSComm1();

        SPay iPay = new SPay();
        BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();
        // Without auth info, the four SPay credential fields stay at their defaults and only eApp
        // is set.
        if (authInfo != null) {
            iPay.strOpenID = authInfo.openId;
            iPay.strPay = authInfo.payToken;
            iPay.strPf = authInfo.pf;
            iPay.strPfKey = authInfo.pfKey;
        }
        iPay.eApp = 2;

        SPayReq req = new SPayReq();
        req.sComm = comm;
        req.sPay = iPay;
        req.uTicket = iTicket;
        req.bEnableOnlyPresent = isGift;
        ArrayList<Long> arr = new ArrayList<Long>();
        // The request carries just the main ID. The sub-ID stays local and is used only for the
        // database update.
        arr.add(id);
        req.IDs = arr;

        addRequestParam("req", req);
    }


    /**
     * Coupon-based purchase: no ticket is set, and a null coupon ID is sent as 0.
     */
    public RequestPay(long id, long iSubId, boolean isGift,Long couponId) {
        super(FUNC_NAME);
        mCargoId = id;
        mCargoSubId = iSubId;

        SComm1 comm = getSComm1();

        SPay iPay = new SPay();
        BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();
        if (authInfo != null) {
            iPay.strOpenID = authInfo.openId;
            iPay.strPay = authInfo.payToken;
            iPay.strPf = authInfo.pf;
            iPay.strPfKey = authInfo.pfKey;
        }
        iPay.eApp = 2;

        SPayReq req = new SPayReq();
        req.sComm = comm;
        req.sPay = iPay;
        if (couponId != null){
            req.welfareCouponID = couponId;
        }else{
            req.welfareCouponID = 0;
        }
        req.bEnableOnlyPresent = isGift;

        ArrayList<Long> arr = new ArrayList<Long>();
        arr.add(id);
        req.IDs = arr;

        addRequestParam("req", req);
    }


    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        SPayRsp rsp = (SPayRsp) response.get("rsp");
        if (rsp != null) {
            long coin = rsp.uCoin;
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(coin, rsp.invalids, rsp.presents, rsp.tickets);
            }
            if (rsp.invalids != null) {
                // If the bought ID appears among the invalids, the method returns early and skips
                // the paid mark, though the returned array is the same either way. For example,
                // buying 42 with invalids [42] leaves the local record untouched.
                for (long id : rsp.invalids) {
                    if (id == mCargoId) {
                        return new Object[]{coin, rsp.invalids, rsp.tickets};
                    }
                }
            }
            StorySql.getInstance().setStoryPaySuccess(mCargoSubId, 1);
            return new Object[]{coin, rsp.invalids, rsp.tickets};
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        super.onRequestError(errorCode, errorMessage, aRespnoseData);

        // Code 13 still marks the sub-item paid locally. Every error path returns an empty array,
        // whatever the parent returned.
        if (errorCode == 13) {
            StorySql.getInstance().setStoryPaySuccess(mCargoSubId, 1);
        }
        return new Object[]{};
    }
}
