/*
 * Request holding an SComm1, an SPay and a long id, encoded under JCE tags 0, 1 and 2. writeTo
 * writes all three fields, and readFrom reads all three as required. readFrom decodes the two
 * structs against static template instances that are created when the class loads, not on first
 * read as in SGetCustomGuideInfoReq.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetDeviceLoginGainReq extends JceStruct implements Cloneable {
    /**
     * This field is typed SComm1, while SGetCustomGuideInfoReq uses SComm for its field of the
     * same name. The template in cache_sComm must stay the same type as this field.
     */
    public SComm1 sComm = null;
    public SPay sPay = null;
    public long id = 0L;

    public SGetDeviceLoginGainReq() {
    }

    public SGetDeviceLoginGainReq(SComm1 sComm, SPay sPay, long id) {
        this.sComm = sComm;
        this.sPay = sPay;
        this.id = id;
    }

    public String className() {
        return "KP.SGetDeviceLoginGainReq";
    }

    public String fullClassName() {
        return "KP.SGetDeviceLoginGainReq";
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SPay getSPay() {
        return this.sPay;
    }

    public void setSPay(SPay sPay) {
        this.sPay = sPay;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetDeviceLoginGainReq t = (SGetDeviceLoginGainReq) o;
            return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.sPay, t.sPay) && JceUtil.equals(this.id, t.id);
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The copy is shallow, so sComm and sPay are shared between the clone and the original.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.sComm, 0);
        _os.write(this.sPay, 1);
        _os.write(this.id, 2);
    }

    /**
     * Each struct field is decoded against its static template. Tags 0 to 2 must agree with
     * writeTo and with the peer.
     */
    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.sPay = (SPay) _is.read(cache_sPay, 1, true);
        this.id = _is.read(this.id, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.sPay, "sPay");
        _ds.display(this.id, "id");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.sPay, true);
        _ds.displaySimple(this.id, false);
    }

    /**
     * Created at class load and shared by every instance. Only readFrom uses them.
     */
    static SComm1 cache_sComm = new SComm1();
    static SPay cache_sPay = new SPay();
}
