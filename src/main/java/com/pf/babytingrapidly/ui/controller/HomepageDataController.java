/*
 * Keeps the homepage banners and home items in two static lists, filled first from the local
 * database and then from the server. initHomepageDBData loads both lists and starts the network
 * requests. The response callbacks replace a list only when the server returns a non-empty one,
 * and errors leave it untouched. Every read and write locks on the list object itself, so getters,
 * setters and callbacks arriving on other threads see a whole replacement and never a half-filled
 * list.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.sql.BannerSql;
import com.pf.babytingrapidly.database.sql.HomeItemSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetBanner;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHome;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class HomepageDataController {
	private static HomepageDataController instance;

	public static HomepageDataController getInstance() {
		if (instance == null) {
			instance = new HomepageDataController();
		}
		return instance;
	}

	/**
	 * Static, so every instance shares the same two lists. The lists are also the lock objects, so
	 * they are only cleared and refilled, never reassigned.
	 */
	private static ArrayList<HomeItem> mHomeItems = new ArrayList<HomeItem>();
	private static ArrayList<Banner> mBanners = new ArrayList<Banner>();
	private RequestGetBanner mBannerRequest;
	private RequestGetHome mRequestHome;

	public void initHomepageDBData() {
		synchronized (mBanners) {
			if (mBanners.size() == 0) {
				// The database query takes seconds, hence the division by 1000. Banners cached by
				// an earlier run fill the list at once while the server copy is fetched.
				ArrayList<Banner> banners = BannerSql.getInstance().findByTime(System.currentTimeMillis() / 1000);
				if (banners != null) {
					mBanners.addAll(banners);
				}
				// Runs whenever the in-memory list was empty, even when the database supplied
				// banners, so the cached set is always refreshed from the server.
				requestBannerFromServer();
			}
		}
		synchronized (mHomeItems) {
			// Reloads when nothing is cached yet or when SettingController reports a switch
			// change. A server request is made only when the database has no rows and a device id
			// greater than 0 is stored under key_jce_device_id.
			if (mHomeItems.size() == 0 || SettingController.getInstance().getSwitchChange()) {
				ArrayList<HomeItem> mainlists = HomeItemSql.getInstance().findHomeItems();
				mHomeItems.clear();
				if (mainlists != null && mainlists.size() > 0) {
					mHomeItems.addAll(mainlists);
				} else {
					if (SharedPreferencesUtil.getLong("key_jce_device_id", 0) > 0) {
						requestHomeFromServer();
					}
				}
			}
		}
	}

	/**
	 * Returns the shared list itself, not a copy, so later setHomeItems calls or server responses
	 * change what the caller holds. It reloads from the database on the same conditions as
	 * initHomepageDBData but never asks the server.
	 */
	public ArrayList<HomeItem> getHomeitems() {
		synchronized (mHomeItems) {
			if (SettingController.getInstance().getSwitchChange() || mHomeItems.size() == 0) {
				ArrayList<HomeItem> mainlists = HomeItemSql.getInstance().findHomeItems();
				mHomeItems.clear();
				if (mainlists != null) {
					mHomeItems.addAll(mainlists);
				}
			}
			return mHomeItems;
		}
	}

	public void setHomeItems(ArrayList<HomeItem> aLists) {
		synchronized (mHomeItems) {
			mHomeItems.clear();
			if (aLists != null) {
				mHomeItems.addAll(aLists);
			}
		}
	}

	public ArrayList<Banner> getBanners() {
		synchronized (mBanners) {
			return mBanners;
		}
	}

	public void setBanners(ArrayList<Banner> banners) {
		synchronized (mBanners) {
			mBanners.clear();
			if (banners != null) {
				mBanners.addAll(banners);
			}
		}
	}

	public void requestBannerFromServer() {
		// Any pending request is cancelled and its listener detached before a new one starts, so a
		// late answer from the older request cannot overwrite the list.
		if (mBannerRequest != null) {
			mBannerRequest.cancelRequest();
			mBannerRequest.setOnResponseListener(null);
			mBannerRequest = null;
		}
		mBannerRequest = new RequestGetBanner();
		mBannerRequest.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponse(Object... aResponseInfo) {
				// The first response element is taken as the banner list. A null or empty list
				// keeps the current banners instead of blanking the homepage.
				ArrayList<Banner> list = (ArrayList<Banner>) aResponseInfo[0];
				synchronized (mBanners) {
					if (list != null && list.size() > 0) {
						mBanners.clear();
						mBanners.addAll(list);
					}
				}
			}

			@Override
			public void onResponseError(int aErrorCode, String aErrorMessage, Object aRespnoseData) {
			}
		});
		mBannerRequest.excuteAsync();
	}

	private void requestHomeFromServer() {
		// Follows the same cancel-then-replace order as the banner request, through
		// cancelHomeRequest.
		cancelHomeRequest();
		mRequestHome = new RequestGetHome();
		mRequestHome.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponse(Object... aResponseInfo) {
				ArrayList<HomeItem> list = (ArrayList<HomeItem>) aResponseInfo[0];
				synchronized (mHomeItems) {
					if (list != null && list.size() > 0) {
						mHomeItems.clear();
						mHomeItems.addAll(list);
					}
				}
			}

			@Override
			public void onResponseError(int aErrorCode, String aErrorMessage, Object aRespnoseData) {
			}
		});
		mRequestHome.excuteAsync();
	}

	public void cancelHomeRequest() {
		if (mRequestHome != null) {
			mRequestHome.cancelRequest();
			mRequestHome.setOnResponseListener(null);
			mRequestHome = null;
		}
	}
}
