/*
 * Request made of a common header and one long id, exchanged in the JCE tagged binary form at tags
 * 0 and 1. Both tags are written unconditionally and both are required on read. readFrom uses a
 * static header template to decode tag 0. display and displaySimple print the two fields in tag
 * order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetIndexRedPraiseReq extends JceStruct implements Cloneable {
    /**
     * Static template that readFrom passes to the stream so tag 0 is decoded as an SComm1. Every
     * instance shares it.
     */
    static SComm1 cache_sComm = new SComm1();
    public SComm1 sComm;
    /**
     * Defaults to 0, and readFrom passes the current value as the default for the long at tag 1.
     */
    public long uID = 0;

    public String className() {
        return "KP.SGetIndexRedPraiseReq";
    }

    public String fullClassName() {
        return "KP.SGetIndexRedPraiseReq";
    }

    /**
     * Only sComm is set here. uID keeps its initializer value of 0.
     */
    public SGetIndexRedPraiseReq() {
        this.sComm = null;
    }

    /**
     * sComm is reset to null and then replaced by the argument, so the result holds exactly the
     * two arguments, including a null header.
     */
    public SGetIndexRedPraiseReq(SComm1 sComm, long uID) {
        this.sComm = null;
        this.sComm = sComm;
        this.uID = uID;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetIndexRedPraiseReq t = (SGetIndexRedPraiseReq) o;
        // Compares the header and the id through JceUtil.equals and stops at the first mismatch. A
        // null argument gives false.
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.uID, t.uID);
    }

    @Override // java.lang.Object
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // java.lang.Object
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // Header at tag 0, then id at tag 1, both without null checks. This matches the required
        // reads in readFrom.
        _os.write(this.sComm, 0);
        _os.write(this.uID, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Both reads are required and use the same tags as writeTo.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.uID = _is.read(this.uID, 1, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.uID, "uID");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder _os, int _level) {
        // The boolean is true for the header and false for uID, the last field.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.uID, false);
    }
}
