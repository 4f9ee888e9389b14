/*
 * Base for the discover service's JCE requests: it forwards raw responses and translated errors to
 * the listener dispatcher, and offers helpers that turn server structs into local entities. Most
 * helpers look up an existing row by id (and mode type where used), overwrite it with server
 * fields, then insert or update. Any cargo sub-record is saved through CargoSql before the owning
 * entity, so the owner can store its cargo id. The album and collection helpers set an isNew flag
 * by comparing the server stamp with the stored timestamp, or with the first-boot time when no row
 * exists yet.
 */
package com.pf.babytingrapidly.net.http.jce.discover;

import KP.SAlbum;
import KP.SCollection;
import KP.SHAlbum;
import KP.SNetStory;
import KP.SRadioAlbum;
import KP.SRadioHost;
import KP.SRadioStory;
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
import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

/**
 * 发现模块的基类
 */
public class AbsStoryDiscoverRequest extends JceHttpRequest {

    /**
     * Used as the servant for every subclass and as the prefix of the string hashed into the
     * request id.
     */
    public final static String SERVANT_NAME = "discover";

    /**
     * The request id is the hashCode of the servant name joined with funcName, so each function
     * name maps to one fixed id.
     */
    public AbsStoryDiscoverRequest(String funcName) {
        super((SERVANT_NAME + funcName).hashCode(), SERVANT_NAME, funcName);
    }

    /**
     * No parsing happens here: the whole UniPacket goes to the dispatcher and an empty array is
     * returned. If no dispatcher is set, the response is dropped.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponse(response);
        }

        return new Object[]{};
    }

    /**
     * errorDesp is not passed on; the message sent to the dispatcher comes from
     * KidDiscoverException's table for errorCode, or its generic text for unlisted codes.
     */
    @Override
    public Object[] onRequestError(int errorCode, String errorDesp, Object aRespnoseData) {

        KidDiscoverException error = new KidDiscoverException(errorCode);
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(errorCode, error.getErrorMessage(), aRespnoseData);
        }

