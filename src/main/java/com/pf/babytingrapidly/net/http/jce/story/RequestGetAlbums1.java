/*
 * Looks up albums by a list of ids. The request, including a page sized to the number of ids, is
 * built entirely in the constructor. On success each returned album is wrapped and handed to the
 * listener, together with the ids the server reported as invalid. Both handlers return null, so
 * results reach the caller only through the listener.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SComm1;
import KP.SGetAlbums1Req;
import KP.SGetAlbums1Rsp;
import KP.SPage;

import com.pf.babytingrapidly.database.entity.Album;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * <p>
 * 根据专辑ID获取专辑信息
 * </p>
 *
 */
public class RequestGetAlbums1 extends AbsStoryServentRequest {
	
	public static final String FUNC_NAME = "getAlbums1";
	
	public RequestGetAlbums1(ArrayList<Long> aIDs) {
		super(FUNC_NAME);
		SComm1 iSComm1 = getSComm1();
		SGetAlbums1Req iReq = new SGetAlbums1Req();
		iReq.sComm = iSComm1;
		// The page covers all requested ids: 3 ids give SPage(0, 0, 3, true). A null list falls
		// back to 20.
		int size = 20;
		if (aIDs != null) {
			size = aIDs.size();
		}
		SPage iPage = new SPage(0, 0, size, true);
		iReq.sPage = iPage;
		iReq.uIDs = aIDs;
		
		addRequestParam("req", iReq);
		
	}

	@Override
	public Object[] onRequestError(int aCode, String aMsg, Object aRespnoseData) {
		if (null != mListenerDispatcher) {
			mListenerDispatcher.onResponseError(aCode, aMsg, aRespnoseData);
		}
		return null;
	}

	@Override
	public Object[] onRequestSuccess(UniPacket aResponse) {
		// This reply is read under the key "rsp". A missing reply gives the listener null for both
		// the albums and the invalid ids.
		SGetAlbums1Rsp resp = (SGetAlbums1Rsp) aResponse.get("rsp");
		ArrayList<Album> iAlbumList = null;
		ArrayList<Long> idsNotFind = null;
		if (resp != null) {
			
			idsNotFind = resp.uInvalidIDs;
			iAlbumList = new ArrayList<Album>();
			ArrayList<SAlbum> iSAlbumList = resp.albums;
			if (iSAlbumList != null && iSAlbumList.size() > 0) {
				Album iAlbum;
				SAlbum iSAlbum;
				for (int i = 0; i < iSAlbumList.size(); i++) {
					iSAlbum = iSAlbumList.get(i);
					iAlbum = wrapAlbum(iSAlbum, true);
					iAlbumList.add(iAlbum);
				}
			}
		}
		
		if (null != mListenerDispatcher) {
			mListenerDispatcher.onResponse(iAlbumList, idsNotFind);
		}
		return null;
	}

}
