/*
 * Builds the account tab as one list of profile and menu rows. updateItemData rebuilds the whole
 * list whenever login state, coin balance, coupon expiry, invite config, downloads or broadcasts
 * change. onCreate sets up the list, adapter and listeners and starts several async requests
 * (advert, config, coupons, new-user gift, coin balance). Their callbacks write shared fields such
 * as inviteCfg, isendTimeLists and the user's baobeidou, then rebuild the rows. Row clicks go
 * through MyOnItemClickListener, keyed by each row's iconId and mostly behind a login check.
 * onDestroy releases what onCreate registers, so the two must stay paired.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SAcivityInviteActivityCfg;
import KP.SGetAdvertRsp;
import KP.SGetCfgRsp;
import KP.SGetShareInfoRsp;
import KP.SGetWelFareMyCouponRsp;
import KP.SNewHandCfgRsp;
import KP.SShareTasks;
import KP.SVipInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.pf.babytingrapidly.net.http.jce.bar.RequestGetUrlLoginDbar;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCoin;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetConfig;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetNewHandGiftCfg;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetShareCode;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetShareInfo;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetWelFareMyCoupon;
import com.pf.babytingrapidly.net.http.jce.money.RequestShareTaskFinished;
import com.pf.babytingrapidly.net.http.jce.money.RequestUsePresentCode;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAdvert;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.net.resdownloader.OnDownloadListener;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BindPhoneActivity;
import com.pf.babytingrapidly.ui.MessageCenterActivity;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.MyStoryAdapter;
import com.pf.babytingrapidly.ui.controller.ActivitiesController;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.VipReceiveBeanController;
import com.pf.babytingrapidly.ui.view.BatchOperateDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ResetNameDialog;
import com.pf.babytingrapidly.ui.view.frame.KPFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.utils.ImageSizeUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements many listener interfaces, but among the callbacks only onDownloadFinish does any
 * work; the others are empty, and getPageName just returns PAGE_NAME.
 */
