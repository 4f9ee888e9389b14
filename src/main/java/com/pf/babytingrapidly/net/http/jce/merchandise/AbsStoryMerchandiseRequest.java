/*
 * Turns merchandise-service responses into app entities. Successful packets and translated error
 * messages are forwarded to the listener dispatcher. The protected wrap helpers copy fields from
 * decoded JCE structs into Album, Collection, UpdateHistory, Story and WMUser objects. Most
 * helpers look up an existing row by id (and usually mode type), overwrite its fields or create a
 * new object, and insert new ones through the matching Sql singleton; the album, collection and
 * update-history helpers also update existing rows. Cargo nested in an album is upserted through
 * CargoSql before its id and price are copied.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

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

public class AbsStoryMerchandiseRequest extends JceHttpRequest {
	public final static String SERVANT_NAME = "merchandise";

	public AbsStoryMerchandiseRequest(String funcName) {
		// The request id is the String hash of servant and function name joined, e.g. funcName "X"
		// hashes "merchandiseX", so for this servant the id depends only on the function name.
		super((SERVANT_NAME + funcName).hashCode(), SERVANT_NAME, funcName);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// The dispatcher is null-checked because none may be set. The raw packet is passed on
		// undecoded, and an empty array is returned either way.
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(response);
		}
		return new Object[0];
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		// The server code is turned into a display message here. The listener gets the original
		// code, that message and the untouched response data.
		KidMerchandiseException error = new KidMerchandiseException(errorCode);
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(errorCode,
					error.getErrorMessage(), aRespnoseData);
		}
		return new Object[0];
	}

	protected Album wrapAlbum(SAlbum sAlbum, boolean insertDB) {
		if (sAlbum == null) {
			return null;
		}
		// Mode 1 needs both radio ids positive. For example, host 5, radio album 9, uID 100 gives
		// mode 1 and id 9; radio album 0 gives mode 0 and id 100.
		int albumModeType = sAlbum.uRadioHostId > 0 && sAlbum.uRadioAlbumId > 0 ? 1
				: 0;
		long albumId = albumModeType == 1 ? sAlbum.uRadioAlbumId : sAlbum.uID;

		if (insertDB) {
			// Lookup uses both id and mode, so a radio album and a plain album with the same
			// number stay separate rows.
			Album album = AlbumSql.getInstance().findById(albumId,
					albumModeType);

			boolean create = album == null;

			if (create) {
				album = new Album();
			}
			album.albumId = albumId;
			album.modeType = albumModeType;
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

			album.isVip = sAlbum.isVip;

			// Cargo is upserted before its id, RMB price and supplier are copied, so the album
			// points at a stored cargo row. Without cargo, these fields keep their stored or
			// default values.
			if (sAlbum.sCargo != null) {
				Cargo iCargo = new Cargo();
				iCargo.wrapCargo(sAlbum.sCargo);
				CargoSql.getInstance().insetOrUpdate(iCargo);
				album.cargoId = iCargo.mCargoID;
				album.albumPrice = iCargo.getRMB();
				album.strSupplier = iCargo.strSupplier;
			}

			// Each keyword gets a trailing underscore, so ["a","b"] becomes "a_b_"; a null array
			// leaves keywords as they were.
			if (sAlbum.strKeywords != null) {
				StringBuilder iBuilder = new StringBuilder();
				for (String word : sAlbum.strKeywords) {
					iBuilder.append(word).append("_");
				}
				album.keywords = iBuilder.toString();
			}

            if (create) {
                // For a new row, the album is new only if the server stamp is later than the
                // stored first-boot time. For example, boot 1000 and stamp 1500 gives 1, stamp 800
                // gives 0. The default 0 makes any positive stamp new when the preference is
                // missing.
                if (sAlbum.uStamp > SharedPreferencesUtil.getLong(
                        "key_first_boot_time", 0L)) {
                    album.isNew = 1;
                } else {
                    album.isNew = 0;
                }
            } else {
                // For an existing row, any stamp change marks it new. This comparison must run
                // before timestamp is overwritten below; otherwise isNew would always be 0.
                if (sAlbum.uStamp != album.timestamp) {
                    album.isNew = 1;
                } else {
                    album.isNew = 0;
                }
            }
            album.timestamp = sAlbum.uStamp;

            // uid holds the host id only for mode 1 and is 0 otherwise.
            album.uid = albumModeType == 1 ? sAlbum.uRadioHostId : 0L;

			if (create) {
				AlbumSql.getInstance().insert(album);
			} else {
				// Existing rows are updated by albumId plus mode, using column-name and value
				// pairs with every value passed as a string.
				AlbumSql
						.getInstance()
						.update(album.albumId,
								albumModeType,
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
								"albumPicUrl", album.albumPicUrl,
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
								"isvip",
								String.valueOf(album.isVip),
								"strSupplier", album.strSupplier);
			}
			return album;
		} else {
			// This branch builds an in-memory album without looking up or writing an album row.
			// isNew, hotRank, playCount, isVip and timestamp are left at their defaults, although
			// cargo is still written through CargoSql.
			Album album = new Album();
			album.albumId = albumId;
			album.modeType = albumModeType;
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

			if (sAlbum.sCargo != null) {
				Cargo iCargo = new Cargo();
				iCargo.wrapCargo(sAlbum.sCargo);
				CargoSql.getInstance().insetOrUpdate(iCargo);
				album.cargoId = iCargo.mCargoID;
				album.albumPrice = iCargo.getRMB();
				album.strSupplier = iCargo.strSupplier;
			}

			if (sAlbum.strKeywords != null) {
				StringBuilder iBuilder = new StringBuilder();
				for (String word : sAlbum.strKeywords) {
					iBuilder.append(word).append("_");
				}
				album.keywords = iBuilder.toString();
			}
			// Unlike the database branch, uid takes the host id whatever the mode.
			album.uid = sAlbum.uRadioHostId;
			return album;
		}
	}

    private static String getCompatibilityImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            int questionIndex = url.indexOf("?");
            return questionIndex > 0 ? url.substring(0,
                    url.lastIndexOf("/", questionIndex)) : url;
        }
    }

	protected Album wrapThemeAlbum(SThemeAlbum sAlbum) {

		if (sAlbum == null) {
			return null;
		}
		// Theme albums use uID with fixed mode 4. Only name, type, count and logo are overwritten,
		// and the logo URL is not normalized.
		Album album = AlbumSql.getInstance().findById(sAlbum.uID,
				4);

		boolean create = album == null;

		if (create) {
			album = new Album();
		}
		album.albumId = sAlbum.uID;
		album.modeType = 4;
		album.albumName = sAlbum.strName;
		album.storyType = sAlbum.eType;
		album.storyCount = (int) sAlbum.uStoryCount;

		album.albumLogoUrl = sAlbum.sLogo.strUrl;
		album.AlbumLogoVersion = sAlbum.sLogo.uVer;

		if (create) {
			AlbumSql.getInstance().insert(album);
		} else {
			// Columns not set above, such as description, pictures and ages, are written back with
			// the values already held by the found row.
			AlbumSql
					.getInstance()
					.update(album.albumId,
							4,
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
							"keywords", album.keywords,
							"cargoId", String.valueOf(album.cargoId));
		}
		return album;
	}

	protected Collection wrapCollection(SCollection iCollection,
			long iHomeId, int order) {

		// Collections are keyed by uID alone. iCollection is dereferenced without a null check, so
		// callers must pass a non-null value.
		Collection collection = CollectionSql.getInstance().findById(
				iCollection.uID);
		boolean create = false;
		if (collection == null) {
			collection = new Collection();
			create = true;
		}

		collection.collectionId = iCollection.uID;
		collection.collectionName = iCollection.strName;
		collection.collectionDesc = iCollection.strIntro;
		collection.collectionLogoUrl = iCollection.sLogo.strUrl;
		collection.CollectionLogoVersion = iCollection.sLogo.uVer;
		collection.collectionPicUrl = iCollection.sPic.strUrl;
		collection.CollectionPicVersion = iCollection.sPic.uVer;

		collection.storyCount = (int) iCollection.uStoryCount;

		// A home id of 0 or less keeps the stored mainlistId, or the default for a new collection.
		if (iHomeId > 0) {
			collection.mainlistId = iHomeId;
		}
		collection.storyType = iCollection.eType;
		// The isNew rule matches wrapAlbum: new rows compare against the first-boot time, existing
		// rows flag any stamp change. The comparison must precede the timestamp assignment.
		if (create) {
			if (iCollection.uStamp > SharedPreferencesUtil.getLong(
					"key_first_boot_time", 0L)) {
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
		collection.sortId = order;

		if (create) {
			CollectionSql.getInstance().insert(collection);
		} else {
			CollectionSql
					.getInstance()
					.update(collection.collectionId,
							"storyType",
							String.valueOf(collection.storyType),
							"collectionName", collection.collectionName,
							"collectionDesc", collection.collectionDesc,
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

	protected UpdateHistory wrapUpdateAlbum(SHAlbum sHAlbum, int total, int order) {

        // Mode and id are derived exactly as in wrapAlbum, so update-history rows line up with
        // album rows.
        int albumModeType = sHAlbum.sAlbum.uRadioHostId > 0 && sHAlbum.sAlbum.uRadioAlbumId > 0 ? 1
                : 0;
        long albumId = albumModeType == 1 ? sHAlbum.sAlbum.uRadioAlbumId : sHAlbum.sAlbum.uID;

		UpdateHistory history = UpdateHistorySql.getInstance().findByUnique(albumId, albumModeType);

		boolean create = history == null;

		if (create) {
			history = new UpdateHistory();
		}

        history.albumId = albumId;
		history.albumModeType = albumModeType;
		history.albumName = sHAlbum.sAlbum.strName;
		history.storyCount = (int) sHAlbum.sAlbum.uStoryCount;
        history.albumLogoUrl = getCompatibilityImageUrl(sHAlbum.sAlbum.sLogo.strUrl);
		history.albumLogoVersion = sHAlbum.sAlbum.sLogo.uVer;
        history.albumPicUrl = getCompatibilityImageUrl(sHAlbum.sAlbum.sPic.strUrl);
		history.albumPicVersion = sHAlbum.sAlbum.sPic.uVer;
		history.albumDesc = sHAlbum.sAlbum.strIntro;
		// The timestamp comes from the update time, not from the album stamp.
		history.timestamp = sHAlbum.uUpdateTime;

		history.updateCount = (int) sHAlbum.uUpdates;
		history.storyType = sHAlbum.sAlbum.eType;
		// Total and order are written only when positive, so passing 0 keeps the previously stored
		// values.
		if (total > 0) {
			history.total = total;
		}
		if (order > 0) {
			history._order = order;
		}
		if (sHAlbum.sAlbum.sCargo != null) {
			Cargo iCargo = new Cargo();
			iCargo.wrapCargo(sHAlbum.sAlbum.sCargo);
			CargoSql.getInstance().insetOrUpdate(iCargo);

			history.cargoId = iCargo.mCargoID;
			history.albumPrice = iCargo.getRMB();
		}

		if (create) {
			UpdateHistorySql.getInstance().insert(history);
		} else {
			// Existing history rows are updated from the whole object rather than from chosen
			// columns.
			UpdateHistorySql.getInstance().update(history);
		}

		return history;
	}

	protected Album wrapWMAlbum(SRadioAlbum sWMAlbum, boolean isDB) {
		if (sWMAlbum == null) {
			return null;
		}
		// Builds a fresh mode-1 album with no database access. Icon and cover URLs are copied
		// without normalization.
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

	protected WMUser wrapUser(SRadioHost sHost) {
		// A null host gives null.
		WMUser iWMUser = null;
		if (sHost != null) {
			iWMUser = new WMUser();
			iWMUser.id = sHost.uId;
			iWMUser.uname = sHost.strName;
			iWMUser.udesc = sHost.strDesc;
			iWMUser.upicurl = sHost.strPic;
			iWMUser.storyCount = (int) sHost.uStoryCount;
			iWMUser.latestUpdateStory = sHost.strLatestStory;

            //活动信息默认设置，不显示主播活动情况
            iWMUser.activityName = "";
            iWMUser.activityTime = 0L;
            iWMUser.activityEndTime = 0L;
		}
		return iWMUser;
	}

	protected Story wrapWMStory(SRadioStory sRadioStory) {
		boolean create = false;
		// Radio stories are looked up with mode 1.
		Story iStory = StorySql.getInstance().findStoryById(sRadioStory.uId,
				1);
		if (iStory == null) {
			iStory = new Story();
			create = true;
		}
		iStory.storyId = sRadioStory.uId;
		iStory.modeType = 1;
		iStory.storyType = 0;
		// The play count never decreases: stored 50 and server 30 keeps 50, while server 80 gives
		// 80.
		iStory.hitCount = sRadioStory.uPlayCount > iStory.hitCount ? sRadioStory.uPlayCount
				: iStory.hitCount;
		iStory.storyDesc = sRadioStory.strDesc;
		iStory.storyName = sRadioStory.strName;
		iStory.supportCount = sRadioStory.uSupportCount;
		iStory.storyLogoUrl = sRadioStory.strPic;
		iStory.uid = sRadioStory.uRadioHostId;
		iStory.storyAnc = sRadioStory.strRadioHostName;
		iStory.storyLowRes = sRadioStory.strAudioUrl;
		// Radio stories use one audio URL for both resolutions.
		iStory.storyHighRes = iStory.storyLowRes;
		iStory.albumId = sRadioStory.uAlbumId;

		// An empty album name from the server keeps the previously stored one.
		iStory.storyAlbum = TextUtils.isEmpty(sRadioStory.strAlbumName) ? iStory.storyAlbum
				: sRadioStory.strAlbumName;

		iStory.albumModeType = 1;

		// Only new stories are inserted. Changes to an existing story are on the returned object
		// but not written here.
		if (create) {
			StorySql.getInstance().insert(iStory);
		}
		// The report fires on every call, for new and existing stories alike.
		KPReport.onTJAction(1, 1,
				iStory.storyId, iStory.modeType, false);

		return iStory;
	}

	protected Story wrapNetStory(SNetStory sNetStory, boolean isAudio) {
		boolean create = false;
		// Net stories are looked up with mode 3.
		Story iStory = StorySql.getInstance().findStoryById(sNetStory.lID,
				3);
		if (iStory == null) {
			iStory = new Story();
			create = true;
		}
		iStory.storyId = sNetStory.lID;
		iStory.modeType = 3;
		// Audio gives type 0 and video gives type 1. The high-resolution URL is copied only for
		// audio, so video keeps its stored or default value.
		iStory.storyType = isAudio ? 0 : 1;
		iStory.storyName = sNetStory.strName;
		String strSrc = sNetStory.strSrc;
		// An empty source falls back to a fixed site name, and the result is shown behind a source
		// label.
		if (TextUtils.isEmpty(strSrc)) {
			strSrc = "海量儿歌网";
		}
		iStory.storyAnc = "来源：" + strSrc;
		iStory.storyLogoUrl = sNetStory.strIconUrl;

		iStory.storyLowRes = sNetStory.strResUrl;
		if (isAudio) {
			iStory.storyHighRes = iStory.storyLowRes;
		}
		if (create) {
			// The URL timestamp is reset to 0 only on creation, before the insert.
			iStory.UrlTimeStamp = 0L;
			StorySql.getInstance().insert(iStory);
		}
		return iStory;
	}
}
