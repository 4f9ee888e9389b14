/*
 * Builds requests for the "money" servant: each subclass passes only its function name, and the
 * servant name is added here before going up to JceHttpBaseRequest. Error codes are turned into
 * text through KidStoryRetException. wrapAlbumInfo turns a server album struct into a local Album.
 * With isAddDB set, it also inserts or updates the album row and upserts the attached cargo.
 * Without it, the album is returned unsaved, but the cargo is still written to CargoSql.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SAlbumInfo;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.net.http.jce.JceHttpBaseRequest;
import com.pf.babytingrapidly.net.http.jce.story.KidStoryRetException;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public abstract class BaseMoneyServantRequest <Resp,Result>
        extends JceHttpBaseRequest<Resp, Result> {

    public static final String SERVANT_NAME = "money";

    public BaseMoneyServantRequest(String funcName) {
        super(SERVANT_NAME, funcName);
    }

    @Override
    protected String getErrorMessage(int resultCode, String resultDesc) {
        // The text comes only from resultCode; the server's resultDesc is ignored.
        return new KidStoryRetException(resultCode).getErrorMessage();
    }

    private static String getCompatibilityImageUrl(String initUrl) {
        if (TextUtils.isEmpty(initUrl)) {
            return "";
        }
        int firstParamIndex = initUrl.indexOf("?");
        if (firstParamIndex > 0) {
            return initUrl.substring(0, initUrl.lastIndexOf("/", firstParamIndex));
        }
        return initUrl;
    }

    //wrap album info
    protected Album wrapAlbumInfo(SAlbumInfo sAlbum, boolean isAddDB) {
        Album iAlbum = null;
        if (sAlbum == null) {
            return iAlbum;
        }

        long albumId;
        // An album counts as a radio album only when both the radio host id and the radio album id
        // are positive. In that case the radio album id replaces uID, and modeType becomes 1.
        boolean isRadioAlbum = sAlbum.uRadioHostId > 0 && sAlbum.uRadioAlbumId > 0 ? true : false;
        int modeType = isRadioAlbum ? 1 : 0;
        albumId = isRadioAlbum ? sAlbum.uRadioAlbumId : sAlbum.uID;

        if (isAddDB){
            // Reuses the stored row when one exists, so that its old timestamp can be compared
            // below to compute isNew.
            iAlbum = AlbumSql.getInstance().findById(albumId,modeType);
            boolean isInsert = false;
            if (iAlbum == null) {
                isInsert = true;
                iAlbum = new Album();
            }
            iAlbum.albumId = albumId;
            iAlbum.modeType = modeType;
            iAlbum.albumName = sAlbum.strName;
            iAlbum.albumDesc = sAlbum.strIntro;
            iAlbum.storyType = sAlbum.eType;
            iAlbum.albumLogoUrl = getCompatibilityImageUrl(sAlbum.sLogo.strUrl);
            iAlbum.AlbumLogoVersion = sAlbum.sLogo.uVer;
            iAlbum.albumPicUrl = getCompatibilityImageUrl(sAlbum.sPic.strUrl);
            iAlbum.AlbumPicVersion = sAlbum.sPic.uVer;
            // The story count is narrowed to int by the cast.
            iAlbum.storyCount = (int) sAlbum.uStoryCount;
            iAlbum.hotRank = sAlbum.uRank;
            iAlbum.playCount = sAlbum.uHitCount;
            iAlbum.ageBegin = sAlbum.iAgeBegin;
            iAlbum.ageEnd = sAlbum.iAgeEnd;
            // The cargo row is upserted before the album is saved, so the cargoId written with the
            // album matches a stored cargo. The price comes from the cargo's getRMB.
            if (sAlbum.sCargo != null) {
                Cargo iCargo = new Cargo();
                iCargo.wrapCargo(sAlbum.sCargo);
                CargoSql.getInstance().insetOrUpdate(iCargo);
                iAlbum.cargoId = iCargo.mCargoID;
                iAlbum.albumPrice = iCargo.getRMB();
            }

            // Every keyword is followed by "_", including the last one: ["cat","dog"] becomes
            // "cat_dog_".
            if(sAlbum.strKeywords != null) {
                StringBuilder keyWords = new StringBuilder();
                for(String word: sAlbum.strKeywords) {
                    keyWords.append(word).append("_");
                }
                iAlbum.keywords = keyWords.toString();
            }

            // A newly inserted album is marked new when the server stamp is later than the stored
            // first boot time. If that preference is missing it defaults to 0, so any positive
            // stamp counts as new.
            if (isInsert) {
                if (sAlbum.uStamp > SharedPreferencesUtil.getLong("key_first_boot_time", 0L)) {
                    iAlbum.isNew = 1;
                } else {
                    iAlbum.isNew = 0;
                }
            } else {
                // An existing album is marked new only when the server stamp differs from the one
                // already stored.
                if (sAlbum.uStamp != iAlbum.timestamp) {
                    iAlbum.isNew = 1;
                } else {
                    iAlbum.isNew = 0;
                }
            }
            // This must come after the isNew checks, because they compare against the old
            // timestamp.
            iAlbum.timestamp = sAlbum.uStamp;
            // Only radio albums keep the host id as uid; normal albums store 0.
            iAlbum.uid = modeType == 1 ? sAlbum.uRadioHostId : 0L;

            if (isInsert) {
                AlbumSql.getInstance().insert(iAlbum);
            } else {
                // Updates the row found by (albumId, modeType) from column-name and value pairs,
                // with numbers passed as strings.
                AlbumSql.getInstance().update(iAlbum.albumId, modeType,
                        "albumName", iAlbum.albumName,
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
                        "albumPrice", iAlbum.albumPrice);
            }
        }else{
            // This album is never saved. hotRank, playCount, isNew and timestamp keep Album's
            // defaults, and uid takes uRadioHostId even for a non-radio album.
            iAlbum = new Album();
            iAlbum.albumId = albumId;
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
            if (sAlbum.sCargo != null) {
                Cargo iCargo = new Cargo();
                iCargo.wrapCargo(sAlbum.sCargo);
                CargoSql.getInstance().insetOrUpdate(iCargo);
                iAlbum.cargoId = iCargo.mCargoID;
                iAlbum.albumPrice = iCargo.getRMB();
            }
            if(sAlbum.strKeywords != null) {
                StringBuilder keyWords = new StringBuilder();
                for(String word: sAlbum.strKeywords) {
                    keyWords.append(word).append("_");
                }
                iAlbum.keywords = keyWords.toString();
            }
            iAlbum.uid = sAlbum.uRadioHostId;
        }

        return iAlbum;
    }

}
