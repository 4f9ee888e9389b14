/*
 * Models a story record: plain fields with getters and setters, helpers that append size suffixes
 * to picture URLs or assemble an audio URL, and a Parcelable form that writes and reads every
 * field in one fixed order. A static map keyed by _id holds instances passed to storeInMemory.
 * getPraise, getIsPraised, getSharecount and ispraised() read the cached instance's values
 * whenever one exists for this _id, and fall back to this object's own fields otherwise. For a
 * change in praise or share state to show through these getters, it has to be made on the cached
 * object, or the cache cleared with clearMemoryCache.
 */
package com.pf.babytingrapidly.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.webkit.URLUtil;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.FormatUtil;

public class USStory extends Entity implements Parcelable {

    @Notfield
    public boolean hasDate = false;// 是否有日期

    public USStory() {
    }
    /**
     * Shared by all instances and holds object references, so later edits to a stored story show
     * through the getters of any other instance with the same _id.
     */
    private static LongSparseArray<USStory> sMemMap = new LongSparseArray<USStory>();

    /**
     * Replaces any earlier entry with the same _id; the story itself is stored, not a copy.
     */
    public static void storeInMemory(USStory aStory) {
        sMemMap.put(aStory.get_id(), aStory);
    }

    /**
     * After this, every cache-aware getter falls back to the instance's own fields.
     */
    public static void clearMemoryCache() {
        sMemMap.clear();
    }


    @Override
    public String toString() {
        // Prints the raw fields, not the cache-aware getter values, so praise and sharecount here
        // may differ from what getPraise and getSharecount return.
        return "USStory{" +
                "hasDate=" + hasDate +
                ", _id=" + _id +
                ", name='" + name + '\'' +
                ", seconds=" + seconds +
                ", gameid=" + gameid +
                ", praise=" + praise +
                ", count=" + count +
                ", commentCount=" + commentCount +
                ", audurl='" + audurl + '\'' +
                ", state=" + state +
                ", note='" + note + '\'' +
                ", picurl='" + picurl + '\'' +
                ", zoompicurl='" + zoompicurl + '\'' +
                ", ctime=" + ctime +
                ", stamp=" + stamp +
                ", local_ctime=" + local_ctime +
                ", intro='" + intro + '\'' +
                ", online=" + online +
                ", gpraise=" + gpraise +
                ", gcount=" + gcount +
                ", sharecount=" + sharecount +
                ", shareurl='" + shareurl + '\'' +
                ", userId=" + userId +
                ", lastPraiseTimestamp=" + lastPraiseTimestamp +
                ", ispraised=" + ispraised +
                ", isPlay=" + isPlay +
                '}';
    }


    public boolean isPlay;

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isHasDate() {
        return hasDate;
    }

