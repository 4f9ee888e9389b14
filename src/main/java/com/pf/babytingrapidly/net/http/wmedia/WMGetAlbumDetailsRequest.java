/*
 * Fetches one album's details by id, stores the album, replaces that album's story relations with
 * the stories in the reply, and passes album, user and story list to the listener dispatcher. All
 * database writes in onSuccess share one writer transaction. That transaction is marked successful
 * only when the reply holds an "album" object and nothing throws. The listener is called after the
 * transaction ends in every case, so it may receive nulls or a partly filled list.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取节目详情信息
 *
 */
public class WMGetAlbumDetailsRequest extends BaseWMediaRequest {
    public static final String ACTION = "/Service/Album/getAlbumDetails";

    /**
     * Used by deleteByAlbumId, so old relations are cleared under the requested id rather than
     * under any id read from the reply.
     */
    private long mAlbumId = 0;

    public WMGetAlbumDetailsRequest(long iAlbumId) {
        super(ACTION);

        mAlbumId = iAlbumId;

        addRequestParam("album_id", iAlbumId);
    }

    @Override
    public void onSuccess(JSONObject response) {

        // Begun before the try so that the finally block always has an open transaction to end.
        EntityManager.getInstance().getWriter().beginTransaction();
        // These three stay null when the reply or its "album" object is missing, and the listener
        // then receives nulls.
        Album iAlbum = null;
        WMUser iUser = null;
        ArrayList<Story> iList = null;
        try {
            if (response != null) {
                JSONObject iAlbumJson = mJsonParser.getJSONObjectFromJSON(response, "album", null);

                if (iAlbumJson != null) {
                    iAlbum = parseWMAlbum(iAlbumJson);
                    // 存数据库
                    AlbumSql.getInstance().insertOrUpdate(iAlbum);

                    iUser = parseWMUser(mJsonParser.getJSONObjectFromJSON(response, "user", null));

                    JSONArray iArray = mJsonParser.getJSONArrayFromJSON(response, "storylist", null);
                    // 先删除再新增
                    AlbumStoryRelationSql.getInstance().deleteByAlbumId(mAlbumId, 1);

                    if (iArray != null) {
                        int length = iArray.length();
                        if (length > 0) {
                            iList = new ArrayList<>();

                            for (int i = 0; i < length; i++) {
                                JSONObject storyJson = iArray.getJSONObject(i);
                                Story iStory = parseWMStory(storyJson);
                                if (iStory != null) {
                                    // 用于保存节目和它的故事的关系
                                    AlbumStoryRelation iRelation = new AlbumStoryRelation();
                                    iRelation.storyId = iStory.storyId;
                                    // The relation's album id comes from the parsed story, not
                                    // from mAlbumId.
                                    iRelation.albumId = iStory.albumId;
                                    iRelation.albumOrder = iStory.albumOrder;
                                    iRelation.modeType = 1;
                                    iRelation.albumModeType = 1;
                                    // 可选字段
                                    iRelation.storyCount = mJsonParser.getIntFromJSON(storyJson, "album_story_count", 0);

                                    if (iAlbum != null)
                                        iRelation.storyAlbum = iAlbum.albumName;

                                    AlbumStoryRelationSql.getInstance().insertOrUpdate(iRelation);

                                    iList.add(iStory);
                                }
                            }
                        }
                    }

                    // Only reached when the album object exists. Without it, or after an
                    // exception, the transaction ends unmarked.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                }
            }
        } catch (Exception e) {

        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }

        // The list can be non-null but incomplete if an exception stopped the loop part way.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(iAlbum, iUser, iList);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
    }
}
