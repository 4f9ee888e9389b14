/*
 * Encodes a request as a JCE struct made of a module id, a nested SComm1 block and two more longs,
 * uLastID and uCount. writeTo places them under tags 0 to 3, and readFrom reads them back from the
 * same tags. Tags 0 and 1 are required on read. Tags 2 and 3 are optional, so a sender may leave
 * them out; the reader then keeps whatever values those fields already held.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetPageModuleDatasReq extends JceStruct implements Cloneable {

    /**
     * Static template for the struct type decoded at tag 1; it is shared by every instance of the
     * class.
     */
    static SComm1 cache_sComm = new SComm1();

    public long uModuleId = 0;
    public SComm1 sComm = null;
    public long uLastID = 0;
    public long uCount = 0;

    public String className() {
        return "KP.SGetPageModuleDatasReq";
    }

    public String fullClassName() {
        return "KP.SGetPageModuleDatasReq";
    }

    public SGetPageModuleDatasReq() {
    }

    /**
     * Parameter order follows tag order; sComm is stored by reference, not copied.
     */
    public SGetPageModuleDatasReq(long uModuleId, SComm1 sComm, long uLastID, long uCount) {
        this.uModuleId = uModuleId;
        this.sComm = sComm;
        this.uLastID = uLastID;
        this.uCount = uCount;
    }

    /**
     * @return the uModuleId
     */
    public long getUModuleId() {
        return uModuleId;
    }

    /**
     * @param uModuleId the uModuleId to set
     */
    public void setUModuleId(long uModuleId) {
        this.uModuleId = uModuleId;
    }

    /**
     * @return the sComm
     */
    public SComm1 getSComm() {
        return sComm;
    }

    /**
     * @param sComm the sComm to set
     */
    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    /**
     * @return the uLastID
     */
    public long getULastID() {
        return uLastID;
    }

    /**
     * @param uLastID the uLastID to set
     */
    public void setULastID(long uLastID) {
        this.uLastID = uLastID;
    }

    /**
     * @return the uCount
     */
    public long getUCount() {
        return uCount;
    }

    /**
     * @param uCount the uCount to set
     */
    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetPageModuleDatasReq t = (SGetPageModuleDatasReq) o;
        // Equality covers all four fields, including uLastID and uCount, which are optional on
        // read.
        return (JceUtil.equals(this.uModuleId, t.uModuleId)) && (JceUtil.equals(this.sComm, t.sComm)) && (JceUtil.equals(this.uLastID, t.uLastID)) && (JceUtil.equals(this.uCount, t.uCount));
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
            // Shallow copy: the clone and the original point at one shared sComm object.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Writes every field, including tags 2 and 3, even though readFrom treats those two as
        // optional.
        _os.write(uModuleId, 0);
        _os.write(sComm, 1);
        _os.write(uLastID, 2);
        _os.write(uCount, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Required: without tag 0 the request does not decode.
        uModuleId = _is.read(uModuleId, 0, true);
        sComm = (SComm1) _is.read(cache_sComm, 1, true);
        // Optional tags: when absent, the stream returns the value passed in. A message with only
        // tags 0 and 1, decoded into a new instance, leaves uLastID and uCount at 0.
        uLastID = _is.read(uLastID, 2, false);
        uCount = _is.read(uCount, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uModuleId, "uModuleId");
        _ds.display(sComm, "sComm");
        _ds.display(uLastID, "uLastID");
        _ds.display(uCount, "uCount");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true after every field but uCount, so delimiters appear only between fields.
        _ds.displaySimple(uModuleId, true);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(uLastID, true);
        _ds.displaySimple(uCount, false);
    }
}
