/*
 * Turns structures from "wealth" service responses into local Album, Story, Collection,
 * UpdateHistory and WMUser entities, and usually saves them through the SQL singletons. Most
 * wrappers follow the same steps. They derive a mode type and an id, look up the existing row,
 * copy the server fields onto it, and work out the isNew flag. They then insert or update the row.
 * A new row counts as new when its server stamp is later than the first-boot time kept in shared
 * preferences. An existing row counts as new when its stamp has changed. Any cargo (price) record
 * is saved before its id is stored on the album or history row.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

import KP.SAlbum;
import KP.SCollection;
import KP.SHAlbum;
import KP.SNetStory;
import KP.SRFile;
import KP.SRadioAlbum;
import KP.SRadioHost;
import KP.SRadioStory;
import KP.SStory;
import KP.SThemeAlbum;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.UpdateHistorySql;
import com.pf.babytingrapidly.net.http.jce.JceHttpBaseRequest;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Base for every request sent to the "wealth" servant. Subclasses supply only the function name
 * and their own response and result types.
 */
public abstract class BaseWealthRequest<Resp, Result> extends JceHttpBaseRequest<Resp, Result> {
    /**
     * Servant name passed to the base JCE request for every subclass.
     */
    public static final String SERVANT_NAME = "wealth";

    /**
     * funcName selects the remote function within the wealth servant.
     */
    public BaseWealthRequest(String funcName) {
        super(SERVANT_NAME, funcName);
    }

    /**
     * The message comes from a KidWealthException built from the error code alone, so the same
     * code always shows the same text.
     */
    @Override
    protected String getErrorMessage(int errCode, String errMsg) {
        KidWealthException e = new KidWealthException(errCode);
        return e.getErrorMessage();
    }

