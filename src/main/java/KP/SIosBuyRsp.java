/*
 * Reply holding a string ID, a count and a first-time flag, encoded with the JCE tagged format.
 * writeTo emits tags 0, 1 and 3, skipping 2, and readFrom reads the same numbers. Tags 0 and 1 are
 * required on read; tag 3 is optional.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIosBuyRsp extends JceStruct implements Cloneable {
    public String strID = "";
    public long uCount = 0;
    /**
     * Defaults to true. readFrom passes the current value as the fallback, so a decoded reply
     * without tag 3 reports true.
     */
    public boolean isFirst = true;

    public SIosBuyRsp() {
    }

    public SIosBuyRsp(String strID, long uCount, boolean isFirst) {
        this.strID = strID;
        this.uCount = uCount;
        this.isFirst = isFirst;
    }

    /**
     * Equal when strID, uCount and isFirst all match under JceUtil.equals; a null argument returns
     * false.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SIosBuyRsp sIosBuyRsp = (SIosBuyRsp) o;
        if (JceUtil.equals(this.strID, sIosBuyRsp.strID) && JceUtil.equals(this.uCount, sIosBuyRsp.uCount) && JceUtil.equals(this.isFirst, sIosBuyRsp.isFirst)) {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.strID, 0);
        _os.write(this.uCount, 1);
        // Tag 3, not 2; this number must stay equal to the one in readFrom.
        _os.write(this.isFirst, 3);
    }

    public void readFrom(JceInputStream _is) {
        // A missing tag 0 or 1 makes the decode throw, since both of those reads pass true as the
        // required flag.
        this.strID = _is.readString(0, true);
        this.uCount = _is.read(this.uCount, 1, true);
        this.isFirst = _is.read(this.isFirst, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strID, "strID");
        _ds.display(this.uCount, "uCount");
        _ds.display(this.isFirst, "isFirst");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strID, true);
        _ds.displaySimple(this.uCount, true);
        _ds.displaySimple(this.isFirst, false);
    }

    public String className() {
        return "KP.SIosBuyRsp";
    }

    public String fullClassName() {
        return "KP.SIosBuyRsp";
    }

    public String getStrID() {
        return this.strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public long getUCount() {
        return this.uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    public boolean getIsFirst() {
        return this.isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
}