    public void setHasDate(boolean hasDate) {
        this.hasDate = hasDate;
    }
    /**
     * getUnique returns this value, and it is also the key of the memory cache.
     */
    @Unique(isAutoIncreament = false)
    public long _id;
    public String name = "";
    public int seconds;
    public int gameid;
    /**
     * Stores the raw value; ispraised() treats only 1 as praised.
     */
    public void setIspraised(int ispraised) {
        this.ispraised = ispraised;
    }
    /**
     * Read through getPraise, which prefers the cached instance's value; setPraise and
     * setIspraisedAndChangPraiseNum only change this instance's field.
     */
    private int praise;
    public int count;
    public int commentCount;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setAudurl(String audurl) {
        this.audurl = audurl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getZoompicurl() {
        return zoompicurl;
    }

    public void setZoompicurl(String zoompicurl) {
        this.zoompicurl = zoompicurl;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public long getLocal_ctime() {
        return local_ctime;
    }

    public void setLocal_ctime(long local_ctime) {
        this.local_ctime = local_ctime;
    }

    public String audurl = "";
    public int state = 0;
    public String note = "";
    public String picurl = "";
    public String zoompicurl = "";
    public long ctime;
    public long stamp;
    public long local_ctime;
    public String intro = "";
    public long online;
    public int gpraise;
    public int gcount;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public int getGpraise() {
        return gpraise;
    }

    public void setGpraise(int gpraise) {
        this.gpraise = gpraise;
    }

    public int getGcount() {
        return gcount;
    }

    public void setGcount(int gcount) {
        this.gcount = gcount;
    }



    /**
     * Example: if a cached story with the same _id has sharecount 5 and this one has 2, this
     * returns 5.
     */
    public int getSharecount() {
        USStory iMem = sMemMap.get(_id);
        if (iMem != null)
            return iMem.sharecount;
        else
            return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }
    private int sharecount;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLastPraiseTimestamp() {
        return lastPraiseTimestamp;
    }

    public void setLastPraiseTimestamp(long lastPraiseTimestamp) {
        this.lastPraiseTimestamp = lastPraiseTimestamp;
    }

    public String shareurl = "";
    public long userId;
    public long lastPraiseTimestamp = 0;

    /**
     * The boolean setter stores 1 or 0; the int setter and the Parcel constructor store any value.
     */
    private int ispraised;

    @Override
    public long getUnique() {
        return _id;
    }

    /**
     * Every picture helper appends a size suffix to the base URL and returns an empty string for a
     * null or empty base; for example picurl "p/" gives "p/0" here and "p/582" from
     * get582X354PicUrl.
     */
    public String get582X582PicUrl() {
        if (picurl != null && !picurl.equals("")) {
            return picurl + "0";
        }
        return "";
    }

    public String get582X354PicUrl() {
        if (picurl != null && !picurl.equals("")) {
            return picurl + "582";
        }
        return "";
    }

    public String get316X214PicUrl() {
        if (picurl != null && !picurl.equals("")) {
            return picurl + "316";
        }
        return "";
    }

    public String get210X210PicUrl() {
        if (picurl != null && !picurl.equals("")) {
            return picurl + "210";
        }
        return "";
    }

    public String get82X82PicUrl() {
        if (picurl != null && !picurl.equals("")) {
            return picurl + "82";
        }
        return "";
    }

    /**
     * Same scheme as the picurl helpers, applied to zoompicurl.
     */
    public String get210X210ZoomPicUrl() {
        if (zoompicurl != null && !zoompicurl.equals("")) {
            return zoompicurl + "210";
        }
        return "";
    }

    public String get82X82ZoomPicUrl() {
        if (zoompicurl != null && !zoompicurl.equals("")) {
            return zoompicurl + "82";
        }
        return "";
    }

    public void setIspraised(boolean isPraised) {
        ispraised = isPraised ? 1 : 0;
    }

    /**
     * Counts change on this instance only, and never drop below zero: praise 0 with isPraised
     * false stays 0, praise 3 with true becomes 4. Nothing checks whether the state really
     * changed, so calling it twice with true adds two.
     */
    public void setIspraisedAndChangPraiseNum(boolean isPraised) {
        setIspraised(isPraised);
        if (isPraised)
            praise++;
        else
            praise = praise == 0 ? 0 : praise - 1;
    }

    /**
     * An http or https URL is returned unchanged; any other non-empty value is passed through
     * EncodeAndDecode.decrypt and joined with the request domain and the story id, so _id 42 gives
     * a URL ending in "/42.dat". An analytics event is sent each time that branch runs.
     */
    public String getAudurl() {
        if (audurl != null && !audurl.equals("")) {
            if (!URLUtil.isHttpUrl(audurl) && !URLUtil.isHttpsUrl(audurl)) {
            	UmengReport.onEvent("00004", "usstory");
                return RequestParamsController.getInstance().getDomain()
                        + EncodeAndDecode.decrypt(audurl) + "/" + _id + ".dat";
            } else
                return audurl;
        } else
            return "";
    }

    /**
     * Joins the last two path segments with an underscore: "a/b/c.dat" gives "b_c.dat". A string
     * with no slash comes back as is, and since String.split drops trailing empty segments, "a/b/"
     * gives "a_b".
     */
    public String getFileNameFromUrl(String url) {
        String[] urlArray = url.split("/");
        if (urlArray.length > 1) {
            String lastDir = urlArray[urlArray.length - 2];
            String fileName = urlArray[urlArray.length - 1];
            return lastDir + "_" + fileName;
        } else {
            return url;
        }
    }

    public int getPraise() {
        USStory iMem = sMemMap.get(_id);
        if (iMem != null)
            return iMem.praise;
        else
            return praise;
    }

    /**
     * Returns the cached story's flag when one exists for this _id.
     */
    public int getIsPraised() {
        USStory iMem = sMemMap.get(_id);
        if (iMem != null)
            return iMem.ispraised;
        else
            return ispraised;
    }

    /**
     * Static and synchronized, so calls from all threads are serialized on the class; the
     * formatting itself is done by FormatUtil.formatNum.
     */
    public synchronized static String countControl(int count) {

        return FormatUtil.formatNum(count);
    }

    /**
     * Goes through getIsPraised, so a cached story's value decides the result.
     */
    public boolean ispraised() {

        if (getIsPraised() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values carry no names, so the order here must match the Parcel constructor exactly; a
     * new field has to go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 or 0.
        dest.writeByte(this.hasDate ? (byte) 1 : (byte) 0);
        dest.writeLong(this._id);
        dest.writeString(this.name);
        dest.writeInt(this.seconds);
        dest.writeInt(this.gameid);
        dest.writeInt(this.praise);
        dest.writeInt(this.count);
        dest.writeInt(this.commentCount);
        dest.writeString(this.audurl);
        dest.writeInt(this.state);
        dest.writeString(this.note);
        dest.writeString(this.picurl);
        dest.writeString(this.zoompicurl);
        dest.writeLong(this.ctime);
        dest.writeLong(this.stamp);
        dest.writeLong(this.local_ctime);
        dest.writeString(this.intro);
        dest.writeLong(this.online);
        dest.writeInt(this.gpraise);
        dest.writeInt(this.gcount);
        dest.writeInt(this.sharecount);
        dest.writeString(this.shareurl);
        dest.writeLong(this.userId);
        dest.writeLong(this.lastPraiseTimestamp);
        dest.writeInt(this.ispraised);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
    }

    /**
     * Field initializers run before this body, so a null string read from the parcel replaces the
     * empty-string default.
     */
    protected USStory(Parcel in) {
        this.hasDate = in.readByte() != 0;
        this._id = in.readLong();
        this.name = in.readString();
        this.seconds = in.readInt();
        this.gameid = in.readInt();
        this.praise = in.readInt();
        this.count = in.readInt();
        this.commentCount = in.readInt();
        this.audurl = in.readString();
        this.state = in.readInt();
        this.note = in.readString();
        this.picurl = in.readString();
        this.zoompicurl = in.readString();
        this.ctime = in.readLong();
        this.stamp = in.readLong();
        this.local_ctime = in.readLong();
        this.intro = in.readString();
        this.online = in.readLong();
        this.gpraise = in.readInt();
        this.gcount = in.readInt();
        this.sharecount = in.readInt();
        this.shareurl = in.readString();
        this.userId = in.readLong();
        this.lastPraiseTimestamp = in.readLong();
        this.ispraised = in.readInt();
        this.isPlay = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild stories from a Parcel through the protected constructor.
     */
    public static final Creator<USStory> CREATOR = new Creator<USStory>() {
        @Override
        public USStory createFromParcel(Parcel source) {return new USStory(source);
        }

        @Override
        public USStory[] newArray(int size) {return new USStory[size];
        }
    };
}