    /**
     * Builds an Album from a server album. When bInsert is true it also syncs the album into the
     * local table and returns the stored state. When bInsert is false it returns a detached object
     * and writes no album row, but it still saves any cargo. A null input gives null.
     */
    protected Album wrapAlbum(SAlbum sAlbum, boolean bInsert) {
        if (sAlbum == null)
            return null;
        // 有主播和电台专辑ID时为模式1，否则为模式0
        int modeType = sAlbum.uRadioHostId > 0 && sAlbum.uRadioAlbumId > 0 ? 1
                : 0;
        // The same server album can be keyed two ways. For example, uRadioHostId=5,
        // uRadioAlbumId=9 and uID=100 give modeType 1 and albumId 9. If either radio id is 0, the
        // result is modeType 0 and albumId 100.
        long albumId = modeType == 1 ? sAlbum.uRadioAlbumId
                : sAlbum.uID;
        if (bInsert) {
            // Lookup is by id and mode together, so mode 0 and mode 1 albums with equal ids stay
            // separate rows.
            Album album = AlbumSql.getInstance().findById(albumId, modeType);
            boolean insert = false;
            if (album == null) {
                insert = true;
                album = new Album();
            }
            album.albumId = albumId;
            album.modeType = modeType;
            album.albumName = sAlbum.strName;
            album.albumDesc = sAlbum.strIntro;
            album.storyType = sAlbum.eType;
            album.albumLogoUrl = getCompatibilityImageUrl(sAlbum.sLogo.strUrl);
            album.AlbumLogoVersion = sAlbum.sLogo.uVer;
            album.albumPicUrl = getCompatibilityImageUrl(sAlbum.sPic.strUrl);
            album.AlbumPicVersion = sAlbum.sPic.uVer;
            album.storyCount = (int) sAlbum.uStoryCount;
            album.hotRank = sAlbum.uRank;
            album.playCount = sAlbum.uHitCount;
            album.ageBegin = sAlbum.iAgeBegin;
            album.ageEnd = sAlbum.iAgeEnd;
            album.uPreCount = sAlbum.uPreCount;
            album.strDesc = sAlbum.strDesc;
            album.radioHostName = sAlbum.sRadioHostName;

            // The cargo row is written before its id is copied onto the album, so the album's
            // cargoId refers to a saved record.
            if (sAlbum.sCargo != null) {
                Cargo cargo = new Cargo();
                cargo.wrapCargo(sAlbum.sCargo);
                CargoSql.getInstance().insetOrUpdate(cargo);
                album.cargoId = cargo.mCargoID;
                album.albumPrice = cargo.getRMB();
                album.strSupplier = cargo.strSupplier;
            }

            // Keywords are joined with a trailing separator, so ["a","b"] becomes "a_b_" and an
            // empty array gives an empty string.
            if (sAlbum.strKeywords != null) {
                StringBuilder keywords = new StringBuilder();
                for (String woker : sAlbum.strKeywords) {
                    keywords.append(woker);
                    keywords.append("_");
                }
                album.keywords = keywords.toString();
            }

            // A fresh row is new only if the server stamp is after the first-boot time in
            // preferences. If that key is missing, the default 0 makes any positive stamp count as
            // new.
            if (insert) {
                if (sAlbum.uStamp > SharedPreferencesUtil.getLong(
                        "key_first_boot_time", 0))
                    album.isNew = 1;
                else
                    album.isNew = 0;
            } else {
                if (sAlbum.uStamp != album.timestamp)
                    album.isNew = 1;
                else
                    album.isNew = 0;
            }
            album.timestamp = sAlbum.uStamp;
            // The host id is kept only for radio (mode 1) albums. Mode 0 albums get uid 0 here.
            album.uid = modeType == 1 ? sAlbum.uRadioHostId : 0;

            // Existing rows are updated column by column as name/value pairs, with numbers turned
            // into strings. Only the listed columns change in the table.
            if (insert)
                AlbumSql.getInstance().insert(album);
            else
                AlbumSql.getInstance().update(album.albumId, album.modeType,
                        "albumName", album.albumName,
                        "albumDesc", album.albumDesc,
                        "storyType",
                        String.valueOf(album.storyType),
                        "isNew", String.valueOf(album.isNew),
                        "storyCount",
                        String.valueOf(album.storyCount),
                        "hotRank", String.valueOf(album.hotRank),
                        "playCount",
                        String.valueOf(album.playCount),
                        "timestamp", String.valueOf(album.timestamp),
                        "albumLogoUrl", album.albumLogoUrl,
                        "AlbumLogoVersion",
                        String.valueOf(album.AlbumLogoVersion),
                        "albumPicUrl", album.albumPicUrl,
                        "AlbumPicVersion",
                        String.valueOf(album.AlbumPicVersion),
                        "timestamp", String.valueOf(album.timestamp),
                        "ageBegin", String.valueOf(album.ageBegin),
                        "ageEnd", String.valueOf(album.ageEnd),
                        "uid", String.valueOf(album.uid),
                        "keywords", album.keywords,
                        "cargoId", String.valueOf(album.cargoId),
                        "albumPrice", album.albumPrice,
                        "uPreCount", String.valueOf(album.uPreCount),
                        "strDesc", album.strDesc,
                        "radioHostName", album.radioHostName,
                        "strSupplier", album.strSupplier);
            return album;
        } else {
            // Detached path. There is no lookup, so hotRank, playCount, isNew, timestamp,
            // radioHostName and strSupplier are not filled from the server.
            Album album = new Album();
            album.albumId = albumId;
            album.modeType = modeType;
            album.albumName = sAlbum.strName;
            album.albumDesc = sAlbum.strIntro;
            album.storyType = sAlbum.eType;
            album.albumLogoUrl = getCompatibilityImageUrl(sAlbum.sLogo.strUrl);
            album.AlbumLogoVersion = sAlbum.sLogo.uVer;
            album.albumPicUrl = getCompatibilityImageUrl(sAlbum.sPic.strUrl);
            album.AlbumPicVersion = sAlbum.sPic.uVer;
            album.storyCount = (int) sAlbum.uStoryCount;
            album.ageBegin = sAlbum.iAgeBegin;
            album.ageEnd = sAlbum.iAgeEnd;
            album.uPreCount = sAlbum.uPreCount;
            album.strDesc = sAlbum.strDesc;
            if (sAlbum.sCargo != null) {
                Cargo cargo = new Cargo();
                cargo.wrapCargo(sAlbum.sCargo);
                CargoSql.getInstance().insetOrUpdate(cargo);
                album.cargoId = cargo.mCargoID;
                album.albumPrice = cargo.getRMB();
            }

            if (sAlbum.strKeywords != null) {
                StringBuilder keywords = new StringBuilder();
                for (String woker : sAlbum.strKeywords) {
                    keywords.append(woker);
                    keywords.append("_");
                }
                album.keywords = keywords.toString();
            }
            // Unlike the insert path, uid here is the raw host id whatever the mode.
            album.uid = sAlbum.uRadioHostId;
            return album;
        }

    }

