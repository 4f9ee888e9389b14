/*
 * Request carrying a common SComm header and a transaction string, encoded with the JCE tagged
 * format under tags 0 and 1. Both tags are required on read, so a message missing either makes
 * readFrom throw. writeTo always emits both, with no null checks.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIosBuyReq extends JceStruct implements Cloneable {
    public SComm sComm = null;
    /**
     * Starts as an empty string rather than null, so a default-built request still has a value to
     * write at tag 1.
     */
    public String strTrans = "";

    public SIosBuyReq() {
    }

    public SIosBuyReq(SComm sComm, String strTrans) {
        this.sComm = sComm;
        this.strTrans = strTrans;
    }

    /**
     * Compares both fields with JceUtil.equals; a null argument gives false before the cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SIosBuyReq sIosBuyReq = (SIosBuyReq) o;
        if (JceUtil.equals(this.sComm, sIosBuyReq.sComm) && JceUtil.equals(this.strTrans, sIosBuyReq.strTrans)) {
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
        _os.write(this.sComm, 0);
        _os.write(this.strTrans, 1);
    }

    /**
     * Shared type template telling the reader which struct tag 0 holds.
     */
    static SComm cache_sComm = new SComm();

    public void readFrom(JceInputStream _is) {
        // True as the third argument marks each tag required.
        this.sComm = (SComm) _is.read(cache_sComm, 0, true);
        this.strTrans = _is.readString(1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.strTrans, "strTrans");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        // strTrans passes false so no separator follows the final field.
        _ds.displaySimple(this.strTrans, false);
    }

    public String className() {
        return "KP.SIosBuyReq";
    }

    public String fullClassName() {
        return "KP.SIosBuyReq";
    }

    public SComm getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    public String getStrTrans() {
        return this.strTrans;
    }

    public void setStrTrans(String strTrans) {
        this.strTrans = strTrans;
    }
}
