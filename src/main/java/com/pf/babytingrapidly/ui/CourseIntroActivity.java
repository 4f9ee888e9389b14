/*
 * Shows the text description of the course passed in as a Serializable extra, choosing between a
 * cached file and the server. sendRequestToGetCourseInfo picks the source: offline, or with a
 * cached file younger than the request interval, the file is read on a worker thread; otherwise
 * the server is asked, and a server error or empty reply falls back to the file. Both sources post
 * their result to mHandler, which shows the text or a retry alert. The cancel methods detach
 * listeners before stopping work so stale results are not delivered after a new request or after
 * destroy.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetCourseDetail;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CourseIntroActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage{

	public final static String KEY_COURSE = "key_course";
	private final String PAGE_NAME = "课程内容详情";
	private Course mCourse = null;
	private TextView mCourseInfo;
	
	private final int MSG_LoadInfo_Err = 1;
	private final int MSG_LoadInfo_Success = 2;
	
	
	/**
	 * Built with the no-argument constructor, it runs on the thread that creates the activity, so
	 * results posted from the network callback or the reader thread reach the views there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LoadInfo_Err:
				showToast("加载数据失败");
				dismissLoadingDialog();
				// Tapping the alert reruns the whole source selection, including the network and
				// cache checks.
				showAlertView("数据加载失败\n请点击屏幕重试", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendRequestToGetCourseInfo();
					}
				});
				break;
			case MSG_LoadInfo_Success:
				// msg.obj is the loaded text; a line break is appended after it.
				setCourseInfo(msg.obj + "\r\n");
				dismissLoadingDialog();
				hideAlertView();
				break;

			default:
				break;
			}
		}
		
	};
	
	private void setCourseInfo(String info){
		mCourseInfo.setText(info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_intro);
		mCourse = (Course) getSerializableExtra(KEY_COURSE, null);
		if (mCourse != null) {
			mCourseInfo = (TextView) findViewById(R.id.course_intro);
			setTitle(mCourse.mCourseName);
			//设置分享点击
			findViewById(R.id.course_share).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareController.shareCourse(mCourse, CourseIntroActivity.this);
					UmengReport.onEvent("44129");
				}
			});
			sendRequestToGetCourseInfo();
		}else{
			// Without a course there is nothing to load, so the screen closes at once.
			finish();
		}
		
	}
	
	private void sendRequestToGetCourseInfo(){
		showLoadingDialog();
		if (NetUtils.isNetConnected()) {
			File iFile = new File(mCourse.getCourseInfoPath());
			if (iFile.exists()) {
				//若文件存在
				//request from local
				JceTimeStamp iStamp = JceTimeStampSql.getInstance().find("story", "getCourseDetail");
				// The cache is used only when a stored request time exists and lies within the
				// interval; e.g. with a 60000 ms interval, a request made 30000 ms ago reads the
				// file, one made 90000 ms ago goes to the server.
				if (iStamp != null && iStamp.requestTime > 0 && (System.currentTimeMillis() - iStamp.requestTime) <= RequestParamsController.getInstance().getRequestInterval() ) {
					requestFromLocal();
				}else{
					//request from server
					long iTimeStamp = 0;
					if (iStamp != null) {
						// The stored timestamp is sent with the server request; with no stamp
						// record it is 0, the same value used when no file exists.
						iTimeStamp = iStamp.timestamp;
					}
					requestFromServer(iTimeStamp);
				}
			}else{
				//request from server
				requestFromServer(0);
			}
		}else{
			//no network 
			showToast(R.string.no_network_other);
			requestFromLocal();
		}
	}
	
	private RequestGetCourseDetail mRequest;
	/**
	 * 从服务器加载课程详情
	 */
	private void requestFromServer(long iRequestTime){
		cancelRequest();
		mRequest = new RequestGetCourseDetail(mCourse, iRequestTime);
		mRequest.setOnResponseListener(new ResponseListener() {
			
			@Override
			public void onResponseError(int errorCode, String errorMessage,Object aRespnoseData) {
				//request from local
				requestFromLocal();
			}
			
			@Override
			public void onResponse(Object... response) {
				// response[0] must be a String; a null or empty one counts as failure and the
				// cached file is read instead.
				if (response != null && response[0] != null && ((String) response[0]).length() > 0) {
					//success
					if (mHandler != null) {
						mHandler.obtainMessage(MSG_LoadInfo_Success, response[0]).sendToTarget();
					}
				}
				else{
					//request from local
					requestFromLocal();
				}
			}
		});
		mRequest.excuteAsync();
	}
	
	/**
	 * 取消对服务器的请求
	 */
	private void cancelRequest(){
		if (mRequest != null) {
			// The listener is removed first so a response already on its way is ignored.
			mRequest.setOnResponseListener(null);
			mRequest.cancelRequest();
			mRequest = null;
		}
	}
	
	/**
	 * 从本地缓存加载课程详情
	 */
	private void requestFromLocal(){
		cancelLocalRequest();
		LocalReadListener iListener = new LocalReadListener() {
			
			@Override
			public void onSuccess(String info) {
				if (mHandler != null) {
					mHandler.obtainMessage(MSG_LoadInfo_Success, info).sendToTarget();
				}
			}
			
			@Override
			public void onError() {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_LoadInfo_Err);
				}
			}
		};
		mLocalThread = new LocalReadInfoThread(mCourse.getCourseInfoPath(), iListener);
		mLocalThread.start();
	}
	
	/**
	 * 取消本地从缓存文件中加载详情的操作
	 */
	private void cancelLocalRequest(){
		if (mLocalThread != null) {
			// With the listener detached and the stop flag set, a read in progress neither reports
			// nor continues past its next chunk.
			mLocalThread.setReadListener(null);
			mLocalThread.stopThread();
			mLocalThread = null;
		}
	}
	
	private LocalReadInfoThread mLocalThread;
	class LocalReadInfoThread extends Thread{
		private String mPath;
		private LocalReadListener mListener;
		public LocalReadInfoThread(String iPath,LocalReadListener iListener){
			mPath = iPath;
			mListener = iListener;
		}
		
		public void setReadListener(LocalReadListener iListener){
			mListener = iListener;
		}
		public void run(){
			if (mPath != null && mPath.length() > 0) {
				File iFile = new File(mPath);
				// A missing file, like an empty path, reports an error, which ends in the retry
				// alert.
				if (!iFile.exists()) {
					if (mListener != null) {
						mListener.onError();
					}
					return;
				}
				FileInputStream fis = null;
				ByteArrayOutputStream iByteBuffer = null;
				try {
					fis = new FileInputStream(iFile);
					byte[] iBuf = new byte[1024];
					iByteBuffer = new ByteArrayOutputStream();
					
					int ch = fis.read(iBuf);
					// Reads 1024-byte chunks until read returns -1 or the thread is stopped; a
					// stopped thread delivers nothing.
					while (!isStop && ch > 0) {
						iByteBuffer.write(iBuf, 0, ch);
						ch = fis.read(iBuf);
					}
					
					if (mListener != null && !isStop) {
						// The bytes are decoded as UTF-8 only after the whole file is in memory,
						// so a multi-byte character split across chunks still decodes correctly.
						String getStr = new String(iByteBuffer.toByteArray(),"utf-8");
						mListener.onSuccess(getStr);
					}
					
					
				} catch (Exception e) {
					if (mListener != null) {
						mListener.onError();
					}
				}finally{
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (iByteBuffer != null) {
						try {
							iByteBuffer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				
			}else{
				if (mListener != null) {
					mListener.onError();
				}
			}
		}
		
		
		private boolean isStop;
		public void stopThread(){
			isStop = true;
		}
		
	}
	
	/**
	 * Callbacks of the reader thread; both are called on that thread, not on the UI thread.
	 */
	interface LocalReadListener{
		public void onSuccess(String info);
		public void onError();
	}
	
	
	
	@Override
	public void onDestroy() {
		// Both sources are cancelled before the activity goes away so neither delivers a result to
		// the closed screen.
		cancelRequest();
		cancelLocalRequest();
		super.onDestroy();
	}
	
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
