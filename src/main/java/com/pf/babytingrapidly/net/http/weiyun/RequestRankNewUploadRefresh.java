/*
 * Reloads the first page of a ranking (command 539) and replaces the locally stored story order
 * for rankid. The request sends the last server stamp stored for (539, rankid), or 0 if there is
 * none. On reply it applies any new domain, records the request time and stores the ranking's
 * total. When items arrive, it clears the old relations, writes the new ones in array order and
 * saves the reply's stamp. Only this last path marks the writer transaction successful; the
 * listener always gets the list together with the total.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RankedSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.ui.common.NewestItemData;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestRankNewUploadRefresh extends WeiyunHttpRequest{
	public final static int COMMANDID = 539;
	private int rankid;

	public RequestRankNewUploadRefresh(int rankid, int lastId, int count) {
		super(COMMANDID);
		this.rankid = rankid;
		addRequestParam("id", rankid);
		addRequestParam("lastid", lastId);
		addRequestParam("percount", count);
		// RequestRankCommon shares this command id and row but never changes the timestamp field,
		// so only a non-empty reply here moves it.
		TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, rankid);
		long stamp = 0;
		if (timeStamp != null) {
			stamp = timeStamp.timestamp;
		}
		addRequestParam("stamp", stamp);
	}

	@Override
	public void onSuccess(JSONObject aJsonObject) {
		EntityManager.getInstance().getWriter().beginTransaction();
		ArrayList<NewestItemData> iList = null;
		int total = 0;
		try {
			JSONObject response = mJsonParser.getJSONObjectFromJSON(aJsonObject,	"response", null);
			// The domain is applied outside the database, so it takes effect even when the
			// transaction below is not committed.
			String domain = mJsonParser.getStringFromJSON(aJsonObject, "domain", "");
			if ( !domain.equals("") ) {
				RequestParamsController.getInstance().setDomain(domain);
			}
			// Falls back to 0 when the reply has no stamp.
			long stamp = mJsonParser.getLongFromJSON(aJsonObject, "stamp", 0);
			
			TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, rankid);
			if (timeStamp == null) {
				timeStamp = new TimeStamp();
				timeStamp.commandId = COMMANDID;
				timeStamp.paramId = rankid;
				timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
			}
			timeStamp.requestTime = System.currentTimeMillis();
			// This write and the total update below sit in the same transaction, so they are
			// committed only when the item list is non-empty.
			TimeStampSql.getInstance().update(timeStamp);
			
			if ( response != null ) {
				total = mJsonParser.getIntFromJSON(response, "total", 0);
				JSONArray iJa = mJsonParser.getJSONArrayFromJSON(response, "itemlist", null);
				
				Ranked ranked = RankedSql.getInstance().findById(rankid);
				if ( ranked != null ){
					ranked.total = total;
					RankedSql.getInstance().update(ranked);
				}
				
				if ( iJa != null && iJa.length() > 0 ) {					
					iList = new ArrayList<NewestItemData>();
					
					RankedUSStoryRelationSql.getInstance().deleteByRankId(rankid);
					// The new stamp is saved only with a non-empty list, so after an empty reply
					// the next request still sends the old stamp.
					timeStamp.timestamp = stamp;
					for (int i = 0; i < iJa.length(); i++) {
						JSONObject jo = mJsonParser.getJSONObjectFromJSONArray(iJa, i, null);
						
						USStoryAndUserInfo iUSStoryAndUserInfo = getUSStoryAndUserInfoFromJson(jo, true, true);
						if (iUSStoryAndUserInfo != null) {
							if (null != iUSStoryAndUserInfo.usStory) {
								RankedUSStoryRelation relation = new RankedUSStoryRelation();
								// Position i is stored both in the relation and on the item, so
								// entries without a story leave gaps in the numbering.
								relation.order_ = i;
								relation.rankId = rankid;
								relation.usStoryId = iUSStoryAndUserInfo.usStory._id;
								iUSStoryAndUserInfo._order = i;
								RankedUSStoryRelationSql.getInstance().insert(relation);
								
								iList.add(iUSStoryAndUserInfo.wrapNewestItemData());
							}
						}
					}
					TimeStampSql.getInstance().update(timeStamp);
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				}
			}
			if (mListenerDispatcher != null) {
				// iList is null when there is no response object or no items. total stays 0 when
				// the response object is missing.
				mListenerDispatcher.onResponse(iList, total);
			}
		} catch (Exception e) {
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
