/*
 * Fetches one album by ID and hands the wrapped local Album to the listener.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SComm;
import KP.SGetAlbumReq;

import com.pf.babytingrapidly.database.entity.Album;
import com.qq.jce.wup.UniPacket;

public class RequestGetAlbum extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getAlbum";
    
    public RequestGetAlbum(long albumId) {
        super(FUNC_NAME);
        SComm comm = getSComm();
        SGetAlbumReq albumReq = new SGetAlbumReq(albumId, comm);
        this.addRequestParam("req", albumReq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SAlbum rsp = (SAlbum)response.get("resp");
        Album album = null;
        
        // If the packet has no resp entry, the album stays null. Both the listener and the
        // returned one-element array then receive null.
        if (null != rsp) {
            album = wrapAlbum(rsp, true);
        }
        
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponse(album);
        }
        
        return new Object[]{album};
    }
}
