/*
 * Fetches the home page sections from the media service and replaces the locally cached home
 * layout with them. onSuccess reads the top-level "datalist" and, inside one database transaction,
 * wipes the section, banner and section-item relation tables. It then stores each section with its
 * position, plus the items listed under that section's own nested "datalist". Items are linked
 * back through WMHomeItemRelation rows carrying the section id, the item id and the item's index.
 * The parsed sections, each holding its items in DatasList, go to the listener dispatcher whether
 * or not storing succeeded; onError only forwards the failure.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMBanner;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.entity.WMHomeItemRelation;
import com.pf.babytingrapidly.database.entity.WMLiveRadio;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 首页内容获取
 */
public class WMHomepageRequest extends BaseWMediaRequest {

    
    /**
     * Service path handed to the base request in the constructor.
     */
    public static final String ACTION = "/Service/HomePage/getHomePage";
    
    public WMHomepageRequest() {
        super(ACTION);
    }

    /**
     * A null response, or a missing or empty "datalist", skips the transaction entirely and
     * dispatches an empty list, so the sections already cached in the database survive a blank
     * reply.
     */
    @Override
    public void onSuccess(JSONObject response) {
        // Built outside the transaction so it still reaches the listener if storing fails partway;
        // in that case it holds only the sections parsed before the exception.
        ArrayList<WMHome> homes = new ArrayList<WMHome>();
        if (response != null) {
            JSONArray iArray = mJsonParser.getJSONArrayFromJSON(response, "datalist", null);
            if (iArray != null) {
                int iLength = iArray.length();
                if (iLength > 0) {
                    // Clearing and refilling share one transaction: setTransactionSuccessful is
                    // reached only when the whole loop finishes, so if anything throws,
                    // endTransaction in finally closes without that mark and neither the deletes
                    // nor the inserts are committed.
                    EntityManager.getInstance().getWriter().beginTransaction();
                    try {
                        // Sections, banners and their links are removed before any insert, so the
                        // cache holds exactly this reply's sections; albums, album-story relations
                        // and radios are not cleared and are upserted below instead.
                        EntityManager.getInstance().removeAll(WMHomeItemRelation.class);
                        EntityManager.getInstance().removeAll(WMBanner.class);
                        EntityManager.getInstance().removeAll(WMHome.class);
                        for (int i = 0; i < iLength; i++) {
                            // A null element is skipped while i still advances, so _order keeps
                            // the server index: entries 0 and 2 stored after a null at index 1 get
                            // orders 0 and 2.
                            JSONObject iParam = mJsonParser.getJSONObjectFromJSONArray(iArray, i, null);
                            if (iParam != null) {
                                WMHome home = parseHomeItem(iParam);
                                if (home != null) {
                                    home._order = i;
                                    // The section row is written whatever its type; an unknown
                                    // type falls to default and is stored with no items.
                                    EntityManager.getInstance().insert(home);
                                    homes.add(home);
                                    JSONArray iDatas = null;
                                    // Every case reads the same nested "datalist" key; only the
                                    // item parser and the way each item is persisted differ by
                                    // type.
                                    switch (home.type) {
                                        // banners
                                        case 1: {
                                            // Banners: the banner table was just cleared, so each
                                            // one is a plain insert. With an empty nested list
                                            // DatasList is never assigned, matching the other
                                            // cases' length check.
                                            iDatas = mJsonParser
                                                    .getJSONArrayFromJSON(iParam, "datalist", null);
                                            if (iDatas != null) {
                                                int iTempLength = iDatas.length();
                                                ArrayList<WMBanner> banners = new ArrayList<WMBanner>();
                                                for (int j = 0; j < iTempLength; j++) {
                                                    WMBanner iBanner = parseBanner(mJsonParser
                                                            .getJSONObjectFromJSONArray(iDatas, j, null));
                                                    banners.add(iBanner);
                                                    EntityManager.getInstance().insert(iBanner);
                                                    WMHomeItemRelation relation = new WMHomeItemRelation();
                                                    relation.homeId = home.id;
                                                    relation.dataId = iBanner.id;
                                                    // itemOrder is j, the index in the nested array,
                                                    // which is how the items are put back in server
                                                    // order when read from the relation table.
                                                    relation.itemOrder = j;
                                                    EntityManager.getInstance().insert(relation);
                                                    home.DatasList = banners;
                                                }
                                            }
                                            break;
                                        }
                                        // hot stories
                                        case 2: {
                                            iDatas = mJsonParser
                                                    .getJSONArrayFromJSON(iParam, "datalist", null);
                                            if (iDatas != null) {
                                                int iTempLength = iDatas.length();
                                                if (iTempLength > 0) {
                                                    ArrayList<Story> storylist = new ArrayList<Story>();
                                                    for (int j = 0; j < iTempLength; j++) {
                                                        JSONObject storyJson = mJsonParser.getJSONObjectFromJSONArray(iDatas, j, null);
                                                        // Only the section link and the album-story link are
                                                        // written for a story here; the story entity itself
                                                        // is not inserted by this method.
                                                        Story iStory = parseWMStory(storyJson);
                                                        // A story that fails to parse is skipped but j still
                                                        // advances, so itemOrder can have gaps, for example
                                                        // 0 and 2 when the middle entry is dropped.
                                                        if (iStory != null) {
                                                            storylist.add(iStory);
                                                            WMHomeItemRelation relation = new WMHomeItemRelation();
                                                            relation.homeId = home.id;
                                                            relation.dataId = iStory.storyId;
                                                            relation.itemOrder = j;
                                                            EntityManager.getInstance().insert(relation);
                                                            // Looks up an existing album-story link first so
                                                            // that repeated refreshes update that row instead of
                                                            // adding a second one.
                                                            AlbumStoryRelation albumRelation = AlbumStoryRelationSql.getInstance()
                                                                    .findByAlbumIdAndStoryId(iStory.albumId, 1, iStory.storyId, 1);
                                                            boolean isNew = false;
                                                            if (albumRelation == null) {
                                                                albumRelation = new AlbumStoryRelation();
                                                                isNew = true;
                                                            }
                                                            albumRelation.albumId = iStory.albumId;
                                                            albumRelation.storyId = iStory.storyId;
                                                            albumRelation.storyAlbum = iStory.storyAlbum;
                                                            albumRelation.albumOrder = iStory.albumOrder;
                                                            // The album's story count is read from the story
                                                            // entry itself and defaults to 0 when the field is
                                                            // absent.
                                                            albumRelation.storyCount = mJsonParser.getIntFromJSON(storyJson, "album_story_count", 0);
                                                            albumRelation.modeType = 1;
                                                            albumRelation.albumModeType = 1;
                                                            if (isNew) {
                                                                EntityManager.getInstance().insert(albumRelation);
                                                            } else {
                                                                EntityManager.getInstance().update(albumRelation);
                                                            }

                                                        }
                                                    }
                                                    home.DatasList = storylist;
                                                }
                                            }
                                            break;
                                        }
                                        // hot albums
                                        case 3: {
                                            iDatas = mJsonParser
                                                    .getJSONArrayFromJSON(iParam, "datalist", null);
                                            if (iDatas != null) {
                                                int iTempLength = iDatas.length();
                                                if (iTempLength > 0) {
                                                    ArrayList<Album> albumlist = new ArrayList<Album>();
                                                    for (int j = 0; j < iTempLength; j++) {
                                                        JSONObject albumJson = mJsonParser.getJSONObjectFromJSONArray(iDatas, j, null);
                                                        Album iAlbum = parseWMAlbum(albumJson);
                                                        // Albums are not cleared above, so insertOrUpdate
                                                        // refreshes an album that may already be cached
                                                        // instead of duplicating it.
                                                        AlbumSql.getInstance().insertOrUpdate(iAlbum);
                                                        albumlist.add(iAlbum);
                                                        WMHomeItemRelation relation = new WMHomeItemRelation();
                                                        relation.homeId = home.id;
                                                        relation.dataId = iAlbum.albumId;
                                                        relation.itemOrder = j;
                                                        EntityManager.getInstance().insert(relation);
                                                    }
                                                    home.DatasList = albumlist;
                                                }
                                            }
                                            break;
                                        }
                                        // hot users
                                        case 4: {
                                            iDatas = mJsonParser
                                                    .getJSONArrayFromJSON(iParam, "datalist", null);
                                            if (iDatas != null) {
                                                int iTempLength = iDatas.length();
                                                if (iTempLength > 0) {
                                                    ArrayList<WMUser> userlist = new ArrayList<WMUser>();
                                                    for (int j = 0; j < iTempLength; j++) {
                                                        // Users get only section-link rows here; no user
                                                        // entity is written by this method.
                                                        WMUser iUser = parseWMUser(mJsonParser
                                                                .getJSONObjectFromJSONArray(iDatas, j, null));
                                                        if (iUser != null) {
                                                            userlist.add(iUser);
                                                            WMHomeItemRelation relation = new WMHomeItemRelation();
                                                            relation.homeId = home.id;
                                                            relation.dataId = iUser.id;
                                                            relation.itemOrder = j;
                                                            EntityManager.getInstance().insert(relation);
                                                        }
                                                    }
                                                    home.DatasList = userlist;
                                                }
                                            }
                                            break;
                                        }
                                        // live radio
                                        case 5: {
                                            iDatas = mJsonParser
                                                    .getJSONArrayFromJSON(iParam, "datalist", null);
                                            if (iDatas != null) {
                                                int iTempLength = iDatas.length();
                                                if (iTempLength > 0) {
                                                    ArrayList<WMLiveRadio> radiolist = new ArrayList<WMLiveRadio>();
                                                    for (int j = 0; j < iTempLength; j++) {

                                                        WMLiveRadio iRadio = parseLiveRadio(mJsonParser
                                                                .getJSONObjectFromJSONArray(iDatas, j, null));
                                                        radiolist.add(iRadio);
                                                        // Radios, like albums, persist across refreshes and
                                                        // are therefore upserted rather than plainly
                                                        // inserted.
                                                        EntityManager.getInstance().insertOrUpdate(iRadio);
                                                        WMHomeItemRelation relation = new WMHomeItemRelation();
                                                        relation.homeId = home.id;
                                                        relation.dataId = iRadio.id;
                                                        relation.itemOrder = j;
                                                        EntityManager.getInstance().insert(relation);
                                                    }
                                                    home.DatasList = radiolist;
                                                }
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    } catch (Exception e) {
                        // A storage failure is only printed; the caller still receives the homes
                        // list through onResponse, not an error callback.
                        e.printStackTrace();
                    } finally {
                        EntityManager.getInstance().getWriter().endTransaction();
                    }
                }
            }
        }
        // Reached on every success path, including a null response and a failed transaction, with
        // a list that may be empty or partial.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(homes);
        }
    }

    /**
     * Passes the failure unchanged to the listener; no cached data is touched, so the previously
     * stored home page stays available.
     */
    @Override
    public void onError(int aErrID, String aErrDesc, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(aErrID, aErrDesc, aRespnoseData);
        }
    }
}