    /**
     * @param url 原始图片url
     * @return 带查询参数时，截去"?"前最后一个"/"及其后的部分；否则原样返回
     */
    private static String getCompatibilityImageUrl(String url) {
        // Null or empty input gives an empty string, so callers always get a non-null value.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int pos = url.indexOf("?");
        if (pos > 0) {
            return url.substring(0, url.lastIndexOf("/", pos));
        } else {
            return url;
        }
    }

    /**
     * Saves a theme album under the fixed mode type 4. That keeps its ids apart from ordinary and
     * radio albums. A null input gives null.
     */
    protected Album wrapThemeAlbum(SThemeAlbum sAlbum) {
        if (sAlbum == null)
            return null;
        int model_type_theme = 4;

        // An existing row is reused, so fields not copied below keep their stored values and are
        // written back unchanged in the update.
        Album album = AlbumSql.getInstance().findById(sAlbum.uID, model_type_theme);
        boolean insert = false;
        if (album == null) {
            insert = true;
            album = new Album();
        }
        album.albumId = sAlbum.uID;
        album.modeType = model_type_theme;
        album.albumName = sAlbum.strName;
        album.storyType = sAlbum.eType;
        album.storyCount = (int) sAlbum.uStoryCount;
        // Theme logos are kept as sent, without the URL trimming used for other albums.
        album.albumLogoUrl = sAlbum.sLogo.strUrl;
        album.AlbumLogoVersion = sAlbum.sLogo.uVer;

        if (insert)
            AlbumSql.getInstance().insert(album);
        else
            AlbumSql.getInstance().update(album.albumId, model_type_theme,
                    "albumName", album.albumName,
                    "albumDesc", album.albumDesc,
                    "storyType",
                    String.valueOf(album.storyType), "isNew",
                    String.valueOf(album.isNew), "albumLogoUrl",
                    album.albumLogoUrl,
                    "AlbumLogoVersion",
                    String.valueOf(album.AlbumLogoVersion),
                    "albumPicUrl", album.albumPicUrl,
                    "AlbumPicVersion",
                    String.valueOf(album.AlbumPicVersion),
                    "timestamp", String.valueOf(album.timestamp),
                    "ageBegin", String.valueOf(album.ageBegin),
                    "ageEnd", String.valueOf(album.ageEnd),
                    "keywords", album.keywords,
                    "cargoId", String.valueOf(album.cargoId));
        return album;
    }

