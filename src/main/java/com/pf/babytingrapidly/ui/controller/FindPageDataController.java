/*
 * Caches the discover page data in static fields shared by every instance: banners, discover
 * items, title strings and a title item. initDiscoverpageDBData fills empty caches from the local
 * database and starts server requests. getDiscoverItems reloads from the database when the list is
 * empty or SettingController reports a switch change. Server replies replace a cache only when
 * they bring a non-empty list, so an error or empty reply keeps what was loaded. Each cache is
 * guarded by locking its own list object.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.sql.BannerDiscoverSql;
import com.pf.babytingrapidly.database.sql.DiscoverItemSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetBannerDiscover;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetDiscover;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 发现界面的数据控制器，单例类
 */
public class FindPageDataController {
	private static FindPageDataController instance;

	public static FindPageDataController getInstance() {
		if (instance == null)
			instance = new FindPageDataController();
		return instance;
	}

	/**
	 * The getters return these same lists, and their lock covers only the return, so callers who
	 * read a list later hold no lock.
	 */
	private static ArrayList<DiscoverItem> mDiscoverItems = new ArrayList<DiscoverItem>();
	private static ArrayList<BannerDiscover> mBanners = new ArrayList<BannerDiscover>();

	private static ArrayList<String> mTitleItems = new ArrayList<String>();

    private static DiscoverItem mDiscoverTitleItems = new DiscoverItem();


	private RequestGetBannerDiscover mBannerRequest;
    private RequestGetDiscover mRequestDiscover;

	public ArrayList<String> getmTitleItems() {
	    synchronized (mTitleItems) {
		return mTitleItems;
	    }
	}

	public void setmTitleItems(ArrayList<String> mti) {
	    synchronized (mTitleItems) {
		mTitleItems.clear();
		if(null != mti) {
		    mTitleItems.addAll(mti);
		}
	    }
	}

    public DiscoverItem getmDiscoverTitleItems() {
        synchronized (mDiscoverTitleItems) {
            return mDiscoverTitleItems;
        }
    }

    /**
     * A null argument keeps the current title item.
     */
    public void setmDiscoverTitleItems(DiscoverItem mdti) {
        synchronized (mDiscoverItems) {
            if (null != mdti) {
                mDiscoverTitleItems = mdti;
            }
        }
    }

	/**
	 * 从DB里提取Discover页的相关发现列表项数据，失败后，从服务器拉取
	 */
	public void initDiscoverpageDBData() {
	    synchronized (mBanners) {
		if (mBanners.size() == 0) {
		    // Banners are queried with the current time in seconds.
		    ArrayList<BannerDiscover> banners = BannerDiscoverSql.getInstance().findByTime(System.currentTimeMillis() / 1000);
		    if(null != banners) {
			mBanners.addAll(banners);
		    }
		    // Runs whenever the banner cache was empty, even when the database supplied banners,
		    // so they get refreshed from the server.
		    this.requestBannerFromServer();
		}
	    }

	    synchronized (mDiscoverItems) {
		// Reloaded when empty or after a switch change; the clear below makes the database list
		// replace the old one instead of adding to it.
		if (mDiscoverItems.size() == 0 || SettingController.getInstance().getSwitchChange()) {
		    ArrayList<DiscoverItem> mainlists = DiscoverItemSql.getInstance().findDiscoverItems();

		    mDiscoverItems.clear();

		    if (mainlists != null && mainlists.size() > 0) {
			mDiscoverItems.addAll(mainlists);
		    }else {
			    long iDevID = SharedPreferencesUtil.getLong("key_jce_device_id",0);
			    // The server is asked only when the database has no items and a stored device id
			    // above zero exists.
			    if(iDevID > 0){
				    this.requestDiscoverFromServer();
			    }
		    }
		}
	    }
	}

	/**
	 *
	 * @return 获取发现列表首页数据
	 */
	public ArrayList<DiscoverItem> getDiscoverItems() {

	    synchronized (mDiscoverItems) {

		// Same reload rule as initDiscoverpageDBData but with no server request; if the database
		// returns null or nothing, the list stays empty.
		if(SettingController.getInstance().getSwitchChange() || mDiscoverItems.size()==0) {

		    ArrayList<DiscoverItem> mainlists = DiscoverItemSql.getInstance().findDiscoverItems();

		    mDiscoverItems.clear();

		    if (mainlists != null) {
			mDiscoverItems.addAll(mainlists);
		    }
		}

		return mDiscoverItems;
	    }
	}

	public void setDiscoverItems(ArrayList<DiscoverItem> mainlists) {

	    synchronized (mDiscoverItems) {

		mDiscoverItems.clear();
		if(null != mainlists) {
		    mDiscoverItems.addAll(mainlists);
		}
	    }
	}

	public ArrayList<BannerDiscover> getBanners() {
		synchronized (mBanners) {
			return mBanners;
		}
	}

	public void setBanners(ArrayList<BannerDiscover> banners) {
		synchronized (mBanners) {
			mBanners.clear();
			if (banners != null) {
				mBanners.addAll(banners);
			}
		}
	}

	/**
	 * 请求服务器banner动态推荐内容列表
	 */
	public void requestBannerFromServer() {

		// An earlier request is cancelled and its listener removed, so its reply cannot overwrite
		// the result of this one.
		if (mBannerRequest != null) {
			mBannerRequest.cancelRequest();
			mBannerRequest.setOnResponseListener(null);
			mBannerRequest = null;
		}
		mBannerRequest = new RequestGetBannerDiscover();
		mBannerRequest.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponseError(int errCode, String errMsg, Object aErrorData) {

			}

			@Override
			public void onResponse(Object... response) {
				ArrayList<BannerDiscover> banners = (ArrayList<BannerDiscover>)response[0];

				synchronized (mBanners) {
					// Error replies do nothing, and an empty reply leaves the database banners in
					// place.
					if (banners != null && banners.size() > 0) {
						mBanners.clear();
						mBanners.addAll(banners);
					}
				}
			}
		});

		mBannerRequest.excuteAsync();
	}

	private void requestDiscoverFromServer() {
	    cancelDiscoverRequest();
	    mRequestDiscover = new RequestGetDiscover();
		mRequestDiscover.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponseError(int errCode, String errMsg, Object aErrorData) {

			}

			@Override
			public void onResponse(Object... response) {
				ArrayList<DiscoverItem> DiscoverItems = (ArrayList<DiscoverItem>)response[0];

				synchronized (mDiscoverItems) {
					// As with banners, only a non-empty reply replaces the items.
					if (DiscoverItems != null && DiscoverItems.size() > 0) {
						mDiscoverItems.clear();
						mDiscoverItems.addAll(DiscoverItems);
					}
				}
			}
		});

		mRequestDiscover.excuteAsync();
	}

	public void cancelDiscoverRequest() {
		if (mRequestDiscover != null) {
			mRequestDiscover.cancelRequest();
			mRequestDiscover.setOnResponseListener(null);
			mRequestDiscover = null;
		}
	}
}
