/*
 * Carries one featured-app entry as ten public fields and converts it to and from the JCE tagged
 * binary form. writeTo emits the fields under tags 0 through 9 in ascending order, and readFrom
 * reads the same tags back, so both methods must keep the same tag numbers and types for a round
 * trip to restore the values. Only uId at tag 0 is mandatory when reading. Every other tag is
 * optional, which matches writeTo leaving out any string field that is null. display and
 * displaySimple print the same fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 首页-信息浏览-精品应用的一个条目
 */
public final class SIndexPageItemApp extends JceStruct implements Cloneable {

    /**
     * 物品的id
     */
    public long uId = 0L;

    /**
     * 应用名
     */
    public String strTitle = "";

    /**
     * 物品的icon
     */
    public String strIcon = "";

    /**
     * app的下载地址
     */
    public String strDownload = "";

    /**
     * app的包名
     */
    public String strPackage = "";

    /**
     * app版本号
     */
    public String strVersion = "";

    /**
     * Sent as an int under tag 6. Any int value passes through unchanged, because no range is
     * checked here.
     */
    public int eStatus = 0;

    /**
     * 是否有parentlock
     */
    public boolean hasParentLock = false;

    /**
     * Sent as a long under tag 8 and, like uId, it is always written because a primitive cannot be
     * null.
     */
    public long uStamp = 0L;

    /**
     * app的描述
     */
    public String strDesc = "";


    /**
     * Returns a fixed package-qualified name, the same string that fullClassName returns, so
     * renaming the class means editing both literals.
     */
    public String className() {
        return "KP.SIndexPageItemApp";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemApp";
    }

    public SIndexPageItemApp() {

    }

    /**
     * Stores each argument as given, with no null checks. A null string is accepted here and later
     * simply left out by writeTo.
     */
    public SIndexPageItemApp(long uId, String strTitle, String strIcon, String strDownload, String strPackage, String strVersion, int eStatus, boolean hasParentLock, long uStamp, String strDesc) {
        this.uId = uId;
        this.strTitle = strTitle;
        this.strIcon = strIcon;
        this.strDownload = strDownload;
        this.strPackage = strPackage;
        this.strVersion = strVersion;
        this.eStatus = eStatus;
        this.hasParentLock = hasParentLock;
        this.uStamp = uStamp;
        this.strDesc = strDesc;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrIcon() {
        return strIcon;
    }

    public void setStrIcon(String strIcon) {
        this.strIcon = strIcon;
    }

    public String getStrDownload() {
        return strDownload;
    }

    public void setStrDownload(String strDownload) {
        this.strDownload = strDownload;
    }

    public String getStrPackage() {
        return strPackage;
    }

    public void setStrPackage(String strPackage) {
        this.strPackage = strPackage;
    }

    public String getStrVersion() {
        return strVersion;
    }

    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }

    public int getEStatus() {
        return eStatus;
    }

    public void setEStatus(int eStatus) {
        this.eStatus = eStatus;
    }

    public boolean getHasParentLock() {
        return hasParentLock;
    }

    public void setHasParentLock(boolean hasParentLock) {
        this.hasParentLock = hasParentLock;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItemApp t = (SIndexPageItemApp) o;
        // Two entries are equal only when all ten fields match pair by pair through
        // JceUtil.equals, so even a different description or stamp makes them unequal.
        return (JceUtil.equals(this.uId, t.uId) &&
                JceUtil.equals(this.strTitle, t.strTitle) &&
                JceUtil.equals(this.strIcon, t.strIcon) &&
                JceUtil.equals(this.strDownload, t.strDownload) &&
                JceUtil.equals(this.strPackage, t.strPackage) &&
                JceUtil.equals(this.strVersion, t.strVersion) &&
                JceUtil.equals(this.eStatus, t.eStatus) &&
                JceUtil.equals(this.hasParentLock, t.hasParentLock) &&
                JceUtil.equals(this.uStamp, t.uStamp) &&
                JceUtil.equals(this.strDesc, t.strDesc));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Makes a shallow field copy with Object.clone. If the superclass throws
     * CloneNotSupportedException, the method returns null.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Tag 0 is written unconditionally because readFrom reads it as required, and a stream
        // without it could not be read back.
        _os.write(this.uId, 0);
        // A null string is skipped rather than written, so its tag is absent from the stream. For
        // example, strTitle = null produces no tag 1, and readFrom's optional read of tag 1
        // accepts that.
        if (null != this.strTitle) {
            _os.write(this.strTitle, 1);
        }
        if (null != this.strIcon) {
            _os.write(this.strIcon, 2);
        }
        if (null != this.strDownload) {
            _os.write(this.strDownload, 3);
        }
        if (null != this.strPackage) {
            _os.write(this.strPackage, 4);
        }
        if (null != this.strVersion) {
            _os.write(this.strVersion, 5);
        }
        // Tags 6 to 8 hold primitives, which have no null state, so they are written every time.
        _os.write(this.eStatus, 6);
        _os.write(this.hasParentLock, 7);
        _os.write(this.uStamp, 8);
        if (null != this.strDesc) {
            _os.write(this.strDesc, 9);
        }
    }

    static int cache_eStatus = 0;

    public void readFrom(JceInputStream _is) {
        // The current field value is passed as the fallback for the read. The true flag makes tag
        // 0 mandatory, matching its unconditional write.
        this.uId = _is.read(this.uId, 0, true);
        // Strings are read without a fallback argument, so the stream decides what an absent
        // optional tag yields.
        this.strTitle = _is.readString(1, false);
        this.strIcon = _is.readString(2, false);
        this.strDownload = _is.readString(3, false);
        this.strPackage = _is.readString(4, false);
        this.strVersion = _is.readString(5, false);
        // Passing this.eStatus lets the field keep its existing value when tag 6 is missing, for
        // example 0 on a freshly constructed entry.
        this.eStatus = _is.read(this.eStatus, 6, false);
        this.hasParentLock = _is.read(this.hasParentLock, 7, false);
        this.uStamp = _is.read(this.uStamp, 8, false);
        this.strDesc = _is.readString(9, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Each field is printed with its own name as the label, in tag order, at the indentation
        // level the caller passes.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uId, "uId");
        _ds.display(this.strTitle, "strTitle");
        _ds.display(this.strIcon, "strIcon");
        _ds.display(this.strDownload, "strDownload");
        _ds.display(this.strPackage, "strPackage");
        _ds.display(this.strVersion, "strVersion");
        _ds.display(this.eStatus, "eStatus");
        _ds.display(this.hasParentLock, "hasParentLock");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.strDesc, "strDesc");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        // The boolean argument is true for every field except strDesc, the last one, which gets
        // false.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uId, true);
        _ds.displaySimple(this.strTitle, true);
        _ds.displaySimple(this.strIcon, true);
        _ds.displaySimple(this.strDownload, true);
        _ds.displaySimple(this.strPackage, true);
        _ds.displaySimple(this.strVersion, true);
        _ds.displaySimple(this.eStatus, true);
        _ds.displaySimple(this.hasParentLock, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.strDesc, false);
    }

}
