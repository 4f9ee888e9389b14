/*
 * Appends a further page of a ranking (command 513) to the locally stored story order for rankid.
 * The constructor takes a snapshot of the stored TimeStamp for (513, rankid). onSuccess writes the
 * page only if that stamp has not grown since then. New orders continue after the current maximum,
 * and stories already present keep their order. The listener receives the wrapped NewestItemData
 * list, which is null when the reply has no items.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.NewestItemData;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestRankNewUploadLoadMore extends WeiyunHttpRequest{

	private static final int COMMANDID = 513;
	private int rankid;
	/**
	 * Stays 0 when no TimeStamp row exists yet.
	 */
	long serverStamp = 0;

	public RequestRankNewUploadLoadMore(int rankid, long lastId, int count) {
		super(COMMANDID);
		this.rankid = rankid;
		addRequestParam("id", rankid);
		addRequestParam("lastid", lastId);
		addRequestParam("percount", count);
		TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, rankid);
		if (timeStamp != null) {
			serverStamp = timeStamp.timestamp;
		}
	}

	@Override
	public void onSuccess(JSONObject aJsonObject) {
		EntityManager.getInstance().getWriter().beginTransaction();
		ArrayList<NewestItemData> iList = null;
		try {
			JSONObject iJo = mJsonParser.getJSONObjectFromJSON(aJsonObject,	"response", null);
			if ( iJo != null ) {
				JSONArray iJa = mJsonParser.getJSONArrayFromJSON(iJo, "itemlist", null);
				if ( iJa != null && iJa.length() > 0 ) {					
					iList = new ArrayList<NewestItemData>();
					
					TimeStamp ts = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, rankid);
					// Writes go ahead when no row exists or the stored timestamp is not newer than
					// the snapshot. Otherwise nothing is written or committed, and the listener
					// still gets an empty list.
					if ( ts == null || serverStamp  >= ts.timestamp ) {
						
						long order = 0;
						RankedUSStoryRelation max = RankedUSStoryRelationSql.getInstance().findMaxOrderByRankId(rankid);
						if ( max != null ) {
							// New stories continue after the highest stored order. For example,
							// with a maximum of 19 this page is numbered 20, 21, 22 and so on.
							order = max.order_ + 1;
						}
						
						for (int i = 0; i < iJa.length(); i++) {
							JSONObject jo = mJsonParser.getJSONObjectFromJSONArray(iJa, i, null);
							
							USStoryAndUserInfo userStoryAndUserInfo = getUSStoryAndUserInfoFromJson(jo, true, true);
							if (userStoryAndUserInfo != null) {
								if (null != userStoryAndUserInfo.usStory) {
									RankedUSStoryRelation relation = new RankedUSStoryRelation();
									relation.rankId = rankid;
									relation.usStoryId = userStoryAndUserInfo.usStory._id;
									// A story that is already ranked keeps its earlier position
									// and is only updated, so repeats across pages do not move it.
									// order advances only on inserts.
									RankedUSStoryRelation ds = RankedUSStoryRelationSql.getInstance().findByRankIdAndUSStoryId(rankid, userStoryAndUserInfo.usStory._id);
									if ( ds != null ) {
										relation.order_ = ds.order_;
										RankedUSStoryRelationSql.getInstance().update(relation);
									} else {
										relation.order_ = order ++;
										RankedUSStoryRelationSql.getInstance().insert(relation);
									}
									
									// Stories that were already ranked and new ones are both
									// returned to the listener.
									iList.add(userStoryAndUserInfo.wrapNewestItemData());
								}
							}
						}
						EntityManager.getInstance().getWriter().setTransactionSuccessful();
					}
				}
			}
			if (mListenerDispatcher != null) {
				mListenerDispatcher.onResponse(iList);
			}
		} catch (Exception e) {
			// Any exception becomes error code 0 with a fixed message, and the transaction ends
			// unmarked.
			KPLog.d(e.toString());
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponseError(0, "数据解析错误", null);
		} finally {
			EntityManager.getInstance().getWriter().endTransaction();
		}
	}

	@Override
	public void onError(int aErrorCode, String aErrorMessage,	Object aResponseData) {
		if (mListenerDispatcher != null)
			mListenerDispatcher.onResponseError(aErrorCode, "拉取数据失败", aResponseData);
	}

}
