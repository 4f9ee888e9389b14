/*
 * Holds one discovery-page banner record of nine fields (an id, a type, four strings and three
 * more longs) and moves it through the Jce wire format. writeTo emits the fields under tags 0 to
 * 8, and readFrom reads them back under the same tags, so the two methods must always change
 * together. display and displaySimple render the same nine fields as text, and equals compares all
 * of them. SBannerDiscoverRsp carries a list of these records.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// 发现页的banner
public final class SBannerDiscover extends JceStruct implements Cloneable {

    public String className() {
        return "KP.SBannerDiscover";
    }

    public String fullClassName() {
        return "KP.SBannerDiscover";
    }

    public SBannerDiscover() {
    }

    /**
     * Sets all nine fields at once and stores the arguments as given, so a null string passed here
     * replaces the empty-string default.
     */
    public SBannerDiscover(long lID, long uType, String sImgUrl, String sDescMsg, String sDownloadUrl, String sRunUrl, long uShowTimes, long uStartTime, long uEndTime) {
        this.lID = lID;
        this.uType = uType;
        this.sImgUrl = sImgUrl;
        this.sDescMsg = sDescMsg;
        this.sDownloadUrl = sDownloadUrl;
        this.sRunUrl = sRunUrl;
        this.uShowTimes = uShowTimes;
        this.uStartTime = uStartTime;
        this.uEndTime = uEndTime;
    }

    public long getLID() {
        return lID;
    }

    public void setLID(long lID) {
        this.lID = lID;
    }

    public long getUType() {
        return uType;
    }

    public void setUType(long uType) {
        this.uType = uType;
    }

    public String getSImgUrl() {
        return sImgUrl;
    }

    public void setSImgUrl(String sImgUrl) {
        this.sImgUrl = sImgUrl;
    }

    public String getSDescMsg() {
        return sDescMsg;
    }

    public void setSDescMsg(String sDescMsg) {
        this.sDescMsg = sDescMsg;
    }

    public String getSDownloadUrl() {
        return sDownloadUrl;
    }

    public void setSDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    public String getSRunUrl() {
        return sRunUrl;
    }

    public void setSRunUrl(String sRunUrl) {
        this.sRunUrl = sRunUrl;
    }

    public long getUShowTimes() {
        return uShowTimes;
    }

    public void setUShowTimes(long uShowTimes) {
        this.uShowTimes = uShowTimes;
    }

    public long getUStartTime() {
        return uStartTime;
    }

    public void setUStartTime(long uStartTime) {
        this.uStartTime = uStartTime;
    }

    public long getUEndTime() {
        return uEndTime;
    }

    public void setUEndTime(long uEndTime) {
        this.uEndTime = uEndTime;
    }

    /**
     * Equal only when all nine fields match pairwise through JceUtil.equals, checked in the same
     * order they are serialized.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SBannerDiscover t = (SBannerDiscover) o;
        return (JceUtil.equals(this.lID, t.lID)) && (JceUtil.equals(this.uType, t.uType)) && (JceUtil.equals(this.sImgUrl, t.sImgUrl)) && (JceUtil.equals(this.sDescMsg, t.sDescMsg)) && (JceUtil.equals(this.sDownloadUrl, t.sDownloadUrl)) && (JceUtil.equals(this.sRunUrl, t.sRunUrl)) && (JceUtil.equals(this.uShowTimes, t.uShowTimes)) && (JceUtil.equals(this.uStartTime, t.uStartTime)) && (JceUtil.equals(this.uEndTime, t.uEndTime));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy through Object.clone: the copy gets the same field values and shares the string
     * objects, which needs no deep copy because String is immutable.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Each field goes out under its own tag number, and readFrom must use the same number for the
     * same field. A new field needs a fresh tag after 8 rather than a reused one.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(lID, 0);
        _os.write(uType, 1);
        _os.write(sImgUrl, 2);
        _os.write(sDescMsg, 3);
        _os.write(sDownloadUrl, 4);
        _os.write(sRunUrl, 5);
        _os.write(uShowTimes, 6);
        _os.write(uStartTime, 7);
        _os.write(uEndTime, 8);
    }

    /**
     * Defaults are zero for the longs and empty strings rather than null, so a freshly built
     * instance holds no nulls.
     */
    public long lID = 0L;
    public long uType = 0L;
    public String sImgUrl = "";
    public String sDescMsg = "";
    public String sDownloadUrl = "";
    public String sRunUrl = "";
    public long uShowTimes = 0L;
    public long uStartTime = 0L;
    public long uEndTime = 0L;

    /**
     * Every read passes true as the required flag, so all nine tags are expected. The long reads
     * pass the current field value in, which selects the long overload of read, while the strings
     * use readString.
     */
    public void readFrom(JceInputStream _is) {
        this.lID = _is.read(this.lID, 0, true);
        this.uType = _is.read(this.uType, 1, true);
        this.sImgUrl = _is.readString(2, true);
        this.sDescMsg = _is.readString(3, true);
        this.sDownloadUrl = _is.readString(4, true);
        this.sRunUrl = _is.readString(5, true);
        this.uShowTimes = _is.read(this.uShowTimes, 6, true);
        this.uStartTime = _is.read(this.uStartTime, 7, true);
        this.uEndTime = _is.read(this.uEndTime, 8, true);
    }

    /**
     * Writes each field with its name through one JceDisplayer at nesting level _level, in tag
     * order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lID, "lID");
        _ds.display(this.uType, "uType");
        _ds.display(this.sImgUrl, "sImgUrl");
        _ds.display(this.sDescMsg, "sDescMsg");
        _ds.display(this.sDownloadUrl, "sDownloadUrl");
        _ds.display(this.sRunUrl, "sRunUrl");
        _ds.display(this.uShowTimes, "uShowTimes");
        _ds.display(this.uStartTime, "uStartTime");
        _ds.display(this.uEndTime, "uEndTime");
    }

    /**
     * Compact form without names. Every field passes true except uEndTime, so if a field is added
     * after it, the false flag must move to the new last field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.lID, true);
        _ds.displaySimple(this.uType, true);
        _ds.displaySimple(this.sImgUrl, true);
        _ds.displaySimple(this.sDescMsg, true);
        _ds.displaySimple(this.sDownloadUrl, true);
        _ds.displaySimple(this.sRunUrl, true);
        _ds.displaySimple(this.uShowTimes, true);
        _ds.displaySimple(this.uStartTime, true);
        _ds.displaySimple(this.uEndTime, false);
    }
}
