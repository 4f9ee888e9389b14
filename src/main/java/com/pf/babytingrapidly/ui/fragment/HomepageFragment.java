/*
 * Drives the app's home tab: a pull-to-refresh list of home blocks under a banner pager, plus a
 * search bar, a one-time "continue playing" tip, floating ads, promotion popups and a login-reward
 * flow that can lead into buying an album. On first entry in a process, onCreate starts the server
 * requests; each response rebuilds the list through updateHomeItemList, which copies the cached
 * items from HomepageDataController and hands them to insertCustomHomeItem. That method splices in
 * the present, GDT and advert rows, turns the play-history placeholder into real stories and
 * appends the pull-up items. Static fields carry scroll position, pull-up items and first-entry
 * flags across fragment instances. onResume/onPause switch the present receiver and the deferred
 * history refresh on and off, and pay() only runs after willPay or the reward dialog has set
 * mAlbumInfo.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SGetAdvertRsp;
import KP.SGetDeviceLoginGainRsp;
import KP.SGetWelFareCouponRsp;
import KP.SGetWelFareFloatWinRsp;
import KP.SGetWelFareGiftRsp;
import KP.SWillPayRsp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.BaseBannerAdapter;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.MySGetWelFareFloatWinRsp;
import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetDeviceLoginGain;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetDeviceState;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetHomeCoupon;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyCoupons;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetNewHandGift;
import com.pf.babytingrapidly.net.http.jce.money.RequestPay;
import com.pf.babytingrapidly.net.http.jce.money.RequestRecWelFareFloatWin;
import com.pf.babytingrapidly.net.http.jce.money.RequestWillPay;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAdvert;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAutoAlbums;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetBanner;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHome;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHotWords;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetHuaweiOrder;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.net.imageload.WXHLImageLoader;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BindPhone1Activity;
import com.pf.babytingrapidly.ui.SetBabyInfoActivity;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.BannerAdapter;
import com.pf.babytingrapidly.ui.adapter.HomeAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.MyActive;
import com.pf.babytingrapidly.ui.controller.ActivitiesController;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.CategoryOptimizer;
import com.pf.babytingrapidly.ui.controller.DialogController;
import com.pf.babytingrapidly.ui.controller.HomepageDataController;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.PresentController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.controller.VipReceiveBeanController;
import com.pf.babytingrapidly.ui.evevt.GdtAdUpdateEvent;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTIncentiveConfirmDialog;
import com.pf.babytingrapidly.ui.view.BTIncentiveConfirmNoRecomDialog;
import com.pf.babytingrapidly.ui.view.BTLoginIncentiveDialog;
import com.pf.babytingrapidly.ui.view.BTPayDirectlyDialog;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.KPPagerView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.OnConfirmClickListener;
import com.pf.babytingrapidly.ui.view.banner.KPBannerView;
import com.pf.babytingrapidly.ui.view.tddialog.TDialog;
import com.pf.babytingrapidly.ui.view.tddialog.base.BindViewHolder;
import com.pf.babytingrapidly.ui.view.tddialog.base.TBaseAdapter;
import com.pf.babytingrapidly.ui.view.tddialog.list.TListDialog;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnBindViewListener;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnViewClickListener;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageSizeUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.StorageManager;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Home tab fragment; the UmengPage interface makes it report page events under getPageName().
 */
