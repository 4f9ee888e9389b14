/*
 * Shows the discover tab: a banner carousel above a pull-to-refresh list, both first filled from
 * copies of the lists cached in FindPageDataController and then refreshed from the server.
 * onCreate builds the views from the cache, and the first instance created in the process fetches
 * both lists at once. onResume fetches each list again only when its JceTimeStampSql record is
 * missing or older than the request interval. Each server response clears and refills the
 * fragment's own lists in place, writes them back to the controller and notifies the adapters. A
 * failed list fetch shows a retry alert only when there are no items to show.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetBannerDiscover;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetDiscover;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.BannerDiscoverAdapter;
import com.pf.babytingrapidly.ui.adapter.DiscoverAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.FindPageDataController;
import com.pf.babytingrapidly.ui.view.KPPagerView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.banner.KPBannerView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @Description 发现
 *
 */
@Deprecated
public class HomeFindFragmentNew extends KPAbstractFragment implements UmengReport.UmengPage {
    private final String PAGE_NAME = "发现";
	private KPBannerView mBannerView;
	private BannerDiscoverAdapter mBannerAdapter;
	
	/**
	 * Banner数据
	 */
	private ArrayList<BannerDiscover> mBanners = null;

	private RequestGetBannerDiscover mBannerRequest;
	
	/**
	 * 发现页数据集合
	 */
	private ArrayList<DiscoverItem> mDiscoverItems = new ArrayList<DiscoverItem>();

	private ArrayList<DiscoverItem> mDiscoverPageItems = new ArrayList<DiscoverItem>();
	
	private ArrayList<String> mTitleItems = new ArrayList<String>();
	
	private KPRefreshListView mListView = null;
	
	private View mDiscoverPageHeaderView;
	
	private DiscoverAdapter mPageAdapter = null;
	
	/**
	 * 发现页数据请求
	 */
	private RequestGetDiscover mDiscoverRequest;
	
	/**
	 * Static, so it is shared by every instance: only the first fragment created in the process
	 * fetches unconditionally in onCreate, and later instances depend on the timestamp checks in
	 * onResume.
	 */
	private static boolean isFirstEnter = true;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
		setContentView(R.layout.fragment_find_home);
		
		/*标题栏下移状态栏的高度*/
		View title = findViewById(R.id.title);
        // The platform's status_bar_height dimension is looked up by name, and the title's top
        // margin is set to that many pixels so the title starts below the status bar.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        title.requestLayout();
		
		// The cached items are copied into a new list, so the clear and addAll calls in
		// requestPageFromServer change this copy and not the controller's list.
		mDiscoverItems = new ArrayList<DiscoverItem>(FindPageDataController.getInstance().getDiscoverItems());
		
		// Items whose type is not 6 go to both mTitleItems and mDiscoverPageItems in the same
		// order, so title i belongs to page item i, while mDiscoverItems keeps every item; for
		// types [6, 1, 2], the second and third items are added.
		for (int i = 0; i < mDiscoverItems.size(); i++) {
            if (mDiscoverItems.get(i).type != 6) {
                mTitleItems.add(mDiscoverItems.get(i).title);
                mDiscoverPageItems.add(mDiscoverItems.get(i));
            }
        }
		
		
		// With nothing cached, the controller's own discover request is cancelled, because this
		// fragment fetches the list itself.
		if (mDiscoverItems == null || mDiscoverItems.size() == 0) {
			FindPageDataController.getInstance().cancelDiscoverRequest();
		}
		
