/*
 * Encodes a request as a JCE struct: a long uHomeID at tag 0, a nested SComm block at tag 1 and an
 * int eType at tag 2. The first two are required on read and eType is optional. When tag 2 is
 * absent, the field keeps its prior value, which on a new instance is RadioType.Radio_old.value().
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetRadiosReq extends JceStruct implements Cloneable {

    /**
     * Static template for the SComm struct decoded at tag 1, shared by every instance.
     */
    static SComm cache_sComm = new SComm();
    static int cache_eType = 0;
    public long uHomeID = 0;
    public SComm sComm = null;
    /**
     * The default comes from RadioType.Radio_old.value(); the plain int, not the enum, is what
     * goes on the wire.
     */
    public int eType = RadioType.Radio_old.value();

    public String className() {
        return "KP.SGetRadiosReq";
    }

    public String fullClassName() {
        return "KP.SGetRadiosReq";
    }

    public SGetRadiosReq() {
    }

    /**
     * Stores the values as given; sComm is kept by reference.
     */
    public SGetRadiosReq(long uHomeID, SComm sComm, int eType) {
        this.uHomeID = uHomeID;
        this.sComm = sComm;
        this.eType = eType;
    }

    /**
     * @return the uHomeID
     */
    public long getUHomeID() {
        return uHomeID;
    }

    /**
     * @param uHomeID the uHomeID to set
     */
    public void setUHomeID(long uHomeID) {
        this.uHomeID = uHomeID;
    }

    /**
     * @return the sComm
     */
    public SComm getSComm() {
        return sComm;
    }

    /**
     * @param sComm the sComm to set
     */
    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    /**
     * @return the eType
     */
    public int getEType() {
        return eType;
    }

    /**
     * @param eType the eType to set
     */
    public void setEType(int eType) {
        this.eType = eType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetRadiosReq t = (SGetRadiosReq) o;
        // Compares all three fields pairwise through JceUtil.equals.
        return (JceUtil.equals(this.uHomeID, t.uHomeID)) && (JceUtil.equals(this.sComm, t.sComm)) && (JceUtil.equals(this.eType, t.eType));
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
        Object o = null;
        try {
            // Shallow copy: sComm is shared with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // eType is always written, even though reading it is optional.
        _os.write(uHomeID, 0);
        _os.write(sComm, 1);
        _os.write(eType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        uHomeID = _is.read(uHomeID, 0, true);
        sComm = (SComm) _is.read(cache_sComm, 1, true);
        // Optional: if tag 2 is absent, the passed-in eType is returned, so a new instance keeps
        // the Radio_old value.
        eType = _is.read(eType, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uHomeID, "uHomeID");
        _ds.display(sComm, "sComm");
        _ds.display(eType, "eType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uHomeID, true);
        _ds.displaySimple(sComm, true);
        // false on the last field, so no delimiter follows eType.
        _ds.displaySimple(eType, false);
    }
}
