/*
 * Describes one invite campaign, covering its pages, gift ids, download mode, time window and
 * share content. writeTo encodes the fifteen fields under tags 0 through 14 in declaration order,
 * and readFrom decodes the same tags in the same order into the same fields. Numeric and boolean
 * fields are always encoded, while string fields are encoded only when not null. The two display
 * methods write the same fields in the same order into a StringBuilder, one form labelled and one
 * compact.
 */
package KP;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 邀请送大礼活动详情
 */
public final class SAcivityInviteActivityCfg extends JceStruct implements Cloneable{

	/**
	 * 活动id
	 */
	public int activityId = 0;

	/**
	 * 活动标题
	 */
	public String title = "";

	/**
	 * 活动开始，打开页面
	 */
	public String beginUrl = "";

	/**
	 * 活动结束，打开的页面
	 */
	public String endUrl = "";

	/**
	 * 下载方式 0:直接下载
				  1:一达通
	 */
	public int downloadType = 0;

	/**
	 * 邀请者的奖励
	 */
	public int initiatorGiftid = 0;

	/**
	 * 邀请者的奖励是否由货道发出
	 */
	public boolean isInitiatorGetcargo = true;

	/**
	 * 被邀请用户的奖励
	 */
	public int downloaderGiftid = 0;

	/**
	 * 一段详细的描述
	 */
	public String describe = "";

	/**
	 * 活动图标
	 */
	public String picUrl = "";

	/**
	 * 活动起始时间
	 */
	public long startTime = 0;

	/**
	 * 活动结束时间
	 */
	public long endTime = 0;

	/**
	 * 分享的标题
	 */
	public String shareTitle = "";

	/**
	 * 分享的描述
	 */
	public String shareDescribe = "";

	/**
	 * 分享带的图片
	 */
	public String sharePicUrl = "";
	
	/**
	 * Leaves every field at its declared default: numbers 0, strings empty and isInitiatorGetcargo
	 * true, so an object built this way and written out carries that flag as true, not false.
	 */
	public SAcivityInviteActivityCfg() {
	}

	/**
	 * Parameters follow the tag order used by writeTo, from 0 for activityId through 14 for
	 * sharePicUrl; string arguments are stored as given, and a null one is later left out of the
	 * stream.
	 */
	public SAcivityInviteActivityCfg(int activityId, String title, String beginUrl, String endUrl, int downloadType, int initiatorGiftid, boolean isInitiatorGetcargo, int downloaderGiftid, String describe, String picUrl, long startTime, long endTime, String shareTitle, String shareDescribe, String sharePicUrl) {
		this.activityId = activityId;
		this.title = title;
		this.beginUrl = beginUrl;
		this.endUrl = endUrl;
		this.downloadType = downloadType;
		this.initiatorGiftid = initiatorGiftid;
		this.isInitiatorGetcargo = isInitiatorGetcargo;
		this.downloaderGiftid = downloaderGiftid;
		this.describe = describe;
		this.picUrl = picUrl;
		this.startTime = startTime;
		this.endTime = endTime;
		this.shareTitle = shareTitle;
		this.shareDescribe = shareDescribe;
		this.sharePicUrl = sharePicUrl;
	}
	
	public String className() {
		return "KP.SAcivityInviteActivityCfg";
	}
	
	public String fullClassName() {
		return "KP.SAcivityInviteActivityCfg";
	}
	
	public int getActivityId() {
		return activityId;
	}
	
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getBeginUrl() {
		return beginUrl;
	}
	
	public void setBeginUrl(String beginUrl) {
		this.beginUrl = beginUrl;
	}

	public String getEndUrl() {
		return endUrl;
	}
	
	public void setEndUrl(String endUrl) {
		this.endUrl = endUrl;
	}

	public int getDownloadType() {
		return downloadType;
	}
	
	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public int getInitiatorGiftid() {
		return initiatorGiftid;
	}
	
	public void setInitiatorGiftid(int initiatorGiftid) {
		this.initiatorGiftid = initiatorGiftid;
	}

	public boolean getIsInitiatorGetcargo() {
		return isInitiatorGetcargo;
	}
	
	public void setIsInitiatorGetcargo(boolean isInitiatorGetcargo) {
		this.isInitiatorGetcargo = isInitiatorGetcargo;
	}

	public int getDownloaderGiftid() {
		return downloaderGiftid;
	}
	
	public void setDownloaderGiftid(int downloaderGiftid) {
		this.downloaderGiftid = downloaderGiftid;
	}

	public String getDescribe() {
		return describe;
	}
	
	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPicUrl() {
		return picUrl;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getShareTitle() {
		return shareTitle;
	}
	
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDescribe() {
		return shareDescribe;
	}
	
	public void setShareDescribe(String shareDescribe) {
		this.shareDescribe = shareDescribe;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}
	
	public void setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
	}


