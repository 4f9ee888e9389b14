/*
 * Shows the VIP purchase page: it fills a header from the signed-in user's cached profile, loads a
 * list of VIP products from the server, lets the user pick one product and a payment method, and
 * passes that choice to VipPayController. onCreate binds the views and sets a default payType by
 * build channel, then starts the user-info and product requests. Each product response rebuilds
 * the list and re-applies the payment-row visibility for the selected product. payType and the
 * adapter's selected index are the shared state that the buy button reads. A successful payment
 * runs both requests again and tells other screens through a broadcast and an EventBus event.
 */
package com.pf.babytingrapidly.ui;

import KP.SVipChargeGoodsInfo;
import KP.SVipChargeGoodsInfosRsp;
import KP.SVipInfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestVipChargeInfoGetVipInfo;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.VipPayController;
import com.pf.babytingrapidly.ui.controller.WebsiteController;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.CircleTransform;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.helper.AndroidBug5497Workaround;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the buy button and the two non-channel payment rows, all
 * routed through onClick by view id.
 */
public class VipPayActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage {

    private static final int SDK_PAY_FLAG = 1;
    private final String PAGE_NAME = "开通VIP会员";

    private RecyclerView lv_listview;
    private TextView vip_item_name;
    private TextView vip_id_name;
    private TextView vip_tv_title_info;
    private Button vip_bt_buy;
    private ImageView iv_vip_icon;
    private ImageView vip_iv_user_icom;
    private LinearLayout huawei_pay_ll;
    private LinearLayout zhifubao_pay_ll;
    private LinearLayout layout_pay_wx;
    private ImageView huaweipay_select;
    private ImageView wxpay_select;
    private ImageView alipay_select;

    private LinearLayout vip1_ll;
    private LinearLayout vip2_ll;

    /**
     * Both values come from the launching intent's "flg" and "frome" extras and are null when the
     * caller sets neither; frome is sent with the purchase-source event after a successful
     * payment.
     */
    private String flg;
    private String frome;

    /**
     * Created on the first non-empty product response and reused after that, so it is null until
     * then. Its indext field is the selected product index that the buy button and payment rows
     * follow.
     */
    private MyAdapter adapter;

    /**
     * Backing list handed to the adapter, cleared and refilled in place on every product response
     * so the adapter keeps pointing at the same list object.
     */
    private ArrayList<SVipChargeGoodsInfo> mVipProducts = new ArrayList<>();
    /**
     * Holds the in-flight product request so that a new request can cancel it first.
     */
    private RequestVipChargeInfoGetVipInfo mRequestGetVipInfo;

    // payType 1 微信 2 支付宝 3 华为支付
    private int payType;
    /**
     * A new controller is created on every buy click.
     */
    private VipPayController vipPayController;

