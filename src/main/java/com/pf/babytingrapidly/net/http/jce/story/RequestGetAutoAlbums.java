/*
 * Fetches the automatically assembled albums and packs them into a single in-memory HomeItem of
 * type 23, with one HomeItemRelation per album. The relations are only attached to the item's
 * sub-item list here, not inserted. The item is delivered to the listener and returned even
 * without a reply, in which case its sub-item list is empty.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SGetAlbumsResp;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 智能专辑获取
 *
 */
public class RequestGetAutoAlbums extends AbsStoryServentRequest {
	
	public static final String FUNC_NAME = "getAutoAlbums";

	public RequestGetAutoAlbums() {
		super(FUNC_NAME);
		// The common SComm block is itself the whole request.
		addRequestParam("req", getSComm());
	}

	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		
		SGetAlbumsResp resp = (SGetAlbumsResp) aResponse.get("resp");
		HomeItem iItem = new HomeItem();
		iItem.type = 23;
		iItem.lineOpen = 0;
		iItem.titleOpen = 0;
		iItem.mSubItems = new ArrayList<HomeItemRelation>();
		
		if (resp != null) {
			int total = (int) resp.uTotal;
			EntityManager.getInstance().getWriter().beginTransaction();
			try {
				
				ArrayList<SAlbum> iAlbumList = resp.vecAlbums;
				Album iAlbum;
				SAlbum iSAlbum;
				HomeItemRelation iRelation;
				if (iAlbumList != null && iAlbumList.size() > 0) {
					for (int i = 0; i < iAlbumList.size(); i++) {
						iSAlbum = iAlbumList.get(i);
						// The second argument is the same true passed by the other album requests.
						iAlbum = wrapAlbum(iSAlbum, true);
						
						iRelation = new HomeItemRelation();
						iRelation.modeType = iAlbum.modeType;
						iRelation.homeId = iItem.id;
						iRelation.dataId = iAlbum.albumId;
						
						// The album's largest logo URL is used when the relation has no icon.
						if(iRelation.iconUrl == null || iRelation.iconUrl.length() == 0) {
							iRelation.iconUrl = iAlbum.getAlbumMaxLogoUrl();
						}
						// The album name and description become the item's two text fields.
						iRelation.str1 = iAlbum.albumName;
						iRelation.str2 = iAlbum.strDesc;
						iItem.mSubItems.add(iRelation);
					}	
				}
				EntityManager.getInstance().getWriter().setTransactionSuccessful();
			} catch (Exception e) {
				
			} finally {
				EntityManager.getInstance().getWriter().endTransaction();
			}
		}
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(iItem);
		}
		return new Object[] { iItem };
	}

	@Override
	public Object[] onRequestError(int aCode, String aMsg, Object aRespnoseData) {
		// Error handling is left entirely to the superclass.
		return super.onRequestError(aCode, aMsg, aRespnoseData);
	}
	
}
