/*
 * Shows one album's detail screen: a header image with play-all and badge views, a three-tab list
 * (details, stories, similar albums) and, for paid albums, a purchase bar. onCreate reads the
 * album from the arguments, binds the views, then starts the story, comment, advert and
 * recommendation requests. Their responses feed updateListData, which rebuilds the three row lists
 * that AlbumDetailAdapter swaps between by tab. Buying goes through doPurchase, checkCargoState
 * and handleAfterLoginCheck to payment, point exchange or sharing, and every unlock path ends in
 * doWhenPaySuccess to redraw. Player events arrive through listenerForUI and mark the playing row.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SGetAdvertRsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.comment.RequestDel;
import com.pf.babytingrapidly.net.http.jce.comment.RequestGet;
import com.pf.babytingrapidly.net.http.jce.money.RequestCompleteShare;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCargo2;
import com.pf.babytingrapidly.net.http.jce.money.RequestPay;
import com.pf.babytingrapidly.net.http.jce.money.RequestPayInPoint;
import com.pf.babytingrapidly.net.http.jce.money.RequestReportSpecialPrice;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAdvert;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbumStorys;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSpareKeyAlbums;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetStory;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAlbumDetailsRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.StoryCommentEditActivity;
import com.pf.babytingrapidly.ui.StoryCommentListActivity;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.adapter.AlbumDetailAdapter;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.Coupon;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.ComplaintController;
import com.pf.babytingrapidly.ui.controller.QuickPayController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.controller.WMAlbumStoryController;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.view.AlbumDetailTabView;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own click listener for the bottom-bar buttons and the adapter's tab-change
 * listener. Tab switches from the floating tab strip and from the list's own tab row both set
 * tabSwitchType and swap the adapter data, so the two stay in step.
 */
public class AlbumDetailFragment extends AbsRefreshPlayingFragment implements View.OnClickListener, AlbumDetailAdapter.OnTabChangeListener, UmengReport.UmengPage {
    /**
     * Used as the fallback title when no album is given, and as the page-name suffix of every
     * visit path built here (mVisitPath + "-" + getPageName()), so changing it changes reported
     * paths.
     */
    private final String PAGE_NAME = "专辑详情";

    /**
     * These labels double as tabType tags on ListItem rows. The first three are also the tab strip
     * entries added in initTab, in the order that makes index 0, 1 and 2 mean details, story list
     * and similar albums; the comment and WM labels only tag rows.
     */
    private static final String TITLE_TYPE_DESC = "详情";
    private static final String TITLE_TYPE_STORY_LIST = "列表";
    private static final String TITLE_TYPE_LIKE = "找相似";
    private static final String TITLE_TYPE_COMMENT = "评论";
    private static final String TITLE_TYPE_WM = "主播";

    private KPRefreshListView mListView;
    private AlbumDetailTabView mTabView;
    private CustomHWRateImageView mImageHeader;
    private RelativeLayout mListHeader;
    private ImageView mPlayAll;

    private AlbumDetailAdapter mAdapter;
    private AskInfoDialog mAskInfoDialog;
    private KPOperateDialog mOperateDialog;

    private CouponDialog mCouponDialog;

    private WMAlbumStoryController mPresenter;

    private View mCouponTextView;

    private CargoPoint mPoint;

    private View mBottomBar;

    /**
     * Row kinds rendered by AlbumDetailAdapter. updateListData puts one INFO and one TITLE_TAB row
     * at the top of every list and builds each of the other kinds below them.
     */
    public enum ListType {
        INFO, TITLE_TAB, DESC, STORY, LIKE, COMMENT, TITLE, WM, HELP, AD
    }

    /**
     * One list row: type picks the layout, data holds the row's object (Album or BoutiqueAlbum for
     * INFO and DESC, Story, Album for LIKE, CommentItem, TitleItem, WMUser, an empty string for
     * TITLE_TAB, nothing for AD and HELP), and tabType records the section the row belongs to.
     */
    public static class ListItem {
        public ListType type;
        public Object data;
        public String tabType;
    }

    /**
     * Replaced wholesale by the WM detail response for radio albums, so code holding an older
     * Album reference will not see later changes.
     */
    private Album mAlbum;
    private WMUser mUser;
    /**
     * Any non-empty value makes onCreate start the purchase flow straight away; null or an empty
     * string leaves the screen in browse mode.
     */
    private String showPay;

    /**
     * Coupon picked in the coupon dropdown; getPayConfirmStr subtracts its mCouponPrice from the
     * cargo price, and null counts as a zero discount.
     */
    private Coupon mSelectedCoupon;
    /**
     * Text put into the coupon field whenever initDialog shows the coupon row, before any coupon
     * is picked.
     */
    private final String NonCoupon = "不使用抵用券";

    /**
     * Backs the coupon dropdown's adapter and is also read by CouponDialog.setLayout to size the
     * dropdown by entry count.
     */
    private ArrayList<Coupon> mCouponList = new ArrayList<>();
    private TextView mCouponText;
    /**
     * Base parameters for the purchase-related events; the story-row click copies it into a new
     * map before adding a position key, so this shared map itself is not changed by taps.
     */
    private HashMap<String, String> mMap = new HashMap<>();

    private boolean mHaveCheck = false;
    /**
     * Row lists for the three tabs: details (tab 0), story list (tab 1) and similar albums (tab
     * 2). The adapter is given the story and similar lists at construction and switches between
     * all three through setmListData. updateListData clears and refills them in place, so the
     * references the adapter holds stay valid.
     */
    private ArrayList<ListItem> mListItemData = new ArrayList<>();
    private ArrayList<ListItem> mListStoryItemDate = new ArrayList<>();
    private ArrayList<ListItem> mListLikeItemDate = new ArrayList<>();

    /**
     * All loaded stories in display order. It is the queue handed to the player for full playback,
     * clickSort reverses it in place, and the adapter receives this same list object at
     * construction.
     */
    private ArrayList<Story> mStoryList = new ArrayList<Story>();
    private TextView btn_buy_vip;

    /**
     * Replaced by the whole response list in getRecommendAlbums; an empty or failed response keeps
     * the previous albums.
     */
    private ArrayList<Album> mRecommendAlbum = new ArrayList<Album>();

    /**
     * Stories playable without buying: those with eTest == 0, plus every story when the album is
     * VIP-only and the user is a logged-in VIP. sendRequest refills it after each story page,
     * clickSort reverses it alongside mStoryList, and every try-listen path reads it.
     */
    private ArrayList<Story> mTestStoryList = new ArrayList<Story>();

    /**
     * Set by requestAlbumStory before the first page is asked for, so the first successful
     * response replaces mStoryList and mTestStoryList instead of appending; it is read and cleared
     * inside the response callback.
     */
    private volatile boolean isFirstPageRequest = false;

    /**
     * Each in-flight request is kept in a field so its cancel method can clear the listener and
     * cancel it before a replacement starts or when the view is destroyed.
     */
    private RequestGetAlbumStorys mRequestGetAlbumStorys = null;
    private WMGetAlbumDetailsRequest mRequestGetWMAlbumStorys = null;
    private RequestPay mPayRequest = null;
    private RequestGetStory mRequestStory = null;

    private RequestCompleteShare mShareRequest = null;
    private RequestGetCargo2 mRequestCargo1 = null;
    private RequestPayInPoint mPayInPointRequest = null;

    /**
     * Packs the album and the caller's page path into the arguments bundle under "album" and
     * "visitPath"; onCreate reads the album back with the same key.
     */
    public static AlbumDetailFragment newInstanceWithAlbum(Album iAlbum, String iPageFrom) {
        AlbumDetailFragment iFragment = new AlbumDetailFragment();
        Bundle iBundle = new Bundle();
        iBundle.putSerializable("album", iAlbum);
        iBundle.putString("visitPath", iPageFrom);
        iFragment.setArguments(iBundle);
        return iFragment;
    }

    /**
     * Same as the two-argument form plus "showPay"; a non-empty value makes onCreate call
     * doPurchase immediately after setup.
     */
    public static AlbumDetailFragment newInstanceWithAlbum(Album iAlbum, String iPageFrom, String showPay) {
        AlbumDetailFragment iFragment = new AlbumDetailFragment();
        Bundle iBundle = new Bundle();
        iBundle.putSerializable("album", iAlbum);
        iBundle.putString("visitPath", iPageFrom);
        iBundle.putString("showPay", showPay);
        iFragment.setArguments(iBundle);
        return iFragment;
    }

    /**
     * Boutique form: onCreate takes mAlbum from the boutique's mAlbum, which turns on the
     * cargo-based paths (purchase, trial playback, gift and special-price banners) that read
     * mBoutique.
     */
    public static AlbumDetailFragment newInstanceWithBoutiqueAlbum(BoutiqueAlbum iAlbum, String iPageFrom) {
        AlbumDetailFragment iFragment = new AlbumDetailFragment();
        Bundle iBundle = new Bundle();
        iBundle.putSerializable("boutiqueAlbum", iAlbum);
        iBundle.putString("visitPath", iPageFrom);
        iFragment.setArguments(iBundle);
        return iFragment;
    }

    /**
     * Boutique form with "showPay"; a non-empty value opens the purchase flow as soon as onCreate
     * finishes its setup.
     */
    public static AlbumDetailFragment newInstanceWithBoutiqueAlbum(BoutiqueAlbum iAlbum, String iPageFrom, String showPay) {
        AlbumDetailFragment iFragment = new AlbumDetailFragment();
        Bundle iBundle = new Bundle();
        iBundle.putSerializable("boutiqueAlbum", iAlbum);
        iBundle.putString("visitPath", iPageFrom);
        iBundle.putString("showPay", showPay);
        iFragment.setArguments(iBundle);
        return iFragment;
    }

    /**
     * Held so a later recommendation load can cancel the earlier one before starting;
     * getRecommendAlbums runs after each successful story page.
     */
    private RequestGetSpareKeyAlbums mRequestGetSpareKeyAlbums;

    private RequestGetAdvert requestGetAdvert;

    /**
     * Order matters here: arguments are read first, the bottom-bar views are bound before
     * setBottomBar reads them, and initListView creates mPlayAll and vipTv before anything can
     * reach updateListData, which touches both. albumModeType is read from an argument none of the
     * factories above put, so it is 0 until requestCommentList recomputes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        setContentView(R.layout.fragment_album_detail);
        // The advert request for module 2 starts before initListView creates mAdapter; its
        // response callback writes the result into mAdapter.
        requestRequestGetAdvert(2);

        mBoutique = (BoutiqueAlbum) getSerializableExtra("boutiqueAlbum", null);
        mAlbum = (Album) getSerializableExtra("album", null);
        showPay = getStringExtra("showPay", null);
        albumModeType = getIntExtra("albumModeType", 0);
        // A boutique album overrides any plain album argument, so mAlbum and mBoutique.mAlbum are
        // the same object from here on.
        if (mBoutique != null) {
            mAlbum = mBoutique.mAlbum;
        }

        if (mAlbum != null) {
            setTitle(mAlbum.albumName);
        } else {
            setTitle(PAGE_NAME);
        }

        mBtnTryListen = (TextView) findViewById(R.id.btn_try_listen);
        mBottomBar = findViewById(R.id.bottom_bar);
        mBtnBuy = (TextView) findViewById(R.id.btn_buy);
        btn_buy_vip = (TextView) findViewById(R.id.btn_buy_vip);
        btn_buy_vip.setOnClickListener(this);
        mBtnShare = findViewById(R.id.share);
        // Video albums get the video wording on the try button; startOrStopControl later switches
        // it between its playing and idle labels for the story's media kind.
        if (mAlbum.isVideo()) {
            mBtnTryListen.setText("免费试看");
        }
        mBtnTryListen.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mTabView = (AlbumDetailTabView) findViewById(R.id.ll_tab);
        mTabView.setVisibility(View.INVISIBLE);

        mImageHeader = (CustomHWRateImageView) findViewById(R.id.image_header);
        // Registered here and removed in onDestroyView, so player events reach this fragment only
        // while its view exists.
        StoryPlayController.getInstance().addListener(listenerForUI);
        setBottomBar();
        initTab();
        initListView();
        registerBoradcastReceiver();
        // mStoryList is still empty on a fresh fragment, so the list, header image and purchase
        // bar stay hidden until a story response makes them visible and calls setBottomBar again.
        if (mStoryList.size() == 0) {
            mListView.setVisibility(View.INVISIBLE);
            mImageHeader.setVisibility(View.INVISIBLE);
            mBottomBar.setVisibility(View.GONE);
        }

        requestAlbumStory();

        // Reports the visit with step 1; pay() reports the same album and path with step 2 after a
        // successful payment.
        WSDReport.onEventAlbumVisitPath(mAlbum.albumId, mAlbum.albumName, mVisitPath + "-" + getPageName(), 1);
        if (showPay != null && !showPay.equals("")) {
            doPurchase();
        }
    }

    /**
     * EventBus callback. Only a login event with a built adapter triggers anything: the adapter's
     * destroy is called and the list redrawn, so user-dependent rows are rebuilt; other events are
     * ignored.
     */
    @Subscribe
    public void onUserInfoUpdate(UserInfoUpdateEvent userInfoUpdateEvent) {
        if (userInfoUpdateEvent.isLogin() && mAdapter != null) {
            mAdapter.destroy();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels any earlier advert request so only one callback can arrive, then asks for adverts of
     * moduleId. The first response element is handed to the adapter; errors are ignored and leave
     * the adapter unchanged.
     */
    private void requestRequestGetAdvert(long moduleId) {
        if (requestGetAdvert != null) {
            requestGetAdvert.cancelRequest();
            requestGetAdvert = null;
        }
        requestGetAdvert = new RequestGetAdvert(moduleId);
        requestGetAdvert.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                SGetAdvertRsp sar = (SGetAdvertRsp) response[0];
                mAdapter.setSar(sar);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
            }
        });
        requestGetAdvert.excuteAsync();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean mFirstEnter = true;

