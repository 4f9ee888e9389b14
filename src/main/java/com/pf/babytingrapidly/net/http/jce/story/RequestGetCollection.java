package com.pf.babytingrapidly.net.http.jce.story;

import KP.SCollection;
import KP.SGetCollectionReq;

import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.qq.jce.wup.UniPacket;

/**
 * 合辑信息：按id取一个合辑，存库后交给监听者（无数据时为null）
 */
public class RequestGetCollection extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getCollection";

    private long mCollectionId;

    public RequestGetCollection(long collectionId) {
        super(FUNC_NAME);
        mCollectionId = collectionId;
        SGetCollectionReq req = new SGetCollectionReq(collectionId, getSComm());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SCollection resp = (SCollection) response.get("resp");
        Collection collection = null;
        // Only a positive uID counts as a found collection; otherwise the listener gets null.
        if (resp != null && resp.uID > 0) {
            // the list order is not part of the answer, so the stored one is kept
            Collection old = CollectionSql.getInstance().findById(mCollectionId);
            // A collection not stored before gets sortId 0.
            int sortId = old != null ? old.sortId : 0;
            collection = wrapCollection(resp, 0, sortId);
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(collection);
        }
        return new Object[]{collection};
    }
}
