/*
 * Defines a request with the same wire layout as SGetStoryReq, as a JCE struct: a long uID under
 * tag 0 and a SComm block under tag 1. writeTo writes them in tag order, and readFrom reads both
 * back as required fields in that order. The static cache_sComm gives the reader the struct type
 * for tag 1, and display and displaySimple print both fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetStoryxsReq extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetStoryxsReq";
    }

    public String fullClassName() {
        return "KP.SGetStoryxsReq";
    }

    /**
     * uID starts at 0 and sComm at null until set or decoded.
     */
    public SGetStoryxsReq() {
        this.uID = 0L;

        this.sComm = null;
    }

    public long uID;

    public SComm sComm;

    public SGetStoryxsReq(long uID, SComm sComm) {
        this.uID = uID;
        this.sComm = sComm;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public SComm getSComm() {
        return sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    /**
     * Equal when uID matches as a value and the two SComm blocks match through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SGetStoryxsReq t = (SGetStoryxsReq) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.sComm, t.sComm));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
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

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uID, 0);

        _os.write(this.sComm, 1);
    }

    /**
     * One instance shared by every SGetStoryxsReq as the sample that tells the JCE reader to
     * decode tag 1 as a SComm.
     */
    static SComm cache_sComm = new SComm();

    /**
     * Tag 0 is read before tag 1, matching writeTo; both are marked required.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(this.uID, 0, true);

        this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uID, "uID");

        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.displaySimple(this.uID, true);

        // false on sComm, the last field, so no separator follows it.
        _ds.displaySimple(this.sComm, false);
    }
}