public class MyStoryFragmentNew extends AbsRefreshPlayingFragment implements UmengReport.UmengPage, OnDownloadListener,
		android.view.View.OnClickListener, BatchOperateDialog.OnBatchResultListener, KPFramePager.Listener,
		MessageProvider.MessageObserver {

	/**
	 * When this value is passed as jumpType, onCreate ends by opening the wallet through
	 * jumpToItem once the login check passes.
	 */
	public static final int JUMP_MY_BABY_COINS = 1;
	/**
	 * Returned by getPageName and appended to mVisitPath for the adapter path and the floating
	 * advert's report path.
	 */
	private static final String PAGE_NAME = "我的";

	private KPRefreshListView mListView;
	private MyStoryAdapter mAdapter;
	/**
	 * Raw list shared with MyStoryAdapter. Index 0 holds the user info, null entries split the
	 * groups, and MyItem objects are the menu rows. The header click handler overwrites index 0
	 * directly after a login.
	 */
	private ArrayList mItemData = new ArrayList();
	/**
	 * Kept so cancelRequest can drop an earlier present-code request before a new one starts.
	 */
	private RequestUsePresentCode mUsePresentCodeRequest = null;
	private ImageView mRedPraise;
	private ResetNameDialog mResetDialog = null;
	/**
	 * Code last submitted in the redeem dialog, used to prefill it on reopen. Cleared on any
	 * success and on the error codes listed in requestUsePresentCode.
	 */
	private String mLastEnterCode = null;
	private RequestGetShareInfo mGetShareInfo;
	private RequestShareTaskFinished mRequestShareTaskFinished;
	private RequestGetCoin mRequestCoin;
	/**
	 * Non-null only after a successful config response whose invite isn't expired. Its presence
	 * decides whether updateItemData adds the invite row.
	 */
	private SAcivityInviteActivityCfg inviteCfg;
	private RequestGetConfig requestGetConfig;
	/**
	 * Read once, at the end of onCreate.
	 */
	private int jumpType = 0;

	/**
	 * Handed to ActivitiesController.setRedPraise. A Login result first runs the VIP bean request,
	 * then rebuilds rows and refreshes the coin. A Receive result only refreshes the coin.
	 */
	ActivitiesController.ActivitListener mActivitListener = new ActivitiesController.ActivitListener() {

		@Override
		public void onResoult(ActivitiesController.ActivitResoultType type) {
			if (type == ActivitiesController.ActivitResoultType.Login) {
				VipReceiveBeanController.requestVipFinish(true, new VipReceiveBeanController.VipReceiveListener() {

					@Override
					public void onResoult(VipReceiveBeanController.VipResoultType type) {
						updateItemData();
						requestGetCoin();
					}
				});
			} else if (type == ActivitiesController.ActivitResoultType.Receive) {
				requestGetCoin();
			}
		}
	};
	private RequestGetWelFareMyCoupon requestGetWelFareMyCoupon;
	/**
	 * IDs of coupons that expire within a day. isShow trims out IDs already stored under
	 * key_new_ids, while allendTimeLists keeps the untrimmed set for saving when the coupon row is
	 * tapped.
	 */
	private ArrayList<Long> isendTimeLists = new ArrayList<Long>();
	private ArrayList<Long> allendTimeLists = new ArrayList<Long>();
	private GifImageView advertisement_iv;
	private RequestGetAdvert requestGetAdvert;
	private RequestGetShareCode requestGetShareCode;
	/**
	 * Advert position currently requested, starting at 6 and moved to 8 by the advert callbacks.
	 */
	private long adv_type = 6L;

	/**
	 * One menu row. iconId doubles as the row's identity in the click switch, so each row needs a
	 * distinct drawable. newPoint asks the adapter for a red dot.
	 */
	public class MyItem {
		public int iconId;
		public String title;
		public boolean newPoint;
		public View.OnClickListener listener;
	}

	/**
	 * jumpType is stored here and acted on only when onCreate finishes.
	 */
	public MyStoryFragmentNew(int jumpType) {
		this.jumpType = jumpType;
	}

	/**
	 * Same as passing 0, which matches no jump case, so no extra page opens.
	 */
	public MyStoryFragmentNew() {
		this(0);
	}

	/**
	 * The EventBus registration, the receiver, the download listener and the message observer
	 * from onCreate are released here. getActivity() must still be non-null at this point.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; unregistering without registering first would
		// throw from EventBus.
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(mBroadcastReceiver);
		StoryDownloadController.getInstance().removeDownloadListener(this);
		MessageProvider.unregisterMessageObserver(this);
		if (requestGetShareCode != null) {
			requestGetShareCode.cancelRequest();
			requestGetShareCode = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, since every findViewById below depends on it.
		setContentView(R.layout.fragment_mystory_new);
		EventBus.getDefault().register(this);
		mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
		mListView = (KPRefreshListView) findViewById(R.id.listview);
		mRedPraise = (ImageView) findViewById(R.id.red_praise);
		// The praise view starts hidden, and its drawable must be an AnimationDrawable in the
		// layout or the cast just below throws.
		mRedPraise.setVisibility(View.GONE);

		// Starts the advert chain at position 6; the callbacks then move it on to position 8.
		requestRequestGetAdvert(6L);
		requestGetConfig();
		registerBoradcastReceiver();
		AnimationDrawable animationDrawable = (AnimationDrawable) mRedPraise.getDrawable();
		animationDrawable.start();
		// Coupons are fetched on every create; the response fills the expiring-coupon lists and
		// rebuilds the rows.
		requestList(0);
		mAdapter = new MyStoryAdapter(getActivity(), mItemData);
		// Report path for adapter clicks, built as the visit path plus "-" plus PAGE_NAME.
		mAdapter.setPath(mVisitPath + "-" + PAGE_NAME);
		// The check-in button opens the sign-in page. Logged-out users are sent through login
		// first, and getUrl runs only on success; failure and cancel do nothing.
		mAdapter.setShareClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengReport.onEvent("mine_check_button_click");
				if (BabyTingLoginManager.getInstance().isLogin()) {
					getUrl();
				} else {
					BabyTingLoginManager.getInstance().login(getActivity(), new BabyTingLoginManager.OnLoginListener() {

						@Override
						public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
							getUrl();
						}

						@Override
						public void onLoginFailed(String msg) {
						}

						@Override
						public void onLoginCancel() {
						}
					});
				}
			}
		});
		advertisement_iv = (GifImageView) findViewById(R.id.advertisement_iv);
		ImageSizeUtils.floatAnim(advertisement_iv, 1000);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		// Removed again in onDestroy; while registered, each finished download rebuilds the rows.
		StoryDownloadController.getInstance().addDownloadListener(this);
		MessageProvider.registerMessageObserver(this);

		// Only logged-in users get an immediate coin refresh. The VIP bean request here passes
		// false, and only a Success result triggers a second coin refresh.
		if (BabyTingLoginManager.getInstance().isLogin()) {
			requestGetCoin();
			VipReceiveBeanController.requestVipFinish(false, new VipReceiveBeanController.VipReceiveListener() {

				@Override
				public void onResoult(VipReceiveBeanController.VipResoultType type) {
					if (type == VipReceiveBeanController.VipResoultType.Success) {
						requestGetCoin();
					}
				}
			});
		}

		// The new-user gift config goes straight to the adapter and doesn't go through mItemData.
		queryNewUserGift();

		// Runs last, so the list and listeners exist before any page is pushed on top.
		jumpToItem(jumpType);
	}

	/**
	 * Hands the first response element to the adapter as SNewHandCfgRsp and redraws. A null
	 * response or an error leaves the adapter as it was.
	 */
	private void queryNewUserGift() {
		RequestGetNewHandGiftCfg requestGetNewHandGiftCfg = new RequestGetNewHandGiftCfg();
		requestGetNewHandGiftCfg.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
				if (response != null) {
					SNewHandCfgRsp rsp = (SNewHandCfgRsp) response[0];
					if (mAdapter != null) {
						mAdapter.setSnhc(rsp);
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

			}
		});
		requestGetNewHandGiftCfg.excuteAsync();
	}

	/**
	 * Asks for a URL with arguments 1 and an empty string, then opens it in WebviewActivity under
	 * the check-in title. A null first element or an error opens nothing.
	 */
	private void getUrl() {
		RequestGetUrlLoginDbar getUrl = new RequestGetUrlLoginDbar(1, "");
		getUrl.excuteAsync();
		getUrl.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
				if (response[0] != null) {
					String s = (String) response[0];
					Intent intent = new Intent(getActivity(), WebviewActivity.class);
					intent.putExtra("url", s);
					intent.putExtra("title", "签到");
					startActivity(intent);
				}

			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

			}
		});
	}

	/**
	 * Refetches the current user's info. The response values aren't read here; on success the
	 * adapter is simply redrawn.
	 */
	private void update() {
		RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
		getUSer.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

			}
		});
		getUSer.excuteAsync();
	}

	@Override
	public void onResume() {
		// When logged out, stale expiring-coupon IDs and the coupon counter are dropped, so the
		// coupon row loses its reminder. When logged in, the coupon list is refetched instead.
		if (!BabyTingLoginManager.getInstance().isLogin()) {
			isendTimeLists.clear();
			NewPointController.MY_COUPONS.clearNewCount();
		} else {
			requestList(0);
		}

		// The rows are rebuilt before super.onResume, and the praise view is refreshed after it.
		update();
		updateItemData();
		super.onResume();
		ActivitiesController.setRedPraise(getActivity(), mRedPraise, null, mActivitListener);
	}

	/**
	 * Only JUMP_MY_BABY_COINS is handled; the wallet opens after the login or token check runs the
	 * runnable. Any other value does nothing.
	 */
	public void jumpToItem(int jumpType) {
		if (jumpType == JUMP_MY_BABY_COINS) {
			BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {

				@Override
				public void run() {
					startFragment(MyWalletFragment.newInstance(false, false));
				}
			});

		}
	}

	/**
	 * Rebuilds the whole list in a fixed order: user info, null, wallet, VIP, purchases, trade
	 * records, redeem code, coupons, null, optional invite, recent, favourites, account,
	 * recordings, downloads, null, feedback, settings. Each red dot is read from its
	 * NewPointController counter at build time.
	 */
	public void updateItemData() {
		mItemData.clear();
		mItemData.add(BabyTingLoginManager.getInstance().getUserInfo());
		mItemData.add(null);
		MyItem myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_1;
		myItem.title = "我的钱包";
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_12;
		boolean login = BabyTingLoginManager.getInstance().isLogin();
		// VIP label and dot follow day = countdown + 1. The stored click_vip stage (1, 2 or 3,
		// written when the VIP row is tapped) suppresses the dot for a stage already seen. For
		// example, a countdown of 3 gives day 4, so the label shows 4 days left plus renew, and a
		// dot is added unless click_vip is 1.
		String vip_str = "我的VIP";
		if (login) {
			SVipInfo vipInfo = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo;
			int click = SharedPreferencesUtil.getSharedPreferences(BabyTingApplication.APPLICATION).getInt(
					"click_vip", 0);
			// Missing VIP info or a zero end time keeps the plain label and leaves the dot counter
			// alone.
			if (vipInfo == null || vipInfo.vipEndTime == 0) {
				vip_str = "我的VIP";
			} else {
				// A non-VIP with an end time gets the plain label and always loses the VIP dot.
				if (vipInfo.isVip == 0) {
					vip_str = "我的VIP";
					NewPointController.MY_VIP.clearNewCount();
				} else {
					int day = TimeUtil.getCountdown(vipInfo.vipEndTime) + 1;
					if (day > 0 && day <= 7) {
						vip_str = "我的VIP" + "  剩余" + day + "天 " + "立即续费";
						if (NewPointController.MY_VIP.getNewCount() <= 0 && click != 1) {
							NewPointController.MY_VIP.addNewCount(1);
						}
					} else if (day == 0 && click != 2) {
						vip_str = "我的VIP" + "  立即续费";
						if (NewPointController.MY_VIP.getNewCount() <= 0) {
							NewPointController.MY_VIP.addNewCount(1);
						}
					} else if (day <= -1) {
						if (click == 3) {
							vip_str = "我的VIP";
						} else {
							if (NewPointController.MY_VIP.getNewCount() <= 0) {
								NewPointController.MY_VIP.addNewCount(1);
							}
							vip_str = "我的VIP";
						}
					}
				}
			}
		}
		myItem.title = vip_str;
		// Read after the branches above, so any dot just added shows on this rebuild.
		myItem.newPoint = (NewPointController.MY_VIP.getNewCount() > 0);
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_2;
		myItem.title = "我的购买";
		myItem.newPoint = (NewPointController.MY_BUY_ALBUM.getNewCount() > 0);
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_10;
		myItem.title = "交易记录";
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_9;
		myItem.title = "兑换码";
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_11;
		// isShow has side effects: it trims isendTimeLists and raises counters. It can run here
		// and again on the next line in the same rebuild. The title counts only the coupons left
		// after trimming.
		if (isendTimeLists.size() > 0 && isShow()) {
			myItem.title = "我的券" + "  " + "您有" + isendTimeLists.size() + "张" + "优惠券即将过期";
		} else {
			myItem.title = "我的券";
		}
		// The coupon dot stays on while the counter is positive; otherwise it depends on isShow
		// finding unseen expiring coupons.
		myItem.newPoint = ((NewPointController.MY_COUPONS.getNewCount() > 0) ? true : isShow());
		mItemData.add(myItem);

		mItemData.add(null);
		// The invite row exists only while inviteCfg is set, so its click handler can read
		// inviteCfg.
		if (inviteCfg != null) {
			myItem = new MyItem();
			myItem.iconId = R.drawable.user_icon_13;
			myItem.title = "邀请有礼";
			mItemData.add(myItem);
		}
		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_3;
		myItem.title = "最近播放";
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_4;
		myItem.title = "我的收藏";
		myItem.newPoint = (NewPointController.MY_FAVOUR.getNewCount() > 0);
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_21;
		myItem.title = "账户与安全";
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_8;
		myItem.title = "我的录音";
		myItem.newPoint = (NewPointController.MY_RECORD.getNewCount() > 0);
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_5;
		myItem.title = "本地下载";
		myItem.newPoint = (NewPointController.MY_AUDIO.getNewCount() > 0)
				|| (NewPointController.MY_VIDEO.getNewCount() > 0) || (NewPointController.MY_DOWNLOADING.getNewCount() > 0);
		mItemData.add(myItem);

		mItemData.add(null);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_6;
		myItem.title = "问题反馈";
		myItem.newPoint = (NewPointController.MY_MESSAGE.getNewCount() > 0);
		mItemData.add(myItem);

		myItem = new MyItem();
		myItem.iconId = R.drawable.user_icon_7;
		myItem.title = "系统设置";
		// Same as a plain greater-than-zero test on the settings counter.
		myItem.newPoint = (NewPointController.MY_SETTING.getNewCount() > 0) ? true : false;
		mItemData.add(myItem);

		// The list is mutated in place, so the adapter must be told after every rebuild.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes from isendTimeLists the coupon IDs saved under key_new_ids when the coupon row was
	 * last tapped. If any IDs remain, it raises the MY_COUPONS and MY counters by one and returns
	 * true. Any exception, such as a failed cast of the stored object, returns false.
	 */
	private boolean isShow() {
		try {
			if (SharedPreferencesUtil.getObj("key_new_ids") != null
					&& !"".equals(SharedPreferencesUtil.getObj("key_new_ids"))) {
				ArrayList<Long> listIds = (ArrayList<Long>) SharedPreferencesUtil.getObj("key_new_ids");
				if (listIds.size() > 0) {
					for (int i = 0; i < isendTimeLists.size(); i++) {
						for (int j = 0; j < listIds.size(); j++) {
							// IDs are compared by their string forms, so a match doesn't depend on
							// the boxed types being equal.
							if (String.valueOf(isendTimeLists.get(i)).equals(String.valueOf(listIds.get(j)))) {
								isendTimeLists.remove(i);
							}
						}
					}
				}

			}
			if (isendTimeLists.size() > 0) {
				NewPointController.MY_COUPONS.addNewCount(1);
				NewPointController.MY.addNewCount(1);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Opens the invite page in WebviewActivity in share mode. The share message is the end URL
	 * with a type of 2 and the app channel appended. Nothing happens once the fragment is
	 * detached.
	 */
	private void shareActivity() {
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), WebviewActivity.class);
			intent.putExtra("url", inviteCfg.getBeginUrl());
			intent.putExtra("mIsActivityShare", true);
			intent.putExtra("shareInfo", inviteCfg.shareDescribe);
			intent.putExtra("shareicon", inviteCfg.sharePicUrl);
			intent.putExtra("title", inviteCfg.shareTitle);
			intent.putExtra("sharemsg", inviteCfg.getEndUrl() + "&type=2&channel=" + AppSetting.getChannel());
			startActivity(intent);
		}
	}

	/**
	 * Checks the network first, then builds the redeem dialog once and reuses it. Each time it
	 * opens, the dialog is prefilled with the last submitted code, or cleared to the hint when
	 * there is none.
	 */
	private void doEnterCode() {

		if (!NetUtils.isNetConnected()) {
			showToast(R.string.no_network_other);
			return;
		}

		if (mResetDialog == null) {
			mResetDialog = new ResetNameDialog(getActivity(), new ResetNameDialog.ResetNameDialogListener() {

				@Override
				public void onSetName(String name, Object ex, ResetNameDialog resetNameDialog) {
					// Connectivity is checked again at submit time, because it may have dropped
					// while the dialog was open.
					if (!NetUtils.isNetConnected()) {
						showToast(R.string.no_network_other);
						return;
					}

					// Stored before the request so that a failure outside the listed codes keeps
					// the text for the next attempt.
					mLastEnterCode = name;
					requestUsePresentCode(name);
					WSDReport.onEvent("my_code_ok");
				}
			}, null, null);
			mResetDialog.setInfo("兑换码验证成功后，您可以直接获得对应奖励！");
			mResetDialog.setOkButton("提交");
		}
		if (mLastEnterCode != null && !mLastEnterCode.trim().equals("")) {
			mResetDialog.setName(mLastEnterCode);
		} else {
			mResetDialog.setHint("请输入兑换码");
			mResetDialog.setName("");
		}
		mResetDialog.show();
	}

	/**
	 * Cancels any earlier redeem request and shows the loading dialog. The first response element
	 * is the reward type: 2 opens the purchases page, 1 adds the bean amount in the second element
	 * to the local balance, and any other value just confirms. A user-info refetch follows, then a
	 * redraw.
	 */
	private void requestUsePresentCode(String code) {
		cancelRequest(mUsePresentCodeRequest);
		showLoadingDialog();
		mUsePresentCodeRequest = new RequestUsePresentCode(code, 0);
		mUsePresentCodeRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				dismissLoadingDialog();
				showToast("兑换失败");
				// Only these error codes clear the remembered code; other failures leave it for
				// the next dialog.
				if (errorCode == 13 || errorCode == 20 || errorCode == 19) {
					mLastEnterCode = null;
				}
			}

			@Override
			public void onResponse(Object... response) {
				dismissLoadingDialog();
				if (response != null) {
					int type = (int) response[0];
					mLastEnterCode = null;
					if (type == 2) {
						showToast("恭喜您激活成功，获得一个新专辑");
						MyCargosFragment iFragment = MyCargosFragment.newInstance(0, getPageName());
						startFragment(iFragment);

					} else if (type == 1) {
						long beanNum = (long) response[1];
						showToast("恭喜您获得" + beanNum + "宝贝豆");

						// The local balance is bumped straight away, so the wallet row shows the
						// new beans before any server refresh.
						BabyTingLoginManager.getInstance().getUserInfo().baobeidou = BabyTingLoginManager.getInstance()
								.getUserInfo().baobeidou + beanNum;
						updateItemData();
					} else {
						ToastUtil.showToast("兑换成功");
					}

					RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
					getUSer.setOnResponseListener(new ResponseHandler() {

						@Override
						public void onResponse(Object... response) {
							mAdapter.notifyDataSetChanged();
						}

						@Override
						public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

						}
					});
					getUSer.excuteAsync();
				}
			}
		});
		mUsePresentCodeRequest.excuteAsync();
	}

	/**
	 * Needs a connection. Among the returned share tasks, each task of type 0 is checked: if it
	 * was finished fewer times than its total, completion is reported; otherwise a toast says
	 * today's reward was already given. Errors leave the loading dialog open.
	 */
	private void requestGetShareInfo() {
		if (NetUtils.isNetConnected()) {
			showLoadingDialog();
			cancelRequest(mGetShareInfo);
			mGetShareInfo = new RequestGetShareInfo();
			mGetShareInfo.setOnResponseListener(new ResponseListener() {

				@Override
				public void onResponse(Object... response) {
					dismissLoadingDialog();
					SGetShareInfoRsp rsp = (SGetShareInfoRsp) response[0];
					ArrayList<SShareTasks> shareTasks = rsp.getVTasks();
					for (SShareTasks sShareTask : shareTasks) {
						if (sShareTask.eTaskType == 0) {
							if (sShareTask.uFinishedCount < sShareTask.uTotalCount) {
								requestShareTaskFinished();
							} else {
								ToastUtil.showToast("今天已经获得过宝贝豆奖励");
							}
						}
					}
				}

				@Override
				public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				}
			});
			mGetShareInfo.excuteAsync();
		}
	}

	/**
	 * Reports task type 0 as done. On success it refreshes the coin balance and shows the server's
	 * message; any error shows the already-rewarded toast.
	 */
	private void requestShareTaskFinished() {
		if (NetUtils.isNetConnected()) {
			showLoadingDialog();
			cancelRequest(mRequestShareTaskFinished);
			mRequestShareTaskFinished = new RequestShareTaskFinished(0);
			mRequestShareTaskFinished.setOnResponseListener(new ResponseListener() {

				@Override
				public void onResponse(Object... response) {
					dismissLoadingDialog();
					String result = (String) response[0];

					requestGetCoin();
					ToastUtil.showToast(result);
				}

				@Override
				public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
					ToastUtil.showToast("今天已经获得过宝贝豆奖励");
				}
			});
			mRequestShareTaskFinished.excuteAsync();
		}
	}

	/**
	 * Besides cancelling, this clears the listener so the old handler is detached. A null request
	 * is skipped, so the first call for a field is safe.
	 */
	private void cancelRequest(JceHttpRequest request) {
		if (request != null) {
			request.cancelRequest();
			request.setOnResponseListener(null);
		}
	}

	/**
	 * Needs a connection and replaces any earlier coin request. The first response element becomes
	 * the user's baobeidou, and the adapter is told the coin was fetched. Error codes 6 and 17
	 * reset that flag; other errors leave it unchanged.
	 */
	private void requestGetCoin() {
		if (NetUtils.isNetConnected()) {
			cancelRequest(mRequestCoin);
			mRequestCoin = new RequestGetCoin();
			mRequestCoin.setOnResponseListener(new ResponseHandler() {

				@Override
				public void onResponse(Object... response) {
					if (response != null) {
						long coin = (long) response[0];
						BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
						// When logged out there is no user info, so the balance is dropped but the
						// rows are still rebuilt.
						if (userInfo != null) {
							userInfo.baobeidou = coin;
						}
						mAdapter.setIsGetCoin(true);
						updateItemData();
						mAdapter.notifyDataSetChanged();
					}

				}

				@Override
				public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
					if (errorCode == 6 || errorCode == 17) {
						mAdapter.setIsGetCoin(false);
					}
				}
			});
			mRequestCoin.excuteAsync();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story story) {
	}

	@Override
	public void onDownloadStart(Story story) {
	}

	@Override
	public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {
	}

	@Override
	public void onDownloadFinish(Story story) {
		// The rebuild is posted to the main thread handler, so the list and adapter are only
		// touched on the main thread, whichever thread reports the download.
		ThreadManager.ThreadRunnable iRunnable = new ThreadManager.ThreadRunnable(story) {

			@Override
			public void run() {
				updateItemData();
			}
		};

		ThreadManager.getMainThreadHandler().post(iRunnable);
	}

	@Override
	public void onDownloadStop(Story story) {
	}

	@Override
	public void onDownloadProcess(Story story, int aPercentage) {
	}

	@Override
	public void onUnZipStart(Story story) {
	}

	@Override
	public void onUnZipFail(Story story) {
	}

	@Override
	public void onUnZipFinish(Story story) {
	}

	@Override
	public void onFrameChanged(int index, KPFrame frame) {
	}

	@Override
	public void onTabModeChanged(boolean simpleMode) {
	}

	@Override
	public void onHeaderScroll(int scrollY) {
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void onResult(ArrayList<Story> iList) {

	}

	@Override
	public void onReceiveMessage() {

	}

	/**
	 * Positions come from the ListView, so they include header views. MyItem rows are dispatched
	 * by iconId. A non-MyItem at the first position after the headers is the user-info row. Null
	 * separators and anything else are ignored.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object itemObj = parent.getItemAtPosition(position);

			if (itemObj != null && itemObj instanceof MyItem) {
				final MyItem item = (MyItem) itemObj;
				Activity activity = getActivity();
				switch (item.iconId) {
					case R.drawable.user_icon_1:
						if (activity != null) {
							UmengReport.onEvent("47010");
							WSDReport.onEvent("my_wallet");
							BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity,
									new Runnable() {

										@Override
										public void run() {
											startFragment(MyWalletFragment.newInstance(false, false));
										}
									});
						}
						break;
					case R.drawable.user_icon_2:
						if (activity != null) {
							// The purchases dot is cleared on tap, before and whether or not the
							// login check lets the page open.
							NewPointController.MY_BUY_ALBUM.clearNewCount();
							UmengReport.onEvent("47012");
							WSDReport.onEvent("my_bought");
							BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity,
									new Runnable() {

										@Override
										public void run() {
											MyCargosFragment iFragment = MyCargosFragment.newInstance(0, getPageName());
											startFragment(iFragment);
										}
									});
						}
						break;
					case R.drawable.user_icon_8:
						UmengReport.onEvent("my_record");
						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(),
								new Runnable() {

									@Override
									public void run() {
										if (getActivity() != null) {
											// The static flag is set before the activity starts,
											// and the intent opens its tab 1.
											NewPersonalHomePageActivity.changeFlg = true;
											Intent i = new Intent(getActivity(), NewPersonalHomePageActivity.class);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											i.putExtra("tab", 1);
											startActivity(i);
										}
									}
								});

						break;
					case R.drawable.user_icon_3:
						UmengReport.onEvent("my_lateststory");
						WSDReport.onEvent("my_recently");
						KPOperationStatReport.setPlayModule(1000005);
						HistoryFragment fragment = HistoryFragment.newInstance(mVisitPath);
						startFragment(fragment);
						break;
					case R.drawable.user_icon_4:
						// This check runs against the top activity from ActivityUtils rather than
						// this fragment's activity.
						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(
								ActivityUtils.getTopActivity(), new Runnable() {

									@Override
									public void run() {
										UmengReport.onEvent("my_ilike");
										WSDReport.onEvent("my_like");
										KPOperationStatReport.setPlayModule(1000006);
										MyFavourFragment myFavourFragment = MyFavourFragment.newInstance(0,
												getPageName());
										startFragment(myFavourFragment);
									}
								});
						break;
					case R.drawable.user_icon_5:
						WSDReport.onEvent("my_download");
						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(),
								new Runnable() {

									@Override
									public void run() {
										KPOperationStatReport.setPlayModule(1000006);
										startActivity(new Intent(getActivity(), DownloadedFragment.class));
									}
								});
						break;
					case R.drawable.user_icon_6:
						UmengReport.onEvent("my_feedback");
						WSDReport.onEvent("my_question");
						if (activity != null) {
							Intent intent = new Intent(activity, MessageCenterActivity.class);
							// The message centre opens on the first category with unread items:
							// show, then comment, then system, otherwise 0.
							if (NewPointController.MY_MESSAGE_SHOW.getNewCount() > 0) {
								intent.putExtra("MESSAGE_TYPE", 3);
							} else if (NewPointController.MY_MESSAGE_COMMENT.getNewCount() > 0) {
								intent.putExtra("MESSAGE_TYPE", 1);
							} else if (NewPointController.MY_MESSAGE_SYSTEM.getNewCount() > 0) {
								intent.putExtra("MESSAGE_TYPE", 2);
							} else {
								intent.putExtra("MESSAGE_TYPE", 0);
							}
							activity.startActivity(intent);
						}
						break;
					case R.drawable.user_icon_7:
						UmengReport.onEvent("my_setting");
						WSDReport.onEvent("my_set");
						Intent intent = new Intent(getActivity(), SettingActivity.class);
						startActivity(intent);
						break;
					case R.drawable.user_icon_9:
						if (activity != null) {
							UmengReport.onEvent("47012");
							WSDReport.onEvent("my_code");
							// When logged out, the user logs in first, then the VIP bean request
							// runs. Only after it do the rows rebuild, the coin refresh, the
							// dialog open and the praise view update.
							if (BabyTingLoginManager.getInstance().isLogin()) {
								doEnterCode();
							} else {
								BabyTingLoginManager.getInstance().login(getActivity(),
										new BabyTingLoginManager.OnLoginListener() {

											@Override
											public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
												VipReceiveBeanController.requestVipFinish(true,
														new VipReceiveBeanController.VipReceiveListener() {

															@Override
															public void onResoult(VipReceiveBeanController.VipResoultType type) {
																updateItemData();
																requestGetCoin();
																doEnterCode();
																ActivitiesController.setRedPraise(getActivity(),
																		mRedPraise, null, mActivitListener);
															}
														});
											}

											@Override
											public void onLoginFailed(String msg) {
											}

											@Override
											public void onLoginCancel() {
											}
										});
							}
						}

						break;
					case R.drawable.user_icon_10:

						if (activity != null) {
							UmengReport.onEvent("me_expenses_record");
							BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity,
									new Runnable() {

										@Override
										public void run() {
											TradeNoteFragment iFragment = TradeNoteFragment.newInstance(getPageName());
											startFragment(iFragment);
										}
									});
						}
						break;
					case R.drawable.user_icon_11:
						UmengReport.onEvent("mine_coupon_click");
						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity,
								new Runnable() {

									@Override
									public void run() {
										MyCouponsFragment iFragment = MyCouponsFragment.newInstance(getPageName());
										startFragment(iFragment);
									}
								});
						// Saving the full expiring set makes isShow drop these IDs later, so the
						// reminder clears after one tap. The save happens right away, not inside
						// the login runnable, and a save failure is only printed.
						try {
							if (isendTimeLists.size() > 0) {
								SharedPreferencesUtil.saveObj("key_new_ids", allendTimeLists);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// After opening the pay page, this records which reminder stage the user saw:
					// 1 for 1 to 7 days left, 2 for day 0, 3 for expired. It saves only when a dot
					// was showing, so updateItemData won't re-add it for that stage. The dot is
					// cleared either way.
					case R.drawable.user_icon_12:

						UmengReport.onEvent("mine_vipbutton_click");
						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(),
								new Runnable() {

									@Override
									public void run() {
										Intent intent = new Intent();
										intent.setClass(getActivity(), VipPayActivity.class);
										intent.putExtra("frome", "我的");
										startActivity(intent);
										SVipInfo vipInfo = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo;
										// Without VIP info there is no stage to record, so only
										// the dot is cleared.
										if (vipInfo == null) {
											NewPointController.MY_VIP.clearNewCount();
											return;
										}
										int day = TimeUtil.getCountdown(vipInfo.vipEndTime) + 1;
										if (NewPointController.MY_VIP.getNewCount() > 0 && day > 0 && day <= 7) {
											SharedPreferences s = SharedPreferencesUtil
													.getSharedPreferences(BabyTingApplication.APPLICATION);
											s.edit().putInt("click_vip", 1).apply();
										}

										if (NewPointController.MY_VIP.getNewCount() > 0 && day == 0) {
											SharedPreferences s =

													SharedPreferencesUtil
															.getSharedPreferences(BabyTingApplication.APPLICATION);
											s.edit().putInt("click_vip", 2).apply();
										}
										if (NewPointController.MY_VIP.getNewCount() > 0 && day <= -1) {
											SharedPreferences s =

													SharedPreferencesUtil
															.getSharedPreferences(BabyTingApplication.APPLICATION);
											s.edit().putInt("click_vip", 3).apply();
										}
										NewPointController.MY_VIP.clearNewCount();
									}
								});
						break;
					case R.drawable.user_icon_13:

						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(),
								new Runnable() {

									@Override
									public void run() {
										shareActivity();
									}
								});
						break;
					case R.drawable.user_icon_21:
						UmengReport.onEvent("mine_accountsecurity_click");
						BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity,
								new Runnable() {

									@Override
									public void run() {
										Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
										startActivity(intent);
									}
								});
						break;
					default:
						break;
				}
			} else if (position == mListView.getHeaderViewsCount()) {
				UmengReport.onEvent("my_login");
				WSDReport.onEvent("my_portrait");

				if (BabyTingLoginManager.getInstance().isLogin()) {
					startFragment(BabyCenterFragment.class);
				} else {
					BabyTingLoginManager.getInstance().login(getActivity(), new BabyTingLoginManager.OnLoginListener() {

						@Override
						public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
							requestList(0);
							mItemData.set(0, userInfo);
							mAdapter.notifyDataSetChanged();

							VipReceiveBeanController.requestVipFinish(true, new VipReceiveBeanController.VipReceiveListener() {

								@Override
								public void onResoult(VipReceiveBeanController.VipResoultType type) {
									// Any exception from the coin refresh is swallowed here, so
									// the praise view update below still runs.
									try {
										requestGetCoin();
									} catch (Exception e) {

									}
									ActivitiesController.setRedPraise(getActivity(), mRedPraise, null, mActivitListener);
								}
							});

						}

						@Override
						public void onLoginFailed(String msg) {
						}

						@Override
						public void onLoginCancel() {
						}
					});
				}
			}
		}
	}

	// 网络请求用户的优惠劵
	private void requestList(int type) {
		// The earlier request is cancelled but its listener isn't cleared, unlike cancelRequest.
		if (requestGetWelFareMyCoupon != null) {
			requestGetWelFareMyCoupon.cancelRequest();
			requestGetWelFareMyCoupon = null;
		}
		requestGetWelFareMyCoupon = new RequestGetWelFareMyCoupon(type);
		requestGetWelFareMyCoupon.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
				if (response != null) {
					SGetWelFareMyCouponRsp rsp = (SGetWelFareMyCouponRsp) response[0];
					// Both lists are rebuilt from scratch with the same IDs. Only isendTimeLists
					// is later trimmed by isShow.
					isendTimeLists.clear();
					allendTimeLists.clear();
					for (int i = 0; i < rsp.coupons.size(); i++) {
						if (getCountdown(rsp.coupons.get(i).expireTime)) {
							isendTimeLists.add(rsp.coupons.get(i).uID);
							allendTimeLists.add(rsp.coupons.get(i).uID);
						}
					}
					updateItemData();
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

			}
		});
		requestGetWelFareMyCoupon.excuteAsync();
	}

	/**
	 * 是否是即将过期的优惠卷
	 */
	private boolean getCountdown(long endTime) {
		// endTime and the local network time are both handled in seconds here. The hour count uses
		// long division before widening to double, so it is whole hours. The result is true only
		// when 1 to 24 whole hours remain. For example, 18000 s gives 5 h, ceil(5/24) = 1, true;
		// 1800 s gives 0 h, false; 25 h gives ceil(1.04) = 2, false.
		long curTime = NetworkTimeUtil.currentLocalTimeMillis() / 1000;
		long diff = endTime - curTime;
		if (diff <= 0) {
			return false;
		}
		double countDay = diff / 60 / 60;
		return Math.ceil(countDay / 24) == 1;
	}

	/**
	 * Replaces any pending config request. On success inviteCfg is set or cleared by the expiry
	 * check and the rows are rebuilt. On failure inviteCfg is cleared but the rows aren't rebuilt,
	 * so an invite row from an earlier build stays until the next rebuild.
	 */
	private void requestGetConfig() {
		if (requestGetConfig != null) {
			requestGetConfig.cancelRequest();
			requestGetConfig = null;
		}
		requestGetConfig = new RequestGetConfig();
		requestGetConfig.setOnResponseHandler(new ResponseHandlerEx<SGetCfgRsp>() {

			@Override
			public void onSuccess(SGetCfgRsp rsp) {
				if (!RequestGetConfig.isInviteExpired(rsp)) {
					inviteCfg = rsp.getInviteCfg();
				} else {
					inviteCfg = null;
				}
				updateItemData();
			}

			@Override
			public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
				inviteCfg = null;
				KPLog.d(">>>", "拉取邀请活动信息错误errorCode=" + errorCode);
			}

			@Override
			public void onResult() {
			}
		});
		requestGetConfig.excuteAsync();
	}

	/**
	 * Two-step advert chain. The position 6 response goes to the adapter as its banner and then
	 * position 8 is requested. The position 8 response shows the floating GIF and wires its click
	 * to reporting and BannerSkipController. A failure at 6 still moves on to 8; a failure at 8
	 * hides the floating view.
	 */
	private void requestRequestGetAdvert(final long type) {
		if (requestGetAdvert != null) {
			requestGetAdvert.cancelRequest();
			requestGetAdvert = null;
		}
		requestGetAdvert = new RequestGetAdvert(type);
		requestGetAdvert.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponse(Object... response) {
				final SGetAdvertRsp sar = (SGetAdvertRsp) response[0];
				// The branch follows the pos field of the response, not the type argument; a
				// response with any other pos is ignored.
				if (sar.pos == 6L) {
					adv_type = 8L;
					mAdapter.setSar(sar);
					mAdapter.notifyDataSetChanged();
					requestRequestGetAdvert(adv_type);
				} else if (sar.pos == 8L) {
					advertisement_iv.setVisibility(View.VISIBLE);
					ImageUtil.loadGifImage(advertisement_iv, sar.uiurl, 0);
					advertisement_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							WSDReport.onModuleClick(ReportModule.AD, "广告", sar.uID, 5L);
							UmengReport.onEvent("mine_floatad_click");
							BannerSkipController.babytingAction(new BannerSkipController.JumpAction(sar.skip, sar.title),
									getActivity(), mVisitPath + getPageName() + "-" + sar.title);
						}
					});
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				if (adv_type == 6L) {
					adv_type = 8L;
					requestRequestGetAdvert(adv_type);
				} else if (adv_type == 8L) {
					advertisement_iv.setVisibility(View.GONE);
				}
			}
		});
		requestGetAdvert.excuteAsync();
	}

	/**
	 * Both actions trigger a full rebuild, but only UPDATE_MY_TAB is guarded against a missing
	 * adapter.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("UPDATE_MY_TAB")) {
				if (mAdapter != null) {
					updateItemData();
					mAdapter.notifyDataSetChanged();
				}
			} else if (action.equals("TOKEN_EXPIRED")) {
				updateItemData();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Registered on the host activity, so getActivity must be non-null here; onDestroy unregisters
	 * it through the same activity.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("UPDATE_MY_TAB");
		myIntentFilter.addAction("TOKEN_EXPIRED");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

}
