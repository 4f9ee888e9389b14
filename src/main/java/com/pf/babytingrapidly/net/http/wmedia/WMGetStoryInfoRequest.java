/*
 * Fetches one story's details, upserts its album-story relation inside a writer transaction, and
 * parses the accompanying user. It reports story and user to the listener, or reports error -1
 * when no story was parsed.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import org.json.JSONObject;

public class WMGetStoryInfoRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/Story/getStoryDetails";

    public WMGetStoryInfoRequest(long storyid) {
        super(ACTION);

        addRequestParam("story_id", storyid);
    }

    @Override
    public void onSuccess(JSONObject response) {

        Story story = null;
        WMUser iUser = null;

        // A null reply skips the database entirely and falls through to the error report below.
        if (null != response) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                JSONObject storyJson = mJsonParser.getJSONObjectFromJSON(response, "story", null);

                if (storyJson != null) {
                    story = parseWMStory(storyJson);
                    if (story != null) {
                        // Upsert keyed by album and story id with mode 1 on both sides: update
                        // when a row exists, insert otherwise.
                        AlbumStoryRelation relation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(story.albumId, 1, story.storyId, 1);
                        boolean insert = false;
                        if (null == relation) {
                            insert = true;
                            relation = new AlbumStoryRelation();
                        }

                        relation.albumId = story.albumId;
                        relation.storyId = story.storyId;
                        relation.storyAlbum = story.storyAlbum;
                        relation.albumOrder = story.albumOrder;
                        // Optional field, so a missing value stores 0.
                        relation.storyCount = mJsonParser.getIntFromJSON(storyJson, "album_story_count", 0);
                        relation.modeType = 1;
                        relation.albumModeType = 1;
                        if (insert) {
                            EntityManager.getInstance().insert(relation);
                        } else {
                            EntityManager.getInstance().update(relation);
                        }

                    }

                    // Parsed whenever the "story" object exists, even if parseWMStory returned
                    // null.
                    iUser = parseWMUser(mJsonParser.getJSONObjectFromJSON(response, "user", null));

                    // Committed whenever the "story" object is present, including when nothing was
                    // written because the story failed to parse.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                }
            } catch (Exception e) {

            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        // Success depends only on the story object. If a write threw after parsing, the story is
        // still reported even though its relation was not committed.
        if (null != story) {
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(story, iUser);
            }
        } else {
            if (mListenerDispatcher != null) {
                // A missing or unparsable story is reported as error -1 with an empty message and
                // no data.
                mListenerDispatcher.onResponseError(-1, "", null);
            }
        }

    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }

}
