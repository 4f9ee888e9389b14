/*
 * Shows a paid album's detail page: a header image, an intro web tab and a paged story list. It
 * also runs free trial playback and the purchase, point-exchange and share-to-unlock flows. Story
 * pages from sendRequest land in a list shared with LocalStoryFrame, and setListData turns stories
 * plus recommended albums into mListData for BigShotAlbumStoryAdapter. Buy, exchange and share
 * pass a login check, then checkCargoState asks the server once before handleAfterLoginCheck opens
 * the matching confirmation; ownership paths converge on doWhenPaySuccess. A StoryPlayController
 * listener keeps the trial button, label and list highlight in step with playback.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestCompleteShare;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCargo2;
import com.pf.babytingrapidly.net.http.jce.money.RequestPay;
import com.pf.babytingrapidly.net.http.jce.money.RequestPayInPoint;
import com.pf.babytingrapidly.net.http.jce.money.RequestWillPay;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbumStorys;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSpareKeyAlbums;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetStory;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.adapter.BigShotAlbumStoryAdapter;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.Coupon;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StorySortController;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.GiftInfoDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.ui.view.frame.KPFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.ui.view.frame.KPListFrame;
import com.pf.babytingrapidly.ui.view.frame.KPScrollableListView;
import com.pf.babytingrapidly.ui.view.frame.KPWebViewFrame;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens to the frame pager for tab switches and header scroll, and handles clicks on the buy
 * button, trial button, back and help. Buy and trial taps both run through onClick.
 */
public class BigShotDetailFragment extends BaseAlbumStoryFragment implements KPFramePager.Listener, View.OnClickListener, UmengReport.UmengPage {
    private final String JUMP_OUT_TAG = "babytingout";
    private final String JUMP_INNER_TAG = "babytinginner";
    private final String PAGE_NAME = "大咖详情";

    /**
     * Action codes passed to checkCargoState and on to handleAfterLoginCheck, telling it which
     * flow to resume once the cargo state is known.
     */
    private final int Type_Share = 1;
    private final int Type_Purchase = 2;
    private final int Type_Exchange = 3;
    /**
     * Returned by getPageName and appended to mVisitPath ("path-page") for visit-path reports and
     * for the paths handed to dialogs and the next fragment.
     */
    private final String PageName = "收费专辑页";
    /**
     * Coupon row label when no coupon is chosen; getText also returns it for a coupon whose ID is
     * -1.
     */
    private final String NonCoupon = "不使用抵用券";

    private BoutiqueAlbum mBoutique;
    /**
     * Filled from mStoryList with every story whose eTest is 0. Trial indexes, PlayList positions
     * and the play-button logic all refer into this list.
     */
    private ArrayList<Story> mTestStoryList = new ArrayList<Story>();//免费试听的资源列表
    private ArrayList<Coupon> mCouponList = new ArrayList<Coupon>();
    private KPFramePager mFramePager;
    private KPFrame mCurrentFrame;
    private View mHeaderView;
    private CustomHWRateImageView mHeaderIcon;
    private ImageView mImagePlay;
    private TextView mTryListen;
    private TextView mBtnBuy;

    private AskInfoDialog mAskInfoDialog;
    /**
     * Coupon picked in CouponDialog. getPayConfirmStr subtracts its price and pay reads its ID; it
     * stays null until the user chooses one.
     */
    private Coupon mSelectedCoupon;

    private View mCouponTextView;//抵用券
    private TextView mCouponText;//抵用券

    /**
     * Created on the first showMyCoupon call and reused for later ones.
     */
    private CouponDialog mCouponDialog;

    //试听队列
    private PlayList mPlayList = new PlayList();
    private RequestGetAlbumStorys mRequestGetAlbumStorys = null;
    /**
     * Tells the page listener whether a response is a first page that replaces the lists (true) or
     * a following page to append (false). requestAlbumStory sets it to true and pull-up paging
     * sets it to false.
     */
    private volatile boolean isFirstPageRequest = false;
    private RequestPay mPayRequest = null;
    private RequestWillPay mWillPayRequest = null;
    private RequestGetStory mRequestStory = null;
    private RequestCompleteShare mShareRequest = null;
    private RequestGetCargo2 mRequestCargo1 = null;
    private RequestPayInPoint mPayInPointRequest = null;
    //收费专辑试听列表
    private LocalStoryFrame mListFrame;

    private boolean mHasLoadContent = false;
    /**
     * Becomes true once a cargo check answers. Later buy, exchange and share actions then skip
     * checkCargoState and go straight to handleAfterLoginCheck.
     */
    private boolean mHaveCheck = false;

    private boolean mNotifyExchangeDead = false;
    /**
     * Point-exchange state from the arguments or from the cargo check. Share success and error
     * code 13 set it to null before the success path runs, which also stops beforeExchange from
     * offering an exchange.
     */
    private CargoPoint mPoint = null;

    /**
     * Status bar height in pixels; -1 until getStatusBarHeigth first computes and caches it.
     */
    private int StatusBar_Heigth = -1;
    /**
     * Colour for the deadline part of coupon labels. onCreate replaces the default red with a
     * resource colour before any label is built.
     */
    private int mColor = Color.RED;

    private UIHandler mHandler = new UIHandler();
    /**
     * Album ID ("ALI") and name ("ALN") sent as parameters with several analytics events. The list
     * click handler copies it into a fresh map before adding position keys, so these two entries
     * stay unchanged.
     */
    private HashMap<String, String> mMap = new HashMap<String, String>();

    private Story mOpenBookStory = null;

    private RequestGetSpareKeyAlbums mRequestGetSpareKeyAlbums;
    private ArrayList<Album> mRecommendAlbum = new ArrayList<>();
    /**
     * Backing list of the adapter. setListData clears it and rebuilds it from mStoryList and
     * mRecommendAlbum.
     */
    private ArrayList<BigShotAlbumStoryAdapter.BigShotListItem> mListData = new ArrayList<>();

    private BigShotAlbumStoryAdapter mBoutiqueAlbumStoryAdapter;

    /**
     * Packs the album, point state, expired-exchange flag and visit path into the arguments.
     * onCreate reads them back under the same keys "album", "point" and "notifydead".
     */
    public static synchronized BigShotDetailFragment newInstanceWithBoutiqueAlbum(BoutiqueAlbum iAlbum, CargoPoint iPoint, boolean iNotifyExchangeDead, String visitPath) {
        BigShotDetailFragment fragment = new BigShotDetailFragment();
        Bundle params = new Bundle();
        params.putSerializable("album", iAlbum);
        params.putBoolean("notifydead", iNotifyExchangeDead);
        params.putSerializable("point", iPoint);
        params.putString("visitPath",visitPath);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Reads the arguments, builds the header and both tabs, fills the price bar and starts the
     * first story load. The album and its cargo are read throughout, so they must be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_big_shot_detail);
        setTitle("大咖详情");
        mBoutique = (BoutiqueAlbum) getSerializableExtra("album", null);
        mMap.put("ALI", String.valueOf(mBoutique.mAlbum.albumId));
        mMap.put("ALN", mBoutique.mAlbum.albumName);

        // "check" lets a caller mark the cargo as already checked, so later actions skip
        // checkCargoState.
        mHaveCheck = getBooleanExtra("check", false);
        mNotifyExchangeDead = getBooleanExtra("notifydead", false);
        mPoint = (CargoPoint) getSerializableExtra("point", null);
        if (mBoutique != null && mBoutique.mAlbum != null) {
            UmengReport.onEvent("47002", String.valueOf(mBoutique.mAlbum.albumId));
        } else {
            finish();
        }
        if (!mBoutique.mAlbum.albumName.equals(""))
            setTitle(mBoutique.mAlbum.albumName);

