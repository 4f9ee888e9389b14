/*
 * Turns the getAutoAlbumsCargos reply into one BoutiqueItem whose sub-items are
 * BoutiqueItemRelation objects, one per returned album. Each SAlbum goes through the inherited
 * wrapAlbum inside a writer transaction. The relations stay in memory and are not inserted here.
 * The item always reaches the listener and the returned array, even when the reply is null.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SAlbum;
import KP.SGetAlbumsResp;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetAutoAlbumsCargos extends AbsStoryMerchandiseRequest {
	public static final String FUNC_NAME = "getAutoAlbumsCargos";

	public RequestGetAutoAlbumsCargos() {
		super(FUNC_NAME);
		addRequestParam("req", getSComm1());
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SGetAlbumsResp resp = (SGetAlbumsResp) response.get("rsp");
		BoutiqueItem iItem = new BoutiqueItem();
		iItem.type = 5;
		iItem.lineOpen = 0;
		iItem.titleOpen = 0;
		// Starting with an empty list means a null reply or an empty album vector still yields a
		// usable item with zero sub-items.
		iItem.mSubItems = new ArrayList<>();
		if (resp != null) {
			int i = (int) resp.uTotal;
			EntityManager.getInstance().getWriter().beginTransaction();
			try {
				ArrayList<SAlbum> salbums = resp.vecAlbums;
				if (salbums != null && salbums.size() > 0) {
					for (int i1 = 0; i1 < salbums.size(); i1++) {
						SAlbum salbum = salbums.get(i1);
						Album album = wrapAlbum(salbum, true);
						
						BoutiqueItemRelation iRelation = new BoutiqueItemRelation();
						iRelation.modeType = album.modeType;
						// iItem.id is never assigned in this method, so every relation gets
						// whatever id a new BoutiqueItem starts with.
						iRelation.homeId = iItem.id;
						iRelation.dataId = album.albumId;
						if (iRelation.iconUrl == null
								|| iRelation.iconUrl.length() == 0) {
							iRelation.iconUrl = album.getAlbumMaxLogoUrl();
						}
						iRelation.str1 = album.albumName;
						iRelation.str2 = album.strDesc;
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
		return new Object[]{iItem};
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
		return super.onRequestError(errorCode, errorMessage, aRespnoseData);
	}
}
