/*
 * Shows one album as a two-tab pager under a header with the album picture, anchor and play-all
 * button: tab 0 lists the album's stories and tab 1 loads an album intro web page. On first entry,
 * doInAnimation loads the album, its user and its stories from local SQL tables, and
 * onDoInAnimationFinished puts them into mStoryList. It then always calls requestStorys, which
 * fetches fresh details from the server unless the data shown is under thirty minutes old. Both
 * the local load and the server response refresh the header through setAlbumData. The inner list
 * tab shares mStoryList and mAdapter with the fragment and adds item-click reporting, playback,
 * download-all, favourite and reverse-order buttons.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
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
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.BaseWMediaRequest;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAlbumDetailsRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.adapter.WMStoryAdapter;
import com.pf.babytingrapidly.ui.controller.BaseCategory;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.WMAlbumStoryController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPTextView;
import com.pf.babytingrapidly.ui.view.frame.KPFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.ui.view.frame.KPListFrame;
import com.pf.babytingrapidly.ui.view.frame.KPScrollableListView;
import com.pf.babytingrapidly.ui.view.frame.KPWebViewFrame;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 专辑故事列表
 * 
 */
public class WMAlbumStoriesFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage, KPFramePager.Listener {

	/**
	 * Album being shown: null until it arrives as an extra, from the local load or from a server
	 * response, so every header update checks it first.
	 */
	private Album mAlbum;
	/**
	 * Read from the "albumid" extra, -1 when absent; it keys the SQL lookups, the detail request
	 * and the request-time map.
	 */
	private long mAlbumId;
	/**
	 * -1 when no "channelid" extra was passed; the channel branch of item-click reporting runs
	 * only when this is above zero.
	 */
	private long mChannelId;
	/**
	 * Only one factory passes it; it is added to click reports only when mUmeng is
	 * "classify_category".
	 */
	private BaseCategory mCategory;
    /**
     * Anchor of the album; the local load sets it only when non-null, while a server response
     * assigns slot 1 as it is, and setUserInfo skips the anchor header while it is null.
     */
    private WMUser mUser;

	private StoryListPager mStoryListPager;

	private KPFramePager mPagerGroup;

    private View mHeader;
    private View mAnchorInfo;
	private TextView mAnchorName;
	private ImageView mAnchorImage;
	private ImageView mAlbumPic;
	private ImageView mPlayAll;
	private TextView mAlbumName;

	/**
	 * In-flight detail request; cancelStoriesRequest cancels it and detaches its listener before a
	 * new one starts and in onDestroyView, so a stale response cannot update this page.
	 */
	private WMGetAlbumDetailsRequest mStorysRequest = null;
    
	/**
	 * mUmeng and mTabType default to "" and mIndex and mAnchorIndex to -1; these values decide
	 * which reporting branch an item click takes.
	 */
	private String mUmeng;
    private String mTabType;
    private int mIndex;
    private int mAnchorIndex;

	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, the age below which the stories already shown are reused
	 * instead of fetched again.
	 */
	public static final long MAX_CACHE_TIME = 30 * 60 * 1000;
	/**
	 * Static, so it is shared by every instance in the process; maps album id to the time of the
	 * last server response that carried an album, letting a reopened album skip the network within
	 * the cache window.
	 */
	public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();

	private WMAlbumStoryController mPresenter;

