/*
 * Base for requests to the "money" servant. It derives the request id from the servant and
 * function names, reports errors through KidStoryRetException and sends an empty success callback.
 * wrapAlbumInfo turns a server SAlbumInfo into an Album: with insertDB it merges the values into
 * the stored album and saves its cargo, and without it it builds a new Album that is not stored,
 * though the cargo is still saved. Subclasses pass their function name to the constructor and may
 * override onRequestSuccess to parse their own response.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SAlbumInfo;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;
import com.pf.babytingrapidly.net.http.jce.story.KidStoryRetException;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

/**
 * 已废弃，不要使用
 */
@Deprecated
public abstract class AbsStoryMoneyRequest extends JceHttpRequest {
    /*########################## 网络访问参数 开始 #######################################*/
    public static final String SERVANT_NAME = "money";
    /*########################## 网络访问参数 结束 #####################################*/

    public AbsStoryMoneyRequest(String funcName) {
        // The id is the hash of the joined names, so a function name "getX" gives
        // "moneygetX".hashCode(), the same for every instance of that request.
        super((SERVANT_NAME + funcName).hashCode(), SERVANT_NAME, funcName);
    }

    @Override
    public Object[] onRequestError(int aReturnCode, String aResultData, Object aRespnoseData) {
        // The return code is turned into a readable message before it reaches the listener; the
        // caller gets an empty array.
        KidStoryRetException ret = new KidStoryRetException(aReturnCode);
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(aReturnCode, ret.getErrorMessage(), aRespnoseData);
        }
        return new Object[0];
    }

    @Override
    public Object[] onRequestSuccess(UniPacket aUniPacket) {
        // The default success path reports no data, so subclasses that return results must
        // override this.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[0];
    }

    /**
     * 兼容后台url处理
     *
     * 带查询参数的url截去"?"之前最后一个"/"及其后的部分
     */
    private static String getCompatibilityImageUrl(String imageUrl){
        // A null or empty URL becomes "", so album URL fields are never null.
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        int index = imageUrl.indexOf("?");
        if (index > 0) {
            return imageUrl.substring(0, imageUrl.lastIndexOf("/", index));
        }
        return imageUrl;
    }

    protected Album wrapAlbumInfo(SAlbumInfo sAlbum, boolean insertDB) {
        if (sAlbum != null) {
            // An album counts as mode 1 only when both radio ids are positive. For host 5 and
            // radio album 9 the id is 9; otherwise uID is used with mode 0.
            int modeType = (sAlbum.uRadioHostId > 0 && sAlbum.uRadioAlbumId > 0) ? 1 : 0;
            long albumId = modeType == 1 ? sAlbum.uRadioAlbumId : sAlbum.uID;
            if (insertDB) {
                // Rows are looked up by id together with mode, so the same number in mode 0 and
                // mode 1 refers to two different albums.
                Album album = AlbumSql.getInstance().findById(albumId, modeType);
                boolean isInsert = false;
                if (album == null) {
                    album = new Album();
                    isInsert = true;
                }
                album.albumId = albumId;
                album.modeType = modeType;
                album.albumName = sAlbum.strName;
                album.albumDesc = sAlbum.strIntro;
                album.storyType = sAlbum.eType;
                // sLogo and sPic are read without a null check, so both must be present in the
                // server data.
                album.albumLogoUrl = getCompatibilityImageUrl(sAlbum.sLogo.strUrl);
                album.AlbumLogoVersion = sAlbum.sLogo.uVer;
                album.albumPicUrl = getCompatibilityImageUrl(sAlbum.sPic.strUrl);
                album.AlbumPicVersion = sAlbum.sPic.uVer;
                album.storyCount = (int) sAlbum.uStoryCount;
                album.hotRank = sAlbum.uRank;
                album.playCount = sAlbum.uHitCount;
                album.ageBegin = sAlbum.iAgeBegin;
                album.ageEnd = sAlbum.iAgeEnd;
                // The cargo is saved through CargoSql before the album is written, and the album
                // keeps only its id and the RMB price.
                if (sAlbum.sCargo != null) {
                    Cargo cargo = new Cargo();
                    cargo.wrapCargo(sAlbum.sCargo);
                    CargoSql.getInstance().insetOrUpdate(cargo);
                    album.cargoId = cargo.mCargoID;
                    album.albumPrice = cargo.getRMB();
                }
                if (sAlbum.strKeywords != null) {
                    // Each keyword gets a trailing "_": ["a","b"] becomes "a_b_", and an empty
                    // array gives "".
                    StringBuilder builder = new StringBuilder();
                    for (String keyWord : sAlbum.strKeywords) {
                        builder.append(keyWord);
                        builder.append("_");
                    }
                    album.keywords = builder.toString();
                }
                // 是否有更新
                if (isInsert) {
                    // For a new row, a server stamp later than the stored first-boot time (0 when
                    // unset) marks the album new, so with no first-boot time any positive stamp
                    // counts.
                    long firstBootTime = SharedPreferencesUtil.getLong("key_first_boot_time", 0L);
                    if (sAlbum.uStamp > firstBootTime) {
                        album.isNew = 1;
                    }else {
                        album.isNew = 0;
                    }
                } else {
                    // For an existing row, any change of stamp marks it new. This reads the old
                    // stamp, so it must come before the stamp is overwritten below.
                    if(sAlbum.uStamp != album.timestamp) {
                        album.isNew = 1;
                    }else {
                        album.isNew = 0;
                    }
                }
                album.timestamp = sAlbum.uStamp;
                // uid holds the radio host only in mode 1 and is 0 otherwise.
                album.uid = modeType == 1 ? sAlbum.uRadioHostId : 0L;
                if (isInsert) {
                    AlbumSql.getInstance().insert(album);
                } else {
                    // Only the listed columns are rewritten, so other columns of the stored album
                    // keep their values.
                    AlbumSql.getInstance().update(album.albumId, modeType
                            , "albumName", album.albumName
                            , "albumDesc", album.albumDesc
                            , "storyType", String.valueOf(album.storyType)
                            , "isNew", String.valueOf(album.isNew)
                            , "storyCount", String.valueOf(album.storyCount)
                            , "hotRank", String.valueOf(album.hotRank)
                            , "playCount", String.valueOf(album.playCount)
                            , "timestamp", String.valueOf(album.timestamp)
                            , "albumLogoUrl", album.albumLogoUrl
                            , "AlbumLogoVersion", String.valueOf(album.AlbumLogoVersion)
                            , "albumPicUrl", album.albumPicUrl
                            , "AlbumPicVersion", String.valueOf(album.AlbumPicVersion)
                            , "timestamp", String.valueOf(album.timestamp)
                            , "ageBegin", String.valueOf(album.ageBegin)
                            , "ageEnd", String.valueOf(album.ageEnd)
                            , "uid", String.valueOf(album.uid)
                            , "keywords", album.keywords
                            , "cargoId", String.valueOf(album.cargoId)
                            , "albumPrice", album.albumPrice);
                }
                return album;
            } else {
                // Without insertDB no album lookup happens and hotRank, playCount, isNew and
                // timestamp stay at their defaults. uid is taken from uRadioHostId whatever the
                // mode.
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
                if (sAlbum.sCargo != null) {
                    Cargo cargo = new Cargo();
                    cargo.wrapCargo(sAlbum.sCargo);
                    CargoSql.getInstance().insetOrUpdate(cargo);
                    album.cargoId = cargo.mCargoID;
                    album.albumPrice = cargo.getRMB();
                }
                if (sAlbum.strKeywords != null) {
                    StringBuilder builder = new StringBuilder();
                    for (String keyWord : sAlbum.strKeywords) {
                        builder.append(keyWord);
                        builder.append("_");
                    }
                    album.keywords = builder.toString();
                }
                album.uid = sAlbum.uRadioHostId;
                return album;
            }
        } else {
            // A null server album gives null, so callers must check the result.
            return null;
        }
    }
}