    /**
     * Converts a server story. With bInsert it merges the story into the local table, and without
     * it the story is built in memory only. Stories with no id (uID 0 or less) or no name are
     * dropped as null before any lookup.
     */
    @Override
    protected Story wrapStory(SStory iStory, boolean bInsert) {
        if (iStory == null || iStory.uID <= 0
                || iStory.strName == null
                || iStory.strName.length() == 0)
            return null;

        // Same mode rule as albums. Both radio ids must be positive for mode 1 and the radio story
        // id.
        int modeType = iStory.uRadioHostId > 0 && iStory.uRadioStoryId > 0 ? 1
                : 0;
        long storyId = modeType == 1 ? iStory.uRadioStoryId
                : iStory.uID;
        Story story;
        boolean insert = false;

        if (bInsert) {
            story = StorySql.getInstance().findStoryById(storyId, modeType);
            if (story == null) {
                story = new Story();
                insert = true;
            }
        } else {
            story = new Story();
        }
        story.storyId = storyId;
        story.modeType = modeType;
        story.storyType = iStory.eType;
        story.storyName = iStory.strName;
        story.storySlen = (int) iStory.uSeconds;
        story.storyAnc = iStory.strAnnouncer;
        story.storyDesc = iStory.sDesc;
        story.isEncode = 0;
        story.ageBegin = iStory.iAgeBegin;
        story.ageEnd = iStory.iAgeEnd;

        long timestamp = iStory.uStamp;

        story.storyLogoUrl = getCompatibilityImageUrl(iStory.sLogo.strUrl);
        story.storyLogoVersion = iStory.sLogo.uVer;

        story.storyPicUrl = getCompatibilityImageUrl(iStory.sPic.strUrl);
        story.storyPicVersion = iStory.sPic.uVer;

        // Resource slot 0 is taken as low quality and slot 1 as high quality. With only one entry,
        // the high-quality fields keep their earlier values.
        ArrayList<SRFile> vecRes = iStory.vecRes;
        if (vecRes.size() > 0) {
            SRFile sRFile0 = vecRes.get(0);
            story.storyLowRes = sRFile0.strUrl;
            story.storyLowResVersion = sRFile0.uVer;
            story.storyLowResSize = sRFile0.uSize;
        }

        if (vecRes.size() > 1) {
            SRFile sRFile1 = vecRes.get(1);
            story.storyHighRes = sRFile1.strUrl;
            story.storyHighResVersion = sRFile1.uVer;
            story.storyHighResSize = sRFile1.uSize;
        }

        story.lrcurl = iStory.sLrc.strUrl;
        story.lrcver = iStory.sLrc.uVer;

        // isNew is worked out only when syncing with the table. Detached stories are never marked
        // new.
        if (bInsert) {
            if (insert) {
                if (timestamp > SharedPreferencesUtil.getLong(
                        "key_first_boot_time", 0))
                    story.isNew = 1;
                else
                    story.isNew = 0;
            } else {
                if (timestamp != story.timestamp)
                    story.isNew = 1;
                else
                    story.isNew = 0;
            }

        } else {
            story.isNew = 0;
        }
        // The timestamp is overwritten only after the isNew comparison above has read the old
        // value.
        story.timestamp = timestamp;
        // Records when the resource URLs were last refreshed from the server, in epoch
        // milliseconds.
        story.UrlTimeStamp = System.currentTimeMillis();
        story.eTest = iStory.eTest;
        // The hit count never goes down. For example, a stored 120 and a server 100 keep 120, and
        // a server 150 gives 150.
        story.hitCount = iStory.uHitCount > story.hitCount ? iStory.uHitCount
                : story.hitCount;
        story.hitCountDaily = iStory.uHitCountDaily;
        story.supportCount = iStory.uFavoriteCount;
        story.uid = modeType == 1 ? iStory.uRadioHostId : 0;
        // Nothing is written when bInsert is false. Otherwise the row is inserted or fully
        // updated.
        if (bInsert)
            if (insert)
                StorySql.getInstance().insert(story);
            else
                StorySql.getInstance().update(story);
        // The report call runs on every path, whether or not the story was saved.
        KPReport.onTJAction(1, 1,
                story.storyId, story.modeType, false);
        return story;
    }

