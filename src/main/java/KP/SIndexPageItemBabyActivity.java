/*
 * Holds one parent-child activity entry as nine fields and converts it to and from the JCE tagged
 * binary form. writeTo emits tags 0 through 8 in ascending order and readFrom reads the same tags,
 * so the tag numbers and types in the two methods must stay aligned. The ids at tags 0 and 1 are
 * always written and are required on read. The other fields are optional, and null strings are
 * left out by writeTo. display and displaySimple print the fields in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 首页-信息浏览-亲子活动的数据
 */
public final class SIndexPageItemBabyActivity extends JceStruct implements Cloneable {

    /**
     * Sent under tag 0 and required on read.
     */
    public long uId = 0L;
    /**
     * Sent under tag 1 and, unlike the later fields, also required on read.
     */
    public long uActivityId = 0L;
    public String strTitle = "";
    public String strDesc = "";
    public String strIconUrl = "";
    public String strTime = "";
    public String strLinkUrl = "";
    /**
     * Sent under tag 7 and always written because it is a primitive.
     */
    public boolean isFree = false;
    public String strIconUrl2 = "";


    /**
     * Returns a fixed package-qualified name, the same literal that fullClassName returns.
     */
    public String className() {
        return "KP.SIndexPageItemBabyActivity";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemBabyActivity";
    }

    public SIndexPageItemBabyActivity() {

    }

    /**
     * Assigns each argument directly. Null strings are allowed and are dropped by writeTo.
     */
    public SIndexPageItemBabyActivity(long uId, long uActivityId, String strTitle, String strDesc, String strIconUrl, String strTime, String strLinkUrl, boolean isFree, String strIconUrl2) {
        this.uId = uId;
        this.uActivityId = uActivityId;
        this.strTitle = strTitle;
        this.strDesc = strDesc;
        this.strIconUrl = strIconUrl;
        this.strTime = strTime;
        this.strLinkUrl = strLinkUrl;
        this.isFree = isFree;
        this.strIconUrl2 = strIconUrl2;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public long getUActivityId() {
        return uActivityId;
    }

    public void setUActivityId(long uActivityId) {
        this.uActivityId = uActivityId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public String getStrIconUrl() {
        return strIconUrl;
    }

    public void setStrIconUrl(String strIconUrl) {
        this.strIconUrl = strIconUrl;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrLinkUrl() {
        return strLinkUrl;
    }

    public void setStrLinkUrl(String strLinkUrl) {
        this.strLinkUrl = strLinkUrl;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getStrIconUrl2() {
        return strIconUrl2;
    }

    public void setStrIconUrl2(String strIconUrl2) {
        this.strIconUrl2 = strIconUrl2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItemBabyActivity t = (SIndexPageItemBabyActivity) o;
        // Equality requires all nine fields to match through JceUtil.equals, including both ids
        // and both icon URLs.
        return (JceUtil.equals(this.uId, t.uId) &&
                JceUtil.equals(this.uActivityId, t.uActivityId) &&
                JceUtil.equals(this.strTitle, t.strTitle) &&
                JceUtil.equals(this.strDesc, t.strDesc) &&
                JceUtil.equals(this.strIconUrl, t.strIconUrl) &&
                JceUtil.equals(this.strTime, t.strTime) &&
                JceUtil.equals(this.strLinkUrl, t.strLinkUrl) &&
                JceUtil.equals(this.isFree, t.isFree) &&
                JceUtil.equals(this.strIconUrl2, t.strIconUrl2));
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

    @Override
    public Object clone() {
        // Makes a shallow copy through Object.clone and returns null if the superclass throws
        // CloneNotSupportedException.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Both ids are written unconditionally because readFrom reads tags 0 and 1 as required.
        _os.write(this.uId, 0);
        _os.write(this.uActivityId, 1);
        // A null string is not written, so its tag is absent. For example, strTime = null leaves
        // out tag 5, which readFrom accepts as optional.
        if (null != this.strTitle) {
            _os.write(this.strTitle, 2);
        }
        if (null != this.strDesc) {
            _os.write(this.strDesc, 3);
        }
        if (null != this.strIconUrl) {
            _os.write(this.strIconUrl, 4);
        }
        if (null != this.strTime) {
            _os.write(this.strTime, 5);
        }
        if (null != this.strLinkUrl) {
            _os.write(this.strLinkUrl, 6);
        }
        // Primitive booleans cannot be null, so tag 7 is written every time.
        _os.write(this.isFree, 7);
        // strIconUrl2 uses the last tag, 8. A new field would need a higher tag in writeTo,
        // readFrom and the display methods alike.
        if (null != this.strIconUrl2) {
            _os.write(this.strIconUrl2, 8);
        }
    }


    public void readFrom(JceInputStream _is) {
        // Passing the current value as the fallback keeps it when an optional tag is absent. The
        // true flag makes tags 0 and 1 fail the read if missing.
        this.uId = _is.read(this.uId, 0, true);
        this.uActivityId = _is.read(this.uActivityId, 1, true);
        this.strTitle = _is.readString(2, false);
        this.strDesc = _is.readString(3, false);
        this.strIconUrl = _is.readString(4, false);
        this.strTime = _is.readString(5, false);
        this.strLinkUrl = _is.readString(6, false);
        // If tag 7 is absent, isFree keeps its current value, which is false on a freshly
        // constructed entry.
        this.isFree = _is.read(this.isFree, 7, false);
        this.strIconUrl2 = _is.readString(8, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Labels each value with its field name and follows tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uId, "uId");
        _ds.display(this.uActivityId, "uActivityId");
        _ds.display(this.strTitle, "strTitle");
        _ds.display(this.strDesc, "strDesc");
        _ds.display(this.strIconUrl, "strIconUrl");
        _ds.display(this.strTime, "strTime");
        _ds.display(this.strLinkUrl, "strLinkUrl");
        _ds.display(this.isFree, "isFree");
        _ds.display(this.strIconUrl2, "strIconUrl2");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        // The flag is true for every field except strIconUrl2, the last one.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uId, true);
        _ds.displaySimple(this.uActivityId, true);
        _ds.displaySimple(this.strTitle, true);
        _ds.displaySimple(this.strDesc, true);
        _ds.displaySimple(this.strIconUrl, true);
        _ds.displaySimple(this.strTime, true);
        _ds.displaySimple(this.strLinkUrl, true);
        _ds.displaySimple(this.isFree, true);
        _ds.displaySimple(this.strIconUrl2, false);
    }

}