	/**
	 * Each factory stores extras that onCreate reads back, so the keys must match the getXxxExtra
	 * calls there; every factory sets "albumid" and "visitPath".
	 */
	public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", iAlbum.albumId);
		iFragment.putExtra("album", iAlbum);
		iFragment.putExtra("title", iAlbum.albumName);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	/**
	 * Passes no album or title, so the title stays "" and the header empty until the local load or
	 * the server response supplies the album.
	 */
	public static synchronized WMAlbumStoriesFragment newInstance(long albumid, String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", albumid);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, long channelid, String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", iAlbum.albumId);
		iFragment.putExtra("album", iAlbum);
		iFragment.putExtra("title", iAlbum.albumName);
		iFragment.putExtra("channelid", channelid);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, long channelid, String umeng, int index,String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", iAlbum.albumId);
		iFragment.putExtra("album", iAlbum);
		iFragment.putExtra("title", iAlbum.albumName);
		iFragment.putExtra("channelid", channelid);
        iFragment.putExtra("umeng", umeng);
        iFragment.putExtra("index", index);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, long channelid, String umeng,String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", iAlbum.albumId);
		iFragment.putExtra("album", iAlbum);
		iFragment.putExtra("title", iAlbum.albumName);
        iFragment.putExtra("channelid", channelid);
        iFragment.putExtra("umeng", umeng);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, String tabType, String umeng, int index, String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", iAlbum.albumId);
		iFragment.putExtra("album", iAlbum);
		iFragment.putExtra("title", iAlbum.albumName);
        iFragment.putExtra("umeng", umeng);
        iFragment.putExtra("type", tabType);
        iFragment.putExtra("index", index);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

