/*
 * Claims the daily VIP pink-diamond reward. requestVipFinish sends a RequestVipFinish request and
 * stores the system day under "key_last_recevie_day" when it succeeds or fails with certain error
 * codes. On success it also updates the VIP state in BabyTingLoginManager and shows a dialog
 * picked by the response status. isReceive and isVip both read that stored day, so the stamp
 * written by the response handlers decides later calls. Two static fields are shared across calls:
 * one marks a request in flight, and the other holds a response whose dialog could not be shown
 * yet.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SMobileVipFinishRsp;

import android.app.Activity;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestVipFinish;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.view.VipExceedDialog;
import com.pf.babytingrapidly.ui.view.VipReceiveBeanDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Vip领取粉钻的控制器
 */
public class VipReceiveBeanController {
    /**
     * Non-null while a request is in flight, so a second call in that time gets Fail, and only the
     * first caller's listener hears the result. Both response handlers set it back to null.
     */
    private static RequestVipFinish requestVipFinish = null;
    /**
     * Holds a response whose dialog was put off because the current activity was not a
     * BabyTingActivity; showDialog sets and clears it.
     */
    private static SMobileVipFinishRsp sMobileVipFinishRsp = null;
    public enum VipResoultType {
        Success, Fail, Already
    }

    public interface VipReceiveListener {
        void onResoult(VipResoultType resultType);
    }

    /**
     * 领取Vip粉钻
     */
    public static void requestVipFinish(final boolean isMustReceive, final VipReceiveListener vipReceiveListener) {
        KPLog.i("VipReceiveBeanController", "requestVipFinish");
        // A put-off response is shown on the next call without any network request, unless
        // isMustReceive forces a fresh claim.
        if (sMobileVipFinishRsp != null && !isMustReceive) {
            showDialog(sMobileVipFinishRsp);
            if (vipReceiveListener != null) vipReceiveListener.onResoult(VipResoultType.Already);
            return;
        }

        // isMustReceive skips both the put-off-dialog shortcut and this once-per-day check.
        if (isReceive() && !isMustReceive) {
            if (vipReceiveListener != null) vipReceiveListener.onResoult(VipResoultType.Already);
            return;
        } else {
            // With no logged-in user the method returns without calling the listener at all.
            if (BabyTingLoginManager.getInstance().getUserInfo() == null)
                return;

            if (NetUtils.isNetConnected() && requestVipFinish == null) {
                requestVipFinish = new RequestVipFinish();
                requestVipFinish.setOnResponseListener(new ResponseHandler() {

                    @Override
                    public void onResponse(Object... response) {
                        // A user who logged out while the request was pending gets no callback
                        // and no day stamp; only the pending request is cleared.
                        if (BabyTingLoginManager.getInstance().getUserInfo() == null) {
                            requestVipFinish.cancelRequest();
                            requestVipFinish = null;
                            return;
                        }
                        // Success is reported and today is stamped before the response is
                        // examined, so a null response still counts as received today but changes
                        // no VIP state and shows no dialog.
                        if (vipReceiveListener != null) vipReceiveListener.onResoult(VipResoultType.Success);
                        SharedPreferencesUtil.putString("key_last_recevie_day", TimeUtil.getSystemDay());
                        // 根据返回的状态更新会员信息并弹出对应提示
                        if (response != null) {
                            SMobileVipFinishRsp rsp = (SMobileVipFinishRsp) response[0];
                            KPLog.i("VipReceiveBeanController", "Success uStat = " + rsp.uStat);
                            // uStat and uReDay are narrowed to int, then the user info is written
                            // back to preferences so the new VIP values persist.
                            BabyTingLoginManager.getInstance().setVip((int) rsp.uStat);
                            BabyTingLoginManager.getInstance().setVipDay((int) rsp.uReDay);
                            BabyTingLoginManager.getInstance().putUserInfo2Preference(BabyTingLoginManager.getInstance().getUserInfo());
                            showDialog(rsp);
                        }
                        requestVipFinish.cancelRequest();
                        requestVipFinish = null;
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        KPLog.i("VipReceiveBeanController", "Error");
                        // The field is cleared before the listener runs, so a listener that calls
                        // requestVipFinish again can start a new request.
                        requestVipFinish.cancelRequest();
                        requestVipFinish = null;
                        if (vipReceiveListener != null)
                            vipReceiveListener.onResoult(VipResoultType.Fail);
                        // 这几种错误码也记为今天已领取
                        if (errorCode == 6 || errorCode == 17 || errorCode == 7)
                            SharedPreferencesUtil.putString("key_last_recevie_day", TimeUtil.getSystemDay());
                    }
                });
                requestVipFinish.excuteAsync();
            } else {
                if (vipReceiveListener != null)
                    vipReceiveListener.onResoult(VipResoultType.Fail);
            }

        }
    }