    /**
     * Variant that also applies purchase state from a cargo point. It has no null or empty-name
     * guard, so iStory must be non-null.
     */
    @Override
    protected Story wrapStory(SStory iStory,
                              boolean bInsert,
                              CargoPoint cargoPoint,
                              boolean isUpdatePayStatus,
                              boolean isCharge) {

        int modeType = iStory.uRadioHostId > 0 && iStory.uRadioStoryId > 0 ? 1
                : 0;
        long storyId = modeType == 1 ? iStory.uRadioStoryId
                : iStory.uID;
        Story story;
        boolean insert = false;

        // 图书的下载需要更新到数据库
        if (bInsert || iStory.eType == 103) {
            story = StorySql.getInstance().findStoryById(storyId, modeType);
            if (story == null) {
                insert = true;
                story = new Story();
            }
            KPLog.i("下载图书", "story.localType = " + story.localType);
        } else {
            story = new Story();
        }

        story.storyId = storyId;
        story.modeType = modeType;
        story.storyType = iStory.eType;
        story.storyName = iStory.strName;
        story.storySlen = (int) iStory.uSeconds;
        story.storyAnc = iStory.strAnnouncer;
        story.storyDesc = iStory.sDesc;
        story.isEncode = 0;
        story.ageBegin = iStory.iAgeBegin;
        story.ageEnd = iStory.iAgeEnd;

        long timestamp = iStory.uStamp;

        story.storyLogoUrl = getCompatibilityImageUrl(iStory.sLogo.strUrl);
        story.storyLogoVersion = iStory.sLogo.uVer;

        story.storyPicUrl = getCompatibilityImageUrl(iStory.sPic.strUrl);
        story.storyPicVersion = iStory.sPic.uVer;

        ArrayList<SRFile> vecRes = iStory.vecRes;
        if (vecRes.size() > 0) {
            SRFile sRFile0 = vecRes.get(0);
            story.storyLowRes = sRFile0.strUrl;
            story.storyLowResVersion = sRFile0.uVer;
            story.storyLowResSize = sRFile0.uSize;
        }

        if (vecRes.size() > 1) {
            SRFile sRFile1 = vecRes.get(1);
            story.storyHighRes = sRFile1.strUrl;
            story.storyHighResVersion = sRFile1.uVer;
            story.storyHighResSize = sRFile1.uSize;
        }

        story.lrcurl = iStory.sLrc.strUrl;
        story.lrcver = iStory.sLrc.uVer;

        // isNew depends on bInsert only. A type 103 story fetched with bInsert false is saved with
        // isNew 0.
        if (bInsert) {
            if (insert) {
                if (timestamp > SharedPreferencesUtil.getLong(
                        "key_first_boot_time", 0))
                    story.isNew = 1;
                else
                    story.isNew = 0;
            } else {
                if (timestamp != story.timestamp)
                    story.isNew = 1;
                else
                    story.isNew = 0;
            }

        } else {
            story.isNew = 0;
        }

        story.timestamp = timestamp;
        story.UrlTimeStamp = System.currentTimeMillis();
        story.eTest = iStory.eTest;
        story.hitCount = iStory.uHitCount > story.hitCount ? iStory.uHitCount
                : story.hitCount;
        story.hitCountDaily = iStory.uHitCountDaily;
        story.supportCount = iStory.uFavoriteCount;
        story.uid = modeType == 1 ? iStory.uRadioHostId : 0;

        // 需要购买，且设置了购买状态
        if (isUpdatePayStatus && bInsert) {
            // 购买时都设置
            if (isCharge || story.isMoney()) {
                // A used cargo point means the story was exchanged for points. State 2 is written
                // with the exchange window, the cost and the expiry flag. Without a used point, a
                // chargeable story gets payStatus 1.
                if (cargoPoint != null && cargoPoint.isUsed()) {
                    // On an existing row, exchange details are refreshed only if it is already in
                    // state 2. Any other stored pay state is left alone even when a used point
                    // arrives.
                    if (insert ||
                            story.payStatus == 2) {

                        story.payStatus = 2;

                        story.exchangeStartTime = cargoPoint.getStartTime();
                        story.exchangeEndTime = cargoPoint.getEndTime();
                        // Points are narrowed to int, so any fraction is dropped.
                        story.costScores = (int) cargoPoint.getPoint();
                        story.isOutOfDate = cargoPoint.isInvalidate() ? 1
                                : 0;
                    }

                } else {
                    story.payStatus = 1;
                }
            }
        }

        if (bInsert || iStory.eType == 103) {
            if (insert)
                StorySql.getInstance().insert(story);
            else
                StorySql.getInstance().update(story);
        }

        KPReport.onTJAction(1, 1,
                story.storyId, story.modeType, false);
        return story;
    }

    /**
     * Merges a server collection into the local table, keyed only by its id, and always saves it.
     * iCollection must be non-null.
     */
    protected Collection wrapCollection(SCollection iCollection,
                                        long iHomeId, int order) {
        boolean insert = false;
        Collection collection = CollectionSql.getInstance().findById(iCollection.uID);

        if (collection == null) {
            insert = true;
            collection = new Collection();
        }

        collection.collectionId = iCollection.uID;
        collection.collectionName = iCollection.strName;
        collection.collectionDesc = iCollection.strIntro;
        collection.collectionLogoUrl = iCollection.sLogo.strUrl;
        collection.CollectionLogoVersion = iCollection.sLogo.uVer;
        collection.collectionPicUrl = iCollection.sPic.strUrl;
        collection.CollectionPicVersion = iCollection.sPic.uVer;
        collection.storyCount = (int) iCollection.uStoryCount;
        // A home id of 0 or less keeps the stored list id, so a caller without a home list does
        // not clear it.
        if (iHomeId > 0) {
            collection.mainlistId = iHomeId;
        }
        collection.storyType = iCollection.eType;

        if (insert) {
            if (iCollection.uStamp > SharedPreferencesUtil.getLong(
                    "key_first_boot_time", 0))
                collection.isNew = 1;
            else
                collection.isNew = 0;
        } else {
            // Same isNew rule as albums: any stamp change on an existing row marks it new.
            if (iCollection.uStamp != collection.timestamp)
                collection.isNew = 1;
            else
                collection.isNew = 0;
        }
        collection.timestamp = iCollection.uStamp;

        // The sort position is always replaced by the caller's order, even when it is 0.
        collection.sortId = order;

        if (insert)
            CollectionSql.getInstance().insert(collection);
        else
            CollectionSql.getInstance().update(collection.collectionId,
                    "storyType",
                    String.valueOf(collection.storyType),
                    "collectionName", collection.collectionName,
                    "collectionDesc", collection.collectionDesc,
                    "collectionLogoUrl",
                    collection.collectionLogoUrl,
                    "CollectionLogoVersion",
                    String.valueOf(collection.CollectionLogoVersion),
                    "collectionPicUrl", collection.collectionPicUrl,
                    "CollectionPicVersion",
                    String.valueOf(collection.CollectionPicVersion),
                    "storyCount",
                    String.valueOf(collection.storyCount),
                    "mainlistId",
                    String.valueOf(collection.mainlistId),
                    "sortId",
                    String.valueOf(collection.sortId),
                    "timestamp", String.valueOf(collection.timestamp),
                    "isNew", String.valueOf(collection.isNew));
        return collection;
    }

