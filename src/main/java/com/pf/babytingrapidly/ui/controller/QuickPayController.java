/*
 * Runs a one-shot purchase flow for a paid album. It checks network and login, fetches the user's
 * coupons, asks the server for a price quote and shows a bottom payment sheet; it then takes
 * external payment if money is still owed and confirms the purchase with the server. A lazily
 * created singleton holds the state of the current purchase (album, gift flag, usable and chosen
 * coupons, listener, loading dialog), and startPay resets that state before each run. Control runs
 * startPay → getCoupons → willPay → PayDialog; in the sheet, picking a coupon opens
 * SelectCouponsDialog, and closing it re-quotes through PayDialog.willPay. The pay button ends in
 * pay, or in PayController's callbacks, which report SUCCESS, FAIL or CANCEL through
 * QuickPayListener. The coupon dialog and its adapter read and write the controller's coupon lists
 * directly, so the chosen coupon is shared by all the UI pieces.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SGetWelFareCouponRsp;
import KP.SGetWelFareMyCouponRsp;
import KP.SPresent;
import KP.SWillPayRsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCoin;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetWelFareMyCoupon;
import com.pf.babytingrapidly.net.http.jce.money.RequestPay;
import com.pf.babytingrapidly.net.http.jce.money.RequestWillPay;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.view.KPAbstractDialog;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.LoadingDialog;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * 快速支付
 */
public class QuickPayController {

    /**
     * Single shared controller created on the first getInstance call; every purchase reuses it, so
     * startPay overwrites the per-purchase fields below instead of building a new controller.
     */
    private static QuickPayController instance;
    /**
     * Receives the final result; set by startPay and invoked from pay and from PayDialog's payment
     * callbacks, so startPay must have run before any dialog can report.
     */
    private QuickPayListener mQuickPayListener;
    private RequestPay mPayRequest = null;//真正发起请求支付命令
    private RequestWillPay mWillPayRequest = null;//获取支付信息的命令
    private RequestGetWelFareMyCoupon mGetCouponsRequest = null;//获取优惠券命令
    private RequestGetCoin mGetCoinRequest = null;
    /**
     * The payment sheet built by the latest successful quote in the controller's willPay; replaced
     * on each such quote and closed through dismissPayDialog.
     */
    private PayDialog mPayDialog;
    /**
     * Coupons returned by the server that pass the plate and price checks in getCoupons, sorted by
     * largest worth first so index 0 is the default choice; cleared at each startPay.
     */
    private ArrayList<SGetWelFareCouponRsp> mUusableCoupons = new ArrayList<SGetWelFareCouponRsp>();
    /**
     * Holds at most one coupon, the one applied to the quote and to the payment; every writer
     * clears it before adding. Empty means no coupon is applied.
     */
    private ArrayList<SGetWelFareCouponRsp> mSelectCoupons = new ArrayList<>();
    private BoutiqueAlbum mBoutiqueAlbum;
    /**
     * When true the purchase is a gift: the album is not added to the buyer's own albums and the
     * invite-share row stays hidden.
     */
    private boolean isGift = false;
    /**
     * Set by PayDialog.updateView once coupons exist but none is chosen; from then on
     * SelectCouponsDialog no longer preselects the first usable coupon.
     */
    private boolean isSelect = false;    // 标明是否手动选择取消优惠券
    /**
     * Loading dialog shared by getCoupons and the controller's willPay; whichever handler closes
     * it sets it to null, and the null checks in willPay cover the case where the coupon error
     * path already did so.
     */
    private LoadingDialog mLoading;
    /**
     * Source label passed in by the caller; used only in the extra sent to VipPayActivity.
     */
    private String mVisitPath;

    /**
     * Creates the instance on the first call and returns the same one afterwards; there is no
     * synchronization around the check.
     */
    public static QuickPayController getInstance() {
        if (instance == null) {
            instance = new QuickPayController();
        }
        return instance;
    }

    /**
     * Closes the last sheet built by willPay, if any; before any quote this does nothing.
     */
    public void dismissPayDialog() {
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
    }

