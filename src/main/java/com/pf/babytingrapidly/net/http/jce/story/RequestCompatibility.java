/*
 * Asks the story service to resolve one or more story IDs, then writes the returned album data
 * into the local database and reports the results. Each returned entry is wrapped into a Story and
 * its album ID, name and order are copied over. The album relation row is then inserted or
 * updated, and the album fields are pushed into that story's download, favourite, folder and
 * history rows. All writes share one transaction. The listener receives the stories plus the IDs
 * the server reported as not found.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SCompatibilityReq;
import KP.SCompatibilityResp;
import KP.SStoryx;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.DownloadStoryRelation;
import com.pf.babytingrapidly.database.entity.FavourStoryRelation;
import com.pf.babytingrapidly.database.entity.FolderStoryRelation;
import com.pf.babytingrapidly.database.entity.HistoryStory;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestCompatibility extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "compatibility";
    /**
     * The caller's list object is assigned directly to the request field, so it is not copied.
     */
    public RequestCompatibility(ArrayList<Long> vct) {
        super(FUNC_NAME);
        
        SCompatibilityReq compatibilityReq = new SCompatibilityReq();
        compatibilityReq.vecStoryID = vct;
        this.addRequestParam("req", compatibilityReq);
    }
    
    /**
     * Convenience form for a single story: passing 42 sends vecStoryID [42].
     */
    public RequestCompatibility(long id) {
        super(FUNC_NAME);
        
        SCompatibilityReq compatibilityReq = new SCompatibilityReq();
        ArrayList<Long> vct = new ArrayList<Long>();
        vct.add(id);
        compatibilityReq.vecStoryID = vct;
        this.addRequestParam("req", compatibilityReq);
    }
    
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SCompatibilityResp compatibilityResp = (SCompatibilityResp) response.get("resp");
        // Both results start null and stay null if the response lacks resp. stories also stays
        // null when the server returned no story entries.
        ArrayList<Long> vct = null;
        ArrayList<Story> stories = null;
        if (null != compatibilityResp) {
            vct = compatibilityResp.vecNotFount;
            ArrayList<SStoryx> storyList = compatibilityResp.vecStorys;
            
            if (storyList != null && storyList.size() > 0) {
                stories = new ArrayList<Story>();
                 //更新数据库内容
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    Story story;
                    for (SStoryx storyx : storyList) {
                        // Entries whose wrapStory result is null are skipped and never reach the
                        // database or the returned list.
                        story = wrapStory(storyx.sStory, true);
                        if (null == story) {
                            continue;
                        }
                        //增加专辑相关数据
                        if (storyx.uAlbumID > 0) {
                            story.albumId = storyx.uAlbumID;
                        }
                        if (null != storyx.strAlbumName && storyx.strAlbumName.length() > 0) {
                            story.storyAlbum = storyx.strAlbumName;
                        }
                        // The order is always copied, even when it is 0, and is cast to int.
                        story.albumOrder = (int) storyx.uOrderby;
                        //存数据库
                        if (story.albumId > 0) {
                            AlbumStoryRelationSql sql = AlbumStoryRelationSql.getInstance();
                            AlbumStoryRelation relation = sql.findByAlbumIdAndStoryId(story.albumId, 0, story.storyId, 0);
                            boolean insert = false;
                            if (null == relation) {
                                insert = true;
                                relation = new AlbumStoryRelation();
                            }
                            
                            relation.albumId = story.albumId;
                            relation.storyId = story.storyId;
                            relation.storyAlbum = story.storyAlbum;
                            relation.albumOrder = story.albumOrder;
                            relation.modeType = 0;
                            relation.albumModeType = 0;
                            
                            if (insert) {
                                EntityManager.getInstance().insert(relation);
                            } else {
                                EntityManager.getInstance().update(relation);
                            }
                        }
                        // The next four updates run even when albumId is 0. They write that 0,
                        // along with the name and order, into every mode-type-0 row for this story
                        // in each table.
                        EntityManager.getInstance().update(DownloadStoryRelation.class, "storyId = ? and modeType=?", 
                                new String[]{String.valueOf(story.storyId), String.valueOf(0)}, 
                                "albumId", String.valueOf(story.albumId),
                                "storyAlbum", story.storyAlbum,
                                "albumOrder", String.valueOf(story.albumOrder));
                        
                        EntityManager.getInstance().update(FavourStoryRelation.class, "storyId = ? and modeType=?", 
                                new String[]{String.valueOf(story.storyId), String.valueOf(0)}, 
                                "albumId", String.valueOf(story.albumId),
                                "storyAlbum", story.storyAlbum,
                                "albumOrder", String.valueOf(story.albumOrder));
                                
                        EntityManager.getInstance().update(FolderStoryRelation.class, "storyId = ? and modeType=?", 
                                new String[]{String.valueOf(story.storyId), String.valueOf(0)}, 
                                "albumId", String.valueOf(story.albumId),
                                "storyAlbum", story.storyAlbum,
                                "albumOrder", String.valueOf(story.albumOrder));
                                
                        EntityManager.getInstance().update(HistoryStory.class, "storyId = ? and modeType=?", 
                                new String[]{String.valueOf(story.storyId), String.valueOf(0)}, 
                                "albumId", String.valueOf(story.albumId),
                                "storyAlbum", story.storyAlbum,
                                "albumOrder", String.valueOf(story.albumOrder));
                        // A story is added only after all its writes succeed. If an exception
                        // stops the loop, the list holds only the stories processed before it.
                        stories.add(story);
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch(Exception e) {
                    // the transaction is rolled back; the response still goes out
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        
        // The listener is notified whether or not the transaction committed, and may receive null
        // for either argument.
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponse(stories, vct);
        }
        
        // The returned array always has two elements, mirroring the listener arguments.
        return new Object[]{stories, vct};
    }
}
