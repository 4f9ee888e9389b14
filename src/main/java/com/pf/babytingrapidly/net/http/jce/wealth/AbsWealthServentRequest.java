/*
 * Converts responses of the "wealth" JCE servant into local database entities and routes request
 * results to the listener dispatcher. Each subclass names a servant function in the constructor.
 * On success the raw UniPacket goes to the dispatcher; on error a message is first derived through
 * KidWealthException; both paths return an empty result array. The protected wrap methods map
 * server structs onto Album, Story, Collection, UpdateHistory and WMUser, most of them by looking
 * up a stored row by id and mode type and then inserting or updating it. Several share one rule
 * for the isNew flag, which compares server stamps with the stored first-boot time, and share
 * getCompatibilityImageUrl for image links.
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
import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 
 * Wealth 请求超类
 */
@Deprecated
public class AbsWealthServentRequest extends JceHttpRequest {
	/**
	 * Servant name sent with every request and also the prefix that is hashed into each request
	 * id.
	 */
	public static final String SERVANT_NAME = "wealth";

	/**
	 * 以SERVANT_NAME与方法名的hashCode作为ServentRequestId
	 * @param aFunctionName 方法名
	 */
	public AbsWealthServentRequest(String aFunctionName) {
		// The request id is the hashCode of the servant name joined with the function name. Two
		// instances for the same function therefore always get the same id, and two different
		// functions collide only if their joined strings hash alike.
		super((SERVANT_NAME+aFunctionName).hashCode(), SERVANT_NAME, aFunctionName);
	}

	/**
	 * The response is passed on undecoded, so parsing is left to the dispatcher's listener. The
	 * empty array is returned whether or not a dispatcher is attached.
	 */
	@Override
	public Object[] onRequestSuccess(UniPacket response){
		if(mListenerDispatcher!= null){
			mListenerDispatcher.onResponse(response);
		}
		return new Object[0];
	}

	/**
	 * The error code is wrapped only to obtain a readable message. The original code and the
	 * response data reach the dispatcher unchanged.
	 */
	@Override
	public Object[] onRequestError(int errorcode, String aErrMsg, Object aRespnoseData) {
		KidWealthException exp = new KidWealthException(errorcode);
		if(mListenerDispatcher!= null){
			mListenerDispatcher.onResponseError(errorcode, exp.getErrorMessage(), aRespnoseData);
		}
		return new Object[0];
	}