public class HomepageFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    /**
     * Page name used for getPageName(), mVisitPath and as the source tag passed to the fragments
     * and reports opened from here.
     */
    private final String PAGE_NAME = "首页";

    /**
     * Static, so the scroll offset outlives this instance; the idle-scroll listener saves it and
     * the next onCreate restores it with setSelectionFromTop.
     */
    private static int mPosition = 0;
    private static int mScrollTop = 0;
    /**
     * Static "guess you like" rows loaded by pull-up. They are appended after every rebuild by
     * insertCustomHomeItem and cleared only when a fresh main list arrives while the list is
     * scrolled to the top.
     */
    private static ArrayList<HomeItem> mPullUpItems = new ArrayList<>();
    /**
     * Static, so the continue-playing tip in showHistory is offered at most once per process.
     */
    private static boolean isFirstShow = true;
    /**
     * Static. True only for the first instance created in the process; that instance alone fires
     * the full set of startup requests and dialogs in onCreate.
     */
    private static boolean isFirstEnter = true;
    private KPRefreshListView mHomePageListView = null;
    private HomeAdapter mHomePageAdapter = null;
    private BannerAdapter mBannerAdapter;
    private ArrayList<Banner> mBanners = null;
    private ArrayList<HomeItem> mHomeItems = null;
    private KPBannerView mBannerView;
    private GifImageView mSprite;
    private GifImageView advertisement_iv;
    private View mHomePageHeaderView;
    private View mSearchHeader;
    private ImageView mBtnSearch;
    private View mHistoryView;
    private TextView mHistoryStory;
    private View mHistoryClose;
    private View mDownloadView;
    private Present mHomePagePresent = null;
    /**
     * Starts true and is switched by onResume/onPause. Background callbacks read it to defer list
     * updates or to drop incentive dialogs while the page is covered.
     */
    private boolean isPaused = true;
    /**
     * Set when play history changes while paused; onResume then rebuilds the list once and clears
     * it.
     */
    private boolean isHistoryListChanged = false;

    private BTLoginIncentiveDialog mIncentiveDialog;
    private BTIncentiveConfirmDialog mIncentiveGetDialog;
    private BTIncentiveConfirmNoRecomDialog mIncentiveGetNoRecomDialog;

    private View mPresentCloseBtn;
    private CustomHWRateImageView mPresentImage;
    private PresentController.PresentReceiver mPresentReceiver;
    private int mScrollMaxDepth = 0;//记录主页滚动达到的最大深度

    private ImageView mRedPraise;
    private ImageView mImageVip;

    public HomepageFragment() {
    }

    private RequestWillPay mWillPayRequest = null;
    private RequestPay mPayRequest = null;
    private Album mIncentiveRecommendAlbum;
    private Album mAlbumInfo;
    private RequestGetAutoAlbums mGetAutoAlbums = null;
    private RequestGetDeviceState mDeviceRequest;
    private RequestGetDeviceLoginGain mDeviceLoginRequest;
    private MyActive mActiv;
    /**
     * Position of the advert being requested: 0 for the in-list advert row, 1 for the floating
     * image. The advert callbacks move it from 0 to 1, and refresh() sets it back to 0.
     */
    private int adv_type = 0;

    private RequestRecWelFareFloatWin requestRecWelFareFloatWin;
    /**
     * Welfare popup entry taken from the cached "key_home_dialog" list: the first entry not marked
     * closed. The dialog, the claim request and the close bookkeeping all read it.
     */
    private MySGetWelFareFloatWinRsp rghc;
    /**
     * Gift part of rghc. Its coupons list feeds the dialog adapter and is replaced after a
     * multi-coupon claim.
     */
    private SGetWelFareGiftRsp sgwfgr;
    /**
     * Coupon list adapter of the welfare dialog, kept so requestWelFareInfo can swap in the
     * claimed coupons.
     */
    private TBaseAdapter madapter;

    private RequestGetAdvert requestGetAdvert;
    /**
     * Advert returned with pos 0; insertCustomHomeItem turns it into a type 39 row at index 1.
     */
    private SGetAdvertRsp sarZero;
    /**
     * Advert returned with pos 1, shown as the floating GIF; its click handler reads this field
     * when tapped.
     */
    private SGetAdvertRsp sarOne;
    private RequestGetBanner mBannerRequest;
    private RequestGetHome mHomePageRequest;
    private RequestGetHomeCoupon requestGetHomeCoupon;
    private RequestGetHotWords requestGetHotWords;
    /**
     * Hot search words from the "key_search_wmuser" preference, split on '|'. An empty preference
     * yields a one-element array holding "".
     */
    private String[] searchHotList;
    /**
     * Current hot word. It becomes the search hint and is passed to SearchFragment; an empty value
     * means the default hint.
     */
    private String searchHot;
    private EditText editText;
    /**
     * Welfare dialog views captured in bindView; requestWelFareInfo uses them to switch from the
     * picture to the coupon list.
     */
    RelativeLayout home_dialog_listview;
    ImageView dialog_home_iv;
    /**
     * Static handle to the last created instance, set in onCreate.
     */
    public static HomepageFragment instance = null;
    /**
     * History listener registered in onCreate and removed in onDestroy. It may be called off the
     * main thread, so it posts its work through the main-thread handler before touching the list.
     */
    private StoryPlayHistoryController.OnHistoryChangeListener mOnHistoryChangeListener = new StoryPlayHistoryController.OnHistoryChangeListener() {
        @Override
        public void onChanged(ArrayList<? extends Entity> iItems, int storyType) {
            ThreadManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Acts only when history rows are mixed into the home list. Otherwise a
                    // history change does not affect this page.
                    if (StoryPlayHistoryController.getInstance().isAddToHomeItemList()) {
                        if (isPaused) {//当前Fragment被其他页面覆盖时，不更新列表数据，进入首页时再更新列表数据
                            isHistoryListChanged = true;
                        } else {
                            // Visible page: rebuild at once and clear the flag so onResume does
                            // not rebuild a second time.
                            updateHomeItemList();
                            isHistoryListChanged = false;
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the whole page and, on the first instance of the process, starts the startup
        // requests; later instances mostly reuse the cached data held by HomepageDataController.
        super.onCreate(savedInstanceState);
        KPLog.i("HomepageFragment");
        instance = this;
        mVisitPath = PAGE_NAME;
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
        setContentView(R.layout.fragment_home_page);
        // The header is inflated without a parent and added to the list below as a selectable
        // header view.
        mHomePageHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.home_page_header, null);
        initSearchHeader();
        mHistoryView = findViewById(R.id.history_tip);
        mHistoryStory = (TextView) findViewById(R.id.history_story);
        mHistoryStory.setTextColor(Color.argb(255, 255, 255, 255));
        mHistoryClose = findViewById(R.id.btn_history_close);
        mHistoryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistoryView();
            }
        });
        mPresentImage = (CustomHWRateImageView) findViewById(R.id.present_image);
        mPresentCloseBtn = findViewById(R.id.present_close_btn);

        //广告
        advertisement_iv = (GifImageView) findViewById(R.id.advertisement_iv);
        ImageSizeUtils.floatAnim(advertisement_iv, 1000);
        mHomePageListView = (KPRefreshListView) findViewById(R.id.listview);
        mHomePageListView.addHeaderView(mHomePageHeaderView, null, true);

        mBannerView = (KPBannerView) findViewById(R.id.homepage_banner);
        mHomePageListView.setPullInterceptListener(mBannerView);

        mRedPraise = (ImageView) findViewById(R.id.red_praise);

        mBannerView.setReportTag("首页banner");
        // Starts from a copy of the controller's cached items. When the cache is empty, the
        // controller's own pending home request is cancelled, because this fragment requests the
        // list itself further down.
        mHomeItems = new ArrayList<>(HomepageDataController.getInstance().getHomeitems());
        if (mHomeItems == null || mHomeItems.size() == 0) {
            HomepageDataController.getInstance().cancelHomeRequest();
        }
        // The adapter must exist before insertCustomHomeItem runs, since that method ends by
        // notifying the adapter; the custom rows are then spliced into the same list the adapter
        // was built with.
        CategoryOptimizer.getInstance().sortCategoryList(mHomeItems);
        mHomePageAdapter = new HomeAdapter(getActivity(), mHomeItems, getPageName());
        mHomePageListView.setAdapter(mHomePageAdapter);
        insertCustomHomeItem();
        // Restores the position saved by the idle-scroll listener of an earlier instance (0, 0 on
        // the first one).
        mHomePageListView.setSelectionFromTop(mPosition, mScrollTop);
        mHomePageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mHomePageListView.setPullDownToRefreshable(true);
        mHomePageListView.setPullUpToRefreshable(true);
        mHomePageListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
            @Override
            public void pullDownToRefresh() {
                refresh();
            }
        });
        mHomePageListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
            @Override
            public void pullUpToRefresh() {
                requestGetAutoAlbums();
            }
        });
        mHomePageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling stops: the first visible row plus the
                // pixel top of its view, which is usually zero or negative once scrolled.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mPosition = view.getFirstVisiblePosition();
                    View firstView = view.getChildAt(0);
                    mScrollTop = firstView.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Depth counts content rows only: header views are subtracted, so a header at the
                // top gives a negative value and max keeps the earlier depth. onPause reports it
                // and resets it.
                mScrollMaxDepth = Math.max(mScrollMaxDepth, firstVisibleItem - mHomePageListView.getHeaderViewsCount());
            }
        });
        mBannerView.setOnItemClickListener(new KPPagerView.OnItemClickListener() {
            @Override
            public void onItemClick(KPPagerView parent, View view, int position) {
                // Taps are ignored while the banner's own progress bar is visible. The index is
                // range-checked because mBanners can be replaced by later responses.
                View progressBar = view.findViewById(R.id.banner_progress);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (position >= 0 && position < mBanners.size()) {
                    Banner banner = mBanners.get(position);
                    if (banner != null) {
                        KPOperationStatReport.setPlayModule(1000008);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("BAN", String.valueOf(banner.bannerName));
                        UmengReport.onEvent("home_banner", map);
                        WSDReport.onEvent("home_banner");
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(banner.bannerRunUrl, banner.bannerName, "", mVisitPath + "-Banner"), getActivity(), mVisitPath + "-Banner");
                    }
                }
            }
        });
        mSprite = (GifImageView) findViewById(R.id.img_sprite);
        // The banner keeps a 750:356 ratio at full screen width; for a 1080 px wide screen the
        // height is 1080 * 356 / 750 = 512 px after integer division.
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 356 / 750;
        mBannerView.setLayoutParams(layoutParams);
        this.doPushNotifyDialog();
        // The storage and network checks run only when the fragment is opened with the
        // "splash_finish" tag argument.
        Bundle iArgument = getArguments();
        if (iArgument != null) {
            String iTag = iArgument.getString("tag");
            if (iTag != null && "splash_finish".equals(iTag)) {
                if (!FileUtils.getDeviceStorage().isDeviceAvailable()
                        && !FileUtils.getDeviceStorage().isDeviceAvailable()) {
                    // When the chosen storage device is gone, the other devices are counted, and
                    // the dialog offering Settings with the device picker appears only if at least
                    // one is available.
                    ArrayList<StorageManager.StorageDevice> iList = FileUtils.getAllDeviceList();
                    int iAvailableCount = 0;
                    for (StorageManager.StorageDevice iDevice : iList) {
                        if (iDevice.isDeviceAvailable()) {
                            iAvailableCount++;
                        }
                    }
                    if (iAvailableCount > 0) {
                        BTAlertDialog dialog = new BTAlertDialog(getActivity());
                        dialog.setTitle("您正在使用的存储设备被移除了，是否重新选择一个可用的？");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iIntent = new Intent(getActivity(), SettingActivity.class);
                                iIntent.putExtra("isNeedShowDeviceSelect", true);
                                startActivity(iIntent);
                            }
                        });
                        dialog.setNegativeButton("取消", null);
                        dialog.show();
                    }
                }
                // Mobile network types always get a toast; an unknown type warns only when
                // NetUtils still reports a connection.
                NetUtils.NetType iNetType = NetUtils.getNetType();
                switch (iNetType) {
                    case NET_2G:
                    case NET_3G:
                    case NET_4G:
                        showToastCenter("当前为2G/3G/4G网络。");
                        break;
                    case NET_UNKNOW:
                        if (NetUtils.isNetConnected()) {
                            showToastCenter("当前网络类型未知，请注意流量使用。");
                        }
                        break;
                }
            }
        }

        // At this point isFirstEnter still holds its value for this instance, so the adapter's
        // third argument is false only for the first instance in the process.
        mBanners = new ArrayList<Banner>(HomepageDataController.getInstance().getBanners());
        mBannerAdapter = new BannerAdapter(getActivity(), mBanners, !isFirstEnter);
        mBannerView.setBaseAdapter(mBannerAdapter);
        showHistory();
        showDownload();
        // The home adapter listens for download events; onDestroy removes it again.
        ApkManager.getInstance().addDownloadListener(mHomePageAdapter);
        // First instance only: show loading when there is nothing cached, then request list,
        // banner, advert and hot words. The flag is cleared after these requests start, so later
        // instances skip this block.
        if (isFirstEnter) {
            if (mHomeItems == null || mHomeItems.size() == 0) {
                showLoadingDialog();
            }
            requestMainlistFromServer();
            requestBannerFromServer();
            requestRequestGetAdvert(adv_type);
            requestHotWordsFromServer();
            if (BabyTingLoginManager.getInstance().isLogin()) {//更新我的优惠券
                RequestGetMyCoupons rgmc = new RequestGetMyCoupons();
                rgmc.excuteAsync();
            }
            isFirstEnter = false;
            if (getActivity() instanceof BabyTingActivity) {
                ((BabyTingActivity) getActivity()).setClipboard();
                ((BabyTingActivity) getActivity()).addClipboardListener();
            }
            requestUpdateUserInfo();//请求用户信息，刷新我的界面
            requestNewUserGift();
            // Until "isChecked" is stored, the first-run notice is shown. isShowDialogFlg is set
            // first, so showTListDialog does nothing for this instance and the welfare popup
            // cannot stack on top of the notice.
            if (!SharedPreferencesUtil.getBoolean("isChecked", false)) {
                isShowDialogFlg = true;
                showFirstInitDialog();
            }
            if (BabyTingLoginManager.getInstance().isLogin()) {
                BabyTingLoginManager.getInstance().getShareReward();
            }
        } else {
            // Later instances still fetch the advert, starting from adv_type's default of 0.
            requestRequestGetAdvert(adv_type);
        }
        mImageVip = (ImageView) findViewById(R.id.image_vip);
        // The VIP button starts hidden. A tap only retries the VIP request when online; otherwise
        // a no-network toast is shown.
        mImageVip.setVisibility(View.GONE);
        mImageVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetConnected()) {
                    VipReceiveBeanController.requestVipFinish(false, null);
                } else {
                    ToastUtil.showToast("当前无网络");
                }
            }
        });
        // Balanced by removeHistoryChangeListener in onDestroy.
        StoryPlayHistoryController.getInstance().addHistoryChangeListener(mOnHistoryChangeListener);
        // Shows a welfare popup from the cached list straight away, without waiting for
        // requestMainWelFareFloatWin to finish.
        checkWelFarFloatWin();
        CommonUtil.checkNotifiPremission(getActivity());
        CommonUtil.checkUrl();
    }

    /**
     * Guard for showTListDialog: once true, no welfare popup is shown by this instance. It is set
     * before the first-run notice and again by either of its buttons.
     */
    private boolean isShowDialogFlg = false;

    /**
     * First-run notice with two clickable agreement links. Only the OK button stores "isChecked";
     * the other button just closes the dialog, so the notice comes back on the next first entry.
     */
    private void showFirstInitDialog() {
        final Dialog mDialog = new Dialog(ActivityUtils.getTopActivity(), R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
        }
        mDialog.setContentView(R.layout.dialog_first_init);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dialog width is the dialog_width dimension capped at screen width minus 60 px; on a
            // 720 px screen a 700 px dimension becomes 660.
            int width = ActivityUtils.getTopActivity().getResources().getDimensionPixelSize(R.dimen.dialog_width);
            int maxWidth = ScreenUtil.getWidthPixels() - 60;
            if (width > maxWidth) {
                width = maxWidth;
            }
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        TextView tvInfo = (TextView) mDialog.findViewById(R.id.info);
        TextView btn_n_only = (TextView) mDialog.findViewById(R.id.btn_n_only);
        btn_n_only.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                isShowDialogFlg = true;
            }
        });

        // The span offsets below (126-134 and 135-143) are character indices into this exact
        // literal. Any change to the text must recompute them, or the colour and links will land
        // on the wrong words.
        SpannableString spannableString = new SpannableString(" 欢迎来到宝贝听听\n" +
                "1：为了更好的为您提供浏览、购买专辑和会员、用户登录注册等相关服务，我们会根据您使用某项" +
                "服务的具体功能需要，收集必要的用户信息，在未经您授权时，我们不会与第三方共享或对外提供您" +
                "的隐私信息；\n" +
                "2：在您使用宝贝听听前，请您认真阅读并了解《用户服务协议》和《用户隐私协议》，点击同" +
                "意即表示您和您的监护人已经阅读并且已经同意全部条款。");
        // Each link range gets both a colour span and a ClickableSpan. The ClickableSpan's
        // updateDrawState redraws it in the link colour without underline, so both spans shape how
        // the text looks.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 126, 134, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent minorIntent = new Intent(getActivity(), WebviewActivity.class);
                minorIntent.putExtra("title", "用户服务协议");
                minorIntent.putExtra("url", "https://app.example/web/news/clauseinfo.html");
                startActivity(minorIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 126, 134, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 135, 143, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent topicIntent = new Intent(getActivity(), WebviewActivity.class);
                topicIntent.putExtra("url", "http://static.example/news/privacy.html");
                topicIntent.putExtra("title", "用户隐私协议");
                startActivity(topicIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 135, 143, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for the ClickableSpans to receive taps inside the
        // TextView.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo.setText(spannableString);

        TextView btnOk = (TextView) mDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores consent, so onCreate will not show this notice again.
                SharedPreferencesUtil.putBoolean("isChecked", true);
                mDialog.dismiss();
                isShowDialogFlg = true;
            }
        });
        mDialog.show();
    }

    /**
     * EventBus subscriber with the default thread mode, so refresh() runs on whatever thread
     * posted the event.
     */
    @Subscribe
    public void onUserInfoUpdate(UserInfoUpdateEvent userInfoUpdateEvent) {
        refresh();
    }

    /**
     * Runs on the main thread; both adapters reload their ad slots when the GDT state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGdtAdUpdate(GdtAdUpdateEvent gdtAdUpdateEvent) {
        if (mBannerAdapter != null)
            mBannerAdapter.reloadAD();

        if (mHomePageAdapter != null)
            mHomePageAdapter.loadAD();
    }

    /**
     * Full reload behind pull-down and user-info updates. adv_type goes back to 0 so the advert
     * chain restarts from the in-list advert.
     */
    private void refresh() {
        requestMainlistFromServer();
        requestBannerFromServer();
        requestHotWordsFromServer();
        requestNewUserGift();
        adv_type = 0;
        requestRequestGetAdvert(adv_type);
    }

    /**
     * Both the success and the error callback go on to requestMainWelFareFloatWin, so the welfare
     * popup check follows the gift request whatever its outcome.
     */
    private void requestNewUserGift() {
        RequestGetNewHandGift rgnhg = new RequestGetNewHandGift();
        rgnhg.setOnResponseListener(new ResponseListener() {
            @Override
            public void onResponse(Object... response) {
                requestMainWelFareFloatWin();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                requestMainWelFareFloatWin();
            }
        });
        rgnhg.excuteAsync();
    }

    /**
     * Result not handled here; it runs for its effect of refreshing the stored user info.
     */
    private void requestUpdateUserInfo() {
        RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
        getUSer.excuteAsync();
    }

    private void showDownload() {
        mDownloadView = findViewById(R.id.download_icon);
        mDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourites page opens only through the login check, which runs the runnable
                // when the user is logged in.
                BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        UmengReport.onEvent("home_collection_click");
                        final MyFavourFragment myFavourFragment = MyFavourFragment.newInstance(0, getPageName());
                        startFragment(myFavourFragment);
                    }
                });

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
        // The receiver is dropped on pause and rebuilt in onResume, so presents are delivered only
        // while the page is in front.
        PresentController.unregisterPresentReceiver(getActivity(), mPresentReceiver);
        mPresentReceiver = null;
        //上报滚动深度
        int index = 0;
        // Depth 0 reports index 0. Otherwise the adapter maps the row depth to a home-item index
        // and reports it one-based; a -1 from the adapter sends nothing. For example, depth 5
        // mapped to index 2 reports 3.
        if (mScrollMaxDepth == 0) {
            index = 0;
        } else {
            index = mHomePageAdapter.getIndexOfHomeItems(mScrollMaxDepth);
            if (index > -1) {
                index++;
            }
        }
        if (index > -1) {
            UmengReport.onEvent("70001", index);
        }
        mScrollMaxDepth = 0;
    }

    private void initSearchHeader() {
        mSearchHeader = findViewById(R.id.title);
        View searchBg = findViewById(R.id.search_bg);
        searchBg.setVisibility(View.VISIBLE);
        searchBg.setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.navigation_btn_back).setVisibility(View.INVISIBLE);
        final View searchLayout = findViewById(R.id.search_layout);
        mBtnSearch = (ImageView) findViewById(R.id.btn_search);

        // Looks up the system status-bar height and uses it as the search bar's top margin, so the
        // bar sits below the status bar when drawn under it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize = getResources().getDimensionPixelSize(resourceId);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        p.setMargins(0, topSize, 0, 0);
        searchLayout.requestLayout();
        mSearchHeader.findViewById(R.id.searchButton).setVisibility(View.INVISIBLE);
        editText = (EditText) findViewById(R.id.searchKey);
        // Hot words are read from preferences here, and again when a hot-words response arrives.
        String searchStr = SharedPreferencesUtil.getString("key_search_wmuser", "");
        searchHotList = searchStr.split("\\|");
        editText.clearFocus();
        // The box cannot take focus or input; it works as a button that opens SearchFragment with
        // the current hot word, as the search icon does.
        editText.setFocusableInTouchMode(false);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengReport.onEvent("home_search");
                WSDReport.onEvent("home_search");
                KPOperationStatReport.setPlayModule(1000010);
                SearchFragment fragment = SearchFragment.newInstance(getPageName(), searchHot);
                startFragment(fragment, null);
            }
        });
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengReport.onEvent("home_search");
                WSDReport.onEvent("home_search");
                KPOperationStatReport.setPlayModule(1000010);
                SearchFragment fragment = SearchFragment.newInstance(getPageName(), searchHot);
                startFragment(fragment, null);
            }
        });

        View.OnClickListener historyOCL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPOperationStatReport.setPlayModule(1000009);
                HistoryFragment fragment = HistoryFragment.newInstance(getPageName());
                startFragment(fragment);
                UmengReport.onEvent("home_lateststory");
                WSDReport.onEvent("home_recently");
            }
        };
        findViewById(R.id.history).setOnClickListener(historyOCL);
    }

    /**
     * Moves the hot-word cursor stored on BabyTingActivity forward by one on each call (each
     * resume and each main-list response) and sets the hint. With list "a|b|c": cursor 2 gives
     * "b"; cursor 3 fails the bound check and keeps "b"; cursor 1 gives "", which shows the
     * default hint.
     */
    private void ChangeEdietHotStr() {
        BabyTingActivity.instance.setIndext(BabyTingActivity.instance.getIndext() + 1);
        // Needs the cursor above 1 and at least two words; otherwise the hot word is cleared.
        if (BabyTingActivity.instance.getIndext() > 1 && searchHotList.length > 1) {
            if ((BabyTingActivity.instance.getIndext() - 1 >= 0) && BabyTingActivity.instance.getIndext() < searchHotList.length) {
                searchHot = searchHotList[BabyTingActivity.instance.getIndext() - 1];
            }
        } else {
            searchHot = "";
        }
        if (searchHot != null && !"".equals(searchHot)) {
            editText.setHint(searchHot);
        } else {
            editText.setHint("输入想听的故事吧");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so history and device-state callbacks arriving from here on treat the page
        // as visible.
        this.isPaused = false;
        ChangeEdietHotStr();
        if (BabyTingLoginManager.getInstance().isLogin()) {
            BabyTingLoginManager.getInstance().getShareReward();
        }
        // Built once per resume cycle; onPause nulls it. Type 0 shows a floating image, type 1
        // puts a banner at the front, type 2 adds a list row through insertCustomHomeItem.
        if (mPresentReceiver == null) {
            mPresentReceiver = new PresentController.PresentReceiver() {
                @Override
                public void onReceivePresent(final Present present) {
                    if (present == null) {
                        return;
                    }
                    // Stored before the switch, because both the type 2 rebuild and later banner
                    // responses read mHomePagePresent.
                    mHomePagePresent = present;
                    switch (present.type) {
                        case 0:
                            // The present is kept in the view tags so the click handlers read it
                            // from the clicked view rather than from the field, which may change
                            // later.
                            mPresentImage.setTag(present);
                            mPresentImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Object tmpPresent = v.getTag();
                                    if (getActivity() != null && tmpPresent != null && tmpPresent instanceof Present) {
                                        Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                        intent.putExtra("url", ((Present) tmpPresent).getWebUrl());
                                        startActivity(intent);
                                        UmengReport.onEvent("63003", ((Present) tmpPresent).id);
                                    }
                                }
                            });
                            mPresentCloseBtn.setTag(present);
                            mPresentCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresentImage.setVisibility(View.GONE);
                                    mPresentImage.setImageDrawable(null);
                                    mPresentCloseBtn.setVisibility(View.GONE);
                                    Object tmpPresent = v.getTag();
                                    if (tmpPresent != null && tmpPresent instanceof Present) {
                                        PresentController.closePresent((Present) tmpPresent);
                                        UmengReport.onEvent("63005", ((Present) tmpPresent).id);
                                    }
                                }
                            });
                            // The image and close button become visible only after loading
                            // succeeds. The height/width ratio sizes the view: a 200×100 bitmap
                            // gives 0.5.
                            ImageLoader.getInstance().displayImage(present.iconUrl, mPresentImage, 0, new UIImageLoadListener() {
                                @Override
                                public void onImageLoadComplete(Bitmap bitmap) {
                                    mPresentImage.setHWRate(bitmap.getHeight() / (float) bitmap.getWidth());
                                    mPresentImage.setVisibility(View.VISIBLE);
                                    mPresentCloseBtn.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onImageLoadFailed() {
                                    mPresentImage.setVisibility(View.GONE);
                                    mPresentCloseBtn.setVisibility(View.GONE);
                                }
                            });
                            break;
                        // Type 1 goes to the front of the banners as a type 99 entry whose run URL
                        // opens the present's web page, followed by the controller's cached
                        // banners.
                        case 1:
                            if (getActivity() != null) {
                                Banner presentBanner = new Banner();
                                presentBanner.type = 99;
                                presentBanner.bannerId = (int) mHomePagePresent.id;
                                presentBanner.bannerName = mHomePagePresent.title;
                                presentBanner.bannerPicUrl = mHomePagePresent.iconUrl;
                                presentBanner.bannerRunUrl = "babytingrapidly://webview?url=" + URLEncoder.encode(mHomePagePresent.getWebUrl()) + "&title=" + mHomePagePresent.title;
                                mBanners.clear();
                                mBanners.add(presentBanner);
                                mBanners.addAll(HomepageDataController.getInstance().getBanners());
                                mBannerAdapter = new BannerAdapter(getActivity(), mBanners, true);
                                mBannerView.setBaseAdapter(mBannerAdapter);
                            }
                            break;
                        // Type 2 is turned into a list row by insertCustomHomeItem during this
                        // rebuild.
                        case 2:
                            updateHomeItemList();
                            break;
                    }
                    UmengReport.onEvent("63002", present.id);
                }
            };
        }
        // Cleared after registering and before onActionHomePage, so a present delivered now
        // replaces any present from an earlier visit.
        PresentController.registerHomePagePresentReceiver(getActivity(), mPresentReceiver);
        mHomePagePresent = null;
        PresentController.onActionHomePage();
        // If the controller's banners differ from what the pager shows (ads excluded), rebuild the
        // pager from the cache.
        if (hasBannersChanged()) {
            mBanners.clear();
            mBanners.addAll(HomepageDataController.getInstance().getBanners());
            mBannerAdapter = new BannerAdapter(getActivity(), mBanners, true);
            mBannerView.setBaseAdapter(mBannerAdapter);
        }
        if (mHomePageAdapter != null) {
            mHomePageAdapter.onResume();
        }
        // Applies a history change deferred by the listener while the page was covered.
        if (this.isHistoryListChanged) {
            updateHomeItemList();
            this.isHistoryListChanged = false;
        }
        // Logged-out users get the device login-reward check unless it has been hidden. Logged-in
        // users hide the sprite and set the hidden flag, so the check does not return even after
        // logging out.
        if (!BabyTingLoginManager.getInstance().isLogin()) {
            if (!SharedPreferencesUtil.getBoolean(BabyTingApplication.HIDDEN_LOGIN_GIFT, false)) {
                requestDeviceState();
            }
        } else {
            if (mSprite != null) {
                mSprite.setVisibility(View.INVISIBLE);
            }
            SharedPreferencesUtil.putBoolean(BabyTingApplication.HIDDEN_LOGIN_GIFT, true);
        }
        // Hides the VIP button when the VIP request reports success or that it was already done;
        // other results leave it as it is.
        VipReceiveBeanController.requestVipFinish(false, new VipReceiveBeanController.VipReceiveListener() {

            @Override
            public void onResoult(VipReceiveBeanController.VipResoultType iType) {
                if (iType == VipReceiveBeanController.VipResoultType.Success
                        || iType == VipReceiveBeanController.VipResoultType.Already) {
                    mImageVip.setVisibility(View.GONE);
                }
            }
        });
        showRedPraise();
    }

    /**
     * Scans type 20 items for relations with status 1. Relations whose str2 contains "hongbao" go
     * to setRedPraise, and for those with another status the shared redPraiseData is cleared.
     * Other relations with status 1 go to setWebRedPraise. All act on the same mRedPraise view.
     */
    private void showRedPraise() {
        for (int i = 0; i < mHomeItems.size(); i++) {
            HomeItem homeItem = mHomeItems.get(i);
            if (homeItem.type == 20 && homeItem.mSubItems != null) {
                for (Object obj : homeItem.mSubItems) {
                    if (obj instanceof HomeItemRelation) {
                        HomeItemRelation relation = (HomeItemRelation) obj;
                        if (relation.str2.indexOf("hongbao") > -1) {
                            if (((HomeItemRelation) obj).status == 1) {
                                ActivitiesController.setRedPraise(getActivity(), mRedPraise, (HomeItemRelation) obj, null);
                            } else {
                                ActivitiesController.redPraiseData = null;
                            }
                        } else {
                            if (((HomeItemRelation) obj).status == 1) {
                                ActivitiesController.setWebRedPraise(getActivity(), mRedPraise, (HomeItemRelation) obj);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds in place: clear, copy the controller's cached items, sort, then insert the custom
     * rows. The list object is reused rather than replaced.
     */
    private void updateHomeItemList() {
        if (mHomeItems != null) {
            mHomeItems.clear();
            ArrayList<HomeItem> mItems = new ArrayList<HomeItem>(HomepageDataController.getInstance().getHomeitems());
            mHomeItems.addAll(mItems);
            CategoryOptimizer.getInstance().sortCategoryList(mHomeItems);
            insertCustomHomeItem();
        }
        mHomePageAdapter.notifyDataSetChanged();
    }

    private void insertCustomHomeItem() {
        if (mHomeItems == null || mHomeItems.size() == 0) {
            return;
        }
        // A type 2 present becomes a type 5 row holding a single HomeBlock that links to the
        // present's web page. It goes to index 1 when there are at least two items, otherwise it
        // is appended.
        if (mHomePagePresent != null && mHomePagePresent.type == 2) {
            HomeItem presentItem = new HomeItem();
            presentItem.type = 5;
            HomeBlock block = new HomeBlock();
            block.title = mHomePagePresent.title;
            block.iconUrl = mHomePagePresent.iconUrl;
            block.link = "babytingrapidly://webview?url=" + URLEncoder.encode(mHomePagePresent.getWebUrl()) + "&title=" + mHomePagePresent.title;
            ArrayList<Object> sublist = new ArrayList<Object>();
            sublist.add(block);
            presentItem.mSubItems = sublist;
            if (mHomeItems.size() > 1) {
                mHomeItems.add(1, presentItem);
            } else {
                mHomeItems.add(presentItem);
            }
        }

        // Each insertion below also targets index 1, so the last one inserted ends up first. From
        // [A,B,C] with a present, an allowed ad and sarZero, the order goes [A,P,B,C], then
        // [A,G,P,B,C], then [A,V,G,P,B,C].
        int gdtIndex = -1;
        int adPos = 1;//GDT显示在第2位
        if (ADManager.instance().canShowAD(ADManager.instance().getAdConfig().getHomePageStoryPosId())) {
            //检查当前主页列表是否显示广告
            //最多显示一条广告
            boolean gdtExist = false;
            // Searches for an existing type 32 row so the list never holds more than one GDT ad
            // row.
            int size = mHomeItems.size();
            for (int i = 0; i < size; i++) {
                HomeItem item = mHomeItems.get(i);
                if (item.type == 32) {
                    gdtExist = true;
                    break;
                }
            }
            if (!gdtExist && mHomeItems.size() > 0) {
                KPLog.d(ADManager.TAG, "-------找到主页列表广告位，插入主页广告--------");
                HomeItem item = new HomeItem();
                item.type = 32;
                item.title = "GDT";
                gdtIndex = adPos;
                mHomeItems.add(adPos, item);
            }

        }
        // Reads index adPos only when it exists; insertCustomHomeItem returns early on an empty
        // list, so at least one item exists, and a single-item list has no item at index 1.
        if (sarZero != null && (mHomeItems.size() <= adPos || mHomeItems.get(adPos).type != 39)) {
            // The pos 0 advert becomes a type 39 row carrying its title, image, id and jump link.
            HomeItem presentItem = new HomeItem();
            presentItem.type = 39;
            presentItem.title = sarZero.title;
            presentItem.icon = sarZero.uiurl;
            presentItem.id = sarZero.uID;
            presentItem.moreLink = sarZero.skip;
            if (mHomeItems.size() > 1) {
                mHomeItems.add(adPos, presentItem);
            } else {
                mHomeItems.add(presentItem);
            }
        }

        KPLog.d(ADManager.TAG, String.format("homepage list ad pos=%d,%d", gdtIndex, adPos));

        // 播放历史列表数据处理
        if (StoryPlayHistoryController.getInstance().isAddToHomeItemList()) {
            // 获取当前播放历史列表
            ArrayList<Story> storyList = StoryPlayHistoryController.getInstance().getHistoryMixStoryList();
            if (storyList != null && storyList.size() >= 1) {
                // 播放历史有下列数据时，不在播放历史栏显示
                // 1.测试故事 type==3
                // 2.儿歌 type==103
                List<Story> subItems = storyList;
                ArrayList<Story> subItemArray = new ArrayList<Story>();
                for (Story story : subItems) {
                    // Stories of type 3 and 103 are left out of the history row, as the comment
                    // above states.
                    if (story.storyType == 3 || story.storyType == 103) {
                        continue;
                    } else {
                        subItemArray.add(story);
                    }
                }
                for (int i = 0; i < mHomeItems.size(); i++) {
                    HomeItem homeItem = mHomeItems.get(i);
                    if (homeItem.type == 30) {
                        homeItem.type = 1001;
                        homeItem.id = -1;
                        homeItem.mSubItems = subItemArray;
                        break;
                    }
                }
            }
        }
        // Pull-up rows always go last. Since the list was rebuilt from the cache, they are
        // appended again after every rebuild.
        this.mHomeItems.addAll(mPullUpItems);
        mHomePageAdapter.notifyDataSetChanged();
    }

    /**
     * Runs only for the first instance shown in the process. It also resets the login-incentive
     * cancel flag, so the reward dialog rather than the sprite is offered again after a restart.
     */
    private void showHistory() {
        if (isFirstShow) {
            isFirstShow = false;
            boolean show = false;

            SharedPreferencesUtil.putLong("key_login_incentive_cancel", 0);

            // A nonzero play-history record together with a non-empty last-audio string is
            // required. The first '_' separated segment is read as the story id.
            if (SharedPreferencesUtil.getInt("key_play_history_record", 0) != 0) {
                String lastData = SharedPreferencesUtil.getString("key_audio_last_data", "");
                KPLog.i("lastData = " + lastData);
                if (lastData != null && !lastData.equals("")) {
                    String[] strs = lastData.split("_");
                    long storyId = Long.parseLong(strs[0]);
                    // The story is looked up with argument 1 first, then 0; the tip shows only if
                    // one of them finds it.
                    Story iStory = StorySql.getInstance().findStoryById(storyId, 1);
                    if (iStory == null) {
                        iStory = StorySql.getInstance().findStoryById(storyId, 0);
                    }
                    if (iStory != null) {
                        show = true;
                        mHistoryStory.setText("继续播放 " + " " + iStory.storyName);
                        SmartBarController.getInstance().setPauseView(true);
                    } else {
                        SmartBarController.getInstance().setPauseView(false);
                    }
                }
            }
            if (show) {
                SmartBarController.getInstance().setPauseView(true);
                Animation iAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
                mHistoryView.setVisibility(View.VISIBLE);
                mHistoryView.startAnimation(iAnimation);
                mHistoryView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        KPOperationStatReport.setPlayModule(1000012);
                        // On tap, records 1 and 3 replay the latest played story as a one-item
                        // list; any nonzero record resumes the smart bar. The tip is then hidden.
                        int iTag = SharedPreferencesUtil.getInt("key_play_history_record", 0);
                        if (iTag != 0) {
                            if (iTag == 1 || iTag == 3) {
                                Story story = StorySql.getInstance().findlLatestPlayStory();
                                if (story != null) {
                                    ArrayList<Story> list = new ArrayList<Story>();
                                    list.add(story);
                                    StoryPlayController.getInstance().playStoryList(getActivity(), story, list, true);
                                    StoryPlayController.getInstance().updateAudioAlbumStoryList(story);
                                }
                            }
                            SmartBarController.getInstance().resumeSmartBar();
                        }
                        hideHistoryView();
                    }

                });
                //播放历史记录 5秒后自动消失
                ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {//防止找不到当前Activity
                            hideHistoryView();
                        }
                    }
                }, 5000);
            } else {
                SmartBarController.getInstance().setPauseView(false);
            }
        }
    }

    /**
     * Does nothing unless the tip is showing. The listener is removed so a fading tip cannot be
     * tapped.
     */
    private void hideHistoryView() {
        if (mHistoryView.getVisibility() == View.VISIBLE) {
            Animation iAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
            mHistoryView.setVisibility(View.GONE);
            mHistoryView.startAnimation(iAnimation);
            mHistoryView.setOnClickListener(null);
        }
    }

    /**
     * Retry path from the no-data alert: reloads only the parts whose last request is older than
     * the configured interval.
     */
    private void requestData() {
        if (mHomeItems == null || mHomeItems.size() == 0) {
            showLoadingDialog();
        }
        if (checkMainlistTimestamp()) {
            requestMainlistFromServer();
        }
        if (checkBannerTimeStamp()) {
            requestBannerFromServer();
        }
    }

    /**
     * The alert with its retry click replaces the list only when there are no items. Otherwise the
     * list is shown and any alert is hidden.
     */
    private void handleNoData(String text) {
        if (mHomeItems == null || mHomeItems.size() == 0) {
            setListViewVisible(false);
            showAlertView(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
        } else {
            setListViewVisible(true);
            hideAlertView();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the list keeps its space while the alert is shown.
     */
    private void setListViewVisible(boolean isVisible) {
        if (isVisible) {
            if (mHomePageListView.getVisibility() != View.VISIBLE) {
                mHomePageListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHomePageListView.getVisibility() == View.VISIBLE) {
                mHomePageListView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Compares banner ids position by position between the cache and the current adapter, ad
     * entries excluded. Any difference in length or order counts as changed.
     */
    private boolean hasBannersChanged() {
        ArrayList<Banner> iList = HomepageDataController.getInstance().getBanners();
        ArrayList<Banner> banners = ((BaseBannerAdapter) mBannerView.getBaseAdapter()).getBannerListNoAd();
        if (banners.size() != iList.size()) {
            return true;
        }
        for (int i = 0; i < banners.size(); i++) {
            if (banners.get(i).bannerId != iList.get(i).bannerId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mHomePageAdapter != null) {
            mHomePageAdapter.onStop();
        }
        if (mHistoryView != null && mHistoryView.getVisibility() != View.GONE) {
            mHistoryView.setVisibility(View.GONE);
        }
        // Only the home and advert requests are cancelled when the view is destroyed.
        cancelHttpRequest();
        super.onDestroyView();
    }

    /**
     * Banner auto-scroll runs only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBannerView != null) {
            mBannerView.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        KPLog.i("dev_user", "Homepage onDestroy");
        if (mBannerView != null) {
            mBannerView.releaseBanner();
        }
        if (mHomePageAdapter != null) {
            mHomePageAdapter.destroy();
        }
        super.onDestroy();
        // Unregisters the adapter from download events and the history listener added in onCreate.
        ApkManager.getInstance().removeDownloadListener(mHomePageAdapter);
        StoryPlayHistoryController.getInstance().removeHistoryChangeListener(mOnHistoryChangeListener);
    }

    /**
     * True when there is no stored time or the last request is at least the configured interval
     * old. With a 10 minute interval, a request made 11 minutes ago returns true.
     */
    private boolean checkMainlistTimestamp() {
        JceTimeStamp timestamp = JceTimeStampSql.getInstance().find("story", "getIndexPage");
        if (timestamp == null) {
            return true;
        }
        long requestInterval = System.currentTimeMillis() - timestamp.requestTime;
        if (requestInterval >= RequestParamsController.getInstance().getRequestInterval()) {
            return true;
        }
        return false;
    }


    /**
     * Claims the device login reward for mActiv, which requestDeviceState must have set first. The
     * incentive dialog is dismissed before the request starts.
     */
    private void requestActive() {
        mDeviceLoginRequest = new RequestGetDeviceLoginGain(mActiv.id);
        if (mIncentiveDialog != null) {
            mIncentiveDialog.dismiss();
        }
        mDeviceLoginRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // response[0] is the result and response[1], when present, the recommended album.
                // Type 1 means this account already claimed the reward.
                if (response != null && getActivity() != null) {
                    if (response[0] != null) {
                        SGetDeviceLoginGainRsp rsp = (SGetDeviceLoginGainRsp) response[0];
                        Object mDeviceAlbumInfo = null;
                        if (1 < response.length) {
                            mDeviceAlbumInfo = response[1];
                        }
                        if (1 == rsp.getType()) {
                            BTAlertDialog dialog = new BTAlertDialog(getActivity());
                            dialog.setTitle("此账号已领取过登录奖励!");
                            dialog.setPositiveButton("确定", null);
                            DialogController.showDialog(dialog.getDialog());
                            return;
                        }
                        long userCoin = rsp.getUCoin();
                        long giftCoin = rsp.getBal();
                        long amt = rsp.getAmt();

                        // With no album, or album id 0, a dialog shows only the coin values and
                        // has no follow-up.
                        if (null == mDeviceAlbumInfo || null == mDeviceAlbumInfo || 0 == ((Album) mDeviceAlbumInfo).albumId) {
                            mIncentiveGetNoRecomDialog = new BTIncentiveConfirmNoRecomDialog(getActivity(), userCoin, giftCoin,
                                    new OnConfirmClickListener() {
                                        public void onClick() {
                                        }

                                        public void onCancel() {

                                        }
                                    });
                            mIncentiveGetNoRecomDialog.setCancelable(true);
                            mIncentiveGetNoRecomDialog.setCanceledOnTouchOutside(true);
                            DialogController.showDialog(mIncentiveGetNoRecomDialog.getDialog());
                            return;
                        }
                        // With an album, confirming stores it as the album opened after purchase
                        // and goes straight to pay() for mAlbumInfo.
                        if (1 < response.length && response[1] instanceof Album) {
                            mAlbumInfo = (Album) response[1];
                            mIncentiveGetDialog = new BTIncentiveConfirmDialog(getActivity(), mAlbumInfo, userCoin, giftCoin, amt,
                                    new OnConfirmClickListener() {
                                        public void onClick() {
                                            mIncentiveRecommendAlbum = mAlbumInfo;
                                            pay();
                                        }

                                        public void onCancel() {

                                        }
                                    });
                            mIncentiveGetDialog.setCancelable(true);
                            mIncentiveGetDialog.setCanceledOnTouchOutside(true);
                            DialogController.showDialog(mIncentiveGetDialog.getDialog());
                        }
                    }
                }

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                if (errorMessage != null) {
                    showToast(errorMessage);
                }
            }
        });
        mDeviceLoginRequest.excuteAsync();
    }

    /**
     * Code 10 restarts willPay; every other code only falls through to the caller's toast. The
     * return value is true in all cases.
     */
    private boolean handleErrorCode(int errorCode) {
        switch (errorCode) {
            case 10:
                willPay();
                break;
        }
        return true;
    }

    /**
     * Cancels and detaches the pending request so its callback cannot fire after a new one
     * replaces it.
     */
    private void cancelWillPayRequest() {
        if (mWillPayRequest != null) {
            mWillPayRequest.cancelRequest();
            mWillPayRequest.setOnResponseListener(null);
            mWillPayRequest = null;
        }
    }

    /**
     * Checks whether mAlbumInfo's cargo can be bought, then fetches a payment order and shows the
     * pay dialog; a successful payment calls pay(). mAlbumInfo must be set before this runs.
     */
    private void willPay() {
        showLoadingDialog();
        cancelWillPayRequest();
        // Always requests with ticket 0.
        long iTicket = 0;
        mWillPayRequest = new RequestWillPay(iTicket, mAlbumInfo.cargoId, mAlbumInfo.albumId);
        mWillPayRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                if (response != null) {
                    try {
                        SWillPayRsp rsp = (SWillPayRsp) response[0];
                        // 判断商品是否已下架
                        boolean payEnable = true;
                        // The cargo counts as unavailable if its id is in rsp.invalids or if uflag
                        // is 0. Only the invalids case shows a toast.
                        if (rsp.invalids != null) {
                            ArrayList<Long> iList = rsp.invalids;
                            for (Long id : iList) {
                                if (mAlbumInfo.cargoId == id.longValue()) {
                                    payEnable = false;
                                    showToast("此商品可能已下架");
                                    break;
                                }
                            }
                        }
                        long uflag = rsp.uflag;
                        if (uflag == 0)
                            payEnable = false;
                        if (!payEnable)
                            return;
                        long ucoin = rsp.uCoin;
                        String productid = rsp.productid;
                        // For the product id compared here, both amt and price take rsp.amt. Any
                        // other product gets amt 1 and price rsp.price, so the order is requested
                        // for 1 while the dialog shows rsp.price.
                        long amt = "com.pf.BabyTing.1".equals(productid) ? rsp.amt : 1;
                        final long price = "com.pf.BabyTing.1"
                                .equals(productid) ? rsp.amt : rsp.price;
                        // Stops when amt is not positive, and also when offline, with a toast in
                        // that case.
                        if (amt <= 0)// 专辑价格小于或等于0
                            return;
                        if (!NetUtils.isNetConnected()) {
                            ToastUtil.showToast("当前无网络");
                            return;
                        }
                        // On this channel, response[0] carries the pay parameters and response[1]
                        // the order string, and the dialog gets no sign. The other branch below
                        // reads the order and the sign from the response.
                        if (AppSetting.isChannelHuaWei()) {// 华为商店
                            final long rmbPrice = amt;
                            RequestGetHuaweiOrder rghOrder = new RequestGetHuaweiOrder(rsp.uID, rmbPrice);
                            rghOrder.setOnResponseListener(new ResponseHandler() {
                                @Override
                                public void onResponse(Object... response) {
                                    Object mPayParam = response[0];
                                    String strOrderInfo = (String) response[1];
                                    dismissLoadingDialog();
                                    // 华为支付流程
                                    BTPayDirectlyDialog dialog = new BTPayDirectlyDialog(getActivity(), "", strOrderInfo, rmbPrice,
                                            mAlbumInfo.albumName, ucoin, rsp.uID, price, rsp.ubal, mPayParam,
                                            new OnPayListener() {

                                                @Override
                                                public void onPaySuccess() {
                                                    pay();
                                                }

                                                @Override
                                                public void onPayFailed(String msg) {
                                                    Log.d("Home DirectlyDialog", "pay hw fail msg:" + msg);
                                                }

                                                @Override
                                                public void onPayCancel() {
                                                }

                                            });
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.show();
                                }

                                @Override
                                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                    ToastUtil.showToast("获取订单失败");
                                    dismissLoadingDialog();
                                }
                            });
                            rghOrder.excuteAsync();
                            return;
                        }
                        // Default branch: response[0] is the order string and response[1] its
                        // sign, passed to the pay dialog with null pay parameters.
                        final long rmbPrice = amt;
                        RequestGetAlipayOrder req2 = new RequestGetAlipayOrder(rsp.uID, rmbPrice);
                        final SWillPayRsp rsp2 = rsp;
                        req2.setOnResponseListener(new ResponseHandler() {
                            @Override
                            public void onResponse(Object... response) {
                                String strOrderInfo = (String) response[0];
                                String sign = (String) response[1];
                                dismissLoadingDialog();
                                // 支付流程
                                BTPayDirectlyDialog dialog = new BTPayDirectlyDialog(getActivity(), sign, strOrderInfo, rmbPrice,
                                        mAlbumInfo.albumName, ucoin, rsp2.uID, price, rsp2.ubal,
                                        null, new OnPayListener() {

                                    @Override
                                    public void onPaySuccess() {
                                        pay();
                                    }

                                    @Override
                                    public void onPayFailed(String msg) {
                                        Log.d("Home DirectlyDialog", "pay fail msg:" + msg);
                                    }

                                    @Override
                                    public void onPayCancel() {

                                    }

                                });
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }

                            @Override
                            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                ToastUtil.showToast("获取订单失败");
                                dismissLoadingDialog();
                            }
                        });
                        req2.excuteAsync();


                    } catch (Exception e) {

                    }
                } else {
                    try {
                        showToast("购买失败");
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                dismissLoadingDialog();
                // Codes 6 and 17 mean the login has expired: the invalid-login dialog runs willPay
                // again after re-login. Other codes go through handleErrorCode and show the server
                // message.
                if (errorCode == 6 || errorCode == 17) {
                    showToast("登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            willPay();
                        }
                    });
                } else {
                    handleErrorCode(errorCode);
                    showToast(errorMessage);
                }
            }
        });
        mWillPayRequest.excuteAsync();
    }

    /**
     * Same cancel-and-detach pattern as cancelWillPayRequest, for the pay request.
     */
    private void cancelPayRequest() {
        if (mPayRequest != null) {
            mPayRequest.cancelRequest();
            mPayRequest.setOnResponseListener(null);
            mPayRequest = null;
        }
    }

    /**
     * Buys mAlbumInfo with ticket 0. On success it reports the purchase and opens
     * mIncentiveRecommendAlbum through doWhenPaySuccess.
     */
    private void pay() {
        showLoadingDialog();
        cancelPayRequest();
        long iTicket = 0;
        mPayRequest = new RequestPay(iTicket, mAlbumInfo.cargoId, mAlbumInfo.albumId);
        mPayRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                try {
                    if (response != null) {
                        boolean payEnable = true;
                        // response[1] lists invalid cargo ids; a match with mAlbumInfo's cargo
                        // means the album may be off sale, and no success is reported.
                        if (response[1] != null) {
                            ArrayList<Long> iList = (ArrayList<Long>) response[1];
                            for (Long id : iList) {
                                if (mAlbumInfo.cargoId == id) {
                                    payEnable = false;
                                    showToast("此商品可能已下架");
                                    break;
                                }
                            }
                        }

                        if (payEnable) {
                            UmengReport.onEvent("47007", String.valueOf(mAlbumInfo.albumId));
                            MTAReport.onGameShop(String.valueOf(mAlbumInfo.albumId));
                            showToast("购买成功");
                            doWhenPaySuccess(null, "恭喜您购买成功");
                        }
                    } else {
                        showToast("购买失败");
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                dismissLoadingDialog();
                if (errorCode == 6 || errorCode == 17) {
                    showToast("登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            pay();
                        }
                    });
                } else {
                    handleErrorCode(errorCode);
                    showToast(errorMessage);
                }
            }
        });
        mPayRequest.excuteAsync();
    }

    /**
     * Opens the album manager for mIncentiveRecommendAlbum only when hosted in BabyTingActivity;
     * the Present argument is not read.
     */
    private void doWhenPaySuccess(Present iPresent, String iToastText) {
        showToast(iToastText);
        if (getActivity() != null && getActivity() instanceof BabyTingActivity) {
            ((BabyTingActivity) getActivity()).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(mIncentiveRecommendAlbum,
                    getPageName() + "-登录奖励"));
        }
    }

    /**
     * Cancels any pending request, then on success re-reads the hot words from preferences and
     * picks the word at cursor minus one. This check accepts cursor 1 (index 0), unlike
     * ChangeEdietHotStr.
     */
    private void requestHotWordsFromServer() {
        if (requestGetHotWords != null) {
            requestGetHotWords.cancelRequest();
            requestGetHotWords = null;
        }
        requestGetHotWords = new RequestGetHotWords();
        requestGetHotWords.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                String searchStr = SharedPreferencesUtil.getString("key_search_wmuser", "");
                searchHotList = searchStr.split("\\|");
                if (searchHotList.length > BabyTingActivity.instance.getIndext() - 1 && (BabyTingActivity.instance.getIndext() - 1 >= 0)) {
                    searchHot = searchHotList[BabyTingActivity.instance.getIndext() - 1];
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

            }
        });
        requestGetHotWords.excuteAsync();
    }

    /**
     * Picks the first cached welfare entry not marked closed and shows it. Any failure reading the
     * cache is printed and ignored.
     */
    private void checkWelFarFloatWin() {
        try {
            List<MySGetWelFareFloatWinRsp> sffw = (List<MySGetWelFareFloatWinRsp>) SharedPreferencesUtil.getObj("key_home_dialog");
            if (sffw != null && sffw.size() > 0) {
                for (int i = 0; i < sffw.size(); i++) {
                    if (!sffw.get(i).isClosed()) {//没有关闭
                        rghc = sffw.get(i);
                        sgwfgr = sffw.get(i).gift;
                        showTListDialog();
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, re-reads the cached welfare list and shows the first open entry in the same way
     * as checkWelFarFloatWin; errors are ignored. showTListDialog's flag keeps a second popup from
     * appearing.
     */
    private void requestMainWelFareFloatWin() {
        if (requestGetHomeCoupon != null) {
            requestGetHomeCoupon.cancelRequest();
            requestGetHomeCoupon = null;
        }
        requestGetHomeCoupon = new RequestGetHomeCoupon();
        requestGetHomeCoupon.setOnResponseListener(new ResponseListener() {
            @Override
            public void onResponse(Object... response) {
                try {
                    List<MySGetWelFareFloatWinRsp> sffw = (List<MySGetWelFareFloatWinRsp>) SharedPreferencesUtil.getObj("key_home_dialog");
                    if (sffw != null && sffw.size() > 0) {
                        for (int i = 0; i < sffw.size(); i++) {
                            if (!sffw.get(i).isClosed()) {//没有关闭
                                rghc = sffw.get(i);
                                sgwfgr = sffw.get(i).gift;
                                showTListDialog();
                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

            }
        });
        requestGetHomeCoupon.excuteAsync();
    }

    /**
     * Requests one advert at a time, cancelling the previous one. The chain is driven by the
     * returned pos: pos 0 rebuilds the list and then asks for type 1, pos 1 shows the floating
     * GIF.
     */
    private void requestRequestGetAdvert(long type) {
        if (requestGetAdvert != null) {
            requestGetAdvert.cancelRequest();
            requestGetAdvert = null;
        }
        requestGetAdvert = new RequestGetAdvert(type);
        requestGetAdvert.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                SGetAdvertRsp sar = (SGetAdvertRsp) response[0];
                //pos 广告位置
                if (sar.pos == 0) {
                    // The pos 0 advert is stored before the rebuild, so insertCustomHomeItem
                    // includes it, and then the floating advert is requested.
                    sarZero = sar;
                    updateHomeItemList();
                    adv_type = 1;
                    requestRequestGetAdvert(adv_type);
                } else if (sar.pos == 1) {
                    sarOne = sar;
                    advertisement_iv.setVisibility(View.VISIBLE);
                    ImageUtil.loadGifImage(advertisement_iv, sar.uiurl, 0);
                    advertisement_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WSDReport.onModuleClick(ReportModule.AD, "广告", sarOne.uID, 2);
                            UmengReport.onEvent("home_floatad_click");
                            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(sarOne.skip, sarOne.title, "", mVisitPath + "-悬浮广告-" + sarOne.title), getActivity(), mVisitPath + "-悬浮广告-" + sarOne.title);
                        }
                    });
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // A failed type 0 clears the list advert and moves on to type 1 only if no
                // floating advert is held yet. A failed type 1 clears and hides the floating one.
                if (adv_type == 0) {
                    sarZero = null;
                    if (sarOne == null) {
                        adv_type = 1;
                        requestRequestGetAdvert(adv_type);
                    }
                } else if (adv_type == 1) {
                    sarOne = null;
                    advertisement_iv.setVisibility(View.GONE);
                }
            }
        });
        requestGetAdvert.excuteAsync();
    }

    /**
     * Replaces any pending list request. The response handler rebuilds the list, finishes the
     * pull-down spinner and rotates the hint.
     */
    private void requestMainlistFromServer() {
        if (mHomePageRequest != null) {
            mHomePageRequest.cancelRequest();
            mHomePageRequest = null;
        }
        mHomePageRequest = new RequestGetHome();
        mHomePageRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                // Only a non-empty ArrayList updates the cache; an empty or malformed response
                // leaves the current rows in place.
                if (response != null && response.length > 0
                        && response[0] instanceof ArrayList<?>) {
                    ArrayList<HomeItem> mainlists = (ArrayList<HomeItem>) response[0];
                    if (mainlists != null && mainlists.size() > 0) {
                        if (mHomePageAdapter != null) {
                            mHomePageAdapter.resettingSccrollX();
                        }
                        HomepageDataController.getInstance().setHomeItems(mainlists);
                        // Pull-up rows are discarded only when the user is at the top; otherwise
                        // they are kept and appended after the rebuild.
                        if (mHomePageListView.getFirstVisiblePosition() == 0) {
                            mPullUpItems.clear();
                        }
                        updateHomeItemList();
                        showRedPraise();
                    }
                }
                // handleNoData runs after every response; it shows the retry alert only if the
                // list is still empty.
                handleNoData("拉取数据失败\n请点击屏幕重试");
                mHomePageListView.setPullDownToRefreshFinish();
                ChangeEdietHotStr();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                handleNoData("拉取数据失败\n请点击屏幕重试");
                mHomePageListView.setPullDownToRefreshFinish();
                showRedPraise();
                // When offline, a toast is shown and the alert text is replaced with the
                // no-network message.
                if (!NetUtils.isNetConnected()) {
                    showToast(R.string.no_network);
                    handleNoData("当前无网络\n请连接网络后重试");
                }
            }
        });
        mHomePageRequest.excuteAsync();
    }

    /**
     * Set while a pull-up request is pending so repeated pulls do not start overlapping loads;
     * both callbacks clear it.
     */
    private boolean isGetAutoAlbumsing = false;

    private void requestGetAutoAlbums() {
        if (isGetAutoAlbumsing) {
            return;
        }
        isGetAutoAlbumsing = true;
        if (mGetAutoAlbums != null) {
            mGetAutoAlbums.cancelRequest();
            mGetAutoAlbums = null;
        }
        mGetAutoAlbums = new RequestGetAutoAlbums();
        mGetAutoAlbums.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                isGetAutoAlbumsing = false;
                mHomePageListView.setPullUpToRefreshFinish();
                if (response != null && response.length > 0
                        && response[0] instanceof HomeItem) {
                    HomeItem iItem = (HomeItem) response[0];
                    // Only the first pull-up row gets titleOpen and lineOpen set to 1. Each row is
                    // titled and added both to the visible list and to the static pull-up list, so
                    // it survives rebuilds.
                    if (mPullUpItems.size() == 0) {
                        iItem.titleOpen = 1;
                        iItem.lineOpen = 1;
                    }
                    iItem.title = "猜你喜欢";
                    mHomeItems.add(iItem);
                    mPullUpItems.add(iItem);
                    mHomePageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                isGetAutoAlbumsing = false;
                mHomePageListView.setPullUpToRefreshFinish();
            }

        });
        mGetAutoAlbums.excuteAsync();

    }

    /**
     * 主TAB切换
     */
    public void onMainTabChange() {
        // Closes the login incentive dialog when the main tab changes.
        if (mIncentiveDialog != null) {
            if (mIncentiveDialog.isShowing()) {
                mIncentiveDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing while the incentive dialog is up. Otherwise asks the server for the device
     * login-reward state and shows either the dialog or the sprite.
     */
    private void requestDeviceState() {
        if (mIncentiveDialog != null && mIncentiveDialog.isShowing()) {
            return;
        }
        if (this.mDeviceRequest != null) {
            this.mDeviceRequest.cancelRequest();
            mDeviceRequest = null;
        }
        this.mDeviceRequest = new RequestGetDeviceState();
        this.mDeviceRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // Responses arriving while paused are dropped. response[0] type 1 means there is
                // nothing to offer; response[1] is the activity, and its type 0 also stops here.
                if (response == null || isPaused) {
                    return;
                }
                long type = (Long) response[0];
                if (type == 1) {
                    return;
                }
                mActiv = (MyActive) response[1];
                if (mActiv.type == 0) {
                    return;
                }
                // If the user dismissed the dialog before (flag 1), only the sprite is shown
                // instead of the dialog.
                long isCancel = SharedPreferencesUtil.getLong("key_login_incentive_cancel", 0);
                if (isCancel == 1) {
                    spriteEnter();
                    return;
                }
                mIncentiveDialog = new BTLoginIncentiveDialog(getActivity(), mActiv, new OnConfirmClickListener() {
                    public void onClick() {
                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                requestActive();
                            }
                        });
                    }

                    // Dismissing while logged out stores flag 1 and shows the sprite, so later
                    // checks show the sprite rather than the dialog.
                    public void onCancel() {
                        if ((!BabyTingLoginManager.getInstance().isLogin()) && mSprite != null) {
                            SharedPreferencesUtil.putLong("key_login_incentive_cancel", 1);
                            spriteEnter();
                        }
                    }
                });
                mIncentiveDialog.setCancelable(true);
                mIncentiveDialog.setCanceledOnTouchOutside(true);
                DialogController.showDialog(mIncentiveDialog.getDialog());
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {

            }
        });
        this.mDeviceRequest.excuteAsync();
    }

    /**
     * Plays the enter GIF at speed 10, then loops the repeat GIF, which is tappable. A tap plays
     * the exit GIF, which then hides the sprite, clears the cancel flag and reopens the incentive
     * dialog.
     */
    private void spriteEnter() {
        GifDrawable spriteEnter = null;
        if (mSprite != null) {
            try {
                spriteEnter = new GifDrawable(this.getActivity().getResources(), R.drawable.sprite_enter);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (spriteEnter != null) {
                spriteEnter.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        GifDrawable spriteRepeat = null;
                        try {
                            spriteRepeat = new GifDrawable(getActivity().getResources(), R.drawable.sprite_repeat);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mSprite.setImageDrawable(spriteRepeat);
                        mSprite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GifDrawable spriteExit = null;
                                try {
                                    spriteExit = new GifDrawable(getActivity().getResources(), R.drawable.sprite_exit);
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (spriteExit != null) {
                                    spriteExit.addAnimationListener(new AnimationListener() {
                                        @Override
                                        public void onAnimationCompleted(int i) {
                                            // If the page is paused when the exit animation ends,
                                            // the sprite stays and the flag is not reset.
                                            if (isPaused) {
                                                return;
                                            }
                                            mSprite.setVisibility(View.INVISIBLE);
                                            SharedPreferencesUtil.putLong("key_login_incentive_cancel", 0);
                                            // With an activity of type 1 in hand, the dialog is
                                            // rebuilt directly with the same handlers as in
                                            // requestDeviceState; otherwise the state is requested
                                            // again.
                                            if (mActiv != null && mActiv.type == 1) {
                                                mIncentiveDialog = new BTLoginIncentiveDialog(getActivity(), mActiv, new OnConfirmClickListener() {
                                                    public void onClick() {
                                                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                requestActive();
                                                            }
                                                        });
                                                    }

                                                    public void onCancel() {
                                                        if ((!BabyTingLoginManager.getInstance().isLogin()) && mSprite != null) {
                                                            SharedPreferencesUtil.putLong("key_login_incentive_cancel", 1);
                                                            spriteEnter();
                                                        }
                                                    }
                                                });
                                                mIncentiveDialog.setCancelable(true);
                                                mIncentiveDialog.setCanceledOnTouchOutside(true);
                                                DialogController.showDialog(mIncentiveDialog.getDialog());
                                            } else {
                                                requestDeviceState();
                                            }
                                        }
                                    });
                                }
                                mSprite.setImageDrawable(spriteExit);
                                mSprite.setOnClickListener(null);
                                spriteExit.setSpeed(10);
                            }
                        });
                    }
                });
                mSprite.setImageDrawable(spriteEnter);
                mSprite.setVisibility(View.VISIBLE);
                mSprite.setOnClickListener(null);
                spriteEnter.setSpeed(10);
            }
        }
    }

    /**
     * Same interval rule as checkMainlistTimestamp, keyed on the banner request.
     */
    private boolean checkBannerTimeStamp() {
        JceTimeStamp timestamp = JceTimeStampSql.getInstance().find("story", "getBanner");
        if (timestamp == null) {
            return true;
        }
        long requestInterval = System.currentTimeMillis() - timestamp.requestTime;
        if (requestInterval >= RequestParamsController.getInstance().getRequestInterval()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the pager from the response: a type 1 present, if held, goes first, followed by the
     * server banners, which are also cached in the controller.
     */
    private void requestBannerFromServer() {
        if (mBannerRequest != null) {
            mBannerRequest.cancelRequest();
            mBannerRequest = null;
        }
        mBannerRequest = new RequestGetBanner();
        mBannerRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                ArrayList<Banner> banners = (ArrayList<Banner>) response[0];
                // The list is cleared and refilled under its own lock; the adapter is recreated
                // only while the fragment still has an activity.
                synchronized (mBanners) {
                    mBanners.clear();
                    if (mHomePagePresent != null && mHomePagePresent.type == 1) {
                        Banner presentBanner = new Banner();
                        presentBanner.bannerName = mHomePagePresent.title;
                        presentBanner.bannerPicUrl = mHomePagePresent.iconUrl;
                        presentBanner.bannerRunUrl = "babytingrapidly://webview?url=" + URLEncoder.encode(mHomePagePresent.getWebUrl());
                        mBanners.add(presentBanner);
                    }
                    if (banners != null) {
                        HomepageDataController.getInstance().setBanners(banners);
                        mBanners.addAll(banners);
                    }
                    if (getActivity() != null) {
                        mBannerAdapter = new BannerAdapter(getActivity(), mBanners, true);
                        mBannerView.setBaseAdapter(mBannerAdapter);
                    }
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

            }
        });
        mBannerRequest.excuteAsync();

    }

    /**
     * Only the home list and advert requests are cancelled here; the other requests are left
     * running.
     */
    private void cancelHttpRequest() {
        if (mHomePageRequest != null) {
            mHomePageRequest.cancelRequest();
        }
        if (requestGetAdvert != null) {
            requestGetAdvert.cancelRequest();
        }
    }

    private void doPushNotifyDialog() {
        // 消息弹出层
        Boolean isPushShowed = SharedPreferencesUtil.getBoolean("key_is_push_showed", false);
        // The first run only records push as on and marks the prompt as shown. Later, while not
        // yet shown, the prompt appears only if push has been turned off.
        if (!isPushShowed) {
            Boolean isPush = SharedPreferencesUtil.contains("key_push");
            if (!isPush) {
                SharedPreferencesUtil.putBoolean("key_push", true);
                SharedPreferencesUtil.putBoolean("key_is_push_showed", true);
            } else {
                isPush = SharedPreferencesUtil.getBoolean("key_push", true);
                if (!isPush) {
                    final Dialog iPushDialog = new Dialog(getActivity(), R.style.dialog);
                    Window window = iPushDialog.getWindow();
                    if (window != null) {
                        window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
                    }
                    iPushDialog.setContentView(R.layout.pushnotify_dialog_layout);
                    if (window != null) {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        int width = getActivity().getResources().getDimensionPixelSize(
                                R.dimen.dialog_width);
                        int maxWidth = ScreenUtil.getWidthPixels() - 60;
                        if (width > maxWidth) {
                            width = maxWidth;
                        }
                        lp.width = width;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    }
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            switch (id) {
                                case R.id.c_Cancel:
                                    try {
                                        if (iPushDialog.getWindow() != null) {
                                            iPushDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;
                                case R.id.c_Open:
                                    // Enabling turns the push preference on and registers push for
                                    // the current user id before closing.
                                    SharedPreferencesUtil.putBoolean("key_push", true);
                                    XGPush.registerPush(BabyTingLoginManager.getInstance().getUserID());
                                    try {
                                        if (iPushDialog.getWindow() != null) {
                                            iPushDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    iPushDialog.setCancelable(false);
                    iPushDialog.findViewById(R.id.c_Cancel).setOnClickListener(clickListener);
                    iPushDialog.findViewById(R.id.c_Open).setOnClickListener(clickListener);
                    try {
                        DialogController.showDialog(iPushDialog);
                    } catch (Exception e) {
                    }
                    // Marked as shown after the first display, so the prompt appears at most once.
                    SharedPreferencesUtil.putBoolean("key_is_push_showed", true);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Claims welfare entry id. A single coupon closes the dialog with a toast; several switch the
     * dialog to a coupon list. Each coupon bumps a new-count badge by style: 3 VIP, 4 bought
     * album, others coupons.
     */
    public void requestWelFareInfo(final long id) {
        if (requestRecWelFareFloatWin != null) {
            requestRecWelFareFloatWin.cancelRequest();
            requestRecWelFareFloatWin = null;
        }
        requestRecWelFareFloatWin = new RequestRecWelFareFloatWin(id);
        requestRecWelFareFloatWin.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                if (response[0] != null) {
                    SGetWelFareFloatWinRsp s = (SGetWelFareFloatWinRsp) response[0];
                    ArrayList<SGetWelFareCouponRsp> lists = s.getGift().getCoupons();
                    if (lists.size() == 1) {
                        ToastUtil.showToast("领取成功");
                        mtDialog.dismiss();
                        if (lists.get(0).style == 3) {
                            // A style 3 coupon also refreshes the user info.
                            requestUpdateUserInfo();
                            NewPointController.MY_VIP.addNewCount(1);
                        } else if (lists.get(0).style == 4) {
                            NewPointController.MY_BUY_ALBUM.addNewCount(1);
                        } else {
                            NewPointController.MY_COUPONS.addNewCount(1);
                        }
                    } else {
                        // Several coupons: the picture is hidden and the list shown, using the
                        // views and adapter captured when the dialog was bound.
                        dialog_home_iv.setVisibility(View.GONE);
                        home_dialog_listview.setVisibility(View.VISIBLE);
                        sgwfgr.setCoupons(lists);
                        madapter.setDatas(lists);
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).style == 3) {
                                NewPointController.MY_VIP.addNewCount(1);
                            } else if (lists.get(i).style == 4) {
                                NewPointController.MY_BUY_ALBUM.addNewCount(1);
                            } else {
                                NewPointController.MY_COUPONS.addNewCount(1);
                            }
                        }
                    }
                }

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // The second if chain is separate from the first, so codes 52 and 10003 also reach
                // its final branch. Codes 10021 and 10022 open the phone-binding or baby-info
                // screen with the welfare id.
                if (errorCode == 52) {
                    mtDialog.dismiss();
                    ToastUtil.showToast("您已经领取过该礼包");
                } else if (errorCode == 10003) {
                    mtDialog.dismiss();
                    ToastUtil.showToast("登录已过期，请重新登录");
                }
                if (errorCode == 10021) {
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), BindPhone1Activity.class);
                    intent.putExtra("fromeFlg", 2);
                    intent.putExtra("welFareId", id);
                    ActivityUtils.getTopActivity().startActivity(intent);
                } else if (errorCode == 10022) {
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), SetBabyInfoActivity.class);
                    intent.putExtra("fromeFlg", 2);
                    intent.putExtra("welFareId", id);
                    ActivityUtils.getTopActivity().startActivity(intent);
                } else if (mtDialog != null) {
                    mtDialog.dismiss();
                }
            }
        });
        requestRecWelFareFloatWin.excuteAsync();
    }

    /**
     * The welfare dialog handed over by the image click; requestWelFareInfo closes it.
     */
    public TDialog mtDialog;

    public void showTListDialog() {
        // Shows at most one welfare popup per instance; the flag is never cleared here.
        if (isShowDialogFlg) {
            return;
        }
        isShowDialogFlg = true;
        TListDialog.Builder builder = new TListDialog.Builder(getFragmentManager());
        builder.setScreenWidthAspect(getActivity(), 0.8f)
                .setScreenHeightAspect(getActivity(), 0.7f);
        builder.setDimAmount(0.6f);
        builder.setCancelOutside(false)
                .setScreenWidthAspect(getActivity(), 1.0f)
                .setGravity(Gravity.CENTER)
                .addOnClickListener(R.id.dialog_home_iv, R.id.home_dialog_bt, R.id.home_bt_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog tDialog) {
                        switch (view.getId()) {
                            // The picture reports the click. For attri 1 it claims the welfare,
                            // logging in first if needed; otherwise it closes the popup and
                            // follows attriInfo as a jump link.
                            case R.id.dialog_home_iv:
                                WSDReport.onModuleClick(ReportModule.AD, "弹窗", rghc.uID, 1);
                                UmengReport.onEvent("home_float_figure_click");
                                mtDialog = tDialog;
                                if (rghc.attri == 1) {
                                    if (BabyTingLoginManager.getInstance().isLogin()) {
                                        requestWelFareInfo(rghc.uID);
                                    } else {
                                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                                                requestWelFareInfo(rghc.uID);
                                            }
                                        }, 1);
                                    }
                                } else {
                                    clickClosed(tDialog);
                                    BannerSkipController.babytingAction(new BannerSkipController.JumpAction(rghc.attriInfo, rghc.title), getActivity(), mVisitPath + "-弹窗" + rghc.title);
                                }
                                break;
                            case R.id.home_bt_close:
                                UmengReport.onEvent("home_float_closebutton_click");
                                clickClosed(tDialog);
                                break;
                            // The bottom button dismisses, then marks the entry closed in the same
                            // way as the close button.
                            case R.id.home_dialog_bt:
                                tDialog.dismiss();
                                clickClosed(tDialog);
                                break;
                            default:
                                break;
                        }
                    }

                });
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                // Keeps the list container and picture views for requestWelFareInfo, then loads
                // the entry's image into the picture.
                home_dialog_listview = (RelativeLayout) viewHolder.getView(R.id.home_dialog_listview);
                dialog_home_iv = (ImageView) viewHolder.getView(R.id.dialog_home_iv);
                TextView title_tv_2 = (TextView) viewHolder.getView(R.id.title_tv_2);
                Spanned spanned = Html.fromHtml("可在<font color=#ffc320>\"我\"</font>的界面查看");
                title_tv_2.setText(spanned);
                WXHLImageLoader.getInstance().displayImage(rghc.uiurl, dialog_home_iv);
            }

        });

        // Any dismissal marks the cache entry with rghc's uID as closed, with the time, and saves
        // the list back, so the checks stop offering it.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    List<MySGetWelFareFloatWinRsp> sffw = (List<MySGetWelFareFloatWinRsp>) SharedPreferencesUtil.getObj("key_home_dialog");
                    for (int i = 0; i < sffw.size(); i++) {
                        if (sffw.get(i).uID == rghc.uID) {
                            sffw.get(i).setClosed(true);
                            sffw.get(i).setClosedTime(new Date());
                            break;
                        }
                    }
                    SharedPreferencesUtil.saveObj("key_home_dialog", sffw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setOnAdapterItemClickListener(new TBaseAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(BindViewHolder holder, int position, Object o, TDialog tDialog) {

            }
        });
        // One row per coupon. Style 3 shows VIP days, style 4 an album icon and title, and any
        // other style shows worth, title and validity dates.
        madapter = new TBaseAdapter<SGetWelFareCouponRsp>(R.layout.home_item_recycler, sgwfgr.coupons) {
            @Override
            protected void onBind(BindViewHolder holder, int position, SGetWelFareCouponRsp sGetWelFareCouponRsp) {
                ImageView iv_album = (ImageView) holder.getView(R.id.iv_album);
                if (sGetWelFareCouponRsp.style == 3) {
                    holder.getView(R.id.vip_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_m).setVisibility(View.GONE);
                    holder.getView(R.id.tv).setVisibility(View.GONE);
                    holder.setText(R.id.coupon_info_tv, "赠送时长：" + sGetWelFareCouponRsp.worth + "天");
                    holder.setText(R.id.coupon_time_tv, "VIP专辑免费听");
                    iv_album.setVisibility(View.GONE);
                } else if (sGetWelFareCouponRsp.style == 4) {
                    holder.getView(R.id.vip_tv).setVisibility(View.GONE);
                    holder.getView(R.id.tv_m).setVisibility(View.GONE);
                    holder.getView(R.id.tv).setVisibility(View.GONE);
                    iv_album.setVisibility(View.VISIBLE);
                    WXHLImageLoader.getInstance().displayImage(sGetWelFareCouponRsp.smallIconUrl, iv_album);
                    holder.setText(R.id.coupon_info_tv, "免费领取 永久畅听");
                    holder.setText(R.id.coupon_time_tv, sGetWelFareCouponRsp.title);
                } else {
                    holder.getView(R.id.tv_m).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv).setVisibility(View.VISIBLE);
                    iv_album.setVisibility(View.GONE);
                    holder.getView(R.id.vip_tv).setVisibility(View.GONE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    holder.setText(R.id.tv, String.valueOf(sGetWelFareCouponRsp.worth));
                    holder.setText(R.id.coupon_info_tv, sGetWelFareCouponRsp.title);
                    // acceptTime and expireTime are in seconds; multiplying by 1000 gives the
                    // milliseconds that Date expects.
                    holder.setText(R.id.coupon_time_tv, "有效期:" + String.valueOf(sdf.format(new Date(sGetWelFareCouponRsp.acceptTime * 1000l)) + "-" + sdf.format(new Date(sGetWelFareCouponRsp.expireTime * 1000l))));
                }
            }
        };
        builder.setAdapter(madapter);
        TListDialog tListDialog = builder.create();
        DialogController.showTDialog(tListDialog);
    }

    /**
     * Dismisses the dialog and marks rghc's cache entry closed. The dismiss listener then does the
     * same marking again.
     */
    private void clickClosed(final TDialog tDialog) {
        tDialog.dismiss();
        try {
            List<MySGetWelFareFloatWinRsp> sffw = (List<MySGetWelFareFloatWinRsp>) SharedPreferencesUtil.getObj("key_home_dialog");
            for (int i = 0; i < sffw.size(); i++) {
                if (sffw.get(i).uID == rghc.uID) {
                    sffw.get(i).setClosed(true);
                    sffw.get(i).setClosedTime(new Date());
                    break;
                }
            }
            SharedPreferencesUtil.saveObj("key_home_dialog", sffw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
