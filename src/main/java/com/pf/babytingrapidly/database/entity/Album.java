/*
 * Persisted album record keyed by the pair albumId and modeType, the same two fields that equals
 * and hashCode compare, so one album can be stored once per mode. Besides plain fields, it builds
 * image URLs, either through ImageSizeUtils for http values or from the request domain plus a
 * decrypted path, and it classifies the album by storyType. Trial and expiry state is not stored
 * here: isExperience, isTimeFree and getExpireTime each look up the MyAlbum row for albumId and
 * compare its time window with the current time in seconds.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.CompositeUnique;
import com.pf.babytingrapidly.database.sql.MyAlbumSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageSizeUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 专辑Entity
 */
@CompositeUnique(keyNames={"albumId","modeType"},canClearAfterChange=true)
public class Album extends Entity implements Serializable {

	public String albumName ="";
	public String albumDesc ="";
	public String albumLogoUrl ="";
	public long AlbumLogoVersion=0;
	public String albumPicUrl ="";
	public long AlbumPicVersion=0;
	public int storyCount=0;
	public long uPreCount;
	public long playCount=0;
	public long hotRank=0;
	public String strDesc;
	public String keywords = "";
	public String albumPrice = "";
	public String strSupplier;
	
	public String strTitle = "";
	public long timestamp = 0;
	public String strDesc2 = "";
	public String albumPicUrl1 = "";
	public String albumPicUrl2 = "";
	
	public long ageBegin;
    public long ageEnd;

    public long mCargoSaleCount;

    public boolean isVip = false;
    public float fVipDisCount = 0.0f;
	
	public int dataType;
	public int yOrder;
	/**
	 * 额外标示播放模式
	 */
	public int modeType;
	public int isNew=0;
	public int flag=0;
	public int storyType = 0;
	
	public long albumId;
	
    public String radioHostName;
    //免费模式
    public long freeModel=0;
    public long uid;    //节目单ID
    
    public long freeBeginTime;
    public long freeEndTime;
    //商品信息
    public long cargoId;
    public boolean isBuy ;
    public long mCargoBalance = 0;       //商品售价
    public long mCargoDiscount = 0;      //商品折扣

    public long mCargoRealy = 0;         //商品实际支付的价格

    public long mCargoBegin = 0;         //商品折扣有效期的开始
    public long mCargoEnd = 0;           //商品折扣有效期的结束
	
	
	@Override
	public long getUnique() {
		return this.albumId;
	}
	
  
    /**
     * 获取关键字
     * @return
     */
    public String[] getKeywords(){
    	// Returns null rather than an empty array when keywords is null or empty; otherwise it
    	// splits on underscores, so "a_b" gives two entries.
    	if(this.keywords != null && !this.keywords.equals("")){
    		return this.keywords.split("_");
    	}
    	return null;
    }
    
    /**
     * 读取专辑Logo地址
     * @return
     */
    public String getAlbumLogoUrl(){
    	if(this.albumLogoUrl == null || this.albumLogoUrl.equals("")){
    		return "";
    	}else{
            return ImageSizeUtils.getAlumLogoUrl(this.albumLogoUrl);
    	}
    }
    public String getHomeLogoUrl(){
    	// Returns the stored value unchanged, which may be null or empty, unlike getAlbumLogoUrl.
    	return this.albumLogoUrl;
    }
    
    public String getAlbumMaxLogoUrl(){
    	if(this.albumLogoUrl == null || this.albumLogoUrl.equals("")){
    		return "";
    	}else{
    		return ImageSizeUtils.getAlbumMaxLogoUrl(this.albumLogoUrl);
    	}
    }
    
    /**
     * 读取原图
     * @return
     */
    public String getAlbumPicUrl(){
    	if(this.albumPicUrl == null || this.albumPicUrl.equals("")){
    		return "";
    	}else
    	{
    		// Values starting with http are resized by ImageSizeUtils; anything else is treated as
    		// an encrypted path and expanded below.
    		if(this.albumPicUrl.startsWith("http")){
    			return ImageSizeUtils.getAlbumPicUrl(this.albumPicUrl);
    		}
    		// Logs an analytics event each time this path branch is taken.
    		UmengReport.onEvent("00004","album");
    		// Example: albumId 7 and AlbumPicVersion 3 end the URL with /album_pic_7_3.png after
    		// the domain and decrypted path.
    		return RequestParamsController.getInstance().getDomain()+EncodeAndDecode.decrypt(this.albumPicUrl)+"/album_pic_"+this.albumId+"_"+this.AlbumPicVersion+".png";
    	}
    }
    
    

    public boolean isAudio(){
		// Each paid code is the base code plus 100, so both 0 and 100 count as audio.
		return storyType== 0||storyType==100;
	}
	public boolean isBook(){
		return storyType== 3||storyType==103;
	}
	public boolean isVideo(){
		return storyType== 1||storyType==101;
	}

