/*
 * Shows the signed-in user's bean balance and a grid of up to six recharge products, and starts
 * payments for them. Loading runs as a chain: onCreate asks for the balance, a successful balance
 * reply calls doCharge, doCharge either redraws the stored lists or asks for VIP info, and the VIP
 * reply asks for the product list and then draws it. Each request type keeps at most one live
 * request in its field and cancels the old one before starting another. The chosen product index
 * lives in mSelectIndex and is shared by the slot click handlers, the grid drawing and the
 * recharge button; a successful payment re-runs the balance and VIP requests.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SGetMobileVipInfoRsp;
import KP.SMobileVipInfo;
import KP.SProductInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCoin;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetProductInfo;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetVipInfo;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.VipReceiveBeanController;
import com.pf.babytingrapidly.ui.view.BTPayChooseDialog;
import com.pf.babytingrapidly.ui.view.BTPayCostDialog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyCoinFragment extends KPAbstractFragment implements View.OnClickListener, UmengReport.UmengPage {

    /**
     * Argument keys written by newInstance and read back in onCreate into mIsFinishAfterCharge and
     * mIsShowMidas.
     */
    public static final String KEY_FINISH_AFTER_CHARGE = "finish_after_charge";
    public static final String KEY_SHOW_MIDAS = "show_midas";

    private boolean mIsFinishAfterCharge = false;
    private boolean mIsShowMidas = false;


    private Button mRecharge;

    private TextView mCoins;

    private static long userId = 0;
    private View mLLCoins;
    private RequestGetCoin mRequestCoin;

    private RequestGetProductInfo mRequestGetProductInfo;
    private RequestGetVipInfo mRequestGetVipInfo;

    /**
     * Puts both flags into the argument bundle under the two keys above, so onCreate can read them
     * back with getBooleanExtra.
     */
    public static synchronized MyCoinFragment newInstance(boolean isFinishAfterCharge, boolean isShowMidas) {
        MyCoinFragment fragment = new MyCoinFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FINISH_AFTER_CHARGE, isFinishAfterCharge);
        bundle.putBoolean(KEY_SHOW_MIDAS, isShowMidas);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Six fixed slots filled in onCreate, two rows of left, center and right cells; a slot's tag
     * becomes a ProductItem only once setProductsView has drawn a product into it.
     */
    private ArrayList<View> mProductsView = new ArrayList<>();
    /**
     * Products from the last product reply after filtering; product i is drawn into mProductsView
     * slot i, so both lists share indices.
     */
    private ArrayList<ProductInfo> mProducts = new ArrayList<>();
    /**
     * Slots for VIP offers; setVipProductsView draws into as many of these as there are both views
     * and VIP entries.
     */
    private ArrayList<View> mVipProductsView = new ArrayList<>();
    private ArrayList<SMobileVipInfo> mVipProducts = new ArrayList<>();
    /**
     * Index into mProductsView and mProducts of the highlighted product, or -1 when none is
     * chosen; the recharge button refuses to pay while it is -1.
     */
    private int mSelectIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_coin);

        mIsFinishAfterCharge = getBooleanExtra(KEY_FINISH_AFTER_CHARGE, false);
        mIsShowMidas = getBooleanExtra(KEY_SHOW_MIDAS, false);

        mLLCoins = findViewById(R.id.ll_my_coins);
        mCoins = (TextView) findViewById(R.id.my_coins);

        mRecharge = (Button) findViewById(R.id.btn_recharge);
        mRecharge.setOnClickListener(this);

        TextView help = (TextView) findViewById(R.id.pay_help);
        SpannableStringBuilder builder = new SpannableStringBuilder("1.为了保证您的资产权益，请使用官方唯一的充值方式宝贝听听客户端进行充值；\r\n2.宝贝豆的兑换比例为：1元=100宝贝豆；\r\n3.如果您在购买过程中遇到困难，请点击帮助。");

        // 将末尾的“帮助”两字设置为高亮、可点击的样式
        int start = builder.length() - 3;
       // The text ends with "帮助。", so with length n the span runs from n-3 up to but not including
       // n-1, covering the two characters of 帮助 and leaving the final full stop plain.
       int  end = builder.length() - 1;
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_set_userinfo_ok_pressed_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span opens the help page; LinkMovementMethod, set below, is what lets the TextView
        // pass taps on it to the span's onClick.
        builder.setSpan(new MyClickableSpan(getActivity(), "帮助", help.getTextSize()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        help.setText(builder);
        help.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout list1 = (LinearLayout) findViewById(R.id.list1);
        LinearLayout list2 = (LinearLayout) findViewById(R.id.list2);
        mProductsView.add(list1.findViewById(R.id.item_left));
        mProductsView.add(list1.findViewById(R.id.item_center));
        mProductsView.add(list1.findViewById(R.id.item_right));

        mProductsView.add(list2.findViewById(R.id.item_left));
        mProductsView.add(list2.findViewById(R.id.item_center));
        mProductsView.add(list2.findViewById(R.id.item_right));

        // All slots start hidden and untagged; setProductsView later shows and tags only as many
        // as there are products, so a tap on a slot without a ProductItem tag fails the instanceof
        // check and does nothing.
        for (View view : mProductsView) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof ProductItem) {
                        WSDReport.onEvent("my_wallet_child");
                        ProductItem item = (ProductItem) v.getTag();
                        selectProduct(item.index);
                    }

                }
            });
        }

        // Starts the loading chain; the product grid is not drawn until the balance request
        // succeeds.
        requestGetCoin();
    }

    /**
     * Shows the selection frame and tag on the new slot, then hides them on the old slot if it
     * differs. The slot at index must already carry a ProductItem tag. Example: with mSelectIndex
     * 2 and index 4, slot 4 is highlighted, slot 2 is cleared and mSelectIndex becomes 4;
     * selecting 4 again only re-shows its highlight.
     */
    private void selectProduct(int index) {
        ProductItem item = (ProductItem) mProductsView.get(index).getTag();
        item.frame.findViewById(R.id.rl_frame_select).setVisibility(View.VISIBLE);
        item.selectedTag.setVisibility(View.VISIBLE);
        if (mSelectIndex != index && mSelectIndex != -1) {
            ProductItem itemOld = (ProductItem) mProductsView.get(mSelectIndex).getTag();
            itemOld.frame.findViewById(R.id.rl_frame_select).setVisibility(View.GONE);
            itemOld.selectedTag.setVisibility(View.INVISIBLE);
        }
        mSelectIndex = index;

    }


    @Override
    public String getPageName() {
        return "我的宝贝豆";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.btn_recharge:
                UmengReport.onEvent("47011");
                WSDReport.onEvent("my_wallet_ok");
                // No dialog opens without a selection; otherwise the selected entry of mProducts
                // is passed to the payment choice dialog, which works because mProducts and the
                // slots share indices.
                if (mSelectIndex == -1) {
                    ToastUtil.showToast("请选择商品");
                } else {
                    // On success the balance and VIP state are reloaded; failure and cancel leave
                    // the screen as it is. The balance reply also runs doCharge, which redraws the
                    // grid from the stored lists when both are non-empty.
                    BTPayChooseDialog iBTPayChooseDialog = new BTPayChooseDialog(getActivity(), mProducts.get(mSelectIndex), 1, new OnPayListener() {
                        @Override
                        public void onPaySuccess() {
                            // 支付成功之后，更新宝贝豆数量，刷新ＶＩＰ信息
                            requestGetCoin();
                            requestGetVipInfo();
                        }

                        @Override
                        public void onPayFailed(String msg) {

                        }

                        @Override
                        public void onPayCancel() {

                        }
                    });
                    iBTPayChooseDialog.setCancelable(true);
                    iBTPayChooseDialog.setCanceledOnTouchOutside(true);
                    iBTPayChooseDialog.show();

                }
                break;

        }
    }

    //------------------------------------------- GetCoin Rquest----------------------------------------------
    @Override
    public void showAlertView(String alertText, View.OnClickListener clickListener) {
        // The coin area is hidden while an alert is up and shown again in hideAlertView, so the
        // balance is not displayed under an error message.
        mLLCoins.setVisibility(View.GONE);
        super.showAlertView(alertText, clickListener);
    }

    @Override
    public void hideAlertView() {
        super.hideAlertView();
        mLLCoins.setVisibility(View.VISIBLE);
    }


    private BTPayCostDialog mCostDialog;


    /**
     * Cancels the running balance request and removes its listener before dropping the reference,
     * so a late reply has no handler left to update this fragment.
     */
    private void cancelRequestGetCoin() {
        if (mRequestCoin != null) {
            mRequestCoin.cancelRequest();
            mRequestCoin.setOnResponseListener(null);
            mRequestCoin = null;
        }
    }

    /**
     * Without a network nothing is sent and a retry alert appears instead. With a network, any
     * earlier balance request is cancelled first, so only the latest reply reaches a listener.
     */
    private void requestGetCoin() {
        if (NetUtils.isNetConnected()) {
            cancelRequestGetCoin();
            mRequestCoin = new RequestGetCoin();
            mRequestCoin.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String aErrMsg, Object aRespnoseData) {
                    Log.d("coin_debug", "gogogo errorCode:" + errorCode);
                    // 6 和 17 表示登录失效
                    if (errorCode == 6 || errorCode == 17) {
                        showToast("登录已过期，请重新登录");
                        // For these codes, tapping passes a Runnable that repeats the balance
                        // request to the login manager's showInvalidDialogAndExcute; the
                        // getActivity check skips this once the fragment is detached.
                        showAlertView("获取宝贝豆失败\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                                        @Override
                                        public void run() {
                                            requestGetCoin();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Any other error gets a plain retry that repeats the balance request.
                        showAlertView("获取宝贝豆失败\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestGetCoin();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(final Object... response) {
                    // doCharge runs before the reply is read, so product loading goes ahead even
                    // if the balance value cannot be parsed.
                    hideAlertView();
                    doCharge();
                    if (null != response) {
                        try {
                            // The first response value is expected to be a Long. If it is not, or
                            // anything in this block throws, the exception is swallowed and the
                            // shown balance stays unchanged. The count is also copied into the
                            // cached user info when there is one.
                            long num = (Long) response[0];
                            BabyTingLoginManager.KPUserInfo iKPUserInfo = BabyTingLoginManager.getInstance().getUserInfo();
                            if (iKPUserInfo != null) {
                                iKPUserInfo.baobeidou = num;
                            }
                            mCoins.setText(String.valueOf(num));

                            if (mIsShowMidas) {
                                mIsShowMidas = false;
                            }
                        }catch(Exception e){

                        }
                    }

                }

            });
            mRequestCoin.excuteAsync();
        } else {
            showAlertView("当前无网络\n请连接网路后重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry both requests the balance and runs doCharge directly; doCharge
                    // calls finish when no user is logged in.
                    requestGetCoin();
                    doCharge();
                }
            });
        }
    }



    /**
     * Decides what follows a balance reply. A logged-out user makes the fragment finish. A
     * logged-in user gets the stored lists drawn when both the VIP list and the product list hold
     * entries, and otherwise triggers the VIP request, whose reply loads the products. Example:
     * after a payment with both lists filled, only showProducts runs here.
     */
    private void doCharge() {


        BabyTingLoginManager iLoginManager = BabyTingLoginManager.getInstance();
        if (iLoginManager.isLogin()) {
            if (mVipProducts.size() > 0 && mProducts.size() > 0) {
                showProducts();
            } else {
                requestGetVipInfo();
            }
        } else {
            finish();
        }
    }

    //------------------------------------------- GetProducts Rquest----------------------------------------------

    private void cancelRequestProduct() {
        // Follows the same cancel pattern as the balance request: cancel, remove the listener,
        // clear the field.
        if (mRequestGetProductInfo != null) {
            mRequestGetProductInfo.cancelRequest();
            mRequestGetProductInfo.setOnResponseListener(null);
            mRequestGetProductInfo = null;
        }
    }

    private void cancelRequestVipInfo() {
        if (mRequestGetVipInfo != null) {
            mRequestGetVipInfo.cancelRequest();
            mRequestGetVipInfo.setOnResponseListener(null);
            mRequestGetVipInfo = null;
        }
    }

    /**
     * True only when a cost dialog exists and is on screen; requestGetProduct sends nothing while
     * it is.
     */
    private boolean isCostDialogShowing() {
        return mCostDialog != null && mCostDialog.isShowing();
    }

    /**
     * Dialog for one VIP card entry that shows its style, remaining days and perks, and has a buy
     * button that opens the payment choice for that card. As an inner class it uses the fragment's
     * resources and request methods to refresh after a payment.
     */
    public class VipInfoDialog extends Dialog implements android.view.View.OnClickListener {


        private Activity mActivity;

        private SMobileVipInfo mVipInfo;


        public VipInfoDialog(Activity activity, SMobileVipInfo info) {
            super(activity, R.style.dialog);
            mActivity = activity;
            mVipInfo = info;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                window.setGravity(Gravity.CENTER);
            }
            setContentView(R.layout.dialog_vip_buy);

            findViewById(R.id.rl_bg).setOnClickListener(this);
            findViewById(R.id.close).setOnClickListener(this);
            RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative);
            relative.setOnClickListener(this);
            TextView countDown = (TextView) findViewById(R.id.count_down);
            TextView btnBuy = (TextView) findViewById(R.id.btn_buy);
            TextView tixing = (TextView) findViewById(R.id.tixing);
            ImageView vipSign = (ImageView) findViewById(R.id.vip_sign);
            tequanViews.add(findViewById(R.id.tequan0));
            tequanViews.add(findViewById(R.id.tequan1));
            tequanViews.add(findViewById(R.id.tequan2));
            tequanViews.add(findViewById(R.id.tequan3));
            btnBuy.setOnClickListener(this);
            // The reminder line stays visible only for entries whose total count is exactly 1.
            if (mVipInfo.uTotalCount != 1) {
                tixing.setVisibility(View.GONE);
            }
            // uId 1 selects the first background, badge and wording, and any other id gets the
            // second set. In both, a finished count of 0 shows the not-bought text; otherwise
            // uReDay is shown in red as the remaining days.
            if (mVipInfo.uId == 1) {

                relative.setBackground(MyCoinFragment.this.getResources().getDrawable(R.drawable.vip_info_bg));
                vipSign.setImageDrawable(MyCoinFragment.this.getResources().getDrawable(R.drawable.vip_vip));
                if (mVipInfo.uFinishedCount == 0) {
                    countDown.setText("您还未购买普通月卡");
                } else {
                    Spanned spanned = Html.fromHtml("普通月卡剩余时间<font color=#ff0000>" + mVipInfo.uReDay + "</font>天");
                    countDown.setText(spanned);
                }
            } else {
                relative.setBackground(MyCoinFragment.this.getResources().getDrawable(R.drawable.svip_info_bg));
                vipSign.setImageDrawable(MyCoinFragment.this.getResources().getDrawable(R.drawable.vip_svip));
                if (mVipInfo.uFinishedCount == 0) {
                    countDown.setText("您还未购买豪华月卡");
                } else {
                    Spanned spanned = Html.fromHtml("豪华月卡剩余时间<font color=#ff0000>" + mVipInfo.uReDay + "</font>天");
                    countDown.setText(spanned);
                }
            }

            // Buying stays possible while fewer purchases are finished than the total allows; at
            // or past the total the button turns gray and onClick ignores it.
            if (mVipInfo.uFinishedCount < mVipInfo.uTotalCount) {
                btnBuy.setBackgroundResource(R.drawable.btn_vip);
                btnBuy.setText("立即购买");
            } else {
                btnBuy.setBackgroundResource(R.drawable.btn_vip_gray);
                btnBuy.setText("您已购买");
            }
            // There are four perk rows. Row i is filled from sDec entry i and titled with i+1, and
            // rows without an entry are hidden. Example: with two descriptions, rows 0 and 1 read
            // 特权1： and 特权2：, and rows 2 and 3 are gone.
            for (int i = 0; i < tequanViews.size(); i++) {
                if (mVipInfo.sDec.size() > i) {
                    TextView desc = (TextView) tequanViews.get(i).findViewById(R.id.teqan_desc);
                    TextView tequan_title = (TextView) tequanViews.get(i).findViewById(R.id.tequan_title);
                    tequan_title.setText("特权" + (i + 1) + "：");
                    desc.setText(mVipInfo.sDec.get(i).sDesc);
                } else {
                    tequanViews.get(i).setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.close || v.getId() == R.id.rl_bg) {
                dismiss();
            } else if (v.getId() == R.id.btn_buy) {
                // Applies the same limit as the button style in onCreate, so a gray button does
                // nothing.
                if (mVipInfo.uFinishedCount >= mVipInfo.uTotalCount) {
                    return;
                }
                dismiss();
                // The card's product data is copied field by field into a ProductInfo, the type
                // the payment dialog takes; unlike the plain recharge, the dialog also gets an
                // extra true argument.
                SProductInfo p = mVipInfo.getSProInfo();
                ProductInfo pro = new ProductInfo();
                pro.id = p.uID;
                pro.productID = p.productid;
                pro.price = p.price;
                pro.type = p.type;
                pro.praise = p.praise;
                pro.bean = p.bean;
                BTPayChooseDialog iBTPayChooseDialog = new BTPayChooseDialog(getActivity(), pro, 1, true, new OnPayListener() {
                    @Override
                    public void onPaySuccess() {
                        // 支付成功之后，刷新ＶＩＰ信息，再更新宝贝豆数量
                        // 延迟1秒再请求到账状态
                        new Handler().postDelayed(new Runnable() {
                            // After the 1000 ms delay, the VIP info is refreshed and the VIP
                            // finish request is sent; the balance is reloaded when that request
                            // reports back, whatever result type it gives.
                            @Override
                            public void run() {
                                requestGetVipInfo();
                                VipReceiveBeanController.requestVipFinish(true, new VipReceiveBeanController.VipReceiveListener() {
                                    @Override
                                    public void onResoult(final VipReceiveBeanController.VipResoultType type) {
                                        requestGetCoin();
                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPayFailed(String msg) {

                    }

                    @Override
                    public void onPayCancel() {

                    }
                });
                iBTPayChooseDialog.setCancelable(true);
                iBTPayChooseDialog.setCanceledOnTouchOutside(true);
                iBTPayChooseDialog.show();
            }
        }


        /**
         * Filled with the four perk rows in onCreate.
         */
        private ArrayList<View> tequanViews = new ArrayList<View>();
    }

    /**
     * Shows a loading dialog and replaces any earlier VIP request. On a reply, the product request
     * starts before the reply is examined, so products load even when the reply is not an
     * SGetMobileVipInfoRsp, and in that case the stored VIP list is kept as it was.
     */
    public void requestGetVipInfo() {
        if (NetUtils.isNetConnected()) {

            showLoadingDialog();
            cancelRequestVipInfo();
            mRequestGetVipInfo = new RequestGetVipInfo();
            mRequestGetVipInfo.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    dismissLoadingDialog();
                    requestGetProduct();
                    if (response[0] != null && response[0] instanceof SGetMobileVipInfoRsp) {
                        SGetMobileVipInfoRsp sGetMobileVipInfoRsp = (SGetMobileVipInfoRsp) response[0];
                        // The list is rebuilt from the reply's task list in order, so repeated
                        // replies do not pile up duplicates.
                        mVipProducts.clear();
                        int size = sGetMobileVipInfoRsp.getVTasks().size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                mVipProducts.add(sGetMobileVipInfoRsp.getVTasks().get(i));
                            }
                        }
                    }

                }

                @Override
                public void onResponseError(int errorCode, String aErrMsg, Object aRespnoseData) {
                    // On error no product request is started, so this path does not redraw the
                    // grid.
                    dismissLoadingDialog();
                    ToastUtil.showToast("获取产品信息失败");
                }


            });
            mRequestGetVipInfo.excuteAsync();
        } else {
            ToastUtil.showToast("当前无网络");
        }
    }

    /**
     * Sends only when there is a network, the fragment is attached and no cost dialog is showing;
     * in every other case the no-network toast is shown. Any earlier product request is cancelled
     * before the new one starts.
     */
    public void requestGetProduct() {
        if (NetUtils.isNetConnected() && getActivity() != null && !isCostDialogShowing()) {

            showLoadingDialog();
            cancelRequestProduct();
            mRequestGetProductInfo = new RequestGetProductInfo();
            mRequestGetProductInfo.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String aErrMsg, Object aRespnoseData) {
                    dismissLoadingDialog();
                    ToastUtil.showToast("获取产品信息失败");
                }

                @Override
                public void onResponse(Object... response) {
                    dismissLoadingDialog();
                    ArrayList<ProductInfo> products = (ArrayList<ProductInfo>) response[0];
                    // Removes at most one entry, the first whose productID matches this id
                    // ignoring case; the loop stops right after the removal, so it never walks the
                    // shifted indices.
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).productID.equalsIgnoreCase("com.pf.BabyTing.1")) {
                            products.remove(i);
                            break;
                        }
                    }
                    // A reply that arrives after the fragment is detached is dropped before it
                    // touches mProducts or any view.
                    if (getActivity() == null) {
                        return;
                    }
                    mProducts = products;
                    showProducts();

                }
            });
            mRequestGetProductInfo.excuteAsync();
        } else {
            ToastUtil.showToast("当前无网络");
        }

    }

    /**
     * Draws the VIP offers first and then the recharge grid, both from the stored lists.
     */
    private void showProducts() {



        setVipProductsView();
        setProductsView(mProducts);
    }

    private void setProductsView(ArrayList<ProductInfo> products) {
        // An empty list only shows the failure toast and leaves the slots and selection as they
        // were.
        if (products.size() == 0) {
            ToastUtil.showToast("获取产品信息失败");
            return;
        }

        // At most six products are drawn, one per slot. Each drawn slot is made visible, reset to
        // the unselected frame and tagged with a fresh ProductItem whose index matches the slot;
        // the click listener and selectProduct both depend on that tag.
        for (int i = 0; i < products.size() && i < 6; i++) {
            ProductInfo pro = products.get(i);
            View view = (View) mProductsView.get(i);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                ProductItem productItem = new ProductItem();
                productItem.index = i;
                productItem.frame = (RelativeLayout) view.findViewById(R.id.rl_frame);
                productItem.newTag = (RelativeLayout) view.findViewById(R.id.new_tag);
                productItem.beanMoney = (TextView) view.findViewById(R.id.bean_money);
                productItem.money = (TextView) view.findViewById(R.id.money);
                productItem.selectedTag = (ImageView) view.findViewById(R.id.selected_tag);
                productItem.giveBeanMoney = (TextView) view.findViewById(R.id.give_bean_money);
                productItem.lGive = (LinearLayout) view.findViewById(R.id.ll_give);

                productItem.frame.setBackgroundResource(R.drawable.coin_frame_normal);
                productItem.selectedTag.setVisibility(View.INVISIBLE);
                // price is divided by 100 and shown with two decimals, e.g. price 5000 gives
                // "50.00元". The bean label shows bean, or price when bean is 0.
                double amount = pro.price;
                float num = (float) (amount / 100);
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(num);
                productItem.beanMoney.setText(String.valueOf(pro.bean == 0 ? pro.price : pro.bean));
                productItem.money.setText(dd + "元");
                // A positive praise shows the gift tag and its count; otherwise both are made
                // invisible rather than gone, so the cell keeps its layout.
                if (pro.praise > 0) {
                    productItem.newTag.setVisibility(View.VISIBLE);
                    productItem.giveBeanMoney.setText("" + pro.praise);
                    productItem.lGive.setVisibility(View.VISIBLE);
                } else {
                    productItem.newTag.setVisibility(View.INVISIBLE);
                    productItem.lGive.setVisibility(View.INVISIBLE);
                }
                view.setTag(productItem);
                // With nothing selected yet, the first product priced 5000 becomes the default; a
                // selection kept from an earlier draw stays.
                if (pro.price == 5000 && mSelectIndex == -1){
                    mSelectIndex = i;
                }

            }
        }

        // Falls back to slot 0 when nothing matched. Example: prices 600, 3000 and 5000 with no
        // prior choice select index 2.
        if (mSelectIndex == -1){
            selectProduct(0);
        }else{
            selectProduct(mSelectIndex);
        }

    }

    /**
     * For each VIP entry that has a matching view, writes the price in yuan with two decimals and
     * shows the bought label when uFinishedCount is non-zero. It also fills the description with
     * the bean amount and the daily uPraise in color, and tags the view with the SMobileVipInfo
     * itself.
     */
    private void setVipProductsView() {
        for (int i = 0; i < mVipProducts.size() && i < mVipProductsView.size(); i++) {
            SMobileVipInfo vipInfo = mVipProducts.get(i);
            View view = (View) mVipProductsView.get(i);
            if (view != null) {
                VipProductItem vipProductItem = new VipProductItem();
                vipProductItem.index = i;
                vipProductItem.money = (TextView) view.findViewById(R.id.money);
                vipProductItem.isBuy = (TextView) view.findViewById(R.id.is_buy);
                vipProductItem.desc = (TextView) view.findViewById(R.id.desc);

                double amount = vipInfo.sProInfo.price;
                float num = (float) (amount / 100);
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(num);
                vipProductItem.money.setText(dd + "元");
                if (vipInfo.uFinishedCount == 0) {
                    vipProductItem.isBuy.setVisibility(View.GONE);
                } else {
                    vipProductItem.isBuy.setVisibility(View.VISIBLE);
                }
                Spanned spanned = Html.fromHtml("获得<font color=#fd5a44>" + vipInfo.sProInfo.bean + "</font>宝贝豆,之后每天领取<font color=#fd5a44>" + vipInfo.uPraise + "</font>");
                vipProductItem.desc.setText(spanned);
                view.setTag(vipInfo);
            }
        }
    }


    /**
     * View holder stored as a product slot's tag; index equals the slot position, and the slot's
     * click listener passes it to selectProduct.
     */
    class ProductItem {
        /**
         * index
         */
        private int index;
        /**
         * 边框
         */
        public RelativeLayout frame;
        /**
         * 赠送标签
         */
        public RelativeLayout newTag;
        /**
         * 宝贝豆数
         */
        public TextView beanMoney;
        /**
         * 赠送信息布局
         */
        public LinearLayout lGive;
        /**
         * 赠送的宝贝豆数
         */
        public TextView giveBeanMoney;
        /**
         * 价钱
         */
        public TextView money;
        /**
         * 选择标志
         */
        public ImageView selectedTag;


    }

    /**
     * Holder for a VIP slot's views; setVipProductsView fills it but tags the view with the
     * SMobileVipInfo instead.
     */
    class VipProductItem {
        /**
         * index
         */
        private int index;

        public TextView money;
        public TextView desc;
        public TextView isBuy;
    }

    /**
     * Draws the 帮助 link in the highlight color at 1.2 times the help TextView's size, e.g. 40 px
     * text becomes 48 px. On a tap it reports an event and, while the fragment is attached, opens
     * WebviewActivity with a url and a title extra.
     */
    class MyClickableSpan extends ClickableSpan {

        public MyClickableSpan(Context context, String text, float textSize) {
            super();
            this.context = context;
            this.text = text;
            this.textSize = textSize;
        }
        String text;
        float textSize;

        private Context context;

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.btn_set_userinfo_ok_pressed_color));

            ds.setTextSize((float) (textSize * 1.2));
        }

        @Override
        public void onClick(View widget) {
            WSDReport.onEvent("my_wallet_help");
            if (getActivity() != null) {
                Intent i = new Intent(getActivity(), WebviewActivity.class);
                i.putExtra("url", "http://3gimg.qq.com/BabyTingPicAudio/shoufeixiangqing/help/payhelp.html");
                i.putExtra("title", "帮助");
                MyCoinFragment.this.startActivity(i);
            }
        }


    }

    /**
     * Cancels the balance request and removes its listener before the views go away, so a late
     * reply does not reach them.
     */
    @Override
    public void onDestroyView() {
        cancelRequestGetCoin();
        super.onDestroyView();
    }
}