		mListView = (KPRefreshListView) findViewById(R.id.listview);
		// The adapter holds these same list objects, so responses must refill them in place and
		// not replace the field references, or the adapter would keep showing the old lists.
		mPageAdapter = new DiscoverAdapter(getActivity(), mDiscoverItems,
		        mDiscoverPageItems, mTitleItems, getChildFragmentManager(), getPageName());
		mListView.setAdapter(mPageAdapter);
		mListView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.item_home_untitle, null));
		mBannerView = (KPBannerView) findViewById(R.id.homepage_banner);
		mListView.setPullInterceptListener(mBannerView);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setPullDownToRefreshable(true);
        // Pull-down refresh fetches both lists without the timestamp checks that onResume applies.
        mListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {

            @Override
            public void pullDownToRefresh() {
                requestPageFromServer();
                requestBannerFromServer();
            }
        });
		ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
		layoutParams.width = screenWidth;
		// The banner is screen width by screen width × 356 / 750 with integer division; for a
		// width of 1080, the height is 384480 / 750 = 512 pixels.
		layoutParams.height = screenWidth * 356 / 750;
		mBannerView.setLayoutParams(layoutParams);
		
		mBanners = new ArrayList<BannerDiscover> (FindPageDataController.getInstance().getBanners());
		mBannerAdapter = new BannerDiscoverAdapter(getActivity(), mBanners);
		mBannerView.setBaseAdapter(mBannerAdapter);
		mBannerView.setOnItemClickListener(new KPPagerView.OnItemClickListener() {

			@Override
			public void onItemClick(KPPagerView parent, View view, int position) {
				
				// Clicks on a banner whose progress view is visible are ignored.
				View progress = view.findViewById(R.id.banner_progress);
				if(progress.getVisibility() == View.VISIBLE) {
					return;
				}
				// The position is checked against mBanners because a banner response can clear and
				// refill the list after the pager was set up.
				if(position >= 0 && position < mBanners.size()){
					BannerDiscover banner = mBanners.get(position);
					if(banner != null){
				        KPOperationStatReport.setPlayModule(1000008);
						HashMap<String, String> umengMap = new HashMap<String, String>();
						umengMap.put("BAN", String.valueOf(banner.bannerName));
						UmengReport.onEvent("find_banner", umengMap);
						BannerSkipController.babytingAction(new BannerSkipController.JumpAction(banner.bannerRunUrl, banner.bannerName), getActivity(), getPageName() + "-Banner");
					}
				}
			}
		});
		
		// The loading dialog is shown only when nothing is cached. onResume runs next and may
		// start the same requests again, and each request method cancels the one already pending.
		if (isFirstEnter) {
            if (mDiscoverItems == null || mDiscoverItems.size() == 0) {
                showLoadingDialog();
            }
            requestPageFromServer();
            requestBannerFromServer();
            isFirstEnter = false;
        }
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    requestBannerData();
	    requestListData();
	    if (mPageAdapter != null) {
	        mPageAdapter.onResume();
	    }
	}
	
	/**
	 * 根据时间戳判断是否应该请求发现页——列表 
	 * @return  true请求列表 false 不需要请求列表
	 */
	private boolean checkPagelistTimestamp() {
		/*检查时间戳*/
		String RequestClass = "discover";
		String RequestFunction = "getIndexPageDiscover";
		JceTimeStampSql countSql = JceTimeStampSql.getInstance();
		JceTimeStamp countTMP = countSql.find(RequestClass, RequestFunction);
		
		if(countTMP == null){/*已经缓存有数据没*/
			return true;
		}else{/*缓存有数据*/
			long lastSelectDiscoverPageTime = countTMP.requestTime;/*上次请求的时间*/
			long now = System.currentTimeMillis();/*现在*/
			long delay = now - lastSelectDiscoverPageTime;/*时间差*/
			if(delay >= ((RequestParamsController.getInstance().getRequestInterval()))){/*是否大于时间戳间隔*/
				return true;/*需要请求*/
			}else{/*小于间隔*/
				return false;/*不需要请求*/
			}
		}
	}
	
	/**
	 * 根据时间戳判断是否应该请求发现页——banner
	 * @return  true请求banner false 不需要请求banner
	 */
	private boolean checkBannerTimestamp() {
		/*检查时间戳*/
		String RequestClass = "discover";
		String RequestFunction = "getBannerDiscover";
		JceTimeStampSql countSql = JceTimeStampSql.getInstance();
		JceTimeStamp countTMP = countSql.find(RequestClass, RequestFunction);
		
		if(countTMP == null){/*已经缓存有数据没*/
			return true;
		}else{/*缓存有数据*/
			long lastSelectDiscoverPageTime = countTMP.requestTime;/*上次请求的时间*/
			long now = System.currentTimeMillis();/*现在*/
			long delay = now - lastSelectDiscoverPageTime;/*时间差*/
			if(delay >= ((RequestParamsController.getInstance().getRequestInterval()))){/*是否大于时间戳间隔*/
				return true;/*需要请求*/
			}else{/*小于间隔*/
				return false;/*不需要请求*/
			}
		}
	}
	
	/**
	 * Without a network, nothing happens here, unlike requestListData, which shows a toast and the
	 * no-data alert.
	 */
	private void requestBannerData() {
        if (NetUtils.isNetConnected()) {
            if (checkBannerTimestamp()) {
                requestBannerFromServer();
            }
        }
    }
	
	/**
	 * The loading dialog is shown only when a request is actually sent; when the timestamp is
	 * still fresh, the cached items stay as they are.
	 */
	private void requestListData() {
	    if (NetUtils.isNetConnected()) {
	        if (checkPagelistTimestamp()) {
                showLoadingDialog();
                requestPageFromServer();
            }
	    } else {
	        showToast(R.string.no_network);
            handleNoData("当前无网络\n请连接网络后重试");
	    }
	}
	
	/**
	 * 处理列表无数据时的情况
	 * @param text 无数据时的显示信息
	 */
	private void handleNoData(String text) {
	    // The list is hidden and the retry alert shown only when there are no items at all;
	    // otherwise the old items stay visible and any alert is removed.
	    if (mDiscoverItems == null || mDiscoverItems.size() == 0) {
	        mListView.setVisibility(View.GONE);
	        showAlertView(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestListData();
                }
            });
	    } else {
	        mListView.setVisibility(View.VISIBLE);
	        hideAlertView();
	    }
	}
	
	/**
	 * Banner数据请求
	 */
	private void requestBannerFromServer() {
		
		// Any pending banner request is cancelled first, so only the newest request delivers
		// banners.
		if (mBannerRequest != null) {
			mBannerRequest.cancelRequest();
			mBannerRequest = null;
		}

		mBannerRequest = new RequestGetBannerDiscover();
		mBannerRequest.setOnResponseListener(new ResponseHandler() {
			
			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
			}
			
			@Override
			public void onResponse(Object... response) {
				
				@SuppressWarnings("unchecked")
				ArrayList<BannerDiscover> banners = (ArrayList<BannerDiscover>)response[0];
				
				synchronized (mBanners) {
					// The list is cleared before the null check, so a null response empties the
					// carousel, while the controller's cache is overwritten only with a non-null
					// list.
					mBanners.clear();
					if (banners != null) {
					    FindPageDataController.getInstance().setBanners(banners);
	                    mBanners.addAll(banners);
					}
                    
					// The adapter is rebuilt only while the fragment is attached to an activity;
					// mBanners is updated either way.
					if(getActivity() != null){
						mBannerAdapter = new BannerDiscoverAdapter(getActivity(), mBanners);
						mBannerView.setBaseAdapter(mBannerAdapter);
						mBannerAdapter.notifyDataSetChanged();
					}
				}
				
			}
		});

		// Errors are ignored for banners, so the previous banners stay on screen.
		mBannerRequest.excuteAsync();
	}
	
	/**
	 * 发现页数据请求
	 */
	private void requestPageFromServer() {
		// Cancels any earlier list request, so a refresh and an onResume check do not both apply
		// their results.
		if (mDiscoverRequest != null) {
			mDiscoverRequest.cancelRequest();
			mDiscoverRequest = null;
		}

		mDiscoverRequest = new RequestGetDiscover();
		mDiscoverRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
			    // The dialog and the pull state are cleared on every successful response, even one
			    // that brings no items.
			    dismissLoadingDialog();
			    mListView.setPullDownToRefreshFinish();
				@SuppressWarnings("unchecked")
				ArrayList<DiscoverItem> iList = (ArrayList<DiscoverItem>) response[0];
				@SuppressWarnings("unchecked")
				ArrayList<String> titles = (ArrayList<String>) response[1];
				@SuppressWarnings("unchecked")
				ArrayList<DiscoverItem> pageInfos = (ArrayList<DiscoverItem>) response[2];
				// A null or empty list leaves the current items and visibility as they are, with
				// no alert.
				if (iList != null && iList.size() > 0) {
				    mListView.setVisibility(View.VISIBLE);
				    FindPageDataController.getInstance().setDiscoverItems(iList);
                    mDiscoverItems.clear();
                    mDiscoverItems.addAll(iList);
                    mTitleItems.clear();
                    mTitleItems.addAll(titles);
                    mDiscoverPageItems.clear();
                    mDiscoverPageItems.addAll(pageInfos);
                    mPageAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
			    dismissLoadingDialog();
			    // Goes through handleNoData, so an error shows the alert only when no items are on
			    // screen.
			    handleNoData("拉取数据失败\n请点击屏幕重试");
				mListView.setPullDownToRefreshFinish();
			}
		});

		mDiscoverRequest.excuteAsync();
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
