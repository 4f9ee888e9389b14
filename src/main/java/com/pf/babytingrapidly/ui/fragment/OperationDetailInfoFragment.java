/*
 * Shows one 小喇叭 activity, given either as a whole OperationTrumpet or as an id and name in the
 * fragment arguments. onCreate reads the arguments and binds the views. doInAnimation reloads the
 * activity from the local OperationTrumpetSql table and uses stored request timestamps to decide
 * whether the server must be asked again. onDoInAnimationFinished shows the local copy and then
 * sends either the by-id request or the by-activity request. Both requests share the
 * isRequestingData flag and are cancelled in onStop, and each reply replaces mOperation and
 * redraws the page through setContent.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.OperationTrumpetSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.tingtingnew.RequestOperationDetailInfo;
import com.pf.babytingrapidly.net.http.tingtingnew.RequestOperationDetails;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class OperationDetailInfoFragment extends KPAbstractFragment implements UmengReport.UmengPage,View.OnClickListener{
	/**
	 * Returned by getPageName for page reporting.
	 */
	private final String PAGE_NAME = "小喇叭活动详情";
	private TextView contentTitle;
	private TextView contentTime;
	private ImageView contentPic;
	private TextView contentDetail;
	private LinearLayout contentSkipFrame;
	private WebView mWebView;
	private View mBtnGo;
	
	private RequestOperationDetails mRequestDetail;
	private RequestOperationDetailInfo mRequestAll;
	/**
	 * Set while a request is in flight, so a second call to requestFromServer or
	 * requestAllFromServer does nothing; it is cleared only in the response callbacks.
	 */
	private boolean isRequestingData = false;
	/**
	 * Non-zero only when the fragment was opened by id; this selects the by-id path in
	 * doInAnimation and onDoInAnimationFinished.
	 */
	private int mOperationId = 0;

	/**
	 * The activity being shown; it is replaced by the database copy and later by each server
	 * reply, and it may become null when neither has it.
	 */
	private OperationTrumpet mOperation;
	private String mOperationName = "小喇叭";
	
	/**
	 * Fills the page from mOperation, and does nothing when the activity, any of its three link
	 * lists or the host activity is missing. The link lists are matched by index, and a missing
	 * url or type for a text becomes an empty string, so texts [A,B] with urls [u1] give tags
	 * (A,u1) and (B,"").
	 */
	private void setContent(){
		if(mOperation==null){
			return ;
		}
		final ArrayList<String> urltexts = mOperation.getRunUrlTexts();
		final ArrayList<String> urls = mOperation.getRunUrls();
		final ArrayList<String> urltypes = mOperation.getRunUrlTypes();
		if(urltexts==null||urls==null||urltypes==null){
			return ;
		}
		final Context iCurActivity = getActivity();
		if(iCurActivity==null){
			return ;
		}
		final LayoutInflater iLayoutInflater=LayoutInflater.from(iCurActivity);
		if(iLayoutInflater==null){
			return ;
		}
		
		// HTML content is shown in the web view; otherwise the plain fields and skip links are shown
		if(!mOperation.htmlContent.equals("")){
			mWebView.setVisibility(View.VISIBLE);
			mBtnGo.setVisibility(View.VISIBLE);
			mWebView.loadDataWithBaseURL(null, mOperation.htmlContent, "text/html", "utf-8",null);
			// Each pass replaces the go button's tag, so after the loop the button opens the last
			// link; with no link texts it keeps its previous tag.
			for(int i = 0;i<urltexts.size();i++){
				final String title = urltexts.get(i);
				String url = "";
				String type = "";
				if(i<urls.size()){
					url = urls.get(i);
				}
				if(i<urltypes.size()){
					type = urltypes.get(i);
				}
				mBtnGo.setTag(new SkipViewTag(title, url, type));
			}
		}else{
			mWebView.setVisibility(View.GONE);
			mBtnGo.setVisibility(View.GONE);
			contentTitle.setText(mOperation.activityName);
			// The start and end times are joined by a dash.
			contentTime.setText(TimeUtil.getMonthDayWithSec(mOperation.startTime)+"-"+TimeUtil.getMonthDayWithSec(mOperation.endTime));
			contentDetail.setText(mOperation.activityContent);
			// Cleared first so that a second call, after a server reply, does not add the link
			// rows twice.
			contentSkipFrame.removeAllViews();
			for(int i = 0;i<urltexts.size();i++){
				final String title = urltexts.get(i);
				String url = "";
				String type = "";
				if(i<urls.size()){
					url = urls.get(i);
				}
				if(i<urltypes.size()){
					type = urltypes.get(i);
				}
				// Each link becomes its own clickable row, and onClick handles it through its
				// SkipViewTag.
				final TextView skipView = (TextView) iLayoutInflater.inflate(R.layout.operation_content_detail_skip, null);
				skipView.setTag(new SkipViewTag(title, url, type));
				skipView.setText(title+" >>");
				skipView.setOnClickListener(this);
				if(contentSkipFrame!=null){
					contentSkipFrame.addView(skipView);
				}
			}
			// With no image url the default picture is shown; otherwise the loader fetches the
			// image and uses the same picture as placeholder.
			if (mOperation.img == null || mOperation.img.equals("")) {
				contentPic.setImageResource(R.drawable.game_default_bg);
			} else {
				ImageLoader.getInstance().displayImage(mOperation.img, contentPic, R.drawable.game_default_bg);
			}
		}
	}
	
	/**
	 * Used when the caller already holds the activity; doInAnimation still refreshes it from the
	 * database by its activityId.
	 */
	public static synchronized OperationDetailInfoFragment newInstance(OperationTrumpet aOperation,String aVisitPath) {
		OperationDetailInfoFragment fragment = new OperationDetailInfoFragment();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("operation", aOperation);
		bundle.putString("visitPath", aVisitPath);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Used when only the id is known; the name is shown as the title until the activity is loaded.
	 */
	public static synchronized OperationDetailInfoFragment newInstance(int aOperationId,String aOperationName,String aVisitPath) {
		OperationDetailInfoFragment fragment = new OperationDetailInfoFragment();
		final Bundle bundle = new Bundle();
		bundle.putInt("operationId", aOperationId);
		bundle.putString("operationName", aOperationName);
		bundle.putString("visitPath", aVisitPath);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_operation_detailinfo);
		setTitle("小喇叭活动详情");
		// A passed activity wins. The id and name are read only when none was passed, and opening
		// by id is reported with action 1004.
		mOperation = (OperationTrumpet) getSerializableExtra("operation", null);
		if(mOperation==null){
			mOperationId = getIntExtra("operationId", 0);
			mOperationName=getStringExtra("operationName", "");
			KPReport.onAction(1004L, mOperationId);
		}
		// The plain-content views are looked up only when there is something to show; setContent
		// relies on them in its non-HTML branch.
		if(mOperation!=null||mOperationId!=0){
			contentTitle = (TextView) findViewById(R.id.content_detail_title);
			contentTime = (TextView) findViewById(R.id.content_detail_time);
			contentPic = (ImageView) findViewById(R.id.content_detail_image);
			contentDetail = (TextView) findViewById(R.id.content_detail_desc);
			contentSkipFrame=(LinearLayout) findViewById(R.id.content_detail_skip_frame);
			contentTitle.setText(mOperationName);
		}
		mWebView = (WebView) findViewById(R.id.webview);
		mBtnGo = findViewById(R.id.btn_go);
		mBtnGo.setOnClickListener(this);
        // HTML loaded into the view gets no access to local files.
        final com.tencent.smtt.sdk.WebSettings setting =  mWebView.getSettings();
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowFileAccess(false);
		// Remove the system-injected JavaScript bridges on the affected platform versions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
				mWebView.removeJavascriptInterface("accessibility");
				mWebView.removeJavascriptInterface("accessibilityTraversal");
			} catch (Throwable tr) {
				tr.printStackTrace();
			}
		}
	}
	
	@Override
	public Object[] doInAnimation(Bundle aIntent) {
		// The database copy replaces the passed object, so changes stored since the list was shown
		// are picked up; mIsNetContinue records whether the server must be asked too.
		if(mOperation!=null){
			mOperation = OperationTrumpetSql.getInstance().findById(mOperation.activityId);
			mIsNetContinue = checkRequestTime();
		}else if(mOperationId>0){
			mOperation = OperationTrumpetSql.getInstance().findById(mOperationId);
			mIsNetContinue = checkRequestAllInfoTime();
		}
		return new Object[]{mOperation};
	}
	
	/** Shows the activity loaded so far, if there is one: its content and its title. */
	private void showOperation(){
		if(mOperation!=null){
			setContent();
			setTitle(mOperation.activityName);
		}
	}

	@Override
	public void onDoInAnimationFinished(Object[] args) {
		showOperation();
		if(!mIsNetContinue && mOperation!=null){
			return;
		}
		if(mOperationId>0){
			sendRequestGetOperationAllInfo();
		}else if(mOperation!=null){
			sendRequestToGetOperationDetailInfo();
		}
	}
	
	/**
	 * Cancels both pending requests and detaches their listeners, so a late reply cannot redraw a
	 * stopped fragment.
	 */
	private void cacelTask(){
		if(mRequestDetail!=null){
			mRequestDetail.cancelRequest();
			mRequestDetail.setOnResponseListener(null);
			mRequestDetail = null;
		}
		if(mRequestAll!=null){
			mRequestAll.cancelRequest();
			mRequestAll.setOnResponseListener(null);
			mRequestAll=null;
		}
	}
	
	private void sendRequestGetOperationAllInfo(){
		// Without a network only a toast is shown, and the local copy, if any, stays on screen.
		if(NetUtils.isNetConnected()){
			hideAlertView();
			showLoadingDialog();
			requestAllFromServer();
		}else{
			showToast(R.string.no_network);
		}
	}
	
	private void sendRequestToGetOperationDetailInfo(){
		if(NetUtils.isNetConnected()){
			hideAlertView();
			showLoadingDialog();
			requestFromServer();
		}else{
			showToast(R.string.no_network);
		}
	}
	
	/**
	 * Result of the timestamp checks in doInAnimation; true means a server request is due.
	 */
	private boolean mIsNetContinue = false;
	/**
	 * Returns false, skipping the server, when the timestamp stored under command id 429 for this
	 * activity is younger than the configured request interval. For example, with an interval of
	 * 60000 ms and a request made 20000 ms ago, curTime is 20000 and the result is false; at 70000
	 * ms it is true. A missing timestamp, or one in the future so that curTime is not positive,
	 * gives true.
	 */
	private boolean checkRequestTime(){
		if(mOperation!=null){
			TimeStamp mDetailTimeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(429, mOperation.activityId);
			if(mDetailTimeStamp!=null){
				final long curTime = System.currentTimeMillis() - mDetailTimeStamp.requestTime;
				if(curTime>0&&curTime<RequestParamsController.getInstance().getRequestInterval()){
					return false;
					}
				}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Same test as checkRequestTime, using command id 430 and mOperationId; an id of zero or less
	 * gives false.
	 */
	private boolean checkRequestAllInfoTime(){
		if(mOperationId>0){
			TimeStamp mDetailTimeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(430, mOperationId);
			if(mDetailTimeStamp!=null){
				final long curTime = System.currentTimeMillis() - mDetailTimeStamp.requestTime;
				if(curTime>0&&curTime<RequestParamsController.getInstance().getRequestInterval()){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Starts the by-id request unless one is already running; earlier requests are cancelled
	 * first, so only this listener can update the page.
	 */
	private void requestAllFromServer(){
		if (!isRequestingData) {
			isRequestingData = true;
			cacelTask();
			mRequestAll = new RequestOperationDetailInfo(mOperationId);
			mRequestAll.setOnResponseListener(new ResponseHandler() {
				@Override
				public void onResponseError(int errorCode, String errorMessage,Object aRespnoseData) {
					dismissLoadingDialog();
					if (errorMessage != null) {
						showToast(errorMessage);
					}
					isRequestingData = false;
					// On failure the local copy, if any, is still drawn along with its title.
					showOperation();
				}
				@Override
				public void onResponse(Object... objects) {
					dismissLoadingDialog();
					// The first element of the reply becomes the shown activity and is drawn at
					// once.
					mOperation = (OperationTrumpet) objects[0];
					setContent();					
					isRequestingData = false;
				}
			});
			mRequestAll.execute();
		}
	}
	
	private void requestFromServer(){
		if (!isRequestingData) {
			isRequestingData = true;
			cacelTask();
			// Asks for the details of the activity already held, by its activityId.
			mRequestDetail = new RequestOperationDetails(mOperation.activityId);
			mRequestDetail.setOnResponseListener(new ResponseHandler() {
				@Override
				public void onResponseError(int errorCode, String errorMessage,Object aRespnoseData) {
					dismissLoadingDialog();
					if (errorMessage != null) {
						showToast(errorMessage);
					}
					isRequestingData = false;
					showOperation();
				}
				@Override
				public void onResponse(Object... objects) {
					dismissLoadingDialog();
					mOperation = (OperationTrumpet) objects[0];
					setContent();
					isRequestingData = false;
				}
			});
			mRequestDetail.execute();
		}
	}

	@Override
	public void onClick(View aVia) {
		if(aVia.getTag() instanceof SkipViewTag){
			try {
				final SkipViewTag svt = (SkipViewTag)aVia.getTag();
				BannerSkipController.babytingAction(new BannerSkipController.JumpAction(svt.mUrl, svt.mTitle), getActivity(),mVisitPath);
			} catch (Exception e) {
				KPLog.w(e);
			}
		}
	}
	
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
	
	/**
	 * Holds the title and url that onClick hands to BannerSkipController.
	 */
	class SkipViewTag{
		String mTitle;
		String mUrl;
		public SkipViewTag(String aTitle,String aUrl,String aType) {
			mTitle = aTitle;
			mUrl = aUrl;
		}
	}
	
	/**
	 * Pending requests are dropped whenever the fragment stops.
	 */
	@Override
	public void onStop() {
		cacelTask();
		super.onStop();
	}
	
}