	/**
	 * Checks all fifteen fields with JceUtil.equals, the numbers and the boolean as well as the
	 * strings, and returns false at the first mismatch, so two objects differing only in
	 * sharePicUrl still run every earlier check first.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SAcivityInviteActivityCfg t = (SAcivityInviteActivityCfg) o;
		return (
				JceUtil.equals(this.activityId, t.activityId) && 
				JceUtil.equals(this.title, t.title) && 
				JceUtil.equals(this.beginUrl, t.beginUrl) && 
				JceUtil.equals(this.endUrl, t.endUrl) && 
				JceUtil.equals(this.downloadType, t.downloadType) && 
				JceUtil.equals(this.initiatorGiftid, t.initiatorGiftid) && 
				JceUtil.equals(this.isInitiatorGetcargo, t.isInitiatorGetcargo) && 
				JceUtil.equals(this.downloaderGiftid, t.downloaderGiftid) && 
				JceUtil.equals(this.describe, t.describe) && 
				JceUtil.equals(this.picUrl, t.picUrl) && 
				JceUtil.equals(this.startTime, t.startTime) && 
				JceUtil.equals(this.endTime, t.endTime) && 
				JceUtil.equals(this.shareTitle, t.shareTitle) && 
				JceUtil.equals(this.shareDescribe, t.shareDescribe) && 
				JceUtil.equals(this.sharePicUrl, t.sharePicUrl) 
		);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
	
	/**
	 * Writes each field under its tag in ascending order. The ints, the boolean and the two longs
	 * are written every time, even when 0 or false, while each string is skipped when null; with
	 * title and describe null, the tags written are 0, 2 to 7 and 9 to 14.
	 */
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.activityId, 0);
		if (null != this.title) {
			_os.write(this.title, 1);
		}
		if (null != this.beginUrl) {
			_os.write(this.beginUrl, 2);
		}
		if (null != this.endUrl) {
			_os.write(this.endUrl, 3);
		}
		_os.write(this.downloadType, 4);
		_os.write(this.initiatorGiftid, 5);
		_os.write(this.isInitiatorGetcargo, 6);
		_os.write(this.downloaderGiftid, 7);
		if (null != this.describe) {
			_os.write(this.describe, 8);
		}
		if (null != this.picUrl) {
			_os.write(this.picUrl, 9);
		}
		// startTime and endTime are written as long values under tags 10 and 11, so values beyond
		// the int range are kept.
		_os.write(this.startTime, 10);
		_os.write(this.endTime, 11);
		if (null != this.shareTitle) {
			_os.write(this.shareTitle, 12);
		}
		if (null != this.shareDescribe) {
			_os.write(this.shareDescribe, 13);
		}
		if (null != this.sharePicUrl) {
			_os.write(this.sharePicUrl, 14);
		}
	}

	/**
	 * Reads tag by tag in the same order writeTo used. For numeric and boolean fields the current
	 * value is passed as the fallback for an absent tag, so a freshly built object keeps its
	 * defaults; for example, isInitiatorGetcargo stays true when tag 6 is missing. String fields
	 * are read through readString, which takes no fallback argument.
	 */
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.activityId = _is.read(this.activityId, 0, false);
		this.title = _is.readString(1, false);
		this.beginUrl = _is.readString(2, false);
		this.endUrl = _is.readString(3, false);
		this.downloadType = _is.read(this.downloadType, 4, false);
		this.initiatorGiftid = _is.read(this.initiatorGiftid, 5, false);
		this.isInitiatorGetcargo = _is.read(this.isInitiatorGetcargo, 6, false);
		this.downloaderGiftid = _is.read(this.downloaderGiftid, 7, false);
		this.describe = _is.readString(8, false);
		this.picUrl = _is.readString(9, false);
		this.startTime = _is.read(this.startTime, 10, false);
		this.endTime = _is.read(this.endTime, 11, false);
		this.shareTitle = _is.readString(12, false);
		this.shareDescribe = _is.readString(13, false);
		this.sharePicUrl = _is.readString(14, false);
	}

	/**
	 * Appends each field labelled with its own name, in the same order as the tags, so the output
	 * lines up with what writeTo encodes.
	 */
	public void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.activityId, "activityId");
		_ds.display(this.title, "title");
		_ds.display(this.beginUrl, "beginUrl");
		_ds.display(this.endUrl, "endUrl");
		_ds.display(this.downloadType, "downloadType");
		_ds.display(this.initiatorGiftid, "initiatorGiftid");
		_ds.display(this.isInitiatorGetcargo, "isInitiatorGetcargo");
		_ds.display(this.downloaderGiftid, "downloaderGiftid");
		_ds.display(this.describe, "describe");
		_ds.display(this.picUrl, "picUrl");
		_ds.display(this.startTime, "startTime");
		_ds.display(this.endTime, "endTime");
		_ds.display(this.shareTitle, "shareTitle");
		_ds.display(this.shareDescribe, "shareDescribe");
		_ds.display(this.sharePicUrl, "sharePicUrl");
	}

	/**
	 * Writes the values alone, without labels. Only sharePicUrl passes false and every earlier
	 * field passes true, so a field added at the end must take over the false.
	 */
	public void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.activityId, true);
		_ds.displaySimple(this.title, true);
		_ds.displaySimple(this.beginUrl, true);
		_ds.displaySimple(this.endUrl, true);
		_ds.displaySimple(this.downloadType, true);
		_ds.displaySimple(this.initiatorGiftid, true);
		_ds.displaySimple(this.isInitiatorGetcargo, true);
		_ds.displaySimple(this.downloaderGiftid, true);
		_ds.displaySimple(this.describe, true);
		_ds.displaySimple(this.picUrl, true);
		_ds.displaySimple(this.startTime, true);
		_ds.displaySimple(this.endTime, true);
		_ds.displaySimple(this.shareTitle, true);
		_ds.displaySimple(this.shareDescribe, true);
		_ds.displaySimple(this.sharePicUrl, false);
	}
}
