/*
 * Hosts the user's favourites as five swipeable tabs: albums, audio, video, hosts and lists. Each
 * tab is a child fragment that receives this page's visit path. A tab strip bound to the pager
 * reports each tab switch and refreshes red-dot markers. Those markers come from the shared
 * NewPointController counters. Viewing a tab clears its counters, and the dots are then redrawn
 * from what remains.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;

import java.util.HashMap;

public class MyFavourFragment extends KPAbstractFragment implements UmengReport.UmengPage {

	private KPFragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private KPViewPagerTab mTabLayout;

	private static final String PAGE_NAME = "我的收藏";

	/**
	 * Stores the starting tab and visit path as extras, which onCreate reads back.
	 */
	public static synchronized MyFavourFragment newInstance(int position, String visitPath) {
		MyFavourFragment fragment = new MyFavourFragment();
		fragment.putExtra("position", position);
		fragment.putExtra("visitPath", visitPath);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_favour);
		setTitle(PAGE_NAME);
		// The requested tab is clamped to the range 0 to 3, so -1 opens tab 0 and 7 opens tab 3.
		int currentTabPosition = getIntExtra("position", 0);
		if (currentTabPosition < 0) {
			currentTabPosition = 0;
		}
		if (currentTabPosition > 3) {
			currentTabPosition = 3;
		}

		mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Positions 0 to 4 here must match the cases in updateNewPointView and the dot indexes it
		// sets.
		mAdapter = new KPFragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				if (position == 0) {
					return "专辑";
				} else if (position == 1) {
					return "音频";
				} else if (position == 2) {
					return "视频";
				} else if (position == 3) {
					return "主播";
				} else {
					return "列表";
				}
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return AlbumPlayListFragment.newInstance(mVisitPath + '-' + getPageName());
				} else if (position == 1) {
					// The audio and video tabs are the same fragment class, told apart by its
					// first argument, 0 for audio and 1 for video.
					return FavouriteStoryFragment.newInstance(0, mVisitPath + '-' + getPageName());
				} else if (position == 2) {
					return FavouriteStoryFragment.newInstance(1, mVisitPath + '-' + getPageName());
				} else if (position == 3) {
					return FocusAuthorFragment.newInstance(mVisitPath + '-' + getPageName());
				} else {
					return CustomPlayListFragment.newInstance(mVisitPath + '-' + getPageName());
				}
			}
		};

		mViewPager.setAdapter(mAdapter);
		// Each selection sends the tab's title as the "TAB" value of an analytics event, then
		// clears and redraws the markers for the newly shown tab.
		mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {

			@Override
			public void onTabSelected(int curTabPos) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("TAB", mAdapter.getPageTitle(curTabPos).toString());
				UmengReport.onEvent("my_ilike_tab", map);
				updateNewPointView();
			}

		});
		// The pager is bound before the starting tab is selected, because selection acts through
		// the pager.
		mTabLayout.setViewPager(mViewPager);
		mTabLayout.setCurrentTab(currentTabPosition, false);

		UmengReport.onEvent("44098");
	}

	@Override
	public void onStart() {
		// Markers are recomputed on every start, so counters that changed while the page was
		// hidden are reflected when it returns.
		updateNewPointView();
		mTabLayout.refreshCurrentPager();
		super.onStart();
	}

	/**
	 * Clears the counters for the tab currently shown, then sets each of the five dots from its
	 * counter's remaining count. Tab 0 clears the audio counter as well as the album counter.
	 */
	private void updateNewPointView() {
		int current = mViewPager.getCurrentItem();
		switch (current) {
		case 0:
			NewPointController.MY_FAVOUR_ALBUM.clearNewCount();
			NewPointController.MY_FAVOUR_AUDIO.clearNewCount();
			break;
		case 1:
			NewPointController.MY_FAVOUR_AUDIO.clearNewCount();
			break;
		case 2:
			NewPointController.MY_FAVOUR_VIDEO.clearNewCount();
			break;
		case 3:
			NewPointController.MY_FAVOUR_AUTHOR.clearNewCount();
			break;
		case 4:
			NewPointController.MY_FAVOUR_PLAYLIST.clearNewCount();
			break;
		}

		if (NewPointController.MY_FAVOUR_ALBUM.getNewCount() > 0) {
			mTabLayout.setNewPointVisiable(true, 0);
		} else {
			mTabLayout.setNewPointVisiable(false, 0);
		}

		if (NewPointController.MY_FAVOUR_AUDIO.getNewCount() > 0) {
			mTabLayout.setNewPointVisiable(true, 1);
		} else {
			mTabLayout.setNewPointVisiable(false, 1);
		}

		if (NewPointController.MY_FAVOUR_VIDEO.getNewCount() > 0) {
			mTabLayout.setNewPointVisiable(true, 2);
		} else {
			mTabLayout.setNewPointVisiable(false, 2);
		}

		if (NewPointController.MY_FAVOUR_AUTHOR.getNewCount() > 0) {
			mTabLayout.setNewPointVisiable(true, 3);
		} else {
			mTabLayout.setNewPointVisiable(false, 3);
		}

		if (NewPointController.MY_FAVOUR_PLAYLIST.getNewCount() > 0) {
			mTabLayout.setNewPointVisiable(true, 4);
		} else {
			mTabLayout.setNewPointVisiable(false, 4);
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