	public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, String tabType, String umeng, int index, BaseCategory category, String visitPath) {
		WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
		iFragment.putExtra("albumid", iAlbum.albumId);
		iFragment.putExtra("album", iAlbum);
		iFragment.putExtra("title", iAlbum.albumName);
        iFragment.putExtra("umeng", umeng);
        iFragment.putExtra("type", tabType);
        iFragment.putExtra("index", index);
        iFragment.putExtra("category", category);
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}

    /**
     * Only this factory sets "aindex", which makes item-click reports include the anchor's id and
     * name.
     */
    public static synchronized WMAlbumStoriesFragment newInstance(Album iAlbum, String tabType, String umeng, int index, int anchorIndex, String visitPath) {
        WMAlbumStoriesFragment iFragment = new WMAlbumStoriesFragment();
        iFragment.putExtra("albumid", iAlbum.albumId);
        iFragment.putExtra("album", iAlbum);
        iFragment.putExtra("title", iAlbum.albumName);
        iFragment.putExtra("umeng", umeng);
        iFragment.putExtra("type", tabType);
        iFragment.putExtra("index", index);
        iFragment.putExtra("aindex", anchorIndex);
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

	/**
	 * Makes doInAnimation read the database only once per instance; later calls return null, so
	 * onDoInAnimationFinished goes straight to requestStorys.
	 */
	private boolean mFirstEnter = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wm_fragment_album_story);
		mButtonBack = mContentView.findViewById(R.id.navigation_btn_back);
		if (mButtonBack != null) {
			mButtonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengReport.onEvent("album_back");
					finish();
				}
			});
		}

		// -1 marks a missing extra; a missing album id leads to finish().
		mAlbumId = getLongExtra("albumid", -1);
		mChannelId = getLongExtra("channelid", -1);
        
        mCategory = (BaseCategory) getSerializableExtra("category", null);

		if (mAlbumId == -1) {
			finish();
		}


		// The title falls back to the "title" extra, which the factories fill with the album name,
		// then to "".
		mAlbum = (Album) getSerializableExtra("album", null);
		if (mAlbum != null) {
			setTitle(mAlbum.albumName);
		} else {
			setTitle(getStringExtra("title", ""));
		}

		mUmeng = getStringExtra("umeng", "");
		mTabType = getStringExtra("type", "");
        mIndex = getIntExtra("index", -1);
        mAnchorIndex = getIntExtra("aindex", -1);

		mPagerGroup = (KPFramePager) findViewById(R.id.pagergroup);
		// Inflated with the pager as parent only for layout params (attach is false); addHeader
		// attaches it.
		mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.wm_album_header, mPagerGroup, false);
		mAlbumPic = (ImageView) mHeader.findViewById(R.id.album_pic);
		mPlayAll = (ImageView) mHeader.findViewById(R.id.play_all_btn);
		// Hidden until setAlbumData finds an album that is not a book.
		mPlayAll.setVisibility(View.GONE);
		mAnchorImage = (ImageView) mHeader.findViewById(R.id.anchor_img);
		mAnchorName = (TextView) mHeader.findViewById(R.id.anchor_name);
		mAlbumName = (TextView) mHeader.findViewById(R.id.album_name);
		mAnchorInfo = mHeader.findViewById(R.id.rl_anchor_info);
		mPagerGroup.addHeader(mHeader);

		// The status bar height is looked up by name from the framework dimens; the header starts
		// below title bar plus status bar, e.g. a 150 px title and a 72 px status bar give an
		// offset of 222 px.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int topSize = getResources().getDimensionPixelSize(resourceId);
		int headerStartOffset = (int) getResources().getDimension(R.dimen.title_height) + topSize;
		mPagerGroup.setHeaderStartOffset(headerStartOffset);
		mPagerGroup.setListener(this);

		// Tab 0 is the story list, kept in mStoryListPager for later alert and favour calls; tab 1
		// is a web page whose URL ends with the album id; onFrameChanged reports by that order.
		mPagerGroup.addFrame(mStoryListPager = new StoryListPager(getActivity(), mChannelId, mAlbumId), "音频");
        mPagerGroup.addFrame(new KPWebViewFrame(getActivity(), BaseWMediaRequest.SERVER_HOST+"h5radio/page/albuminfo/id/" + mAlbumId),"专辑简介");

		// Fills the header at once when an album came as an extra; with no album it does nothing.
		setAlbumData();

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengReport.onEvent("album_share");
				ShareController.shareAlbum(mAlbum, getActivity(),"album_share_channel");
			}
		});
	}

	@Override
	public Object[] doInAnimation(Bundle params) {
		if (mFirstEnter) {
			mFirstEnter = false;
			Album iAlbum = AlbumSql.getInstance().findById(mAlbumId, 1);
			if (iAlbum != null) {
                WMUser iUser = null;
                if(iAlbum != null) {
                    iUser = WMUserSql.getInstance().findByUnique(iAlbum.uid);
                }
                
				ArrayList<Story> iList = StorySql.getInstance().findByAlbumId(mAlbumId, 1);
				return new Object[] { iAlbum, iUser, iList };
			}
		} 
        return null;
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		if (result != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Story> iList = (ArrayList<Story>) result[2];
			if (iList != null && iList.size() > 0) {
				mStoryList.clear();
				mStoryList.addAll(iList);
				mAdapter.notifyDataSetChanged();
				if (result[0] != null) {
                    mAlbum = (Album) result[0];
                    if(result[1] != null) {
                        mUser = (WMUser) result[1];
                    }
                    
					setAlbumData();
				}
			}
		}
		requestStorys();
	}
	
	@Override
	public void onFrameChanged(int Index, KPFrame frame) {
		if(Index == 0){
			UmengReport.onEvent("album_audiotab");
		}else{
			UmengReport.onEvent("album_detailtab");
		}
	}

	@Override
	public void onTabModeChanged(boolean simpleMode) {
		if (simpleMode) {
			showNavigationLayout();
		} else {
			hideNavigationLayout();
		}
	}

	@Override
	public void onHeaderScroll(int scrollY) {
	}

	private void showNavigationLayout() {
		// The visibility check keeps the fade from replaying when the title is already in the
		// target state, and the activity check avoids loading an animation when detached.
		if (mTitltTextView != null && mTitltTextView.getVisibility() != View.VISIBLE && getActivity() != null) {
			Animation appear = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			mTitltTextView.clearAnimation();
			mTitltTextView.startAnimation(appear);
			mTitltTextView.setVisibility(View.VISIBLE);
		}
	}

	private void hideNavigationLayout() {
		if (mTitltTextView != null && mTitltTextView.getVisibility() == View.VISIBLE && getActivity() != null) {
			Animation disappear = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
			mTitltTextView.clearAnimation();
			mTitltTextView.startAnimation(disappear);
			mTitltTextView.setVisibility(View.INVISIBLE);
		}
	}

	private void cancelStoriesRequest() {
		if (mStorysRequest != null) {
			mStorysRequest.cancelRequest();
			mStorysRequest.setOnResponseListener(null);
			mStorysRequest = null;
		}
	}

	/**
	 * Goes to the network when there is no album, no stories, or checkRequestTime says the data is
	 * stale; otherwise it only reports the visit. Offline, it shows a toast and the error view.
	 */
	private void requestStorys() {
		if (NetUtils.isNetConnected()) {
			if (mAlbum == null || mStoryList.size() == 0 || checkRequestTime()) {
				showLoadingDialog();
				doRequest();
			} else {
                if(mAlbum != null){
                    WSDReport.onEventAlbumVisitPath(mAlbum.albumId, mAlbum.albumName, mVisitPath + "-" + getPageName(), 1);
                }
			}
		} else {
			showToast(R.string.no_network);
			showRequestError();
		}
	}

	/**
	 * Returns true when a new request is due. A missing entry leaves lastRequestTime at 0, so it
	 * is due; a clock set back below the stored time is also due. Example: stored 1,000,000, now
	 * 2,000,000 gives 1,000,000 < 1,800,000, so false.
	 */
	private boolean checkRequestTime() {
		long currentTime = System.currentTimeMillis();
		long lastRequestTime = 0;
		if (mLastRequestTimeMap.containsKey(mAlbumId)) {
			lastRequestTime = mLastRequestTimeMap.get(mAlbumId);
		}
		if (currentTime < lastRequestTime) {
			return true;
		}
		if (currentTime - lastRequestTime < MAX_CACHE_TIME) {
			return false;
		}
		return true;
	}

	/**
	 * Cancels any earlier request first so only one response listener is ever live.
	 */
	private void doRequest() {
		cancelStoriesRequest();
		mStorysRequest = new WMGetAlbumDetailsRequest(mAlbumId);
		mStorysRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object responseData) {
				dismissLoadingDialog();
				showRequestError();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
				// The album, user and story list sit in slots 0, 1 and 2. A response without an
				// album only closes the loading dialog, shows the error view and reports the visit.
				if (response != null && response[0] != null) {
					mAlbum = (Album) response[0];
                    mUser = (WMUser) response[1];
					setAlbumData();
					// Stamped only when the response carries an album; errors leave the old time,
					// so the next entry retries.
					mLastRequestTimeMap.put(mAlbumId, System.currentTimeMillis());

					// Cleared before adding, so a response with no stories empties the list and
					// shows the "no stories" alert, whose tap asks again.
					mStoryList.clear();
					ArrayList<Story> list = (ArrayList<Story>) response[2];
					if (list != null && list.size() > 0) {
						mStoryList.addAll(list);
					}
					mAdapter.notifyDataSetChanged();
					dismissLoadingDialog();
					if (mStoryList.size() == 0) {
						mStoryListPager.showAlertView("该专辑没有故事", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								requestStorys();
							}
						});
					} else {
						mStoryListPager.hideAlertView();
					}
				} else {
					dismissLoadingDialog();
					showRequestError();
				}
                // Runs after both branches and reports whatever album is held, which may be the
                // one from the local load.
                if(mAlbum != null){
                    WSDReport.onEventAlbumVisitPath(mAlbum.albumId, mAlbum.albumName, mVisitPath + "-" + getPageName(), 1);
                }
			}
		});
		mStorysRequest.execute();
	}

	/**
	 * The retry alert appears only when nothing is listed; with stories already shown it is hidden
	 * so the list stays usable.
	 */
	private void showRequestError() {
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
	 * Refreshes the header from mAlbum: title, picture, play-all button for non-book albums,
	 * anchor info and favour state; its listener is set again on each call and reads mStoryList
	 * when tapped.
	 */
	private void setAlbumData() {
		if (mAlbum != null) {
			setTitle(mAlbum.albumName);
			if (!mAlbum.isBook()) {
				mPlayAll.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(mAlbum.getAlbumPicUrl(), mAlbumPic, R.drawable.album_story_default_bg);
			mPlayAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengReport.onEvent("album_play");
					if (mStoryList.size() > 0) {
						// Plays from the first story with the whole list as queue, the same call
						// an item tap makes.
						StoryPlayController.getInstance().playStoryList(getActivity(), mStoryList.get(0), mStoryList,true);
					}
				}
			});
            setUserInfo();
			mStoryListPager.updateFavorState();
		}
	}

	@Override
	public boolean isSingleTask() {
		return true;
	}

    /**
     * Called only from setAlbumData inside its mAlbum check, so mAlbum is non-null here; the album
     * name line is filled only once an anchor is known.
     */
    private void setUserInfo() {
        if(mUser != null){
		ImageLoader.getInstance().displayImage(mUser.getAlbumPicUrl(), mAnchorImage, R.drawable.ic_babyvoice100x100);
		mAnchorName.setText(mUser.uname);
        mAlbumName.setText(mAlbum.albumName);
		mAnchorInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the anchor's detail page with this page's name appended to the visit path.
				WMUserDetailFragment iFragment = WMUserDetailFragment.newInstance(mUser.id, mVisitPath + "-" + getPageName());
				startFragment(iFragment);
			}
		});
        }
    }

	/**
	 * List tab: builds the adapter into the shared mAdapter field and registers an observer, so
	 * each notifyDataSetChanged also refreshes the download-all button. Its mAlbumId and
	 * mChannelId hide the outer fields but receive the same values in onCreate.
	 */
	private class StoryListPager extends KPListFrame implements View.OnClickListener {

		private long mChannelId = -1;
		private long mAlbumId = -1;

		private View mAllDownloadBtn;
		private View mFavorBtn;
		private View mSortBtn;
		private TextView mAllDownloadText;
		private TextView mAddAllTextView;
		private KPTextView mSortTextView;

        private boolean mSorted = false;

		public StoryListPager(Context context) {
			super(context);
			mAdapter = new WMStoryAdapter(getActivity(), mStoryList);
			mAdapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					refreshDownloadAllBtn();
				}
			});
		}

		public StoryListPager(Context context, long channelId, long albumId) {
			super(context);
			mChannelId = channelId;
			mAlbumId = albumId;
			mAdapter = new WMStoryAdapter(getActivity(), mStoryList);
			mAdapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					refreshDownloadAllBtn();
				}
			});
		}

		@Override
		public View onCreateView(ViewGroup container) {
			KPScrollableListView listview = (KPScrollableListView) LayoutInflater.from(getContext()).inflate(R.layout.scrollablelistview, container, false);
			listview.setItemHeight(getContext().getResources().getDimensionPixelSize(R.dimen.px_142));
			return listview;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			ListView listView = getListView();

			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			View header = getActivity().getLayoutInflater().inflate(R.layout.header_story_list, null);

			// The header takes list position 0, so the first story is at position 1; a header
			// added this way has null data, so tapping it yields a null story and is ignored.
			listView.addHeaderView(header);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Story iStory = (Story) parent.getItemAtPosition(position);
					if (iStory != null) {
                        // Reports with tab data when umeng, tab type and an index of 0 or more
                        // were passed; otherwise reports with channel data when umeng and a
                        // positive channel were passed; with neither, it only plays.
                        if(!mUmeng.equals("") && !mTabType.equals("") && mIndex >= 0) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("TAB", mTabType);
                            map.put("ALP", String.valueOf(mIndex));
                            map.put("ALI", String.valueOf(mAlbum.albumId));
                            map.put("ALN", mAlbum.albumName);
                            if(mAnchorIndex >= 0 && mUser != null){
                            	// This is read only when an anchor index was passed, and it
                            	// is skipped when mUser has not been loaded by then.
                            	map.put("ANI", String.valueOf(mUser.id));
	                            map.put("ANN", mUser.uname);
                            }
                            if(mCategory != null && mUmeng.equals("classify_category")) {
                                map.put("CAI", String.valueOf(mCategory.id));
                                map.put("CAN", mCategory.name);
                            }
                            if(iStory.isAudio()){
                                // Only positions 1 to 11 get a slot value, shifted past the
                                // header: position 3 reports "2", the third story counted from
                                // zero.
                                if(position < 12){
                                    map.put("AUP", String.valueOf(position-1));
                                }
                                UmengReport.onEvent(mUmeng + "_album_audio",map);
                            }
                            else{
                                if(position < 12) {
                                    map.put("VIP", String.valueOf(position-1));
                                }
                                UmengReport.onEvent(mUmeng + "_album_video",map);
                            }
                        } else if(!mUmeng.equals("") && mChannelId > 0){
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("COI", String.valueOf(mChannelId));
                            map.put("ALN", mAlbum.albumName);
                            map.put("ALI", String.valueOf(mAlbum.albumId));
                            // This branch reports the index only above zero, while the first
                            // branch accepts 0.
                            if(mIndex > 0){
                                map.put("ALP", String.valueOf(mIndex));
                            }
                            if(iStory.isAudio()){
                                if(position < 12){
                                    map.put("AUP", String.valueOf(position-1));
                                }
                                UmengReport.onEvent(mUmeng + "_album_audio",map);
                            }
                            else{
                                if(position < 12){
                                    map.put("VIP", String.valueOf(position-1));
                                }
                                UmengReport.onEvent(mUmeng + "_album_video",map);
                            }
                        }
						// Plays the tapped story with the whole list as queue.
						StoryPlayController.getInstance().playStoryList(getActivity(), iStory, mStoryList,true);
					}
				}
			});
			mAllDownloadBtn = header.findViewById(R.id.btn_download);
			mAllDownloadBtn.setOnClickListener(this);
			mAddAllTextView = (TextView) header.findViewById(R.id.btn_addall);

			mFavorBtn = header.findViewById(R.id.btn_favour);
			mFavorBtn.setOnClickListener(this);

			mAllDownloadText = (TextView) header.findViewById(R.id.download_text);
            
            mSortTextView = (KPTextView) header.findViewById(R.id.sort_text);
            mSortBtn = header.findViewById(R.id.btn_sort);
            mSortBtn.setOnClickListener(this);

			// Sets the first button state; before this the observer's refresh does nothing because
			// mAllDownloadBtn is still null.
			refreshDownloadAllBtn();
		}

		public void updateFavorState() {
			if (mAlbum != null) {
                
			}
		}

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_download: {
					UmengReport.onEvent("album_downloadall");
					// Needs an album and at least one story.
					if (mAlbum == null || mStoryList == null || mStoryList.size() <= 0) {
						return;
					}
					if (!FileUtils.isStorageDeviceAvailable()) {
						showToast(R.string.no_sdcard);
						return;
					}

					// When every story is already local, the toast reports the stories as queued
					// and no task starts.
					if (isAllDownloaded()) {
						showToast("已加入下载队列");
						return;
					}
					
					NetUtils.NetType iNetType = NetUtils.getNetType();
					// The cost dialog appears only when the "key_3g" preference is false, the
					// notice has not been dismissed and the network is 2G, 3G or 4G; "continue"
					// starts the download and turns the notice off for later taps.
					if (!SharedPreferencesUtil.getBoolean("key_3g", false) && !SettingController.getInstance().isIgnorNetTypeNotice() && (iNetType == NetUtils.NetType.NET_2G || iNetType == NetUtils.NetType.NET_3G || iNetType == NetUtils.NetType.NET_4G)) {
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
                    
                    // Sent once the dialog is shown or the download started, before any choice in
                    // the dialog.
                    UmengReport.onEvent("52003", String.valueOf(mAlbum.albumId));
				}
					break;
				case R.id.btn_favour: {
					UmengReport.onEvent("album_like");
					// Adds all listed stories and the album to favourites; the returned flag sets
					// the button's icon and enabled state.
					boolean result = FavorController.getInstance().addAlbumStoryList2FavorList(mStoryList, mAlbum);
					refreshFavorBtn(result);
				}
					break;
				case R.id.btn_sort: {
					if(getActivity() == null) {
						break;
					}
                    Resources rs = getActivity().getResources();
                    Drawable iDrawable;
                    // The icon is chosen from the state before this tap, and mSorted flips at the
                    // end, so the icon alternates with each tap.
                    if(mSorted){
                        iDrawable = rs.getDrawable(R.drawable.sort_down);
                        mSortTextView.setCompoundDrawableLeft(iDrawable);
                    }
                    else{
                        iDrawable = rs.getDrawable(R.drawable.sort_up);
                        mSortTextView.setCompoundDrawableLeft(iDrawable);
                    }
                    
					// Reverses in place, because the adapter holds this same list: [A, B, C] is
					// copied backward into [C, B, A], then refilled; two taps restore the order.
					if(mStoryList != null && mStoryList.size() > 0) {
                        ArrayList<Story> tmpList = new ArrayList<Story>();
                        for(int i=0;i<mStoryList.size();i++){
                            tmpList.add(mStoryList.get(mStoryList.size()-1-i));
                        }
                        
                        mStoryList.clear();
                        mStoryList.addAll(tmpList);
                        
                        mAdapter.notifyDataSetChanged();
                    }
                    mSorted = mSorted ? false : true;
				}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				KPLog.e(e);
			} catch (Error e) {
				KPLog.e(e);
			}
		}

		/**
		 * Disables the button with "已下载" only when the list holds at least the album's storyCount
		 * stories and none has localType 0; the loop breaks at the first downloadable story.
		 * Example: count 3 and types 1, 2, 0 break at the third story and stay enabled. An empty
		 * list also stays enabled. Returns false only when disabled.
		 */
		public boolean refreshDownloadAllBtn() {
			if (mAlbum != null && mStoryList != null && mAllDownloadBtn != null) {
                
				if (mAlbum.storyCount <= mStoryList.size()) {
					for (int i = 0; i < mStoryList.size(); i++) {
						if (checkStoryCanDownload(mStoryList.get(i))) {
							break;
						}

						if (i == mStoryList.size() - 1) {
							mAllDownloadBtn.setEnabled(false);
							mAllDownloadText.setText("已下载");
							return false;
						}
					}
				}
				mAllDownloadBtn.setEnabled(true);
				mAllDownloadText.setText("全部下载");
			}
			return true;
		}

		/**
		 * A favoured album shows the done icon and disables the button so the list cannot be added
		 * twice.
		 */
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
		 * Same rule as refreshDownloadAllBtn without touching views; an empty list gives false,
		 * though the caller already returns earlier on empty.
		 */
		private boolean isAllDownloaded() {
			if (mAlbum.storyCount <= mStoryList.size()) {
				for (int i = 0; i < mStoryList.size(); i++) {
					if (checkStoryCanDownload(mStoryList.get(i))) {
						break;
					}

					if (i == mStoryList.size() - 1) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Downloadable means non-null with localType 0; a null entry counts as not downloadable.
		 */
		private boolean checkStoryCanDownload(Story iStory) {
			if (iStory != null && iStory.localType == 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void onDestroyView() {
		cancelStoriesRequest();
		super.onDestroyView();
	}

	@Override
	public String getPageName() {
		return "主播专辑页";
	}

	/**
	 * Starts the progress dialog at 0 and adds every listed story to downloads through a
	 * controller created once and then reused, bound to the album at that time. Its callbacks are
	 * posted to the UI thread and dropped once the page is detached.
	 */
	public void startAllDownloadTask() {
		if (mAlbum != null) {
			showProgressDialog();
			setProgressDialog(0);
			if (mPresenter == null) {
				mPresenter = new WMAlbumStoryController(mAlbum);
			}
			mPresenter.addAllDownloadListAsync(mStoryList, new WMAlbumStoryController.AsyncAddListener() {

				@Override
				public void onProgress(final int processCount) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setProgressDialog(processCount);
							}
						});
					}
				}

				@Override
				public void onComplete(final int totalAddCount) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("已加入\"正在下载\"队列");
								// The wifi-only dialog appears only when something was added and
								// settings forbid downloading now; the toast shows either way.
								if (totalAddCount > 0) {
									if (!SettingController.getInstance().canNowDownload()) {
										showOnlyDownloadInWifiDialog();
									}
								}
								// Redraws rows and, through the adapter observer, recomputes the
								// download-all button.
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
