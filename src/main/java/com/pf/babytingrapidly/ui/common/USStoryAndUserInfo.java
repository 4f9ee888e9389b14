/*
 * Wraps a user-uploaded story (usStory) with its uploader (userInfo), an optional game and a sort
 * value (_order), so one object can be parcelled between components and handed to the player as a
 * PlayItem. The player-facing methods read only usStory, and the cache-file methods build their
 * paths from its audio URL. Parcelling writes usStory, userInfo and _order in that order and reads
 * them back in the same order; game is not written, so a copy rebuilt from a Parcel has game null.
 * Static and instance helpers match entries in lists by story id.
 */
package com.pf.babytingrapidly.ui.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.FormatUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class USStoryAndUserInfo implements Parcelable,PlayItem{
	public USStory usStory ;
	public UserInfo userInfo ;
	public Game game;
	
	public long _order;
	
	public USStory getUsStory() {
		return usStory;
	}
	public void setUsStory(USStory usStory) {
		this.usStory = usStory;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public Game getGame() {
		return game;
	}
	public void setGame(Game game) {
		this.game = game;
	}
	public long get_order() {
		return _order;
	}
	public void set_order(long _order) {
		this._order = _order;
	}
	@Override
	public String toString() {
		return "USStoryAndUserInfo{" +
				"usStory=" + usStory +
				", userInfo=" + userInfo +
				", game=" + game +
				", _order=" + _order +
				'}';
	}

	public USStoryAndUserInfo() {

	}

	/**
	 * Used by CREATOR; fields are filled only from the parcel.
	 */
	public USStoryAndUserInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Same path as getCacheFile; null when the story has no audio URL. usStory must be non-null
	 * here and in the other PlayItem getters.
	 */
	@Override
	public File getFinishFile() {
		String url = getExternalSaveCacheFilePath(usStory.getAudurl());
		if (url != null) {
			return new File(url);
		}
		return null;
	}

	@Override
	public File getTempCacheFile() {
		String url = getExternalSaveCacheFilePath(usStory.getAudurl());
		if (url != null) {
			// The download-in-progress file sits beside the finished file with a ".temp" suffix.
			return new File(url + ".temp");
		}
		return null;
	}

	/**
	 * Returns the user record cache dir, a separator and a name that FileUtils derives from the
	 * URL. It creates the directory as a side effect, so merely asking for a path can touch
	 * storage. Null or empty URL gives null.
	 */
	private String getExternalSaveCacheFilePath(String hashUrl) {
		if ((hashUrl != null) && (hashUrl.length() > 0)) {
			File file = new File(FileUtils.getDeviceStorage().getUserRecordCacheDir());
			if (!file.exists())
				file.mkdirs();

			return FileUtils.getDeviceStorage().getUserRecordCacheDir() + File.separator + FileUtils.getCacheFileNameByUrl(hashUrl);
		}
		return null;
	}

	@Override
	public boolean isNeedFixFinishFile() {
		return false;
	}

	@Override
	public File getCacheFile() {
		String url = getExternalSaveCacheFilePath(usStory.getAudurl());
		if (url != null) {
			return new File(url);
		}
		return null;
	}
	/**
	 * Read order must mirror writeToParcel exactly (usStory, userInfo, then _order), or fields
	 * come back shifted or corrupt.
	 */
	private void readFromParcel(Parcel in) {
		usStory = in.readParcelable(USStory.class.getClassLoader());
		userInfo = in.readParcelable(UserInfo.class.getClassLoader());
		_order = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(usStory, flags);
		dest.writeParcelable(userInfo, flags);
		dest.writeLong(_order);
	}

	public static final Creator<USStoryAndUserInfo>CREATOR=new Creator<USStoryAndUserInfo>(){

		@Override
		public USStoryAndUserInfo createFromParcel(Parcel source) {
			return new USStoryAndUserInfo(source);
		}


		@Override
		public USStoryAndUserInfo[] newArray(int size) {
			return new USStoryAndUserInfo[size];
		}

	};
	@Override
	public String getResUrl() {
		return usStory.getAudurl();
	}
	@Override
	public int getEncodeType() {
		return 1;
	}
	@Override
	public String getItemIconUrl() {
		return usStory.get82X82ZoomPicUrl();
	}
	@Override
	public String getItemName() {
		return usStory.name;
	}

	@Override
	public long getId() {
		return usStory._id;
	}
	/**
	 * Builds list-row data only when both story and uploader are present, otherwise returns null,
	 * so callers must null-check.
	 */
	public NewestItemData wrapNewestItemData() {
		NewestItemData iData = null;
		if (usStory != null && userInfo != null) {
			iData = new NewestItemData();
			iData.mID = usStory._id;
			iData.mUserID = userInfo.userid;
			iData.mName = usStory.name;
			iData.mImageUrl = usStory.get210X210ZoomPicUrl();
			iData.mAuthor = userInfo.author;
			iData.mBirth = userInfo.birthday;
			iData.mFigureUrl = userInfo.get131Figure();
		}
		return iData;
	}

	public boolean isPraised() {
		if (usStory != null) {
            return usStory.ispraised();
        }
		return false;
	}

	/**
	 * Copies this story's praise flag and count onto the first list entry with the same story id
	 * and returns that entry. For example, if this story id 7 has count 12 and the list holds id 7
	 * with count 11, that entry becomes 12 and is returned. Null when there is no match, the list
	 * is null or empty, or usStory is null.
	 */
	public USStoryAndUserInfo updateSameStoryIfExistInList(List<USStoryAndUserInfo> syncList) {
		if (usStory != null && (syncList != null && !syncList.isEmpty())) {
            for (USStoryAndUserInfo model : syncList) {
                if (model.usStory != null && model.usStory.get_id() == usStory.get_id()) {
					model.usStory.setIspraised(usStory.getIsPraised());
					model.usStory.setPraise(usStory.getPraise());
					return model;
                }
			}
		}

		return null;
	}

	public String getFormattedPraiseStr() {
		return FormatUtil.formatNum(usStory.getPraise());
	}

    /**
     * Linear scan that returns the first entry whose story id equals relatedStoryId. Entries
     * without a story are skipped. Null when none match or the list is null.
     */
    public static USStoryAndUserInfo findStoryById(long relatedStoryId, List<USStoryAndUserInfo> dataList) {
        USStoryAndUserInfo storyAndUserInfo = null;
        if (dataList != null) {
            for (USStoryAndUserInfo tmpStoryAndUserInfo : dataList) {
                if (tmpStoryAndUserInfo.usStory!= null && tmpStoryAndUserInfo.usStory.get_id() == relatedStoryId) {
                    storyAndUserInfo = tmpStoryAndUserInfo;
                    break;
                }
            }
        }
        return storyAndUserInfo;
    }

}
