/*
 * Lists the 小喇叭 activities fetched from the server and opens OperationDetailInfoFragment for the
 * one tapped. onCreate binds an OperationAdapter to mList, onDoInAnimationFinished starts the
 * fetch, and the reply replaces mList's contents in place so the adapter sees them. When there is
 * no network, an empty reply or an error while mList is empty, the list is hidden and an alert
 * offers a retry through the same fetch. onDestroy cancels any pending request.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.tingtingnew.RequestTrumpet;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.OperationAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class OperationInfoFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    
    private final String PAGE_NAME = "小喇叭";
    
    private KPRefreshListView mListView;
    private OperationAdapter mAdapter;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private ArrayList<OperationTrumpet> mList = new ArrayList<OperationTrumpet>();
    
    private RequestTrumpet mRequest;
    /**
     * Guards against a second concurrent fetch; it is reset by both callbacks and by cacelTask.
     */
    private boolean isRequestingData = false;
    
    public static synchronized OperationInfoFragment newInstance(String aTitle) {
        OperationInfoFragment fragment = new OperationInfoFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("title", aTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        // The title comes from the arguments and defaults to 小喇叭.
        setTitle(getStringExtra("title", "小喇叭"));
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mListView.setDividerHeight(0);
        mAdapter = new OperationAdapter(getActivity(), mList);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Opens the detail page with this page's name as the visit path, and reports event
				// 44024 with the activity id.
				final OperationTrumpet operation = (OperationTrumpet) parent.getItemAtPosition(pos);
				if (operation != null) {
					final OperationDetailInfoFragment fragment = OperationDetailInfoFragment.newInstance(operation,getPageName());
					startFragment(fragment);
					UmengReport.onEvent("44024",""+operation.activityId);
				}
			}
        });
    }
    
    @Override
	public void onDoInAnimationFinished(Object[] args) {
        sendRequestToGetOperationActivityInfo();
    }
    
    @Override
    public void onDestroy() {
        cacelTask();
        super.onDestroy();
    }
    
    /**
     * With a network, the fetch starts behind a loading dialog. Without one, a toast is shown, and
     * if nothing has been loaded yet the list is hidden and tapping the alert tries again.
     */
    private void sendRequestToGetOperationActivityInfo() {
        if (NetUtils.isNetConnected()) {
            hideAlertView();
            showLoadingDialog();
            requestFromServer();
        } else {
            showToast(R.string.no_network_other);
            if (mList == null || mList.size() <= 0) {
                if (mListView != null) {
                    mListView.setVisibility(View.GONE);
                }
                showAlertView("当前无网络\n请点击屏幕重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequestToGetOperationActivityInfo();
                    }
                });
            }
        }
    }
    
    /**
     * Cancels and detaches the pending request and clears the busy flag so that a later fetch can
     * start; mRequest itself is kept.
     */
    private void cacelTask() {
        if (mRequest != null) {
            mRequest.cancelRequest();
            mRequest.setOnResponseListener(null);
            isRequestingData = false;
        }
    }
    
    private void requestFromServer() {
        if (!isRequestingData) {
            isRequestingData = true;
            // A new request is made for each fetch and replaces any earlier one in mRequest.
            mRequest = new RequestTrumpet();
            mRequest.setOnResponseListener(new ResponseHandler() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Object... objects) {
                    dismissLoadingDialog();
                    isRequestingData = false;
                    // Only a reply whose first element is 1 and whose second is a list replaces
                    // the data; any other reply leaves mList as it was.
                    if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
						if (((Integer) objects[0]).intValue()==1&&objects[1] != null && objects[1] instanceof ArrayList) {
							mList.clear();
							final ArrayList<OperationTrumpet> tempList = (ArrayList<OperationTrumpet>) objects[1];
							if (tempList != null) {
								mList.addAll(tempList);
							}
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							mListView.setVisibility(View.VISIBLE);
						}
                    }
                    // Checked after either outcome, so a reply that fails the checks still shows
                    // the retry alert when nothing was loaded earlier.
                    if (mList == null || mList.size() <= 0) {
                        mListView.setVisibility(View.GONE);
                        showAlertView("拉取数据为空\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Drop the cached request timestamp so the retry really hits the server
                                TimeStampSql.getInstance().deleteByCMDIdAndParamId(427, 3L);
                                sendRequestToGetOperationActivityInfo();
                            }
                        });
                    }
                }
                
                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    dismissLoadingDialog();
                    isRequestingData = false;
                    // A fixed message is shown in place of the server's text, and only when the
                    // server gave one.
                    if (errorMessage != null) {
                        showToast("数据拉取失败");
                    }
                    // Earlier data stays visible after an error, and the alert appears only when
                    // the list is empty. Unlike the empty-reply retry, this retry keeps the cached
                    // timestamp.
                    if (mList == null || mList.size() <= 0) {
                        mListView.setVisibility(View.GONE);
                        showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendRequestToGetOperationActivityInfo();
                            }
                        });
                    }
                }
            });
            mRequest.execute();
        }
    }
    
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
