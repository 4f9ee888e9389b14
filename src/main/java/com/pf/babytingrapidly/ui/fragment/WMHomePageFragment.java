/*
 * Shows the radio home page: a list of home sections loaded from the database and refreshed from
 * the server at most once per 30 minutes across all instances, plus a button that opens
 * PartnershipActivity. The list view starts hidden and is shown once requestHomepage skips the
 * fetch, finishes it, fails or finds no network. A successful non-empty fetch records the shared
 * timestamp and clears the per-id timestamp maps of five other fragments so they refetch too.
 * Banner auto-scroll is started, stopped and released with the fragment lifecycle, by finding a
 * banner among the list's child views.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.sql.WMHomeSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMHomepageRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.PartnershipActivity;
import com.pf.babytingrapidly.ui.adapter.WMHomePageAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.banner.KPBannerView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class WMHomePageFragment extends KPAbstractFragment implements UmengReport.UmengPage
{
	public static final long 				MAX_CACHE_TIME = 30 * 60 * 1000;
	/**
	 * Static and shared by every instance; 0 means no successful fetch yet, so the first
	 * checkRequestTime passes.
	 */
	public static long 						mLastRequestTime = 0L;
	private final String					PAGE_NAME = "宝贝电台";
	
	private WMHomepageRequest 				mHomepageRequest;
	private WMHomePageAdapter 				mAdapter;
	
	private ListView 						mListView = null;
	private ArrayList<WMHome> 				mHomes = new ArrayList<WMHome>();
	private TextView 						mBtnJoinPartnership;
	
	public static WMHomePageFragment newInstance(String visitPath)
	{
		WMHomePageFragment iFragment = new WMHomePageFragment();
		iFragment.putExtra("visitPath", visitPath);
		return iFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		KPLog.i("WMHomePageFragment");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_radio_layout);
		setTitle(getStringExtra("title", "宝贝电台"));
		
		addBtnJoinPartnershipHandler();
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		mAdapter = new WMHomePageAdapter(getActivity(), mHomes, mVisitPath + "-" + getPageName());
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		// Kept hidden until requestHomepage has skipped, completed or failed its fetch.
		mListView.setVisibility(View.GONE);
	}
	
	private void addBtnJoinPartnershipHandler()
	{
		mBtnJoinPartnership = (TextView) findViewById(R.id.btn_join_partnership);
		mBtnJoinPartnership.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(WMHomePageFragment.this.getActivity(),
						PartnershipActivity.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	public Object[] doInAnimation(Bundle params)
	{
		ArrayList<WMHome> homes = WMHomeSql.getInstance().findAll();
		return new Object[] { homes };
	}
	
	@Override
	public void onDoInAnimationFinished(Object[] result)
	{
		// Only a non-empty cache replaces mHomes; the server request follows either way.
		if(result != null)
		{
			ArrayList<WMHome> iList = (ArrayList<WMHome>) result[0];
			if(iList != null && iList.size() > 0)
			{
				mHomes.clear();
				mHomes.addAll(iList);
				mAdapter.notifyDataSetChanged(true);
			}
		}
		requestHomepage();
	}
	
	private void requestHomepage()
	{
		if (NetUtils.isNetConnected())
		{
			if (checkRequestTime())
			{
				// An earlier fetch still running is canceled before the field is replaced.
				if(mHomepageRequest != null)
				{
					mHomepageRequest.cancelRequest();				
				}
				
				mHomepageRequest = new WMHomepageRequest();
				mHomepageRequest.setOnResponseListener(new ResponseHandler()
				{
	
					@Override
					public void onResponseError(int errorCode,String errorMessage, Object aRespnoseData)
					{
						// With rows already shown, the failure is reduced to the toast; the retry
						// alert appears only for an empty list. Either way the list is made
						// visible again.
						if (errorMessage != null)
							showToast(errorMessage);
						
						if (mHomes.size() == 0)
						{
							showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									requestHomepage();
								}
							});
						}
						else
						{
							hideAlertView();
						}						
						dismissLoadingDialog();
						mListView.setVisibility(View.VISIBLE);
					}
	
					@Override
					public void onResponse(Object... response)
					{
						KPLog.i("Quinn","onResponse");
						// mHomes is replaced even by an empty list. Only a non-empty one records
						// the time and resets the other fragments' caches, so an empty answer
						// leaves the next visit free to refetch.
						if (response.length > 0 && response[0] != null && response[0] instanceof ArrayList<?>)
						{
							mHomes.clear();
							mHomes.addAll((ArrayList<WMHome>) response[0]);
							
							if (mHomes.size() > 0)
							{
								mLastRequestTime = System.currentTimeMillis();
								mAdapter.notifyDataSetChanged(true);
								// Clearing these static maps drops each fragment's per-id
								// timestamps, so the next time each of them opens it fetches fresh
								// data that matches the new home page.
								WMHomeUsersFragment.mLastRequestTimeMap.clear();
								WMHomeAlbumsFragment.mLastRequestTimeMap.clear();
								WMUserDetailFragment.mLastRequestTimeMap.clear();
								WMAlbumStoriesFragment.mLastRequestTimeMap.clear();
								WMHomeStoriesFragment.mLastRequestTimeMap.clear();
							}
						}
						dismissLoadingDialog();
						mListView.setVisibility(View.VISIBLE);
					}
				});
				
				// The list is hidden while the dialog is up and shown again by whichever callback
				// runs.
				showLoadingDialog();
				mListView.setVisibility(View.GONE);
				mHomepageRequest.execute();
			}
			else
			{
				// Within the cache time, no request is sent and the rows already loaded are simply
				// shown.
				mListView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			showToast(R.string.no_network);
			if (mHomes.size() == 0)
			{
				showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						requestHomepage();
					}
				});
			}
			else
			{
				hideAlertView();
			}
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean checkRequestTime()
	{
		long currentTime = System.currentTimeMillis();
		// Uses >=, so exactly 1,800,000 ms after the last fetch already counts as expired; a clock
		// set before mLastRequestTime also forces a fetch.
		if (currentTime < mLastRequestTime || currentTime - mLastRequestTime >= MAX_CACHE_TIME)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(mAdapter != null)
		{
			mAdapter.onResume();
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		KPBannerView iBanner = getBannerView();
		if(iBanner != null)
		{
			iBanner.startAutoScroll();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		KPBannerView iBanner = getBannerView();
		if(iBanner != null)
		{
			iBanner.stopAutoScroll();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		// Stops the adapter and releases the banner before the view hierarchy is destroyed, while
		// getBannerView can still find the banner among the list's children.
		dismissLoadingDialog();
		if(mAdapter != null)
		{
			mAdapter.onStop();
		}
		KPBannerView iBanner = getBannerView();
		if(iBanner != null)
		{
			iBanner.releaseBanner();			
		}
		super.onDestroyView();
	}
	
	/**
	 * Scans only the list's current child views, which are the rows on screen, and returns the
	 * first KPBannerView. When the banner row is scrolled off or not yet laid out the result is
	 * null, and the lifecycle callers skip it.
	 */
	private KPBannerView getBannerView()
	{
		if(mListView != null)
		{
			int iCount = mListView.getChildCount();
			for(int i = 0;i < iCount;i++)
			{
				View view = mListView.getChildAt(i);
				if(view != null && view instanceof KPBannerView)
				{
					return (KPBannerView) view;
				}
			}
		}
		return null;
	}

	@Override
	public String getPageName()
	{
		return PAGE_NAME;
	}

	
}
