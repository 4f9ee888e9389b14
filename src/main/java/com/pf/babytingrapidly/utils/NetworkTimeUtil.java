/*
 * Estimates server time from the Date header of one HTTP GET, saving the local clock reading taken
 * at that moment and later adding the local time elapsed since. reset() queues a single TimeTask
 * through HttpManager unless a server time is already stored or the isRequest flag is set, and
 * currentNetTimeMillis() returns 0 and calls reset() until the first usable response arrives. All
 * state sits in static fields shared by the outer class and the task. After a successful fetch the
 * task also checks stored paid stories and marks the ones its check finds expired.
 */
package com.pf.babytingrapidly.utils;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.manager.DataBaseWriter;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpException;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class NetworkTimeUtil{
	
	public static final String TIME_SERVER_URL = "http://www.baidu.com";
	
	private static long mInitLocalTime = 0;
	private static long mInitNetTime = 0;
	
	private static boolean isRequest = false;
	
	public static void reset(){
		// Skips the request once a time is stored or while a task is flagged as running, so
		// repeated calls queue nothing more.
		if(!isReset() && !isRequest){
			HttpManager.getInstance().sendHttpTask( new TimeTask(TIME_SERVER_URL));
		}
	}
	
	public static boolean isReset(){
		// This turns true only after a response with a positive Date header; failed requests leave
		// it false, so reset() may try again.
		return mInitLocalTime != 0;
	}
	
	public static long currentLocalTimeMillis(){
		return System.currentTimeMillis();
	}
	
	public static long currentNetTimeMillis(){
		if(mInitNetTime > 0){
			// Example: a server time of 1,000,000 recorded at local time 500,000, read again at
			// local 503,000, gives 1,003,000.
			return mInitNetTime + System.currentTimeMillis() - mInitLocalTime;
		}else{
			reset();
			return 0;
		}
	}
	
	private static class TimeTask extends HttpTask{

		public TimeTask(String iUrl) {
			super(iUrl, null, null);
			setPriority(PRIORITY_WAIT);
			setTaskName("NetwrokTimeRequest");
		}

		@Override
		protected byte[] getRequestData() {
			return null;
		}

		@Override
		public Object running() {
			// Set on the worker thread when the task starts running, and cleared at the end
			// whether or not the request succeeded.
			isRequest = true;
			HttpURLConnection iConn = null;
			try {
				if (!checkUrlAvailable(this.mUrl))
					throw new HttpException(-1, "无效的网络请求地址");
				iConn = getConnection(this.mUrl);
				if (iConn != null) {
					this.mRequestData = getRequestData();// 获取指令流，可能会没有
					iConn.setConnectTimeout(30000);
					iConn.setReadTimeout(30000);
					iConn.setRequestMethod("GET");
					
					iConn.connect();
					
					// getDate() gives 0 when the response has no Date header, so such responses
					// leave the stored times unchanged.
					long iT = iConn.getDate();
					if(iT > 0){
						// The local reading is taken right after the response so that the local
						// and server times describe the same moment.
						mInitLocalTime = System.currentTimeMillis();
						mInitNetTime = iT;
						
						String[] iArgs = {""};
						// Only stories with payStatus 2 that are not yet marked are loaded; each
						// one's own isOutOfDate() check then decides whether it gets updated.
						ArrayList<Story> stroys = (ArrayList<Story>) EntityManager.getInstance().findByCondition(Story.class, "payStatus = 2 and isOutOfDate = 0", iArgs);
						if(stroys != null && stroys.size()  > 0){
							DataBaseWriter db = EntityManager.getInstance().getWriter();
							// The updates share one transaction; if any step throws,
							// setTransactionSuccessful() is skipped before endTransaction() runs.
							db.beginTransaction();
							try{
								for(Story item : stroys){
									if(item.isOutOfDate()){
										// The in-memory entity is updated as well as the row, so
										// the loaded objects match the database.
										item.isOutOfDate = 1;
										String sql = "Update Story set isOutOfDate = 1 where storyId = " + item.storyId;
										db.execSQL(sql);
									}
								}
								db.setTransactionSuccessful();
							}catch(Exception e){
								
							}finally{
								db.endTransaction();
							}
						}
					}
				}
			}catch(HttpException e){
			}catch(Exception e){
			}catch(Error e){
			}finally{
				if(iConn != null){
					iConn.disconnect();
				}
			}
			isRequest = false;
			return null;
		}
	}
}
