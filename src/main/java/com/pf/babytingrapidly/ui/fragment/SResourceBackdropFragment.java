/*
 * Lists background resources (resource type 1) in one of two modes read from the host activity.
 * Mode 1 shows the server list: it is first filled from the database cache, then refreshed or
 * paged by requests keyed on a stored timestamp record. Mode 2 shows only downloaded backgrounds
 * from the database and supports select-all and delete. After every adapter change, an observer
 * syncs the host's edit state (mode 2) or whether pull-up paging is allowed (mode 1). Loading
 * dialogs and alerts are shown by the host activity, which must be a SISResourceListActivity.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.SResourceSql;
import com.pf.babytingrapidly.miaomiao.SResourceBackdropLimiter;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetInteractiveScene;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.SISResourceListActivity;
import com.pf.babytingrapidly.ui.adapter.SISResourceListAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

/**
 * 智能互动资源：背景列表页
 */
public class SResourceBackdropFragment extends SResourceBaseFragment implements UmengReport.UmengPage {
	
	private final String Page_Name = "背景列表页";
	private RequestGetInteractiveScene mRequestGetInteractiveScene;
	
	private KPRefreshListView mListView;
	private SISResourceListAdapter mAdapter = null;
	private ArrayList<SResource> mSISResourceList = new ArrayList<SResource>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.common_list_layout_no_navi);
	    mListView = (KPRefreshListView) findViewById(R.id.listview);
	    mAdapter = new SISResourceListAdapter(getActivity(), mSISResourceList, SResourceBackdropLimiter.getInstance());
	    mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    mListView.setAdapter(mAdapter);
	    mAdapter.registerDataSetObserver(new DataSetObserver(){
			@Override
			public void onChanged() {
				// In the downloaded mode, the host's edit controls follow whether any item is
				// left.
				if(getSMode() == 2){
					if(mSISResourceList.size()<=0){
						onEditDataChange(false);
						showAlertView("没有下载的背景\n快去下载吧~");
					}else{
						onEditDataChange(true);
						hideAlertView();
					}
				}else{
					
					//加载下一页的判断
					mListView.setPullUpToRefreshable(false);
					// The timestamp record's param2 must split into three parts on "_". Example:
					// "40_20_57" enables pull-up because 20 < 57, while "40_57_57", a parse
					// failure or a missing record leaves it off.
					JceTimeStamp iStamp = JceTimeStampSql.getInstance().find(
							"story", "getInteractiveScene", String.valueOf(1));
					if(iStamp!=null && !(iStamp.param2 == null) && !iStamp.param2.equals("")){
						String[] str = iStamp.param2.split("_");
						if(str != null && str.length == 3){
							try {
								long id = Long.parseLong(str[1]);
								long total = Long.parseLong(str[2]);
								if(id < total){
									mListView.setPullUpToRefreshable(true);
								}
							}catch(Exception e){
								//
							}
						}
					}
				}
				
				super.onChanged();
			}
		});
	    mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener(){
			@Override
			public void pullUpToRefresh() {
				//获取上拉列表的时间戳
				JceTimeStamp iStamp = JceTimeStampSql.getInstance().find(
						"story", "getInteractiveScene", String.valueOf(1));
				long id = 0;
				long timestamp = 0;
				if(iStamp!=null){
					if(!(iStamp.param2 == null) && !iStamp.param2.equals("")){
						String[] str = iStamp.param2.split("_");
						if(str != null && str.length == 3){
							try {
								id = Long.parseLong(str[0]);
							}catch(Exception e){
								//
							}
						}
					}
					
					timestamp = iStamp.timestamp;
				}
				requestServer(timestamp, id);
			}
	    });
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//设置下载监听器
		SResourceBackdropLimiter.getInstance().setDownloadListener(mAdapter);
	}
		
	@Override
	public void onStop() {
		super.onStop();
		
		//设置下载监听器为null
		SResourceBackdropLimiter.getInstance().setDownloadListener(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Mode 1 fetches on every resume; mode 2 reads the database only when nothing is listed
		// yet.
		if(getSMode() == 1){
			sendRequest();
		}else if(mSISResourceList.size() == 0){
			//读取已下载的背景
			requestDownloadedFromDB();
		}
	}
	
	private void onEditDataChange(boolean hasData) {
		// Skipped when detached; otherwise the cast needs the host to be a
		// SISResourceListActivity.
		if (getActivity() != null) {
			if (hasData) {
				((SISResourceListActivity)getActivity()).onHasEditDataState();
			} else {
				((SISResourceListActivity)getActivity()).onNoEditDataState();
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling first stops a pending reply from touching mListView after the view is torn
		// down.
		cancelRequest();
		dismissLoadingDialog();
		hideAlertView();
		
		super.onDestroyView();
	}
	
	/****************** 读取数据方法 **************************/
	//请求数据
	private void sendRequest(){
		// Cached server entries are shown first, so the list is filled even if the request below
		// is skipped or fails.
		if(mSISResourceList.size() <= 0){
			requestAllFromDB();
		}
		if(NetUtils.isNetConnected()){
			JceTimeStamp iStamp = JceTimeStampSql.getInstance().find("story", "getInteractiveScene", String.valueOf(1));
			//请求间隔内不用发送请求
			if(iStamp!=null && (System.currentTimeMillis()-iStamp.requestTime) <= RequestParamsController.getInstance().getRequestInterval()){
				if(mSISResourceList.size() == 0){
					if(getSMode() == 1){
						showAlertView("数据加载失败\n请点击屏幕重试", new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								requestServer(0, 0);
							}
						});
					}
				}
			}else{
				showLoadingDialog();
				// Without a record this is a full fetch; otherwise it passes the stored timestamp
				// with cursor 0.
				if(iStamp==null){
					requestServer(0, 0);
				}else{
					requestServer(iStamp.timestamp, 0);
				}
			}
		}else{
			//无网络时
			showToast(R.string.no_network_other);
			// The toast is always shown, but the retry alert only when the list is empty in server
			// mode.
			if(mSISResourceList.size() == 0){
				if(getSMode() == 1){
					showAlertView("当前无网络\n请连接网络后重试", new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							sendRequest();
						}
					});
				}
			}
		}
	}
	
	/**
	 * These overrides route the loading dialog and alerts to the host activity and do nothing
	 * while detached.
	 */
	@Override
	public void showLoadingDialog() {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).showLoadingDialog();
		}
	}
	@Override
	public void dismissLoadingDialog() {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).dismissLoadingDialog();
		}
	}
	
	
	@Override
	public void showAlertView(String text) {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).showAlertView(text);
		}
	}
	@Override
	public void showAlertView(String text, View.OnClickListener listener) {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).showAlertView(text, listener);
		}
	}
	@Override
	public void hideAlertView() {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).hideAlertView();
		}
	}
	
	//读取已下载的背景
	private void requestDownloadedFromDB(){
		mSISResourceList.clear();
		// Replaces the list with the database's downloaded type-1 resources; a null result leaves
		// it empty.
		ArrayList<SResource> iList = SResourceSql.getInstance().findDownloadedByResType(1);
		if(iList != null){
			mSISResourceList.addAll(iList);
		}
		mAdapter.notifyDataSetChanged();
		
		// Shown here as well as by the observer, so the empty tip appears on every downloaded-mode
		// reload.
		if(mSISResourceList.size() == 0 && getSMode() == 2){
			showAlertView("没有下载的背景\n快去下载吧~");
		}
	}
	
	private void requestAllFromDB(){
		mSISResourceList.clear();
		// Loads the cached server list for type 1, replacing whatever was listed.
		ArrayList<SResource> iList = SResourceSql.getInstance().findServerByResType(1);
		if(iList != null){
			mSISResourceList.addAll(iList);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void cancelRequest(){
        if(mRequestGetInteractiveScene != null){
             mRequestGetInteractiveScene.cancelRequest();
             mRequestGetInteractiveScene.setOnResponseListener(null);
             mRequestGetInteractiveScene = null;
        }
	}
	
	/**
	 * Any earlier request is cancelled first, so only the newest reply changes the list; id 0 asks
	 * for the first page.
	 */
	private void requestServer(long timestamp,final long id){
		cancelRequest();
		
	    mRequestGetInteractiveScene = new RequestGetInteractiveScene(1, timestamp, id);
	    mRequestGetInteractiveScene.setOnResponseListener(new ResponseHandler(){

			@Override
			public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
				// Ends the pull-up animation on failure too, so the list can be pulled again.
				mListView.setPullUpToRefreshFinish();
				dismissLoadingDialog();
				if(mSISResourceList.size() == 0){
					if(getSMode() == 1){
						showAlertView("数据请求失败\n请点击屏幕重试~", new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								requestServer(0, 0);
							}
						});
					}
				}else{
					hideAlertView();
				}
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
        		
        		mListView.setPullUpToRefreshFinish();
				
				//缓存请求列表
				if(response != null && response[0] != null){
        			
        			ArrayList<SResource> iList = (ArrayList<SResource>)response[0];
        			//返回值为0时清空原列表
        			if((Long)response[1] == 0){
        				mSISResourceList.clear();
        			}
        			mSISResourceList.addAll(iList);
        			mAdapter.notifyDataSetChanged();
				}
				
				dismissLoadingDialog();
				// The alert state is decided only after the reply is merged, so an empty result in
				// mode 1 shows the no-update message.
				if(mSISResourceList.size() == 0){
					if(getSMode() == 1){
						//当前无可更新的背景
						showAlertView("当前没有可更新的背景");
					}
				}else{
					hideAlertView();
				}
			}
	    });
	    
	    mRequestGetInteractiveScene.excuteAsync();
	}
	
	// ************ UmengPage
    // ******************************************************************************************/
	@Override
	public String getPageName() {
		return Page_Name;
	}
	
	@Override
	public void onModeChanged(int iCurMode) {
		// Clearing first makes sendRequest reload the cached server list from the database before
		// it requests.
		if(iCurMode == 1){
			hideAlertView();
            //先清空列表
            mSISResourceList.clear();
            sendRequest();
		}else if(iCurMode == 2){
			// Cancelling stops an in-flight server reply from appending server items to the
			// downloaded list.
			cancelRequest();
			dismissLoadingDialog();
			hideAlertView();
            requestDownloadedFromDB();
		}
	}
	@Override
	public void onSelectAllChanged(boolean isChecked) {
		// Selection and edit state live in the adapter; the host's checkbox and edit button only
		// forward to it.
		mAdapter.setAllItemChecked(isChecked);
	}
	@Override
	public void onEdittingStateChanged(boolean isEditting) {
		//设置编辑状态
		mAdapter.setEditMode(isEditting);
	}
	@Override
	public ArrayList<SResource> getDeleteSResources() {
		// The host reads the selected items here, deletes them, then calls onDeleted.
		return mAdapter.getSelectedSResources();
	}
	@Override
	public void onDeleted() {
		//删除对应的列表
		//重新读取数据库并通知刷新
		requestDownloadedFromDB();
	}
}
