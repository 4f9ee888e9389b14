/*
 * Fetches the recommended merchandise albums for the home screen and returns each as a
 * BoutiqueAlbum pairing an Album with its Cargo. The response is persisted inside one database
 * transaction: a timestamp record for this servant and function is created or refreshed, and the
 * relation rows under category id homeId are rebuilt in the server's order. The constructor
 * prepares the request, and onRequestSuccess does the parsing, writing and listener callback,
 * returning the same list it passes on.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SAlbum;
import KP.SGetHomeRecommCargosReq;
import KP.SGetHomeRecommCargosRsp;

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
 * Description: 推荐商品请求
 */
public class RequestGetRecommCargos extends AbsStoryMerchandiseRequest {
    /*########################## 网络访问参数 开始 #######################################*/
    public static final String FUNC_NAME = "getHomeRcommCargos";
    /**
     * Used as the category id of every relation row this request writes and stored as text in
     * param1 of a new timestamp record.
     */
    private static long homeId = 27;
    /*########################## 网络访问参数 结束 #######################################*/

    public RequestGetRecommCargos() {
        super(FUNC_NAME);
        // Only the common block from getSComm() is sent.
        SGetHomeRecommCargosReq req = new SGetHomeRecommCargosReq();
        req.sComm = getSComm();
        addRequestParam("req", req);
    }

    /**
     * A null packet returns an empty list without touching the database or the listener.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket aUniPacket) {
        ArrayList<BoutiqueAlbum> boutiqueAlbums = new ArrayList<>();
        ArrayList<Album> albums = new ArrayList<>();
        if (aUniPacket != null){
            SGetHomeRecommCargosRsp rsp = (SGetHomeRecommCargosRsp)aUniPacket.get("rsp");
            // The timestamp bookkeeping, the optional deletion and all relation inserts share this
            // transaction.
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                JceTimeStamp jceTimeStamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName());
                long timestamp = 0;
                // First run inserts a new record and compares against 0; later runs compare
                // against the stored stamp and rewrite only requestTime.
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

                // The relation rows for this category are deleted when the server stamp differs
                // from the stored one or is 0. With a stored 0 and uStamp 300 they are cleared;
                // with both 300 they are kept. If the packet has no "rsp", reading uStamp throws
                // and the catch handles it.
                if (timestamp != rsp.uStamp || rsp.uStamp == 0) {
                    CategoryAlbumRelationSql.getInstance().deleteByCategory(homeId);
                }

                // With no cargos nothing is inserted, yet a deletion done above still takes
                // effect.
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
                        // The cast to int truncates the server total; every row in this batch gets
                        // the same value.
                        categoryAlbumRelation.albumCount = (int) rsp.uTotal;
                        categoryAlbumRelation.storyCount = album.storyCount;
                        categoryAlbumRelation.albumModeType = album.modeType;
                        // Position i becomes the sort key, so reading rows by sort restores the
                        // server's order.
                        categoryAlbumRelation.sort = i;
                        CategoryAlbumRelationSql.getInstance().insert(categoryAlbumRelation);
                    }
                }
                // The success mark is skipped when anything above throws; endTransaction in
                // finally runs in both cases.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
            // The listener is told even when persisting failed, with whatever items were built
            // before the failure.
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(boutiqueAlbums);
            }
        }
        return new Object[]{boutiqueAlbums};
    }
}