    /**
     * 判断今天是否已经领取过
     */
    public static boolean isReceive() {
        String lastDay = null;
        // Only an exact string match between the stored day and TimeUtil.getSystemDay counts as
        // received, so a missing stored day gives false.
        if (null == null) {
            lastDay = SharedPreferencesUtil.getString("key_last_recevie_day", null);
        }
        if (lastDay != null) {
            String nowDay = TimeUtil.getSystemDay();
            return lastDay.equals(nowDay);
        }
        return false;
    }

    /**
     * Returns false when a logged-in user has vipDay 0. Otherwise the stored day and today are
     * both parsed with the yyyy_MM_dd pattern, and the result stays true while
     * TimeUtil.daysBetween is at most vipDay: a gap of 3 with vipDay 5 gives true, and with vipDay
     * 2 gives false. With no user, vipDay stays 0, so only a claim stamped today passes. With no
     * stored day the result is true, and a day string in another shape throws ParseException.
     */
    public static boolean isVip() throws ParseException {
        int vipDay = 0;
        if (BabyTingLoginManager.getInstance().getUserInfo() != null) {
            vipDay = BabyTingLoginManager.getInstance().getUserInfo().vipDay;
            if (vipDay == 0) return false;
        }
        String lastDay = SharedPreferencesUtil.getString("key_last_recevie_day", null);
        if (lastDay != null) {
            String nowDay = TimeUtil.getSystemDay();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd"
            );
            Date d1 = sdf.parse(lastDay);
            Date d2 = sdf.parse(nowDay);
            //领取时间超出规定领取天数，VIP作废
            return TimeUtil.daysBetween(d1, d2) <= vipDay;
        }
        return true;
    }

    /**
     * 展示弹出框
     * 如果当前页面没法显示，不显示弹出框，将sMobileVipFinishRsp保存，等下次能显示时再显示
     * 否则，显示弹出框
     */
    private static void showDialog(SMobileVipFinishRsp rsp) {
        // instanceof is false for a null activity too, so that case is also put off.
        Activity activity = BabyTingApplication.APPLICATION.mCurrentActivity;
        if (activity instanceof BabyTingActivity) {
            // Status 1 shows the reward dialog only when uPraise is nonzero, and status 2 shows
            // the expiry dialog. Any other status shows nothing, but the cached response is still
            // cleared.
            if (rsp.uStat == 1 && rsp.uPraise != 0) {
                showVipReceiveBeanDialog(rsp);
            } else if (rsp.uStat == 2) {
                showVipExceedDialog();
            }
            sMobileVipFinishRsp = null;
        } else {
            sMobileVipFinishRsp = rsp;
        }
    }

    /**
     * 显示领取粉钻的弹出框
     */
    private static void showVipReceiveBeanDialog(SMobileVipFinishRsp rsp) {
        Activity activity = BabyTingApplication.APPLICATION.mCurrentActivity;
        if (activity != null) {
            VipReceiveBeanDialog vipReceiveBean = new VipReceiveBeanDialog(activity, rsp);
            DialogController.showDialog(vipReceiveBean);
        }
    }

    /**
     * 显示Vip过期弹出框
     */
    private static void showVipExceedDialog() {
        Activity activity = BabyTingApplication.APPLICATION.mCurrentActivity;
        if (activity != null) {
            VipExceedDialog vipExceedDialog = new VipExceedDialog(activity);
            DialogController.showDialog(vipExceedDialog);
        }
    }
}