    /**
     * Records an album in the update history, keyed by album id and mode. Counts and paging values
     * are taken from the history wrapper, and the row is always saved. iHAlbum and its album must
     * be non-null.
     */
    protected UpdateHistory wrapUpdateAlbum(SHAlbum iHAlbum,
                                            int total,
                                            int order) {
        // Same mode rule as wrapAlbum, so a radio album keeps the same key in both tables.
        int modeType = iHAlbum.sAlbum.uRadioHostId > 0
                && iHAlbum.sAlbum.uRadioAlbumId > 0 ? 1
                : 0;
        long albumId;
        SAlbum sAlbum = iHAlbum.sAlbum;
        albumId = modeType == 1 ? sAlbum.uRadioAlbumId
                : sAlbum.uID;
        UpdateHistory updateHistory = UpdateHistorySql.getInstance()
                .findByUnique(albumId, modeType);
        boolean insert = false;
        if (updateHistory == null) {
            insert = true;
            updateHistory = new UpdateHistory();
        }
        updateHistory.albumId = albumId;
        updateHistory.albumModeType = modeType;
        updateHistory.albumName = iHAlbum.sAlbum.strName;
        updateHistory.storyCount = (int) iHAlbum.sAlbum.uStoryCount;
        updateHistory.albumLogoUrl = getCompatibilityImageUrl(iHAlbum.sAlbum.sLogo.strUrl);
        updateHistory.albumLogoVersion = iHAlbum.sAlbum.sLogo.uVer;
        updateHistory.albumPicUrl = getCompatibilityImageUrl(iHAlbum.sAlbum.sPic.strUrl);
        updateHistory.albumPicVersion = iHAlbum.sAlbum.sPic.uVer;
        updateHistory.albumDesc = iHAlbum.sAlbum.strIntro;
        // The history timestamp is the album's update time, not its creation stamp.
        updateHistory.timestamp = iHAlbum.uUpdateTime;
        updateHistory.updateCount = (int) iHAlbum.uUpdates;
        updateHistory.storyType = iHAlbum.sAlbum.eType;
        // total and order replace stored values only when positive, so passing 0 keeps what is
        // already saved.
        if (total > 0) {
            updateHistory.total = total;
        }
        if (order > 0) {
            updateHistory._order = order;
        }

        // The cargo is saved first so the stored cargoId refers to an existing record.
        if (iHAlbum.sAlbum.sCargo != null) {
            Cargo cargo = new Cargo();
            cargo.wrapCargo(iHAlbum.sAlbum.sCargo);
            CargoSql.getInstance().insetOrUpdate(cargo);
            updateHistory.cargoId = cargo.mCargoID;
            updateHistory.albumPrice = cargo.getRMB();
        }

        if (insert) {
            UpdateHistorySql.getInstance().insert(updateHistory);
        } else {
            UpdateHistorySql.getInstance().update(updateHistory);
        }
        return updateHistory;
    }