        return new Object[]{};
    }

    /**
     * 封装专辑
     */
    protected Album wrapAlbum(SAlbum sAlbum, boolean insertDB) {

        // A null struct yields null on both paths.
        if (sAlbum != null) {
            // An album counts as a radio-host album (mode 1) only when both ids are positive.
            // Example: host id 7 with radio album id 0 gives mode 0, keyed by uID; host 7 with
            // radio album 12 gives mode 1, keyed by 12.
            boolean isBigV = sAlbum.uRadioHostId > 0 && sAlbum.uRadioAlbumId > 0;
            int modeType = isBigV ? 1 : 0;
            long albumId = modeType == 1 ? sAlbum.uRadioAlbumId : sAlbum.uID;

            // With insertDB the album is merged into the database. Without it a detached object is
            // built that lacks hotRank, playCount, isVip, isNew, timestamp and the free and
            // discount cargo fields.
            if (insertDB) {
                // Rows are keyed by the pair of id and mode type, so one number can name two
                // different albums in modes 0 and 1.
                Album album = AlbumSql.getInstance().findById(albumId, modeType);
                boolean hasAlbum = true;
                if (album == null) {
                    hasAlbum = false;
                    album = new Album();
                }

                album.albumId = albumId;
                album.modeType = modeType;
                album.albumName = sAlbum.strName;
                album.albumDesc = sAlbum.strIntro;
                album.storyType = sAlbum.eType;
                // sLogo and sPic are dereferenced directly, so both must be non-null. Their URLs
                // are normalized by getCompatibilityImageUrl.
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
                album.isVip = sAlbum.isVip;

                // The cargo is stored first so that its id and price can be copied onto the album.
                // With no cargo, a found row keeps the cargo fields it was loaded with.
                if (null != sAlbum.sCargo) {
                    Cargo iCargo = new Cargo();
                    iCargo.wrapCargo(sAlbum.sCargo);
                    CargoSql.getInstance().insetOrUpdate(iCargo);
                    album.cargoId = iCargo.mCargoID;
                    album.albumPrice = iCargo.getRMB();
                    album.strSupplier = iCargo.strSupplier;
                    album.freeBeginTime = iCargo.freeBeginTime;
                    album.freeEndTime = iCargo.freeEndTime;
                    album.freeModel = iCargo.freeModel;
                    album.mCargoBalance = iCargo.mCargoBalance;
                    album.mCargoDiscount = iCargo.mCargoDiscount;
                    album.mCargoRealy = iCargo.mCargoRealy;
                    album.mCargoSaleCount = iCargo.mCargoSaleCount;
                    album.fVipDisCount = iCargo.fVipDisCount;

                }

                // Each keyword is followed by "_", so ["a","b"] becomes "a_b_" and an empty array
                // gives "". A null array leaves the previous value.
                if (null != sAlbum.strKeywords) {
                    StringBuilder iBuilder = new StringBuilder();
                    for (String word : sAlbum.strKeywords) {
                        iBuilder.append(word).append("_");
                    }
                    album.keywords = iBuilder.toString();
                }

                // For a stored album any change of stamp, up or down, marks it new. For an unseen
                // album it is new only if its stamp is later than the saved first-boot time; the
                // default 0 makes any positive stamp new.
                if (hasAlbum) {
                    if (sAlbum.uStamp != album.timestamp) {
                        album.isNew = 1;
                    } else {
                        album.isNew = 0;
                    }
                } else {
                    if (sAlbum.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                        album.isNew = 1;
                    } else {
                        album.isNew = 0;
                    }
                }

                // Assigned only after the comparison above; set earlier, a stored album would
                // always compare equal and never be marked new.
                album.timestamp = sAlbum.uStamp;
                // The host id is kept only for mode 1; mode 0 albums store 0.
                album.uid = modeType == 1 ? sAlbum.uRadioHostId : 0;
                if (!hasAlbum) {
                    AlbumSql.getInstance().insert(album);
                } else {
                    // Arguments are column/value pairs, all given as strings; albumId and modeType
                    // pick the row.
                    AlbumSql.getInstance().update(album.albumId, album.modeType,
                            "albumName",
                            album.albumName,
                            "albumDesc",
                            album.albumDesc,
                            "storyType",
                            String.valueOf(album.storyType),

                            "isNew",
                            String.valueOf(album.isNew),
                            "storyCount",
                            String.valueOf(album.storyCount),

                            "hotRank",
                            String.valueOf(album.hotRank),

                            "playCount",
                            String.valueOf(album.playCount),

                            "timestamp",
                            String.valueOf(album.timestamp),

                            "albumLogoUrl",
                            album.albumLogoUrl,
                            "AlbumLogoVersion",
                            String.valueOf(album.AlbumLogoVersion),
                            "albumPicUrl",
                            album.albumPicUrl,
                            "AlbumPicVersion",
                            String.valueOf(album.AlbumPicVersion),

                            "timestamp",
                            String.valueOf(album.timestamp),
                            "ageBegin",
                            String.valueOf(album.ageBegin),
                            "ageEnd",
                            String.valueOf(album.ageEnd),

                            "uid",
                            String.valueOf(album.uid),

                            "keywords",
                            album.keywords,
                            "cargoId",
                            String.valueOf(album.cargoId),
                            "albumPrice",
                            album.albumPrice,

                            "uPreCount",
                            String.valueOf(album.uPreCount),
                            "strDesc",
                            album.strDesc,
                            "radioHostName",
                            album.radioHostName,
                            "freeBeginTime",
                            String.valueOf(album.freeBeginTime),
                            "freeEndTime",
                            String.valueOf(album.freeEndTime),
                            "freeModel",
                            String.valueOf(album.freeModel),
                            "mCargoBalance",
                            String.valueOf(album.mCargoBalance),
                            "mCargoDiscount",
                            String.valueOf(album.mCargoDiscount),
                            "mCargoRealy",
                            String.valueOf(album.mCargoRealy),
                            "mCargoSaleCount",
                            String.valueOf(album.mCargoSaleCount),
                            "isVip",
                            String.valueOf(album.isVip),
                            "fVipDisCount",
                            String.valueOf(album.fVipDisCount),
                            "strSupplier",
                            album.strSupplier

                    );
                }
                // The returned object holds the merged state that was just written.
                return album;
            } else {
                // No lookup here, so every field not set below keeps the Album default. The cargo
                // is still written to CargoSql.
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
                album.radioHostName = sAlbum.sRadioHostName;
                if (null != sAlbum.sCargo) {
                    Cargo iCargo = new Cargo();
                    iCargo.wrapCargo(sAlbum.sCargo);
                    CargoSql.getInstance().insetOrUpdate(iCargo);
                    album.cargoId = iCargo.mCargoID;
                    album.albumPrice = iCargo.getRMB();
                    album.strSupplier = iCargo.strSupplier;

                }

                if (null != sAlbum.strKeywords) {
                    StringBuilder iBuilder = new StringBuilder();
                    for (String word : sAlbum.strKeywords) {
                        iBuilder.append(word).append("_");
                    }
                    album.keywords = iBuilder.toString();
                }
                // Unlike the persisted path, uid is the host id whatever the mode.
                album.uid = sAlbum.uRadioHostId;
                return album;
            }
        } else {
            return null;
        }
    }

    /**
     * Null or empty input gives "". Otherwise the URL comes back unchanged unless it has a "?"
     * after its first character.
     */
    private static String getCompatibilityImageUrl(String albumLogoUrl) {
        if (TextUtils.isEmpty(albumLogoUrl)) {
            return "";
        }

        int rearIndex = albumLogoUrl.indexOf("?");

        // cut the query part together with the last path segment before it
        if (rearIndex > 0) {
            int preIndex = albumLogoUrl.lastIndexOf("/", rearIndex);
            albumLogoUrl = albumLogoUrl.substring(0, preIndex);
        }

        return albumLogoUrl;
    }

    /**
     * 封装获取专题
     */
    protected Album wrapThemeAlbum(SThemeAlbum sAlbum) {

        // Theme albums are always stored under mode type 4, keyed by uID.
        if (sAlbum == null) {
            return null;
        } else {
            Album album = AlbumSql.getInstance().findById(sAlbum.uID, 4);
            boolean hasFind = true;
            if (album == null) {
                hasFind = false;
                album = new Album();
            }

            album.albumId = sAlbum.uID;
            album.modeType = 4;
            album.albumName = sAlbum.strName;
            album.storyType = sAlbum.eType;
            album.storyCount = (int) sAlbum.uStoryCount;
            // Unlike wrapAlbum, the logo URL is stored without normalization.
            album.albumLogoUrl = sAlbum.sLogo.strUrl;
            album.AlbumLogoVersion = sAlbum.sLogo.uVer;

            // Columns this method never sets (description, pictures, ages, keywords, cargo,
            // timestamp, isNew) take their values from the loaded row, so they are written back
            // unchanged.
            if (!hasFind) {
                AlbumSql.getInstance().insert(album);
            } else {
                AlbumSql.getInstance().update(album.albumId, 4,
                        "albumName",
                        album.albumName,
                        "albumDesc",
                        album.albumDesc,
                        "storyType",
                        String.valueOf(album.storyType),

                        "isNew",
                        String.valueOf(album.isNew),
                        "albumLogoUrl",
                        album.albumLogoUrl,
                        "AlbumLogoVersion",
                        String.valueOf(album.AlbumLogoVersion),
                        "albumPicUrl",
                        album.albumPicUrl,
                        "AlbumPicVersion",
                        String.valueOf(album.AlbumPicVersion),
                        "timestamp",
                        String.valueOf(album.timestamp),
                        "ageBegin",
                        String.valueOf(album.ageBegin),
                        "ageEnd",
                        String.valueOf(album.ageEnd),

                        "keywords",
                        album.keywords,
                        "cargoId",
                        String.valueOf(album.cargoId)
                );
            }

            return album;
        }
    }

    /**
     * 封装合集
     */
    protected Collection wrapCollection(SCollection iCollection, long iHomeId, int order) {
        // iCollection is dereferenced at once and must be non-null; collections are keyed by uID
        // alone.
        Collection collection = CollectionSql.getInstance().findById(iCollection.uID);
        boolean hasFind = true;
        if (collection == null) {
            hasFind = false;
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
        // A home id of 0 or less keeps the stored mainlistId (0 by default for a new collection).
        if (iHomeId > 0) {
            collection.mainlistId = iHomeId;
        }
        collection.storyType = iCollection.eType;
        // Same rule as for albums: unseen collections compare against the first-boot time, stored
        // ones against their previous stamp.
        if (!hasFind) {
            if (iCollection.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                collection.isNew = 1;
            } else {
                collection.isNew = 0;
            }
        } else {
            if (iCollection.uStamp != collection.timestamp) {
                collection.isNew = 1;
            } else {
                collection.isNew = 0;
            }
        }
        collection.timestamp = iCollection.uStamp;
        // The caller's order is always stored as the sort position.
        collection.sortId = order;
        if (!hasFind) {
            CollectionSql.getInstance().insert(collection);
        } else {
            CollectionSql.getInstance().update(collection.collectionId,
                    "storyType",
                    String.valueOf(collection.storyType),
                    "collectionName",
                    collection.collectionName,
                    "collectionDesc",
                    collection.collectionDesc,
                    "collectionLogoUrl",
                    collection.collectionLogoUrl,
                    "CollectionLogoVersion",
                    String.valueOf(collection.CollectionLogoVersion),
                    "collectionPicUrl",
                    collection.collectionPicUrl,
                    "CollectionPicVersion",
                    String.valueOf(collection.CollectionPicVersion),
                    "storyCount",
                    String.valueOf(collection.storyCount),
                    "mainlistId",
                    String.valueOf(collection.mainlistId),
                    "sortId",
                    String.valueOf(collection.sortId),
                    "timestamp",
                    String.valueOf(collection.timestamp),
                    "isNew",
                    String.valueOf(collection.isNew));
        }

        return collection;
    }

    /**
     * 封装更新专辑
     */
    protected UpdateHistory wrapUpdateAlbum(SHAlbum sHAlbum, int total, int order) {
        // Same mode rule as wrapAlbum; sHAlbum.sAlbum and its logo and picture must be non-null.
        boolean isBigV = sHAlbum.sAlbum.uRadioHostId > 0 && sHAlbum.sAlbum.uRadioAlbumId > 0;
        int modeType = isBigV ? 1 : 0;
        long albumId = modeType == 1 ? sHAlbum.sAlbum.uRadioAlbumId : sHAlbum.sAlbum.uID;

        // History rows are unique per album id and mode type.
        UpdateHistory history = UpdateHistorySql.getInstance().findByUnique(albumId, modeType);

        boolean hasFind = true;
        if (null == history) {
            hasFind = false;
            history = new UpdateHistory();
        }

        history.albumId = albumId;
        history.albumModeType = modeType;
        history.albumName = sHAlbum.sAlbum.strName;
        history.storyCount = (int) sHAlbum.sAlbum.uStoryCount;
        history.albumLogoUrl = getCompatibilityImageUrl(sHAlbum.sAlbum.sLogo.strUrl);
        history.albumLogoVersion = sHAlbum.sAlbum.sLogo.uVer;
        history.albumPicUrl = getCompatibilityImageUrl(sHAlbum.sAlbum.sPic.strUrl);
        history.albumPicVersion = sHAlbum.sAlbum.sPic.uVer;
        history.albumDesc = sHAlbum.sAlbum.strIntro;
        // The history timestamp is the album's update time, not its stamp.
        history.timestamp = sHAlbum.uUpdateTime;
        history.updateCount = (int) sHAlbum.uUpdates;
        history.storyType = sHAlbum.sAlbum.eType;

        // Values of 0 or less leave total and order as loaded, or at their defaults for a new
        // entry.
        if (total > 0) {
            history.total = total;
        }

        if (order > 0) {
            history._order = order;
        }

        // The cargo is saved before the history so that its id and price can be copied onto it.
        if (null != sHAlbum.sAlbum.sCargo) {
            Cargo iCargo = new Cargo();
            iCargo.wrapCargo(sHAlbum.sAlbum.sCargo);
            CargoSql.getInstance().insetOrUpdate(iCargo);
            history.cargoId = iCargo.mCargoID;
            history.albumPrice = iCargo.getRMB();
        }

        if (!hasFind) {
            UpdateHistorySql.getInstance().insert(history);
        } else {
            // Unlike the album helpers, the whole entity is passed to update.
            UpdateHistorySql.getInstance().update(history);
        }

        return history;
    }

    /**
     * isDB is not read: the result is always a detached mode-1 album with no database access and
     * un-normalized URLs. A null struct gives null.
     */
    protected Album wrapWMAlbum(SRadioAlbum sWMAlbum, boolean isDB) {
        if (sWMAlbum == null) {
            return null;
        } else {
            Album iAlbum = new Album();
            iAlbum.albumId = sWMAlbum.uId;
            iAlbum.storyCount = (int) sWMAlbum.uStoryCount;
            iAlbum.albumDesc = sWMAlbum.strDesc;
            iAlbum.albumName = sWMAlbum.strName;
            iAlbum.albumLogoUrl = sWMAlbum.strIconUrl;
            iAlbum.uid = sWMAlbum.uRadioHostId;
            iAlbum.albumPicUrl = sWMAlbum.strCoverUrl;
            iAlbum.modeType = 1;
            return iAlbum;
        }
    }

    /**
     * Returns null for a null host; the activity fields always start empty or zero.
     */
    protected WMUser wrapUser(SRadioHost sHost) {
        WMUser iWMUser = null;
        if (sHost != null) {
            iWMUser = new WMUser();
            iWMUser.id = sHost.uId;
            iWMUser.uname = sHost.strName;
            iWMUser.udesc = sHost.strDesc;
            iWMUser.upicurl = sHost.strPic;
            iWMUser.storyCount = (int) sHost.uStoryCount;
            iWMUser.latestUpdateStory = sHost.strLatestStory;
            iWMUser.activityName = "";
            iWMUser.activityTime = 0;
            iWMUser.activityEndTime = 0;
        }
        return iWMUser;
    }

    /**
     * 封装故事
     */
    protected Story wrapWMStory(SRadioStory sRadioStory) {
        // sRadioStory must be non-null. Radio stories are looked up as mode 1.
        boolean hasFind = true;
        Story iStory = StorySql.getInstance().findStoryById(sRadioStory.uId, 1);
        if (iStory == null) {
            iStory = new Story();
            hasFind = false;
        }
        iStory.storyId = sRadioStory.uId;
        iStory.modeType = 1;
        iStory.storyType = 0;
        // The larger of the stored and server play counts is kept, so stored 120 with server 100
        // stays 120.
        iStory.hitCount = sRadioStory.uPlayCount > iStory.hitCount ? sRadioStory.uPlayCount : iStory.hitCount;
        iStory.storyDesc = sRadioStory.strDesc;
        iStory.storyName = sRadioStory.strName;
        iStory.supportCount = sRadioStory.uSupportCount;
        iStory.storyLogoUrl = sRadioStory.strPic;
        iStory.uid = sRadioStory.uRadioHostId;
        iStory.storyAnc = sRadioStory.strRadioHostName;
        iStory.storyLowRes = sRadioStory.strAudioUrl;
        // Radio stories carry a single audio URL, used for both qualities.
        iStory.storyHighRes = iStory.storyLowRes;
        iStory.albumId = sRadioStory.uAlbumId;
        // An empty album name from the server keeps the stored name.
        iStory.storyAlbum = TextUtils.isEmpty(sRadioStory.strAlbumName) ? iStory.storyAlbum : sRadioStory.strAlbumName;
        iStory.albumModeType = 1;

        // Only new stories are written; changes to a found story stay in the returned object.
        if (!hasFind) {
            StorySql.getInstance().insert(iStory);
        }

        // TJ
        KPReport.onTJAction(1, 1, iStory.storyId, iStory.modeType, false);

        return iStory;
    }

    /**
     * 封装网络歌曲
     */
    protected Story wrapNetStory(SNetStory sNetStory, boolean isAudio) {

        // sNetStory must be non-null. Web stories are stored as mode 3.
        boolean hasFind = true;
        Story iStory = StorySql.getInstance().findStoryById(sNetStory.lID, 3);
        if (iStory == null) {
            iStory = new Story();
            hasFind = false;
        }

        iStory.storyId = sNetStory.lID;
        iStory.modeType = 3;
        // Type 0 means audio and 1 anything else.
        iStory.storyType = isAudio ? 0 : 1;
        iStory.storyName = sNetStory.strName;
        String fromStr = sNetStory.strSrc;
        // An empty source falls back to a fixed site name, and the result is stored with a fixed
        // label prefix.
        if (TextUtils.isEmpty(fromStr)) {
            fromStr = "海量儿歌网";
        }

        iStory.storyAnc = "来源：" + fromStr;
        iStory.storyLogoUrl = sNetStory.strIconUrl;
        iStory.storyLowRes = sNetStory.strResUrl;
        // Only audio reuses the low-res URL; otherwise a found story keeps its stored high-res
        // value.
        if (isAudio) {
            iStory.storyHighRes = iStory.storyLowRes;
        }

        // The URL timestamp is reset only for new rows before insert; found rows are returned
        // without being written back.
        if (!hasFind) {

            iStory.UrlTimeStamp = 0;

            StorySql.getInstance().insert(iStory);
        }
        return iStory;
    }
}
