/*
 * Fetches the stories under a home section, upserts each story's album relation, and rewrites the
 * section's ordered links in one writer transaction. The listener is called inside the try, before
 * the transaction ends, with the story list or with null when the list was empty. The catch block
 * reports null and leaves the transaction uncommitted. The album and user variants share the same
 * relation store and deleteByHomeId.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMHomeMoreRelation;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.WMHomeMoreRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多故事
 *
 */
public class WMHomeMoreStoriesRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/HomePage/getMoreStories";
    
    /**
     * Tags each new link and selects which old links are cleared.
     */
    private long mHomeId = 0;
    
    public WMHomeMoreStoriesRequest(long iHomeId) {
        super(ACTION);
        
        mHomeId = iHomeId;
        
        addRequestParam("home_id", iHomeId);
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        
        ArrayList<Story> iStories = null;
        
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            if (response != null) {
                JSONArray iArray = mJsonParser.getJSONArrayFromJSON(response, "datalist", null);
                if (iArray != null) {
                    int length = iArray.length();
                    if (length > 0) {
                        iStories = new ArrayList<>();
                        
                        // Cleared only when the reply has entries, so an empty or missing
                        // "datalist" keeps the old links.
                        WMHomeMoreRelationSql.getInstance().deleteByHomeId(mHomeId);
                        
                        for (int i = 0; i < length; i++) {

                            // Throws on a non-object entry, which sends the whole batch to the
                            // catch block uncommitted.
                            JSONObject storyJson = iArray.getJSONObject(i);
                            Story iStory = parseWMStory(storyJson);
                            if (iStory != null) {
                                // The story is added before its relation rows are written; an
                                // exception after this point discards the list, and the catch
                                // block reports null to the listener instead.
                                iStories.add(iStory);
                                // Existing relation for this album/story pair with mode 1 on both
                                // sides. It is updated if found and inserted otherwise, so no
                                // duplicate rows result.
                                AlbumStoryRelation relation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(iStory.albumId, 1, iStory.storyId, 1);
                                boolean insert = false;
                                if(null == relation){
                                    relation = new AlbumStoryRelation();
                                    insert = true;
                                }
                                relation.albumId = iStory.albumId;
                                relation.storyId = iStory.storyId;
                                relation.storyAlbum = iStory.storyAlbum;
                                relation.albumOrder = iStory.albumOrder;
                                // Optional field, so a missing value stores 0.
                                relation.storyCount = mJsonParser.getIntFromJSON(storyJson, "album_story_count", 0);
                                relation.modeType = 1;
                                relation.albumModeType = 1;
                                if(insert){
                                    EntityManager.getInstance().insert(relation);
                                }else{
                                    EntityManager.getInstance().update(relation);
                                }

                                WMHomeMoreRelation iRelation = new WMHomeMoreRelation();
                                iRelation.homeId = mHomeId;
                                iRelation.dataId = iStory.storyId;
                                // 1-based position from the array index: the first entry gets 1,
                                // and unparsable entries leave gaps.
                                iRelation.itemOrder = i + 1;

                                // The section links store the story id as dataId, in the same
                                // store the album and user variants use.
                                WMHomeMoreRelationSql.getInstance().insert(iRelation);
                            }
                        }
                        
                        // Only reached with a non-empty list; otherwise the transaction ends
                        // without committing.
                        EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    }
                }
            }
            
            if (mListenerDispatcher != null) {
                // iStories is null when datalist is missing or empty; if anything above threw,
                // the catch block reports null instead.
                mListenerDispatcher.onResponse(iStories);
            }
        } catch (Exception e) {
            // Also reached if the listener itself throws above, which leads to a second call with
            // null.
            e.printStackTrace();
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(null);
            }
        } finally {
            // Runs after the listener, so the listener sees the transaction still open.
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
