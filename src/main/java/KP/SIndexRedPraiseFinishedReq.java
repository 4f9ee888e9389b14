/*
 * Request payload pairing an SComm1 struct with a long user number, serialised with JCE. writeTo
 * puts sComm under tag 0 and uID under tag 1, and readFrom reads both back as required fields.
 * display and displaySimple produce labelled and compact text forms of the same two fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexRedPraiseFinishedReq extends JceStruct implements Cloneable {

    public SComm1 sComm = null;

    public long uID = 0;

    public SIndexRedPraiseFinishedReq() {
    }

    public SIndexRedPraiseFinishedReq(SComm1 sComm, long uID) {
        this.sComm = sComm;
        this.uID = uID;
    }

    public String className() {
        return "KP.SIndexRedPraiseFinishedReq";
    }

    public String fullClassName() {
        return "KP.SIndexRedPraiseFinishedReq";
    }

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SIndexRedPraiseFinishedReq t = (SIndexRedPraiseFinishedReq) o;
        // The sComm comparison goes through JceUtil to SComm1's own equality, so two requests
        // match only if their sComm contents and uID both agree.
        return (JceUtil.equals(this.sComm, t.sComm))
                && (JceUtil.equals(this.uID, t.uID));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
        _os.write(uID, 1);
    }

    /**
     * Shared template instance that tells the decoder which struct type tag 0 holds; readFrom
     * passes it on each call instead of the current sComm.
     */
    static SComm1 cache_sComm = new SComm1();

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are required, so a stream missing either one fails to decode.
        sComm = (SComm1) _is.read(cache_sComm, 0, true);
        uID = _is.read(uID, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(uID, "uID");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(uID, false);
    }
}
