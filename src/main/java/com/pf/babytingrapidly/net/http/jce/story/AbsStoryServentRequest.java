/*
 * Turns server records for the story service into local database entities and routes raw responses
 * to the listener dispatcher. Each request is built from a function name that also seeds its
 * request id. A success passes the whole packet on, while an error is first turned into a message
 * through KidStoryRetException. Most wrap helpers share one pattern: look up a stored row by id
 * and mode type, copy the server fields over it, then insert when nothing was found or update
 * otherwise, saving any attached cargo through CargoSql along the way. Mode type 0 marks plain
 * albums, 1 radio ones, 3 net stories and 4 theme albums.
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
import android.util.Log;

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

@Deprecated
public abstract class AbsStoryServentRequest extends JceHttpRequest {
	
	public static final String SERVANT_NAME = "story";

	public AbsStoryServentRequest(String funcName) {
		// The request id is the hash of the servant name joined with the function name, so
		// funcName "getX" yields the hash of "storygetX"; requests built with the same function
		// name share an id.
		super((SERVANT_NAME + funcName).hashCode(), SERVANT_NAME, funcName);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// The dispatcher gets the raw packet to decode itself. Nothing happens when no dispatcher
		// is set, and the result array is empty either way.
		if(mListenerDispatcher!=null)
			mListenerDispatcher.onResponse(response);
		return new Object[0];
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMsg, Object extObject) {

		// The numeric code is mapped to message text by KidStoryRetException, and that text, not
		// the incoming errorMsg, is what reaches the dispatcher; errorMsg only appears in the log.
		KidStoryRetException error = new KidStoryRetException(errorCode);
		Log.e(">>>>", "error:" + errorCode + errorMsg);

		if(mListenerDispatcher!=null)
			mListenerDispatcher.onResponseError(errorCode, error.getErrorMessage(), extObject);
		return new Object[0];
	}

	/**
	 * Builds an Album from a server album and, when bSaveToDB is true, merges it into the stored
	 * row keyed by album id and mode type. Returns null for a null input; sLogo and sPic must be
	 * non-null because both branches read them.
	 */
	protected Album wrapAlbum(SAlbum iAlbum,boolean bSaveToDB) {

		if(null==iAlbum) return null;

		Album _album = null;
        // modeType and albumId together form the lookup key: an album with host 5 and radio album
        // 9 becomes (9, 1), while one with uID 9 and no host becomes (9, 0), so both can coexist.
        int modeType = 0;
        long albumId=0;
        // radio album when both host and radio album ids are set
        if (iAlbum.uRadioHostId > 0&&iAlbum.uRadioAlbumId>0) {
            modeType= 1;
            albumId=iAlbum.uRadioAlbumId;
        }else{
        	albumId=iAlbum.uID;
        }

		if(bSaveToDB) {
            boolean isNew=false;
			// Reusing the stored row keeps the columns this method does not set.
			_album = AlbumSql.getInstance().findById(albumId,modeType);
			if(null==_album){
                isNew=true;
                _album=new Album();
            }
			_album.albumId=albumId;
			_album.modeType=modeType;
            _album.albumName=iAlbum.strName;
			_album.albumDesc=iAlbum.strIntro;
			_album.storyType=iAlbum.eType;
			// Image URLs are trimmed by getCompatibilityImageUrl before storing, with their
			// version numbers kept beside them.
			_album.albumLogoUrl=getCompatibilityImageUrl(iAlbum.sLogo.strUrl);
			_album.AlbumLogoVersion=iAlbum.sLogo.uVer;
			_album.albumPicUrl=getCompatibilityImageUrl(iAlbum.sPic.strUrl);
			_album.AlbumPicVersion=iAlbum.sPic.uVer;
			_album.storyCount=(int)iAlbum.uStoryCount;
			_album.hotRank=iAlbum.uRank;
			_album.playCount=iAlbum.uHitCount;
			_album.ageBegin=iAlbum.iAgeBegin;
            _album.ageEnd =iAlbum.iAgeEnd;
			_album.uPreCount=iAlbum.uPreCount;
			_album.strDesc=iAlbum.strDesc;
			_album.radioHostName=iAlbum.sRadioHostName;
			_album.isVip=iAlbum.isVip;
			// Reads sCargo here only when it is present; otherwise the stored value is kept.
			if(null!=iAlbum.sCargo) _album.fVipDisCount=iAlbum.sCargo.fVipDisCount;
			_album.dataType=iAlbum.dataType;
			_album.yOrder= (int) iAlbum.yOrder;

			// album cargo
			if(null!=iAlbum.sCargo){
				// The cargo is saved first so the album can link its mCargoID; price and supplier
				// are read from that cargo.
				Cargo cargo = new Cargo(); 
				cargo.wrapCargo(iAlbum.sCargo);

				CargoSql.getInstance().insetOrUpdate(cargo);

				_album.cargoId=cargo.mCargoID;
				_album.albumPrice=cargo.getRMB();
				_album.strSupplier=cargo.strSupplier;
			}
			// keywords
			if(null!=iAlbum.strKeywords){
				// Each keyword is followed by an underscore, so [a, b] becomes "a_b_" and an empty
				// list becomes an empty string; a null list keeps the stored value.
				StringBuilder sb = new StringBuilder();

				for (String kw : iAlbum.strKeywords) {
					sb.append(kw);
					sb.append("_");
				}

				_album.keywords=sb.toString();
			}
			// latest
			if(isNew){
				// isNew must be worked out before timestamp is overwritten below. A first-seen
				// album is new only if its server stamp is later than the first boot time saved in
				// preferences (0 when unset, so any positive stamp counts); a known album is new
				// whenever its stamp differs, e.g. stored 100 and server 120 gives 1.
				_album.isNew= iAlbum.uStamp> SharedPreferencesUtil.getLong(
                        "key_first_boot_time", 0) ?1:0;
			}else if(iAlbum.uStamp!=_album.timestamp) {
				_album.isNew=1;
			}else {
				_album.isNew=0;
			}
			_album.timestamp=iAlbum.uStamp;
			// These display fields are blanked on every save.
			_album.albumPicUrl1="";
			_album.albumPicUrl2="";
			_album.strTitle="";
			_album.strDesc2="";
			// Only radio albums keep the host id as uid; others store 0.
			_album.uid=modeType== 1 ?iAlbum.uRadioHostId:0;
			if(isNew) {
				AlbumSql.getInstance().insert(_album);
			}else {
				// Updates the (albumId, modeType) row through column name and string value pairs
				// rather than replacing the whole entity.
				AlbumSql.getInstance().update(_album.albumId,modeType,
                        "albumName",_album.albumName,
                        "albumDesc",_album.albumDesc,
                        "storyType",String.valueOf(_album.storyType),
						"isNew",String.valueOf(_album.isNew),
                        "storyCount",String.valueOf(_album.storyCount),
                        "hotRank",String.valueOf(_album.hotRank),
						"playCount", String.valueOf(_album.playCount),
						"timestamp",String.valueOf(_album.timestamp),
						"albumLogoUrl",_album.albumLogoUrl,
                        "AlbumLogoVersion",String.valueOf(_album.AlbumLogoVersion),
                        "albumPicUrl", _album.albumPicUrl,
                        "AlbumPicVersion", String.valueOf(_album.AlbumPicVersion),
						"timestamp",String.valueOf(_album.timestamp),
						"ageBegin", String.valueOf(_album.ageBegin),
                        "ageEnd",String.valueOf(_album.ageEnd),
                        "uid",String.valueOf(_album.uid),
                        "keywords",_album.keywords,
                        "cargoId",String.valueOf(_album.cargoId),
                        "albumPrice",_album.albumPrice,
                        "uPreCount",String.valueOf(_album.uPreCount),
                        "strDesc",_album.strDesc,
                        "radioHostName",_album.radioHostName,
                        "isVip", String.valueOf(_album.isVip),
						"fVipDisCount",String.valueOf(_album.fVipDisCount),
						"strSupplier",_album.strSupplier);

			}
		}else {
			 // Without saving, a fresh detached Album is built with fewer fields (no rank, play
			 // count, VIP fields, isNew or timestamp), yet any cargo is still written to CargoSql.
			 // Here uid is the host id even for mode type 0.
			 _album = new Album();
			 _album.albumId=albumId;
			 _album.modeType=modeType;
			 _album.albumName=iAlbum.strName;
			 _album.albumDesc=iAlbum.strIntro;
			 _album.storyType=iAlbum.eType;
			 _album.albumLogoUrl=getCompatibilityImageUrl(iAlbum.sLogo.strUrl);
			 _album.AlbumLogoVersion=iAlbum.sLogo.uVer;
			 _album.albumPicUrl=getCompatibilityImageUrl(iAlbum.sPic.strUrl);
			 _album.AlbumPicVersion=iAlbum.sPic.uVer;
			 _album.storyCount=(int)iAlbum.uStoryCount;
			 _album.ageBegin=iAlbum.iAgeBegin;
			 _album.ageEnd =iAlbum.iAgeEnd;
			 _album.uPreCount=iAlbum.uPreCount;
			 _album.strDesc=iAlbum.strDesc;
			 _album.radioHostName=iAlbum.sRadioHostName;
			if(null!=iAlbum.sCargo){
				Cargo iCargo = new Cargo();
				iCargo.wrapCargo(iAlbum.sCargo);

				CargoSql.getInstance().insetOrUpdate(iCargo);

				_album.cargoId=iCargo.mCargoID;
				_album.albumPrice=iCargo.getRMB();
				_album.strSupplier=iCargo.strSupplier;
			}
			if(null!=iAlbum.strKeywords){
				StringBuilder sbKeyWords = new StringBuilder();
				 for (String s : iAlbum.strKeywords) {
					 sbKeyWords.append(s);
					 sbKeyWords.append("_");
	   		 	}
				 _album.keywords=sbKeyWords.toString();
			}
			_album.uid=iAlbum.uRadioHostId;
		}
		return _album;
	}

	private static String getCompatibilityImageUrl(String url) {
		
		if(TextUtils.isEmpty(url)) return "";
		// strip the last path segment before the query string
		int start = url.indexOf("?");
		if(start>0) {
			int end = url.lastIndexOf("/", start);
			return url.substring(0, end);
		}
		return url;
	}
	/**
	 * Upserts a theme album under the fixed mode type 4. Only name, type, count and logo are
	 * copied, and the logo URL is stored untrimmed. The update call also rewrites columns such as
	 * albumDesc, timestamp and cargoId, using the values already loaded from the stored row.
	 */
	protected Album wrapThemeAlbum(SThemeAlbum iAlbum) {

		if(null == iAlbum) return null;

		Album _album = AlbumSql.getInstance().findById(iAlbum.uID, 4);
		boolean isNew = false;
		if(null==_album){
			isNew=true;
			_album=new Album();
		}
		_album.albumId=iAlbum.uID;
		_album.modeType=4;
		_album.albumName=iAlbum.strName;
		_album.storyType=iAlbum.eType;
		_album.storyCount=(int)iAlbum.uStoryCount;
		_album.albumLogoUrl=iAlbum.sLogo.strUrl;
		_album.AlbumLogoVersion=iAlbum.sLogo.uVer;
		if(isNew) {
			AlbumSql.getInstance().insert(_album);
		}else {
			AlbumSql.getInstance().update(_album.albumId, 4,
                    "albumName",_album.albumName,
                    "albumDesc",_album.albumDesc,
                    "storyType",String.valueOf(_album.storyType),
					"isNew",String.valueOf(_album.isNew),
					"albumLogoUrl",_album.albumLogoUrl,
					"AlbumLogoVersion",String.valueOf(_album.AlbumLogoVersion),
					"albumPicUrl", _album.albumPicUrl,
					"AlbumPicVersion", String.valueOf(_album.AlbumPicVersion),
					"timestamp",String.valueOf(_album.timestamp),
					"ageBegin", String.valueOf(_album.ageBegin),
					"ageEnd",String.valueOf(_album.ageEnd),
					"keywords",_album.keywords,
					"cargoId",String.valueOf(_album.cargoId));

		}
		return _album;
	}

	/**
	 * Upserts a collection by id; iCollection, sLogo and sPic must be non-null. The isNew rule
	 * matches wrapAlbum: new rows compare their stamp with the saved first boot time, known rows
	 * flag any stamp change.
	 */
	protected Collection wrapCollection(SCollection iCollection,long mainlistId,int sortId) {

		Collection _collection = CollectionSql.getInstance().findById(iCollection.uID);
		boolean isNew=false;
		if(null==_collection){
			isNew=true;
			_collection = new Collection();
		}
		_collection.collectionId = iCollection.uID;
		_collection.collectionName = iCollection.strName;
		_collection.collectionDesc = iCollection.strIntro;
		_collection.collectionLogoUrl = iCollection.sLogo.strUrl;
		_collection.CollectionLogoVersion = iCollection.sLogo.uVer;
		_collection.collectionPicUrl = iCollection.sPic.strUrl;
		_collection.CollectionPicVersion = iCollection.sPic.uVer;
		_collection.storyCount= (int) iCollection.uStoryCount;
		// A mainlistId of 0 or less leaves the stored link as it is instead of clearing it, while
		// sortId is always overwritten.
		if (mainlistId>0) {
			_collection.mainlistId=mainlistId;
		}
		_collection.storyType = iCollection.eType;
		if(isNew) {
			if (iCollection.uStamp > SharedPreferencesUtil.getLong(
                    "key_first_boot_time", 0)) {
				_collection.isNew = 1;
			} else {
				_collection.isNew = 0;
			}
		}else {
			if(iCollection.uStamp != _collection.timestamp) {
				_collection.isNew=1;
			}else {
				_collection.isNew=0;
			}
		}
		_collection.timestamp = iCollection.uStamp;
		_collection.sortId = sortId;
		if(isNew) {
			CollectionSql.getInstance().insert(_collection);
		}else {
			CollectionSql.getInstance().update(_collection.collectionId,
					"storyType",String.valueOf(_collection.storyType),
					"collectionName",_collection.collectionName,
					"collectionDesc",_collection.collectionDesc,
					"collectionLogoUrl",_collection.collectionLogoUrl,
					"CollectionLogoVersion",String.valueOf(_collection.CollectionLogoVersion),
					"collectionPicUrl",_collection.collectionPicUrl,
					"CollectionPicVersion",String.valueOf(_collection.CollectionPicVersion),
					"storyCount",String.valueOf(_collection.storyCount),
					"mainlistId",String.valueOf(_collection.mainlistId),
					"sortId",String.valueOf(_collection.sortId),
					"timestamp",String.valueOf(_collection.timestamp),
					"isNew",String.valueOf(_collection.isNew));
		}
		return _collection;
	}

	/**
	 * Records an album in update history, keyed by the same album id and mode type rule as
	 * wrapAlbum. timestamp is the update time from the wrapper, not the album stamp, and
	 * updateCount is the number of updates it reports.
	 */
	protected UpdateHistory wrapUpdateAlbum(SHAlbum sHAlbum,int total,int sortId) {


		UpdateHistory updateAlbum=null;

        int modeType = 0;
        if (sHAlbum.sAlbum.uRadioHostId > 0&&sHAlbum.sAlbum.uRadioAlbumId>0) {
            modeType=1;
        }

        long aid=modeType==1?sHAlbum.sAlbum.uRadioAlbumId:sHAlbum.sAlbum.uID;

        updateAlbum = UpdateHistorySql.getInstance().findByUnique(aid, modeType);

        boolean isNew = false;
        if (updateAlbum == null) {
            isNew = true;
            updateAlbum = new UpdateHistory();
		}

		updateAlbum.albumId=aid;
		updateAlbum.albumModeType=modeType;
		updateAlbum.albumName=sHAlbum.sAlbum.strName;
		updateAlbum.storyCount=(int)sHAlbum.sAlbum.uStoryCount;
		updateAlbum.albumLogoUrl=getCompatibilityImageUrl(sHAlbum.sAlbum.sLogo.strUrl);
		updateAlbum.albumLogoVersion=sHAlbum.sAlbum.sLogo.uVer;
		updateAlbum.albumPicUrl=getCompatibilityImageUrl(sHAlbum.sAlbum.sPic.strUrl);
		updateAlbum.albumPicVersion=sHAlbum.sAlbum.sPic.uVer;
		updateAlbum.albumDesc=sHAlbum.sAlbum.strIntro;
		updateAlbum.timestamp=sHAlbum.uUpdateTime;
		updateAlbum.updateCount=(int)sHAlbum.uUpdates;
		updateAlbum.storyType=sHAlbum.sAlbum.eType;
		// total and sortId only overwrite when positive, so passing 0 keeps the stored values; the
		// sort value goes into _order.
		if(total>0){
			updateAlbum.total=total;
		}
		if(sortId>0){
			updateAlbum._order=sortId;
		}
		if(null!=sHAlbum.sAlbum.sCargo){
            Cargo iCargo = new Cargo();
            iCargo.wrapCargo(sHAlbum.sAlbum.sCargo);
            CargoSql.getInstance().insetOrUpdate(iCargo);

			updateAlbum.cargoId = iCargo.mCargoID;
			updateAlbum.albumPrice = iCargo.getRMB();
		}

        // Unlike the album path, an existing row is updated as a whole entity.
        if (isNew) {
            UpdateHistorySql.getInstance().insert(updateAlbum);
        } else {
            UpdateHistorySql.getInstance().update(updateAlbum);
        }

		return updateAlbum;
	}

	/**
	 * Builds a detached radio Album (mode type 1) with no database access, using the radio album
	 * id directly as albumId.
	 */
	protected Album wrapWMAlbum(SRadioAlbum sWMAlbum,boolean inDB) {

		if(sWMAlbum==null) return null;

        Album album=new Album();
		album.albumId=sWMAlbum.uId;
		album.storyCount=(int)sWMAlbum.uStoryCount;
		album.albumDesc=sWMAlbum.strDesc;
		album.albumName=sWMAlbum.strName;
		album.albumLogoUrl=sWMAlbum.strIconUrl;
		album.albumPicUrl=sWMAlbum.strCoverUrl;
		album.uid=sWMAlbum.uRadioHostId;
		album.modeType=1;

        return album;
    }

	/**
	 * Returns null for a null host; activity name and times are reset to empty and zero on each
	 * call.
	 */
	protected WMUser wrapUser(SRadioHost sHost) {

		WMUser user=null;
		if(sHost!=null){
			user=new WMUser();
			user.id=(sHost.uId);
			user.uname=sHost.strName;
			user.udesc=sHost.strDesc;
			user.upicurl=sHost.strPic;
			user.storyCount=(int)sHost.uStoryCount;
			user.latestUpdateStory=sHost.strLatestStory;
			user.activityName="";
			user.activityTime=0;
            user.activityEndTime = 0;
		}

		return user;
	}

	/**
	 * Upserts a radio story (modeType 1), but only inserts: changes to an existing row stay in
	 * memory. Reports a play action on every call. sWMStory must not be null.
	 */
	protected Story wrapWMStory(SRadioStory sWMStory) {
		
		Story story=null;
		boolean isNew=false;
		story=StorySql.getInstance().findStoryById(sWMStory.uId, 1);
		if(null==story){
			story=new Story();
			isNew=true;
		}
		
		story.storyId=sWMStory.uId;
		story.modeType=1;
		story.storyType=0;//音频
		// hitCount keeps the larger of the stored and server counts: stored 50 with server 30
		// leaves 50.
		story.hitCount= (sWMStory.uPlayCount>story.hitCount)?sWMStory.uPlayCount:story.hitCount;
		story.storyDesc=sWMStory.strDesc;
		story.storyName=sWMStory.strName;
		story.supportCount=sWMStory.uSupportCount;
		story.storyLogoUrl=sWMStory.strPic;
		story.uid=sWMStory.uRadioHostId;
		story.storyAnc=sWMStory.strRadioHostName;
		
		// Only one audio URL is sent, so it serves as both low and high resolution.
		story.storyLowRes =sWMStory.strAudioUrl;
		story.storyHighRes = story.storyLowRes;
		story.albumId=sWMStory.uAlbumId;

        // An empty server album name keeps the stored one.
        story.storyAlbum = TextUtils.isEmpty(sWMStory.strAlbumName) ? story.storyAlbum : sWMStory.strAlbumName;

        story.albumModeType = 1;
        story.albumId = sWMStory.uAlbumId;
		story.timestamp = sWMStory.uCreateTime;

		if(isNew) {
			StorySql.getInstance().insert(story);
		}
		
		KPReport.onTJAction(1, 1, story.storyId, story.modeType, false);
		
		return story;
	}
	
	/**
	 * Maps an external story to mode type 3 and inserts it only when no row exists; changes to a
	 * known row are returned but not saved. isGet selects storyType 0 and copies the resource URL
	 * into storyHighRes, which otherwise keeps its stored value.
	 */
	protected Story wrapNetStory(SNetStory sNetStory, boolean isGet) {
		
		Story story=null;
		boolean isNew=false;
		story=StorySql.getInstance().findStoryById(sNetStory.lID, 3);
		if(null==story){
			story=new Story();
			isNew=true;
		}
		
		story.storyId=sNetStory.lID;
		story.modeType=3;
		story.storyType=isGet ?0:1;
		story.storyName=sNetStory.strName;
		String name=sNetStory.strSrc;
		// An empty source falls back to a fixed default name before the source label is prefixed.
		if(TextUtils.isEmpty(name)){
			name="海量儿歌网";
		}
		story.storyAnc="来源："+name;
		story.storyLogoUrl=sNetStory.strIconUrl;
		
		story.storyLowRes =sNetStory.strResUrl;
		if(isGet){
			story.storyHighRes = story.storyLowRes;
		}
		
		
		if(isNew) {
			// New rows start with UrlTimeStamp 0.
			story.UrlTimeStamp=0;
			StorySql.getInstance().insert(story);
		}
		
		return story;
	}
	
}
