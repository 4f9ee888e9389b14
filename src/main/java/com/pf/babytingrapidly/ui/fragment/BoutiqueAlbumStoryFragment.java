/*
 * Drives the detail page of a paid album: a price and discount header, a paged list of episodes
 * whose trial items can be played, watched or downloaded as books, an intro web page, and the buy,
 * point-exchange and share-to-get flows. onCreate reads the arguments and builds the views, and
 * initAlbumInfo fills the header and loads the first page. Each buy action passes a login check,
 * then checkCargoState once (tracked by mHaveCheck), then handleAfterLoginCheck, which opens the
 * matching confirm dialog. Every success path ends in doWhenPaySuccess, which swaps in
 * AlbumStoryFragment.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SPresent;
import KP.SWillPayRsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StoryClickDataSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestCompleteShare;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCargo2;
import com.pf.babytingrapidly.net.http.jce.money.RequestPay;
import com.pf.babytingrapidly.net.http.jce.money.RequestPayInPoint;
import com.pf.babytingrapidly.net.http.jce.money.RequestWillPay;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbumStorys;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetStory;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetAlipayOrder;
import com.pf.babytingrapidly.net.http.jce.wealth.RequestGetHuaweiOrder;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.net.resdownloader.OnDownloadListener;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.MTAReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.adapter.BoutiqueAlbumStoryAdapter;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.Coupon;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.AskInfoDialog.AskInfoDialogCancelListener;
import com.pf.babytingrapidly.ui.view.AskInfoDialog.AskInfoDialogListener;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTPayDirectlyDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPWebView;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoutiqueAlbumStoryFragment extends BaseAlbumStoryFragment implements OnClickListener, UmengReport.UmengPage
{
	
	/**
	 * Holds the fragment most recently made by newInstanceWithBoutiqueAlbum so getInstance can
	 * return it; onDestroy sets it back to null, so callers can get null once the page is gone.
	 */
	private static BoutiqueAlbumStoryFragment instance;
	
	/**
	 * Marker text inside intro-page links: a link containing it is handed to
	 * BannerSkipController's web browser skip, with the marker removed from the URL first.
	 */
	private final String JUMP_OUT_TAG = "babytingout";
	/**
	 * Marker removed from intro-page links that open in WebviewActivity; every link without the
	 * out marker takes that path, whether or not it contains this one.
	 */
	private final String JUMP_INNER_TAG = "babytinginner";
	
	// 专辑图标
	private ImageView mAlbumIcon;
	// 单集资源
	private KPRefreshListView mResourceListView;
	// 内容介绍页加载进度
	private ProgressBar mContentProgress;
	
	// 资源列表按钮
	private RadioButton mResourceListBtn;
	// 内容介绍按钮
	private View mContentIntroBtn;
	// 页面标题
	private final String TITLE_NAME = "专辑列表";
	
	// 专辑内容介绍栏
	private View mContentIntroView;
	// 分享购买类型
	private final int Type_Share = 0x00001;
	// 资源 购买类型
	private final int Type_Purchase = 0x00002;
	// 兑换类型
	private final int Type_Exchange = 0x00003;
	// 专辑信息
	private BoutiqueAlbum mBoutique;
	// 页面名称
	private final String PageName = "精品专辑详细页";
	// 整体内容
	private View mContentView;
	// 抵用券栏
	private View mCouponTextView;
	// 无抵用券提示
	private final String NonCoupon = "不使用抵用券";
	// 试听列表
	private ArrayList<Story> mTestStoryList = new ArrayList<Story>();
	// 抵用券列表
	private ArrayList<Coupon> mCouponList = new ArrayList<Coupon>();
	
	/**
	 * Cursor over mTestStoryList for trial playback; startOrStopControl sets its position and
	 * onComplete advances it with wrap-around.
	 */
	private PlayList mPlayList = new PlayList();
	/**
	 * Coupon picked in CouponDialog; willPay and pay send its id only when it is above zero, and
	 * getPayConfirmStr subtracts its price from the shown total.
	 */
	private Coupon mSelectedCoupon;
	/**
	 * Created on the first showMyCoupon call and reused afterwards.
	 */
	private CouponDialog mCouponDialog;
	
	private KPWebView mContentWeb;
	private BoutiqueAlbumStoryAdapter mBoutiqueAlbumStoryAdapter;
	private AskInfoDialog mAskInfoDialog;
	private TextView mCouponText;
	
	private AudioService.ConnectionFuture mConFuture = null;
	private AudioService.ClientWraper mClientWraper = null;
	/**
	 * From the "initWith" argument; true opens the page on the episode list, false on the intro
	 * tab.
	 */
	private boolean mInitWithResourceList = true;
	
	/**
	 * The single in-flight episode page request; sendRequest cancels it and clears its listener
	 * before replacing it, so a stale page cannot arrive after a newer request.
	 */
	private RequestGetAlbumStorys mRequestGetAlbumStorys = null;
	/**
	 * True only while the first page is pending, so its response replaces the list instead of
	 * appending; pull-up paging and the offline path set it false. It is volatile and is also read
	 * in the response callback.
	 */
	private volatile boolean isFirstPageRequest = false;
	/**购买*/
	private RequestPay mPayRequest = null;
	/**
	 * Each request field here keeps one in-flight call per flow; its cancel method stops the call
	 * and detaches the listener before a new request is made.
	 */
	private RequestWillPay mWillPayRequest = null;
	private RequestGetStory mRequestStory = null;
	private RequestCompleteShare mShareRequest = null;
	private RequestGetCargo2 mRequestCargo1 = null;
	/** 兑换 */
	private RequestPayInPoint mPayInPointRequest = null;
	
	/**
	 * Set when the intro tab is first opened, so initAlbumContent configures and loads the web
	 * view only once.
	 */
	private boolean mHasLoadContent = false;
	/**
	 * Starts from the "check" argument and becomes true once checkCargoState gets a response;
	 * after that the buy, share and exchange actions skip the server check.
	 */
	private boolean mHaveCheck = false;
	/**
	 * From the "notifydead" argument; together with mHaveCheck and a used, expired point it makes
	 * initAlbumInfo post message 3, which shows the expired-exchange dialog.
	 */
	private boolean mNotifyExchangeDead = false;
	/**
	 * Point exchange state for this album; set from the arguments, replaced by checkCargoState,
	 * and set to null after a successful purchase or share.
	 */
	private CargoPoint mPoint = null;
	/**
	 * Cached status bar height in pixels; -1 means it has not been measured yet.
	 */
	private int StatusBar_Heigth = -1;
	
	/**
	 * Color of the deadline part of each coupon label; onCreate replaces the red default with a
	 * resource color.
	 */
	private int mColor = Color.RED;
	private View mLineLeft;
	private View mLineRight;
	/**
	 * Bound to the looper of the thread that constructs the fragment; handles intro progress (1),
	 * hiding the progress bar (2) and the expired-exchange dialog (3).
	 */
	private UIHandler mHandler = new UIHandler();
	/**
	 * Listens to the trial audio client; handed over when the service is bound.
	 */
	private TryListenListener mListener = new TryListenListener();
	private HashMap<String, String> mMap = new HashMap<String, String>();//参数信息
	//存储书
	private Story mOpenBookStory = null;
		
	public BoutiqueAlbumStoryFragment()
	{
		
	}
	
	public static BoutiqueAlbumStoryFragment getInstance()
	{
		return instance;
	}
	
	/**
	 * Builds a fragment and stores it in instance; the Bundle keys set here are the ones onCreate
	 * reads back with getSerializableExtra and getBooleanExtra, so renaming one side breaks the
	 * other.
	 */
	public static synchronized BoutiqueAlbumStoryFragment newInstanceWithBoutiqueAlbum(BoutiqueAlbum iAlbum, boolean iInitWithResourceList, boolean iInvalidateCheck,
	        CargoPoint iPoint, boolean iNotifyExchangeDead)
	{
		instance = new BoutiqueAlbumStoryFragment();
		
		Bundle params = new Bundle();
		params.putSerializable("album", iAlbum);
		params.putBoolean("initWith", iInitWithResourceList);
		params.putBoolean("check", iInvalidateCheck);
		params.putBoolean("notifydead", iNotifyExchangeDead);
		params.putSerializable("point", iPoint);
		
		instance.setArguments(params);
		return instance;
	}
	
	/**
	 * Reads the arguments, picks the book or regular cover view, wires list paging and row clicks,
	 * then calls initAlbumInfo and registers the download listener that onDestroy removes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		mBottomBarState = BabyTingActivity.BottomBarState.NONE;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_boutiquealbumdetail);
		setTitle(TITLE_NAME);
		
		mBoutique = (BoutiqueAlbum) getSerializableExtra("album", null);
		
		mMap.put("ALI", String.valueOf(mBoutique.mAlbum.albumId));//当前专辑的ID
		mMap.put("ALN", mBoutique.mAlbum.albumName);//当前专辑的名称
		mInitWithResourceList = getBooleanExtra("initWith", true);
		mHaveCheck = getBooleanExtra("check", false);
		mNotifyExchangeDead = getBooleanExtra("notifydead", false);
		mPoint = (CargoPoint) getSerializableExtra("point", null);
		// An album missing from the arguments finishes the page; the view event is reported only
		// for a valid album.
		if (mBoutique != null && mBoutique.mAlbum != null)
		{
			UmengReport.onEvent("47002", String.valueOf(mBoutique.mAlbum.albumId));
		} else
		{
			finish();
		}
		//判断是否是书的专辑
		if (mBoutique.mAlbum.isBook())
		{
			// Book albums show a separate cover layout and hide the regular icon, so mAlbumIcon
			// points at whichever view is visible for loadAlbumImage.
			findViewById(R.id.book_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.album_icon).setVisibility(View.GONE);
			mAlbumIcon = (ImageView) findViewById(R.id.book_album_icon);
		} else
		{
			mAlbumIcon = (ImageView) findViewById(R.id.album_icon);
		}
		mLineLeft = findViewById(R.id.line_left);
		mLineRight = findViewById(R.id.line_right);
		mContentIntroBtn = findViewById(R.id.intro_btn);
		mResourceListBtn = (RadioButton) findViewById(R.id.resource_btn);
		
		mContentIntroView = findViewById(R.id.content_intro);
		mResourceListView = (KPRefreshListView) findViewById(R.id.resource_list);
		mBoutiqueAlbumStoryAdapter = new BoutiqueAlbumStoryAdapter(getActivity(), mStoryList);
		mResourceListView.setAdapter(mBoutiqueAlbumStoryAdapter);
		mResourceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mResourceListView.setPullUpToRefreshable(true);
		mResourceListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener()
		{
			@Override
			public void pullUpToRefresh()
			{
				// Pull-up loads the page after the last loaded story, using its id and mode type
				// as the cursor; with nothing loaded there is no cursor and the pull does nothing.
				isFirstPageRequest = false;
				if (mStoryList == null || mStoryList.size() == 0)
				{
					return;
				}
				
				Story lastStory = mStoryList.get(mStoryList.size() - 1);
				if (lastStory != null)
				{
					sendRequest(lastStory.storyId, lastStory.modeType);
				}
			}
		});
		//单击列表单集触发的事件
		mResourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Story iStory = (Story) parent.getItemAtPosition(position);
				if (iStory != null)
				{
					// An eTest of 0 marks a trial item that can be played here; any other value
					// sends the user to doPurchase. The event map copies the album parameters and,
					// for the first ten rows, adds the one-based row number under a key chosen by
					// media type, so position 0 is reported as 1.
					if (iStory.eTest == 0)
					{
						HashMap<String, String> map = new HashMap<String, String>();
						//复制专辑参数
						map.putAll(mMap);
						if (iStory.isAudio())
						{
							//音频的话
							if(position<10){
								//前10个音频记录点击序号“AUP”
								map.put("AUP", String.valueOf(position + 1));
							}
						} else if (iStory.isVideo())
						{
							//视频的话
							if(position<10){
								//前10个视频记录点击序号“VIP”
								map.put("VIP", String.valueOf(position + 1));
							}
						} else
						{
							//书的话
							if(position<10){
								//前10本书记录点击序号“BOP”
								map.put("BOP", String.valueOf(position + 1));
							}
						}
						UmengReport.onEvent("payalbum_list_audiotest", map);
						//试听
						tryListen(iStory, view);
					} else
					{
						//购买
						doPurchase();
					}
				}
			}
		});
		
		mBoutiqueAlbumStoryAdapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				// Runs after every notifyDataSetChanged: paging stays on until the loaded count
				// reaches the album's storyCount (20 of 20 turns it off), and the whole content
				// area is hidden while the list is empty.
				if (mStoryList.size() >= mBoutique.mAlbum.storyCount)
				{
					mResourceListView.setPullUpToRefreshable(false);
				} else
				{
					mResourceListView.setPullUpToRefreshable(true);
				}
				
				if (mStoryList.size() > 0)
				{
					setListViewVisible(true);
				} else
				{
					setListViewVisible(false);
				}
				super.onChanged();
			}
		});
		
		mContentIntroBtn.setOnClickListener(this);
		mResourceListBtn.setOnClickListener(this);
		
		findViewById(R.id.navigation_help).setOnClickListener(this);
		
		if (mInitWithResourceList)
		{
			showResourceListView();
		} else
		{
			showContentIntroView();
		}
		
		mContentView = findViewById(R.id.rl_content);
		mContentProgress = (ProgressBar) findViewById(R.id.progressbar);
		mContentWeb = (KPWebView) findViewById(R.id.webview);
		
		// initAlbumInfo relies on the views found above and on mBoutique.mCargo, and it starts the
		// first page request.
		initAlbumInfo();
		mColor = getActivity().getResources().getColor(R.color.boutique_charge_normal);
		StoryDownloadController.getInstance().addDownloadListener(mOnDownloadListener);//添加事件监听
	}
	
	/**
	 * Binds the audio service once per view lifetime; onDestroyView clears mConFuture so the next
	 * onResume binds again. The playing marker is reset until the listener reports playback.
	 */
	private void bindService()
	{
		if (mConFuture == null)
		{
			mConFuture = AudioService.requestClientWraper(getActivity(), mListener);
			refreshPlayingTag(false);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (BookDetailFragment.isBookOpen())
		{
			//当kbsactivity被创建后，isBookOpen设置为true，此时当用户在返回本页面时，这时候需要先播放书，播放书时候这里的音频不用播放，此时需要暂停
			openBook(false, null);
		}
		bindService();
	}
	
	/**
	 * Dismisses the shared confirm dialog when the page stops, so it is not left on screen.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		if (mAskInfoDialog != null)
		{
			mAskInfoDialog.dismiss();
		}
	}
	
	/**
	 * Fills the buy bar and header from mBoutique.mCargo and mPoint. Called from onCreate and
	 * again after checkCargoState refreshes the cargo; on that second run requestAlbumStory
	 * returns early because episodes are already loaded, and the button listeners are simply set
	 * again.
	 */
	private void initAlbumInfo()
	{
		if (mHaveCheck && mNotifyExchangeDead && mPoint != null && mPoint.isUsed() && mPoint.isInvalidate())
		{
			// Posting through mHandler with a 100 ms delay lets the rest of this setup finish
			// before the dialog opens.
			mHandler.sendEmptyMessageDelayed(3, 100);
		}
		//购买按钮，右下方第一个
		TextView iPurchaseBtn = (TextView) findViewById(R.id.left_btn);
		iPurchaseBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doPurchase();
			}
		});
		//假如有积分
		if (mPoint != null && mPoint.canExchange())
		{
			TextView iExchangeBtn = (TextView) findViewById(R.id.right_btn);
			iExchangeBtn.setVisibility(View.VISIBLE);
			
			// After a check, an already used point turns the button into a dead "exchanged" state
			// with no listener.
			if (mHaveCheck && mPoint.isUsed())
			{
				//已兑使用过的，设置
				iExchangeBtn.setOnClickListener(null);
				iExchangeBtn.setBackgroundResource(R.drawable.boutique_exchange_dead_bg);
				iExchangeBtn.setText("已兑换");
			} else
			{
				//积分兑换
				iExchangeBtn.setBackgroundResource(R.drawable.boutique_exchange_bg);
				iExchangeBtn.setText(mPoint.getPoint() + "积分兑换");
				iExchangeBtn.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						beforeExchange();
					}
				});
				//积分兑换时候的提示
				TextView iRightBtnTip = (TextView) findViewById(R.id.right_btn_tip);
				iRightBtnTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				iRightBtnTip.setText("免费使用期" + mPoint.getValidateDays() + "天");
				iRightBtnTip.setVisibility(View.VISIBLE);
			}
			
			if (mBoutique.mCargo.mEnableShare)
			{
				// 可以显示分享领取
				View iShareBtn = findViewById(R.id.big_btn);
				iShareBtn.setVisibility(View.VISIBLE);
				iShareBtn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						beforeSharePurchase();
					}
				});
			}
		} else
		{
			if (mBoutique.mCargo.mEnableShare)
			{//可以分享的话
				// 可以分享领取
				TextView iShareBtn = (TextView) findViewById(R.id.right_btn);
				iShareBtn.setBackgroundResource(R.drawable.boutique_exchange_bg);
				iShareBtn.setVisibility(View.VISIBLE);
				iShareBtn.setText("免费获得");
				iShareBtn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						beforeSharePurchase();
					}
				});
			}
		}
		//售价控件
		TextView iAlbumCurPrice = (TextView) findViewById(R.id.price);
		//navigation_title是专辑名称
		TextView iAlbumTitle = (TextView) findViewById(R.id.navigation_title);
		//年龄 年龄面积下面的标题
		TextView iAlbumAge = (TextView) findViewById(R.id.album_age);
		//标题下面的折扣控件
		TextView iAlbumDiscount = (TextView) findViewById(R.id.discount);
		//标题下面的专辑的价格
		TextView iAlbumPrice = (TextView) findViewById(R.id.real_price);
		//折扣时间
		TextView iAlbumDiscountTime = (TextView) findViewById(R.id.discount_time);
		//购买数量文本框
		TextView iAlbumPurchaseCount = (TextView) findViewById(R.id.purchase_count);
		
		iAlbumTitle.setText(mBoutique.mAlbum.albumName);
		//取出年龄信息，
		StringBuilder iBuilder = new StringBuilder();
		iBuilder.append("适合");
		
		// Age label: an ageEnd of 0 or less gives the prenatal text, above 50 gives ageBegin and
		// upward, otherwise a range; for ageBegin 3, ageEnd 6 and first keyword K the text is
		// 适合3-6岁, two spaces, then K. Only the first keyword is used.
		if (mBoutique.mAlbum.ageEnd <= 0)
		{
			iBuilder.append("胎宝宝");
		} else if (mBoutique.mAlbum.ageEnd > 50)
		{
			iBuilder.append(mBoutique.mAlbum.ageBegin);
			iBuilder.append("岁以上");
		} else
		{
			iBuilder.append(mBoutique.mAlbum.ageBegin);
			iBuilder.append("-");
			iBuilder.append(mBoutique.mAlbum.ageEnd);
			iBuilder.append("岁");
		}
		//获取mBoutique.mAlbum中的关键字数组
		String[] keys = mBoutique.mAlbum.getKeywords();
		if (keys != null && keys.length > 0)
		{
			iBuilder.append("  ");
			iBuilder.append(keys[0]);
		}
		//年龄面积下面的标题
		iAlbumAge.setText(iBuilder.toString());
		//追加信息
		iBuilder.setLength(0);
		// A nonzero uPreCount shows storyCount/uPreCount, for example 12/30; otherwise the tab
		// shows the plain total, for example 共12个.
		if (mBoutique.mAlbum.uPreCount != 0)
		{
			iBuilder.append("资源列表(");
			iBuilder.append(mBoutique.mAlbum.storyCount + "/" + mBoutique.mAlbum.uPreCount);
			iBuilder.append(")");
		} else
		{
			iBuilder.append("资源列表(共");
			iBuilder.append(mBoutique.mAlbum.storyCount);
			iBuilder.append("个)");
		}
		mResourceListBtn.setText(iBuilder);
		
		Cargo iCargo = mBoutique.mCargo;
		//已购买的数量文本框
		iAlbumPurchaseCount.setText("已购买：" + getSaleCount(iCargo.mCargoSaleCount));
		//价格前缀
		String[] pricePrefixs = {"售 价", "折扣价"};
		// Index into pricePrefixs: stays 1 (discount label) for timed or discounted prices and
		// drops to 0 (plain price label) only in the no-discount branch.
		int prefixIdx = 1;
		
		// A positive mCargoBegin means a timed offer: an mCargoRealy of 0 is a limited free
		// period, any other value a timed discount.
		if (iCargo.mCargoBegin > 0)
		{
			//显示限免时间
			iAlbumDiscountTime.setVisibility(View.VISIBLE);
			if (iCargo.mCargoRealy == 0)
			{
				//限免哈
				iAlbumDiscount.setVisibility(View.GONE);
				CharSequence iDiscountPrice = iCargo.getPurchaseStr(iCargo.mCargoRealy);
				iPurchaseBtn.setText(iDiscountPrice);
				iAlbumPrice.setText(iCargo.getDiscountBalanceStr());
				iAlbumDiscountTime.setText("限免时间：" + TimeUtil.getMonthDayWithSec(iCargo.mCargoBegin) + "-" + TimeUtil.getMonthDayWithSec(iCargo.mCargoEnd));
			} else
			{
				//折扣哈
				iAlbumDiscount.setVisibility(View.GONE);
				CharSequence iDiscountPrice = iCargo.getPurchaseStr(iCargo.mCargoRealy);
				iPurchaseBtn.setText(iDiscountPrice);
				iAlbumPrice.setText(iCargo.getDiscountBalanceStr());
				// mCargoDiscount is divided by 10 for display: 85 formats as 8.5 with the "0.0"
				// pattern.
				iAlbumDiscountTime.setText("折扣：" + new DecimalFormat("0.0").format(iCargo.mCargoDiscount * 1f / 10) + "折(" + TimeUtil.getMonthDayWithSec(iCargo.mCargoBegin) + "-"
				        + TimeUtil.getMonthDayWithSec(iCargo.mCargoEnd) + ")");
			}
		} else
		{//没有限免和折扣哈
			// Without a time window, a discount of exactly 100 means full price; that branch hides
			// the discount lines and prices the button from mCargoBalance instead of mCargoRealy.
			if (iCargo.mCargoDiscount != 100)
			{
				//折扣哈
				iAlbumDiscountTime.setVisibility(View.VISIBLE);
				iAlbumDiscount.setVisibility(View.GONE);
				CharSequence iDiscountPrice = iCargo.getPurchaseStr(iCargo.mCargoRealy);
				iPurchaseBtn.setText(iDiscountPrice);
				iAlbumPrice.setText(iCargo.getDiscountBalanceStr());
				iAlbumDiscountTime.setText("折扣：" + new DecimalFormat("0.0").format(iCargo.mCargoDiscount * 1f / 10) + " 折");
			} else
			{
				//木有折扣哈
				prefixIdx = 0;
				iAlbumDiscountTime.setVisibility(View.GONE);
				iAlbumDiscount.setVisibility(View.GONE);
				iAlbumPrice.setVisibility(View.GONE);
				iPurchaseBtn.setText(iCargo.getPurchaseStr(iCargo.mCargoBalance));
			}
		}
		// Html.fromHtml renders the prefix, the RMB amount from getRMB in bold red and the bean
		// price from getPrice in black, each wrapped by the tags passed in.
		iAlbumCurPrice.setText(Html.fromHtml(pricePrefixs[prefixIdx] + ": "
		        + iCargo.getRMB("<font color='red'><strong>", "</strong></font>")
		        + iCargo.getPrice("<font color='black'> (", "宝贝豆)</font>")), TextView.BufferType.SPANNABLE);
		//加载专辑图片
		loadAlbumImage();
		//请求专辑资源
		requestAlbumStory();
	}
	
	/**
	 * Caps the sales count at five digits: 99999 stays as it is, while 100000 or more (integer
	 * division by 100000 gives at least 1) becomes >99999.
	 */
	private String getSaleCount(long lSaleCount)
	{
		String strSaleCount = "" + lSaleCount;
		if (lSaleCount / 100000 >= 1)
		{
			strSaleCount = ">99999";
		}
		return strSaleCount;
	}
	//兑换使用到期
	private void showExchangeDeadDialog()
	{
		// Shown via message 3 when the exchanged use period has expired; prepends a notice to the
		// normal pay confirmation text, and its button goes straight to pay without the coupon
		// row.
		if (initDialog(getActivity(), false))
		{
			SpannableStringBuilder iBuilder = new SpannableStringBuilder("兑换使用已到期，");
			iBuilder.append(getPayConfirmStr());
			mAskInfoDialog.setOKListener(new AskInfoDialogListener()
			{
				@Override
				public void onOkClick(Object ex)
				{
					pay();
				}
			}).setInfo(iBuilder).setOkButtonText("立即购买").show();
		}
	}
	//单击内容介绍栏
	private void initAlbumContent()
	{
		// Sets up the intro web view, once because onClick guards it with mHasLoadContent:
		// JavaScript, DOM storage and a private database directory are on, caching is off, and the
		// app version is appended to the user agent.
		mContentWeb.requestFocusFromTouch();
		
		WebSettings setting = mContentWeb.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//开启数据库
		setting.setDatabaseEnabled(true);
		String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(dir);
		setting.setDomStorageEnabled(true);
		//当前用户代理
		setting.setUserAgentString(setting.getUserAgentString() + " BabyTing_Android_" + AppSetting.getAppVersion());
		
		mContentWeb.setWebViewClient(new WebViewClient()
		{
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
			{
				super.doUpdateVisitedHistory(view, url, isReload);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				//url不为空且不等于内容介绍栏的url
				if (url != null && !url.equals(mBoutique.mCargo.mCargoPage))
				{
					//含有babytingout这个字段，那么这个链接就是跳转到外部链接哈
					if (url.trim().contains(JUMP_OUT_TAG))
					{
						BannerSkipController.bannerSkipToTypeWebBrowser(url.replace(JUMP_OUT_TAG, ""), getActivity());
					} else
					{
						//内部链接
						Intent intent = new Intent(getActivity(), WebviewActivity.class);
						//去掉url里的babytinginner
						intent.putExtra("url", url.replace(JUMP_INNER_TAG, ""));
						//标题name为购买
						intent.putExtra("title", "购买");
						startActivity(intent);
					}
					//已由本页处理
					return true;
				}
				
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				if (!NetUtils.isNetConnected())
				{
					showToast(R.string.no_network);
				}
				
				// A URL containing this fixed percent-encoded sequence is rewritten with an
				// ampersand in its place and loaded again, instead of continuing the current load.
				if (url.contains("%E6%84%A6%E7%81%AD;amp;"))
				{
					loadUrl(url.replace("%E6%84%A6%E7%81%AD;amp;", "&"));
				} else
				{
					super.onPageStarted(view, url, favicon);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		mContentWeb.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Progress travels through mHandler as message 1 with the value in arg1; at 100 a
				// delayed message 2 hides the bar 800 ms later.
				Message msg = mHandler.obtainMessage(1, newProgress, 0);
				msg.sendToTarget();
				
				if (newProgress >= 100)
				{
					mHandler.sendEmptyMessageDelayed(2, 800);
				}
				
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result)
			{
				KPLog.i(message);
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
			{
				return super.onJsConfirm(view, url, message, result);
			}
		});
		//设置长按监听器。
		mContentWeb.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Consuming every long press keeps the web view's own long-press handling from
				// running.
				return true;
			}
		});
		
		// Nothing loads when mCargoPage is null or empty, so the tab stays blank.
		String url = mBoutique.mCargo.mCargoPage;
		//内容介绍的url如果不为空，那么加载页面
		if (url != null && !url.equals(""))
		{
			//内容介绍的url
			loadUrl(url);
		}
	}
	
	private void loadUrl(String aUrl)
	{
		mContentWeb.loadUrl(aUrl);
	}
	
	/**
	 * Cancels any ImageTask stored in the icon's tag before loading, so an earlier load cannot
	 * overwrite the new image; an empty logo URL uses the local default icon.
	 */
	private void loadAlbumImage()
	{
		Object iObject = mAlbumIcon.getTag();
		if (iObject != null && iObject instanceof ImageTask)
		{
			((ImageTask) iObject).cancel();
		}
		
		if (mBoutique != null)
		{
			String iUrl = mBoutique.mAlbum.getAlbumMaxLogoUrl();
			//取出专辑logo的url啊
			if (iUrl != null && !iUrl.equals(""))
			{
				ImageLoader.getInstance().displayImage(iUrl, mAlbumIcon, R.drawable.home_common_default_icon);
			} else
			{
				mAlbumIcon.setImageResource(R.drawable.local_default_story_icon);
			}
		}
	}
	
	private void cancelAlbumStoryRequest()
	{
		if (mRequestGetAlbumStorys != null)
		{
			mRequestGetAlbumStorys.cancelRequest();
			mRequestGetAlbumStorys.setOnResponseListener(null);
			mRequestGetAlbumStorys = null;
		}
	}
	
	/**
	 * Loads the first page only while the list is empty, so calls from the tab button or a retry
	 * do nothing after data arrives. Offline it shows a retry view that calls this method again.
	 */
	private void requestAlbumStory()
	{
		// 有数据，不再请求
		if (mStoryList.size() > 0)
		{
			return;
		}
		//假如联网
		if (NetUtils.isNetConnected())
		{
			hideAlertView();
			showLoadingDialog();
			//是第一次请求
			isFirstPageRequest = true;
			//lastStoryId, modeType
			sendRequest(0, 0);
		} else
		{
			//不是第一次请求
			isFirstPageRequest = false;
			//提示无网络
			showToast(R.string.no_network);
			dismissLoadingDialog();
			if (mStoryList.size() == 0)
			{
				showAlertView("当前无网络\n请连接网络后重试", new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						//展示第一页
						requestAlbumStory();
					}
				});
			} else
			{
				//隐藏AlertView
				hideAlertView();
			}
		}
	}
	
	/**
	 * Shared end of every success path: purchase, exchange, share, already owned and already
	 * exchanged. When the manager fragment exists it replaces this page in manager_content with
	 * AlbumStoryFragment, swallowing transaction errors; then it offers the gift or red-packet
	 * share for a present with uses left, or shows iToastText when one is given.
	 */
	private void doWhenPaySuccess(Present iPresent, final String iToastText)
	{
		final BoutiqueAlbum iBoutiqueAlbum = mBoutique;
		if (mAlbumStoryManagerFragment != null)
		{
			try
			{
				// 替换，精品专辑
				AlbumStoryFragment fragment = AlbumStoryFragment.newInstance(mBoutique.mAlbum, iPresent, mPoint, false, mBoutique.mCargo.mCargoPage, mBoutique.mCargo, getPageName());
				getFragmentManager().beginTransaction().replace(R.id.manager_content, fragment).commitAllowingStateLoss();
			} catch (Exception ex)
			{
				
			}
		}
		
		if (iBoutiqueAlbum != null)
		{
			final Activity iActivity = getParentActivity();
			
			if (initDialog(iActivity, false))
			{
				StringBuilder iBuilder = new StringBuilder();
				// Present type 0 offers gifting to mLimit friends; type 1 offers sharing, and a
				// successful share calls requestShare. Both need getPresentableTimes above 0.
				if (iPresent != null && iPresent.mType == 0 && iPresent.getPresentableTimes() > 0)
				{
					iBuilder.append("恭喜，你已拥有《");
					iBuilder.append(iBoutiqueAlbum.mAlbum.albumName);
					iBuilder.append("》专辑，同时获得了把它赠送给");
					iBuilder.append(iPresent.mLimit);
					iBuilder.append("位好友的机会，赶快行动吧。");
					
					mAskInfoDialog.setInfo(iBuilder.toString()).setOkButtonText("赠送好友").setOKListener(new AskInfoDialogListener()
					{
						@Override
						public void onOkClick(Object ex)
						{
							ShareController.shareAlbumPresent(iBoutiqueAlbum.mAlbum, iPresent, iActivity);
							UmengReport.onEvent("48011",
							        String.valueOf(mBoutique.mAlbum.albumId));
						}
					}).show();
				} else if (iPresent != null && iPresent.mType == 1 && iPresent.getPresentableTimes() > 0)
				{
					iBuilder.append("恭喜，你已拥有《");
					iBuilder.append(iBoutiqueAlbum.mAlbum.albumName);
					iBuilder.append("》专辑，同时还可以发红包给小伙伴，赶快行动吧！");
					mAskInfoDialog.setOkButtonText("发红包");
					mAskInfoDialog.setInfo(iBuilder.toString()).setOKListener(new AskInfoDialogListener()
					{
						@Override
						public void onOkClick(Object ex)
						{
							ShareController.shareToGetAlbum(iBoutiqueAlbum.mAlbum, iActivity, new ShareBuilder.ShareSuccessListener()
							{
								
								@Override
								public void onShareSuccess(ShareDialog.Share_Type type)
								{
									requestShare();
								}
							});
						}
					}).show();
				} else
				{
					if (iToastText != null)
					{
						showToast(iToastText);
					}
				}
			}
		}
		
	}
	
	/**
	 * Requests one page of episodes after lastId (0 and 0 for the first page) without storing them
	 * in the database. Only the first page may update storyCount from the returned count. The
	 * first page replaces mStoryList, later pages append, and mTestStoryList is then rebuilt from
	 * every loaded story whose eTest is 0.
	 */
	private void sendRequest(long lastId, int modeType)
	{
		cancelAlbumStoryRequest();
		mRequestGetAlbumStorys = new RequestGetAlbumStorys(mBoutique.mAlbum.albumId, mBoutique.mAlbum.albumName, lastId, modeType);
		mRequestGetAlbumStorys.setIsStoreDB(false);
		mRequestGetAlbumStorys.setOnResponseListener(new ResponseHandler()
		{
			@Override
			public void onResponse(Object... response)
			{
				dismissLoadingDialog();
				mResourceListView.setPullUpToRefreshFinish();
				
				// response[0] is the page's story list and response[1] the album's total; a
				// shorter response only ends the loading state.
				if (response != null && response.length > 1)
				{
					ArrayList<Story> storyList = (ArrayList<Story>) response[0];
					Integer count = (Integer) response[1];
					
					if (count != null && count > 0 && lastId == 0)
					{
						mBoutique.mAlbum.storyCount = count.intValue();
					}
					
					if (storyList != null && storyList.size() != 0)
					{
						// 请求首页数据
						if (isFirstPageRequest)
						{
							hideAlertView();
							isFirstPageRequest = false;
							mStoryList.clear();
							mTestStoryList.clear();
							mStoryList.addAll(storyList);
							mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
							mResourceListView.setSelection(0);
						} else
						{
							mStoryList.addAll(storyList);
							mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
						}
						
						mTestStoryList.clear();
						for (Story iStory : mStoryList)
						{
							if (iStory != null)
							{
								if (iStory.eTest == 0)
								{
									mTestStoryList.add(iStory);
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				dismissLoadingDialog();
				mResourceListView.setPullUpToRefreshFinish();

				// The retry view appears only when nothing has loaded; with earlier pages present
				// the list is kept as it is.
				if (mStoryList.size() <= 0) {
					showAlertView("拉取信息失败\n请点击屏幕重试", new OnClickListener() {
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
	 * Toggles the whole content area; the adapter observer calls it so an empty list hides the
	 * page body.
	 */
	private void setListViewVisible(boolean visible)
	{
		if (visible)
		{
			if (mContentView.getVisibility() != View.VISIBLE)
			{
				mContentView.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (mContentView.getVisibility() == View.VISIBLE)
			{
				mContentView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public String getPageName()
	{
		return PageName;
	}
	
	/**
	 * Routes the help and tab buttons. Switching to the list tab also retries the first page if it
	 * never loaded; switching to the intro tab configures the web view on first use only.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.navigation_back:
			finish();
			break;
		case R.id.navigation_help:
			UmengReport.onEvent("payalbum_help", mMap);
			Intent intent = new Intent(getActivity(), WebviewActivity.class);
			intent.putExtra("url", "http://static.example/help/payhelp.html");
			intent.putExtra("title", "帮助");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.resource_btn:
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.putAll(mMap);
			map1.put("TAB", "资源列表");
			UmengReport.onEvent("payalbum_tab", map1);
			
			showResourceListView();
			requestAlbumStory();
			break;
		case R.id.intro_btn:
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(mMap);
			map.put("TAB", "内容介绍");
			UmengReport.onEvent("payalbum_tab", map);
			
			showContentIntroView();
			// 加载页面
			if (!mHasLoadContent)
			{
				mHasLoadContent = true;
				initAlbumContent();
			}
			break;
		default:
			break;
		}
	}
	
	private void cancelCargoRequest()
	{
		if (mRequestCargo1 != null)
		{
			mRequestCargo1.cancelRequest();
			mRequestCargo1.setOnResponseListener(null);
			mRequestCargo1 = null;
		}
	}
	
	/**
	 * Refreshes cargo, present and point state before running action iType; the response holds
	 * cargo, present, ticket, purchased flag and point, in that order. An owned album or a used,
	 * still valid exchange goes straight to doWhenPaySuccess; otherwise the header is rebuilt from
	 * the new cargo and the action continues. On error or offline the action continues with the
	 * cached state.
	 */
	private void checkCargoState(final int iType)
	{
		if (NetUtils.isNetConnected())
		{
			showLoadingDialog();
			cancelCargoRequest();
			mRequestCargo1 = new RequestGetCargo2(mBoutique.mCargo.mCargoID);
			mRequestCargo1.setOnResponseListener(new ResponseHandler()
			{
				@Override
				public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
				{
					handleAfterLoginCheck(iType);
				}
				
				@Override
				public void onResponse(Object... response)
				{
					// Set before the result is read, so later taps go directly to
					// handleAfterLoginCheck even when the response carried no cargo.
					mHaveCheck = true;
					Cargo iCargo = null;
					Present iPresent = null;
					Present iTicket = null;
					boolean iHasPurchased = false;
					CargoPoint iCargoPoint = null;
					
					if (response != null && response[0] != null)
					{
						iCargo = (Cargo) response[0];
						mBoutique.mCargo = iCargo;
						iPresent = (Present) response[1];
						iTicket = (Present) response[2];
						iHasPurchased = (Boolean) response[3];
						iCargoPoint = (CargoPoint) response[4];
						mPoint = iCargoPoint;
					}
					
					if (iHasPurchased)
					{
						mPoint = null;
						dismissLoadingDialog();
						doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);
					} else if (mPoint != null && mPoint.isUsed() && !mPoint.isInvalidate())
					{
						// 已经兑换过了，直接进入资源列表
						dismissLoadingDialog();
						doWhenPaySuccess(Present.choosePresent(iPresent, iTicket), null);
					} else
					{
						initAlbumInfo();
						handleAfterLoginCheck(iType);
					}
				}
			});
			mRequestCargo1.excuteAsync();
		} else
		{
			handleAfterLoginCheck(iType);
		}
	}
	
	/**
	 * Continues a checked action: share opens the share-to-get flow, purchase opens payConfirm
	 * without the coupon row, and exchange opens exchangeConfirm. Any other value does nothing.
	 */
	private void handleAfterLoginCheck(int iType)
	{
		switch (iType)
		{
		case Type_Share:
			dismissLoadingDialog();
			ShareController.shareToGetAlbum(mBoutique.mAlbum, getActivity());
			
			break;
		case Type_Purchase:
			dismissProgressDialog();
			payConfirm(false);
			
			break;
		case Type_Exchange:
			dismissLoadingDialog();
			exchangeConfirm();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the share action after BabyTingLoginManager confirms the login and pay token, checking
	 * cargo state first if this page has not done so yet.
	 */
	private void beforeSharePurchase()
	{
		UmengReport.onEvent("48010", String.valueOf(mBoutique.mAlbum.albumId));
		
		BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(),
		        new Runnable()
		        {
			        
			        @Override
			        public void run()
			        {
				        if (mHaveCheck)
				        {
					        handleAfterLoginCheck(Type_Share);
				        } else
				        {
					        checkCargoState(Type_Share);
				        }
			        }
		        });
	}
	
	/**
	 * Same login gate as the other actions, but after a completed check it goes on only while
	 * mPoint exists and is unused; otherwise the tap does nothing.
	 */
	private void beforeExchange()
	{
		UmengReport.onEvent("payalbum_exchange", mMap);
		
		BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(),
		        new Runnable()
		        {
			        
			        @Override
			        public void run()
			        {
				        if (mHaveCheck)
				        {
					        if (mPoint != null && !mPoint.isUsed())
					        {
						        handleAfterLoginCheck(Type_Exchange);
					        }
				        } else
				        {
					        checkCargoState(Type_Exchange);
				        }
			        }
		        });
	}
	
	/**
	 * Asks for confirmation with the point cost and use days read from mPoint before the dialog
	 * opens; OK calls doExchange. Nothing is shown when the point is missing or used, or when no
	 * dialog could be created.
	 */
	private void exchangeConfirm()
	{
		UmengReport.onEvent("payalbum_exchange", mMap);
		
		if (mPoint != null && !mPoint.isUsed())
		{
			if (initDialog(getActivity(), false))
			{
				final long point = mPoint.getPoint();
				final int validateDays = mPoint.getValidateDays();
				mAskInfoDialog.setOKListener(new AskInfoDialogListener()
				{
					@Override
					public void onOkClick(Object ex)
					{
						UmengReport.onEvent("payalbum_exchange_confirm", mMap);
						// 去兑换
						doExchange();
					}
				}).setCancelListener(new AskInfoDialogCancelListener()
				{
					@Override
					public void onCancelClick(Object ex)
					{
						UmengReport.onEvent("payalbum_exchange_cancel",
						        mMap);
					}
				}).setInfo("只需要用" + point + "积分就可以兑换" + validateDays + "天"
				        + "该专辑的使用期哟（一个专辑只能兑换一次）").setOkButtonText("确定").show();
			}
		}
	}
	
	private void cancelPayInPointRequest()
	{
		if (mPayInPointRequest != null)
		{
			mPayInPointRequest.cancelRequest();
			mPayInPointRequest.setOnResponseListener(null);
			mPayInPointRequest = null;
		}
	}
	
	/**
	 * Spends points on the album. Success needs a start above 0 and an end after it (start 100,
	 * end 200 passes); the point is then updated with exchangeSuc and the toast gives its validity
	 * days. Codes 6 and 17 take the expired-login path and retry this method after the login
	 * dialog; other codes go through handleErrorCode and show the server message.
	 */
	private void doExchange()
	{
		if (NetUtils.isNetConnected())
		{
			showLoadingDialog();
			cancelPayInPointRequest();
			mPayInPointRequest = new RequestPayInPoint(mBoutique.mCargo.mCargoID);
			mPayInPointRequest.setOnResponseListener(new ResponseHandler()
			{
				@Override
				public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
				{
					dismissLoadingDialog();
					
					if (errorCode == 6 || errorCode == 17)
					{
						showToast("登录已过期，请重新登录");
						BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable()
						{
							@Override
							public void run()
							{
								doExchange();
							}
						});
					} else
					{
						handleErrorCode(errorCode);
						showToast(errorMessage);
					}
				}
				
				@Override
				public void onResponse(Object... response)
				{
					dismissLoadingDialog();
					
					// Fewer than two response values cannot hold a start and an end, so the
					// exchange counts as failed.
					if (response == null || response.length <= 1)
					{
						showToast(R.string.exchange_fail);
						return;
					}
					
					Long iStart = (Long) response[0];
					Long iEnd = (Long) response[1];
					if (iStart != null && iEnd != null && iStart > 0 && iEnd > iStart)
					{
						String iToast = null;
						if (mPoint != null)
						{
							mPoint.exchangeSuc(iStart, iEnd);
							iToast = "恭喜您兑换成功，该专辑所有资源可免费使用" + mPoint.getValidateDays() + "天";
							doWhenPaySuccess(null, iToast);
						} else
						{
							iToast = "恭喜您兑换成功";
							doWhenPaySuccess(null, iToast);
						}
					} else
					{
						showToast(R.string.exchange_fail);
					}
				}
				
			});
			mPayInPointRequest.excuteAsync();
		} else
		{
			dismissLoadingDialog();
			showToast(R.string.no_network_other);
		}
		
		// Reported on every call, offline ones included.
		UmengReport.onEvent("51002", String.valueOf(mBoutique.mAlbum.albumId));
	}
	
	/**
	 * Purchase entry point for the buy button and for non-trial rows; it needs a valid login and
	 * pay token, and the first time it checks cargo state.
	 */
	private void doPurchase()
	{
		BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(),
		        new Runnable()
		        {
			        
			        @Override
			        public void run()
			        {
				        if (mHaveCheck)
				        {
					        handleAfterLoginCheck(Type_Purchase);
				        } else
				        {
					        checkCargoState(Type_Purchase);
				        }
			        }
		        });
		
	}
	//试听
	private void tryListen(Story iStory, View view)
	{
		// Trial behaviour depends on the album type: audio plays at once when the story's URL is
		// still valid or fetches fresh URLs first; video plays the trial list starting at this
		// story; books download, open, or act on the row button's current label.
		if (mTestStoryList.size() > 0)
		{
			if (mBoutique.mAlbum.isAudio())
			{
				if (iStory.isUrlEffect())
				{
					// 选播
					startOrStopControl(iStory.storyId);
				} else
				{
					// 先请求单集的播放地址
					requestGetStory(iStory);
				}
			} else if (mBoutique.mAlbum.isVideo())
			{
				// 视频播放
				StoryPlayController.getInstance().playStoryList(getActivity(), iStory, mTestStoryList, true);
			} else if (mBoutique.mAlbum.isBook())
			{
				// A downloadable book starts downloading; a localType of 1 means it is already
				// unpacked (set in onUnZipFinish) and can be opened.
				if (iStory.canDownload())
				{
					downloadBook(iStory, null);
				} else if (iStory.localType == 1)
				{
					openBook(true, iStory);
				} else
				{
					TextView textView = (TextView) view.findViewById(R.id.listen_btn);
					// The row's button text is the download state drawn by the adapter, so each
					// label picks the action: downloading pauses, paused resumes, failed or
					// unpack-failed restarts, and waiting or unpacking ignore the tap. Resuming
					// and restarting first require that downloading is allowed right now.
					if (textView.getText().equals("下载中"))
					{
						StoryDownloadController.getInstance().pause(iStory);
					} else if (textView.getText().equals("暂停下载"))
					{
						if (!SettingController.getInstance().canNowDownload())
						{
							showOnlyDownloadInWifiDialog();
							return;
						}
						StoryDownloadController.getInstance().restartPauseTask(iStory);
						StoryDownloadTask task = updateDownloadStatus(
								iStory, view);
						// With no task found the row is refreshed with the NORMAL status.
						if (task == null) {
							updateDownloadStatus(
									StoryDownloadTask.TaskStatus.NORMAL, 0,
									iStory, view);
						}
					} else if (textView.getText().equals("等待中"))
					{
					} else if (textView.getText().equals("重新下载")
							|| textView.getText().equals("解压失败"))
					{
						if (!SettingController.getInstance().canNowDownload())
						{
							showOnlyDownloadInWifiDialog();
							return;
						}
						StoryDownloadController.getInstance().restartFailTask(
								iStory);
						updateDownloadStatus(iStory, view);
					} else if (textView.getText().equals("解压中"))
					{
						//解压中时Click无效
					}
				}
			}
		} else
		{
			showToast("暂无试听资源");
		}
		
		// The event and the media action are reported on every call, even when there are no trial
		// items.
		UmengReport.onEvent("47003", String.valueOf(mBoutique.mAlbum.albumId));
		//上报试听行为
		KPReport.onMediaAction(iStory.storyId, 10, iStory.modeType);
	}
	/**
	 * 打开书的内容
	 * @param openNewBook
	 * 				是否是新打开的书
	 * @param mBookStory
	 * 				若果新打开的书，则需要更新该story的一些属性信息
	 */
	private void openBook(boolean openNewBook, Story mBookStory) {
		
		// A null story reuses mOpenBookStory, the story from the last opening; onResume calls it
		// this way to bring the reader back.
		if(mBookStory == null) {
			//若为空认为是被打断的情况,重新启动书
			mBookStory = mOpenBookStory;
		} else {
			//记录本次传过来的story数据
			mOpenBookStory = mBookStory;
		}
		//书的路径
		String bookPath = mBookStory.getBookPath();
		KPLog.i("BookDetailFragment", "bookPath =" +bookPath);
		
		//暂停音频
		pause();
		
		//加载
		if (bookPath != null && !bookPath.equals("")) {
			// hitCount is raised and saved only for a new opening, so returning to the page does
			// not count the book twice.
			if(openNewBook){
				//更新播放次数，若是新打开书才更新，防止用户打开书时间比较长重新启动书时更新
				mBookStory.hitCount++;
				StorySql.getInstance().update(mBookStory.storyId, mBookStory.modeType, "hitCount", String.valueOf(mBookStory.hitCount));
				//上报打开书
				KPReport.onMediaAction(mBookStory.storyId, 8,mBookStory.modeType);
				//记录本地化缓存客户单击情况
				KPReport.onTJAction(1, 2, mBookStory.storyId, mBookStory.modeType,false);
				//保存t_local_story_click_data统计缓存信息
				StoryClickDataSql.getInstance().updateStoryClickData(mBookStory);
				//记录续播历史记录
				StoryPlayHistoryController.getInstance().addNewHistoryRecord(mBookStory);
			}
			// The reader is started through an intent action carrying the book path and id, and
			// isBookOpen is set so onResume reopens it. Nothing starts when bookPath is null or
			// empty.
			Intent iIntent = new Intent("com.pf.babytingrapidly.kbs.kbsactivity");
			iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			iIntent.putExtra("isKBSLoading", false);//判断是否是加载状态
			//书的path路径
			iIntent.putExtra("path", bookPath);
			//书的id
			iIntent.putExtra("bookid", "" + mBookStory.storyId);
			startActivity(iIntent);
			BookDetailFragment.setIsBookOpen(true);
		}
	}

	/**
	 * Pauses StoryPlayController's shared player, both the wrapper's focus and the client, when
	 * each is present, so audio stops while a book is open.
	 */
	private void pause() {
		if(StoryPlayController.getInstance().getClientWraper()!= null) {
			StoryPlayController.getInstance().getClientWraper().pauseFocus();
		}
		
		AudioClient iClient = StoryPlayController.getInstance().getClient();
		if(iClient != null) {
			iClient.pause();
		}
	}
	
	/**
	 * @param story
	 * @param view
	 * @return StoryDownloadTask
	 *            下载任务
	 */
	private StoryDownloadTask updateDownloadStatus(Story story, View view) {
		// Reads the story's task from StoryDownloadController and refreshes with its status and
		// progress, or with no status when there is none. Returns the task, or null.
		StoryDownloadTask task = StoryDownloadController.getInstance().getStoryDownloadTask(story);

		if (task == null) {
			updateDownloadStatus(null, 0, story, view);
		} else {
			updateDownloadStatus(task.getTaskStatus(), task.getDownloadProcess(), story, view);
		}
		return task;
	}
	
	/**
	 * @param downloadStatus
	 *            Story最新下载状态
	 * @param progres
	 *            下载进度
	 * @param story
	 *            下载Story
	 * @param view  刷新某一个单集
	 * 
	 * 
	 */
	private void updateDownloadStatus(final StoryDownloadTask.TaskStatus downloadStatus, final int progres, final Story story, View view) {
		// Refreshes by posting notifyDataSetChanged to the main thread handler, so download
		// callbacks on any thread can call it; the whole list is redrawn, not one row.
		ThreadManager.getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 下载图书
	 * @param story
	 * @param view
	 */
	public void downloadBook(Story story, View view) {
		// Starts a book download after the download setting check. Offline it only shows a toast;
		// on 2G, 3G or 4G it asks first unless the key_3g preference or the ignore-notice setting
		// is on. On other networks it starts directly.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("COI", String.valueOf(story.storyId));
		map.put("CON", story.storyName);
		UmengReport.onEvent("book_download", map);
		
		if (!SettingController.getInstance().canNowDownload()) {
			showOnlyDownloadInWifiDialog();
			return;
		}

		NetUtils.NetType iNetType = NetUtils.getNetType();
		if (iNetType == NetUtils.NetType.NET_NONE) {
			ToastUtil.showToast("当前没有可用的网络，请先连接网络再试！");
			return;
		} else if (!SharedPreferencesUtil.getBoolean("key_3g", false)
				&& !SettingController.getInstance().isIgnorNetTypeNotice()
				&& (iNetType == NetUtils.NetType.NET_2G
				|| iNetType == NetUtils.NetType.NET_3G
				|| iNetType == NetUtils.NetType.NET_4G)) {
			BTAlertDialog dialog = new BTAlertDialog(getActivity());
			dialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
			dialog.setPositiveButton("继续", new OnClickListener() {
				@Override
				public void onClick(View v) {
					StoryDownloadController.getInstance().downloadStory(story);
					updateDownloadStatus(StoryDownloadTask.TaskStatus.DOWNLOADING, 0, story, view);
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.show();
		} else {
			StoryDownloadController.getInstance().downloadStory(story);
			updateDownloadStatus(StoryDownloadTask.TaskStatus.DOWNLOADING, 0, story, view);
		}
	}

	/**
	 * Download callbacks refresh the rows for the book album's stories. It is registered in
	 * onCreate and removed in onDestroy.
	 */
	OnDownloadListener mOnDownloadListener = new OnDownloadListener() {
		@Override
		public void onUnZipStart(Story story) {
			KPLog.i("收费图书", "onUnZipStart");
			// Unpack start is passed to the adapter together with the list view.
			mBoutiqueAlbumStoryAdapter.onUnZipStart(story ,mResourceListView);
		}

		@Override
		public void onUnZipFinish(Story story) {
			KPLog.i("收费图书", "onUnZipFinish");
			// Marks the matching loaded story as local (localType 1), so the next trial tap opens
			// the book instead of downloading it. Only the first story with that storyId is
			// changed.
			for(Story s:mStoryList) {
				if(s.storyId == story.storyId) {
					s.localType = 1;
					ThreadManager.getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
						}
					});
					break;
				}
			}
			updateDownloadStatus(story, null);		
			}

		@Override
		public void onUnZipFail(Story story) {
			KPLog.i("收费图书", "onUnZipFail");
			updateDownloadStatus(StoryDownloadTask.TaskStatus.UNZIPFAIL, 0, story,
					null);
		}

		@Override
		public void onDownloadFinish(Story story) {
			KPLog.i("收费图书", "onDownloadFinish");
		}

		@Override
		public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {
			KPLog.i("收费图书", "onDownloadPause");
			updateDownloadStatus(aStoryDownloadTask.getData(), null);
		}

		@Override
		public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story aDataObject) {
			KPLog.i("收费图书", "onDownloadFail");
		}

		@Override
		public void onDownloadStart(Story story) {
			KPLog.i("收费图书", "onDownloadStart");
			updateDownloadStatus(StoryDownloadTask.TaskStatus.DOWNLOADING, 0, story, null);
		}

		@Override
		public void onDownloadProcess(Story story, int aPercentage) {
			KPLog.i("收费图书", "onDownloadProcess");
			updateDownloadStatus(StoryDownloadTask.TaskStatus.DOWNLOADING, aPercentage, story,  null);
		}

		@Override
		public void onDownloadStop(Story story) {
			KPLog.i("收费图书", "onDownloadStop");
		}
	};

	/**
	 * Finds a story's trial index by linear search, falling back to 0 when it is absent: for trial
	 * ids 11, 15 and 20, id 15 gives 1 and id 99 gives 0.
	 */
	private int getTestListenPosition(long iStoryID)
	{
		int listsize = mTestStoryList.size();
		int i = 0;
		for (i = 0; i < listsize; i++)
		{
			if (mTestStoryList.get(i).storyId == iStoryID)
			{
				break;
			}
		}
		if (i >= listsize)
		{
			i = 0;
		}
		return i;
	}
	
	/**
	 * Shows the pay confirmation with the price text from getPayConfirmStr; OK calls pay. The
	 * coupon label is filled from mSelectedCoupon, though the coupon row is visible only when
	 * iShowSpinner is true.
	 */
	private void payConfirm(boolean iShowSpinner)
	{
		UmengReport.onEvent("payalbum_pay", mMap);

		if (initDialog(getActivity(), iShowSpinner)) {
			mAskInfoDialog.setOKListener(new AskInfoDialogListener() {
				@Override
				public void onOkClick(Object ex) {
					UmengReport.onEvent("payalbum_pay_confirm", mMap);
					pay();
				}
			}).setCancelListener(new AskInfoDialogCancelListener() {
				@Override
				public void onCancelClick(Object ex) {
					UmengReport.onEvent("payalbum_pay_cancel",
							mMap);
				}
			}).setInfo(getPayConfirmStr()).setOkButtonText("立即购买").show();
			mCouponText.setText(getText(mSelectedCoupon));
		}
	}
	
	/**
	 * Creates the shared AskInfoDialog once, inflating the money layout at screen width minus 70
	 * pixels, and finds its coupon row. Each call then shows or hides that row and its click
	 * handler to match iShowSpinner. Returns whether the dialog exists; with a null activity and
	 * no earlier dialog it returns false.
	 */
	private boolean initDialog(Activity iActivity, boolean iShowSpinner)
	{
		if (iActivity != null && mAskInfoDialog == null)
		{
			View iView = iActivity.getLayoutInflater().inflate(R.layout.dialog_money, null);
			int width = ScreenUtil.getWidthPixels() - 70;
			mAskInfoDialog = new AskInfoDialog(iActivity, null, iView, width);
			mAskInfoDialog.setCancelable(true);
			mAskInfoDialog.setCanceledOnTouchOutside(true);
			mCouponTextView = (View) mAskInfoDialog.findViewById(R.id.coupon_rl);
			if (mCouponTextView != null)
			{
				mCouponText = (TextView) mCouponTextView.findViewById(R.id.coupon_text);
			}
		}
		
		if (mCouponTextView != null && mCouponText != null)
		{
			if (iShowSpinner)
			{
				mCouponText.setText(NonCoupon);
				mCouponTextView.setVisibility(View.VISIBLE);
				
				mCouponText.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showMyCoupon();
					}
				});
			} else
			{
				mCouponTextView.setVisibility(View.GONE);
				mCouponText.setOnClickListener(null);
			}
		}
		
		return mAskInfoDialog == null ? false : true;
	}
	
	/**
	 * Places the coupon list just below the coupon label at the label's width: the label's screen
	 * y plus its height, minus the status bar height.
	 */
	private void showMyCoupon()
	{
		if (mCouponText != null)
		{
			int[] location = new int[2];
			mCouponText.getLocationOnScreen(location);
			
			if (getActivity() != null)
			{
				if (mCouponDialog == null)
				{
					mCouponDialog = new CouponDialog(getActivity(), R.style.btn_dialog);
				}
				mCouponDialog.setLayout(location[0], location[1] + mCouponText.getHeight() - getStatusBarHeigth(), mCouponText.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
				mCouponDialog.show();
			}
		}
	}
	
	private void cancelWillPayRequest()
	{
		if (mWillPayRequest != null)
		{
			mWillPayRequest.cancelRequest();
			mWillPayRequest.setOnResponseListener(null);
			mWillPayRequest = null;
		}
	}
	
	/**
	 * Prepay step, reached through error code 10. The cargo found in the invalid list, or a uflag
	 * of 0, stops the flow. For the fixed product id both the recharge amount and the price equal
	 * amt (amt 30 gives 30 and 30); otherwise the amount is 1 and the price is the response price.
	 * A channel-specific order is then requested and a payment dialog opens whose success calls
	 * pay. Exceptions in this handler are swallowed.
	 */
	private void willPay()
	{
		showLoadingDialog();
		cancelWillPayRequest();
		long iTicket = 0;
		if (mSelectedCoupon != null && mSelectedCoupon.mCouponID > 0)
		{
			iTicket = mSelectedCoupon.mCouponID;
		}
		
		mWillPayRequest = new RequestWillPay(iTicket, mBoutique.mCargo.mCargoID, mBoutique.mCargo.mCargoSubID);
		mWillPayRequest.setOnResponseListener(new ResponseHandler()
		{
			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
			{
				dismissLoadingDialog();
				
				if (errorCode == 6 || errorCode == 17)
				{
					showToast("登录已过期，请重新登录");
					BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable()
					{
						@Override
						public void run()
						{
							willPay();
						}
					});
				} else
				{
					handleErrorCode(errorCode);
					showToast(errorMessage);
				}
			}

			@Override
			public void onResponse(Object... response)
			{
				//先取消对话框
				dismissLoadingDialog();
				//是否是失效的商品（付费专辑）
				boolean isInvalid = false;
				//出现异常时忽略
				try {
					if (response != null)
					{
						//商品信息失效
						SWillPayRsp iRsp = (SWillPayRsp) response[0];
						if(iRsp.invalids != null)
						{
							ArrayList<Long> iList = iRsp.invalids;
							for (Long id : iList)
							{
								//假如存在当前商品
								if(mBoutique.mCargo.mCargoID == id)
								{
									isInvalid = true;
									break;
								}
							}
							if(isInvalid)
							{
								showToast("此商品可能已下架");
								return;
							}
						}
						//用户标志
						if(iRsp.uflag == 0)
						{
							isInvalid = true;
						}
						//无效的话直接返回
						if(isInvalid)
						{
							return;
						}
						
						final long ucoin = iRsp.uCoin;
						//按商品id决定充值数量与价格
						final boolean isEqualsRechargeCheck = "com.pf.BabyTing.1".equals(iRsp.productid);
						final long amt =  isEqualsRechargeCheck ? iRsp.amt: 1;
						final long price =  isEqualsRechargeCheck ? iRsp.amt: iRsp.price;
						// A nonpositive amount ends the flow without a message.
						if(amt <= 0)
						{
							return;
						}
						
						//联网时获取订单
						if(NetUtils.isNetConnected()){
							//华为渠道使用华为订单
							if(AppSetting.isChannelHuaWei()){
								RequestGetHuaweiOrder getOrder = new RequestGetHuaweiOrder(iRsp.uID, amt);
								getOrder.setOnResponseListener(new ResponseHandler() {
									@Override
									public void onResponseError(int errorCode,String errorMessage, Object aRespnoseData) {
										ToastUtil.showToast("获取订单失败");
										dismissLoadingDialog();
									}
									
									@Override
									public void onResponse(Object... response) {
										Object data = response[0];
										String strOrderInfo = (String) response[1];
										dismissLoadingDialog();
										//打开支付页面
										final BTPayDirectlyDialog dialog = new BTPayDirectlyDialog(getActivity(), "", strOrderInfo, amt, mBoutique.mAlbum.albumName, ucoin, iRsp.uID, price, iRsp.ubal, data, new OnPayListener() {
											@Override
											public void onPaySuccess() {
												pay();
											}
											
											@Override
											public void onPayFailed(String msg) {
												Log.d("devuser", "fail msg:"+msg);
											}

											@Override
											public void onPayCancel(){
												
											}
										});
										dialog.setCancelable(true);
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
									}
								});
								getOrder.excuteAsync();
							}else{
								final SWillPayRsp rsp = iRsp;
								RequestGetAlipayOrder getOrder = new RequestGetAlipayOrder(iRsp.uID, amt);
								getOrder.setOnResponseListener(new ResponseHandler() {
									@Override
									public void onResponseError(int errorCode,String errorMessage, Object aRespnoseData) {
										ToastUtil.showToast("获取订单失败");
										dismissLoadingDialog();
									}
									
									@Override
									public void onResponse(Object... response) {
										String strOrderInfo = (String) response[0];
										String sign = (String) response[1];
										dismissLoadingDialog();
										//打开支付页面
										final BTPayDirectlyDialog dialog = new BTPayDirectlyDialog(getActivity(), sign, strOrderInfo, amt, mBoutique.mAlbum.albumName, ucoin, rsp.uID, price, rsp.ubal, null, new OnPayListener() {
											@Override
											public void onPaySuccess() {
												pay();
											}
											
											@Override
											public void onPayFailed(String msg) {
												Log.d("devuser", "fail msg:"+msg);
											}

											@Override
											public void onPayCancel(){
												
											}
										});
										dialog.setCancelable(true);
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
									}
								});
								getOrder.excuteAsync();
							}
						}else{
							ToastUtil.showToast("当前无网络");
						}
					}
					else
					{
						showToast("购买失败");
					}
				} catch (Exception e) {
				}
			}
		});
		mWillPayRequest.excuteAsync();

	}
	
	private void cancelRequestShare()
	{
		if (mShareRequest != null)
		{
			mShareRequest.setOnResponseListener(null);
			mShareRequest.cancelRequest();
			mShareRequest = null;
		}
	}
	
	/**
	 * Reports a finished share for the cargo. Success, or code 13 (already owned), clears mPoint
	 * and runs doWhenPaySuccess without a toast; codes 6 and 17 go through re-login, share again
	 * and call this method once more on success.
	 */
	private void requestShare()
	{
		showLoadingDialog();
		cancelRequestShare();
		mShareRequest = new RequestCompleteShare(mBoutique.mCargo.mCargoID, mBoutique.mCargo.mCargoSubID);
		mShareRequest.setOnResponseListener(new ResponseHandler()
		{
			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
			{
				dismissLoadingDialog();
				if (errorCode == 6 || errorCode == 17)
				{
					showToast("登录已过期，请重新登录");
					BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable()
					{
						
						@Override
						public void run()
						{
							ShareController.shareToGetAlbum(mBoutique.mAlbum, getActivity(), new ShareBuilder.ShareSuccessListener()
							{
								
								@Override
								public void onShareSuccess(ShareDialog.Share_Type type)
								{
									requestShare();
								}
							});
						}
					});
				} else if (errorCode == 13)
				{
					mPoint = null;
					doWhenPaySuccess(null, null);
				} else
				{
					showToast(errorMessage);
				}
			}
			
			@Override
			public void onResponse(Object... response)
			{
				dismissLoadingDialog();
				// 分享成功
				mPoint = null;
				doWhenPaySuccess(null, null);
			}
		});
		mShareRequest.excuteAsync();
	}
	
	private void cancelRequestStory()
	{
		if (mRequestStory != null)
		{
			mRequestStory.setOnResponseListener(null);
			mRequestStory.cancelRequest();
			mRequestStory = null;
		}
	}
	
	/**
	 * Fetches the story to get its low and high resolution URLs, versions, sizes and timestamp,
	 * copies them into the list item in place, then starts that item's playback.
	 */
	private void requestGetStory(final Story iStory)
	{
		showLoadingDialog();
		cancelRequestStory();
		mRequestStory = new RequestGetStory(iStory.storyId);
		mRequestStory.setOnResponseListener(new ResponseHandler()
		{
			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
			{
				dismissLoadingDialog();
				showToast("数据请求失败，稍后重试");
			}
			
			@Override
			public void onResponse(Object... response)
			{
				dismissLoadingDialog();
				
				if (response != null && response[0] != null)
				{
					Story tStory = (Story) response[0];
					// 更新iStory
					if (iStory != null && tStory != null)
					{
						iStory.storyLowRes = tStory.storyLowRes;
						iStory.storyLowResVersion = tStory.storyLowResVersion;
						iStory.storyLowResSize = tStory.storyLowResSize;
						iStory.storyHighRes = tStory.storyHighRes;
						iStory.storyHighResVersion = tStory.storyHighResVersion;
						iStory.storyHighResSize = tStory.storyHighResSize;
						iStory.UrlTimeStamp = tStory.UrlTimeStamp;
						
						startOrStopControl(iStory.storyId);
					} else
					{
						showToast("数据请求失败，稍后重试");
					}
				} else
				{
					showToast("数据请求失败，稍后重试");
				}
			}
		});
		mRequestStory.excuteAsync();
	}
	
	/**
	 * Acts on purchase error codes: 13 (already owned) and 26 (already exchanged, marked with
	 * exchangeSuc(-1, -1)) both end in doWhenPaySuccess, and 10 starts the prepay flow. Other
	 * codes do nothing here; the callers still show the server message afterwards. It returns true
	 * for every code.
	 */
	private boolean handleErrorCode(int errorCode)
	{
		if (errorCode == 13)
		{
			// 已拥有，直接跳转到精致专辑
			mPoint = null;
			doWhenPaySuccess(null, null);
		} else if (errorCode == 26)
		{
			// 已兑换
			if (mPoint != null)
			{
				mPoint.exchangeSuc(-1, -1);
			}
			doWhenPaySuccess(null, null);
		} else if (errorCode == 10)
		{
			// 走预付流程
			willPay();
		}
		return true;
	}
	
	private void cancelPayRequest()
	{
		if (mPayRequest != null)
		{
			mPayRequest.cancelRequest();
			mPayRequest.setOnResponseListener(null);
			mPayRequest = null;
		}
	}
	
	/**
	 * Buys the album with the selected coupon id when it is above 0. The response holds invalid
	 * ids at index 1, present packages at 2 and tickets at 3, both maps keyed by cargo id. The
	 * present gets type 0 and the ticket type 1, Present.choosePresent picks one, and
	 * doWhenPaySuccess follows with a success toast. Errors take the same re-login and
	 * handleErrorCode paths as doExchange.
	 */
	private void pay()
	{
		showLoadingDialog();
		cancelPayRequest();
		long iTicket = 0;
		if (mSelectedCoupon != null && mSelectedCoupon.mCouponID > 0)
		{
			iTicket = mSelectedCoupon.mCouponID;
		}
		
		mPayRequest = new RequestPay(iTicket, mBoutique.mCargo.mCargoID, mBoutique.mCargo.mCargoSubID);
		mPayRequest.setOnResponseListener(new ResponseHandler()
		{
			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
			{
				dismissLoadingDialog();
				
				if (errorCode == 6 || errorCode == 17)
				{
					showToast("登录已过期，请重新登录");
					BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable()
					{
						@Override
						public void run()
						{
							pay();
						}
					});
				} else
				{
					handleErrorCode(errorCode);
					showToast(errorMessage);
				}
			}
			
			@Override
			public void onResponse(Object... response)
			{
				dismissLoadingDialog();
				try {
					if (response != null)
					{
						//验证商品信息是否存在于返回的失效信息中
						boolean isInvalid = false;
						// The cargo id appearing in the invalid list means the item is off sale,
						// so nothing is recorded as bought.
						if(response[1] != null){
							ArrayList<Long> iList = (ArrayList<Long>) response[1];
							for (Long id : iList)
							{
								//如果有即购买失败，注意，只有一个商品
								if(mBoutique.mCargo.mCargoID == id)
								{
									isInvalid = true;
									break;
								}
							}
							if(isInvalid)
							{
								showToast("此商品可能已下架");
								return;
							}
						}
						
						if(!isInvalid)
						{
							UmengReport.onEvent("47007", String.valueOf(mBoutique.mAlbum.albumId));
							MTAReport.onGameShop(String.valueOf(mBoutique.mAlbum.albumId));
							showToast("购买成功");
							//服务器返回的赠送package，选择优先使用
							Present iPresent = null;
							if (response[2] != null) {
								Map<Long, SPresent> iMap = (Map<Long, SPresent>) response[2];
								// 服务器下发的是单一产品赠送包 { productid: [sPresent], }
								SPresent sPresent = iMap.get(mBoutique.mCargo.mCargoID);
								if (sPresent != null) {
									iPresent = new Present();
									iPresent.copyFromSPresent(sPresent);
									iPresent.mType = 0;
								}
							}
							//服务器返回的赠送抵用券
							Present iTicket = null;
							if (response[3] != null) {
								Map<Long, SPresent> iMap = (Map<Long, SPresent>) response[3];
								SPresent sTicket = iMap.get(mBoutique.mCargo.mCargoID);
								if (sTicket != null) {
									iTicket = new Present();
									iTicket.copyFromSPresent(sTicket);
									iTicket.mType = 1;
								}
							}
							mPoint = null;
							//组装赠送包
							Present present = Present.choosePresent(iPresent, iTicket);
							doWhenPaySuccess(present, "恭喜您购买成功");
						}
					}
					else
					{
						showToast("购买失败");
					}
				} catch (Exception e) {
				}
			}
		});
		mPayRequest.excuteAsync();
	}
	
	/**
	 * Returns the trial audio client from the bound wrapper, or null until onClientConnect has
	 * run.
	 */
	public AudioClient getAudioClient()
	{
		AudioClient iClient = null;
		if (mClientWraper != null)
		{
			iClient = mClientWraper.getClient(4);
		}
		return iClient;
	}
	
	/**
	 * Toggles trial playback for a story: if it is the current item and playing, it stops and
	 * clears the marker; otherwise the play list moves to its trial index and that item plays.
	 * Since getTestListenPosition returns 0 for unknown ids, an unknown story plays the first
	 * trial item.
	 */
	private void startOrStopControl(long iStoryID)
	{
		if (mClientWraper != null)
		{
			AudioClient iClient = mClientWraper.getClient(4);
			int tPos = getTestListenPosition(iStoryID);
			
			if (iClient != null)
			{
				PlayItem iItem = iClient.getCurItem();
				if (iItem != null && iItem instanceof Story && ((Story) iItem).storyId == iStoryID && iClient.isPlaying())
				{
					// 停止
					iClient.stop(false);
					// 播放结束得删除所有的动画
					refreshPlayingTag(false);
				} else
				{
					if (tPos >= 0 && tPos < mTestStoryList.size())
					{
						mPlayList.setPlayPosition(tPos);//设置播放位置
						// 播放
						mClientWraper.pauseFocus();
						iClient.play(mPlayList.getCurPlayItem(), false, true);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the adapter's playing flag and the id of the client's current item, which it treats as
	 * a Story. Before the wrapper connects it clears the marker with id -1; with a wrapper but no
	 * client or no current item it leaves the adapter unchanged.
	 */
	private void refreshPlayingTag(boolean isPlaying)
	{
		if (mClientWraper != null)
		{
			AudioClient iClient = mClientWraper.getClient(4);
			if (iClient != null)
			{
				PlayItem iItem = iClient.getCurItem();
				if (iItem != null)
				{
					mBoutiqueAlbumStoryAdapter.setIsPlaying(isPlaying);
					mBoutiqueAlbumStoryAdapter.setIsPlayingId(((Story) iItem).storyId);
					mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
				}
			}
		} else
		{
			mBoutiqueAlbumStoryAdapter.setIsPlaying(false);
			mBoutiqueAlbumStoryAdapter.setIsPlayingId(-1);
			mBoutiqueAlbumStoryAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Switches to the intro tab: shows the intro and its underline, hides the list and the other
	 * underline; showResourceListView does the reverse. Each visibility is set only when it
	 * differs.
	 */
	private void showContentIntroView()
	{
		if (mContentIntroView.getVisibility() != View.VISIBLE)
		{
			mContentIntroView.setVisibility(View.VISIBLE);
		}
		
		if (mLineLeft.getVisibility() != View.VISIBLE)
		{
			mLineLeft.setVisibility(View.VISIBLE);
		}
		
		if (mResourceListView.getVisibility() != View.GONE)
		{
			mResourceListView.setVisibility(View.GONE);
		}
		
		if (mLineRight.getVisibility() == View.VISIBLE)
		{
			mLineRight.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showResourceListView()
	{
		if (mResourceListView.getVisibility() != View.VISIBLE)
		{
			mResourceListView.setVisibility(View.VISIBLE);
		}
		
		if (mLineRight.getVisibility() != View.VISIBLE)
		{
			mLineRight.setVisibility(View.VISIBLE);
		}
		
		if (mContentIntroView.getVisibility() != View.GONE)
		{
			mContentIntroView.setVisibility(View.GONE);
		}
		
		if (mLineLeft.getVisibility() == View.VISIBLE)
		{
			mLineLeft.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Cancels pending requests and, when the service was requested, stops the trial client,
	 * detaches its listener and releases the service through liveService. mConFuture is cleared in
	 * any case so bindService binds again when the view comes back.
	 */
	@Override
	public void onDestroyView()
	{
		cancelRequestStory();
		cancelAlbumStoryRequest();
		cancelPayRequest();
		cancelCargoRequest();
		cancelRequestShare();
		
		if (mConFuture != null)
		{
			if (mClientWraper != null)
			{
				AudioClient iClient = mClientWraper.getClient(4);
				if (iClient != null)
				{
					iClient.stop(false);
					iClient.setListener(null);
				}
			}
			AudioService.liveService(getActivity(), mConFuture);
		}
		mConFuture = null;
		
		super.onDestroyView();
	}
	
	/**
	 * Clears the static instance, removes the download listener added in onCreate and tears down
	 * the web view; web view errors are logged, not thrown.
	 */
	@Override
	public void onDestroy()
	{
		instance = null;
		StoryDownloadController.getInstance().removeDownloadListener(mOnDownloadListener);
		try
		{
			if (mContentWeb != null)
			{
				mContentWeb.stopLoading();
				mContentWeb.clearCache(false);
				mContentWeb.freeMemory();
				mContentWeb.removeAllViews();
				mContentWeb.destroy();
				mContentWeb = null;
			}
		} catch (Exception ex)
		{
			KPLog.w(ex);
		}
		
		super.onDestroy();
	}
	
	/**
	 * Message codes: 1 sets the intro progress bar to arg1 and shows it, 2 hides it, 3 shows the
	 * expired-exchange dialog.
	 */
	private class UIHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				int progress = msg.arg1;
				mContentProgress.setProgress(progress);
				
				if (mContentProgress.getVisibility() != View.VISIBLE)
				{
					mContentProgress.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				mContentProgress.setVisibility(View.GONE);
				break;
			// 兑换已经到期，直接提示购买
			case 3:
				showExchangeDeadDialog();
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Keeps the list's playing marker in step with the trial client and chains playback:
	 * onClientConnect stores the wrapper and registers this listener on the client, and onComplete
	 * plays the next trial item.
	 */
	private class TryListenListener implements AudioPlayerListener
	{
		
		@Override
		public void onBufferUpdata(int aCurTime, int aTotalTime)
		{
		}
		
		@Override
		public void onError(int aStatus)
		{
			showToast("播放失败:" + aStatus);
		}
		
		@Override
		public void onGetTotalTime(int aTotalTime)
		{
		}
		
		@Override
		public void onPlayTime(int aCurTime)
		{
		}
		
		@Override
		public void onPause()
		{
			refreshPlayingTag(false);
		}
		
		@Override
		public void onStart()
		{
			refreshPlayingTag(true);
		}
		
		@Override
		public void onClientDisconnect()
		{
		}
		
		@Override
		public void onClientConnect(AudioService.ClientWraper iService)
		{
			mClientWraper = iService;
			AudioClient iClient = mClientWraper.getClient(4);
			if (iClient != null)
			{
				iClient.setListener(this);
			}
		}
		
		@Override
		public void onComplete(boolean bComplete)
		{
			if (mClientWraper != null)
			{
				AudioClient iClient = mClientWraper.getClient(4);
				if (iClient != null)
				{
					// 播放完后接着播下一条
					iClient.stop(false);
					// The next item comes from PlayList, which wraps from the last trial item back
					// to the first.
					iClient.play(mPlayList.getNextPlayItem(), false, true);
				}
			}
		}
		
		@Override
		public void onLoading()
		{
		}
		
		@Override
		public void onSetPlayItem(PlayItem aItem)
		{
			refreshPlayingTag(true);
		}
	}
	
	/**
	 * Tracks the current index into mTestStoryList for trial playback.
	 */
	private class PlayList
	{
		private int mCurIndex = 0;
		
		/**
		 * Advances by one, returning to index 0 after the last item: with three trial items, index
		 * 0 moves to 1 and index 2 goes back to 0.
		 */
		public PlayItem getNextPlayItem()
		{
			if (mCurIndex < mTestStoryList.size() - 1)
			{
				mCurIndex++;
			} else
			{
				mCurIndex = 0;
				return mTestStoryList.get(mCurIndex);
			}
			
			if (mCurIndex >= 0)
			{
				return mTestStoryList.get(mCurIndex);
			}
			
			return null;
		}
		
		/**
		 * Returns the item at the current index, or null when the index lies outside the list, for
		 * example after the list shrank.
		 */
		public PlayItem getCurPlayItem()
		{
			if (mCurIndex >= 0 && mCurIndex < mTestStoryList.size())
			{
				return mTestStoryList.get(mCurIndex);
			}
			
			return null;
		}
		
		public void setPlayPosition(int index)
		{
			mCurIndex = index;
		}
	}
	
	/**
	 * Lists coupons from mCouponList; each row keeps its TextView as the view tag, so configValue
	 * and the dialog's click handler reach it without another lookup.
	 */
	private class CouponAdapter extends AbsListViewAdapter
	{
		public CouponAdapter(Activity activity, ArrayList<Coupon> aDataList)
		{
			super(activity, aDataList);
		}
		
		@Override
		public View createNewsConvertView(int position, ViewGroup parent)
		{
			View iView = mActivity.getLayoutInflater().inflate(R.layout.coupon_dialog_item, null);
			TextView iTextView = (TextView) iView.findViewById(R.id.coupon_text);
			iView.setTag(iTextView);
			return iView;
		}
		
		@Override
		public void configValue(int position, View convertView)
		{
			TextView iTextView = (TextView) convertView.getTag();
			if (iTextView != null)
			{
				iTextView.setText(getText(mCouponList.get(position)));
			}
		}
	}
	
	/**
	 * Dropdown dialog for picking a coupon, placed at a pixel position with left and top gravity.
	 * setLayout stores position and size, and onCreate copies them into the window attributes. A
	 * tap stores mSelectedCoupon, copies its label to the confirm dialog and recomputes the price
	 * text.
	 */
	private class CouponDialog extends Dialog
	{
		
		private int[] mLocation = new int[2];
		private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		private CouponAdapter mCouponAdapter;
		private ListView mListView;
		
		public CouponDialog(Context context, int theme)
		{
			super(context, theme);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			setCanceledOnTouchOutside(true);
			setContentView(R.layout.coupon_dialog);
			
			Window window = getWindow();
			if (window != null)
			{
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = mWidth;
				lp.height = mHeight;
				lp.x = mLocation[0];
				lp.y = mLocation[1];
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				
				window.setAttributes(lp);
			}
			
			mListView = (ListView) findViewById(R.id.listview);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					mSelectedCoupon = (Coupon) parent.getItemAtPosition(position);
					TextView iText = (TextView) view.getTag();
					if (iText != null)
					{
						mCouponText.setText(iText.getText());
					}
					
					if (mAskInfoDialog != null)
					{
						mAskInfoDialog.setInfo(getPayConfirmStr());
					}
					
					dismiss();
				}
				
			});
			
			mCouponAdapter = new CouponAdapter(getActivity(), mCouponList);
			mResourceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mListView.setAdapter(mCouponAdapter);
		}
		
		/**
		 * Height: each coupon row takes 45 scaled units, and a list that would pass the screen
		 * bottom gets four fifths of the space below y. For 10 coupons at scale 2 (900 px), screen
		 * height 1920 and y 1200, 1920 - 1200 - 900 is -180, so the height becomes 720 * 4 / 5 =
		 * 576.
		 */
		public void setLayout(int x, int y, int iWidth, int iHeight)
		{
			mLocation[0] = x;
			mLocation[1] = y;
			mWidth = iWidth;
			
			mHeight = iHeight;
			if (mCouponList != null)
			{
				float iRealHeight = (mCouponList.size()) * 45 * ScreenUtil.getScale();
				int lastHeight = (int) (ScreenUtil.getHeightPixels() - y - iRealHeight);
				// 判断tast_top + listheight > window_height
				if (lastHeight < 0)
				{
					mHeight = ScreenUtil.getHeightPixels() - y;
					mHeight = mHeight * 4 / 5;
				} else
				{
					mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
		}
		
		/**
		 * Shows only when the dialog has a window and swallows exceptions; dismiss below follows
		 * the same rule.
		 */
		@Override
		public void show()
		{
			try
			{
				if (getWindow() != null)
				{
					super.show();
				}
			} catch (Exception ex)
			{
				
			}
		}
		
		@Override
		public void dismiss()
		{
			try
			{
				if (getWindow() != null)
				{
					super.dismiss();
				}
			} catch (Exception ex)
			{
				
			}
		}
	}
	
	/**
	 * Builds a coupon label: id -1 gives the no-coupon text, otherwise the RMB amount followed by
	 * the deadline, with the deadline part in mColor at 12 sp. A null coupon gives null.
	 */
	private CharSequence getText(Coupon iCoupon)
	{
		if (iCoupon != null)
		{
			if (iCoupon.mCouponID == -1L)
			{
				return NonCoupon;
			}
			String iStr01 = "¥" + iCoupon.getRMB() + "抵用券 ";
			String iStr02 = iStr01 + "至" + iCoupon.getDeadLineDay();
			SpannableString iSpan = new SpannableString(iStr02);
			iSpan.setSpan(new ForegroundColorSpan(mColor), iStr01.length(), iStr02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			iSpan.setSpan(new AbsoluteSizeSpan(12, true), iStr01.length(), iStr02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return iSpan;
		}
		
		return null;
	}
	
	private CharSequence getPayConfirmStr()
	{
		// 拼出实付金额和宝贝豆数的购买确认文案
		long t = 0;
		// Example: a cargo price of 1990 minus a coupon price of 500 gives 1490, shown as ¥14.90
		// followed by 1490 in brackets; a coupon above the price clamps the total to 0. The amount
		// is red, the bracket part gray at 14 sp.
		if (mSelectedCoupon != null)
		{
			t = mSelectedCoupon.mCouponPrice;
		}
		
		long realPrice = mBoutique.mCargo.getPrice() - t;
		if (realPrice < 0)
		{
			realPrice = 0;
		}
		
		DecimalFormat df = new DecimalFormat("0.00");
		String s01 = "¥" + df.format(realPrice * 1f / 100);

		String s02 = s01 + " (" + realPrice + " 宝贝豆)";
		SpannableString iSpannable = new SpannableString(s02);
		iSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, s01.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		int grayColor = Color.GRAY;
		if (getActivity() != null)
		{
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
	 * Reads the system status bar dimension by reflection on the internal resource class and
	 * caches it in StatusBar_Heigth. When that fails it logs and uses 50 pixels, which is cached
	 * as well.
	 */
	private int getStatusBarHeigth()
	{
		if (StatusBar_Heigth != -1)
		{
			return StatusBar_Heigth;
		}
		
		int iHeigthInPX = 50;
		try
		{
			Class<?> iDimenClass = Class.forName("com.android.internal.R$dimen");
			Object iDimenClassObj = iDimenClass.newInstance();
			Field field = iDimenClass.getField("status_bar_height");
			int iHeigthInDIP = Integer.parseInt(field.get(iDimenClassObj).toString());
			iHeigthInPX = getResources().getDimensionPixelSize(iHeigthInDIP);
		} catch (Exception e1)
		{
			KPLog.w("无法获取状态栏高度", e1);
		}
		
		StatusBar_Heigth = iHeigthInPX;
		return iHeigthInPX;
	}

	@Override
	public boolean isSingleTask(){
		return true;
	}
}
