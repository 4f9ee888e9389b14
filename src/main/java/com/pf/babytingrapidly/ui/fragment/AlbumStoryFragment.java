/*
 * Shows one album as a pager with two frames under a shared header: a story list and an intro web
 * page. The story list is filled first from stories stored locally, then from a paged network
 * request. onCreate reads the fragment arguments, builds the header and both frames, and wires the
 * share and gift buttons. doInAnimation reads the album's stored stories, and
 * onDoInAnimationFinished shows them and, on the first entry only, calls requestStorys, which goes
 * to the network only when nothing is shown or the album's last request is older than
 * MAX_CACHE_TIME. Responses fill mStoryList, and setListData flattens it plus any recommended
 * albums into mListData, the adapter's backing list; the inner StoryListPager shares mStoryList,
 * mAlbum and mAdapter and owns the header buttons for download-all, favourite and reverse order.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbumStorys;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSpareKeyAlbums;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAlbumDetailsRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.adapter.AlbumStory2Adapter;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.BaseCategory;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.WMAlbumStoryController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.GiftInfoDialog;
import com.pf.babytingrapidly.ui.view.KPTextView;
import com.pf.babytingrapidly.ui.view.frame.KPFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.ui.view.frame.KPListFrame;
import com.pf.babytingrapidly.ui.view.frame.KPScrollableListView;
import com.pf.babytingrapidly.ui.view.frame.KPWebViewFrame;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 普通专辑页
 */
public class AlbumStoryFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage ,KPFramePager.Listener{

	/**
	 * Returned by getPageName and appended to mVisitPath after a "-" for visit-path reports and
	 * the gift dialog.
	 */
	private static final String PAGE_NAME = "普通专辑页";
	/**
	 * Read from the "albumid" argument, with -1 meaning none was passed; it is also the key
	 * checkRequestTime uses in mLastRequestTimeMap.
	 */
	private long mAlbumId;
	private ImageView mAlbumPic;
	private TextView mAlbumName;
	/**
	 * Its only effect in this class is one extra analytics event when a story is played.
	 */
	private boolean isFromNewStory = false;
	/**
	 * Non-null together with a paid album makes the gift button visible; it is handed to
	 * GiftInfoDialog on tap.
	 */
	private Cargo mCargo;
	/**
	 * Attached to every story-list request through setCargoPoint.
	 */
	private CargoPoint mPoint;
	private Present mPresent;

	private BaseCategory mCategory;//筛选过来的分类信息
    
