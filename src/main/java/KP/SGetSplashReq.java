/*
 * Defines the splash request as a JCE struct with four fields: a SComm1 block and three longs,
 * uStamp, uHeight and uWidth. writeTo emits them under tags 0 to 3, and readFrom reads the same
 * tags back in the same order, all as required fields, so the two methods must change together.
 * display and displaySimple print the same four fields through JceDisplayer. Instances are
 * mutable, and every field is public as well as reachable through its getter and setter.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetSplashReq extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetSplashReq";
    }

    public String fullClassName() {
        return "KP.SGetSplashReq";
    }

    /**
     * Leaves sComm null and the three longs at 0; readFrom overwrites all four when a message is
     * decoded.
     */
    public SGetSplashReq() {
        this.sComm = null;
        this.uStamp = 0L;
        this.uHeight = 0L;
        this.uWidth = 0L;
    }

    public SComm1 sComm;

    public long uStamp;

    public long uHeight;

    public long uWidth;

    public SGetSplashReq(SComm1 sComm, long uStamp, long uHeight, long uWidth) {
        this.sComm = sComm;
        this.uStamp = uStamp;
        this.uHeight = uHeight;
        this.uWidth = uWidth;
    }

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUHeight() {
        return uHeight;
    }

    public void setUHeight(long uHeight) {
        this.uHeight = uHeight;
    }

    public long getUWidth() {
        return uWidth;
    }

    public void setUWidth(long uWidth) {
        this.uWidth = uWidth;
    }

    /**
     * Two requests are equal only when all four fields match pair by pair through JceUtil.equals,
     * with the SComm1 blocks compared as structs.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SGetSplashReq t = (SGetSplashReq) o;
        return (JceUtil.equals(this.sComm, t.sComm))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.uHeight, t.uHeight))
                && (JceUtil.equals(this.uWidth, t.uWidth));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies fields one by one, so the copy and the original share the same SComm1
     * instance.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Tag numbers are the wire identity of each field, so they must stay 0, 1, 2 and 3 to match
     * readFrom and any peer that decodes this message.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sComm, 0);

        _os.write(this.uStamp, 1);

        _os.write(this.uHeight, 2);

        _os.write(this.uWidth, 3);
    }

    /**
     * One instance shared by every SGetSplashReq as the sample that tells the JCE reader which
     * struct type to decode for tag 0.
     */
    static SComm1 cache_sComm = new SComm1();

    /**
     * Reads tags 0 to 3 in ascending order, each marked required by the third argument; each long
     * passes its current value as the read's default argument.
     */
    public void readFrom(JceInputStream _is) {
        this.sComm = ((SComm1) _is.read(cache_sComm, 0, true));

        this.uStamp = _is.read(this.uStamp, 1, true);

        this.uHeight = _is.read(this.uHeight, 2, true);

        this.uWidth = _is.read(this.uWidth, 3, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.sComm, "sComm");

        _ds.display(this.uStamp, "uStamp");

        _ds.display(this.uHeight, "uHeight");

        _ds.display(this.uWidth, "uWidth");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.displaySimple(this.sComm, true);

        _ds.displaySimple(this.uStamp, true);

        _ds.displaySimple(this.uHeight, true);

        // Only the last field gets false, so no separator follows uWidth.
        _ds.displaySimple(this.uWidth, false);
    }
}
