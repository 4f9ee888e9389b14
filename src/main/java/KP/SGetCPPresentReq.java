/*
 * Request carrying only an SComm1 block, written and read as required JCE tag 0. An eagerly
 * created static SComm1 instance is the decoding template for readFrom and is shared across all
 * instances of the class.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCPPresentReq extends JceStruct implements Cloneable {
    /**
     * Created at class load rather than lazily, so readFrom can hand it straight to the reader
     * without a null check.
     */
    static SComm1 cache_sComm = new SComm1();

    public SComm1 sComm = null;

    public String className() {
        return "KP.SGetCPPresentReq";
    }

    public String fullClassName() {
        return "KP.SGetCPPresentReq";
    }

    public SGetCPPresentReq() {
    }

    public SGetCPPresentReq(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetCPPresentReq t = (SGetCPPresentReq) o;
        return JceUtil.equals(this.sComm, t.sComm);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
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
        // The single field goes out as tag 0, the same tag readFrom expects.
        _os.write(this.sComm, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Reads tag 0 as required, using cache_sComm to tell the reader which struct type to
        // decode into, so a missing tag is an error.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, false);
    }
}
