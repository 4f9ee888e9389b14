package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SBANResource extends JceStruct implements Cloneable {
    /**
     * Every field has a non-null default, so an instance built with the no-argument constructor,
     * like the template SBANResponse keeps, holds a value for each of the ten tags.
     */
    public long lID = 0;
    public long uType = 0;
    public String sImgUrl = "";
    public String sDescMsg = "";
    public String sDownloadUrl = "";
    public String sRunUrl = "";
    public long uShowTimes = 0;
    public long uStartTime = 0;
    public long uEndTime = 0;
    /**
     * Declared last and written last under tag 9, apart from sImgUrl at tag 2.
     */
    public String sImgUrl2 = "";

    public String className() {
        return "KP.SBANResource";
    }

    public String fullClassName() {
        return "KP.SBANResource";
    }

    public SBANResource() {
    }

    /**
     * Takes the values in tag order, 0 through 9, and stores all five string parameters as given,
     * null included.
     */
    public SBANResource(long lID, long uType, String sImgUrl, String sDescMsg, String sDownloadUrl, String sRunUrl, long uShowTimes, long uStartTime, long uEndTime, String sImgUrl2) {
        this.lID = lID;
        this.uType = uType;
        this.sImgUrl = sImgUrl;
        this.sDescMsg = sDescMsg;
        this.sDownloadUrl = sDownloadUrl;
        this.sRunUrl = sRunUrl;
        this.uShowTimes = uShowTimes;
        this.uStartTime = uStartTime;
        this.uEndTime = uEndTime;
        this.sImgUrl2 = sImgUrl2;
    }

    public long getLID() {
        return this.lID;
    }

    public void setLID(long lID) {
        this.lID = lID;
    }

    public long getUType() {
        return this.uType;
    }

    public void setUType(long uType) {
        this.uType = uType;
    }

    public String getSImgUrl() {
        return this.sImgUrl;
    }

    public void setSImgUrl(String sImgUrl) {
        this.sImgUrl = sImgUrl;
    }

    public String getSDescMsg() {
        return this.sDescMsg;
    }

    public void setSDescMsg(String sDescMsg) {
        this.sDescMsg = sDescMsg;
    }

    public String getSDownloadUrl() {
        return this.sDownloadUrl;
    }

    public void setSDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    public String getSRunUrl() {
        return this.sRunUrl;
    }

    public void setSRunUrl(String sRunUrl) {
        this.sRunUrl = sRunUrl;
    }

    public long getUShowTimes() {
        return this.uShowTimes;
    }

    public void setUShowTimes(long uShowTimes) {
        this.uShowTimes = uShowTimes;
    }

    public long getUStartTime() {
        return this.uStartTime;
    }

    public void setUStartTime(long uStartTime) {
        this.uStartTime = uStartTime;
    }

    public long getUEndTime() {
        return this.uEndTime;
    }

    public void setUEndTime(long uEndTime) {
        this.uEndTime = uEndTime;
    }

    public String getSImgUrl2() {
        return this.sImgUrl2;
    }

    public void setSImgUrl2(String sImgUrl2) {
        this.sImgUrl2 = sImgUrl2;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SBANResource t = (SBANResource) o;
        // Compares all ten fields, and the && chain stops at the first mismatch, so two instances
        // that differ only in lID return false after one comparison.
        return JceUtil.equals(this.lID, t.lID) && JceUtil.equals(this.uType, t.uType) && JceUtil.equals(this.sImgUrl, t.sImgUrl) && JceUtil.equals(this.sDescMsg, t.sDescMsg) && JceUtil.equals(this.sDownloadUrl, t.sDownloadUrl) && JceUtil.equals(this.sRunUrl, t.sRunUrl) && JceUtil.equals(this.uShowTimes, t.uShowTimes) && JceUtil.equals(this.uStartTime, t.uStartTime) && JceUtil.equals(this.uEndTime, t.uEndTime) && JceUtil.equals(this.sImgUrl2, t.sImgUrl2);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            // Shallow copy, but every field is a primitive or an immutable String, so no state is
            // shared that either side could change through the other.
            return (SBANResource) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * The order here fixes each field's tag, counted from 0: for example uShowTimes is the seventh
     * field and goes out under tag 6. Strings are written without null checks, unlike
     * SBabyShowAlbumPic.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lID, 0);
        _os.write(this.uType, 1);
        _os.write(this.sImgUrl, 2);
        _os.write(this.sDescMsg, 3);
        _os.write(this.sDownloadUrl, 4);
        _os.write(this.sRunUrl, 5);
        _os.write(this.uShowTimes, 6);
        _os.write(this.uStartTime, 7);
        _os.write(this.uEndTime, 8);
        _os.write(this.sImgUrl2, 9);
    }

    /**
     * Reads tags 0 to 9 in the order writeTo wrote them, with every tag required. The long reads
     * pass the current field as their type hint, while strings come from readString.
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
        this.sImgUrl2 = _is.readString(9, true);
    }

    /**
     * Writes each value labelled with its field name at indentation level _level, in the same
     * order as the tags.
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
        _ds.display(this.sImgUrl2, "sImgUrl2");
    }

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
        _ds.displaySimple(this.uEndTime, true);
        // Only sImgUrl2 passes false, so the separator is left off after the final field.
        _ds.displaySimple(this.sImgUrl2, false);
    }
}