    /**
     * Builds a radio album in memory only, with mode type fixed at 1. Nothing is read from or
     * written to the table here. A null input gives null.
     */
    protected Album wrapWMAlbum(SRadioAlbum sWMAlbum, boolean bInsert) {
        if (sWMAlbum == null)
            return null;
        Album album = new Album();
        album.albumId = sWMAlbum.uId;
        album.storyCount = (int) sWMAlbum.uStoryCount;
        album.albumDesc = sWMAlbum.strDesc;
        album.albumName = sWMAlbum.strName;
        album.albumLogoUrl = sWMAlbum.strIconUrl;
        album.uid = sWMAlbum.uRadioHostId;
        album.albumPicUrl = sWMAlbum.strCoverUrl;
        album.modeType = 1;
        return album;
    }

    /**
     * Maps a radio host to a WMUser and returns null for a null host. Activity fields are reset to
     * empty values and never copied from the server.
     */
    protected WMUser wrapUser(SRadioHost radioHost) {
        WMUser radio = null;
        if (radioHost != null) {
            radio = new WMUser();
            radio.id = radioHost.uId;
            radio.uname = radioHost.strName;
            radio.udesc = radioHost.strDesc;
            radio.upicurl = radioHost.strPic;
            radio.storyCount = (int) radioHost.uStoryCount;
            radio.latestUpdateStory = radioHost.strLatestStory;
            radio.activityName = "";
            radio.activityTime = 0;
            radio.activityEndTime = 0;
        }

        return radio;
    }

    /**
     * Merges a radio story under mode 1. A missing story is inserted. An existing row is refreshed
     * only on the returned object and is not written back here.
     */
    protected Story wrapWMStory(SRadioStory sWMStory) {
        Story story = StorySql.getInstance().findStoryById(sWMStory.uId, 1);
        boolean insert = false;
        if (story == null) {
            insert = true;
            story = new Story();
        }
        story.storyId = sWMStory.uId;
        story.modeType = 1;
        story.storyType = 0;
        // Same rule as wrapStory: the stored play count wins when it is larger.
        story.hitCount = sWMStory.uPlayCount > story.hitCount ? sWMStory.uPlayCount
                : story.hitCount;
        story.storyDesc = sWMStory.strDesc;
        story.storyName = sWMStory.strName;
        story.supportCount = sWMStory.uSupportCount;
        story.storyLogoUrl = sWMStory.strPic;
        story.uid = sWMStory.uRadioHostId;
        story.storyAnc = sWMStory.strRadioHostName;
        story.storyLowRes = sWMStory.strAudioUrl;
        // Radio stories have one audio URL, so both quality slots point to it.
        story.storyHighRes = story.storyLowRes;
        story.albumId = sWMStory.uAlbumId;
        // An empty album name from the server keeps the name already on the row.
        story.storyAlbum = TextUtils.isEmpty(sWMStory.strAlbumName) ? story.storyAlbum
                : sWMStory.strAlbumName;
        story.albumModeType = 1;

        if (insert)
            StorySql.getInstance().insert(story);
        KPReport.onTJAction(1, 1,
                story.storyId, story.modeType, false);
        return story;
    }

    /**
     * Merges a story from an external web source under mode 3. Only a missing row is inserted, and
     * existing rows are changed on the returned object alone.
     */
    protected Story wrapNetStory(SNetStory sNetStory, boolean isAudio) {
        Story story = StorySql.getInstance().findStoryById(sNetStory.lID, 3);
        boolean insert = false;
        if (story == null) {
            insert = true;
            story = new Story();
        }

        story.storyId = sNetStory.lID;
        story.modeType = 3;
        story.storyType = isAudio ? 0 : 1;
        story.storyName = sNetStory.strName;
        String singerSource = sNetStory.strSrc;
        // An empty source falls back to a fixed default name, and the label prefix is always
        // added.
        if (TextUtils.isEmpty(singerSource)) {
            singerSource = "海量儿歌网";
        }
        story.storyAnc = "来源：" + singerSource;
        story.storyLogoUrl = sNetStory.strIconUrl;
        story.storyLowRes = sNetStory.strResUrl;
        if (isAudio) {
            story.storyHighRes = story.storyLowRes;
        }
        if (insert) {
            // A new row starts with URL time 0, so its URLs carry no refresh time until they are
            // set later.
            story.UrlTimeStamp = 0;
            StorySql.getInstance().insert(story);
        }
        return story;
    }

}