        mFramePager = (KPFramePager) findViewById(R.id.frame_pager);
        mFramePager.setSelectedTabTextColor(Color.rgb(51, 51, 51));
        initHeader();
        mFramePager.setListener(this);
        //设置头部悬浮距离
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize = getResources().getDimensionPixelSize(resourceId);
        mFramePager.setHeaderStartOffset((int) getResources().getDimension(R.dimen.title_height) + topSize);
        // First tab renders the cargo's page content. Touches on its scroll view feed the header
        // zoom and return false, so the scroll view still handles scrolling.
        KPWebViewFrame webViewFrame = new KPWebViewFrame(getActivity(), mBoutique.mCargo.mCargoPage);
        webViewFrame.getmScrollView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchListener(v,event);
                return false;
            }
        });
        // Second tab. Its list and adapter are the very objects assigned below to mStoryList and
        // mBoutiqueAlbumStoryAdapter, so page loads, paging and highlighting all act on one list.
        mListFrame = new LocalStoryFrame(getActivity(), 0);
        mCurrentFrame = mListFrame;
        StringBuilder iBuilder = new StringBuilder();
        // With a non-zero uPreCount the tab shows loaded/expected, e.g. storyCount 12 and
        // uPreCount 30 give 资源列表(12/30). Otherwise it shows the total, e.g. 资源列表(共12个).
        if (mBoutique.mAlbum.uPreCount != 0) {
            iBuilder.append("资源列表");
            iBuilder.append("(");
            iBuilder.append(mBoutique.mAlbum.storyCount + "/" + mBoutique.mAlbum.uPreCount);
            iBuilder.append(")");
        } else {
            iBuilder.append("资源列表");
            iBuilder.append("(");
            iBuilder.append("共");
            iBuilder.append(mBoutique.mAlbum.storyCount);
            iBuilder.append("个");
            iBuilder.append(")");
        }
        mFramePager.addFrame(webViewFrame, "内容介绍");
        mFramePager.addFrame(mListFrame, iBuilder.toString());
        mFramePager.setSelectedLineColor(Color.rgb(225,179,85));
        mStoryList = mListFrame.mStoryList;
        mBoutiqueAlbumStoryAdapter = mListFrame.mAdapter;
        this.mTryListen = (TextView) findViewById(R.id.try_listen);
        this.mImagePlay = (ImageView) findViewById(R.id.image_play);
        TextView realPrice = (TextView) findViewById(R.id.real_price);
        TextView originalPrice = (TextView) findViewById(R.id.original_price);
        TextView discount = (TextView) findViewById(R.id.discount);
        // A discount of 100 means full price. Otherwise amounts in cents become yuan with two
        // decimals: discount 85 shows 8.5折, balance 1990 shows a struck-through 19.90元, and real
        // price 1690 shows 16.90元.
        if (mBoutique.mCargo.mCargoDiscount != 100) {
            originalPrice.setVisibility(View.VISIBLE);
            discount.setVisibility(View.VISIBLE);
            discount.setText((mBoutique.mCargo.mCargoDiscount / 10F) + "折");
            originalPrice.setText(new DecimalFormat("0.00").format(mBoutique.mCargo.mCargoBalance * 1F / 100F) + "元");
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            realPrice.setText(new DecimalFormat("0.00").format(mBoutique.mCargo.mCargoRealy * 1F / 100F) + "元");
        } else {
            originalPrice.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
            // At full price only the real price is shown, inside the button text, e.g. 1990 gives
            // ¥ 19.90购买.
            realPrice.setText("¥ " + new DecimalFormat("0.00").format(mBoutique.mCargo.mCargoRealy * 1F / 100F) + "购买");
        }
        if (mBoutique.mAlbum.isVideo()) {
            mTryListen.setText("免费试看　　");
        }
        this.mBtnBuy = (TextView) findViewById(R.id.btn_buy);
        this.mTryListen.setOnClickListener(this);
        this.mBtnBuy.setOnClickListener(this);
        this.mColor = getActivity().getResources().getColor(R.color.boutique_charge_normal);
        // Starts the first page load. requestAlbumStory sends nothing when stories are already
        // loaded, so the later call from LocalStoryFrame.onCreate only loads if this one produced
        // nothing.
        requestAlbumStory();
        // Registered here and removed in onDestroyView; it keeps the trial UI in step with the
        // shared player.
        StoryPlayController.getInstance().addListener(listenerForUI);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengReport.onEvent("album_share");
                ShareController.shareAlbum(mBoutique.mAlbum, getActivity(), "album_share_channel");
            }
        });
        // Records the visit path with this page's name appended, e.g. a path "home" becomes
        // "home-收费专辑页".
        WSDReport.onEventAlbumVisitPath(mBoutique.mAlbum.albumId,mBoutique.mAlbum.albumName,mVisitPath+"-"+getPageName(),1);
    }


    /**
     * Dismisses any open confirmation dialog when the fragment stops. The dialog object is kept,
     * and initDialog reuses it on the next prompt.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAskInfoDialog != null)
            mAskInfoDialog.dismiss();
    }

    /**
     * Inflates the header into the pager and fills the icon, age range and sales text. The
     * purchase count view comes from the fragment layout, not from the header.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.big_shot_header, mFramePager, false);
        mFramePager.addHeader(mHeaderView);
        mHeaderIcon = (CustomHWRateImageView) mHeaderView.findViewById(R.id.header_icon);
        TextView iAlbumAge = (TextView) mHeaderView.findViewById(R.id.album_age);
        TextView iAlbumPurchaseCount = (TextView) findViewById(R.id.purchase_count);
        // A big cast with a non-zero uID shows its face picture and a subscriber count. Otherwise
        // the album picture is shown with height/width rate 0.475 and a sales count.
        if (mBoutique.mCargo.mBigCast != null && mBoutique.mCargo.mBigCast.uID!=0) {
            ImageLoader.getInstance().displayImage(mBoutique.mCargo.mBigCast.sFacepicurl, mHeaderIcon, R.drawable.course_default_pic);
            iAlbumPurchaseCount.setText("已订阅："+getSaleCount(mBoutique.mCargo.mCargoSaleCount)+"人");
        } else {
            mHeaderIcon.setHWRate(0.475F);
            ImageLoader.getInstance().displayImage(mBoutique.mAlbum.albumPicUrl, mHeaderIcon, R.drawable.album_story_default_bg);
            iAlbumPurchaseCount.setText("销量："+getSaleCount(mBoutique.mCargo.mCargoSaleCount)+"个");
        }
        View giftView = mHeaderView.findViewById(R.id.gift);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift dialog gets the visit path with this page's name appended.
                new GiftInfoDialog(getActivity(),mBoutique,mVisitPath+"-"+getPageName()).show();
            }
        });
        StringBuilder iBuilder = new StringBuilder();
        iBuilder.append("适合");
        // ageEnd of 0 or less means prenatal and above 50 means open-ended. For example, 3 and 6
        // give 适合3-6岁, and 3 and 99 give 适合3岁以上.
        if (mBoutique.mAlbum.ageEnd <= 0) {
            iBuilder.append("胎宝宝");
        } else if (mBoutique.mAlbum.ageEnd > 50) {
            iBuilder.append(mBoutique.mAlbum.ageBegin);
            iBuilder.append("岁以上");
        } else {
            iBuilder.append(mBoutique.mAlbum.ageBegin);
            iBuilder.append("-");
            iBuilder.append(mBoutique.mAlbum.ageEnd);
            iBuilder.append("岁");
        }
        iAlbumAge.setText(iBuilder.toString());
        mHeaderView.findViewById(R.id.navigation_help).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Counts of 10000 or more are shown in units of 万 with one decimal; integer division makes the
     * test switch exactly at 10000. For example, 12345 gives 1.2万 and 9999 stays 9999.
     */
    private String getSaleCount(long lSaleCount){
        String strSaleCount = ""+lSaleCount;
        if (lSaleCount / 10000 >= 1) {
            return new DecimalFormat("0.0").format(lSaleCount / 10000F)+"万";
        }
        return lSaleCount+"";
    }

    /**
     * Opened by UIHandler message 3. It puts a notice that the exchanged period has expired in
     * front of the normal price prompt, and OK starts pay.
     */
    private void showExchangeDeadDialog() {
        if (initDialog(getActivity(), false)) {
            SpannableStringBuilder iBuilder = new SpannableStringBuilder("兑换使用已到期，");
            iBuilder.append(getPayConfirmStr());
            mAskInfoDialog.setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                @Override
                public void onOkClick(Object ex) {
                    pay();
                }
            }).setInfo(iBuilder).setOkButtonText("立即购买").show();
        }
    }

    /**
     * 取消专辑资源列表request
     */
    private void cancelAlbumStoryRequest() {
        // Cancels the pending request and detaches its listener so a late response cannot update
        // the page. The other cancel methods follow the same pattern.
        if (mRequestGetAlbumStorys != null) {
            mRequestGetAlbumStorys.cancelRequest();
            mRequestGetAlbumStorys.setOnResponseListener(null);
            mRequestGetAlbumStorys = null;
        }
    }

    /**
     * Fetches only while no stories are loaded, so it serves as both the first-page load and the
     * retry target. When offline with an empty list, it shows an alert whose tap calls this method
     * again.
     */
    private void requestAlbumStory() {
        if (mStoryList.size() <= 0) {
            if (NetUtils.isNetConnected()) {
                hideAlertView();
                showLoadingDialog();
                isFirstPageRequest = true;
                sendRequest(0, 0);
            } else {
                isFirstPageRequest = false;
                showToast(R.string.no_network);
                dismissLoadingDialog();
                if (mStoryList.size() == 0) {
                    showAlertView("当前无网络\n请连接网络后重试",
                            new View.OnClickListener() {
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
    }

    /**
     * Shared ending of every ownership path: a purchase found by the cargo check, an active
     * exchange, a completed share, a point exchange, and error codes 13 and 26.
     */
    private void doWhenPaySuccess(Present iPresent, String iToastText) {
        ArrayList<Story> stories = StoryPlayController.getInstance().getListLogic().getStoryList();
        // Only when the player's queue belongs to this album, judged by its first story's albumId,
        // the queue becomes a copy of the full story list and its charge data is cleared.
        if (stories.size() > 0 && stories.get(0).albumId == mBoutique.mAlbum.albumId) {
            StoryPlayController.getInstance().getListLogic().setDatas(0, new ArrayList<>(mStoryList));
            StoryPlayController.getInstance().getListLogic().setCargeDatas(null);
        }
        final BoutiqueAlbum iBoutiqueAlbum = mBoutique;
        // Inside the album manager this page is replaced by AlbumStoryFragment for the owned
        // album. commitAllowingStateLoss lets this run even after state is saved, and any
        // exception is swallowed.
        if (mAlbumStoryManagerFragment != null) {
            try {
                AlbumStoryFragment fragment = AlbumStoryFragment.newInstance(mBoutique.mAlbum, iPresent, mPoint,false,mBoutique.mCargo.mCargoPage,mBoutique.mCargo,mVisitPath+"-"+getPageName());
                getFragmentManager().beginTransaction().replace(R.id.manager_content, fragment).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        if (iBoutiqueAlbum != null) {
            final Activity iActivity = getParentActivity();
            if (initDialog(iActivity, false)) {
                StringBuilder iBuilder = new StringBuilder();
                // Present type 0 with times left offers gifting to mLimit friends. Type 1 offers a
                // red packet share whose success calls requestShare. Otherwise only the optional
                // toast is shown.
                if (iPresent != null && iPresent.mType == 0 && iPresent.getPresentableTimes() > 0) {
                    iBuilder.append("恭喜，你已拥有《").append(iBoutiqueAlbum.mAlbum.albumName)
                            .append("》专辑，").append("同时获得了把它赠送给").append(iPresent.mLimit)
                            .append("位好友的机会，赶快行动吧。");
                    mAskInfoDialog.setInfo(iBuilder.toString()).setOkButtonText("赠送好友").setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                        @Override
                        public void onOkClick(Object ex) {
                            ShareController.shareAlbumPresent(iBoutiqueAlbum.mAlbum, iPresent, iActivity);
                            UmengReport.onEvent("48011", String.valueOf(mBoutique.mAlbum.albumId));
                        }
                    }).show();
                } else if (iPresent != null && iPresent.mType == 1 && iPresent.getPresentableTimes() > 0) {
                    iBuilder.append("恭喜，你已拥有《").append(iBoutiqueAlbum.mAlbum.albumName)
                            .append("》专辑，").append("同时还可以发红包给小伙伴，赶快行动吧！");
                    mAskInfoDialog.setOkButtonText("发红包");
                    mAskInfoDialog.setInfo(iBuilder.toString()).setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                        @Override
                        public void onOkClick(Object ex) {
                            ShareController.shareToGetAlbum(iBoutiqueAlbum.mAlbum, iActivity, new ShareBuilder.ShareSuccessListener() {
                                @Override
                                public void onShareSuccess(ShareDialog.Share_Type type) {
                                    requestShare();
                                }
                            });
                        }
                    }).show();
                } else {
                    if (iToastText != null) {
                        showToast(iToastText);
                    }
                }
            }
        }
    }

    /**
     * @param lastId       上次故事的storyId
     * @param modeType     上次故事的modeType
     */
    private void sendRequest(long lastId, int modeType) {
        // Fetches one page after lastId/modeType (0 and 0 for the first page) and replaces any
        // pending page request. The response fills the shared mStoryList, then the trial list,
        // list rows and recommendations follow from it.
        cancelAlbumStoryRequest();
        mRequestGetAlbumStorys = new RequestGetAlbumStorys(mBoutique.mAlbum.albumId, mBoutique.mAlbum.albumName, lastId, modeType);
        mRequestGetAlbumStorys.setIsStoreDB(false);
        mRequestGetAlbumStorys.setOnResponseListener(new ResponseHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                // Expects the page in response[0] and the album's total count in response[1]. The
                // total only updates storyCount on the first page (lastId 0), so later pages
                // cannot change it.
                if (response != null && response.length > 1) {
                    ArrayList<Story> storyList = (ArrayList<Story>) response[0];
                    Integer count = (Integer) response[1];
                    if (count != null && count > 0) {
                        if (lastId == 0) {
                            mBoutique.mAlbum.storyCount = count;
                        }
                    }
                    if (storyList != null && storyList.size() != 0) {
                        // A first page replaces both lists and drops whatever an earlier load
                        // left. Later pages are appended after the existing stories.
                        if (isFirstPageRequest) {
                            hideAlertView();
                            isFirstPageRequest = false;
                            mStoryList.clear();
                            mTestStoryList.clear();
                            mStoryList.addAll(storyList);
                        } else {
                            mStoryList.addAll(storyList);
                        }
                        setListData();
                        // Recommendations are requested again after every page that arrives; their
                        // result rebuilds the rows again.
                        getRecommendAlbums();
                        // Trial stories are those with eTest 0. The scan covers the whole
                        // mStoryList, while mTestStoryList itself is cleared only on a first page.
                        for (Story iStory : mStoryList) {
                            if (iStory != null && iStory.eTest == 0) {
                                mTestStoryList.add(iStory);
                            }
                        }
                        //设置播放状态
                        AudioClient iClient = StoryPlayController.getInstance().getClient();
                        // If the player is already running when stories arrive, the playing trial
                        // item is highlighted at once instead of waiting for the next player
                        // event.
                        if (iClient != null && iClient.isPlaying()) {
                            refreshPlayingTag(true);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                dismissLoadingDialog();
                // A failed load shows a retry alert only when nothing is loaded yet; with stories
                // already shown the alert is hidden.
                if (mStoryList.size() <= 0) {
                    showAlertView("拉取信息失败\n请点击屏幕重试",
                            new View.OnClickListener() {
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

    /**
     * 设置mListview的可见性
     *
     * @param visible
     */
    @SuppressWarnings("deprecation")
    private void setListViewVisible(boolean visible) {
        // Changes visibility only when it differs from the wanted state, so repeated calls do
        // nothing.
        if (visible) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getPageName() {
        return PageName;
    }

    /**
     * Dispatches by view ID. The buy and trial buttons, back and the header's help button all
     * share this handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_buy: {
                doPurchase();
                break;
            }
            case R.id.navigation_back: {
                finish();
                break;
            }
            case R.id.navigation_help: {
                UmengReport.onEvent("payalbum_help", mMap);
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                // Opens the help page in WebviewActivity with a "帮助" title and a slide-in
                // transition.
                intent.putExtra("url", "http://static.example/shoufeixiangqing/help/payhelp.html");
                intent.putExtra("title", "帮助");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            }
            case R.id.try_listen: {
                // With no trial stories the button does nothing.
                if (mTestStoryList == null || mTestStoryList.size() < 1) {
                    break;
                }
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                // When a trial story is already playing, passing it to tryListen ends in
                // startOrStopControl, which stops it. Otherwise the first trial story starts, with
                // the list's first child as the view.
                if (iClient != null && iClient.isPlaying()) {
                    Story iItem = (Story) iClient.getCurItem();
                    if (mTestStoryList.indexOf(iItem) > -1) {
                        tryListen(iItem, null);
                        break;
                    }
                }
                View view = null;
                if (mListFrame.mListView != null && mListFrame.mListView.getCount() > 0) {
                    view = mListFrame.mListView.getChildAt(0);
                }
                tryListen(mTestStoryList.get(0), view);
                break;
            }
        }
    }

    /**
     * 取消获取商品request
     */
    private void cancelCargoRequest() {
        // Same cancel-and-detach pattern as the other cancel methods, for the cargo check.
        if (mRequestCargo1 != null) {
            mRequestCargo1.cancelRequest();
            mRequestCargo1.setOnResponseListener(null);
            mRequestCargo1 = null;
        }
    }

    /**
     * Refreshes cargo state before an action. An album already bought, or an exchange that is used
     * and still valid, leads to doWhenPaySuccess. Otherwise, and also on error or with no network,
     * the requested action continues through handleAfterLoginCheck(iType).
     */
    private void checkCargoState(final int iType) {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            cancelCargoRequest();
            mRequestCargo1 = new RequestGetCargo2(mBoutique.mCargo.mCargoID);
            mRequestCargo1.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    // Any answer counts as checked, even one without cargo data, so later actions
                    // skip this request.
                    mHaveCheck = true;
                    Present iPresent = null;
                    Present iTicket = null;
                    boolean iHasPurchased = false;
                    // Slots 0 to 4 hold the cargo, present, ticket, purchased flag and point. They
                    // are read only when slot 0 is present; otherwise the defaults (not purchased,
                    // mPoint unchanged) decide.
                    if (response != null && response[0] != null) {
                        mBoutique.mCargo = (Cargo) response[0];
                        iPresent = (Present) response[1];
                        iTicket = (Present) response[2];
                        iHasPurchased = (Boolean) response[3];
                        mPoint = (CargoPoint) response[4];
                    }
                    if (iHasPurchased) {
                        mPoint = null;
                        dismissLoadingDialog();
                        // Present.choosePresent picks between the present and the ticket for the
                        // gift or red-packet offer.
                        doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);
                    } else if (mPoint != null && mPoint.isUsed() && !mPoint.isInvalidate()) {
                        dismissLoadingDialog();
                        doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);
                    } else {
                        handleAfterLoginCheck(iType);
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage,
                                            Object aRespnoseData) {
                    handleAfterLoginCheck(iType);
                }
            });
            mRequestCargo1.excuteAsync();
        } else {
            handleAfterLoginCheck(iType);
        }
    }

    /**
     * Resumes the action named by iType. Purchase opens the price prompt without the coupon row,
     * exchange opens the points prompt, and share opens the share-to-get flow. Other values do
     * nothing.
     */
    private void handleAfterLoginCheck(int iType) {
        switch (iType) {
            case Type_Purchase:
                dismissProgressDialog();
                payConfirm(false);
                break;
            case Type_Exchange:
                dismissLoadingDialog();
                exchangeConfirm();
                break;
            case Type_Share:
                dismissLoadingDialog();
                ShareController.shareToGetAlbum(mBoutique.mAlbum, getActivity());
                break;
        }
    }

    /**
     * Runs only after the login manager's pay-token check calls the Runnable. It then checks the
     * cargo if that has not happened yet, and ends in the share flow.
     */
    private void beforeSharePurchase() {
        UmengReport.onEvent("48010", String.valueOf(mBoutique.mAlbum.albumId));
        BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(), new Runnable() {
            @Override
            public void run() {
                if (mHaveCheck) {
                    handleAfterLoginCheck(Type_Share);
                } else {
                    checkCargoState(Type_Share);
                }
            }
        });
    }

    private void beforeExchange() {
        UmengReport.onEvent("payalbum_exchange", mMap);
        BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(), new Runnable() {
            @Override
            public void run() {
                // Once checked, an exchange is offered only for an existing, unused point; any
                // other state ignores the tap.
                if (mHaveCheck) {
                    if (mPoint != null && !mPoint.isUsed()) {
                        handleAfterLoginCheck(Type_Exchange);
                    }
                } else {
                    checkCargoState(Type_Exchange);
                }
            }
        });
    }

    /**
     * 兑换专辑
     */
    private void exchangeConfirm() {
        // Requires an unused point and a dialog. The prompt states the cost and period, e.g. 500
        // points and 30 days give 只需要用500积分就可以兑换30天该专辑的使用期哟; OK runs doExchange and cancel only
        // reports.
        UmengReport.onEvent("payalbum_exchange", mMap);
        if (mPoint != null && !mPoint.isUsed() && initDialog(getActivity(), false)) {
            long point = mPoint.getPoint();
            int validateDays = mPoint.getValidateDays();
            mAskInfoDialog.setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                @Override
                public void onOkClick(Object ex) {
                    UmengReport.onEvent("payalbum_exchange_confirm", mMap);
                    doExchange();
                }
            }).setCancelListener(new AskInfoDialog.AskInfoDialogCancelListener() {
                @Override
                public void onCancelClick(Object ex) {
                    UmengReport.onEvent("payalbum_exchange_cancel", mMap);
                }
            }).setInfo("只需要用" + point + "积分就可以兑换" + validateDays + "天该专辑的使用期哟（一个专辑只能兑换一次）").setOkButtonText("确定").show();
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
     * 积分兑换
     */
    private void doExchange() {
        // Spends points on this cargo. The result counts as success only if the start is above 0
        // and the end is after the start; mPoint then records that period and the toast states its
        // day count.
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            cancelPayInPointRequest();
            mPayInPointRequest = new RequestPayInPoint(mBoutique.mCargo.mCargoID);
            mPayInPointRequest.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    dismissLoadingDialog();
                    if (response != null && response.length > 1) {
                        final Long iStart = (Long) response[0];
                        final Long iEnd = (Long) response[1];
                        if (iStart != null && iEnd != null && iStart > 0 && iEnd > iStart) {//成功获取
                            if (mPoint != null) {
                                mPoint.exchangeSuc(iStart, iEnd);
                                String iToast = "恭喜您兑换成功，该专辑所有资源可免费使用" + mPoint.getValidateDays() + "天";
                                doWhenPaySuccess(null,iToast);
                            } else {
                                String iToast = "恭喜您兑换成功";
                                doWhenPaySuccess(null,iToast);
                            }

                        } else {
                            showToast(R.string.exchange_fail);
                        }
                    } else {
                        showToast(R.string.exchange_fail);
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage,
                                            Object aRespnoseData) {
                    dismissLoadingDialog();
                    // Codes 6 and 17 show a login-expired toast, then retry doExchange after
                    // re-login. Other codes go through handleErrorCode first, and then the server
                    // message is toasted.
                    if (errorCode == 6 || errorCode == 17) {
                        showToast("登录已过期，请重新登录");
                        BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                doExchange();
                            }
                        });
                    } else {
                        handleErrorCode(errorCode);
                        showToast(errorMessage);
                    }
                }
            });
            mPayInPointRequest.excuteAsync();
        } else {
            dismissLoadingDialog();
            showToast(R.string.no_network_other);
        }
        // Reported on every attempt, including attempts made offline.
        UmengReport.onEvent("51002", String.valueOf(mBoutique.mAlbum.albumId));
    }

    /**
     * Public entry for buying, also used by the list for non-trial stories. The login check comes
     * first, then the cargo check unless one has already answered.
     */
    public void doPurchase() {
        BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(), new Runnable() {
            @Override
            public void run() {
                if (mHaveCheck) {
                    handleAfterLoginCheck(Type_Purchase);
                } else {
                    checkCargoState(Type_Purchase);
                }
            }
        });
    }

    /**
     * Audio plays at once while its URL is valid; otherwise requestGetStory refreshes the URLs
     * first. Video plays the trial list from this story's index, or from 0 if it is not in the
     * list. An empty trial list only shows a toast, but the reports below still read iStory.
     */
    private void tryListen(Story iStory, View view) {
        if (mTestStoryList.size() > 0) {
            if (mBoutique.mAlbum.isAudio()) {
                if (iStory.isUrlEffect()) {
                    startOrStopControl(iStory);
                } else {
                    requestGetStory(iStory);
                }
            } else if (mBoutique.mAlbum.isVideo()) {
                int iPosition = mTestStoryList.indexOf(iStory);//获取视频下标，判断播放第几个视频
                if (iPosition < 0) {
                    iPosition = 0;
                }
                StoryPlayController.getInstance().playStoryList(getActivity(), iPosition, iStory, mTestStoryList,
                        true, true, mStoryList);
            }
        } else {
            showToast("暂无试听资源");
        }

        UmengReport.onEvent("47003",String.valueOf(mBoutique.mAlbum.albumId));

        KPReport.onMediaAction(iStory.storyId, 10, iStory.modeType);
    }


    private int getTestListenPosition(long iStoryId) {
        // Linear search for the story's index in the trial list, or 0 when absent. For example,
        // IDs [5, 8, 9] give 1 for 8, and 0 for both 5 and 7.
        int size = mTestStoryList.size();
        int i = 0;
        for (; i < size; i++) {
            if (mTestStoryList.get(i).storyId == iStoryId) {
                break;
            }
        }
        return i >= size ? 0 : i;
    }

    /**
     * Fills the shared dialog with the price prompt; iShowSpinner decides whether the coupon row
     * shows. OK reports and calls pay, and cancel only reports.
     */
    private void payConfirm(boolean iShowSpinner) {
        UmengReport.onEvent("payalbum_pay", mMap);
        if (initDialog(getActivity(), iShowSpinner)) {
            mAskInfoDialog.setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                @Override
                public void onOkClick(Object ex) {
                    UmengReport.onEvent("payalbum_pay_confirm", mMap);
                    pay();
                }
            }).setCancelListener(new AskInfoDialog.AskInfoDialogCancelListener() {
                @Override
                public void onCancelClick(Object ex) {
                    UmengReport.onEvent("payalbum_pay_cancel", mMap);
                }
            }).setInfo(getPayConfirmStr()).setOkButtonText("立即购买").show();
            // Overwrites the coupon row text with the selected coupon's label. getText gives null
            // when none is chosen, which leaves the text empty.
            mCouponText.setText(getText(mSelectedCoupon));
        }
    }

    /**
     * Builds the dialog once, as wide as the screen minus 70 px, and keeps the coupon row views.
     * Every call then shows or hides that row. The result is false only while no dialog exists,
     * i.e. when the activity is null on the first call.
     */
    private boolean initDialog(Activity iActivity, boolean iShowSpinner) {
        if (iActivity != null && mAskInfoDialog == null) {
            LayoutInflater iInflater = iActivity.getLayoutInflater();
            View iView = iInflater.inflate(R.layout.dialog_money, null);
            final int width = ScreenUtil.getWidthPixels() - 70;
            mAskInfoDialog = new AskInfoDialog(iActivity, null, iView, width);
            mAskInfoDialog.setCancelable(true);
            mAskInfoDialog.setCanceledOnTouchOutside(true);
            mCouponTextView = mAskInfoDialog.findViewById(R.id.coupon_rl);
            if (mCouponTextView != null) {
                mCouponText = (TextView) mCouponTextView.findViewById(R.id.coupon_text);
            }
        }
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
     * Rows for the coupon drop-down. Each row's TextView is kept as the view's tag, so configValue
     * and the dialog's item click can reach it directly.
     */
    private class CouponAdapter extends AbsListViewAdapter {

        public CouponAdapter(Activity activity, ArrayList<Coupon> aDataList) {
            super(activity, aDataList);
        }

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
     * Drop-down placed at an absolute screen position with top-left gravity. onCreate copies the
     * stored position and size into the window once, on first show. Later setLayout calls only
     * change the fields.
     */
    private class CouponDialog extends Dialog {

        private CouponAdapter mCouponAdapter;
        private ListView mListView;

        private int[] mLocation = new int[2];
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public CouponDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.coupon_dialog);
            Window window = this.getWindow();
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
                    // A picked coupon becomes mSelectedCoupon, its row text is copied to the
                    // coupon row, and the price prompt is rebuilt so it reflects the discount.
                    mSelectedCoupon = (Coupon) parent.getItemAtPosition(position);
                    TextView iText = (TextView) view.getTag();
                    if (iText != null) {
                        mCouponText.setText(iText.getText());
                    }
                    if (mAskInfoDialog != null)
                        mAskInfoDialog.setInfo(getPayConfirmStr());
                    dismiss();
                }
            });
            mCouponAdapter = new CouponAdapter(getActivity(), mCouponList);
            mListView.setAdapter(mCouponAdapter);
        }

        /**
         * Height wraps the content when every row (45 units each, times the screen scale) fits
         * below y; otherwise it is four fifths of the space below. For example, screen 1920, y
         * 1000, scale 3 and 10 coupons need 1350 > 920, so the height becomes 736.
         */
        public void setLayout(int x, int y, int iWidth, int iHeight) {
            mLocation[0] = x;
            mLocation[1] = y;
            mWidth = iWidth;
            mHeight = iHeight;
            if (mCouponList != null) {
                int diff = (int) (ScreenUtil.getHeightPixels() - y - (mCouponList.size() * 45 * ScreenUtil.getScale()));
                if (diff < 0) {
                    mHeight = (ScreenUtil.getHeightPixels() - y) * 4 / 5;
                } else {
                    mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }

        /**
         * Shows only when a window exists and swallows any exception, so a failed show leaves the
         * page running; dismiss does the same.
         */
        @Override
        public void show() {
            try {
                if (this.getWindow() != null) {
                    super.show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void dismiss() {
            try {
                if (this.getWindow() != null) {
                    super.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Places the drop-down directly below the coupon text and matches its width. The status bar
     * height is subtracted from the on-screen y before setLayout.
     */
    private void showMyCoupon() {
        if (mCouponText != null) {
            int[] location = new int[2];
            mCouponText.getLocationOnScreen(location);
            if (getActivity() != null) {
                if (mCouponDialog == null) {
                    mCouponDialog = new CouponDialog(getActivity(), R.style.btn_dialog);
                }
                mCouponDialog.setLayout(location[0], location[1] + mCouponText.getHeight() - getStatusBarHeigth(), mCouponText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mCouponDialog.show();
            }
        }
    }

    /**
     * 取消预支付信息request
     */
    private void cancelWillPayRequest() {
        // Same cancel-and-detach pattern as the other cancel methods, for the pre-payment request.
        if (mWillPayRequest != null) {
            mWillPayRequest.cancelRequest();
            mWillPayRequest.setOnResponseListener(null);
            mWillPayRequest = null;
        }
    }


    private void cancelRequestShare() {
        if (mShareRequest != null) {
            mShareRequest.setOnResponseListener(null);
            mShareRequest.cancelRequest();
            mShareRequest = null;
        }
    }

    /**
     * Tells the server a share finished for this cargo and sub-cargo. Success, or error 13, clears
     * mPoint and runs the success path. Codes 6 and 17 ask for re-login and restart the share,
     * whose success calls this method again.
     */
    private void requestShare() {
        showLoadingDialog();
        cancelRequestShare();
        mShareRequest = new RequestCompleteShare(mBoutique.mCargo.mCargoID, mBoutique.mCargo.mCargoSubID);
        mShareRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                mPoint = null;
                doWhenPaySuccess(null, null);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                if (errorCode == 6 || errorCode == 17) {
                    showToast("登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            ShareController.shareToGetAlbum(mBoutique.mAlbum, getActivity(), new ShareBuilder.ShareSuccessListener() {
                                @Override
                                public void onShareSuccess(ShareDialog.Share_Type type) {
                                    requestShare();
                                }
                            });
                        }
                    });
                } else if (errorCode == 13) {
                    mPoint = null;
                    doWhenPaySuccess(null, null);
                } else {
                    showToast(errorMessage);
                }
            }
        });
        mShareRequest.excuteAsync();
    }

    /**
     * 取消获取故事requet
     */

    private void cancelRequestStory() {
        // Detaches the listener before cancelling, so nothing from this story request reaches the
        // page afterwards.
        if (mRequestStory != null) {
            mRequestStory.setOnResponseListener(null);
            mRequestStory.cancelRequest();
            mRequestStory = null;
        }
    }

    /**
     * Fetches the story again and copies its low and high resolution URLs, versions, sizes and URL
     * timestamp into the given item, then plays it. Any failure ends in the same retry toast.
     */
    private void requestGetStory(final Story iPlayItem) {
        showLoadingDialog();
        cancelRequestStory();
        mRequestStory = new RequestGetStory(iPlayItem.storyId);
        mRequestStory.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                if (response != null && response[0] != null) {
                    Story tStory = (Story) response[0];
                    if (iPlayItem != null && tStory != null) {
                        iPlayItem.storyLowRes = tStory.storyLowRes;
                        iPlayItem.storyLowResVersion = tStory.storyLowResVersion;
                        iPlayItem.storyLowResSize = tStory.storyLowResSize;
                        iPlayItem.storyHighRes = tStory.storyHighRes;
                        iPlayItem.storyHighResVersion = tStory.storyHighResVersion;
                        iPlayItem.storyHighResSize = tStory.storyHighResSize;
                        iPlayItem.UrlTimeStamp = tStory.UrlTimeStamp;
                        startOrStopControl(iPlayItem);
                    } else {
                        showToast("数据请求失败，稍后重试");
                    }
                } else {
                    showToast("数据请求失败，稍后重试");
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                dismissLoadingDialog();
                showToast("数据请求失败，稍后重试");
            }
        });
        mRequestStory.excuteAsync();
    }

    /**
     * Cursor over mTestStoryList; startOrStopControl moves it with setPlayPosition.
     */
    private class PlayList {

        private int mCurIndex = 0;

        /**
         * Moves forward and wraps to 0 after the last item, e.g. a size of 3 gives 0, 1, 2, 0. It
         * needs a non-empty list, because the wrap branch reads index 0.
         */
        public PlayItem getNextPlayItem() {
            if (mCurIndex < mTestStoryList.size() - 1) {
                mCurIndex++;
                return mCurIndex >= 0 ? mTestStoryList.get(mCurIndex) : null;
            } else {
                mCurIndex = 0;
                return mTestStoryList.get(mCurIndex);
            }
        }

        /**
         * Null when the cursor is outside the trial list.
         */
        public PlayItem getCurPlayItem() {
            return mCurIndex >= 0 && mCurIndex < mTestStoryList.size() ? mTestStoryList.get(mCurIndex) : null;
        }

        public void setPlayPosition(int index) {
            mCurIndex = index;
        }
    }

    /**
     * Cancels the story, page, pay, cargo and share requests and unregisters the player listener
     * before the base class tears the views down.
     */
    @Override
    public void onDestroyView() {
        cancelRequestStory();
        cancelAlbumStoryRequest();
        cancelPayRequest();
        cancelCargoRequest();
        cancelRequestShare();
        StoryPlayController.getInstance().removeListener(listenerForUI);
        super.onDestroyView();
    }

    /**
     * 取消支付request
     */

    private void cancelPayRequest() {
        // Same cancel-and-detach pattern as the other cancel methods, for the pay request.
        if (mPayRequest != null) {
            mPayRequest.cancelRequest();
            mPayRequest.setOnResponseListener(null);
            mPayRequest = null;
        }
    }

    /**
     * Shows loading, drops any pending pay request and picks the coupon ID. The ID is -1 unless a
     * coupon with a positive ID is selected.
     */
    private void pay() {
        showLoadingDialog();
        cancelPayRequest();
        long iCouponID = -1;
        if (mSelectedCoupon != null && mSelectedCoupon.mCouponID > 0L) {
            iCouponID = mSelectedCoupon.mCouponID;
        }
    }

    /**
     * Toggles trial playback. If the client is playing this story ID, it stops and resets the
     * button; otherwise it plays the trial list from this story. It does nothing without an audio
     * client or with an empty trial list.
     */
    private void startOrStopControl(Story iStory) {
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        int tPos = getTestListenPosition(iStory.storyId);
        if (iClient == null) {
            return;
        }
        PlayItem iItem = iClient.getCurItem();
        if (iItem != null && iItem instanceof Story
                && ((Story) iItem).storyId == iStory.storyId && iClient.isPlaying()) {
            iClient.stop(false);
            refreshPlayingTag(false);
            mImagePlay.setImageResource(R.drawable.bigshot_play);
            if (iStory.isAudio())
                mTryListen.setText("免费试听　　");
        } else {
            if (tPos >= 0 && tPos < mTestStoryList.size()) {
                mPlayList.setPlayPosition(tPos);
                // The extra list passed to the player is every loaded story minus the trial ones,
                // e.g. 10 stories with 3 trial leave 7.
                ArrayList<Story> iStorys = new ArrayList<>();//非试听的资源列表
                iStorys.addAll(mStoryList);
                iStorys.removeAll(mTestStoryList);
                int index = mTestStoryList.indexOf(iStory);
                StoryPlayController.getInstance().playStoryList(getActivity(), index >= 0 ? index : 0, iStory, mTestStoryList,
                        true, true, iStorys);
                mImagePlay.setImageResource(R.drawable.bigshot_pause);
                if (iStory.isAudio())
                    mTryListen.setText("试听中　　");
            }
        }
    }

    /**
     * Acts only when the player's current item is in the trial list. It then sets the adapter's
     * playing flag and ID, swaps the play and pause icons, and for audio switches the label
     * between 试听中 and 免费试听.
     */
    private void refreshPlayingTag(boolean isPlaying) {
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (iClient != null) {
            Story iItem = (Story) iClient.getCurItem();
            if (iItem != null && mTestStoryList.size() > 0) {
                if (mTestStoryList.indexOf(iItem) > -1) {
                    mBoutiqueAlbumStoryAdapter.setIsPlaying(isPlaying);
                    mBoutiqueAlbumStoryAdapter.setIsPlayingId(iItem.storyId);
                    mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
                    if (isPlaying) {
                        mImagePlay.setImageResource(R.drawable.bigshot_pause);
                        if (iItem.isAudio())
                            mTryListen.setText("试听中　　");
                    } else {
                        mImagePlay.setImageResource(R.drawable.bigshot_play);
                        if (iItem.isAudio())
                            mTryListen.setText("免费试听　　");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list tab sizes the title fade with setAlphaScale; the intro tab uses a fixed 1.4.
     */
    @Override
    public void onFrameChanged(int index, KPFrame frame) {
        mCurrentFrame = frame;
        if (mCurrentFrame instanceof LocalStoryFrame) {
            setAlphaScale();
        } else {
            alphaScale = 1.4f;
        }
    }

    @Override
    public void onTabModeChanged(boolean simpleMode) {

    }

    /**
     * 记录上次滑动的距离
     */
    private int mScrollY = 0;

    /**
     * Moves the icon half the scroll distance for a parallax effect, and fades the title in as the
     * scroll nears image height minus title height. For example, image 600, title 150 and scroll
     * 225 give alpha 0.5 times alphaScale.
     */
    @Override
    public void onHeaderScroll(int scrollY) {
        KPLog.i("BigShotDetailFragment", "scrollY = " + scrollY);
        mScrollY = scrollY;
        mHeaderIcon.setTranslationY(scrollY / 2);
        int imageH = mHeaderIcon.getHeight();
        int titleH = (int) getResources().getDimension(R.dimen.title_height);
        // Skips the fade until the icon has been laid out, since a zero height would make the
        // fraction meaningless.
        if (imageH != 0) {
            mTitltTextView.setVisibility(View.VISIBLE);
            mTitltTextView.setAlpha(((float) scrollY / (float) (imageH - titleH)) * alphaScale);
        }
    }

    /**
     * Start, pause and item changes refresh the trial highlight, and errors toast the status code.
     * Timing, buffering and completion events are ignored.
     */
    StoryPlayController.ListenerForUI listenerForUI = new StoryPlayController.ListenerForUI() {
        @Override
        public void onStart() {
            refreshPlayingTag(true);
        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
        }

        @Override
        public void onPause() {
            refreshPlayingTag(false);
        }

        @Override
        public void onComplete(boolean isPlayFinish) {
        }

        @Override
        public void onPlayTime(int aCurTime) {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onError(int aStatus) {
            showToast("播放失败:" + aStatus);
        }

        @Override
        public void onChangeItem(PlayItem aItem) {
            refreshPlayingTag(true);
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
        }
    };

    /**
     * Multiplier for the title fade in onHeaderScroll, set by onFrameChanged.
     */
    private float alphaScale = 1.0f;

    /**
     * More than 7 stories give 1.3. Otherwise the integer division (10 - size) / 10 is 1 only for
     * an empty list, so 0 stories give 2.0 and 1 to 7 give 1.0.
     */
    private void setAlphaScale() {
        if (mStoryList != null) {
            alphaScale = mStoryList.size() > 7 ? 1.3f : (float) (1 + (10 - mStoryList.size()) / 10);
        }
    }

    /**
     * Fades the title in only when it is not visible and the fragment is attached;
     * hideNavigationLayout mirrors this with a fade-out.
     */
    private void showNavigationLayout() {
        if (mTitltTextView != null && mTitltTextView.getVisibility() != View.VISIBLE
                && this.getActivity() != null) {
            // Start to show.
            Animation appear = AnimationUtils.loadAnimation(getActivity(),
                    android.R.anim.fade_in);

            mTitltTextView.clearAnimation();
            mTitltTextView.startAnimation(appear);
            mTitltTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNavigationLayout() {
        if (mTitltTextView != null && mTitltTextView.getVisibility() == View.VISIBLE
                && this.getActivity() != null) {
            // Start to hide.
            Animation disappear = AnimationUtils.loadAnimation(getActivity(),
                    android.R.anim.fade_out);

            mTitltTextView.clearAnimation();
            mTitltTextView.startAnimation(disappear);
            mTitltTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A coupon with ID -1 gives the no-coupon label. Others give "¥X抵用券 至date", with the date part
     * in mColor at 12 dp. A null coupon gives null.
     */
    private CharSequence getText(Coupon iCoupon) {
        if (iCoupon != null) {
            if (iCoupon.mCouponID == -1) {
                return NonCoupon;
            } else {
                String iStr01 = "¥" + iCoupon.getRMB() + "抵用券 ";
                String iStr02 = iStr01 + "至" + iCoupon.getDeadLineDay();
                SpannableString iSpan = new SpannableString(iStr02);
                iSpan.setSpan(new ForegroundColorSpan(mColor), iStr01.length(), iStr02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                iSpan.setSpan(new AbsoluteSizeSpan(12, true), iStr01.length(), iStr02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return iSpan;
            }
        }
        return null;
    }

    /**
     * Price minus the selected coupon's price, floored at 0, shown in yuan and in beans. For
     * example, 1990 with a 500 coupon gives ¥14.90 (1490 宝贝豆), with the yuan part in red.
     */
    private CharSequence getPayConfirmStr() {
        long t = 0;
        if (mSelectedCoupon != null) {
            t = mSelectedCoupon.mCouponPrice;
        }
        long realPrice = mBoutique.mCargo.getPrice() - t;
        if (realPrice < 0) {
            realPrice = 0;
        }

        String s01 = "¥" + new DecimalFormat("0.00").format(realPrice * 1F / 100F);
        String s02 = s01 + " (" + realPrice + " 宝贝豆)";
        SpannableString iSpannable = new SpannableString(s02);
        iSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, s01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        iSpannable.setSpan(new ForegroundColorSpan(getActivity() != null ? getActivity().getResources().getColor(R.color.item_desc) : Color.GRAY), s01.length(), s02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        iSpannable.setSpan(new AbsoluteSizeSpan(14, true), s01.length(), s02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder iBuilder = new SpannableStringBuilder();
        iBuilder.append("只需要花费您");
        iBuilder.append(iSpannable);
        iBuilder.append("就可以拥有该专辑，确认购买吗？");
        return iBuilder;
    }

    /**
     * Reads the platform's internal status_bar_height resource ID through reflection and converts
     * it to pixels; any failure falls back to 50 px. The result is cached, so the reflection runs
     * at most once.
     */
    private int getStatusBarHeigth() {
        if (StatusBar_Heigth != -1) {
            return StatusBar_Heigth;
        }
        int iHeigthInPX = 50;
        try {
            Class<?> iDimenClass = Class.forName("com.android.internal.R$dimen");
            Object iDimenClassObj = iDimenClass.newInstance();
            Field field = iDimenClass.getField("status_bar_height");
            int iHeigthInDIP = Integer.parseInt(field.get(iDimenClassObj).toString());
            iHeigthInPX = this.getResources().getDimensionPixelSize(iHeigthInDIP);
        } catch (Exception e1) {
            KPLog.w("无法获取状态栏高度", e1);
        }
        StatusBar_Heigth = iHeigthInPX;
        return iHeigthInPX;
    }

    /**
     * List tab. Its mStoryList and mAdapter are shared with the fragment, and the adapter renders
     * mListData rather than mStoryList.
     */
    private class LocalStoryFrame extends KPListFrame {

        int mType = 0;
        KPScrollableListView mListView;
        ArrayList<Story> mStoryList = new ArrayList<Story>();
        private Activity mActivity;
        BigShotAlbumStoryAdapter mAdapter;
        public LocalStoryFrame(Activity activity, int type) {
            super(activity, R.layout.frame_prompt_layout);
            mActivity = activity;
            mType = type;
            mAdapter = new BigShotAlbumStoryAdapter(mActivity,mListData);
        }

        @Override
        public View onCreateView(ViewGroup container) {
            return LayoutInflater.from(getContext()).inflate(R.layout.local_bigshot_layout, container, false);
        }

        /**
         * Sets up row clicks, pull-up paging and header-zoom touch handling, then triggers the
         * first load.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            mListView = getListView();
            mListView.setDivider(BigShotDetailFragment.this.getResources().getDrawable(R.drawable.list_item_divider_big_shot));
            mListView.setDividerHeight(2);
            // 0xffffff has an alpha of 0, so the list background is fully transparent.
            mListView.setBackgroundColor(0xffffff);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    BigShotAlbumStoryAdapter.BigShotListItem iItem = (BigShotAlbumStoryAdapter.BigShotListItem)parent.getItemAtPosition(position);
                    // Row types from setListData are 0 for a story, 1 for the recommendation
                    // header (ignored here) and 2 for a recommended album.
                    if (iItem != null && iItem.type == 0) {
                        final Story iStory = iItem.story;
                        if (iStory != null) {
                            // Trial stories play; any other story goes to purchase.
                            if (iStory.eTest == 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.putAll(mMap);
                                if (iStory.isAudio()) {
                                    // Only the first ten positions are reported, 1-based, under a
                                    // key chosen by media type. For example, an audio story at
                                    // position 2 adds AUP=3.
                                    if (position < 10) {
                                        map.put("AUP", String.valueOf(position + 1));
                                    }
                                } else if (iStory.isVideo()) {
                                    if (position < 10) {
                                        map.put("VIP", String.valueOf(position + 1));
                                    }
                                } else {
                                    if (position < 10) {
                                        map.put("BOP", String.valueOf(position + 1));
                                    }
                                }
                                UmengReport.onEvent("payalbum_list_audiotest", map);
                                BigShotDetailFragment.this.tryListen(iStory, view);
                            } else {
                                BigShotDetailFragment.this.doPurchase();
                            }
                        }
                    } else if (iItem != null && iItem.type == 2) {
                        final Album album = iItem.album;
                        if (album != null) {
                            StringBuilder iBuilder = new StringBuilder();
                            // modeType 0 opens the category album page with a fixed age of 99. Any
                            // other modeType opens the radio album page with just the ID.
                            if (album.modeType == 0) {
                                iBuilder.append("babytingrapidly://category/albumstory?");
                                iBuilder.append("type=");
                                iBuilder.append(album.storyType);
                                iBuilder.append("&id=");
                                iBuilder.append(album.albumId);
                                iBuilder.append("&title=");
                                iBuilder.append(album.albumName);
                                iBuilder.append("&age=");
                                iBuilder.append(99);
                            } else {
                                iBuilder.append("babytingrapidly://radio/album/story?id=");
                                iBuilder.append(album.albumId);
                            }
                            BabytingAction.onAction(Uri.parse(iBuilder.toString()), BigShotDetailFragment.this.getActivity(),mVisitPath+"-可能喜欢");
                        }
                    }
                }
            });

            mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void pullUpToRefresh() {
                    // The next page is keyed by the last loaded story. Setting the flag to false
                    // makes the response append instead of replace.
                    isFirstPageRequest = false;
                    if (mStoryList != null && mStoryList.size() != 0) {
                        Story lastStory = mStoryList.get(mStoryList.size() - 1);
                        if (lastStory != null) {
                            sendRequest(lastStory.storyId, lastStory.modeType);
                        }
                    }
                }
            });
            mListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchListener(v,event);
                    return false;
                }
            });
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mListView.setAdapter(mAdapter);
            setItemHeight(R.dimen.px_142);
            BigShotDetailFragment.this.requestAlbumStory();
            updateListView();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            mListView.getLastVisiblePosition();
            mListView.getCount();
        }

        /**
         * With an empty adapter it shows an alert whose tap switches to the home tab; otherwise
         * the alert is hidden.
         */
        private void updateEmptyListUI() {
            if (mAdapter.getCount() == 0) {
                showAlertView((String) null, 0, (String) null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigShotDetailFragment.this.changeTab(BabyTingActivity.Tab.TAB_HOME);
                        UmengReport.onEvent("71002", 0L);
                    }
                });
            } else {
                hideAlertView();
            }
        }

        /**
         * Sorts the shared story list in place by the given type and notifies the adapter.
         */
        public void sortStory(StorySortController.SortType lastSortType) {
            StorySortController.getInstance().sortStory(mStoryList, lastSortType);
            updateListView();
        }

        public int getCount() {
            if (mAdapter != null) {
                return mAdapter.getCount();
            }
            return 0;
        }

        public void deleteStory(Story story) {
            mStoryList.remove(story);
            updateListView();
        }

        /**
         * Replaces the shared list's contents; a null list just empties it.
         */
        public void updateStoryList(ArrayList<Story> list) {
            mStoryList.clear();
            if (list != null) {
                mStoryList.addAll(list);
            }
            updateListView();
        }

        private void updateListView() {
            mAdapter.notifyDataSetChanged();
        }

        public void onDownloadFinish(Story story) {
            if (story == null) {
                return;
            }
        }

        @Override
        protected void onDestory() {
            super.onDestory();
        }
    }

    @Override
    public boolean isSingleTask() {
        return true;
    }


    /**
     * Y of the first move event while the header is at rest; 0 means nothing is recorded yet.
     */
    private float startY;

    /**重置状态*/
    private boolean isRecored;
    /**scale动画浮动范围*/
    private float mScaleTimes = 2.3f;
    /**图片放大时的变化率*/
    private float mScaleRatio = 0.4f;
    /**图片回到原状态的时长占滑动距离的百分比*/
    private float mReplyRatio = 0.6f;
    /**图片初始宽*/
    private int mHeaderIconWidth = 0;

    /**图片初始高*/
    private int mHeaderIconHeight = 0;
    /**
     * Captures the icon's size once it has been measured. While the header scroll is 0, the first
     * move records startY and later moves below it zoom by the drag distance. On release, if a
     * drag was recorded, the icon animates back.
     */
    private void touchListener(View v, MotionEvent event) {
        if (mHeaderIconWidth == 0 || mHeaderIconHeight == 0) {
            this.mHeaderIconWidth = this.mHeaderIcon.getMeasuredWidth();
            this.mHeaderIconHeight = this.mHeaderIcon.getMeasuredHeight();
        }
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (isRecored) {
                    replyView();
                }
                startY = 0;
                isRecored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float tempY = event.getY();
                if (mScrollY == 0) {
                    if (!isRecored) {
                        startY = tempY;
                        isRecored = true;
                    }

                    // startY != 0 also skips drags that begin exactly at y 0.
                    if (startY != 0 && tempY > startY) {
                        setZoom(tempY - startY);
                    }
                }
                break;
        }
    }

    /**
     * 缩放image
     * @param s 下拉的距离
     */
    private void setZoom(float s) {
        // Stops once width plus drag exceeds 2.3 times the width. The width grows by 0.4 of the
        // drag and the height keeps the ratio, with negative side margins centring it. For
        // example, width 400 and drag 100 give width 440, height times 1.1 and margins -20.
        if ((mHeaderIconWidth + s)/mHeaderIconWidth > mScaleTimes) return;
        ViewGroup.LayoutParams layoutParams = mHeaderIcon.getLayoutParams();
        layoutParams.width = (int) (mHeaderIconWidth + s * mScaleRatio);
        layoutParams.height = (int) (mHeaderIconHeight * ((mHeaderIconWidth + s * mScaleRatio) / mHeaderIconWidth));
        ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(-(layoutParams.width - mHeaderIconWidth)/2, 0,-(layoutParams.width - mHeaderIconWidth)/2, 0);

        mHeaderIcon.setLayoutParams(layoutParams);
    }

    /**
     * 回复初始状态动画
     */
    private void replyView() {
        // 回到初始状态
        final float distance = mHeaderIcon.getMeasuredWidth() - mHeaderIconWidth;
        // 设置动画
        ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0.0F).setDuration((long) (mReplyRatio *  distance));
        // Animates the extra width down to 0 over 0.6 ms per pixel, e.g. 40 px extra take 24 ms.
        anim.setInterpolator(new DecelerateInterpolator());

        // Each value is divided by mScaleRatio so that setZoom gives back exactly that extra
        // width, e.g. 40 becomes setZoom(100) and a width of 440.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // 如果想要动画更加生动可以使用Elastic插值器
                setZoom(value / mScaleRatio);
            }
        });

        anim.start();
    }

    /**
     * Only message 3 has an effect: it opens the expired-exchange dialog.
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int iType = msg.what;
            switch (iType) {
                case 1: {
                    int iNum = msg.arg1;
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    showExchangeDeadDialog();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Replaces any pending recommendation request. A missing or empty result keeps the previous
     * albums, and both success and error rebuild the list.
     */
    private void getRecommendAlbums() {
        if (mRequestGetSpareKeyAlbums != null) {
            mRequestGetSpareKeyAlbums.cancelRequest();
            mRequestGetSpareKeyAlbums = null;
        }
        mRequestGetSpareKeyAlbums = new RequestGetSpareKeyAlbums(mBoutique.mAlbum.albumId);
        mRequestGetSpareKeyAlbums.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                ArrayList<Album> albums =  (ArrayList<Album>) response[0];
                if (albums != null && albums.size() > 0) {
                    mRecommendAlbum = albums;
                    setListData();
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                setListData();
            }
        });
        mRequestGetSpareKeyAlbums.excuteAsync();
    }

    /**
     * Does nothing until stories exist. Rows are one type 0 row per story, then a type 1 header
     * and one type 2 row per album if recommendations exist; 5 stories and 3 albums give 9 rows.
     */
    private void setListData () {
            if (mStoryList == null || mStoryList.size() == 0) return;
            mListData.clear();
            for (Story story : mStoryList) {
                BigShotAlbumStoryAdapter.BigShotListItem iItem = new BigShotAlbumStoryAdapter.BigShotListItem();
                iItem.type = 0;
                iItem.story = story;
                mListData.add(iItem);
            }
        if (mRecommendAlbum != null && mRecommendAlbum.size() > 0) {
            BigShotAlbumStoryAdapter.BigShotListItem iItem = new BigShotAlbumStoryAdapter.BigShotListItem();
            iItem.type = 1;
            mListData.add(iItem);
            for (Album album : mRecommendAlbum) {
                BigShotAlbumStoryAdapter.BigShotListItem albumItem = new BigShotAlbumStoryAdapter.BigShotListItem();
                albumItem.type = 2;
                albumItem.album = album;
                mListData.add(albumItem);
            }
        }
        mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
    }

    /**
     * Code 13 clears the point and runs the success path. Code 26 marks the point as exchanged
     * with -1 as start and end before the success path. Other codes change nothing, and every path
     * returns true.
     */
    private boolean handleErrorCode(int errorCode) {
        switch (errorCode) {
            case 13: {
                mPoint = null;
                doWhenPaySuccess(null, null);
                return true;
            }
            case 26: {
                if (mPoint != null) {
                    mPoint.exchangeSuc(-1L, -1L);
                }
                doWhenPaySuccess(null, null);
                return true;
            }
        }
        return true;
    }
}
