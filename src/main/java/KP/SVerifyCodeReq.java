/*
 * Describes a request that pairs a mobile number, a code and a numeric request type, encoded as
 * JCE tags 0, 1 and 2. writeTo always emits all three, while readFrom requires the two strings and
 * treats the type as optional, so a stream without tag 2 still decodes. The display methods print
 * the fields in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SVerifyCodeReq extends JceStruct implements Cloneable {

    public String sMobile = "";
    public String sCode = "";
    /**
     * Stays 0 unless set, and also stays 0 when a stream lacking tag 2 is decoded into a fresh
     * instance.
     */
    public long uReqType = 0;

    public String className() {
        return "KP.SVerifyCodeReq";
    }

    public String fullClassName() {
        return "KP.SVerifyCodeReq";
    }

    public SVerifyCodeReq() {

    }

    public SVerifyCodeReq(String sMobile, String sCode, long uReqType) {
        this.sMobile = sMobile;
        this.sCode = sCode;
        this.uReqType = uReqType;
    }

    // <editor-fold defaultstate="collapsed" desc="Getter Setter">
    public String getSMobile() {
        return sMobile;
    }

    public void setSMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public String getSCode() {
        return sCode;
    }

    public void setSCode(String sCode) {
        this.sCode = sCode;
    }

    public long getUReqType() {
        return uReqType;
    }

    public void setUReqType(long uReqType) {
        this.uReqType = uReqType;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SVerifyCodeReq t = (SVerifyCodeReq) o;
        // Fields are compared in tag order, and evaluation stops at the first mismatch.
        return (JceUtil.equals(this.sMobile, t.sMobile))
                && (JceUtil.equals(this.sCode, t.sCode))
                && (JceUtil.equals(this.uReqType, t.uReqType));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns 0 for every instance after printing a stack trace.
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sMobile, 0);
        _os.write(this.sCode, 1);
        _os.write(this.uReqType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are read as required, so a stream missing either of them does not decode.
        this.sMobile = _is.readString(0, true);
        this.sCode = _is.readString(1, true);
        // Optional read: the current uReqType is passed in as the value to keep when tag 2 is
        // absent, so a fresh object keeps 0.
        this.uReqType = _is.read(uReqType, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMobile, "sMobile");
        _ds.display(sCode, "sCode");
        _ds.display(uReqType, "uReqType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sMobile, true);
        _ds.displaySimple(sCode, true);
        _ds.displaySimple(uReqType, false);
    }
}
