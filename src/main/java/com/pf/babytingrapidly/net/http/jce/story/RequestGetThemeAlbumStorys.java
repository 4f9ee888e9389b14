/*
 * Pages through the stories of a theme album, twenty at a time, and mirrors them into the local
 * database. The constructor builds the page cursor from the last story already loaded: its id
 * becomes uLastID and its radio flag picks eSrc. onRequestSuccess works in one writer transaction.
 * On the first page it records the server timestamp. It then converts each mixed story, upserts
 * its album relation when it has an album, upserts its theme-album relation and collects it. The
 * list and the server total go to the dispatcher and are returned as a two-element array.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetThemeAlbumStorysReq;
import KP.SGetThemeAlbumStorysResp;
import KP.SMixStory;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.ThemeAlbumStoryRelation;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.ThemeAlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetThemeAlbumStorys extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getThemeAlbumStorys";
    private static final int PAGE_SIZE = 20;

    private long mAlbumId;
    /**
     * 0 marks the first page. onRequestSuccess checks it to decide whether to save the timestamp.
     */
    private long mLastId;

    public RequestGetThemeAlbumStorys(long albumId, Story lastStory) {

        super(FUNC_NAME);
        mAlbumId = albumId;

        // With no last story the cursor and eSrc are both 0, which requests the first page.
        // Otherwise a radio story with id 345, for example, gives uLastID 345 and eSrc 1.
        mLastId = 0;
        int modeType = 0;
        if (lastStory != null) {
            mLastId = lastStory.storyId;
            modeType = lastStory.isRadioStory() ? 1 : 0;
        }
        SComm scomm = getSComm();
        // The page size travels in the common header rather than in the request struct.
        scomm.uCount = PAGE_SIZE;
        scomm.uLastID = mLastId;

        SGetThemeAlbumStorysReq request = new SGetThemeAlbumStorysReq();
        request.uAlbumID = albumId;
        request.sComm = scomm;
        request.eSrc = modeType;
        addRequestParam("req", request);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket pResponse) {
        SGetThemeAlbumStorysResp resp = (SGetThemeAlbumStorysResp) pResponse.get("resp");

        ArrayList<Story> storyList = new ArrayList<Story>();
        int total = 0;
        if (resp != null) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                // Only the first page (mLastId 0 or below) refreshes the stored timestamp, which
                // is keyed by this theme album id.
                if (mLastId <= 0) {
                    updateJceTimeStamp(resp.uStamp);
                }

                // uTotal is the server's full story count for the theme album, not the size of
                // this page.
                total = (int) resp.uTotal;

                if (resp.vStorys != null && resp.vStorys.size() > 0) {
                    int count = resp.vStorys.size();

                    for (int i = 0; i < count; i++) {
                        SMixStory sMixStory = resp.vStorys.get(i);
                        Story story = null;
                        // eSrc 0 takes the traditional story through wrapStory, and eSrc 1 takes
                        // the host story through wrapWMStory. Any other value, or a missing
                        // traditional wrapper, leaves story null, and that entry is skipped.
                        if (sMixStory.eSrc == 0) {
                            if (sMixStory.sTraditionStoryx != null) {
                                story = wrapStory(sMixStory.sTraditionStoryx.sStory, true);
                            }
                        } else if (sMixStory.eSrc == 1) {
                            story = wrapWMStory(sMixStory.sHostStory);
                        }
                        if (story == null) {
                            continue;
                        }

                        // For traditional stories the album fields come from the wrapper. A radio
                        // album id wins and sets albumModeType 1 without a name or order.
                        // Otherwise a plain album id sets the name, the order and albumModeType 0.
                        // If both ids are 0, the story keeps what wrapStory set.
                        if (sMixStory.eSrc == 0) {
                            if (sMixStory.sTraditionStoryx.uRadioAlbumID > 0) {
                                story.albumId = sMixStory.sTraditionStoryx.uRadioAlbumID;
                                story.albumModeType = 1;
                            } else if (sMixStory.sTraditionStoryx.uAlbumID > 0) {
                                story.albumId = sMixStory.sTraditionStoryx.uAlbumID;
                                story.storyAlbum = sMixStory.sTraditionStoryx.strAlbumName;
                                story.albumOrder = (int) sMixStory.sTraditionStoryx.uOrderby;
                                story.albumModeType = 0;
                            }
                        }

                        if (story.albumId > 0) {
                            // The lookup key includes both mode types, so a radio relation and a
                            // plain relation for the same ids stay separate rows.
                            AlbumStoryRelation albumRelation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(story.albumId, story.albumModeType,story.storyId, story.modeType);
                            boolean isInsert = false;
                            if (albumRelation == null) {
                                albumRelation = new AlbumStoryRelation();
                                isInsert = true;
                            }
                            albumRelation.albumId = story.albumId;
                            albumRelation.storyId = story.storyId;
                            albumRelation.storyAlbum = story.storyAlbum;
                            albumRelation.albumOrder = story.albumOrder;
                            albumRelation.modeType = story.modeType;
                            albumRelation.albumModeType = story.albumModeType;
                            if (isInsert) {
                                EntityManager.getInstance().insert(albumRelation);
                            } else {
                                EntityManager.getInstance().update(albumRelation);
                            }
                        }

                        // Every kept story, with or without an album, gets a theme-album relation
                        // keyed by theme album id, story id and mode type.
                        ThemeAlbumStoryRelation relation = ThemeAlbumStoryRelationSql.getInstance()
                                .findByAlbumIdAndStoryId(mAlbumId, story.storyId, story.modeType);
                        boolean isInsert = false;
                        if (relation == null) {
                            isInsert = true;
                            relation = new ThemeAlbumStoryRelation();
                        }
                        relation.themeAlbumId = mAlbumId;
                        relation.storyId = story.storyId;
                        relation.modeType = story.modeType;
                        // Each row stores the server total, so a later page refreshes the count on
                        // the rows it touches.
                        relation.storyCount = total;
                        relation.albumId = story.albumId;
                        relation.storyAlbum = story.storyAlbum;
                        relation.albumOrder = story.albumOrder;

                        if (isInsert) {
                            ThemeAlbumStoryRelationSql.getInstance().insert(relation);
                        } else {
                            ThemeAlbumStoryRelationSql.getInstance().update(relation);
                        }


                        storyList.add(story);
                    }
                }
                // Marks the transaction for commit. It is reached only when no exception left the
                // loop.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }


        // total stays 0 and the list stays empty when resp is missing.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(storyList,total);
        }

        return new Object[]{storyList,total};
    }

    /**
     * Upserts the timestamp row keyed by servant name, function name and the theme album id as a
     * string, so each theme album keeps its own stamp. requestTime records the local store time in
     * milliseconds.
     */
    private void updateJceTimeStamp(long iTtimeStamp) {
        JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(),String.valueOf(mAlbumId));
        if (timestamp == null) {
            timestamp = new JceTimeStamp();
            timestamp.servantName = getServantName();
            timestamp.funcName = getFuncName();
            timestamp.param1 = String.valueOf(mAlbumId);
            timestamp.requestTime = System.currentTimeMillis();
            timestamp.timestamp = iTtimeStamp;

            JceTimeStampSql.getInstance().insert(timestamp);
        } else {
            timestamp.requestTime = System.currentTimeMillis();
            timestamp.timestamp = iTtimeStamp;
            JceTimeStampSql.getInstance().update(timestamp);
        }
    }

    /**
     * Errors are forwarded to the dispatcher, and null is returned instead of a result array.
     */
    @Override
    public Object[] onRequestError(int pErrorNo, String pErrorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(pErrorNo, pErrorMessage, aRespnoseData);
        }
        return null;
    }
}