    /**
     * The first resume is skipped because onCreate already started every load. Later resumes, for
     * example coming back from the comment editor or the full comment list, refetch comments and
     * rebuild the rows so edits made there appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        KPLog.i("AlbumDetailFragment", "onResume");
        if (!mFirstEnter) {
            requestCommentList();
            updateListData();
        }
        mFirstEnter = false;
    }


    /**
     * Chooses between the purchase bar and the player bar. Free, bought or time-free albums, and
     * VIP-only albums for a logged-in VIP, hide the purchase bar and switch to the player bar only
     * when a player client exists. All other cases show the purchase bar and pick the VIP button
     * label: one label for a logged-in VIP, otherwise an audio or video label on VIP-only albums,
     * and a third label on paid non-VIP albums.
     */
    private void setBottomBar() {
        if (!mAlbum.isMoney() || mAlbum.isBuy() || mAlbum.isTimeFree()) {
            mBottomBar.setVisibility(View.GONE);
            AudioClient iClient = StoryPlayController.getInstance().getClient();
            if (iClient != null) {
                mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
                setButtomBarState(BabyTingActivity.BottomBarState.PLAY_BAR);
            }
        } else if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
                && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {

            mBottomBar.setVisibility(View.GONE);
            AudioClient iClient = StoryPlayController.getInstance().getClient();
            if (iClient != null) {
                mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
                setButtomBarState(BabyTingActivity.BottomBarState.PLAY_BAR);
            }
        } else {
            // Reached for paid, unbought, not time-free albums when the user is not a logged-in
            // VIP or the album is not VIP-only.
            mBottomBar.setVisibility(View.VISIBLE);

            if (BabyTingLoginManager.getInstance().isLogin()
                    && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                btn_buy_vip.setText("续费VIP");
            } else {
                if (mAlbum.isVip) {
                    if (mAlbum.isVideo()) {
                        btn_buy_vip.setText("开通VIP 免费看");
                    } else {
                        btn_buy_vip.setText("开通VIP 免费听");
                    }
                } else {
                    btn_buy_vip.setText("开通VIP 享折扣");
                }
            }
        }

    }

    /**
     * Adds the three tabs so index 0 is details, 1 the story list and 2 similar albums, matching
     * tabSwitchType and the onItemClick mapping, and selects the story list. doWhenPaySuccess
     * removes all tabs and calls this again, so each call also installs a fresh click listener.
     */
    private void initTab() {
        mTabView.addTabItem(TITLE_TYPE_DESC);
        mTabView.addTabItem(TITLE_TYPE_STORY_LIST);
        mTabView.addTabItem(TITLE_TYPE_LIKE);
        mTabView.setCurrentItem(1);

        mTabView.setOnTabClickListener(new AlbumDetailTabView.OnTabClickListener() {
            @Override
            public void onClick(int iExceItem, String iTabType) {
                // Keeps tabSwitchType in step with the strip so onItemClick reads the row list
                // that is actually on screen.
                tabSwitchType = iExceItem;
                mTabView.setCurrentItem(iExceItem);
                mAdapter.setTabChane(iExceItem);
                if (iExceItem == 0) {
                    UmengReport.onEvent("album_detailtab_click", mAlbum.strTitle);
                    mAdapter.setmListData(mListItemData);
                } else if (iExceItem == 1) {
                    UmengReport.onEvent("album_listtab_click", mAlbum.strTitle);
                    mAdapter.setmListData(mListStoryItemDate);
                } else {
                    mAdapter.setmListData(mListLikeItemDate);
                }
                mAdapter.notifyDataSetChanged();
                // Every tab switch scrolls the list to adapter position 3, whichever tab was
                // chosen.
                mListView.setSelection(3);
            }
        });
    }

    /**
     * Builds the list header, the play-all button, the banners and the item and scroll handlers.
     * It must run before updateListData because that method toggles mPlayAll and vipTv, which are
     * created here.
     */
    private void initListView() {
        mListView = (KPRefreshListView) findViewById(R.id.listview);

        // The adapter keeps references to the similar and story row lists and to mStoryList, so
        // these lists are always mutated in place rather than replaced.
        mAdapter = new AlbumDetailAdapter(getActivity(), mListLikeItemDate, mListStoryItemDate, mAlbum, mStoryList, mVisitPath + "-" + getPageName(), this);
        resetAdapter(mAdapter, mStoryList);

        // The header height is the screen width times 0.475 minus the title height and the status
        // bar height. With a 1080 px wide screen, a 144 px title and a 72 px status bar: 1080 ×
        // 0.475 = 513, and 513 − 216 gives a 297 px header.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize = getResources().getDimensionPixelSize(resourceId);
        int titleH = (int) getResources().getDimension(R.dimen.title_height) + topSize;

        mListHeader = new RelativeLayout(getActivity());

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ScreenUtil.getWidthPixels(), (int) (ScreenUtil.getWidthPixels() * 0.475f) - titleH);
        mListHeader.setLayoutParams(lp);


        mPlayAll = new ImageView(getActivity());

        mPlayAll.setImageResource(R.drawable.btn_album_playall);

        // At most one banner is added. The invite banner wins when the cargo's invite activity is
        // open and the album is not bought; otherwise the special-price banner appears for an
        // unbought, not time-free album whose cargo is special-price with bSpecialPriceEnable
        // false. Both need mBoutique, so plain albums get no banner.
        if (mBoutique != null && mBoutique.mCargo.sInviteActivityInfo.isOpen && !mAlbum.isBuy()) {
            giftTv = new TextView(getActivity());
            giftTv.setText("邀请好友助力可解锁本专辑");
            giftTv.setPadding(30, 15, 0, 15);
            giftTv.setTextColor(getActivity().getResources().getColor(R.color.gift_tv));
            giftTv.setBackgroundResource(R.drawable.gift_bg);
            giftTv.setGravity(Gravity.CENTER);
            giftTv.setTextSize(12f);

            RelativeLayout.LayoutParams tvgLp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tvgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mListHeader.addView(giftTv, tvgLp);
        } else if (!mAlbum.isBuy() && !mAlbum.isTimeFree() && mBoutique != null && mBoutique.mCargo.sPecialPriceAreaInfo.isSpecialPriceCargo && !mBoutique.mCargo.sPecialPriceAreaInfo.bSpecialPriceEnable) {
            giftTv = new TextView(getActivity());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // The end time is stored in seconds and the price in hundredths. uSpecialPriceEndTIme
            // is multiplied by 1000L so the product is computed as a long; an nSpecialPrice of
            // 1990 prints as 19.90 through the 0.00 format.
            String date = sdf.format(new Date(mBoutique.mCargo.sPecialPriceAreaInfo.uSpecialPriceEndTIme * 1000L));
            giftTv.setText("分享后可" + new DecimalFormat("0.00").format(mBoutique.mCargo.sPecialPriceAreaInfo.nSpecialPrice * 1.0f / 100) + "元购买" + "  截止日期:" + date);
            giftTv.setPadding(30, 15, 30, 15);
            giftTv.setTextColor(getActivity().getResources().getColor(R.color.gift_tv));
            giftTv.setBackgroundResource(R.drawable.gift_bg);
            giftTv.setGravity(Gravity.RIGHT);
            giftTv.setTextSize(12f);
            RelativeLayout.LayoutParams tvgLp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tvgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mListHeader.addView(giftTv, tvgLp);
        }


        // The VIP badge is always added here; updateListData later relabels it for paid albums
        // that are not VIP-only and hides it for free albums.
        vipTv = new TextView(getActivity());
        vipTv.setText("VIP免费专享");
        vipTv.setPadding(20, 15, 20, 15);
        vipTv.setBackgroundResource(R.drawable.tv_vip_bg);
        vipTv.setTextSize(12f);
        vipTv.setTextColor(getActivity().getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams tvLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);


        RelativeLayout.LayoutParams playLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        playLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        playLp.setMargins(0, 0, 20, 20);


        // Play-all and the badge both anchor to the header's bottom edge, at opposite sides, with
        // play-all inset 20 px from the right and bottom.
        mListHeader.addView(mPlayAll, playLp);
        mListHeader.addView(vipTv, tvLp);