    /**
     * Views are bound before the two requests at the end start, because both response handlers
     * write into these views and into payType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);
        setEnableAutoHideEditText(false);
        AndroidBug5497Workaround.assistActivity(this);
        setTitle("开通VIP会员");
        flg = getIntent().getStringExtra("flg");
        frome = getIntent().getStringExtra("frome");
        lv_listview = (RecyclerView) findViewById(R.id.lv_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_listview.setLayoutManager(layoutManager);
        vip_item_name = (TextView) findViewById(R.id.vip_item_name);
        vip_id_name = (TextView) findViewById(R.id.vip_id_name);
        vip_tv_title_info = (TextView) findViewById(R.id.vip_tv_title_info);
        vip_bt_buy = (Button) findViewById(R.id.vip_bt_buy);
        iv_vip_icon = (ImageView) findViewById(R.id.iv_vip_icon);
        vip_bt_buy.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with underline alone rather than adding
        // underline to the existing flags.
        vip_item_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The agreement link opens WebviewActivity with url and title extras; vip1_ll and vip2_ll
        // below both open the same rights page.
        vip_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(VipPayActivity.this, WebviewActivity.class);
                mIntent.putExtra("url", WebsiteController.getVipInfoUrl());
                mIntent.putExtra("title", "会员服务协议");
                startActivity(mIntent);
            }
        });

        huawei_pay_ll = (LinearLayout) findViewById(R.id.huawei_pay_ll);
        zhifubao_pay_ll = (LinearLayout) findViewById(R.id.zhifubao_pay_ll);
        layout_pay_wx = (LinearLayout) findViewById(R.id.layout_pay_wx);
        huaweipay_select = (ImageView) findViewById(R.id.huaweipay_select);
        alipay_select = (ImageView) findViewById(R.id.alipay_select);
        wxpay_select = (ImageView) findViewById(R.id.wxpay_select);
        vip1_ll = (LinearLayout) findViewById(R.id.vip1_ll);
        vip2_ll = (LinearLayout) findViewById(R.id.vip2_ll);
        vip1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(VipPayActivity.this, WebviewActivity.class);
                mIntent.putExtra("url", WebsiteController.getVipRightsUrl());
                mIntent.putExtra("title", "会员特权说明");
                startActivity(mIntent);
            }
        });
        vip2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(VipPayActivity.this, WebviewActivity.class);
                mIntent.putExtra("url", WebsiteController.getVipRightsUrl());
                mIntent.putExtra("title", "会员特权说明");
                startActivity(mIntent);
            }
        });
        layout_pay_wx.setOnClickListener(this);
        zhifubao_pay_ll.setOnClickListener(this);
        // 华为渠道显示华为支付图标 其余显示微信支付图标
        if (AppSetting.isChannelHuaWei()) {
            huawei_pay_ll.setVisibility(View.VISIBLE);
            zhifubao_pay_ll.setVisibility(View.GONE);
            layout_pay_wx.setVisibility(View.GONE);
            huaweipay_select.setVisibility(View.VISIBLE);
            // Default before products load: 3 for the channel build, 1 otherwise, and the product
            // response may override it. huawei_pay_ll gets no click listener, so type 3 is set
            // only by these channel checks.
            payType = 3;
        } else {
            huawei_pay_ll.setVisibility(View.GONE);
            zhifubao_pay_ll.setVisibility(View.VISIBLE);
            layout_pay_wx.setVisibility(View.VISIBLE);
            wxpay_select.setVisibility(View.VISIBLE);
            alipay_select.setVisibility(View.GONE);
            payType = 1;
        }
        vip_iv_user_icom = findViewById(R.id.vip_iv_user_icom);
        BabyTingLoginManager.getInstance().requestGetUserBaobeidou(null);
        // Both requests run asynchronously. The header fills in when user info returns and the
        // list fills in when products return, in whatever order they arrive.
        requestUpdateUserInfo();
        requestGetVipInfo();
    }

    /**
     * Fills the header from the login manager's cached user info and closes the page when no user
     * is logged in. Status cases: no VIP record or an end time of 0 shows the join prompt with the
     * badge hidden; isVip 0 shows expired; otherwise a negative countdown shows expired, and any
     * countdown from 0 up shows the end date with the badge.
     */
    private void initVipInfo() {
        if (BabyTingLoginManager.getInstance().isLogin()) {
            // Glide is bound to whatever activity is on top, which the caller checks is this one
            // before calling.
            Glide.with(ActivityUtils.getTopActivity())
                    .load(BabyTingLoginManager.getInstance().getUserInfo().headIconUrl)
                    .transform(new CircleTransform(ActivityUtils.getTopActivity()))
                    .placeholder(R.drawable.home_cell_default)
                    .error(R.drawable.default_touxiang)
                    .into(vip_iv_user_icom);
            vip_id_name.setText(BabyTingLoginManager.getInstance().getUserInfo().userName);
            SVipInfo vipInfo = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo;
            String vipInfoStr = "";
            // A zero end time is treated like having no VIP record, so the buy button keeps its
            // layout text.
            if (vipInfo == null || vipInfo.vipEndTime == 0) {
                iv_vip_icon.setVisibility(View.GONE); //隐藏标签
                vipInfoStr = "开通VIP海量精品故事任意听";
            } else {
                // Any nonzero end time switches the button label to renew, whether or not the VIP
                // has expired.
                vip_bt_buy.setText("立即续费");
                if (vipInfo != null && vipInfo.isVip == 0) {
                    vipInfoStr = "VIP已到期";
                    iv_vip_icon.setVisibility(View.GONE); //隐藏标签
                    //VIP 过期只替换头像背景
                    vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    int day = TimeUtil.getCountdown(vipInfo.vipEndTime);
                    // 判断vip是否过期
                    if (day < 0) {
                        vipInfoStr = "VIP已到期";
                        iv_vip_icon.setVisibility(View.GONE); //隐藏标签
                        //VIP 过期只替换头像背景
                        vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                    } else if(day>=0 && day<7){
                        // vipEndTime is multiplied by 1000 because Date takes milliseconds, so the
                        // value is read as seconds; for example, 1700000000 becomes 1700000000000
                        // ms and is printed as yyyy.MM.dd.
                        vipInfoStr = sdf.format(new Date(vipInfo.vipEndTime * 1000)) + " VIP到期";
                        vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                        iv_vip_icon.setVisibility(View.VISIBLE); //显示标签
                        //判断是否为年vip
                        if (vipInfo.isYearVip) {
                            // The badge image is swapped only for a year VIP; otherwise the badge
                            // keeps its layout drawable.
                            iv_vip_icon.setBackgroundResource(R.drawable.qy_bdfw_myvip_y);
                        }
                    }else {
                        //替换已去除头像装扮，更换头像background
                        vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                        vipInfoStr = sdf.format(new Date(vipInfo.vipEndTime * 1000)) + " VIP到期";
                        iv_vip_icon.setVisibility(View.VISIBLE); //显示标签
                        //判断是否为年vip
                        if (vipInfo.isYearVip) {
                            iv_vip_icon.setBackgroundResource(R.drawable.qy_bdfw_myvip_y);
                        }
                    }
                }
            }
            vip_tv_title_info.setText(vipInfoStr);
        } else { // 没有登录则关闭页面
            finish();
        }
    }