    /**
     * Maps an SAlbum to an Album and returns null for a null input. sLogo and sPic must be
     * non-null, or the field reads throw. With insertDB the stored row is reused and written back.
     * Without it a fresh detached Album is built, and only the cargo is saved. A radio album is
     * keyed by its radio album id and an ordinary one by uID, so one server album can exist under
     * two keys.
     */
    protected Album wrapAlbum(SAlbum sAlbum,boolean insertDB){
        if (sAlbum != null) {
            Album iAlbum;
            boolean isInsert = false;
            long id = 0;
            // Mode 1 needs both radio ids to be positive. For example, uRadioHostId 7 with
            // uRadioAlbumId 0 gives mode 0, and the album is keyed by uID.
            int modeType = (sAlbum.uRadioHostId > 0 && sAlbum.uRadioAlbumId > 0) ? 1 : 0;

            id = modeType == 1 ? sAlbum.uRadioAlbumId : sAlbum.uID;
            if (insertDB) {
                // The lookup uses the same (id, modeType) pair as the later insert or update, so a
                // refreshed album replaces its own row instead of gaining a duplicate.
                iAlbum = AlbumSql.getInstance().findById(id, modeType);
                if (iAlbum == null) {
                    isInsert = true;
                    iAlbum = new Album();
                }
                iAlbum.albumId = id;
                iAlbum.modeType = modeType;
                iAlbum.albumName = sAlbum.strName;
                iAlbum.albumDesc = sAlbum.strIntro;
                iAlbum.storyType = sAlbum.eType;
                iAlbum.albumLogoUrl = getCompatibilityImageUrl(sAlbum.sLogo.strUrl);
                iAlbum.AlbumLogoVersion = sAlbum.sLogo.uVer;
                iAlbum.albumPicUrl = getCompatibilityImageUrl(sAlbum.sPic.strUrl);
                iAlbum.AlbumPicVersion = sAlbum.sPic.uVer;
                iAlbum.storyCount = (int) sAlbum.uStoryCount;
                iAlbum.hotRank = sAlbum.uRank;
                iAlbum.playCount = sAlbum.uHitCount;
                iAlbum.ageBegin = sAlbum.iAgeBegin;
                iAlbum.ageEnd = sAlbum.iAgeEnd;
                iAlbum.uPreCount = sAlbum.uPreCount;
                iAlbum.strDesc = sAlbum.strDesc;
                iAlbum.radioHostName=sAlbum.sRadioHostName;

                // The cargo is saved to its own table before its id is copied, so the album always
                // refers to an existing cargo row. Price and supplier come from the cargo. An
                // album with no cargo keeps its stored cargo, price and supplier.
                if(sAlbum.sCargo!=null){
                    Cargo iCargo = new Cargo();
                    iCargo.wrapCargo(sAlbum.sCargo);
                    CargoSql.getInstance().insetOrUpdate(iCargo);
                    iAlbum.cargoId = iCargo.mCargoID;
                    iAlbum.albumPrice = iCargo.getRMB();
                    iAlbum.strSupplier = iCargo.strSupplier;
                }
                // Each keyword is followed by an underscore. For example, ["fox","bear"] gives
                // "fox_bear_" and an empty list gives "". A null list leaves the stored keywords
                // as they were.
                if (sAlbum.strKeywords != null) {
                    StringBuilder iBuilder = new StringBuilder();
                    for (String key : sAlbum.strKeywords) {
                        iBuilder.append(key);
                        iBuilder.append("_");
                    }
                    iAlbum.keywords = iBuilder.toString();
                }
                //判断专辑是否最新, 如果本次有更新，标记为new
                if (isInsert) {
                    // If the first-boot preference was never written, the default 0 is used, so
                    // any positive server stamp marks a newly inserted album as new.
                    if (sAlbum.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                        //如果服务器返回的更新时间大于首次启动时间, 则标记为new
                        iAlbum.isNew = 1;
                    } else {//当第一次启动时，认为不更新, 避免刚一次启动应用的时候出现很多new标记
                        iAlbum.isNew = 0;
                    }
                } else if (sAlbum.uStamp != iAlbum.timestamp) {
                    //刷新数据, 更新时间和已有的不一致, 标记为new
                    iAlbum.isNew = 1;
                } else {
                    iAlbum.isNew = 0;
                }
                // The stamp is stored only after the isNew comparison above, because that
                // comparison needs the previously stored value.
                iAlbum.timestamp = sAlbum.uStamp;
                // A radio album records its host id as uid; an ordinary album stores 0.
                iAlbum.uid = modeType==1 ? sAlbum.uRadioHostId : 0;

                if (isInsert) {
                    AlbumSql.getInstance().insert(iAlbum);
                } else {
                    // Only the named columns of the (albumId, modeType) row are written. Any
                    // column not named keeps its stored value.
                    AlbumSql.getInstance().update(iAlbum.albumId, modeType, "albumName", iAlbum.albumName,
                            "albumDesc", iAlbum.albumDesc,
                            "storyType", String.valueOf(iAlbum.storyType),
                            "isNew", String.valueOf(iAlbum.isNew),
                            "storyCount", String.valueOf(iAlbum.storyCount),
                            "hotRank", String.valueOf(iAlbum.hotRank),
                            "playCount", String.valueOf(iAlbum.playCount),
                            "timestamp", String.valueOf(iAlbum.timestamp),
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
                            "uPreCount", String.valueOf(iAlbum.uPreCount),
                            "strDesc", iAlbum.strDesc,
                            "radioHostName",iAlbum.radioHostName,
                            "strSupplier", iAlbum.strSupplier);
                }
            } else {
                // Detached path: the album table is neither read nor written. hotRank, playCount,
                // isNew, timestamp, radioHostName and strSupplier stay at the new object's
                // defaults.
                iAlbum = new Album();

                iAlbum.albumId = id;
                iAlbum.modeType = modeType;
                iAlbum.albumName = sAlbum.strName;
                iAlbum.albumDesc = sAlbum.strIntro;
                iAlbum.storyType = sAlbum.eType;
                iAlbum.albumLogoUrl = getCompatibilityImageUrl(sAlbum.sLogo.strUrl);
                iAlbum.AlbumLogoVersion = sAlbum.sLogo.uVer;
                iAlbum.albumPicUrl = getCompatibilityImageUrl(sAlbum.sPic.strUrl);
                iAlbum.AlbumPicVersion = sAlbum.sPic.uVer;
                iAlbum.storyCount = (int) sAlbum.uStoryCount;
                iAlbum.ageBegin = sAlbum.iAgeBegin;
                iAlbum.ageEnd = sAlbum.iAgeEnd;
                iAlbum.uPreCount = sAlbum.uPreCount;
                iAlbum.strDesc = sAlbum.strDesc;

                // Even without insertDB, the cargo row is still inserted or updated.
                if(sAlbum.sCargo!=null){
                    Cargo iCargo = new Cargo();
                    iCargo.wrapCargo(sAlbum.sCargo);
                    CargoSql.getInstance().insetOrUpdate(iCargo);
                    iAlbum.cargoId = iCargo.mCargoID;
                    iAlbum.albumPrice = iCargo.getRMB();
                }

                if (sAlbum.strKeywords != null) {
                    StringBuilder iBuilder = new StringBuilder();
                    for (String key : sAlbum.strKeywords) {
                        iBuilder.append(key);
                        iBuilder.append("_");
                    }
                    iAlbum.keywords = iBuilder.toString();
                }

                // Unlike the stored path, uid here takes the radio host id even when modeType is
                // 0.
                iAlbum.uid = sAlbum.uRadioHostId;

            }
            return iAlbum;
        }
        return null;
    }

