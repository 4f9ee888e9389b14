/*
 * Keeps in-memory caches of banner goods and boutique items, filled from the local database and
 * refreshed from the server. Both lists are static and each is locked on itself, so server
 * callbacks and UI reads synchronise on the same object. The getters return these live lists, not
 * copies. A server response replaces a list only when it is non-empty, so an error or an empty
 * reply keeps what the database supplied.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.BannerGoods;
import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.database.sql.BannerGoodsSql;
import com.pf.babytingrapidly.database.sql.BoutiqueItemSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetBanner;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHome;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class BoutiquepageDataController {
	private static BoutiquepageDataController instance;
	private static ArrayList<BoutiqueItem> mBoutiqueItems = new ArrayList<BoutiqueItem>();
	private static ArrayList<BannerGoods> mBanners = new ArrayList<BannerGoods>();
	private RequestGetBanner mBannerRequest;
	private RequestGetHome mRequestBoutique;
	
	public static BoutiquepageDataController getInstance() {
		if(instance == null) {
			instance = new BoutiquepageDataController();
		}
		return instance;
	}
	
	public void initHomepageDBData() {

		// Runs only when no banners are cached: it loads the banners valid at the current time in
		// seconds, then always asks the server for fresh ones.
		synchronized (mBanners) {
			if (mBanners.size() == 0) {
				ArrayList<BannerGoods> banners = BannerGoodsSql.getInstance()
						.findByTime(System.currentTimeMillis() / 1000);
				if(banners != null) {
					mBanners.addAll(banners);
				}
				requestBannerFromServer();
			}
		}

	
		ArrayList<BoutiqueItem> mainlists = null;
		synchronized (mBoutiqueItems) {
			// Reloads from the database when the cache is empty or the switch flag is set. The
			// server is asked only if the database returns nothing and a stored device id above 0
			// exists.
			if ( mBoutiqueItems.size() == 0 || SettingController.getInstance().getSwitchChange()) {
				mainlists = BoutiqueItemSql.getInstance().findBoutiqueItems();
				mBoutiqueItems.clear();
				if (mainlists != null && mainlists.size() > 0) {

					mBoutiqueItems.addAll(mainlists);

				} else if (SharedPreferencesUtil.getLong(
						"key_jce_device_id", 0) > 0) {
					requestHomeFromServer();
				}
			}
	}
	}

	
	public ArrayList<BoutiqueItem> getBoutiqueItems() {
		synchronized (mBoutiqueItems) {
			ArrayList<BoutiqueItem> mainlists = null;
			// Same reload rule as initHomepageDBData, but with no fall back to the server.
			if (SettingController.getInstance().getSwitchChange() || mBoutiqueItems.size() == 0) {
				mainlists = BoutiqueItemSql.getInstance().findBoutiqueItems();
				mBoutiqueItems.clear();
				if(mainlists != null) {
					mBoutiqueItems.addAll(mainlists);
				}
			}

			return mBoutiqueItems;
		}
	}
	

	/**
	 * Replaces the cache contents; null just empties it.
	 */
	public void setBoutiqueItems(ArrayList<BoutiqueItem> mainlists) {
		synchronized (mBoutiqueItems) {
			mBoutiqueItems.clear();
			if(mainlists != null) {
				mBoutiqueItems.addAll(mainlists);
			}
		}
	}
	

	public ArrayList<BannerGoods> getBanners() {
		synchronized (mBanners) {
			return mBanners;
		}
	}

	public void setBanners(ArrayList<BannerGoods> banners) {
		synchronized (mBanners) {
			mBanners.clear();
			if(banners != null) {
				mBanners.addAll(banners);
			}
		}
	}

	
	public void requestBannerFromServer() {
		// Cancelling and detaching the previous request keeps its response from reaching the cache
		// after a newer request starts.
		if(mBannerRequest != null) {
			mBannerRequest.cancelRequest();
			mBannerRequest.setOnResponseListener(null);
			mBannerRequest = null;
		}	
		mBannerRequest = new RequestGetBanner();
		mBannerRequest.setOnResponseListener(new ResponseListener(){

			// Errors are ignored; the cache keeps its current contents.
			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {}

			@Override
			public void onResponse(Object... response) {
				ArrayList<BannerGoods> banners=(ArrayList<BannerGoods>)response[0];
				synchronized (mBanners) {
					if(banners != null && banners.size() > 0) {
						mBanners.clear();
						mBanners.addAll(banners);
					}
				}
			}
		});
		
		mBannerRequest.excuteAsync();
	}
	
	private void requestHomeFromServer(){
	
		cancelBoutiqueRequest();
		mRequestBoutique = new RequestGetHome();
		mRequestBoutique.setOnResponseListener(new ResponseListener(){

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {}

			@Override
			public void onResponse(Object... response) {
				ArrayList<BoutiqueItem> BoutiqueItems=(ArrayList<BoutiqueItem>)response[0];
				synchronized (mBoutiqueItems) {
					if (BoutiqueItems != null && BoutiqueItems.size() > 0) {
						mBoutiqueItems.clear();
						mBoutiqueItems.addAll(BoutiqueItems);
					}
				}
			}
		});
		
		mRequestBoutique.excuteAsync();
	}
	
	
	/**
	 * Also removes the listener, so a response already in flight no longer updates mBoutiqueItems.
	 */
	public void cancelBoutiqueRequest() {
		if(mRequestBoutique != null) {
			mRequestBoutique.cancelRequest();
			mRequestBoutique.setOnResponseListener(null);
			mRequestBoutique = null;
		}
	}

}
