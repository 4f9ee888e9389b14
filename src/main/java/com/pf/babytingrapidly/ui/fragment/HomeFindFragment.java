/*
 * Builds a home tab page with a banner carousel, a pager of icon blocks and a row of tabs, each
 * tab a content page, all inside a pull-to-refresh coordinator layout. onCreate first fills these
 * from data cached in the FindPageDataController singleton. It then fetches fresh discover and
 * banner data on first entry, on resume when no tab titles exist, on pull-to-refresh and on a user
 * info update event. The discover item of type 6 is kept apart to feed the icon pager, and the
 * other items become tabs whose pages come from getFragment. Server responses are written back to
 * the controller so later instances start from them.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADInfo;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeBlocks;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetBannerDiscover;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetDiscover;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.BannerDiscoverAdapter;
import com.pf.babytingrapidly.ui.adapter.CommonTabPagerAdapter;
import com.pf.babytingrapidly.ui.adapter.HomeCategoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.FindPageDataController;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.view.AppBarLayoutObserved;
import com.pf.babytingrapidly.ui.view.KPPagerView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.ui.view.MyCoordinatorLayout;
import com.pf.babytingrapidly.ui.view.banner.KPBannerView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/***
 * 首页 课程Fragment
 **/
public class HomeFindFragment extends KPAbstractFragment implements UmengReport.UmengPage, CommonTabPagerAdapter.TabPagerListener, XRefreshView.XRefreshViewListener, AppBarLayoutObserved {
    /**
     * Returned by getPageName and used in the banner jump tag and the arguments of each tab page.
     */
    private  final String PAGE_NAME = "课程";
    private KPViewPagerTab tab_layout;
    private ViewPager viewpager;
    // banner
    private KPBannerView mBannerView;

    /**
     * Shared by the banner adapter and the click listener; the banner response clears and refills
     * this same list under its lock, so the click listener reads the latest banners.
     */
    private ArrayList<BannerDiscover> mBanners = null;
    private BannerDiscoverAdapter mBannerAdapter;

    /**
     * Holds only items whose type is not 6, so index i here is the data for tab i, which
     * getFragment relies on.
     */
    private ArrayList<DiscoverItem> mDiscoverItems = new ArrayList<DiscoverItem>();
    //icon
    private ViewPager mTabIcon;
    /**
     * The type-6 item whose mSubItems fill the icon pager; its id and title also go to the icon
     * adapter.
     */
    private DiscoverItem mDiscoverTitleItems;
    /**
     * An empty list here is what makes onResume fetch again.
     */
    private ArrayList<String> mTitleItems = new ArrayList<String>();

    /**
     * Kept so that starting a new request can cancel the one still in flight.
     */
    private RequestGetDiscover mDiscoverRequest;
    private RequestGetBannerDiscover mBannerRequest;
    //导航栏的状态
    private int mStatus = STATUS_EXPANDED;
    public static final int STATUS_EXPANDED = 1;
    public static final int STATUS_COLLAPSED = 2;
    /**
     * Static, so the chosen tab outlives this instance and is restored by initTab.
     */
    private static int mPosition = 0;
    /**
     * Static, so only the first instance in the process requests data from onCreate.
     */
    private static boolean isFirstEnter = true;
    private XRefreshView xRefreshView;
    private MyCoordinatorLayout my_coordinatorLayout;
    private AppBarLayout mAppBarLayout;

