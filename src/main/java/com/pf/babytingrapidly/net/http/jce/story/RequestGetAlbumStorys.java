/*
 * Fetches one page of stories for an album and turns the reply into Story objects. addParams sends
 * the album id with the last story id as the paging cursor. With storing on, onRequestSuccess does
 * all its database work in one transaction. On the first page it refreshes the request-time row
 * and clears the album's relations. It then writes one AlbumStoryRelation per story with a running
 * album order. With storing off it only wraps the stories. The listener gets the list and the
 * server total, and the same pair is returned, so the setters must be called before the response
 * arrives.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetAlbumStorysReq;
import KP.SGetAlbumStorysResp;
import KP.SStory;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 获取专辑下的故事列表
 *
 */
public class RequestGetAlbumStorys extends AbsStoryServentRequest {

	public static final String FUNC_NAME = "getAlbumStorys";

	private long mAlbumId = -1;
	/**
	 * Paging cursor: 0 means the first page, which is the case that resets the album's stored
	 * relations in onRequestSuccess.
	 */
	private long mLastStoryId = 0;
	private int mLastStoryModeType = 0;
	private String mAlbumName;
	/**
	 * When false, onRequestSuccess builds Story objects without reading or writing any table.
	 */
	private boolean mIsStoreDB = true;
	private CargoPoint mPoint = null;
	/**
	 * This flag and isMoney are handed unchanged to wrapStory for every story.
	 */
	private boolean iSetPayStatus = false;
	private boolean isMoney = false;
	
	public RequestGetAlbumStorys(long albumId, String album,long lastStoryId, int lastStoryModeType) {
		super(FUNC_NAME);
		mAlbumId = albumId;
		mAlbumName = album;
		mLastStoryId = lastStoryId;
		mLastStoryModeType = lastStoryModeType;
	}

	@Override
	protected void addParams() {
		SComm mSComm = getSComm();
		// Any non-positive cursor is sent as 0, so for example -5 asks the server for the first
		// page.
		if (mLastStoryId >0) {
			mSComm.uLastID = mLastStoryId;
		} else {
			mSComm.uLastID = 0;
		}
		
		SGetAlbumStorysReq request  = new SGetAlbumStorysReq();		
		request.uAlbumID = mAlbumId;
		request.sComm = mSComm;
		addRequestParam("req",request);
	}
	
	public void setIsStoreDB(boolean isStoreDB) {
		mIsStoreDB = isStoreDB;
	}
	
	public void setCargoPoint(CargoPoint iPoint) {
		mPoint = iPoint;
	}
	
	public void setPayStatus(boolean iSetPayStatus) {
		this.iSetPayStatus = iSetPayStatus;
	}
	
	public void setIsMoney(boolean iMoney) {
		this.isMoney = iMoney;
	}

	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		
		// A missing "resp" leaves the list null and the total 0, and both still go to the
		// listener.
		SGetAlbumStorysResp resp = (SGetAlbumStorysResp) aResponse.get("resp");
		ArrayList<Story> pResultList = null;
		int total = 0;
		if (resp != null) {
			total = (int) resp.uTotal;
			if (mIsStoreDB) {
				// The timestamp row, the relation reset and every relation write share this
				// transaction. If an exception is thrown, endTransaction runs without the success
				// mark, while stories added to pResultList before the exception are still
				// delivered.
				EntityManager.getInstance().getWriter().beginTransaction();
				try {
					// First page only: the request time is recorded under servant, function and
					// album id, and the album's mode-0 relations are deleted so the pages rebuild
					// the list.
					if (mLastStoryId == 0) {
						JceTimeStamp timeStamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(),
								String.valueOf(mAlbumId));
						if (timeStamp == null) {
							timeStamp = new JceTimeStamp();
							timeStamp.servantName = getServantName();
							timeStamp.funcName = getFuncName();
							timeStamp.param1 = String.valueOf(mAlbumId);
							timeStamp.requestTime = System.currentTimeMillis();
							timeStamp.timestamp = 0l;
							JceTimeStampSql.getInstance().insert(timeStamp);
						} else {
							timeStamp.requestTime = System.currentTimeMillis();
							JceTimeStampSql.getInstance().update(timeStamp);
						}

						AlbumStoryRelationSql.getInstance().deleteByAlbumId(mAlbumId, 0);
					}
					pResultList = new ArrayList<Story>();
					ArrayList<SStory> iStoryList = resp.vecStorys;
					Story iStory;
					SStory iSStory;
					if (iStoryList != null && iStoryList.size() > 0) {
						// Orders continue one past the value getLastSort returns. For example, 19
						// gives 20, 21, 22 for a three-story page.
						int dataOrder = StorySql.getInstance().getLastSort(mAlbumId, 0) + 1;
						for (int i = 0; i < iStoryList.size(); i++) {
							iSStory = iStoryList.get(i);
							iStory = wrapStory(iSStory,mIsStoreDB, mPoint,iSetPayStatus,isMoney);
							iStory.albumId = mAlbumId;
							iStory.storyAlbum = mAlbumName;
							iStory.albumOrder = dataOrder + i;
							iStory.albumModeType = 0;
							// Looking the relation up by album and by story id plus mode type
							// makes a repeated story update its row rather than add a second one.
							AlbumStoryRelation mSALbumStoryRelation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(
									iStory.albumId, 0, iStory.storyId,iStory.modeType);
							boolean mIsNew = false;
							if (mSALbumStoryRelation == null) {
								mSALbumStoryRelation = new AlbumStoryRelation();
								mIsNew = true;
							}
							mSALbumStoryRelation.albumId = iStory.albumId;
							mSALbumStoryRelation.storyId = iStory.storyId;
							mSALbumStoryRelation.storyAlbum = iStory.storyAlbum;
							mSALbumStoryRelation.albumOrder = iStory.albumOrder;
							// Every relation stores the server's total for the album, not the size
							// of this page.
							mSALbumStoryRelation.storyCount = total;
							
							mSALbumStoryRelation.albumModeType = 0;
							mSALbumStoryRelation.modeType = iStory.modeType;
							if (mIsNew) {
								EntityManager.getInstance().insert(mSALbumStoryRelation);
							} else {
								EntityManager.getInstance().update(mSALbumStoryRelation);
							}

							pResultList.add(iStory);
						}
					}
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e) {

				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}
			} else {
				// Without storing, albumOrder is left as wrapStory set it, because no sort base is
				// read.
				pResultList = new ArrayList<Story>();
				ArrayList<SStory> iStoryList = resp.vecStorys;
				Story iStory;
				SStory iSStory;
				if (iStoryList != null && iStoryList.size() > 0) {
					for (int i = 0; i < iStoryList.size(); i++) {
						iSStory = iStoryList.get(i);
						iStory = wrapStory(iSStory,mIsStoreDB, mPoint,iSetPayStatus,isMoney);
						iStory.albumId = mAlbumId;
						iStory.storyAlbum = mAlbumName;
						iStory.albumModeType = 0;
						pResultList.add(iStory);
					}
				}
			}
		}
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(pResultList, total);
		}
		return new Object[]{pResultList, total};
	}
}
