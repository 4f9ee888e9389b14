package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetCategoryStorysReq;
import KP.SGetCategoryStorysResp;
import KP.SStoryx;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 分类下的推荐故事（排行榜），故事存库后以列表交给监听者
 */
public class RequestGetCategoryStorys extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getCategoryStorys";

    public RequestGetCategoryStorys(long categoryId) {
        super(FUNC_NAME);
        SGetCategoryStorysReq req = new SGetCategoryStorysReq(categoryId, getSComm());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetCategoryStorysResp resp = (SGetCategoryStorysResp) response.get("resp");
        ArrayList<Story> stories = new ArrayList<Story>();
        // A missing resp or an empty story list writes nothing, and the listener gets an empty
        // list.
        if (resp != null && resp.vecStorys != null && resp.vecStorys.size() > 0) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                for (SStoryx storyx : resp.vecStorys) {
                    Story story = wrapStory(storyx.sStory, true);
                    // Stories that wrapStory returns as null are skipped and not handed on.
                    if (story == null) {
                        continue;
                    }
                    // The wrapper's album id and name replace the story's own only when present.
                    // albumOrder is always taken, even when it is 0.
                    if (storyx.uAlbumID > 0) {
                        story.albumId = storyx.uAlbumID;
                    }
                    if (storyx.strAlbumName != null && storyx.strAlbumName.length() > 0) {
                        story.storyAlbum = storyx.strAlbumName;
                    }
                    story.albumOrder = (int) storyx.uOrderby;
                    stories.add(story);
                }
                // An exception ends the transaction without it being marked successful, yet the
                // stories gathered up to that point are still handed on.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(stories);
        }
        return new Object[]{stories};
    }
}
