/*
 * Fetches the users under a home section, replaces the section's links with one per parsed user,
 * and reports the user list. Unlike the album and story variants, the old links are removed
 * unconditionally. The transaction is committed even for a null or empty reply, so such a reply
 * clears the section. The listener is called after the transaction ends, with a list that is never
 * null.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.WMHomeMoreRelation;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.WMHomeMoreRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多达人
 *
 */
public class WMHomeMoreUsersRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/HomePage/getMoreUsers";
    
    private long mHomeId = 0;
    
    public WMHomeMoreUsersRequest(long homeId) {
        super(ACTION);
        
        mHomeId = homeId;
        
        addRequestParam("home_id", homeId);
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        
        ArrayList<WMUser> userlist = new ArrayList<WMUser>();
        
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            // Runs before the reply is inspected, so a null json still wipes this section's links
            // once committed.
            WMHomeMoreRelationSql.getInstance().deleteByHomeId(mHomeId);
            
            if(null != json){
                JSONArray list = mJsonParser.getJSONArrayFromJSON(json, "datalist", null);
                if(list != null && list.length() > 0){
                    for(int i = 0; i < list.length(); i++){
                        JSONObject userjson = mJsonParser.getJSONObjectFromJSONArray(list, i, null);
                        // Entries that are not objects come back as null and are skipped; their
                        // index is still consumed.
                        if(userjson != null){
                            WMUser user = parseWMUser(userjson);
                            if (user != null) {
                                userlist.add(user);

                                WMHomeMoreRelation iRelation = new WMHomeMoreRelation();
                                iRelation.homeId = mHomeId;
                                iRelation.dataId = user.id;
                                // Zero-based, unlike the 1-based positions in the album and story
                                // variants, so the first user gets 0.
                                iRelation.itemOrder = i;

                                WMHomeMoreRelationSql.getInstance().insert(iRelation);
                            }
                        }
                    }
                }
            }
            // Skipped only by an exception, which leaves the deletion and every insert
            // uncommitted.
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
        } catch (Exception e) {
            
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
        
        if (mListenerDispatcher != null) {
            // After an exception the list may hold users whose links were never committed.
            mListenerDispatcher.onResponse(userlist);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }
}