    /**
     * Cuts a URL that has a query string back to the last '/' before the '?', dropping the final
     * path segment as well. For example, "a/b/c.png?v=2" has '?' at 9 and the last '/' before it
     * at 3, giving "a/b". Null or empty input gives "". A URL with no '?', or with '?' at index 0,
     * is returned unchanged. A '?' with no '/' before it makes lastIndexOf return -1, and
     * substring then throws.
     */
    private static String getCompatibilityImageUrl(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }else{
            int index = url.indexOf("?");
            if(index > 0){
                url = url.substring(0, url.lastIndexOf("/", index));
            }
            return url;
        }
    }

    /**
     * Theme albums use mode type 4, are keyed by uID, and are always read from and written to the
     * album table. Only name, story type, story count and logo are taken from the server, and the
     * logo URL is stored as sent without getCompatibilityImageUrl. sLogo must be non-null.
     */
    protected Album wrapThemeAlbum(SThemeAlbum sAlbum){
        if(sAlbum != null){
            Album iAlbum;
            boolean isInsert = false;

            int modeType = 4;
            iAlbum = AlbumSql.getInstance().findById(sAlbum.uID, modeType);
            if (iAlbum == null){
                isInsert = true;
                iAlbum = new Album();
            }
            iAlbum.albumId = sAlbum.uID;
            iAlbum.modeType = modeType;
            iAlbum.albumName = sAlbum.strName;
            iAlbum.storyType = sAlbum.eType;
            iAlbum.storyCount = (int)sAlbum.uStoryCount;
            iAlbum.albumLogoUrl = sAlbum.sLogo.strUrl;
            iAlbum.AlbumLogoVersion = sAlbum.sLogo.uVer;

            if(isInsert){
                AlbumSql.getInstance().insert(iAlbum);
            }else{
                // The update also writes description, picture, timestamp, ages, keywords, cargo
                // and isNew, none of which this method sets. For an existing row those values are
                // written back exactly as loaded, and isNew is never recomputed for theme albums.
                AlbumSql.getInstance().update(iAlbum.albumId, modeType, "albumName", iAlbum.albumName,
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
                        "cargoId", String.valueOf(iAlbum.cargoId));
            }
            return iAlbum;
        }
        return null;
    }

    /**
     * Returns null unless the story has a positive uID and a non-empty name; uID is checked even
     * for radio stories, which are then keyed by uRadioStoryId. With aDBOperation the stored row
     * is reused and saved back; otherwise a fresh Story is filled and nothing is stored. Every
     * story that passes the check is reported through KPReport, whether or not it touches the
     * database.
     */
    @Override
    protected Story wrapStory(SStory aStory,boolean aDBOperation){
        if (aStory != null && aStory.uID > 0 && (aStory.strName != null && aStory.strName.length() != 0)) {
            Story iStory;
            boolean isInsert = false;
            // Same mode rule as wrapAlbum: a host id alone still yields mode 0, keyed by uID.
            int modeType = (aStory.uRadioHostId > 0 && aStory.uRadioStoryId > 0) ? 1 : 0;
            long id = modeType == 1 ? aStory.uRadioStoryId : aStory.uID;
            if (aDBOperation) {
                iStory = StorySql.getInstance().findStoryById(id,modeType);
                if (iStory == null) {
                    isInsert = true;
                    iStory = new Story();
                }
            } else {
                iStory = new Story();
            }
            iStory.storyId = id;
            iStory.modeType = modeType;
            iStory.storyType = aStory.eType;
            iStory.storyName = aStory.strName;
            iStory.storySlen = (int) aStory.uSeconds;
            iStory.storyAnc = aStory.strAnnouncer;
            iStory.storyDesc = aStory.sDesc;
            iStory.isEncode = 0; //default no encode
            iStory.ageBegin = aStory.iAgeBegin;
            iStory.ageEnd = aStory.iAgeEnd;

            long compareStamp = aStory.uStamp;
            iStory.storyLogoUrl = getCompatibilityImageUrl(aStory.sLogo.strUrl);
            iStory.storyLogoVersion = aStory.sLogo.uVer;

            iStory.storyPicUrl = getCompatibilityImageUrl(aStory.sPic.strUrl);
            iStory.storyPicVersion = aStory.sPic.uVer;

            // vecRes is read by position and must be non-null. Entry 0 fills the low-quality
            // resource and entry 1 the high-quality one. Extra entries are ignored, and a
            // one-entry list leaves the high-res fields as they were.
            ArrayList<SRFile> iResArray = aStory.vecRes;
            if (iResArray.size() > 0) {
                SRFile iRFile = iResArray.get(0);
                iStory.storyLowRes = iRFile.strUrl;
                iStory.storyLowResVersion = iRFile.uVer;
                iStory.storyLowResSize = iRFile.uSize;
            }
            if (iResArray.size() > 1) {
                SRFile iRFile = iResArray.get(1);
                iStory.storyHighRes = iRFile.strUrl;
                iStory.storyHighResVersion = iRFile.uVer;
                iStory.storyHighResSize = iRFile.uSize;
            }

            // sLrc must be non-null, like sLogo and sPic above.
            iStory.lrcurl = aStory.sLrc.strUrl;
            iStory.lrcver = aStory.sLrc.uVer;

            if (aDBOperation) {
                if (isInsert) {
                    // Only a story handled against the database can be marked new; a story built
                    // without aDBOperation always gets isNew 0 below.
                    if (compareStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                        //如果服务器返回的更新时间大于首次启动时间, 则标记为new
                        iStory.isNew = 1;
                    } else {//当第一次启动时，认为不更新, 避免刚一次启动应用的时候出现很多new标记
                        iStory.isNew = 0;
                    }
                } else if (compareStamp != iStory.timestamp) {
                    //刷新数据, 更新时间和已有的不一致, 标记为new
                    iStory.isNew = 1;
                } else {
                    iStory.isNew = 0;
                }
            } else {
                iStory.isNew = 0;
            }
            iStory.timestamp = compareStamp;
            // Set to the current local time in milliseconds each time the resource URLs are copied
            // from the server.
            iStory.UrlTimeStamp = System.currentTimeMillis();

            iStory.eTest = aStory.eTest;
            // The hit count never decreases. For example, a server count of 120 against a stored
            // 150 keeps 150, while a server count of 200 replaces it.
            iStory.hitCount = aStory.uHitCount > iStory.hitCount? aStory.uHitCount : iStory.hitCount;
            iStory.hitCountDaily = aStory.uHitCountDaily;
            iStory.supportCount = aStory.uFavoriteCount;

            iStory.uid = modeType ==1 ? aStory.uRadioHostId : 0;
            if (aDBOperation) {
                if (isInsert) {
                    StorySql.getInstance().insert(iStory);
                } else {
                    StorySql.getInstance().update(iStory);
                }
            }
            // Reported for every returned story, including detached ones.
            KPReport.onTJAction(1,
                    1, iStory.storyId,iStory.modeType, false);

            return iStory;
        }
        return null;
    }

    /**
     * Does the same mapping as the two-argument wrapStory, plus optional pay state, but without
     * its null and validity check, so aStory must be non-null. Stories of type 103 are always
     * looked up and saved, even when aDBOperation is false. The isNew calculation and the pay
     * state, however, still require aDBOperation.
     */
    @Override
    protected Story wrapStory(SStory aStory,boolean aDBOperation,CargoPoint iPoint,boolean iSetPayStatus,boolean isMoney){
        Story iStory;
        boolean isInsert = false;
        int modeType = (aStory.uRadioHostId > 0 && aStory.uRadioStoryId > 0) ? 1 : 0;
        long id = modeType == 1 ? aStory.uRadioStoryId : aStory.uID;
        if (aDBOperation || aStory.eType == 103) {
            iStory = StorySql.getInstance().findStoryById(id,modeType);
            if (iStory == null) {
                isInsert = true;
                iStory = new Story();
            }
            // For a story not yet stored, this logs the new object's default localType.
            KPLog.i("下载图书", "story.localType = " + iStory.localType);
        } else {
            iStory = new Story();
        }

        iStory.storyId = id;
        iStory.modeType = modeType;
        iStory.storyType = aStory.eType;
        iStory.storyName = aStory.strName;
        iStory.storySlen = (int) aStory.uSeconds;
        iStory.storyAnc = aStory.strAnnouncer;
        iStory.storyDesc = aStory.sDesc;
        iStory.isEncode = 0; //default no encode
        iStory.ageBegin = aStory.iAgeBegin;
        iStory.ageEnd = aStory.iAgeEnd;

        long compareStamp = aStory.uStamp;
        iStory.storyLogoUrl = getCompatibilityImageUrl(aStory.sLogo.strUrl);
        iStory.storyLogoVersion = aStory.sLogo.uVer;

        iStory.storyPicUrl = getCompatibilityImageUrl(aStory.sPic.strUrl);
        iStory.storyPicVersion = aStory.sPic.uVer;

        ArrayList<SRFile> iResArray = aStory.vecRes;
        if (iResArray.size() > 0) {
            SRFile iRFile = iResArray.get(0);
            iStory.storyLowRes = iRFile.strUrl;
            iStory.storyLowResVersion = iRFile.uVer;
            iStory.storyLowResSize = iRFile.uSize;
        }
        if (iResArray.size() > 1) {
            SRFile iRFile = iResArray.get(1);
            iStory.storyHighRes = iRFile.strUrl;
            iStory.storyHighResVersion = iRFile.uVer;
            iStory.storyHighResSize = iRFile.uSize;
        }

        iStory.lrcurl = aStory.sLrc.strUrl;
        iStory.lrcver = aStory.sLrc.uVer;

        if (aDBOperation) {
            if (isInsert) {
                if (compareStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                    //如果服务器返回的更新时间大于首次启动时间, 则标记为new
                    iStory.isNew = 1;
                } else {//当第一次启动时，认为不更新, 避免刚一次启动应用的时候出现很多new标记
                    iStory.isNew = 0;
                }
            } else if (compareStamp != iStory.timestamp) {
                //刷新数据, 更新时间和已有的不一致, 标记为new
                iStory.isNew = 1;
            } else {
                iStory.isNew = 0;
            }
        } else {
            // A type-103 story saved without aDBOperation is always stored with isNew 0, whatever
            // its stamps.
            iStory.isNew = 0;
        }
        iStory.timestamp = compareStamp;
        iStory.UrlTimeStamp = System.currentTimeMillis();

        iStory.eTest = aStory.eTest;
        iStory.hitCount = aStory.uHitCount > iStory.hitCount? aStory.uHitCount : iStory.hitCount;
        iStory.hitCountDaily = aStory.uHitCountDaily;
        iStory.supportCount = aStory.uFavoriteCount;

        iStory.uid = modeType ==1 ? aStory.uRadioHostId : 0;

        // Pay state is touched only when three conditions hold: the caller asks for it, the story
        // is handled against the database, and either the caller flags it as paid or the stored
        // story already reports so through isMoney().
        if(iSetPayStatus && aDBOperation && (isMoney || iStory.isMoney())){
            // With no point, or a point that has not been used, the story is marked payStatus 1.
            if(iPoint == null || !iPoint.isUsed()){
                iStory.payStatus = 1;
            }else{
                // A used point is recorded as payStatus 2, with its exchange window, cost and
                // expiry, only for a new row or a row already at 2. A stored row with any other
                // status keeps it unchanged. The point value is cast to int, so it must fit in int
                // range.
                if(isInsert || iStory.payStatus == 2){
                    iStory.payStatus = 2;
                    iStory.exchangeStartTime = iPoint.getStartTime();
                    iStory.exchangeEndTime = iPoint.getEndTime();
                    iStory.costScores = (int)iPoint.getPoint();
                    iStory.isOutOfDate = iPoint.isInvalidate() ? 1 : 0;
                }
            }
        }

        // Must match the lookup condition above. isInsert is only meaningful when findStoryById
        // ran; a story never looked up would otherwise be updated with isInsert still false.
        if (aDBOperation || aStory.eType == 103) {
            if (isInsert) {
                StorySql.getInstance().insert(iStory);
            } else {
                StorySql.getInstance().update(iStory);
            }
        }
        KPReport.onTJAction(1,
                1, iStory.storyId,iStory.modeType, false);

        return iStory;

    }

	/**
	 * Maps a server collection onto its stored row, keyed by uID alone with no mode type, and
	 * always inserts or updates it. iCollection, sLogo and sPic must be non-null. The logo and
	 * picture URLs are stored as sent, and order is stored as sortId unchanged.
	 */
	protected Collection wrapCollection(SCollection iCollection, long iHomeId, int order){
		Collection iCollect = CollectionSql.getInstance().findById(iCollection.uID);

		boolean isInsert = false;
		if(iCollect == null){
			isInsert = true;
			iCollect = new Collection();
		}
		iCollect.collectionId = iCollection.uID;
		iCollect.collectionName = iCollection.strName;
		iCollect.collectionDesc = iCollection.strIntro;
		iCollect.collectionLogoUrl = iCollection.sLogo.strUrl;
		iCollect.CollectionLogoVersion = iCollection.sLogo.uVer;
		iCollect.collectionPicUrl = iCollection.sPic.strUrl;
		iCollect.CollectionPicVersion = iCollection.sPic.uVer;
		iCollect.storyCount = (int)iCollection.uStoryCount;
		// A home id of 0 or less keeps the stored mainlistId, so a call without a home id does not
		// overwrite the collection's existing list id.
		if(iHomeId > 0){
			iCollect.mainlistId = iHomeId;
		}
		iCollect.storyType = iCollection.eType;

		//判断故事集是否最新, 如果本次有更新，标记为new
		if(isInsert){
			// As with albums, an unset first-boot preference reads as 0, so any positive stamp
			// marks a new collection as new.
			if (iCollection.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
				//如果服务器返回的更新时间大于首次启动时间, 则标记为new
				iCollect.isNew = 1;
			}else{//当第一次启动时，认为不更新, 避免刚一次启动应用的时候出现很多new标记
				iCollect.isNew = 0;
			}
		}else if(iCollection.uStamp != iCollect.timestamp){
			//刷新数据, 更新时间和已有的不一致, 标记为new
			iCollect.isNew = 1;
		}else{
			iCollect.isNew = 0;
		}
		// Stored only after the comparison above, which needs the previous timestamp.
		iCollect.timestamp = iCollection.uStamp;
		iCollect.sortId = order;

		if(isInsert){
			CollectionSql.getInstance().insert(iCollect);
		}else{
			// Every mapped column is written back by name for this collection id.
			CollectionSql.getInstance().update(iCollect.collectionId,
					"storyType", String.valueOf(iCollect.storyType),
					"collectionName", iCollect.collectionName,
					"collectionDesc", iCollect.collectionDesc,
					"collectionLogoUrl", iCollect.collectionLogoUrl,
					"CollectionLogoVersion", String.valueOf(iCollect.CollectionLogoVersion),
					"collectionPicUrl", iCollect.collectionPicUrl,
					"CollectionPicVersion", String.valueOf(iCollect.CollectionPicVersion),
					"storyCount", String.valueOf(iCollect.storyCount),
					"mainlistId", String.valueOf(iCollect.mainlistId),
					"sortId", String.valueOf(iCollect.sortId),
					"timestamp", String.valueOf(iCollect.timestamp),
					"isNew", String.valueOf(iCollect.isNew)
			);
		}
		return iCollect;
	}

    /**
     * 将服务器的更新专辑转成数据库UpdateHistory对象, 并插入或者更新至数据库
     *
     * @param iUAlbum 服务器的更新专辑
     * @param total 总更新数
     * @param iorder	请求顺序
     */
    protected UpdateHistory wrapUpdateAlbum(SHAlbum iUAlbum, int total, int iorder) {
        // Uses the same mode rule as wrapAlbum and looks the record up by (id, modeType) through
        // findByUnique, so an album's existing update entry is refreshed instead of a second one
        // being added. iUAlbum, its sAlbum, sLogo and sPic must all be non-null.
        UpdateHistory iHistory;

        boolean isInsert = false;
        int modeType = (iUAlbum.sAlbum.uRadioHostId > 0 && iUAlbum.sAlbum.uRadioAlbumId > 0) ? 1 : 0;
        long id = 0;
        id = modeType == 1 ? iUAlbum.sAlbum.uRadioAlbumId : iUAlbum.sAlbum.uID;

        iHistory = UpdateHistorySql.getInstance().findByUnique(id, modeType);
        if (iHistory == null) {
            isInsert = true;
            iHistory = new UpdateHistory();
        }
        iHistory.albumId = id;
        iHistory.albumModeType = modeType;
        iHistory.albumName = iUAlbum.sAlbum.strName;
        iHistory.storyCount = (int) iUAlbum.sAlbum.uStoryCount;
        iHistory.albumLogoUrl = getCompatibilityImageUrl(iUAlbum.sAlbum.sLogo.strUrl);
        iHistory.albumLogoVersion = iUAlbum.sAlbum.sLogo.uVer;
        iHistory.albumPicUrl = getCompatibilityImageUrl(iUAlbum.sAlbum.sPic.strUrl);
        iHistory.albumPicVersion = iUAlbum.sAlbum.sPic.uVer;
        iHistory.albumDesc = iUAlbum.sAlbum.strIntro;
        // The timestamp is the server's update time for this record, not the album stamp that
        // wrapAlbum uses.
        iHistory.timestamp = iUAlbum.uUpdateTime;
        iHistory.updateCount = (int)iUAlbum.uUpdates;
        iHistory.storyType = iUAlbum.sAlbum.eType;
        // A total or order of 0 or less keeps the stored value instead of overwriting it. For
        // example, a call with total 0 leaves an earlier total of 12 in place.
        if (total > 0) {
            iHistory.total = total;
        }
        if (iorder > 0) {
            iHistory._order = iorder;
        }
        // 设置CargoID
        if(iUAlbum.sAlbum.sCargo!=null){
            Cargo iCargo = new Cargo();
            iCargo.wrapCargo(iUAlbum.sAlbum.sCargo);
            CargoSql.getInstance().insetOrUpdate(iCargo);
            iHistory.cargoId = iCargo.mCargoID;
            iHistory.albumPrice = iCargo.getRMB();
        }

        if (isInsert) {
            UpdateHistorySql.getInstance().insert(iHistory);
        } else {
            // The whole object is written back, including fields loaded from the stored row and
            // not set here.
            UpdateHistorySql.getInstance().update(iHistory);
        }
        return iHistory;
    }

    /**
     * 将服务器的最新专辑集转成Album对象
     *
     * @param sWMAlbum 服务器的最新专辑集
     * @param isDB	未使用
     */
    protected Album wrapWMAlbum(SRadioAlbum sWMAlbum, boolean isDB) {
        // Builds a detached Album from a radio album without touching the database. It is always
        // mode type 1, keyed by the radio album's own id, and its icon and cover URLs are used as
        // sent.
        if (sWMAlbum == null)
            return null;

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

    /**
     * 将服务器的SRadioHost对象转成WMUser对象
     */
    protected WMUser wrapUser(SRadioHost sHost) {
        // Builds a detached user. The activity fields are reset to an empty name and zero times on
        // every call, so no activity data comes from the server struct.
        if (sHost == null)
            return null;
        WMUser iWMUser = new WMUser();
        iWMUser.id = sHost.uId;
        iWMUser.uname = sHost.strName;
        iWMUser.udesc = sHost.strDesc;
        iWMUser.upicurl = sHost.strPic;
        iWMUser.storyCount = (int) sHost.uStoryCount;
        iWMUser.latestUpdateStory = sHost.strLatestStory;
        iWMUser.activityName = "";
        iWMUser.activityTime = 0;
        iWMUser.activityEndTime = 0;

        return iWMUser;
    }

    /**
     * 将服务器的微故事转成数据库Story对象，新故事插入至数据库
     *
     * @param sWMStory 微故事
     */
    protected Story wrapWMStory(SRadioStory sWMStory) {
        // Radio stories are looked up in mode 1 by their own id, and sWMStory must be non-null.
        // Only a story missing from the table is inserted. For an existing row the fields are
        // refreshed on the returned object only and are not written back. Every call is reported
        // through KPReport.
        Story iStory;
        boolean isInsert = false;

        iStory = StorySql.getInstance().findStoryById(sWMStory.uId, 1);
        if (iStory == null) {
            isInsert = true;
            iStory = new Story();
        }

        iStory.storyId = sWMStory.uId;
        iStory.modeType = 1;
        iStory.storyType = 0;
        // Same never-decreasing rule as wrapStory: the larger of the server play count and the
        // stored hit count is kept.
        iStory.hitCount = sWMStory.uPlayCount > iStory.hitCount ? sWMStory.uPlayCount : iStory.hitCount;
        iStory.storyDesc = sWMStory.strDesc;
        iStory.storyName = sWMStory.strName;
        iStory.supportCount = sWMStory.uSupportCount;
        iStory.storyLogoUrl = sWMStory.strPic;
        iStory.uid = sWMStory.uRadioHostId;
        iStory.storyAnc = sWMStory.strRadioHostName;
        iStory.storyLowRes = sWMStory.strAudioUrl;
        // The single audio URL serves as both the low and the high resource.
        iStory.storyHighRes = iStory.storyLowRes;

        iStory.albumId = sWMStory.uAlbumId;

        // An empty album name from the server keeps the name already on the stored row.
        iStory.storyAlbum = TextUtils.isEmpty(sWMStory.strAlbumName)?iStory.storyAlbum: sWMStory.strAlbumName;
        iStory.albumModeType = 1;

        if (isInsert) {
            StorySql.getInstance().insert(iStory);
        }

        KPReport.onTJAction(1,
                1, iStory.storyId, iStory.modeType, false);
        return iStory;
    }

    /**
     * Net stories use mode type 3 and are keyed by lID. isAudio selects story type 0 for audio and
     * 1 otherwise. Only a new story is inserted; changes to an existing row are returned but not
     * saved.
     */
    protected Story wrapNetStory(SNetStory sNetStory,boolean isAudio){
        Story iStory;
        boolean isInsert = false;

        iStory = StorySql.getInstance().findStoryById(sNetStory.lID, 3);
        if (iStory == null) {
            iStory = new Story();
            isInsert = true;
        }

        iStory.storyId = sNetStory.lID;
        iStory.modeType = 3;
        iStory.storyType = isAudio?0:1;
        iStory.storyName = sNetStory.strName;
        String iStorySrc = sNetStory.strSrc;
        // A missing source gets a fixed default label, so the announcer field always shows a
        // source after the "来源：" prefix.
        if(TextUtils.isEmpty(iStorySrc)){
            iStorySrc = "海量儿歌网";
        }
        iStory.storyAnc = "来源：" + iStorySrc;
        iStory.storyLogoUrl = sNetStory.strIconUrl;
        iStory.storyLowRes = sNetStory.strResUrl;

        // Only audio reuses the resource URL as its high-res link; other types keep whatever
        // high-res value the row already had.
        if(isAudio){
            iStory.storyHighRes = iStory.storyLowRes;
        }

        if (isInsert) {
            // A newly inserted net story starts with UrlTimeStamp 0, whereas wrapStory sets it to
            // the current time.
            iStory.UrlTimeStamp = 0;
            StorySql.getInstance().insert(iStory);
        }
        return iStory;
    }
}
