/*
 * Loads one page of a ranking (command 539) and rebuilds the local rank relations from it.
 * Depending on isUser, each item is parsed as a user or as a story with its author. A relation row
 * holding the item's position is then written to the user or the story relation table for rankid.
 * All database work runs in one writer transaction, which is marked successful only after a
 * non-empty list is stored. The listener then gets a map of total, count and the parsed list.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.RankedUserInfoRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.RankedUserInfoRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestRankCommon extends WeiyunHttpRequest{
	public final static int COMMANDID = 539;
	private int rankid;
	/**
	 * Chooses which parser and which relation table onSuccess uses.
	 */
	private boolean isUser = false;

	public RequestRankCommon(int rankid, int lastId, int count, boolean isUser) {
		super(COMMANDID);
		this.rankid = rankid;
		this.isUser = isUser;
		addRequestParam("id", rankid);
		// lastId is only sent and not kept, so each non-empty reply replaces the stored ranking
		// for rankid instead of appending to it.
		addRequestParam("lastid", lastId);
		addRequestParam("percount", count);
	}

	@Override
	public void onSuccess(JSONObject aJsonObject) {
		EntityManager.getInstance().getWriter().beginTransaction();
		try {
			JSONObject iJo = mJsonParser.getJSONObjectFromJSON(aJsonObject,	"response", null);
			if ( iJo != null ) {
				int total = mJsonParser.getIntFromJSON(iJo, "total", 0);
				int count = mJsonParser.getIntFromJSON(iJo, "count", 0);
				JSONArray iJa = mJsonParser.getJSONArrayFromJSON(iJo, "itemlist", null);
				if ( iJa != null && iJa.length() > 0 ) {					
					// The TimeStamp row keyed by (539, rankid) is shared with
					// RequestRankNewUploadRefresh, which uses the same command id. A missing row
					// is inserted first so it has an id for the update at the end. That insert is
					// inside the transaction too.
					TimeStamp ts = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, rankid);
					if (ts == null) {
						ts = new TimeStamp();
						ts.commandId = COMMANDID;
						ts.paramId = rankid;
						ts.id = (int) TimeStampSql.getInstance().insert(ts);
					}
					ts.requestTime = System.currentTimeMillis();
					
					// The old relations for this rank are removed before the new page is written,
					// so the table holds only the latest page.
					if ( isUser ) {
						RankedUserInfoRelationSql.getInstance().deleteByRankId(rankid);
					} else {
						RankedUSStoryRelationSql.getInstance().deleteByRankId(rankid);
					}
					ArrayList<Object> iList = null;
					// The count from the reply only sets the initial capacity; the list grows as
					// needed.
					iList = new ArrayList<Object>(count);
					
					for (int i = 0; i < iJa.length(); i++) {
						JSONObject jo = mJsonParser.getJSONObjectFromJSONArray(iJa, i, null);
						Object obj = null;
						if ( isUser ) {
							obj = getUserInfoFromJson(jo);
						} else {
							obj = getUSStoryAndUserInfoFromJson(jo, true, true);
						}
						if (obj != null) {
							if (!isUser && null != ((USStoryAndUserInfo)obj).usStory) {
								RankedUSStoryRelation relation = new RankedUSStoryRelation();
								// order_ is the index in the JSON array, so skipped entries leave
								// gaps: if entry 1 parses to null, the stored orders are 0 and 2.
								relation.order_ = i;
								relation.rankId = rankid;
								relation.usStoryId = ((USStoryAndUserInfo)obj).usStory._id;
								RankedUSStoryRelationSql.getInstance().insert(relation);
							}
							if (null != ((USStoryAndUserInfo)obj).userInfo) {
								if ( isUser ) {
									RankedUserInfoRelation relation = new RankedUserInfoRelation();
									relation.order_ = i;
									relation.rankId = rankid;
									relation.userId = ((USStoryAndUserInfo)obj).userInfo.userid;
									RankedUserInfoRelationSql.getInstance().insert(relation);
								}
								// In both modes, only items that carry a userInfo reach the
								// listener's list.
								iList.add(obj);
							}
						}
					}
					
					TimeStampSql.getInstance().update(ts);
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
					if (mListenerDispatcher != null) {
						HashMap<String, Object> iMap = new HashMap<String, Object>();
						iMap.put("total", total);
						iMap.put("count", count);
						iMap.put("list", iList);
						mListenerDispatcher.onResponse(iMap);
					}
				} else {
					// An empty or missing itemlist is reported as error 54321, and the transaction
					// is not marked successful.
					if (mListenerDispatcher != null)
						mListenerDispatcher.onResponseError(54321, "返回数据为空",null);
				}
			} else {
				// A reply without a "response" object is passed on as a plain Object, not as an
				// error.
				if (mListenerDispatcher != null)
					mListenerDispatcher.onResponse(new Object());
			}
		} catch (Exception e) {
			KPLog.d(e.toString());
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponseError(0, "数据解析错误", null);
		} finally {
			// Runs on every path. Paths that skip setTransactionSuccessful end the transaction
			// unmarked, so their writes are not committed.
			EntityManager.getInstance().getWriter().endTransaction();
		}
	}

	@Override
	public void onError(int aErrorCode, String aErrorMessage,	Object aResponseData) {
		if (mListenerDispatcher != null)
			mListenerDispatcher.onResponseError(aErrorCode, "拉取数据失败", aResponseData);
	}

}
