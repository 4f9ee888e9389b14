/*
 * Request pairing an SComm1 block with a numeric uID for the JCE wire format. sComm goes out as
 * tag 0 and uID as tag 1, and readFrom demands both. A static SComm1 created at class load tells
 * the reader which struct to decode for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCargoReq extends JceStruct implements Cloneable {
    /**
     * Created eagerly at class load and reused as the decoding template by every readFrom, and it
     * is never written to a stream.
     */
    static SComm1 cache_sComm = new SComm1();

    public SComm1 sComm = null;
    public long uID = 0;

    public String className() {
        return "KP.SGetCargoReq";
    }

    public String fullClassName() {
        return "KP.SGetCargoReq";
    }

    public SGetCargoReq() {
    }

    public SGetCargoReq(SComm1 sComm, long uID) {
        this.sComm = sComm;
        this.uID = uID;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetCargoReq t = (SGetCargoReq) o;
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.uID, t.uID);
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
        // The tags here must stay identical to those in readFrom, or a round trip would read
        // fields from the wrong slots.
        _os.write(this.sComm, 0);
        _os.write(this.uID, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        // The current uID is the fallback value handed to the reader, but the read is required, so
        // an absent tag 1 raises an error.
        this.uID = _is.read(this.uID, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.uID, "uID");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // sComm passes true to get a trailing separator, and uID passes false because it is the
        // last field printed.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.uID, false);
    }
}
