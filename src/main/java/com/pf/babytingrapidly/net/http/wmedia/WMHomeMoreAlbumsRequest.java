/*
 * Fetches the albums under a home section, stores each album, and rewrites the section's ordered
 * links before reporting them. The listener runs inside the try, before the transaction ends. If
 * parsing, any write or the listener throws, the listener is called again with a null list and
 * nothing is committed.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.WMHomeMoreRelation;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.WMHomeMoreRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多节目数据
 *
 */
public class WMHomeMoreAlbumsRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/HomePage/getMoreAlbums";
    
    /**
     * Used both to clear the section's old links and to tag the new ones.
     */
    private long mHomeId = 0;
    
    public WMHomeMoreAlbumsRequest(long iHomeId) {
        super(ACTION);
        
        mHomeId = iHomeId;
        
        addRequestParam("home_id", iHomeId);
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        
        long total = 0;
        ArrayList<Album> iAlbums = null;
        
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            if (response != null) {
                JSONArray iArray = mJsonParser.getJSONArrayFromJSON(response, "datalist", null);
                if (iArray != null) {
                    int length = iArray.length();
                    if (length > 0) {
                        iAlbums = new ArrayList<>();
                        
                        // Old links are cleared only when the reply has entries, so an empty or
                        // missing "datalist" keeps the previous section contents.
                        WMHomeMoreRelationSql.getInstance().deleteByHomeId(mHomeId);
                        
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws on a non-object entry, which abandons the whole
                            // batch through the catch block.
                            Album iAlbum = parseWMAlbum(iArray.getJSONObject(i));
                            if (iAlbum != null) {
                                AlbumSql.getInstance().insertOrUpdate(iAlbum);
                                iAlbums.add(iAlbum);

                                WMHomeMoreRelation iRelation = new WMHomeMoreRelation();
                                iRelation.homeId = mHomeId;
                                iRelation.dataId = iAlbum.albumId;
                                // Positions are 1-based array indexes. Entries 0, 1 and 2 become
                                // 1, 2 and 3, and a skipped entry leaves a gap.
                                iRelation.itemOrder = i + 1;

                                WMHomeMoreRelationSql.getInstance().insert(iRelation);
                            }
                        }
                        
                        // Only reached with a non-empty list, so other replies end the transaction
                        // without committing.
                        EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    }
                }
            }
            
            // iAlbums is null when datalist is missing or empty; if anything above threw, the
            // catch block reports null instead.
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(total, iAlbums);
            }
        } catch (Exception e) {
            // Any exception lands here, including one thrown by the listener call above, in which
            // case the listener is called a second time.
            e.printStackTrace();
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(total, null);
            }
        } finally {
            // Ends the transaction only after the listener has run, so the listener runs while it
            // is still open.
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }
}