    public HomeFindFragment() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_home);
        setBackButtonVisibility(View.GONE);
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;

        my_coordinatorLayout = (MyCoordinatorLayout) findViewById(R.id.xRefreshView_1);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        my_coordinatorLayout.setxRefreshView(xRefreshView);
        xRefreshView.setXRefreshViewListener(this);
        xRefreshView.setDampingRatio(3.0f);
        xRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the bar is fully expanded; any other offset stores 0.
                if (verticalOffset == 0) {
                    mStatus = STATUS_EXPANDED;
                } else {
                    mStatus = 0;
                }
            }
        });
        my_coordinatorLayout.setAppBarLayoutObserved(this);

        tab_layout = (KPViewPagerTab) findViewById(R.id.tab_layout);

        mBannerView = (KPBannerView) findViewById(R.id.homepage_banner);
        mTabIcon = (ViewPager)findViewById(R.id.title_icon);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        params.width = screenWidth;
        // Keeps a 750:356 aspect ratio using integer division, e.g. a width of 1080 gives 1080 *
        // 356 / 750 = 512.
        params.height = screenWidth * 356 / 750;
        mBannerView.setLayoutParams(params);
        mBannerView.setReportTag("课程banner");
        // Starts from a copy of the cached banners so the carousel shows before the network
        // answers.
        mBanners = new ArrayList<BannerDiscover>(FindPageDataController.getInstance().getBanners());
        mBannerAdapter = new BannerDiscoverAdapter(getActivity(), mBanners);

        mBannerView.setBaseAdapter(mBannerAdapter);
        mBannerView.setOnItemClickListener(new KPPagerView.OnItemClickListener() {
            @Override
            public void onItemClick(KPPagerView parent, View view, int position) {
                // Ignores taps while this item's progress view is showing.
                View waitview = view.findViewById(R.id.banner_progress);
                if (waitview.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Guards against a position outside the banner list, since the list can be
                // refilled by a response.
                if (position >= 0 && position < mBanners.size()) {
                    BannerDiscover banner = mBanners.get(position);
                    if (banner != null) {
                        KPOperationStatReport.setPlayModule(1000008);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("BAN", String.valueOf(banner.bannerName));
                        UmengReport.onEvent("find_banner", map);
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(banner.bannerRunUrl, banner.bannerName), getActivity(), getPageName() + "-" + "Banner");
                    }
                }
            }
        });
        mDiscoverItems = new ArrayList<DiscoverItem>(FindPageDataController.getInstance().getDiscoverItems());
        // Removing index i shifts the next item down, so i-- checks that item on the next pass.
        // For example, [A, B(type 6), C] removes B, moves C to index 1, and the decrement makes
        // the loop test C rather than skip it.
        for (int i = 0; i < mDiscoverItems.size(); i++) {
            if (mDiscoverItems.get(i).type == 6) {
                mDiscoverTitleItems = mDiscoverItems.get(i);
                mDiscoverItems.remove(i);
                i--;
            } else {
                mTitleItems.add(mDiscoverItems.get(i).title);
            }
        }
        // Falls back to the controller's saved type-6 item when the cached list held none.
        if (mDiscoverTitleItems==null){
            mDiscoverTitleItems = FindPageDataController.getInstance().getmDiscoverTitleItems();
        }
        // Replaces the titles gathered by the loop above with a copy of the controller's saved
        // titles.
        mTitleItems = new ArrayList<String>(FindPageDataController.getInstance().getmTitleItems());
        // Without titles neither pager is built; onResume will then fetch again.
        if (mTitleItems.size() > 0) {
            initIconTab(); //icon Adapter
            initTab();
        }
        if (isFirstEnter){
            requestListData();
            isFirstEnter = false;
        }

    }

    private void initIconTab() {
        // Without a type-6 item the icon pager is left without an adapter.
        if (mDiscoverTitleItems == null) {
            return;
        }
        ArrayList<HomeBlocks> homeBlocks = new ArrayList<>();
        ArrayList<HomeBlock> list = mDiscoverTitleItems.mSubItems;
        HomeBlocks blocks = new HomeBlocks();
        // Groups the sub-items into pages of four. Ten items give pages of 4, 4 and 2; at i = 0
        // the block made before the loop is replaced, because 0 % 4 == 0.
        for (int i=0;i<list.size();i++){
            if (i%4==0){
                blocks = new HomeBlocks();
                blocks.homeBlocks = new ArrayList<>();
                homeBlocks.add(blocks);
            }
            blocks.homeBlocks.add(list.get(i));
        }
        HomeCategoryAdapter iAdapter = new HomeCategoryAdapter(getActivity(), homeBlocks, null, 2, mVisitPath + "-" + mDiscoverTitleItems.title);
        iAdapter.setModuleId(mDiscoverTitleItems.id);
        iAdapter.setModuleIndex(1);
        mTabIcon.setAdapter(iAdapter);
    }

    private void initTab() {
        try {
            // A new adapter is built on every call, so refreshed titles and items replace the
            // previous pages.
            CommonTabPagerAdapter adapter = new CommonTabPagerAdapter(getFragmentManager(), mTitleItems.size(), mTitleItems, getActivity());
            adapter.setListener(this);
            adapter.setPageListInfos(mDiscoverItems);
            viewpager.setAdapter(adapter);
            tab_layout.setViewPager(viewpager);
            tab_layout.setIndicatorHeight(10);
            tab_layout.setUnderlineColorResource(R.color.text_color_blue);
            tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Remembers the selected tab in the static mPosition for the next instance.
                    UmengReport.onEvent("find_column_click", mTitleItems.get(position));
                    mPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Restores the tab last selected, in this or an earlier instance.
            viewpager.setCurrentItem(mPosition);
        } catch (Exception e) {
            // Any failure while building the tabs is only logged, leaving the pager as it was.
            Log.e(">>>", e.getMessage());
        }
    }


    public void onResume() {
        super.onResume();
        // No titles means neither the cache nor a response produced tabs. requestListData requests
        // banners again, and that second request cancels this one.
        if (mTitleItems.size() == 0) {
            requestBannerData();
            requestListData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.releaseBanner();
        }
    }

    private void requestBannerData() {
        // Offline, banners are not requested and nothing is shown.
        if (NetUtils.isNetConnected()) {
            requestBannerFromServer();
        }
    }

    /**
     * Online, it shows a loading dialog that the discover response or error dismisses. Offline, it
     * shows an alert whose button calls this method again.
     */
    private void requestListData() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            requestPageFromServer();
            requestBannerFromServer();
        } else {
            showAlertView("网络信息读取失败", R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestListData();
                }
            });
        }
    }


    private void handleNoData(String title) {
        // The alert appears only when no tab items exist; with items already present, a failed
        // refresh just hides any alert.
        if (mDiscoverItems == null || mDiscoverItems.size() == 0) {
            showAlertView("网络信息读取失败", R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestListData();
                }
            });
        } else {
            hideAlertView();
        }
    }

    private void requestBannerFromServer() {
        // Cancels a banner request still pending so only the newest response updates the list.
        if (mBannerRequest != null) {
            mBannerRequest.cancelRequest();
            mBannerRequest = null;
        }
        mBannerRequest = new RequestGetBannerDiscover();
        mBannerRequest.setOnResponseListener(new ResponseHandler() {
            public void onResponseError(int errorType, String message, Object object) {

            }

            public void onResponse(final Object... resultObjects) {
                // A null result still clears the current banners, leaving the carousel empty.
                ArrayList<BannerDiscover> banners = (ArrayList<BannerDiscover>) resultObjects[0];
                synchronized (mBanners) {
                    mBanners.clear();
                    if (banners != null) {
                        FindPageDataController.getInstance().setBanners(banners);
                        mBanners.addAll(banners);
                    }
                    // The adapter is rebuilt only while the fragment is attached, since it needs
                    // the activity.
                    if (getActivity() != null) {
                        mBannerAdapter = new BannerDiscoverAdapter(getActivity(), mBanners);
                        mBannerView.setBaseAdapter(mBannerAdapter);
                        mBannerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mBannerRequest.excuteAsync();
    }

    @SuppressWarnings("unchecked")
    private void requestPageFromServer() {
        if (mDiscoverRequest != null) {
            mDiscoverRequest.cancelRequest();
            mDiscoverRequest = null;
        }
        mDiscoverRequest = new RequestGetDiscover();
        mDiscoverRequest.setOnResponseListener(new ResponseHandler() {

            public void onResponse(final Object... resultObjects) {
                // Dismissed on every response, including empty ones, so the dialog from
                // requestListData does not stay.
                dismissLoadingDialog();

                // Stops the pull-to-refresh header one second after the response, through a
                // Handler on the thread running this callback.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // 完成刷新
                        xRefreshView.stopRefresh();
                    }
                };
                // 执行
                handler.postDelayed(r, 1000);
                ArrayList<DiscoverItem> iList = (ArrayList<DiscoverItem>) resultObjects[0];
                // A null or empty result keeps the current items, titles and pagers unchanged.
                if (iList != null && iList.size() > 0) {
                    mDiscoverItems.clear();
                    mTitleItems.clear();
                    for (int i = 0; i < iList.size(); i++) {
                        // If several items have type 6, the last one becomes the icon module.
                        if (iList.get(i).type == 6) {//模块
                            mDiscoverTitleItems = iList.get(i);
                        } else {
                            mTitleItems.add(iList.get(i).title);
                            mDiscoverItems.add(iList.get(i));
                        }
                    }

                    if (mTitleItems.size() > 0) {
                        // The full list, type-6 item included, is cached, so onCreate separates it
                        // again on the next entry.
                        FindPageDataController.getInstance().setDiscoverItems(iList);
                        FindPageDataController.getInstance().setmDiscoverTitleItems(mDiscoverTitleItems);
                        FindPageDataController.getInstance().setmTitleItems(mTitleItems);
                        initIconTab();
                        initTab();
                    }
                }
            }

            public void onResponseError(int errorType, String message, Object object) {
                dismissLoadingDialog();
                // Shows the retry alert only when no items were loaded before.
                handleNoData("拉取数据失败\n请点击屏幕重试");
            }
        });
        mDiscoverRequest.excuteAsync();
    }


    public String getPageName() {
        return PAGE_NAME;
    }


    public Fragment getFragment(int position) {
        ADInfo adInfo = null;
        // Only the first tab may get an ad, and only when the ad manager allows the discover list
        // position.
        if (position == 0 && ADManager.instance().canShowAD(ADManager.instance().getAdConfig().getDiscoverListPosId())) {
            adInfo = new ADInfo();
            // The single index -1 is passed on to the page fragment as the ad index in the list.
            adInfo.adIndexInList = new int[]{-1};
            adInfo.adPosId = ADManager.instance().getAdConfig().getDiscoverListPosId();
        }
        // Uses the same index as the tab, so mDiscoverItems must match the title list built
        // alongside it.
        return FindPageInfoFragment.newInstance(mDiscoverItems.get(position).mSubItems, adInfo, getPageName());
    }

    @Subscribe
    public void onUserInfoUpdate(UserInfoUpdateEvent userInfoUpdateEvent) {
        // A user info change reloads both the discover items and the banners.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // 刷新操作
        requestPageFromServer();
        requestBannerFromServer();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // 刷新操作
        requestPageFromServer();
        requestBannerFromServer();
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public int getAppBarLayoutStatus() {
        // Returns STATUS_EXPANDED or 0, as set by the app bar offset listener.
        return mStatus;
    }
}