    /**
     * Stores the album, its id and name, and the caller's context as extras; onCreate reads them
     * back by the same key strings, so the keys must stay in step. This variant sets no
     * "cargoPage" or "cargo", so the intro frame falls back to the album description and the gift
     * button stays hidden.
     */
    public static synchronized AlbumStoryFragment newInstance(Album iAlbum, Present iPresent, CargoPoint iPoint, boolean isFromNewStory, String visitPath) {
        AlbumStoryFragment iFragment = new AlbumStoryFragment();
        iFragment.putExtra("albumid", iAlbum.albumId);
        iFragment.putExtra("album", iAlbum);
        iFragment.putExtra("title", iAlbum.albumName);
        iFragment.putExtra("present", iPresent);
        iFragment.putExtra("point", iPoint);
        iFragment.putExtra("isFromNewStory", isFromNewStory);
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

    /**
     * Same as the shorter factory, plus cargoPage, which becomes the content of the intro web
     * frame, and the cargo that enables the gift button for paid albums.
     */
    public static synchronized AlbumStoryFragment newInstance(Album iAlbum, Present iPresent, CargoPoint iPoint, boolean isFromNewStory, String cargoPage, Cargo cargo, String visitPath) {
        AlbumStoryFragment iFragment = new AlbumStoryFragment();
        iFragment.putExtra("albumid", iAlbum.albumId);
        iFragment.putExtra("album", iAlbum);
        iFragment.putExtra("title", iAlbum.albumName);
        iFragment.putExtra("present", iPresent);
        iFragment.putExtra("point", iPoint);
        iFragment.putExtra("isFromNewStory", isFromNewStory);
        iFragment.putExtra("cargoPage", cargoPage);
        iFragment.putExtra("cargo", cargo);
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_fragment_album_story);
        
        // Makes the first non-empty network page replace mStoryList, which may already hold stored
        // rows, instead of appending to them.
        isFirstPageRequest = true;
        
        mButtonBack = mContentView.findViewById(R.id.navigation_btn_back);

        if(mButtonBack != null) {
            mButtonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	UmengReport.onEvent("album_back");
                    finish();
                }
            });
        }
        
		mAlbumId = getLongExtra("albumid", -1);
		mChannelId = getLongExtra("channelid", -1);
		mCategory = (BaseCategory)getSerializableExtra("category",null);
		// An id of -1 means the caller passed no album id, so the page is closed.
		if (mAlbumId == -1) {
			finish();
		}
		
		mAlbum = (Album) getSerializableExtra("album", null); // 先设置成这样，有可能只有albumId
		mPresent = (Present) getSerializableExtra("present", null);
		mPoint = (CargoPoint) getSerializableExtra("point", null); // post计费
		isFromNewStory = getBooleanExtra("isFromNewStory", false);
		// Without a "cargoPage" extra the intro frame is given the album description instead.
		String cargoPage = getStringExtra("cargoPage", mAlbum.albumDesc);
		mCargo = (Cargo)getSerializableExtra("cargo", null); // 专辑多次购买
		
		if (null != mAlbum) {
			setTitle(mAlbum.albumName);
		} else {
			setTitle(getStringExtra("title", ""));
		}

		//首页调用，用于首页统计
		mUmeng = getStringExtra("umeng", "");
		// These default to "" and -1; the item click handler sends the home-page analytics map
		// only when mUmeng and mTabType are non-empty and mIndex is at least 0.
		mTabType = getStringExtra("type", "");
		mIndex = getIntExtra("index", -1);
		mAnchorIndex = getIntExtra("aindex", -1);
		
        mPagerGroup = (KPFramePager) findViewById(R.id.pagergroup);
        // Inflated with the pager as parent only for layout params (attach is false); addHeader
        // attaches it.
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.album_header, mPagerGroup, false);
        mAlbumPic = (ImageView) mHeader.findViewById(R.id.album_pic);
        mAlbumName = (TextView) mHeader.findViewById(R.id.album_name);
        mAnchorInfo = mHeader.findViewById(R.id.rl_anchor_info);
        mPagerGroup.addHeader(mHeader);
        // 头部起始偏移 = 标题栏高度 + 状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // For example, a 48px title bar and a 24px status bar give a header start offset of 72px.
        int topSize = getResources().getDimensionPixelSize(resourceId);
        int headerStartOffset = (int) getResources().getDimension(R.dimen.title_height) + topSize;
        mPagerGroup.setHeaderStartOffset(headerStartOffset);
        mPagerGroup.setListener(this);
        
        // The StoryListPager constructor creates mAdapter over mListData, so it must run before
        // setAlbumData and before any response calls notifyDataSetChanged. Frames are added in
        // order, so index 0 is the story list and 1 the intro, as onFrameChanged assumes.
        mStoryListPager = new StoryListPager(getActivity(), mChannelId, mAlbumId);
        mPagerGroup.addFrame(mStoryListPager, "内容列表");
        mPagerGroup.addFrame(new KPWebViewFrame(getActivity(), cargoPage), "专辑简介");
        
        // Runs after the pager exists because setAlbumData calls into mStoryListPager.
        setAlbumData();

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	UmengReport.onEvent("album_share");
                ShareController.shareAlbum(mAlbum, getActivity(), "album_share_channel");
            }
        });
        
        View gift = mHeader.findViewById(R.id.gift);
        // The listener below is set in both cases, but a GONE view receives no clicks.
        if (mCargo != null && mAlbum.isMoney()) {
            gift.setVisibility(View.VISIBLE);
        } else {
            gift.setVisibility(View.GONE);
        }
		gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BoutiqueAlbum boutiqueAlbum = new BoutiqueAlbum();
				boutiqueAlbum.mAlbum = mAlbum;
				boutiqueAlbum.mCargo = mCargo;
				// The visit path passed on is the incoming path, a "-", then this page's name.
				new GiftInfoDialog(getActivity(), boutiqueAlbum, mVisitPath+"-"+getPageName()).show();
			}
		});
        
        WSDReport.onEventAlbumVisitPath(mAlbum.albumId, mAlbum.albumName, mVisitPath+"-"+getPageName(), 1);
    }

    @Override
    public Object[] doInAnimation(Bundle params) {

		// 从数据库取数据
		if (null != mAlbum) {
			ArrayList<Story> iList = StorySql.getInstance().findStoryListByAlbum(mAlbum.albumId, 0);
			return new Object[] { iList, false };
		}
		return null;
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {

		if (null != mAlbum) {

			if (null != result && mFirstEnter) {
				// 先显示数据库的数据
				@SuppressWarnings("unchecked")
				ArrayList<Story> iList = (ArrayList<Story>) result[0];
				// An empty stored list leaves mStoryList untouched, so requestStorys then sees
				// size 0 and always goes to the network.
				if (iList != null && iList.size() > 0) {
					mStoryList.clear();
					mStoryList.addAll(iList);
					mAdapter.notifyDataSetChanged();
				}
				boolean iIsRefresh = (Boolean) result[1];
			}

			// mFirstEnter is cleared before requesting, so later calls neither copy stored rows
			// nor start another request.
			if (mFirstEnter) {
				mFirstEnter = false;
				requestStorys();
			}

		}
	}
    
    @Override
	public void onFrameChanged(int index, KPFrame frame) {
		if(index == 0){
			UmengReport.onEvent("album_audiotab");
		}else{
			UmengReport.onEvent("album_detailtab");
		}
	}

	@Override
	public void onTabModeChanged(boolean simpleMode) {
		if(simpleMode){
			showNavigationLayout();
		}else{
			hideNavigationLayout();
		}
	}
    
    @Override
	public void onHeaderScroll(int scrollY) {
	}
    
	/**
	 * The visibility check makes repeated calls no-ops, so a fade runs only on a real change;
	 * clearAnimation stops a fade still running from the opposite call.
	 */
	private void showNavigationLayout(){
		if(mTitltTextView != null && mTitltTextView.getVisibility() != View.VISIBLE && 
				getActivity() != null){
			Animation iAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			mTitltTextView.clearAnimation();
			mTitltTextView.startAnimation(iAnimation);
			mTitltTextView.setVisibility(View.VISIBLE);
		}
	}
	private void hideNavigationLayout(){
		if(mTitltTextView != null && mTitltTextView.getVisibility() == View.VISIBLE && 
				getActivity() != null){
			Animation iAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
			mTitltTextView.clearAnimation();
			mTitltTextView.startAnimation(iAnimation);
			// INVISIBLE keeps the title's layout space while it is hidden.
			mTitltTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The listener is cleared as well as the request being cancelled, so a response arriving after
	 * cancel does not reach this fragment.
	 */
	private void cancelStoriesRequest() {
		if (mStorysRequest != null) {
			mStorysRequest.cancelRequest();
			mStorysRequest.setOnResponseListener(null);
			mStorysRequest = null;
		}
	}

	/**
	 * With no network it shows a toast and the error view, which offers a tap-to-retry only while
	 * the list is empty. With a network it asks for the first page (0, 0) only when nothing is
	 * shown yet or checkRequestTime reports the cached list as stale.
	 */
	private void requestStorys() {

		if (NetUtils.isNetConnected()) {

			// 没缓存或者缓存失效时，才进行一次网络请求
			if (mAlbum == null || mStoryList.size() == 0 || checkRequestTime()) {
				showLoadingDialog();

				// 重新访问接口，本地没有就为0
				sendRequest(0, 0);
			}
		} else {
			showToast(R.string.no_network);
			showRequestError();
		}
	}

	/**
	 * true means stale. Entries come from the static mLastRequestTimeMap, shared by every instance
	 * and keyed by album id. MAX_CACHE_TIME is 30 * 60 * 1000 = 1,800,000 ms: a last request at
	 * 1,000,000 and now 2,000,000 differ by 1,000,000, so false; now 3,000,000 gives 2,000,000, so
	 * true. No entry leaves lastRequest at 0, which is stale, and a stored time later than now
	 * also counts as stale.
	 */
	private boolean checkRequestTime() {
		long currentTime = System.currentTimeMillis();

		long lastRequest = 0;
		if (mLastRequestTimeMap.containsKey(mAlbumId)) {
			lastRequest = mLastRequestTimeMap.get(mAlbumId);
		}

		if (currentTime < lastRequest) {
			return true;
		} else if (currentTime - lastRequest < MAX_CACHE_TIME) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * lastId and modeType are passed through unchanged to RequestGetAlbumStorys; requestStorys
	 * sends 0 and 0 for the first page. Any pending mStorysRequest is cancelled before the new
	 * request is built.
	 */
	private void sendRequest(long lastId, int modeType) {

		if (mAlbum == null) {
			return;
		}

		cancelStoriesRequest();
		
		mRequestGetAlbumStorys = new RequestGetAlbumStorys(mAlbum.albumId,
				mAlbum.albumName, lastId, modeType);
		mRequestGetAlbumStorys.setCargoPoint(mPoint);
		mRequestGetAlbumStorys.setPayStatus(true);
		mRequestGetAlbumStorys.setIsMoney(mAlbum.isMoney());

		mRequestGetAlbumStorys.setOnResponseListener(new ResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {

				dismissLoadingDialog();

				// A response with fewer than two elements is ignored apart from dismissing the
				// dialog; element 0 is the page of stories, element 1 the album's total count.
				if (null != response && response.length > 1) {

					ArrayList<Story> storyList = (ArrayList<Story>) response[0];
					int count = (Integer) response[1];

					// Only a positive count overrides storyCount, so a zero keeps the earlier
					// total; refreshDownloadAllBtn and isAllDownloaded compare this total with
					// mStoryList.size().
					if (count > 0) {
						mAlbum.storyCount = count;// 专辑的故事总数
					}

					// An empty page changes nothing, including isFirstPageRequest, so the next
					// non-empty page still replaces the list.
					if (storyList != null && storyList.size() != 0) {
						if (isFirstPageRequest) {
							isFirstPageRequest = false;
							mStoryList.clear();
							mStoryList.addAll(storyList);
						} else {
							mStoryList.addAll(storyList);
						}
						setListData();
						
						// 商品专辑
						if (mAlbum.isMoney()) {
							getRecommendAlbums();
						}
					}


				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				dismissLoadingDialog();
				// With rows already shown, the error is silent and the existing list stays.
				if (mStoryList.size() == 0) {
					mStoryListPager.showAlertView("网络请求失败\n请点击屏幕重试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestStorys();
						}
					});
				}
			}
		});

		mRequestGetAlbumStorys.excuteAsync();
	}

    /**
     * Cancels any pending recommendation request before starting a new one. A non-empty result
     * replaces mRecommendAlbum and rebuilds the rows; an empty result leaves the earlier list and
     * rows as they were; an error rebuilds the rows with whatever mRecommendAlbum already holds.
     */
    private void getRecommendAlbums() {
		if(mRequestGetSpareKeyAlbums != null) {
			mRequestGetSpareKeyAlbums.cancelRequest();
			mRequestGetSpareKeyAlbums = null;
		}
		mRequestGetSpareKeyAlbums = new RequestGetSpareKeyAlbums(mAlbum.albumId);
		mRequestGetSpareKeyAlbums.setOnResponseListener(new ResponseHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
				ArrayList<Album> iList = (ArrayList<Album>) response[0];
				if(iList != null && iList.size() > 0){
					mRecommendAlbum = iList;
					setListData();
				}
			}
			
			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				//出错时不显示推荐专辑
				setListData();
			}
		});
		mRequestGetSpareKeyAlbums.excuteAsync();
	}
    
    /**
     * Rebuilds mListData from scratch in this order: one row per story in mStoryList, leaving type
     * at its default, then, if there are recommendations, one type-1 row with no story or album
     * followed by one type-2 row per album. Example: 3 stories and 2 albums give 6 rows: story,
     * story, story, 1, 2, 2. With an empty story list it returns early and the old rows stay.
     */
    private void setListData() {
		if(mStoryList != null && mStoryList.size() != 0){
			mListData.clear();
			for(Story story : mStoryList){
				AlbumStory2Adapter.ListItem iItem = new AlbumStory2Adapter.ListItem();
				iItem.story = story;
				mListData.add(iItem);
			}
			if(mRecommendAlbum != null && mRecommendAlbum.size() > 0){
				AlbumStory2Adapter.ListItem iItem = new AlbumStory2Adapter.ListItem();
				iItem.type = 1;
				mListData.add(iItem);
				for(Album album : mRecommendAlbum){
					iItem = new AlbumStory2Adapter.ListItem();
					iItem.type = 2;
					iItem.album = album;
					mListData.add(iItem);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showRequestError() {

		// A non-empty list hides any earlier alert, so stale rows remain usable offline.
		if (mStoryList.size() <= 0) {
			mStoryListPager.showAlertView("网络请求失败\n请点击屏幕重试", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestStorys();
				}
			});
		} else {
			mStoryListPager.hideAlertView();
		}

	}
    
	/**
	 * Fills the title, header name and picture, with album_story_default_bg shown until the image
	 * loads; with no album nothing changes.
	 */
	private void setAlbumData() {
        if(mAlbum != null) {
            setTitle(mAlbum.albumName);
            mAlbumName.setText(mAlbum.albumName);
            ImageLoader.getInstance().displayImage(mAlbum.getAlbumPicUrl(), mAlbumPic, R.drawable.album_story_default_bg);
            mStoryListPager.updateFavorState();
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

	/**
	 * Also called from the mobile-data confirm dialog in StoryListPager. The progress dialog
	 * starts at 0, and mPresenter is created once for mAlbum and reused. Callbacks update views
	 * only through runOnUiThread and are dropped once the fragment has no activity, including the
	 * final dismiss.
	 */
	public void startAllDownloadTask() {
		if (mAlbum == null) {
			return;
		}
		showProgressDialog();
		setProgressDialog(0);
		if (mPresenter == null) {
			mPresenter = new WMAlbumStoryController(mAlbum);
		}
		// The whole current mStoryList is handed over, in its current display order.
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
							showToast("已加入\"正在下载\"队列");
							// 当前网络不允许下载时提示仅WiFi下载
							if (aTotalAddCount > 0 && !SettingController.getInstance().canNowDownload()) {
								showOnlyDownloadInWifiDialog();
							}
							// notifyDataSetChanged redraws rows and, through the observer
							// registered in StoryListPager, re-evaluates the download-all button.
							mAdapter.notifyDataSetChanged();
							dismissProgressDialog();
						}
					});
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The request is cancelled before super tears the views down, so its listener is already
		// cleared.
		cancelStoriesRequest();
		super.onDestroyView();
	}

	@Override
	public boolean isSingleTask() {
		return true;
	}

    /**
     * List frame for the album's stories. Its own mChannelId and mAlbumId shadow the fragment's
     * fields of the same names, so code inside, such as the channel analytics branch, reads the
     * constructor values.
     */
    private class StoryListPager extends KPListFrame implements View.OnClickListener {

        private View mFavorBtn;
        private View mPresentView;
        private TextView mPresentText;
        private View mSortBtn;
        private KPTextView mSortTextView;
        private boolean mSorted = false;
        private TextView mAddAllTextView;
        private View mAllDownloadBtn;
        private TextView mAllDownloadText;
        private long mChannelId = -1;
		private long mAlbumId = -1;

        public StoryListPager(Context context, long channelId, long albumId) {
            super(context);
            mChannelId = channelId;
            mAlbumId = albumId;
            // Assigns the fragment's mAdapter here, bound to the fragment's mListData.
            mAdapter = new AlbumStory2Adapter(getActivity(), AlbumStoryFragment.this, mListData);
            // Every notifyDataSetChanged recomputes the download-all button; before onCreate,
            // mAllDownloadBtn is null and the refresh does nothing.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshDownloadAllBtn();
                }
            });
        }
        
        @Override
        public View onCreateView(ViewGroup container) {
            // Every row is given the px_142 dimension as its height.
            KPScrollableListView mListView = (KPScrollableListView) LayoutInflater.from(getContext()).inflate(R.layout.scrollablelistview, container, false);
            mListView.setItemHeight(getContext().getResources().getDimensionPixelSize(R.dimen.px_142));
            return mListView;
        }

        @Override
        public void onCreate() {
            super.onCreate();

				ListView listView = getListView();
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The header takes list position 0, so story positions are shifted by one, which is
            // why the analytics code subtracts 1. It is added before setAdapter, which ListView
            // requires on older Android versions.
            View header = getActivity().getLayoutInflater().inflate(R.layout.header_story_list, null);
            listView.addHeaderView(header);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on the header yields a null item, which the null checks skip.
                    AlbumStory2Adapter.ListItem iItem = (AlbumStory2Adapter.ListItem) parent.getItemAtPosition(position);
                    if (null != iItem && iItem.type == 0) {
						Story iStory = iItem.story;
                        // 开始播放
                        if (null != iStory) {

							// Two analytics branches: a home-page entry (tab, index) or a channel
							// entry (channel id > 0); with neither, no event is sent but the story
							// still plays.
							if (!mUmeng.equals("") && !mTabType.equals("") && mIndex >= 0) {
								
								// 首页的友盟统计
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("TAB", mTabType);
								map.put("ALP", String.valueOf(mIndex));
								map.put("ALI", String.valueOf(mAlbum.albumId));
								map.put("ALN", mAlbum.albumName);
								if (mAnchorIndex >= 0 && mUser != null) {
									// mUser is read only when an anchor index was passed in and
									// a user is set.
									map.put("ANI", String.valueOf(mUser.id));
									map.put("ANN", mUser.uname);
								}
								// 添加频道分类统计
								if(mCategory != null && mUmeng.equals("classify_category")){
									map.put("CAI", String.valueOf(mCategory.id));
									map.put("CAN", mCategory.name);
								}
								if (iStory.isAudio()) {
									// Only positions 1 to 11 carry a position key: the first story
									// is position 1 and is reported as 0, while taps from position
									// 12 on send the event without it.
									if (position < 12) {
										map.put("AUP", String.valueOf(position - 1));
									}
									UmengReport.onEvent(mUmeng + "_album_audio", map);
								} else {
									if (position < 12) {
										map.put("VIP", String.valueOf(position - 1));
									}
									UmengReport.onEvent(mUmeng + "_album_video", map);
								}
							
							} else if (!mUmeng.equals("") && mChannelId > 0) {
								
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("COI", String.valueOf(mChannelId));
								map.put("ALN", mAlbum.albumName);
								map.put("ALI", String.valueOf(mAlbum.albumId));
								// Unlike the home-page branch, the album position is sent here
								// only when mIndex is above 0.
								if(mIndex > 0){
									map.put("ALP", String.valueOf(mIndex));
								}
								if (iStory.isAudio()) {
									if (position < 12) {
										map.put("AUP", String.valueOf(position - 1));
									}
									UmengReport.onEvent(mUmeng + "_album_audio", map);
								} else {
									if (position < 12) {
										map.put("VIP", String.valueOf(position - 1));
									}
									UmengReport.onEvent(mUmeng + "_album_video", map);
								}
								
							}
							
							// The tapped story starts playing with the whole current mStoryList as
							// its list.
							StoryPlayController.getInstance().playStoryList(getActivity(), iStory, mStoryList, true);

                            if (isFromNewStory) {
                                UmengReport.onEvent("44022"); // 从新版的故事单列页点击播放按钮次数
                            }
                            UmengReport.onEvent("44037"); // 点击播放按钮次数

                        }
                    }else if(null != iItem && iItem.type == 2){//推荐专辑
						Album album = iItem.album;
						if(album != null){
							StringBuilder iBuilder = new StringBuilder();
							// modeType 0 opens the category album page with type, id, title and a
							// fixed age of 99; any other mode opens the radio album page by id
							// alone. The visit path gains a "-可能喜欢" suffix.
							if(album.modeType == 0){
								iBuilder.append("babytingrapidly://category/albumstory?");
								iBuilder.append("type=").append(album.storyType);
								iBuilder.append("&id=").append(album.albumId);
								iBuilder.append("&title=").append(album.albumName);
								iBuilder.append("&age=").append(99);
							}else{
								iBuilder.append("babytingrapidly://radio/album/story?id=").append(album.albumId);
							}
							BabytingAction.onAction(Uri.parse(iBuilder.toString()), getActivity(), mVisitPath+"-"+getPageName()+"-可能喜欢");
						}
					}
                }
            });


			// Looked up from the list header; the final refreshDownloadAllBtn call syncs the
			// button now that it exists.
			mAllDownloadBtn = header.findViewById(R.id.btn_download);
			mAllDownloadBtn.setOnClickListener(this);
            mAddAllTextView = (TextView) header.findViewById(R.id.btn_addall);
            mFavorBtn = header.findViewById(R.id.btn_favour);
            mFavorBtn.setOnClickListener(this);
            mAllDownloadText = (TextView) header.findViewById(R.id.download_text);

            mSortTextView = (KPTextView) header.findViewById(R.id.sort_text);
            mSortBtn = header.findViewById(R.id.btn_sort);
            mSortBtn.setOnClickListener(this);
            mPresentView = header.findViewById(R.id.rl_present);
            mPresentText = (TextView) mPresentView.findViewById(R.id.btn_present);
            refreshDownloadAllBtn();
        }
        
        public void updateFavorState() {
			Album iAlbum = mAlbum;
        }

        @Override
        public void onClick(View view) {
            // Every branch runs inside catches for both Exception and Error, which only log
            // through KPLog.
            try{
	            switch (view.getId()) {
		            case R.id.btn_download:/*全部下载*/
				        UmengReport.onEvent("album_downloadall");
						// Guards run in order: album and stories present, storage available,
						// something left to download, then the network check.
						if(mAlbum == null || mStoryList == null || mStoryList.size() <= 0){
							return;
						}
						if(!FileUtils.isStorageDeviceAvailable()){
							showToast(R.string.no_sdcard);
							return;
						}
						if(isAllDownloaded()){
							showToast("已加入下载队列");
							return;
						}
						// The confirmation appears only on 2G/3G/4G, when "key_3g" is not set and
						// the notice is not being ignored; "继续" starts the download and records
						// the choice through ignorNetTypeNotice.
						NetUtils.NetType iNetType = NetUtils.getNetType();
						//移动网络才进行流量提醒
						if(!SharedPreferencesUtil.getBoolean("key_3g", false) 
								&& !SettingController.getInstance().isIgnorNetTypeNotice()
								&& (iNetType == NetUtils.NetType.NET_2G ||
								iNetType == NetUtils.NetType.NET_3G || iNetType == NetUtils.NetType.NET_4G)){
							BTAlertDialog iDialog = new BTAlertDialog(getActivity());
							iDialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
							iDialog.setPositiveButton("继续", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startAllDownloadTask();
									SettingController.getInstance().ignorNetTypeNotice();
								}
							});
							iDialog.setNegativeButton("取消", null);
							iDialog.show();
						}else{
							startAllDownloadTask();
						}
						// Reached on every path past the guards, including when the confirmation
						// dialog is shown and later cancelled.
						UmengReport.onEvent("52003", String.valueOf(mAlbum.albumId)); // 下载专辑次数
	            		break;
	                case R.id.btn_favour:/*喜欢*/
		                UmengReport.onEvent("album_like");
		                // The returned flag drives the button directly: true shows the done icon
		                // and disables it.
		                boolean result = FavorController.getInstance().addAlbumStoryList2FavorList(mStoryList, mAlbum);
		                refreshFavorBtn(result);
		                break;
	                case R.id.btn_sort:/*排序*/
		                if(getActivity() != null){
		                	Resources res = getActivity().getResources();
							Drawable leftDrawable;
		                	// The icon shows the direction after this tap: sort_up when mSorted
		                	// was false. It flips, and mSorted toggles, even when the list is
		                	// empty.
		                	if(mSorted){
								leftDrawable = res.getDrawable(R.drawable.sort_down);
			                    mSortTextView.setCompoundDrawableLeft(leftDrawable);
		                	}else{
								leftDrawable = res.getDrawable(R.drawable.sort_up);
			                    mSortTextView.setCompoundDrawableLeft(leftDrawable);
		                	}
		                	// Reverses mStoryList by copying from the end, e.g. [A, B, C] becomes
		                	// [C, B, A]; setListData then rebuilds rows, so recommendations stay
		                	// at the bottom.
		                	if(mStoryList != null && mStoryList.size() > 0){
		                		ArrayList<Story> tmpList = new ArrayList<Story>();
		                		for(int i = 0;i < mStoryList.size();i++){
									tmpList.add(mStoryList.get(mStoryList.size() - 1 - i));
		                		}
		                		mStoryList.clear();
		                		mStoryList.addAll(tmpList);
		                		setListData();
		                	}
		                	mSorted = !mSorted;
		                }
		                break;
				}
            }catch(Exception e){
                KPLog.e(e);
            } catch (Error e) {
                KPLog.e(e);
            }
        }
        
        /**
        * 判断全部下载按钮的状态，专辑中的故事是否下载完了，如果完了，按钮就变灰
        * @return 是否按钮显示为可用状态
        */
        public boolean refreshDownloadAllBtn() {
			// Disables the button only when storyCount is no more than the loaded size and every
			// loaded story has localType other than 0. Example: storyCount 3 and localTypes 1, 1,
			// 0 gives enabled; storyCount 50 with 20 loaded stays enabled. It also returns true
			// when the views do not exist yet.
			if(mAlbum != null && mStoryList != null && mAllDownloadBtn != null){
				// An empty list with storyCount 0 skips the loop and falls through to the enabled
				// state.
				if (mAlbum.storyCount <= mStoryList.size()) {
					for (int i = 0; i < mStoryList.size(); ++i) {
						if (checkStoryCanDownload(mStoryList.get(i))) {
							mAllDownloadBtn.setEnabled(true);
							mAllDownloadText.setText("全部下载");
							return true;
						} else {
							if (i == mStoryList.size() - 1) {
								mAllDownloadBtn.setEnabled(false);
								mAllDownloadText.setText("已下载");
								return false;
							}
						}
					}
				}
				mAllDownloadBtn.setEnabled(true);
				mAllDownloadText.setText("全部下载");
			}
            return true;
        }

        public void refreshFavorBtn(boolean isFavor) {
            if (isFavor) {
                mAddAllTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_favor_done, 0, 0, 0);
                mFavorBtn.setEnabled(false);
            } else {
                mAddAllTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_favor, 0, 0, 0);
                mFavorBtn.setEnabled(true);
            }
        }
        
        /**
         * Same rule as refreshDownloadAllBtn without touching views; an empty list returns false.
         */
        private boolean isAllDownloaded() {
        	if (mAlbum.storyCount <= mStoryList.size()) {
				for (int i = 0; i < mStoryList.size(); ++i) {
					if (checkStoryCanDownload(mStoryList.get(i))) {
						break;
					} else {
						if (i == mStoryList.size() - 1) {
							return true;
						}
					}
				}
			}
        	return false;
        }

        /**
         * A null entry counts as not downloadable; only localType 0 counts as downloadable.
         */
        private boolean checkStoryCanDownload(Story iStory) {
            return iStory != null && iStory.localType == 0;
        }
    }
    // ---------------------------------------------------------

	private boolean mFirstEnter = true;

	private WMUser mUser;

	private long mChannelId;
	private Album mAlbum;

	private WMAlbumStoryController mPresenter;

	/** 各专辑上次请求的时间，key 为专辑 id */
	public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();
	/** 最大缓存时间，单位：毫秒 */
	public final static long MAX_CACHE_TIME = 30 * 60 * 1000;
	private String mUmeng;
	private String mTabType;
	private int mIndex;
	private StoryListPager mStoryListPager;
	private KPFramePager mPagerGroup;
	private WMGetAlbumDetailsRequest mStorysRequest = null;
	/** 从服务器获取分页数据的接口 */
	private RequestGetAlbumStorys mRequestGetAlbumStorys = null;
	private int mAnchorIndex;
	private View mHeader;
	private View mAnchorInfo;
	/**
	 * Set true in onCreate and cleared by the first non-empty page in the response handler.
	 */
	private volatile boolean isFirstPageRequest = false;
	/**
	 * Backing list of mAdapter, rebuilt only by setListData.
	 */
	private ArrayList<AlbumStory2Adapter.ListItem> mListData = new ArrayList<AlbumStory2Adapter.ListItem>();
	/**
	 * Starts empty and is replaced only by a non-empty recommendation response.
	 */
	private ArrayList<Album> mRecommendAlbum = new ArrayList<Album>();
	private RequestGetSpareKeyAlbums mRequestGetSpareKeyAlbums;
}