    /**
     * @param activity
     * @param album       专辑
     * @param visitPath   来源
     * @param isGift      是否赠送
     * @param listener    回调监听
     */
    public void startPay(final Activity activity, BoutiqueAlbum album, String visitPath, final boolean isGift, QuickPayListener listener) {
        // Returns before touching any state, so an offline tap leaves the previous purchase's
        // fields as they were.
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.no_network_other);
            return;
        }
        // Drops coupons of any earlier purchase; they were filtered against another album's price
        // and must not be offered here.
        mUusableCoupons.clear();
        mSelectCoupons.clear();
        mBoutiqueAlbum = album;
        mVisitPath = visitPath;
        this.isGift = isGift;
        mQuickPayListener = listener;

        // The coupon fetch starts only when the login manager runs this Runnable after its check;
        // activity is captured for the later dialogs.
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity, new Runnable() {
            @Override
            public void run() {
                getCoupons(activity);
            }
        });
    }

    /**
     * 获取优惠券
     *
     * @param activity
     */
    private void getCoupons(final Activity activity) {
        // Non-cancelable loading dialog stays up through this request and the following quote,
        // whose handler closes it.
        mLoading = new LoadingDialog(activity);
        mLoading.setCancelable(false).show();
        // Cancels any still-pending coupon request so a late response cannot add coupons to the
        // freshly cleared list.
        if (mGetCouponsRequest != null) {
            mGetCouponsRequest.cancelRequest();
            mGetCouponsRequest = null;
        }
        mGetCouponsRequest = new RequestGetWelFareMyCoupon(0);
        mGetCouponsRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // mCargoRealy is shown divided by 100 as 元 in the sheet, so reach and worth are
                // multiplied by 100 below to compare in the same unit.
                SGetWelFareMyCouponRsp response1 = (SGetWelFareMyCouponRsp) response[0];
                ArrayList<SGetWelFareCouponRsp> mCoupons = response1.coupons;
                for (int i = 0; i < mCoupons.size(); i++) {
                    // Coupons with plate 3, 4 or 5 are never kept. Style 2 coupons (shown as 满X减Y)
                    // need the price to reach their threshold: reach 20 gives 2000, kept for a
                    // price of 2000. Other styles need worth strictly below the price: worth 20
                    // against 2000 is dropped, worth 19 kept.
                    if (mCoupons.get(i).style == 2 && (mCoupons.get(i).plate != 3) && (mCoupons.get(i).plate != 4) && (mCoupons.get(i).plate != 5)) {
                        if (mCoupons.get(i).reach * 100L <= mBoutiqueAlbum.mCargo.mCargoRealy) {
                            mUusableCoupons.add(mCoupons.get(i));
                        }
                    } else {
                        if ((mCoupons.get(i).worth * 100L < mBoutiqueAlbum.mCargo.mCargoRealy) && (mCoupons.get(i).plate != 3) && (mCoupons.get(i).plate != 4) && (mCoupons.get(i).plate != 5)) {
                            mUusableCoupons.add(mCoupons.get(i));
                        }
                    }
                }
                // Descending by worth, so a coupon worth 10 comes before one worth 5 and willPay
                // picks the largest by default; raw worth values are compared whatever the style.
                Collections.sort(mUusableCoupons, new Comparator<SGetWelFareCouponRsp>() {
                    public int compare(SGetWelFareCouponRsp obj1, SGetWelFareCouponRsp obj2) {
                        Long t1 = obj1.getWorth();
                        Long t2 = obj2.getWorth();
                        return t2.compareTo(t1);
                    }
                });
                // The quote is requested only after the coupon list is complete, and the loading
                // dialog stays open until willPay answers.
                willPay(activity, mBoutiqueAlbum);
            }

            @Override
            public void onResponseError(int aErrorCode, String aErrorInfo, Object aRespnoseData) {
                // A failed coupon fetch does not stop the purchase: the dialog is closed here and
                // the quote goes ahead with the empty coupon list.
                mLoading.dismiss();
                mLoading = null;
                willPay(activity, mBoutiqueAlbum);
            }

        });
        mGetCouponsRequest.excuteAsync();
    }

    /**
     * 获取支付信息
     *
     * @param activity
     * @param album
     */
    private void willPay(final Activity activity, final BoutiqueAlbum album) {
        // Cancels an earlier quote so only the newest one can build a payment sheet.
        if (mWillPayRequest != null) {
            mWillPayRequest.cancelRequest();
            mWillPayRequest = null;
        }
        // Sends at most one coupon id: the user's choice if any, otherwise the top sorted usable
        // coupon, which is then recorded as selected so the sheet and pay use the same coupon.
        // With no coupons the list stays empty.
        ArrayList<Long> couponIds = new ArrayList<Long>();
        if (mSelectCoupons.size() > 0) {
            couponIds.add(mSelectCoupons.get(0).uID);
        } else {
            if (mUusableCoupons.size() > 0) {
                couponIds.add(mUusableCoupons.get(0).uID);
                mSelectCoupons.add(mUusableCoupons.get(0));
            }
        }
        mWillPayRequest = new RequestWillPay(
                isGift,
                album.mCargo.mCargoID,
                album.mCargo.mCargoSubID,
                couponIds);
        mWillPayRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                if (mLoading != null) {
                    mLoading.dismiss();
                    mLoading = null;
                }
                // Everything below sits in a catch that ignores exceptions, so a malformed
                // response ends with no sheet and no listener call.
                try {
                    if (response != null) {
                        SWillPayRsp rsp = (SWillPayRsp) response[0];
                        // A removed cargo only raises a toast here; the sheet is still built, and
                        // pay checks the invalid list again.
                        if (rsp.invalids != null) {
                            ArrayList<Long> invalids = rsp.invalids;
                            for (long imvalid : invalids) {
                                if (album.mCargo.mCargoID == imvalid) {
                                    ToastUtil.showToast("此商品可能已下架");
                                    break;
                                }
                            }
                        }
                        // uCoin feeds the 宝贝豆 row of the sheet. For the one product id checked
                        // here, both the charged amount and the shown money come from amt;
                        // otherwise the charged amount stays 1 and money is price.
                        long uCoin = rsp.uCoin;
                        String productid = rsp.productid;
                        long zhifuAmt = 1;
                        long money = rsp.price;
                        if ("com.pf.BabyTing.1".equals(productid)) {
                            zhifuAmt = rsp.amt;
                            money = rsp.amt;
                        }
                        // If the sheet cannot be built the method returns with the loading dialog
                        // already closed and nothing shown.
                        try {
                            mPayDialog = new PayDialog(activity, mBoutiqueAlbum, uCoin, money, zhifuAmt, rsp.ubal, rsp.uID);
                        } catch (Exception e) {
                            return;
                        }
                        mPayDialog.show();

                    } else {
                        ToastUtil.showToast("购买失败");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseError(int aErrorCode, String aErrorInfo, Object aRespnoseData) {
                if (mLoading != null) {
                    mLoading.dismiss();
                    mLoading = null;
                }

                // Codes 6 and 17 are handled as an expired login: after the login manager's dialog
                // runs the Runnable, the same quote is requested again for the same album.
                if (aErrorCode == 6 || aErrorCode == 17) {
                    ToastUtil.showToast("登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(activity, new Runnable() {
                        @Override
                        public void run() {
                            willPay(activity, album);
                        }
                    });
                } else {
                    // Any other error only shows the server text; the listener is not called for
                    // this attempt.
                    ToastUtil.showToast(aErrorInfo);
                }
            }
        });
        mWillPayRequest.excuteAsync();
    }

    /**
     * 支付
     *
     * @param activity
     * @param album
     */
    private void pay(final Activity activity, final BoutiqueAlbum album) {
        // A loading dialog of its own rather than mLoading, since pay is reached from the sheet
        // after the quote has finished.
        final LoadingDialog iLoading = new LoadingDialog(activity);
        iLoading.setCancelable(false).show();
        // Boxed so null can mean no coupon; takes the single coupon left in mSelectCoupons by the
        // quote or by SelectCouponsDialog.
        Long couponId = null;
        if (mSelectCoupons.size() > 0) {
            couponId = mSelectCoupons.get(0).uID;
        }
        mPayRequest = new RequestPay(album.mCargo.mCargoID, album.mCargo.mCargoSubID,
                isGift, couponId);
        mPayRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                iLoading.dismiss();
                try {
                    // Expected layout: response[1] a list of invalid cargo ids, response[2] and
                    // response[3] maps from cargo id to present; each slot may be null. Exceptions
                    // are ignored by the catch below.
                    if (response != null) {
                        boolean isContain = true;
                        if (response[1] != null) {
                            ArrayList<Long> invalids = (ArrayList<Long>) response[1];
                            for (long imvalid : invalids) {
                                if (album.mCargo.mCargoID == imvalid) {
                                    isContain = false;
                                    ToastUtil.showToast("此商品可能已下架");
                                    mQuickPayListener.quickPayresult(QuickPayResultType.FAIL, "此商品可能已经下架");
                                    break;
                                }
                            }
                        }
                        // Only when this cargo is not in the invalid list is the purchase treated
                        // as done.
                        if (isContain) {
                            // Gifts are not added to the buyer's own albums.
                            if (!isGift) {
                                MyAlbum myAlbum = new MyAlbum();
                                myAlbum.albumId = album.mAlbum.albumId;
                                MyAlbumController.addMyAlbum(myAlbum);
                            }
                            UmengReport.onEvent("47007", String.valueOf(album.mAlbum.albumId));
                            MTAReport.onGameShop(String.valueOf(album.mAlbum.albumId));
                            ToastUtil.showToast("购买成功");
                            // The present from response[2] gets mType 0 and the one from
                            // response[3] mType 1; either stays null when its map is null or has
                            // no entry for this cargo, and the listener receives both in that
                            // order.
                            Present mLiwu = null;
                            if (response[2] != null) {
                                Map<Long, SPresent> iMap = (Map<Long, SPresent>) response[2];
                                SPresent iPresent = iMap.get(album.mCargo.mCargoID);
                                if (iPresent != null) {
                                    mLiwu = new Present();
                                    mLiwu.copyFromSPresent(iPresent);
                                    mLiwu.mType = 0;
                                }
                            }
                            Present mTicket = null;
                            if (response[3] != null) {
                                Map<Long, SPresent> iMap = (Map<Long, SPresent>) response[3];
                                SPresent iPresent = iMap.get(album.mCargo.mCargoID);
                                if (iPresent != null) {
                                    mTicket = new Present();
                                    mTicket.copyFromSPresent(iPresent);
                                    mTicket.mType = 1;
                                }
                            }
                            mQuickPayListener.quickPayresult(QuickPayResultType.SUCCESS, mLiwu, mTicket);
                        }
                    } else {
                        ToastUtil.showToast("购买失败");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseError(int aErrorCode, String aErrorInfo, Object aRespnoseData) {
                iLoading.dismiss();
                // Same expired-login handling as willPay, but retrying pay itself; any other error
                // goes to the listener as FAIL with the server text.
                if (aErrorCode == 6 || aErrorCode == 17) {
                    ToastUtil.showToast("登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(activity, new Runnable() {
                        @Override
                        public void run() {
                            pay(activity, album);
                        }
                    });
                } else {
                    mQuickPayListener.quickPayresult(QuickPayResultType.FAIL, aErrorInfo);
                }
            }
        });
        mPayRequest.excuteAsync();
    }

    /**
     * 快速支付接口
     */
    public interface QuickPayListener {
        /**
         * The extra arguments depend on the type as listed on QuickPayResultType: SUCCESS passes
         * two Present values (either may be null), FAIL and CANCEL pass one message string.
         */
        void quickPayresult(QuickPayResultType quickPayResultType, Object... iObjects);
    }

    /**
     * 快速支付状态枚举
     * 返回参数: QuickPayResultType.SUCCESS : Present, Present
     * QuickPayResultType.CANCEL : String
     * QuickPayResultType.FAIL : String
     */
    public enum QuickPayResultType {
        SUCCESS, // 成功
        CANCEL, // 取消支付
        FAIL // 失败
    }

    /**
     * 选择优惠券列表的适配器
     */
    public class SelectCouponsAdapter extends AbsListViewAdapter {

        /**
         * The single coupon drawn as checked; inside the adapter this field hides the controller's
         * list of the same name. Null means none is checked.
         */
        private SGetWelFareCouponRsp mSelectCoupons;
        /**
         * Positions whose description is expanded; kept by position so reused rows get the right
         * state back in configValue.
         */
        private ArrayList<Integer> showInfoList = new ArrayList<Integer>();

        /**
         * Called by SelectCouponsDialog before notifyDataSetChanged to move the check mark.
         */
        public void setmSelectCoupons(SGetWelFareCouponRsp selectCoupons) {
            mSelectCoupons = selectCoupons;
        }

        public SelectCouponsAdapter(Activity aActivity, ArrayList<SGetWelFareCouponRsp> aDataList, SGetWelFareCouponRsp selectCoupons) {
            super(aActivity, aDataList);
            mSelectCoupons = selectCoupons;
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_coupon, null);
            ViewHolder iHolder = new ViewHolder();
            iHolder.itemLeftRl = convertView.findViewById(R.id.rl_left);
            iHolder.itemLeftPrice = (TextView) convertView.findViewById(R.id.left_price);
            iHolder.itemLeftDesc1 = (TextView) convertView.findViewById(R.id.left_desc1);
            iHolder.itemLeftDesc2 = (TextView) convertView.findViewById(R.id.left_desc2);
            iHolder.itemCouponUse = (TextView) convertView.findViewById(R.id.coupon_use);
            iHolder.itemCouponType = (TextView) convertView.findViewById(R.id.coupon_type);
            iHolder.itemCouponName = (TextView) convertView.findViewById(R.id.coupon_name);
            iHolder.itemCouponTime = (TextView) convertView.findViewById(R.id.coupon_time);
            iHolder.itemBtnInfo = (ImageView) convertView.findViewById(R.id.btn_info);
            iHolder.itemCouponInfo = (TextView) convertView.findViewById(R.id.coupon_info);
            iHolder.itemCouponSelect = new KPCheckBox(convertView.findViewById(R.id.select));
            iHolder.end_coupon_time = (TextView) convertView.findViewById(R.id.end_coupon_time);
            iHolder.itemCouponSelect.setDrawable(R.drawable.icon_coupon_unselect, R.drawable.icon_coupon_select);
            iHolder.itemBtnInfo.setOnClickListener(iHolder);
            convertView.setTag(iHolder);
            return convertView;
        }


        @Override
        public void configValue(int position, View convertView) {
            // Binds the row at position; the holder keeps position and coupon so its click handler
            // and setLeft act on this row's data.
            ViewHolder iHolder = (ViewHolder) convertView.getTag();
            SGetWelFareCouponRsp coupon = (SGetWelFareCouponRsp) mDataList.get(position);
            iHolder.itemCoupon = coupon;
            iHolder.position = position;
            // style is turned into an int through its string form before choosing colour, badge
            // and label.
            iHolder.itemLeftRl.setBackgroundColor(getLeftBgColor(Integer.valueOf(coupon.style + "")));
            iHolder.itemCouponType.setBackground(getCouponTypeBg(Integer.valueOf(coupon.style + "")));
            iHolder.itemCouponType.setText(getCouponTypeText(Integer.valueOf(coupon.style + "")));
            iHolder.itemCouponName.setText("　　　 " + coupon.title);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
            // acceptTime and expireTime are in seconds, so they are multiplied by 1000 for Date.
            Date dateBegin = new Date(coupon.acceptTime * 1000L);
            Date dataEnd = new Date(coupon.expireTime * 1000L);
            String time = sf.format(dateBegin) + "~" + sf.format(dataEnd);
            iHolder.setCouponUseStat(Integer.valueOf(coupon.state + ""));
            iHolder.itemCouponInfo.setText(Html.fromHtml(coupon.intro.replaceAll("/", "")));
            // Restores the expanded state from showInfoList, since a row view is reused for other
            // positions.
            if (showInfoList.indexOf(position) > -1) {
                iHolder.itemCouponInfo.setVisibility(View.VISIBLE);
                iHolder.itemBtnInfo.setImageResource(R.drawable.icon_coupon_fold);
            } else {
                iHolder.itemCouponInfo.setVisibility(View.GONE);
                iHolder.itemBtnInfo.setImageResource(R.drawable.icon_coupon_spread);
            }
            iHolder.setLeft();
            iHolder.itemCouponSelect.setVisibility(View.VISIBLE);
            // Matching is by uID, so the check mark follows the coupon even if the adapter holds a
            // different object for it.
            if ((mSelectCoupons != null) && (coupon.uID == mSelectCoupons.uID)) {
                iHolder.itemCouponSelect.setChecked(true);
            } else {
                iHolder.itemCouponSelect.setChecked(false);
            }

            // Both branches show the same date range; only the remaining-time label changes.
            if (getCountdown(coupon.expireTime).equals("已过期")) {
                iHolder.itemCouponTime.setText(time);
                iHolder.end_coupon_time.setText("剩余有效期：已过期");
            } else {
                iHolder.itemCouponTime.setText(time);
                iHolder.end_coupon_time.setText("剩余有效期：" + getCountdown(coupon.expireTime));
            }
        }

        /**
         * Style 0 gets the title colour, style 2 red, every other style gray (case 5 falls through
         * to default).
         */
        private int getLeftBgColor(int tyle) {
            switch (tyle) {//0通用     1折扣    2满减
                case 0:
                    return mActivity.getResources().getColor(R.color.text_color_home_title);
                case 2:
                    return mActivity.getResources().getColor(R.color.coupons_red);
                case 5:

                default:
                    return mActivity.getResources().getColor(R.color.coupons_gray);
            }
        }

        /**
         * Same mapping as getLeftBgColor: style 0 blue, 2 orange, all others gray.
         */
        private Drawable getCouponTypeBg(int tyle) {
            switch (tyle) {//0通用     1折扣    2满减
                case 0:
                    return mActivity.getResources().getDrawable(R.drawable.bg_text_blue);
                case 2:
                    return mActivity.getResources().getDrawable(R.drawable.bg_text_orange);
                case 5:
                default:
                    return mActivity.getResources().getDrawable(R.drawable.bg_text_gray);
            }
        }

        /**
         * Label per style; styles 0 and 3 share the same text, unknown styles get a generic label.
         */
        private String getCouponTypeText(int type) {
            switch (type) {
                case 0:
                    return "现金券";
                case 1:
                    return "折扣";
                case 2:
                    return "满减券";
                case 3:
                    return "现金券";
                case 4:
                    return "兑换券";
                default:
                    return "优惠券";
            }
        }


        /**
         * 优惠券的显示倒计时
         */
        private String getCountdown(long sec) {
            // Seconds left until expiry, measured against NetworkTimeUtil's local time converted
            // to seconds.
            long curT = NetworkTimeUtil.currentLocalTimeMillis() / 1000;
            long sub = sec - curT;
            String result = "";
            if (sub <= 0) {
                result = "已过期";
            } else {
                // sub / 60 / 60 is integer division to whole hours, then days are rounded up:
                // 90000 s gives 25 h, 25 / 24 ≈ 1.04, shown as 2天; 3599 s gives 0 h and 0天.
                double d = sub / 60 / 60;
                int day = (int) Math.ceil(d / 24);
                result = day + "天";
            }
            return result;
        }


        /**
         * Holds one row's views and current coupon; as the info button's listener it toggles the
         * description and records the position in showInfoList.
         */
        public class ViewHolder implements View.OnClickListener {


            public View itemLeftRl;
            public TextView itemLeftPrice;
            public TextView itemLeftDesc1;
            public TextView itemLeftDesc2;

            /**
             * 胶囊显示状态
             */
            public TextView itemCouponUse;
            public TextView itemCouponType;
            public TextView itemCouponName;
            public TextView itemCouponTime;
            public ImageView itemBtnInfo;
            public TextView itemCouponInfo;
            public KPCheckBox itemCouponSelect;
            public TextView end_coupon_time;
            public SGetWelFareCouponRsp itemCoupon;
            public int position;

            @Override
            public void onClick(View v) {
                // The toggle reads the view's current visibility; remove is given an Integer so it
                // removes that value rather than the element at that index.
                if (v.getId() == R.id.btn_info) {
                    if (itemCouponInfo.getVisibility() == View.VISIBLE) {
                        itemCouponInfo.setVisibility(View.GONE);
                        showInfoList.remove(Integer.valueOf(position));
                        itemBtnInfo.setImageResource(R.drawable.icon_coupon_spread);
                    } else {
                        itemCouponInfo.setVisibility(View.VISIBLE);
                        showInfoList.add(Integer.valueOf(position));
                        itemBtnInfo.setImageResource(R.drawable.icon_coupon_fold);
                    }
                }
            }

            /**
             * 设置优惠券左边面值显示
             */
            public void setLeft() {
                // Style 0 shows worth in 元; style 1 treats worth as tenths, e.g. worth 85 shows
                // 8.5折; style 2 shows worth in 元 plus 满reach减worth, e.g. 满20减5. Other styles leave
                // these views unchanged.
                if (itemCoupon.style == 0) {
                    itemLeftPrice.setText(itemCoupon.worth + "元");
                    itemLeftDesc1.setVisibility(View.GONE);
                    itemLeftDesc2.setVisibility(View.GONE);
                } else if (itemCoupon.style == 1) {
                    itemLeftPrice.setText(new DecimalFormat("0.0").format((itemCoupon.worth * 1f) / 10f) + "折");
                    itemLeftDesc1.setVisibility(View.GONE);
                    itemLeftDesc2.setVisibility(View.GONE);
                } else if (itemCoupon.style == 2) {
                    itemLeftPrice.setText(itemCoupon.worth + "元");
                    itemLeftDesc1.setText("满" + itemCoupon.reach + "减" + itemCoupon.worth);
                    itemLeftDesc1.setVisibility(View.VISIBLE);
                    itemLeftDesc2.setVisibility(View.GONE);
                }
            }


            /**
             * 0 and 1 map to their labels; any other value is shown as expired.
             */
            public void setCouponUseStat(int stat) {
                if (stat == 0) {
                    itemCouponUse.setText("使用");
                } else if (stat == 1) {
                    itemCouponUse.setText("已使用");
                } else {
                    itemCouponUse.setText("已过期");
                }
            }

        }
    }

    /**
     * 选择优惠券的dialog
     */
    public class SelectCouponsDialog extends KPAbstractDialog {

        private SelectCouponsAdapter mAdapter;
        private KPRefreshListView mListView;
        private Activity mActivity;
        private TextView mPoint;

        /**
         * Full-screen light-theme dialog with no title that slides in from the right.
         */
        public SelectCouponsDialog(Activity aActivity) {
            super(aActivity, android.R.style.Theme_Light);
            mActivity = aActivity;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setWindowAnimations(R.style.dialogTransRight);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_coupons);
            initNavigationLayout();
            ((TextView) findViewById(R.id.navigation_title)).setText("优惠券");
            // The window fills the screen, anchored at the bottom, with no decor padding.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(layoutParams);

            mListView = (KPRefreshListView) findViewById(R.id.listview);
            mListView.setDividerHeight(0);
            mPoint = (TextView) findViewById(R.id.point);
            setPoint();
            // Initial check mark: the chosen coupon if there is one, else the top usable coupon
            // unless the user has cleared the choice (isSelect). This needs mUusableCoupons to be
            // non-empty, which PayDialog checks before opening this dialog.
            SGetWelFareCouponRsp selectCoupons = null;
            if (mSelectCoupons.size() > 0) {
                selectCoupons = mSelectCoupons.get(0);
            } else if (!isSelect) {
                selectCoupons = mUusableCoupons.get(0);
            }
            // The adapter is given the controller's own usable list, not a copy made here.
            mAdapter = new SelectCouponsAdapter(mActivity, mUusableCoupons, selectCoupons);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idp) {
                    UmengReport.onEvent("pay_coupon_click");
                    SGetWelFareCouponRsp selectCoupons = (SGetWelFareCouponRsp) mListView.getItemAtPosition(position);
                    // Tapping the checked coupon clears the choice; tapping another replaces it.
                    // mSelectCoupons keeps at most one element, and the new choice reaches the
                    // server only when PayDialog's dismiss listener re-quotes.
                    if ((mSelectCoupons.size() > 0) && (mSelectCoupons.get(0).uID == selectCoupons.uID)) {
                        //取消优惠券
                        mSelectCoupons.clear();
                        mAdapter.setmSelectCoupons(null);
                    } else {
                        //选择了优惠券
                        mSelectCoupons.clear();
                        mSelectCoupons.add(selectCoupons) ;
                        mAdapter.setmSelectCoupons(selectCoupons);
                    }
                    mAdapter.notifyDataSetChanged();
                    setPoint();
                }
            });
        }

        /**
         * Shows the chosen coupon's worth followed by 元, or a hint that none is chosen.
         */
        private void setPoint() {
            if (mSelectCoupons.size() > 0) {
                mPoint.setText("提示，当前优惠" + mSelectCoupons.get(0).worth + "元");
            } else {
                mPoint.setText("提示，未选择优惠券");
            }
        }
    }


    /**
     * 支付的dialog
     */
    public class PayDialog extends Dialog implements View.OnClickListener {

        private LinearLayout title_share_ll;

        private Activity mActivity = null;
        private BoutiqueAlbum mBoutiqueAlbum;
        private TextView mTitle;
        private TextView mCouponView, vip_tv_bt;
        private TextView mBeanView;
        private TextView mOriginalView;
        private TextView mMoneyView;
        private TextView mBalBeanView;
        private ImageView mAlipaySelectView;
        private ImageView mWechatSelectView;
        private ImageView mHuaweiSelectView;
        private ImageView mClose;
        private View mLayoutCoupon;
        private View mLayoutAlipay;
        private View mLayoutWechat;
        private View mLayoutHuawei;
        private TextView mBtnPay;
        /**
         * Payment channel: 0 the Alipay row, 1 the WeChat row, 2 the Huawei row, as set by
         * setSelectPay and passed to PayController.
         */
        private int mSelectPay = 0;

        /**
         * Values from the latest quote. mBean fills the 宝贝豆 row. mMoney is the amount still owed
         * in hundredths of 元, and zero means the pay button skips external payment. mBal is the
         * bonus shown in the sheet. mUID and mAmt only go to PayController.
         */
        private long mBean = 0;
        private long mMoney = 0;
        private long mBal = 0;
        private long mUID = 0;
        private long mAmt = 0;


        /**
         * Takes the quote from the controller's willPay; views are built later in onCreate.
         */
        public PayDialog(Activity activity, final BoutiqueAlbum album, long tempBean, long tempMoney, long zhifuAmt, long tempBal, long tempUID) {
            super(activity, R.style.dialog);
            mActivity = activity;
            mBoutiqueAlbum = album;
            mBean = tempBean;
            mMoney = tempMoney;
            mAmt = zhifuAmt;
            mBal = tempBal;
            mUID = tempUID;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_pay);
            // Bottom sheet at full width and content height that slides up.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.dialogBootom2UpAnimation);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(layoutParams);

            mTitle = (TextView) findViewById(R.id.title);
            mClose = (ImageView) findViewById(R.id.close);
            mLayoutCoupon = findViewById(R.id.layout_coupon);
            mLayoutAlipay = findViewById(R.id.layout_alipay);
            mLayoutWechat = findViewById(R.id.layout_wechat);
            mLayoutHuawei = findViewById(R.id.layout_huawei);
            mOriginalView = (TextView) findViewById(R.id.original);
            mCouponView = (TextView) findViewById(R.id.coupon);
            mBeanView = (TextView) findViewById(R.id.bean);
            mBalBeanView = (TextView) findViewById(R.id.give_bean);
            mMoneyView = (TextView) findViewById(R.id.money);
            mAlipaySelectView = (ImageView) findViewById(R.id.alipay_select);
            mWechatSelectView = (ImageView) findViewById(R.id.wechat_select);
            mHuaweiSelectView = (ImageView) findViewById(R.id.huawei_select);
            mBtnPay = (TextView) findViewById(R.id.btn_pay);
            vip_tv_bt = (TextView) findViewById(R.id.vip_tv_bt);
            title_share_ll = (LinearLayout) findViewById(R.id.title_share_ll);
            // The invite-share row shows only when the cargo's invite activity is open and the
            // purchase is not a gift.
            if (mBoutiqueAlbum != null && mBoutiqueAlbum.mCargo.sInviteActivityInfo.isOpen) {
                if (isGift) {
                    title_share_ll.setVisibility(View.GONE);
                } else {
                    title_share_ll.setVisibility(View.VISIBLE);
                }

            } else {
                title_share_ll.setVisibility(View.GONE);
            }

            // For VIP albums the button offers the album free with VIP and is hidden for users
            // already VIP. For paid albums non-VIP users see the saving: price 1000 with
            // fVipDisCount 0.8 gives 1000 - 800 = 200, shown as 2.00元. Both discount branches
            // compute that same difference.
            if (mBoutiqueAlbum.mAlbum.isVip) {
                vip_tv_bt.setText("开通VIP，本专辑免费");
                if (mBoutiqueAlbum.mCargo.bIsUserVip) {
                    vip_tv_bt.setVisibility(View.GONE);
                } else {
                    vip_tv_bt.setVisibility(View.VISIBLE);
                }
            } else if (mBoutiqueAlbum.mAlbum.isMoney()) {//收费专辑
                if (mBoutiqueAlbum.mCargo.bIsUserVip) {
                    vip_tv_bt.setVisibility(View.GONE);
                } else {
                    if (mBoutiqueAlbum.mCargo.mCargoDiscount != 100) {
                        float v = mBoutiqueAlbum.mCargo.mCargoRealy * mBoutiqueAlbum.mCargo.fVipDisCount;
                        float v1 = 1l * mBoutiqueAlbum.mCargo.mCargoRealy - v;
                        vip_tv_bt.setText("开通VIP，购买本专辑省" + new DecimalFormat("0.00").format((1f * v1) / 100) + "元");
                    } else {
                        float v = mBoutiqueAlbum.mCargo.mCargoRealy - mBoutiqueAlbum.mCargo.mCargoRealy * mBoutiqueAlbum.mCargo.fVipDisCount;
                        vip_tv_bt.setText("开通VIP，购买本专辑省" + new DecimalFormat("0.00").format((1f * v) / 100) + "元");
                    }
                }
            }
            mTitle.setText(mBoutiqueAlbum.mAlbum.albumName);
            // A special price replaces the normal price display and hides the VIP offer; coupons
            // are also turned off for it below.
            if (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable) {//显示特殊处理后的价格
                vip_tv_bt.setVisibility(View.GONE);
                mOriginalView.setText(new DecimalFormat("0.00").format(mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.nSpecialPrice * 1.f / 100) + "元");
            } else {
                mOriginalView.setText(new DecimalFormat("0.00").format(mBoutiqueAlbum.mCargo.mCargoRealy * 1.f / 100) + "元");//商品原价
            }
            // The coupon row first shows the top usable coupon; updateView rewrites it right after
            // from mSelectCoupons.
            if ((mUusableCoupons.size() > 0) && (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable == false)) {
                String couXXX = null;
                if (mUusableCoupons.get(0).style == 0) {
                    couXXX = "现金券 -" + mUusableCoupons.get(0).worth + "元";
                } else if (mUusableCoupons.get(0).style == 2) {
                    couXXX = "满减券" + " -" + mUusableCoupons.get(0).worth + "元";
                } else if (mUusableCoupons.get(0).style == 1) {
                    couXXX = "折扣券" + " -" + mUusableCoupons.get(0).worth / 10 + "折";
                }
                mCouponView.setText(couXXX);
                mCouponView.setTextColor(mActivity.getResources().getColor(R.color.text_color_praise));//优惠券
            } else {
                mCouponView.setText("无可用券");
                mCouponView.setTextColor(mActivity.getResources().getColor(R.color.text_color_B));
                mCouponView.setCompoundDrawables(null, null, null, null);//优惠券
            }
            mBalBeanView.setVisibility(View.GONE);//赠送宝贝豆
            mClose.setOnClickListener(this);
            mLayoutCoupon.setOnClickListener(this);
            mLayoutAlipay.setOnClickListener(this);
            mLayoutWechat.setOnClickListener(this);
            mLayoutHuawei.setOnClickListener(this);
            title_share_ll.setOnClickListener(this);
            mBtnPay.setOnClickListener(this);
            vip_tv_bt.setOnClickListener(this);


            // Huawei channel builds offer and select only Huawei payment; other builds hide it and
            // default to WeChat.
            if (AppSetting.isChannelHuaWei()) {
                mLayoutAlipay.setVisibility(View.GONE);
                mLayoutWechat.setVisibility(View.GONE);
                mLayoutHuawei.setVisibility(View.VISIBLE);
                setSelectPay(2);
            } else {
                mLayoutHuawei.setVisibility(View.GONE);
                setSelectPay(1);
            }

            // Fills the price rows from the quote passed to the constructor.
            updateView();
            UmengReport.onEvent("paywindow_popup");
        }

        /**
         * Recomputes the coupon, 宝贝豆, money and bonus rows from the current coupon choice and
         * quote; called on creation and after every re-quote.
         */
        private void updateView() {
            // juan is the coupon's deduction in hundredths of 元 for cash and threshold coupons; a
            // discount coupon leaves it 0.
            long juan = 0;
            if ((mSelectCoupons.size() > 0) && (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable == false)) {
                String couXXX = null;
                if (mSelectCoupons.get(0).style == 0) {
                    couXXX = "现金券" + " -" + mSelectCoupons.get(0).worth + "元";
                    juan = mSelectCoupons.get(0).worth * 100;
                } else if (mSelectCoupons.get(0).style == 2) {
                    couXXX = "满减券" + " -" + mSelectCoupons.get(0).worth + "元";
                    juan = mSelectCoupons.get(0).worth * 100;
                } else if (mSelectCoupons.get(0).style == 1) {
                    couXXX = new DecimalFormat("0.0").format((mSelectCoupons.get(0).worth * 1.f) / 10) + "折";
                }
                mCouponView.setText(couXXX);
                mCouponView.setTextColor(mActivity.getResources().getColor(R.color.text_color_praise));
            } else if (mUusableCoupons.size() != 0 && (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable == false)) {
                // Reached when coupons exist but none is chosen, so the user cleared the choice;
                // isSelect stops SelectCouponsDialog from preselecting one.
                isSelect = true;
                mCouponView.setText("未选择优惠券");
                mCouponView.setTextColor(mActivity.getResources().getColor(R.color.text_color_B));
                mCouponView.setCompoundDrawables(null, null, null, null);
            } else {
                mCouponView.setText("无可用券");
            }

            // With mBean 0 the row reads none. When money is still owed it shows mBean as negative
            // with mBean/100 元. When nothing is owed it shows the price minus juan, floored at 0:
            // price 1500 with juan 500 gives -1000宝贝豆(10.00元).
            if (mBean == 0) {
                mBeanView.setTextColor(mActivity.getResources().getColor(R.color.text_color_B));//优惠券
                mBeanView.setText("无可用宝贝豆");
            } else {
                mBeanView.setTextColor(mActivity.getResources().getColor(R.color.text_color_praise));
                if (mMoney > 0) {
                    mBeanView.setText((-1 * mBean) + "宝贝豆(" + new DecimalFormat("0.00").format((mBean * 1.f) / 100) + "元)");
                } else {
                    if (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable) {
                        long presentPrice = 0;
                        if (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.nSpecialPrice - juan > 0) {
                            presentPrice = mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.nSpecialPrice - juan;
                        }
                        mBeanView.setText((-1 * presentPrice) + "宝贝豆(" + new DecimalFormat("0.00").format((presentPrice * 1.f) / 100) + "元)");
                    } else {
                        long presentPrice = 0;
                        if (mBoutiqueAlbum.mCargo.mCargoRealy - juan > 0) {
                            presentPrice = mBoutiqueAlbum.mCargo.mCargoRealy - juan;
                        }
                        mBeanView.setText((-1 * presentPrice) + "宝贝豆(" + new DecimalFormat("0.00").format((presentPrice * 1.f) / 100) + "元)");
                    }
                }
            }
            mMoneyView.setText(new DecimalFormat("0.00").format((mMoney * 1.f) / 100) + "元");
            // The bonus line appears only for a non-zero mBal.
            if (mBal != 0) {
                mBalBeanView.setVisibility(View.VISIBLE);
                mBalBeanView.setText("本次支付成功将额外获得" + mBal + "个系统赠送宝贝豆！");//赠送宝贝豆
            } else {
                mBalBeanView.setVisibility(View.GONE);
            }

            mBtnPay.setText("确认付款");
        }

        /**
         * Re-quote used after the coupon dialog closes. Unlike the controller's willPay, it
         * updates this open sheet through updateView instead of building a new one. Inside
         * PayDialog, willPay calls resolve to this method.
         */
        private void willPay(final Activity activity, final BoutiqueAlbum album) {
            if (!NetUtils.isNetConnected()) {
                ToastUtil.showToast(R.string.no_network_other);
                return;
            }
            final LoadingDialog iLoading = new LoadingDialog(activity);
            iLoading.setCancelable(false).show();
            // Shares mWillPayRequest with the controller's willPay, so each cancels the other's
            // pending quote.
            if (mWillPayRequest != null) {
                mWillPayRequest.cancelRequest();
                mWillPayRequest = null;
            }
            Long couponId = null;
            if (mSelectCoupons.size() > 0) {
                couponId = mSelectCoupons.get(0).uID;
            }
            ArrayList<Long> iCoupons = new ArrayList<Long>();
            iCoupons.add(couponId);
            mWillPayRequest = new RequestWillPay(
                    isGift,
                    album.mCargo.mCargoID,
                    album.mCargo.mCargoSubID,
                    iCoupons);
            mWillPayRequest.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    iLoading.dismiss();
                    try {
                        if (response != null) {
                            SWillPayRsp rsp = (SWillPayRsp) response[0];
                            if (rsp.invalids != null) {
                                ArrayList<Long> invalids = rsp.invalids;
                                for (long imvalid : invalids) {
                                    if (album.mCargo.mCargoID == imvalid) {
                                        ToastUtil.showToast("此商品可能已下架");
                                        break;
                                    }
                                }
                            }
                            long uCoin = rsp.uCoin;
                            String productid = rsp.productid;
                            long zhifuAmt = 1;
                            long money = rsp.price;
                            if ("com.pf.BabyTing.1".equals(productid)) {
                                zhifuAmt = rsp.amt;
                                money = rsp.amt;
                            }
                            // Replaces the sheet's quote values so the pay button charges the
                            // re-quoted amounts.
                            mBean = uCoin;
                            mMoney = money;
                            mAmt = zhifuAmt;
                            mBal = rsp.ubal;
                            mUID = rsp.uID;
                            updateView();
                        } else {
                            ToastUtil.showToast("购买失败");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onResponseError(int aErrorCode, String aErrorInfo, Object aRespnoseData) {
                    iLoading.dismiss();
                    // Only the expired-login codes are handled, by retrying this re-quote; other
                    // errors just close the loading dialog and leave the old quote on screen.
                    if (aErrorCode == 6 || aErrorCode == 17) {
                        ToastUtil.showToast("登录已过期，请重新登录");
                        BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(activity, new Runnable() {
                            @Override
                            public void run() {
                                willPay(activity, album);
                            }
                        });
                    }
                }
            });
            mWillPayRequest.excuteAsync();
        }

        /**
         * Hides all three check marks, then shows the one for selectPay; a value outside 0 to 2 is
         * stored but shows none.
         */
        private void setSelectPay(int selectPay) {
            mAlipaySelectView.setVisibility(View.GONE);
            mWechatSelectView.setVisibility(View.GONE);
            mHuaweiSelectView.setVisibility(View.GONE);
            mSelectPay = selectPay;
            if (selectPay == 0) {
                mAlipaySelectView.setVisibility(View.VISIBLE);
            } else if (selectPay == 1) {
                mWechatSelectView.setVisibility(View.VISIBLE);
            } else if (selectPay == 2) {
                mHuaweiSelectView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    this.dismiss();
                    break;
                case R.id.layout_coupon:
                    if ((mUusableCoupons.size() > 0) && (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable == false)) {
                        SelectCouponsDialog dialog = new SelectCouponsDialog(mActivity);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                willPay(mActivity, mBoutiqueAlbum);
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtil.showToast("没有可用的优惠券");
                    }
                    break;
                case R.id.layout_alipay:
                    setSelectPay(0);
                    break;
                case R.id.layout_wechat:
                    setSelectPay(1);
                    break;
                case R.id.layout_huawei:
                    setSelectPay(2);
                    break;
                case R.id.btn_pay:
                    // When nothing is owed, the purchase is confirmed directly with the
                    // controller's pay. Otherwise PayController collects payment through the
                    // chosen channel first, and pay runs only on success.
                    if (mMoney == 0) {
                        pay(mActivity, mBoutiqueAlbum);
                        this.dismiss();
                    } else {
                        PayController.getInstance().pay(mActivity, mSelectPay, mUID, mAmt, mBal, new OnPayListener() {

                            @Override
                            public void onPaySuccess() {
                                pay(mActivity, mBoutiqueAlbum);
                                dismiss();
                            }

                            @Override
                            public void onPayFailed(String msg) {
                                // Failure and cancel reach the listener from here, not from pay.
                                mQuickPayListener.quickPayresult(QuickPayResultType.FAIL, msg);
                                dismiss();
                            }

                            @Override
                            public void onPayCancel() {
                                mQuickPayListener.quickPayresult(QuickPayResultType.CANCEL, "取消订单");
                                dismiss();
                            }
                        });
                    }
                    break;
                case R.id.vip_tv_bt://VIP
                    UmengReport.onEvent("pay_rechargebutton_click");
                    // The VIP page opens only when the login manager runs this Runnable after its
                    // check; the payment sheet stays open.
                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            Intent intentHuiYuan = new Intent();
                            intentHuiYuan.setClass(mActivity, VipPayActivity.class);
                            intentHuiYuan.putExtra("flg", "1");
                            // The extra joins album id, album name, visit path and a fixed suffix
                            // with hyphens.
                            intentHuiYuan.putExtra("frome", mBoutiqueAlbum.mAlbum.albumId + "-" + mBoutiqueAlbum.mAlbum.albumName + "-" + mVisitPath + "-专辑详情-支付弹窗");
                            mActivity.startActivity(intentHuiYuan);
                        }
                    });

                    break;
                case R.id.title_share_ll:
                    // Closes the sheet held in mPayDialog, which is this dialog when the
                    // controller's willPay created it, before sharing.
                    dismissPayDialog();
                    if (mBoutiqueAlbum != null && mBoutiqueAlbum.mCargo.sInviteActivityInfo.isOpen) {
                        ShareController.shareAlbumActivity(mBoutiqueAlbum);
                    } else {
                        ToastUtil.showToast("没有相关活动");
                    }
                    break;
            }
        }
    }
}
