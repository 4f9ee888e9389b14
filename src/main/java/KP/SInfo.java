/*
 * Record of a numeric id plus three strings, a name and two URLs, carried as a JCE struct. writeTo
 * emits the id under tag 0 and the strings under tags 1 to 3, and readFrom reads the same tags
 * back, requiring only the id. equals compares all four fields, and display and displaySimple
 * write them as labelled or compact text in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SInfo extends JceStruct implements Cloneable {

    public long uId = 0;

    public String sName = "";

    public String sPicUrl = "";

    public String sLinkUrl = "";

    public SInfo() {
    }

    public SInfo(long uId, String sName, String sPicUrl, String sLinkUrl) {
        this.uId = uId;
        this.sName = sName;
        this.sPicUrl = sPicUrl;
        this.sLinkUrl = sLinkUrl;
    }

    public String className() {
        return "KP.SInfo";
    }

    public String fullClassName() {
        return "KP.SInfo";
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSPicUrl() {
        return sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public String getSLinkUrl() {
        return sLinkUrl;
    }

    public void setSLinkUrl(String sLinkUrl) {
        this.sLinkUrl = sLinkUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SInfo t = (SInfo) o;
        // All four fields must agree; the chain stops at the first mismatch.
        return (JceUtil.equals(this.uId, t.uId))
                && (JceUtil.equals(this.sName, t.sName))
                && (JceUtil.equals(this.sPicUrl, t.sPicUrl))
                && (JceUtil.equals(this.sLinkUrl, t.sLinkUrl));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uId, 0);
        // Each string is written only when non-null, so a null one leaves its tag out of the
        // stream; the reader treats tags 1 to 3 as optional, which lets such a record decode.
        if (null != sName) {
            _os.write(sName, 1);
        }
        if (null != sPicUrl) {
            _os.write(sPicUrl, 2);
        }
        if (null != sLinkUrl) {
            _os.write(sLinkUrl, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Only the id is required: a stream holding tags 0 and 2, for example, decodes with uId
        // and sPicUrl taken from it and no failure for the missing name and link.
        uId = _is.read(uId, 0, true);
        sName = _is.readString(1, false);
        sPicUrl = _is.readString(2, false);
        sLinkUrl = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uId, "uId");
        _ds.display(sName, "sName");
        _ds.display(sPicUrl, "sPicUrl");
        _ds.display(sLinkUrl, "sLinkUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uId, true);
        _ds.displaySimple(sName, true);
        _ds.displaySimple(sPicUrl, true);
        // false on the last field only, so three separators divide the four values.
        _ds.displaySimple(sLinkUrl, false);
    }
}
