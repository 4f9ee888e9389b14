/*
 * Loads one page of a single home module's items. addParams runs before the request and maps the
 * locally known last item to the server's item id through a HomeItemRelation lookup, so the server
 * resumes after it. onRequestSuccess runs in one write transaction: it refreshes this module's
 * timestamp, drops the module's old relations when loading the first page, and flattens the parsed
 * module into its sub-items. For homeType 12 it also loads the stories related to this home. Both
 * lists reach the listener, while the return value is always null.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetPageModuleDatasReq;
import KP.SGetPageModuleDatasRsp;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetHomeMore extends BaseRequestGetHome {
	public static final String FUNC_NAME = "getPageModuleDatas";
	long mHomeId = 0;
	long mLastDataId = 0;
	int mHomeType;
	/**
	 * A value of -1 means no mode type was given, which makes addParams use the two-key relation
	 * lookup. The three-argument constructor leaves it at -1.
	 */
	int mLastModeType = -1;

	public RequestGetHomeMore(long homeId, long lastDataId, int homeType) {
		super(FUNC_NAME);
		mHomeId = homeId;
		mLastDataId = lastDataId;
		mHomeType = homeType;
	}
	
	public RequestGetHomeMore(long homeId, long lastDataId, int lastModeType,
			int homeType) {
		super(FUNC_NAME);
		mHomeId = homeId;
		mLastDataId = lastDataId;
		mHomeType = homeType;
		mLastModeType = lastModeType;
	}

	@Override
	protected void addParams() {
		// Stays 0 when there is no last item or no matching relation exists, so the request then
		// asks for the first page.
		long oldLastDataId = 0;
		if (mLastDataId > 0) {
			if (mLastModeType >= 0) {
				HomeItemRelation relation = HomeItemRelationSql.getInstance().find(mHomeId, mLastDataId, mLastModeType);
				if (null != relation) {
					oldLastDataId = relation.serverItemId;
				}
			} else {
				HomeItemRelation relation = HomeItemRelationSql.getInstance().find(mHomeId, mLastDataId);
				if (null != relation) {
					oldLastDataId = relation.serverItemId;
				}
			}
		}
		SGetPageModuleDatasReq req = new SGetPageModuleDatasReq(mHomeId, getSComm1(), oldLastDataId, 20*25);
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket data) {
		ArrayList<Entity> homeItems = null;
		ArrayList<Story> storys = null;
		if (null != data) {
			SGetPageModuleDatasRsp rsp = (SGetPageModuleDatasRsp) data.get("rsp");
			if (null != rsp && null != rsp.sPageModule) {
				EntityManager.getInstance().getWriter().beginTransaction();
				try {
					// The home id is stored as param1, so each module keeps its own request
					// timestamp instead of sharing one per function.
					JceTimeStamp s = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(), String.valueOf(mHomeId));
					if(s == null){
						s = new JceTimeStamp();
						s.requestTime = System.currentTimeMillis();
						s.servantName = getServantName();
						s.funcName = getFuncName();
						s.param1 = String.valueOf(mHomeId);
						JceTimeStampSql.getInstance().insert(s);
					}else{
						s.requestTime = System.currentTimeMillis();
						JceTimeStampSql.getInstance().update(s);
					}
					//当第一页请求时,需要把老页移除
					if(mLastDataId == 0){
						EntityManager.getInstance().remove(HomeItemRelation.class, "homeId=?", new String[]{String.valueOf(mHomeId)});
					}
					
					homeItems = new ArrayList<Entity>();
					HomeItem hItem = null;
					// Only homeType 12 passes true as the final flag to the shared parser; every
					// other type passes false.
					if (mHomeType == 12) {
						hItem = handleSIndexPageModule(rsp.sPageModule, 0, false, true);
					}else {
						hItem = handleSIndexPageModule(rsp.sPageModule, 0, false, false);
					}
					if (null != hItem && null != hItem.mSubItems) {
						homeItems.addAll(hItem.mSubItems);
					}
					
					// Stories are looked up only for homeType 12 and only when the page produced
					// items; otherwise storys stays null.
					if (homeItems.size() > 0 && mHomeType == 12) {
						storys = StorySql.getInstance().findStoryByHomeRelationSubId(mHomeId, 1, -1);
					}
					
					
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e) {
				} finally{
					EntityManager.getInstance().getWriter().endTransaction();
				}
			}
		}
		if (null != mListenerDispatcher) {
			mListenerDispatcher.onResponse(homeItems, storys);
		}
		// Results reach callers only through mListenerDispatcher, never through the return value.
		return null;
	}

}
