/*
 * Lists the albums of one home id, showing database-cached albums first and then refreshing them
 * from the server at most once per 30 minutes per home id. doInAnimation reads the cache, and
 * onDoInAnimationFinished shows it and calls requestHotAlbums. That method checks connectivity and
 * the shared per-home timestamp map before doRequest sends the request. Both response callbacks
 * end in showRequestError, which offers a tap-to-retry alert only while the list is empty. Tapping
 * an album may report an event and then opens its story list.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.wmedia.WMHomeMoreAlbumsRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.WMAbumAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WMHomeAlbumsFragment extends KPAbstractFragment implements UmengReport.UmengPage
{
	/**
	 * 30 min × 60 s × 1000 ms = 1,800,000 ms.
	 */
	public final static long MAX_CACHE_TIME = 30 * 60 * 1000;
	private KPRefreshListView mAlbumListView;
	private WMAbumAdapter mAlbumAdapter;
	/**
	 * Static, so the time of the last successful fetch for each home id outlives any one fragment.
	 * WMHomePageFragment clears the map after refreshing the home page, and the retry alert
	 * removes this home's entry to force a new fetch.
	 */
	public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();
	private ArrayList<Album> mAlbumList = new ArrayList<Album>();
	private WMHomeMoreAlbumsRequest mAlbumsRequest = null;
	private long mHomeId = -1;
	private long mChannelId = -1;
	private String mUmeng = "";
	
	public static synchronized WMHomeAlbumsFragment newInstance(long iHomeId, String title)
	{
		WMHomeAlbumsFragment iFragment = new WMHomeAlbumsFragment();
		iFragment.putExtra("homeid", iHomeId);
		iFragment.putExtra("title", title);
		return iFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		mHomeId = getLongExtra("homeid", 0);
		// newInstance does not set this key; with the default -1 no click event is reported.
		mChannelId = getLongExtra("channelid", -1);
		setTitle(getStringExtra("title", "更多专辑"));
		mUmeng = getStringExtra("umeng","");
		
		mAlbumListView = (KPRefreshListView) findViewById(R.id.listview);
		mAlbumAdapter = new WMAbumAdapter(getActivity(), mAlbumList);
		mAlbumListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAlbumListView.setAdapter(mAlbumAdapter);
		
		mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Album iAlbum = (Album) parent.getItemAtPosition(position);
				if(iAlbum != null)
				{
					// The event is reported only when both a channel id and a report source are
					// known. The position is added except when the source is "home_column", and
					// the event name is the source plus "_album".
					if (mChannelId != -1 && !mUmeng.equals(""))
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("COI", String.valueOf(mChannelId));
						map.put("ALI", String.valueOf(iAlbum.albumId));
						map.put("ALN", iAlbum.albumName);
						if (!mUmeng.equals("home_column"))
						{
							map.put("ALP", String.valueOf(position));
						}
						// UMENG统计,来源专辑列表,栏目
						UmengReport.onEvent(mUmeng + "_album", map);
					}
					
					startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, mChannelId, mUmeng, mVisitPath + "-" + getPageName()));
				}
			}
		});
	}
	
	@Override
	public Object[] doInAnimation(Bundle params)
	{
		ArrayList<Album> iList = AlbumSql.getInstance().findWMHomeAlbums(mHomeId);
		return new Object[]{iList};
	}
	
	@Override
	public void onDoInAnimationFinished(Object[] result)
	{
		if(result != null && result.length > 0 && result[0] != null)
		{
			ArrayList<Album> iList = (ArrayList<Album>)result[0];
			if(iList != null && iList.size() > 0)
			{
				mAlbumList.clear();
				mAlbumList.addAll(iList);
				mAlbumAdapter.notifyDataSetChanged();
			}
		}
		
		requestHotAlbums();
	}
	
	private void cancelHotRequest()
	{
		if (mAlbumsRequest != null)
		{
			mAlbumsRequest.cancelRequest();
			// Detaches the listener as well as canceling, and clears the field so doRequest always
			// starts from a new request object.
			mAlbumsRequest.setOnResponseListener(null);
			mAlbumsRequest = null;
		}
	}

	private void requestHotAlbums()
	{
		if(NetUtils.isNetConnected())
		{
			long currentTime = System.currentTimeMillis();
			long lastRequestTime = 0L;
			if (mLastRequestTimeMap.containsKey(mHomeId))
			{
				lastRequestTime = mLastRequestTimeMap.get(mHomeId);
			}
			// Fetches when the clock went backwards or more than MAX_CACHE_TIME has passed. With
			// no map entry the last time is 0, so a first visit fetches. If the last fetch was 20
			// minutes ago, 1,200,000 ms is below 1,800,000 ms, so no request is sent and the
			// cached list stays.
			if(currentTime < lastRequestTime || currentTime - lastRequestTime > MAX_CACHE_TIME)
			{
				showLoadingDialog();
				doRequest();
			}	
		}
		else
		{
			showToast(R.string.no_network);
			showRequestError();
		}
	}
	
	private void doRequest()
	{
		cancelHotRequest();
		mAlbumsRequest = new WMHomeMoreAlbumsRequest(mHomeId);
		mAlbumsRequest.setOnResponseListener(new ResponseHandler()
		{
			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData)
			{
				dismissLoadingDialog();
				showRequestError();
			}
			
			@Override
			public void onResponse(Object... response)
			{
				// Albums are read from the second response element. The timestamp is stored only
				// when that element is present, so a response without it leaves the next visit
				// free to retry.
				if(response != null && response[1] != null)
				{
					mLastRequestTimeMap.put(mHomeId, System.currentTimeMillis());
					mAlbumList.clear();
					mAlbumList.addAll((ArrayList<Album>)response[1]);
					mAlbumAdapter.notifyDataSetChanged();
				}
				dismissLoadingDialog();
				// Called on success too, so a non-empty list hides any earlier alert while an
				// empty one still shows the retry prompt.
				showRequestError();
			}
		});
		mAlbumsRequest.execute();
	}
	
	private void showRequestError()
	{
		if(mAlbumList.size() <= 0)
		{
			showAlertView("拉取数据失败\n请点击屏幕重试", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Dropping the timestamp makes the last time 0, so the retry always passes the
					// cache-time check.
					mLastRequestTimeMap.remove(mHomeId);
					requestHotAlbums();
				}
			});
		}
		else
		{
			hideAlertView();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		// Cancels the album fetch when the view goes away.
		cancelHotRequest();
		super.onDestroyView();
	}

	@Override
	public String getPageName()
	{
		return "电台首页专辑更多";
	}
}
