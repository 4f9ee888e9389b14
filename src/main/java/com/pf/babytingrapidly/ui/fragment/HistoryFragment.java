/*
 * Hosts the two history pages in a tabbed pager. Position 0 builds HistoryAudioFragment and the
 * other position builds HistoryVideoFragment, and each page gets this page's visit path plus "-"
 * and the page name. The tab strip is bound to the pager, sends an analytics event for each
 * selected tab and opens on tab 0.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;

/**
 * 最近播放 有声+动画
 */
public class HistoryFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    public static synchronized HistoryFragment newInstance(String visitPath) {
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.putExtra("visitPath", visitPath);
        return historyFragment;
    }

    private final String PAGE_NAME = "最近播放";
    private KPViewPagerTab mTabLayout;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tab_viewpager_layout);
        setTitle(PAGE_NAME);

        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPager.setAdapter(new KPFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The count is fixed at two pages, so getItem and getPageTitle are asked only for
                // positions 0 and 1.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    // With a visit path "A", the child page receives "A-最近播放".
                    fragment = HistoryAudioFragment.newInstance(mVisitPath + "-" + getPageName());
                } else {
                    fragment = HistoryVideoFragment.newInstance(mVisitPath + "-" + getPageName());
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "最近收听";
                } else {
                    return "最近收看";
                }
            }
        });
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int curTabPos) {
                // Sends one analytics event per selected tab, chosen by the tab index.
                if (curTabPos == 0) {
                    UmengReport.onEvent("my_lateststory_story");
                } else if (curTabPos == 1) {
                    UmengReport.onEvent("my_lateststory_video");
                } else {
                    UmengReport.onEvent("my_lateststory_book");
                }

            }
        });
        // Opens on the listening tab.
        mTabLayout.setCurrentTab(0, false);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