    // True only for the paid codes 100, 101 and 103, so an album with storyType 103 is both a book
    // and paid.
    public boolean isMoney() {
        return storyType == 100 || storyType == 101 || storyType == 103;
    }


    public boolean isBuy() {
        return isBuy;
    }


    public void setBuy(boolean buy) {
        isBuy = buy;
    }


    // Reads isVip from the album passed in, not from this object. Returns true only when that
    // album is VIP, a user is logged in, and the user's VIP flag equals 1.
    public boolean isVipSee(Album album){
     if (album.isVip){
         return  BabyTingLoginManager.getInstance().isLogin() ? (BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1L ? true : false) : false;
     }else{
         return false;
     }
    }
    /**
     * 是否在体验期(true:表示在体验期，false:表示已过体验期或者没有体验期)
     *
     * @return
     */
    public boolean isExperience(){
        // Trial state lives in the MyAlbum table, so every call queries it by albumId.
        MyAlbum _album = MyAlbumSql.getInstance().findById(this.albumId);
        if (_album==null){
            return  false;
        }else{
            if(_album.isForever){
                return false;
            }else if(_album.expireTime < (NetworkTimeUtil.currentLocalTimeMillis() / 1000)){
                return false;
            }else if(_album.beginTime > (NetworkTimeUtil.currentLocalTimeMillis() / 1000)){
                return  false;
            }
            // Reached only when the record is not forever and the current time lies between
            // beginTime and expireTime inclusive.
            return true;
        }
    }

    /**
     * 是否是限时免费。
     * @return
     */
    public boolean isTimeFree(){
        MyAlbum _album = MyAlbumSql.getInstance().findById(this.albumId);
        if (_album==null){
            return  false;
        }else{
            if(_album.isForever){
                return false;
            }else if(_album.expireTime < (NetworkTimeUtil.currentLocalTimeMillis() / 1000)){
                return false;
            }else if(_album.beginTime > (NetworkTimeUtil.currentLocalTimeMillis() / 1000)){
                return false;
            }
            // Uses the same window check as isExperience, and the record must also carry the
            // isTimeFree flag.
            if(!_album.isTimeFree){
                return  false;
            }
            return true;
        }
    }


    /**
     * 到期时间，只用用来显示
     * @return 没有记录或永久有效时为0
     */
    public long getExpireTime(){
        MyAlbum album = MyAlbumSql.getInstance().findById(albumId);
        if(album==null){
            return 0;
        }else{
            // A forever record returns 0, the same as a missing record, so callers cannot tell the
            // two apart from this value.
            if(album.isForever){
                return 0;
            }else{
                return  album.expireTime;
            }
        }
    }



    public boolean isRadioStory(){
        // modeType 1 is treated as radio. modeType is also the second half of this album's key.
        return modeType==1;
    }

    public String getShareIconFilePath() {
        String filePath = null;
        String cacheImgDir = FileUtils.getDeviceStorage().getExternanCacheImageDir();
        String imgDir = FileUtils.getDeviceStorage().getExternanImagesDir();

        // Derives the file name from the sized logo URL. The cache directory is checked before the
        // images directory.
        String fileName = ImageLoader.getFileName(getAlbumLogoUrl());

        if(fileName != null && !fileName.equals("")) {
            if(new File(cacheImgDir,fileName).exists()) {
                filePath = cacheImgDir + File.separator + fileName;
            } else if(new File(imgDir,fileName).exists()) {
                filePath = imgDir + File.separator + fileName;
            }
        }

        // Tries the largest logo size only if the first name was non-empty but no file was found
        // in either directory. Returns null when nothing is found.
        if(filePath == null && fileName != null && !fileName.equals("")) {
            fileName = ImageLoader.getFileName(getAlbumMaxLogoUrl());
            if(new File(cacheImgDir,fileName).exists()) {
                filePath = cacheImgDir + File.separator + fileName;
            } else if(new File(imgDir,fileName).exists()) {
                filePath = imgDir + File.separator + fileName;
            }
        }

        return filePath;
    }
	
	@Override
	public boolean equals(Object o) {
		if(this == o){	//同一个对象
			return true;
		}
		if(o == null){
			return false;
		}
		
		// Requires an exact class match, so a subclass instance never equals an Album.
		if(this.getClass() != o.getClass()){	//同一类对象
			return false;
		}
		
		Album other = (Album)o;
		
		// Compares the same two fields named in CompositeUnique, so equality follows the table
		// key.
		if(this.modeType != other.modeType){
			return false;
		}
		
		if(this.albumId != other.albumId){
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// Equal albums share albumId and modeType, so their hashes match. Distinct keys may still
		// collide: albumId 10 with modeType 1 and albumId 11 with modeType 0 both give 11.
		return (int)(this.albumId+this.modeType);
	}

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getYOrder() {
        return yOrder;
    }

    public void setYOrder(int yOrder) {
        this.yOrder = yOrder;
    }

    private static final long serialVersionUID = 0L;
}
