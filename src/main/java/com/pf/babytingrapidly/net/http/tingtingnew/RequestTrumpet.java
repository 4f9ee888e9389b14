/*
 * Sends command 427 with type 3 and a zero stamp, and on success replaces the locally stored
 * trumpet items within one database write transaction. A non-empty item list clears the stored
 * OperationTrumpet rows and the TimeStamp rows of commands 429 and 430, inserts each parsed item,
 * and passes RequestData together with every item to the listener. An empty or missing list leaves
 * the database untouched and reports RequestNoData.
 */
package com.pf.babytingrapidly.net.http.tingtingnew;

import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.sql.OperationTrumpetSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName RequestTrumpet
 * @Description 喇叭
 */
public class RequestTrumpet extends TingTingNewHttpRequest {

	/**
	 * This is the same command id as RequestOtherApps; the type 3 sent below selects this data.
	 */
	public static final int COMMANDID = 427;
	// 无数据回调
	public static final int RequestNoData = 0;

	// 有数据回调
	public static final int RequestData = 1;

	public RequestTrumpet() {
		super(COMMANDID);

		addRequestParam("type", 3);
		addRequestParam("height", ScreenUtil.getHeightPixels());
		addRequestParam("width", ScreenUtil.getWidthPixels());
		// Must be a Long: the base class lifts "stamp" out of the parameters and casts it to Long,
		// so an int would fail that cast and abort the request body.
		addRequestParam("stamp", 0L);
	}

	@Override
	public void onSuccess(JSONObject jsonData) {
		EntityManager.getInstance().getWriter().beginTransaction();
		try {
			JSONObject jsonObject = mJsonParser.getJSONObjectFromJSON(
					jsonData, "response", null);

			// 该时间戳为服务器数据更新时间戳
			mJsonParser.getLongFromJSON(jsonData, "stamp", 0);

			if (jsonObject != null) {
				JSONArray itemArray = mJsonParser.getJSONArrayFromJSON(
						jsonObject, "itemlist", null);

				// Unlike RequestOtherApps, an empty list keeps the previously stored rows.
				if (itemArray != null && itemArray.length() > 0) {
					ArrayList<OperationTrumpet> retList = new ArrayList<OperationTrumpet>();

					// 将本地保存的往期活动和自己参与过的活动从数据库中删除
					OperationTrumpetSql.getInstance().deleteAll();
					// These TimeStamp rows are cleared in the same transaction as the trumpet
					// rows, so both are committed together or not at all.
					TimeStampSql.getInstance().deleteByCMDId(429);
					TimeStampSql.getInstance().deleteByCMDId(430);

					int arruLen = itemArray.length();
					for (int i = 0; i < arruLen; ++i) {
						jsonObject = mJsonParser.getJSONObjectFromJSONArray(
								itemArray, i, null);
						if (jsonObject != null) {
							int id = mJsonParser.getIntFromJSON(jsonObject,
									"id", 0);
							OperationTrumpet operation = new OperationTrumpet();
							operation.activityId = id;
							// 活动标题
							operation.activityName = mJsonParser
									.getStringFromJSON(jsonObject, "title", "");
							// 活动副标题
							operation.activtiyDesc = mJsonParser
									.getStringFromJSON(jsonObject, "desc", "");

							// Unlike the other string fields, a missing image defaults to null,
							// not "".
							operation.img = mJsonParser.getStringFromJSON(
									jsonObject, "img", null);

							// 活动开始时间
							operation.startTime = mJsonParser.getLongFromJSON(
									jsonObject, "btime", 0);
							// 活动结束时间
							operation.endTime = mJsonParser.getLongFromJSON(
									jsonObject, "etime", 0);
							// 喇叭类型，0经典，1热点
							operation.hot = mJsonParser.getIntFromJSON(
									jsonObject, "hot", 0);

							// The array index keeps the server's order. Skipped null entries leave
							// gaps in it.
							operation.order_ = i;
							OperationTrumpetSql.getInstance().insert(operation);
							// No btime/etime filtering is done here, so expired or future items
							// are also returned.
							retList.add(operation);
						}
					}

					if (mListenerDispatcher != null)
						mListenerDispatcher
								.onResponse(RequestData, retList);
				} else {
					if (mListenerDispatcher != null)
						mListenerDispatcher
								.onResponse(RequestNoData);
				}
			} else {
				if (mListenerDispatcher != null)
					mListenerDispatcher
							.onResponse(RequestNoData);
			}
			// This is reached on both the data and the no-data paths; an exception skips it, so
			// the deletes and inserts are not committed.
			EntityManager.getInstance().getWriter().setTransactionSuccessful();
		} catch (Exception e) {
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponseError(0, "数据解析错误",
						new Object());
		} finally {
			EntityManager.getInstance().getWriter().endTransaction();
		}
	}
}
