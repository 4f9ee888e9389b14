/*
 * Fetches embedded advertisements of one type for one or more host IDs and replaces the cached ads
 * for those IDs. Both constructors build the request at once and put mAdvIds into it, so
 * onRequestSuccess deletes and re-stamps exactly the IDs that were requested. It then inserts the
 * returned items in server order. The listener is notified without arguments after the transaction
 * ends.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.EmbAdvType;
import KP.SGetEmbAdvItem;
import KP.SGetEmbAdvReq;
import KP.SGetEmbAdvRsp;

import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.database.entity.AdvertisementTimeStamp;
import com.pf.babytingrapidly.database.sql.AdvertisementSql;
import com.pf.babytingrapidly.database.sql.AdvertisementTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 获取广告Jce协议
 *
 */
public class RequestGetEmbAdvertising extends AbsStoryServentRequest {

	/**
	 * The same list object is sent as vIDs and later drives the cache deletes.
	 */
	private ArrayList<Long> mAdvIds = new ArrayList<Long>();
	private EmbAdvType mAdvType = null;

	public static final String FUNC_NAME = "getEmbAdvertising";
	
	public RequestGetEmbAdvertising(EmbAdvType type, long typeId) {
		super(FUNC_NAME);

        // A null type falls back to E_All, but the given typeId is still sent.
        if (type == null) {
        	mAdvType = EmbAdvType.E_All;
        } else {
        	mAdvType = type;
        }

		SGetEmbAdvReq request = new SGetEmbAdvReq();
		request.sComm = getSComm1();
		request.eType = mAdvType.value();
		mAdvIds.add(typeId);
		request.vIDs = mAdvIds;
		addRequestParam("req", request);
	}

	public RequestGetEmbAdvertising(EmbAdvType type, ArrayList<Long> typeIds) {
		super(FUNC_NAME);
		
		// With a null type the given IDs are ignored and the single ID 0 is sent with E_All; a
		// null list with a real type sends no IDs.
		if (type == null) {
        	mAdvType = EmbAdvType.E_All;
        	mAdvIds.add((long)0);
        } else {
        	mAdvType = type;
        	if (typeIds != null) {
        		mAdvIds.addAll(typeIds);
        	}
        }

		SGetEmbAdvReq request = new SGetEmbAdvReq();
		request.sComm = getSComm1();
		request.eType = mAdvType.value();
		request.vIDs = mAdvIds;
		addRequestParam("req", request);
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {

		EntityManager.getInstance().getWriter().beginTransaction();

		try {
			/**------------------更新数据库操作------------------*/
			AdvertisementTimeStampSql advTsSql = AdvertisementTimeStampSql.getInstance();
			AdvertisementSql advSql = AdvertisementSql.getInstance();
			
			// 清空数据
			long nowtime = System.currentTimeMillis();
			int targetType = mAdvType.value();
			// Example: IDs [5, 7] delete the ads and timestamps for 5 and 7 and insert two
			// timestamp rows that share nowtime, even if the response has no items.
			for (long hostid : mAdvIds) {
				// 根据请求删除数据库中的数据
				advSql.delete(targetType, hostid);
				advTsSql.delete(targetType, hostid);
				
				// 更新本次请求的时间戳
				AdvertisementTimeStamp ts = new AdvertisementTimeStamp();
				ts.targetType = targetType;
				ts.targetId = hostid;
				ts.timestamp = nowtime;
				advTsSql.insert(ts);
			}
			
			SGetEmbAdvRsp resp = (SGetEmbAdvRsp) aResponse.get("rsp");
			if (resp != null && resp.vItems != null) {
				int itemOrder = 1;
				// 处理返回结果
				for (SGetEmbAdvItem item : resp.vItems) {
					Advertisement adv = new Advertisement();
					adv.id = item.lID;
					// Items are stored under the requested type, but under the host ID the server
					// returned for them.
					adv.targetType = mAdvType.value();
					adv.targetId = item.lHostID;
					adv.content = item.strDesc;
					adv.runUrl = item.strUrl;
					adv.picUrl = item.strIconUrl;
					// Orders run 1, 2, 3… in the order of the response list.
					adv.itemOrder = itemOrder++;
					
					// 插入新数据
					advSql.insert(adv);
				}
			}

			EntityManager.getInstance().getWriter().setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			EntityManager.getInstance().getWriter().endTransaction();
		}

		// The listener is called even if the transaction failed.
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse();
		}
		
		return new Object[0];
	}
}
