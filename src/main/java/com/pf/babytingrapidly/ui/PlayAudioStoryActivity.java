/*
 * Full-screen player screen for the story held by the shared StoryPlayController client; it
 * redraws itself from that client and never owns playback. Each private helper binds one region of
 * the layout: playback controls, album bar, blurred background, action row, and a three-page pager
 * whose centre page shows lyrics, story picture, banner and a delayed native ad. A single
 * PlayUiListener receives player, lyric and play-limit events and forwards them to those helpers.
 * onResume resyncs everything through initPlayState. finish and onDestroy undo the registrations
 * made in onCreate.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.listener.BaseNativeExpressADListener;
import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AdvertisementSql;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.common.utils.DisConnConfirmDialog;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.meme.MemeManager;
import com.pf.babytingrapidly.hardware.ui.view.DeviceChoseDialog;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoResHelper;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.comment.RequestGetTotal;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbum;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.PraiseResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryIsFavoriteResponse;
import com.pf.babytingrapidly.net.http.wmedia.WMAddStorySupportRequest;
import com.pf.babytingrapidly.net.imageload.ImageDisplayListener;
import com.pf.babytingrapidly.net.imageload.ImageLoadListener;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.lrc.LyricLogic;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.app.KPUIAnimations;
import com.pf.babytingrapidly.ui.controller.AdvertisementController;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.ComplaintController;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayModeController;
import com.pf.babytingrapidly.ui.controller.PlayTimerController;
import com.pf.babytingrapidly.ui.controller.PresentController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.fragment.PlayListFragment;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;
import com.pf.babytingrapidly.ui.view.BitmapAlphaAnimation;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPLrcView;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.ui.view.KPScrollView;
import com.pf.babytingrapidly.ui.view.PlayViewPager;
import com.pf.babytingrapidly.ui.view.StoryShowImageView;
import com.pf.babytingrapidly.ui.view.ViewAdapter;
import com.pf.babytingrapidly.utils.ClickCtlUtil;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements AdvertisementListener so that AdvertisementController can hand banners for a story
 * back to this screen. onCreate registers the screen as that listener and finish clears it.
 */
@SuppressWarnings("deprecation")
public class PlayAudioStoryActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage, AdvertisementController.AdvertisementListener {

	/**
	 * Returned by getPageName. It becomes the suffix of the visit path passed on by the buy
	 * button, and the page name given to the playlist fragment and to banner actions.
	 */
	public static final String PAGE_NAME = "音频播放页";

	/**
	 * Current story as resynced by initPlayState, with counters and album fields copied from the
	 * database. The buy button reads it. It is null when there is no client or no current item.
	 */
	private Story iCurStory;
	/**
	 * Album last shown in the album bar, taken from the local database or the network. The
	 * album-icon tap hands it to PluginManager.jumptoAlbum.
	 */
	private Album thisAlbuml;

