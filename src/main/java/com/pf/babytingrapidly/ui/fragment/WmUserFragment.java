/*
 * Builds a tabbed screen of home categories: one tab for each WMHome record whose type is 4, plus
 * a final followed tab. The records come from the local table or from a network request.
 * doInAnimation reads the local table, and onDoInAnimationFinished either shows that data or calls
 * requestHomepage when the network is up and the last home request is at least 30 minutes old.
 * Both paths end in setHomeUserData. It builds the pager adapter from mWmUserHomeItems, selects
 * the tab matching the requested homeid, or shows a retry alert when there is no data.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.sql.WMHomeSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMHomepageRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.PartnershipActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class WmUserFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    private ViewPager mViewPager;
    private KPViewPagerTab mTabLayout;
    private String mStrUmeng;
    private WMHomepageRequest mHomepageRequest;
    /**
     * Id of the category whose tab is selected first; taken from the "homeid" extra, where 0 means
     * no preference and the first tab is used.
     */
    private long mFirstInHomeId = 0;
    private static final String PAGE_NAME = "主播";
    /**
     * Type-4 home categories shown as tabs; null until loaded, and it stays null when neither the
     * database nor the server yields any type-4 item.
     */
    private ArrayList<WMHome> mWmUserHomeItems = null;
    private TextView mBtnJoinPartnership;

    /**
     * Stores homeid and visitPath as extras, which onCreate and the pager's child fragments read
     * later.
     */
    public synchronized static WmUserFragment newInstance(long homeid, String visitPath) {
        WmUserFragment fragmentByTag = new WmUserFragment();
        fragmentByTag.putExtra("homeid", homeid);
        fragmentByTag.putExtra("visitPath", visitPath);
        return fragmentByTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_user);
        setTitle(PAGE_NAME);
        addBtnJoinPartnershipHandler();
        // Both extras fall back to defaults when absent, so the fragment still works without
        // "umeng".
        mFirstInHomeId = getLongExtra("homeid", 0);
        mStrUmeng = getStringExtra("umeng", "");
        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout.setTabPaddingLeftRight(1, 0.0f);
    }

    private void addBtnJoinPartnershipHandler() {
        mBtnJoinPartnership = (TextView) findViewById(R.id.btn_join_partnership);
        mBtnJoinPartnership.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent i = new Intent(getActivity(), PartnershipActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Returns a one-element array holding the type-4 records from WMHomeSql, or null when data is
     * already loaded or no such record exists; onDoInAnimationFinished unpacks element 0.
     */
    @Override
    public Object[] doInAnimation(Bundle params) {

        // Data already present means there is nothing to load, so the finish callback keeps the
        // current tabs.
        if (mWmUserHomeItems != null) {
            return null;
        } else {

            ArrayList<WMHome> homeItems = null;
            ArrayList<WMHome> iList = WMHomeSql.getInstance().findAll();
            if (iList != null && iList.size() > 0) {
                for (WMHome item : iList) {
                    // Only type 4 records become tabs here; for example, a table with types 1, 4
                    // and 4 yields two tabs plus the followed tab.
                    if (item.type == 4) {
                        if (homeItems == null) {
                            homeItems = new ArrayList<WMHome>();
                        }

                        homeItems.add(item);
                    }
                }

            }
            if (homeItems != null) {
                return new Object[]{homeItems};
            }
        }

        return null;
    }

    /**
     * Acts only on first load, while mWmUserHomeItems is still null, so a repeated call does not
     * rebuild the pager.
     */
    @Override
    public void onDoInAnimationFinished(Object[] result) {
        if (mWmUserHomeItems == null) {
            if (result != null) {
                // Element 0 is the list built in doInAnimation; an empty list is ignored, so the
                // field stays null.
                ArrayList<WMHome> iList = (ArrayList<WMHome>) result[0];
                if (iList != null && iList.size() > 0) {
                    mWmUserHomeItems = iList;
                }
            }

            // Fetches fresh data only when online and the 30-minute window has passed; otherwise
            // it shows what the database gave, or the retry alert.
            if(NetUtils.isNetConnected() && checkHomePageRequestTime()){
                requestHomepage();
            }else {
                setHomeUserData();
            }
        }
    }

    /**
     * Entry point for rendering; it must run after mWmUserHomeItems is settled, because the
     * adapter reads that list on every page and title lookup.
     */
    private void setHomeUserData() {

        if (mWmUserHomeItems != null) {

            mTabLayout.setVisibility(android.view.View.VISIBLE);
            mViewPager.setVisibility(android.view.View.VISIBLE);

            // The adapter holds a reference to the field rather than a copy, so the page count
            // follows later reassignments of mWmUserHomeItems.
            mViewPager.setAdapter(new KPFragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    // One extra page is appended for the followed tab; with 3 categories there are
                    // 4 pages, and position 3 is the followed page.
                    return mWmUserHomeItems.size() + 1;
                }

                @Override
                public Fragment getItem(int position) {

                    // The position equal to the list size is the extra last page; every lower
                    // position maps straight to a category by index.
                    if (position == mWmUserHomeItems.size()) {
                        return FocusAuthorFragment.newInstance(mVisitPath + "-" + getPageName());
                    } else {
                        WMHome item = mWmUserHomeItems.get(position);
                        return WMHomeUsersFragment.newInstance(item.id, item.title, mStrUmeng, mVisitPath + "-" + getPageName());
                    }
                }

                @Override
                public CharSequence getPageTitle(int position) {

                    if (position == mWmUserHomeItems.size()) {
                        return "我关注";
                    }

                    WMHome item = mWmUserHomeItems.get(position);
                    String title = item.title;
                    // Drops a trailing suffix equal to PAGE_NAME (its two characters), so the tab
                    // shows the shorter label; null titles pass through unchanged.
                    if (title != null && title.endsWith("主播")) {
                        title = title.substring(0, title.length() - 2);
                    }
                    return title;
                }
            });

            mTabLayout.setViewPager(mViewPager);

            // Picks the first category whose id equals mFirstInHomeId; with no match, for example
            // homeid 0, the first tab stays selected.
            int currentTabPosition = 0;//默认选中第1个
            //根据homeid定位到对应的主播栏目Tab
            for (int i = 0; i < mWmUserHomeItems.size(); i++) {
                WMHome wmHome = mWmUserHomeItems.get(i);
                if (wmHome.id == mFirstInHomeId) {
                    currentTabPosition = i;
                    break;
                }
            }

            // The tab strip must already be bound to the pager on the line above for this
            // selection to take effect.
            mTabLayout.setCurrentTab(currentTabPosition, false);
        } else {
            // With no data the pager and tabs are hidden, and a tap on the alert starts a network
            // request.
            showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestHomepage();
                }
            });

            mViewPager.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the pager and shows a loading dialog, then runs the request. Both callbacks close the
     * dialog: the error callback shows the retry alert, and the success callback goes to
     * setHomeUserData.
     */
    private void requestHomepage() {

        // Cancels the earlier request so that two responses cannot both write mWmUserHomeItems and
        // rebuild the pager.
        if (mHomepageRequest != null) {
            mHomepageRequest.cancelRequest();
        }

        mHomepageRequest = new WMHomepageRequest();
        mHomepageRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int code, String msg, Object aRespnoseData) {
                dismissLoadingDialog();
                if (msg != null) {
                    showToast(msg);
                }
                showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHomepage();
                    }
                });
            }

            @Override
            public void onResponse(Object... params) {

                dismissLoadingDialog();

                // Only a non-null ArrayList in the first parameter counts as data; anything else
                // leaves the field as it was before setHomeUserData runs.
                if (params.length > 0 && params[0] != null && params[0] instanceof ArrayList) {

                    // Copies the response list into a fresh list before filtering it.
                    ArrayList<WMHome> iList = new ArrayList<WMHome>();
                    iList.addAll((ArrayList<WMHome>) params[0]);

                    // An empty server list changes nothing and stamps no time, so the next visit
                    // may request again at once.
                    if (iList.size() > 0) {
                        // Stamps the shared home request time used by checkHomePageRequestTime,
                        // and clears the timestamp maps kept by the other home fragments.
                        WMHomePageFragment.mLastRequestTime = System.currentTimeMillis();
                        WMHomeUsersFragment.mLastRequestTimeMap.clear();
                        WMHomeAlbumsFragment.mLastRequestTimeMap.clear();
                        WMUserDetailFragment.mLastRequestTimeMap.clear();
                        WMAlbumStoriesFragment.mLastRequestTimeMap.clear();
                        WMHomeStoriesFragment.mLastRequestTimeMap.clear();

                        // Same type-4 filter as doInAnimation. When the server returns records but
                        // none of type 4, the field becomes null and the retry alert is shown.
                        ArrayList<WMHome> homeItems = null;
                        if (iList.size() > 0) {
                            for (WMHome item : iList) {
                                if (item.type == 4) {
                                    if (homeItems == null) {
                                        homeItems = new ArrayList<WMHome>();
                                    }

                                    homeItems.add(item);
                                }
                            }

                        }

                        mWmUserHomeItems = homeItems;
                    }
                }

                // Runs after every successful response, even unusable ones; it then shows either
                // the tabs or the retry alert.
                setHomeUserData();
            }
        });

        // Pager and tabs stay hidden during loading; setHomeUserData makes them visible again when
        // data exists.
        showLoadingDialog();
        mViewPager.setVisibility(android.view.View.GONE);
        mTabLayout.setVisibility(android.view.View.GONE);

        mHomepageRequest.execute();
    }

    /**
     * Returns false only when the last home request was under 30 minutes ago. For example, 10
     * minutes ago gives false, 45 minutes ago gives true, and a stored time later than now, such
     * as after a clock change, gives true.
     */
    private boolean checkHomePageRequestTime() {

        boolean result = true;
        long current = System.currentTimeMillis();
        if (current < WMHomePageFragment.mLastRequestTime) {
            result = true;
        } else if (current - WMHomePageFragment.mLastRequestTime < 30 * 60 * 1000) {
            result = false;
        }

        return result;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
