/*
 * Shows a pull-up-refreshable list of SResource items of resource type 2, in one of two modes read
 * from getSMode. In mode 1 it shows database rows first and then results from
 * RequestGetInteractiveScene; in mode 2 it shows only downloaded rows from the database. Every
 * loader writes into the single mSISResourceList that the adapter reads and then calls
 * notifyDataSetChanged, and a DataSetObserver reacts to each change by updating the edit state or
 * the pull-up flag. Paging state comes from the JceTimeStamp row keyed "story",
 * "getInteractiveScene", "2", whose param2 and timestamp feed the next request. Dialogs and alerts
 * are forwarded to the hosting SISResourceListActivity.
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
import com.pf.babytingrapidly.miaomiao.SResourceSceneLimiter;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetInteractiveScene;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.SISResourceListActivity;
import com.pf.babytingrapidly.ui.adapter.SISResourceListAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class SResourceSceneFragment extends SResourceBaseFragment implements UmengReport.UmengPage{
	private KPRefreshListView mListView;
	private SISResourceListAdapter mAdapter=null;
	/**
	 * The adapter is given this same instance, so loaders change it in place and never replace it.
	 */
	private ArrayList<SResource> mSISResourceList=new ArrayList<SResource>();
	private final String Page_Name="动作列表页";
	/**
	 * Holds at most one request in flight; requestServer cancels the previous one first, so only
	 * one listener can write to the list at a time.
	 */
	private RequestGetInteractiveScene mRequestGetInteractiveScene;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_list_layout_no_navi);
		
		mListView = (KPRefreshListView) findViewById(R.id.listview);
		mAdapter = new SISResourceListAdapter(getActivity(), mSISResourceList,SResourceSceneLimiter.getInstance());
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		
		mAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				// In mode 2 an empty list turns editing off on the host and shows an alert, and a
				// non-empty list turns editing on and hides the alert.
				if (getSMode() == 2) {
					if (mSISResourceList.size() <= 0) {
						onEditDataChange(false);
						showAlertView("没有下载的动作\n快去下载吧~");
					} else {
						onEditDataChange(true);
						hideAlertView();
					}
				} else {
					// Pull-up paging starts off and is turned on only when the stored param2
					// splits into exactly three numbers and the second is below the third. For
					// example, "20_20_35" enables it because 20 < 35, while "35_35_35" leaves it
					// off, and an unparsable field also leaves it off.
					mListView.setPullUpToRefreshable(false);
					JceTimeStamp iStamp = JceTimeStampSql.getInstance().find("story", "getInteractiveScene", String.valueOf(2));
					if (iStamp != null && iStamp.param2 != null && !iStamp.param2.equals("")) {
						String[] iResult = iStamp.param2.split("_");
						if (iResult != null && iResult.length == 3) {
							try {
								long iCount = Long.parseLong(iResult[2]);
								long iCurLoaded = Long.parseLong(iResult[1]);
								if (iCurLoaded < iCount) {
									mListView.setPullUpToRefreshable(true);
								}
							} catch (Exception e) {
								
							}
						}
					}
				}
				super.onChanged();
			}
			
		});
		
		mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

			@Override
			public void pullUpToRefresh() {
				// The next page uses the stored timestamp and the first param2 field as the loaded
				// count. With no stamp both stay 0, and with "20_20_35" it sends 20.
				JceTimeStamp iStamp = JceTimeStampSql.getInstance().find("story", "getInteractiveScene", String.valueOf(2));
				long iCurLoaded = 0;
				long iRequestTime = 0;
				if (iStamp != null) {
					if (iStamp.param2 != null && !iStamp.param2.equals("")) {
						String[] iResult = iStamp.param2.split("_");
						if (iResult != null && iResult.length == 3) {
							try {
								iCurLoaded = Long.parseLong(iResult[0]);
							} catch (Exception e) {
								
							}
						}
					}
					iRequestTime = iStamp.timestamp;
				}
				requestServer(iRequestTime, iCurLoaded);
			}
			
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mode 1 refreshes on every resume, while mode 2 reloads from the database only when the
		// list is empty, so a filled downloaded list is kept as is.
		if (getSMode() == 1) {
			sendRequest();
		} else {
			if (mSISResourceList.size() == 0) {
				requestDownloadedFromDB();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The adapter gets limiter download callbacks only while the fragment is started, because
		// onStop clears the listener again.
		SResourceSceneLimiter.getInstance().setDownloadListener(mAdapter);
	}

	@Override
	public void onStop() {
		super.onStop();
		SResourceSceneLimiter.getInstance().setDownloadListener(null);
	}

	@Override
	public void onDestroyView() {
		// Cancelling first detaches the response listener, so a late response cannot touch views
		// that are being destroyed.
		cancelRequest();
		dismissLoadingDialog();
		hideAlertView();
		super.onDestroyView();
	}

	@Override
	public void showLoadingDialog() {
		// getActivity can be null once detached; the cast relies on the host being a
		// SISResourceListActivity.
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
	public void showAlertView(String iAlertText) {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).showAlertView(iAlertText);
		}
	}

	@Override
	public void showAlertView(String iAlertText,
			android.view.View.OnClickListener iOnClickListener) {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).showAlertView(iAlertText, iOnClickListener);
		}
	}

	@Override
	public void hideAlertView() {
		if (getActivity() != null) {
			((SISResourceListActivity)getActivity()).hideAlertView();
		}
	}
	
	private void sendRequest() {
		// When the list is empty, cached database rows are shown first so something is visible
		// while the network request runs.
		if (mSISResourceList.size() <= 0) {
			requestDB();
		}
		if (NetUtils.isNetConnected()) {
			JceTimeStamp iStamp = JceTimeStampSql.getInstance().find("story", "getInteractiveScene", String.valueOf(2));
			// Throttles requests: if the last requestTime lies within the controller's interval,
			// nothing is sent. For example, with a 60000 ms interval and a request 30000 ms ago it
			// skips, and offers a tap-to-retry alert only if mode 1 has nothing to show.
			if (iStamp != null && (System.currentTimeMillis() - iStamp.requestTime) <= RequestParamsController.getInstance().getRequestInterval()) {
				if (mSISResourceList.size() == 0 && getSMode() == 1) {
					showAlertView("数据加载失败\n请点击屏幕重试", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							requestServer(0, 0);
						}
					});
				}
			} else {
				showLoadingDialog();
				// With no stamp it requests with time 0; otherwise it passes the stored timestamp
				// with a loaded count of 0, asking for the first page.
				if (iStamp == null) {
					requestServer(0, 0);
				} else {
					requestServer(iStamp.timestamp, 0);
				}
			}
		} else {
			showToast(R.string.no_network_other);
			if (mSISResourceList.size() == 0&&getSMode()==1) {
				showAlertView("当前无网络\n请连接网络后重试", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Retrying through sendRequest repeats the network check rather than
						// requesting blindly.
						sendRequest();
					}
				});
			}
		}
	}
	
	private void requestDB() {
		// Replaces the list with server rows of type 2 and notifies, so the observer recomputes
		// the pull-up flag.
		mSISResourceList.clear();
		ArrayList<SResource> iList = SResourceSql.getInstance().findServerByResType(2);
		if (iList != null) {
			if (iList != null && iList.size() > 0) {
				int iSize = iList.size();
				for (int i = 0; i < iSize; i++) {
					SResource iResource = iList.get(i);
				}
			}
			mSISResourceList.addAll(iList);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void requestDownloadedFromDB() {
		// Replaces the list with downloaded rows of type 2; in mode 2 the observer then updates
		// the edit state and the empty alert.
		mSISResourceList.clear();
		ArrayList<SResource> iList = SResourceSql.getInstance().findDownloadedByResType(2);
		if (iList != null) {
			if (iList != null && iList.size() > 0) {
				int iSize = iList.size();
				for (int i = 0; i < iSize; i++) {
					SResource iResource = iList.get(i);
				}
			}
			mSISResourceList.addAll(iList);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void onEditDataChange(boolean hasDate) {
		// Tells the host whether there is anything to select for editing, and is skipped once
		// detached.
		if (getActivity() != null) {
			if (hasDate) {
				((SISResourceListActivity)getActivity()).onHasEditDataState();
			} else {
				((SISResourceListActivity)getActivity()).onNoEditDataState();
			}
		}
	}
	
	private void cancelRequest() {
		if (mRequestGetInteractiveScene != null) {
			// The listener is also cleared and the field nulled, so a cancelled request cannot
			// deliver into the list later.
			mRequestGetInteractiveScene.cancelRequest();
			mRequestGetInteractiveScene.setOnResponseListener(null);
			mRequestGetInteractiveScene = null;
		}
	}
	
	private void requestServer(long iRequestTime,long iCurLoaded) {
		cancelRequest();
		mRequestGetInteractiveScene = new RequestGetInteractiveScene(2, iRequestTime, iCurLoaded);
		mRequestGetInteractiveScene.setOnResponseListener(new ResponseHandler() {
			
			@Override
			public void onResponseError(int iErrorCode, String iErrorString,
					Object iErrorParam) {
				// On error the pull-up spinner and dialog are always ended. A retry-from-scratch
				// alert appears only when the list is empty in mode 1, so existing items stay
				// visible.
				mListView.setPullUpToRefreshFinish();
				dismissLoadingDialog();
				if (mSISResourceList.size() == 0) {
					if (getSMode() == 1) {
						showAlertView("数据请求失败\n请点击屏幕重试~", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								requestServer(0, 0);
							}
						});
					}
				} else {
					hideAlertView();
				}
			}
			
			@Override
			public void onResponse(Object... iResponse) {
				mListView.setPullUpToRefreshFinish();
				if (iResponse != null && iResponse[0] != null) {
					@SuppressWarnings("unchecked")
					ArrayList<SResource> iList = (ArrayList<SResource>)iResponse[0];
					// A second response value of 0 marks a first page: the list is cleared before
					// adding. Any other value appends, so a page fetched after 20 items adds to
					// those 20.
					if ((Long)iResponse[1] ==0) {
						mSISResourceList.clear();
					}
					if (iList != null && iList.size() > 0) {
						int iSize = iList.size();
						for (int i = 0; i < iSize; i++) {
							SResource iResource = iList.get(i);
						}
					}
					mSISResourceList.addAll(iList);
					mAdapter.notifyDataSetChanged();
				}
				dismissLoadingDialog();
				// An empty result in mode 1 shows a plain alert with no retry action.
				if (mSISResourceList.size() == 0) {
					if (getSMode() == 1) {
						showAlertView("当前没有可更新的动作");
					}
				} else {
					hideAlertView();
				}
			}
		});
		mRequestGetInteractiveScene.excuteAsync();
	}

	@Override
	public String getPageName() {
		return Page_Name;
	}

	@Override
	public void onModeChanged(int iCurMode) {
		// Mode 1 clears the list so sendRequest reloads cached rows first. Mode 2 cancels any
		// server request, so its response cannot mix server items into the downloaded list.
		switch (iCurMode) {
		case 1:
			hideAlertView();
			mSISResourceList.clear();
			sendRequest();
			break;
		case 2:
			cancelRequest();
			hideAlertView();
			requestDownloadedFromDB();
			break;
		}
	}

	@Override
	public void onSelectAllChanged(boolean iIsChecked) {
		// Selection and edit mode live in the adapter; getDeleteSResources reads back what is
		// selected there.
		mAdapter.setAllItemChecked(iIsChecked);
	}

	@Override
	public void onEdittingStateChanged(boolean iIsEdit) {
		mAdapter.setEditMode(iIsEdit);
	}

	@Override
	public ArrayList<SResource> getDeleteSResources() {
		return mAdapter.getSelectedSResources();
	}

	@Override
	public void onDeleted() {
		// Reloads downloaded rows after a delete so removed items disappear, and the observer can
		// then show the empty alert.
		requestDownloadedFromDB();
	}
	
	
}
