/*
 * Shows a pull-to-refresh list of SBigShots entries fetched over the network, drawn by an inner
 * adapter, and opens an album page when a row is tapped. onCreate builds the list and calls
 * refreshData, which goes through requestDataStory; that method sends a RequestGetBigShots only
 * when the network is up and the configured interval has passed since mLastRequestTime.
 * doInAnimation loads that time from the stored time stamp. Each response appends to mDataList,
 * the list the adapter also holds, and handleNoData then switches between the list and a retry
 * alert. cancelRequest keeps at most one request pending and runs again in onDestroyView.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SBigShots;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetBigShots;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BigShotRadioHostFragment extends KPAbstractFragment implements UmengReport.UmengPage,AdapterView.OnItemClickListener{
	// 标题

	private String PAGE_NAME = "大咖订阅";

	/**
	 * Read from the "homeid" argument, 0 when absent; it keys the time-stamp lookup and both local
	 * queries in doInAnimation.
	 */
	private long mHomeId;

	private String mTitle;

	// 大咖热荐ListView
	private KPRefreshListView mListView;

	// 大咖热荐Adapter
	private BigShotRadioHostAdapter mAdapter;

	// 大咖热荐数据
	private ArrayList<SBigShots> mDataList = new ArrayList<SBigShots>();
	
    /** 最后一次请求时间(毫秒)，默认为0 */
    private long mLastRequestTime = 0;
    
    /**
     * The pending request, or null when none; sendRequest sets it and cancelRequest clears it.
     */
    private RequestGetBigShots mRequestGetBigShots = null;



	/**
	 * Packs the arguments under the keys "homeid", "title" and "visitPath"; onCreate reads the
	 * first two back by the same keys, so a key must change in both places at once.
	 */
	public synchronized static BigShotRadioHostFragment newInstance(
			long mHomeId, String title, String visitPath) {
		BigShotRadioHostFragment fragment = new BigShotRadioHostFragment();
		Bundle params = new Bundle();
		params.putLong("homeid", mHomeId);
		params.putString("title", title);
		params.putString("visitPath", visitPath);
		fragment.setArguments(params);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		mHomeId = getLongExtra("homeid", 0);
		mTitle = getStringExtra("title", PAGE_NAME);
		setTitle(mTitle);
		mListView = (KPRefreshListView) findViewById(R.id.listview);
		// The adapter gets the same list instance as mDataList, so items appended in sendRequest
		// appear after notifyDataSetChanged; assigning a new list to mDataList would leave the
		// adapter on the old one.
		mAdapter = new BigShotRadioHostAdapter(getActivity(), mDataList);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(0);
		mListView.setOnItemClickListener(this);
		refreshData();
	}


	@Override
	public Object[] doInAnimation(Bundle bundle) {
		// The stored time stamp is keyed by "story", "getPageModuleDatas" and the home id; its
		// requestTime feeds the throttle in requestDataStory, which stays at 0 when no row is
		// found.
		JceTimeStamp ts = JceTimeStampSql.getInstance().find(
				"story", "getPageModuleDatas",
				String.valueOf(mHomeId));

		if (ts != null) {
			mLastRequestTime = ts.requestTime;
		}

		// 在本地查找大咖热荐数据
		ArrayList<HomeItemRelation> homeitems = HomeItemRelationSql
				.getInstance().findHomeItemByHomeId(mHomeId);

		// 从缓存中获取数据
		ArrayList<Story> storylist = StorySql.getInstance()
				.findStoryByHomeRelationSubId(mHomeId, 1, -1);

		// onDoInAnimationFinished casts by position, so index 0 must stay the home items and index
		// 1 the stories.
		return new Object[] { homeitems, storylist };
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
	    if (result != null) {
	        @SuppressWarnings("unchecked")
	        ArrayList<HomeItemRelation> homeitems = (ArrayList<HomeItemRelation>) result[0];
	        @SuppressWarnings("unchecked")
	        ArrayList<Story> storylist = (ArrayList<Story>) result[1];
	        mAdapter.notifyDataSetChanged();
	    }
	}
	
	private void sendRequest( long lastId) {
        // Cancelling first means only one listener at a time appends to mDataList; the loading
        // dialog shown next is dismissed in both callbacks.
        cancelRequest();
        showLoadingDialog();
        mRequestGetBigShots = new RequestGetBigShots();
        mRequestGetBigShots.setOnResponseListener(new ResponseHandler() {
            
            @Override
            public void onResponse(Object... response) {
                if (null != response) {
                    // response[0] is taken as the list of entries and appended, not swapped in, so
                    // each successful response adds to what the list already shows.
                    ArrayList<SBigShots> sBigShots = (ArrayList<SBigShots>) response[0];
                    mDataList.addAll(sBigShots);
                    mAdapter.notifyDataSetChanged();
                }
                // Both refresh indicators are finished on success and on error, so the list leaves
                // its refreshing state whichever way the request ends.
                mListView.setPullUpToRefreshFinish();
                dismissLoadingDialog();
                handleNoData();
                mListView.setPullDownToRefreshFinish();
            }
            
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                handleNoData();
                mListView.setPullDownToRefreshFinish();
                mListView.setPullUpToRefreshFinish();
            }
        });
        mRequestGetBigShots.excuteAsync();
    }
	
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		requestDataStory();
	}
	
	/**
     * 取消网络请求
     */
    private void cancelRequest() {
        // Setting the field to null makes a second call do nothing until sendRequest stores a new
        // request.
        if (mRequestGetBigShots != null) {
            mRequestGetBigShots.cancelRequest();
            mRequestGetBigShots = null;
        }
    }

    /**
     * 根据数据给予对应的展示：无数据则显示提示并可点击重试，有数据则展示已有的数据
     */
    private void handleNoData() {
        // With an empty list the list view is hidden and an alert is shown whose click calls
        // requestDataStory again, which still obeys the interval check.
        if (mDataList.size() > 0) {
            hideAlertView();
            setListViewVisible(true);
        } else {
            setListViewVisible(false);
            showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestDataStory();
                }
            });
        }
    }

    /**
     * 根据需要显示大咖热荐列表
     * 
     * @param isVisi true-显示列表，false-隐藏列表
     */
    private void setListViewVisible(boolean isVisi) {
        // The visibility checks skip a setVisibility call when the list is already in the wanted
        // state.
        if (isVisi) {
            if (mListView.getVisibility() != View.VISIBLE) {
                mListView.setVisibility(View.VISIBLE);
            }
            hideAlertView();
        } else {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
            }
        }
    }

	@Override
	public void onDestroyView() {
	    // The pending request is cancelled and the dialog dismissed before super.onDestroyView
	    // tears down the views.
	    cancelRequest();
	    dismissLoadingDialog();
		SmartBarController.getInstance().setHomePlayUIListener(null);
		super.onDestroyView();
	}

	/**
     * 刷新数据
     */
	private void requestDataStory() {

		if (NetUtils.isNetConnected()) {
			// ms is the time since the last request; a negative value, from a clock set back, also
			// lets the request go. With mLastRequestTime at 0, ms is the whole current epoch time,
			// so the request goes unless the interval is larger. Inside the interval nothing
			// happens, and the screen keeps what it shows.
			long ms = System.currentTimeMillis() - mLastRequestTime;
			if (ms < 0
					|| ms > RequestParamsController.getInstance()
							.getRequestInterval()) {
				sendRequest( 0);
			}
		} else {
			// Offline, a toast is shown and handleNoData puts up the retry alert if nothing has
			// been loaded yet.
			showToast(R.string.no_network);
			handleNoData();
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}


	/**
	 * Row adapter over mDataList: createNewsConvertView builds a row and its holder, configValue
	 * fills the row for a position.
	 */
	class BigShotRadioHostAdapter extends AbsListViewAdapter {
		public BigShotRadioHostAdapter(Activity activity,
				ArrayList<SBigShots> aDataList) {
			super(activity, aDataList);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent) {
			// The holder is stored as the view's tag so configValue can fetch the row's views
			// without looking them up again.
			View iView = LayoutInflater.from(mActivity).inflate(
					R.layout.bigshot_radio_host_item, null);
			ViewHolder iHolder = new ViewHolder();

			iHolder.mRelative = (RelativeLayout) iView
					.findViewById(R.id.relative);
			iHolder.mIcon = (ImageView) iView.findViewById(R.id.img_icon);
			iHolder.mTitle = (TextView) iView.findViewById(R.id.text_title);
			iHolder.mTName = (TextView) iView.findViewById(R.id.text_tname);
			iHolder.mDesc = (TextView) iView.findViewById(R.id.text_desc);
			iHolder.mStr3 = (TextView) iView.findViewById(R.id.text_compere);
			iHolder.mPrice = (TextView) iView.findViewById(R.id.text_price);
			iHolder.mNum = (TextView) iView.findViewById(R.id.text_num);

			iView.setTag(iHolder);
			return iView;
		}

		@Override
		public void configValue(int position, View convertView) {
			// For a null item the row keeps whatever values it showed before.
			SBigShots sBigShots = (SBigShots) getItem(position);

			if (null == sBigShots) {
				return;
			}

			ViewHolder iHolder = (ViewHolder) convertView.getTag();
			ImageLoader.getInstance().displayImage(sBigShots.sIcon,
					iHolder.mIcon, R.drawable.home_common_default_icon);
			iHolder.mTitle.setText(sBigShots.sName);	// 栏目名称
			iHolder.mTName.setText(sBigShots.getSTname());	// 主播名称
			iHolder.mDesc.setText(sBigShots.sTdesc);	// 主播简介
			iHolder.mStr3.setText(sBigShots.sNdesc);		// 栏目简介
			// The price is getIRealy divided by 100 as a float: 1990 gives "¥19.9", 2000 gives
			// "¥20.0".
			iHolder.mPrice.setText("\u00a5" + sBigShots.getIRealy() / 100f);	// 价格
			iHolder.mNum.setText(sBigShots.getICount() + "人订阅");	// 人数

		}

		/**
		 * Holds the row's views, found once when the row is created.
		 */
		class ViewHolder implements View.OnClickListener {
			RelativeLayout mRelative;
			ImageView mIcon;
			TextView mTitle;
			TextView mTName;
			TextView mDesc;
			TextView mStr3;
			TextView mPrice;
			TextView mNum;
			@Override
			public void onClick(View v) {
				
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {

		// The list position is shifted by one: position 1 reads mDataList[0].
		SBigShots sBigShots = mDataList.get(postion - 1);
		
		if(HttpManager.getInstance().isNewUser()) {
			UmengReport.onEvent("newpage_allclick");
		}
		
		if ( sBigShots != null ) {

			CargoSql.getInstance().findById( sBigShots.getUCargoId() );
			HashMap<String, String> mParams = new HashMap<String, String>();
			/* Umeng统计数据 */
			UmengReport.onEvent("home_column_album", mParams);
			// Ids above 20000000 are opened as album ids with that offset removed, so 20000123
			// opens album 123; all other ids go unchanged to newInstanceFromBoutique. Both paths
			// append "-" and the page name to the visit path.
			if(sBigShots.getUCargoId()>20000000L) {
				AlbumStoryManagerFragment fragmentManager = AlbumStoryManagerFragment.newInstanceWithAlbumID(
						sBigShots.getUCargoId()-20000000L, mVisitPath + "-"+getPageName());
				
				startFragment( fragmentManager );
			}else {
				AlbumStoryManagerFragment fragmentManager = AlbumStoryManagerFragment.newInstanceFromBoutique(
						sBigShots.getUCargoId(), mVisitPath + "-"+getPageName());
				startFragment( fragmentManager );
			}
		}
	
	
	}
 
   }
