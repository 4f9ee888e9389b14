/*
 * Lists the signed-in user's purchased albums in three tabs (audio, video, gift) and redeems
 * present codes. onCreate either redeems a code passed in the arguments or starts loading
 * purchases. Loading is a chain of async requests. requestMyCargos fetches one page of cargos,
 * advancing the mLastId cursor. requestGetAlbums1 then looks up the albums for the page's
 * classify-1 cargos, and parseData pairs them and sorts them into the lists that back the tab
 * adapters. Each cargo page also triggers requestGetMyPresents, which feeds the gift tab through
 * the same album lookup; paging repeats until the count reaches the server total. Failures show
 * per-tab alerts whose tap resends the request matching the stored error state.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyCargos;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyPresents;
import com.pf.babytingrapidly.net.http.jce.money.RequestUsePresentCode;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbums1;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.MyCargosAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.MyCargo;
import com.pf.babytingrapidly.ui.controller.PresentController;
import com.pf.babytingrapidly.ui.view.GiftInfoDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ResetNameDialog;
import com.pf.babytingrapidly.ui.view.frame.KPBaseFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.utils.MyBoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Implements UmengPage so getPageName supplies the report page name; the same name is appended to
 * the visit path when an album is opened.
 */
public class MyCargosFragment extends KPAbstractFragment implements UmengReport.UmengPage {

	private KPFramePager mFramePager;
	private MyCargosListFrame mAudioFrame, mVideoFrame, mGiftFrame;
	/**
	 * Tab indices follow the order the frames are added to mFramePager, so they double as
	 * setCurrentFrame positions.
	 */
	private static final int TAB_AUDIO = 0, TAB_VIDEO = 1, TAB_GIFT = 2;

	/**
	 * Error-state codes: stored by showRequestError in each frame's retry click and handed back to
	 * sendRequestMyCargos to choose which request to resend.
	 */
	private final int Request_MyCargo_Error = 1;
	private final int Request_Albums1_Error = 2;
	private final int Net_Error = 3;
	private final int Request_MyCargo_Invalid_LoginState = 4;
	private final int Request_Album1_Invalid_LoginState = 5;

	/**
	 * mTempCargos holds only the classify-1 cargos of the latest page, used to build the album-id
	 * lookup; mTempCargosGift holds the gift equivalents.
	 */
	private ArrayList<MyCargo> mTempCargos = new ArrayList<MyCargo>(), mTempCargosGift = new ArrayList<MyCargo>();
	/**
	 * The whole unfiltered page, kept so the paging count and cursor reflect every returned cargo.
	 */
	private ArrayList<MyCargo> mPageCargos = new ArrayList<MyCargo>();
	/**
	 * The tab adapters are built over these same list objects, and the code only clears and
	 * refills them in place.
	 */
	private ArrayList<MyBoutiqueAlbum> mCargosAudio = new ArrayList<MyBoutiqueAlbum>(), mCargosVideo = new ArrayList<MyBoutiqueAlbum>(), mCargosGift = new ArrayList<MyBoutiqueAlbum>();
	/**
	 * mLastId is the paging cursor (0 means first page), mTotal is the server total with -1
	 * meaning no response yet, and mHasRequest counts cargos received so far.
	 */
	private long mLastId = 0, mTotal = -1, mHasRequest = 0;
	private long mPresentsLastId = 0, mPresentsTotal = -1;
	/**
	 * -1 until a load completes; later compared with fresh sizes to jump to the tab whose contents
	 * changed.
	 */
	private int mAudioCount=-1, mVideoCount=-1, mGiftCount=-1;

