/*
 * Fetches the story list for one guide id, sending the caller's stamp. When the server's stamp
 * differs, it rewrites the cached CGStoryEntity rows for that guide inside one transaction and
 * hands the new entities to the listener. The stamp row is keyed by the guide id as a string, so
 * each guide tracks its own stamp. If the stamp is unchanged or the response is null, the listener
 * and the return value get null.
 */
package com.pf.babytingrapidly.hardware.jce;

import KP.MaSStory;
import KP.SComm;
import KP.SGetCGStorysReq;
import KP.SGetCGtorysResp;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.hardware.database.CGStoryEntity;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

public class RequestGetCGStoryList extends MachineServantRequest {
    public static final int REQUEST_ID = 2001;
    public static final String FUNC_NAME = "getCGStoryList";
    /**
     * Guide id: sent in the request, used as the stamp parameter, and written into each entity's
     * cgGuideId.
     */
    private long id;

    public RequestGetCGStoryList(long stamp, long id) {
        super(REQUEST_ID, FUNC_NAME, stamp);
        this.id = id;
        SComm sComm = getSComm();
        sComm.uStamp = stamp;
        SGetCGStorysReq req = new SGetCGStorysReq();
        req.setSComm(sComm);
        req.setUGuideID(id);
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetCGtorysResp resp = (SGetCGtorysResp)response.get("resp");
        List<Entity> models = null;
        if (resp != null) {
            // Equal stamps mean nothing changed, so models stays null and nothing is written.
            if (resp.getUStamp() != currentStamp) { // 有更新
                // The stamp update, the delete and the inserts commit together. If anything
                // throws, endTransaction runs without setTransactionSuccessful, so the work is not
                // committed.
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                boolean isAdd = updateStamp(resp.uStamp, id + "");
                // A stamp row already existed, so this guide's earlier rows are cleared; other
                // guides keep theirs.
                if (!isAdd) {
                    EntityManager.getInstance().remove(CGStoryEntity.class, "cgGuideId = ?", new String[]{id + ""});
                }
                ArrayList<MaSStory> list = resp.getVecStorys();
                models = new ArrayList<Entity>(list.size());
                // Order follows the server list from 1, so the third story gets order_ 3.
                int order = 1;
                for (MaSStory maSStory : list) {
                    CGStoryEntity entity = new CGStoryEntity();
                    entity.cgStoryId = (int)maSStory.getUID();
                    entity.cgStoryName = maSStory.getStrName();
                    // Only the first resource is read, so a story with an empty resource list
                    // throws here and the transaction is not committed.
                    entity.cgStoryLowRes = maSStory.getVecRes().get(0).getStrUrl();
                    entity.size = maSStory.getVecRes().get(0).getUSize();
                    entity.uStamp = maSStory.getUStamp();
                    entity.cgGuideId = id;
                    entity.time = maSStory.getUSeconds();
                    entity.order_ = order++;
                    models.add(entity);
                    EntityManager.getInstance().insert(entity);
                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(models);
        }
        return new Object[] {
            models              
        };
    }

}
