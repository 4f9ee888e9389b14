/*
 * Builds a command-427 request of type 2 carrying the screen size, and turns its reply into the
 * locally stored list of other apps. The whole reply is handled inside one database write
 * transaction begun on the writer, closed in finally and marked successful only at the end of the
 * try block. It records the request time in a TimeStamp row keyed by command id and reply type,
 * replaces all stored OtherApp rows with the reply's item list, and reads a package name and
 * version code out of each item's cmd URL. The listener gets only the items whose time window
 * contains the current moment.
 */
package com.pf.babytingrapidly.net.http.tingtingnew;

import com.pf.babytingrapidly.database.entity.OtherApp;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.OtherAppSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName RequestOtherApps
 */
public class RequestOtherApps extends TingTingNewHttpRequest {

	/**
	 * The same command id is used by RequestTrumpet; only the "type" request parameter tells the
	 * two requests apart.
	 */
	public static final int COMMANDID = 427;

	public RequestOtherApps() {
		super(COMMANDID);

		addRequestParam("type", 2);
		addRequestParam("height", ScreenUtil.getHeightPixels());
		addRequestParam("width", ScreenUtil.getWidthPixels());
	}

	@Override
	public void onSuccess(JSONObject jsonData) {
		// Begun outside the try so that finally always ends it; an exception skips
		// setTransactionSuccessful, so the deletes and inserts below are not committed.
		EntityManager.getInstance().getWriter().beginTransaction();
		
		try {
			JSONObject jsonObject = mJsonParser.getJSONObjectFromJSON(jsonData, "response", null);
					
			if ( jsonObject != null )
			{
				// The TimeStamp row is keyed by the type echoed in the reply, defaulting to 0 when
				// absent, not by the 2 sent in the request.
				int type = mJsonParser.getIntFromJSON(jsonObject, "type", 0);

				TimeStamp mTimeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, type);
				// Find-or-create: a missing row is inserted first so that the update below always
				// has a row id to target.
				if ( mTimeStamp == null )
				{
					mTimeStamp = new TimeStamp();
					mTimeStamp.commandId = COMMANDID;
					mTimeStamp.paramId = type;
					mTimeStamp.id = (int) TimeStampSql.getInstance().insert(mTimeStamp);
				}
				mTimeStamp.requestTime = System.currentTimeMillis();
				
				TimeStampSql.getInstance().update(mTimeStamp);
				
				// Runs before the item list is checked, so a reply with an empty or missing item
				// list leaves the table empty.
				OtherAppSql.getInstance().deleteAll();
				
				ArrayList<OtherApp> returnList = new ArrayList<OtherApp>();
				JSONArray itemArray = mJsonParser.getJSONArrayFromJSON(jsonObject, "itemlist", null);
				// Seconds, because btime and etime are compared against it in seconds.
				long curTime = System.currentTimeMillis() / 1000;
				if ( itemArray != null && itemArray.length() > 0 )
				{
					OtherAppSql.getInstance().deleteAll();
					
					int arruLen =  itemArray.length();
					for (int i = 0; i < arruLen; ++i)
					{	
						jsonObject = mJsonParser.getJSONObjectFromJSONArray(itemArray, i, null);
						if ( jsonObject != null )
						{
							OtherApp otherApp = new OtherApp();
							int id = mJsonParser.getIntFromJSON(jsonObject, "id", 0);
							otherApp.appId = id;
							
							otherApp.appName = mJsonParser.getStringFromJSON(jsonObject, "title", "");
							otherApp.appDesc = mJsonParser.getStringFromJSON(jsonObject, "desc", "");
							otherApp.appLogoUrl = mJsonParser.getStringFromJSON(jsonObject, "img", "");
							otherApp.webUrl = mJsonParser.getStringFromJSON(jsonObject, "cmd", "");
							otherApp.startTime = mJsonParser.getLongFromJSON(jsonObject, "btime", 0);
							otherApp.endTime = mJsonParser.getLongFromJSON(jsonObject, "etime", 0);
							
							try {
								String iSub = "";
								// lastIndexOf picks the last "packagename" in the URL. For
								// example, "...?packagename=com.a.b&vc=12" gives the substring
								// "packagename=com.a.b&vc=12", which splits into
								// "packagename=com.a.b" and "vc=12", so packageName becomes
								// "com.a.b" and versionCode becomes 12.
								int index = otherApp.webUrl.lastIndexOf("packagename");
								if ( index >= 0 ) {
									iSub = otherApp.webUrl.substring(index);
									if ( iSub != null ) {
										String[] ss = iSub.split("&");
										if ( ss != null )
										{
											String[] iss = ss[0].split("=");
											if ( iss != null && iss.length > 1 )
											{
												otherApp.packageName = iss[1];
											}

											// The key of the second segment is not checked, so
											// whatever follows the first "&" is parsed as the
											// version code.
											if ( ss.length > 1 )
											{
												iss = ss[1].split("=");
												if ( iss != null && iss.length > 1 )
												{
													try {
														otherApp.versionCode = Integer.parseInt(iss[1]);
													}catch (Exception e) {
														// non-numeric version code is ignored
													}
												}
											}
										}
									}
								}
							}catch (Exception e) {
								// a malformed cmd url leaves the package info unset
							}

							// The array index keeps the server's order. Skipped null entries leave
							// gaps in it.
							otherApp.orderId = i;
							OtherAppSql.getInstance().insert(otherApp);
							// Every item is stored, but only items strictly inside their window
							// are returned: with btime 100 and etime 200, now 150 is included,
							// while now 100 or 200 is not.
							if ( otherApp.startTime < curTime && otherApp.endTime > curTime  )
							{
								returnList.add(otherApp);
							}
						}
					}
				}
				
				// The listener gets a possibly empty list of currently active apps.
				if (mListenerDispatcher != null)
					mListenerDispatcher.onResponse(returnList);
			} else {			
				// A reply without "response" still reaches setTransactionSuccessful, but by then
				// nothing has been written.
				if (mListenerDispatcher != null)
					mListenerDispatcher.onResponseError(0, "返回数据为空", new Object());
			}
			EntityManager.getInstance().getWriter().setTransactionSuccessful();
		} catch (Exception e) {
			// Any exception, including a database one, is reported as a parse error, and the
			// transaction is not marked successful.
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponseError(0, "数据解析错误", new Object());
		}
		finally{
			EntityManager.getInstance().getWriter().endTransaction();
		}
	}
}
