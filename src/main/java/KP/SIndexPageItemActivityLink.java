/*
 * Holds one index-page entry made of two ids, four strings, a done flag and an int type code, and
 * converts it to and from JCE tags 0 to 7. writeTo and readFrom give each field the same tag, and
 * display and displaySimple print the fields in that same order. Unlike SIndexPageItem, both ids,
 * at tags 0 and 1, are read as required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 只做跳转类的item内部结构
 */
public final class SIndexPageItemActivityLink extends JceStruct implements Cloneable {

    public long uId = 0L;
    public long uActivityId = 0L;
    public String strTitle = "";
    public String strIconUrl = "";
    public String strTime = "";
    public String strLinkUrl = "";
    public boolean isDone = false;
    /**
     * Defaults to the int value of RedactiveType.redactive_link, so an object built with the
     * no-argument constructor carries that type until it is set or read.
     */
    public int redtype = RedactiveType.redactive_link.value();

    public String className() {
        return "KP.SIndexPageItemActivityLink";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemActivityLink";
    }

    public SIndexPageItemActivityLink() {
    }

    /**
     * Stores each argument as given; a null string here leaves that tag out of writeTo's output.
     */
    public SIndexPageItemActivityLink(long uId, long uActivityId, String strTitle,
                                      String strIconUrl, String strTime, String strLinkUrl,
                                      boolean isDone, int redtype) {
        this.uId = uId;
        this.uActivityId = uActivityId;
        this.strTitle = strTitle;
        this.strIconUrl = strIconUrl;
        this.strTime = strTime;
        this.strLinkUrl = strLinkUrl;
        this.isDone = isDone;
        this.redtype = redtype;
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

    public boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public int getRedtype() {
        return redtype;
    }

    public void setRedtype(int redtype) {
        this.redtype = redtype;
    }

    /**
     * Compares all eight fields through JceUtil.equals and stops at the first mismatch; a null
     * argument gives false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItemActivityLink t = (SIndexPageItemActivityLink) o;
        return (JceUtil.equals(uId, t.uId))
                && (JceUtil.equals(uActivityId, t.uActivityId))
                && (JceUtil.equals(strTitle, t.strTitle))
                && (JceUtil.equals(strIconUrl, t.strIconUrl))
                && (JceUtil.equals(strTime, t.strTime))
                && (JceUtil.equals(strLinkUrl, t.strLinkUrl))
                && (JceUtil.equals(isDone, t.isDone))
                && (JceUtil.equals(redtype, t.redtype));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy through Object.clone; the strings are shared references and the primitives are
     * copied.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Writes the two ids, then each non-null string at tags 2 to 5, then isDone and redtype at
     * tags 6 and 7, which are primitives and so always present.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uId, 0);
        _os.write(uActivityId, 1);
        if (null != strTitle) {
            _os.write(strTitle, 2);
        }
        if (null != strIconUrl) {
            _os.write(strIconUrl, 3);
        }
        if (null != strTime) {
            _os.write(strTime, 4);
        }
        if (null != strLinkUrl) {
            _os.write(strLinkUrl, 5);
        }
        _os.write(isDone, 6);
        _os.write(redtype, 7);
    }

    static int cache_redtype = 0;

    /**
     * Uses the same tags as writeTo. Tags 0 and 1 are required; the rest are optional, and for
     * isDone and redtype the value the field already holds is passed as the default.
     */
    public void readFrom(JceInputStream _is) {
        uId = _is.read(uId, 0, true);
        uActivityId = _is.read(uActivityId, 1, true);
        strTitle = _is.readString(2, false);
        strIconUrl = _is.readString(3, false);
        strTime = _is.readString(4, false);
        strLinkUrl = _is.readString(5, false);
        isDone = _is.read(isDone, 6, false);
        redtype = _is.read(redtype, 7, false);
    }

    /**
     * Appends each field with its name as a label at the given indent level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uId, "uId");
        _ds.display(uActivityId, "uActivityId");
        _ds.display(strTitle, "strTitle");
        _ds.display(strIconUrl, "strIconUrl");
        _ds.display(strTime, "strTime");
        _ds.display(strLinkUrl, "strLinkUrl");
        _ds.display(isDone, "isDone");
        _ds.display(redtype, "redtype");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uId, true);
        _ds.displaySimple(uActivityId, true);
        _ds.displaySimple(strTitle, true);
        _ds.displaySimple(strIconUrl, true);
        _ds.displaySimple(strTime, true);
        _ds.displaySimple(strLinkUrl, true);
        _ds.displaySimple(isDone, true);
        // Only this final call passes false; a field added after redtype must take it over, and
        // this call must change to true.
        _ds.displaySimple(redtype, false);
    }

}
