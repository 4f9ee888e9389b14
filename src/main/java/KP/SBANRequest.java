package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SBANRequest extends JceStruct implements Cloneable {
    /**
     * Shared by all instances, readFrom passes it to the stream only to tell it which struct type
     * sits under tag 0.
     */
    static SComm1 cache_sComm = new SComm1();
    /**
     * Starts null, unlike the numeric fields, and gets its value from the constructor, setSComm or
     * readFrom.
     */
    public SComm1 sComm = null;
    public long uScreen_height = 0;
    public long uScreen_width = 0;

    public String className() {
        return "KP.SBANRequest";
    }

    public String fullClassName() {
        return "KP.SBANRequest";
    }

    public SBANRequest() {
    }

    public SBANRequest(SComm1 sComm, long uScreen_height, long uScreen_width) {
        this.sComm = sComm;
        this.uScreen_height = uScreen_height;
        this.uScreen_width = uScreen_width;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUScreen_height() {
        return this.uScreen_height;
    }

    public void setUScreen_height(long uScreen_height) {
        this.uScreen_height = uScreen_height;
    }

    public long getUScreen_width() {
        return this.uScreen_width;
    }

    public void setUScreen_width(long uScreen_width) {
        this.uScreen_width = uScreen_width;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SBANRequest t = (SBANRequest) o;
        // All three fields must match, and the nested SComm1 is compared through JceUtil.equals
        // rather than by reference.
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.uScreen_height, t.uScreen_height) && JceUtil.equals(this.uScreen_width, t.uScreen_width);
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
        try {
            // The copy is shallow, so the clone and the original share the same SComm1 object.
            return (SBANRequest) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.sComm, 0);
        _os.write(this.uScreen_height, 1);
        _os.write(this.uScreen_width, 2);
    }

    public void readFrom(JceInputStream _is) {
        // The struct returned by the stream is cast back to SComm1, and both screen sizes use
        // their current values as the long type hint.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.uScreen_height = _is.read(this.uScreen_height, 1, true);
        this.uScreen_width = _is.read(this.uScreen_width, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.uScreen_height, "uScreen_height");
        _ds.display(this.uScreen_width, "uScreen_width");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.uScreen_height, true);
        // Only uScreen_width, the last field, passes false, so no separator follows it.
        _ds.displaySimple(this.uScreen_width, false);
    }
}
