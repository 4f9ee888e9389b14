/*
 * Shows the colour blocks for one home entry: cached blocks from the local database appear first,
 * then a server refresh replaces them if enough time has passed since the last recorded request.
 * newInstance stores the home id and title as arguments, and onCreate reads them back and wires
 * the list, adapter and click jump. onDoInAnimationFinished expects the array built by
 * doInAnimation, with the block list at index 0, and then calls updateData to decide whether to
 * hit the server. mHomeBlockList is cleared and refilled in place by both the cache and network
 * paths, followed by notifyDataSetChanged.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHomeMore;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class HomeBlockFragment extends KPAbstractFragment implements UmengReport.UmengPage
{
	/**
	 * Returned by getPageName and also passed to the jump controller when a block is clicked.
	 */
	private final String PAGE_NAME = "首页更多色块";
	private BlockAdapter mBlockAdapter;
	/**
	 * Read from the "homeid" argument, with 0 when absent; it keys the timestamp lookup, the SQL
	 * query and the server request alike.
	 */
	private long mHomeId;
	private KPRefreshListView mBlockListView;
	private RequestGetHomeMore mRequest;
	/**
	 * Created in onCreate only if still null, and afterwards only cleared and refilled, never
	 * reassigned.
	 */
	private ArrayList<HomeBlock> mHomeBlockList = null;
	/**
	 * Stays 0 when no timestamp row exists, so the elapsed time in updateData is then the whole
	 * current clock value.
	 */
	private long mLastRequestTime = 0;
	
	/**
	 * The "homeid" and "title" keys here must match the ones onCreate reads.
	 */
	public static synchronized HomeBlockFragment newInstance(long homeId, String homeName){
		HomeBlockFragment fragment = new HomeBlockFragment();
		Bundle params = new Bundle();
		
		params.putLong("homeid", homeId);
		params.putString("title", homeName);
		
		fragment.setArguments(params);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_list_layout);
		mHomeId = getLongExtra("homeid", 0);
		
		setTitle(getStringExtra("title", "更多"));
		
		mBlockListView = (KPRefreshListView) findViewById(R.id.listview);
		// Pull-up loading stays off: the server request always uses the same fixed arguments, so
		// there is no next page to fetch.
		mBlockListView.setPullUpToRefreshable(false);
		
		if (mHomeBlockList == null){
			mHomeBlockList = new ArrayList<HomeBlock>();
		}
		
		mBlockAdapter = new BlockAdapter(getActivity(), mHomeBlockList);
		
		mBlockListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mBlockListView.setAdapter(mBlockAdapter);
		mBlockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Skips the jump when the fragment is detached, because the jump controller needs
				// an activity.
				if (getActivity() != null){
					HomeBlock blokc = (HomeBlock) parent.getItemAtPosition(position);
					BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(blokc.link, blokc.title);
					BannerSkipController.babytingAction(iAction, getActivity(), getPageName());
				}
			}
		});

	}

	@Override
	public Object[] doInAnimation(Bundle params) {
		// Same service/method/id key that the collection fragment reads, so both see the same last
		// request time for one home id.
		JceTimeStamp ts = JceTimeStampSql.getInstance().find("story",
				"getPageModuleDatas", String.valueOf(mHomeId));
		if (ts != null) {
			mLastRequestTime = ts.requestTime;
		}

		// Rows come back in relationOrder order; the left join keeps every relation row for the
		// home id even if no HomeBlock matches it.
		final String iSql = "select HomeBlock.* from HomeItemRelation Left Join HomeBlock "
				+ "on HomeItemRelation.dataId=HomeBlock.id "
				+ "where HomeItemRelation.homeId=? order by HomeItemRelation.relationOrder";

		final ArrayList<HomeBlock> iList = (ArrayList<HomeBlock>) EntityManager
				.getInstance().query(iSql,
						new String[] { String.valueOf(mHomeId) }, HomeBlock.class);

		return new Object[] { iList };
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		
		// An empty cached result leaves the current list untouched instead of clearing it.
		if (result != null && result[0] != null) {
			ArrayList<HomeBlock> iList = (ArrayList<HomeBlock>) result[0];
			if (iList != null && iList.size() > 0) {

				mHomeBlockList.clear();
				mHomeBlockList.addAll(iList);

				mBlockAdapter.notifyDataSetChanged();

			}
		}

		// Runs whether or not the cache had rows, so the server check always follows the cache
		// load.
		updateData();
	}
	
	@Override
	public void onDestroyView() {
		// Cancels any pending request and closes the dialog before the view is torn down.
		cancelHttpRequest();
		
		dismissLoadingDialog();
		
		super.onDestroyView();
	}
	
	private void requestBlockFromServer()
	{
		cancelHttpRequest();
		
		// Fixed arguments: 0 and a count of 14, the same on every call.
		mRequest = new RequestGetHomeMore(mHomeId, 0, 14);
		
		mRequest.setOnResponseListener(new ResponseHandler()
		{

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) 
			{
				if (errorMessage != null){
					showToast(errorMessage);
				}
				// The retry alert appears only when nothing is on screen; tapping it goes through
				// updateData, so the interval check applies again.
				if (mHomeBlockList.size() == 0){
					showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							updateData();
						}
					});
				}
				else{
					hideAlertView();	
				}
				
				dismissLoadingDialog();
			}

			@Override
			public void onResponse(Object... response) 
			{
				// response[0] = data list
				ArrayList<HomeBlock> list = (ArrayList<HomeBlock>) response[0];
				dismissLoadingDialog();
				// An empty or mistyped response is ignored; only
				// a non-empty HomeBlock list replaces the content.
				if (list != null && list.size() > 0 
						&& list.get(0) instanceof HomeBlock){
					
					mHomeBlockList.clear();
					hideAlertView();
					dismissLoadingDialog();
					mHomeBlockList.addAll(list);
					
					mBlockAdapter.notifyDataSetChanged();
				}
				
			}
			
		});
		
		mRequest.excuteAsync();
	}
	
	private void setListViewVisible(boolean isVisible) {
		if (isVisible) {
			hideAlertView();
			if (mBlockListView.getVisibility() != View.VISIBLE) {
				mBlockListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mBlockListView.getVisibility() == View.VISIBLE) {
				mBlockListView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * No return after the offline toast, so the interval check and a request can still follow
	 * without a network.
	 */
	public void updateData() {
		if (!NetUtils.isNetConnected()) {
			showToast(R.string.no_network);
		}

		// Example: a last request 10 000 ms ago against an interval of 60 000 skips the request
		// and keeps the cached list; a negative value, from a clock set back, always forces a
		// request.
		long currentTime = System.currentTimeMillis() - mLastRequestTime;
		if (currentTime < 0
				|| currentTime > RequestParamsController.getInstance()
						.getRequestInterval()) {

			showLoadingDialog();
			requestBlockFromServer();

		}
	}
	
	private void cancelHttpRequest() {
		// Null until the first request, so the first call has nothing to cancel.
		if (mRequest != null) {
			mRequest.cancelRequest();
		}
	}

	@Override
	public String getPageName() {
		
		return PAGE_NAME;
	}
	
	public class BlockAdapter extends AbsListViewAdapter
	{
		public BlockAdapter(Activity activity, ArrayList<HomeBlock> aDataList){
			super(activity, aDataList);
		}
		
		@Override
		public View createNewsConvertView(int position, ViewGroup parent) 
		{
			// Inflated with no parent; the holder stored in the tag lets configValue fill recycled
			// rows without new view lookups.
			View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_homeblock, null);
			
			ViewHolder iHolder = new ViewHolder();
			iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
			
			convertView.setTag(iHolder);
			
			return convertView;
		}

		@Override
		public void configValue(int position, View convertView) 
		{
			// Relies on the tag set in createNewsConvertView.
			ViewHolder iHolder = (ViewHolder) convertView.getTag();
			
			HomeBlock block = (HomeBlock) getItem(position);
			iHolder.ItemText.setText(block.title);
			// The default icon is shown while the image loads or if it cannot be loaded.
			ImageLoader.getInstance().displayImage(block.iconUrl, iHolder.ItemIcon, R.drawable.home_common_default_icon);
			
		}
		
		private class ViewHolder{
			public ImageView ItemIcon;
			public TextView ItemText;
		}
		
	}
	
}
