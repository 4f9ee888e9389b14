/*
 * Base class for requests to the "story" servant. It hands that servant name and a function name
 * to the parent request, and builds error messages from the error code alone. Its helpers turn
 * server records into local entities. Most of them look up the stored row by id and mode type,
 * create a new entity if none is found, copy the server fields onto it, then insert or update the
 * row, so callers get back an entity that matches the database. Attached cargo records are
 * upserted first, so the entity can hold the cargo id and price.
 */
package com.pf.babytingrapidly.net.http.jce.story;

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
import com.pf.babytingrapidly.net.http.jce.JceHttpBaseRequest;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

/**
 * Request接口基类
 */
public abstract class BaseStoryServentRequest<Resp, Result> extends
        JceHttpBaseRequest<Resp, Result> {

    /**
     * Servant name that every subclass request passes to the parent constructor; each subclass
     * adds only its own function name.
     */
    public static final String SERVANT_NAME = "story";

    public BaseStoryServentRequest(String funcName) {
        super(SERVANT_NAME, funcName);
    }

    @Override
    protected String getErrorMessage(int errCode,String errMsg) {
        // The server's errMsg is ignored, so the text shown always comes from the numeric code
        // through KidStoryRetException.
        return new KidStoryRetException(errCode).getErrorMessage();
    }

    /**
     * Returns null for null input. With isDB true it merges the record into the stored Album row
     * and saves it. With isDB false it builds a detached Album, though any cargo is still
     * upserted.
     */
    protected Album wrapAlbum(SAlbum iTAlbum, boolean isDB) {
        if (iTAlbum == null) {
            return null;
        }
        // 1: 电台专辑, 0: 普通专辑
        int albumModeType = (iTAlbum.uRadioHostId > 0 && iTAlbum.uRadioAlbumId > 0) ? 1 : 0;
        // The mode type separates radio albums from normal ones. Host 5 and radio album 12 give
        // mode 1 and id 12. If either of those is 0, the result is mode 0 with uID as the id.
        long albumId = albumModeType == 1?iTAlbum.uRadioAlbumId:iTAlbum.uID;

        if (isDB) {
            // The lookup is keyed by both id and mode, so a radio album and a normal album with
            // the same number stay in separate rows.
            Album iAlbum = AlbumSql.getInstance().findById(albumId,albumModeType);
            boolean insert = false;
            if (iAlbum == null) {
                insert = true;
                iAlbum = new Album();
            }
            iAlbum.albumId = albumId;
            iAlbum.modeType = albumModeType;
            iAlbum.albumName = iTAlbum.strName;
            iAlbum.albumDesc = iTAlbum.strIntro;
            iAlbum.storyType = iTAlbum.eType;
            // sLogo and sPic are read without a null check, so the record must carry both. Their
            // URLs pass through getCompatibilityImageUrl before storage.
            iAlbum.albumLogoUrl = getCompatibilityImageUrl(iTAlbum.sLogo.strUrl);
            iAlbum.AlbumLogoVersion = iTAlbum.sLogo.uVer;
            iAlbum.albumPicUrl = getCompatibilityImageUrl(iTAlbum.sPic.strUrl);
            iAlbum.AlbumPicVersion = iTAlbum.sPic.uVer;
            iAlbum.storyCount = (int) iTAlbum.uStoryCount;
            iAlbum.hotRank = iTAlbum.uRank;
            iAlbum.playCount = iTAlbum.uHitCount;
            iAlbum.ageBegin = iTAlbum.iAgeBegin;
            iAlbum.ageEnd = iTAlbum.iAgeEnd;
            iAlbum.uPreCount = iTAlbum.uPreCount;
            iAlbum.strDesc = iTAlbum.strDesc;
            iAlbum.radioHostName = iTAlbum.sRadioHostName;  //电台名字
            iAlbum.isVip = iTAlbum.isVip;  //是否VIP资源
            if (iTAlbum.sCargo != null) {
                // When sCargo is null, an existing row keeps its previous discount value, and that
                // value is written back by the update below.
                iAlbum.fVipDisCount = iTAlbum.sCargo.fVipDisCount; //VIP打折
            }
            iAlbum.dataType = iTAlbum.dataType;

            iAlbum.yOrder = (int) iTAlbum.yOrder;

            if (iTAlbum.sCargo != null) {
                Cargo iCargo = new Cargo();
                iCargo.wrapCargo(iTAlbum.sCargo);
                // The cargo row is saved before the album so the cargoId stored on the album
                // refers to a row that exists.
                CargoSql.getInstance().insetOrUpdate(iCargo);
                iAlbum.cargoId = iCargo.mCargoID;
                iAlbum.albumPrice = iCargo.getRMB();

                iAlbum.strSupplier=iCargo.strSupplier;
            }

            if (iTAlbum.strKeywords != null) {
                StringBuilder iBuilder = new StringBuilder();
                // Keywords are joined with a trailing underscore: ["a","b"] becomes "a_b_", and an
                // empty array gives "". A null array leaves the keywords already loaded.
                for (String TAlbum : iTAlbum.strKeywords) {
                    iBuilder.append(TAlbum);
                    iBuilder.append("_");
                }
                iAlbum.keywords = iBuilder.toString();
            }

            if (insert) {
                // A new row is flagged new only when the server stamp is later than the first-boot
                // time kept in preferences. If no first-boot time is stored, the default of 0
                // flags any positive stamp.
                if (iTAlbum.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0L)) {
                    iAlbum.isNew = 1;
                } else {
                    iAlbum.isNew = 0;
                }
            } else {
                // For an existing row, any change of stamp sets isNew, whether it moved forward or
                // back. An equal stamp clears it.
                if (iTAlbum.uStamp != iAlbum.timestamp) {
                    iAlbum.isNew = 1;
                } else {
                    iAlbum.isNew = 0;
                }
            }
            // This must follow the isNew checks, because they compare against the previously
            // stored timestamp.
            iAlbum.timestamp = iTAlbum.uStamp;

            // These four fields are reset on every call, but they reach the database only on
            // insert, since the update list below does not name them.
            iAlbum.albumPicUrl1 = "";
            iAlbum.albumPicUrl2 = "";
            iAlbum.strTitle = "";
            iAlbum.strDesc2 = "";

            if (albumModeType == 1){
                // Only radio albums carry the host id in uid. Normal albums store 0 here.
                iAlbum.uid = iTAlbum.uRadioHostId;
            } else {
                iAlbum.uid = 0;
            }

            if (insert) {
                AlbumSql.getInstance().insert(iAlbum);
            } else {
                // Only the named columns are written on update. Fields such as modeType, yOrder
                // and dataType are persisted only when the row is first inserted.
                AlbumSql.getInstance().update(iAlbum.albumId, albumModeType,
                        "albumName", iAlbum.albumName,
                        "albumDesc", iAlbum.albumDesc,
                        "storyType", String.valueOf(iAlbum.storyType),
                        "isNew", String.valueOf(iAlbum.isNew),
                        "storyCount", String.valueOf(iAlbum.storyCount),
                        "hotRank",String.valueOf(iAlbum.hotRank),
                        "playCount",String.valueOf(iAlbum.playCount),
                        "timestamp",String.valueOf(iAlbum.timestamp),
                        "albumLogoUrl", iAlbum.albumLogoUrl,
                        "AlbumLogoVersion", String.valueOf(iAlbum.AlbumLogoVersion),
                        "albumPicUrl", iAlbum.albumPicUrl,
                        "AlbumPicVersion", String.valueOf(iAlbum.AlbumPicVersion),
                        "timestamp", String.valueOf(iAlbum.timestamp),
                        "ageBegin", String.valueOf(iAlbum.ageBegin),
                        "ageEnd", String.valueOf(iAlbum.ageEnd),
                        "uid", String.valueOf(iAlbum.uid),
                        "keywords", iAlbum.keywords,
                        "cargoId", String.valueOf(iAlbum.cargoId),
                        "albumPrice", iAlbum.albumPrice,
                        "uPreCount",String.valueOf(iAlbum.uPreCount),
                        "strDesc",iAlbum.strDesc,
                        "radioHostName",iAlbum.radioHostName,
                        "isVip",String.valueOf(iAlbum.isVip), //是否VIP资源
                        "fVipDisCount",String.valueOf(iAlbum.fVipDisCount), //VIP打折
                        "strSupplier",iAlbum.strSupplier
                );
            }


            return iAlbum;
        } else {
            // The detached path does no lookup and sets no isNew, timestamp, hotRank or playCount.
            // The caller gets a fresh object that may differ from any stored row.
            Album iAlbum = new Album();
            iAlbum.albumId = albumId;
            iAlbum.modeType = albumModeType;
            iAlbum.albumName = iTAlbum.strName;
            iAlbum.albumDesc = iTAlbum.strIntro;
            iAlbum.storyType = iTAlbum.eType;
            iAlbum.albumLogoUrl = getCompatibilityImageUrl(iTAlbum.sLogo.strUrl);
            iAlbum.AlbumLogoVersion = iTAlbum.sLogo.uVer;
            iAlbum.albumPicUrl = getCompatibilityImageUrl(iTAlbum.sPic.strUrl);
            iAlbum.AlbumPicVersion = iTAlbum.sPic.uVer;
            iAlbum.storyCount = (int) iTAlbum.uStoryCount;
            iAlbum.ageBegin = iTAlbum.iAgeBegin;
            iAlbum.ageEnd = iTAlbum.iAgeEnd;
            iAlbum.uPreCount = iTAlbum.uPreCount;
            iAlbum.strDesc = iTAlbum.strDesc;
            iAlbum.radioHostName = iTAlbum.sRadioHostName;

            if (iTAlbum.sCargo != null) {
                Cargo iCargo = new Cargo();
                iCargo.wrapCargo(iTAlbum.sCargo);
                CargoSql.getInstance().insetOrUpdate(iCargo);
                iAlbum.cargoId = iCargo.mCargoID;
                iAlbum.albumPrice = iCargo.getRMB();

                iAlbum.strSupplier=iCargo.strSupplier;
            }

            if (iTAlbum.strKeywords != null) {
                StringBuilder iBuilder = new StringBuilder();
                for (String TAlbum : iTAlbum.strKeywords) {
                    iBuilder.append(TAlbum);
                    iBuilder.append("_");
                }
                iAlbum.keywords = iBuilder.toString();
            }

            // Unlike the stored path, uid takes the host id even for mode 0 albums, so it may be 0
            // or a host id.
            iAlbum.uid = iTAlbum.uRadioHostId;

            return iAlbum;
        }
    }

    /**
     * 专辑的logo带有图片处理参数，需要去掉参数部分
     */

    private static String getCompatibilityImageUrl(String logoUrl){
        // Null or empty input yields "", so callers never store null URLs through this helper.
        if(TextUtils.isEmpty(logoUrl)){
            return "";
        }


        //去掉  ?imageView/v1/w/139/h/139/format/jpg/q/85
        int spIndex = logoUrl.indexOf("?");
        if(spIndex > 0){
            logoUrl = logoUrl.substring(0,logoUrl.lastIndexOf("/",spIndex));
        }

        return logoUrl;
    }

    /**
     * Theme albums are stored under mode type 4. The logo URL is kept as received, without
     * stripping its query.
     */
    protected Album wrapThemeAlbum(SThemeAlbum iTThemeAlbum) {
        if (iTThemeAlbum == null) {
            return null;
        }

        Album iAlbum = AlbumSql.getInstance().findById(iTThemeAlbum.uID, 4);
        boolean insert = false;
        if (iAlbum == null) {
            insert = true;
            iAlbum = new Album();
        }
        // Only name, type, count and logo are copied. The other columns in the update below are
        // written back with whatever the stored row already held.
        iAlbum.albumId = iTThemeAlbum.uID;
        iAlbum.modeType = 4;
        iAlbum.albumName = iTThemeAlbum.strName;
        iAlbum.storyType = iTThemeAlbum.eType;
        iAlbum.storyCount = (int) iTThemeAlbum.uStoryCount;
        iAlbum.albumLogoUrl = iTThemeAlbum.sLogo.strUrl;
        iAlbum.AlbumLogoVersion = iTThemeAlbum.sLogo.uVer;

        if (insert) {
            AlbumSql.getInstance().insert(iAlbum);
        } else {
            AlbumSql.getInstance().update(iAlbum.albumId, 4,
                    "albumName", iAlbum.albumName,
                    "albumDesc", iAlbum.albumDesc,
                    "storyType", String.valueOf(iAlbum.storyType),
                    "isNew", String.valueOf(iAlbum.isNew),
                    "albumLogoUrl", iAlbum.albumLogoUrl,
                    "AlbumLogoVersion", String.valueOf(iAlbum.AlbumLogoVersion),
                    "albumPicUrl", iAlbum.albumPicUrl,
                    "AlbumPicVersion", String.valueOf(iAlbum.AlbumPicVersion),
                    "timestamp", String.valueOf(iAlbum.timestamp),
                    "ageBegin", String.valueOf(iAlbum.ageBegin),
                    "ageEnd", String.valueOf(iAlbum.ageEnd),
                    "keywords", iAlbum.keywords,
                    "cargoId", String.valueOf(iAlbum.cargoId)
            );
        }

        return iAlbum;
    }

    protected Collection wrapCollection(SCollection iTCollection, long iHomeId, int Order) {
        // The input is used without a null check, and the collection is looked up by id alone,
        // with no mode type.
        Collection iCollection = CollectionSql.getInstance().findById(iTCollection.uID);
        boolean insert = false;
        if (iCollection == null) {
            insert = true;
            iCollection = new Collection();
        }
        iCollection.collectionId = iTCollection.uID;
        iCollection.collectionName = iTCollection.strName;
        iCollection.collectionDesc = iTCollection.strIntro;

        iCollection.collectionLogoUrl = iTCollection.sLogo.strUrl;
        iCollection.CollectionLogoVersion = iTCollection.sLogo.uVer;
        iCollection.collectionPicUrl = iTCollection.sPic.strUrl;
        iCollection.CollectionPicVersion = iTCollection.sPic.uVer;

        iCollection.storyCount = (int) iTCollection.uStoryCount;

        // A home id of 0 or less keeps the stored mainlistId, so callers without a home list do
        // not detach a collection from its list.
        if (iHomeId > 0) {
            iCollection.mainlistId = iHomeId;
        }

        iCollection.storyType = iTCollection.eType;

        if (insert) {
            // Same new-flag rules as albums: a new row is compared with the first-boot time, and
            // an existing row with its stored stamp.
            if (iTCollection.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0L)) {
                iCollection.isNew = 1;
            } else {
                iCollection.isNew = 0;
            }

        } else {
            if (iTCollection.uStamp != iCollection.timestamp) {
                iCollection.isNew = 1;
            } else {
                iCollection.isNew = 0;
            }
        }

        iCollection.timestamp = iTCollection.uStamp;
        // The caller's position is stored as sortId on every call, so list order follows the
        // latest response.
        iCollection.sortId = Order;

        if (insert) {
            CollectionSql.getInstance().insert(iCollection);
        } else {
            CollectionSql.getInstance().update(iCollection.collectionId,
                    "storyType", String.valueOf(iCollection.storyType),
                    "collectionName", iCollection.collectionName,
                    "collectionDesc", iCollection.collectionDesc,
                    "collectionLogoUrl", iCollection.collectionLogoUrl,
                    "CollectionLogoVersion", String.valueOf(iCollection.CollectionLogoVersion),
                    "collectionPicUrl", iCollection.collectionPicUrl,
                    "CollectionPicVersion", String.valueOf(iCollection.CollectionPicVersion),
                    "storyCount", String.valueOf(iCollection.storyCount),
                    "mainlistId", String.valueOf(iCollection.mainlistId),
                    "sortId", String.valueOf(iCollection.sortId),
                    "timestamp", String.valueOf(iCollection.timestamp),
                    "isNew", String.valueOf(iCollection.isNew)
            );
        }
        return iCollection;
    }

    /**
     * 将更新专辑转换为更新记录并入库
     */
    protected UpdateHistory wrapUpdateAlbum(SHAlbum Thistoryalbum,int total,int order) {
        // Same radio rule as wrapAlbum: both radio ids must be positive for mode 1, and the radio
        // album id is then used as the key.
        int albumModeType = (Thistoryalbum.sAlbum.uRadioHostId > 0 && Thistoryalbum.sAlbum.uRadioAlbumId > 0)?1:0;
        long Id = albumModeType == 1?Thistoryalbum.sAlbum.uRadioAlbumId:Thistoryalbum.sAlbum.uID;
        // History rows are unique per album id and mode type, so repeated updates to one album
        // replace its entry instead of adding more.
        UpdateHistory op = UpdateHistorySql.getInstance().findByUnique(Id, albumModeType);
        boolean insert = false;
        if (op == null) {
            insert = true;
            op = new UpdateHistory();
        }
        op.albumId = Id;
        op.albumModeType = albumModeType;

        op.albumName = Thistoryalbum.sAlbum.strName;
        op.storyCount = (int) Thistoryalbum.sAlbum.uStoryCount;
        op.albumLogoUrl =getCompatibilityImageUrl(Thistoryalbum.sAlbum.sLogo.strUrl);
        op.albumLogoVersion = Thistoryalbum.sAlbum.sLogo.uVer;
        op.albumPicUrl = getCompatibilityImageUrl(Thistoryalbum.sAlbum.sPic.strUrl);
        op.albumPicVersion = Thistoryalbum.sAlbum.sPic.uVer;
        op.albumDesc = Thistoryalbum.sAlbum.strIntro;

        // The entry's timestamp is the server's update time, not the album stamp, and updateCount
        // is how many updates the server reports.
        op.timestamp = Thistoryalbum.uUpdateTime;
        op.updateCount = (int) Thistoryalbum.uUpdates;

        op.storyType = Thistoryalbum.sAlbum.eType;

        // A total or order of 0 or less keeps the stored value, so callers can pass 0 to leave it
        // unchanged.
        if(total > 0) {
            op.total = total;
        }

        if(order > 0) {
            op._order = order;
        }

        // Without cargo, the previous cargoId and price stay on an existing entry.
        if (Thistoryalbum.sAlbum.sCargo != null) {                      //加上price
            Cargo iCargo = new Cargo();
            iCargo.wrapCargo(Thistoryalbum.sAlbum.sCargo);
            CargoSql.getInstance().insetOrUpdate(iCargo);
            op.cargoId = iCargo.mCargoID;
            op.albumPrice = iCargo.getRMB();
        }

        if (insert) {
            UpdateHistorySql.getInstance().insert(op);
        } else {
            // The whole entity is passed to the update, unlike the column-by-column updates used
            // for albums and collections.
            UpdateHistorySql.getInstance().update(op);
        }
        return op;
    }

    /**
     * 将电台专辑直接转成album
     */
    protected Album wrapWMAlbum(SRadioAlbum iTWMAlbum, boolean isDB) {
        // isDB is ignored. The result is always a detached radio album with mode type 1 that
        // touches no database.
        if (iTWMAlbum == null)
            return null;

        Album wmAlbum = new Album();
        wmAlbum.albumId = iTWMAlbum.uId;
        wmAlbum.storyCount = (int) iTWMAlbum.uStoryCount;
        wmAlbum.albumDesc = iTWMAlbum.strDesc;
        wmAlbum.albumName = iTWMAlbum.strName;
        wmAlbum.albumLogoUrl = iTWMAlbum.strIconUrl;
        wmAlbum.uid = iTWMAlbum.uRadioHostId;
        wmAlbum.albumPicUrl = iTWMAlbum.strCoverUrl;
        wmAlbum.modeType = 1;
        return wmAlbum;
    }

    /**
     * Returns null for null input. Activity fields are reset to empty or zero, because the server
     * record supplies none.
     */
    protected WMUser wrapUser(SRadioHost iTWMUser) {
        WMUser rs = null;
        if (iTWMUser != null) {
            rs = new WMUser();
            rs.id = iTWMUser.uId;
            rs.uname = iTWMUser.strName;
            rs.udesc = iTWMUser.strDesc;
            rs.upicurl = iTWMUser.strPic;
            rs.storyCount = (int) iTWMUser.uStoryCount;
            rs.latestUpdateStory = iTWMUser.strLatestStory;     //最新故事名
            rs.activityName = "";
            rs.activityTime = 0;
            rs.activityEndTime = 0;
        }

        return rs;
    }

    /**
     * 加载电台故事
     */
    protected Story wrapWMStory(SRadioStory iTStory) {
        // Radio stories are looked up under mode type 1. Only new stories are inserted. For an
        // existing row, the copied fields change the returned object but are not written back
        // here.
        boolean insert = false;
        Story iStory = StorySql.getInstance().findStoryById(iTStory.uId, 1);
        if (iStory == null) {
            insert = true;
            iStory = new Story();
        }

        iStory.storyId = iTStory.uId;
        iStory.modeType = 1;
        iStory.storyType = 0;
        // The play count never goes down: a server count of 50 against a stored 80 keeps 80.
        iStory.hitCount = iTStory.uPlayCount > iStory.hitCount ?iTStory.uPlayCount:iStory.hitCount;
        iStory.storyDesc = iTStory.strDesc;
        iStory.storyName = iTStory.strName;
        iStory.supportCount = iTStory.uSupportCount;
        iStory.storyLogoUrl = iTStory.strPic;
        iStory.uid = iTStory.uRadioHostId;
        iStory.storyAnc = iTStory.strRadioHostName;
        iStory.storyLowRes = iTStory.strAudioUrl;
        // Radio stories have a single audio URL, so it serves as both the low and high resolution
        // source.
        iStory.storyHighRes = iStory.storyLowRes;
        iStory.albumId = iTStory.uAlbumId;

        // An empty album name from the server keeps the name already stored instead of blanking
        // it.
        iStory.storyAlbum = TextUtils.isEmpty(iTStory.strAlbumName) ? iStory.storyAlbum : iTStory.strAlbumName;

        iStory.albumModeType = 1;
        iStory.albumId = iTStory.uAlbumId;
        iStory.timestamp = iTStory.uCreateTime;
        if (insert) {
            StorySql.getInstance().insert(iStory);
        }
        // The report is sent for every wrapped story, whether it was new or already stored.
        KPReport.onTJAction(1, 1, iStory.storyId, iStory.modeType, false);
        return iStory;
    }

    /**
     * 将网络故事转换为Story并入库
     *
     * @param isAudio 是否是音频
     */
    protected Story wrapNetStory(SNetStory iTStory, boolean isAudio) {
        boolean insert = false;
        // Net stories use mode type 3, so their ids do not collide with radio stories in the story
        // table.
        Story iStory = StorySql.getInstance().findStoryById(iTStory.lID, 3);
        if (iStory == null) {
            iStory = new Story();
            insert = true;
        }

        iStory.storyId = iTStory.lID;
        iStory.modeType = 3;
        // storyType is 0 for audio and 1 otherwise.
        iStory.storyType = isAudio ? 0 : 1;
        iStory.storyName = iTStory.strName;
        String strSrc = iTStory.strSrc;
        if (TextUtils.isEmpty(strSrc)) {
            // An empty source falls back to a fixed site name, so storyAnc always has text after
            // the prefix.
            strSrc = "海量儿歌网";
        }
        iStory.storyAnc = "来源：" + strSrc;
        iStory.storyLogoUrl = iTStory.strIconUrl;
        iStory.storyLowRes = iTStory.strResUrl;

        // Only audio reuses the resource URL as high resolution. Other stories keep their previous
        // or default storyHighRes.
        if (isAudio) {
            iStory.storyHighRes = iStory.storyLowRes;
        }

        if (insert) {
            // The URL timestamp is set to 0 only for new rows before insert. Existing rows keep
            // theirs and are not written back.
            iStory.UrlTimeStamp = 0;
            StorySql.getInstance().insert(iStory);
        }

        return iStory;
    }

}
