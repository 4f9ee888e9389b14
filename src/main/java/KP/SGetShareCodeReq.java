/*
 * Builds a request for a share code, encoded in the JCE tagged format. It holds an optional SComm1
 * block at tag 0, followed by two ints: type at tag 1 and cargoID at tag 2. writeTo drops sComm
 * when it is null but always writes both ints, and readFrom reads all three tags as optional.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetShareCodeReq extends JceStruct implements Cloneable {
    static SComm1 cache_sComm = new SComm1();
    public SComm1 sComm = null;
    public int type = 0;
    public int cargoID = 0;

    public String className() {
        return "KP.SGetShareCodeReq";
    }

    public String fullClassName() {
        return "KP.SGetShareCodeReq";
    }

    public SGetShareCodeReq() {
    }

    public SGetShareCodeReq(SComm1 sComm, int type, int cargoID) {
        this.sComm = sComm;
        this.type = type;
        this.cargoID = cargoID;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCargoID() {
        return this.cargoID;
    }

    public void setCargoID(int cargoID) {
        this.cargoID = cargoID;
    }

    /**
     * Null gives false; otherwise sComm, type and cargoID must all match under JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetShareCodeReq t = (SGetShareCodeReq) o;
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.type, t.type) && JceUtil.equals(this.cargoID, t.cargoID);
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Makes a shallow clone: the two ints are copied, but the SComm1 object is shared with the
     * original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        SComm1 sComm = this.sComm;
        if (sComm != null) {
            _os.write(sComm, 0);
        }
        _os.write(this.type, 1);
        _os.write(this.cargoID, 2);
    }

    /**
     * For the ints, the current field value is passed as the default, so when tag 1 or 2 is
     * missing the field keeps its prior value, for example 0 on a freshly built object.
     */
    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, false);
        this.type = _is.read(this.type, 1, false);
        this.cargoID = _is.read(this.cargoID, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.type, "type");
        _ds.display(this.cargoID, "cargoID");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.cargoID, false);
    }
}