	/**
	 * Opens the screen with a slide-in from the bottom. finish plays the matching slide-out.
	 */
	public static void start() {
		ActivityUtils.startActivity(PlayAudioStoryActivity.class, R.anim.from_buttom_in, R.anim.to_buttom_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KPLog.i("PlayAudioStoryActivity");

		// The visit path defaults to an empty string. The buy button joins it to the page name
		// with "-" when routing to the album screen.
		mVisitPath = getStringExtra("visitPath", "");
		// Fullscreen is requested before setContentView, so the layout is measured without a
		// status bar.
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window window = getWindow();
		window.setFlags(flag, flag);
		setContentView(R.layout.play_controll_item);
		View btnBack = findViewById(R.id.navigation_btn_back);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengReport.onEvent("player_back");
					finish();
				}
			});
		}
		// The receiver is created once and reads mLrcPager at delivery time. This matters because
		// the pager adapter replaces the LrcPager whenever the centre page is rebuilt.
		if (mPresentReceiver == null) {
			mPresentReceiver = new PresentController.PresentReceiver() {

				@Override
				public void onReceivePresent(Present aPresent) {
					mLrcPager.setPresent(aPresent);
				}
			};
		}
		// Paired with unregisterPresentReceiver in onDestroy.
		PresentController.registerPlayPresentReceiver(this, mPresentReceiver);

		mToMM = findViewById(R.id.c_ToMiaoMiaoMode);
		mToMM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengReport.onEvent("player_mode");
				// The mode event is reported before the click gate, so taps rejected by
				// ClickCtlUtil still count in the report.
				if (!ClickCtlUtil.getInstance().canClick()) {
					return;
				}
				MiaoMiaoResHelper.getInstance().goToMiaoMiao(PlayAudioStoryActivity.this, true);
			}
		});

		mTryListen = (TextView) findViewById(R.id.try_listen);
		mTryListen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is made unclickable at once so that a second tap cannot build and
				// dispatch another URI before finish takes effect.
				mTryListen.setClickable(false);
				UmengReport.onEvent("audition_buybutton_click");
				StringBuilder iBuilder = new StringBuilder();

				if (iCurStory.albumModeType == 0) {
					iBuilder.append("babytingrapidly://category/albumstory?");
					iBuilder.append("type=");
					iBuilder.append(iCurStory.storyType);
					iBuilder.append("&id=");
					iBuilder.append(iCurStory.albumId);
					iBuilder.append("&title=");
					iBuilder.append(iCurStory.storyAlbum);
					iBuilder.append("&age=");
					iBuilder.append(99);
					iBuilder.append("&showPay=");
					iBuilder.append("1");

				} else {
					iBuilder.append("babytingrapidly://radio/album/story?");
					iBuilder.append("id=");
					iBuilder.append(iCurStory.albumId);

				}
				// The screen finishes before the action is dispatched. Its listeners are therefore
				// already detached from the controllers when the album screen opens.
				finish();
				BabytingAction.onAction(Uri.parse(iBuilder.toString()), PlayAudioStoryActivity.this, mVisitPath + "-" + getPageName());
			}
		});

		// mPlayBgController is built before PagerLayout because LrcPager's picture loading passes
		// bitmaps to it. mPagerLayout is built last, after the other helpers it relies on.
		mPlayBgController = new PlayBgController((ImageView) findViewById(R.id.play_bg));
		mPlayControlLayout = new PlayControlLayout(findViewById(R.id.play_area_layout));
		mOtherLayout = new OtherOperateLayout(findViewById(R.id.rl_other));
		mAlbumController = new AlbumController(findViewById(R.id.rl_album));
		mPagerLayout = new PagerLayout(findViewById(R.id.rl_pager));

		// The same mListener serves as UI listener, lyric callback and play-limit listener. finish
		// clears all three and onDestroy removes the UI listener again.
		StoryPlayController.getInstance().addListener(mListener);
		StoryPlayController.getInstance().setLrcCallBack(mListener);
		PlayItemPlayLimitController.getInstance().setListener(mListener);
		AdvertisementController.setAdvertisementListener(PlayAudioStoryActivity.this);
		// A play-module code is set only when none has been set, so a module already chosen by an
		// earlier screen is kept.
		if (KPOperationStatReport.getCurrentPlayModule() == 0) {
			KPOperationStatReport.setPlayModule(1000011);
		}

		CommonUtil.checkCanDrawOverlaysPermission(this);
	}

	/**
	 * Overridden with an empty body, so calls that ask this screen to change orientation have no
	 * effect.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {

	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public String getPageName() {
		return PlayAudioStoryActivity.PAGE_NAME;
	}

	@Override
	public void onPause() {

		// Page-pause reporting happens before the base class pauses.
		UmengReport.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Hides any present picture each time the screen becomes visible. A present shows again
		// only when the receiver delivers one.
		if (mLrcPager != null) {
			mLrcPager.setPresent(null);
		}
	}

	@Override
	protected void onStop() {
		// Ends the "44113" timed event begun in onResume. onDestroy ends it as well.
		UmengReport.onEventEnd("44113");
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent mv) {
		return super.onTouchEvent(mv);
	}

	@Override
	public void onResume() {
		UmengReport.onEventBegin("44113");
		UmengReport.onResume(this);
		super.onResume();
		// Resyncs on every resume, because the player may have changed item, position or state
		// while the screen was hidden.
		initPlayState();
		// The charge reminder is shown at most once per request: the static flag is cleared right
		// after dialog type 1 is shown for the current story's album.
		if (StoryPlayController.getInstance().getListLogic().isCharge() && StoryPlayController.needShowChargeRemind) {
			AudioClient iClient = StoryPlayController.getInstance().getClient();
			if (iClient == null) {
				return;
			}
			Story iPlayStory = (Story) iClient.getCurItem();
			Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);
			BTAlertDialogController.getInstance().showBTDialog(this, 1, iAlbum);
			StoryPlayController.needShowChargeRemind = false;
		}
	}

	/**
	 * Copies database counters onto the client's current item and picks its album, from the
	 * database or else from the network. It then resets the background and calls resetUiPlayState.
	 * With no client or no current item, only the background init runs.
	 */
	private void initPlayState() {

		AudioClient iClient = StoryPlayController.getInstance().getClient();

		iCurStory = null;

		if (iClient != null) {
			iCurStory = (Story) iClient.getCurItem();
			if (iCurStory != null) {
				// Two lookups are made. The row matching id and modeType supplies counters and
				// favourite state. The row found by id alone overrides the album fields when its
				// albumId is non-zero. For example, if the mode row has albumId 0 and the id-only
				// row has 42, album 42 is used.
				Story storyWithAlbum = StorySql.getInstance().findStoryById(iCurStory.storyId);
				Story dbStory = StorySql.getInstance().findStoryById(iCurStory.storyId, iCurStory.modeType);
				if (dbStory != null) {
					iCurStory.commentCount = dbStory.commentCount;
					iCurStory.personalClickCount = dbStory.personalClickCount;
					iCurStory.supportCount = dbStory.supportCount;
					iCurStory.lastSupport = dbStory.lastSupport;
					iCurStory.hitCountDaily = dbStory.hitCountDaily;
					iCurStory.hitCount = dbStory.hitCount;
					iCurStory.localType = dbStory.localType;
					iCurStory.isFavour = dbStory.isFavour;
					iCurStory.albumId = dbStory.albumId;
					iCurStory.storyAlbum = dbStory.storyAlbum;
				}

				if (storyWithAlbum != null && storyWithAlbum.albumId != 0L) {
					iCurStory.albumId = storyWithAlbum.albumId;
					iCurStory.storyAlbum = storyWithAlbum.storyAlbum;
				}

				// The local album table is tried first. The network is asked only on a miss.
				if (mAlbumController != null) {
					Album Album = AlbumSql.getInstance().findById(iCurStory.albumId, iCurStory.modeType);
					if (Album != null) {
						mAlbumController.setAlbumInfo(Album);
						thisAlbuml = Album;
					} else {
						requestGetAlbumInfo(iCurStory);
					}
				}
			}
		}

		if (mPlayBgController != null) {
			// init passes null to setPlayBg, which returns immediately. The existing background
			// therefore stays until a story picture finishes loading.
			mPlayBgController.init();
		}

		if (iCurStory != null) {
			resetUiPlayState(iCurStory);
		}

	}

	/**
	 * Fetches an album asynchronously. A non-null response updates the album bar and thisAlbuml.
	 * Errors are ignored, so the bar keeps whatever it showed before.
	 */
	private void requestGetAlbumInfo(final Story storyWithAlbum) {
		final long albumId = storyWithAlbum.albumId;
		RequestGetAlbum getAlbumRequest;
		getAlbumRequest = new RequestGetAlbum(albumId);
		getAlbumRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... obj) {
				Album Album = (Album) obj[0];
				if (Album != null) {
					mAlbumController.setAlbumInfo(Album);
					thisAlbuml = Album;
				}
			}

			@Override
			public void onResponseError(int errorCode, String strMsg, Object respnoseData) {

			}
		});
		getAlbumRequest.excuteAsync();
	}

	/**
	 * Redraws the mode button, the buy label, the play/pause and loading state, the time fields
	 * and the play-limit timer for the given story. It is called from initPlayState.
	 */
	public void resetUiPlayState(Story iPlayStory) {

		// The preference defaults to true, so the mode button is visible unless the user turned
		// the switch off.
		if (!SharedPreferencesUtil.getBoolean("key_miaomiao_switch", true)) {
			mToMM.setVisibility(View.INVISIBLE);
		} else {
			mToMM.setVisibility(View.VISIBLE);
		}

		AudioClient iClient = StoryPlayController.getInstance().getClient();

		// A paid story that is neither bought nor time-free gets a clickable buy label. A
		// time-free story gets an unclickable limited-free label. Any other story is made
		// unclickable and keeps its current text.
		if (iPlayStory.isMoney() && !iPlayStory.isBuy() && !iPlayStory.isTimeFree()) {
			mTryListen.setText("购买");
			mTryListen.setClickable(true);

			Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);

			if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()) {
				long isVip = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip;

			}

		} else {
			mTryListen.setClickable(false);
			if (iPlayStory.isTimeFree()) {
				mTryListen.setText("限免");

				Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);

				if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()) {
					long isVip = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip;

				}
			}

		}

		if (iPlayStory != null) {
			setTitle(iPlayStory.storyName);
			mOtherLayout.setCurrentStoryOperateBtnState(iPlayStory);

			// The spinner is shown only while the client reports both playing and loading. A
			// paused client always shows the play button.
			if (iClient.isPlaying()) {
				if (iClient.isLoading()) {
					mPlayControlLayout.showLoading();
				} else {
					mPlayControlLayout.hideLoading();
				}
				mPlayControlLayout.setPlayBtnState(true);
			} else {
				mPlayControlLayout.hideLoading();
				mPlayControlLayout.setPlayBtnState(false);
			}
			int iTotalTime = iClient.getDuration();
			if (iTotalTime > 0) {
				mPlayControlLayout.setTotalTime(iTotalTime);
				// getBufferTime is treated as a percentage and converted to milliseconds. For
				// example, 40 percent of 300000 ms gives a secondary progress of 120000.
				mPlayControlLayout.setBufferTime((int) (iClient.getBufferTime() * iTotalTime / 100f));
				int iTimePrg = iClient.getCurrentPosition();
				// A position within prgSlop (1800 ms) of the end snaps to the total. For example,
				// total 300000 and position 298500 differ by 1500, so 300000 is shown.
				if (Math.abs(iTotalTime - iTimePrg) <= prgSlop) {
					iTimePrg = iTotalTime;
				}
				mPlayControlLayout.setCurrentPlayTime(iTimePrg);
			}
		} else {
			mPlayControlLayout.hideLoading();
			mPlayControlLayout.setPlayBtnState(false);
		}

		// Count mode shows the remaining count, and no timer mode resets the timer label. Time
		// mode is left as it is here, because onProcess keeps the seconds updated.
		PlayItemPlayLimitController iPlayLimit = PlayItemPlayLimitController.getInstance();
		PlayItemPlayLimitController.Timer_Type iType = iPlayLimit.getTimerType();
		if (PlayItemPlayLimitController.Timer_Type.MODE_TIME_LIMIT == iType) {

		} else if (PlayItemPlayLimitController.Timer_Type.MODE_COUNT_LIMIT == iType) {
			mPlayControlLayout.setTimerCount(iPlayLimit.getCurCount());
		} else {
			mPlayControlLayout.resetTimer();
		}
	}

	/**
	 * May arrive off the UI thread, so the work is posted to it. Results are dropped when the
	 * list's current item no longer equals the story they were fetched for.
	 */
	@Override
	public void onGetAdvertisements(final Story iStory, final ArrayList<Advertisement> iAdvertisements) {
		KPLog.i("tomhu", "onGetAdvertisements Story:" + iStory.storyName + "   Advs:" + iAdvertisements.toString());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Story iCurStory = (Story) StoryPlayController.getInstance().getListLogic().getItem();
				if (iCurStory != null && iCurStory.equals(iStory)) {

					KPLog.i("tomhu", "onGetAdvertisements CurrentPlayStory:" + iCurStory.storyName);
					ArrayList<Advertisement> iAgainAdvertisements = new ArrayList<Advertisement>();
					Advertisement iStoreAdv = null;
					// The banner is the first advert whose targetType matches the story mode: 4
					// for modeType 1, or 13 for modeType 0. The others go to a separate list. If
					// none match, null is passed and the banner view is hidden.
					for (Advertisement iAdvertisement : iAdvertisements) {
						if (iAdvertisement.targetType == 4 && iCurStory.modeType == 1
								|| iAdvertisement.targetType == 13 && iCurStory.modeType == 0) {
							if (iStoreAdv == null) {
								iStoreAdv = iAdvertisement;
							}
						} else {
							iAgainAdvertisements.add(iAdvertisement);
						}
					}
					mLrcPager.setCurrentPlayingStoryStoreAdv(iStory, iStoreAdv);
					KPLog.i("tomhu", "onGetAdvertisements setCurrentPlayingStoryStoreAdv:" + iStory.storyName);
					UmengReport.onEvent("61001", iStory.storyId);

				}
			}
		});
	}

	private void playerStoryPlaylistChanged(ArrayList<Story> storylist) {

	}

	/**
	 * The present receiver registered in onCreate. It is nulled after unregistering in onDestroy.
	 */
	private PresentController.PresentReceiver mPresentReceiver;
	/**
	 * One instance, so that the add and remove calls on StoryPlayController match the same object.
	 */
	private PlayUiListener mListener = new PlayUiListener();
	protected String mVisitPath = null;
	private PlayControlLayout mPlayControlLayout = null;
	private OtherOperateLayout mOtherLayout = null;
	private LrcPager mLrcPager = null;
	private PlayBgController mPlayBgController = null;
	private AlbumController mAlbumController = null;
	private PagerLayout mPagerLayout = null;
	/**
	 * Shared Bluetooth controller. OtherOperateLayout adds itself as a callback when it is
	 * constructed, and onDestroy removes it.
	 */
	private BtConnectController mBtConnectController = BtConnectController.getInstance();

	/**
	 * Tolerance in milliseconds for snapping a near-end position to the full duration.
	 */
	public static final int prgSlop = 1800;
	/**
	 * The comment-count request in flight. It is cancelled before a new one replaces it, so only
	 * the latest story's count reaches the label.
	 */
	private RequestGetTotal mGetStoryCommentedCountRequest;

	/**
	 * Favourite state shared between the favourite query callbacks and the favour button. It
	 * decides whether a tap adds or deletes the favourite.
	 */
	private boolean isFavored = false;

	private View mToMM;
	private TextView mTryListen;

	/**
	 * Undoes the onCreate registrations and removes any pending HIDE_ARROW_MESSAGE from the
	 * main-thread handler.
	 */
	@Override
	public void onDestroy() {
		PresentController.unregisterPresentReceiver(this, mPresentReceiver);
		mPresentReceiver = null;
		UmengReport.onEventEnd("44113");
		ThreadManager.getMainThreadHandler().removeMessages(PagerLayout.HIDE_ARROW_MESSAGE);
		mBtConnectController.removeCallback(mOtherLayout);
		StoryPlayController.getInstance().removeListener(mListener);
		super.onDestroy();
	}

	/**
	 * The back key goes through the overridden finish, so listener cleanup and the slide-out
	 * animation run. Other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			return true;
		}
		default: {
			return super.onKeyDown(keyCode, event);
		}
		}
	}

	/**
	 * Listeners are cleared before super.finish so that no controller calls into a closing screen.
	 * The exit transition must be set after super.finish to take effect.
	 */
	@Override
	public void finish() {
		// 退出播放详情页面后,将AdvertisementListener设置为NULL
		AdvertisementController.setAdvertisementListener(null);
		StoryPlayController.getInstance().removeListener(mListener);
		StoryPlayController.getInstance().setLrcCallBack(null);
		PlayItemPlayLimitController.getInstance().setListener(null);
		super.finish();
		overridePendingTransition(R.anim.no_alpha, R.anim.to_buttom_out);
		SmartBarController.getInstance().resumeSmartBar();
	}

	// 播放监听器
	private class PlayUiListener implements StoryPlayController.ListenerForUI, StoryPlayController.LrcCallBack, PlayItemPlayLimitController.TimeOrCountListener {

		/**
		 * Every callback checks mPlayControlLayout for null because the player may call back at
		 * any time.
		 */
		@Override
		public void onStart() {
			if (mPlayControlLayout != null) {
				mPlayControlLayout.hideLoading();
				mPlayControlLayout.setPlayBtnState(true);
			}
		}

		@Override
		public void onPause() {
			if (mPlayControlLayout != null) {
				mPlayControlLayout.hideLoading();
				mPlayControlLayout.setPlayBtnState(false);
			}
		}

		@Override
		public void onLoading() {
			if (mPlayControlLayout != null) {
				mPlayControlLayout.showLoading();
			}
		}

		/**
		 * A player error logs the status and returns the controls to the paused look.
		 */
		@Override
		public void onError(int aStatus) {
			KPLog.e("Mark", "Mark Player Error:" + aStatus);

			if (mPlayControlLayout != null) {
				mPlayControlLayout.hideLoading();
				mPlayControlLayout.setPlayBtnState(false);
			}
		}

		/**
		 * Scales the buffered fraction to the seek bar's maximum. For example, max 200000 with 30
		 * of 100 buffered gives 60000. The bar is touched only when the value changes.
		 */
		@Override
		public void onBufferUpdata(int aCurTime, int aTotalTime) {
			if (mPlayControlLayout != null) {
				int iTime = (int) (mPlayControlLayout.getTotalTime() * ((float) aCurTime / aTotalTime));

				if (mPlayControlLayout.getBufferTime() != iTime) {
					mPlayControlLayout.setBufferTime(iTime);
				}
			}
		}

		@Override
		public void onGetTotalTime(int aTotalTime) {
			if (mPlayControlLayout != null && aTotalTime > 0) {
				mPlayControlLayout.setTotalTime(aTotalTime);
			}
		}

		private Long playTime;

		@Override
		public void onPlayTime(int aCurTime) {
			playTime = (long) aCurTime;
			if (mPlayControlLayout != null) {
				mPlayControlLayout.setCurrentPlayTime(aCurTime);
			}

			// Reports whole-percent progress to PresentController. For example, 45000 of 180000 ms
			// gives 25. It is skipped while the duration is 0 to avoid dividing by zero.
			int totalTime = StoryPlayController.getInstance().getClient().getDuration();
			if (totalTime > 0) {
				int percent = aCurTime * 100 / totalTime;
				PresentController.onActionPlayStoryProgress(percent);
			}
		}

		@Override
		public void onComplete(boolean aSuccess) {
			if (mPlayControlLayout != null) {
				mPlayControlLayout.resetCurrentPlayTime();
			}
		}

		/**
		 * Posted to the UI thread. It forces a lyric redraw at the client's current position.
		 */
		@Override
		public void forceUpdateLrc() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AudioClient iClient = StoryPlayController.getInstance().getClient();
					if (mLrcPager != null && iClient != null) {
						mLrcPager.updateLrc(false, iClient.getCurrentPosition(), true);
					}
				}
			});
		}

		/**
		 * Clearing lrcurl makes later loadLrc calls treat the story as having no lyrics.
		 * disableLrc then empties and packs up the lyric view.
		 */
		@Override
		public void lrcDecodeError() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					AudioClient iClient = StoryPlayController.getInstance().getClient();

					if (iClient != null) {
						Story iPlayStory = (Story) iClient.getCurItem();

						if (iPlayStory != null) {
							iPlayStory.lrcurl = "";
							mLrcPager.disableLrc();
						}
					}
				}
			});
		}

		/**
		 * Runs when the player switches item. It rebuilds the pager, clears the story's new flag,
		 * merges database data, then redraws the title, buy label, controls, action row and album
		 * bar.
		 */
		@Override
		public void onChangeItem(PlayItem aItem) {

			if (aItem == null) {
				return;
			}
			// The pager is rebuilt first so that the centre page is recreated for the new story.
			mPagerLayout.setPagerDataList();

			Story iNewStory = (Story) aItem;

			if (iNewStory.isNew > 0) {
				StorySql.getInstance().update(iNewStory.storyId, iNewStory.modeType, "isNew", String.valueOf(0));
			}

			// Same merge as initPlayState, but here the id-only row overrides the album fields
			// even when its albumId is 0. When there is no id-only row, the new story itself is
			// used for the purchase check below.
			Story storyWithAlbum = StorySql.getInstance().findStoryById(iNewStory.storyId);

			Story dbStory = StorySql.getInstance().findStoryById(iNewStory.storyId, iNewStory.modeType);
			if (dbStory != null) {
				iNewStory.commentCount = dbStory.commentCount;
				iNewStory.personalClickCount = dbStory.personalClickCount;
				iNewStory.supportCount = dbStory.supportCount;
				iNewStory.lastSupport = dbStory.lastSupport;
				iNewStory.hitCountDaily = dbStory.hitCountDaily;
				iNewStory.hitCount = dbStory.hitCount;
				iNewStory.albumId = dbStory.albumId;
				iNewStory.storyAlbum = dbStory.storyAlbum;
			}

			if (storyWithAlbum != null) {
				iNewStory.albumId = storyWithAlbum.albumId;
				iNewStory.storyAlbum = storyWithAlbum.storyAlbum;
			} else {
				storyWithAlbum = iNewStory;
			}

			if (iNewStory.storyName != null) {
				setTitle(iNewStory.storyName);
			} else {
				setTitle("");
			}

			Album iAlbum = AlbumSql.getInstance().findById(storyWithAlbum.albumId, storyWithAlbum.modeType);

			// Same buy-label rule as resetUiPlayState. The buy label is also hidden when the album
			// is a VIP album and the logged-in user's isVip is 1.
			if (storyWithAlbum.isMoney() && !storyWithAlbum.isBuy() && !storyWithAlbum.isTimeFree()) {
				mTryListen.setText("购买");
				mTryListen.setClickable(true);

				if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()) {
					long isVip = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip;
					if (isVip == 1)
						mTryListen.setVisibility(View.INVISIBLE);
				}

			} else {
				mTryListen.setClickable(false);
				if (storyWithAlbum.isTimeFree()) {
					mTryListen.setText("限免");

					if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()) {
						long isVip = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip;
					}
				}
			}

			// storySlen is in seconds and becomes the seek bar's millisecond maximum until
			// onGetTotalTime reports the real duration. For example, 185 gives 185000.
			final int iTotalTime = iNewStory.storySlen * 1000;

			if (mPlayControlLayout != null) {
				mPlayControlLayout.setTotalTime(iTotalTime);
				// Progress and buffer are zeroed so the previous story's values are not shown.
				mPlayControlLayout.resetCurrentPlayTime();
				mPlayControlLayout.setBufferTime(0);

				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null && iClient.isPlaying()) {
					mPlayControlLayout.setPlayBtnState(true);
				} else {
					mPlayControlLayout.setPlayBtnState(false);
				}
			}

			if (mOtherLayout != null) {
				mOtherLayout.setCurrentStoryOperateBtnState(iNewStory);
			}

			if (mAlbumController != null) {
				Album mAlbum = AlbumSql.getInstance().findById(iNewStory.albumId, iNewStory.modeType);
				if (mAlbum != null) {
					mAlbumController.setAlbumInfo(mAlbum);
					PlayAudioStoryActivity.this.thisAlbuml = mAlbum;
				} else {
					requestGetAlbumInfo(iNewStory);
				}
			}

		}

		/**
		 * A time limit arrives in milliseconds and is shown in seconds; for example, 1800000 shows
		 * 1800 s. A count limit is shown as a count.
		 */
		@Override
		public void onBegin(PlayItemPlayLimitController.Timer_Type aType, long aTotal) {
			if (mPlayControlLayout != null) {
				if (aType == PlayItemPlayLimitController.Timer_Type.MODE_TIME_LIMIT) {
					mPlayControlLayout.setTimerSecond((int) (aTotal / 1000));
				} else {
					mPlayControlLayout.setTimerCount((int) aTotal);
				}
			}
		}

		/**
		 * When the limit ends, the timer label is reset, the play button shown, and the time
		 * resynced with the same near-end snapping as resetUiPlayState.
		 */
		@Override
		public void onFinish(PlayItemPlayLimitController.Timer_Type aType) {
			if (mPlayControlLayout != null) {
				mPlayControlLayout.resetTimer();
				mPlayControlLayout.setPlayBtnState(false);
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					int iTotalTime = iClient.getDuration();
					if (iTotalTime > 0) {
						mPlayControlLayout.setTotalTime(iTotalTime);
						mPlayControlLayout.setBufferTime((int) (iClient.getBufferTime() * iTotalTime / 100f));
						int iTimePrg = iClient.getCurrentPosition();
						if (Math.abs(iTotalTime - iTimePrg) <= prgSlop) {
							iTimePrg = iTotalTime;
						}
						mPlayControlLayout.setCurrentPlayTime(iTimePrg);
					}
				}
			}
		}

		@Override
		public void onCancel(PlayItemPlayLimitController.Timer_Type aType) {
			if (mPlayControlLayout != null) {
				mPlayControlLayout.resetTimer();
			}
		}

		/**
		 * Time mode shows the seconds left, total minus processed. For example, total 600000 and
		 * processed 450000 give 150. Count mode shows the processed value as it stands.
		 */
		@Override
		public void onProcess(PlayItemPlayLimitController.Timer_Type aType, long aProcess, long aTotal) {
			if (mPlayControlLayout != null) {
				if (aType == PlayItemPlayLimitController.Timer_Type.MODE_COUNT_LIMIT) {
					mPlayControlLayout.setTimerCount((int) aProcess);
				} else if (aType == PlayItemPlayLimitController.Timer_Type.MODE_TIME_LIMIT) {
					long lTime = aTotal - aProcess;
					int iSec = (int) (lTime / 1000);
					mPlayControlLayout.setTimerSecond(iSec);
				} else {
					mPlayControlLayout.resetTimer();
				}
			}
		}
	}

	/**
	 * Owns the transport controls. The seek bar works in milliseconds, and its secondary progress
	 * holds the buffered position, which caps any user seek.
	 */
	private class PlayControlLayout implements View.OnClickListener {

		private SeekBar mSeekBar = null;
		private TextView mCurPlayTime = null;
		private TextView mTotalTime = null;
		private KPCheckBox mStartPause = null;
		private ImageView mLoading = null;
		private Animation mLoadingAnimation = null;
		private ImageView mPlayMode;
		private ImageView mBtnTime;
		private TextView mTimerTip;
		private TextView operate_list_text;

		/**
		 * The timer text and the play-mode text share the click handler of their buttons.
		 * setPlayMode is called with false so the icon reflects the controller's mode without
		 * writing it back.
		 */
		PlayControlLayout(View iLayout) {

			mSeekBar = (SeekBar) iLayout.findViewById(R.id.play_seekbar);
			mCurPlayTime = (TextView) iLayout.findViewById(R.id.current_time);
			mTotalTime = (TextView) iLayout.findViewById(R.id.total_time);
			mPlayMode = (ImageView) iLayout.findViewById(R.id.btn_repeatmode);
			View iPre = iLayout.findViewById(R.id.btn_pre);
			// KPCheckBox wraps the play/pause view. The two drawables are shown for its unchecked
			// and checked states.
			mStartPause = new KPCheckBox(iLayout.findViewById(R.id.btn_play_pause));
			mStartPause.setDrawable(R.drawable.btn_controll_play_normal_new_n, R.drawable.btn_controll_pause_normal_new_n);
			mLoading = (ImageView) iLayout.findViewById(R.id.play_loading);

			View iNext = iLayout.findViewById(R.id.btn_next);

			mBtnTime = (ImageView) iLayout.findViewById(R.id.btn_timer);
			mTimerTip = (TextView) iLayout.findViewById(R.id.timer_text);
			mTimerTip.setOnClickListener(this);

			operate_list_text = (TextView) iLayout.findViewById(R.id.operate_list_text);
			operate_list_text.setOnClickListener(this);
			PlayItemPlayModeController iPlayMode = StoryPlayController.getInstance().getPlayMode();
			setPlayMode(iPlayMode.getPlayMode(), false);
			mPlayMode.setOnClickListener(this);

			iPre.setOnClickListener(this);
			mStartPause.setOnClickListener(this);
			iNext.setOnClickListener(this);
			mBtnTime.setOnClickListener(this);

			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// A seek happens only when something is buffered. The target is clamped to the
					// buffer: progress 90000 with buffer 60000 seeks to 60000. The lyrics are then
					// force-updated to that position.
					int secondaryProgress = mSeekBar.getSecondaryProgress();

					if (secondaryProgress > 0) {
						AudioClient iClient = StoryPlayController.getInstance().getClient();
						if (iClient != null) {
							int iRealProcess = seekBar.getProgress();
							if (iRealProcess > secondaryProgress) {
								iRealProcess = secondaryProgress;
								seekBar.setProgress(iRealProcess);
							} else {
								seekBar.setProgress(iRealProcess);
							}
							iRealProcess = seekBar.getProgress();
							iClient.seekTo(iRealProcess);
							mLrcPager.updateLrc(false, iRealProcess, true);
						}
					}
				}

				// The thumb is clamped to the buffered position as soon as a drag starts.
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					int secondaryProgress = mSeekBar.getSecondaryProgress();
					int iRealProcess = seekBar.getProgress();
					if (iRealProcess > secondaryProgress) {
						iRealProcess = secondaryProgress;
						seekBar.setProgress(iRealProcess);
					} else {
						seekBar.setProgress(iRealProcess);
					}
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int iProcess, boolean fromUser) {
					if (fromUser) {
						int secondaryProgress = mSeekBar.getSecondaryProgress();
						if (iProcess > secondaryProgress) {
							iProcess = secondaryProgress;
							seekBar.setProgress(iProcess);
							mCurPlayTime.setText(TimeUtil.getPlaytimeWithMsec(iProcess));
						} else {
							seekBar.setProgress(iProcess);
							mCurPlayTime.setText(TimeUtil.getPlaytimeWithMsec(iProcess));
						}

					}
				}
			});

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The list pointer moves back only if TryPlayStoryOrBuy accepts the previous item.
			// Otherwise the current story stays.
			case R.id.btn_pre: {
				UmengReport.onEvent("player_prestory");
				WSDReport.onEvent("play_previous");
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
					if (!iListLogic.isEmpty()) {
						PlayItem iPre = iListLogic.getPreItem();
						if (StoryPlayController.getInstance().TryPlayStoryOrBuy(iPre)) {
							iListLogic.setToPre();
						}
					}
				}
			}
				break;
			case R.id.play_loading: {
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					iClient.pause();
				}
			}
				break;
			// The checkbox is toggled first, and the new state decides the branch. When checked, a
			// prepared client with progress resumes or shows the spinner; otherwise the list's
			// current item is played from the start. When unchecked, the client pauses.
			case R.id.btn_play_pause: {
				UmengReport.onEvent("player_play");
				WSDReport.onEvent("play_pause");
				if (mStartPause.isChecked()) {
					mStartPause.setChecked(false);
				} else {
					mStartPause.setChecked(true);
				}
				final AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {

					if (mStartPause.isChecked()) {
						if (StoryPlayController.getInstance().isPrepare() && mSeekBar.getProgress() > 0) {
							if (iClient.isPlaying() && iClient.isLoading()) {
								showLoading();
							} else if (!iClient.isPlaying()) {
								iClient.start();
								setPlayBtnState(false);
							}
						} else {
							iClient.play(StoryPlayController.getInstance().getListLogic().getItem(), true, true);
						}
						if (iClient.isLoading()) {
							showLoading();
						} else if (!iClient.isPlaying()) {
							iClient.start();
							setPlayBtnState(false);
						}
					} else {
						iClient.pause();
					}
				}

			}
				break;
			// Mirrors the previous-button case for the next item.
			case R.id.btn_next: {
				UmengReport.onEvent("player_nextstory");
				WSDReport.onEvent("play_next");
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
					if (!iListLogic.isEmpty()) {
						PlayItem iNext = iListLogic.getNextItem();
						if (StoryPlayController.getInstance().TryPlayStoryOrBuy(iNext)) {
							iListLogic.setToNext();
						}
					}
				}
			}
				break;
			case R.id.btn_timer:
			case R.id.timer_text:
				UmengReport.onEvent("player_time");
				WSDReport.onEvent("play_timing");
				PlayTimerController.getInstance().showTimerDialog(PlayAudioStoryActivity.this);
				break;
			// Any mode other than 0 switches to 0, and 0 switches to 1. The new mode is written
			// back to the controller.
			case R.id.btn_repeatmode:
			case R.id.operate_list_text: {
				UmengReport.onEvent("player_playmode");
				WSDReport.onEvent("play_loop");
				PlayItemPlayModeController iPlayMode = StoryPlayController.getInstance().getPlayMode();
				if (iPlayMode.getPlayMode() == 0) {
					setPlayMode(1, true);
					operate_list_text.setText("单曲循环");
				} else {
					setPlayMode(0, true);
					operate_list_text.setText("列表循环");
				}
			}
				break;
			}
		}

		/**
		 * Updates the icon and label for mode 0 or 1. The mode is saved in the controller only
		 * when setValue is true.
		 */
		private void setPlayMode(int mode, boolean setValue) {
			PlayItemPlayModeController iPlayMode = StoryPlayController.getInstance().getPlayMode();
			if (mode == 0) {
				mPlayMode.setImageResource(R.drawable.play_operate_list_repeat_new_normal);
				operate_list_text.setText("列表循环");
			} else {
				mPlayMode.setImageResource(R.drawable.play_operate_single_repeat_new_normal);
				operate_list_text.setText("单曲循环");
			}

			if (setValue) {
				iPlayMode.setPlayMode(mode);
			}
		}

		/**
		 * The rotation is loaded once and reused. The play button becomes INVISIBLE, which keeps
		 * its space in the layout. The animation restarts only if the spinner was not already
		 * visible, so repeated calls do not jump the rotation.
		 */
		private void showLoading() {
			if (mLoadingAnimation == null) {
				mLoadingAnimation = AnimationUtils.loadAnimation(PlayAudioStoryActivity.this, R.anim.rotate_anim);
			}
			if (mStartPause.getVisibility() == View.VISIBLE) {
				mStartPause.setVisibility(View.INVISIBLE);
			}
			if (mLoading.getVisibility() != View.VISIBLE) {
				mLoading.clearAnimation();
				mLoading.setVisibility(View.VISIBLE);
				mLoading.startAnimation(mLoadingAnimation);
			}
		}

		private void hideLoading() {
			mLoading.clearAnimation();
			mLoading.setVisibility(View.GONE);
			if (mStartPause.getVisibility() != View.VISIBLE) {
				mStartPause.setVisibility(View.VISIBLE);
			}
		}

		void setTotalTime(int aTotalTime) {
			mSeekBar.setMax(aTotalTime);
			mTotalTime.setText(TimeUtil.getPlaytimeWithMsec(aTotalTime));
		}

		void setBufferTime(int iTime) {
			mSeekBar.setSecondaryProgress(iTime);
		}

		int getBufferTime() {
			return mSeekBar.getSecondaryProgress();
		}

		/**
		 * Ignored while the seek bar is pressed. Otherwise the lyrics are updated first, along
		 * with whether the lyric scroll view is being touched, and then the bar and text.
		 */
		void setCurrentPlayTime(int aCurTime) {
			if (!mSeekBar.isPressed()) {

				if (mLrcPager != null) {
					mLrcPager.updateLrc(mLrcPager.isInTouche(), aCurTime, false);
				}

				mSeekBar.setProgress(aCurTime);

				mCurPlayTime.setText(TimeUtil.getPlaytimeWithMsec(aCurTime));
			}
		}

		/**
		 * Clears progress and buffer together and shows a zero time.
		 */
		void resetCurrentPlayTime() {
			mSeekBar.setProgress(0);
			mSeekBar.setSecondaryProgress(0);
			mCurPlayTime.setText("00:00");
		}

		int getTotalTime() {
			return mSeekBar.getMax();
		}

		void setTimerSecond(int aSecond) {
			mTimerTip.setVisibility(View.VISIBLE);
			mTimerTip.setText(TimeUtil.getPlaytimeWithSec(aSecond));
			mBtnTime.setImageResource(R.drawable.play_story_timer_pressed);
		}

		void setTimerCount(int aCount) {
			mTimerTip.setVisibility(View.VISIBLE);
			mTimerTip.setText(String.valueOf(aCount) + "个");
			mBtnTime.setImageResource(R.drawable.play_story_timer_pressed);
		}

		/**
		 * Keeps the timer text visible but shows the default label and the normal icon.
		 */
		void resetTimer() {
			mTimerTip.setText("定时播放");
			mBtnTime.setImageResource(R.drawable.play_story_timer_normal);
		}

		void setPlayBtnState(boolean aState) {
			mStartPause.setChecked(aState);
		}
	}

	/**
	 * Album bar below the pager. Tapping the icon opens the album and tapping the arrow opens the
	 * playlist. The arrow fades between 0.2 and 1 alpha every 500 ms, reversing forever.
	 */
	private class AlbumController implements View.OnClickListener {

		private ImageView mIcon;
		private TextView mName;
		private TextView mDesc;
		private ImageView mArrow;
		private Album mAlbum;

		public AlbumController(View iLayout) {
			mIcon = (ImageView) iLayout.findViewById(R.id.item_icon);
			mName = (TextView) iLayout.findViewById(R.id.item_name);
			mDesc = (TextView) iLayout.findViewById(R.id.item_desc);
			mArrow = (ImageView) iLayout.findViewById(R.id.play_arrow);

			AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
			anim.setDuration(500);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);

			Animation arrowAnimator = AnimationUtils.loadAnimation(ActivityUtils.getTopActivity(), R.anim.ani_play_arrow_2);
			arrowAnimator.setRepeatCount(Animation.INFINITE);

			mArrow.startAnimation(anim);

			mIcon.setOnClickListener(this);
			mArrow.setOnClickListener(this);
			// Swiping up on the album bar opens the play list
			iLayout.setOnTouchListener(new View.OnTouchListener() {
				// Per-gesture start position, kept in the listener because onTouch runs once per
				// event.
				float downY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = event.getRawY();

						break;
					case MotionEvent.ACTION_UP:
						// An upward swipe longer than a tenth of the screen height opens the
						// playlist; on a 1920-pixel screen that is more than 192 pixels. Every
						// event is consumed.
						if (downY - event.getRawY() > ScreenUtil.getHeightPixels() / 10) {
							PlayListFragment iFragment = PlayListFragment.newInstance(getPageName());
							startFragment(R.id.transparent, iFragment, new KPUIAnimations(R.anim.slide_top_in, R.anim.slide_top_out, R.anim.slide_right_in, R.anim.slide_top_out), true);
						}
						break;
					}

					return true;
				}
			});
		}

		/**
		 * A uid above 0 shows the uploader's name from the local user table and leaves the text
		 * unchanged when no user is found. Otherwise the album description is shown.
		 */
		public void setAlbumInfo(Album album) {
			mAlbum = album;
			ImageLoader.getInstance().displayImage(album.getAlbumLogoUrl(), mIcon, R.drawable.local_default_story_icon);
			mName.setText(album.albumName);

			if (album.uid > 0) {
				WMUser user = WMUserSql.getInstance().findByUnique(album.uid);
				if (user != null) {
					mDesc.setText(user.uname);
				}
			} else {
				mDesc.setText(album.strDesc);
			}

		}

		/**
		 * The icon tap works only once an album has been set. The screen finishes first, then
		 * opens thisAlbuml, which is always assigned together with mAlbum.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_icon:
				StringBuilder iBuilder = new StringBuilder();
				if (mAlbum != null) {
					finish();
					PluginManager.get().jumptoAlbum(thisAlbuml, 0);
				}
				break;
			case R.id.play_arrow: {
				PlayListFragment iFragment = PlayListFragment.newInstance(getPageName());
				startFragment(R.id.transparent, iFragment, new KPUIAnimations(R.anim.slide_top_in, R.anim.slide_top_out, R.anim.slide_right_in, R.anim.slide_top_out), true);
			}
				break;
			}
		}
	}

	/**
	 * Blurs a story picture on a background thread and shows the result as the screen background.
	 */
	private class PlayBgController {
		private ImageView mPlayBg;

		public PlayBgController(ImageView iBg) {
			mPlayBg = iBg;
		}

		public void init() {
			setPlayBg(null);
		}

		/**
		 * A null or recycled bitmap is ignored. Each call starts a new task, and the blurred
		 * result is applied on the UI thread only if it is still valid.
		 */
		public void setPlayBg(Bitmap iOrig) {
			if (iOrig == null || iOrig.isRecycled()) {
				return;
			} else {
				AsyncTask<Bitmap, Void, Bitmap> mBlurTask = new AsyncTask<Bitmap, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Bitmap... origs) {
						return ImageUtil.blurAlbumAmeliorate(origs[0]);
					}

					@Override
					protected final void onPostExecute(Bitmap result) {
						if (mPlayBg != null && result != null && !result.isRecycled()) {
							mPlayBg.setImageBitmap(result);
						}
					}
				};
				mBlurTask.execute(iOrig);
			}
		}

	}

	/**
	 * Action row for share, comment, favour, support and more. The constructor registers it as a
	 * Bluetooth callback, and its connection handlers do nothing.
	 */
	private class OtherOperateLayout implements View.OnClickListener, BtConnectController.Callback {

		private ImageView shareBtn = null;
		private ImageView downloadBtn = null;
		private ImageView favourBtn = null;
		private ImageView commentBtn = null;
		private ImageView supportBtn = null;
		private ImageView moreBtn = null;

		private TextView commentText = null;
		private TextView supportText = null;

		private AskInfoDialog mPromoteDialog;

		public OtherOperateLayout(View iLayout) {

			shareBtn = (ImageView) iLayout.findViewById(R.id.btn_share);
			shareBtn.setOnClickListener(this);

			commentBtn = (ImageView) iLayout.findViewById(R.id.btn_comment);
			commentBtn.setOnClickListener(this);
			moreBtn = (ImageView) iLayout.findViewById(R.id.btn_more);
			moreBtn.setOnClickListener(this);

			favourBtn = (ImageView) iLayout.findViewById(R.id.btn_favor);
			favourBtn.setOnClickListener(this);

			supportBtn = (ImageView) iLayout.findViewById(R.id.btn_support);
			supportBtn.setOnClickListener(this);

			commentText = (TextView) iLayout.findViewById(R.id.text_comment_count);
			supportText = (TextView) iLayout.findViewById(R.id.text_support_count);

			mBtConnectController.addCallback(this);
		}

		/**
		 * The favourite icon and isFavored are queried only for a logged-in user. Otherwise they
		 * keep their previous values.
		 */
		public void setCurrentStoryOperateBtnState(final Story iStory) {

			if (BabyTingLoginManager.getInstance().isLogin()) {
				FavorController.getInstance().isStoryFavored(iStory, new NetCallback<QueryIsFavoriteResponse>() {

					@Override
					public void OnSuccess(QueryIsFavoriteResponse result) {

						if ("1".equals(result.getData())) {
							favourBtn.setImageResource(R.drawable.play_operate_favour_selected);
							isFavored = true;
						} else {
							isFavored = false;
							favourBtn.setImageResource(R.drawable.play_operate_favour);
						}
					}

					@Override
					public void OnError(RestfulError error) {
						favourBtn.setImageResource(R.drawable.play_operate_favour);
					}
				});
			}

			if (iStory.isNetStory()) {
				moreBtn.setVisibility(View.GONE);
			} else {
				moreBtn.setVisibility(View.VISIBLE);
			}

			if (iStory.canSupport()) {
				supportBtn.setImageResource(R.drawable.play_detail_support);
			} else {
				supportBtn.setImageResource(R.drawable.play_detail_support_done);
			}

			// Counts are capped for display. For example, 1234 comments show "999+" and 10000
			// supports show "9999+".
			String commentCount = iStory.commentCount > 999 ? "999+" : iStory.commentCount + "";
			String supporttCount = iStory.supportCount > 9999 ? "9999+" : iStory.supportCount + "";

			commentText.setText(commentCount);
			supportText.setText(supporttCount);

			// Try to get the latest commented count of this story.
			if (mGetStoryCommentedCountRequest != null) {
				mGetStoryCommentedCountRequest.cancelRequest();
			}

			// Ids above 10000000 are reduced by 10000000 before the comment-count request; for
			// example, 10000123 becomes 123.
			long storyId = iStory.storyId > 10000000 ? iStory.storyId - 10000000 : iStory.storyId;
			mGetStoryCommentedCountRequest = new RequestGetTotal(storyId, iStory.modeType);
			mGetStoryCommentedCountRequest.setOnResponseListener(new ResponseHandler() {

				// Only a Long result updates the story and the label. Errors are logged and the
				// cached count stays.
				@Override
				public void onResponse(Object... obj) {
					if (obj != null && obj.length > 0) {
						Object objItem = obj[0];
						if (objItem != null && objItem instanceof Long) {
							long totalCommentCount = (Long) objItem;
							iStory.commentCount = totalCommentCount;
							String commentCount = iStory.commentCount > 999 ? "999+" : iStory.commentCount + "";
							commentText.setText(commentCount);
							KPLog.d("获取到了最新的评论数：" + totalCommentCount);
						}
					}
				}

				@Override
				public void onResponseError(int errorCode, String strMsg, Object respnoseData) {
					KPLog.d("获取最新的评论数失败：" + errorCode);
				}
			});
			mGetStoryCommentedCountRequest.excuteAsync();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_comment: {
				WSDReport.onEvent("play_review");
				Story story = (Story) StoryPlayController.getInstance().getListLogic().getItem();
				PluginManager.get().toComment(String.valueOf(story.storyId) , String.valueOf(story.modeType));
			}
				break;
			case R.id.btn_favor: {
				UmengReport.onEvent("player_like");
				WSDReport.onEvent("play_like");

				final Story iStory = (Story) StoryPlayController.getInstance().getListLogic().getItem();

				if (iStory == null) {
					return;
				}

				// Paid stories in experience mode cannot be favourited unless the album is VIP and
				// the logged-in user's isVip is 1. Time-free and other stories get different
				// messages.
				if (iStory.isMoney() && iStory.isExperience()) {
					Album iAlbum = AlbumSql.getInstance().findById(iStory.albumId, iStory.modeType);
					if (iAlbum == null  || !iAlbum.isVip || !BabyTingLoginManager.getInstance().isLogin() || BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip != 1) {
						if (iStory.isTimeFree()) {
							ToastUtil.showToast("限免专辑不能收藏哦～");
						} else {
							ToastUtil.showToast("您正在体验该专辑，不能下载哦～");
						}
						return;
					}
				}

				// Favouriting needs the story's local database row. Without it a failure toast is
				// shown.
				final Story story = StorySql.getInstance().findStoryById(iStory.storyId, iStory.modeType);

				if (story != null) {

					if (BabyTingLoginManager.getInstance().isLogin()) {

						// isFavored chooses between add and delete. Each success updates isFavored
						// and the icon.
						if (!isFavored) {
							long uid = story.storyId;
							VolleyHttpTask getTask = new VolleyHttpTask();
							getTask.postAddFavorite("audio", uid + "", "", "", new NetCallback<QueryFavoriteResponse>() {

								@Override
								public void OnSuccess(QueryFavoriteResponse result) {
									ToastUtil.showToast("已添加到\"我的收藏\"！");
									isFavored = true;
									favourBtn.setImageResource(R.drawable.play_operate_favour_selected);
								}

								@Override
								public void OnError(RestfulError error) {
									ToastUtil.showToast("收藏失败！");
									favourBtn.setImageResource(R.drawable.play_operate_favour);
								}
							});
						} else {
							long uid = story.storyId;
							VolleyHttpTask getTask = new VolleyHttpTask();
							getTask.getDeletFavorite("audio", uid + "", new NetCallback<QueryFavoriteResponse>() {

								@Override
								public void OnSuccess(QueryFavoriteResponse result) {
									ToastUtil.showToast("取消收藏成功！");
									isFavored = false;
									favourBtn.setImageResource(R.drawable.play_operate_favour);
								}

								@Override
								public void OnError(RestfulError error) {
									ToastUtil.showToast("取消收藏失败！");
								}
							});
						}
					} else {

						// For a logged-out user, the login flow runs the runnable after login.
						// That runnable only refreshes the favourite state and does not toggle it.
						BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {

							@Override
							public void run() {
								FavorController.getInstance().isStoryFavored(story, new NetCallback<QueryIsFavoriteResponse>() {

									@Override
									public void OnSuccess(QueryIsFavoriteResponse result) {
										if ("1".equals(result.getData())) {
											favourBtn.setImageResource(R.drawable.play_operate_favour_selected);
											isFavored = true;
										} else {
											isFavored = false;
											favourBtn.setImageResource(R.drawable.play_operate_favour);
										}
									}

									@Override
									public void OnError(RestfulError error) {
										favourBtn.setImageResource(R.drawable.play_operate_favour);
									}
								});
							}
						});
					}
				} else {
					showToast("收藏失败!");
				}
			}
				break;
			case R.id.btn_support:
				WSDReport.onEvent("play_praise");
				final Story iCurStory = (Story) StoryPlayController.getInstance().getListLogic().getItem();
				// Only stories that canSupport are praised. The rest just show a toast.
				if (iCurStory.canSupport()) {
					reportSupport(iCurStory);
				} else {
					ToastUtil.showToast("已赞");
				}

				break;
			// Builds the more dialog. Index 0 is download and index 1 is complaint. Index 2, push,
			// exists only when a Meme device is connected and no other device is connected or
			// recorded.
			case R.id.btn_more: {
				WSDReport.onEvent("play_more");
				final Story story = (Story) StoryPlayController.getInstance().getClient().getCurItem();
				PlayItemPlayModeController iPlayMode = StoryPlayController.getInstance().getPlayMode();
				if (iPlayMode.getPlayMode() == 1) {

				}
				boolean isMiaoMiao = mBtConnectController.isConnected();
				boolean isMeme = MemeManager.getInstance().isConnect();
				boolean hasMiaoMiao = HardwareConstants.isUserConnected();

				String downloadText = "下载";

				int[] more_icons;
				String[] more_names;

				if (isMiaoMiao) {
					// Stories that cannot be downloaded show the downloaded icon and label
					// instead.
					more_icons = new int[] { story.canDownload() ? R.drawable.btn_operate_download : R.drawable.btn_operate_downloaded, R.drawable.btn_operate_complaint };

					more_names = new String[] { story.canDownload() ? downloadText : "已下载", "举报" };
				} else if (hasMiaoMiao) {
					more_icons = new int[] { story.canDownload() ? R.drawable.btn_operate_download : R.drawable.btn_operate_downloaded, R.drawable.btn_operate_complaint };

					more_names = new String[] { story.canDownload() ? downloadText : "已下载", "举报" };
				} else if (isMeme) {
					more_icons = new int[] { story.canDownload() ? R.drawable.btn_operate_download : R.drawable.btn_operate_downloaded, R.drawable.btn_operate_complaint,
							R.drawable.play_operate_meme };
					more_names = new String[] { story.canDownload() ? downloadText : "已下载", "举报", "推送" };
				} else {
					more_icons = new int[] { story.canDownload() ? R.drawable.btn_operate_download : R.drawable.btn_operate_downloaded, R.drawable.btn_operate_complaint };
					more_names = new String[] { story.canDownload() ? downloadText : "已下载", "举报" };
				}

				KPOperateDialog moreDialog = new KPOperateDialog(PlayAudioStoryActivity.this, more_icons, more_names);

				moreDialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Connection states are read again at tap time, because they may have
						// changed since the dialog was built.
						if (position == 2) {
							UmengReport.onEvent("player_miao");
							WSDReport.onEvent("play_miaomiao");
							ImageView miaomiaoBtn = (ImageView) view;
							Story iStory = (Story) StoryPlayController.getInstance().getClient().getCurItem();
							if (iStory != null) {
								boolean isMiaoMiao = mBtConnectController.isConnected();
								boolean isMeme = MemeManager.getInstance().isConnect();
								boolean hasMiaoMiao = HardwareConstants.isUserConnected();
								if (isMiaoMiao) {
									miaomiaoBtn.setImageResource(R.drawable.play_operate_miaomiao_online);
									if (isMeme) {
										DeviceChoseDialog dialog = new DeviceChoseDialog(PlayAudioStoryActivity.this, iStory, StoryPlayController.getInstance().getListLogic().getStoryList());
										dialog.show();

									} else {

										DisConnConfirmDialog dialog = new DisConnConfirmDialog(PlayAudioStoryActivity.this);
										dialog.setOnConfirmListener(new DisConnConfirmDialog.OnConfirmListener() {
											@Override
											public void onConfirm() {
												UmengReport.onEvent("59014", "play");
											}
										});
										dialog.show();

									}
								} else if (hasMiaoMiao) {
									miaomiaoBtn.setImageResource(R.drawable.play_operate_miaomiao_offline);
									if (isMeme) {
										DeviceChoseDialog dialog = new DeviceChoseDialog(PlayAudioStoryActivity.this, iStory, StoryPlayController.getInstance().getListLogic().getStoryList());
										dialog.show();

									} else {
										if (!mBtConnectController.isConnecting()) {
											mBtConnectController.connect(PlayAudioStoryActivity.this, null, "play");
											UmengReport.onEvent("59013", "play");
										}
									}
								} else if (isMeme) {
									miaomiaoBtn.setImageResource(R.drawable.play_operate_meme);
									MemeManager.getInstance().pushStoryToDevice(PlayAudioStoryActivity.this, iStory);

								} else {
									miaomiaoBtn.setImageResource(R.drawable.play_operate_miaomiao_offline);
									if (!mBtConnectController.isConnecting()) {
										mBtConnectController.connect(PlayAudioStoryActivity.this, null, "play");
										UmengReport.onEvent("59013", "play");
									}
								}
							}
						} else if (position == 1) {
							UmengReport.onEvent("player_complaint");
							WSDReport.onEvent("play_report");

							ComplaintController.complaintStory(PlayAudioStoryActivity.this, story);

						} else if (position == 0) {
							// show3g Notice;
							if (!story.canDownload()) {
								return;
							}

							if (!NetUtils.isNetConnected()) {
								ToastUtil.showToast("当前无网络");
							}

							UmengReport.onEvent("player_download");
							WSDReport.onEvent("play_download");

							Album iAlbum = AlbumSql.getInstance().findById(story.albumId, story.modeType);
							// Users who are VIP on a VIP album skip these checks. A paid,
							// unbought, non-time-free story opens buy dialog type 2, and a paid
							// experience story shows a toast.
							if (iAlbum == null || !iAlbum.isVip || !BabyTingLoginManager.getInstance().isLogin() || BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip != 1) {

								if (story.isMoney() && !iAlbum.isBuy && !story.isTimeFree()) {
									BTAlertDialogController.getInstance().showBTDialog(PlayAudioStoryActivity.this, 2, iAlbum);
									return;
								} else if (story.isMoney() && story.isExperience()) {
									if (story.isTimeFree()) {
										ToastUtil.showToast("限免专辑不能下载哦～");
									} else {
										ToastUtil.showToast("您正在体验该专辑，不能下载哦～");
									}
									return;
								}

							}

							NetUtils.NetType iType = NetUtils.getNetType();
							// On mobile data the user is asked first, unless the "key_3g"
							// preference or the ignore-notice setting is set. Confirming sets the
							// ignore-notice setting, so the prompt appears once.
							if (!SharedPreferencesUtil.getBoolean("key_3g", false) && !SettingController.getInstance().isIgnorNetTypeNotice()
									&& (iType == NetUtils.NetType.NET_2G || iType == NetUtils.NetType.NET_3G || iType == NetUtils.NetType.NET_4G)) {
								if (mPromoteDialog == null) {
									mPromoteDialog = new AskInfoDialog(getActivity());
									mPromoteDialog.setOkButtonText("继续").setCancelButtonText("取消");
								}
								mPromoteDialog.setInfo("当前处于2G/3G/4G网络，继续下载将消耗流量。").setOKListener(new AskInfoDialog.AskInfoDialogListener() {

									@Override
									public void onOkClick(Object ex) {
										// Downloads the client's current item at confirm time,
										// which can differ from the story captured when the dialog
										// opened.
										boolean result = downloadStory((Story) StoryPlayController.getInstance().getClient().getCurItem());
										if (result) {
											StoryDownloadController.getInstance().addNewDownloadingCount(1);
										}
										SettingController.getInstance().ignorNetTypeNotice();
									}
								}).show();
							} else {
								boolean result = downloadStory((Story) StoryPlayController.getInstance().getClient().getCurItem());
								if (result) {
									StoryDownloadController.getInstance().addNewDownloadingCount(1);
								}
							}
						}
					}
				});
				moreDialog.show();
			}
				break;
			case R.id.btn_share:
				UmengReport.onEvent("player_share");
				WSDReport.onEvent("play_share");
				final Story story = (Story) StoryPlayController.getInstance().getListLogic().getItem();
				ShareController.shareStory(story, PlayAudioStoryActivity.this);
				break;
			}
		}

		/**
		 * Raises the local count and time first, then sends the radio support request (radio
		 * stories, online only), the praise request and the reports. The database is updated on a
		 * sub thread, and the button and label are updated right away.
		 */
		private void reportSupport(final Story iStory) {
			if (iStory == null) {
				return;
			}

			iStory.supportCount++;
			iStory.lastSupport = System.currentTimeMillis();

			if (iStory.isRadioStory()) {
				if (NetUtils.isNetConnected()) {
					WMAddStorySupportRequest iRequest = new WMAddStorySupportRequest(iStory);
					iRequest.execute();
				}
				KPReport.onWMAction(4L, iStory.uid);
			}
			VolleyHttpTask.getInstance().addPraised(iStory, new NetCallback<PraiseResponse>() {

				@Override
				public void OnSuccess(PraiseResponse result) {
					Log.e(">>>>", result.toString());
				}

				@Override
				public void OnError(RestfulError error) {

				}
			});
			KPReport.onMediaAction(iStory.storyId, 4, iStory.modeType);
			// ThreadRunnable carries the story into the sub thread, and the database row is
			// written from that copy of the fields.
			ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {

				@Override
				public void run() {
					if (getObj() != null) {
						Story aStory = (Story) getObj()[0];
						if (aStory != null) {
							StorySql.getInstance().update(aStory.storyId, aStory.modeType, "supportCount", String.valueOf(aStory.supportCount),
									"lastSupport", String.valueOf(aStory.lastSupport));
						}
					}
				}
			});

			if (supportBtn != null) {
				supportBtn.setImageResource(R.drawable.play_detail_support_done);
			}

			if (supportText != null) {
				String supporttCount = iStory.supportCount > 9999 ? "9999+" : iStory.supportCount + "";
				supportText.setText(supporttCount);
			}

			showToast("赞成功");

		}

		/**
		 * Requires storage and more than 20971520 bytes (20 MiB) free, then looks up the story's
		 * database row. That row replaces the list item before the download controller starts the
		 * download.
		 */
		private boolean downloadStory(Story aStory) {
			if (!FileUtils.isStorageDeviceAvailable()) {
				showToast("请插入SD卡之后再下载！");
				return false;
			}

			if (FileUtils.getDeviceStorage().getAvailableStorageInByte() <= 20971520) {
				showToast(R.string.no_sdcard_space);
				return false;
			}

			if (aStory == null) {
				return false;
			}

			Story story = StorySql.getInstance().findStoryById(aStory.storyId);
			if (story == null) {
				return false;
			}

			StoryPlayController.getInstance().getListLogic().replaceItem(story);
			playerStoryPlaylistChanged(StoryPlayController.getInstance().getListLogic().getStoryList());
			return StoryDownloadController.getInstance().downloadStory(story);
		}

		@Override
		public void onConnectStart() {

		}

		@Override
		public void onConnectSuccess() {

		}

		@Override
		public void onConnectProgress(int process) {

		}

		@Override
		public void onConnectFailed(BluetoothState code) {
		}

		@Override
		public void onConnectCancle() {
		}

		final PlayAudioStoryActivity getActivity() {
			return PlayAudioStoryActivity.this;
		}
	}

	/**
	 * Pager of three stories: previous, current and next. It is always recentred on index 1.
	 * Swiping to index 0 or 2 asks the list to move, and the resulting onChangeItem rebuilds and
	 * recentres the pager.
	 */
	private class PagerLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
		private Adapter mAdapter = new Adapter();
		public PlayViewPager mViewPager;
		private ArrayList<Story> mPagerDataList = new ArrayList<Story>();

		public PagerLayout(View iLayout) {
			mViewPager = (PlayViewPager) iLayout.findViewById(R.id.c_ViewContainer);
			mViewPager.setAdapter(mAdapter);
			setPagerDataList();
			mViewPager.setOnPageChangeListener(this);
		}

		/**
		 * The list is rebuilt only when the play list is non-empty. The adapter is always notified
		 * and the pager recentred without animation.
		 */
		public void setPagerDataList() {
			AudioClient iClient = StoryPlayController.getInstance().getClient();
			if (iClient != null) {
				StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
				if (!iListLogic.isEmpty()) {
					PlayItem iPre = iListLogic.getPreItem();
					PlayItem iNext = iListLogic.getNextItem();
					mPagerDataList.clear();
					mPagerDataList.add((Story) iPre);
					mPagerDataList.add((Story) iClient.getCurItem());
					mPagerDataList.add((Story) iNext);

				}
			}
			mAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(1, false);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Index 1 is ignored, so recentring does not trigger a move. Side pages move the list only
		 * if TryPlayStoryOrBuy accepts the item.
		 */
		@Override
		public void onPageSelected(int aPosition) {
			AudioClient iClient = StoryPlayController.getInstance().getClient();
			if (iClient != null) {
				StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
				if (!iListLogic.isEmpty()) {
					Story iPlayStory = (Story) iClient.getCurItem();
					Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);

					if (aPosition < 1) {
						WSDReport.onEvent("play_left");
						PlayItem item = iListLogic.getPreItem();
						if (StoryPlayController.getInstance().TryPlayStoryOrBuy(item)) {
							iListLogic.setToPre();
						}
					} else if (aPosition > 1) {
						WSDReport.onEvent("play_right");
						PlayItem item = iListLogic.getNextItem();
						if (StoryPlayController.getInstance().TryPlayStoryOrBuy(item)) {
							iListLogic.setToNext();
						}
					}
				}
			}
		}

		/**
		 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged recreates every
		 * page. This is how the centre LrcPager gets rebuilt for a new story.
		 */
		private class Adapter extends PagerAdapter {

			@Override
			public void startUpdate(View container) {
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View layout = getLayoutInflater().inflate(R.layout.playaudio_dialog_lrc, null);
				// Only the centre page gets an LrcPager. The previous one's ad is destroyed before
				// it is replaced, so its pending ad task does not outlive it.
				if (position == 1) {
					if (mLrcPager != null) {
						mLrcPager.destroyGdtAD();
						mLrcPager = null;
					}
					mLrcPager = new LrcPager(layout, mPagerDataList.get(position));
					mLrcPager.showGdtAD();
				}
				container.addView(layout);
				return layout;

			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				View layout = (View) object;
				container.removeView(layout);
			}

			@Override
			public int getCount() {
				return mPagerDataList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		}

		/**
		 * Removed from the main-thread handler in onDestroy.
		 */
		private static final int HIDE_ARROW_MESSAGE = 1001;

		/**
		 * Moves one page either way within the adapter's bounds.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pre_pager: {
				int iCur = mViewPager.getCurrentItem();
				if (--iCur >= 0) {
					mViewPager.setCurrentItem(iCur);
				}
			}
				break;
			case R.id.next_pager: {
				int iCur = mViewPager.getCurrentItem();
				if (++iCur < mAdapter.getCount()) {
					mViewPager.setCurrentItem(iCur);
				}
			}
				break;
			}
		}

	}

	/**
	 * Centre page. Its lyric scroll view is either packed into a strip at the bottom, with the
	 * story picture and ad above it, or released to full height. status records the state and
	 * blocks new moves while an animation runs.
	 */
	private class LrcPager implements KPScrollView.OnScrollStateListener, LyricLogic.OnDecodeFinishListener {
		private View mLayout = null;
		private KPLrcView mLRCView;
		private KPScrollView mLrcSrollView = null;
		private CustomHWRateImageView mStoryPicAdvImageView = null;
		private StoryShowImageView playingStoryPic = null;
		private ViewGroup mAdContainer;
		private LrcTimeHandler mLrcRefreshHandler = null;
		private Animation mPackUpAnim;
		private Animation mReleaseAnim;
		private Animation mPicVisibleAnim;
		private Animation mPicHideAnim;

		private int mPackUpHeight = 0;
		private int mLrcPaddingTop = 0;

		private Story mStory;

		private CustomHWRateImageView mPresentImage;
		private View mPresentCloseBtn;

		/**
		 * False when the story has no usable lyrics. This disables lyric updates and pack/release
		 * toggling. It is written from lyric callbacks.
		 */
		private volatile boolean isLrcContains = true;

		private final byte STATUS_INIT = 0, STATUS_PACKING = 1, STATUS_PACKED = 2, STATUS_RELEASING = 3, STATUS_RELEASED = 4;
		private byte status = STATUS_INIT;

		public LrcPager(View aLayout, Story story) {
			mLayout = aLayout;
			if (aLayout == null) {
				throw new RuntimeException("LrcLayout初始化出错!");
			}
			mStory = story;
			initField();
		}

		/**
		 * Packing up is allowed only with lyrics, from INIT or RELEASED.
		 */
		public boolean canPackUp() {
			boolean isOk = false;
			if (isLrcContains) {
				switch (status) {
				case STATUS_INIT:
				case STATUS_RELEASED:
					isOk = true;
					break;
				}
			}
			return isOk;
		}

		/**
		 * Releasing is allowed only with lyrics, from INIT or PACKED.
		 */
		public boolean canRelease() {
			boolean isOk = false;
			if (isLrcContains) {
				switch (status) {
				case STATUS_INIT:
				case STATUS_PACKED:
					isOk = true;
					break;
				}
			}
			return isOk;
		}

		public View getLayout() {
			return mLayout;
		}

		private void initField() {
			View iLayout = mLayout;
			mLRCView = (KPLrcView) iLayout.findViewById(R.id.c_LrcText);
			// Strip height is four lines, plus the enlargement of the current line, plus 6 dp. For
			// example, a 40-pixel line, 30-pixel text and 18 pixels for 6 dp give 160 + 4.5 + 18,
			// rounded to 183.
			mPackUpHeight = Math.round(mLRCView.getLineHeight() * 4 + getResources().getDimensionPixelSize(R.dimen.play_lrc_text) * CUR_LYRIC_INC + SizeUtils.dp2px(6));
			mLrcSrollView = (KPScrollView) iLayout.findViewById(R.id.c_LrcScrollView);
			playingStoryPic = (StoryShowImageView) iLayout.findViewById(R.id.story_picture);
			mStoryPicAdvImageView = (CustomHWRateImageView) iLayout.findViewById(R.id.story_picture_adv);

			mPresentImage = (CustomHWRateImageView) iLayout.findViewById(R.id.present_image);
			mPresentCloseBtn = iLayout.findViewById(R.id.present_close_btn);

			playingStoryPic.setAdvView(mStoryPicAdvImageView);
			playingStoryPic.setPresentView(mPresentImage);
			playingStoryPic.setOnItemClickListener(new StoryShowImageView.OnItemClickListener() {

				@Override
				public void onRecordClick() {
					showToast("录音按钮已被触发" + mStory.storyName);
				}

				@Override
				public void onH5Click() {
					showToast("h5按钮已被触发" + mStory.storyName);
				}

			});

			mLrcSrollView.setTouchAble(true);
			mLrcSrollView.setOnScrollStateListener(this);
			mLrcSrollView.setVerticalFadingEdgeEnabled(true);
			mLrcSrollView.setFadingEdgeLength(100);

			mLrcRefreshHandler = new LrcTimeHandler();
			// The page view carries this pager as its tag.
			iLayout.setTag(this);

			mLrcSrollView.setOnLayoutListener(new KPScrollView.OnLayoutListener() {

				@Override
				public void onLayouted(int l, int t, int r, int b) {
					// On first layout, half the page height is used as top and bottom padding, so
					// the first and last lines can scroll to the middle. The view then packs up
					// without fading the picture.
					if (status == STATUS_INIT) {
						mLrcPaddingTop = mLayout.getHeight() / 2;
						mLRCView.setPadding(0, mLrcPaddingTop, 0, mLrcPaddingTop);
						startPackUp(false);
					}
				}
			});

			mLrcSrollView.setClickListener(new KPScrollView.ClickListener() {

				@Override
				public void onClick(View iView) {
					// Tapping the lyrics toggles between released and packed.
					if (canRelease()) {
						startRelease(true);
					} else if (canPackUp()) {
						startPackUp(true);
					}
				}
			});
			// The bottom margin keeps the story picture above the packed lyric strip.
			ViewAdapter.setMarginBottom(playingStoryPic, mPackUpHeight, false);
			setCurrentPlayingStoryPicture();

			AudioClient iClient = StoryPlayController.getInstance().getClient();
			// Lyrics and the banner load only when this page's story is the one playing, so the
			// side pages stay empty.
			if (iClient != null && ((Story) iClient.getCurItem()).storyId == mStory.storyId) {
				loadLrc(0, true);
				refreshStoreAdvertisement();
			}

			mAdContainer = (ViewGroup) iLayout.findViewById(R.id.ad_container);
			playingStoryPic.setGdtADView(mAdContainer);
		}

		/**
		 * When a UserInfoUpdateEvent is delivered, the ad is rebuilt.
		 */
		@Subscribe
		public void onUserInfoUpdate(UserInfoUpdateEvent userInfoUpdateEvent) {
			destroyGdtAD();
			showGdtAD();
		}

		/**
		 * Any pending load is cancelled and a new one is scheduled 10 seconds later, so repeated
		 * calls keep pushing the load back.
		 */
		public void showGdtAD() {
			mAdContainer.removeCallbacks(mGdtAdRunnable);
			long delayMillis = 10000;
			mAdContainer.postDelayed(mGdtAdRunnable, delayMillis);
		}

		/**
		 * Cancels any pending load, destroys the current ad listener and shows the story picture
		 * again.
		 */
		public void destroyGdtAD() {
			mAdContainer.removeCallbacks(mGdtAdRunnable);
			if (mExpressADListener != null) {
				mExpressADListener.destroy();
				mExpressADListener = null;
			}
			playingStoryPic.setVisibility(View.VISIBLE);
		}

		BaseNativeExpressADListener mExpressADListener;
		private NativeExpressAD nativeExpressAD;

		/**
		 * Replaces any earlier ad, then sizes the request to the container's current size. The
		 * picture hides when the ad is exposed and returns when it closes or none arrives. Video
		 * auto-play uses policy 0, muted.
		 */
		private Runnable mGdtAdRunnable = new Runnable() {
			@Override
			public void run() {
				if (mExpressADListener != null) {
					destroyGdtAD();
				}
				mExpressADListener = new BaseNativeExpressADListener(ADManager.instance().getAdConfig().getPlayPagePosId(), mAdContainer) {
					@Override
					public void onADExposure(NativeExpressADView nativeExpressADView) {
						super.onADExposure(nativeExpressADView);
						playingStoryPic.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onADClosed(NativeExpressADView adView) {
						super.onADClosed(adView);
						destroyGdtAD();
					}

					@Override
					public void onNoADInMain(AdError error) {
						super.onNoADInMain(error);
						destroyGdtAD();
					}

					@Override
					public void onADLoaded(List<NativeExpressADView> adList) {
						KPLog.d(ADManager.TAG, "play ad show……");
						super.onADLoaded(adList);
					}
				};
				mExpressADListener.setDuration(600);

				ADSize adSize = new ADSize(mAdContainer.getWidth(), mAdContainer.getHeight());

				nativeExpressAD = new NativeExpressAD(getActivity(), adSize, ADManager.instance().getAppId(), ADManager.instance().getAdConfig().getPlayPagePosId(), mExpressADListener);

				nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
						.setAutoPlayMuted(true)
						.build());
				
				ADManager.instance().loadAD(ADManager.instance().getAdConfig().getPlayPagePosId(), nativeExpressAD, 1);
			}
		};

		public void enableLrc() {
			isLrcContains = true;
		}

		/**
		 * Clears the text and packs up if fully released, so an empty lyric view is not left at
		 * full height.
		 */
		public void disableLrc() {
			isLrcContains = false;
			mLRCView.setText("");
			if (status == STATUS_RELEASED) {
				startPackUp(true);
			}
		}

		/**
		 * Notifies PresentController, then loads the story picture. The blurred background is
		 * taken from it only if this page's story is still playing. A missing URL uses the local
		 * default picture. A failed load falls back to the view's drawing cache, which setPlayBg
		 * ignores when null.
		 */
		public void setCurrentPlayingStoryPicture() {
			PresentController.onActionPlayStory(mStory);
			String picurl = mStory.getStoryPicUrl();
			if (picurl != null && !picurl.equals("")) {
				ImageLoader.getInstance().displayImage(picurl, playingStoryPic, R.drawable.default_storypic, new ImageLoadListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onImageLoadComplete(Bitmap bitmap) {
						AudioClient iClient = StoryPlayController.getInstance().getClient();
						if (iClient != null) {
							Story iCurStory = (Story) iClient.getCurItem();

							if (mStory.storyId == iCurStory.storyId) {
								KPLog.i("监听到下载图片, 高斯模糊");
								mPlayBgController.setPlayBg(bitmap);
							}
						}
					}

					@Override
					public void onImageLoadFailed() {
						KPLog.i("加载失败,使用当前图片 高斯模糊");
						mPlayBgController.setPlayBg(playingStoryPic.getDrawingCache());
					}
				});
			} else {
				playingStoryPic.setImageResource(R.drawable.local_default_storypic);
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					Story iCurStory = (Story) iClient.getCurItem();
					if (mStory.storyId == iCurStory.storyId) {
						KPLog.i("监听到下载图片, 高斯模糊");
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.local_default_storypic);
						mPlayBgController.setPlayBg(bitmap);

					}
				}
			}
		}

		/**
		 * Null hides the present. Otherwise both views are tagged with it and appear only once its
		 * image displays; they stay hidden while it downloads or if it fails.
		 */
		public void setPresent(Present aPresent) {
			if (aPresent == null) {
				mPresentImage.setVisibility(View.GONE);
				mPresentCloseBtn.setVisibility(View.GONE);
			} else {
				mPresentImage.setTag(aPresent);
				mPresentImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object obj = v.getTag();
						if (obj != null && obj instanceof Present) {
							Intent intent = new Intent(PlayAudioStoryActivity.this, WebviewActivity.class);
							intent.putExtra("url", ((Present) obj).getWebUrl());
							startActivity(intent);
							UmengReport.onEvent("63007", ((Present) obj).id);
						}
					}
				});
				mPresentCloseBtn.setTag(aPresent);
				mPresentCloseBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPresentImage.setVisibility(View.GONE);
						mPresentImage.setImageDrawable(null);
						mPresentCloseBtn.setVisibility(View.GONE);
						Object obj = v.getTag();
						if (obj != null && obj instanceof Present) {
							PresentController.closePresent((Present) obj);
							UmengReport.onEvent("63009", ((Present) obj).id);
						}
					}
				});
				ImageLoader.getInstance().displayImage(aPresent.iconUrl, mPresentImage, new ImageDisplayListener() {

					@Override
					public void onImageStartDownload(View aView) {
						mPresentImage.setVisibility(View.GONE);
						mPresentCloseBtn.setVisibility(View.GONE);
					}

					@Override
					public void onImageLoadFailed(View aView) {
						mPresentImage.setVisibility(View.GONE);
						mPresentCloseBtn.setVisibility(View.GONE);
					}

					@Override
					public void onImageDisplay(View aView, Bitmap aBitmap) {
						// The image's height-to-width ratio; for example, 200 high by 100 wide
						// gives 2.0.
						mPresentImage.setHWRate(aBitmap.getHeight() / (float) aBitmap.getWidth());
						mPresentImage.setVisibility(View.VISIBLE);
						mPresentImage.setImageBitmap(aBitmap);
						mPresentCloseBtn.setVisibility(View.VISIBLE);
					}
				});
				UmengReport.onEvent("63006", aPresent.id);
			}
		}

		/**
		 * Only when the switch preference is above 0. The first cached banner for targetType 4
		 * (modeType 1) or 13 (modeType 0) is shown, or the banner is hidden. Fresh banners are
		 * then requested and arrive through onGetAdvertisements.
		 */
		public void refreshStoreAdvertisement() {
			if (SharedPreferencesUtil.getInt("key_adv_switch", 0) > 0) {
				Advertisement advertisement = null;
				if (mStory.modeType == 1) {
					ArrayList<Advertisement> advertisements = AdvertisementSql.getInstance().find(4, mStory.storyId);
					if (advertisements != null && advertisements.size() > 0) {
						for (Advertisement adv : advertisements) {
							advertisement = adv;
							break;
						}
					}
				} else if (mStory.modeType == 0) {
					ArrayList<Advertisement> advertisements = AdvertisementSql.getInstance().find(13, mStory.storyId);
					if (advertisements != null && advertisements.size() > 0) {
						for (Advertisement adv : advertisements) {
							advertisement = adv;
							break;
						}
					}
				}
				if (advertisement != null) {
					setCurrentPlayingStoryStoreAdv(mStory, advertisement);
				} else {
					setCurrentPlayingStoryStoreAdv(mStory, null);
				}
				AdvertisementController.getAdvertisementsByStory(mStory);
			} else {
				setCurrentPlayingStoryStoreAdv(mStory, null);
			}
		}

		/**
		 * The banner stays hidden and unclickable until its image is displayed. A click runs the
		 * advert's runUrl and reports the play position bucket.
		 */
		private void setCurrentPlayingStoryStoreAdv(final Story curStory, final Advertisement adv) {
			// A null banner or one with no picture URL hides and clears the view.
			if (adv != null && (adv.picUrl != null && adv.picUrl.length() > 0)) {
				ImageLoader.getInstance().displayImage(adv.picUrl, mStoryPicAdvImageView, new ImageDisplayListener() {

					@Override
					public void onImageStartDownload(View aView) {
						mStoryPicAdvImageView.setVisibility(View.GONE);
						mStoryPicAdvImageView.setImageDrawable(null);
						mStoryPicAdvImageView.setOnClickListener(null);
					}

					@Override
					public void onImageLoadFailed(View aView) {
						mStoryPicAdvImageView.setVisibility(View.GONE);
						mStoryPicAdvImageView.setImageDrawable(null);
						mStoryPicAdvImageView.setOnClickListener(null);
					}

					@Override
					public void onImageDisplay(View aView, Bitmap aBitmap) {
						mStoryPicAdvImageView.setHWRate(aBitmap.getHeight() / (float) aBitmap.getWidth());
						mStoryPicAdvImageView.setImageBitmap(aBitmap);
						mStoryPicAdvImageView.clearAnimation();
						mStoryPicAdvImageView.startAnimation(new BitmapAlphaAnimation());
						mStoryPicAdvImageView.setVisibility(View.VISIBLE);
						mStoryPicAdvImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View aView) {
								BabytingAction.onAction(Uri.parse(adv.runUrl), PlayAudioStoryActivity.this, getPageName());
								UmengReport.onEvent("61002", curStory.storyId);
								int iTime = StoryPlayController.getInstance().getClient().getCurrentPosition();
								String iDotTime;
								// Bucket upper bounds are inclusive. For example, 7000 ms falls in
								// "5-10" and 30001 ms in "30-MAX".
								if (iTime <= 5000) {
									iDotTime = "0-5";
								} else if (iTime <= 10000) {
									iDotTime = "5-10";
								} else if (iTime <= 30000) {
									iDotTime = "10-30";
								} else {
									iDotTime = "30-MAX";
								}
								UmengReport.onEvent("61003", iDotTime);
							}
						});
					}
				});
			} else {
				mStoryPicAdvImageView.setVisibility(View.GONE);
				mStoryPicAdvImageView.setImageDrawable(null);
				mStoryPicAdvImageView.setOnClickListener(null);
			}
		}

		public boolean isInTouche() {
			return mLrcSrollView.isInTouche();
		}

		/**
		 * Reuses the controller's lyric for the same story with its index reset. Otherwise it
		 * builds one from the cached file or from the story. A new lyric is handed to the
		 * controller only when isNeedUpdateManager is true. The current line is drawn at 1.15
		 * times the text size, so 30 pixels gives 34.
		 */
		public void loadLrc(int aCurTime, boolean isNeedUpdateManager) {
			Story iCurStory = mStory;
			KPLrcView iLRCView = this.mLRCView;
			int currentPosition = aCurTime;
			if (iCurStory.lrcurl != null && !"".equals(iCurStory.lrcurl)) {
				LyricLogic iLRC = StoryPlayController.getInstance().getLyric();
				if (iLRC == null || !iCurStory.equals(iLRC.getStory())) {
					// Cached lyrics live in the external lyrics directory as lrc_<storyId>.lrc.
					final File iLrcFile = new File(FileUtils.getDeviceStorage().getExternanLrcsDir() + File.separator + "lrc_" + iCurStory.storyId + ".lrc");
					if (!iLrcFile.exists()) {
						iLRC = new LyricLogic(iCurStory, iLRCView.getPaint(), getResources().getColor(R.color.lrc_curLine_color), (int) (getResources().getDimensionPixelSize(R.dimen.play_lrc_text) * (1 + CUR_LYRIC_INC)));
					} else {
						iLRC = new LyricLogic(iCurStory, iLrcFile, iLRCView.getPaint(), getResources().getColor(R.color.lrc_curLine_color), (int) (getResources()
								.getDimensionPixelSize(R.dimen.play_lrc_text) * (1 + CUR_LYRIC_INC)));
					}

					if (isNeedUpdateManager) {
						StoryPlayController.getInstance().setLyric(iLRC);
					}
				} else {
					if (iLRC != null) {
						iLRC.resetCurIndex();
					}
				}

				// A lyric with errors clears lrcurl, so later loads skip it, and disables the
				// view.
				if (iLRC != null && iLRC.isLrcHasError()) {
					iCurStory.lrcurl = "";
					disableLrc();
					return;
				}
				enableLrc();
				iLRCView.initLrc(iLRC);
				iLRCView.update(mLrcSrollView, false, currentPosition, true, true);
			} else {
				disableLrc();
			}
		}

		/**
		 * Ignored while lyrics are disabled.
		 */
		public void updateLrc(boolean isPressed, long aCurTime, boolean isForceUpdate) {
			if (isLrcContains) {
				mLRCView.update(mLrcSrollView, isPressed, aCurTime, isForceUpdate, true);
			}
		}

		private final float CUR_LYRIC_INC = 0.15f;

		/**
		 * Earlier pending refreshes are cleared, so only the last touch schedules a forced refresh
		 * aDelay plus 2000 ms later. For example, 500 gives 2500 ms.
		 */
		@Override
		public void onFinishTouch(int aDelay) {
			mLrcRefreshHandler.removeCallbacksAndMessages(null);
			mLrcRefreshHandler.sendMessageDelayed(mLrcRefreshHandler.obtainMessage(), aDelay + 2000);
		}

		/**
		 * Ignored while either animation runs. The animation is built once, from the page height
		 * at first use, and slides down by (height minus strip)/height; for example, 1200 and 200
		 * give 0.833. At the end, scrolling stops, the state becomes PACKED and an ad is
		 * scheduled.
		 */
		public void startPackUp(boolean showPicAnim) {
			switch (status) {
			case STATUS_PACKING:
				break;
			case STATUS_RELEASING:
				break;
			default:
				status = STATUS_PACKING;
				if (mPackUpAnim == null) {
					mPackUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, (mLayout.getHeight()
							- mPackUpHeight)
							* 1.0f / mLayout.getHeight());
					mPackUpAnim.setDuration(500);
					mPackUpAnim.setInterpolator(new AccelerateInterpolator());
					mPackUpAnim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mLrcSrollView.setScrollAble(false);
							mLrcSrollView.setVerticalFadingEdgeEnabled(false);
							// Padding holds the lyrics in the bottom strip once the animation
							// ends. The translate animation does not keep its end position, so
							// without this padding the view would jump back.
							ViewAdapter.setPadding(mLRCView, 0, 0, 0, mLrcSrollView.getHeight(), false);
							ViewAdapter.setPaddingTop(mLrcSrollView, mLayout.getHeight() - mPackUpHeight, false);

							AudioClient iClient = StoryPlayController.getInstance().getClient();

							if (iClient != null) {
								updateLrc(false, iClient.getCurrentPosition(), false);
							}
							status = STATUS_PACKED;

							KPLog.i("owen", "packUp Top: " + mLrcSrollView.getTop());
							showGdtAD();

						}
					});
				}
				// Fades the picture and ad container in as the lyrics slide down.
				if (showPicAnim) {
					if (mPicVisibleAnim == null) {
						mPicVisibleAnim = new AlphaAnimation(0, 1);
						mPicVisibleAnim.setDuration(400);
					}
					playingStoryPic.setVisibility(View.VISIBLE);
					playingStoryPic.clearAnimation();
					playingStoryPic.startAnimation(mPicVisibleAnim);

					mAdContainer.setVisibility(View.VISIBLE);
					mAdContainer.clearAnimation();
					mAdContainer.startAnimation(mPicVisibleAnim);
				}
				mLrcSrollView.clearAnimation();
				mLrcSrollView.startAnimation(mPackUpAnim);
				break;
			}
		}

		/**
		 * Reverses packing. The full padding is restored before the slide up starts. The picture
		 * and ad fade out and stay faded, and the ad is destroyed when the lyrics finish
		 * releasing.
		 */
		public void startRelease(boolean showPicAnim) {
			switch (status) {
			case STATUS_PACKING:
				break;
			case STATUS_RELEASING:
				break;
			default:
				status = STATUS_RELEASING;
				if (mReleaseAnim == null) {
					mReleaseAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, (mLayout.getHeight() - mPackUpHeight)
							* 1.0f / mLayout.getHeight(), Animation.RELATIVE_TO_PARENT, 0);
					mReleaseAnim.setDuration(500);
					mReleaseAnim.setInterpolator(new AccelerateInterpolator());
					mReleaseAnim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mLrcSrollView.setScrollAble(true);
							mLrcSrollView.setVerticalFadingEdgeEnabled(true);
							AudioClient iClient = StoryPlayController.getInstance().getClient();
							if (iClient != null) {
								updateLrc(false, iClient.getCurrentPosition(), false);
							}
							status = STATUS_RELEASED;
							KPLog.i("owen", "release: " + mLrcSrollView.getTop());

							destroyGdtAD();

						}
					});
				}
				if (showPicAnim) {
					if (mPicHideAnim == null) {
						mPicHideAnim = new AlphaAnimation(1, 0);
						mPicHideAnim.setDuration(600);
						mPicHideAnim.setFillAfter(true);
					}

					playingStoryPic.setVisibility(View.INVISIBLE);
					playingStoryPic.clearAnimation();
					playingStoryPic.startAnimation(mPicHideAnim);

					mAdContainer.clearAnimation();
					mAdContainer.startAnimation(mPicHideAnim);
				}
				ViewAdapter.setPadding(mLRCView, 0, mLrcPaddingTop, 0, mLrcPaddingTop, false);
				ViewAdapter.setPaddingTop(mLrcSrollView, 0, false);
				mLrcSrollView.clearAnimation();
				mLrcSrollView.startAnimation(mReleaseAnim);
				break;
			}
		}

		/**
		 * Redraws the lyrics at the current position once decoding finishes.
		 */
		@Override
		public void onDecodeFinish() {
			if (mLRCView != null) {
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					mLRCView.update(mLrcSrollView, false, iClient.getCurrentPosition(), true, true);
				}
			}
		}

		@Override
		public void onDecodeErrors() {

		}

		/**
		 * Created while the page is built, so it uses that thread's looper. It redraws lyrics at
		 * the current position after touch ends.
		 */
		private class LrcTimeHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if (iClient != null) {
					updateLrc(mLrcSrollView.isInTouche(), iClient.getCurrentPosition(), true);
				}
			}
		}

		/**
		 * Gives the ad code an activity context.
		 */
		final PlayAudioStoryActivity getActivity() {
			return PlayAudioStoryActivity.this;
		}
	}

}
