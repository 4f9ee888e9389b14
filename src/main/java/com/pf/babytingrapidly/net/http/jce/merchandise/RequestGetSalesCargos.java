/*
 * Fetches the merchandise albums on sale and returns them as BoutiqueAlbum pairs of Album and
 * Cargo. In a single database transaction it creates or refreshes a timestamp record for this
 * servant and function and rewrites the relation rows that link category id homeId to each album,
 * ordered as the server sent them. The constructor fills in the request, and onRequestSuccess
 * handles parsing, storage and the listener call, returning the same list.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SAlbum;
import KP.SGetCargosSalesReq;
import KP.SGetCargosSalesRsp;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * Description: 促销
 */
public class RequestGetSalesCargos extends AbsStoryMerchandiseRequest {
    /*########################## 网络访问参数 开始 #######################################*/
    public static final String FUNC_NAME = "getCargosSales";
    /**
     * Serves as the category id in each relation row and, as text, as param1 of a newly created
     * timestamp record.
     */
    private static long homeId = 29;
    /*########################## 网络访问参数 结束 #######################################*/

    public RequestGetSalesCargos() {
        super(FUNC_NAME);
        // The request holds just the common block returned by getSComm().
        SGetCargosSalesReq req = new SGetCargosSalesReq ();
        req.sComm = getSComm();
        addRequestParam("req", req);
    }

    /**
     * If the packet is null, an empty list is returned and neither the database nor the listener
     * is touched.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket aUniPacket) {
        ArrayList<BoutiqueAlbum> boutiqueAlbums = new ArrayList<>();
        ArrayList<Album> albums = new ArrayList<>();
        if (aUniPacket != null){
            SGetCargosSalesRsp rsp = (SGetCargosSalesRsp)aUniPacket.get("rsp");
            // All reads and writes below belong to this one transaction.
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                JceTimeStamp jceTimeStamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName());
                long timestamp = 0;
                // Without a stored record a new one is inserted and the comparison stamp is 0;
                // with one, its stamp is read and only requestTime is updated.
                if (jceTimeStamp == null){
                    jceTimeStamp = new JceTimeStamp();
                    jceTimeStamp.servantName = getServantName();
                    jceTimeStamp.funcName = getFuncName();
                    jceTimeStamp.param1 = String.valueOf(homeId);
                    jceTimeStamp.requestTime = System.currentTimeMillis();
                    JceTimeStampSql.getInstance().insert(jceTimeStamp);
                }else {
                    timestamp = jceTimeStamp.timestamp;
                    jceTimeStamp.requestTime = System.currentTimeMillis();
                    JceTimeStampSql.getInstance().update(jceTimeStamp);
                }

                // A differing stamp, or a server stamp of 0, clears this category's relation rows
                // before the new ones go in. For example, stored 0 against uStamp 42 clears them,
                // and 42 against 42 leaves them. A missing "rsp" makes this line throw, and the
                // catch takes it.
                if (timestamp != rsp.uStamp || rsp.uStamp == 0) {
                    CategoryAlbumRelationSql.getInstance().deleteByCategory(homeId);
                }

                // A null or empty cargo list inserts nothing, while any deletion above still
                // applies.
                if (rsp.vecCargos != null && rsp.vecCargos.size() > 0) {
                    for (int i = 0; i < rsp.vecCargos.size(); i++) {
                        SAlbum sAlbum = rsp.vecCargos.get(i);
                        Album album = wrapAlbum(sAlbum,true);
                        Cargo cargo = new Cargo();
                        cargo.wrapCargo(sAlbum.sCargo);
                        BoutiqueAlbum boutiqueAlbum = new BoutiqueAlbum();
                        boutiqueAlbum.mAlbum = album;
                        boutiqueAlbum.mCargo = cargo;
                        boutiqueAlbums.add(boutiqueAlbum);
                        albums.add(album);

                        CategoryAlbumRelation categoryAlbumRelation = new CategoryAlbumRelation();
                        categoryAlbumRelation.categoryId = homeId;
                        categoryAlbumRelation.albumId = album.albumId;
                        // uTotal is narrowed to int and repeated on every row of the batch.
                        categoryAlbumRelation.albumCount = (int) rsp.uTotal;
                        categoryAlbumRelation.storyCount = album.storyCount;
                        categoryAlbumRelation.albumModeType = album.modeType;
                        // The index i records the server's order as the sort value.
                        categoryAlbumRelation.sort = i;
                        CategoryAlbumRelationSql.getInstance().insert(categoryAlbumRelation);
                    }
                }
                // Reached only without an exception, so a failure leaves the transaction unmarked
                // when finally ends it.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
            // The listener is notified after the transaction ends, whether or not persisting
            // succeeded.
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(boutiqueAlbums);
            }
        }
        return new Object[]{boutiqueAlbums};
    }
}
