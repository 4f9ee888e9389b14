/*
 * Holds one story record, keyed by storyId and modeType, and turns its stored fields into the
 * network URLs and local file paths used to play, cache and download it. Each resource URL is
 * either a plain http value or an encrypted path that is decrypted and placed under the request
 * domain. Modes 0 and 3 refresh stale URLs with blocking requests before building them. Path
 * getters choose names from modeType, isEncode and a quality suffix, and most first overwrite the
 * shared deviceKey with the current storage device; the Old-directory variants then reuse that
 * key. The class also parcels itself field by field and answers exchange, purchase and
 * album-window questions from time values and MyAlbum rows.
 */
package com.pf.babytingrapidly.database.entity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.webkit.URLUtil;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.annotation.CompositeUnique;
import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.sql.MyAlbumSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetNetStoryInfo;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetStory;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageSizeUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.webapp.bean.H5Story;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows are keyed by the pair storyId and modeType, the same pair that equals and hashCode compare,
 * so one storyId may exist once for each mode.
 */
@CompositeUnique(keyNames={"storyId", "modeType"}, canClearAfterChange = false)
public class Story extends Entity implements Parcelable, PlayItem {

    @Notfield
    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel source) {
            return new Story(source);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
    // Returns false when storyId appears in the string list stored under "supportLists", and true
    // otherwise. A missing list gives true. Any exception while reading or parsing, such as a
    // non-numeric entry, is caught and also gives true.
    public boolean canSupport() {
        try {
            boolean isHasId = true;
            ArrayList<String> lists = (ArrayList<String>) SharedPreferencesUtil.getObj("supportLists");
            if (lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    if (Long.parseLong(lists.get(i)) == storyId) {
                        isHasId = false;
                        Log.d(">>>", "已赞");
                        break;
                    }
                }
            }
            return isHasId;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
    // Only stories with payStatus 2 can be out of date; every other story returns false at once. A
    // nonzero isOutOfDate field forces true. In the "release" environment the exchange window is
    // widened by 3600 seconds on each side: with exchangeStartTime 10000 and exchangeEndTime
    // 20000, any currentTime from 6400 to 23600 returns false, while other environments accept
    // only 10000 to 20000.
    public boolean isOutOfDate() {
        if (payStatus != 2) {
            return false;
        }
        long currentTime = NetworkTimeUtil.currentNetTimeMillis();
        // A network time of 0 is treated as unavailable, and the local clock is used instead.
        if (currentTime == 0) {
            currentTime = NetworkTimeUtil.currentLocalTimeMillis();
        }
        // Exchange start and end times are compared in seconds, so the millisecond clock is
        // divided here.
        currentTime = currentTime / 1000;

        if (AppSetting.getEnvironment().equals("release")) {
            if (isOutOfDate == 0 && currentTime >= exchangeStartTime - 3600 && currentTime <= exchangeEndTime + 3600) {
                return false;
            }
        } else {
            if (isOutOfDate == 0 && currentTime >= exchangeStartTime && currentTime <= exchangeEndTime) {
                return false;
            }
        }
        return true;
    }
    @Override
    public long getUnique() {
        return storyId;
    }

    // A null or empty lrcurl gives "". A value starting with "http" is returned as is. Any other
    // value is decrypted and placed after the request domain with a trailing slash, and an event
    // is first reported through UmengReport.onEvent.
    public String getLrcUrl() {
        String lrcurl = this.lrcurl;
        if (lrcurl == null || lrcurl.equals("")) {
            return "";
        }
        if(this.lrcurl.startsWith("http")) {
            return this.lrcurl;
        } else {
            UmengReport.onEvent("00004", "story");
            return RequestParamsController.getInstance().getDomain() + EncodeAndDecode.decrypt(this.lrcurl) + "/";
        }
    }

    // For an http value, iconType is passed to ImageSizeUtils. Otherwise iconType is ignored and
    // the name is built from storyId and storyPicVersion: storyId 42 with storyPicVersion 10 gives
    // domain + decrypted path + "/story_thumb_42_10.png".
    public String getStoryThumbPicUrl(int iconType) {
        if (storyLogoUrl == null || storyLogoUrl.equals("")) {
            return "";
        }
        if(this.storyLogoUrl.startsWith("http")) {
            return ImageSizeUtils.getStoryThumbPicUrl(storyLogoUrl, iconType);
        } else {
            UmengReport.onEvent("00004", "story");
            return RequestParamsController.getInstance().getDomain() + EncodeAndDecode.decrypt(this.storyLogoUrl) + "/" + "story_thumb_" + storyId + "_" + storyPicVersion + ".png";
        }

    }

    // Mode 0 reads storyPicUrl. When that value is not http, it builds domain + decrypted path +
    // "/story_pic_<storyId>_<storyPicVersion>.png". Mode 1 returns storyLogoUrl unchanged, without
    // decrypting it, and every other mode returns "".
    public String getStoryPicUrl() {
        if(this.modeType == 0) {
            String url = this.storyPicUrl;
            if(url == null || url.equals("")) {
                return "";
            }
            if(this.storyPicUrl.startsWith("http")) {
                return url;
            } else {
                UmengReport.onEvent("00004", "story");
                return RequestParamsController.getInstance().getDomain() + EncodeAndDecode.decrypt(url) + "/" + "story_pic_" + storyId + "_" + storyPicVersion + ".png";
            }
        } else if(this.modeType == 1) {
            String url = this.storyLogoUrl;
            if(url == null || url.equals("")) {
                return "";
            }
            return url;
        }
        return "";
    }

    // A type of null or "" selects the high resource, and "Auto" selects high only on Wi-Fi. Any
    // other value, such as "L", selects low. If the chosen field is empty, storyHighRes is used
    // when present, else storyLowRes. Example: type "L" with storyLowRes empty and storyHighRes an
    // https URL returns that high URL unchanged.
    public String getStoryResUrl(String aDomain, String type) {
        boolean isHeighRes = false;
        if(type==null||type.equals("")) {
            isHeighRes = true;
        } else {
            if(type.equals("Auto")) {
                isHeighRes = NetUtils.NetType.NET_WIFI == NetUtils.getNetType();
            }
        }

        String iResStr;
        if(isHeighRes) {
            iResStr = storyHighRes;
        } else {
            iResStr = storyLowRes;
        }
        if (TextUtils.isEmpty(iResStr)) {
            if (!TextUtils.isEmpty(storyHighRes)) {
                iResStr = storyHighRes;
            } else {
                iResStr = storyLowRes;
            }
        }
        if (URLUtil.isHttpUrl(iResStr) || URLUtil.isHttpsUrl(iResStr)) {
            return iResStr;
        }

        // Not a plain URL: the stored value is an encrypted path below the domain
        UmengReport.onEvent("00004", "story");
        return aDomain + EncodeAndDecode.decrypt(iResStr) + "/" + storyId + ".dat";
    }

    // True while fewer than 15 days, in milliseconds, have passed since UrlTimeStamp. The product
    // 15*24*60*60*1000 = 1,296,000,000 is computed in int and still fits below Integer.MAX_VALUE.
    // A UrlTimeStamp of 0 makes this false, so getResUrl requests fresh URLs for mode 0.
    public boolean isUrlEffect() {
        return System.currentTimeMillis() - UrlTimeStamp < (15 * 24
                * 60 * 60 * 1000);
    }
    // Resolves the quality setting before delegating: "Auto" becomes "" (high) on Wi-Fi and "L"
    // (low) elsewhere. Any other setting is passed on as is and read by getStoryResUrl.
    public String getStoryPlayResUrl(String aDomain) {
        String q = SettingController.getInstance().getPlayResQuality();
        if(q.equals("Auto")) {
            if(NetUtils.NetType.NET_WIFI == NetUtils.getNetType()) {
                q = "";
            } else {
                q = "L";
            }
        }

        return getStoryResUrl(aDomain, q);
    }

    // Side effect: deviceKey is overwritten with the current device storage name, so later getters
    // that do not refresh it resolve against this device. Mode 0 names depend on q and isEncode:
    // storyId 42 with q "L" gives "42L.dat" when isEncode > 0 and the hidden ".42L.dat" otherwise.
    // Mode 1 ignores q and uses ".radiostory_42.dat"; other modes use ".unknow_42.dat".
    public String getDownloadFilePath(String q) {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        String fileName;
        if (modeType == 0) {
            if(isEncode > 0) {
                fileName = storyId + q + ".dat";
            } else {
                fileName = "." + storyId + q + ".dat";
            }
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                    File.separator+ fileName;
        } else if (modeType == 1) {
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                    File.separator + ".radiostory_" + storyId + ".dat";
        } else {
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                    File.separator + ".unknow_" + storyId + ".dat";
        }
    }

    // Returns a folder path ending in a separator and refreshes deviceKey. For mode 0 the folder
    // is storyId followed by q, so q "L" gives "42L/", the folder getBookPath lists. Mode 1 and
    // other modes use the hidden ".radiostory_" and ".unknow_" folders, which ignore q.
    public String getUnzipFilePath(String q) {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        if (modeType == 0) {
            String pathName = storyId + "" + q;
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                    File.separator + pathName + File.separator;
        } else if (modeType == 1) {
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                    File.separator + ".radiostory_" + storyId + File.separator;
        } else {
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                    File.separator + ".unknow_" + storyId + File.separator;
        }
    }

    // Only the low-quality unzip folder, storyId + "L", is checked, and it is resolved against the
    // current deviceKey without refreshing it. The first listed entry is returned in no guaranteed
    // order. An empty folder or an unreadable listing returns null.
    public String getBookPath() {
        String higherPath = FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() + File.separator + storyId + "L" + File.separator;
        File higherFile = new File(higherPath);
        if (higherFile.exists()) {
            File[] files = higherFile.listFiles();
            if (files != null && files.length > 0) {
                return files[0].getAbsolutePath();
            }
        }
        return null;
    }

    // Uses the same names as getDownloadFilePath, resolved under the old external files directory,
    // and also refreshes deviceKey.
    public String getOldDownloadFilePath(String q) {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        if (modeType == 0) {

            String fileName;
            if(isEncode > 0) {
                fileName = storyId + q + ".dat";
            } else {
                fileName = "." + storyId + q + ".dat";
            }
            return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                    File.separator+ fileName;
        } else if (modeType == 1) {
            return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                    File.separator + ".radiostory_" + storyId + ".dat";
        } else {
            return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                    File.separator + ".unknow_" + storyId + ".dat";
        }
    }

	// Builds only the file name, by the same rules as getDownloadFilePath, without touching
	// deviceKey or storage. The ".unknow_" default covers modes other than 0 and 1.
	public String getDownloadFileName(String q) {
        String fileName =".unknow_" + storyId + ".dat";
		if (modeType == 0) {
			if(isEncode > 0) {
				fileName = storyId + q + ".dat";
			} else {
				fileName = "." + storyId + q + ".dat";
			}
		} else if (modeType == 1) {
            fileName = ".radiostory_" + storyId + ".dat";
		}
		return fileName;
	}

    // Each of the four current-directory getters refreshes deviceKey and encodes two choices in
    // the name. Encoded files have no prefix and decoded ones a "." prefix; high quality has no
    // suffix and low quality an "L". With storyId 42 they give "42.dat", "42L.dat", ".42.dat" and
    // ".42L.dat".
    public String getDownloadEncodeFilePathH() {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                File.separator + storyId + ".dat";
    }

    // The Old variants do not refresh deviceKey. They resolve against whatever key was last left
    // by a refreshing getter, the parcel or the field default.
    public String getOldDownloadEncodeFilePathH() {
        return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                File.separator + storyId + ".dat";
    }

    public String getDownloadEncodeFilePathL() {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                File.separator + storyId + "L.dat";
    }
    public String getOldDownloadEncodeFilePathL() {
        return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                File.separator + storyId + "L.dat";
    }

    public String getDownloadDecodeFilePathH() {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                File.separator + "." + storyId + ".dat";
    }

    public String getOldDownloadDecodeFilePathH() {

        return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                File.separator + "." + storyId + ".dat";
    }

    public String getDownloadDecodeFilePathL() {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        return FileUtils.getDeviceStorageByKey(deviceKey).getExternanFilesDir() +
                File.separator + "." + storyId + "L.dat";
    }
    public String getOldDownloadDecodeFilePathL() {
        return FileUtils.getDeviceStorageByKey(deviceKey).getOldExternanFilesDir() +
                File.separator + "." + storyId + "L.dat";
    }
	// Mode 0 probes eight locations in a fixed order and returns true at the first hit: decoded
	// high, decoded low, encoded high and encoded low in the current directory, then the same four
	// in the old directory. The current-directory calls run first and refresh deviceKey before the
	// Old calls use it. Mode 1 checks the current, then the old ".radiostory_" file. Mode 3 checks
	// getDownloadFilePath with "" and "L", and other modes return false.
	public boolean isDownLoadAudioExsit() {
		if (modeType == 0) {
    	    String fileName;
    		fileName = getDownloadDecodeFilePathH();
    		File iFile = new File(fileName);
            if (iFile.exists()) {
            	return true;
            }
            
            fileName = getDownloadDecodeFilePathL();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}
			
			fileName = getDownloadEncodeFilePathH();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}
			
			fileName = getDownloadEncodeFilePathL();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}

			fileName = getOldDownloadDecodeFilePathH();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}

			fileName = getOldDownloadDecodeFilePathL();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}

			fileName = getOldDownloadEncodeFilePathH();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}

			fileName = getOldDownloadEncodeFilePathL();
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}
		} else if (modeType == 1) {
			String fileName = getDownloadFilePath("");
			File iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}
			File iFile1 = new File(getOldDownloadFilePath(""));
			if(iFile1.exists()){
				return true;
			}
		} else if (modeType == 3) {
			String fileName = getDownloadFilePath("");
			File iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}
			fileName = getDownloadFilePath("L");
			iFile = new File(fileName);
			if (iFile.exists()) {
				return true;
			}
		}

		return false;
	}
	
	// Appends ".temp", so an in-progress download of storyId 42 with q "L" and isEncode 0 sits at
	// ".42L.dat.temp" beside the final file.
	public String getDownloadTempFilePath(String q) {
		return getDownloadFilePath(q) + ".temp";
	}
	
	// Bit 0 of flag marks the story as abandoned; no other bit is read here.
	public boolean isStoryAbandon() {
		return (this.flag & 0x1) == 1;
	}
	
	// XOR toggles bit 0 only when the requested state differs from the current one, and other bits
	// are left as they are. Example: flag 6 with true becomes 7, and flag 7 with false becomes 6;
	// repeating either call changes nothing.
	public void setStoryAbandon(boolean isAbadon) {
		boolean isAbandon = isStoryAbandon();
		if(isAbadon) {
			if(!isAbandon) {
				flag  ^= 0x1;
			}
		} else {
			if(isAbandon) {
				flag  ^= 0x1;
			}
		}
	}
	
	// Adds storyId and modeType to 31, matching the pair that equals compares. Example: storyId 42
	// and modeType 1 give 31 + 42 + 1 = 74. The long sum is cast to int, which keeps only its low
	// 32 bits for very large ids.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (int) (prime * result + storyId + modeType);
		return result;
	}

	// Two stories are equal when they have exactly the same runtime class, storyId and modeType.
	// Other fields, such as URLs or download state, are ignored.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Story other = (Story) obj;
		if (storyId != other.storyId)
			return false;
		if (modeType != other.modeType)
			return false;
		return true;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	// The write order is the parcel format, and readFromParcel must read the same types in the
	// same order. That includes storyLowResVersion, which is written both before and after
	// storyLowResSize. albumModeType, h5Story, folderStoryRelationTimestamp and mQualityType are
	// not written, so a copy rebuilt from a parcel has them at their defaults.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(storyId);
		dest.writeInt(modeType);
		dest.writeInt(storyType);
		dest.writeString(storyName);
		dest.writeInt(storySlen);
		dest.writeString(deviceKey);
		dest.writeString(storyAnc);

		dest.writeString(storyLogoUrl);
		dest.writeLong(storyLogoVersion);
		dest.writeString(storyPicUrl);
		dest.writeLong(storyPicVersion);

		dest.writeString(storyLowRes);
		dest.writeLong(storyLowResVersion);
		dest.writeLong(storyLowResSize);
		dest.writeLong(storyLowResVersion);
		dest.writeString(storyHighRes);
		dest.writeLong(storyHighResVersion);
		dest.writeLong(storyHighResSize);

		dest.writeString(storyAlbum);
		dest.writeLong(storyDownloadTime);	
		dest.writeLong(albumId);
		dest.writeInt(albumOrder);
		dest.writeInt(localType);
        dest.writeLong(curSize);
		dest.writeLong(totalSize);
		dest.writeInt(isNew);
        dest.writeInt(personalClickCount);
		dest.writeInt(isEncode);
        dest.writeLong(timestamp);
        dest.writeInt(isFavour);
        dest.writeLong(favourTimestamp);
        dest.writeLong(lrcver);
        dest.writeString(lrcurl);
        dest.writeInt(flag);
		dest.writeInt(ageBegin);
		dest.writeInt(ageEnd);
		dest.writeLong(UrlTimeStamp);
		dest.writeInt(eTest);
		
		dest.writeInt(payStatus);
		dest.writeInt(costScores);
		dest.writeLong(exchangeStartTime);
		dest.writeLong(exchangeEndTime);
		dest.writeInt(isOutOfDate);
		dest.writeLong(hitCount);
		dest.writeLong(hitCountDaily);
        dest.writeString(storyDesc);
		dest.writeLong(commentCount);
		dest.writeLong(supportCount);
		dest.writeLong(uid);
		dest.writeLong(lastSupport);
		dest.writeLong(videoLogo);
		dest.writeLong(playMaxTime);
        dest.writeLong(lastPlayTime);
	}
	
	// Leaves every field at its declared initial value. modeType, storyId and the other
	// uninitialized numbers start at 0, and h5Story starts at null.
	public Story() {
	}
	
	// Field initializers run before this body, so the values read from the parcel replace the
	// declared defaults.
	public Story(Parcel in) {
		readFromParcel(in);
	}
	
	// Mirrors writeToParcel step by step. The second storyLowResVersion read overwrites the first
	// with the second written value.
	private void readFromParcel(Parcel in) {
		storyId = in.readLong();
		modeType = in.readInt();
		storyType = in.readInt();
		storyName = in.readString();
		storySlen = in.readInt();
		deviceKey = in.readString();
		storyAnc = in.readString();

		storyLogoUrl = in.readString();
		storyLogoVersion = in.readLong();
		storyPicUrl = in.readString();
		storyPicVersion = in.readLong();

		storyLowRes = in.readString();
		storyLowResVersion = in.readLong();
        storyLowResSize = in.readLong();
		storyLowResVersion = in.readLong();
		storyHighRes = in.readString();
		storyHighResVersion = in.readLong();
        storyHighResSize = in.readLong();

        storyAlbum = in.readString();
		storyDownloadTime = in.readLong();	
		albumId = in.readLong();
		albumOrder = in.readInt();
		localType = in.readInt();
		curSize = in.readLong();
		totalSize = in.readLong();
		isNew = in.readInt();
		personalClickCount = in.readInt();
		isEncode = in.readInt();
        timestamp = in.readLong();
        isFavour = in.readInt();
        favourTimestamp = in.readLong();
        lrcver = in.readLong();
        lrcurl = in.readString();
        flag = in.readInt();
		ageBegin = in.readInt();
		ageEnd = in.readInt();
		UrlTimeStamp = in.readLong();
		eTest = in.readInt();
		
		payStatus = in.readInt();
		costScores = in.readInt();
		exchangeStartTime = in.readLong();
		exchangeEndTime = in.readLong();
		isOutOfDate = in.readInt();
		hitCount = in.readLong();
		hitCountDaily = in.readLong();
        storyDesc = in.readString();
        commentCount = in.readLong();
        supportCount = in.readLong();
        uid = in.readLong();
        lastSupport = in.readLong();
        videoLogo = in.readLong();
		playMaxTime = in.readLong();
        lastPlayTime = in.readLong();
	}

	public int storyType = 0;
	public String storyName = "";
	public int storySlen = 0;
	// Default storage key, used until a refreshing path getter replaces it with the current device
	// storage name.
	public String deviceKey = "默认存储设备";
	public String storyAnc = "";
	public String storyLogoUrl = "";
	public long storyLogoVersion = 10;
	public String storyPicUrl = "";
	// Embedded in the thumbnail and picture names that are built when the stored URL is an
	// encrypted path.
	public long storyPicVersion = 10;
	public String storyLowRes = "";
	public long storyLowResSize = 0;
	// Together with storyHighResVersion, this becomes part of the cache file names in
	// getCacheFilePath and getVideoCacheFileName, for example ".10_low_42.dat".
	public long storyLowResVersion = 10;
	public String storyHighRes = "";
	public long storyHighResVersion = 0;
    public long storyHighResSize = 0;
	public String storyAlbum = "";
	public long storyDownloadTime = 0;
	public long albumId = 0;
	public int albumOrder = 0;
	public int localType = 0;
	// Selects the branch in most getters here. Values 0, 1 and 3 have their own handling, and any
	// other value falls into the ".unknow_" paths or the defaults.
	public int modeType;
	public int isNew = 0;
	public int personalClickCount = 0;
	// Any value above 0 selects unprefixed file names and ENCODE_TYPE_OLDCRYPT. A value of 0 or
	// less selects "."-prefixed names and ENCODE_TYPE_NODETECT.
	public int isEncode = 0;
    public long timestamp = 0;
    public int isFavour = 0;
    public long favourTimestamp = 0;
    public long curSize;
    public long totalSize;
    public long lrcver = 0;
    public String lrcurl = "";
    public long storyId;
    // Bit field; bit 0 is read and written by isStoryAbandon and setStoryAbandon.
    public int flag = 0;
	public int ageBegin;
	public int ageEnd;
	// Milliseconds from System.currentTimeMillis, set when updateNetStoryUrl gets a result.
	// isUrlEffect and updateNetStoryUrl measure URL age from it.
	public long UrlTimeStamp = 0;
	public int eTest = 0;
	
	public int payStatus = 0;//0  不属于收费连续剧 1 收费连续剧已购 2 收费连续剧未购买，可购买
	public int costScores = 0;
	// Held in seconds and compared by isOutOfDate against the current time divided by 1000.
	public long exchangeStartTime = 0;
	public long exchangeEndTime = 0;
	// Any nonzero value makes isOutOfDate return true for stories with payStatus 2.
	public int isOutOfDate = 0;
	@Notfield public long folderStoryRelationTimestamp;

	public long hitCount;
	public long hitCountDaily;
	public int albumModeType;
	// When set, getResUrl() returns the stored high or low resource directly and skips the mode
	// handling.
	public H5Story h5Story;
	public String storyDesc = "";
    public long commentCount;

	public long supportCount;

	public long uid;
	public long lastSupport;
	public long videoLogo;
	public long playMaxTime;
    public long lastPlayTime;


    // Mode 0 returns the first existing file from the same eight-location probe as
    // isDownLoadAudioExsit. When none exists, or for any other mode, the
    // getOldDownloadFilePath("") file is returned if present. Otherwise the current
    // getDownloadFilePath("") path is returned, which may not exist yet.
    @Override
    public File getFinishFile() {
        if(modeType == 0) {
            File iTagFileCache = new File(getDownloadDecodeFilePathH());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
            iTagFileCache = new File(getDownloadDecodeFilePathL());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
            iTagFileCache = new File(getDownloadEncodeFilePathH());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
            iTagFileCache = new File(getDownloadEncodeFilePathL());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }

            iTagFileCache = new File(getOldDownloadDecodeFilePathH());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
            iTagFileCache = new File(getOldDownloadDecodeFilePathL());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
            iTagFileCache = new File(getOldDownloadEncodeFilePathH());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
            iTagFileCache = new File(getOldDownloadEncodeFilePathL());
            if(iTagFileCache.exists()) {
                return iTagFileCache;
            }
        }
        File iTagFileCache = new File(getOldDownloadFilePath(""));
        if(iTagFileCache.exists()) {
            return iTagFileCache;
        } else {
            return  new File(getDownloadFilePath(""));
        }
    }

    // mQualityType is filled from the setting on first use and then kept, so later setting changes
    // do not reach this object. "Auto" is stored unresolved and resolved again on each call from
    // the current network type. getCacheFilePath then builds the name, and ".temp" is appended.
    @Override
    public File getTempCacheFile() {
        String iQualityType = mQualityType;
        if(iQualityType == null) {
            iQualityType = SettingController.getInstance().getPlayResQuality();
            mQualityType = iQualityType;
        }
        if(iQualityType.equals("Auto")) {
            if(NetUtils.NetType.NET_WIFI == NetUtils.getNetType()) {
                iQualityType = "";
            } else {
                iQualityType = "L";
            }
        }
        return  new File(getCacheFilePath(iQualityType) + ".temp");
    }

    // Uses the same quality resolution as getTempCacheFile. Example: on Wi-Fi with "Auto",
    // isEncode 0, storyHighResVersion 0 and storyId 42, the file is ".0_high_42.dat" in the
    // external cache directory.
    @Override
    public File getCacheFile() {
        String iQualityType = mQualityType;
        if(iQualityType == null) {
            iQualityType = SettingController.getInstance().getPlayResQuality();
            mQualityType = iQualityType;
        }
        if(iQualityType.equals("Auto")) {
            if(NetUtils.NetType.NET_WIFI == NetUtils.getNetType()) {
                iQualityType = "";
            } else {
                iQualityType = "L";
            }
        }
        return new File(getCacheFilePath(iQualityType));
    }

    // Cached play quality, null until getCacheFile or getTempCacheFile reads the setting.
    // getResUrl passes it straight to getStoryResUrl, where null means high quality and "Auto" is
    // resolved again.
    @Notfield
    private String mQualityType = null;
    @Override
    public boolean isNeedFixFinishFile() {
        return false;
    }

    // With h5Story set, storyHighRes is returned. storyLowRes is used only when storyHighRes is
    // null, not when it is empty.
    @Override
    public String getResUrl() {
        if(h5Story != null) {
            String iUrl = storyHighRes;
            if(iUrl == null) {
                iUrl = storyLowRes;
            }
            return iUrl;
        }
        if(modeType == 0) {
            // Mode 0 URLs older than 15 days trigger a blocking RequestGetStory. On success the
            // listener copies name, type, length, anchor, logo and picture version, and both
            // resource URLs with their sizes and versions into this object. Errors are ignored, so
            // the old values are used.
            if(!isUrlEffect()) {//URL 失效需要重新请求URL
                RequestGetStory iReq = new RequestGetStory(storyId);
                iReq.setOnResponseListener(new ResponseListener() {

                    @Override
                    public void onResponseError(int errorCode, String msg,
                                                Object aRespnoseData) {

                    }

                    @Override
                    public void onResponse(Object... response) {
                        if (response != null && response[0] != null) {

                            Story iNewData = (Story) response[0];
                            storyType = iNewData.storyType;
                            storyName = iNewData.storyName;
                            storySlen = iNewData.storySlen;
                            storyAnc = iNewData.storyAnc;
                            storyLogoUrl = iNewData.storyLogoUrl;
                            storyLogoVersion = iNewData.storyLogoVersion;
                            storyPicVersion = iNewData.storyPicVersion;

                            storyLowRes = iNewData.storyLowRes;
                            storyLowResSize = iNewData.storyLowResSize;
                            storyLowResVersion = iNewData.storyLowResVersion;
                            storyHighRes = iNewData.storyHighRes;
                            storyHighResVersion = iNewData.storyHighResVersion;
                            storyHighResSize = iNewData.storyHighResSize;
                            KPLog.i("Randy", "ReRquest Story Url");
                        }
                    }

                });

                iReq.excuteSync();
            }
            // Reads the fields as they stand once excuteSync has returned, with the cached
            // mQualityType as the quality.
            return getStoryResUrl(RequestParamsController.getInstance().getDomain(), mQualityType);
        } else if(modeType == 1) {
            // Radio stories return storyHighRes unchanged, with no decryption and no quality
            // choice.
            return storyHighRes;
        } else if(modeType == 3) {
            // Net stories refresh their URLs when stale, then fall through to the shared
            // getStoryResUrl call below.
            updateNetStoryUrl();
        }
        return getStoryResUrl(RequestParamsController.getInstance().getDomain(), mQualityType);
    }

    // Skips the request when the URLs were fetched less than 15 minutes (900,000 ms) ago.
    // Otherwise it blocks on RequestGetNetStoryInfo. A non-null result replaces both resource URLs
    // and stamps UrlTimeStamp with the current time, and errors leave everything unchanged.
    private void updateNetStoryUrl() {
        if (System.currentTimeMillis() - UrlTimeStamp < (15 * 60 * 1000)) {
            return;
        }
        RequestGetNetStoryInfo iReq = new RequestGetNetStoryInfo(storyId);

        iReq.setOnResponseListener(new ResponseListener() {

            @Override
            public void onResponse(Object... response) {
                if(response != null) {
                    Story news = (Story) response[0];
                    if(news != null) {
                        storyLowRes = news.storyLowRes;
                        storyHighRes = news.storyHighRes;
                        UrlTimeStamp = System.currentTimeMillis();
                    }
                }

            }

            @Override
            public void onResponseError(int errorCode, String msg,
                                        Object aRespnoseData) {

            }

        });

        iReq.excuteSync();
    }

    // Follows the same flow as getResUrl(), but the quality comes in as type for getStoryResUrl,
    // and there is no h5Story shortcut.
    public String getResUrl(String type) {
        if(modeType == 0) {
            if(!isUrlEffect()) {//URL 失效需要重新请求URL
                RequestGetStory iReq = new RequestGetStory(storyId);
                iReq.setOnResponseListener(new ResponseListener() {

                    @Override
                    public void onResponseError(int errorCode, String msg,
                                                Object aRespnoseData) {

                    }

                    @Override
                    public void onResponse(Object... response) {
                        if (response != null && response[0] != null) {

                            Story iNewData = (Story) response[0];
                            storyType = iNewData.storyType;
                            storyName = iNewData.storyName;
                            storySlen = iNewData.storySlen;
                            storyAnc = iNewData.storyAnc;
                            storyLogoUrl = iNewData.storyLogoUrl;
                            storyLogoVersion = iNewData.storyLogoVersion;
                            storyPicVersion = iNewData.storyPicVersion;

                            storyLowRes = iNewData.storyLowRes;
                            storyLowResSize = iNewData.storyLowResSize;
                            storyLowResVersion = iNewData.storyLowResVersion;
                            storyHighRes = iNewData.storyHighRes;
                            storyHighResVersion = iNewData.storyHighResVersion;
                            storyHighResSize = iNewData.storyHighResSize;
                            KPLog.i("Randy", "ReRquest Story Url");
                        }
                    }

                });

                iReq.excuteSync();
            }
            return getStoryResUrl(RequestParamsController.getInstance().getDomain(), type);
        } else if(modeType == 1) {
            return storyHighRes;
        }  else if(modeType == 3) {
            updateNetStoryUrl();
        }
        return getStoryResUrl(RequestParamsController.getInstance().getDomain(), type);
    }

    // Any isEncode above 0 maps to ENCODE_TYPE_OLDCRYPT, and everything else to
    // ENCODE_TYPE_NODETECT.
    @Override
    public int getEncodeType() {
        return  isEncode > 0?   ENCODE_TYPE_OLDCRYPT:ENCODE_TYPE_NODETECT;
    }
    // Uses thumbnail type 2, the same one getThumbPicFilePath looks up on disk.
    @Override
    public String getItemIconUrl() {
        return getStoryThumbPicUrl(2);
    }

    @Override
    public String getItemName() {
        return storyName;
    }

    @Override
    public long getId() {
        return storyId;
    }


    // Formats storySlen through TimeUtil.PlayTime. A length of 0 or less returns null, so callers
    // must handle null.
    public String getPlayTime() {
        if(storySlen > 0) {
            return TimeUtil.PlayTime(storySlen);
        }
        return null;
    }



    // Only localType 0 allows downloading.
    public boolean canDownload() {
        return localType == 0;
    }

    // qualityType must not be null, and the method refreshes deviceKey. For mode 0, only "L" picks
    // the low version; any other value, including an unresolved "Auto", picks the high one.
    // Example: isEncode 0, storyLowResVersion 10 and storyId 42 with "L" give ".10_low_42.dat" in
    // the external cache directory.
    public String getCacheFilePath(String qualityType) {
        deviceKey = FileUtils.getDeviceStorage().getDeviceName();
        if(modeType == 0) {
            String iPrefix = "";
            if(isEncode > 0) {
                iPrefix = "";
            } else {
                iPrefix = ".";
            }
            if(qualityType.equals("L")) {
                return FileUtils.getDeviceStorageByKey(deviceKey).getExternanCacheFileDir() +
                        File.separator + iPrefix + storyLowResVersion + "_low_" + this.storyId + ".dat";
            } else {
                return FileUtils.getDeviceStorageByKey(deviceKey).getExternanCacheFileDir() +
                        File.separator + iPrefix + storyHighResVersion + "_high_" + this.storyId + ".dat";
            }
        } else if(modeType == 1) {
            return FileUtils.getDeviceStorageByKey(deviceKey).getExternanCacheFileDir() +
                    File.separator + ".radiostory_" + this.storyId + ".dat";
        }
        return FileUtils.getDeviceStorageByKey(deviceKey).getExternanCacheFileDir() +
                File.separator + ".unknow_" + this.storyId + ".dat";
    }

    // "" picks the high version, and any other non-null value picks the low one. Names are always
    // "."-prefixed and end in ".cache", for example ".0_high_42.cache".
    public String getVideoCacheFileName(String qualityType) {
        if(qualityType.equals("")) {
            return "." + storyHighResVersion + "_high_" + this.storyId + ".cache";
        } else {
            return "." + storyLowResVersion + "_low_" + this.storyId + ".cache";
        }
    }
    // Audio, video and book each have a plain code and one that is 100 higher. isMoney is true for
    // exactly those higher codes: 100, 101 and 103.
    public boolean isAudio() {
        return this.storyType == 0 || this.storyType == 100;
    }
    public boolean isBook() {
        return this.storyType == 3 || this.storyType == 103;
    }
    public boolean isVideo() {
        return this.storyType == 1 || this.storyType == 101;
    }
    public boolean isRadioStory() {
        return this.modeType == 1;
    }
    public boolean isMoney() {
        return (this.storyType == 100 || this.storyType == 101 || this.storyType == 103);
    }
    // True only for a logged-in user when MyAlbumSql has a row for albumId. The row's time range
    // and isForever are not checked here.
    public boolean isBuy() {
        if (!BabyTingLoginManager.getInstance().isLogin()) {
            return false;
        } else {
            if (MyAlbumSql.getInstance().findById(this.albumId) == null) {
                return false;
            } else {
                return true;
            }
        }
    }
    // True for a MyAlbum row that is not forever and whose beginTime-to-expireTime range, in
    // seconds, contains the local clock. Unlike isOutOfDate, this never consults network time.
    public boolean isExperience() {
        MyAlbum myAlbum = MyAlbumSql.getInstance().findById(this.albumId);
        if(myAlbum == null) {
            return false;
        }
        if (myAlbum.isForever == true) {
            return false;
        }
        if (myAlbum.expireTime < (NetworkTimeUtil.currentLocalTimeMillis() / 1000)) {
            return false;
        }
        if (myAlbum.beginTime > (NetworkTimeUtil.currentLocalTimeMillis() / 1000)) {
            return false;
        }
        return true;
    }
    // Makes the same checks as isExperience, then also requires the row's isTimeFree flag.
    public boolean isTimeFree() {
        MyAlbum myAlbum = MyAlbumSql.getInstance().findById(this.albumId);
        if(myAlbum == null) {
            return false;
        }
        if (myAlbum.isForever == true) {
            return false;
        }
        if (myAlbum.expireTime < (NetworkTimeUtil.currentLocalTimeMillis() / 1000)) {
            return false;
        }
        if (myAlbum.beginTime > (NetworkTimeUtil.currentLocalTimeMillis() / 1000)) {
            return false;
        }
        if (myAlbum.isTimeFree == true) {
            return true;
        }
        return false;
    }
    public boolean isNetStory() {
        return modeType == 3;
    }
    // TextUtils.isEmpty treats null and "" alike, so both count as missing.
    public boolean hasHighRes() {
        return !TextUtils.isEmpty(storyHighRes);
    }
    public boolean hasLowRes() {
        return !TextUtils.isEmpty(storyLowRes);
    }
    // Derives the file name from the type 2 thumbnail URL through ImageLoader.getFileName. It
    // looks in the cache image directory first, then the images directory. Returns null when the
    // name is null or empty, or when neither file exists.
    public String getThumbPicFilePath() {
        String path = null;
        String cacheImgDir = FileUtils.getDeviceStorage().getExternanCacheImageDir();
        String imgDir= FileUtils.getDeviceStorage().getExternanImagesDir();

        String fileName = ImageLoader.getFileName(getStoryThumbPicUrl(2));
        if(fileName == null || fileName.equals("")) {
            return null;
        }
        File iCacheFile = new File(cacheImgDir, fileName);
        if(iCacheFile.exists()) {
            path = cacheImgDir + File.separator + fileName;
        } else {
            File cacheFile = new File(imgDir, fileName);
            if (cacheFile.exists()) {
                path = imgDir + File.separator + fileName;
            }
        }
        return path;
    }
    // Returns null when neither size is positive. After resolving quality as getStoryPlayResUrl
    // does, high prefers storyHighResSize and low prefers storyLowResSize, each falling back to
    // the other. Example: "Auto" off Wi-Fi, with storyLowResSize 0 and storyHighResSize 3000000,
    // formats 3000000.
    public String getResSize() {
        if(storyHighResSize <= 0 && storyLowResSize <= 0) {
            return null;
        }
        String iQualityType = SettingController.getInstance().getPlayResQuality();
        if(iQualityType.equals("Auto")) {
            if(NetUtils.NetType.NET_WIFI == NetUtils.getNetType()) {
                iQualityType = "";
            } else {
                iQualityType = "L";
            }
        }
        long tSize;
        if(iQualityType.equals("")) {
            tSize = storyHighResSize > 0 ? storyHighResSize : storyLowResSize;
            return FileUtils.fileSize2StringM(tSize);
        }else {
            tSize = storyLowResSize > 0 ? storyLowResSize : storyHighResSize;
            return FileUtils.fileSize2StringM(tSize);
        }
    }

    // Builds the anchor text, if any, followed by three spaces. When iCheckPayStatus is true and
    // payStatus is 2, it then appends the costScores text. That text is gray if isOutOfDate() and
    // red otherwise, using resource colors when an Activity is given and Color.GRAY or Color.RED
    // when it is null.
    public Spannable getItemDesc(Activity iActivity, boolean iCheckPayStatus) {
        SpannableStringBuilder iSpanBuilder = new SpannableStringBuilder();
        iSpanBuilder.clear();
        if(storyAnc != null && storyAnc.length() > 0) {
            iSpanBuilder.append(storyAnc);
            iSpanBuilder.append("   ");
        }
        if(iCheckPayStatus) {
            if (payStatus == 2) {
                // The span covers only the cost text: with storyAnc "AB" it starts at index 5,
                // after the two letters and three spaces.
                int start_extra01 = iSpanBuilder.length();
                iSpanBuilder.append(costScores + "积分兑换");
                int end_extra01 = iSpanBuilder.length();

                int redColor = Color.RED;
                int grayColor = Color.GRAY;
                if(iActivity != null) {
                    redColor = iActivity.getResources().getColor(R.color.exchange_color);
                    grayColor = iActivity.getResources().getColor(R.color.exchange_dead_color);
                }
                if (isOutOfDate()) {
                    iSpanBuilder.setSpan(new ForegroundColorSpan(grayColor), start_extra01, end_extra01, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    iSpanBuilder.setSpan(new ForegroundColorSpan(redColor), start_extra01, end_extra01, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return iSpanBuilder;
    }

    // Uses the current device storage directly and leaves deviceKey alone. Lyrics for storyId 42
    // go to "lrc_42.lrc".
    public String getLrcFilePath() {
        return FileUtils.getDeviceStorage().getExternanLrcsDir() +
                File.separator + "lrc_" + this.storyId + ".lrc";
    }



    // Temporary lyrics file in the same directory as getLrcFilePath's, "lrc_42.temp" for storyId
    // 42.
    public String getLrcFilePathTemp() {
        return FileUtils.getDeviceStorage().getExternanLrcsDir() +
                File.separator + "lrc_" + this.storyId + ".temp";
    }

}
