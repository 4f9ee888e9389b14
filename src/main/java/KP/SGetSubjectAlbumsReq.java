/*
 * Defines a request for a subject's albums as a JCE struct: a long uSubjectID under tag 0 and a
 * SComm block under tag 1. writeTo writes them in tag order, and readFrom reads both back as
 * required fields in the same order, so the tags in the two methods must stay in step. The static
 * cache_sComm gives the reader the struct type for tag 1, and display and displaySimple print both
 * fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetSubjectAlbumsReq extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetSubjectAlbumsReq";
    }

    public String fullClassName() {
        return "KP.SGetSubjectAlbumsReq";
    }

    /**
     * uSubjectID starts at 0 and sComm at null until set or decoded.
     */
    public SGetSubjectAlbumsReq() {
        this.uSubjectID = 0L;

        this.sComm = null;
    }

    public long uSubjectID;

    public SComm sComm;

    public SGetSubjectAlbumsReq(long uSubjectID, SComm sComm) {
        this.uSubjectID = uSubjectID;
        this.sComm = sComm;
    }

    public long getUSubjectID() {
        return uSubjectID;
    }

    public void setUSubjectID(long uSubjectID) {
        this.uSubjectID = uSubjectID;
    }

    public SComm getSComm() {
        return sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    /**
     * Equal when uSubjectID matches as a value and the two SComm blocks match through
     * JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SGetSubjectAlbumsReq t = (SGetSubjectAlbumsReq) o;
        return (JceUtil.equals(this.uSubjectID, t.uSubjectID))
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

    /**
     * Object.clone copies the fields, so the copy shares the same SComm instance as the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uSubjectID, 0);

        _os.write(this.sComm, 1);
    }

    /**
     * One instance shared by every SGetSubjectAlbumsReq as the sample that tells the JCE reader to
     * decode tag 1 as a SComm.
     */
    static SComm cache_sComm = new SComm();

    /**
     * Tag 0 is read before tag 1, matching writeTo; both are marked required, and uSubjectID
     * passes its current value as the default argument.
     */
    public void readFrom(JceInputStream _is) {
        this.uSubjectID = _is.read(this.uSubjectID, 0, true);

        this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uSubjectID, "uSubjectID");

        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.displaySimple(this.uSubjectID, true);

        // false on sComm, the last field, so no separator follows it.
        _ds.displaySimple(this.sComm, false);
    }
}
