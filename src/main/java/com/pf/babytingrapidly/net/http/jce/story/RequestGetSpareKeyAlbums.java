/*
 * Loads albums related to a given album and records each one's position in the category-album
 * relation table. Every received album gets a relation row, with its list index as sort and the
 * response total as album count. The requested album itself and albums without stories are stored
 * but left out of the returned list.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SGetAlbumsResp;
import KP.SSearchReq3;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetSpareKeyAlbums extends AbsStoryServentRequest{
	
	private static final String FUNC_NAME="getSpareKeyAlbums";
	
	private long mAlbumId;
	public RequestGetSpareKeyAlbums(long albumId) {
		super(FUNC_NAME);
		mAlbumId=albumId;
		addRequestParam("req", new SSearchReq3(getSComm(),albumId,3));
	}
	
	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SGetAlbumsResp resp = (SGetAlbumsResp) response.get("resp");
		ArrayList<Album> albums = null;
		// albums stays null when the body is missing, and becomes a possibly empty list once a
		// response arrives; the listener receives either form.
		if(resp!=null){
			int total = (int)resp.uTotal;
			EntityManager.getInstance().getWriter().beginTransaction();//开启数据库事务
			try {
				albums = new ArrayList<Album>();
				ArrayList<SAlbum> salbums = resp.vecAlbums;
				if(salbums!=null && salbums.size()>0){
					for(int i=0;i<salbums.size();i++){
						SAlbum salbum = salbums.get(i);
						Album album = wrapAlbum(salbum,true);
						CategoryAlbumRelation relation = new CategoryAlbumRelation();		
						relation.albumId = album.albumId;
						relation.albumCount = total;
						relation.storyCount = album.storyCount;
						relation.albumModeType = album.modeType;
						// sort is the index in the server list, counted before any skipping. For
						// example, if the album at index 0 is the requested one, the next album
						// still gets sort 1.
						relation.sort = i;
						CategoryAlbumRelationSql.getInstance().insert(relation);
						// Skipping happens after the insert, so the requested album keeps its
						// relation row.
						if(album.albumId==mAlbumId)
							continue;
						if(album.storyCount>0)
							albums.add(album);
					}
				}
				EntityManager.getInstance().getWriter().setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
			} catch (Exception e) {
			} finally{
				EntityManager.getInstance().getWriter().endTransaction();//结束事务
			}
		}

		if(mListenerDispatcher!=null){
			mListenerDispatcher.onResponse(albums);
		}
		return new Object[]{albums};
	}

}
