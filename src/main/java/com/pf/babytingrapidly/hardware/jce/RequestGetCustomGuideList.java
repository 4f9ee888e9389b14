/*
 * Fetches the custom guide catalogue, made of categories and guide albums, and rewrites the cached
 * GHCategoryEntity and GHCustomGuideEntity tables in one transaction. Unlike the story list
 * request, it compares no stamps and rewrites on every non-null response. Albums are inserted
 * first and grouped by category id. Categories are then inserted, and the model list is built as
 * each category followed by its albums, in server order. The flat list goes to the listener and is
 * returned; a null response gives null.
 */
package com.pf.babytingrapidly.hardware.jce;

import KP.SComm;
import KP.SGetCustomGuideInfoReq;
import KP.SGetCustomGuideInfoResp;
import KP.SGuideAlbum;
import KP.SGuideTypeInfo;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.hardware.database.GHCategoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCustomGuideEntity;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestGetCustomGuideList extends MachineServantRequest {

    public static final int REQUEST_ID = 2002;
    public static final String FUNC_NAME = "getCustomGuideList";

    public RequestGetCustomGuideList(long stamp) {
        super(REQUEST_ID, FUNC_NAME, stamp);
        SComm sComm = getSComm();
        sComm.uStamp = stamp;
        SGetCustomGuideInfoReq sGetCustomGuideInfoReq = new SGetCustomGuideInfoReq(sComm);
        addRequestParam("req", sGetCustomGuideInfoReq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetCustomGuideInfoResp resp = (SGetCustomGuideInfoResp)response.get("resp");
        List<Entity> models = null;
        if (resp != null) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
            // No param1, so there is one stamp row for this function. If that row already existed,
            // both tables are cleared in full before reinserting.
            boolean isAdd = updateStamp(resp.uStamp); // 更新时间戳
            if (!isAdd) {
                EntityManager.getInstance().removeAll(GHCategoryEntity.class);
                EntityManager.getInstance().removeAll(GHCustomGuideEntity.class);
            }
            ArrayList<SGuideTypeInfo> list1 = resp.vecGuideInfo; // 分类
            ArrayList<SGuideAlbum> list2 = resp.vecSGuideAlbum;
            // Sized for every category and album, though albums whose category is not in list1
            // never reach models.
            models = new ArrayList<Entity>(list1.size() + list2.size());

            // Maps each category id to its albums, kept in server order.
            HashMap<Long, ArrayList<Entity>> map = new HashMap<Long, ArrayList<Entity>>();
            int order = 1;
            for (SGuideAlbum sGuideAlbum : list2) {
                GHCustomGuideEntity entity = new GHCustomGuideEntity();
                entity.customGuideId = sGuideAlbum.getUID();
                entity.customGuideName = sGuideAlbum.getStrName();
                // Turns literal backslash-n sequences in the intro text into real line breaks.
                entity.customGuideDepict = sGuideAlbum.strIntro.replace("\\n", "\n");
                entity.customGuidePicUrl = sGuideAlbum.sLogo.strUrl;
                entity.customGuideLogoUrl = sGuideAlbum.sPic.strUrl;
                entity.customGuidePicVersion = (int)sGuideAlbum.sLogo.uVer;
                entity.uStamp = sGuideAlbum.getUStamp();
                entity.backColor = (int)sGuideAlbum.uColor;
                entity.categoryID = sGuideAlbum.getEGuideType();
                // order_ counts across all albums, 1 to n, not per category.
                entity.order_ = order++;
                EntityManager.getInstance().insert(entity);
                if (!map.containsKey(entity.categoryID)) {
                    map.put(entity.categoryID, new ArrayList<Entity>());
                }
                map.get(entity.categoryID).add(entity);
            }
            for (SGuideTypeInfo sGuideAlbum : list1) {
                GHCategoryEntity entity = new GHCategoryEntity();
                entity.categoryId = sGuideAlbum.uID;
                entity.categoryName = sGuideAlbum.strTypeText;
                EntityManager.getInstance().insert(entity);
                models.add(entity);
                // Long.valueOf matches the map's boxed keys. For example, category 5 with albums A
                // and B adds cat5, A, B to models.
                ArrayList<Entity> albums = map.get(Long.valueOf(entity.categoryId));
                if (albums != null) {
                    models.addAll(albums);
                }
                EntityManager.getInstance().findAll(GHCategoryEntity.class);
            }
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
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
