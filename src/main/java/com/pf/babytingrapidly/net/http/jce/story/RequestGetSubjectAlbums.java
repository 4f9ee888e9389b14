/*
 * Loads the albums of one subject by id. Each server SAlbum is converted through wrapAlbum inside
 * a single writer transaction. The album list and the subject object from the response go to the
 * listener dispatcher, and both are returned as a two-element array with the albums first.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SGetSubjectAlbumsReq;
import KP.SGetSubjectAlbumsRsp;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetSubjectAlbums extends AbsStoryServentRequest {

    private static final String FUNC_NAME = "getSubjectAlbums";

    public RequestGetSubjectAlbums(long subjectId) {
        super(FUNC_NAME);
        SGetSubjectAlbumsReq req = new SGetSubjectAlbumsReq(subjectId, getSComm());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket pResponse) {

        ArrayList<Album> albums = new ArrayList<>();

        SGetSubjectAlbumsRsp rsp = (SGetSubjectAlbumsRsp) pResponse.get("rsp");

        // The transaction is ended in a finally block, so an exception in the loop still
        // reaches endTransaction.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
        // Requires rsp and its vecAlbums to be present. Nothing here catches an exception from the
        // loop, so it propagates to the caller after endTransaction.
        ArrayList<SAlbum> salbums = rsp.vecAlbums;
        for (int i = 0; i < salbums.size(); i++) {
            SAlbum sAlbum = salbums.get(i);

            Album album = wrapAlbum(sAlbum, true);

            // Albums keep the order the server sent them in.
            albums.add(album);
        }

        EntityManager.getInstance().getWriter().setTransactionSuccessful();
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(albums,rsp.getSSubject());
        }
        // The same two values handed to the dispatcher are returned, in the same order.
        return new Object[]{albums,rsp.getSSubject()};
    }
}
