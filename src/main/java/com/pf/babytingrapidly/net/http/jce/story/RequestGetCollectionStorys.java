package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetCollectionReq;
import KP.SGetStoryxsResp;
import KP.SStoryx;

import com.pf.babytingrapidly.database.entity.CollectionStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 合辑中的故事，分页：从lastId之后取PAGE_SIZE个。故事与合辑的关系存库，监听者收到
 * (故事列表, 合辑故事总数)
 */
public class RequestGetCollectionStorys extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getCollectionStorys";
    private static final int PAGE_SIZE = 20;

    private long mCollectionId;
    private long mLastId;

    /**
     * @param lastId       上一页最后一个故事的id，0为第一页
     * @param lastModeType 上一页最后一个故事的modeType；合辑只含普通故事，按id分页即可
     */
    public RequestGetCollectionStorys(long collectionId, long lastId, int lastModeType) {
        super(FUNC_NAME);
        mCollectionId = collectionId;
        mLastId = lastId;
        SComm comm = getSComm();
        comm.uLastID = lastId;
        // The server returns at most PAGE_SIZE (20) stories after uLastID.
        comm.uCount = PAGE_SIZE;
        addRequestParam("req", new SGetCollectionReq(collectionId, comm));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetStoryxsResp resp = (SGetStoryxsResp) response.get("resp");
        ArrayList<Story> stories = new ArrayList<Story>();
        int total = 0;
        if (resp != null) {
            // total is the collection's full story count, not the size of this page. It stays 0
            // when resp is missing.
            total = (int) resp.uTotal;
            ArrayList<SStoryx> list = resp.vecStorys;
            // An empty page leaves the stored relations as they are, even on the first page.
            if (list != null && list.size() > 0) {
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    if (mLastId <= 0) {
                        // first page: the collection's list starts over
                        EntityManager.getInstance().remove(CollectionStoryRelation.class, "collectionId=?",
                                new String[]{String.valueOf(mCollectionId)});
                    }
                    for (SStoryx storyx : list) {
                        Story story = wrapStory(storyx.sStory, true);
                        if (story == null) {
                            continue;
                        }
                        if (storyx.uAlbumID > 0) {
                            story.albumId = storyx.uAlbumID;
                        }
                        if (storyx.strAlbumName != null && storyx.strAlbumName.length() > 0) {
                            story.storyAlbum = storyx.strAlbumName;
                        }
                        story.albumOrder = (int) storyx.uOrderby;

                        // The relation is filled after the album overrides above, so it holds the
                        // wrapper's album id, name and order.
                        CollectionStoryRelation relation = new CollectionStoryRelation();
                        relation.collectionId = mCollectionId;
                        relation.storyId = story.storyId;
                        relation.storyModeType = story.modeType;
                        relation.albumId = story.albumId;
                        relation.albumModeType = story.albumModeType;
                        relation.storyAlbum = story.storyAlbum;
                        relation.albumOrder = story.albumOrder;
                        EntityManager.getInstance().insert(relation);
                        stories.add(story);
                    }
                    // On an exception nothing is marked successful, but the stories gathered so
                    // far still reach the listener.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(stories, total);
        }
        return new Object[]{stories, total};
    }
}
