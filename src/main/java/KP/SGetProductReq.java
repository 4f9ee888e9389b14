/*
 * Carries only a nested SComm1 block as a JCE struct under tag 0, which is required on read.
 * Encoding, decoding, comparison and display each deal with that single field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetProductReq extends JceStruct implements Cloneable {

    /**
     * Static template for the type decoded at tag 0, shared by all instances.
     */
    static SComm1 cache_sComm = new SComm1();

    public SComm1 sComm = null;

    public String className() {
        return "KP.SGetProductReq";
    }

    public String fullClassName() {
        return "KP.SGetProductReq";
    }

    public SGetProductReq() {
    }

    /**
     * Stores sComm by reference.
     */
    public SGetProductReq(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetProductReq t = (SGetProductReq) o;
        // Equality is the nested block's equality through JceUtil.equals.
        return (JceUtil.equals(this.sComm, t.sComm));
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
        // Shallow copy that shares sComm with the original.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Required read: data without tag 0 is a decode error.
        sComm = (SComm1) _is.read(cache_sComm, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false: the only field has no delimiter after it.
        _ds.displaySimple(sComm, false);
    }
}
