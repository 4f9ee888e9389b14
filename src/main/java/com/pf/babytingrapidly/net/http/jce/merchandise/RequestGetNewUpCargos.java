/*
 * Fetches the newest-listed merchandise albums and turns each item in the response into a
 * BoutiqueAlbum with its Album and Cargo. Inside one database transaction it also records when
 * this call was made and rebuilds the category-to-album relation rows under the fixed category id
 * homeId. The constructor builds the request body, and onRequestSuccess parses, persists and
 * notifies the listener with the list it also returns.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SAlbum;
import KP.SGetNewUpCargosReq;
import KP.SGetNewUpCargosRsp;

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
 * Description: 最新上架
 */
public class RequestGetNewUpCargos extends AbsStoryMerchandiseRequest {
    /*########################## 网络访问参数 开始 #######################################*/
    public static final String FUNC_NAME = "getNewUpCargos";
    /**
     * Used both as the category id of every relation row written here and, in string form, as
     * param1 of the timestamp record.
     */
    private final long homeId = 28;
    /*########################## 网络访问参数 结束 #######################################*/

    public RequestGetNewUpCargos() {
        super(FUNC_NAME);
        // The request carries only the common block from getSComm(), so the server needs no other
        // parameter to answer.
        SGetNewUpCargosReq req = new SGetNewUpCargosReq ();
        req.sComm = getSComm();
        addRequestParam("req", req);
    }

    /**
     * When the packet is null the list stays empty, nothing is written and the listener is not
     * called; otherwise the listener gets the list even if persisting failed.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket aUniPacket) {
        ArrayList<BoutiqueAlbum> boutiqueAlbums = new ArrayList<>();
        if (aUniPacket != null){
            SGetNewUpCargosRsp rsp = (SGetNewUpCargosRsp)aUniPacket.get("rsp");
            // Every database step below, from the timestamp lookup to the last relation insert,
            // runs in this one transaction.
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                // The timestamp record is keyed by servant and function name, so it is shared by
                // every instance of this request.
                JceTimeStamp jceTimeStamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName());
                long timestamp = 0;
                // On first use a record is inserted and timestamp stays 0; later calls read the
                // stored stamp and only refresh requestTime.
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

                // Old relation rows for this category are cleared when the stored stamp differs
                // from the server's or the server sends 0. For example, stored 0 and uStamp 500
                // clears them, and stored 500 with uStamp 500 keeps them. A response without "rsp"
                // makes this access throw, which the catch below absorbs.
                if (timestamp != rsp.uStamp || rsp.uStamp == 0) {
                    CategoryAlbumRelationSql.getInstance().deleteByCategory(homeId);
                }

                // An empty or null cargo list leaves the list empty; the deletion above still
                // stands.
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

                        CategoryAlbumRelation categoryAlbumRelation = new CategoryAlbumRelation();
                        categoryAlbumRelation.categoryId = homeId;
                        categoryAlbumRelation.albumId = album.albumId;
                        // The server total is cast to int and copied onto every row, so each row
                        // carries the total, not its own count.
                        categoryAlbumRelation.albumCount = (int) rsp.uTotal;
                        categoryAlbumRelation.storyCount = album.storyCount;
                        categoryAlbumRelation.albumModeType = album.modeType;
                        // The loop index keeps the server's order, so the first cargo gets sort 0.
                        categoryAlbumRelation.sort = i;
                        CategoryAlbumRelationSql.getInstance().insert(categoryAlbumRelation);
                    }
                }
                // This is reached only when every step above finished without throwing; otherwise
                // endTransaction in finally closes the transaction without the success mark.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(boutiqueAlbums);
            }
        }
        return new Object[]{boutiqueAlbums};
    }
}
