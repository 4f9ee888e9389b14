/*
 * Fetches the user's coupons in one page and gives the list to the listener. It also compares the
 * coupon IDs with those saved from the last fetch, in a comma-joined string under
 * "key_coupon_ids", to show a new-item point on the My tab.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SCoupon;
import KP.SGetCouponRsp;
import KP.SGetMyCouponsReq;
import KP.SPage;

import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetMyCoupons extends AbsStoryMoneyRequest {

    private static final String FUNC_NAME = "getMyCoupons";

    public RequestGetMyCoupons() {
        super(FUNC_NAME);
        SGetMyCouponsReq mReq = new SGetMyCouponsReq(getSComm1(),
                new SPage(0, 0, 500, false));// 一次最多取500条优惠券
        addRequestParam("req", mReq);
    }

    /**
     * @return Object[] {优惠券列表}
     */
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SGetCouponRsp rsp = (SGetCouponRsp) response.get("rsp");
            // The new-coupon check runs before the listener is notified.
            setPoint(rsp.vCoupons);
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponse(rsp.vCoupons);
            return new Object[]{rsp.vCoupons};
        }
        return new Object[0];
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage,
                                   Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    /**
     * Builds the ID string for this fetch while checking each coupon against the saved string.
     * Example: saved "3,5" and fetched 3,7 means 7 is unseen, so a point is shown, and "3,7" is
     * saved.
     */
    private void setPoint(ArrayList<SCoupon> vCoupons) {
        String data = SharedPreferencesUtil.getString(
                "key_coupon_ids", "");
        StringBuffer newData = new StringBuffer();
        boolean isShowPoint = false;
        for (int i = 0; i < vCoupons.size(); i++) {
            SCoupon mSCoupon = vCoupons.get(i);
            if (data.indexOf("" + mSCoupon.uID) == -1) {
                // The count is set to 1 however many coupons are unseen.
                NewPointController.MY_COUPONS.setNewCount(1);
                isShowPoint = true;
            }
            newData.append("" + mSCoupon.uID);
            if (i < vCoupons.size() - 1) {
                newData.append(",");
            }
        }
        if (isShowPoint) {
            // The tab refresh needs the main activity's static instance; without it, only the
            // count and the stored IDs change.
            if (BabyTingActivity.instance != null) {
                BabyTingActivity.instance.refreshMyTabPoint();
                KPLog.i("RequestGetMyCoupons");
            }
        }
        // The saved string is always replaced, so an empty list stores an empty string and coupons
        // no longer returned are forgotten.
        SharedPreferencesUtil.putString("key_coupon_ids",
                newData.toString());
    }

}