    /**
     * Loads the product list and shows a loading dialog until the response or error arrives; with
     * no network it shows a toast and closes the page instead. Any earlier request is cancelled
     * first, so only the newest response fills the list.
     */
    public void requestGetVipInfo() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            cancelRequestVipInfo();
            mRequestGetVipInfo = new RequestVipChargeInfoGetVipInfo();
            mRequestGetVipInfo.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... aNewStorageUrl) {
                    dismissLoadingDialog();
                    // Only a SVipChargeGoodsInfosRsp is accepted; any other first argument just
                    // dismisses the dialog.
                    if (aNewStorageUrl[0] != null && aNewStorageUrl[0] instanceof SVipChargeGoodsInfosRsp) {
                        final SVipChargeGoodsInfosRsp rsp = (SVipChargeGoodsInfosRsp) aNewStorageUrl[0];
                        mVipProducts.clear();
                        int size = rsp.getVecGoodsInfo().size();
                        // An empty goods vector leaves mVipProducts cleared and skips the adapter
                        // and payment-row updates.
                        if (size > 0) {
                            mVipProducts.addAll(rsp.getVecGoodsInfo());
                            if (adapter == null) {
                                adapter = new MyAdapter(R.layout.item_vip_pay, mVipProducts);

                            } else {
                                // setmStrings only stores the reference in MyAdapter's own field.
                                // The rows are drawn from the list passed at construction, which
                                // is this same mVipProducts.
                                adapter.setmStrings(mVipProducts);
                            }
                            // Reattaching the adapter on each response redraws the whole list.
                            lv_listview.setAdapter(adapter);
                            // The payment rows follow the selected product. With indext at 0 on
                            // the first load, a continuous (isCountinues) product forces payType 1
                            // and shows only layout_pay_wx, while a one-off product gets the same
                            // channel rule as onCreate.
                            if (mVipProducts.get(adapter.indext).isCountinues) {
                                huawei_pay_ll.setVisibility(View.GONE);
                                zhifubao_pay_ll.setVisibility(View.GONE);
                                layout_pay_wx.setVisibility(View.VISIBLE);
                                wxpay_select.setVisibility(View.VISIBLE);
                                alipay_select.setVisibility(View.GONE);
                                payType = 1;
                            } else {
                                if (AppSetting.isChannelHuaWei()) {
                                    huawei_pay_ll.setVisibility(View.VISIBLE);
                                    zhifubao_pay_ll.setVisibility(View.GONE);
                                    layout_pay_wx.setVisibility(View.GONE);
                                    huaweipay_select.setVisibility(View.VISIBLE);
                                    payType = 3;
                                } else {
                                    huawei_pay_ll.setVisibility(View.GONE);
                                    zhifubao_pay_ll.setVisibility(View.VISIBLE);
                                    layout_pay_wx.setVisibility(View.VISIBLE);
                                    wxpay_select.setVisibility(View.VISIBLE);
                                    alipay_select.setVisibility(View.GONE);
                                    payType = 1;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The listener is set again on each response and captures that
                            // response's rsp, so item i is looked up in rsp's vector, whose items
                            // are the ones copied into mVipProducts.
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    // selectItem stores the index and redraws, so the buy button
                                    // then reads this product.
                                    adapter.selectItem(i);

                                    if (rsp.getVecGoodsInfo().get(i).isCountinues) {
                                        huawei_pay_ll.setVisibility(View.GONE);
                                        zhifubao_pay_ll.setVisibility(View.GONE);
                                        layout_pay_wx.setVisibility(View.VISIBLE);
                                        wxpay_select.setVisibility(View.VISIBLE);
                                        alipay_select.setVisibility(View.GONE);
                                        payType = 1;
                                    } else {
                                        if (AppSetting.isChannelHuaWei()) {
                                            huawei_pay_ll.setVisibility(View.VISIBLE);
                                            zhifubao_pay_ll.setVisibility(View.GONE);
                                            layout_pay_wx.setVisibility(View.GONE);
                                            huaweipay_select.setVisibility(View.VISIBLE);
                                            payType = 3;
                                        } else {
                                            huawei_pay_ll.setVisibility(View.GONE);
                                            zhifubao_pay_ll.setVisibility(View.VISIBLE);
                                            layout_pay_wx.setVisibility(View.VISIBLE);
                                            wxpay_select.setVisibility(View.VISIBLE);
                                            alipay_select.setVisibility(View.GONE);
                                            payType = 1;
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onResponseError(int aErrorFlag, String aErrorMessage, Object aRespnoseData) {
                    dismissLoadingDialog();
                    // The error flag is appended to the toast text, and the list keeps whatever it
                    // held before.
                    ToastUtil.showToast("获取产品信息失败errorCode：" + aErrorFlag);
                }
            });
            mRequestGetVipInfo.excuteAsync();
        } else {
            ToastUtil.showToast("当前无网络");
            finish();
        }

    }

    /**
     * The listener is detached as well as the request being cancelled, so a late response from an
     * abandoned request cannot touch the list.
     */
    private void cancelRequestVipInfo() {
        if (mRequestGetVipInfo != null) {
            mRequestGetVipInfo.cancelRequest();
            mRequestGetVipInfo.setOnResponseListener(null);
            mRequestGetVipInfo = null;
        }
    }


    /**
     * Refreshes the profile for the current user id and redraws the header when the response
     * arrives; errors are ignored and the old header stays. The top-activity check skips
     * initVipInfo when another screen is in front.
     */
    private void requestUpdateUserInfo() {
        RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
        getUSer.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... aNewStorageUrl) {
                if (ActivityUtils.getTopActivity() instanceof VipPayActivity) {
                    initVipInfo();
                }
            }

            @Override
            public void onResponseError(int aErrorFlag, String aErrorMessage, Object aRespnoseData) {
            }
        });
        getUSer.excuteAsync();
    }


    /**
     * The two payment rows only toggle the check images and payType. The buy button reads payType
     * and the adapter's selected product at the moment of the click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_bt_buy: // 立即购买
                vipPayController = new VipPayController();
                // The product is the row that the adapter currently highlights, read through
                // indext.
                SVipChargeGoodsInfo sVipChargeGoodsInfo = mVipProducts.get(adapter.indext);

                // The chosen payType, the product and the container id go to the controller, and
                // results come back through PayListener.
                vipPayController.pay(this, payType, sVipChargeGoodsInfo, R.id.fragment_container, new VipPayController.PayListener() {
                    @Override
                    public void onPaySuccess(int payType, SVipChargeGoodsInfo goodsInfo) {
                        // On success the hardware dialog shows first if the product includes
                        // hardware. Both requests then run again so the header and list show the
                        // new state, and other screens are told through the "UPDATE" broadcast and
                        // a UserInfoUpdateEvent carrying the user info held at that moment.
                        showVipWithHardWareSuccessDialog(goodsInfo);
                        requestUpdateUserInfo();
                        requestGetVipInfo();
                        Intent mIntent = new Intent("UPDATE");
                        sendBroadcast(mIntent);
                        UmengReport.onEvent("vip_from", frome);
                        EventBus.getDefault().post(new UserInfoUpdateEvent(true, BabyTingLoginManager.getInstance().getUserInfo()));
                    }

                    @Override
                    public void onPayFail(int payType, int errCode, String msg, SVipChargeGoodsInfo goodsInfo) {
                        // Failure and cancel only dismiss the loading dialog; no message is shown
                        // here.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPayCancel(int payType, SVipChargeGoodsInfo goodsInfo) {
                        dismissLoadingDialog();
                    }
                });
                break;
            case R.id.layout_pay_wx: // 微信支付
                // Only the two check images are toggled; huaweipay_select is left as it is.
                alipay_select.setVisibility(View.GONE);
                wxpay_select.setVisibility(View.VISIBLE);
                payType = 1;
                break;
            case R.id.zhifubao_pay_ll: // 支付宝
                alipay_select.setVisibility(View.VISIBLE);
                wxpay_select.setVisibility(View.GONE);
                payType = 2;
                break;
        }
    }

    /**
     * Shows the success dialog only for products with isPresentHardWare; other products get no
     * dialog.
     */
    private void showVipWithHardWareSuccessDialog(SVipChargeGoodsInfo goodsInfo) {
        if (goodsInfo.isPresentHardWare) {
            BTAlertDialog dialog = new BTAlertDialog(this);
            dialog.setTitle(R.string.vip_dialog_buy_success_title);
            dialog.setMessage(R.string.vip_dialog_buy_success_content);
            dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setPositiveButton(R.string.str_confirm, null);
            dialog.show();
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Renders one row per product and tracks the single selected row in indext, which starts at 0
     * so the first product is selected by default.
     */
    class MyAdapter extends BaseQuickAdapter<SVipChargeGoodsInfo, BaseViewHolder> {
        int indext = 0;
        /**
         * Kept beside the base adapter's own data; getmStrings and setmStrings read and replace
         * only this field.
         */
        List<SVipChargeGoodsInfo> mStrings;
        int mLayoutId;

        public MyAdapter(int LayoutId, List<SVipChargeGoodsInfo> str) {
            super(LayoutId, str);
           mLayoutId = LayoutId;
            mStrings = str;
        }

        public List<SVipChargeGoodsInfo> getmStrings() {
            return mStrings;
        }

        public void setmStrings(List<SVipChargeGoodsInfo> mStrings) {
            this.mStrings = mStrings;
        }

        /**
         * A full redraw is needed because both the old and the new row change their background and
         * check mark.
         */
        public void  selectItem(int position) {
            indext = position;
            notifyDataSetChanged();
        }


        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateDefViewHolder(parent, viewType);
        }

        /**
         * Prices arrive in hundredths, are divided by 100 and are printed with #.##, which drops
         * trailing zeros; for example, discountPrice 2500 shows 25元 and 1990 shows 19.9元.
         */
        @Override
        public void convert(BaseViewHolder helper, SVipChargeGoodsInfo vipInfo) {
            TextView tv = helper.getView(R.id.item_name);
            TextView vip_tv_desc;
           vip_tv_desc = helper.getView(R.id.vip_tv_desc);
            TextView item_month_price = (TextView) helper.getView(R.id.item_month);
            TextView vip_tv_item_price = (TextView) helper.getView(R.id.vip_tv_item_price);
            TextView vip_desc_tv = (TextView) helper.getView(R.id.item_vip_desc_tv);
            ImageView point_left_iv = (ImageView) helper.getView(R.id.point_left_iv);
            ImageView point_right_iv = (ImageView) helper.getView(R.id.point_right_iv);
            RelativeLayout pay_item_bg_rl = (RelativeLayout) helper.getView(R.id.pay_item_bg_rl);
            tv.setText(vipInfo.title);
            Float price = Float.valueOf(vipInfo.discountPrice) / 100;
            final DecimalFormat df = new DecimalFormat("#.##");
            vip_tv_desc.setText(vipInfo.describe);
            // The description line is hidden when describe is null or empty, so the row keeps no
            // blank space for it.
            if (vipInfo.describe != null && !"".equals(vipInfo.describe)) {
                vip_tv_desc.setVisibility(View.VISIBLE);
            } else {
                vip_tv_desc.setVisibility(View.GONE);
            }
            item_month_price.setText(df.format(price) + "元");
            // The struck-through original price appears only when it is nonzero and differs from
            // the discount price; for example, original 3000 with discount 2500 shows 30元 struck
            // through beside 25元.
            if (vipInfo.originalPrice == 0) { // 没有原价则不显示
                vip_tv_item_price.setVisibility(View.GONE);
            } else if (vipInfo.discountPrice == vipInfo.originalPrice) {  //原价和折后价一样也不显示
                vip_tv_item_price.setVisibility(View.GONE);
            } else {
                vip_tv_item_price.setVisibility(View.VISIBLE);
                vip_tv_item_price.setText(df.format(Float.valueOf(vipInfo.originalPrice) / 100) + "元");
                // As with the underline above, setFlags replaces every paint flag with
                // strike-through alone.
                vip_tv_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (vipInfo.isRecommand) {
                point_left_iv.setVisibility(View.VISIBLE);
            } else {
                point_left_iv.setVisibility(View.GONE);
            }
            // getAdapterPosition is compared with indext, so only the selected row gets
            // point_right_iv and the vip_pay_item_bg background, and every other row gets
            // vip_pay_item_red_bg.
            if (indext == helper.getAdapterPosition()) {
                point_right_iv.setVisibility(View.VISIBLE);
                pay_item_bg_rl.setBackground(getResources().getDrawable(R.drawable.vip_pay_item_bg));
            } else {
                point_right_iv.setVisibility(View.GONE);
                pay_item_bg_rl.setBackground(getResources().getDrawable(R.drawable.vip_pay_item_red_bg));
            }
            // Continuous products show a tappable note explaining the monthly renewal, and the
            // dialog text depends on trialPrice.
            if (vipInfo.isCountinues) {
                vip_desc_tv.setVisibility(View.VISIBLE);
                // Copied into a final local so that the anonymous listener can read it.
                final float finalPrice = price;
                vip_desc_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                        dialog.setTitle("VIP连续包月说明");
                        // A zero trialPrice means a single monthly price; otherwise the first
                        // month uses trialPrice and later months use finalPrice.
                        if (vipInfo.trialPrice == 0) {
                            dialog.setMessage("1：开通连续包月服务，价格为" + df.format(finalPrice) + "元/月\n" +
                                    "\n" +
                                    "2：扣费方式：购买了连续包月，微信会在每个周期（一个自然月）到期前24小时内，在您的微信账户扣费并自动延长1个周期（一个自然月）。\n" +
                                    "\n" +
                                    "3：连续包月套餐可随时退订，退订后，将停止收费。\n" +
                                    "      退订方法：在微信客户端登录当时付款的微信账号，进入微信点击【我】—【支付】—右上角三个点按钮—【支付管理】—【自动扣费】—找到宝贝听听会员自动续费，点击—【关闭服务】即可。");
                        } else {
                            // trialPrice / 100L is divided as whole numbers before the float cast;
                            // for example, 500 shows as 5.
                            dialog.setMessage("1：开通连续包月服务，首月" + df.format((float) (vipInfo.trialPrice / 100L)) + "元/月，次月起，为" + df.format(finalPrice) + "元/月。\n" +
                                    "\n" +
                                    "2：扣费方式：购买了连续包月，微信会在每个周期（一个自然月）到期前24小时内，在您的微信账户扣费并自动延长1个周期（一个自然月）。\n" +
                                    "\n" +
                                    "3：连续包月套餐可随时退订，退订后，将停止收费。\n" +
                                    "      退订方法：在微信客户端登录当时付款的微信账号，进入微信点击【我】—【支付】—右上角三个点按钮—【支付管理】—【自动扣费】—找到宝贝听听会员自动续费，点击—【关闭服务】即可。");
                        }
                        dialog.setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        dialog.show();
                    }
                });


            } else {
                // Setting GONE here also clears the note from a recycled row that last showed a
                // continuous product.
                vip_desc_tv.setVisibility(View.GONE);
            }
        }
    }


}
