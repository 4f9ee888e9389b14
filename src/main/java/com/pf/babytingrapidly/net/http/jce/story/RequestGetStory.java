/*
 * Requests one story by id and stores it locally. The constructor sends the id together with the
 * common header. onRequestSuccess converts the returned SStory through wrapStory. When the story
 * has an album, it inserts or updates the story's album relation in the same writer transaction.
 * It then passes the story, or null, to the listener dispatcher and returns it as the only array
 * element.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetStoryReq;
import KP.SStory;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

public class RequestGetStory extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getStory";

    private long mStoryId;
    private SComm mSComm;

    /**
     * 根据 StoryId 获取 故事信息
     *
     * @param storyId
     */
    public RequestGetStory(long storyId) {
        super(FUNC_NAME);
        mStoryId = storyId;

        mSComm = getSComm();

        SGetStoryReq request = new SGetStoryReq(mStoryId, mSComm);

        addRequestParam("req", request);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket pResponse) {
        // The story struct is read under the key "resp". If it is absent, story stays null and no
        // database work runs.
        SStory resp = (SStory) pResponse.get("resp");
        Story story = null;
        if (resp != null) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                story = wrapStory(resp, true);
                // A story with albumId 0 or below gets no relation row.
                if (story != null && story.albumId > 0) {
                    // Both mode-type arguments are 0, matching the modeType and albumModeType
                    // written below. A later call therefore finds the row saved now and updates it
                    // instead of inserting a second one.
                    AlbumStoryRelation albumRelation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(story.albumId, 0, story.storyId, 0);
                    boolean isInsert = false;
                    if (albumRelation == null) {
                        albumRelation = new AlbumStoryRelation();
                        isInsert = true;
                    }
                    albumRelation.albumId = story.albumId;
                    albumRelation.storyId = story.storyId;
                    albumRelation.storyAlbum = story.storyAlbum;
                    albumRelation.albumOrder = story.albumOrder;
                    albumRelation.modeType = 0;
                    albumRelation.albumModeType = 0;

                    // isInsert is true only when the lookup returned nothing, so each album–story
                    // pair is stored once.
                    if (isInsert) {

                        EntityManager.getInstance().insert(albumRelation);
                    } else {
                        EntityManager.getInstance().update(albumRelation);
                    }

                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }

        // The dispatcher receives null when resp was missing or wrapStory returned null.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(story);
        }

        return new Object[]{story};

    }

}
