/*
 * Builds the VIP area screen: a list header showing the signed-in user's VIP state, a list of
 * boutique items, and two advert slots. The list is first filled from the items cached in
 * BoutiquepageDataController, then replaced by a server response, which is also written back to
 * that cache. Adverts load as a chain: slot 7 (the image in the list header) is requested first,
 * and its success or failure then triggers a request for slot 9 (the floating GIF over the page).
 * One static instance is reused, so field values persist between uses, and both pending requests
 * are cancelled in onDestroy.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SGetAdvertRsp;
import KP.SVipInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.merchandise.RequestGetAutoAlbumsCargos;
import com.pf.babytingrapidly.net.http.jce.merchandise.RequestGetBoutique;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAdvert;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.BoutiqueAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.BoutiquepageDataController;
import com.pf.babytingrapidly.ui.controller.WebsiteController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.ImageSizeUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

public class BoutiqueFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    private final String PAGE_NAME = "VIP专区";

    private Activity mActivity;

    /**
     * The one shared fragment that newInstance hands out; it is created on the first call and
     * reused after that.
     */
    private static BoutiqueFragment instance;
    private ImageView iv_vip_icon;
    private TextView vip_tv_title_info;
    private TextView vip_id_name;
    private LinearLayout vip1_ll;
    private LinearLayout vip2_ll;
    private ImageView vip_iv_user_icom;
    private TextView tv_buy_vip;
    private GifImageView advertisement_iv;
    private GifImageView iv_advit;

    /**
     * Every call, including one that reuses the existing instance, sets isFirstEnter back to true
     * so the next onResume scrolls to the top, and stores the visit path under the "visitPath"
     * extra.
     */
    public static BoutiqueFragment newInstance(String visitPath) {
        if (instance == null) {
            instance = new BoutiqueFragment();
        }
        instance.isFirstEnter = true;
        instance.putExtra("visitPath", visitPath);
        return instance;
    }

    private KPRefreshListView mListView;
    private BoutiqueAdapter mBoutiqueAdapter;
    private RequestGetBoutique mBoutiqueRequest;
    private RequestGetAdvert requestGetAdvert;

    private RequestGetAutoAlbumsCargos mGetAutoAlbums;
    /**
     * The adapter is given this same list object, so responses change it in place with clear and
     * addAll rather than replacing it. It stays null until onCreate runs.
     */
    private ArrayList<BoutiqueItem> mBoutiqueItems = null;

    /**
     * Cleared only when a list response arrives while the list is scrolled to its first position.
     */
    private ArrayList<BoutiqueItem> mPullUpItems = new ArrayList<BoutiqueItem>();

    /**
     * Set by newInstance and cleared by the first onResume after it, so the list jumps to the top
     * once per entry.
     */
    private boolean isFirstEnter = true;
    /**
     * Slot of the advert request in flight: 7 for the header image, 9 for the floating GIF. The
     * error handler reads it to decide whether to fall through to slot 9 or stop.
     */
    private long adv_type = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boutique);

        mActivity = getActivity();

        mListView = (KPRefreshListView) findViewById(R.id.listview);

        setTitle(PAGE_NAME);

        // Wrapping the cached items in a new ArrayList means the clear and addAll calls in a
        // response change this fragment's list, not the controller's.
        mBoutiqueItems = new ArrayList<BoutiqueItem>(BoutiquepageDataController.getInstance().getBoutiqueItems());

        // Starts the advert chain at slot 7. Slot 9 is requested only from this request's
        // callbacks.
        requestRequestGetAdvert(adv_type);

        requestPageFromServer();

        // The header is inflated without a parent and passed to addHeaderView before setAdapter is
        // called below. Older ListView versions reject a header that is added after the adapter.
        View v = getLayoutInflater().inflate(R.layout.header_vip_layout, null);
        vip_id_name = (TextView) v.findViewById(R.id.vip_id_name);
        vip_id_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The runnable redraws the header from the user info only after the login
                // manager's login check lets it run.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity, new Runnable() {

                    @Override
                    public void run() {
                        initUserInfo();
                    }
                });
            }
        });

        // Unlike the other views here, this GIF comes from the fragment's own layout rather than
        // the header, so it floats over the list. The 1000 is passed to the float animation.
        advertisement_iv = (GifImageView) findViewById(R.id.advertisement_iv);
        ImageSizeUtils.floatAnim(advertisement_iv, 1000);
        iv_advit = (GifImageView) v.findViewById(R.id.iv_advit);
        vip_tv_title_info = (TextView) v.findViewById(R.id.vip_tv_title_info);
        vip1_ll = (LinearLayout) v.findViewById(R.id.vip1_ll);
        vip2_ll = (LinearLayout) v.findViewById(R.id.vip2_ll);

        // Both rows open the same VIP rights web page with the same title.
        vip1_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", WebsiteController.getVipRightsUrl());
                intent.putExtra("title", "会员特权说明");
                startActivity(intent);
            }
        });
        vip2_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", WebsiteController.getVipRightsUrl());
                intent.putExtra("title", "会员特权说明");
                startActivity(intent);
            }
        });
        iv_vip_icon = (ImageView) v.findViewById(R.id.iv_vip_icon);
        tv_buy_vip = (TextView) v.findViewById(R.id.tv_buy_vip);
        tv_buy_vip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengReport.onEvent("home_vipzone_rechargebutton_click");
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity, new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, VipPayActivity.class);
                        // The "frome" extra tells the pay screen which path led to it: the visit
                        // path plus this area's suffix.
                        intent.putExtra("frome", mVisitPath + "-vip专区");
                        mActivity.startActivity(intent);
                    }
                });
            }
        });
        mListView.addHeaderView(v);
        // The adapter gets the shared item list and a source path built from the visit path and
        // the page name.
        mBoutiqueAdapter = new BoutiqueAdapter(getActivity(), mBoutiqueItems, mVisitPath + "-" + getPageName());

        mListView.setAdapter(mBoutiqueAdapter);
        mListView.setPullDownToRefreshable(true);
        // Pull-to-refresh reloads the list and restarts the advert chain from slot 7, so both
        // slots can reappear after an earlier failure.
        mListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {

            @Override
            public void pullDownToRefresh() {
                requestPageFromServer();
                adv_type = 7;
                requestRequestGetAdvert(adv_type);

            }
        });
        vip_iv_user_icom = (ImageView) v.findViewById(R.id.vip_iv_user_icom);

        // A logged-out user sees the "open VIP" texts, and a tap on the avatar goes through the
        // login check before the header is filled in.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            initUserInfo();
        } else {
            tv_buy_vip.setText("立即开通");

            vip_tv_title_info.setText("开通VIP海量精品故事任意听");
            vip_iv_user_icom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity, new Runnable() {

                        @Override
                        public void run() {
                            initUserInfo();
                        }
                    });
                }
            });
        }
        // "My purchases" opens MyCargosFragment only after the login check, passing 0 and the
        // current source path.
        View myBuy = findViewById(R.id.my_buys);
        myBuy.setOnClickListener(new View.OnClickListener() {

                                     @Override
                                     public void onClick(View v) {
                                         UmengReport.onEvent("47012");
                                         BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {

                                             @Override
                                             public void run() {
                                                 MyCargosFragment iFragment = MyCargosFragment.newInstance(0, mVisitPath + "-" + getPageName());
                                                 startFragment(iFragment);
                                             }
                                         });
                                     }
                                 }
        );
    }

    /**
     * Expects a logged-in user, because it reads getUserInfo without a null check. It is called
     * only after isLogin or inside a login-check runnable. The VIP state picks one of four
     * headers: no info or vipEndTime 0 offers to open VIP; isVip 0 shows "expired"; otherwise a
     * negative countdown shows "expired" and zero or more shows the end date with the VIP icon.
     */
    private void initUserInfo() {
        Glide.with(vip_iv_user_icom)
                .load(BabyTingLoginManager.getInstance().getUserInfo().headIconUrl)
                .placeholder(R.drawable.home_cell_default)
                .error(R.drawable.default_touxiang)
                .into(vip_iv_user_icom);
        vip_id_name.setText(BabyTingLoginManager.getInstance().getUserInfo().userName);
        String titleinfo = "";
        final SVipInfo vipInfo = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo;
        // no VIP info or never subscribed: offer to open VIP
        if (vipInfo == null || vipInfo.vipEndTime == 0) {
            titleinfo = "开通VIP海量精品故事任意听";
            iv_vip_icon.setVisibility(View.GONE);
            tv_buy_vip.setText("立即开通");

        } else {


            tv_buy_vip.setText("立即续费");
            // The vipInfo null test is already settled by the outer branch. What decides this case
            // is isVip being 0.
            if (vipInfo != null && vipInfo.isVip == 0) {

                titleinfo = "VIP已到期";
                iv_vip_icon.setVisibility(View.GONE);
                vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);


            } else {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                // The day count from TimeUtil.getCountdown chooses the branch below: 0 to 6 and 7
                // or more both show the end date, and any negative value shows "expired".
                final int day = TimeUtil.getCountdown(vipInfo.vipEndTime);

                if (day >= 0 && day < 7) {
                    // vipEndTime is treated as seconds and multiplied by 1000 for Date, which
                    // takes milliseconds. For example, 86400 becomes 86400000.
                    String time = sdf.format(new Date(vipInfo.vipEndTime * 1000)) + " VIP到期";
                    titleinfo = time;
                    vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                    iv_vip_icon.setVisibility(View.VISIBLE);
                    // The year icon is set only for a yearly VIP. Otherwise iv_vip_icon keeps
                    // whatever background it already had.
                    if (vipInfo.isYearVip) {
                        iv_vip_icon.setBackgroundResource(R.drawable.qy_bdfw_myvip_y);
                    }
                } else if (day < 0) {
                    titleinfo = "VIP已到期";
                    iv_vip_icon.setVisibility(View.GONE);
                    vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                } else {

                    vip_iv_user_icom.setBackgroundResource(R.drawable.user_icon_oval);
                    String time = sdf.format(new Date(vipInfo.vipEndTime * 1000)) + " VIP到期";
                    titleinfo = time;
                    iv_vip_icon.setVisibility(View.VISIBLE);
                    if (vipInfo.isYearVip) {
                        iv_vip_icon.setBackgroundResource(R.drawable.qy_bdfw_myvip_y);
                    }
                }
            }
        }
        vip_tv_title_info.setText(titleinfo);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The reset happens only on the first resume after newInstance, so returning from a pushed
        // screen keeps the scroll position.
        if (isFirstEnter) {
            mListView.setSelection(0);
            isFirstEnter = false;
        }
        // The header is rebuilt on every resume, so a purchase or login made on another screen
        // shows up on return.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            initUserInfo();
        }

    }


    /**
     * This is the retry path from the alert view. With no network it only shows a toast and the
     * no-data alert again.
     */
    private void requestData() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            requestPageFromServer();

        } else {
            showToast(R.string.no_network);
            handleNoData("当前无网络\n请连接网络后重试");
        }
    }

    /**
     * Hides the list behind an alert only when there are no items to show. If cached or earlier
     * items exist, they stay visible and the alert is removed.
     */
    private void handleNoData(String text) {
        if (mBoutiqueItems == null || mBoutiqueItems.size() == 0) {
            mListView.setVisibility(View.GONE);
            showAlertView(text, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
        } else {
            mListView.setVisibility(View.VISIBLE);
            hideAlertView();
        }
    }

    /**
     * Any earlier list request is cancelled first, so at most one is held in mBoutiqueRequest.
     */
    private void requestPageFromServer() {
        if (mBoutiqueRequest != null) {
            mBoutiqueRequest.cancelRequest();
            mBoutiqueRequest = null;
        }
        showLoadingDialog();
        mBoutiqueRequest = new RequestGetBoutique();
        mBoutiqueRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                BoutiqueFragment.this.dismissLoadingDialog();
                mListView.setPullDownToRefreshFinish();

                // A null or empty result changes nothing: the current items stay and no alert is
                // shown.
                final ArrayList<BoutiqueItem> iList = (ArrayList<BoutiqueItem>) response[0];
                // 如果有数据才设置给cell
                if (iList != null && iList.size() > 0) {
                    // 设置给cell
                    mListView.setVisibility(View.VISIBLE);
                    hideAlertView();

                    BoutiquepageDataController.getInstance().setBoutiqueItems(iList);
                    // Clearing mPullUpItems depends on the scroll position when the response
                    // arrives, not at the moment the request was sent.
                    if (mListView.getFirstVisiblePosition() == 0) {
                        mPullUpItems.clear();
                    }
                    // The list is changed in place because the adapter holds this exact object,
                    // and notifyDataSetChanged then redraws it.
                    mBoutiqueItems.clear();
                    mBoutiqueItems.addAll(iList);

                    mBoutiqueAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                // After a failure the alert appears only if the list is empty. The pull-to-refresh
                // indicator is stopped in both outcomes.
                BoutiqueFragment.this.dismissLoadingDialog();

                handleNoData("拉取数据失败\n请点击屏幕重试");
                mListView.setPullDownToRefreshFinish();


            }
        });
        mBoutiqueRequest.excuteAsync();
    }

    /**
     * Both requests are cancelled before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (mBoutiqueRequest != null) {
            mBoutiqueRequest.cancelRequest();
            mBoutiqueRequest = null;
        }
        if (requestGetAdvert != null) {
            requestGetAdvert.cancelRequest();
            requestGetAdvert = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Works as a chain keyed by adv_type, which is set from type before sending so the error
     * handler knows which slot failed. For example, a call with 7 that succeeds shows the header
     * ad and calls again with 9. If it fails, the header ad is hidden and 9 is requested. A slot 9
     * response shows or hides the floating GIF and ends the chain.
     */
    private void requestRequestGetAdvert(long type) {
        if (requestGetAdvert != null) {
            requestGetAdvert.cancelRequest();
            requestGetAdvert = null;
        }
        adv_type = type;
        requestGetAdvert = new RequestGetAdvert(type);
        requestGetAdvert.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                final SGetAdvertRsp sar = (SGetAdvertRsp) response[0];
                // The branch depends on the pos field in the response, not on the slot that was
                // requested.
                if (sar.pos == 7) {
                    iv_advit.setVisibility(View.VISIBLE);
                    Glide.with(iv_advit)
                            .load(sar.uiurl)
                            .placeholder(R.drawable.course_default_icon)
                            .error(R.drawable.course_default_icon)
                            .into(iv_advit);
                    iv_advit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The header ad reports module index 6 and the floating ad reports 7.
                            // Both jump using the advert's skip and title.
                            WSDReport.onModuleClick(ReportModule.AD, "广告", sar.uID, 6);
                            UmengReport.onEvent("viphome_ad_click");
                            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(sar.skip, sar.title), getActivity(), mVisitPath + "-" + getPageName() + "-" + sar.title);
                        }
                    });

                    // This recursive call cancels the request that just answered, replaces
                    // requestGetAdvert, and sets adv_type to 9.
                    requestRequestGetAdvert(9);

                } else if (sar.pos == 9) {
                    adv_type = 9;
                    advertisement_iv.setVisibility(View.VISIBLE);
                    ImageUtil.loadGifImage(advertisement_iv, sar.uiurl, 0);
                    advertisement_iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WSDReport.onModuleClick(ReportModule.AD, "广告", sar.uID, 7);
                            UmengReport.onEvent("viphome_floatad_click");
                            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(sar.skip, sar.title), getActivity(), mVisitPath + "-" + getPageName() + "-" + sar.title);
                        }
                    });

                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // Only a slot 7 failure goes on to slot 9. A slot 9 failure just hides the
                // floating GIF, which ends the chain.
                if (adv_type == 7) {
                    iv_advit.setVisibility(View.GONE);
                    adv_type = 9;
                    requestRequestGetAdvert(adv_type);
                } else if (adv_type == 9) {
                    advertisement_iv.setVisibility(View.GONE);

                }
            }
        });
        requestGetAdvert.excuteAsync();
    }
}
