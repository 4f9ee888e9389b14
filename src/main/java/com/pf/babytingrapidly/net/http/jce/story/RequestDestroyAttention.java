/*
 * Unfollows an author on the story service. On success it deletes the current user's local follow
 * row and lowers the author's fan count, both inside one transaction. The listener always gets the
 * author ID afterwards, whatever the database work did.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm1;
import KP.SDestroyAttentionReq;

import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.FocusRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

public class RequestDestroyAttention extends AbsStoryServentRequest {
	
	public static final String FUNC_NAME = "destroyAttention";
	
	private long mTTID;
	/**
	 * Stays 0 when the one-argument constructor is used, which skips the fan count change.
	 */
	private long mWMUserId;
	
    public RequestDestroyAttention(long aTTID) {
        super(FUNC_NAME);
        
        SComm1 comm1 = getSComm1();
        mTTID = aTTID;
        SDestroyAttentionReq destroyAttentionReq = new SDestroyAttentionReq(comm1, aTTID);
        this.addRequestParam("req", destroyAttentionReq);
    }
    
    /**
     * Note the argument order: the media user ID comes first and the author ID second.
     */
    public RequestDestroyAttention(long wmUserId, long ttid){
    	this(ttid);
    	mWMUserId = wmUserId;
    }
    
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        
        // The same timestamp removal as in the follow request, done before the transaction.
        JceTimeStampSql.getInstance().delete("story", "getIndexPage");
		JceTimeStampSql.getInstance().delete("story", "getPageModuleDatas");
		
		EntityManager.getInstance().getWriter().beginTransaction();
		try {
			BabyTingLoginManager manager = BabyTingLoginManager.getInstance();
			int userId = (int)manager.getUserID();
			FocusRelationSql sql = FocusRelationSql.getInstance();
			sql.delete(userId, mTTID);
			
			if(mWMUserId > 0){
                WMUserSql wMUserSql = WMUserSql.getInstance();
                WMUser wmUser = wMUserSql.findByUnique(mWMUserId);
                // The count is lowered only while it is above zero, so it never goes negative: 1
                // becomes 0, and 0 stays 0.
                if(wmUser != null && wmUser.fansNum > 0){
                    wmUser.fansNum --;
                    wMUserSql.update(wmUser);
                }
            }
			
			EntityManager.getInstance().getWriter().setTransactionSuccessful();
		} catch (Exception e) {
			
		} finally{
			EntityManager.getInstance().getWriter().endTransaction();
		}
        
        if(null != mListenerDispatcher){
        	mListenerDispatcher.onResponse(mTTID);
        }
        
        return new Object[]{mTTID};
    }

}
