/*
 * Request message that pairs a guide identifier with an SComm block and serializes them in the JCE
 * tagged format. uGuideID goes out as tag 0 and sComm as tag 1, and both are required on read. The
 * SComm prototype used for decoding is created lazily on the first readFrom call rather than at
 * class load. Tag numbers and write order must stay in step with readFrom and with whatever peer
 * decodes this message.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCGStorysReq extends JceStruct implements Cloneable {
    static SComm cache_sComm;

    public long uGuideID = 0;
    public SComm sComm = null;

    public String className() {
        return "KP.SGetCGStorysReq";
    }

    public String fullClassName() {
        return "KP.SGetCGStorysReq";
    }

    public SGetCGStorysReq() {
    }

    public SGetCGStorysReq(long uGuideID, SComm sComm) {
        this.uGuideID = uGuideID;
        this.sComm = sComm;
    }

    public long getUGuideID() {
        return this.uGuideID;
    }

    public void setUGuideID(long uGuideID) {
        this.uGuideID = uGuideID;
    }

    public SComm getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetCGStorysReq t = (SGetCGStorysReq) o;
        return JceUtil.equals(this.uGuideID, t.uGuideID) && JceUtil.equals(this.sComm, t.sComm);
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
        // The tag numbers written here, 0 then 1, must match the ones readFrom asks for.
        _os.write(this.uGuideID, 0);
        _os.write(this.sComm, 1);
    }

    public void readFrom(JceInputStream _is) {
        // The current field value is passed as the reader's fallback, but because the read is
        // required, a missing tag 0 is an error instead.
        this.uGuideID = _is.read(this.uGuideID, 0, true);
        // Lazy creation: the prototype serves only as a type template, so it is built on the first
        // decode and then reused by every instance.
        if (cache_sComm == null) {
            cache_sComm = new SComm();
        }
        this.sComm = (SComm) _is.read(cache_sComm, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uGuideID, "uGuideID");
        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uGuideID, true);
        _ds.displaySimple(this.sComm, false);
    }
}
