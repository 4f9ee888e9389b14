/*
 * Loads a user's page of content: albums, stories and the user record, 20 items per request, keyed
 * by the last story id seen. The first page (last id 0) clears the user's relation rows of mode 1
 * and rebuilds them. It stores each album with its position, upserts each story's album relation,
 * and links every item to the user. Later pages only add stories and their links, without removing
 * anything. Each branch runs in its own writer transaction, and the listener is called after it
 * ends with lists that are never null but may be empty.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.UserDataRelation;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WMGetAnchorDetailsRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/User/getUserDetails";

    /**
     * Becomes the uid of every UserDataRelation row written and of the rows removed on the first
     * page.
     */
    private long mUserId;
    /**
     * Sent as "last_id". A value of 0 selects the first-page branch in onSuccess, which rebuilds
     * rather than appends.
     */
    private long mLastStoryId;

    public WMGetAnchorDetailsRequest(long anchorId, long lastid) {
        super(ACTION);
        mUserId = anchorId;
        mLastStoryId = lastid;

        addRequestParam("user_id", anchorId);
        addRequestParam("last_id", mLastStoryId);
        // Fixed page size sent with every request.
        addRequestParam("page_size", 20);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // First page: wipe and rebuild. Any other value only appends the next page of stories.
        if (mLastStoryId == 0) {
            WMUser user = null;
            ArrayList<Album> albumlist = new ArrayList<Album>();
            ArrayList<Story> storylist = new ArrayList<Story>();

            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                // Removes both album rows (dataType 2) and story rows (dataType 1) of mode 1 for
                // this user. It runs before the null check, so a null reply that throws nothing
                // still commits an empty set.
                EntityManager.getInstance().remove(UserDataRelation.class,
                        "uid=? and modeType=?",
                        new String[]{String.valueOf(mUserId), String.valueOf(1)});

                if (null != response) {
                    JSONObject userjson = mJsonParser.getJSONObjectFromJSON(response, "user", null);
                    user = parseWMUser(userjson);

                    JSONArray list = mJsonParser.getJSONArrayFromJSON(response, "albumlist", null);
                    if (list != null) {
                        int length = list.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                // Entries that are not objects come back as null, and
                                // parseWMAlbum's null result then skips them.
                                JSONObject albumjsonobject = mJsonParser.getJSONObjectFromJSONArray(list, i, null);
                                Album album = parseWMAlbum(albumjsonobject);
                                if (album != null) {
                                    AlbumSql.getInstance().insertOrUpdate(album);

                                    UserDataRelation iRelation = new UserDataRelation();
                                    iRelation.uid = mUserId;
                                    iRelation.dataId = album.albumId;
                                    // Position is the index in the reply array, so skipped entries
                                    // leave gaps. For example, if entry 1 fails to parse, the
                                    // stored orders are 0 and 2.
                                    iRelation.uOrder = i;
                                    // 2 marks album links; the story links below use 1.
                                    iRelation.dataType = 2;
                                    iRelation.modeType = 1;
                                    EntityManager.getInstance().insert(iRelation);

                                    albumlist.add(album);
                                }
                            }
                        }
                    }

                    list = mJsonParser.getJSONArrayFromJSON(response, "storylist", null);
                    if (list != null) {
                        int length = list.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {

                                JSONObject itemobj = mJsonParser.getJSONObjectFromJSONArray(list, i, null);
                                Story iStory = parseWMStory(itemobj);
                                if (iStory != null) {
                                    // Looks up an existing relation for this album/story pair with
                                    // mode 1 on both sides. It is updated when found and inserted
                                    // otherwise, so repeated fetches do not duplicate it.
                                    AlbumStoryRelation relation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(iStory.albumId, 1, iStory.storyId, 1);
                                    boolean insert = false;
                                    if (null == relation) {
                                        relation = new AlbumStoryRelation();
                                        insert = true;
                                    }
                                    relation.albumId = iStory.albumId;
                                    relation.storyId = iStory.storyId;
                                    relation.storyAlbum = iStory.storyAlbum;
                                    relation.albumOrder = iStory.albumOrder;
                                    // Optional field, so a missing value stores 0.
                                    relation.storyCount = mJsonParser.getIntFromJSON(itemobj, "album_story_count", 0);
                                    relation.modeType = 1;
                                    relation.albumModeType = 1;
                                    if (insert) {
                                        EntityManager.getInstance().insert(relation);
                                    } else {
                                        EntityManager.getInstance().update(relation);
                                    }

                                    // Story links get no uOrder here, unlike album links.
                                    UserDataRelation iRelation = new UserDataRelation();
                                    iRelation.uid = mUserId;
                                    iRelation.dataId = iStory.storyId;
                                    iRelation.dataType = 1;
                                    iRelation.modeType = 1;
                                    EntityManager.getInstance().insert(iRelation);

                                    storylist.add(iStory);
                                }
                            }
                        }
                    }

                }
                // Reached even when the reply is null. An exception skips it, so none of this
                // branch's writes, including the removal, are committed.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }

            // After an exception the lists may still hold items added before the throw, even
            // though their rows were not committed.
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(user, albumlist, storylist);
            }
        } else {
            // Later page: nothing is removed first, so the user's links grow with each page.
            ArrayList<Story> storylist = new ArrayList<Story>();

            EntityManager.getInstance().getWriter().beginTransaction();
            try {

                if (null != response) {
                    JSONArray list = mJsonParser.getJSONArrayFromJSON(response, "storylist", null);
                    if (list != null) {
                        int length = list.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {

                                JSONObject itemobj = mJsonParser.getJSONObjectFromJSONArray(list, i, null);
                                Story iStory = parseWMStory(itemobj);
                                if (iStory != null) {
                                    AlbumStoryRelation relation = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(iStory.albumId, 1, iStory.storyId, 1);
                                    boolean insert = false;
                                    if (null == relation) {
                                        insert = true;
                                        relation = new AlbumStoryRelation();
                                    }

                                    relation.albumId = iStory.albumId;
                                    relation.storyId = iStory.storyId;
                                    relation.storyAlbum = iStory.storyAlbum;
                                    relation.albumOrder = iStory.albumOrder;
                                    relation.storyCount = mJsonParser.getIntFromJSON(itemobj, "album_story_count", 0);
                                    relation.modeType = 1;
                                    relation.albumModeType = 1;
                                    if (insert) {
                                        EntityManager.getInstance().insert(relation);
                                    } else {
                                        EntityManager.getInstance().update(relation);
                                    }

                                    UserDataRelation iRelation = new UserDataRelation();
                                    iRelation.uid = mUserId;
                                    iRelation.dataId = iStory.storyId;
                                    iRelation.dataType = 1;
                                    iRelation.modeType = 1;
                                    EntityManager.getInstance().insert(iRelation);

                                    storylist.add(iStory);
                                }
                            }
                        }
                    }

                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }

            if (mListenerDispatcher != null) {
                // Only the new stories are reported. The user and albums come from the first page
                // alone.
                mListenerDispatcher.onResponse(storylist);
            }
        }

    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        // Transport or server errors are passed through unchanged.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }
}
