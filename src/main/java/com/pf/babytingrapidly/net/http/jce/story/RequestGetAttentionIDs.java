/*
 * Fetches the ids of the anchors a user follows and mirrors them into the FocusRelation table. The
 * user is the one passed to the constructor or, when none is given, the id saved in shared
 * preferences. The stored rows for that user are replaced by the server's list. The listener is
 * only told that the call finished, and the id list comes back in the returned array, empty when
 * there is no reply.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetAttentionIDsReq;
import KP.SGetAttentionIDsRsp;

import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 获取主播ID
 *
 */
public class RequestGetAttentionIDs extends AbsStoryServentRequest {

	public static final String FUNC_NAME = "getAttentionIDs";

	private long mUserId = 0;

	public RequestGetAttentionIDs() {
		super(FUNC_NAME);
	}
	
	public RequestGetAttentionIDs(long aUserId) {
		super(FUNC_NAME);
		mUserId = aUserId;
	}
	
	

	@Override
	protected void addParams() {
		SGetAttentionIDsReq iReq = new SGetAttentionIDsReq();
		iReq.sComm = getSComm1();
		// lUser is overridden only for a positive id. Otherwise the value from getSComm1 is sent.
		if (mUserId > 0) {
			iReq.sComm.lUser = mUserId;
		}
		addRequestParam("req", iReq);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {

		SGetAttentionIDsRsp resp = (SGetAttentionIDsRsp) aResponse.get("rsp");
		ArrayList<Long> pResultList = new ArrayList<Long>();
		if (resp != null && null != resp.vAnchorIDs) {

			pResultList.addAll(resp.vAnchorIDs);
			
			long userId = mUserId;
			if(userId <= 0) {
				// Fallback user for the no-argument constructor, read from the same preference key
				// used for the saved user.
				userId = SharedPreferencesUtil.getLong("key_saved_user", 0L);
			}
			
			// With no known user, the ids are returned but nothing is stored.
			if(userId > 0) {
				// Clearing all of the user's rows first makes the table match the server list.
				// This delete runs before beginTransaction, so it is outside the transaction
				// below.
				EntityManager.getInstance().getWriter().delete("FocusRelation", "User_ID = ?", new String[]{String.valueOf(userId)});
				EntityManager.getInstance().getWriter().beginTransaction();
				try {
					// An empty server list leaves the user with no FocusRelation rows.
					if(pResultList.size() > 0) {
						FocusRelation focusRelation = null;
						for (Long id : pResultList) {
							focusRelation = new FocusRelation();
							focusRelation.Author_ID = id.longValue();
							focusRelation.User_ID = userId;
							EntityManager.getInstance().insertOrUpdate(focusRelation);
						}
					}
					
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch(Exception e) {
				}finally{
					EntityManager.getInstance().getWriter().endTransaction();
				}
			}
		}
		if (mListenerDispatcher != null) {
			// The listener receives no data. Callers that need the ids use the returned array.
			mListenerDispatcher.onResponse();
		}
		return new Object[] { pResultList };
	}

	@Override
	public Object[] onRequestError(int aCode, String aMsg, Object aRespnoseData) {
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(aCode, aMsg, aRespnoseData);
		}
		return null;
	}
	
}
