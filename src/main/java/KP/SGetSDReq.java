/*
 * Wraps a single SComm1 block as a request and serializes it in the JCE tagged format under tag 0.
 * The field is written without a null check and read as required. Input that lacks tag 0 therefore
 * fails in readFrom.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetSDReq extends JceStruct implements Cloneable {
    static SComm1 cache_sComm = new SComm1();
    public SComm1 sComm = null;

    public String className() {
        return "KP.SGetSDReq";
    }

    public String fullClassName() {
        return "KP.SGetSDReq";
    }

    public SGetSDReq() {
    }

    public SGetSDReq(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    /**
     * Null gives false; otherwise equality rests on sComm alone.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetSDReq t = (SGetSDReq) o;
        return JceUtil.equals(this.sComm, t.sComm);
    }

    /**
     * Always returns 0 after printing a stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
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
    }

    /**
     * The true argument makes tag 0 mandatory; cache_sComm only tells the stream which struct type
     * to decode.
     */
    public void readFrom(JceInputStream _is) {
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
