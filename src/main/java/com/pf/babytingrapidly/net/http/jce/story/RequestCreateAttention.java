/*
 * Follows an author on the story service. On success it records the follow locally and raises the
 * matching author's fan count, both in one transaction. An existing local follow row means the
 * author is already followed: nothing is written and the listener gets AUTHOR_FOCUSED instead of a
 * success.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm1;
import KP.SCreateAttentionReq;

import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.FocusRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestCreateAttention extends AbsStoryServentRequest {
	
    public static final String FUNC_NAME = "createAttention";
    /**
     * Error code passed to the listener when a follow row for this user and author already exists.
     */
    public static final int AUTHOR_FOCUSED = -3421;
    
    private long mTTID;
    private long mWemediaID;

	public RequestCreateAttention(long aWemediaID, long aTTid) {
		super(FUNC_NAME);
		
		SComm1 comm1 = getSComm1();
		
		mTTID = aTTid;
		mWemediaID = aWemediaID;
		SCreateAttentionReq createAttentionReq = new SCreateAttentionReq(comm1, aTTid, aWemediaID);
		this.addRequestParam("req", createAttentionReq);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {

		// Stored timestamps for these two story calls are removed first, outside the transaction.
		JceTimeStampSql.getInstance().delete("story", "getIndexPage");
		JceTimeStampSql.getInstance().delete("story", "getPageModuleDatas");
		
		EntityManager.getInstance().getWriter().beginTransaction();
		try {
			BabyTingLoginManager manager = BabyTingLoginManager.getInstance();
			// The user ID is narrowed to int before the lookup and the insert.
			int userId = (int)manager.getUserID();
			FocusRelationSql sql = FocusRelationSql.getInstance();
			FocusRelation relation = sql.findRelation(userId, mTTID);
			if (null == relation) {
				// Without a positive user ID no row is inserted, yet the fan count is still raised
				// and success is reported.
				if(userId > 0){
		            relation = new FocusRelation();
		            relation.User_ID = userId;
		            relation.Author_ID = mTTID;
		            sql.insert(relation);
				}
				
				//更改关注数
				if(mWemediaID > 0){
	                WMUserSql wMUserSql = WMUserSql.getInstance();
	                WMUser wmUser = wMUserSql.findByUnique(mWemediaID);
	                if(wmUser != null){
	                    wmUser.fansNum ++;
	                    wMUserSql.update(wmUser);
	                }
	            }
				EntityManager.getInstance().getWriter().setTransactionSuccessful();
				if(null != mListenerDispatcher){
					mListenerDispatcher.onResponse(mTTID, mWemediaID);
				}
			} else {
			    if(null != mListenerDispatcher){
			        mListenerDispatcher.onResponseError(AUTHOR_FOCUSED, "已关注", null);
			    }
			}
		} catch (Exception e) {
			if(null != mListenerDispatcher){
				mListenerDispatcher.onResponseError(-1, "关注失败", null);
			}
		} finally{
			EntityManager.getInstance().getWriter().endTransaction();
		}
		
		// The report is sent on every path, including the already-followed and failure ones.
		KPReport.onWMAction(1L, mWemediaID);
		
		return new Object[]{mTTID, mWemediaID};
	}
}
