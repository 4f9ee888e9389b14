/*
 * Shows one game's details, taken from a Game passed in the intent or, when none is passed, loaded
 * by game id. onResume either renders the passed Game at once or calls
 * sendRequestToGetOperationDetailInfo, which uses a stored request timestamp to choose between a
 * server request and a local database read. Server replies come in through a listener and are
 * posted to the handler h, which stores the Game in mGame and calls setContent. setContent uses
 * the game state to pick which buttons show, then shows either HTML in the WebView or the native
 * title, time, text and image views. The bottom buttons open the rank screen or, through a login
 * check, the recorder.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.tingtingnew.RequestGameDetailInfo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class GameDetailInfoActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage, OnClickListener {
	
	private final String PAGE_NAME = "比赛详情";

	private TextView contentTitle, contentTime, contentDetail;
	private ImageView contentPic;
	private RequestGameDetailInfo request = null;
	private int mGameId;
	private Game mGame;
	private LinearLayout mBottomBar;
	private View mBtnRank, mBtnRecord;
	private View mShare;
	private WebView mWebView;
	/**
	 * When true, a game in state 1 also shows the bottom bar; in other states the bar is shown
	 * regardless of this flag.
	 */
	private boolean isShowButtom;
	
	public static final String KEY_OPERATION_ID = "key_operation_id"; // 取出活动id用的key
	public static final String KEY_GAME_INFO = "key_game_info"; // 取出活动信息用的key
	public static final String KEY_SHOW_BUTTOM = "key_show_buttom"; // 是否展示底部按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing; this id keys the timestamp lookup, the local
		// read and the server request.
		mGameId = getIntent().getIntExtra(KEY_OPERATION_ID, 0);
		mGame = (Game)getIntent().getSerializableExtra(KEY_GAME_INFO);
		isShowButtom = getIntent().getBooleanExtra(KEY_SHOW_BUTTOM, false);

		setContentView(R.layout.activity_game_detail_info);
		setTitle(PAGE_NAME);
		
		contentTitle = (TextView) findViewById(R.id.content_detail_title);
		contentTime = (TextView) findViewById(R.id.content_detail_time);
		contentPic = (ImageView) findViewById(R.id.content_detail_image);
		contentDetail = (TextView) findViewById(R.id.content_detail_desc);
		mBottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		mBtnRank = findViewById(R.id.rank);
		mBtnRecord = findViewById(R.id.record);
		mShare = findViewById(R.id.share);

		// Both stay hidden until setContent has a Game and decides from its state, so no button
		// appears before data is loaded.
		mBottomBar.setVisibility(View.GONE);
		mShare.setVisibility(View.GONE);
		
		mBtnRank.setOnClickListener(this);
		mBtnRecord.setOnClickListener(this);
		mShare.setOnClickListener(this);
		dismissLoadingDialog();

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings setting = mWebView.getSettings();
		// 关闭File域访问，避免远程代码执行漏洞
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setAllowFileAccess(false);
		// Removal is only attempted on API 11 to 16, and any Throwable is logged so the rest of
		// setup still runs.
		if ( Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
			try {
				mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
				mWebView.removeJavascriptInterface("accessibility");
				mWebView.removeJavascriptInterface("accessibilityTraversal");
			} catch (Throwable tr) {
				tr.printStackTrace();
			}
		}

		SmartBarController.getInstance().clearNotify();
		
		KPReport.onAction(1004L, mGameId);

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the fields; the onResume that follows is what re-renders or refetches with
		// them.
		mGameId = intent.getIntExtra(KEY_OPERATION_ID, 0);
		mGame = (Game)intent.getSerializableExtra(KEY_GAME_INFO);
		isShowButtom = intent.getBooleanExtra(KEY_SHOW_BUTTOM, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen redraws the passed Game or repeats the
		// timestamp check and load.
		if (mGame == null) {
			sendRequestToGetOperationDetailInfo();
		} else {
			setContent();
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	/**
	 * 请求比赛详情：有网络时按缓存时间决定走服务器或本地
	 */
	private void sendRequestToGetOperationDetailInfo() {
		if (NetUtils.isNetConnected()) {
			hideAlertView();
			if (checkRequestTime()) {
				showLoadingDialog();
				requestFromServer();
			} else {
				localRequest();
			}
		} else {
			showToast(R.string.no_network_other);
			showAlertView("当前无网络\n请点击屏幕重试", new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendRequestToGetOperationDetailInfo();
				}
			});
		}
	}

	/**
	 * Returns false only when a timestamp exists under command id 542 for this game and the
	 * elapsed time is positive and below the request interval. For example, a request made 30000
	 * ms ago against a 60000 ms interval gives false, so the local copy is read. A missing
	 * timestamp, or zero or negative elapsed time, gives true.
	 */
	private boolean checkRequestTime() {
		TimeStamp mDetailTimeStamp = TimeStampSql.getInstance()
				.findByCMDIdAndParamId(542, mGameId);
		if (mDetailTimeStamp != null) {
			long curTime = System.currentTimeMillis();
			long longValue = curTime - mDetailTimeStamp.requestTime;
			if (longValue > 0 && longValue < RequestParamsController.getInstance().getRequestInterval()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 如果有发起的网络请求，取消请求
	 */
	private void cacelTask() {
		// Cancels the request, detaches the listener that posts to h and drops the reference, so
		// the next call starts from a clean state.
		if (null != request) {
			request.cancelRequest();
			request.setOnResponseListener(null);
			request = null;
		}
	}

	/**
	 * 本地读取
	 */
	private void localRequest() {
		// If the lookup yields null, setContent does nothing and the screen stays blank.
		mGame = GameSql.getInstance().findById(mGameId);
		setContent();
	}

	private void setContent() {
		if (null != mGame) {
			if (mGame.getGameState() == 1) {
				if (isShowButtom) {
					mBottomBar.setVisibility(View.VISIBLE);
				}
				mShare.setVisibility(View.VISIBLE);
			} else {
				// In any state other than 1, the bar is always shown without the record button. It
				// becomes vertical, and the rank button gets a fixed 200 dp width with weight 0 so
				// that width is not stretched, and is centred.
				mBottomBar.setVisibility(View.VISIBLE);
				mBtnRecord.setVisibility(View.GONE);
				mBottomBar.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnRank.getLayoutParams();
				lp.width = ScreenUtil.dipTopx(200);
				lp.weight = 0;
				lp.gravity = Gravity.CENTER;
				mBtnRank.setLayoutParams(lp);
				mShare.setVisibility(View.GONE);
			}
			// Empty HTML falls back to the native views and hides the WebView; the load below
			// still runs, with the empty string.
			if (mGame.htmlContent.equals("")) {
				contentTitle.setText(mGame.name);
				contentTime.setText(TimeUtil.getMonthDayWithSec(mGame.begin) + "-"
						+ TimeUtil.getMonthDayWithSec(mGame.end));
				contentDetail.setText(mGame.detail);
				ImageLoader.getInstance().displayImage(mGame.pic, contentPic, R.drawable.game_default_bg);
				mWebView.setVisibility(View.GONE);
			}
			mWebView.loadDataWithBaseURL(null, mGame.htmlContent, "text/html", "utf-8", null);
		}
	}

	private void requestFromServer() {
		// Cancelling first keeps only one live request, so an older reply cannot overwrite a newer
		// one.
		cacelTask();
		request = new RequestGameDetailInfo(mGameId);
		request.setOnResponseListener(new ResponseListener() {

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				// Results go through h so that UI updates run on the thread that created h, which
				// is the one constructing the activity.
				h.obtainMessage(NET_REQUEST_ERROR, errorMessage).sendToTarget();
			}

			@Override
			public void onResponse(Object... response) {
				// Only the first element is passed on; a null or empty response becomes null,
				// which the handler treats as empty data.
				h.obtainMessage(NET_REQUEST, (null != response && response.length > 0) ? response[0] : null)
						.sendToTarget();
			}

		});
		request.execute();
	}

	private final static int NET_REQUEST = 101;
	private final static int NET_REQUEST_ERROR = 102;
	private Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Object param = msg.obj;
			int what = msg.what;
			switch (what) {

			case NET_REQUEST:
				dismissLoadingDialog();
				// Any result that is not a Game shows a tap-to-retry alert instead of content.
				if (param != null && param instanceof Game) {
					mGame = (Game) param;
					setContent();
				} else {
					showAlertView("返回数据为空\n请点击屏幕重试", new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendRequestToGetOperationDetailInfo();
						}
					});
				}
				break;

			case NET_REQUEST_ERROR:
				dismissLoadingDialog();

				// A null error message only dismisses the loading dialog and shows no retry
				// prompt.
				if (null != param) {
					showAlertView(param.toString() + "\n请点击屏幕重试", new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendRequestToGetOperationDetailInfo();
						}
					});
				}
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a pending server request and detaches its listener when the screen closes.
		cacelTask();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
		    // The share view is only made visible for games in state 1, so this path only runs
		    // with such a loaded Game.
		    ShareController.shareGame(mGame, this);
			break;
		case R.id.rank:
			Intent intent = new Intent (this, GameRankActivity.class);
			// The rank screen receives the whole Game plus a tab key selecting its rank tab.
			intent.putExtra("key_game_data", mGame);
			intent.putExtra("tab", "tab_rank");
			startActivity(intent);
			break;
		case R.id.record:
			// The recorder is opened from a Runnable handed to the login manager's access-token
			// check rather than being started directly.
			BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent (GameDetailInfoActivity.this, RecordActivity.class);
					startActivity(intent);
				}
			});
			break;
		}
		
	}

}
