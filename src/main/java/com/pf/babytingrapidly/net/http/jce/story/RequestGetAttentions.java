/*
 * Fetches a page of up to 50 followed anchors starting at a given index. It builds one
 * AttentionAnchor per entry and keeps the WMUser table in step. The request is built in the
 * constructor. onRequestSuccess compares each anchor's story update time with the stored
 * lastupdatetime to set hasnew, inserting a WMUser for anchors not yet known. The start index is
 * passed along with the list so the caller can place the page.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAttentionAnchor;
import KP.SGetAttentionsReq;
import KP.SGetAttentionsRsp;

import com.pf.babytingrapidly.database.entity.AttentionAnchor;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 获取主播列表
 *
 */
public class RequestGetAttentions extends AbsStoryServentRequest {

	public static final String FUNC_NAME = "getAttentions";
	private int mStartIndex;
	/**
	 * Page size sent with every request.
	 */
	public static final int Count = 50;

	public RequestGetAttentions(int aStartIndex) {
		super(FUNC_NAME);
		mStartIndex = aStartIndex;
		SGetAttentionsReq iReq = new SGetAttentionsReq(getSComm1(), mStartIndex, Count);
		addRequestParam("req", iReq);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		
		SGetAttentionsRsp resp = null;
		if(aResponse != null){
			resp = (SGetAttentionsRsp) aResponse.get("rsp");
		}
		
		ArrayList<AttentionAnchor> iResultList = new ArrayList<AttentionAnchor>();
		if(resp != null){
			ArrayList<SAttentionAnchor> iList = resp.vAnchors;
			if (iList != null && iList.size() > 0) {
				try {
					EntityManager.getInstance().getWriter().beginTransaction();
					for (SAttentionAnchor iAnchor : iList) {
						if(iAnchor != null){
							AttentionAnchor attention = new AttentionAnchor();
							attention.TTid = iAnchor.iID;
							attention.WemediaID = iAnchor.iToWmUid;
							attention.FocusCount = iAnchor.iFollowers;
							attention.StoryCount = iAnchor.iStories;
							// The flag is inverted: a loaded anchor gives 0, an unloaded one gives
							// 1.
							attention.isFromTT = iAnchor.bWmLoaded ? 0 : 1;
							attention.HeadIcon = iAnchor.strFigure;
							attention.LastestStoryName = iAnchor.strLatestStory;
							attention.AnchorName = iAnchor.strName;
							
							long updatetime = iAnchor.iStoryUpdateTime;
							WMUser user = WMUserSql.getInstance().findByUnique(attention.WemediaID);
							if (user != null) {
								// A stored time of 0 is first replaced by the current update time,
								// so an anchor is not marked new on its first comparison.
								if (user.lastupdatetime == 0) {
									user.lastupdatetime = updatetime;
								}
								user.updatetime = updatetime;
								user.latestUpdateStory = iAnchor.strLatestStory;
								
								// Only the response object changes here. attention already copied
								// the server's follower and story counts above.
								iAnchor.iFollowers = user.fansNum;
								iAnchor.iStories = user.storyCount;
								
								// With lastupdatetime 100 and updatetime 150, hasnew is true.
								// lastupdatetime is not advanced here, so the flag stays until it
								// is updated elsewhere.
								if (user.updatetime > user.lastupdatetime) {
									attention.hasnew = true;
									if(mHttpTask != null) {
										mHttpTask.getPriority();
									}
								} else {
									attention.hasnew = false;
								}
								
								// Only the two times and the latest story name are written back.
								// The other user columns are left as stored.
								WMUserSql.getInstance().update(user.id, "lastupdatetime", String.valueOf(user.lastupdatetime), "updatetime", String.valueOf(user.updatetime), "latestUpdateStory", user.latestUpdateStory);
							} else {
								user = new WMUser();
								user.id = iAnchor.iToWmUid;
								user.ttid = iAnchor.iID;
								user.uname = iAnchor.strName;
								user.upicurl = iAnchor.strFigure;
								user.storyCount = (int) iAnchor.iStories;
								user.fansNum = (int) iAnchor.iFollowers;
								user.latestUpdateStory = iAnchor.strLatestStory;
								user.lastupdatetime = updatetime;
								// Both times are equal for a new user, so it is never reported as
								// new.
								user.updatetime = updatetime;
								
								WMUserSql.getInstance().insert(user);
								attention.hasnew = false;
							}
							iResultList.add(attention);
						}

					}
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}

			}
		}

		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(mStartIndex, iResultList);
		}
		return new Object[] { mStartIndex,  iResultList };
	}
}