	/**
	 * Opens on the tab given by type; with no present_code stored, onCreate goes straight to
	 * loading purchases.
	 */
	public static synchronized MyCargosFragment newInstance(int type,String visitPath) {
		MyCargosFragment fragment = new MyCargosFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("use_code", true);
		bundle.putString("visitPath", visitPath);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * No type is stored, so onCreate's default of 0 opens the audio tab while the code is
	 * redeemed.
	 */
	public static synchronized MyCargosFragment newInstance(String presentCode,String visitPath) {
		MyCargosFragment fragment = new MyCargosFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("use_code", true);
		bundle.putString("present_code", presentCode);
		bundle.putString("visitPath", visitPath);
		
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * A positive presentId routes onCreate to the overload that also marks that present as
	 * received.
	 */
	public static synchronized MyCargosFragment newInstance(long presentId, String presentCode,String visitPath) {
		MyCargosFragment fragment = new MyCargosFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("use_code", true);
		bundle.putString("present_code", presentCode);
		bundle.putLong("present_id", presentId);
		bundle.putString("visitPath", visitPath);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_cargo);
		setTitle("我的购买");
		findViewById(R.id.navigation_presentCode).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The button is ignored while a redemption is in flight; the flag is set
						// just before each redemption runs and cleared in both callbacks.
						if (!mIsRequestUsePresentCode) {
							doEnterCode();
							UmengReport.onEvent("48013");
						}
					}
				});
		mFramePager = (KPFramePager) findViewById(R.id.frame_pager);
		mFramePager.addFrame(
				mAudioFrame = new MyCargosListFrame(getActivity(), TAB_AUDIO),
				"音频", true);
		mFramePager.addFrame(
				mVideoFrame = new MyCargosListFrame(getActivity(), TAB_VIDEO),
				"视频", true);
		mFramePager.addFrame(
				mGiftFrame = new MyCargosListFrame(getActivity(), TAB_GIFT),
				"礼物", true);

		final boolean isUseCode = getBooleanExtra("use_code", false);
		final String code = getStringExtra("present_code", null);
		final long presentId = getLongExtra("present_id", 0);
		final int type = getIntExtra("type",0);
		// The tab is chosen before any data arrives; a later load can still switch it when a tab's
		// count changes.
		mFramePager.setCurrentFrame(type);
		// Redemption takes priority over a plain load; each redemption path ends by reloading
		// purchases itself.
		if (isUseCode && code != null && code.length() > 0) {
			if (presentId > 0) {
				requestUsePresentCode(presentId, code);
			} else {
				requestUsePresentCode(code);
			}
		} else {
			sendRequestMyCargos(Request_MyCargo_Error);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// mIsRefresh is set when the user opens an album whose point is used and invalidated, so
		// coming back reloads from the first page.
		if (mIsRefresh) {
			mIsRefresh = false;
			if (NetUtils.isNetConnected()) {
				resetRequestData();
				sendRequestMyCargos(Request_MyCargo_Error);
			}
		}
	}

	/**
	 * The dialog is built once and reused. It is prefilled with the last submitted code so a
	 * failed entry can be edited; the error codes that clear mLastEnterCode make it open empty
	 * instead.
	 */
	private void doEnterCode() {
		if (!NetUtils.isNetConnected()) {
			showToast(R.string.no_network_other);
			return;
		}
		if (mResetDialog == null) {
			mResetDialog = new ResetNameDialog(getActivity(),
					new ResetNameDialog.ResetNameDialogListener() {
						@Override
						public void onSetName(String name, Object ex,
								ResetNameDialog resetNameDialog) {
							// Connectivity is checked again at submit time because the dialog can
							// stay open after the first check.
							if (!NetUtils.isNetConnected()) {
								showToast(R.string.no_network_other);
								return;
							}
							mLastEnterCode = name;
							requestUsePresentCode(name);
						}
					}, null, null);
			mResetDialog.setInfo("兑换码验证成功后，您可以直接获得对应奖励！");
			mResetDialog.setOkButton("提交");
		}
		if (mLastEnterCode == null || mLastEnterCode.trim().equals("")) {
			mResetDialog.setHint("请输入兑换码");
			mResetDialog.setName("");
		} else {
			mResetDialog.setName(mLastEnterCode);
		}
		mResetDialog.show();
	}

	private RequestGetMyCargos mCargosRequest = null;
	private RequestGetAlbums1 mAlbums1Request = null;
	private RequestUsePresentCode mUsePresentCodeRequest = null;
	private RequestGetMyPresents mPresentsRequest = null;
	private ResetNameDialog mResetDialog = null;

	private String mLastEnterCode = null;
	private boolean mIsRequestUsePresentCode = false;
	private boolean mIsRefresh = false;
	
	private SpannableStringBuilder mSpannable = new SpannableStringBuilder();
	
	/**
	 * Builds a two-line label: the text in dark grey at 16dp, then the count in lighter grey at
	 * 12dp. The builder is shared, so each call overwrites the result of the previous call.
	 * Example: text "音频", count "3" gives "音频\r\n3", and the count spans start at index 3,
	 * covering the newline and "3".
	 */
	private Spannable getTextString(String text, String count) {
		mSpannable.clear();
		mSpannable.append(text);
		mSpannable.setSpan(
				new ForegroundColorSpan(Color.rgb(103, 103, 103)),
				0,
				text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannable.setSpan(
				new AbsoluteSizeSpan(16, true),
				0,
				text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (count != null && !count.equals("")) {
			mSpannable.append("\r\n");
			mSpannable.append(count);
			mSpannable.setSpan(
					new ForegroundColorSpan(Color.rgb(159, 159, 159)),
					text.length() + 1,
					mSpannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannable.setSpan(new AbsoluteSizeSpan(12, true), text.length() + 1,
					mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return mSpannable;
	}
	// type is the error state being retried; it selects which request to resend
	private void sendRequestMyCargos(final int type) {
		// Without a network, every tab shows the network error; its retry returns here with
		// Net_Error, which takes the same path as a cargo error.
		if (NetUtils.isNetConnected()) {
			if (type == Request_MyCargo_Error
					|| type == Net_Error) {
				showLoadingDialog();
				requestMyCargos();
			} else if (type == Request_Albums1_Error) {
				showLoadingDialog();

				requestGetAlbums1(false);
			} else if (type == Request_MyCargo_Invalid_LoginState) {
				// For an expired login, the retry is handed to the login manager as a Runnable
				// rather than requested directly.
				BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(
						getActivity(), new Runnable() {
							@Override
							public void run() {
								requestMyCargos();
							}
						});
			} else if (type == Request_Album1_Invalid_LoginState) {
				BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(
						getActivity(), new Runnable() {
							@Override
							public void run() {
								requestGetAlbums1(false);
							}
						});
			}
		} else {
			mAudioFrame.showRequestError(Net_Error);
			mVideoFrame.showRequestError(Net_Error);
			mGiftFrame.showRequestError(Net_Error);
		}
	}

	private void cancelMyCargosRequest() {
		if (mCargosRequest != null) {
			// The listener is detached before cancelling so the dropped request's callback cannot
			// update this fragment.
			mCargosRequest.setOnResponseListener(null);
			mCargosRequest.cancelRequest();
			mCargosRequest = null;
		}
	}

	/**
	 * Requests one page starting after mLastId. response[1] is the total and response[2] the page;
	 * a non-empty page continues into requestGetAlbums1(false), which decides whether to fetch the
	 * next page.
	 */
	private void requestMyCargos() {
		cancelMyCargosRequest();
		mCargosRequest = new RequestGetMyCargos(mLastId, 1);
		mCargosRequest.setOnResponseListener(new ResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
				if (response != null) {
					mTotal = (Long) response[1];
					// A first-page response rebuilds the audio and video lists from scratch, so a
					// reset followed by a reload never duplicates entries.
					if (mLastId == 0) {
						mCargosAudio.clear();
						mCargosVideo.clear();
						mHasRequest = 0;
					}
					// With no purchases the album lookup is skipped, but presents are still
					// requested so the gift tab fills.
					if (mTotal == 0) {
						dismissLoadingDialog();
						mAudioFrame.getListView().setPullUpToRefreshFinish();
						mVideoFrame.getListView().setPullUpToRefreshFinish();
						mAudioFrame.showNoStoryLayout();
						mVideoFrame.showNoStoryLayout();
						requestGetMyPresents();
						return;
					} else if (response[2] != null) {
						mTempCargos.clear();
						ArrayList<MyCargo> iList = (ArrayList<MyCargo>) response[2];
						mPageCargos.clear();
						mPageCargos.addAll(iList);
						for (MyCargo iMyCargo : iList) {
							if (iMyCargo.mCargo.mCargoClassify == 1) {
								mTempCargos.add(iMyCargo);
							}
						}
						requestGetAlbums1(false);
					} else {
						dismissLoadingDialog();
						requestGetMyPresents();
						mAudioFrame.getListView().setPullUpToRefreshFinish();
						mVideoFrame.getListView().setPullUpToRefreshFinish();
						mAudioFrame.showRequestError(Request_MyCargo_Error);
						mVideoFrame.showRequestError(Request_MyCargo_Error);
					}
				} else {
					dismissLoadingDialog();
					mAudioFrame.getListView().setPullUpToRefreshFinish();
					mVideoFrame.getListView().setPullUpToRefreshFinish();
					mAudioFrame.showRequestError(Request_MyCargo_Error);
					mVideoFrame.showRequestError(Request_MyCargo_Error);
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				dismissLoadingDialog();
				mAudioFrame.getListView().setPullUpToRefreshFinish();
				mVideoFrame.getListView().setPullUpToRefreshFinish();
				// The code treats error codes 6 and 17 as an expired login, so the tab's retry
				// goes through the login manager.
				if (errorCode == 6
						|| errorCode == 17) {
					showToast("登录已过期，请重新登录");
					mAudioFrame.showRequestError(Request_MyCargo_Invalid_LoginState);
					mVideoFrame.showRequestError(Request_MyCargo_Invalid_LoginState);
				} else {
					mAudioFrame.showRequestError(Request_MyCargo_Error);
					mVideoFrame.showRequestError(Request_MyCargo_Error);
				}
			}
		});
		mCargosRequest.excuteAsync();
	}
	
	/**
	 * Fetches presents from mPresentsLastId. Gift cargos with classify 1 are collected into
	 * mTempCargosGift and looked up through requestGetAlbums1(true).
	 */
	private void requestGetMyPresents() {
		if (mPresentsRequest != null) {
			mPresentsRequest.cancelRequest();
			mPresentsRequest = null;
		}
		mPresentsRequest = new RequestGetMyPresents(mPresentsLastId,1);
		mPresentsRequest.setOnResponseListener(new ResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
				if (response != null) {
					// The gift list is emptied on each response and refilled by parseData once the
					// album lookup returns.
					mCargosGift.clear();
					if ((Long)response[1] == 0) {
						dismissLoadingDialog();
						mGiftFrame.getListView().setPullUpToRefreshFinish();
						mGiftFrame.showNoStoryLayout();
					} else if (response[2] != null) {
						ArrayList<MyCargo> iList = (ArrayList<MyCargo>) response[2];
						for (MyCargo iMyCargo : iList) {
							if (iMyCargo.mCargo.mCargoClassify == 1) {
								mTempCargosGift.add(iMyCargo);
							}
						}
						requestGetAlbums1(true);
					} else {
						dismissLoadingDialog();
						mGiftFrame.getListView().setPullUpToRefreshFinish();
						mGiftFrame.showRequestError(Request_MyCargo_Error);
					}
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
			}
		});
		mPresentsRequest.excuteAsync();
	}

	private void cancelAlbums1Request() {
		if (mAlbums1Request != null) {
			mAlbums1Request.cancelRequest();
			mAlbums1Request.setOnResponseListener(null);
			mAlbums1Request = null;
		}
	}

	/**
	 * Cargo and gift lookups share mAlbums1Request, so starting either one cancels any lookup
	 * still in flight. The ids are cargo sub ids, which parseData matches against album ids.
	 */
	private void requestGetAlbums1(final boolean isGift) {
		cancelAlbums1Request();
		ArrayList<Long> ids = new ArrayList<Long>();
		if (isGift) {
			for (MyCargo iMyCargo : mTempCargosGift) {
				ids.add(iMyCargo.mCargo.mCargoSubID);
			}
		} else {
			for (MyCargo iMyCargo : mTempCargos) {
				ids.add(iMyCargo.mCargo.mCargoSubID);
			}
		}
		mAlbums1Request = new RequestGetAlbums1(ids);
		mAlbums1Request.setOnResponseListener(new ResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
				// response[0] is the album list; a null list is treated as a failed lookup.
				if (response != null && response[0] != null) {
					if (isGift) {
						parseData((ArrayList<Album>) response[0], true);
						dismissLoadingDialog();
						mGiftFrame.getListView().setPullUpToRefreshFinish();
						mGiftCount = mCargosGift.size();
					} else {
						// Presents are refreshed after every cargo page, before this page's albums
						// are parsed.
						requestGetMyPresents();
						// mHasRequest counts every cargo returned in the page before filtering by
						// classify, because mTempCargos holds only classify 1 entries. mLastId
						// comes from the last entry of the unfiltered page.
						mHasRequest += mPageCargos.size();
						// The id of the last cargo in the page becomes the cursor for the next
						// page request.
						if (!mPageCargos.isEmpty()) {
							mLastId = mPageCargos.get(
									mPageCargos.size() - 1).mCargo.mCargoID;
						}
						parseData((ArrayList<Album>) response[0], false);
						// Paging continues while pages keep coming and the count is below the
						// total. Example: with mTotal 25 and pages of 10, 10 and 5 cargos,
						// mHasRequest reaches 10, 20, then 25, and paging stops after the third
						// page.
						if (!mPageCargos.isEmpty() && isRequestKeepUp()) {
							requestMyCargos();
						} else {
							dismissLoadingDialog();
							mAudioFrame.getListView()
									.setPullUpToRefreshFinish();
							mVideoFrame.getListView()
									.setPullUpToRefreshFinish();
							// After a load completes, the view jumps to the first tab whose size
							// differs from the previous completed load (audio checked first). The
							// first load never switches because both counts start at -1. Example:
							// audio going from 3 to 4 after a redemption selects the audio tab.
							final int iAudioCount = mCargosAudio.size();
							final int iVideoCount = mCargosVideo.size();
							if (mAudioCount >= 0 && iAudioCount != mAudioCount) {
								mFramePager.setCurrentFrame(TAB_AUDIO);
							} else if (mVideoCount >= 0
									&& iVideoCount != mVideoCount) {
								mFramePager.setCurrentFrame(TAB_VIDEO);
							}
							mAudioCount = iAudioCount;
							mVideoCount = iVideoCount;
						}
					}
				} else {
					dismissLoadingDialog();
					// A missing album list marks only the tabs belonging to the lookup that
					// failed.
					if (isGift) {
						mGiftFrame.getListView().setPullUpToRefreshFinish();
						mGiftFrame.showRequestError(Request_Albums1_Error);
					} else {
						mAudioFrame.getListView().setPullUpToRefreshFinish();
						mVideoFrame.getListView().setPullUpToRefreshFinish();
						mAudioFrame.showRequestError(Request_Albums1_Error);
						mVideoFrame.showRequestError(Request_Albums1_Error);
					}
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				// A transport or server error marks all three tabs, whichever lookup failed.
				dismissLoadingDialog();
				mAudioFrame.getListView().setPullUpToRefreshFinish();
				mVideoFrame.getListView().setPullUpToRefreshFinish();
				mGiftFrame.getListView().setPullUpToRefreshFinish();
				if (errorCode == 6
						|| errorCode == 17) {
					showToast("登录已过期，请重新登录");
					mAudioFrame.showRequestError(Request_Album1_Invalid_LoginState);
					mVideoFrame.showRequestError(Request_Album1_Invalid_LoginState);
					mGiftFrame.showRequestError(Request_Album1_Invalid_LoginState);
				} else {
					mAudioFrame.showRequestError(Request_Albums1_Error);
					mVideoFrame.showRequestError(Request_Albums1_Error);
					mGiftFrame.showRequestError(Request_Albums1_Error);
				}
			}
		});
		mAlbums1Request.excuteAsync();
	}

	private void cancelUsePresentCodeRequest() {
		if (mUsePresentCodeRequest != null) {
			mUsePresentCodeRequest.setOnResponseListener(null);
			mUsePresentCodeRequest.cancelRequest();
			mUsePresentCodeRequest = null;
		}
	}

	/**
	 * Redeems a typed or passed-in code. The in-flight flag is raised just before execution and
	 * lowered in both callbacks, which blocks the navigation button meanwhile.
	 */
	private void requestUsePresentCode(String code) {
		cancelUsePresentCodeRequest();
		showLoadingDialog();
		mUsePresentCodeRequest = new RequestUsePresentCode(code, 0);
		mUsePresentCodeRequest.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponse(Object... response) {
				dismissLoadingDialog();
				mIsRequestUsePresentCode = false;
				if (response != null) {
					final int type = (Integer) response[0];
					// 1: beans, 2: album present
					if (type == 1) {
						// Bean rewards are added to the locally held user balance immediately; the
						// user-info request below runs after any non-null response.
						long beanNum = (Long) response[1];
						showToast("恭喜您获得" + beanNum + "宝贝豆");
						BabyTingLoginManager.getInstance().getUserInfo().baobeidou += beanNum;

					} else if (type == 2) {
						showToast("恭喜您激活成功，获得一个新专辑");
						mLastEnterCode = null;
						mIsRequestUsePresentCode = false;
						// An album reward resets paging so the reload starts from the first page;
						// the larger audio or video count then switches to that tab.
						resetRequestData();
						sendRequestMyCargos(Request_MyCargo_Error);
					} else {
						ToastUtil.showToast("兑换成功");
					}
					RequestGetInfo  getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
					getUSer.excuteAsync();
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				dismissLoadingDialog();
				Log.d("MyCargos","errorMessage:"+ errorMessage);
				showToast("兑换失败");
				mIsRequestUsePresentCode = false;
				// For these error codes the remembered code is dropped so the dialog reopens
				// empty; for other errors it is kept for editing.
				if (errorCode == 13
						|| errorCode == 20
						|| errorCode == 19) {
					mLastEnterCode = null;
				}
				// Purchases are reloaded after every error except 10003.
				if(errorCode != 10003){
					sendRequestMyCargos(Request_MyCargo_Error);
				}
			}
		});
		mIsRequestUsePresentCode = true;
		mUsePresentCodeRequest.excuteAsync();
	}

	/**
	 * The request is built exactly as in the single-argument overload. presentId is used only
	 * locally, to mark the present received after an album reward or when the error is 13, for
	 * which the code shows an already-claimed message.
	 */
	private void requestUsePresentCode(final long presentId, String code) {
		cancelUsePresentCodeRequest();
		showLoadingDialog();
		mUsePresentCodeRequest = new RequestUsePresentCode(code, 0);
		mUsePresentCodeRequest.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponse(Object... response) {
				dismissLoadingDialog();
				mIsRequestUsePresentCode = false;
				if (response != null) {
					final int type = (Integer) response[0];
					if (type == 1) {
						long beanNum = (Long) response[1];
						showToast("恭喜您获得" + beanNum + "宝贝豆");
						BabyTingLoginManager.getInstance().getUserInfo().baobeidou += beanNum;

					} else if (type == 2) {
						showToast("礼包领取成功");
						PresentController.receivePresent(presentId);
						mLastEnterCode = null;
						mIsRequestUsePresentCode = false;
						resetRequestData();
						sendRequestMyCargos(Request_MyCargo_Error);
					} else {
						ToastUtil.showToast("兑换成功");
					}
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				dismissLoadingDialog();
				if (errorCode == 13) {
					showToast("您已领取过该礼包");
					PresentController.receivePresent(presentId);
				} else {
					// For other errors the server's message is shown as-is.
					showToast(errorMessage);
				}
				mIsRequestUsePresentCode = false;
				if (errorCode == 13
						|| errorCode == 20
						|| errorCode == 19) {
					mLastEnterCode = null;
				}
				// Unlike the single-argument overload, every error here reloads purchases.
				sendRequestMyCargos(Request_MyCargo_Error);
			}
		});
		mIsRequestUsePresentCode = true;
		mUsePresentCodeRequest.excuteAsync();
	}

	/**
	 * Returns paging to the first page. Setting mTotal back to -1 also keeps showNoStoryLayout
	 * from showing an empty alert until the next response.
	 */
	private void resetRequestData() {
		mLastId = 0;
		mHasRequest = 0;
		mTotal = -1;
	}

	/**
	 * Returns true only while fewer cargos have been received than the total; with mTotal at -1 it
	 * returns false, since 0 < -1 fails.
	 */
	private boolean isRequestKeepUp() {
		boolean isKeepUp = false;
		if (mHasRequest < mTotal) {
			isKeepUp = true;
		}
		return isKeepUp;
	}

	/**
	 * For each cargo, finds the first album whose id equals the cargo's sub id, pairs them, and
	 * removes that album from iList so it cannot be matched twice. This consumes the response
	 * list. Non-gift albums whose story type fits neither group are dropped. A null list changes
	 * nothing and notifies no adapter.
	 */
	private void parseData(ArrayList<Album> iList, boolean isGift) {
		if (iList != null) {
			ArrayList<MyCargo> iCargosList;
			if (isGift) {
				iCargosList = mTempCargosGift;
			} else {
				iCargosList = mTempCargos;
			}
			for (MyCargo iMyCargo : iCargosList) {
				final int size = iList.size();
				for (int j = 0; j < size; j++) {
					Cargo iCargo = iMyCargo.mCargo;
					if (iCargo != null) {
						Album iAlbum = iList.get(j);
						if (iCargo.mCargoSubID == iAlbum.albumId) {
							MyBoutiqueAlbum iBoutique = new MyBoutiqueAlbum();
							iBoutique.mCargo = iMyCargo;
							iBoutique.mAlbum = iAlbum;
							if (isGift) {
								mCargosGift.add(iBoutique);
							} else {
								// story types 0/100 are audio, 1/101 are video
								if (iAlbum.storyType == 0 || iAlbum.storyType == 100) {
									mCargosAudio.add(iBoutique);
								} else if (iAlbum.storyType == 1 || iAlbum.storyType == 101) {
									mCargosVideo.add(iBoutique);
								}
							}
							iList.remove(j);
							break;
						}
					}
				}
			}
			// Notifying each adapter triggers its frame's observer, which re-evaluates the
			// empty-state alert.
			mAudioFrame.mAdapter.notifyDataSetChanged();
			mVideoFrame.mAdapter.notifyDataSetChanged();
			mGiftFrame.mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels the cargo and album requests so their callbacks do not reach frames whose views
		// are gone.
		cancelAlbums1Request();
		cancelMyCargosRequest();
		super.onDestroyView();
	}

	@Override
	public String getPageName() {
		return "我的购买";
	}

	/**
	 * One frame per tab; its adapter shows the list chosen by type, and it shows empty or error
	 * alerts over that list.
	 */
	class MyCargosListFrame extends KPBaseFrame {
		private KPRefreshListView mListView;
		MyCargosAdapter mAdapter;
		private int mType;

		public MyCargosListFrame(Context context, int type) {
			super(context);
			mType = type;
			// A type outside the three tab values leaves mAdapter null, and onCreate would then
			// fail on it.
			if (mType == TAB_AUDIO) {
				mAdapter = new MyCargosAdapter(MyCargosFragment.this.getActivity(), mCargosAudio, mType);
			} else if (mType == TAB_VIDEO) {
				mAdapter = new MyCargosAdapter(MyCargosFragment.this.getActivity(), mCargosVideo, mType);
			} else if (mType == TAB_GIFT) {
				mAdapter = new MyCargosAdapter(MyCargosFragment.this.getActivity(), mCargosGift, mType);
			}
		}

		@Override
		public void onCreate() {
			super.onCreate();
			setContentView(R.layout.fragment_my_cargo_list);
			mListView = (KPRefreshListView) findViewById(android.R.id.list);
			// Every notifyDataSetChanged re-evaluates whether the empty-purchases alert is needed.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					showNoStoryLayout();
				}
			});
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MyBoutiqueAlbum iBoutique = (MyBoutiqueAlbum) parent
							.getItemAtPosition(position);
					if (iBoutique != null) {
						CargoPoint iPoint = iBoutique.mCargo.mPoint;
						// An album whose point is used and invalidated flags a reload for onResume
						// and is reported with its album id.
						if (iPoint != null && iPoint.isUsed()
								&& iPoint.isInvalidate()) {

							mIsRefresh = true;
							UmengReport.onEvent("51004", String
									.valueOf(iBoutique.mAlbum.albumId));
						}
						// Gift items open an info dialog; audio and video items open the album
						// screen with the visit path extended by this page's name.
						if (mType == TAB_GIFT) {
							new GiftInfoDialog(MyCargosFragment.this.getActivity(),
									iBoutique, true).show();
						} else {
							AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment
									.newInstanceWithAlbumID(
											iBoutique.mAlbum.albumId , mVisitPath+"-"+MyCargosFragment.this.getPageName());
							iFragment.setNotifyExchangeDead(true);
							MyCargosFragment.this.startFragment(iFragment);
						}
					}
				}
			});
		}

		public KPRefreshListView getListView() {
			return mListView;
		}

		public void showNoStoryLayout() {
			// Does nothing until a cargo response has set mTotal, so no empty alert appears before
			// the first load. After that it shows the alert when the list is empty and hides it
			// otherwise.
			if (mTotal != -1) {
				if (mAdapter.getCount() == 0) {
					showAlertView("还没有购买专辑资源哦~\n快去买个吧！",
							R.drawable.alert_empty);
				} else {
					hideAlertView();
				}
			}
		}

		/**
		 * The error alert appears only over an empty list; existing items stay visible after a
		 * failure. Tapping the alert resends the request for the stored error state.
		 */
		private void showRequestError(final int type) {
			if (mAdapter.getCount() == 0) {
				String error;
				if (type == Net_Error) {
					error = "当前没有网络\n请连接网络后重试";
				} else {
					error = "数据拉取失败\n请点击屏幕重试";
				}
				showAlertView(error, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendRequestMyCargos(type);
					}
				},R.drawable.alert_error);
			} else {
				hideAlertView();
			}
		}
	}
}
