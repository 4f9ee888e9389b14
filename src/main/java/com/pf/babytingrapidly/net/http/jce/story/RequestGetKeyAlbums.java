package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SGetAlbumsResp;
import KP.SSearchReq;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 按关键字（当前专辑名）找相关专辑，作为推荐；同名专辑和没有故事的专辑不推荐
 */
public class RequestGetKeyAlbums extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getKeyAlbums";

    private String mKey;

    public RequestGetKeyAlbums(String key) {
        super(FUNC_NAME);
        // A null key becomes "" so the equals check below never meets null.
        mKey = key == null ? "" : key;
        addRequestParam("req", new SSearchReq(getSComm(), mKey));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetAlbumsResp resp = (SGetAlbumsResp) response.get("resp");
        // albums stays null when resp is missing, so listeners must tell null (no answer) apart
        // from an empty list.
        ArrayList<Album> albums = null;
        if (resp != null) {
            albums = new ArrayList<Album>();
            ArrayList<SAlbum> salbums = resp.vecAlbums;
            if (salbums != null && salbums.size() > 0) {
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    for (SAlbum salbum : salbums) {
                        Album album = wrapAlbum(salbum, true);
                        // Every album is still wrapped inside the transaction; only those with
                        // another name and at least one story are handed on.
                        if (album == null || mKey.equals(album.albumName)) {
                            continue;
                        }
                        if (album.storyCount > 0) {
                            albums.add(album);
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
            mListenerDispatcher.onResponse(albums);
        }
        return new Object[]{albums};
    }
}
