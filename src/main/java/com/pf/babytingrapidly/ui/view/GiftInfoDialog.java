/*
 * Shows one paid album as a gift, with its name, story count, price (struck-through original price
 * or special price) and cover, full screen. It has two modes. The first constructor is for buying
 * a new gift. The second is for an already-owned gift: with isExchange set, it shows the exchange
 * code and hides the buy button. Buying runs the buy button through BabyTingLoginManager, queries
 * the user's presents, asks for confirmation if an unclaimed copy of the same cargo exists, then
 * pays through QuickPayController. A successful payment stores the returned Present and reveals
 * the share section. A receiver on BabyTingActivity.instance dismisses the dialog on
 * "TOKEN_EXPIRED"; it is registered in onCreate/onStart and unregistered in onStop.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyPresents;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.common.MyCargo;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.QuickPayController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.fragment.MyCargosFragment;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.MyBoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GiftInfoDialog extends KPAbstractDialog implements View.OnClickListener, UmengReport.UmengPage {
    /**
     * Set only by the owned-gift constructor. Non-null means an owned entry is shown, and
     * isReceive, the exchange code text and the "present" click all read its cargo's present.
     */
    private MyBoutiqueAlbum myBoutiqueAlbum;
    /**
     * Album plus cargo that is displayed and paid for in both modes; the owned-gift constructor
     * builds it from the owned entry.
     */
    private BoutiqueAlbum mBoutiqueAlbum;
    private Activity mActivity;
    private TextView mAlbumName;
    private TextView mAlbumCount;
    private TextView mAlbumPrice;
    private TextView album_price_old;

    private TextView mShareMessage;
    private TextView mTitle;
    private TextView mZhinan;
    private TextView mExchangeCode;
    private ImageView mAlbumIcon;
    private String mVisitPath;
    /**
     * Present returned by a successful payment in pay(). It stays null until then and is what the
     * buy_present share sends.
     */
    private Present mPresent;
    /**
     * Present query started by the latest buy click; a new click cancels it before starting
     * another.
     */
    private RequestGetMyPresents mPresentsRequest;
    private boolean isExchange = false;
    /**
     * Guards registration because registerBoradcastReceiver runs from both onCreate and onStart,
     * and onStop must only unregister what was registered.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Closes the dialog when a "TOKEN_EXPIRED" broadcast arrives. It is registered on
     * BabyTingActivity.instance, not on this dialog's activity, and is unregistered when the dialog
     * stops.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("TOKEN_EXPIRED")) {
                dismiss();
            }
        }
    };

    /**
     * Registers the receiver on BabyTingActivity.instance unless it is already registered.
     */
    public void registerBoradcastReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = true;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("TOKEN_EXPIRED");
        BabyTingActivity.instance.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Purchase mode: myBoutiqueAlbum stays null, so isReceive returns false and the exchange-code
     * row is hidden.
     */
    public GiftInfoDialog(Activity activity, BoutiqueAlbum boutiqueAlbum, String visitPath) {
        super(activity, android.R.style.Theme_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.dialogTransRight); // 设置窗口弹出动画
        mActivity = activity;
        mBoutiqueAlbum = boutiqueAlbum;
        mVisitPath = visitPath;
    }

    /**
     * Owned-gift mode: the album and inner cargo are copied into a fresh BoutiqueAlbum, so
     * onCreate's price display and pay() read the same fields as in purchase mode. mVisitPath is
     * left unset here.
     */
    public GiftInfoDialog(Activity activity, MyBoutiqueAlbum boutiqueAlbum, boolean isExchange) {
        super(activity, android.R.style.Theme_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.dialogTransRight); // 设置窗口弹出动画
        mActivity = activity;
        BoutiqueAlbum mBoutiqueAlbum = new BoutiqueAlbum();
        mBoutiqueAlbum.mAlbum = boutiqueAlbum.mAlbum;
        mBoutiqueAlbum.mCargo = boutiqueAlbum.mCargo.mCargo;
        this.mBoutiqueAlbum = mBoutiqueAlbum;
        myBoutiqueAlbum = boutiqueAlbum;
        this.isExchange = isExchange;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_info);
        initNavigationLayout();
        registerBoradcastReceiver();
        mTitle = (TextView) findViewById(R.id.navigation_title);
        TextView tixing = (TextView) findViewById(R.id.tixing);
        TextView tixing2 = (TextView) findViewById(R.id.tixing2);
        mZhinan = (TextView) findViewById(R.id.zhinan);
        mZhinan.setOnClickListener(this);
        findViewById(R.id.revise_message).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        TextView mPresent = (TextView) findViewById(R.id.present);
        findViewById(R.id.buy_present).setOnClickListener(this);
        mShareMessage = (TextView) findViewById(R.id.share_info);
        View buy = findViewById(R.id.btn_buy);
        buy.setOnClickListener(this);
        mExchangeCode = (TextView) findViewById(R.id.exchange_code);
        mAlbumName = (TextView) findViewById(R.id.album_name);
        mAlbumCount = (TextView) findViewById(R.id.album_count);
        mAlbumPrice = (TextView) findViewById(R.id.album_price);
        album_price_old = (TextView) findViewById(R.id.album_price_old);
        mAlbumIcon = (ImageView) findViewById(R.id.album_icon);
        mTitle.setText(getPageName());
        String message = mActivity.getResources().getString(R.string.gift_share_message);
        mShareMessage.setText(message);
        // Exchange mode hides both reminder texts and the buy button and shows the code row;
        // purchase mode does the reverse for the code row and button.
        if (isExchange) {
            tixing.setVisibility(View.GONE);
            tixing2.setVisibility(View.GONE);
            findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
            buy.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_code).setVisibility(View.GONE);
            buy.setVisibility(View.VISIBLE);
        }
        // A fully handed-out present gets the grey background and the "given" label with no click
        // listener; otherwise tapping it shares the owned present.
        if (isReceive()) {
            mPresent.setBackgroundResource(R.drawable.btn_trylisten_gray);
            mPresent.setText("礼物已赠出");
        } else {
            mPresent.setOnClickListener(this);
        }
        if (myBoutiqueAlbum != null)
            mExchangeCode.setText(myBoutiqueAlbum.mCargo.mPresent.mPresentCode);
        String s1 = "提示：购买完成后，在应用内分享给好友，好友点击链接页面中的“复制兑换码并下载应用”按钮，在app下载完成后，启动应用自动获得您赠送的礼物，详细流程情请见";
        // The link span starts at s1.length() and ends at the full length, so only the appended
        // guide words are clickable.
        SpannableString spannableString = new SpannableString(s1 + "送礼指南");
        URLSpan link = new MyURLSpan(mActivity, mActivity.getResources().getString(R.string.gift_guide_url));
        spannableString.setSpan(link, s1.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tixing.setText(spannableString);
        // Without LinkMovementMethod the TextView would not forward taps to MyURLSpan.
        tixing.setMovementMethod(LinkMovementMethod.getInstance());

        mAlbumName.setText(mBoutiqueAlbum.mAlbum.albumName);

        mAlbumCount.setText("共" + mBoutiqueAlbum.mAlbum.storyCount + "个" + "故事");

        // Prices are integer hundredths: mCargoRealy 1990 gives 19.90f and displays "19.90元".
        mAlbumPrice.setText(new DecimalFormat("0.00").format(mBoutiqueAlbum.mCargo.mCargoRealy * 1.0f / 100) + "元");

        // The original price appears, struck through, only when it differs from the real price.
        // For example, real 990 and balance 1990 show "19.90元" beside "原价：9.90元"… rather, they
        // show "9.90元" beside "原价：19.90元".
        if (mBoutiqueAlbum.mCargo.mCargoRealy != mBoutiqueAlbum.mCargo.mCargoBalance) {
            album_price_old.setVisibility(View.VISIBLE);
            album_price_old.setText("原价："+new DecimalFormat("0.00").format(mBoutiqueAlbum.mCargo.mCargoBalance * 1.0f / 100) + "元");
            album_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            album_price_old.setVisibility(View.GONE);
        }

        if (mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo != null && mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable) {
            mAlbumPrice.setText(new DecimalFormat("0.00").format(mBoutiqueAlbum.mCargo.sPecialPriceAreaInfo.nSpecialPrice * 1.0f / 100) + "元");
            album_price_old.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(mBoutiqueAlbum.mAlbum.getAlbumLogoUrl(), mAlbumIcon, R.drawable.local_default_story_icon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers after an onStop has unregistered; the flag makes the call from onCreate
        // plus this one a single registration.
        registerBoradcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            BabyTingActivity.instance.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * True when the owned present's handed-out count has reached its limit, e.g. mCurrent 1 with
     * mLimit 1. It also writes the present code into mExchangeCode. Purchase mode returns false.
     */
    private boolean isReceive() {
        if (myBoutiqueAlbum != null) {
            Present present = myBoutiqueAlbum.mCargo.mPresent;
            mExchangeCode.setText(present.mPresentCode);
            return present.mCurrent >= present.mLimit;
        } else {
            return false;
        }
    }

    /**
     * Shared entry point for both the confirmed repurchase and the direct path in
     * requestGetMyPresents.
     */
    private void payConfirm() {
        pay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhinan:
                // After a successful payment pay() relabels this view "礼物中心". The same click then
                // opens MyCargosFragment (this cast requires a BabyTingActivity) and closes the
                // dialog; before that it opens the guide page.
                if (mZhinan.getText().equals("礼物中心")) {
                    MyCargosFragment cargosFragment = MyCargosFragment.newInstance(2, mVisitPath + "-" + getPageName());
                    ((BabyTingActivity) mActivity).startFragment(cargosFragment);
                    dismiss();
                    return;
                }
                Intent i = new Intent(mActivity, WebviewActivity.class);
                i.putExtra("url", mActivity.getResources().getString(R.string.gift_guide_url));
                i.putExtra("title", "送礼指南");
                mActivity.startActivity(i);
                break;
            case R.id.revise_message:
                // The edit dialog writes straight back into mShareMessage, so later shares pick up
                // the edited text.
                new EditMessageDialog(mActivity).show();
                break;
            case R.id.copy:
                ClipboardManager mClipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code view currently shows, which is filled from the owned
                // present in onCreate.
                ClipData mClipData = ClipData.newPlainText(null, mExchangeCode.getText());
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtil.showToast("复制成功");
                break;
            case R.id.buy_present:
                // Shares the Present from the latest successful payment together with the current
                // message text; the success callback does nothing.
                ShareController.shareAlbumGift(mBoutiqueAlbum.mAlbum, mPresent, mShareMessage.getText().toString(), mActivity, new ShareBuilder.ShareSuccessListener() {
                    @Override
                    public void onShareSuccess(ShareDialog.Share_Type aType) {
                    }
                });
                break;
            case R.id.present:
                ShareController.shareAlbumGift(mBoutiqueAlbum.mAlbum, myBoutiqueAlbum.mCargo.mPresent, mShareMessage.getText().toString(), mActivity, new ShareBuilder.ShareSuccessListener() {
                    @Override
                    public void onShareSuccess(ShareDialog.Share_Type aType) {
                    }
                });
                break;
            case R.id.btn_buy:
                // requestGetMyPresents runs only through BabyTingLoginManager's check, so the
                // query and payment start from its callback.
                BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(mActivity, new Runnable() {

                    @Override
                    public void run() {
                        requestGetMyPresents();
                    }
                });

                break;
        }
    }

    /**
     * Checks whether the user already holds an unclaimed copy of this gift before paying. Any
     * previous query is cancelled first, so only one response can trigger payment.
     */
    private void requestGetMyPresents() {

        if (mPresentsRequest != null) {
            mPresentsRequest.cancelRequest();
            mPresentsRequest = null;
        }

        mPresentsRequest = new RequestGetMyPresents(0, 1);

        mPresentsRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... respnoseData) {

                if (respnoseData != null) {
                    long pageindex = (Long) respnoseData[1];
                    // A null response or a null list skips the check and falls through to
                    // payConfirm.
                    if (respnoseData[2] != null) {
                        ArrayList<MyCargo> iList = (ArrayList<MyCargo>) respnoseData[2];

                        for (MyCargo iMyCargo : iList) {

                            // Matches a gift cargo (classify 1) with the same cargo ID whose
                            // present is not used up, e.g. 0 of 1 claimed. Such a match asks for
                            // confirmation instead of paying.
                            if (iMyCargo.mCargo.mCargoClassify == 1 && mBoutiqueAlbum.mCargo.mCargoID == iMyCargo.mCargo.mCargoID && iMyCargo.mPresent.mCurrent < iMyCargo.mPresent.mLimit) {

                                BTAlertDialog dialog = new BTAlertDialog(mActivity);

                                dialog.setTitle("您账户中有相同礼物还未被领取，是否确认再次购买？");

                                dialog.setPositiveButton("购买", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        payConfirm();
                                    }
                                });

                                dialog.setNegativeButton("取消", null);

                                dialog.show();

                                return;
                            }
                        }
                    }
                }
                payConfirm();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // A failed query still goes on to payment.
                payConfirm();
            }
        });
        mPresentsRequest.excuteAsync();
    }

    /**
     * Stops with a toast when offline; otherwise hands the album and visit path to
     * QuickPayController.
     */
    private void pay() {
        if(!NetUtils.isNetConnected()){
            ToastUtil.showToast("当前无网络");
            return;
        }
        QuickPayController.getInstance().startPay(mActivity, mBoutiqueAlbum, mVisitPath, true, new QuickPayController.QuickPayListener() {
            @Override
            public void quickPayresult(QuickPayController.QuickPayResultType status, Object... obj) {
                switch (status) {
                    case SUCCESS:
                        // Success is reported with the visit path suffixed by this page name.
                        WSDReport.onEventAlbumVisitPath(mBoutiqueAlbum.mAlbum.albumId, mBoutiqueAlbum.mAlbum.albumName, mVisitPath + "-" + getPageName(), 2);

                        // Only a non-null Present in obj[0] reveals the share section and switches
                        // the zhinan click to the gift center. CANCEL and FAIL leave the dialog
                        // unchanged.
                        if(obj[0] != null){
                            mPresent = (Present) obj[0];
                            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                            mZhinan.setText("礼物中心");
                        }
                        break;
                    case CANCEL:
                        break;
                    case FAIL:
                        break;
                }

            }
        });
    }

    /**
     * An inner, non-static class so it can read and write the outer mShareMessage. It is prefilled
     * with the current text, and the finish button copies the edit back; closing any other way
     * keeps the old message.
     */
    public class EditMessageDialog extends KPAbstractDialog {
        public EditMessageDialog(Context context) {
            super(context, android.R.style.Theme_Light);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setWindowAnimations(R.style.dialogTransRight); // 设置窗口弹出动画
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_gift_message_edit);
            initNavigationLayout();
            final EditText message = (EditText) findViewById(R.id.edit_message);
            message.setText(mShareMessage.getText());
            findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareMessage.setText(message.getText());
                    EditMessageDialog.this.dismiss();
                }
            });
        }
    }

    public static class MyURLSpan extends URLSpan {
        private Context mContext;
        private String mUrl;
        public MyURLSpan(Context c, String url) {
            super(url);
            mContext = c;
            mUrl = url;
        }

        @Override
        public void onClick(View view) {
            Intent i = new Intent(mContext, WebviewActivity.class);
            i.putExtra("url", mUrl);
            i.putExtra("title", "送礼指南");
            mContext.startActivity(i);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Used both as the navigation title and as the suffix appended to mVisitPath in reports and
     * the cargo fragment.
     */
    private static final String PAGE_NAME = "赠送礼物";
}
