/*
 * Fetches album update history for a main list and keeps one stored timestamp per main list ID.
 * addParams sends that timestamp. onRequestSuccess saves the server's new timestamp and clears the
 * cached history when the timestamp changed or is zero. It then wraps each returned album with the
 * total and its 1-based position. The resulting list, or null when the response is missing, goes
 * to the listener and is also returned.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetHistoryReq;
import KP.SGetHistorysResp;
import KP.SHAlbum;

import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.UpdateHistorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 获取节目更新信息
 * 
 */
public class RequestGetHistory extends AbsStoryServentRequest {

	public static final String FUNC_NAME = "getHistory";
	private long mParamMainlistId;

	public RequestGetHistory(long mainListId) {
		super(FUNC_NAME);

		mParamMainlistId = mainListId;
	}

	@Override
	protected void addParams() {
		long iTimeStamp = 0;
		// The main list ID is part of the key, so each list keeps its own timestamp.
		JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(), String.valueOf(mParamMainlistId));

		if (timestamp == null) {
			iTimeStamp = 0;
		} else {
			iTimeStamp = timestamp.timestamp;
		}
		
		// 通用参数
        SComm mSComm = getSComm();
        mSComm.uStamp = iTimeStamp;
        mSComm.uLastID = 0;
        // The first page is always requested, with uLastID 0.
        mSComm.needMoney = true;

		// 构造请求参数，并添加到请求列表
        SGetHistoryReq request = new SGetHistoryReq(mParamMainlistId, mSComm);
		addRequestParam("req", request);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// This response is read under the key "resp", not "rsp".
		SGetHistorysResp resp = (SGetHistorysResp) response.get("resp");
		
		ArrayList<UpdateHistory> historyList = null;
		if (resp != null) {
			// 数据库操作开始
			EntityManager.getInstance().getWriter().beginTransaction();

			try {
				int total = (int)resp.uTotal;
				
				// Stays 0 when no row existed, so a first response always clears the history
				// below.
				long iTimeStamp = 0;
				JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(), String.valueOf(mParamMainlistId));
				if (timestamp == null) {
					// insert to database
					timestamp = new JceTimeStamp();
					timestamp.servantName = getServantName();
					timestamp.funcName = getFuncName();
					timestamp.param1 = String.valueOf(mParamMainlistId);
					timestamp.requestTime = System.currentTimeMillis();
					timestamp.timestamp = resp.uStamp;
					JceTimeStampSql.getInstance().insert(timestamp);
				} else {
					// update to database
					iTimeStamp = timestamp.timestamp;
					timestamp.requestTime = System.currentTimeMillis();
					timestamp.timestamp = resp.uStamp;
					JceTimeStampSql.getInstance().update(timestamp);
				}
					
				// 删除列表
				if (iTimeStamp != resp.uStamp || resp.uStamp == 0) {
					UpdateHistorySql.getInstance().deleteAll();
				}
				
				historyList = new ArrayList<UpdateHistory>();
				ArrayList<SHAlbum> ssHAlbum = resp.vecAlbums;
				if (ssHAlbum != null && ssHAlbum.size() > 0) {
					for(int i = 0; i < ssHAlbum.size(); i++) {
						SHAlbum sHAlbum = ssHAlbum.get(i);
						// The position is 1-based, e.g. the third album gets 3.
						UpdateHistory history = wrapUpdateAlbum(sHAlbum, total, (i + 1));
						historyList.add(history);
					}
				}
				
				EntityManager.getInstance().getWriter().setTransactionSuccessful();
			} catch (Exception exception) {
			} finally {
				// 结束数据库操作
				EntityManager.getInstance().getWriter().endTransaction();
			}
		}

		// 通知调用者
		if (mListenerDispatcher != null) {
			// After an exception the listener gets the albums wrapped so far; with no response it
			// gets null.
			mListenerDispatcher.onResponse(historyList);
		}

		return new Object[] {
			historyList
		};
	}
}