        // While the video switch is off, video albums refuse to play at all. Unbought paid albums
        // that are not time-free play a trial story: the one already playing when it is in
        // mTestStoryList, which tryListen then toggles, otherwise the first trial story; with no
        // trial stories the tap does nothing. Every other album plays mStoryList from its first
        // story.
        mPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn() && mAlbum.isVideo()) {
                    showToast("已关闭 视频相关功能");
                    return;
                }
                if (mAlbum.isMoney() && !mAlbum.isBuy() && !mAlbum.isTimeFree()) {
                    if (mTestStoryList == null || mTestStoryList.size() < 1) {
                        return;
                    }
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null && iClient.isPlaying()) {
                        Story iItem = (Story) iClient.getCurItem();
                        if (mTestStoryList.indexOf(iItem) > -1) {
                            tryListen(iItem);
                            return;
                        }
                    }
                    tryListen(mTestStoryList.get(0));
                } else {
                    UmengReport.onEvent("album_play");
                    if (mStoryList.size() > 0) {
                        StoryPlayController.getInstance().playStoryList(getActivity(), mStoryList.get(0), mStoryList, true);
                    }
                }

            }
        });

        // The header must be added before setAdapter, and it shifts all adapter positions, which
        // onItemClick accounts for.
        mListView.addHeaderView(mListHeader);

        mListView.setAdapter(mAdapter);

        // The same header image is shown above the list whatever tab is active.
        String imgUrl = mAlbum.getAlbumPicUrl();
        ImageLoader.getInstance().displayImage(imgUrl, mImageHeader, R.drawable.album_story_default_bg);
        // Maps list positions to the current tab's row list: positions above 2 use index position
        // − 2, while positions 0 to 2 all resolve to index 0, the INFO row, which has no click
        // action. For example, position 5 on the story tab reads mListStoryItemDate.get(3).
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object itemObj = null;
                if (tabSwitchType == 0) {
                    if (position > 2) {
                        itemObj = mListItemData.get(position - 2);
                    } else {
                        itemObj = mListItemData.get(0);
                    }
                } else if (tabSwitchType == 1) {
                    if (position > 2) {
                        itemObj = mListStoryItemDate.get(position - 2);
                    } else {
                        itemObj = mListStoryItemDate.get(0);
                    }
                } else {
                    if (position > 2) {
                        itemObj = mListLikeItemDate.get(position - 2);
                    } else {
                        itemObj = mListLikeItemDate.get(0);
                    }
                }
                // Only STORY, LIKE and COMMENT rows react to taps; INFO, titles, descriptions, WM,
                // help and advert rows fall to default.
                if (itemObj instanceof ListItem) {
                    ListItem listItem = (ListItem) itemObj;
                    switch (listItem.type) {
                        case STORY:
                            final Story story = (Story) listItem.data;
                            if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn() && story.isVideo()) {
                                showToast("已关闭 视频相关功能");
                                return;
                            }
                            if (story != null) {
                                // Same access rule as setBottomBar: a free, bought or time-free
                                // album, or a VIP-only album for a logged-in VIP, plays the whole
                                // list starting at the tapped story. Otherwise trial stories
                                // (eTest == 0) go through tryListen, and any other story opens the
                                // purchase flow.
                                if (!mAlbum.isMoney() || mAlbum.isBuy() || mAlbum.isTimeFree()) {
                                    StoryPlayController.getInstance().playStoryList(getActivity(), story, mStoryList, true);
                                    UmengReport.onEvent("44037");
                                } else if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
                                        && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                                    StoryPlayController.getInstance().playStoryList(getActivity(), story, mStoryList, true);
                                    UmengReport.onEvent("44037");
                                } else if (story.eTest == 0) {
                                    // A position key is added only for list positions 0 to 9, sent
                                    // as 1 to 10, and the key is AUP, VIP or BOP by media kind;
                                    // position 12 sends the base map alone.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.putAll(mMap);
                                    if (story.isAudio()) {
                                        if (position < 10) {
                                            map.put("AUP", String.valueOf(position + 1));
                                        }
                                    } else if (story.isVideo()) {
                                        if (position < 10) {
                                            map.put("VIP", String.valueOf(position + 1));
                                        }
                                    } else {
                                        if (position < 10) {
                                            map.put("BOP", String.valueOf(position + 1));
                                        }
                                    }
                                    UmengReport.onEvent("payalbum_list_audiotest", map);
                                    tryListen(story);
                                } else {
                                    doPurchase();
                                }
                            }

                            break;
                        // A similar-album tap opens that album through the app's own deep-link
                        // handler, tagging the visit path with the similar-albums section.
                        case LIKE:
                            Album item = (Album) listItem.data;
                            if (item != null) {
                                StringBuilder iBuilder = new StringBuilder();
                                // modeType 0 albums open through the category link carrying type,
                                // id, title and an age of 99; every other mode uses the radio
                                // album link with only the id.
                                if (item.modeType == 0) {
                                    iBuilder.append("babytingrapidly://category/albumstory?");
                                    iBuilder.append("type=").append(item.storyType);
                                    iBuilder.append("&id=").append(item.albumId);
                                    iBuilder.append("&title=").append(item.albumName);
                                    iBuilder.append("&age=").append(99);
                                } else {

                                    iBuilder.append("babytingrapidly://radio/album/story?" + "id=").append(item.albumId);
                                }
                                BabytingAction.onAction(Uri.parse(iBuilder.toString()), getActivity(), mVisitPath + "-" + getPageName() + "-可能喜欢");
                            }
                            break;
                        // Tapping a real comment opens its action sheet; placeholder and edit rows
                        // have a null storyComment and do nothing here.
                        case COMMENT:
                            CommentItem commentItem = (CommentItem) listItem.data;
                            if (commentItem.storyComment != null) {
                                showOperateDialog(commentItem.storyComment);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Drives the title fade and the floating tab strip from the first visible child. At
        // position 0 both are hidden; at position 1 the title's alpha is the fraction of that row
        // scrolled off, so a 120 px row with top −60 gives 0.5; at position 2 the strip appears
        // once that row is fully scrolled past; beyond that both are fully shown.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int mPosition = view.getFirstVisiblePosition();
                View firstView = view.getChildAt(0);
                int scrollY = firstView.getTop();
                int firstViewHeight = firstView.getHeight();
                if (mPosition == 0) {
                    hideTabView();
                    mTitltTextView.setAlpha(0);
                    mTitltTextView.setVisibility(View.INVISIBLE);
                } else if (mPosition == 1) {
                    mTitltTextView.setAlpha(-scrollY * 1.0f / firstViewHeight);
                    mTitltTextView.setVisibility(View.VISIBLE);
                    hideTabView();
                } else if (mPosition == 2) {
                    if (-scrollY >= firstViewHeight) {
                        showTabView();
                    } else {
                        hideTabView();
                    }
                } else {
                    showTabView();
                    mTitltTextView.setAlpha(1);
                    mTitltTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Changes visibility only when it would differ and the fragment is attached, so the many
     * scroll callbacks do not make redundant visibility calls.
     */
    private void showTabView() {
        if (mTabView != null && mTabView.getVisibility() != View.VISIBLE && getActivity() != null) {
            mTabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showTabView with the same attachment check, called from every scroll position
     * below 3.
     */
    private void hideTabView() {
        if (mTabView != null && mTabView.getVisibility() == View.VISIBLE && getActivity() != null) {
            mTabView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays one trial story. It reads the album through mBoutique, so it expects a boutique album
     * to be set. Audio stories whose isUrlEffect() is true toggle at once; the rest first fetch
     * fresh URLs through requestGetStory. Video albums start the player at the story's trial
     * index, or 0 when absent, over mStoryList. The two reports at the end run even when there are
     * no trial stories.
     */
    private void tryListen(Story iStory) {
        if (mTestStoryList.size() > 0) {
            if (mBoutique.mAlbum.isAudio()) {
                if (iStory.isUrlEffect()) {
                    startOrStopControl(iStory);
                } else {
                    requestGetStory(iStory);
                }
            } else if (mBoutique.mAlbum.isVideo()) {
                int iPosition = mTestStoryList.indexOf(iStory);
                if (iPosition < 0) iPosition = 0;

                StoryPlayController.getInstance().playStoryList(getActivity(), iPosition, iStory, mStoryList, true, true, mStoryList);
            }
        } else {
            showToast("暂无试听资源");
        }

        UmengReport.onEvent("47003", String.valueOf(mBoutique.mAlbum.albumId));
        KPReport.onMediaAction(iStory.storyId, 10, iStory.modeType);
    }


    /**
     * Run by the login manager once the pay-token check passes. It refreshes the user's info and
     * only on success checks cargo with Type_Purchase (2), so a failed refresh ends the flow with
     * no message.
     */
    private Runnable mPayRunnable = new Runnable() {
        @Override
        public void run() {

            RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
            getUSer.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int arg0, String arg1, Object aRespnoseData) {
                }

                @Override
                public void onResponse(Object... arg0) {
                    checkCargoState(2);
                }
            });
            getUSer.excuteAsync();
        }
    };

    /**
     * Shared entry for every buy action: the buy button, the showPay argument, the GOPAY
     * broadcast, a tap on a non-trial story and showDialog all come through here and pass the
     * login and pay-token check before mPayRunnable.
     */
    public void doPurchase() {
        BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(), mPayRunnable);
    }

    /**
     * Toggles trial playback. When the player is playing the same story id, playback stops and the
     * button gets its idle label. Otherwise the trial list plays from this story, with every
     * non-trial story passed as a separate list. With no player client nothing happens. Example:
     * 10 stories of which 2 are trial; tapping the second trial story plays index 1 of the trial
     * list and passes the other 8 alongside.
     */
    private void startOrStopControl(Story iStory) {
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        int tPos = getTestListenPosition(iStory.storyId);
        if (iClient != null) {
            PlayItem iItem = iClient.getCurItem();
            if (iItem != null && iItem instanceof Story && ((Story) iItem).storyId == iStory.storyId && iClient.isPlaying()) {
                iClient.stop(false);
                refreshPlayingTag(false);
                if (iStory.isAudio()) {
                    mBtnTryListen.setText("免费试听");
                } else {
                    mBtnTryListen.setText("免费试看");
                }
            } else if (tPos >= 0 && tPos < mTestStoryList.size()) {
                // The non-trial remainder is built from a copy so mStoryList itself is untouched
                // by removeAll.
                ArrayList<Story> iStorys = new ArrayList<>();
                iStorys.addAll(mStoryList);
                iStorys.removeAll(mTestStoryList);

                int index = mTestStoryList.indexOf(iStory);
                StoryPlayController.getInstance().playStoryList(getActivity(), index >= 0 ? index : 0, iStory, mTestStoryList, true, true, iStorys);
                if (iStory.isAudio()) {
                    mBtnTryListen.setText("试听中");
                } else {
                    mBtnTryListen.setText("试看中");
                }
            }
        }
    }


    /**
     * Linear search by story id that returns 0, not −1, for a missing id. For trial ids [11, 22,
     * 33], id 22 gives 1 and id 44 gives 0; an empty list gives 0.
     */
    private int getTestListenPosition(long iStoryId) {
        int size = mTestStoryList.size();
        int tPos = 0;
        while (tPos < size) {
            if (mTestStoryList.get(tPos).storyId == iStoryId) break;
            tPos++;
        }
        if (tPos >= size) tPos = 0;
        return tPos;
    }

    /**
     * Refreshes the cargo and decides between unlocking and running the iType action. Offline, or
     * on request error, it goes straight to handleAfterLoginCheck(iType). Online with no boutique
     * cargo it does nothing at all. A loading dialog covers the request and is dismissed in either
     * callback path.
     */
    private void checkCargoState(final int iType) {
        if (NetUtils.isNetConnected()) {
            if (mBoutique != null && mBoutique.mCargo != null) {
                showLoadingDialog();
                cancelCargoRequest();
                mRequestCargo1 = new RequestGetCargo2(mBoutique.mCargo.mCargoID);
                mRequestCargo1.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponseError(int arg0, String arg1, Object aRespnoseData) {
                        handleAfterLoginCheck(iType);
                    }

                    @Override
                    public void onResponse(Object... arg0) {
                        // On success the response array holds, in order, the cargo, the present,
                        // the ticket, the purchased flag and the point offer; the cargo replaces
                        // mBoutique.mCargo so later price and banner reads use the fresh copy.
                        mHaveCheck = true;
                        Present iPresent = null;
                        Present iTicket = null;
                        boolean iHasPurchased = false;
                        if (arg0 != null && arg0[0] != null) {
                            mBoutique.mCargo = (Cargo) arg0[0];
                            iPresent = (Present) arg0[1];
                            iTicket = (Present) arg0[2];
                            iHasPurchased = (Boolean) arg0[3];
                            mPoint = (CargoPoint) arg0[4];
                        }

                        dismissLoadingDialog();
                        // Outcomes in order: already purchased, a point exchange that is used and
                        // still valid, or a VIP user on a VIP-only album each unlock through
                        // doWhenPaySuccess; any other case runs the iType action. Example: iType 2
                        // on an unbought non-VIP album for a non-VIP user reaches
                        // handleAfterLoginCheck(2), which calls pay().
                        if (iHasPurchased) {
                            mPoint = null;
                            doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);

                        } else if (mPoint != null && mPoint.isUsed() && !mPoint.isInvalidate()) {
                            doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);
                        } else {
                            // The else branch is reached when the album is VIP-only or the user is
                            // a VIP. It first redraws through doWhenPaySuccess with flg false,
                            // leaving the player queue alone; then a VIP user on a VIP-only album
                            // gets the full unlock, while a VIP user on a non-VIP album still goes
                            // on to the iType action.
                            if (!mBoutique.mAlbum.isVip && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip != 1) {
                                handleAfterLoginCheck(iType);
                            } else {
                                mPoint = null;
                                doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null, false);
                                if (mBoutique.mAlbum.isVip && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                                    doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);
                                } else {
                                    handleAfterLoginCheck(iType);
                                }
                            }
                        }
                        // Runs after every outcome so rows reflect the refreshed cargo and point
                        // state.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                mRequestCargo1.excuteAsync();
            }
        } else {
            handleAfterLoginCheck(iType);
        }
    }

    /**
     * With flg false the player's queue is left alone; otherwise, when the player's queue belongs
     * to this album, it is replaced by a copy of mStoryList and the cargo data cleared, so full
     * playback replaces the trial queue. It then rebuilds tabs, bar and rows and may show a gift
     * dialog. Unlike the two-argument form it leaves the gift banner in the header.
     */
    private void doWhenPaySuccess(Present iPresent, String iToastText, boolean flg) {
        ArrayList<Story> stories = StoryPlayController.getInstance().getListLogic().getStoryList();
        if (stories.size() > 0 && stories.get(0).albumId == mBoutique.mAlbum.albumId && flg) {
            StoryPlayController.getInstance().getListLogic().setDatas(0, new ArrayList<>(mStoryList));
            StoryPlayController.getInstance().getListLogic().setCargeDatas(null);
        }

        final Activity iActivity;
        final BoutiqueAlbum iBoutiqueAlbum;
        iBoutiqueAlbum = mBoutique;
        // Tabs are removed and re-added before tabSwitchType is restored, so the strip stays on
        // the tab the user was viewing; any exception thrown in this block is swallowed.
        try {
            mTabView.removeAllTabItem();
            setBottomBar();
            initTab();
            mTabView.setCurrentItem(tabSwitchType);
            updateListData();
            mAdapter.notifyAll();
        } catch (Exception ignored) {
        }

        if (iBoutiqueAlbum != null) {
            iActivity = getActivity();
            // initDialog(false) hides the coupon row. A present of mType 0 with times left offers
            // gifting the album to mLimit friends; mType 1 with times left offers a share whose
            // success calls requestShare; otherwise only a non-null toast text is shown, and null
            // shows nothing.
            if (initDialog(iActivity, false)) {
                StringBuilder iBuilder = new StringBuilder();
                if (iPresent != null && iPresent.mType == 0 && iPresent.getPresentableTimes() > 0) {
                    iBuilder.append("恭喜，你已拥有《");
                    iBuilder.append(iBoutiqueAlbum.mAlbum.albumName);
                    iBuilder.append("》专辑，同时获得了把它赠送给");
                    iBuilder.append(iPresent.mLimit);
                    iBuilder.append("位好友的机会，赶快行动吧。");
                    mAskInfoDialog.setInfo(iBuilder.toString())
                            .setOkButtonText("赠送好友")
                            .setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                                @Override
                                public void onOkClick(Object aObject) {
                                    ShareController.shareAlbumPresent(iBoutiqueAlbum.mAlbum, iPresent, iActivity);
                                    UmengReport.onEvent("48011", String.valueOf(mBoutique.mAlbum.albumId));
                                }
                            }).show();
                } else if (iPresent != null && iPresent.mType == 1 && iPresent.getPresentableTimes() > 0) {
                    iBuilder.append("恭喜，你已拥有《");
                    iBuilder.append(iBoutiqueAlbum.mAlbum.albumName);
                    iBuilder.append("》专辑，同时还可以发红包给小伙伴，赶快行动吧！");

                    mAskInfoDialog.setOkButtonText("发红包");
                    mAskInfoDialog.setInfo(iBuilder.toString())
                            .setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                                @Override
                                public void onOkClick(Object aObject) {

                                    ShareController.shareToGetAlbum(iBoutiqueAlbum.mAlbum, iActivity, new ShareBuilder.ShareSuccessListener() {

                                        @Override
                                        public void onShareSuccess(ShareDialog.Share_Type aType) {
                                            requestShare();
                                        }
                                    });
                                }
                            }).show();
                } else if (iToastText != null) {
                    showToast(iToastText);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as the three-argument form with the queue replacement always allowed, then the
     * gift banner is removed from the header once the album reports bought.
     */
    private void doWhenPaySuccess(Present iPresent, String iToastText) {
        ArrayList<Story> stories = StoryPlayController.getInstance().getListLogic().getStoryList();
        // Only a queue whose first story belongs to this album is replaced, so playback of another
        // album is not disturbed by an unlock here.
        if (stories.size() > 0 && stories.get(0).albumId == mBoutique.mAlbum.albumId) {
            StoryPlayController.getInstance().getListLogic().setDatas(0, new ArrayList<>(mStoryList));
            StoryPlayController.getInstance().getListLogic().setCargeDatas(null);
        }
        final Activity iActivity;
        final BoutiqueAlbum iBoutiqueAlbum;
        iBoutiqueAlbum = mBoutique;
        try {
            mTabView.removeAllTabItem();
            setBottomBar();
            initTab();
            mTabView.setCurrentItem(tabSwitchType);
            updateListData();
            mAdapter.notifyAll();
        } catch (Exception ignored) {
        }

        if (iBoutiqueAlbum != null) {
            iActivity = getActivity();
            if (initDialog(iActivity, false)) {
                StringBuilder iBuilder = new StringBuilder();
                if (iPresent != null && iPresent.mType == 0 && iPresent.getPresentableTimes() > 0) {
                    iBuilder.append("恭喜，你已拥有《");
                    iBuilder.append(iBoutiqueAlbum.mAlbum.albumName);
                    iBuilder.append("》专辑，同时获得了把它赠送给");
                    iBuilder.append(iPresent.mLimit);
                    iBuilder.append("位好友的机会，赶快行动吧。");
                    mAskInfoDialog.setInfo(iBuilder.toString())
                            .setOkButtonText("赠送好友")
                            .setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                                @Override
                                public void onOkClick(Object aObject) {
                                    ShareController.shareAlbumPresent(iBoutiqueAlbum.mAlbum, iPresent, iActivity);
                                    UmengReport.onEvent("48011", String.valueOf(mBoutique.mAlbum.albumId));
                                }
                            }).show();
                } else if (iPresent != null && iPresent.mType == 1 && iPresent.getPresentableTimes() > 0) {
                    iBuilder.append("恭喜，你已拥有《");
                    iBuilder.append(iBoutiqueAlbum.mAlbum.albumName);
                    iBuilder.append("》专辑，同时还可以发红包给小伙伴，赶快行动吧！");

                    mAskInfoDialog.setOkButtonText("发红包");
                    mAskInfoDialog.setInfo(iBuilder.toString())
                            .setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                                @Override
                                public void onOkClick(Object aObject) {

                                    ShareController.shareToGetAlbum(iBoutiqueAlbum.mAlbum, iActivity, new ShareBuilder.ShareSuccessListener() {

                                        @Override
                                        public void onShareSuccess(ShareDialog.Share_Type aType) {
                                            requestShare();
                                        }
                                    });
                                }
                            }).show();
                } else if (iToastText != null) {
                    showToast(iToastText);
                }
            }
        }
        // Removal only happens when the banner exists and the album now reports bought, which is
        // the case after a purchase but not after a point exchange that leaves isBuy false.
        if (mAlbum.isBuy() && giftTv != null)
            mListHeader.removeView(giftTv);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the server a share completed for this cargo and sub-cargo. Success and error code 13
     * both clear the point offer and refresh through doWhenPaySuccess(null, null), which adds no
     * dialog or toast. Codes 6 and 17 open the re-login dialog, which re-shares and, on share
     * success, calls this method again; other codes toast the server message.
     */
    private void requestShare() {
        showLoadingDialog();
        cancelRequestShare();
        mShareRequest = new RequestCompleteShare(mBoutique.mCargo.mCargoID, mBoutique.mCargo.mCargoSubID);
        mShareRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... arg0) {
                dismissLoadingDialog();
                mPoint = null;
                doWhenPaySuccess(null, null);
            }

            @Override
            public void onResponseError(int arg0, String arg1, Object aRespnoseData) {
                dismissLoadingDialog();
                if (arg0 == 6 || arg0 == 17) { //此时登陆失效
                    showToast("登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            ShareController.shareToGetAlbum(mBoutique.mAlbum, getActivity(), new ShareBuilder.ShareSuccessListener() {
                                @Override
                                public void onShareSuccess(ShareDialog.Share_Type aType) {
                                    requestShare();
                                }
                            });
                        }
                    });
                } else {
                    if (arg0 == 13) {
                        mPoint = null;
                        doWhenPaySuccess(null, null);
                    } else {
                        showToast(arg1);
                    }
                }
            }
        });
        mShareRequest.excuteAsync();
    }

    /**
     * Creates mAskInfoDialog once, sized to the screen width minus 70 px, and caches the coupon
     * row and its text view; later calls reuse it and only switch the coupon row. iShowSpinner
     * true resets the text to NonCoupon and opens the dropdown on tap; false hides the row.
     * Returns false only while no dialog exists, e.g. when the first call gets a null activity.
     */
    private boolean initDialog(Activity iActivity, boolean iShowSpinner) {
        if (iActivity != null && mAskInfoDialog == null) {
            View iView = iActivity.getLayoutInflater().inflate(R.layout.dialog_money, null);
            int width = ScreenUtil.getWidthPixels() - 70;
            mAskInfoDialog = new AskInfoDialog(iActivity, null, iView, width);
            mAskInfoDialog.setCancelable(true);
            mAskInfoDialog.setCanceledOnTouchOutside(true);

            mCouponTextView = mAskInfoDialog.findViewById(R.id.coupon_rl);

            if (mCouponTextView != null) {
                mCouponText = (TextView) mCouponTextView.findViewById(R.id.coupon_text);
            }
        }

        // Runs on every call, so the coupon row always matches the current iShowSpinner even when
        // the dialog was built earlier with the other value.
        if (mCouponTextView != null && mCouponText != null) {
            if (iShowSpinner) {
                mCouponText.setText(NonCoupon);
                mCouponTextView.setVisibility(View.VISIBLE);
                mCouponText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyCoupon();
                    }
                });
            } else {
                mCouponTextView.setVisibility(View.GONE);
                mCouponText.setOnClickListener(null);
            }
        }
        return mAskInfoDialog != null;
    }

    /**
     * Opens the coupon dropdown directly under the coupon text with the same width; the screen y
     * is reduced by the status bar height before it becomes the window offset. The dialog is
     * created once and reused on later taps.
     */
    private void showMyCoupon() {
        if (mCouponText != null) {
            int[] iLocation = new int[2];
            mCouponText.getLocationOnScreen(iLocation);

            if (getActivity() != null) {
                if (mCouponDialog == null) {
                    mCouponDialog = new CouponDialog(getActivity(), R.style.btn_dialog);
                }
                // Example: text at screen y 800, 60 px tall and a 72 px status bar gives a
                // dropdown y of 788.
                mCouponDialog.setLayout(iLocation[0], iLocation[1] + mCouponText.getHeight() - getStatusBarHeigth(), mCouponText.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                mCouponDialog.show();
            }
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection; the field's value
     * is a resource id that getDimensionPixelSize turns into pixels. Any failure keeps the 50 px
     * default. Whatever value results is cached in StatusBar_Heigth, where −1 means not yet
     * computed, so reflection runs at most once per fragment.
     */
    private int getStatusBarHeigth() {
        if (StatusBar_Heigth != -1) return StatusBar_Heigth;
        int iHeigthInPX = 50;
        try {
            Class<?> iDimenClass = Class.forName("com.android.internal.R$dimen");
            Object iDimenClassObj = iDimenClass.newInstance();
            Field field = iDimenClass.getField("status_bar_height");
            int iHeigthInDIP = Integer.parseInt(field.get(iDimenClassObj).toString());
            iHeigthInPX = getResources().getDimensionPixelSize(iHeigthInDIP);
        } catch (Exception e1) {
            KPLog.w("无法获取状态栏高度", e1);
        }
        StatusBar_Heigth = iHeigthInPX;
        return iHeigthInPX;
    }

    /**
     * Runs the action for iType when the cargo check did not unlock: exchange shows the point
     * confirmation, purchase starts pay(), share opens the share-to-get flow. Any other value,
     * such as the 4 passed after a share report or a user refresh, does nothing.
     */
    private void handleAfterLoginCheck(int iType) {
        switch (iType) {
            case Type_Exchange:
                dismissLoadingDialog();
                exchangeConfirm();
                break;

            case Type_Purchase:
                dismissProgressDialog();
                pay();
                break;
            case Type_Share:
                dismissLoadingDialog();
                ShareController.shareToGetAlbum(mBoutique.mAlbum, getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * Action codes for checkCargoState and handleAfterLoginCheck; the calls in this class pass 2
     * (through mPayRunnable) and 4, which matches none of these.
     */
    private final int Type_Share = 0x01;
    private final int Type_Purchase = 0x02;
    private final int Type_Exchange = 0x03;


    /**
     * Handles point-exchange errors that still end in an unlock: 26 records the point as exchanged
     * with −1 start and end and then refreshes, 13 drops the point offer and refreshes. Every
     * other code does nothing, and the method returns true for every code.
     */
    private boolean handleErrorCode(int errorCode) {
        switch (errorCode) {
            case 26:
                if (mPoint != null) mPoint.exchangeSuc(-1, -1);
                doWhenPaySuccess(null, null);
                break;

            case 13:
                mPoint = null;
                doWhenPaySuccess(null, null);
                break;
        }
        return true;
    }

    /**
     * Reports the exchange event first, then asks for confirmation only when a point offer exists
     * and is unused; confirming runs doExchange and cancelling only reports. The text shows the
     * point cost and validity days, e.g. 300 points for 30 days.
     */
    private void exchangeConfirm() {
        UmengReport.onEvent("payalbum_exchange", mMap);
        if (mPoint != null && !mPoint.isUsed()) {
            if (initDialog(getActivity(), false)) {
                long point = mPoint.getPoint();
                final int validateDays = mPoint.getValidateDays();

                mAskInfoDialog.setOKListener(new AskInfoDialog.AskInfoDialogListener() {

                    @Override
                    public void onOkClick(Object aObject) {
                        UmengReport.onEvent("payalbum_exchange_confirm", mMap);
                        doExchange();
                    }
                }).setCancelListener(new AskInfoDialog.AskInfoDialogCancelListener() {

                    @Override
                    public void onCancelClick(Object aObject) {
                        UmengReport.onEvent("payalbum_exchange_cancel", mMap);
                    }
                }).setInfo("只需要用" + point + "积分就可以兑换" + validateDays + "天该专辑的使用期哟（一个专辑只能兑换一次）")
                        .setOkButtonText("确定").show();
            }
        }
    }


    /**
     * Hands payment to QuickPayController with mBoutique and the visit path, and only the SUCCESS
     * result is handled. arg[0] and arg[1] become present and ticket only when they are Present
     * instances; Present.choosePresent picks one, and doWhenPaySuccess shows the gift dialog or
     * the success toast.
     */
    private void pay() {
        cancelPayRequest();
        QuickPayController.getInstance().startPay(getActivity(), mBoutique, mVisitPath, false, new QuickPayController.QuickPayListener() {
            @Override
            public void quickPayresult(QuickPayController.QuickPayResultType aType, Object... arg) {
                if (aType == QuickPayController.QuickPayResultType.SUCCESS) {
                    Present iPresent = null;
                    Present iTicket = null;
                    WSDReport.onEventAlbumVisitPath(mBoutique.mAlbum.albumId, mBoutique.mAlbum.albumName, mVisitPath + "-" + getPageName(), 2);
                    // Fewer than two result values leave both null, so choosePresent gets nulls
                    // and only the success toast appears.
                    if (arg != null && arg.length >= 2) {
                        if (arg[0] != null && (arg[0] instanceof Present)) {
                            iPresent = (Present) arg[0];
                        }
                        if (arg[1] != null && (arg[1] instanceof Present)) {
                            iTicket = (Present) arg[1];
                        }
                    }
                    doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), "恭喜您购买成功");
                }
            }
        });
    }

    private View mBtnShare;
    private TextView mBtnTryListen, mBtnBuy;
    /**
     * Cached status bar height in pixels; −1 means getStatusBarHeigth has not run yet.
     */
    private int StatusBar_Heigth = -1;

    /**
     * Spends points on the cargo. Codes 6 and 17 offer re-login and retry this method; other
     * errors run handleErrorCode and then toast the server message. The event at the end is
     * reported whether or not a request was sent, including when offline.
     */
    private void doExchange() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            cancelPayInPointRequest();
            mPayInPointRequest = new RequestPayInPoint(mBoutique.mCargo.mCargoID);
            mPayInPointRequest.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int arg0, String arg1, Object aRespnoseData) {
                    dismissLoadingDialog();
                    if (arg0 == 6 || arg0 == 17) { //此时登陆失效
                        showToast("登录已过期，请重新登录");
                        BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                doExchange();
                            }
                        });
                    } else {
                        handleErrorCode(arg0);
                        showToast(arg1);
                    }
                }

                @Override
                public void onResponse(Object... arg0) {
                    dismissLoadingDialog();

                    if (arg0 == null || arg0.length < 2) {
                        showToast(R.string.exchange_fail);
                    } else {
                        Long iStart = (Long) arg0[0];
                        Long iEnd = (Long) arg0[1];
                        // A valid range needs start > 0 and end > start, e.g. 1000 and 2000; a
                        // start of 0, a missing value or an end not after the start counts as a
                        // failed exchange.
                        if (iStart != null && iEnd != null && iStart > 0 && iEnd > iStart) {
                            if (mPoint != null) {
                                mPoint.exchangeSuc(iStart, iEnd);
                                String iToast = "恭喜您兑换成功，该专辑所有资源可免费使用" + mPoint.getValidateDays() + "天";
                                doWhenPaySuccess(null, iToast);
                            } else {
                                String iToast = "恭喜您兑换成功";
                                doWhenPaySuccess(null, iToast);
                            }
                        } else {
                            showToast(R.string.exchange_fail);
                        }
                    }
                }
            });
            mPayInPointRequest.excuteAsync();
        } else {
            dismissLoadingDialog();
            showToast(R.string.no_network_other);
        }

        UmengReport.onEvent("51002", String.valueOf(mBoutique.mAlbum.albumId));
    }

    /**
     * Fetches the story again and copies its low and high resolution URLs, versions, sizes and URL
     * timestamp onto the caller's Story object, so the list row and the trial list keep the same
     * instance, then toggles trial playback with it. Only one story request runs at a time; any
     * failure shows a retry toast.
     */
    private void requestGetStory(final Story iStory) {
        showLoadingDialog();
        cancelRequestStory();
        mRequestStory = new RequestGetStory(iStory.storyId);
        mRequestStory.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                showToast("数据请求失败，稍后重试");
            }

            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                if (response != null && response[0] != null) {
                    Story iStoryInfo = (Story) response[0];
                    if (iStory != null && iStoryInfo != null) {
                        iStory.storyLowRes = iStoryInfo.storyLowRes;
                        iStory.storyLowResVersion = iStoryInfo.storyLowResVersion;
                        iStory.storyLowResSize = iStoryInfo.storyLowResSize;
                        iStory.storyHighRes = iStoryInfo.storyHighRes;
                        iStory.storyHighResVersion = iStoryInfo.storyHighResVersion;
                        iStory.storyHighResSize = iStoryInfo.storyHighResSize;
                        iStory.UrlTimeStamp = iStoryInfo.UrlTimeStamp;
                        startOrStopControl(iStory);
                    } else {
                        showToast("数据请求失败，稍后重试");
                    }
                } else {
                    showToast("数据请求失败，稍后重试");
                }
            }
        });
        mRequestStory.excuteAsync();
    }

    /**
     * Comment mode type passed to the comment screens; requestCommentList sets it to 2 for
     * modeType 0 albums and 3 for any other mode.
     */
    private int albumModeType = 2;
    /**
     * Current tab index (0 details, 1 story list, 2 similar); it starts at 1 to match the tab
     * initTab selects.
     */
    private int tabSwitchType = 1;

    /**
     * Starts the first-page story load and the comment load together. Offline, it shows an alert
     * with a retry action only when no stories are loaded yet; otherwise the loaded list stays
     * visible.
     */
    private void requestAlbumStory() {
        if (NetUtils.isNetConnected()) {
            hideAlertView();
            showLoadingDialog();
            isFirstPageRequest = true;
            sendRequest(0, 0);
            requestCommentList();
        } else {
            isFirstPageRequest = false;
            showToast(R.string.no_network);
            dismissLoadingDialog();
            if (mStoryList.size() == 0) {
                showAlertView("当前无网络\n请连接网络后重试", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestAlbumStory();
                    }
                });
            } else {
                hideAlertView();
            }
        }
    }

    /**
     * Radio albums use the WM detail request, whose single response replaces mAlbum, mUser and the
     * whole story list. Other albums use the paged story request with lastId and modeType, stored
     * to the database. Both paths show a retry alert on failure only when nothing is loaded yet.
     */
    private void sendRequest(final long lastId, final int modeType) {
        if (mAlbum.isRadioStory()) {
            cancelWMAlbumStoryRequest();
            mRequestGetWMAlbumStorys = new WMGetAlbumDetailsRequest(mAlbum.albumId);
            mRequestGetWMAlbumStorys.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    dismissLoadingDialog();
                    if (mStoryList.size() <= 0) {
                        showAlertView("拉取信息失败\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestAlbumStory();
                            }
                        });
                    } else {
                        hideAlertView();
                    }
                }

                @Override
                public void onResponse(Object... responseData) {
                    // Index 0 is the refreshed album, 1 the WMUser and 2 the story list; a null
                    // first element is routed to onResponseError with code 0.
                    if (responseData != null && responseData[0] != null) {
                        mAlbum = (Album) responseData[0];
                        mUser = (WMUser) responseData[1];
                        mStoryList.clear();
                        ArrayList<Story> list = (ArrayList<Story>) responseData[2];
                        if (list != null && list.size() > 0) {
                            mStoryList.addAll(list);
                        }
                        updateListData();
                        getRecommendAlbums();
                        mListView.setVisibility(View.VISIBLE);
                        mImageHeader.setVisibility(View.VISIBLE);

                        setBottomBar();
                        dismissLoadingDialog();
                        if (mStoryList.size() == 0) {
                            showAlertView("该专辑没有故事", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestAlbumStory();
                                }
                            });
                        } else {
                            hideAlertView();
                        }
                    } else {
                        onResponseError(0, null, responseData);
                    }
                }
            });
            mRequestGetWMAlbumStorys.execute();
        } else {
            // Non-radio path: requestAlbumStory passes lastId 0 and modeType 0, so this is the
            // first page in the calls shown here.
            cancelAlbumStoryRequest();
            mRequestGetAlbumStorys = new RequestGetAlbumStorys(mAlbum.albumId, mAlbum.albumName, lastId, modeType);
            // Fetched stories are also written to the local database by the request.
            mRequestGetAlbumStorys.setIsStoreDB(true);
            mRequestGetAlbumStorys.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... responseData) {
                    dismissLoadingDialog();
                    if (responseData != null && responseData.length > 1) {
                        ArrayList<Story> storyList = (ArrayList<Story>) responseData[0];
                        Integer count = (Integer) responseData[1];
                        // The total count is taken only from the first page (lastId 0), so later
                        // pages leave storyCount alone; a 0 or missing count keeps the old value.
                        if (count != null && count > 0 && lastId == 0) {
                            mAlbum.storyCount = count;
                        }

                        // The first page after requestAlbumStory replaces both lists and later
                        // pages append. An empty page changes nothing, not even the list's
                        // visibility.
                        if (storyList != null && storyList.size() != 0) {
                            if (isFirstPageRequest) {
                                hideAlertView();
                                isFirstPageRequest = false;
                                mStoryList.clear();
                                mTestStoryList.clear();
                                mStoryList.addAll(storyList);
                            } else {
                                mStoryList.addAll(storyList);
                            }
                            updateListData();
                            getRecommendAlbums();
                            mListView.setVisibility(View.VISIBLE);
                            mImageHeader.setVisibility(View.VISIBLE);
                            setBottomBar();

                            // The trial list is refilled from the full story list after the rows
                            // are rebuilt.
                            for (Story iStory : mStoryList) {
                                if (iStory != null && iStory.eTest == 0) mTestStoryList.add(iStory);
                                else {
                                    if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                                        mTestStoryList.add(iStory);
                                    }
                                }
                            }

                            // If something is already playing when stories arrive, its row is
                            // marked straight away instead of waiting for the next player event.
                            AudioClient iClient = StoryPlayController.getInstance().getClient();
                            if (iClient != null && iClient.isPlaying()) {
                                refreshPlayingTag(true);
                            }
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    dismissLoadingDialog();
                    if (mStoryList.size() <= 0) {
                        showAlertView("拉取信息失败\n请点击屏幕重试", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                requestAlbumStory();
                            }
                        });
                    } else {
                        hideAlertView();
                    }
                }
            });
            mRequestGetAlbumStorys.excuteAsync();
        }

    }

    private ArrayList<StoryComment> mCommentList;

    private RequestGet mRequestGet;

    /**
     * Cancels any earlier recommendation load and asks for albums related to the current album. An
     * error still rebuilds the rows; a success with albums replaces mRecommendAlbum and rebuilds,
     * and an empty success changes nothing.
     */
    private void getRecommendAlbums() {
        if (mRequestGetSpareKeyAlbums != null) {
            mRequestGetSpareKeyAlbums.cancelRequest();
            mRequestGetSpareKeyAlbums = null;
        }
        long iAlbumID = mAlbum.albumId;
        mRequestGetSpareKeyAlbums = new RequestGetSpareKeyAlbums(iAlbumID);
        mRequestGetSpareKeyAlbums.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                updateListData();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... response) {
                ArrayList<Album> iAlbumList = (ArrayList<Album>) response[0];
                if (iAlbumList != null && iAlbumList.size() > 0) {
                    mRecommendAlbum = iAlbumList;
                    updateListData();
                }
            }
        });
        mRequestGetSpareKeyAlbums.excuteAsync();
    }

    /**
     * Rebuilds all three row lists from current state. Each list starts with the same INFO and
     * TITLE_TAB row objects. The details list then gets the intro, the optional WM section, an
     * optional advert, the comments and the help section; the story list gets its title and story
     * rows; the similar list gets recommended albums. It also sets the header badges, so
     * initListView must have run first.
     */
    private void updateListData() {
        KPLog.i("AlbumDetailFragment", "isFree=" + mAlbum.isTimeFree());
        mListItemData.clear();
        mListStoryItemDate.clear();
        mListLikeItemDate.clear();
        // The INFO row carries the boutique album when there is one, so the adapter can show cargo
        // data, otherwise the plain album.
        ListItem listItem = new ListItem();
        listItem.type = ListType.INFO;
        if (mBoutique != null) {
            listItem.data = mBoutique;
        } else {
            listItem.data = mAlbum;
        }
        mListItemData.add(listItem);
        mListStoryItemDate.add(listItem);
        mListLikeItemDate.add(listItem);

        listItem = new ListItem();
        listItem.type = ListType.TITLE_TAB;
        listItem.data = "";
        listItem.tabType = TITLE_TYPE_DESC;
        mListItemData.add(listItem);
        mListStoryItemDate.add(listItem);
        mListLikeItemDate.add(listItem);

        //是否购买
        if (mAlbum.isMoney()) {
            // Paid albums show play-all only once bought, and a paid album that is not VIP-only
            // gets the badge relabelled, though still visible; free albums show play-all and hide
            // the badge.
            if(mAlbum.isBuy()){
                mPlayAll.setVisibility(View.VISIBLE);
            }else {
                mPlayAll.setVisibility(View.GONE);
            }

            if (!mAlbum.isVip) {
                vipTv.setText("单购");

            }
        } else {
            mPlayAll.setVisibility(View.VISIBLE);
            vipTv.setVisibility(View.GONE);
        }


        // The intro title and its description row only go into the details list.
        listItem = new ListItem();
        listItem.type = ListType.TITLE;
        TitleItem item =  new TitleItem("简介",false);
        listItem.data = item;
        listItem.tabType = TITLE_TYPE_DESC;
        mListItemData.add(listItem);
        listItem = new ListItem();
        listItem.type = ListType.DESC;
        listItem.tabType = TITLE_TYPE_DESC;
        if (mBoutique != null) {
            listItem.data = mBoutique;
        } else {
            listItem.data = mAlbum;
        }
        mListItemData.add(listItem);


        // With no stories loaded, the story tab holds only the two shared top rows.
        if (mStoryList.size() > 0) {
            listItem = new ListItem();
            listItem.type = ListType.TITLE;
            // The title shows the server's total count, which can exceed the rows loaded, for
            // example 120 with only one page fetched; isReverse mirrors the current sort so the
            // title row shows the right order label.
            TitleItem item1 =  new TitleItem("专辑列表(" + mAlbum.storyCount + ")",true);
            item1.isReverse = reverse;
            listItem.data = item1;
            listItem.tabType = TITLE_TYPE_STORY_LIST;
            mListStoryItemDate.add(listItem);
            for (Story story : mStoryList) {
                listItem = new ListItem();
                listItem.type = ListType.STORY;
                listItem.data = story;
                listItem.tabType = TITLE_TYPE_STORY_LIST;
                mListStoryItemDate.add(listItem);
            }
        }

        // The WM section appears only for radio albums after the WM detail response has supplied a
        // user.
        if (mAlbum.isRadioStory() && mUser != null) {
            listItem = new ListItem();
            listItem.type = ListType.TITLE;
            listItem.data = new TitleItem("相关主播",false);
            listItem.tabType = TITLE_TYPE_WM;
            mListItemData.add(listItem);

            listItem = new ListItem();
            listItem.type = ListType.WM;
            listItem.tabType = TITLE_TYPE_WM;
            listItem.data = mUser;
            mListItemData.add(listItem);
        }

        //广告
        if (ADManager.instance().canShowAD(ADManager.instance().getAdConfig().getAlbumDetailPosId())) {
            // The advert row carries no data; the adapter fills it from the advert response stored
            // through setSar.
            listItem = new ListItem();
            listItem.type = ListType.AD;
            mListItemData.add(listItem);
        }

        // The comment title always appears in the details list, with a second text that opens the
        // full list.
        listItem = new ListItem();
        listItem.type = ListType.TITLE;
        listItem.data = new TitleItem("评论","全部评论>");
        listItem.tabType = TITLE_TYPE_COMMENT;
        mListItemData.add(listItem);

        // At most three comments are shown: listSize stays 3 unless fewer than 4 exist, so 2
        // comments give 2 rows and 5 give 3. Null entries are skipped without a replacement. With
        // no comments, or before the first comment response, one placeholder row built from
        // CommentItem(1) is added instead.
        if (mCommentList != null && mCommentList.size() > 0) {
            int listSize = 3;

            if (mCommentList.size() < 4) {
                listSize = mCommentList.size();
            }
            for (int i = 0; i < listSize; i++) {

                if (mCommentList.get(i) != null) {
                    listItem = new ListItem();
                    listItem.type = ListType.COMMENT;
                    listItem.tabType = TITLE_TYPE_COMMENT;
                    listItem.data = new CommentItem(mCommentList.get(i));
                    mListItemData.add(listItem);
                }

            }
        } else {
            listItem = new ListItem();
            listItem.type = ListType.COMMENT;
            listItem.tabType = TITLE_TYPE_COMMENT;
            listItem.data = new CommentItem(1);
            mListItemData.add(listItem);
        }

        // An edit row always closes the comment section, whether or not any comments exist.
        listItem = new ListItem();
        listItem.type = ListType.COMMENT;
        listItem.tabType = TITLE_TYPE_COMMENT;
        listItem.data = new CommentItem(true);
        mListItemData.add(listItem);

        // An empty recommendation list leaves the similar tab with only the two shared top rows.
        if (mRecommendAlbum.size() > 0) {
            listItem = new ListItem();
            listItem.type = ListType.TITLE;
            listItem.data = new TitleItem("你可能还喜欢",false);
            listItem.tabType = TITLE_TYPE_LIKE;
            mListLikeItemDate.add(listItem);

            for (Album album : mRecommendAlbum) {
                listItem = new ListItem();
                listItem.type = ListType.LIKE;
                listItem.data = album;
                listItem.tabType = TITLE_TYPE_LIKE;
                mListLikeItemDate.add(listItem);
            }
        }
        // Help rows go into the details list with TITLE_TYPE_LIKE as their tag, and only for paid
        // albums that are neither bought nor time-free.
        if (mAlbum.isMoney() && !mAlbum.isBuy() && !mAlbum.isTimeFree()) {
            listItem = new ListItem();
            listItem.type = ListType.TITLE;
            listItem.data = new TitleItem("购买帮助",false);
            listItem.tabType = TITLE_TYPE_LIKE;
            mListItemData.add(listItem);

            listItem = new ListItem();
            listItem.type = ListType.HELP;
            listItem.tabType = TITLE_TYPE_LIKE;
            mListItemData.add(listItem);
        }
        // One notify covers all three lists because the adapter shows only one of them at a time.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Section title row. The (name, more) form adds a second text, used for the comment section;
     * the (name, isSort) form marks the story list title, whose row offers sort and download
     * actions. As an inner class it works directly on the fragment's lists and reverse flag.
     */
    public class TitleItem{
        public boolean isReverse = false;
        public String name;
        public String more;
        public boolean isSort;
        /**
         * Only the comment title uses this form in updateListData.
         */
        public TitleItem(String name, String more) {
            this.name =name;
            this.more = more;
        }
        public TitleItem(String name, boolean isSort) {
            this.name =name;
            this.isSort = isSort;
        }

        /**
         * Flips the shared reverse flag, updates the label and left icon, reverses mStoryList and
         * mTestStoryList in place and rebuilds the rows. The player's current queue is not
         * touched, so a running playback keeps its order.
         */
        public void clickSort(TextView itemSort){
            reverse = !reverse;
            if (reverse){
                itemSort.setText("倒序");
                // Bounds are set because setCompoundDrawables draws nothing for a drawable without
                // bounds.
                Drawable drawable= getResources().getDrawable(R.drawable.sort_up2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemSort.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }else {
                itemSort.setText("正序");
                Drawable drawable= getResources().getDrawable(R.drawable.sort_down2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemSort.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }
            // Both lists are reversed so the trial order keeps matching the displayed order used
            // by the try-listen paths.
            Collections.reverse(mStoryList);
            Collections.reverse(mTestStoryList);
            updateListData();
        }

        /**
         * Queues the whole loaded album for download after access, storage and network checks. It
         * does nothing when no stories are loaded.
         */
        public void clickDownload(){
            UmengReport.onEvent("album_downloadall");
            if (mAlbum != null && mStoryList != null && mStoryList.size() > 0) {
                // A logged-in VIP on a VIP-only album skips the experience check; everyone else is
                // refused on paid albums that are only in experience, with separate wording when
                // the album is time-free.
                if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {

                } else if (mAlbum.isMoney() && mAlbum.isExperience()) { //若专辑只是体验并单购 则不能下载
                    if (mAlbum.isTimeFree()) {
                        ToastUtil.showToast("限免专辑不能下载哦～");
                    } else {
                        ToastUtil.showToast("您正在体验该专辑，不能下载哦～");
                    }
                    return;
                }

                // Without external storage the download is refused before any queue or network
                // check.
                if (!FileUtils.isStorageDeviceAvailable()) {
                    showToast(R.string.no_sdcard);
                    return;
                } else {
                    //已经加入“下载全部”，则提示已经加入下载队列
                    if (isAllDownloaded()) {
                        showToast("已加入下载队列");
                        return;
                    }

                    // On 2G, 3G or 4G the user is asked first, unless the key_3g preference is on
                    // or the notice was already set to be ignored; choosing to continue also sets
                    // it to be ignored for later downloads.
                    NetUtils.NetType iNetType = NetUtils.getNetType();
                    if (!SharedPreferencesUtil.getBoolean("key_3g", false)
                            && !SettingController.getInstance().isIgnorNetTypeNotice()
                            && (iNetType == NetUtils.NetType.NET_2G || iNetType == NetUtils.NetType.NET_3G || iNetType == NetUtils.NetType.NET_4G)) {
                        BTAlertDialog dialog = new BTAlertDialog(getActivity());
                        dialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
                        dialog.setPositiveButton("继续", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startAllDownloadTask();
                                SettingController.getInstance().ignorNetTypeNotice();
                            }
                        });
                        dialog.setNegativeButton("取消", null);
                        dialog.show();
                    } else {
                        startAllDownloadTask();
                    }
                }

                // Reported only when none of the checks above returned early.
                UmengReport.onEvent("52003", String.valueOf(mAlbum.albumId));
            }
        }

        /**
         * Opens the full comment list with request code 5, passing the album id as storyId and the
         * album itself; onResume refetches comments on return.
         */
        public void clickMore(){
            Intent intent = new Intent(getActivity(), StoryCommentListActivity.class);
            intent.putExtra("storyId", mAlbum.albumId);
            intent.putExtra("modeType", albumModeType);
            intent.putExtra("mAlbum", mAlbum);
            startActivityForResult(intent, 5);
        }

        // true only when the whole album is loaded and no story is still downloadable
        private boolean isAllDownloaded() {
            // The loop returns true only when it reaches the last index with every story failing
            // checkStoryCanDownload (null or localType not 0); an empty list returns false. With
            // storyCount 3 and localTypes [1, 2, 1] it returns true; [1, 0, 1] stops at index 1
            // and returns false.
            if (mAlbum.storyCount <= mStoryList.size()) {
                int i = 0;
                while ((i < mStoryList.size()) && (!checkStoryCanDownload(mStoryList.get(i)))) {
                    if (i == mStoryList.size() - 1) return true;
                    i++;
                }
            }
            return false;
        }

        /**
         * localType 0 counts as downloadable; null stories count as not downloadable.
         */
        private boolean checkStoryCanDownload(Story iStory) {
            return iStory != null && iStory.localType == 0;
        }

        /**
         * Queues every loaded story through a lazily created WMAlbumStoryController, showing a
         * progress dialog from 0. Progress and completion callbacks are posted to the UI thread
         * and dropped when the fragment is detached, in which case the progress dialog is not
         * dismissed by this code.
         */
        public void startAllDownloadTask() {
            if (mAlbum != null) {
                showProgressDialog();
                setProgressDialog(0);
                // Created on first use and reused, bound to whichever mAlbum was current at that
                // first call.
                if (mPresenter == null) mPresenter = new WMAlbumStoryController(mAlbum);
                mPresenter.addAllDownloadListAsync(mStoryList, new WMAlbumStoryController.AsyncAddListener() {
                    @Override
                    public void onProgress(final int aProcessCount) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setProgressDialog(aProcessCount);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete(final int aTotalAddCount) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showToast("已加入" + '"' + "正在下载" + '"' + "队列");
                                    // Only when at least one story was added and downloads cannot
                                    // start now is the wifi-only dialog shown.
                                    if (aTotalAddCount > 0 && !SettingController.getInstance().canNowDownload()) {
                                        showOnlyDownloadInWifiDialog();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }
                });
            }
        }

    }

    /**
     * Comment section row data in one of three shapes: a placeholder (isEmpty from the int
     * constructor, 1 in updateListData), a real comment, or the edit entry (isEdit true).
     */
    public class CommentItem {
        public boolean isEdit = false;
        public int isEmpty = 0;
        public StoryComment storyComment;

        public CommentItem(int emtpy) {
            isEmpty = emtpy;
        }

        public CommentItem(StoryComment storyComment) {
            this.storyComment = storyComment;
        }

        public CommentItem(boolean isEdit) {
            this.isEdit = isEdit;
        }

        /**
         * Opens the comment editor with request code 0 for a logged-in VIP on a VIP-only album,
         * for free albums and for bought albums; anyone else gets dialog type 4 from
         * BTAlertDialogController.
         */
        public void clickEditComment() {
            if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                Intent intent = new Intent(getActivity(), StoryCommentEditActivity.class);
                intent.putExtra("storyId", mAlbum.albumId);
                intent.putExtra("modeType", albumModeType);
                startActivityForResult(intent, 0);
            } else {
                if (!mAlbum.isMoney()) {
                    Intent intent = new Intent(getActivity(), StoryCommentEditActivity.class);
                    intent.putExtra("storyId", mAlbum.albumId);
                    intent.putExtra("modeType", albumModeType);
                    startActivityForResult(intent, 0);
                } else if (mAlbum.isBuy()) {
                    Intent intent = new Intent(getActivity(), StoryCommentEditActivity.class);
                    intent.putExtra("storyId", mAlbum.albumId);
                    intent.putExtra("modeType", albumModeType);
                    startActivityForResult(intent, 0);
                } else {
                    BTAlertDialogController.getInstance().showBTDialog(getActivity(), 4, mAlbum);
                }
            }
        }
    }

    /**
     * Clearing the listener and cancelling means a late response no longer reaches the fragment;
     * nulling the field lets the next request start fresh.
     */
    private void cancelRequestStory() {
        if (mRequestStory != null) {
            mRequestStory.setOnResponseListener(null);
            mRequestStory.cancelRequest();
            mRequestStory = null;
        }
    }

    private void cancelAlbumStoryRequest() {
        if (null != mRequestGetAlbumStorys) {
            mRequestGetAlbumStorys.cancelRequest();
            mRequestGetAlbumStorys.setOnResponseListener(null);
            mRequestGetAlbumStorys = null;
        }
    }

    private void cancelWMAlbumStoryRequest() {
        if (null != mRequestGetWMAlbumStorys) {
            mRequestGetWMAlbumStorys.cancelRequest();
            mRequestGetWMAlbumStorys.setOnResponseListener(null);
            mRequestGetWMAlbumStorys = null;
        }
    }

    private void cancelPayRequest() {
        if (mPayRequest != null) {
            mPayRequest.cancelRequest();
            mPayRequest.setOnResponseListener(null);
            mPayRequest = null;
        }
    }

    /**
     * Cancels the story, album-story, pay, cargo, share and point requests and unregisters the
     * player listener before the view goes away.
     */
    @Override
    public void onDestroyView() {
        cancelRequestStory();
        cancelAlbumStoryRequest();
        cancelPayRequest();
        cancelCargoRequest();
        cancelRequestShare();
        cancelPayInPointRequest();

        StoryPlayController.getInstance().removeListener(listenerForUI);
        super.onDestroyView();
    }

    /**
     * Called before every new cargo request, so only the latest checkCargoState callback can
     * arrive.
     */
    private void cancelCargoRequest() {
        if (mRequestCargo1 != null) {
            mRequestCargo1.cancelRequest();
            mRequestCargo1.setOnResponseListener(null);
            mRequestCargo1 = null;
        }
    }

    private void cancelRequestShare() {
        if (mShareRequest != null) {
            mShareRequest.setOnResponseListener(null);
            mShareRequest.cancelRequest();
            mShareRequest = null;
        }
    }

    private void cancelPayInPointRequest() {
        if (mPayInPointRequest != null) {
            mPayInPointRequest.cancelRequest();
            mPayInPointRequest.setOnResponseListener(null);
            mPayInPointRequest = null;
        }
    }

    /**
     * Coupon dropdown rows: each row is inflated once with its TextView stored as the tag, and
     * configValue only rewrites that text from mCouponList.
     */
    private class CouponAdapter extends AbsListViewAdapter {

        public CouponAdapter(Activity activity, ArrayList<Coupon> aDataList) {
            super(activity, aDataList);

        }

        /**
         * Inflates without a parent, so the row's layout parameters come from the list rather than
         * the layout root.
         */
        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {

            View iView = mActivity.getLayoutInflater().inflate(R.layout.coupon_dialog_item, null);
            TextView iTextView = (TextView) iView.findViewById(R.id.coupon_text);
            iView.setTag(iTextView);
            return iView;
        }

        @Override
        public void configValue(int position, View convertView) {
            TextView iTextView = (TextView) convertView.getTag();
            if (iTextView != null) {
                iTextView.setText(getText(mCouponList.get(position)));
            }
        }
    }

    /**
     * A coupon with id −1 is the no-coupon entry. Others show the amount label followed by the
     * deadline, with the deadline part red at 12 dp (AbsoluteSizeSpan with dip true). A null
     * coupon yields null.
     */
    private CharSequence getText(Coupon iCoupon) {
        CharSequence iChar = null;
        if (iCoupon != null) {
            // Same wording as NonCoupon, so picking this entry restores the field's default text.
            if (iCoupon.mCouponID == -1) {
                iChar = "不使用抵用券";
            } else {
                String iStr01 = "¥" + iCoupon.getRMB() + "抵用券 ";
                String iStr02 = iStr01 + "至" + iCoupon.getDeadLineDay();
                SpannableString iSpan = new SpannableString(iStr02);
                iSpan.setSpan(new ForegroundColorSpan(Color.RED), iStr01.length(), iStr02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                iSpan.setSpan(new AbsoluteSizeSpan(12, true), iStr01.length(), iStr02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                iChar = iSpan;
            }
        }
        return iChar;
    }

    /**
     * Coupon dropdown anchored under the coupon text. setLayout must be called before the first
     * show, because the stored size and position are applied in onCreate, which Dialog runs once
     * on first show; later setLayout calls only update the stored values.
     */
    private class CouponDialog extends Dialog {
        private CouponAdapter mCouponAdapter;
        private ListView mListView;
        private int[] mLocation = new int[2];
        private int mWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        private int mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

        public CouponDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.coupon_dialog);

            // Top-left gravity makes lp.x and lp.y absolute offsets rather than offsets from the
            // centre.
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = mWidth;
                lp.height = mHeight;
                lp.x = mLocation[0];
                lp.y = mLocation[1];
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                window.setAttributes(lp);
            }
            
            mListView = (ListView) findViewById(R.id.listview);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the choice, copies the row's styled text into the coupon field and
                    // refreshes the confirmation price shown in the ask dialog.
                    mSelectedCoupon = (Coupon) parent.getItemAtPosition(position);
                    TextView iText = (TextView) view.getTag();
                    if (iText != null) {
                        mCouponText.setText(iText.getText());
                    }
                    if (mAskInfoDialog != null) {
                        mAskInfoDialog.setInfo(getPayConfirmStr());
                    }

                    CouponDialog.this.dismiss();
                }
            });
            // The adapter wraps the shared mCouponList, so the dropdown shows whatever that list
            // holds when it is built.
            mCouponAdapter = new CouponAdapter(getActivity(), mCouponList);
            mListView.setAdapter(mCouponAdapter);
        }


        /**
         * Records position and width, then shrinks the height when the coupons would run past the
         * screen bottom. Example: 1920 px screen, y 1500, 10 coupons of 45 dp at scale 3 need 1350
         * px, so diff is 1920 − 1500 − 1350 = −930 and the height becomes 420 × 4 / 5 = 336 px;
         * with room to spare it stays WRAP_CONTENT.
         */
        public void setLayout(int x, int y, int iWidth, int iHeight) {
            mLocation[0] = x;
            mLocation[1] = y;

            mWidth = iWidth;
            mHeight = iHeight;

            // The iHeight argument is overwritten by either branch whenever mCouponList exists.
            if (mCouponList != null) {
                int itemHeight = 45;
                int diff = ScreenUtil.getHeightPixels() - y - (int) (mCouponList.size() * itemHeight * ScreenUtil.getScale());
                if (diff < 0) {
                    mHeight = (ScreenUtil.getHeightPixels() - y) * 4 / 5;
                } else {
                    mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            }
        }

        /**
         * show and dismiss skip the call when there is no window and swallow any exception the
         * platform throws, so a stale dialog cannot crash the fragment.
         */
        @Override
        public void show() {
            try {
                if (getWindow() != null) {
                    super.show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void dismiss() {
            try {
                if (getWindow() != null) {
                    super.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the purchase confirmation text. Prices are in hundredths: a cargo price of 990 with a
     * 200 coupon gives 790, shown as ¥7.90 in red followed by (790 …) in gray at 14 dp. A coupon
     * larger than the price clamps the result to 0.
     */
    private CharSequence getPayConfirmStr() {
        long iCouponPrice = 0;
        if (mSelectedCoupon != null) {
            iCouponPrice = mSelectedCoupon.mCouponPrice;
        }

        // Reads the cargo through mBoutique, so this confirmation needs a boutique album.
        long realPrice = mBoutique.mCargo.getPrice() - iCouponPrice;
        if (realPrice < 0) realPrice = 0;

        // The float division keeps cents, and DecimalFormat 0.00 always prints two decimals, e.g.
        // 5 becomes 0.05.
        String s01 = "¥" + new DecimalFormat("0.00").format(realPrice * 1.0f / 100);
        String s02 = s01 + " (" + realPrice + " 宝贝豆)";
        SpannableString iSpannable = new SpannableString(s02);
        iSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, s01.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int grayColor = Color.GRAY;
        if (getActivity() != null) {
            grayColor = getActivity().getResources().getColor(R.color.item_desc);
        }

        iSpannable.setSpan(new ForegroundColorSpan(grayColor), s01.length(), s02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        iSpannable.setSpan(new AbsoluteSizeSpan(14, true), s01.length(), s02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder iBuilder = new SpannableStringBuilder();
        iBuilder.append("只需要花费您");
        iBuilder.append(iSpannable);
        iBuilder.append("就可以拥有该专辑，确认购买吗？");
        return iBuilder;
    }

    /**
     * Handles the bottom-bar and header buttons by view id; ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:

                // Sharing requires a valid access token first; the login manager runs the block
                // only after that check.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        UmengReport.onEvent("album_share");
                        // An open invite activity uses its own share flow; otherwise the plain
                        // album share runs, with the special-price report on success.
                        if (mBoutique != null && mBoutique.mCargo.sInviteActivityInfo.isOpen) {
                            ShareController.shareAlbumActivity(mBoutique);
                        } else {
                            shareAlbum(mAlbum, getActivity(), "album_share_channel");
                        }
                    }
                });
                break;
            case R.id.btn_buy:
                UmengReport.onEvent("album_buybutton_click");
                doPurchase();
                break;
            // Same rules as the mPlayAll listener in initListView, for a button with this id.
            case R.id.play_all_btn:

                if (mAlbum.isMoney() && !mAlbum.isBuy() && !mAlbum.isTimeFree()) {
                    if (mTestStoryList == null || mTestStoryList.size() < 1) {
                        return;
                    }
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null && iClient.isPlaying()) {
                        Story iItem = (Story) iClient.getCurItem();
                        if (mTestStoryList.indexOf(iItem) > -1) {
                            tryListen(iItem);
                            return;
                        }
                    }
                    tryListen(mTestStoryList.get(0));
                } else {
                    UmengReport.onEvent("album_play");
                    if (mStoryList.size() > 0) {
                        StoryPlayController.getInstance().playStoryList(getActivity(), mStoryList.get(0), mStoryList, true);
                    }
                }

                break;
            // Plays a trial story: the current one when it is playing and in mTestStoryList (which
            // tryListen then toggles), otherwise the first; with no trial stories a toast with
            // video or audio wording is shown.
            case R.id.btn_try_listen:
                if (mTestStoryList == null || mTestStoryList.size() < 1) {
                    if (mAlbum.isVideo()) {
                        ToastUtil.showToast("暂无可试看视频");
                    }else {
                        ToastUtil.showToast("暂无可试听音频");
                    }
                    return;
                }
                // The player's current item is cast to Story here, as in the play-all paths.
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null && iClient.isPlaying()) {
                    Story iItem = (Story) iClient.getCurItem();
                    if (mTestStoryList.indexOf(iItem) > -1) {
                        tryListen(iItem);
                        return;
                    }
                }
                tryListen(mTestStoryList.get(0));
                break;
            // Opens the VIP purchase screen after the access-token check, passing flg 1 and a
            // frome value of album id, name and visit path joined by hyphens, e.g. 42-Name-path.
            case R.id.btn_buy_vip:
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), VipPayActivity.class);
                        intent.putExtra("flg", "1");
                        intent.putExtra("frome", mAlbum.albumId + "-" + mAlbum.albumName + "-" + mVisitPath);
                        startActivity(intent);
                    }
                });


                break;
            // Opens the purchase help page in the in-app web view with a left slide transition,
            // after reporting the event with mMap.
            case R.id.btn_help:
                UmengReport.onEvent("payalbum_help", mMap);
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", "http://img.kidsaudio.example/BabyTingPicAudio/shoufeixiangqing/help/payhelp.html");
                intent.putExtra("title", "帮助");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the share link as ALBUM_URL plus the album id and the app channel, falls back to a
     * default name and icon when either is empty, and registers four targets. Nothing happens when
     * the album or activity is null.
     */
    private void shareAlbum(final Album album, Activity activity, String umeng) {
        if (album != null && activity != null) {
            String shareWebUrl = ShareController.ALBUM_URL + album.albumId;
            shareWebUrl += "?channel=" + AppSetting.getChannel();

            String shareAlbumName = album.albumName;
            String shareContent;
            if (album.isAudio()) {
                shareContent = "我家宝贝很喜欢这个音频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
            } else if (album.isVideo()) {
                shareContent = "我家宝贝很喜欢这个视频专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
            } else {
                shareContent = "我家宝贝很喜欢这个专辑，推荐给各位宝爸宝妈，希望孩子们能一起快乐成长！";
            }
            String shareAlbumIcon = album.getAlbumLogoUrl();
            // TextUtils.isEmpty treats null and "" alike, so both get the fallbacks.
            if (TextUtils.isEmpty(shareAlbumName)) {
                shareAlbumName = "宝贝听听";
            }
            if (TextUtils.isEmpty(shareAlbumIcon)) {
                shareAlbumIcon = "https://img.kidsaudio.example/kp/popularize/icon175(1).png";
            }

            ShareBuilder shareBuilder = new ShareBuilder();
            shareBuilder.setUmeng(umeng);
            // The two Weixin entries differ in the boolean and in their text: the false one
            // carries the description, the true one repeats the album name as its text.
            shareBuilder.addWeixinPictureWebpage(shareAlbumName, shareContent, shareAlbumIcon, shareWebUrl, false);
            shareBuilder.addWeixinPictureWebpage(shareAlbumName, shareAlbumName, shareAlbumIcon, shareWebUrl, true);
            shareBuilder.addQQPictureWebpage(shareAlbumName, shareContent, shareAlbumIcon, shareWebUrl);
            shareBuilder.addQZonePictureWebpage(shareAlbumName, shareContent, "https://img.kidsaudio.example/kp/popularize/icon175(1).png", shareWebUrl);
            // After a successful share, albums with modeType 1 report a WM action for the album's
            // uid, and special-price cargo reports the share to the server.
            shareBuilder.setShareSuccessListener(new ShareBuilder.ShareSuccessListener() {
                @Override
                public void onShareSuccess(ShareDialog.Share_Type share_type) {
                    if (album.modeType == 1) {
                        KPReport.onWMAction(3, album.uid);
                    }
                    if(mBoutique != null && mBoutique.mCargo != null && mBoutique.mCargo.sPecialPriceAreaInfo.isSpecialPriceCargo){
                        getReportSpecialPrice(album);
                    }
                }
            });
            shareBuilder.shareAlbum(activity);
        }

    }

    /**
     * Reports the share against the album's cargoId. On success it removes the price banner and
     * rechecks the cargo with type 4, which matches no handleAfterLoginCheck case, so the screen
     * changes only through the unlock branches of checkCargoState. Errors are ignored.
     */
    private void getReportSpecialPrice(Album album) {
        RequestReportSpecialPrice rsp = new RequestReportSpecialPrice(album.cargoId);
        rsp.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                mListHeader.removeView(giftTv);
                checkCargoState(4);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

            }
        });
        rsp.excuteAsync();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Tab change coming from the adapter's own tab row. It makes the same data swap as a strip
     * tap, but does not call setTabChane or scroll to position 3.
     */
    @Override
    public void onChange(int indext) {
        mTabView.setCurrentItem(indext);
        tabSwitchType = indext;
        if (indext == 0) {
            UmengReport.onEvent("album_detailtab_click", mAlbum.strTitle);
            mAdapter.setmListData(mListItemData);
        } else if (indext == 1) {
            UmengReport.onEvent("album_listtab_click", mAlbum.strTitle);
            mAdapter.setmListData(mListStoryItemDate);
        } else {
            mAdapter.setmListData(mListLikeItemDate);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 按播放器当前故事刷新列表的播放标示
     */
    private void refreshPlayingTag(boolean isPlaying) {
        // Without an adapter there is nothing to mark, which covers player events that arrive
        // before initListView.
        if (mAdapter == null) {
            return;
        }
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        // A non-Story item or no item clears the mark with id −1, so no row shows as playing.
        PlayItem iItem = iClient != null ? iClient.getCurItem() : null;
        if (iItem instanceof Story) {
            mAdapter.setIsPlaying(isPlaying);
            mAdapter.setIsPlayingId(((Story) iItem).storyId);
        } else {
            mAdapter.setIsPlaying(false);
            mAdapter.setIsPlayingId(-1);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Player callbacks for this screen: start, item change and pause update the playing mark,
     * errors toast the status code, and the rest are ignored.
     */
    StoryPlayController.ListenerForUI listenerForUI = new StoryPlayController.ListenerForUI() {
        @Override
        public void onStart() {
            refreshPlayingTag(true);

            // Only albums the user can play in full switch to the player bar; locked albums keep
            // the purchase bar during trial playback.
            if (!mAlbum.isMoney() || mAlbum.isBuy() || mAlbum.isTimeFree()) {
                mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
                setButtomBarState(BabyTingActivity.BottomBarState.PLAY_BAR);
            }
        }

        @Override
        public void onComplete(boolean isError) {
        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
        }

        @Override
        public void onChangeItem(PlayItem aItem) {
            refreshPlayingTag(true);
        }

        @Override
        public void onPlayTime(int aCurTime) {
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
        }

        @Override
        public void onPause() {
            refreshPlayingTag(false);
        }

        @Override
        public void onError(int aStatus) {
            showToast("播放失败:" + aStatus);
        }

        @Override
        public void onLoading() {
        }
    };

    /**
     * Fetches the first comment page for the album, using mode 2 for modeType 0 albums and 3
     * otherwise. On error any message is toasted, and an alert appears only before the first
     * successful load: code 8 gets its own message, other codes a tap target with no action.
     */
    private void requestCommentList() {
        cancleRequestCommentList();
        if (mAlbum.modeType == 0) {
            albumModeType = 2;
        } else {
            albumModeType = 3;
        }

        mRequestGet = new RequestGet(mAlbum.albumId, albumModeType, 0);
        mRequestGet.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                if (errorMessage != null) {
                    showToast(errorMessage);
                }
                dismissLoadingDialog();
                if (mCommentList == null) {
                    if (errorCode == 8) {
                        showAlertView("该故事已被删除，无法获取评论");
                    } else {
                        showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... responseData) {
                // Index 1 holds the comments and index 2 the server time; the time is passed to
                // StoryCommentManager only when positive, and mCommentList is created on the first
                // success and refilled in place after that.
                ArrayList<StoryComment> commentList = (ArrayList<StoryComment>) responseData[1];
                long serverTime = (Long) responseData[2];
                if (serverTime > 0) {
                    StoryCommentManager.getInstance().setServerTime(serverTime);
                }
                dismissLoadingDialog();
                if (mCommentList == null) {
                    mCommentList = new ArrayList<StoryComment>();
                }
                mCommentList.clear();
                mCommentList.addAll(commentList);
                updateListData();
            }
        });
        mRequestGet.excuteAsync();
    }

    private void cancleRequestCommentList() {
        if (mRequestGet != null) {
            mRequestGet.cancelRequest();
            mRequestGet.setOnResponseListener(null);
            mRequestGet = null;
        }
    }

    private RequestDel mRequestDel;

    /**
     * Builds the action sheet for a tapped comment, dismissing any earlier sheet first. The user's
     * own comment gets a single delete item; other users' comments get reply, copy and report.
     * Position 0 therefore means delete or reply, and both pass the same access rule as
     * clickEditComment; positions 1 and 2 only exist for other users' comments.
     */
    private void showOperateDialog(final StoryComment comment) {
        if (mOperateDialog != null) {
            mOperateDialog.dismiss();
        }
        mOperateDialog = new KPOperateDialog(getActivity());
        mOperateDialog.setOrientation(LinearLayout.VERTICAL);
        long userId = BabyTingLoginManager.getInstance().getUserID();
        String title = "";
        String[] texts;
        // Ownership is decided by comparing user ids, so a logged-out user's id never matches a
        // real comment author unless the ids collide.
        final boolean isUserComment = userId == comment.userId;
        if (isUserComment) {
            title = "请选择需要的操作";
            texts = new String[]{"删除"};
        } else {
            title = "更多操作";
            texts = new String[]{"回复", "复制内容", "举报"};
        }

        mOperateDialog.setOperateItems(null, texts);
        mOperateDialog.setTitle(title);

        mOperateDialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        WSDReport.onEvent("play_review_reply");
                        // A reply opens the editor with request code 0 and the replied comment's
                        // id, user id and user name; locked paid albums get dialog type 4 instead
                        // of either delete or reply.
                        if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                            if (isUserComment) {
                                delComment(comment);
                            } else {
                                Intent intent = new Intent(getActivity(), StoryCommentEditActivity.class);
                                intent.putExtra("storyId", mAlbum.albumId);
                                intent.putExtra("modeType", albumModeType);
                                intent.putExtra("replayCommentId", comment.commentId);
                                intent.putExtra("replayUserId", comment.userId);
                                intent.putExtra("replayUserName", comment.userName);
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            if (!mAlbum.isMoney()) {
                                if (isUserComment) {
                                    delComment(comment);
                                } else {
                                    Intent intent = new Intent(getActivity(), StoryCommentEditActivity.class);
                                    intent.putExtra("storyId", mAlbum.albumId);
                                    intent.putExtra("modeType", albumModeType);
                                    intent.putExtra("replayCommentId", comment.commentId);
                                    intent.putExtra("replayUserId", comment.userId);
                                    intent.putExtra("replayUserName", comment.userName);
                                    startActivityForResult(intent, 0);
                                }
                            } else if (mAlbum.isBuy()) {
                                if (isUserComment) {
                                    delComment(comment);
                                } else {
                                    Intent intent = new Intent(getActivity(), StoryCommentEditActivity.class);
                                    intent.putExtra("storyId", mAlbum.albumId);
                                    intent.putExtra("modeType", albumModeType);
                                    intent.putExtra("replayCommentId", comment.commentId);
                                    intent.putExtra("replayUserId", comment.userId);
                                    intent.putExtra("replayUserName", comment.userName);
                                    startActivityForResult(intent, 0);
                                }
                            } else {
                                BTAlertDialogController.getInstance().showBTDialog(getActivity(), 4, mAlbum);
                            }
                        }

                        break;
                    case 1:
                        WSDReport.onEvent("play_review_copy");
                        // Uses the ClipboardManager from android.text, which takes plain text
                        // through setText.
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(comment.message);
                        showToast("复制成功");
                        break;
                    // Reporting is handed to ComplaintController with the whole comment.
                    case 2:
                        WSDReport.onEvent("play_review_report");
                        ComplaintController.complaintComment(getActivity(), comment);
                        break;
                }
                mOperateDialog.dismiss();
            }
        });
        mOperateDialog.show();
    }

    /**
     * The request starts before the loading dialog is shown; offline, only a toast is shown and
     * nothing is sent.
     */
    private void delComment(StoryComment comment) {
        if (NetUtils.isNetConnected()) {
            requestDelComment(comment);
            showLoadingDialog("删除中...");
        } else {
            showToast(R.string.no_network);
        }
    }

    /**
     * Only one delete request runs at a time. On success the comment is removed locally and the
     * whole list refetched, so the local removal is replaced by the server's list once it arrives.
     */
    private void requestDelComment(final StoryComment comment) {
        cancleRequestDelComment();
        mRequestDel = new RequestDel(comment.commentId);
        mRequestDel.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int resultCode, String errorMsg, Object responseData) {
                showToast("删除失败!");
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Object... responseData) {
                if (mCommentList != null) {
                    mCommentList.remove(comment);
                }
                requestCommentList();
                showToast("删除成功!");
                dismissLoadingDialog();
            }
        });
        mRequestDel.excuteAsync();
    }

    private void cancleRequestDelComment() {
        if (mRequestDel != null) {
            mRequestDel.cancelRequest();
            mRequestDel.setOnResponseListener(null);
            mRequestDel = null;
        }
    }

    /**
     * Confirmation dialog whose positive button dismisses itself and starts the purchase flow; the
     * negative button only closes it with the caller's label.
     */
    private void showDialog(String msg, String negativeText) {
        final BTAlertDialog dialog = new BTAlertDialog(getActivity());
        dialog.setTitle(msg);
        dialog.setPositiveButton("去购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doPurchase();
            }
        });
        dialog.setNegativeButton(negativeText, null);
        dialog.show();
    }

    /**
     * Set only when the fragment is built with a boutique album; cargo, price, trial and banner
     * logic read it.
     */
    private BoutiqueAlbum mBoutique;

    /**
     * Refreshes the user's info, then rechecks the cargo with type 4, so only the unlock branches
     * can change the screen, and drops the gift banner once the album reports bought. A failed
     * refresh does nothing.
     */
    private void getUuserInfo() {
        RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
        getUSer.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int arg0, String arg1, Object aRespnoseData) {
            }

            @Override
            public void onResponse(Object... arg0) {
                checkCargoState(4);
                if (mAlbum.isBuy() && giftTv != null)
                    mListHeader.removeView(giftTv);
            }
        });
        getUSer.excuteAsync();
    }

    /**
     * Listens for two in-app actions: GOPAY starts the purchase flow, and UPDATE closes the
     * quick-pay dialog and then refreshes user and cargo state.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("GOPAY")) {
                doPurchase();
            }
            if (action.equals("UPDATE")) {
                QuickPayController.getInstance().dismissPayDialog();
                getUuserInfo();
            }
        }
    };
    private TextView giftTv;
    private TextView vipTv;

    /**
     * Registers for the GOPAY and UPDATE actions and sets registFlg so onDestroy knows to
     * unregister.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("GOPAY");
        myIntentFilter.addAction("UPDATE");
        registFlg = true;
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on the receiver is registered as not exported, so broadcasts from
            // other apps cannot reach it.
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Set when the receiver is registered, so onDestroy unregisters only a receiver that was
     * actually added.
     */
    private boolean registFlg;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registFlg) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Story sort direction shared with TitleItem.clickSort and copied into the story title row's
     * isReverse; false is the order the server returned.
     */
    private boolean reverse = false;
}
